/*
 * Shows a sample authorization page in a WebView with JavaScript turned on and zoom enabled. Links
 * open in the same WebView, not in an outside browser. The base class's loading indicator is shown
 * when a page starts and hidden when it finishes. The back layout steps back through the web
 * history and finishes the screen once no earlier page remains.
 */
package com.braridex.hyb.payment.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.model.JavaScriptInterface;
import com.braridex.hyb.payment.utils.Constants;

public class EmpowermentActivity extends BaseActivity {
    @Bind(R.id.tv_head)
    TextView tv_head;
    @Bind(R.id.webview)
    WebView webView;
    @Bind(R.id.ll_back)
    LinearLayout ll_back;
    WebSettings mWebSettings;

    @Override
    public void initView() {
        tv_head.setText("授权书样例");
        ll_back.setVisibility(View.VISIBLE);
        // This looks up the same id that ButterKnife already bound, so the field keeps pointing at
        // the same view.
        webView = (WebView) findViewById(R.id.webview);
        // 以下是对webview的一些设置
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);// 支持javascript脚本
        mWebSettings.setLightTouchEnabled(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(true);
        webView.setHapticFeedbackEnabled(false);
        // 加载url内容
        webView.loadUrl(Constants.empowerment_sample_URL);
        initWebView();
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.empowerment_activity;
    }

    @Override
    protected void loadData() {

    }

    public void initWebView() {
        // With LOAD_NO_CACHE, each load fetches the page again from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webView.getSettings().setJavaScriptEnabled(true);// 设置支持JS
        // 设置js回调接口
        JavaScriptInterface myJavaScriptCallBacks = new JavaScriptInterface(new JavaScriptInterface.OnJsCallBack() {
            @Override
            public void onCallNative(String message) {
            }
        });

        // Page scripts reach the callback object under the global name "nativeInterFaceHandler".
        webView.addJavascriptInterface(myJavaScriptCallBacks, "nativeInterFaceHandler");
        webView.setWebViewClient(new WebViewClient() {// 可以继续在网页上跳转，而不是调系统的浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 返回true
                webView.loadUrl(url);
                // The URL is loaded into this WebView and true is returned, so navigation stays
                // inside the app.
                return true;
            }

            @Override
            // 网页开始加载
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the indicator, and the matching onPageFinished hides it; a
                // redirect can start several pages before one finishes.
                showLoading();
            }

            @Override
            // 网页加载完成
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        });
    }
    @OnClick(R.id.ll_back)
    public void close(){
        // Back goes to the previous web page while one exists, so the screen closes only from the
        // first page.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }
}
