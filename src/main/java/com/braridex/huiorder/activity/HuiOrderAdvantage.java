/*
 * Shows one of three informational web pages, chosen by the integer extra "master", with a
 * matching title; any other value loads nothing. A progress bar follows the page load, and a join
 * button appears only when the web view stops scrolling. The button opens MerchantInfoActivity
 * with HuiOrder set to 1. The activity registers itself with the application in initView and
 * removes itself in onDestroy.
 */
package com.braridex.huiorder.activity;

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

import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.huiorder.view.MyWebView;
import com.braridex.member.activity.MerchantInfoActivity;

/**
 * 惠买单优势
 */
public class HuiOrderAdvantage extends BaseActivity implements View.OnClickListener {
	private HuiOrderAdvantage mContext;
	private MyWebView webView;
	private ProgressBar progressBar;
	/**
	 * Default for a missing "master" extra; it matches no case, so the title and page stay empty.
	 */
	private static final int ERROR = 0x1111;
	private static final String MASTER = "master";
	private static final int KNOW_HUI_ORDER = 0x1001;/* 了解惠买单 */
	private static final int STORY_HUI_ORDER = 0x1002;/* 成功案例 */
	private static final int ADV_HUI_ORDER = 0x1003;/* 惠买单优势 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.hui_order_advantage);
		mContext = this;
		HRTApplication.getInstance().addActivity(mContext);
		TextView head_title = (TextView) findViewById(R.id.hui_head_text);

		ImageView head_back = (ImageView) findViewById(R.id.hui_head_back);

		webView = (MyWebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		head_back.setOnClickListener(mContext);

		int marker = getIntent().getIntExtra(MASTER, ERROR);
		switch (marker) {
		case KNOW_HUI_ORDER:
			head_title.setText("了解惠买单");
			initWebView("http://www.company.example/moblie/hybUnd.html");
			break;
		case STORY_HUI_ORDER:
			head_title.setText("成功案例");
			initWebView("http://www.company.example/moblie/sucCase.html");
			break;
		case ADV_HUI_ORDER:
			head_title.setText("惠买单优势");
			initWebView("http://www.company.example/moblie/hybInfo.html");
			break;
		default:
			break;
		}

		final Button button = (Button) mContext.findViewById(R.id.join_hui_order_adv);
		button.setOnClickListener(mContext);
		// The join button hides while the page scrolls and shows again when scrolling ends.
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

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// At 100 the bar hides; any earlier value shows it again if hidden and updates it.
				if (newProgress == 100) {

					progressBar.setVisibility(View.GONE);

				} else {

					if (progressBar.getVisibility() == View.GONE)

						progressBar.setVisibility(View.VISIBLE);

					progressBar.setProgress(newProgress);

				}
				super.onProgressChanged(view, newProgress);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hui_head_back:
			finish();
			// Plays the slide-right exit animation.
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.join_hui_order_adv:
			Intent intent = new Intent(mContext, MerchantInfoActivity.class);
			intent.putExtra("HuiOrder", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts loading the page, then sets a client that reloads each followed link in this same
	 * view; returning true stops the system from handling the link itself.
	 */
	private void initWebView(String url) {
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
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
		HRTApplication.getInstance().removeActivity(mContext);
	}

}
