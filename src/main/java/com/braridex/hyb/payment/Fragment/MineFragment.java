/*
 * Runs the merchant "mine" tab. The view is built once from values cached in preferences, and
 * every resume fires two network queries whose responses refresh the fields the click handlers
 * read. The order-status query fills orderStatus and orderContext. The merchant-info query fills
 * appStatus, reason, areaType, isJhMidBindTid and the shop name, and writes most of them back into
 * SharedPreferencesUtil. Five rows (wallet, shop, clerk, settlement card, quick card) run the same
 * gate over those fields before opening their own activity, so a tap acts on whatever the last
 * responses left behind.
 */
package com.braridex.hyb.payment.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.data.bean.QueryMerInfoBean;
import com.braridex.data.bean.QueryMerInfoNoneBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.fragment.BaseFramgment;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.activity.BankCardInfoActivity;
import com.braridex.hyb.payment.activity.BindReceiptCodeActivity;
import com.braridex.hyb.payment.activity.ClerkSettingActivity;
import com.braridex.hyb.payment.activity.LMFMerchantInformationActivity;
import com.braridex.hyb.payment.activity.LMFSettingActivity;
import com.braridex.hyb.payment.activity.MyWalletActiivtyHF;
import com.braridex.hyb.payment.activity.NoCardPayListActivity;
import com.braridex.hyb.payment.activity.UploadPhotosActivity;
import com.braridex.hyb.payment.activity.UplodeBandCardImgActivity;
import com.braridex.hyb.payment.utils.CommonMethodUtil;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.net.utils.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFramgment implements View.OnClickListener {

    /**
     * These four rows and tv_quick_card are the gated entries. Settings and the support button
     * open directly.
     */
    private RelativeLayout mDebitCartParent;
    private RelativeLayout mStoreManagerParent;
    private RelativeLayout mCarshManagerParent;
    private RelativeLayout mWalletParent;
    /**
     * Read once in initView from application-scoped preferences. It is the only value
     * queryMerchantInfo sends.
     */
    private String merchantID;
    String merchantName;
    String jhmid;
    private View root_view;
    private TextView tv_shopName;
    private LMFMainActivity mMainActivity;
    /**
     * Starts as "" so the equals calls in the gates and DistinguishTypeDialog can run before
     * queryOrderStatus answers. "" falls to each gate's last else, which opens
     * DistinguishTypeDialog.
     */
    String orderStatus="";
    String orderContext;
    private Button  bt_tel_service;
    private TextView tv_myAccount,tv_quick_card;
    private LinearLayout ll_setting;
    /**
     * appStatus is seeded from preferences in initView and replaced by the merchant-info response;
     * the gates compare it with "K", "W" and "C". reason is set only by that response and is shown
     * by userKStatusDialog for "K".
     */
    String appStatus; String reason;
    private TextView tv_wallet;
    private   View view1;
    private   View view_mine2;
    private TextView tv_jhmid;
    String areaType;
    /**
     * Null means neither preferences nor a response has supplied a value, and every gate answers
     * null with the poor-connection toast. "1" sends a gate into the areaType/orderStatus branch;
     * any other value sends it into the appStatus branch.
     */
    private String isJhMidBindTid;
    private CommonMethodUtil commonMethodUtil;
    /**
     * Only "1" lets the rejected or pending dialogs appear. With any other value, a tap in the K,
     * W or C state does nothing.
     */
    String closeData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only the first time, so later view creations reuse the same tree and keep the
        // listeners and text set in initView.
        if(root_view==null) {
            root_view = inflater.inflate(R.layout.fragment_mine, null);


            initView(root_view);
        }else {
            // A reused tree may still be attached to the previous container. Android throws
            // IllegalStateException when a view that already has a parent is added again, so it is
            // detached first.
            ViewGroup vg = (ViewGroup) root_view.getParent();
            if (vg != null)
                vg.removeView(root_view);
        }
        return root_view;
    }
    public void initView(View root_view){
        // The cast assumes the host is LMFMainActivity; any other host throws ClassCastException
        // here.
        commonMethodUtil=new CommonMethodUtil();
        mMainActivity= (LMFMainActivity) getActivity();
        String cycle = SharedPreferencesUtil.getInstance(getActivity()).getKey("cycle");
        merchantID = SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("merchantID");
        merchantName = SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("merchantName");
        jhmid=SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("jhmid");
        // Read only when the view is first built, not on resume, so a later change to the stored
        // value is not seen by this fragment instance.
        closeData= SharedPreferencesUtil.getInstance(getActivity()).getKey("closeData");
        tv_jhmid=root_view.findViewById(R.id.tv_jhmid);
        tv_jhmid.setText(jhmid);
        mDebitCartParent = (RelativeLayout) root_view.findViewById(R.id.debitCardParent_mine_fragment);
        tv_quick_card=root_view.findViewById(R.id.tv_quick_card);
        tv_shopName=(TextView) root_view.findViewById(R.id.tv_shopName);
        tv_shopName.setText(merchantName);
        mStoreManagerParent = (RelativeLayout) root_view.findViewById(R.id.storeManagerParent_mine_fragment);
        mCarshManagerParent = (RelativeLayout) root_view.findViewById(R.id.carshManagerParnet_mine_fragment);
        bt_tel_service = (Button) root_view.findViewById(R.id.bt_tel_service);
        ll_setting = (LinearLayout) root_view.findViewById(R.id.ll_setting);
        tv_wallet=root_view.findViewById(R.id.tv_wallet);
        mWalletParent = (RelativeLayout) root_view.findViewById(R.id.walletParent_mine_fragment);
        tv_myAccount=root_view.findViewById(R.id.tv_myAccount);
        view1=root_view.findViewById(R.id.view_mine);
        view_mine2=root_view.findViewById(R.id.view_mine2);
        // Seven views share this listener; onClick tells them apart by id.
        mDebitCartParent.setOnClickListener(this);
        tv_quick_card.setOnClickListener(this);
        mStoreManagerParent.setOnClickListener(this);
        mCarshManagerParent.setOnClickListener(this);
        bt_tel_service.setOnClickListener(this);
        mWalletParent.setOnClickListener(this);
        ll_setting.setOnClickListener(this);

        // These give the gates a value before the first response; queryMerchantInfo later
        // overwrites both fields.
        areaType = SharedPreferencesUtil.getInstance(getActivity()).getKey("areaType");
        appStatus = SharedPreferencesUtil.getInstance(getActivity()).getKey("appStatus");

        // "0" shows the wallet row, the account title and both dividers. Any other value hides all
        // four, which makes walletInfo unreachable by tap.
        if(cycle.equals("0")){
            mWalletParent.setVisibility(View.VISIBLE);
            tv_myAccount.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view_mine2.setVisibility(View.VISIBLE);
        }else{
            view_mine2.setVisibility(View.GONE);
            mWalletParent.setVisibility(View.GONE);
            tv_myAccount.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View view) {

        // Two cases act directly. The other five call gate methods that run the same checks and
        // differ only in the activity they finally open.
        switch (view.getId()){
            case R.id.ll_setting:
                startActivity(new Intent(getActivity(), LMFSettingActivity.class));
                break;
            case R.id.walletParent_mine_fragment:
                walletInfo();
                break;
            case R.id.storeManagerParent_mine_fragment:
                manageShop();
                break;
            case R.id.carshManagerParnet_mine_fragment:
                crashManage();
                break;
            case R.id.debitCardParent_mine_fragment:
                debitCard();
                break;
            case R.id.tv_quick_card:
                quickCard();
                break;
            case R.id.bt_tel_service:
                telServoceDialog();
                break;
        }

    }

    public void telServoceDialog(){
        View view = getLayoutInflater(getArguments()).inflate(R.layout.tel_service_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        dialog.setContentView(view);
     TextView   bt_sure= (TextView) view.findViewById(R.id.tv_sure);
        TextView bt_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // The number is appended after whatever text tv_tel already holds in the layout.
        final String tel = "400-555-0100";
        ((TextView) view.findViewById(R.id.tv_tel)).append(" " + tel);

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials at once and needs the CALL_PHONE permission. Without it,
                // startActivity throws SecurityException, and the catch opens the dialer with
                // ACTION_DIAL, which needs no permission, with the same number filled in.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                }
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts {"body":{"merchantId":merchantID}} through VolleySingleton. The response arrives
     * later, so callers cannot use its results on the next line.
     */
    private void queryMerchantInfo() {
        String url = URL.QUERY_MERINFO;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString throws JSONException when a key is missing, so a response without
                    // status or jhmid changes nothing and only prints a stack trace.
                    String status = response.getString("status");
                    String jhmid = response.getString("jhmid");
                    if (status.equals("0")) {
                        // The fragment may have detached while the request was pending, and the
                        // preference writes below need an Activity context.
                        if (getActivity() == null) {
                            return;
                        }
                        // With an empty jhmid only the merchant name is taken, and it is not shown
                        // in tv_shopName. isJhMidBindTid becomes "", which is neither null nor
                        // "1", so the gates go to the appStatus branch.
                        if("".equals(jhmid)){
                            Gson gson = new Gson();
                            QueryMerInfoNoneBean queryMerInfoNoneBean = gson.fromJson(response.toString(), new TypeToken<QueryMerInfoNoneBean>() {}.getType());

                            merchantName = queryMerInfoNoneBean.getMerchantName();
                            isJhMidBindTid="";
                        }else{
                            Gson gson = new Gson();
                            QueryMerInfoBean queryMerInfoBean = gson.fromJson(response.toString(), new TypeToken<QueryMerInfoBean>() {}.getType());
                            // Persisted so that the next initView starts from this status.
                            appStatus = queryMerInfoBean.getAPPROVESTATUS();
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("appStatus", appStatus);
                            reason = queryMerInfoBean.getPROCESSCONTEXT();
                            merchantName = queryMerInfoBean.getMerchantName();
                            tv_shopName.setText(merchantName);
                            isJhMidBindTid = queryMerInfoBean.getIsJhMidBindTid();
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("bankAccName", queryMerInfoBean.getBankAccName());
                            // The "merchantName" key is written twice. The second write, with
                            // getRname(), is the value that stays, while tv_shopName shows
                            // getMerchantName().
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("merchantName", merchantName);
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("bank_accno", queryMerInfoBean.getBankAccNo());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("bank_branch", queryMerInfoBean.getBankBranch());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("legalNum", queryMerInfoBean.getLegalNum());
                            // legalNum is stored through both preference helpers.
                            SharedUtil.getInstance(getActivity()).putString("legalNum", queryMerInfoBean.getLegalNum());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("merchantName", queryMerInfoBean.getRname());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("contactPhone", queryMerInfoBean.getContactPhone());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("address", queryMerInfoBean.getRaddr());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("bno", queryMerInfoBean.getBno());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("rname", queryMerInfoBean.getRname());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("accNum", queryMerInfoBean.getAccNum());
                            // "8" is the value that selects the order-status branch in the gates.
                            areaType=queryMerInfoBean.getAreaType();
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("areaType", areaType);
                        }

                    } else {
                        // A non-zero status acts only when the main activity came up through
                        // auto-login: it shows a login-expired toast, opens LoginActivity and
                        // finishes the main activity. Otherwise the response is ignored.
                        if (null != mMainActivity && mMainActivity.mIsAutoLogin){
                            ToastUtil.show("登录过期，请重新登录");
                            mMainActivity.startActivity(new Intent(mMainActivity, LoginActivity.class));
                            mMainActivity.finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.d("返回错误："+error.toString());
                // A network failure gets the same auto-login handling as a non-zero status.
                if (null != mMainActivity && mMainActivity.mIsAutoLogin){
                    ToastUtil.show("登录过期，请重新登录");
                    mMainActivity.startActivity(new Intent(mMainActivity, LoginActivity.class));
                    mMainActivity.finish();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("merchantId", merchantID);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorListener, jsonObject, url);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Both requests are asynchronous, so the lines below run before either answers.
        queryOrderStatus();
        queryMerchantInfo();
       // The fields and shop name are refilled from preferences so they show the last stored
       // values. A response that arrives later overwrites isJhMidBindTid and merchantName again.
       isJhMidBindTid = SharedPreferencesUtil.getInstance(getActivity()).getKey("isJhMidBindTid");
        merchantName = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantName");
        tv_shopName.setText(merchantName);
    }



    //    查询订单状态
    public void  queryOrderStatus(){
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // status and message are read but discarded. Because getString throws on a missing
                // key, a response lacking either one leaves orderStatus and orderContext
                // unchanged. A response lacking only orderContext stores the new status next to
                // the old context.
                LogUtils.d(response+"返回数据");
                try {
                    response.getString("status");
                    response.getString("message");
                     orderStatus=response.getString("orderStatus");
                    orderContext=response.getString("orderContext");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error toast is shown only while the fragment is attached.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), R.string.an_exception_occurred, Toast.LENGTH_SHORT).show();
            }
        };
        try{
        JSONObject stobject = new JSONObject();
            JSONObject jsonObject=new  JSONObject();
             // Sends the same mid that the gates test for emptiness.
             jsonObject.put("mid", SavedInfoUtil.getMid(getActivity()));
             stobject.put("body", jsonObject);
            LogUtil.d(stobject+"==上传参数");
        VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, stobject,
                "https://agent.merchant-service.example/AdminConsole/taskQuery/queryQuinckOrderStatus.do");
        }catch(JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * "K" shows the rejection title and the server's reason, and its confirm button opens
     * UploadPhotosActivity with that reason as "processContext". Any other status shows the
     * under-review text, hides confirm and view_line, and relabels cancel so it only closes the
     * dialog.
     */
    public void userKStatusDialog(String status){

        View view = getActivity().getLayoutInflater().inflate(R.layout.user_status_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        dialog.setContentView(view);
        TextView tv_title=view.findViewById(R.id.tv_title);
        TextView tv_reason=view.findViewById(R.id.tv_reason);
        View view_line=view.findViewById(R.id.view_line);
        Button bt_confirm_information= (Button) view.findViewById(R.id.bt_confirm_information);
        Button btn_cancel= (Button) view.findViewById(R.id.bt_cancel);
        if("K".equals(status)){
            tv_title.setText("您的申请被拒绝");
            tv_reason.setText(reason);
            btn_cancel.setText("取消");
            bt_confirm_information.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(), UploadPhotosActivity.class);
                    intent.putExtra("processContext",reason);
                    startActivity(intent);
                    dialog.dismiss();

                }
            });

        }else{
            tv_title.setText("申请审核中");
            view_line.setVisibility(View.GONE);
            tv_reason.setText("您商户处于审核状态，请勿变更结算银行卡以及商户资料" +
                    ",我们会尽快进行审核。");
            bt_confirm_information.setVisibility(View.GONE);
            btn_cancel.setText("确定");
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    public void DistinguishTypeDialog(){

        View view = getActivity().getLayoutInflater().inflate(R.layout.distinguish_type_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        dialog.setContentView(view);

        TextView tv_conext1=view.findViewById(R.id.tv_conext1);
        TextView tv_conext2=view.findViewById(R.id.tv_conext2);
        // Only "K" puts the server's orderContext in the first text and hides the second. Other
        // statuses keep the layout's text. In both cases the ok button opens
        // UplodeBandCardImgActivity.
        if(orderStatus.equals("K")){
            tv_conext1.setText(orderContext);
            tv_conext2.setVisibility(View.GONE);
        }
        Button btn_ok= (Button) view.findViewById(R.id.bt_confirm_information);
        Button btn_cancel= (Button) view.findViewById(R.id.bt_cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), UplodeBandCardImgActivity.class);
                startActivity(intent);
                dialog.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    public void scanningCodeDialog(){

        View view = getActivity().getLayoutInflater().inflate(R.layout.choose_open_shop_dialog2, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        dialog.setContentView(view);
        Button  bt_sure= (Button) view.findViewById(R.id.bt_sure);

        // The dialog is closed before BindReceiptCodeActivity starts, so it is not left behind
        // that screen.
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), BindReceiptCodeActivity.class));

            }
        });
        dialog.show();
    }
    /**
     * 我要开店
     */
    private void manageShop() {
        // Gate trace with mid present and isJhMidBindTid "1". If areaType is not "8", the
        // bind-code dialog opens. If areaType is "8": orderStatus "Z" shows the under-review
        // toast; "Y" only re-runs queryMerchantInfo, so the user must tap again; "K", "" or
        // anything else opens DistinguishTypeDialog.
        if (isJhMidBindTid == null){
            ToastUtil.shortShow(getActivity(), "网络连接不佳");
        }else{
            // An empty mid is checked before any binding state and shows the shared popup instead.
            if (TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))){
                commonMethodUtil.showPopWindow(getActivity());
            }else{
                if ("1".equals(isJhMidBindTid)){
                    if("8".equals( areaType)){
                        if (orderStatus.equals("Y")) {
                            queryMerchantInfo();
                        } else if (orderStatus.equals("Z")) {
                            ToastUtil.shortShow(getActivity(), "工单审核中");
                        } else if (orderStatus.equals("K")) {
                            DistinguishTypeDialog();
                        } else {
                            DistinguishTypeDialog();
                        }
                    }else{
                        scanningCodeDialog();
                    }

                } else {
                    // Reached with isJhMidBindTid "" or any value other than "1". Example:
                    // appStatus "W" with closeData "0" does nothing at all, while appStatus "A"
                    // opens the merchant information screen.
                    if ("K".equals(appStatus)) {

                        if("1".equals(closeData)){
                            userKStatusDialog("K");
                        }

                    } else if("W".equals(appStatus) || "C".equals(appStatus)){
                       if("1".equals(closeData)){
                           userKStatusDialog("W");
                       }

                    }else{
                        // This is the only path in this fragment to
                        // LMFMerchantInformationActivity.
                        startActivity(new Intent(getActivity(), LMFMerchantInformationActivity.class));
                    }
                }

            }
        }
    }

    /**
     * 无卡支付列表
     */
    public void quickCard(){
        // Same gate as manageShop. The only difference is the final else, which opens
        // NoCardPayListActivity.
        if (isJhMidBindTid == null){
            ToastUtil.shortShow(getActivity(), "网络连接不佳");
        }else{
            if (TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))){
                commonMethodUtil.showPopWindow(getActivity());
            }else{
                if ("1".equals(isJhMidBindTid)){
                    if("8".equals( areaType)){
                        if (orderStatus.equals("Y")) {
                            // As in every gate, this refreshes merchant info but does not
                            // navigate.
                            queryMerchantInfo();
                        } else if (orderStatus.equals("Z")) {
                            ToastUtil.shortShow(getActivity(), "工单审核中");
                        } else if (orderStatus.equals("K")) {
                            DistinguishTypeDialog();
                        } else {
                            DistinguishTypeDialog();
                        }
                    }else{
                        scanningCodeDialog();
                    }

                } else {
                    if ("K".equals(appStatus)) {

                        if("1".equals(closeData)){
                            userKStatusDialog("K");
                        }

                    } else if("W".equals(appStatus) || "C".equals(appStatus)){
                        if("1".equals(closeData)){
                            userKStatusDialog("W");
                        }

                    }else{
                        // Reached only with a mid, a binding value other than "1", and an
                        // appStatus other than K, W or C.
                        startActivity(new Intent(getActivity(), NoCardPayListActivity.class));
                    }
                }

            }
        }
    }
    /**
     * 管理钱包
     */
    public void walletInfo(){
        // Same gate as manageShop. The final else opens MyWalletActiivtyHF, and it is reachable
        // only while the cycle setting keeps the wallet row visible.
        if (isJhMidBindTid == null){
            ToastUtil.shortShow(getActivity(), "网络连接不佳");
        }else{
            if (TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))){
                commonMethodUtil.showPopWindow(getActivity());
            }else{
                if ("1".equals(isJhMidBindTid)){
                    if("8".equals( areaType)){
                        if (orderStatus.equals("Y")) {
                            queryMerchantInfo();
                        } else if (orderStatus.equals("Z")) {
                            ToastUtil.shortShow(getActivity(), "工单审核中");
                        } else if (orderStatus.equals("K")) {
                            DistinguishTypeDialog();
                        } else {
                            DistinguishTypeDialog();
                        }
                    }else{
                        scanningCodeDialog();
                    }

                } else {
                    // Dialogs for K and W/C appear only when closeData is "1". An unknown or empty
                    // appStatus falls through to the wallet screen.
                    if ("K".equals(appStatus)) {

                        if("1".equals(closeData)){
                            userKStatusDialog("K");
                        }

                    } else if("W".equals(appStatus) || "C".equals(appStatus)){
                        if("1".equals(closeData)){
                            userKStatusDialog("W");
                        }

                    }else{

                        startActivity(new Intent(getActivity(), MyWalletActiivtyHF.class));
                    }
                }

            }
        }
    }

    /**
     * 管理结算卡
     */
    public void debitCard(){
        // Same gate as manageShop. The final else opens BankCardInfoActivity.
        if (isJhMidBindTid == null){
            ToastUtil.shortShow(getActivity(), "网络连接不佳");
        }else{
            if (TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))){
                commonMethodUtil.showPopWindow(getActivity());
            }else{
                if ("1".equals(isJhMidBindTid)){
                    if("8".equals( areaType)){
                        if (orderStatus.equals("Y")) {
                            queryMerchantInfo();
                        } else if (orderStatus.equals("Z")) {
                            ToastUtil.shortShow(getActivity(), "工单审核中");
                        } else if (orderStatus.equals("K")) {
                            DistinguishTypeDialog();
                        } else {
                            DistinguishTypeDialog();
                        }
                    }else{
                        scanningCodeDialog();
                    }

                } else {
                    // Same K and W/C handling as the other gates, so a merchant under review
                    // cannot reach the card screen from here.
                    if ("K".equals(appStatus)) {

                        if("1".equals(closeData)){
                            userKStatusDialog("K");
                        }

                    } else if("W".equals(appStatus) || "C".equals(appStatus)){
                        if("1".equals(closeData)){
                            userKStatusDialog("W");
                        }

                    }else{
                        startActivity(new Intent(getActivity(), BankCardInfoActivity.class));
                    }
                }

            }
        }
    }

    /**
     * 店员管理
     */
    public void crashManage(){
        // Same gate as manageShop. The final else opens ClerkSettingActivity.
        if (isJhMidBindTid == null){
            ToastUtil.shortShow(getActivity(), "网络连接不佳");
        }else{
            if (TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))){
                commonMethodUtil.showPopWindow(getActivity());
            }else{
                if ("1".equals(isJhMidBindTid)){
                    if("8".equals( areaType)){
                        if (orderStatus.equals("Y")) {
                            queryMerchantInfo();
                        } else if (orderStatus.equals("Z")) {
                            ToastUtil.shortShow(getActivity(), "工单审核中");
                        } else if (orderStatus.equals("K")) {
                            DistinguishTypeDialog();
                        } else {
                            DistinguishTypeDialog();
                        }
                    }else{
                        scanningCodeDialog();
                    }

                } else {
                    // K shows the rejection dialog with reason and the photo upload option. W or C
                    // shows the under-review notice. Both appear only when closeData is "1".
                    if ("K".equals(appStatus)) {

                        if("1".equals(closeData)){
                            userKStatusDialog("K");
                        }
                    } else if("W".equals(appStatus) || "C".equals(appStatus)){
                        if("1".equals(closeData)){
                            userKStatusDialog("W");
                        }

                    }else{
                        startActivity(new Intent(getActivity(), ClerkSettingActivity.class));
                    }
                }

            }
        }
    }

}
