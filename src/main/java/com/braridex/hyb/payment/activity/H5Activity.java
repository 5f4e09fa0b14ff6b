/*
 * Shows a single web page in a WebView, taking both the title bar text and the address from the
 * intent that start() builds.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;

/**
 * 网页 (如服务协议): 标题和地址由 start() 给出
 */
public class H5Activity extends BasicActivity {

    /**
     * Building the intent here keeps the extra keys "title" and "url" in step with what initView
     * reads back.
     */
    public static void start(Context from, String title, String url) {
        Intent intent = new Intent(from, H5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        from.startActivity(intent);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_h5;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_titlebar_back_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.wv_h5);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
