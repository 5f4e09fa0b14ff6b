/*
 * Builds its layout directly in onCreate, loads one constant help address into a WebView and wires
 * a back button that just finishes the screen.
 */
package com.braridex.hyb.payment.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braridex.data.utils.Constants;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;

/**
 * 钱包帮助页: 显示 Constants.HELP_HTML_URL
 */
public class HelpWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_web_view);
        WebView webView = (WebView) findViewById(R.id.wv_help);
        // Without a WebViewClient, tapped links would go to an outside browser; this one keeps
        // them in the view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constants.HELP_HTML_URL);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
