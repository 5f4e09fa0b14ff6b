/*
 * A WebView that reports scrolling to one listener. Every scroll change calls onScrolling and
 * restarts a 300 ms timer, so onScrollEnd fires once, only after scroll changes have stopped for
 * that long. With no listener set, no timer is scheduled at all.
 */
package com.braridex.hyb.huiorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 能告知滚动状态的 WebView: 滚动时回调 onScrolling, 停下 300ms 后回调 onScrollEnd
 */
public class MyWebView extends WebView {

    public interface ScrollListener {
        void onScrollEnd();

        void onScrolling();
    }

    private ScrollListener listener;

    private final Runnable scrollEnd = new Runnable() {
        @Override
        public void run() {
            // The listener is read again when the timer fires, so one cleared in the meantime gets
            // no end callback.
            if (listener != null) {
                listener.onScrollEnd();
            }
        }
    };

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrolling();
            // Removing the pending runnable before posting it again is what merges a burst of
            // scroll steps into one end event. Without the removal, every step would queue its own
            // onScrollEnd.
            removeCallbacks(scrollEnd);
            postDelayed(scrollEnd, 300);
        }
    }
}
