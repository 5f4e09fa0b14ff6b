/*
 * Supplies the activity_reset_collection_code_name layout as this BaseActivity's content; its view
 * setup, data and loading hooks take no action.
 */
package com.braridex.hyb.payment.activity;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;

/**
 * 重置收款码名称
 */
public class ResetCollectionCodeNameAty extends BaseActivity {
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_reset_collection_code_name;
    }

    @Override
    protected void loadData() {

    }
}
