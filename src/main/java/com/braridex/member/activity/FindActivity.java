/*
 * Searches members through a paged JSON query and shows them in a pull-to-refresh list, then
 * routes a tapped member according to the caller's "from" extra. onCreate loads page 0 with an
 * empty code. The search button, the keyboard action, pull-down refresh and reaching the list end
 * while idle all call getListByCondition. Its response handler owns currentPage, the adapter's
 * rows and the footer state. The booleans position, footloading and isRefreshFoot together gate
 * the scroll trigger, so it starts at most one next-page request per response.
 */
package com.braridex.member.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.braridex.base.BaseActivity;
import com.braridex.member.adapter.IntegraAdapter;
import com.braridex.member.lib.PullToRefreshBase;
import com.braridex.member.lib.PullToRefreshListView;
import com.braridex.member.model.ZeroBean;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;
import com.braridex.valuecard.activity.VcActiveCardListActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FindActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = FindActivity.class.getSimpleName();
	private LinearLayout ib_back;
	private ImageView ib_search;
	private EditText et_member_code;
	private PullToRefreshListView mpullListView;
	private ListView lvMember;
	private TextView tv_query_nodata;
	/**
	 * True while the last row is on screen; onScroll recomputes it on every scroll.
	 */
	private boolean isRefreshFoot = false;
	/**
	 * True while the server reports another page; addBottomLoading also sets it when it adds the
	 * footer.
	 */
	private boolean footloading = false;
	/**
	 * Armed by each parsed response and each error, and cleared when the scroll listener asks for
	 * the next page, so a second idle scroll cannot request the same page again.
	 */
	private boolean position = false;
	/**
	 * Page number echoed by the server; 0 means the next rows replace the list instead of being
	 * appended.
	 */
	private int currentPage = 0;
	/**
	 * Last searched text, reused by refresh and next-page loads so paging stays within the same
	 * search.
	 */
	private String code = "";// 查询条件
	/**
	 * Empty, "valuecard" or "vcactive"; decides what tapping a row does.
	 */
	private String flag = "";
	private String merchantID;
	private String filter;
	private IntegraAdapter mIntegraAdapter;
	private LinearLayout loadingLayout;
	private ImageView iv1, iv2, iv3;
	private Animation ani1, ani2, ani3;
	/**
	 * The progress dialog is shown only for the first request; later loads rely on the refresh
	 * header or the footer.
	 */
	private boolean isflag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		ib_back = (LinearLayout) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		et_member_code = (EditText) findViewById(R.id.et_member_code);
		ib_search = (ImageView) findViewById(R.id.ib_search);
		ib_search.setOnClickListener(this);
		mpullListView = (PullToRefreshListView) findViewById(R.id.lv_data);
		tv_query_nodata = (TextView) findViewById(R.id.tv_query_nodata);
		loadingLayout = (LinearLayout) LayoutInflater.from(FindActivity.this).inflate(R.layout.loading_more_progressbar_footer, null);
		mpullListView = (PullToRefreshListView) findViewById(R.id.lv_data);
		lvMember = mpullListView.getRefreshableView();
		// Any other "from" value leaves flag empty, so taps open the member record.
		Intent intent = getIntent();
		if (intent != null && intent.getStringExtra("from") != null) {
			if (intent.getStringExtra("from").equals("valuecard")) {
				flag = "valuecard";
			} else if (intent.getStringExtra("from").equals("vcactive")) {
				flag = "vcactive";
			}
		}
		initListener();
		// Initial load: empty code, page 0, 20 rows.
		getListByCondition("", currentPage, 20);
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		mpullListView.setPullToRefreshEnabled(true);
		mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-down restarts at page 0 with the last search code, so the response replaces
				// the rows.
				currentPage = 0;
				getListByCondition(code, currentPage, 20);
			}
		});
		lvMember.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling stops with the last row visible, the
				// server said more exist, and the previous request has answered. Example: after
				// page 2 arrives with hasNextPage true, stopping at the bottom requests page 3.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (isRefreshFoot && footloading) {
						if (position) {
							position = false;
							getListByCondition(code, currentPage + 1, 20);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: first visible 10, 8 visible, 18 total gives 10 + 8 = 18, so the end is
				// reached.
				isRefreshFoot = firstVisibleItem + visibleItemCount == totalItemCount;
			}
		});
		lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				Intent memberIntent = new Intent();
				// An empty flag opens the member record with its id and user name. "valuecard"
				// passes the whole ZeroBean to the card list. "vcactive" hands the bean back to
				// the caller.
				if ("".equals(flag)) {
					memberIntent.setClass(FindActivity.this, MemberRecordActivity.class);
					memberIntent.putExtra("memberId", mIntegraAdapter.listBean.get(position).getMemID());
					memberIntent.putExtra("alias", mIntegraAdapter.listBean.get(position).getUserName());
					startActivity(memberIntent);
				}
				else if ("valuecard".equals(flag)) {
					memberIntent.setClass(FindActivity.this, VcActiveCardListActivity.class);
					memberIntent.putExtra("object", mIntegraAdapter.listBean.get(position));
					startActivity(memberIntent);
				}
				// 返回所选会员
				else if ("vcactive".equals(flag)) {
					Intent intent = new Intent();
					ZeroBean bean = mIntegraAdapter.listBean.get(position);
					intent.putExtra("object", bean);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		et_member_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A null event comes from a soft-keyboard action; otherwise only the key-down of a
				// hardware key searches, so the matching up event does not start a second search.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					getMemberList();
				}
				// Returning				return false;
			}
		});
	}

	private void getMemberList() {
		// A new search always restarts at page 0, so its results replace whatever was shown.
		code = et_member_code.getText().toString();
		if (TextUtils.isEmpty(code)) {
			filter = "";
		} else {
			filter = code;
		}
		currentPage = 0;
		getListByCondition(code, currentPage, 20);
	}

	
	/**
	 * 会员请求
	 */
	private void getListByCondition(String code, final int page, int size) {
		// isflag is never reset, so later calls skip the dialog.
		if(isflag){
			showProgressDialog("");
			isflag = false;
		}
		VolleySingleton.getInstance(FindActivity.this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.d(TAG, "response getListByCondition:" + response);
				try {
					hideProgressDialog();
					String status = response.getString("status");
					// Set as soon as the status is read, whatever its value, so paging can resume
					// even after status "3".
					position = true;
					if (status.equals("1")) {
						LogUtils.d(TAG, "会员请求成功");
						Gson gson = new Gson();
						ArrayList<ZeroBean> listMember = gson.fromJson(response.getString("memberList"),
								new TypeToken<ArrayList<ZeroBean>>() {
								}.getType());
						// currentPage follows the page the server reports, not the page that was
						// requested.
						currentPage = response.getInt("page");
						// On first success this builds the adapter and footer. It also makes the
						// list visible again after a status "3" hid it.
						createAdapter();
						// Page 0 drops old rows before the new ones are added and ends the refresh
						// indicator.
						if (currentPage == 0) {
							mIntegraAdapter.listBean.clear();
							if (mpullListView.isRefreshing()) {
								mpullListView.onRefreshComplete();
							}
							mpullListView.onRefreshComplete();
						}
						// hasNextPage chooses the footer: more pages show the hint or the
						// animation, none shows the all-loaded text.
						boolean hasNext = response.getBoolean("hasNextPage");
						if (hasNext) {
							footloading = true;
							initBottomLoading();
							LogUtils.d(TAG, "hasNext:true");
						} else {
							footloading = false;
							changeBottomLoading();
						}
						mIntegraAdapter.listBean.addAll(listMember);
						mIntegraAdapter.notifyDataSetChanged();
					}else if(status.equals("3")){
						Toast toast = Toast.makeText(FindActivity.this, R.string.not_data_search, Toast.LENGTH_SHORT);
						// 显示toast的时候指定显示的位置
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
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
				// An error ends any refresh and re-arms position, so stopping at the bottom again
				// retries the next page.
				hideProgressDialog();
				mpullListView.onRefreshComplete();
				position = true;
				System.out.println("error");
				Toast.makeText(FindActivity.this, getResources().getString(R.string.poor_network),
						Toast.LENGTH_LONG).show();
			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("code", code);
			jsonRequest.put("page", page);
			jsonRequest.put("rowsPerPage", size);
			// The merchant id comes from shared preferences; an empty value is sent as an empty
			// string.
			merchantID = SharedPreferencesUtil.getInstance(FindActivity.this).getKey("merchantID");
			if (CommonMethod.isEmpty(merchantID)) {
				jsonRequest.put("merchantID", "");
			} else {
				jsonRequest.put("merchantID", merchantID);
			}
			VolleySingleton.getInstance(FindActivity.this).addJsonObjectRequest(listener, errorListener, jsonRequest,
					"https://www.server.example/CubeCoreConsole/merchant/membermanage/querymember.do");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void createAdapter() {
		// The adapter is created once and reused; later pages append to its listBean.
		if (mIntegraAdapter == null) {
			mIntegraAdapter = new IntegraAdapter(FindActivity.this, 1);
			addBottomLoading();// 需要放在setAdapter之前
			lvMember.setAdapter(mIntegraAdapter);
		}
		mpullListView.setVisibility(View.VISIBLE);
		lvMember.setVisibility(View.VISIBLE);
		tv_query_nodata.setVisibility(View.GONE);
	}

	private void addBottomLoading() {
		// The footer is added at most once. Adding it marks footloading true before the response
		// decides the real value.
		if (!footloading && lvMember.getFooterViewsCount() == 0) {
			lvMember.addFooterView(loadingLayout, null, false);
			footloading = true;
		}
		initBottomLoading();
	}

	/**
	 * 底部加载动画
	 */
	private void initBottomLoading() {
		TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
		// Page 0 shows a static hint without progress; later pages show the three animated images
		// and the loading text.
		if (currentPage == 0) {
			loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
			tv.setText("上拉加载更多…");
		} else {
			loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
			iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
			iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
			iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
			ani1 = AnimationUtils.loadAnimation(this, R.anim.log_move);
			ani2 = AnimationUtils.loadAnimation(this, R.anim.log_move1);
			ani3 = AnimationUtils.loadAnimation(this, R.anim.log_move2);
			iv1.startAnimation(ani1);
			iv2.startAnimation(ani2);
			iv3.startAnimation(ani3);
			// When the third animation ends, message 0 is posted after 50 ms to restart all three.
			// The loop goes on as long as the animations keep ending.
			ani3.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					handler.sendEmptyMessageDelayed(0, 50);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			tv.setText(getResources().getString(R.string.loading));
		}
	}

	// 重复播放底部加载动画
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
	 * Final footer state once hasNextPage is false: progress hidden, grey all-loaded text.
	 */
	private void changeBottomLoading() {
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
		TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
		tv.setText(getResources().getString(R.string.all_data_loaded));
		tv.setTextColor(Color.GRAY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_search:
			// Hides the keyboard before searching so the results are not covered.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			getMemberList();
			break;
		default:
			break;
		}
	}
}
