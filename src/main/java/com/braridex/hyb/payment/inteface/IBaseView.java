package com.braridex.hyb.payment.inteface;

/**
 * Interface representing a View in a model view presenter (MVP) pattern.
 */
public interface IBaseView {
    /**
     * initView() is used for initializing views in the activity.
     */
    void initView();

    /**
     * initData() is used for initializing data which are used in the activity.
     */
    void initData();
}
