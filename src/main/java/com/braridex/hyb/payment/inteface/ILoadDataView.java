package com.braridex.hyb.payment.inteface;

import android.content.Context;

/**
 * Interface representing View which will use to load data.
 */
public interface ILoadDataView {

    /**
     * Show a view with a progress bar indicating loading
     */
    void showLoading();

    /**
     * Hide a loading view
     */
    void hideLoading();

    /**
     * Show retry view when get error
     */
    void showRetry();

    /**
     * Hide retry view when get error
     */
    void hideRetry();

    /**
     * Show an error message
     *
     * @param message A string without encoding
     */
    void showError(String message);

    /**
     * Get a {@link android.content.Context}.
     */
    Context context();
}
