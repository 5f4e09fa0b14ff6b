/*
 * Loads a merchant's orders of one type from a remote JSON service page by page and shows them in
 * a pull-to-refresh list with an animated loading footer. getListByCondition sends the request,
 * and its listener either appends the page to the adapter or shows the empty view. Pulling down, a
 * new search and scrolling to the bottom are the three triggers. They share currentPage, code and
 * type, so refresh and paging repeat the last search. The transaction count and total are written
 * into static text views of ValueCardHuiPay. A Handler restarts the footer animation and opens the
 * detail screen for a tapped row.
 */
package com.braridex.hyb.valuecard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.valuecard.fragment.HuiOrderMainFragment;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.valuecard.activity.MenuDetailActivity;
import com.braridex.hyb.valuecard.activity.ValueCardHuiPay;
import com.braridex.hyb.valuecard.adapter.MemberHuiorderAdapter;
import com.braridex.hyb.valuecard.model.MemberHuiorder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HybHuiOderFragment extends HuiOrderMainFragment {
	private PullToRefreshListView mpullListView;
	public ArrayList<MemberHuiorder> listMember;
	private ListView lvQueryRecord;
	private TextView tv_nodata;
	private LinearLayout loadingLayout;
	/**
	 * onAttach replaces this with the attaching activity, which is then used to inflate the
	 * footer, reach Volley and show toasts.
	 */
	private Context instance = getActivity();
	/**
	 * Set by onScroll whenever the last row, counting the footer, is on screen.
	 */
	private boolean isRefreshFoot = false;
	/**
	 * True while the server reports more pages. It is cleared as soon as a next-page request
	 * starts, so further idle scroll events send nothing until the reply sets it again.
	 */
	private boolean footloading = false;
	/**
	 * Zero-based page sent as "page". A reply for any other page is dropped.
	 */
	private int currentPage = 0;
	public MemberHuiorderAdapter memberHuiorderAdapter;
	private Animation ani1, ani2, ani3;
	private ImageView iv1, iv2, iv3;
	private View rootView;
	private String allCount;
	private boolean position=false;
	private int samePosition;
	private String type;
	/**
	 * Search text kept by doSearch so that refresh and paging reuse it. Null or empty means no
	 * filter and is sent as "".
	 */
	private String code=null;
	/**
	 * Makes only the first request show the progress dialog.
	 */
	private boolean flag = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		instance = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused. When the fragment's view is created again, it is
		// first removed from its old parent, because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_hybpay_order, null);
			tv_nodata = (TextView) rootView.findViewById(R.id.tv_member_hui_fragment);
			loadingLayout = (LinearLayout) LayoutInflater.from(instance).inflate(
					R.layout.loading_more_progressbar_footer, null);
			mpullListView= (PullToRefreshListView) rootView.findViewById(R.id.lv_member_hyb_data);
			lvQueryRecord = mpullListView.getRefreshableView();
			initListener();
			// Expects arguments holding "type". The first load asks for page 0 with 20 rows.
			type=getArguments().getString("type");
			getListByCondition("", type, currentPage, 20);
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}
	private void initListener() {
		mpullListView.setPullToRefreshEnabled(true);
		mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-down always restarts at page 0 and keeps the current search text.
				currentPage = 0;
				if(!CommonMethod.isEmpty(code)){
					getListByCondition(code, type, currentPage, 20);
				}else{
					Log.d("king", "type---"+type);
					getListByCondition("",type, currentPage, 20);
				}
			}
		});
		lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page is loaded only when scrolling stops at the bottom and more data
				// exists. For example, currentPage 0 becomes 1 and rows 21 to 40 are requested.
				if (scrollState == SCROLL_STATE_IDLE && HybHuiOderFragment.this.isRefreshFoot && HybHuiOderFragment.this.footloading) {
					if (scrollState == SCROLL_STATE_IDLE && HybHuiOderFragment.this.isRefreshFoot) {
						footloading = false;
						if (!CommonMethod.isEmpty(code)) {
							currentPage = currentPage + 1;
							getListByCondition(code, type, currentPage, 20);
						} else {
							currentPage = currentPage + 1;
							getListByCondition("",type, currentPage, 20);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, with first 15, visible 5 and total 20, the bottom is reached. The
				// total includes the footer row.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					HybHuiOderFragment.this.isRefreshFoot = true;
				} else {
					HybHuiOderFragment.this.isRefreshFoot = false;
				}
			}
		});
		lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
	 /**
	  * Entry point for a new search: stores both filters, resets to page 0 and reloads.
	  */
	 public void doSearch(String code,String type){
		this.code=code;
		this.type=type;
		currentPage=0;
		LogUtils.dlyj(code+"code");
		if(CommonMethod.isEmpty(code)){
			LogUtils.dlyj(code+type+"code...+type");
			getListByCondition("", type, currentPage, 20);
		}else{
			LogUtils.dlyj(code+type+"code+type");
			getListByCondition(code, type, currentPage, 20);
		}
		
	}
	/**
	 * Message 0 is posted 50 ms after the footer's third animation ends and restarts all three,
	 * giving a loop. Message 1002 comes from the adapter and carries the tapped row index in arg2.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			samePosition=msg.arg2;
			switch (msg.what) {
			case 0:
				HybHuiOderFragment.this.iv1.startAnimation(HybHuiOderFragment.this.ani1);
				HybHuiOderFragment.this.iv2.startAnimation(HybHuiOderFragment.this.ani2);
				HybHuiOderFragment.this.iv3.startAnimation(HybHuiOderFragment.this.ani3);
				break;
			case 1002:
				Intent menuIntent = new Intent(getActivity(),MenuDetailActivity.class);
				Bundle bundle = new Bundle();
				// samePosition must be a valid index into the adapter's accumulated listBean.
				bundle.putSerializable("data", memberHuiorderAdapter.listBean.get(samePosition));
				bundle.putString("type", "1");
				menuIntent.putExtras(bundle);
				startActivity(menuIntent);
				getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				break;
			}
		}
	};

	private void getListByCondition(String code,String type, int page, int size) {
		if (flag) {
			showProgressDialog(null);
			flag = false;
		}
		VolleySingleton.getInstance(instance).getRequestQueue();
		// The requested page is captured so late replies can be recognised.
		final int requestPage = page;
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.d("response" + response);
				hideProgressDialog();
				// Example: page 2 is pending when the user pulls down and currentPage becomes 0.
				// The late page-2 reply then returns here without touching the list.
				if (requestPage != currentPage) {
					return;
				}
				try {
					String status = response.getString("status");
					position=true;
					// Any other status leaves the list and totals unchanged.
					if (status.equals("0")) {
						// A first page with no "body" switches to the empty view and zero totals.
						// The adapter is refreshed only if an earlier response already filled
						// listMember, so the adapter exists.
						if (!response.has("body")&&currentPage==0) {
							if (listMember != null) {
								memberHuiorderAdapter.notifyDataSetChanged();
							}
							changeBottomLoading();
							mpullListView.onRefreshComplete();
							mpullListView.setVisibility(View.GONE);
							lvQueryRecord.setVisibility(View.GONE);
							tv_nodata.setVisibility(View.VISIBLE);
							ValueCardHuiPay.tv_allcount.setText("0 笔");
							ValueCardHuiPay.tv_hybpay_all.setText("0 元");

						} else {
							Gson gson = new Gson();
							// Gson turns the "body" string into this page's rows only. The
							// accumulated rows live in the adapter's listBean.
							listMember = gson.fromJson(response.getString("body"),
									new TypeToken<ArrayList<MemberHuiorder>>() {
									}.getType());
							createAdapter();// 创建列表
							// On page 0 the accumulated rows are cleared first, so a refresh or
							// new search replaces the list instead of extending it.
							if (currentPage == 0) {
								memberHuiorderAdapter.listBean.clear();
								if (mpullListView.isRefreshing()) {
									mpullListView.onRefreshComplete();
								}
								mpullListView.onRefreshComplete();
							}
							// Missing hasData means no further pages. Missing totals show as "0".
							boolean hasNext=response.optBoolean("hasData", false);
							String transCount=response.optString("transCount","0");
							ValueCardHuiPay.tv_allcount.setText(transCount+" 笔");
							String totalPaid=response.optString("totalPaid","0");
							ValueCardHuiPay.tv_hybpay_all.setText(totalPaid+" 元");
							if (hasNext) {
								initBottomLoading();
								footloading = true;
							} else {
								footloading = false;
								changeBottomLoading();
							}
							// Rows accumulate across pages: a 20-row page 0 plus a 20-row page 1
							// gives 40 rows.
							memberHuiorderAdapter.listBean.addAll(listMember);
							memberHuiorderAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					onLoadFailed(requestPage);
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				onLoadFailed(requestPage);
				Toast.makeText(instance, getString(R.string.poor_network), Toast.LENGTH_LONG).show();
			}
		};
		// The envelope has a header with channel, agent id and app version, and a body with
		// paging, search text, order type and merchant id. The date range from ValueCardHuiPay is
		// sent only when its flag is 0; otherwise both dates are empty strings.
		JSONObject body = new JSONObject();
		try {
			JSONObject header = new JSONObject();
			header.put("channel", "android");
			header.put("agent_id", Constant.AGENT_ID);
			header.put("version_no", HRTApplication.versionName);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("page", page);
			jsonBody.put("rowsPerPage", size);
			jsonBody.put("searchContent", code);
			jsonBody.put("orderType", type);
			if(ValueCardHuiPay.flag==0){
				jsonBody.put("startDate", ValueCardHuiPay.startDate);
				jsonBody.put("endDate", ValueCardHuiPay.endDate);
			}else{
				jsonBody.put("startDate", "");
				jsonBody.put("endDate", "");
			}
			jsonBody.put("merchantId", SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID"));
			body.put("header", header);
			body.put("body", jsonBody);
			VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorListener, body,
					"https://www.payservice.example/CubeCoreConsole/huimaidan/merchant/queryHYBHuiDingDan.do");
			LogUtils.dlyj(body+"上传参数");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The adapter is built once, with the handler it uses to report taps. The footer is added
	 * before setAdapter, which older Android versions require.
	 */
	private void createAdapter() {
		if(memberHuiorderAdapter==null){
			memberHuiorderAdapter=new MemberHuiorderAdapter(instance, 2,handler);
			addBottomLoading();
			lvQueryRecord.setAdapter(memberHuiorderAdapter);
		}
		mpullListView.setVisibility(View.VISIBLE);
		lvQueryRecord.setVisibility(View.VISIBLE);
		tv_nodata.setVisibility(View.GONE);
	}
	/**
	 * The footer is added at most once, and adding it marks more data as loadable.
	 */
	private void addBottomLoading() {
		if (!footloading) {
			if (lvQueryRecord.getFooterViewsCount() == 0) {
				lvQueryRecord.addFooterView(loadingLayout, null, false);
				footloading = true;
			}
		}
		initBottomLoading();
	}
	/**
	 * A failure of the current next page rolls the counter back and re-enables paging, so the next
	 * idle scroll retries it. For example, a failed page 3 resets currentPage to 2 and then
	 * requests 3 again. A failed page 0 stays at 0.
	 */
	private void onLoadFailed(int page) {
		if (page != currentPage) {
			return;
		}
		mpullListView.onRefreshComplete();
		if (page > 0) {
			currentPage--;
			footloading = true;
		}
	}
	/**
	 * Hides the spinner and shows the all-loaded text in the footer.
	 */
	private void changeBottomLoading() {
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
		TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
		tv.setText(getString(R.string.all_data_loaded));
	}
	/**
	 * Each call re-finds the footer images and reloads their animations. ani3's end listener keeps
	 * the loop going through handler message 0.
	 */
	private void initBottomLoading() {
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
		TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
		tv.setTextColor(Color.GRAY);
		this.iv1 = ((ImageView) this.loadingLayout.findViewById(R.id.iv1));
		this.iv2 = ((ImageView) this.loadingLayout.findViewById(R.id.iv2));
		this.iv3 = ((ImageView) this.loadingLayout.findViewById(R.id.iv3));
		this.ani1 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move);
		this.ani2 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move1);
		this.ani3 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move2);
		this.iv1.startAnimation(this.ani1);
		this.iv2.startAnimation(this.ani2);
		this.iv3.startAnimation(this.ani3);
		this.ani3.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				HybHuiOderFragment.this.handler.sendEmptyMessageDelayed(0, 50L);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		tv.setText(getString(R.string.loading));
	}
}
