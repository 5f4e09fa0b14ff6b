/*
 * Shows the order result screen with a fixed title. Its click handler closes the screen for either
 * the back icon or the complete button.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.EnvoiceResultPresenter;

/**
 * 发票结算页面
 */
public class EnvoiceResultActivity extends BasicActivity<EnvoiceResultPresenter> implements View.OnClickListener{
    @Bind(R.id.tv_titlebar_back_title)
    TextView title;
    @Bind(R.id.bt_complete)
    Button bt_complete;
    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Override
    protected EnvoiceResultPresenter getPresenter() {
        return new EnvoiceResultPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_envoice_result;
    }

    @Override
    public void initView() {
        super.initView();
        // The title is set after the base initView has run.
        title.setText("确认订单");
    }

    @Override
    public void onClick(View v) {
        // Both ids lead to the same action, finish, and any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_complete:
                finish();
                break;
        }
    }
}
