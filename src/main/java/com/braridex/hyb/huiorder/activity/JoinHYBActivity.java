/*
 * Entry screen for 惠买单 with four panels. Three of them open HuiOrderAdvantage with a distinct tag
 * under the master extra. The join panel hides the unread dot and posts the merchant id to the
 * feedback-status request. The first row of the reply decides the next step in clickResult: either
 * a status dialog from showDialog, whose confirm button may open MerchantInfoActivity or the login
 * screen, or a direct jump to MerchantInfoActivity. A feedBack extra of "0" on the launch intent
 * or any later intent turns the dot on.
 */
package com.braridex.hyb.huiorder.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.common.util.jpush.MyDialog;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.activity.MerchantInfoActivity;
import com.braridex.hyb.member.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 惠买单页面
 */

public class JoinHYBActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Distinct tags that startActivityByTag puts under MASTER, one for each information panel.
     */
    private final static int KNOW_HUI_ORDER = 0x1001;
    private final static int STORY_HUI_ORDER = 0x1002;
    private final static int ADV_HUI_ORDER = 0x1003;
    //用于执行跳转Activity时传递的intent的数据接受方法中对应的对应键值
    private final static String MASTER = "master";
    private Context mContext;

    private Intent feedBackIntent;

    private LinearLayout join_hui_order, know_hui_order, success_merchant, hui_order_adv;
    public ImageView message_point;
    /**
     * Set to true only by an incoming feedBack extra of "0" and cleared only by tapping the join
     * panel, so the dot stays until then.
     */
    public boolean hasNoReadMessage = false;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.layout_join_hyb);
        mContext = this;
        findViewById(R.id.btn_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(GetResourceUtil.getString(R.string.huimaidan));

        join_hui_order = (LinearLayout) findViewById(R.id.join_hui_order);
        know_hui_order = (LinearLayout) findViewById(R.id.know_hui_order);
        success_merchant = (LinearLayout) findViewById(R.id.success_merchant);
        hui_order_adv = (LinearLayout) findViewById(R.id.hui_order_adv);


        join_hui_order.setOnClickListener(this);
        know_hui_order.setOnClickListener(this);
        success_merchant.setOnClickListener(this);
        hui_order_adv.setOnClickListener(this);
        message_point = (ImageView) findViewById(R.id.not_read_message_img);
        feedBackIntent = getIntent();
        // getStringExtra yields null when the extra is absent, and equals() on the literal treats
        // that as false.
        if ("0".equals(feedBackIntent.getStringExtra("feedBack"))) {
            hasNoReadMessage = true;
        }
        dealNoReadPoint(hasNoReadMessage);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the newer intent; an intent without the flag does not hide a dot that is already
        // showing.
        feedBackIntent = intent;
        if ("0".equals(feedBackIntent.getStringExtra("feedBack"))) {
            hasNoReadMessage = true;
        }
        dealNoReadPoint(hasNoReadMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.join_hui_order:
                // The dot is cleared before the request, whatever the server answers.
                hasNoReadMessage = false;
                dealNoReadPoint(hasNoReadMessage);
                getFeedBackStatus();
                break;
            case R.id.know_hui_order:
                startActivityByTag(KNOW_HUI_ORDER);
                break;
            case R.id.success_merchant:
                startActivityByTag(STORY_HUI_ORDER);
                break;
            case R.id.hui_order_adv:
                startActivityByTag(ADV_HUI_ORDER);
                break;
            default:
                break;
        }
    }

    private void getFeedBackStatus() {
        showProgressDialog("");
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                // Only status "0" with a non-empty data array leads anywhere. An empty array just
                // closes the progress dialog, and any other status shows a retry toast.
                String status = response.optString("status");
                if ("0".equals(status)) {
                    JSONArray data = response.optJSONArray("data");
                    if (data != null && data.length() > 0) {
                        clickResult(data.optJSONObject(0).optString("checkStatus"), data.optJSONObject(0).optString("auditdesc"));
                    }
                } else {
                    ToastUtil.show("抱歉，请稍后再试");
                }
            }
        };


        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.show("抱歉，请稍后再试");
            }
        };
        JSONObject requestPara = new JSONObject();
        JSONObject requestBody = new JSONObject();
        try {
            // The request is shaped as {"body":{"merId":...}}.
            requestBody.put("merId", GetApplicationInfoUtil.getMerchantId());
            requestPara.put("body", requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialog();
        }
        BrariDexVolleyApi.getFeedBackStatus(mContext, requestPara, listener, errorListener);
    }

    private void clickResult(String checkStatus, String auditdesc) {
        // optString returns "" for a missing key, so an absent checkStatus reaches the final else
        // branch and opens the merchant form directly.
        if (checkStatus != null) {
            // "0" or "2" show the description with a plain confirm, "1" offers editing and "3"
            // offers a fresh login. The last argument tells showDialog's confirm button which of
            // these to do.
            if ("0".equals(checkStatus) || "2".equals(checkStatus)) {
                showDialog(mContext, "审核状态", auditdesc, "取消", "确定", "-1");
            } else if ("1".equals(checkStatus)) {
                showDialog(mContext, "审核状态", auditdesc, "取消", "去修改", "0");
            } else if ("3".equals(checkStatus)) {
                showDialog(mContext, "审核状态", auditdesc, "取消", "重新登录", "1");
            } else {
                // This direct open sends checkStatus -1, unlike the edit path in showDialog, which
                // sends 1.
                Intent intent = new Intent(mContext, MerchantInfoActivity.class);
                intent.putExtra("HuiOrder", 1);
                intent.putExtra("checkStatus", -1);
                intent.putExtra("auditdesc", auditdesc);
                intent.putExtra("feedBack",true);
                mContext.startActivity(intent);
            }
        }
    }


    /**
     * changeable selects the confirm action: "0" opens the merchant form with the audit text, "1"
     * goes to login, and any other value such as "-1" only dismisses.
     */
    private void showDialog(final Context context, String title, final String content, String cancelButtonText,
                            String confirmButtonText, final String changeable) {
        MyDialog.Builder builder = new MyDialog.Builder(context);
        builder.setTitle(title)
                .setContent(content)
                .setCancelButton(cancelButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setConfirmButton(confirmButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if ("0".equals(changeable)) {
                    Intent intent = new Intent(mContext, MerchantInfoActivity.class);
                    intent.putExtra("HuiOrder", 1);
                    intent.putExtra("checkStatus", 1);
                    intent.putExtra("auditdesc", content);
                    intent.putExtra("feedBack",true);
                    context.startActivity(intent);
                } else if ("1".equals(changeable)) {
                    // The login screen is started before finishAllActivities closes the activities
                    // the application tracks.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    HRTApplication.getInstance().finishAllActivities();
                }

                dialogInterface.dismiss();
            }
        }
        );
        MyDialog dialog = builder.create();
        // Not cancelable, so back or an outside tap cannot close it; only its two buttons can.
        dialog.setCancelable(false);
        dialog.show();

    }

    private void startActivityByTag(int tag) {
        Intent intent = new Intent(mContext, HuiOrderAdvantage.class);
        intent.putExtra(MASTER, tag);
        startActivity(intent);
    }

    private void dealNoReadPoint(boolean isShow) {
        if (isShow) {
            message_point.setVisibility(View.VISIBLE);
        } else {
            message_point.setVisibility(View.GONE);
        }
    }
}
