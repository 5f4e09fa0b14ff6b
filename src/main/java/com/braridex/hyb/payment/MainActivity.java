/*
 * Home screen of the payment module: it routes taps to the account, notice, sale, bill and
 * receipt-code screens, and it decides the receipt path from a merchant id cached in mid. The id
 * is read from SharedPreferences in initData and again in onResume. When the id is present, load
 * asks a presenter for the merchant's certification details, and showInfo writes them into
 * SharedPreferences. With no id, the receipt tap opens a dialog offering three user types, and
 * clicks inside it come back through onClick.
 */
package com.braridex.hyb.payment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.OnClick;

import com.braridex.data.bean.AutonymCertificationInfoBean;
import com.braridex.data.utils.DoubleClickExitHelper;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedPreferencesUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.activity.BindReceiptCodeActivity;
import com.braridex.hyb.payment.activity.BusinessUserBaseActivity;
import com.braridex.hyb.payment.activity.CompanyUserBaseActivity;
import com.braridex.hyb.payment.activity.MyAccountActivity;
import com.braridex.hyb.payment.activity.NoticeActivity;
import com.braridex.hyb.payment.activity.PersonalUserBaseActivity;
import com.braridex.hyb.payment.activity.SaleActivity;
import com.braridex.hyb.payment.activity.TransOrderActivity;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.MyPresenter;
import com.braridex.hyb.payment.presenter.QueryAutonymCertificationInfoPresenter;
import com.braridex.hyb.payment.view.HRTToast;

import java.util.Map;

public class MainActivity extends BasicActivity<MyPresenter> implements View.OnClickListener {

    /**
     * Built on the first openPopup call and reused afterwards; onClick dismisses it after any tap
     * inside the popup.
     */
    private android.app.AlertDialog alertDialog;

    private View mPopup;

    private DoubleClickExitHelper mDoubleClickExit;

