/*
 * Shows the merchant's signing details. initData first asks the collection-code endpoint through
 * Volley and warns with a toast when the merchant has no code. load posts the saved mid to the
 * presenter's sign-info query, and showInfo receives a result map holding "success" and
 * "dataInfo". Each of the seven detail fields reveals its row and matching divider only when the
 * value is non-empty, so rows that are never revealed keep their layout visibility.
 */
package com.braridex.hyb.payment.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.data.bean.CollectionCodeBean;
import com.braridex.data.bean.SingInfoBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.SingInfoPresenter;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.net.utils.URL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class SignInfoActivity extends BasicActivity<SingInfoPresenter> {
    @Bind(R.id.info_1)
    TextView info_1;
    @Bind(R.id.info_2)
    TextView info_2;
    @Bind(R.id.info_3)
    TextView info_3;
    @Bind(R.id.info_4)
    TextView info_4;
    @Bind(R.id.info_5)
    TextView info_5;
    @Bind(R.id.info_6)
    TextView info_6;
    @Bind(R.id.info_7)
    TextView info_7;

    /**
     * showInfo only sets these rows to VISIBLE, except row 3, which a cycle of "1" hides.
     */
    @Bind(R.id.rl_info_1)
    RelativeLayout rl_info_1;
    @Bind(R.id.rl_info_2)
    RelativeLayout rl_info_2;
    @Bind(R.id.rl_info_3)
    RelativeLayout rl_info_3;
    @Bind(R.id.rl_info_4)
    RelativeLayout rl_info_4;
    @Bind(R.id.rl_info_5)
    RelativeLayout rl_info_5;
    @Bind(R.id.rl_info_6)
    RelativeLayout rl_info_6;
    @Bind(R.id.rl_info_7)
    RelativeLayout rl_info_7;

    /**
     * Each viewN is toggled together with rl_info_N, so a row and its divider always change
     * visibility as a pair.
     */
    @Bind(R.id.view1)
    View view1;
    @Bind(R.id.view2)
    View view2;
    @Bind(R.id.view3)
    View view3;
    @Bind(R.id.view4)
    View view4;
    @Bind(R.id.view5)
    View view5;
    @Bind(R.id.view6)
    View view6;
    @Bind(R.id.view7)
    View view7;

    @Override
    protected SingInfoPresenter getPresenter() {
        // The numbered log markers trace the order in which the base class calls these hooks.
        LogUtil.d("=====1");
        // context() is cast to BaseActivity, so it must return an instance of that type.
        return new SingInfoPresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        LogUtil.d("=====2");
        return R.layout.activity_sing_info_payment;
    }

    @Override
    public void initData() {
        super.initData();
        LogUtil.d("=====3");
        getQRCodeList();
    }

    @Override
    protected void load() {
        super.load();
        LogUtil.d("=====4");
        // The form body carries a single "mid" field, read from saved merchant info.
        RequestBody bodyParams = new FormBody.Builder()
                .add("mid", SavedInfoUtil.getMid(this))
                .build();
        presenter.querySignInfoRequest(bodyParams);

    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        LogUtil.d("=====5");
        // When success is false, no view is touched.
        boolean success = (boolean) map.get("success");
        if (success) {
            // dataInfo is dereferenced without a check, so a successful map must always contain
            // it.
            SingInfoBean.ObjBean.DataBean dataInfo = (SingInfoBean.ObjBean.DataBean) map.get("dataInfo");
            String minInfo1 = dataInfo.getMinfo1();
            String minInfo2 = dataInfo.getMinfo2();
            String settMethod = dataInfo.getSettmethod();
            String cycle = dataInfo.getCycle();
            String rate = dataInfo.getSecondRate();
            String time = dataInfo.getPreSetTime();
            String quotaAmt = dataInfo.getQuotaAmt();

            // TextUtils.isEmpty treats null and "" alike, so either one leaves the row as it is.
            if (!TextUtils.isEmpty(minInfo1)) {
                rl_info_1.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                info_1.setText(minInfo1+"元");
            }

            if (!TextUtils.isEmpty(minInfo2)) {
                rl_info_2.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                info_2.setText(minInfo2+"元");
            }

            if (!TextUtils.isEmpty(settMethod)) {
                rl_info_3.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
                // Only codes "0", "1", "3" and "4" set text. Any other value, for example "2",
                // still shows row 3 but leaves info_3 with its layout text.
                switch (settMethod) {
                    case "0":
                        info_3.setText("钱包提现");
                        break;
                    case "1":
                        info_3.setText("秒到");
                        break;
                    case "3":
                        info_3.setText("定时结算");
                        break;
                    case "4":
                        info_3.setText("按金额结算");
                        break;
                }
            }

            if (!TextUtils.isEmpty(cycle)) {
                // This block must run after the settMethod block, because it overrides it. For
                // example, with settMethod "1" and cycle "1", row 3 is first shown and then
                // hidden, and row 4 shows "T + 1".
                if ("1".equals(cycle)) {
                    rl_info_3.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                }
                rl_info_4.setVisibility(View.VISIBLE);
                view4.setVisibility(View.VISIBLE);
                // With cycle "0" the label reads "T + 0".
                info_4.setText("T + " + cycle);
            }
            if (!TextUtils.isEmpty(rate)) {
                rl_info_5.setVisibility(View.VISIBLE);
                view5.setVisibility(View.VISIBLE);
                info_5.setText(rate+"元");
            }
            if (!TextUtils.isEmpty(time)) {
                rl_info_6.setVisibility(View.VISIBLE);
                view6.setVisibility(View.VISIBLE);
                // Unlike the amount rows, this value gets a day suffix instead of the currency
                // suffix.
                info_6.setText(time+"天");
            }
            if (!TextUtils.isEmpty(quotaAmt)) {
                rl_info_7.setVisibility(View.VISIBLE);
                view7.setVisibility(View.VISIBLE);
                info_7.setText(quotaAmt+"元");
            }
        }
    }
    //查询当前商户下所有收款码
    private void getQRCodeList() {
        LogUtil.d("=====6");
        // The query uses the same saved mid that load sends.
        String url = URL.QUERY_COLLECTION_CODE_LIST;
        Map<String, String> map = new HashMap<>();
        map.put("mid", SavedInfoUtil.getMid(this));
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson mGson = new Gson();
                CollectionCodeBean collectionCodeBean = mGson.fromJson(response, new TypeToken<CollectionCodeBean>() {
                }.getType());

                boolean success = collectionCodeBean.isSuccess();
                List<CollectionCodeBean.ObjBean> data = collectionCodeBean.getObj();

                // A failed response and an empty or null list give the same toast. A non-empty
                // list causes no action, and the sign info is loaded either way.
                if (success) {
                    if (data == null || data.size() == 0) {
                        //没有收款码
                        ToastUtil.show("未绑定收款码，无法查看签约信息");
                    }
                } else {
                    //没有收款码
                    ToastUtil.show("未绑定收款码，无法查看签约信息");
                }
            }
        };
        // Network errors are ignored, so no toast or retry follows a failed request.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        };

        // The mid map, URL and both listeners go to the shared Volley singleton, which sends the
        // request.
        VolleySingleton.getInstance(this).addMap(listener, errorListener, map, url);
    }

}
