/*
 * Shows a web page whose address and title arrive as intent extras, and can also collect a
 * signature that is returned to the caller as an image file path. initView reads the extras and
 * sets up the WebView, so loadData only finds a url after initView has run. Client shows loading
 * when a page starts, hides it one second after the page finishes, and shows a retry view on an
 * error, whose handler loads again. sign checks that the pad is complete, saves a screenshot as
 * PNG through saveBitmap, and finishes with result code 2 and a "signPath" extra.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.Utils;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.SignDrawingImageView;
import com.braridex.hyb.payment.view.TitleBar;
import com.braridex.hyb.payment.view.UplodUtil;

import java.io.File;
import java.io.FileOutputStream;

public class HelpActivity extends BaseActivity {

    /**
     * Result code passed to setResult together with the "signPath" extra.
     */
    private static final int SIGN_SUCCESS = 2;
    private static final int RC_WRITE_SIGN_PERM = 123;
    private static final int RC_SETTINGS_SCREEN = 125;
    @Bind(R.id.help_webView)
    protected WebView help_webView;


    @Bind(R.id.titlebar)
    protected TitleBar titlebar;

    @Bind(R.id.regist_sign)
    protected SignDrawingImageView regist_sign;

    /**
     * Package-private, so the binder in this package can assign it.
     */
    @Bind(R.id.ll_signName_layout)
    LinearLayout mSignNameLayout;

    private String url;
    private String title;

    @Override
    protected int getContentView() {
        return R.layout.activity_help;
    }

    @Override
    protected void loadData() {

        // A missing or empty url shows a toast and leaves the screen instead of loading.
        if (!TextUtils.isEmpty(url)) {
            help_webView.loadUrl(url);
        } else {
            HRTToast.showToast("未找到连接", this);
            onClickBack();
        }

    }

    @Override
    public void initView() {

        Client client = new Client();
        WebSettings webSettings = help_webView.getSettings();
        String appCacheDir = this.getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        help_webView.setWebViewClient(client);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // Defaults to false, so the signature area is hidden unless the caller sets "isSign" to
        // true.
        boolean isSign = getIntent().getBooleanExtra("isSign", false);

        if (!isSign) {
            mSignNameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

        // The title bar text is changed only when a title extra is present.
        if (!TextUtils.isEmpty(title))
            titlebar.setTv_titlebar_back_titleText(title);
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
            //主线程等待
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 1000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows the retry view, whose click runs retry below to load the page again.
            showRetry();
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }

    @OnClick(R.id.rl_retry)
    protected void retry() {

        // Reloads first, then hides the retry view; with an empty url this leaves the screen
        // instead.
        loadData();
        hideRetry();
    }

    @OnClick(R.id.regist_reSign)
    public void reSign() {

        // Clears the pad so the user can draw the signature again.
        regist_sign.clearSign();

    }


    @OnClick(R.id.sign_upload)
    public void sign() {
        //验证签名是否完成
        if (!regist_sign.isSignComplete()) {
            HRTToast.showToast("请签名", this);
        } else {

            // signPath is null when capture or writing failed; saveBitmap has told the user, and
            // the screen stays open to sign again.
            String signPath = saveBitmap(HelpActivity.this);
            if (signPath == null) {
                return;
            }
            Intent i = new Intent();
            i.putExtra("signPath", signPath);
            setResult(SIGN_SUCCESS, i);
            finish();
        }

    }

    /**
     * 保存图片
     *
     * @param context
     * @return 返回文件名路径
     */
    protected String saveBitmap(Context context) {


        String filePath = null;
        try {
            UplodUtil.initSdcard(context);
            // initSdcard runs before picAllFileFolder is read, and the file name is built from
            // UplodUtil.GetCurrentTime with a .png suffix.
            File signPic = new File(UplodUtil.picAllFileFolder + "/" + UplodUtil.GetCurrentTime() + ".png");
            LogUtil.d("signPic" + signPic);

            // The image saved is whatever takeScreenShot returns for this activity, not a bitmap
            // read from the pad.
            Bitmap bitmap = Utils.takeScreenShot(HelpActivity.this);

            if (null == bitmap) {
                HRTToast.showToast("图片截取失败, 请重新签名", this);
            } else {

                FileOutputStream os = new FileOutputStream(signPic);
                try {
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                } finally {
                    // Closing in finally releases the file even when compress throws.
                    os.close();
                }

                // The path is set only once writing has finished, so a failed capture returns
                // null.
                filePath = signPic.getAbsolutePath();
            }
        } catch (Exception e) {
            // Any exception, including a failure to open or write the file, leaves filePath null
            // for sign to check.
            HRTToast.showToast("图片截取失败", this);
            e.printStackTrace();
        }
        return filePath;
    }

}
