/*
 * Shows a merchant's staff as a paged list that the server fills 20 rows at a time. Each load
 * posts a JSON header and body with the page, search text and merchant id. Page 0 replaces the
 * list and later pages are appended. Pull-to-refresh, search, resume and return from the detail
 * screen each restart at page 0, while scrolling to the bottom asks for the next page. The fields
 * currentPage, footloading and search are shared by all these paths: footloading arms the
 * next-page load, the server's hasData flag sets it, and a failed next-page request rolls
 * currentPage back so it can be retried. Tapping a row either returns the staff member to the
 * caller or opens a detail screen, chosen by the "flag" extra.
 */
package com.braridex.member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.adapter.DisplayGoodsAdapter;
import com.braridex.member.lib.PullToRefreshBase;
import com.braridex.member.lib.PullToRefreshListView;
import com.braridex.member.model.DisplayGoods;
import com.braridex.member.utils.Constant;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffManagementActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout btn_back;
	private ImageButton ib_search;
	private TextView tv_nodata, all_staff_num;
	private EditText et_member_code;
	private LinearLayout loadingLayout;
	private PullToRefreshListView mpullListView;
	/**
	 * True while the last row is on screen; set on every scroll callback.
	 */
	private boolean isRefreshFoot=false;
	/**
	 * Gate for the next-page load: cleared as a request starts, set again when the server reports
	 * more data or a next-page request fails.
	 */
	private boolean footloading=false;
	private boolean position=false;
	/**
	 * Zero-based page sent to the server; 0 means the response replaces the list instead of
	 * extending it.
	 */
	private int currentPage=0;
	/**
	 * Last search text, reused by refresh, paging and resume so they stay on the same filtered
	 * list.
	 */
	private String search="";
	private ListView listvDisplayGoods;
	
	private DisplayGoodsAdapter mAdapter;
	private String filter;
	/**
	 * Rows parsed from the most recent successful response only, before they are added to the
	 * adapter.
	 */
	ArrayList<DisplayGoods> staffDisplay;
	private TextView emptyText;
	
	private ImageView iv1,iv2,iv3;
	private Animation ani1,ani2,ani3;

	/**
	 * Lets only the first request show the progress dialog; later loads rely on the refresh header
	 * or footer.
	 */
	private boolean isflag = true;
	private ImageView add_staff_management;
	private final int ADD_REQUEST_CODE = 1;// 往店员管理里面新增一名店员的跳转
	/**
	 * Picks the tap behaviour: "0" returns a staff member to the caller, a missing extra opens the
	 * detail screen.
	 */
	private String flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_staff_management);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		add_staff_management = (ImageView) findViewById(R.id.add_staff_management);
		add_staff_management.setOnClickListener(this);
		all_staff_num=(TextView) findViewById(R.id.all_staff_num);
		
		tv_nodata = (TextView) findViewById(R.id.tv_display_record_nodata);
		// Inflated once here; it is attached to the list as a footer on the first successful
		// response.
		loadingLayout = (LinearLayout) LayoutInflater
				.from(StaffManagementActivity.this).inflate(
						R.layout.loading_more_progressbar_footer, null);

		Intent fIntent = getIntent();
		flag = fIntent.getStringExtra("flag");

		mpullListView = (PullToRefreshListView) findViewById(R.id.iv_staff_management_listview);
		listvDisplayGoods = mpullListView.getRefreshableView();
		listvDisplayGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picker mode: the tapped row's empId and name go back as the result and this
				// screen closes.
				if (flag != null && flag.equals("0")) {
					Intent intent = new Intent(StaffManagementActivity.this,
							ConsumeActivity.class);
					intent.putExtra("empId",
							mAdapter.displayGoods.get(position).getEmpId());
					intent.putExtra("name",
							mAdapter.displayGoods.get(position).getName());
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else if(flag == null){
					Intent solveStaffInforIntent = new Intent(
							StaffManagementActivity.this,
							StaffManagementDetailActivitity.class);// 员工详情
					solveStaffInforIntent.putExtra("empId",
							mAdapter.displayGoods.get(position).getEmpId());
					solveStaffInforIntent.putExtra("name",
							mAdapter.displayGoods.get(position).getName());
					solveStaffInforIntent.putExtra("position",
							mAdapter.displayGoods.get(position).getPosition());
					solveStaffInforIntent.putExtra("prePhone",
							mAdapter.displayGoods.get(position).getPhone());
			
					solveStaffInforIntent.putExtra("type", "1");
					startActivityForResult(solveStaffInforIntent, 0);
				}
			}
		});
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		ib_search.setOnClickListener(this);
		et_member_code = (EditText) findViewById(R.id.et_member_code);
		initListener();
	}

	private void initListener() {
		// 对ptr进行配置
		mpullListView.setPullToRefreshEnabled(true);
		mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-down always restarts from page 0 with the current search text.
				currentPage = 0;
				getListByCondition(search, currentPage, 20);
			}
		});
		listvDisplayGoods.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A next page is requested only when scrolling stops at the bottom while the gate
				// is open. Clearing footloading first stops a second idle event from asking for
				// the same page before the response arrives.
				if (scrollState == SCROLL_STATE_IDLE && isRefreshFoot && footloading) {
						footloading = false;
						currentPage = currentPage + 1;
						getListByCondition(search, currentPage, 20);
					}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, first visible 12 plus 8 visible equals a total of 20, so the bottom
				// is reached.
				isRefreshFoot = firstVisibleItem + visibleItemCount == totalItemCount;
			}
			
		});

		et_member_code
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Editor action hides the keyboard and runs the search from page 0;
						// returning true consumes the action.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						getMemberList();
						return true;
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			currentPage = 0;
			getListByCondition(search, currentPage, 20);
			break;
		case ADD_REQUEST_CODE:
			// Adding a staff member only re-registers the listeners here; the list itself reloads
			// in onResume, which runs after this callback.
			initListener();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the footer spinner and starts three animations; when the third one ends, a delayed
	 * handler message restarts all three, so they keep looping.
	 */
	private void initBottomLoading() {
		loadingLayout.findViewById(R.id.ll_footer).setVisibility(View.VISIBLE);
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
		TextView tv = ((TextView) loadingLayout.findViewById(R.id.emptyText));
		iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
		iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
		iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
		ani1 = AnimationUtils.loadAnimation(StaffManagementActivity.this, R.anim.log_move);
		ani2 = AnimationUtils.loadAnimation(StaffManagementActivity.this, R.anim.log_move1);
		ani3 = AnimationUtils.loadAnimation(StaffManagementActivity.this, R.anim.log_move2);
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
				// 动画结束
				handler.sendEmptyMessageDelayed(0, 50);
			}
		});
		tv.setText(R.string.loading);
	}

	/**
	 * Adapter and footer are created once, on the first successful response; later calls only
	 * switch between the list and the no-data text.
	 */
	private void createAdapter() {
		if (mAdapter == null) {
			mAdapter = new DisplayGoodsAdapter(StaffManagementActivity.this);
			addBottomLoading();
			listvDisplayGoods.setAdapter(mAdapter);
		}

		// The list is hidden only when the first page is empty or no rows have been shown yet.
		if (staffDisplay.size() == 0 && (currentPage == 0 || mAdapter.displayGoods.size() == 0)) {
			mpullListView.setVisibility(View.GONE);
			listvDisplayGoods.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
		} else {
			mpullListView.setVisibility(View.VISIBLE);
			listvDisplayGoods.setVisibility(View.VISIBLE);
			tv_nodata.setVisibility(View.GONE);
		}
	}

	private void addBottomLoading() {
		// The footer is added only if the list has none; adding it also opens the next-page gate.
		// The animations start either way.
		if (!footloading) {
			if (listvDisplayGoods.getFooterViewsCount() == 0) {
				listvDisplayGoods.addFooterView(loadingLayout, null, false);
				footloading = true;
			}
		}
		initBottomLoading();
	}

	private void hideBottomLoading() {
		loadingLayout.findViewById(R.id.ll_footer).setVisibility(View.GONE);
	}

	/**
	 * Ends any running pull-to-refresh. For a next-page request that is still the current one, it
	 * steps the page back and reopens the gate, so the next scroll to the bottom retries it.
	 * Example: page 3 fails while currentPage is 3, currentPage becomes 2, and the next load asks
	 * for 3 again. Page 0 failures change no paging state.
	 */
	private void onListRequestFailed(int page) {
		if (mpullListView.isRefreshing()) {
			mpullListView.onRefreshComplete();
		}
		if (page > 0 && currentPage == page) {
			currentPage = page - 1;
			footloading = true;
		}
	}
	
	/**
	 * End-of-data footer: it stays visible, the spinner is hidden and a gray "all loaded" text is
	 * shown.
	 */
	private void changeBottomLoading() {
		loadingLayout.findViewById(R.id.ll_footer).setVisibility(View.VISIBLE);
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(
				View.GONE);
		TextView tv = ((TextView) loadingLayout.findViewById(R.id.emptyText));
		tv.setText(R.string.all_data_loaded);
		tv.setTextColor(Color.GRAY);
	}
	
	/**
	 * Sends the request and returns at once; the listener and error listener handle the outcome on
	 * the response.
	 */
	private void getListByCondition(String search,int page,int size) {
		if (isflag) {
			showProgressDialog(null);
			isflag = false;
		}
		// Keeps the page of this request, so the failure path can tell whether currentPage has
		// moved on since.
		final int requestPage = page;
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				LogUtils.d("response" + jsonObject);
				hideProgressDialog();
				// The footer is hidden first, then shown again below with either the spinner or
				// the end text, depending on hasData.
				hideBottomLoading();
				try {
					// A missing field throws JSONException, which the catch below turns into the
					// failure path.
					String status = jsonObject.getString("status");
					jsonObject.getString("message");
					position = true;
					// Only status "0" counts as success; any other status is handled like a
					// network failure.
					if (status.equals("0")) {
						Gson gson = new Gson();

						staffDisplay = gson.fromJson(
								jsonObject.getString("body"),
								new TypeToken<ArrayList<DisplayGoods>>() {
								}.getType());
						createAdapter();
						// On page 0 the old rows are cleared before the new ones are appended
						// below.
						if(currentPage == 0){
							mAdapter.displayGoods.clear();
							if(mpullListView.isRefreshing()){
								mpullListView.onRefreshComplete();
							}
							mpullListView.onRefreshComplete();
						}
						// hasData decides paging: true reopens the gate with the spinner, false
						// closes it and shows the end text.
						boolean hasNext = jsonObject.getBoolean("hasData");
						String count = jsonObject.getString("count");
						all_staff_num.setText(count);
						all_staff_num.setTextColor(Color.rgb(255, 102, 51));
						if(hasNext){
							initBottomLoading();
							footloading=true;
						}else {
							footloading=false;
							changeBottomLoading();
						}
						// New rows are appended after the clear, so page 0 leaves exactly the rows
						// from this response.
						mAdapter.displayGoods.addAll(staffDisplay);
						mAdapter.notifyDataSetChanged();
						Log.d("hbj", "staffDisplay--"+staffDisplay.size()+"");

					} else {
						onListRequestFailed(requestPage);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onListRequestFailed(requestPage);
				}

			}
		};

		// On a network error the dialog is dismissed, the refresh ends and a next-page request
		// is rolled back.
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				hideProgressDialog();
				onListRequestFailed(requestPage);
			}
		};

		String url = "https://www.console.example/CubeCoreConsole/employee/query.do";

		JSONObject jsonObject = null;

		try {

			// The request body is {header:{channel, agent_id, version_no}, body:{page,
			// rowsPerPage, search, merId}}.
			JSONObject headerJson = new JSONObject();
            headerJson.put("channel", "android");
            headerJson.put("agent_id", Constant.AGENT_ID);
            headerJson.put("version_no", HRTApplication.versionName);

            JSONObject body = new JSONObject();
            body.put("page", page);
            body.put("rowsPerPage", size);
            body.put("search", search);
            // The merchant id comes from shared preferences under the key "merchantID".
            body.put("merId", SharedPreferencesUtil.getInstance(
					getApplicationContext()).getKey("merchantID"));

			jsonObject = new JSONObject();
			jsonObject.put("header", headerJson);
			jsonObject.put("body", body);
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
					errorListener, jsonObject, url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ib_search: // 搜索
			getMemberList();
			break;
		case R.id.add_staff_management:
			// Adding staff opens the same detail screen with no extras, under ADD_REQUEST_CODE.
			Intent addStaffManagementIntent = new Intent(this,StaffManagementDetailActivitity.class);  // 新增员工
			startActivityForResult(addStaffManagementIntent,ADD_REQUEST_CODE);
			break;

		default:
			break;
		}
	}

	// 获取店员列表
	private void getMemberList() {
		// An empty search box sends an empty search string, and the list restarts from page 0.
		search=et_member_code.getText().toString();
		if (TextUtils.isEmpty(search)) {
			filter = "";
		} else {
			filter = search;
		}

		currentPage = 0;
		getListByCondition(search,currentPage,20);
	}

	/**
	 * 动态隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch-down, hides the keyboard when an EditText has focus and the touch lands outside
		// it, then dispatches normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			// Compares the touch with the EditText's window bounds. Example: a box at left 40, top
			// 200, size 300x60; a touch at (100,230) is inside, so the keyboard stays, while
			// (100,300) is outside, so it hides. Touches exactly on an edge count as outside.
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Message 0 comes from the third animation's end listener 50 ms later and restarts all three
	 * animations.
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
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including the first start after onCreate, reloads page 0 with the current
		// search; this is also the screen's initial load.
		currentPage =0 ;
		getListByCondition(search, currentPage, 20);
	}



}