    /**
     * Null or empty means no merchant is bound, which sends receipt to the user-type dialog and
     * makes load skip the certification query.
     */
    private String mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDoubleClickExit = new DoubleClickExitHelper(this);
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.main_style_color;
    }

    @Override
    protected MyPresenter getPresenter() {
        return new MyPresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        mid = SharedPreferencesUtil.getInstance(this).getKey("mid");
    }

    @Override
    protected void onResume() {
        // Refreshed before super.onResume, so an id saved by another screen is already in place
        // when the base class resumes and when receipt reads it.
        mid = SharedPreferencesUtil.getInstance(this).getKey("mid");
        super.onResume();
    }


    @Override
    protected void load() {
        if (!TextUtils.isEmpty(mid)) {
            queryCertificationInfo();
        }
    }

    @OnClick(R.id.ll_my_account)
    public void mine() {
        startActivity(new Intent(MainActivity.this, MyAccountActivity.class));
    }

    @OnClick(R.id.iv_announcement)
    public void announcement() {
        startActivity(new Intent(MainActivity.this, NoticeActivity.class));
    }

    @OnClick(R.id.rl_receipt)
    public void receipt() {
        // Without a merchant id the user first picks a user type; with one, the sale screen opens
        // directly.
        if (TextUtils.isEmpty(mid)) {
            openPopup();
        } else {
            startActivity(new Intent(MainActivity.this, SaleActivity.class));
        }
    }

    @OnClick(R.id.rl_bills)
    public void bills() {
        startActivity(new Intent(MainActivity.this, TransOrderActivity.class));
    }

    @OnClick(R.id.rl_qrcode)
    public void qrcode() {
        // Reads the id into a local that shadows the field, so the check does not depend on the
        // last cached value; an empty id shows a prompt toast instead.
        String mid = SharedPreferencesUtil.getInstance(MainActivity.this).getKey("mid");
        if (!TextUtils.isEmpty(mid)) {
            startActivity(new Intent(MainActivity.this, BindReceiptCodeActivity.class));
        } else {
            HRTToast.showToast("请先点击收款", MainActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        // rl_popup_bg matches no case, so tapping the popup background only dismisses the dialog.
        switch (v.getId()) {
            case R.id.btn_personal_user:
                startActivity(new Intent(MainActivity.this, PersonalUserBaseActivity.class));
                break;
            case R.id.btn_business_user:
                startActivity(new Intent(MainActivity.this, BusinessUserBaseActivity.class));
                break;
            case R.id.btn_company_user:
                startActivity(new Intent(MainActivity.this, CompanyUserBaseActivity.class));
                break;
        }
        // Every popup tap, the three buttons included, ends by closing the dialog so it does not
        // remain over the screen just started.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public void openPopup() {
        getLayoutInflater();
        mPopup = LayoutInflater.from(MainActivity.this).inflate(
                R.layout.select_shop, null);

        mPopup.findViewById(R.id.rl_popup_bg).setOnClickListener(this);
        mPopup.findViewById(R.id.btn_company_user).setOnClickListener(this);
        mPopup.findViewById(R.id.btn_business_user).setOnClickListener(this);
        mPopup.findViewById(R.id.btn_personal_user).setOnClickListener(this);

        // The first call builds the dialog and lets an outside touch cancel it. Later calls only
        // re-show it, and only while the activity is not finishing and the dialog is hidden. The
        // window background is recoloured after each show().
        if (alertDialog == null) {
            alertDialog = new android.app.AlertDialog.Builder(this).setView(mPopup).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            alertDialog.getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.touming));
        } else if (!isFinishing() && !alertDialog.isShowing()) {
            alertDialog.show();
            alertDialog.getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.touming));
        }

    }

    /**
     * 返回到系统首页,当前的Activity没有finish
     */
    private void exitAPP() {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_HOME);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity.this.startActivity(launchIntent);
        // The process is killed right after the home intent is sent, so nothing after this call
        // runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /* Back key is handed to the double-click exit helper.
   *(non-Javadoc)
   * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
   */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The helper's return value is passed on, so it alone decides whether the back press
            // is consumed; other keys keep the default handling.
            return mDoubleClickExit.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void queryCertificationInfo() {
        // A new presenter is registered through addPresenter on each query; the
        // QUERY_MERCHANT_MESSAGE case in showInfo handles certification results.
        QueryAutonymCertificationInfoPresenter presenter = new QueryAutonymCertificationInfoPresenter((BaseActivity) context());
        addPresenter(presenter);
        presenter.queryAutonymCertificationInfo(mid);
    }

    @Override
    public void showInfo(Map map, RequestIndex index) {
        switch (index) {
            case QUERY_MERCHANT_MESSAGE://查询用户的具体认证信息
                // A null map is ignored. Otherwise the map must hold a Boolean under success, and
                // info is stored only when it is true. Other request indexes do nothing.
                if (null != map) {
                    AutonymCertificationInfoBean.RowModel objModel = (AutonymCertificationInfoBean.RowModel) map.get("info");
                    boolean success = (Boolean) map.get("success");
                    if (success) {
                        saveMerchentInfo(objModel);
                    }
                }
                break;
        }
    }

    /**
     * Uses the same six keys that PaymentFragment's merchant query writes; that query also stores
     * contactPhone and bno.
     */
    private void saveMerchentInfo(AutonymCertificationInfoBean.RowModel info) {
        LogUtil.d("save info");
        SharedPreferencesUtil.getInstance(MainActivity.this).putKey("bankAccName", info.getBankAccName());
        SharedPreferencesUtil.getInstance(MainActivity.this).putKey("bank_accno", info.getBankAccNo());
        SharedPreferencesUtil.getInstance(MainActivity.this).putKey("bank_branch", info.getBankBranch());
        SharedPreferencesUtil.getInstance(MainActivity.this).putKey("legalNum", info.getLegalNum());
        SharedPreferencesUtil.getInstance(MainActivity.this).putKey("merchantName", info.getRname());
        SharedPreferencesUtil.getInstance(MainActivity.this).putKey("address", info.getRaddr());
    }

}
