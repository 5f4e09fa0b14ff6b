/*
 * Shows a paged list of coupons for the merchant ID kept in shared preferences, fetched from a
 * JSON service 20 rows at a time and optionally filtered by a typed coupon code. onCreate wires
 * the views and makes the first request; pull-down refresh, the keyboard action and the search
 * button reset currentPage to 0 and request again, while scrolling to the end while idle asks for
 * the next page. The success listener replaces the list on page 0 and appends on later pages, and
 * switches the list footer between an animated loading row and an all-loaded message. currentPage,
 * isfinishloading and footloading are shared between the scroll listener and the two response
 * listeners to decide when another page may be requested.
 */
package com.braridex.member.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.member.adapter.PayCouponAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.member.model.CouponTemplate;
import com.braridex.member.model.PayCoupon;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONObject;

public class PayCouponActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * True only while the last row, which may be the footer, is on screen; set in onScroll.
	 */
	private boolean isRefreshFoot = false;
	private ListView lvMember;
	private PayCouponAdapter couponAdapter;
	/**
	 * True while the server reports more pages, and also set when the footer is first attached.
	 */
	private boolean footloading = false;
	private PullToRefreshListView pullRefreshListView;
	/**
	 * Zero-based page index sent with each request; a successful response overwrites it with the
	 * server's page field.
	 */
	private int currentPage = 0;
	private boolean hasNextPage = false;
	/**
	 * Starts false, so a scroll-triggered load cannot fire before the first response arrives; the
	 * scroll listener clears it before each request and both response listeners set it again.
	 */
	protected boolean isfinishloading = false;
	private ArrayList<PayCoupon> couponList;
	private CouponTemplate couponTemplate;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private TextView emptyText;
	private LinearLayout loadingLayout;
	private Animation ani;
	private Animation ani1;
	private Animation ani2;
	private LinearLayout ib_back;
	private EditText et_coupon_code;
	private ImageButton ib_search;
	private TextView tv_nodata;
	private String merchantID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_pay_coupon);
		ib_back = (LinearLayout) findViewById(R.id.ib_back);
		et_coupon_code = (EditText) findViewById(R.id.et_coupon_name);
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		ib_back.setOnClickListener(this);
		ib_search.setOnClickListener(this);
        merchantID = SharedPreferencesUtil.getInstance(PayCouponActivity.this).getKey("merchantID");

		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_data);
		tv_nodata = (TextView) findViewById(R.id.tv_coupon_nodata);
		lvMember = pullRefreshListView.getRefreshableView();
		// Inflated once here; it becomes the list footer only when the adapter is first created.
		loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading_more_progressbar_footer, null);
		initListener();
		getMemNoPayCoupon();
	}

	private void initListener() {
		pullRefreshListView.setPullToRefreshEnabled(true);
		pullRefreshListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				currentPage = 0;
				getMemNoPayCoupon();
			}
		});
		et_coupon_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 收起键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// 处理事件
				currentPage = 0;
				getMemNoPayCoupon();
				return true;
			}

		});
		lvMember.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A next page is requested only when scrolling stops with the last row visible and
				// the previous response said more pages exist.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot && footloading) {
					if (isfinishloading) {
						isfinishloading = false;
						currentPage++;
						// 执行业务请求
						getMemNoPayCoupon();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, first visible 10, 10 visible and 20 in total gives 20 == 20, so the
				// end is reached; the total includes the footer row.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {// 如果是最后一个屏幕显示条目
					isRefreshFoot = true;// 可以开始刷新操作
				} else {
					isRefreshFoot = false;
				}
			}
		});
		lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	/**
	 * Makes the blocking progress dialog appear only on the first load; later loads rely on the
	 * pull indicator or the footer.
	 */
	private boolean flag = true;

	protected void getMemNoPayCoupon() {
		if (flag) {
			showProgressDialog("");
			flag = false;
		}
		VolleySingleton.getInstance(PayCouponActivity.this).getRequestQueue();
		// 成功监听
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					hideProgressDialog();
					String status = response.getString("status");
					// Status 1 parses the page of rows; status 2 swaps the list for the no-data
					// text; any other status changes nothing but the paging gate below.
					if (status.equals("1")) {
						Gson gson = new Gson();
						couponList = (ArrayList<PayCoupon>) gson.fromJson(response.getString("data"), new TypeToken<ArrayList<PayCoupon>>() {
						}.getType());
						// The page echoed by the server, not the one requested, decides whether
						// the list is cleared.
						currentPage = response.getInt("page");
						createAdapter();
						// Page 0 empties the accumulated rows before appending, so a refresh or a
						// new search replaces the list instead of extending it.
						if (currentPage == 0) {
							couponAdapter.list.clear();
							if (pullRefreshListView.isRefreshing()) {
								pullRefreshListView.onRefreshComplete();
							}
							pullRefreshListView.onRefreshComplete();
						}
						hasNextPage = response.getBoolean("hasNextPage");
						// The footer keeps animating while more pages exist and otherwise shows
						// the all-loaded text.
						if (hasNextPage) {
							footloading = true;
							initBottomLoading();
						} else {
							footloading = false;
							changeBottomLoading();
						}
						couponAdapter.list.addAll(couponList);
						couponAdapter.notifyDataSetChanged();
					} else if (status.equals("2")) {
						tv_nodata.setVisibility(View.VISIBLE);
						pullRefreshListView.setVisibility(View.GONE);
						lvMember.setVisibility(View.GONE);
					}
					// This is set only when a response is handled without an exception (or by the
					// error listener), so a bad response leaves paging blocked until another
					// request succeeds.
					isfinishloading = true;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// 错误监听
		Response.ErrorListener errorlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 操作失败
				hideProgressDialog();
				pullRefreshListView.onRefreshComplete();
				// Undoes the increment made by the scroll listener so the next scroll asks for the
				// same page again; for example, page 3 fails and returns to 2, while page 0 stays
				// 0.
				if (currentPage > 0) {
					currentPage--;
				}
				isfinishloading = true;
			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("page", currentPage);
			jsonRequest.put("rowsPerPage", 20);
			jsonRequest.put("merchantID", merchantID);
			// The trimmed code filters the query; a blank field is sent as an empty string.
			if (et_coupon_code.getText().toString().trim() != null && !"".equals(et_coupon_code.getText().toString().trim())) {
				jsonRequest.put("couponCode", et_coupon_code.getText().toString().trim());
			} else {
				jsonRequest.put("couponCode", "");
			}
			VolleySingleton.getInstance(PayCouponActivity.this).addJsonObjectRequest(listener, errorlistener, jsonRequest,
					"https://www.merchant-service.example/CubeCoreConsole/merchant/merMemConsumer/queryWaitConsCoupon.do");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On first use this builds the adapter with the shared handler and attaches the footer before
	 * calling setAdapter, as older ListView versions accept footers only before an adapter is set.
	 */
	private void createAdapter() {
		if (couponAdapter == null) {
			couponAdapter = new PayCouponAdapter(this, handler);
			addBottomLoading();
			lvMember.setAdapter(couponAdapter);
		}
		// Every successful page re-shows the list and hides the no-data text, undoing what a
		// status 2 response did.
		pullRefreshListView.setVisibility(View.VISIBLE);
		lvMember.setVisibility(View.VISIBLE);
		tv_nodata.setVisibility(View.GONE);
	}

	/**
	 * Message 0 redraws the list and restarts the three footer animations; initBottomLoading posts
	 * it 50 ms after the third animation ends, so the dots keep looping.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			couponAdapter.notifyDataSetChanged();
			switch (msg.what) {
			case 0:
				iv1.startAnimation(ani);
				iv2.startAnimation(ani1);
				iv3.startAnimation(ani2);
				break;
			}
		}
	};

	/**
	 * 添加底部加载提示布局
	 */
	private void addBottomLoading() {
		// The footer count check keeps the loading row from being added twice.
		isRefreshFoot = false;
		if (lvMember.getFooterViewsCount() == 0) {
			lvMember.addFooterView(loadingLayout);
			footloading = true;
		}
		initBottomLoading();
	}

	/**
	 * Reloads all three animations on each call and hooks the end of the third one to the handler
	 * to repeat the cycle.
	 */
	protected void initBottomLoading() {
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
		TextView tv = ((TextView) loadingLayout.findViewById(R.id.emptyText));
		iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
		iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
		iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
		ani = AnimationUtils.loadAnimation(this, R.anim.log_move);
		ani1 = AnimationUtils.loadAnimation(this, R.anim.log_move1);
		ani2 = AnimationUtils.loadAnimation(this, R.anim.log_move2);
		iv1.startAnimation(ani);
		iv2.startAnimation(ani1);
		iv3.startAnimation(ani2);
		ani2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessageDelayed(0, 50);
			}
		});
		tv.setText(R.string.loading);
	}

	/**
	 * 修改加载提示
	 */
	private void changeBottomLoading() {
		// Hides the progress dots and replaces the text, marking that no further pages will load.
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
		TextView tv = ((TextView) loadingLayout.findViewById(R.id.emptyText));
		tv.setText(R.string.all_data_loaded);
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; search hides the keyboard and restarts from page 0 with the
		// current filter.
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_search:
			// 收起键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			currentPage = 0;
			getMemNoPayCoupon();
			break;
		default:
			break;
		}
	}

	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 优惠券使用
	 */
	private void payCoupon() {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.show();
		VolleySingleton.getInstance(PayCouponActivity.this).getRequestQueue();
		// 成功监听
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					progressDialog.dismiss();
					LogUtils.d("zwl", response.toString());
					if (response.getString("status").equals("1")) {
						Toast.makeText(PayCouponActivity.this, "支付成功,可进行消费！", Toast.LENGTH_LONG).show();
						handler.sendEmptyMessage(0);
					} else {
						Toast.makeText(PayCouponActivity.this, "其他异常！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// 错误监听
		Response.ErrorListener errorlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 操作失败
				progressDialog.dismiss();
			}
		};
		JSONObject jsonRequest = new JSONObject();
		VolleySingleton.getInstance(PayCouponActivity.this).addJsonObjectRequest(listener, errorlistener, jsonRequest,
				"https://www.merchant-service.example/CubeCoreConsole/merchant/merMemConsumer/singleConsumerCoupon.do");
	}
}
