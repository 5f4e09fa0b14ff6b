/*
 * Shows a member's historical statistics. On view creation it binds eight text views and posts a
 * JSON request carrying the member ID from the host activity's intent and the merchant ID from
 * shared preferences. The reply arrives asynchronously, and only a "status" of "1" copies eight
 * reply fields, as text, into the matching views. Any other status, or a network error, leaves the
 * views as the layout defines them.
 */
package com.braridex.member.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.member.model.HisStatusticInfo;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryStatusticsFragment extends SuperShopManagFragment {
    private View rootView;
    String  merchantID ;
    String memberID ;
    private TextView tvsumactamout;//总消费
    private TextView tvmemcount;//会员人数
    private TextView tvconsumercount;
    private TextView tvsumpayamout;
    private TextView tvgiveCountHis;
    private TextView tvhasUseHis;
    private TextView tvavailableMerchantVoucherHisNum;
    private TextView tvavailableMerchantVoucherHisSumAmount;
    private HisStatusticInfo hisStatusticInfo;
    private static final String TAG = HistoryStatusticsFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated again on every view creation, so each new view issues a fresh
        // request.
        rootView = inflater.inflate(R.layout.activity_historystatustics,null);
        tvsumactamout = (TextView) rootView.findViewById(R.id.sumActAmount);
        tvmemcount = (TextView) rootView.findViewById(R.id.memCount);
        tvconsumercount = (TextView) rootView.findViewById(R.id.consumerCount);
        tvsumpayamout = (TextView) rootView.findViewById(R.id.sumPayAmount);
        tvgiveCountHis = (TextView) rootView.findViewById(R.id.giveCountHis);
        tvhasUseHis = (TextView) rootView.findViewById(R.id.hasUseHis);
        tvavailableMerchantVoucherHisNum = (TextView) rootView.findViewById(R.id.availableMerchantVoucherHisNum);
        tvavailableMerchantVoucherHisSumAmount = (TextView) rootView.findViewById(R.id.availableMerchantVoucherHisSumAmount);
        // Called only after every view field is bound, because the listener writes into all of
        // them.
        getHistoryStatusticsData();
        return rootView;
    }
    /*
    *查询历史数据统计
   */
    private HisStatusticInfo getHistoryStatusticsData() {

        String merchantID = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
        // These locals shadow the same-named fields. getStringExtra gives null when the host
        // intent has no "memberId" extra, and org.json's put with a null value removes the key, so
        // such a request carries no memberID.
        String memberID = getActivity().getIntent().getStringExtra("memberId");

        VolleySingleton.getInstance(getActivity()).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String sumActAmount;
                    String sumPayAmount;
                    String memCount;
                    String consumerCount;
                    String giveCountHis;
                    String hasUseHis;
                    String availableMerchantVoucherHisNum;
                    String availableMerchantVoucherHisSumAmount;
                    // getString turns a numeric status into text, so both a JSON 1 and "1" pass. A
                    // missing key throws JSONException, and since all eight reads happen before
                    // any setText, a single absent field leaves every view unchanged.
                    if (response.getString("status").equals("1")) {
                        sumActAmount = response.getString("sumActAmount");
                        sumPayAmount = response.getString("sumPayAmount");
                        memCount = response.getString("memCount");
                        consumerCount = response.getString("consumerCount");
                        giveCountHis = response.getString("giveCountHis");
                        hasUseHis = response.getString("hasUseHis");
                        availableMerchantVoucherHisNum = response.getString("availableMerchantVoucherHisNum");
                        availableMerchantVoucherHisSumAmount = response.getString("availableMerchantVoucherHisSumAmount");
                        tvsumactamout.setText(sumActAmount);
                        tvmemcount.setText(memCount);
                        tvconsumercount.setText(consumerCount);
                        tvsumpayamout.setText(sumPayAmount);
                        tvgiveCountHis.setText(giveCountHis);
                        tvhasUseHis.setText(hasUseHis);
                        tvavailableMerchantVoucherHisNum.setText(availableMerchantVoucherHisNum);
                        tvavailableMerchantVoucherHisSumAmount.setText(availableMerchantVoucherHisSumAmount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a fixed word is printed; the views keep their previous text.
                System.out.println("error");
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("memberID", memberID);
            // Swapping an empty or null ID for "" keeps the merchantID key in the request, because
            // putting null would drop it.
            if(CommonMethod.isEmpty(merchantID)){
                merchantID = "";
            }
            jsonRequest.put("merchantID", merchantID);
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonRequest,
                    "https://api.vendor.example/CubeCoreConsole/historyData/queryHistoryData.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hisStatusticInfo;
    }
}
