/*
 * Picks one of four constant addresses and its title from the "webViewUrl" extra, then loads it in
 * a JavaScript-enabled WebView.
 */
package com.braridex.hyb.payment.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.utils.Constants;
import com.braridex.hyb.payment.view.TitleBar;

/**
 * 活动与帮助网页: extra webViewUrl 为 "1" 红包雨, "2" 绿色计划, "3" 使用帮助, "4" 语音播报帮助
 */
public class LMFRedRainActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_lmf_red_rain;
    }

    @Override
    public void initView() {
        String type = getIntent().getStringExtra("webViewUrl");
        String url;
        String title;
        // Anything other than "2", "3" or "4" falls to the red-rain page; a missing extra gives
        // null, which matches none of the equals checks.
        if ("2".equals(type)) {
            url = Constants.green_plan_URL;
            title = "绿色计划";
        } else if ("3".equals(type)) {
            url = Constants.use_help_URL;
            title = "使用帮助";
        } else if ("4".equals(type)) {
            url = Constants.voice_help_URL;
            title = "语音播报帮助";
        } else {
            url = Constants.red_rain_URL;
            title = "红包雨";
        }
        ((TitleBar) findViewById(R.id.titlebar_red_rain)).setTitle(title);
        WebView webView = (WebView) findViewById(R.id.webView_red_rain);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    /**
     * Nothing to fetch here; all content comes from the loaded page.
     */
    @Override
    protected void loadData() {
    }
}
