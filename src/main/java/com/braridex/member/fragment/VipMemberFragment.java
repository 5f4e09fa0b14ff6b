/*
 * Lists members for the merchant inside a fragment, with pull-down refresh, paging on scroll to
 * the end and a detail screen for each row. The root view is built once and kept when the view is
 * recreated; its first creation loads page 0 with 20 rows. Each successful response passes the
 * server's description text to the host activity through CallBackValue, writes the total count
 * into SearchMemberActivity's static count view, and fills the IntegraAdapter, clearing it when
 * the server reports page 0. Tapping a row opens MemberRecordActivity, and a name returned from it
 * updates that row's alias in place. The position flag, shared by the scroll listener and both
 * response listeners, limits paging to one pending request.
 */
package com.braridex.member.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.braridex.R;
import com.braridex.member.activity.MemberRecordActivity;
import com.braridex.member.activity.SearchMemberActivity;
import com.braridex.member.adapter.IntegraAdapter;
import com.braridex.member.lib.PullToRefreshBase;
import com.braridex.member.lib.PullToRefreshListView;
import com.braridex.member.model.ZeroBean;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VipMemberFragment extends SearchMemberFragment {
	private static final String TAG = VipMemberFragment.class.getSimpleName();
	private TextView tv_orderamount, tv_order_number, tv_id, tv_nodata;
	private ListView lvQueryRecord;
	private PullToRefreshListView mpullListView;
	private boolean isRefreshFoot = false;
	private boolean footloading = false;
	private View rootView;
	private IntegraAdapter mIntegraAdapter;
	private int currentPage = 0;
	private LinearLayout loadingLayout;
	private ImageView iv1, iv2, iv3;
	private Animation ani1, ani2, ani3;
	/**
	 * Set by every parsed response or error and cleared by the scroll loader, so only one next-page
	 * request is pending at a time.
	 */
	private boolean position=false;
	/**
	 * When non-empty, pull and scroll requests pass it as a search code, and the request goes to
	 * the search endpoint instead of the full list.
	 */
	private String code = null;
	public static final int REQUEST_SHOP_DETAIL = 1731;
	/**
	 * Static, so the latest total count is shared by every instance and readable without a
	 * reference to this fragment; it stays "0" until a status 1 response arrives.
	 */
	public static String allCount="0";
	/**
	 * Row index saved on item click, so onActivityResult knows which row to update.
	 */
	private int currentPosition = 0;
	/**
	 * Cleared after the first request, so the progress dialog shows only for the initial load.
	 */
	private boolean flag = true;
	private TextView emptyText;
	String merchantID;
	private String Tips;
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement CallBackValue; otherwise this cast throws
		// ClassCastException when the fragment attaches.
		callBackValue = (CallBackValue) getActivity();//把Activity作为回调的类
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and its first load happen once per fragment instance. When the view is
		// requested again, the cached root is detached from its old parent, because a view that
		// has a parent cannot be added to another, and no new request is made.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_today_consume, null);
			tv_orderamount = (TextView) rootView.findViewById(R.id.tv_orderamount);
			tv_order_number = (TextView) rootView.findViewById(R.id.tv_ordernum);
			tv_id = (TextView) rootView.findViewById(R.id.tv_id);
			tv_id.setVisibility(View.GONE);
			tv_order_number.setVisibility(View.VISIBLE);
			tv_orderamount.setVisibility(View.VISIBLE);
			tv_nodata = (TextView) rootView.findViewById(R.id.tv_consume_record_nodata);
			
			loadingLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.loading_more_progressbar_footer, null);
			mpullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_query_consume_data);
			lvQueryRecord = mpullListView.getRefreshableView();
			
			initListener();
			getListByCondition(null,currentPage, 20);
		}else{
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent!=null){
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	CallBackValue callBackValue;
	//回调的接口
	public interface CallBackValue{
		 /**
		  * Called with the description text from each status 1 response, on the main thread where
		  * Volley delivers responses.
		  */
		 void SendMessageValue(String s);
	}
	private void initListener() {
		mpullListView.setPullToRefreshEnabled(true);
		mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull-down restarts from page 0 and keeps the current search code, if any.
				currentPage = 0;
				if (!CommonMethod.isEmpty(code)) {

					getListByCondition(code,currentPage,20);

				} else

				{
					getListByCondition(null,currentPage,20);
				}

			}
		});
		lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isRefreshFoot && footloading) {
					if (!CommonMethod.isEmpty(code)) {
						// Example: after page 0 returns with hasNextPage true, an idle scroll at
						// the end sends page 1 and blocks further sends until that reply or an
						// error arrives.
						if(position){
						position = false;
						getListByCondition(code,currentPage + 1,20);
						}
					} else {
						if(position){
						position = false;
						getListByCondition(null,currentPage + 1,20);
						}
					}
					
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}

			}
		});

		lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position parameter shadows the field of the same name; it is the tapped row
				// index used to pick the member from the adapter's list.
				currentPosition = position;
				Intent memberIntent = new Intent();
				memberIntent.setClass(getActivity(), MemberRecordActivity.class);
				memberIntent.putExtra("memberId", mIntegraAdapter.listBean.get(position).getMemID());
				memberIntent.putExtra("alias", mIntegraAdapter.listBean.get(position).getUserName());
				startActivityForResult(memberIntent, REQUEST_SHOP_DETAIL);
			}
		});
	}

	private void getListByCondition(String code,final int page, int size) {
		if(flag){
		showProgressDialog(null);
		flag = false;
		}
		VolleySingleton.getInstance(getActivity())
				.getRequestQueue();

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				hideProgressDialog();
				LogUtils.d(TAG, "response getListByCondition:" + response);
				try {
					String status = response.getString("status");
					position = true;
					if (status.equals("1")) {
						Tips = response.getString("vipDesc");
						  // This runs before the member list is parsed, so the host gets the
						  // description and the count view changes even if later parsing fails.
						  callBackValue.SendMessageValue(Tips);
						 allCount=response.getString("count");
						 SearchMemberActivity.tv_count.setText(allCount);
						Gson gson = new Gson();
						ArrayList<ZeroBean> listMember = gson.fromJson(
								response.getString("memberList"),
								new TypeToken<ArrayList<ZeroBean>>() {
								}.getType());
						// The page-0 check and the next scroll request both use this server value.
						currentPage = response.getInt("page");
						createAdapter();
						// Page 0 means a first load or a refresh, so old rows are dropped and the
						// pull header closed; later pages are appended.
						if (currentPage == 0) {
							mIntegraAdapter.listBean.clear();
							if (mpullListView.isRefreshing()) {
								mpullListView.onRefreshComplete();
							}
							mpullListView.onRefreshComplete();
						}
						// hasNextPage decides the footer state and whether the scroll listener may
						// load more.
						boolean hasNext = response.getBoolean("hasNextPage");
						if (hasNext) {
							initBottomLoading();
							footloading = true;
						} else {
							footloading = false;
							changeBottomLoading();
						}
						
						mIntegraAdapter.listBean
								.addAll(listMember);
						mIntegraAdapter.notifyDataSetChanged();
					} else if (status.equals("3")) {
						mpullListView.setVisibility(View.GONE);
						lvQueryRecord.setVisibility(View.GONE);
						tv_nodata.setVisibility(View.VISIBLE);
						SearchMemberActivity.tv_count.setText("0");
						if (mpullListView.isRefreshing()) {
							mpullListView.onRefreshComplete();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				mpullListView.onRefreshComplete();
				// Re-arms paging so the next idle scroll at the end retries the same page, because
				// currentPage did not advance.
				position = true;
				// The error can arrive after the fragment is detached, when getActivity returns
				// null; the toast is skipped in that case.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络连接不佳", Toast.LENGTH_LONG).show();
				}
			}
		};
		try {
			String url = "https://www.merchant-service.example/CubeCoreConsole/merchant/membermanage/queryAllVipMember.do";
			JSONObject jsonRequest = new JSONObject();
			// A search code changes both the request body and the endpoint; without one, the full
			// member list is queried.
			if (code != null) {
				jsonRequest.put("code", code);
				url = "https://www.merchant-service.example/CubeCoreConsole/merchant/membermanage/querymember.do";
			}
			jsonRequest.put("page", page);
			jsonRequest.put("rowsPerPage", size);
			merchantID = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
			// An empty or missing merchant ID is sent as an empty string rather than left out.
			if (CommonMethod.isEmpty(merchantID)) {
				jsonRequest.put("merchantID", "");
			}else{
				jsonRequest.put("merchantID", merchantID);
			}
			VolleySingleton
					.getInstance(getActivity()).addJsonObjectRequest(
							listener, errorListener, jsonRequest, url);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; a non-empty name extra replaces the alias of the
		// row saved in currentPosition.
		if(resultCode == getActivity().RESULT_OK) {
    	switch (requestCode) {
    	case REQUEST_SHOP_DETAIL:
    		String reName = data.getExtras().getString("name");
			ZeroBean zeroBean = (ZeroBean) mIntegraAdapter.getItem(currentPosition);
			if (!CommonMethod.isEmpty(reName)) {
				zeroBean.setUserAlias(reName);
				mIntegraAdapter.setItem(currentPosition, zeroBean);
			}
			break;
    	}
    }
	}
	
	private void createAdapter() {
		if (mIntegraAdapter == null) {
			mIntegraAdapter = new IntegraAdapter(getActivity(),3);
			// The footer is attached before setAdapter, which older ListView releases require for
			// footers to show.
			addBottomLoading();
			lvQueryRecord.setAdapter(mIntegraAdapter);
		}

		mpullListView.setVisibility(View.VISIBLE);
		lvQueryRecord.setVisibility(View.VISIBLE);
	}

	/**
	 * Attaches the footer only once and always resets it to the loading state; footloading is
	 * later overwritten from hasNextPage.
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
	 * The end-of-list state keeps the gray color set by initBottomLoading, so only the spinner and
	 * the text change.
	 */
	private void changeBottomLoading() {
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
		TextView text = ((TextView) loadingLayout.findViewById(R.id.emptyText));
		text.setText("以上是全部数据");
	}

	private void initBottomLoading() {
		loadingLayout.findViewById(R.id.emptyProgress)
				.setVisibility(View.VISIBLE);
		TextView text = ((TextView) loadingLayout.findViewById(R.id.emptyText));
		text.setTextColor(Color.GRAY);
		text.setText("努力加载中...");

	}

}
