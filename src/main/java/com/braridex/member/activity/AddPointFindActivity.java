/*
 * Searches members page by page and lists them; tapping a row opens AddPointsActivity with that
 * member's memID. Requests post code, page, page size and merchant ID as JSON through
 * VolleySingleton. A search starts from page 0 in four places: onCreate with an empty code,
 * pull-to-refresh, the keyboard action and the search icon. Stopping the scroll at the bottom
 * requests the next page. The shared flags position, footloading and isRefreshFoot gate that
 * scroll load, and requestCount lets only the newest request's response or error act. A response
 * for page 0 replaces the list, later pages append, and the footer switches between an animated
 * loading state and an end message depending on hasNextPage.
 */
package com.braridex.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.hyb.member.activity.FindActivity;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.adapter.IntegraAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.model.ZeroBean;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPointFindActivity extends BaseActivity implements  
		View.OnClickListener{
	private static final String TAG =  FindActivity.class.getSimpleName();  
	private EditText et_member_code;
	private ImageView ib_search;
	private LinearLayout ib_back;
	private String merchantID;
	// 获取当前页  
	private int currentPage = 0;  
	private PullToRefreshListView mpullListView;
	ArrayList<ZeroBean> listZero;
	private ListView lvMember;  
	private TextView tv_query_nodata;  
	private LinearLayout loadingLayout;
	/**
	 * True while the last row is in view; onScroll keeps it current.
	 */
	private boolean isRefreshFoot = false;    
	private IntegraAdapter mIntegraAdapter;
    /**
     * True while the server reports another page. addBottomLoading also sets it when the footer is
     * first attached.
     */
    private boolean footloading = false;
	private ImageView iv1, iv2, iv3;  
	private Animation ani1, ani2, ani3;
	/**
	 * Starts false, so no scroll load happens before the first response. It is cleared when a
	 * next-page load starts and set by a response whose status was read, or by an error.
	 */
	private boolean position = false;
	private String code;
	private InputMethodManager manager;
	private String filter;
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		 super.onCreate(savedInstanceState);    
		 setContentView(R.layout.activity_search);  
		ib_back = (LinearLayout) findViewById(R.id.ib_back);  
		ib_back.setOnClickListener(this);  
		et_member_code = (EditText) findViewById(R.id.et_member_code);  
		ib_search = (ImageView) findViewById(R.id.ib_search);  
		ib_search.setOnClickListener(this);  

		mpullListView = (PullToRefreshListView) findViewById(R.id.lv_data);  
		tv_query_nodata = (TextView) findViewById(R.id.tv_query_nodata);  
		loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(  
				R.layout.loading_more_progressbar_footer, null);  
		mpullListView = (PullToRefreshListView) findViewById(R.id.lv_data);  
		// The adapter, footer and scroll and click listeners all go on this inner ListView, not on
		// the pull wrapper.
		lvMember = mpullListView.getRefreshableView();  
		initListener();  
	   // The first load uses an empty code, page 0 and 20 rows per page.
	   getListByCondition("", currentPage, 20);
	} 
	private void initListener() {  
		mpullListView.setPullToRefreshEnabled(true);  
		// 设置下拉刷新的监听事件.  
		mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {  
			@Override  
			public void onRefresh() {  
				//清空当前页  
				currentPage = 0;
				// The trimmed text is kept in code, so later next-page loads continue this search.
				code = et_member_code.getText().toString().trim();
				if(CommonMethod.isEmpty(code)){
					getListByCondition("", currentPage, 20);
				}else {
					getListByCondition(code, currentPage, 20);
				}
			}  
		});  
		lvMember.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads only when all three are true: scrolling has stopped at the
				// bottom, the server reported more pages, and the previous response has arrived.
				// Clearing position here allows only one request until its response or error sets it again.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isRefreshFoot && footloading && position) {
					position=false;
					// currentPage holds the page number the server returned last. Example: after a
					// response with page 0, this asks for page 1 with the same code.
					getListByCondition(code, currentPage + 1, 20);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

				// Example: firstVisibleItem 14 and visibleItemCount 6 with totalItemCount 20 gives
				// 20 == 20, so the bottom is in view.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}

			}
		});

		lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Intent memberIntent = new Intent();
				memberIntent.setClass(AddPointFindActivity.this, AddPointsActivity.class);
				// The clicked position indexes the adapter's listBean directly to pick the memID
				// extra.
				String memID=mIntegraAdapter.listBean.get(position).getMemID();
				memberIntent.putExtra("memID", memID);
				startActivity(memberIntent);

			}
		});
		et_member_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						0);
				// An IME action button passes a null event, and a hardware Enter sends both down
				// and up. Acting on null or ACTION_DOWN searches once per press.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					getMemberList();
				}
				// Returning false leaves the editor's default action handling in place.
				return false;
			}
		});
	}
	private void getMemberList() {  

		code = et_member_code.getText().toString();  
		if (TextUtils.isEmpty(code)) {  
			filter = "";  
		} else {  
			filter = code;  
		}  
		currentPage = 0;
		// A new search always restarts at page 0, so its response clears the old list.
		getListByCondition(code, currentPage, 20);
	}
	/**
	 * flag is cleared on the first call, so only the first request shows the progress dialog.
	 * Later loads show progress through the refresh header or the footer.
	 */
	private boolean flag = true;  
	private int requestCount = 0;
	private void getListByCondition(final String asQbcode,final int page,int asPagesize) {  
		// Each request captures its own number. Responses and errors compare it with requestCount
		// so that only the latest request acts.
		final int requestNo = ++requestCount;
		if (flag) {
			showProgressDialog("");
			flag = false;
		}
		VolleySingleton.getInstance(this).getRequestQueue();  

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {  
			@Override  
			public void onResponse(JSONObject response) {  
				// Example: a search sends request 1, then a pull-to-refresh sends request 2. If
				// response 1 arrives late, 1 != 2 and it is dropped, so old results cannot
				// overwrite the newer list.
				if (requestNo != requestCount) return;
				LogUtils.d("response getListByCondition:" + response); 
				try {  
					hideProgressDialog(); 
					String status = response.getString("status");
					position = true;
					if(status.equals("1")){
						Gson gson = new Gson();    

						ArrayList<ZeroBean> listMember = gson.fromJson(response.getString("memberList"),    
								new TypeToken<ArrayList<ZeroBean>>(){}.getType());    	
						// The page number comes from the server, not from the requested page, and
						// the next scroll load builds on it.
						currentPage = response.getInt("page");
						createAdapter();  

						// On page 0 the old rows are cleared before addAll below, so a refresh or
						// new search replaces the list instead of appending.
						if (currentPage == 0) {  

							mIntegraAdapter.listBean.clear();
							if(mpullListView.isRefreshing())    
								mpullListView.onRefreshComplete();
							mpullListView.onRefreshComplete();  
						}  
						// hasNextPage sets footloading, which the scroll listener requires before
						// loading more. The footer then shows either the loading animation or the
						// end text.
						boolean hasNext = response.getBoolean("hasNextPage");
						if (hasNext == true) {  
							footloading = true;   
							initBottomLoading();
							LogUtils.d("hasNext:" + hasNext);
						} else {
							footloading = false;		    	
							changeBottomLoading();
						}  

						mIntegraAdapter.listBean.addAll(listMember);  
						mIntegraAdapter.notifyDataSetChanged();  
					}else if(status.equals("3")){
						// Status 3 hides the list and shows the no-data text. createAdapter makes
						// the list visible again on a later status-1 response.
						mpullListView.setVisibility(View.GONE);  
						lvMember.setVisibility(View.GONE);  
						tv_query_nodata.setVisibility(View.VISIBLE);  
						Toast toast = Toast.makeText(AddPointFindActivity.this,
								R.string.not_data_search, Toast.LENGTH_SHORT);  
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
						toast.show();  
					}
				} catch (NumberFormatException e) {  
					e.printStackTrace();  
				} catch (JsonSyntaxException e) {  
					e.printStackTrace();  
				} catch (JSONException e) {  
					e.printStackTrace();  
				} finally {
					if (mpullListView.isRefreshing())
						mpullListView.onRefreshComplete();
				}  
			}  
		};  
		Response.ErrorListener errorListener  = new Response.ErrorListener() {  
			@Override  
			public void onErrorResponse(VolleyError error) {  
				// 获取数据出错  
				hideProgressDialog(); 
				System.out.println("error");
				if (requestNo != requestCount) return;
				// Re-enables scroll loading, so the user can retry by scrolling to the bottom
				// again.
				position = true;
				if (mpullListView.isRefreshing())
					mpullListView.onRefreshComplete();
				Toast.makeText(AddPointFindActivity.this, "网络连接不佳", Toast.LENGTH_LONG).show();
			}  
		};  
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("code", asQbcode);
			jsonRequest.put("page", page);
			jsonRequest.put("rowsPerPage", asPagesize);
			merchantID = SharedPreferencesUtil.getInstance(AddPointFindActivity.this).getKey("merchantID");
			// The merchant ID is re-read from preferences on each request. When
			// CommonMethod.isEmpty reports it empty, an empty string is sent.
			if (CommonMethod.isEmpty(merchantID)) {
				jsonRequest.put("merchantID", "");
			} else {
				jsonRequest.put("merchantID", merchantID);
			}
			VolleySingleton.getInstance(this).addJsonObjectRequest(
					listener, errorListener, jsonRequest,
					"https://api.example/CubeCoreConsole/merchant/membermanage/querymember.do");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}  
	/** 
	 * 在第一次加载网络数据后创建adapter 填充数据 
	 */  
	private void createAdapter() {  
		// Only the first status-1 response builds the adapter. The footer is attached before
		// setAdapter, which older ListView versions require for footer views.
		if (mIntegraAdapter == null) {
			mIntegraAdapter = new IntegraAdapter(this);
			addBottomLoading();  
			lvMember.setAdapter(mIntegraAdapter);  
		}  
		// Restores visibility after a status-3 response hid the list.
		mpullListView.setVisibility(View.VISIBLE);  
		lvMember.setVisibility(View.VISIBLE);  
		tv_query_nodata.setVisibility(View.GONE);
	}  
	/** 
	 * 底部数据 
	 */  
	private void addBottomLoading() {  
		// The footer-count check keeps the footer from being attached twice.
		if (!footloading && lvMember.getFooterViewsCount() == 0) {  
			lvMember.addFooterView(loadingLayout, null, false);  
			footloading = true;  
		}  
		initBottomLoading();  
	}  

	private void initBottomLoading() {  
		// The footer views are looked up again and the three animations are reloaded on each call,
		// so each call attaches its listener to new animation objects.
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);  

		TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);  
		iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);  
		iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);  
		iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);  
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
				// When the third animation ends, the handler restarts all three after 50 ms, so
				// the dots loop while the footer shows loading.
				handler.sendEmptyMessageDelayed(0, 50);   
			}  
		});  
		tv.setText("努力加载中...");  
	}  

	private void changeBottomLoading() {  
		// Hides the progress row and replaces the loading text with the end message in gray once
		// the server reports no next page.
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);  
		TextView tv = (TextView)loadingLayout.findViewById(R.id.emptyText);  
		tv.setText("以上是全部数据");  
		tv.setTextColor(Color.GRAY);  
	}  



	/**
	 * Message 0 is the only case handled; it restarts the three footer animations loaded in
	 * initBottomLoading.
	 */
	private Handler handler = new Handler() {  
		@Override
		public void handleMessage(android.os.Message msg) {  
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
	public void onClick(View v) {  
		switch (v.getId()) {  
			case R.id.ib_back:  
				this.finish();  
				break; 
			//    点击搜索按钮查询会员List
			case R.id.ib_search:

				// The keyboard is hidden before the search, and getMemberList restarts from page 0
				// with the typed code.
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						0);
				getMemberList();
				break; 
			default:  
				break;  
		}  
	}  
 }
