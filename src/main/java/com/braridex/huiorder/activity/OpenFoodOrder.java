/*
 * Entry screen for ordering: a title bar with a back button and two rows that open the dish-upload
 * screen and the table-order screen, both with a slide-in transition. On creation it registers
 * itself with the application's activity list and asks the server for the merchant's notification
 * switch. On destroy it removes itself from that list. The server requests send the merchant id
 * stored in shared preferences and treat status "0" as success; any other status shows the
 * server's message as a toast.
 */
package com.braridex.huiorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.base.BaseFragmentActivity;
import com.braridex.common.net.BrariDexVolleyApi;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;
import com.braridex.valuecard.activity.HuiDishesUploadActivity;
import com.braridex.valuecard.activity.OrderNumberActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenFoodOrder extends BaseFragmentActivity implements View.OnClickListener {

    private OpenFoodOrder mContext;
    private ImageView head_back; // 点餐标题栏返回按钮
    private TextView head_title; // 点餐标题栏标识
    private RelativeLayout upload_cai; // 点餐上传菜品的按钮
    private RelativeLayout food_num;  // 卓台订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_food);
        mContext = OpenFoodOrder.this;
        // Pairs with the removeActivity call in onDestroy.
        HRTApplication.getInstance().addActivity(mContext);
        initViews();
        // Starts the switch query as soon as the views are set up; the result arrives later
        // through the callback.
        hmdConsumeCallUQuery();


    }

    private void initViews() {
         head_back = (ImageView) findViewById(R.id.hui_head_back);
         head_title = (TextView) findViewById(R.id.hui_head_text);
         upload_cai = (RelativeLayout) findViewById(R.id.hui_order_cai_upload);
         food_num = (RelativeLayout) findViewById(R.id.hui_food_num);

        head_back.setOnClickListener(mContext); // 点餐标题栏返回按钮
        head_title.setText("开启点餐");
        upload_cai.setOnClickListener(mContext); // 点餐上传菜品的点击事件
        food_num.setOnClickListener(mContext);  // 点餐的菜品卓台订单
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hui_order_cai_upload: // 点餐上传菜品
                startActivity(new Intent(mContext, HuiDishesUploadActivity.class));
                // The new screen slides in from the right while this one stays in place.
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.hui_food_num: // 卓台订单
                startActivity(new Intent(mContext, OrderNumberActivity.class));
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.hui_head_back: // 返回
                finish();
                // Called after finish() so closing uses the slide-out-right transition instead of
                // the default.
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;

        }
    }

    /**
     * 更新提醒开关状态
     */
    private void hmdConsumeCallUpdate(String warmIsOn) {
        // Request body carries the merchant id and the requested switch value as given by the
        // caller.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
            jsonObject.put("warmIsOn", warmIsOn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BrariDexVolleyApi.hmdConsumeCallUpdate(this, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Success gives no feedback; only a non-"0" status shows the server's message.
                    if (!"0".equals(response.getString("status"))) {
                        String message = response.getString("message");
                        ToastUtil.shortShow(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show the shared poor-network string.
                ToastUtil.shortShow(mContext, getString(R.string.poor_network));
            }
        });

    }


    /**
     * Sends only the merchant id; a status "0" response is expected to carry a notifyIsOn field.
     */
    private void hmdConsumeCallUQuery() {
        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BrariDexVolleyApi.hmdConsumeCallUQuery(this, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // If a field read here is missing, the JSONException is caught and printed,
                    // and no toast is shown.
                    if ("0".equals(response.getString("status"))) {
                        response.getString("notifyIsOn");

                    } else {
                        String message = response.getString("message");
                        ToastUtil.shortShow(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures of the query are ignored with no message to the user.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HRTApplication.getInstance().removeActivity(mContext);
    }
}
