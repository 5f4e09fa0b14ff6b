/*
 * Payment tab: it inflates the payment layout, sends every tile's click to one onClick, and
 * switches tile visibility by whether a merchant id is saved. onCreateView finds the views.
 * onActivityCreated then reads the id, creates the helper used for the no-merchant popup, sets
 * visibility and, when an id exists, fetches merchant details whose fields are cached in
 * SharedPreferences. Most tiles re-check the saved id on each tap and show the popup when it is
 * empty. The wallet-balance and sign-info queries post the id over Volley and use the server's
 * answer to choose between opening a wallet screen and showing a toast.
 */
package com.braridex.hyb.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.data.bean.AutonymCertificationInfoBean;
import com.braridex.data.bean.MyWalletBalanceBean;
import com.braridex.data.bean.SingInfoBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedPreferencesUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.member.activity.ActivityMemberTopRightDialog;
import com.braridex.hyb.member.activity.PaymentTransFlowActivity;
import com.braridex.hyb.member.fragment.BaseFramgment;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.activity.ClerkSettingActivity;
import com.braridex.hyb.payment.activity.CollectionCodeManagerAty;
import com.braridex.hyb.payment.activity.MyAccountActivity;
import com.braridex.hyb.payment.activity.MyWalletActiivtyHF;
import com.braridex.hyb.payment.activity.MyWalletActivity;
import com.braridex.hyb.payment.activity.PosPayActivity;
import com.braridex.hyb.payment.utils.CommonMethodUtil;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.net.utils.URL;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentFragment extends BaseFramgment implements View.OnClickListener {
    /**
     * The hosting activity, captured in onCreateView; every intent, preference read and request in
     * this class uses it.
     */
    private Context mContext;
    private LinearLayout lay_report_chart,ll_zhanwei;
    /**
     * Created in onActivityCreated; onClick relies on it to show the popup whenever no merchant id
     * is saved.
     */
    private CommonMethodUtil commonMethodUtil;
    private LinearLayout ll_my_wallet;
    /**
     * Read from SavedInfoUtil in onActivityCreated and onResume; loadData sends a request only
     * when it is non-empty.
     */
    private String mid;
    private LinearLayout ll_my_wallets;
    private LinearLayout ll_sign_info;
    private LinearLayout ll_lin2;
    private LinearLayout payment_clerk_administration;
    private LinearLayout ll_my_receivables;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Not attached to container here, because the fragment manager adds the returned view
        // itself.
        View root = inflater.inflate(R.layout.activity_payment, container, false);
        lay_report_chart = (LinearLayout) root.findViewById(R.id.report_chart);
        // These three tiles need only a click listener, so they are kept as locals.
        LinearLayout lay_get_code = (LinearLayout) root.findViewById(R.id.get_money_code);
        LinearLayout lay_book = (LinearLayout) root.findViewById(R.id.payment_book);
        LinearLayout lay_account = (LinearLayout) root.findViewById(R.id.payment_account);
        ll_my_wallet = (LinearLayout) root.findViewById(R.id.ll_my_wallet);
        ll_my_receivables = (LinearLayout) root.findViewById(R.id.ll_my_receivables);
        ll_my_wallets = (LinearLayout) root.findViewById(R.id.ll_my_wallets);
        ll_zhanwei = (LinearLayout) root.findViewById(R.id.ll_zhanwei);
        ll_sign_info = (LinearLayout) root.findViewById(R.id.ll_sign_info);
        ll_lin2 = (LinearLayout) root.findViewById(R.id.ll_lin2);
        payment_clerk_administration = (LinearLayout) root.findViewById(R.id.payment_clerk_administration);
        payment_clerk_administration.setOnClickListener(this);
        lay_report_chart.setOnClickListener(this);
        lay_get_code.setOnClickListener(this);
        lay_book.setOnClickListener(this);
        lay_account.setOnClickListener(this);
        ll_my_wallet.setOnClickListener(this);
        ll_my_receivables.setOnClickListener(this);
        ll_my_wallets.setOnClickListener(this);
        root.findViewById(R.id.hrt_set_no).setOnClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mid = SavedInfoUtil.getMid(mContext);
        commonMethodUtil = new CommonMethodUtil();
        // With an id, the report chart and the first wallet tile are hidden, and the second wallet
        // tile, placeholder and sign-info row are shown. Without one, the first four flip back,
        // while the sign-info row keeps whatever visibility it already has.
        if(!TextUtils.isEmpty(mid)){
            lay_report_chart.setVisibility(View.GONE);
            ll_my_wallets.setVisibility(View.VISIBLE);
            ll_my_wallet.setVisibility(View.GONE);
            ll_zhanwei.setVisibility(View.VISIBLE);
            ll_sign_info.setVisibility(View.VISIBLE);
        }else{
            lay_report_chart.setVisibility(View.VISIBLE);
            ll_my_wallets.setVisibility(View.GONE);
            ll_my_wallet.setVisibility(View.VISIBLE);
            ll_zhanwei.setVisibility(View.GONE);
        }
        loadData();
    }

    private void loadData() {
        // An empty id means there is no merchant to look up, so no request is sent.
        if (!TextUtils.isEmpty(mid)) {
            queryMerchantInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Guarded cases read the id again from SavedInfoUtil instead of using the field, so an id
        // saved after onActivityCreated is honoured. When the id is empty they show the popup and
        // return before starting any screen.
        switch (v.getId()) {
            case R.id.hrt_set_no:
                startActivity(new Intent(mContext, ActivityMemberTopRightDialog.class));
                break;
            case R.id.report_chart:
                if(TextUtils.isEmpty(SavedInfoUtil.getMid(mContext))){
                    commonMethodUtil.showPopWindow(mContext);
                    return;
                }
                // With an id saved, the report tile only shows a toast and opens nothing.
                ToastUtil.show(GetResourceUtil.getString(R.string.report_chart_done));

                break;
            case R.id.get_money_code:
                if(TextUtils.isEmpty(SavedInfoUtil.getMid(mContext))){
                    commonMethodUtil.showPopWindow(mContext);
                    return;
                }

                Intent intent = new Intent(mContext, CollectionCodeManagerAty.class);
                startActivity(intent);
                break;
            case R.id.payment_book:
                if(TextUtils.isEmpty(SavedInfoUtil.getMid(mContext))){
                    commonMethodUtil.showPopWindow(mContext);
                    return;
                }
                startActivity(new Intent(mContext, PaymentTransFlowActivity.class));
                break;
            case R.id.ll_my_receivables://点开我要收款
                if(TextUtils.isEmpty(SavedInfoUtil.getMid(mContext))){
                    commonMethodUtil.showPopWindow(mContext);
                    return;
                }
                startActivity(new Intent(mContext,PosPayActivity.class));
                break;
            // Both wallet tiles lead to the same screen, whichever of the two the current layout
            // shows.
            case R.id.ll_my_wallets:
            case R.id.ll_my_wallet:

                if(TextUtils.isEmpty(SavedInfoUtil.getMid(mContext))){
                    commonMethodUtil.showPopWindow(mContext);
                    return;
                }
                startActivity(new Intent(mContext,MyWalletActiivtyHF.class));

                break;
            // Account and clerk settings open without any merchant id check.
            case R.id.payment_account:
                startActivity(new Intent(mContext, MyAccountActivity.class));
                break;
            case R.id.payment_clerk_administration:
                startActivity(new Intent(mContext, ClerkSettingActivity.class));
                break;
        }
    }

    public void queryWalletBalance() {
        // Posts the saved id. A JSON reply with success true is mapped onto MyWalletBalanceBean:
        // STATUS 1 opens MyWalletActivity, and any other status shows the empty-wallet toast. For
        // example, success true with STATUS 0 gives the toast.
        String url = URL.QUERY_WALLET_BALANCE;
        Map<String, String> params = new HashMap<>();
        params.put("mid", SavedInfoUtil.getMid(mContext));
        Response.Listener<String> suc_listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.d("dbg--response:" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean gives false when the key is missing or not a boolean, so such
                    // replies do nothing.
                    boolean success = jsonObject.optBoolean("success");
                    if (success) {
                        try {
                            Gson gson = new Gson();
                            MyWalletBalanceBean walletStatus = gson.fromJson(response, new TypeToken<MyWalletBalanceBean>() {
                            }.getType());
                            if (walletStatus.getObj().getSTATUS() == 1) {
                                startActivity(new Intent(mContext, MyWalletActivity.class));
                            } else {
                                Toast.makeText(getActivity(), R.string.you_wallet_is_zero, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            // Any failure while mapping or reading the bean, such as a missing
                            // obj, is only logged, and the user sees nothing.
                            LogUtil.d("dbg---error:" + ex.toString());
                        }


                    }

                } catch (JSONException e) {
                    // A body that is not JSON is only printed.
                    e.printStackTrace();
                }

            }
        };
        // Network errors are ignored here, so a failed request produces no feedback.
        Response.ErrorListener err_listener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        VolleySingleton.getInstance(mContext).addMap(suc_listener, err_listener, params, url);
    }

    private void querySignInfo() { //查询签约方式和信息
        // Asks the server for the merchant's settlement cycle and method to decide whether the
        // wallet check goes ahead.
        String url = URL.QUERY_SING_INFO;
        Map<String, String> params = new HashMap<>();
        params.put("mid", SavedInfoUtil.getMid(mContext));
        LogUtil.d("mid---" + SavedInfoUtil.getMid(mContext));
        Response.Listener<String> suc_listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("response===" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.optBoolean("success");
                    if (success) {
                        Gson gson = new Gson();
                        // Only the data object nested under obj is mapped onto
                        // SingInfoBean.ObjBean.DataBean.
                        JSONObject obj = jsonObject.optJSONObject("obj");
                        JSONObject data = obj.optJSONObject("data");
                        SingInfoBean.ObjBean.DataBean signInfo = gson.fromJson(data.toString(), new TypeToken<SingInfoBean.ObjBean.DataBean>() {
                        }.getType());
                        try {
                            String cycle = signInfo.getCycle();
                            LogUtil.d("cycle" + cycle);
                            String method = signInfo.getSettmethod();
                            // Cycle 0 with method 1 shows one prompt toast, and cycle 0 with any
                            // other method checks the wallet balance. Cycle 1 shows another prompt
                            // toast. Any other cycle, null included, checks the balance. For
                            // example, cycle "2" goes to queryWalletBalance, which then opens the
                            // wallet only for STATUS 1.
                            if ("0".equals(cycle)) {
                                if ("1".equals(method)) {
                                    ToastUtil.show("\u63d0\u793a\uff1a\u201c\u8bf7\u5f00\u901a\u94b1\u5305\u529f\u80fd\u540e\u4f7f\u7528\u201d");
                                } else {
                                    queryWalletBalance();
                                }

                            } else if ("1".equals(cycle)) {
                                ToastUtil.show("\u63d0\u793a: \u201c\u8bf7\u5f00\u901a\u94b1\u5305\u4e1a\u52a1\u540e\u4f7f\u7528\u201d");
                            } else {
                              queryWalletBalance();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener err_listener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        LogUtil.e("map" + params.toString());
        VolleySingleton.getInstance(mContext).addMap(suc_listener, err_listener, params, url);
    }

    private void queryMerchantInfo() {
        // Fetches the merchant record for the saved id and caches its fields in SharedPreferences.
        // The keys are the ones MainActivity also writes, plus contactPhone and bno.
        String url = URL.QUERY_MERCHENT_INFO;
        Map<String, String> params = new HashMap<>();
        params.put("mid", SavedInfoUtil.getMid(mContext));
        Response.Listener<String> suc_listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.optBoolean("success");
                    if (success) {
                        Gson gson = new Gson();
                        AutonymCertificationInfoBean merchantInfo = gson.fromJson(response, new TypeToken<AutonymCertificationInfoBean>() {
                        }.getType());
                        // getRows returns a single RowModel, which supplies every cached field
                        // below.
                        AutonymCertificationInfoBean.RowModel info = merchantInfo.getObj().getRows();
                        SharedPreferencesUtil.getInstance(mContext).putKey("bankAccName", info.getBankAccName());
                        SharedPreferencesUtil.getInstance(mContext).putKey("bank_accno", info.getBankAccNo());
                        SharedPreferencesUtil.getInstance(mContext).putKey("bank_branch", info.getBankBranch());
                        SharedPreferencesUtil.getInstance(mContext).putKey("legalNum", info.getLegalNum());
                        SharedPreferencesUtil.getInstance(mContext).putKey("merchantName", info.getRname());
                        SharedPreferencesUtil.getInstance(mContext).putKey("contactPhone",info.getContactPhone());
                        SharedPreferencesUtil.getInstance(mContext).putKey("address", info.getRaddr());
                        SharedPreferencesUtil.getInstance(mContext).putKey("bno",info.getBno());
                        LogUtil.d("数据保存成功" + info.getBankAccName());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener err_listener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and previously cached values stay as they were.
                LogUtil.d("返回错误：" + error.toString());
            }
        };

        VolleySingleton.getInstance(mContext).addMap(suc_listener, err_listener, params, url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the id so a merchant registered on another screen switches this tab to the
        // merchant layout. Only the non-empty case is applied here, and no request is sent from
        // onResume.
        mid = SavedInfoUtil.getMid(mContext);
        if(!TextUtils.isEmpty(mid)){
            lay_report_chart.setVisibility(View.GONE);
            ll_my_wallets.setVisibility(View.VISIBLE);
            ll_my_wallet.setVisibility(View.GONE);
            ll_zhanwei.setVisibility(View.VISIBLE);
            ll_sign_info.setVisibility(View.VISIBLE);
        }
    }

    protected void dialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    }
}
