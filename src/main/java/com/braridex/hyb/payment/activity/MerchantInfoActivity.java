/*
 * Shows the logged-in merchant's details. initData starts a query that sends the stored merchant
 * id through the shared Volley helper. When the reply's success flag is true, the reply is parsed
 * with Gson into a bean, and the single record is shown in seven text views; tv_4 and tv_9 are
 * never filled. The same raw values are also written to shared preferences under fixed keys. The
 * request and the preference calls both read mContext, which only initView sets, so initView must
 * run before initData.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.data.bean.AutonymCertificationInfoBean;
import com.braridex.data.utils.FormatUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedPreferencesUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.net.utils.URL;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户信息
 */
public class MerchantInfoActivity extends BaseActivity {
    /**
     * Holds the activity itself and is null until initView runs. It is used as the context for the
     * merchant id lookup, the preferences and the Volley helper.
     */
    private Context mContext;
    @Bind(R.id.info_1)
    TextView tv_1;
    @Bind(R.id.info_2)
    TextView tv_2;
    @Bind(R.id.info_3)
    TextView tv_3;
    @Bind(R.id.info_4)
    TextView tv_4;
    @Bind(R.id.info_5)
    TextView tv_5;
    @Bind(R.id.info_6)
    TextView tv_6;
    @Bind(R.id.info_7)
    TextView tv_7;
    @Bind(R.id.info_8)
    TextView tv_8;
    @Bind(R.id.info_9)
    TextView tv_9;


    /**
     * 初始化布局控件
     */
    @Override
    public void initView() {
        mContext = this;
    }

    @Override
    public void initData() {
        initInfo();
    }

    private void initInfo() {
        queryMerchantInfo();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_merchant_info_payment;
    }

    /**
     * Left empty, because this screen starts its query from initData instead.
     */
    @Override
    protected void loadData() {

    }

    /**
     * 查询商户信息接口
     */
    private void queryMerchantInfo() {
        // The loading indicator shown here is hidden by both the success listener and the error
        // listener, so either outcome dismisses it.
        showLoading();
        String url = URL.QUERY_MERCHENT_INFO;
        Map<String, String> map = new HashMap<>();
        // The merchant id saved for this context is the only request parameter.
        map.put("mid", SavedInfoUtil.getMid(mContext));
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoading();
                try {
                    JSONObject jb = new JSONObject(response);
                    // optBoolean gives false when "success" is absent, so such replies leave every
                    // view and stored key unchanged.
                    if (jb.optBoolean("success")) {
                        Gson gson = new Gson();
                        // The reply text is parsed twice: once by JSONObject, only to test the
                        // flag, and then in full by Gson into the bean.
                        AutonymCertificationInfoBean bean = gson.fromJson(response, new TypeToken<AutonymCertificationInfoBean>() {
                        }.getType());

                        AutonymCertificationInfoBean.RowModel mRowModel = bean.getObj().getRows();//商户信息

                        tv_1.setText(mRowModel.getMid());
                        tv_2.setText(mRowModel.getRname());
                        tv_3.setText(mRowModel.getRaddr());

                        // Name, bank card and ID number go through FormatUtil before display,
                        // while the preference writes below keep the unformatted values.
                        tv_5.setText(FormatUtil.formatName(mRowModel.getBankAccName()));
                        tv_6.setText(FormatUtil.formatBankCard(mRowModel.getBankAccNo()));
                        tv_7.setText(mRowModel.getBankBranch());
                        tv_8.setText(FormatUtil.formatIDCard(mRowModel.getLegalNum()));

                        // Eight values are stored, including contact phone and bno, which this
                        // screen does not display.
                        SharedPreferencesUtil.getInstance(mContext).putKey("bankAccName", mRowModel.getBankAccName());
                        SharedPreferencesUtil.getInstance(mContext).putKey("bank_accno", mRowModel.getBankAccNo());
                        SharedPreferencesUtil.getInstance(mContext).putKey("bank_branch", mRowModel.getBankBranch());
                        SharedPreferencesUtil.getInstance(mContext).putKey("legalNum", mRowModel.getLegalNum());
                        SharedPreferencesUtil.getInstance(mContext).putKey("merchantName", mRowModel.getRname());
                        SharedPreferencesUtil.getInstance(mContext).putKey("contactPhone", mRowModel.getContactPhone());
                        SharedPreferencesUtil.getInstance(mContext).putKey("address", mRowModel.getRaddr());
                        SharedPreferencesUtil.getInstance(mContext).putKey("bno", mRowModel.getBno());


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                // On a network or server error, the views keep whatever text the layout gave them.
                LogUtil.d("返回错误：" + error.toString());

            }
        };
        // The listeners, the parameter map and the URL go to the shared Volley helper, and the
        // listeners run when a reply or an error comes back.
        VolleySingleton.getInstance(mContext).addMap(listener,errorListener,map,url);
    }

}
