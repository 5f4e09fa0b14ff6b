/*
 * Shows a paged list of member balances for the merchant stored in shared preferences, fetched 20
 * rows at a time as JSON through Volley. Every load goes through getListByCondition, which runs on
 * start, on a search from the keyboard or the search button, on pull-down refresh, and when the
 * list stops at its end while more pages exist. Each response splices its page into the adapter's
 * list, and currentPage, footloading and isLoading carry paging state between calls. A footer
 * animates while pages remain and turns into a gray notice once none do; tapping a row opens that
 * card's balance details.
 */
package com.braridex.valuecard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.braridex.base.BaseActivity;
import com.braridex.member.adapter.MemberBalanceAdapter;
import com.braridex.member.lib.PullToRefreshBase;
import com.braridex.member.lib.PullToRefreshListView;
import com.braridex.member.model.MemberBalanceBean;
import com.braridex.member.utils.Constant;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberBalanceReport extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = MemberBalanceReport.class.getSimpleName();
	
	private LinearLayout ibBack;
	private ImageView ib_search;
	private EditText et_member_code;
	private PullToRefreshListView mpullListView;
	private ListView memberBalancelist;
	private TextView tv_query_nodata;
	/**
	 * True while the last row, including the footer, is visible; set on every scroll callback.
	 */
	private boolean isRefreshFoot = false;
	/**
	 * True while the server reports another page; together with isRefreshFoot it gates the
	 * next-page load.
	 */
	private boolean footloading = false;
	private boolean position = false;
	/**
	 * Blocks a second scroll-triggered load until the response or error handler clears it.
	 */
	private boolean isLoading = false;
	/**
	 * 查询会员的参数值
	 */
	private String code = "";
	/**
	 * Next page to request; reset to 0 for a new search or refresh and incremented after each
	 * successful response.
	 */
	private int currentPage = 0;
	private String filter;
	private LinearLayout loadingLayout;
	/**
	 * Lets only the first request of the activity show the progress dialog.
	 */
	private boolean flag = true;
	private MemberBalanceAdapter memberBalanceAdapter;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private Animation ani1;
	private Animation ani2;
	private Animation ani3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_balance_report);
		
		ibBack = findViewById(R.id.ib_back);
		ibBack.setOnClickListener(this);
		
		ib_search = findViewById(R.id.ib_search);
		ib_search.setOnClickListener(this);
		
		et_member_code = findViewById(R.id.et_member_code);
		mpullListView = findViewById(R.id.lv_member_balance_data);
		memberBalancelist = mpullListView.getRefreshableView();
		tv_query_nodata = findViewById(R.id.tv_query_nodata);
		// The footer is inflated once here and attached to the list when the adapter is first
		// created.
		loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading_more_progressbar_footer, null);
		initListener();
		// The first load asks for page 0 with an empty code.
		getListByCondition(code, currentPage, 20);
	}

	private void getMemberList(){
		// The typed text becomes the code reused by later refreshes and page loads, so paging
		// stays within the same search.
		code = et_member_code.getText().toString();
		if(TextUtils.isEmpty(code)){
			filter = "";
		}else{
			filter = code;
		}
		// Starting from page 0 makes the response clear the adapter before filling it.
		currentPage=0;
		getListByCondition(code, currentPage, 20);
	}

	private void initListener() {
		mpullListView.setPullToRefreshEnabled(true);
		mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down drops back to page 0 with the last searched code, so the list is
				// replaced.
				currentPage = 0;
				getListByCondition(code, currentPage, 20);
			}
		});

		memberBalancelist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when scrolling stops at the bottom, more pages exist and no page load
				// is pending; e.g. after pages 0 and 1 have loaded, currentPage is 2 and that page
				// is requested.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isRefreshFoot && footloading && !isLoading) {
					isLoading = true;
					getListByCondition(code,currentPage,20);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer row, so this turns true once the footer is on
				// screen.
				isRefreshFoot = (firstVisibleItem + visibleItemCount == totalItemCount) ? true: false;
			}
		});

		memberBalancelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MemberBalanceReport.this,BalanceDetailsActivity.class);
				// The click position indexes the adapter's list directly.
				intent.putExtra("cardNo",memberBalanceAdapter.memberBean.get(position).getCardNo());
				startActivity(intent);
			}
		});

		et_member_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					getMemberList();
				}
				// Runs the search once per editor action, ignoring the key-up of a hardware Enter.
				// Returning false leaves the default handling in place.
				return false;
			}
		});
	}

	/**
	 * Message 0 restarts the three footer animations; because it is posted when the third one
	 * ends, the set keeps looping while the footer is shown.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					iv1.startAnimation(ani1);
					iv2.startAnimation(ani2);
					iv3.startAnimation(ani3);
					break;

				default:
					break;
			}
		}

	};

	/**
	 * Each call reloads the three animations and registers a new end listener on the third, which
	 * posts message 0 after 50 ms to restart the set.
	 */
	public void initBottomLoading(){
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
		TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
		iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
		iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
		iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
		// 加载动画
		ani1 = AnimationUtils.loadAnimation(this, R.anim.log_move);
		ani2 = AnimationUtils.loadAnimation(this, R.anim.log_move1);
		ani3 = AnimationUtils.loadAnimation(this, R.anim.log_move2);
		iv1.startAnimation(ani1);
		iv2.startAnimation(ani2);
		iv3.startAnimation(ani3);
		ani3.setAnimationListener(new Animation.AnimationListener() {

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
		tv.setText(getResources().getString(R.string.loading));
	}

	/**
	 * Turns the footer into a static end-of-list notice by hiding the progress view and changing
	 * the text.
	 */
	public void changeBottomLoading(){
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
		TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
		tv.setText(R.string.all_data_loaded);
		tv.setTextColor(Color.GRAY);
	}

	private void getListByCondition(String code, final int page, final int size) {
		// flag turns false after the first call, so later loads rely on the pull-to-refresh or
		// footer indicator rather than the dialog.
		if(flag) {
			showProgressDialog("");
			flag = false;
		}
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.dlyj(response+"返回数据");
				try {
					hideProgressDialog();
					// getString throws JSONException when status or count is absent; the catch
					// swallows it and finally still resets the loading state.
					String status = response.getString("status");
					LogUtils.d("dev=status:"+status);
					response.getString("count");
					position = true;
					// Only status "1" updates the list; any other status leaves the rows and
					// paging as they were.
					if(status.equals("1")) {
						JSONObject jData = response;
						String strMembers = jData.getString("data");

						Gson gson = new Gson();
						ArrayList<MemberBalanceBean> listMember = gson.fromJson(strMembers, new TypeToken<ArrayList<MemberBalanceBean>>() {}.getType());
						// Advances the field by one per successful response, whichever page was
						// returned.
						currentPage = currentPage+1;
						mpullListView.setVisibility(View.VISIBLE);
						tv_query_nodata.setVisibility(View.GONE);
						createAdapter();
						// A first page clears the adapter's rows, so a refresh or new search
						// replaces the list rather than appending to it.
						if(page == 0) {
							memberBalanceAdapter.memberBean.clear();
							if(mpullListView.isRefreshing()) {
								mpullListView.onRefreshComplete();
							}
							mpullListView.onRefreshComplete();
						}
						// getBoolean throws if hasNextPage is missing, which skips the rest of the
						// update through the catch.
						boolean hasNextPage = jData.getBoolean("hasNextPage");
						if(hasNextPage) {
							footloading = true;
							initBottomLoading();
						}else {
							footloading = false;
							changeBottomLoading();
						}

						// Rows from page*size onward are dropped and the new page inserted there,
						// so reloading a page replaces it and everything after it; e.g. page 2
						// with size 20 trims a 55-row list to 40 rows, then appends the new rows
						// from index 40.
						int itemPosition = page * size;
						int nFrom = itemPosition;
						int nNum = listMember.size();
						while (memberBalanceAdapter.memberBean.size() > nFrom) {
							memberBalanceAdapter.memberBean.remove(nFrom);
						}

						for ( int i = 0 ; i < nNum ; i++ ) {
							memberBalanceAdapter.memberBean.add(nFrom+i, listMember.get(i));
						}

						memberBalanceAdapter.notifyDataSetChanged();
						// An empty first page hides the list and shows the no-data text;
						// createAdapter makes the list visible again on the next successful
						// response.
						if (page == 0 && listMember.isEmpty()) {
							mpullListView.setVisibility(View.GONE);
							memberBalancelist.setVisibility(View.GONE);
							tv_query_nodata.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs after success, a non-"1" status and parse errors alike, so isLoading is
					// always cleared once a response arrives.
					hideProgressDialog();
					isLoading = false;
					if(mpullListView.isRefreshing()) {
						mpullListView.onRefreshComplete();
					}
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure keeps the existing rows and currentPage, so the same page is
				// requested again on the next stop at the bottom.
				Toast.makeText(MemberBalanceReport.this, getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
				hideProgressDialog();
				isLoading = false;
				if(mpullListView.isRefreshing()) {
					mpullListView.onRefreshComplete();
				}
			}
		};

		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("code", code);
			jsonRequest.put("page", page);
			jsonRequest.put("rowsPerPage", size);
			// merId is read from the merchantID key in shared preferences.
			jsonRequest.put("merId",SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
			LogUtils.dlyj(jsonRequest + "上传参数");
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, jsonRequest, Constant.MEMBER_BALANCE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the adapter and attaches the footer only once; afterwards it just re-shows the list
	 * in case an earlier empty result hid it.
	 */
	private void createAdapter() {
		if(memberBalanceAdapter == null) {
			memberBalanceAdapter = new MemberBalanceAdapter(this);
			addBottomLoading();
			memberBalancelist.setAdapter(memberBalanceAdapter);
		}
		mpullListView.setVisibility(View.VISIBLE);
		memberBalancelist.setVisibility(View.VISIBLE);
	}

	/**
	 * 添加底部加载更多
	 */
	private void addBottomLoading() {
		// Adds the footer only when none is attached and marks that more rows may follow; the
		// response then sets footloading from hasNextPage.
		if (!footloading && memberBalancelist.getFooterViewsCount() == 0) {
			memberBalancelist.addFooterView(loadingLayout,null,false);
			footloading = true;
		}
		initBottomLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.ib_search:
				//过滤数据
				InputMethodManager imm = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before searching so the results are not covered.
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				getMemberList();
				break;
			default:
				break;
		}
	}
}
