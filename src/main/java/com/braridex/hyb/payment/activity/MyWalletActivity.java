/*
 * Shows the wallet summary: total assets, cash box amount and balance. It asks the presenter for
 * the current user's wallet data, and showInfo takes the QUERY_WALLET_ASSET reply. That reply
 * fills string fields, where any value equal to the text "null" becomes "0.00", and sets the three
 * TextViews. The same fields become intent extras when the user taps into the cash box or balance
 * screens. The query runs again on every resume after the first, so the numbers are refreshed on
 * return from those screens.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.bean.MyWalletBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.MyWalletPresenter;
import com.braridex.hyb.payment.utils.SavedInfoUtil;

import java.text.DecimalFormat;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MyWalletActivity extends BasicActivity<MyWalletPresenter> {

    /**
     * Always prints two decimals and at least one integer digit. For example, 0.5 becomes "0.50"
     * and 1234.567 becomes "1234.57".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    /**
     * Each amount is kept as the string the server sent, unformatted. A value equal to "null" is
     * replaced by "0.00".
     */
    private String asset;
    private String balance;
    private String curamt;
    private String noaccmoney;
    private String interstrate;
    private String wanearning;
    private String dinterest;
    private String sinterest;
    // 审核状态
    private int approveStatus;


    @Override
    protected MyWalletPresenter getPresenter() {
        return new MyWalletPresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_wallet;
    }

    /**
     * Sends the stored member id as the form field "mid". The reply comes back through showInfo
     * with type QUERY_WALLET_ASSET.
     */
    private void queryWalletAsset() {
        RequestBody bodyParams = new FormBody.Builder().add("mid", SavedInfoUtil.getMid(MyWalletActivity.this)).build();
        presenter.myWalletInfoDetail(bodyParams);
    }

    @Override
    protected void load() {
        super.load();
        queryWalletAsset();
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        switch (type) {
            case QUERY_WALLET_ASSET:
                // Nothing on screen changes unless the reply's success flag is true.
                boolean successStatus = (boolean) map.get("success");
                if (successStatus) {
                    MyWalletBean.ObjBean obj = (MyWalletBean.ObjBean) map.get("obj");

                    // The server can send the literal text "null" for an empty amount. Mapping it
                    // to "0.00" keeps the parses below from failing on it.
                    if("null".equals(obj.getASSET())) {
                        asset = "0.00";
                    } else {
                        asset = obj.getASSET();
                    }

                    if("null".equals(obj.getBALANCE())) {
                        balance = "0.00";
                    } else {
                        balance = obj.getBALANCE();
                    }

                    if("null".equals(obj.getCURAMT())) {
                        curamt = "0.00";
                    } else {
                        curamt = obj.getCURAMT();
                    }

                    if("null".equals(obj.getNOACCMONEY())) {
                        noaccmoney = "0.00";
                    } else {
                        noaccmoney = obj.getNOACCMONEY();
                    }

                    if("null".equals(obj.getINTERESTRATE())) {
                        interstrate = "0.00";
                    } else {
                        interstrate = obj.getINTERESTRATE();
                    }

                    if("null".equals(obj.getWANEARNING())) {
                        wanearning = "0.00";
                    } else {
                        wanearning = obj.getWANEARNING();
                    }

                    if("null".equals(obj.getDINTEREST())) {
                        dinterest = "0.00";
                    } else {
                        dinterest = obj.getDINTEREST();
                    }

                    if("null".equals(obj.getSINTEREST())) {
                        sinterest = "0.00";
                    } else {
                        sinterest = obj.getSINTEREST();
                    }

                    // Status and auto flag are copied as-is and only forwarded to
                    // MyBalanceActivity.
                    approveStatus = obj.getSTA();
                    ifauto = obj.getIFAUTO();

                    String totalAmt;
                    try {
                        // Prefixing "" also turns a Java null into "null". That text makes
                        // parseDouble throw, which lands in the catch. Example: asset "12.5" and
                        // balance "3" give "15.50".
                        totalAmt = df.format(Double.parseDouble("" + asset) + Double.parseDouble("" + balance));
                    } catch (Exception e) {
                        e.printStackTrace();
                        totalAmt = "0.00";
                        // asset and balance are reset as well, so the parses on the next lines
                        // cannot throw on the same bad text.
                        balance = "0.00";
                        asset = "0.00";
                    }



                    total_assets.setText(totalAmt);
                    // These two cells show the same values as the total, each formatted alone. For
                    // example, "3" displays as "3.00".
                    tv_my_cashbox.setText(df.format(Double.parseDouble("" + asset)));
                    tv_my_balance.setText(df.format(Double.parseDouble("" + balance)));
                }
                break;
        }
    }

    /**
     * 返回
     */
    @OnClick (R.id.btn_back)
    public void close() {
        finish();
    }

    /**
     * 帮助
     */
    @OnClick (R.id.iv_help)
    public void webViewHelp() {
        Intent intent = new Intent(this, HelpWebViewActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the raw strings, not the formatted text, so AssetActivity receives exactly what the
     * server sent (or "0.00").
     */
    @OnClick (R.id.ll_my_cashbox)
    public void myCashBox() {
        Intent intent = new Intent(this, AssetActivity.class);
        intent.putExtra("asset", asset);
        intent.putExtra("dinterest", dinterest);
        intent.putExtra("sinterest", sinterest);
        intent.putExtra("interestrate", interstrate);
        intent.putExtra("wanearning", wanearning);
        startActivity(intent);
    }

    /**
     * approveStatus and ifauto go out as int extras, and the amounts go out as strings.
     */
    @OnClick (R.id.ll_my_banlance)
    public void myBalanceInfo() {
        Intent intent = new Intent(this, MyBalanceActivity.class);
        intent.putExtra("curAmt", curamt);
        intent.putExtra("balance", balance);
        intent.putExtra("ifauto", ifauto);
        intent.putExtra("approveStatus", approveStatus);
        intent.putExtra("noaccmoney",noaccmoney);
        startActivity(intent);
    }

    @OnClick (R.id.ll_withdraw_trading)
    public void withDrawRecord() {
        Intent intent = new Intent(this, CashWithDrawRecordActivity.class);
        startActivity(intent);
    }

    @Bind (R.id.total_assets)
    TextView total_assets;
    @Bind (R.id.tv_my_cashbox)
    TextView tv_my_cashbox;
    @Bind (R.id.tv_my_balance)
    TextView tv_my_balance;
    /**
     * Auto flag taken from the last successful wallet reply. It is only read by myBalanceInfo.
     */
    private int ifauto;

    /**
     * Starts true so the first onResume is skipped. On that first resume the query is left to
     * load().
     */
    private boolean firstTime = true;
    @Override
    protected void onResume() {
        super.onResume();
        // Each later resume re-queries, for example after coming back from AssetActivity or
        // MyBalanceActivity.
        if(!firstTime) {
            queryWalletAsset();
        } else {
            firstTime = false;
        }

    }
}
