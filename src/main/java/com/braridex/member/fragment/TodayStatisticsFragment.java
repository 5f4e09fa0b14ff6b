/*
 * Fetches the current day's merchant statistics from a server when the fragment builds its view,
 * and writes eight returned values into eight text views. The merchant ID comes from shared
 * preferences and the member ID from the hosting activity's intent. Both go in a JSON body through
 * the shared VolleySingleton queue. The response arrives later on the listener, which fills the
 * views only when the status is "1", so the views must be looked up before the request is sent.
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
import com.braridex.member.model.StatisticInfo;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日统计
 */
public class TodayStatisticsFragment extends SuperShopManagFragment {
    private static final String TAG = TodayStatisticsFragment.class.getSimpleName();
    private View rootView;
    private StatisticInfo statisticInfo;
    String merchantID;
    String memberID;
    /**
     * Each of these eight views shows the response field with the matching name, such as
     * sumActAmount into tvsumactamout.
     */
    private TextView tvsumactamout,tvmemcount,tvconsumercount,
    tvsumpayamout,tvgiveCountToday,tvhasUseToday,tvavailableMerchantVoucherTodayNum,tvavailableMerchantVoucherTodaySumAmount;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All view lookups below must finish before getTodayStatisticsData runs, because its
        // response listener writes into these fields.
        rootView = inflater.inflate(R.layout.activity_todaystatistics, null);
        tvsumactamout = (TextView) rootView.findViewById(R.id.sumActAmount);
        tvmemcount = (TextView) rootView.findViewById(R.id.memCount);
        tvconsumercount = (TextView) rootView.findViewById(R.id.consumerCount);
        tvsumpayamout = (TextView) rootView.findViewById(R.id.sumPayAmount);
        tvgiveCountToday = (TextView) rootView.findViewById(R.id.giveCountToday);
        tvhasUseToday = (TextView) rootView.findViewById(R.id.hasUseToday);
        tvavailableMerchantVoucherTodayNum = (TextView) rootView.findViewById(R.id.availableMerchantVoucherTodayNum);
        tvavailableMerchantVoucherTodaySumAmount = (TextView) rootView.findViewById(R.id.availableMerchantVoucherTodaySumAmount);
        // The request is asynchronous, so the view is returned at once and the numbers appear only
        // when the response comes back.
        getTodayStatisticsData();
        return rootView;
    }

    /**
     * Queues the request and returns without waiting; the statisticInfo field it returns is not
     * assigned anywhere in this method.
     */
    private StatisticInfo getTodayStatisticsData() {
        // These locals, not the same-named fields, are what go into the request body.
        String merchantID = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
        String memberID = getActivity().getIntent().getStringExtra("memberId");

        VolleySingleton.getInstance(getActivity()).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d(TAG, "querymemberinfo response:" + response);
                try {

                    // Every value is read before any view is set, so a missing key throws
                    // JSONException before the first setText and leaves all eight views unchanged;
                    // any status other than "1" also leaves them as they were.
                    if (response.getString("status").equals("1")) {
                            String sumActAmount = response.getString("sumActAmount");
                            String sumPayAmount = response.getString("sumPayAmount");
                            String memCount = response.getString("memCount");
                            String consumerCount = response.getString("consumerCount");
                            String giveCountToday = response.getString("giveCountToday");
                            String hasUseToday = response.getString("hasUseToday");
                            String availableMerchantVoucherTodayNum = response.getString("availableMerchantVoucherTodayNum");
                            String availableMerchantVoucherTodaySumAmountString = response.getString("availableMerchantVoucherTodaySumAmount");

                        tvsumactamout.setText(sumActAmount);
                        tvmemcount.setText(memCount);
                        tvconsumercount.setText(consumerCount);
                        tvsumpayamout.setText(sumPayAmount);
                        tvgiveCountToday.setText(giveCountToday);
                        tvhasUseToday.setText(hasUseToday);
                        tvavailableMerchantVoucherTodayNum.setText(availableMerchantVoucherTodayNum);
                        tvavailableMerchantVoucherTodaySumAmount.setText(availableMerchantVoucherTodaySumAmountString);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // A failed request only prints to standard output, and the views keep whatever text they
        // had.
        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error");

            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            // With org.json, putting a null value removes the key, so without a "memberId" extra
            // the body has no memberID at all.
            jsonRequest.put("memberID", memberID);

            // A merchant ID that CommonMethod.isEmpty reports as empty is sent as an empty string
            // rather than left out.
            if (CommonMethod.isEmpty(merchantID)) {
                merchantID="";
            }
            jsonRequest.put("merchantID",merchantID);

            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(
                    listener,
                    errorlistener,
                    jsonRequest,
                    "https://service.example/CubeCoreConsole/merchant/inforStatistic/inforByDay.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statisticInfo;
    }
}
