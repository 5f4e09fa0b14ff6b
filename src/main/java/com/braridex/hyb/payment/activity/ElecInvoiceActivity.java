/*
 * Confirms an order. A tap on the submit layout asks the presenter to query the invoice order, and
 * the presenter's reply comes back through showInfo under INVOICEORDER. When the returned bean's
 * status is "0", the order number and order string are kept in fields and, for the default pay
 * way, a background thread is started. Pay results are handled by mHandler as SDK_PAY_FLAG
 * messages. Status "9000" saves orderNo to shared preferences, opens EnvoiceResultActivity and
 * closes this screen; any other status shows a retry toast.
 */
package com.braridex.hyb.payment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.braridex.data.bean.ElecInvoiceBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedPreferencesUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.EleclnvoicePresenter;
import com.braridex.hyb.payment.utils.PayResult;

import java.util.Map;

/**
 * 确认订单
 */
public class ElecInvoiceActivity extends BasicActivity<EleclnvoicePresenter> implements View.OnClickListener {
    @Bind(R.id.tv_titlebar_back_title)
    TextView title;
    @Bind(R.id.iv_choose)
    ImageView iv_choose;
    @Bind(R.id.mllSubmitOrder)
    LinearLayout mllSubmitOrder;
    /**
     * This is the only message code mHandler acts on; any other code reaches the default branch
     * and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Set in showInfo from the server bean and read by mHandler on success, so a success message
     * that arrives before a status "0" reply stores a null order number.
     */
    String orderNo;
    String orderString;
    String payWay;

    /**
     * A Handler built with the no-argument constructor uses the looper of the thread that creates
     * the activity, so handleMessage runs on that thread and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be a Map; any other object type throws ClassCastException here.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        // The order number is saved before the result screen starts, and finish
                        // removes this screen so Back does not return to a paid order.
                        SharedPreferencesUtil.getInstance(ElecInvoiceActivity.this).putKey("orderNo", orderNo);
                        Toast.makeText(ElecInvoiceActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ElecInvoiceActivity.this, EnvoiceResultActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toast.makeText(ElecInvoiceActivity.this, "支付失败,请重新支付", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        }

        ;
    };


    @Override
    protected EleclnvoicePresenter getPresenter() {

        // The presenter gets this activity so its replies can come back through showInfo.
        return new EleclnvoicePresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_elec_invoice;
    }

    @Override
    public void initView() {
        super.initView();
        title.setText("确认订单");
        mllSubmitOrder.setOnClickListener(this);

        //默认支付宝支付
        payWay = "aliAppPay";

    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        switch (type) {
            case INVOICEORDER:
                // The presenter must put the bean under the key "bean"; a null bean throws
                // NullPointerException on getStatus.
                ElecInvoiceBean bean = (ElecInvoiceBean) map.get("bean");
                // Writing the literal first keeps a null status from throwing; any status other
                // than "0" leaves the fields unchanged and does nothing.
                if ("0".equals(bean.getStatus())) {
                    orderNo = bean.getOrderNo();
                    orderString = bean.getOrderString();
                    if ("aliAppPay".equals(payWay)) {
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                            }
                        };

                        // The runnable runs on a new thread, not the handler's thread, so any
                        // result that needs the UI has to be posted back through mHandler.
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mllSubmitOrder:
                // Each tap sends a new query to the presenter.
                presenter.queryOrderInvoice();
                break;
        }
    }
}
