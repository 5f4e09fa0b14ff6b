/*
 * Shows an order-confirmation screen that only sets its title-bar text; getContentView supplies
 * the layout, and initView calls the base setup before touching the bound title view.
 */
package com.braridex.hyb.payment.activity;

import android.widget.TextView;

import butterknife.Bind;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.AlipayOrderPresenter;

/**支付宝*/
public class AlipayOrderActivity extends BasicActivity<AlipayOrderPresenter> {

    @Bind(R.id.tv_titlebar_back_title)
    TextView title;

    @Override
    protected AlipayOrderPresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_alipay_order;
    }

    @Override
    public void initView() {
    super.initView();
    title.setText("确认订单");
    }
}
