/*
 * Builds a merchant-issued coupon from a form with a name, start and end dates, fetch ways and
 * content. The fetch-way flags live in the coupon Bundle: they are sent to the fetch-way picker,
 * merged back from its result, and rendered as text in the fetchWays field. Save and publish run
 * the same validation and differ only in couponPublishType. The form is posted on a background
 * thread, and the outcome is handed back to the UI thread to dismiss the dialog, show a toast and
 * close the screen.
 */
package com.braridex.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.FormFile;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 我要发放: 创建一张由商家发放的优惠券 (couponType "2")。领取方式只有"消费后领取"和"商家发放"
 * (领取方式界面的 num "2"), 保存或发布提交到 addVoucher.do。
 */
public class FreeCouponActivity extends BaseActivity implements View.OnClickListener {
    private static final int GET_FETCH_WAYS = 15;//获取方式
    private EditText couponName, startDate, endDate, fetchWays, couponContent;
    /** 领取方式: "0" 开启, "1" 关闭 */
    private Bundle coupon = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_coupon);
        couponName = (EditText) findViewById(R.id.coupon_name);
        startDate = (EditText) findViewById(R.id.start_date);
        endDate = (EditText) findViewById(R.id.tv_end_date);
        fetchWays = (EditText) findViewById(R.id.fetch_ways);
        couponContent = (EditText) findViewById(R.id.coupon_content);
        // A single listener serves the back button, both date fields, the fetch-way field and the
        // save and publish buttons; onClick tells them apart by id.
        for (View v : new View[]{findViewById(R.id.btn_back), startDate, endDate, fetchWays,
                findViewById(R.id.coupon_save), findViewById(R.id.coupon_publish)}) {
            v.setOnClickListener(this);
        }
        // The initial flags turn after-consumption pickup off and merchant issue on, so the field
        // first shows only the merchant-granted label.
        coupon.putString("isAfterConsume", "1");
        coupon.putString("isMerselfGiveout", "0");
        updateFetchWays();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.start_date:
                showDateDialog(startDate);
                break;
            case R.id.tv_end_date:
                showDateDialog(endDate);
                break;
            case R.id.fetch_ways:
                Intent intent = new Intent(this, CouponCreateFetchWaysActivity.class);
                intent.putExtras(coupon);
                intent.putExtra("num", "2");
                startActivityForResult(intent, GET_FETCH_WAYS);
                break;
            case R.id.coupon_save:
                submit("0");
                break;
            case R.id.coupon_publish:
                submit("1");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_FETCH_WAYS && resultCode == RESULT_OK) {
            // putAll overwrites only the keys present in the result, so any flag the picker does
            // not return keeps its previous value.
            coupon.putAll(data.getExtras());
            updateFetchWays();
        }
    }

    private void updateFetchWays() {
        // Each flag equal to "0" appends its label and a comma, and the last comma is then cut.
        // With both flags on the text is "labelA,labelB"; with neither on the field is emptied.
        StringBuilder sb = new StringBuilder();
        if ("0".equals(coupon.getString("isAfterConsume"))) {
            sb.append(getString(R.string.sales_return_coupon)).append(",");
        }
        if ("0".equals(coupon.getString("isMerselfGiveout"))) {
            sb.append(getString(R.string.merchant_granted)).append(",");
        }
        fetchWays.setText(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
    }

    /** 保存 ("0") 或发布 ("1") */
    private void submit(final String publishType) {
        String name = couponName.getText().toString().trim();
        String sd = startDate.getText().toString();
        String ed = endDate.getText().toString();
        // This check reads the rendered text rather than the flags, so it relies on
        // updateFetchWays running after every flag change.
        if (fetchWays.getText().toString().isEmpty()) {
            Toast.makeText(this, "请至少选择一种获取方式", Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed name must be 1 to 15 characters long, so a 16-character name is rejected.
        if (name.isEmpty() || name.length() > 15) {
            Toast.makeText(this, "名称不能为空或长度不能超过15个字", Toast.LENGTH_SHORT).show();
            return;
        }
        // yyyy-MM-dd 按字符串比较即按日期比较
        if (sd.isEmpty() || ed.isEmpty() || sd.compareTo(ed) >= 0) {
            // Equal dates also land here: compareTo returns 0, so the start must be strictly
            // earlier than the end.
            Toast.makeText(this, R.string.date_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("merchantID", sp.getKey("merchantID"));
        params.put("creator", sp.getKey("merchantName"));
        params.put("couponType", "2");
        params.put("couponName", name);
        params.put("startDate", sd);
        params.put("endDate", ed);
        params.put("couponContent", couponContent.getText().toString().trim());
        params.put("isAfterConsume", coupon.getString("isAfterConsume"));
        params.put("isMerselfGiveout", coupon.getString("isMerselfGiveout"));
        params.put("couponPublishType", publishType);
        showProgressDialog(null);
        // The post blocks, so it runs off the UI thread, and views are touched only inside
        // runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                String message;
                try {
                    JSONObject answer = new JSONObject(FormFile.post("",
                            "https://www.coupon-console.example/CubeCoreConsole/merchant/coupon/addVoucher.do", params));
                    // A null message marks success; otherwise the server's message is kept, which
                    // may be empty.
                    message = "1".equals(answer.optString("status")) ? null : answer.optString("message");
                } catch (Exception e) {
                    // Any failure, including a reply that is not valid JSON, is reported as a poor
                    // network.
                    message = getString(R.string.poor_network);
                }
                // The value is copied into a final local because message is assigned in two
                // branches and so cannot be captured by the inner Runnable.
                final String error = message;
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideProgressDialog();
                        if (error != null) {
                            Toast.makeText(FreeCouponActivity.this, error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(FreeCouponActivity.this, "0".equals(publishType) ? R.string.save_success
                                : R.string.publish_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        }).start();
    }
}
