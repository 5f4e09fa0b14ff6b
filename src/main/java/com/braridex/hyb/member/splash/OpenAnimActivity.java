/*
 * Shows the ad link from the linkUrl extra in an in-app WebView. On the close button or back, it
 * routes onward: if the isLogin extra is true and a merchantID is stored, it opens the screen
 * chosen by SplashActivity.autoLoginMain with isAutoLogin set; otherwise it opens LoginActivity.
 * Either way this activity finishes.
 */
package com.braridex.hyb.member.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

/**
 * 启动广告的详情页: 打开广告链接 (extra "linkUrl"); 关闭后接着启动页的去向:
 * 自动登录 (extra "isLogin") 且存有商户号时进主页, 否则进登录页
 */
public class OpenAnimActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_anim);
        WebView webView = (WebView) findViewById(R.id.wv_open_anim);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        String linkUrl = getIntent().getStringExtra("linkUrl");
        // A missing or empty link leaves the page blank; the close control still works.
        if (!TextUtils.isEmpty(linkUrl)) {
            webView.loadUrl(linkUrl);
        }
        findViewById(R.id.tv_open_anim_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button reuses back's routing, so both exits end up on the same next
                // screen.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        String merchantId = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
        Intent intent;
        // Both conditions are needed: a stored merchant id without the isLogin flag, or the flag
        // without an id, goes to login.
        if (getIntent().getBooleanExtra("isLogin", false) && !TextUtils.isEmpty(merchantId)) {
            intent = new Intent(this, SplashActivity.autoLoginMain(this));
            intent.putExtra("isAutoLogin", true);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
