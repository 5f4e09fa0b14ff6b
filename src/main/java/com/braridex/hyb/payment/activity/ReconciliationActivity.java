/*
 * Shows a settlement page in a WebView built from the stored mid and merchantID, and in parallel
 * fetches the merchant's branch list into a BranchAdapter. Links followed inside the page load in
 * the same WebView. branchFlag records that navigation state, so the back key either finishes the
 * activity or steps back through web history. After each page finishes, injected JavaScript reads
 * the text of the element with id version and hands it to a bridge that only logs it.
 */
package com.braridex.hyb.payment.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.data.utils.LogUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.adapter.BranchAdapter;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.model.JavaScriptInterface;
import com.braridex.hyb.payment.utils.Constants;
import com.braridex.hyb.payment.utils.HybUtils;
import com.braridex.hyb.payment.view.BranchBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReconciliationActivity extends BaseActivity  {
    private WebView webView;
    WebSettings mWebSettings;
    private ProgressBar progressBar;
    /**
     * msg keeps the message field of the last branch response, while jhMid and merchantID are
     * loaded in initView and build the page URL.
     */
    String jhMid,merchantID,msg;
    private PopupWindow window;
    /**
     * branchFlag is 0 on start, 1 after a branch is chosen from the list, and 2 after a link
     * inside the page is followed; onKeyDown reads it.
     */
    int flag=0,branchFlag;
    String mid;

    private BranchAdapter mBranchAdapter;
    private List<BranchBean.Data> transFlowInfoBranch;

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        HybUtils.changeStatusBar(ReconciliationActivity.this, true);
        mBranchAdapter = new BranchAdapter(this);
        // The two keys are read through different contexts, the activity and the application, and
        // both values feed the URL built below.
        jhMid = SharedPreferencesUtil.getInstance(this).getKey("mid");
        merchantID = SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("merchantID");

        LogUtil.d(merchantID+"===merchantID");
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebSettings=webView.getSettings();   //WebSettings是一个辅助类，它封装了WebView的大部分方法。
        mWebSettings.setJavaScriptEnabled(true);   //支持JavaScript。
        mWebSettings.setLightTouchEnabled(true);  //启用轻触模式。
        mWebSettings.setBuiltInZoomControls(true);   //支持内置缩放控件。
        mWebSettings.setSupportZoom(true);   //支持缩放。
        webView.setHapticFeedbackEnabled(false);  //关闭触感反馈。
        branchFlag =0;
        // initWebView must run before loadUrl so the client, no-cache mode and JavaScript bridge
        // are already in place for the first page.
        initWebView();
        // The base constant is followed directly by the mid, so it must end in the query parameter
        // that takes it; with mid M1 and merchantID 42 the URL ends in M1&merId=42.
        String url = Constants.Settlement_URL1 +jhMid+"&merId="+merchantID;
        webView.loadUrl(url);


    }

    @Override
    public void initData() {
        branchData();
    }

    @Override
    protected void loadData() {

    }

    private void branchData() {

        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(response+"返回数据");
                try {
                    msg = response.getString("message");
                    String status = response.getString("status");

                    // Only status 0 updates the list, and any other status just stores the
                    // message. A missing key throws JSONException, which is caught and printed,
                    // leaving the adapter as it was.
                    if("0".equals(status)){
                        JSONObject body = response.getJSONObject("body");
                        JSONArray data = body.getJSONArray("data");
                        Gson gson = new Gson();
                        // Gson maps the data array into BranchBean.Data objects through a
                        // TypeToken, because the generic list type is otherwise lost at runtime.
                        transFlowInfoBranch= gson.fromJson(data.toString(),new TypeToken<ArrayList<BranchBean.Data>>(){}.getType());

                        LogUtil.d(transFlowInfoBranch.size()+"数量");
                        if (transFlowInfoBranch.size() != 0 || transFlowInfoBranch != null) {
                            mBranchAdapter.clearData();
                        }

                        // Together with clearData above, each successful response replaces the
                        // adapter's list rather than appending to it, after a reset through
                        // right(0).
                        mBranchAdapter.right(0);
                        mBranchAdapter.addData(transFlowInfoBranch);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Shows the request error itself, since msg is null if no response has arrived yet.
                ToastUtil.show(error.toString());
            }
        };

        // The request body takes the form {"body":{"merId":merchantID}} and is sent through the
        // shared Volley singleton with the two listeners above.
        JSONObject jsonRequest = null;

        try {
            JSONObject object = new JSONObject();
            jsonRequest = new JSONObject();
            object.put("merId", merchantID);
            jsonRequest.put("body", object);
            LogUtils.d(jsonRequest.toString() + "----jsonRequest");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest,  "https://agent.payment-service.example/HYBAdminConsole/limafuReport/getBranch.do");

    }

    private void initPopWindow() {
        View popupView = getLayoutInflater().inflate(R.layout.branch_popuw, null);
        ListView lsvMore = (ListView) popupView.findViewById(R.id.list);
        lsvMore.setAdapter(mBranchAdapter);

        window = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置背景颜色
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        //设置可以获取焦点
        flag = 2;
        window.setFocusable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.d("触摸事件");
                flag = 1;
                window.dismiss();
            }
        });

        lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                merchantID = mBranchAdapter.dataList.get(position).getMerId();
                mid = mBranchAdapter.dataList.get(position).getMid();
                mBranchAdapter.right(position);
                mBranchAdapter.notifyDataSetChanged();
                flag = 1;
                window.dismiss();
                branchFlag = 1;
                String url = Constants.Settlement_URL1 +mid+"&merId="+merchantID;
                webView.loadUrl(url);

            }
        });
    }

    public void initWebView() {
        //这里为WebView设置不使用缓存。
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is exposed to page scripts as nativeInterFaceHandler, the same name the
        // javascript: URL in onPageFinished calls, and its callback only logs the value it
        // receives.
        JavaScriptInterface myJavaScriptCallBacks = new JavaScriptInterface(new JavaScriptInterface.OnJsCallBack() {
            @Override
            public void onCallNative(String value) {
                // 获取从web页面传递到Android端的数据
                LogUtil.d(value);
            }
        });
        webView.addJavascriptInterface(myJavaScriptCallBacks, "nativeInterFaceHandler");
        //这里使用WebViewClient打开网页并且点击网页上的链接可以继续打开
        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps each link inside this WebView, and
            // setting branchFlag to 2 makes the back key walk the web history.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                branchFlag =2;
                webView.loadUrl(url);
                return true;
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page load; if the page has no element with id version, the
                // script fails inside the page and nothing reaches the bridge.
                webView.loadUrl("javascript:nativeInterFaceHandler.callNative(document.getElementById('version').innerText);");
                hideLoading();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity when branchFlag is 0 or 1. At 2 it goes back one web page and
        // consumes the key, or finishes once no history is left.
        if((keyCode==KeyEvent.KEYCODE_BACK)){
            if(branchFlag == 0)
            {
                finish();
            } else if(branchFlag==1){
                finish();
            }else{
                if(webView.canGoBack()){
                    webView.goBack();
                    return true;
                }else{
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
