/*
 * Callback that receives an ObservableScrollView's new and previous scroll offsets.
 */
package com.braridex.hyb.payment.inteface;

import com.braridex.hyb.payment.utils.ObservableScrollView;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
