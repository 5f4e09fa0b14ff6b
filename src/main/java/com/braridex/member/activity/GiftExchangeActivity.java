/*
 * Searches a paged member list by code and shows it in a pull-to-refresh list, opening a
 * consumption detail screen when a row is tapped. Every query goes through getListByCondition,
 * which posts the code, page, page size and stored merchant ID. Its callback either clears and
 * refills the adapter (page 0) or appends to it, then updates the footer. The flags position,
 * footloading and isRefreshFoot together gate the scroll listener. As a result a next-page request
 * starts only after the previous response or error, when more pages exist and the list end is
 * visible. Touches outside the focused text field hide the soft keyboard.
 */
package com.braridex.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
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
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.adapter.IntegraAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.model.ZeroBean;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 赠送兑换积分
* */
public class GiftExchangeActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = GiftExchangeActivity.class
			.getSimpleName();

	private LinearLayout ib_back;
	private EditText et_member_code;
	private ImageView ib_search;
	private TextView tv_query_nodata;
	private LinearLayout loadingLayout;

	private PullToRefreshListView mpullListView;
	private ListView lvMember;
	/**
	 * Recomputed on every scroll callback; true while the last item of the list is on screen.
	 */
	private boolean isRefreshFoot = false;
	/**
	 * Mirrors the server's hasNextPage on each successful page; addBottomLoading also sets it true
	 * when it adds the footer, just before the callback overwrites it.
	 */
	private boolean footloading = false;
	/**
	 * Set true by every response or error and cleared when a scroll-triggered request starts, so
	 * scrolling starts at most one load-more at a time.
	 */
	private boolean position=false;

	private IntegraAdapter mIntegraAdapter;

	/**
	 * Taken from the server's page field on success rather than from the requested page, so
	 * load-more asks for that value plus one.
	 */
	private int currentPage = 0;
	private String filter;
	/**
	 * Last searched text, reused by onResume and load-more so they keep the same filter; empty on
	 * first start, which queries with an empty code.
	 */
	private String code="";

	private String merchantID;

	private ImageView iv1,iv2,iv3;
	private Animation ani1,ani2,ani3 ;
	 /**
	  * Becomes "valuecard" or "vcactive" from the "from" extra, and stays empty for any other
	  * value or a missing extra.
	  */
	 private String flag="";
	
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
		tv_query_nodata=(TextView) findViewById(R.id.tv_query_nodata);
		loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.loading_more_progressbar_footer, null);
		mpullListView = (PullToRefreshListView) findViewById(R.id.lv_data);
		lvMember = mpullListView.getRefreshableView();
		
		Intent intent = getIntent();
		if (intent!=null&&intent.getStringExtra("from") != null) {
			
			if (intent.getStringExtra("from").equals("valuecard")) {
				flag="valuecard";
			}else if (intent.getStringExtra("from").equals("vcactive")) {
				flag="vcactive";
			}
		}
		initListener();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground restarts from page 0 with the last code, so the adapter is
		// cleared and refilled.
		currentPage = 0;
		 getListByCondition(code, currentPage, 20);
	}

	// 初始化监听事件
	private void initListener() {
		// 设置拉动刷新支持
		mpullListView.setPullToRefreshEnabled(true);

		// 设置拉动监听器
		mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-down reads the field text untrimmed, unlike the search button and keyboard
				// paths, which trim it.
				currentPage = 0;
				code=et_member_code.getText().toString();
				getListByCondition(code, currentPage, 20);
			}
		});

		et_member_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Reacts to the keyboard's search or done action or a hardware Enter key-down;
				// returning true consumes every editor action, matched or not.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && KeyEvent.KEYCODE_ENTER == event
						.getKeyCode() && KeyEvent.ACTION_DOWN == event
						.getAction())) {
					code = et_member_code.getText().toString()
							.trim();
					if (null != code) {
						// 隐藏软键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(),
								0);
						getMemberList();
					}
				}
				return true;
			}
		});

		lvMember.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling stops, the end is visible, the server reported
				// another page, and no earlier load-more is still waiting for a reply.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isRefreshFoot && footloading && position) {
					position = false;
					
					getListByCondition(code, currentPage + 1, 20);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Example: first visible 14 plus 6 visible equals 20 total, so the end is reached;
				// 13 plus 6 gives false.
				isRefreshFoot = firstVisibleItem + visibleItemCount == totalItemCount;

			}
		});

		lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent memberIntent = new Intent(GiftExchangeActivity.this,
						ConsumeDetailActivity.class);
				// Passes the tapped row's member and merchant IDs, read from the adapter's list at
				// the clicked position, to ConsumeDetailActivity.
				memberIntent.putExtra("memId", mIntegraAdapter.listBean.get(position).getMemID());
				memberIntent.putExtra("merId",mIntegraAdapter.listBean.get(position).getMerID());
				startActivity(memberIntent);
				memberIntent.putExtra("memberId",
						mIntegraAdapter.listBean.get(position).getMemID());

			}
		});
	}

	private void getMemberList() {

		// Always requests page 0 with the trimmed text; filter mirrors code, but the request
		// itself is built from code.
		code = et_member_code.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			filter = "";
		} else {
			filter = code;
		}
		getListByCondition(code, 0, 20);
	}

	/**
	 * Lets only the first request of this activity show the progress dialog; later searches,
	 * refreshes and load-more requests run without it.
	 */
	private boolean isflag = true;

	/**
	 * 条件查询会员列表
	 *
	 * @param filter
	 * @param page
	 * @param pageSize
	 */
	private void getListByCondition(String filter, int page,
									int pageSize) {

		if(isflag){
			this.showProgressDialog("");
			isflag = false;
		}

		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				hideProgressDialog();
				CommonMethod.log(TAG, "response getListByCondition:"+response);

				try {
					String status = response.getString("status");
					// Set before the status check, so load-more is enabled again for any status,
					// and even when parsing fails below.
					position=true;
					if (status.equals("1")) {
						Gson gson = new Gson();
						// 加载从json转换为实体list
						ArrayList<ZeroBean> listMember = gson
								.fromJson(response.getString("memberList"),
										new TypeToken<ArrayList<ZeroBean>>() {
										}.getType());
						// The page number in the reply decides the reset: page 0 clears the list
						// before new rows are appended, later pages extend it.
						currentPage = response.getInt("page");
						createAdapter();
						// 第一页的时候，清空adapter中的数据
						if (currentPage == 0) {
							mIntegraAdapter.listBean.clear();
							
							if (mpullListView.isRefreshing()) {
								mpullListView.onRefreshComplete();
							}
							mpullListView.onRefreshComplete();
						}
						boolean hasNextPage = response
								.getBoolean("hasNextPage");
						// With more pages the footer shows the pull-up prompt or the loading
						// animation; otherwise it shows the all-loaded text.
						if (hasNextPage) {

							footloading = true;
							initBottomLoading();

						} else {
							footloading = false;
							changeBottomLoading();
						}

						mIntegraAdapter.listBean.addAll(listMember);
						mIntegraAdapter.notifyDataSetChanged();
					} else if (status.equals("3")) {
						Toast toast=Toast.makeText(GiftExchangeActivity.this, R.string.not_data_search, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						// 无数据处理
						mpullListView.onRefreshComplete();
						mpullListView.setVisibility(View.GONE);
						lvMember.setVisibility(View.GONE);
						tv_query_nodata.setVisibility(View.VISIBLE);
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("error");
				hideProgressDialog();
				// Enabling load-more again here lets a later idle scroll at the list end retry the
				// same page.
				position = true;
				mpullListView.onRefreshComplete();
				Toast.makeText(GiftExchangeActivity.this,
						getResources().getString(R.string.poor_network),
						Toast.LENGTH_LONG).show();

			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("code", filter);
			jsonRequest.put("page", page);
			jsonRequest.put("rowsPerPage", pageSize);
			merchantID = SharedPreferencesUtil.getInstance(this).getKey(
                    "merchantID");
			// When CommonMethod.isEmpty reports the stored ID empty, an empty string is sent
			// instead of the stored value.
			if (CommonMethod.isEmpty(merchantID)) {
				jsonRequest.put("merchantID", "");
			} else {
				jsonRequest.put("merchantID", merchantID);
			}

			VolleySingleton
					.getInstance(this)
					.addJsonObjectRequest(
							listener,
							errorListener,
							jsonRequest,
							"https://www.app-backend.example/CubeCoreConsole/merchant/membermanage/querymember.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void createAdapter() {
		// Adapter and footer are created once, on the first successful reply; each success also
		// makes the list visible again after a status-3 hide.
		if (mIntegraAdapter == null) {
			mIntegraAdapter = new IntegraAdapter(this);
			addBottomLoading();
			lvMember.setAdapter(mIntegraAdapter);
		}
		mpullListView.setVisibility(View.VISIBLE);
		lvMember.setVisibility(View.VISIBLE);
		tv_query_nodata.setVisibility(View.GONE);
	}

	private void addBottomLoading() {
		// Adds the footer at most once, because later calls find a footer already present.
		if (!footloading && lvMember.getFooterViewsCount() == 0) {
			lvMember.addFooterView(loadingLayout, null, false);
			footloading = true;
		}
		initBottomLoading();
	}
	
	private void initBottomLoading() {
		final TextView tv = (TextView) loadingLayout
				.findViewById(R.id.emptyText);
		// Page 0 shows only the static prompt; later pages show the progress area with three
		// animated images.
		if (currentPage == 0) {
			loadingLayout.findViewById(R.id.emptyProgress).setVisibility(
					View.GONE);
			tv.setText("上拉加载更多…");
		} else {
			loadingLayout.findViewById(R.id.emptyProgress).setVisibility(
					View.VISIBLE);
			iv1 = (ImageView)loadingLayout
					.findViewById(R.id.iv1);  
			iv2 = (ImageView)loadingLayout
					.findViewById(R.id.iv2); 
			iv3 = (ImageView)loadingLayout
					.findViewById(R.id.iv3); 
			//动画效果
			ani1 = AnimationUtils.loadAnimation(this, R.anim.log_move);
			ani2 = AnimationUtils.loadAnimation(this, R.anim.log_move1);
			ani3 = AnimationUtils.loadAnimation(this, R.anim.log_move2);
			iv1.startAnimation(ani1);
			iv2.startAnimation(ani2);
			iv3.startAnimation(ani3);
			// The end of the third animation posts message 0 after 50 ms, and the handler restarts
			// all three, so the animation loops; each call reloads the animations and attaches a
			// new listener.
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
	}
	   
	   private Handler handler=new Handler(){
	   	public void handleMessage(Message msg) {
	   		// Message 0 replays the three animations loaded by the latest initBottomLoading call;
	   		// other codes are ignored.
	   		switch (msg.what) {
			case 0:
				//重复播放动画
				iv1.startAnimation(ani1);
				iv2.startAnimation(ani2);
				iv3.startAnimation(ani3);
				break;
				default:
					break;
			}
	   	};
	   };

	private void changeBottomLoading() {
		// Keeps the footer attached but hides its progress area and shows gray all-loaded text.
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
		TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
		tv.setText(getResources().getString(R.string.all_data_loaded));
		tv.setTextColor(Color.GRAY);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window bounds. Example: a field at (20,100) sized 300 by 80 keeps a touch at (50,150) but
	 * hides the keyboard for (50,300); edge points count as outside because the comparisons are
	 * strict.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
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

	// 触屏时间的监听
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only ACTION_DOWN checks the keyboard, then dispatch continues normally.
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
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
	}

    // 实现OnClickListener接口重写的方法
	@Override
	public void onClick(View v) {
		// Back closes the screen; the search icon runs the same page-0 search as the keyboard
		// action.
		switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.ib_search:
				code = et_member_code.getText().toString().trim();
				if (null != code) {
					getMemberList();
				}
				break;
			default:
				break;
		}
	}

}
