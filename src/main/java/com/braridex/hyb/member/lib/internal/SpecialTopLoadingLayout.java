/*
 * A loading header that inflates the pull_to_refresh_header_special layout into itself in its
 * constructor. It adds no behaviour beyond that: each state callback and each label or colour
 * setter is an empty override. So in this class, pull, release, refresh and reset leave the
 * inflated views exactly as the layout file defines them.
 */
package com.braridex.hyb.member.lib.internal;

import android.content.Context;
import android.view.LayoutInflater;

import com.braridex.hyb.R;

public class SpecialTopLoadingLayout extends BaseLoadingLayout {

    static final int DEFAULT_ROTATION_ANIMATION_DURATION = 150;

    public SpecialTopLoadingLayout(Context context, int mode,
                                   String releaseLabel, String pullLabel, String refreshingLabel, String specialViewTxt, String lastUpdateText) {
        super(context, mode, releaseLabel, pullLabel, refreshingLabel, specialViewTxt, lastUpdateText);
        // Passing this as the root attaches the inflated views as children of this layout. The
        // superclass constructor has already run by this point.
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_special, this);

    }


    /**
     * Empty, so a state change here neither animates nor relabels the header; the same holds for
     * the overrides below.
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
