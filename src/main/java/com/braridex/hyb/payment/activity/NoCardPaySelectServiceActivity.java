/*
 * Issues two requests through two presenters: load() asks the main one whether the card can use
 * the points option, and the pay button asks makeOrderPresenter to place the order with the qpcid
 * and money passed in as extras. Both replies arrive in showInfo and are told apart by
 * RequestIndex.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braridex.data.bean.NoCardPayMakeOrderBean;
import com.braridex.data.bean.NoCardPaySelectServiceBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.NoCardPayMakeOrderPresenter;
import com.braridex.hyb.payment.presenter.NoCardPaySelectServicePresenter;

import java.util.Map;

/**
 * 快捷支付选择服务: 按卡号 accno 和金额 money 查询能否走积分通道, 选定后以 qpcid 下单
 */
public class NoCardPaySelectServiceActivity extends BasicActivity<NoCardPaySelectServicePresenter> implements View.OnClickListener {

    private String qpcid;
    private String money;
    private RadioButton rb_point;
    private RadioButton rb_no_point;
    /**
     * Second presenter for placing the order, created and given this activity through
     * setInterf(this) in initView.
     */
    private NoCardPayMakeOrderPresenter makeOrderPresenter;

    @Override
    protected NoCardPaySelectServicePresenter getPresenter() {
        return new NoCardPaySelectServicePresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_no_card_pay_select_service;
    }

    @Override
    public void initView() {
        qpcid = getIntent().getStringExtra("qpcid");
        money = getIntent().getStringExtra("money");
        makeOrderPresenter = new NoCardPayMakeOrderPresenter(this);
        makeOrderPresenter.setInterf(this);
        ((TextView) findViewById(R.id.tv_money)).setText(money);
        rb_point = (RadioButton) findViewById(R.id.rb_point);
        rb_no_point = (RadioButton) findViewById(R.id.rb_no_point);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    protected void load() {
        // accno is read straight from the intent here; it is not kept like qpcid and money.
        presenter.selectServiceRequest(getIntent().getStringExtra("accno"), money);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (!rb_point.isChecked() && !rb_no_point.isChecked()) {
            ToastUtil.shortShow(this, "请选择服务");
        } else {
            showLoading();
            // The service flag is "1" when the points option is checked and "0" for the other one.
            makeOrderPresenter.makeOrderRequest(qpcid, money, rb_point.isChecked() ? "1" : "0");
        }
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        switch (type) {
            case SELECT_SERVICE:
                NoCardPaySelectServiceBean.ObjEntity obj = ((NoCardPaySelectServiceBean) map.get("bean")).getObj();
                // A reply is usable only with a non-null obj whose status is "0"; otherwise obj's
                // message is toasted, or a fixed failure text when obj is null.
                if (obj != null && "0".equals(obj.getStatus())) {
                    // 不支持积分时只能选无积分
                    rb_point.setEnabled("1".equals(obj.getIsIntegral()));
                } else {
                    ToastUtil.shortShow(this, obj == null ? "查询失败" : obj.getMessage());
                }
                break;
            case NOCARDPAY_MAKE_ORDER:
                NoCardPayMakeOrderBean bean = (NoCardPayMakeOrderBean) map.get("bean");
                ToastUtil.shortShow(this, bean.getMsg());
                // The screen closes only when the order status is "0"; otherwise it stays open
                // after the message.
                if ("0".equals(bean.getStatus())) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
