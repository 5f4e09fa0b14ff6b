/*
 * Abstract pull-to-refresh header. Subclasses implement the four state changes (pull, release,
 * refreshing, reset) and the setters for label text and text color. The constructor passes only
 * the context on to FrameLayout.
 */
package com.braridex.hyb.member.lib.internal;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 下拉刷新头部: 各状态 (下拉、松开、刷新、复位) 和文字由子类显示
 */
public abstract class BaseLoadingLayout extends FrameLayout {

    public BaseLoadingLayout(Context context, int mode, String releaseLabel, String pullLabel,
                             String refreshingLabel, String specialViewTxt, String lastUpdateText) {
        super(context);
    }

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void reset();

    public abstract void refreshing();

    public abstract void setTextColor(int color);

    public abstract void setPullLabel(String pullLabel);

    public abstract void setRefreshingLabel(String refreshingLabel);

    public abstract void setReleaseLabel(String releaseLabel);
}
