/*
 * Shows a merchant's stored-value card count and total amount for today, this month or this year.
 * onCreate splits the current date into year, month and day strings and requests the figures once.
 * Each of the three tab buttons sets flag, restyles the tabs and repeats the request.
 * DayNumerPopler posts the merchant ID and the date parts to a report endpoint and writes the
 * returned count and sum into two text views. For the month view it blanks the day, and for the
 * year view it blanks both month and day.
 */
package com.braridex.valuecard.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueCardActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ib_back;
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Period selector read by DayNumerPopler: 1 for today, 2 for month, 3 for year. It stays 0
     * until a tab is tapped, and 0 sends the full date just as 1 does.
     */
    private int flag;
    private String merchantID;
    private Button bt_today, bt_month, bt_yeah;
    private String vcCount, vcSum;
    private TextView tv_vcCount, tv_vcSum;
    private ImageView imageView1, imageView2;
    private String status;
    private String message;
    /**
     * Date parts captured once in onCreate and reused by every later request, so they are not
     * refreshed while the screen stays open.
     */
    private String years;
    private String month;
    private String day;
    JSONObject json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_value_card);

        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);

        bt_today = (Button) findViewById(R.id.bt_today);
        bt_today.setOnClickListener(this);
        bt_month = (Button) findViewById(R.id.bt_month);
        bt_month.setOnClickListener(this);
        bt_yeah = (Button) findViewById(R.id.bt_yeah);
        bt_yeah.setOnClickListener(this);

        imageView1 = (ImageView) findViewById(R.id.hrt_consume_iv_line);
        imageView2 = (ImageView) findViewById(R.id.hrt_consume_iv_line2);

        // The initial underline state matches the one set by the today tab, which fits the first
        // request sending the full date.
        imageView1.setVisibility(View.INVISIBLE);
        imageView2.setVisibility(View.VISIBLE);

        tv_vcCount = (TextView) findViewById(R.id.tv_vcCount);
        tv_vcSum = (TextView) findViewById(R.id.tv_vcSum);

        // DayNumerPopler reads the merchant ID again before each request, so this value is
        // replaced before it is sent.
        merchantID = SharedPreferencesUtil.getInstance(this).getKey(
                "merchantID");

        // yyyy-MM-dd时间格式
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The pattern gives a fixed-width string, so fixed substring offsets work: characters 0–3
        // are the year, 5–6 the month and 8–9 the day, skipping the dashes.
        String date = sDateFormat.format(new java.util.Date());
        LogUtils.d("dbt", date + "请求到的时间");
        if (date != null) {
            // substring(),左闭右开
            years = date.substring(0, 4);
            month = date.substring(5, 7);
            day = date.substring(8, 10);
        }
        // First load runs with flag still 0, so it asks for the current day's figures.
        DayNumerPopler(years, month, day);

    }

    /**
     * Builds the report request from the fields flag, years, month and day; the parameters only
     * shadow the fields of the same name. The listeners write results straight into the views.
     */
    private void DayNumerPopler(String years, String month, String day) {

        // 实例化消息队列
        VolleySingleton.getInstance(this)
                .getRequestQueue();
        // 回应侦听器
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Status and message are read first; if either is missing, the catch branch
                    // runs.
                    status = response.getString("status");
                    message = response.getString("message");
                    // Count and sum are read before the status check. A response missing either
                    // field throws, and the catch below clears the figures and shows the message.
                    vcCount = response.getString("vcCount");
                    tv_vcCount.setText(vcCount+getString(R.string.card_unit));

                    vcSum = response.getString("vcSum");
                    tv_vcSum.setText(vcSum+getString(R.string.yuan));

                    // Status "1" adds a toast with the server message, but the count and sum set
                    // above stay on screen.
                    if (status.equals("1")) {
                        Toast.makeText(ValueCardActivity.this, message,
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a bad reply the figures are blanked. The toast shows the reply's message
                    // if there is one, otherwise the network error text.
                    tv_vcCount.setText("");
                    tv_vcSum.setText("");
                    Toast.makeText(ValueCardActivity.this,
                            response.optString("message", getString(R.string.poor_network)),
                            Toast.LENGTH_LONG).show();
                }

            }
        };
        // 错误响应侦听器
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error");
                Toast.makeText(ValueCardActivity.this,
                        R.string.poor_network, Toast.LENGTH_LONG).show();
            }
        };
        try {
            String url = "https://www.cardservice.example/CubeCoreConsole/merchant/vcReport/getVCDateCount.do";
            JSONObject jsonRequest = new JSONObject();

            merchantID = SharedPreferencesUtil.getInstance(this).getKey(
                    "merchantID");
            // The full date is put first. The flag branches below write to the same keys, and
            // JSONObject.put replaces the earlier value.
            jsonRequest.put("merchantID", merchantID);
            jsonRequest.put("years", years);
            jsonRequest.put("month", month);
            jsonRequest.put("day", day);

            if (flag == 1) {
                jsonRequest.put("merchantID", merchantID);
                jsonRequest.put("years", years);
                jsonRequest.put("month", month);
                jsonRequest.put("day", day);
            } else if (flag == 2) {
                jsonRequest.put("merchantID", merchantID);
                jsonRequest.put("years", years);
                jsonRequest.put("month", month);
                // For the month view the day is sent as an empty string, so only year and month
                // narrow the report.
                jsonRequest.put("day", "");
            } else if (flag == 3) {
                jsonRequest.put("merchantID", merchantID);
                jsonRequest.put("years", years);
                // For the year view both month and day are sent empty.
                jsonRequest.put("month", "");
                jsonRequest.put("day", "");
            }
            VolleySingleton.getInstance(this).addJsonObjectRequest(
                    responseListener, errorListener, jsonRequest, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_today:
                // flag must be set before DayNumerPopler runs, because the method reads the field,
                // not an argument, to pick the period.
                flag = 1;
                imageView1.setVisibility(View.INVISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                bt_today.setBackgroundResource(R.drawable.hrt_consume_searchbtn1);
                bt_today.setTextColor(Color.parseColor("#FFFFFF"));
                bt_month.setBackgroundColor(Color.parseColor("#00000000"));
                bt_month.setTextColor(Color.parseColor("#FF5816"));
                bt_yeah.setBackgroundColor(Color.parseColor("#00000000"));
                bt_yeah.setTextColor(Color.parseColor("#FF5816"));
                DayNumerPopler(years, month, day);
                break;
            case R.id.bt_month:
                flag = 2;
                // In the month view both underline images are hidden; today shows only the second
                // one and year only the first.
                imageView1.setVisibility(View.INVISIBLE);
                imageView2.setVisibility(View.INVISIBLE);
                bt_today.setBackgroundColor(Color.parseColor("#00000000"));
                bt_today.setTextColor(Color.parseColor("#FF5816"));
                bt_month.setBackgroundResource(R.drawable.hrt_consume_searchbtn2);
                bt_month.setTextColor(Color.parseColor("#FFFFFF"));
                bt_yeah.setBackgroundColor(Color.parseColor("#00000000"));
                bt_yeah.setTextColor(Color.parseColor("#FF5816"));
                DayNumerPopler(years, month, day);
                break;
            case R.id.bt_yeah:
                flag = 3;
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.INVISIBLE);
                bt_today.setBackgroundColor(Color.parseColor("#00000000"));
                bt_today.setTextColor(Color.parseColor("#FF5816"));
                bt_month.setBackgroundColor(Color.parseColor("#00000000"));
                bt_month.setTextColor(Color.parseColor("#FF5816"));
                bt_yeah.setBackgroundResource(R.drawable.hrt_consume_searchbtn3);
                bt_yeah.setTextColor(Color.parseColor("#FFFFFF"));
                DayNumerPopler(years, month, day);
                break;
            // Back closes the screen without cancelling a request that is still running.
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
