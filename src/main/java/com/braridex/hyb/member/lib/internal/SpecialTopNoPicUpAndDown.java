/*
 * A loading header that inflates the pull_to_refresh_header_special_nopic_up_down layout into
 * itself and otherwise matches SpecialTopLoadingLayout. Each state callback and each label or
 * colour setter is an empty override. In this class, the header shows only what that layout file
 * defines, whatever the pull state.
 */
package com.braridex.hyb.member.lib.internal;

import android.content.Context;
import android.view.LayoutInflater;

import com.braridex.hyb.R;

public class SpecialTopNoPicUpAndDown extends BaseLoadingLayout {

    static final int DEFAULT_ROTATION_ANIMATION_DURATION = 150;

    public SpecialTopNoPicUpAndDown(Context context, int mode,
                                    String releaseLabel, String pullLabel, String refreshingLabel, String specialViewTxt, String lastUpdateText) {
        super(context, mode, releaseLabel, pullLabel, refreshingLabel, specialViewTxt, lastUpdateText);
        // Attaches the inflated views to this layout after the superclass constructor has finished
        // with the labels.
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_special_nopic_up_down, this);

    }


    /**
     * Empty override, so pulling changes nothing here; the same holds for the other overrides.
     */
    @Override
    public void pullToRefresh() {
    }

    @Override
    public void releaseToRefresh() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void refreshing() {

    }

    @Override
    public void setTextColor(int color) {
    }

    @Override
    public void setPullLabel(String pullLabel) {
    }

    @Override
    public void setRefreshingLabel(String refreshingLabel) {
    }

    @Override
    public void setReleaseLabel(String releaseLabel) {
    }


}
