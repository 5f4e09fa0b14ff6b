/*
 * Displays a help page in a WebView, taking the address and a title from the launching Intent's
 * "url" and "title" extras. initView sets up the WebView cache and installs a client whose
 * callbacks drive the loading and retry indicators. Loading shows when a page starts and hides one
 * second after it finishes, and a load error shows the retry state, which retry() clears before
 * reloading. If no URL is given, the screen shows a toast and goes back at once.
 */
package com.braridex.hyb.payment.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.ToastUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;

public class HelpSolutionDetailActivity extends BasicActivity {

    @Bind(R.id.help_webView)
    protected WebView help_webView;
    @Bind(R.id.tv_titlebar_back_title)
    TextView tv_titlebar_back_title;

    private String url;
    private String title;

    /**
     * Ties the page lifecycle to the loading indicator. It is installed in initView before the
     * first loadUrl, so the first page start is seen.
     */
    private class Client extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A new Handler on the calling thread's looper keeps the indicator up for another 1000
            // ms after the page reports finished.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 1000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // A failed load shows the retry overlay; tapping rl_retry hides it and loads the page again.
            showRetry();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_help_solution_detail;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initView() {
        Client client = new Client();
        WebSettings webSettings = help_webView.getSettings();
        String cacheDirPath = getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        // LOAD_DEFAULT uses cached resources while they are valid and the network otherwise; the
        // cache path points into the app's cache directory.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        help_webView.setWebViewClient(client);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        // A missing extra and an empty one are treated the same way: the activity shows a toast
        // and calls onClickBack() instead of loading.
        if (!TextUtils.isEmpty(url)) {
            help_webView.loadUrl(url);
        } else {
            ToastUtil.showToast("未找到连接", this);
            onClickBack();
        }
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.rl_retry)
    protected void retry() {
        hideRetry();
        // reload() fetches the WebView's current page again, so the onPageStarted and
        // onPageFinished cycle, or onReceivedError, runs once more.
        help_webView.reload();
    }
}
