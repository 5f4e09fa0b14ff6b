/*
 * Shows one of three web pages picked by the int extra "master", with a header title, a load
 * progress bar and a join button that hides while the page scrolls. Tapping join sends the stored
 * merchant id to the feedback service. The first data entry's checkStatus and auditdesc then
 * decide between a non-cancelable dialog and opening the merchant info screen. The activity adds
 * itself to the application's activity list when initView runs and removes itself in onDestroy.
 */
package com.braridex.hyb.huiorder.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.common.util.jpush.MyDialog;
import com.braridex.hyb.huiorder.view.MyWebView;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.activity.MerchantInfoActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuiOrderAdvantage extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in initView. Used as the click listener, as the context for toasts and intents,
     * and as the handle passed to the application's activity list.
     */
    private HuiOrderAdvantage mContext;
    private MyWebView webView;
    private ProgressBar progressBar;
    /**
     * Accepted values of the MASTER extra. A caller puts one of these to choose the page and
     * title.
     */
    private static final int KNOW_HUI_ORDER=0x1001;
    private static final int STORY_HUI_ORDER=0x1002;
    private static final int ADV_HUI_ORDER=0x1003;
    private static final int ERROR=0x1111;
    private static final String MASTER="master";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.hui_order_advantage);
        mContext=this;
        HRTApplication.getInstance().addActivity(mContext);
        TextView head_title= (TextView) findViewById(R.id.hui_head_text);
        ImageView head_back= (ImageView) findViewById(R.id.hui_head_back);
        webView = (MyWebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        head_back.setOnClickListener(mContext);
        // The default ERROR matches no case below. Any unknown marker leaves the
        // title unset and loads no page.
        int marker = getIntent().getIntExtra(MASTER, ERROR);
        switch (marker) {
            case KNOW_HUI_ORDER:
                head_title.setText("了解惠买单");
                initWebView("http://www.vendor.example/moblie/hybUnd.html");
                break;
            case STORY_HUI_ORDER:
                head_title.setText("成功案例");
                initWebView("http://www.vendor.example/moblie/sucCase.html");
                break;
            case ADV_HUI_ORDER:
                head_title.setText("惠买单优势");
                initWebView("http://www.vendor.example/moblie/hybInfo.html");
                break;
        }
        // Declared final so the anonymous scroll listener can capture it and toggle its
        // visibility.
        final Button button = (Button) mContext.findViewById(R.id.join_hui_order_adv);

        button.setOnClickListener(mContext);
        // The join button is hidden while the page moves and shown again only when scrolling ends.
        webView.setOnScrollListener(new MyWebView.ScrollListener() {
            @Override
            public void onScrollEnd() {
                button.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrolling() {
                button.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100 re-shows the bar if it was hidden. For example, a
                // followed link reporting 30 after an earlier load finished makes the bar visible
                // again at 30.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //立即加入惠买单
            case R.id.join_hui_order_adv:
                getFeedBackStatus();
                break;
            case R.id.hui_head_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
        }
    }
    /**
     * 获取运营反馈的商户信息
     **/
    private void getFeedBackStatus() {
        // The dialog is hidden in both callbacks, so every server answer, success or error, clears
        // it.
        showProgressDialog("");
        Response.Listener<JSONObject> successedCallBack = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                String status = response.optString("status");
                // Only status "0" with a non-empty data array leads to further action. Status "0"
                // with a missing or empty array only hides the dialog, and any other status shows
                // a toast.
                if("0".equals(status)) {
                    JSONArray array=response.optJSONArray("data");
                    if(array!=null&&array.length()>0){
                        // Only the first array element is read. optString gives an empty string
                        // for a missing key, and clickResult then treats that as the
                        // unknown-status case.
                        clickResult(array.optJSONObject(0).optString("checkStatus"),
                                array.optJSONObject(0).optString("auditdesc"));
                    }
                }else {
                    ToastUtil.shortShow(mContext, "抱歉，请稍后再试");
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.shortShow(mContext, "抱歉，请稍后再试");
            }
        };

        // The request nests the merchant id inside a body object, giving {"body":{"merId":...}}.
        JSONObject request = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            body.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey(
                    "merchantID"));
            request.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialog();
        }
        BrariDexVolleyApi.getFeedBackStatus(mContext,request, successedCallBack, errorListener);
    }

    /**
     * 根据运营反馈的审核状态进行处理
     */
    private void clickResult(String status,String auditdesc) {
        // Status "0" or "2" maps to flag "-1", and its confirm button only closes the dialog.
        // Status "1" maps to flag "0" (edit merchant info) and "3" to flag "1" (log in again). Any
        // other value, including an empty string, skips the dialog and opens the merchant info
        // screen with checkStatus -1.
        if(status!=null) {
            if ("0".equals(status) || "2".equals(status)) {
                showDialog(mContext, "审核状态", auditdesc, "取消", "确定","-1");
            } else if ("1".equals(status)) {
                showDialog(mContext, "审核状态", auditdesc, "取消", "去修改","0");
            } else if ("3".equals(status)) {
                showDialog(mContext, "审核状态", auditdesc, "取消", "重新登录","1");
            } else {
                Intent intent = new Intent(mContext, MerchantInfoActivity.class);
                intent.putExtra("HuiOrder", 1);
                intent.putExtra("checkStatus", -1);
                intent.putExtra("auditdesc", auditdesc);
                intent.putExtra("feedBack", true);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 显示自定义弹出框
     */
    private void showDialog(final Context context, String title, final String content, String cancel, String confirm,final String flag) {

        final MyDialog.Builder builder = new MyDialog.Builder(context);
        builder.setTitle(title);
        builder.setContent(content);
        builder.setCancelButton(cancel, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setConfirmButton(confirm, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Flag "-1" matches neither branch, so confirm only dismisses.
                if("0".equals(flag)){
                    // The edit path sends checkStatus 1 and the audit text shown in the dialog,
                    // unlike the direct path in clickResult, which sends -1.
                    Intent intent = new Intent(mContext, MerchantInfoActivity.class);
                    intent.putExtra("HuiOrder", 1);
                    intent.putExtra("checkStatus", 1);
                    intent.putExtra("auditdesc", content);
                    intent.putExtra("feedBack", true);
                    context.startActivity(intent);

                }else if("1".equals(flag)){
                    // The login screen is started first, then finishAllActivities closes the
                    // registered activities, so login is left as the visible screen.
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                    HRTApplication.getInstance().finishAllActivities();
                }
                dialog.dismiss();
            }
        });

        MyDialog dialog = builder.create();
        // With cancelable false, the back key and outside taps cannot close the dialog. Only its
        // two buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * After the first page loads, the client keeps followed links inside this WebView. It loads
     * each link itself and returns true so no external browser is opened.
     */
    private void initWebView(String url){
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in initView, so the application's list does not keep this
        // finished activity.
        HRTApplication.getInstance().removeActivity(mContext);
    }
}
