/*
 * Shows one of two help pages in a web view, chosen by the integer webFlag extra passed by the
 * caller; the add-card screen passes 2 for the agreement page. It uses no presenter and does its
 * setup in initData. A private WebViewClient shows the loading indicator when a page starts and
 * hides it one second after the page finishes. The back area steps back through web history before
 * closing the screen.
 */
package com.braridex.hyb.payment.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;

public class NoCardPayHelpWebActivtiy extends BasicActivity {


    @Bind(R.id.wb_webview)
    WebView mWebview;

    @Bind(R.id.tv_head)
    TextView tv_head;

    @Override
    protected int getContentView() {
        return R.layout.activity_no_card_pay_help_web;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        // Any flag other than 1 or 2, including the default 0 when the extra is absent, leaves the
        // title unchanged and loads an empty URL.
        int webFlag = getIntent().getIntExtra("webFlag", 0);
        Client client = new Client();
        mWebview.getSettings();
        mWebview.setWebViewClient(client);
        String url = "";
        if (webFlag == 1) {
            tv_head.setText("支持银行卡");
            url = "https://download.vendor.example/quickSupportBanks.html";
        } else if (webFlag == 2) {
            tv_head.setText("快捷支付开通协议");
            url = "https://download.vendor.example/quickPayRules.html";
        }

        mWebview.loadUrl(url);
    }

    @OnClick(R.id.ll_back)
    public void close() {
        // Back walks the web view's history first, so a page opened from a link returns to the
        // help page before the screen closes.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            finish();
        }
    }


    private class Client extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    hideLoading();
                }
            }, 1000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
