/*
 * Shows a paged list of card transactions for the merchant whose ID is kept in shared preferences,
 * with pull-down refresh and loading on scroll to the end. onCreate wires the views and listeners,
 * then requests page 0 with 20 rows. The pull listener requests page 0 and the scroll listener
 * requests the current page plus one, both through getListByCondition. The response listener
 * parses the rows, clears the adapter when the server reports page 0, appends the new rows, and
 * switches the one footer view between a loading state and an end-of-list state. The flags
 * isRefreshFoot, footloading and isLoadingMore are shared across these callbacks and decide when
 * the next page may be fetched.
 */
package com.braridex.member.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.adapter.TransFlowAdapter;
import com.braridex.member.lib.PullToRefreshBase;
import com.braridex.member.lib.PullToRefreshListView;
import com.braridex.member.model.TransFlowInfo;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易流水
 * 
 */
public class TransFlowActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = TransFlowActivity.class.getSimpleName();
	private LinearLayout btn_back;
	/**
	 * True while the last adapter item, footer included, is on screen; it is recomputed on every
	 * scroll callback.
	 */
	private boolean isRefreshFoot = false;
	/**
	 * True while the server reports another page; the scroll listener only loads more while it is
	 * set.
	 */
	private boolean footloading = false;
	private ListView lvQueryRecord;
	private TransFlowAdapter mAdapter;
	private PullToRefreshListView mpullListView;
	private LinearLayout loadingLayout;
	ArrayList<TransFlowInfo> transFlowInfos;
	private boolean position=false;
	/**
	 * Holds the page index the server reported, not the one requested, so the next scroll asks for
	 * that value plus one.
	 */
	private int currentPage = 0;
	private TextView tv_nodata;
	private ImageView iv1, iv2, iv3;
	private Animation ani1, ani2, ani3;
	private TextView emptyText;
	/**
	 * Cleared after the first request, so the blocking progress dialog appears only for the
	 * initial load; later loads rely on the footer or the pull header.
	 */
	private boolean flag = true;
	/**
	 * Set when a next-page request is sent and cleared in both the response and the error
	 * listener, so at most one such request is in flight.
	 */
	private boolean isLoadingMore = false;
	String merchantID;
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_trans_flow);
		tv_nodata = (TextView) findViewById(R.id.tv_consume_record_nodata);
		// Inflated once and reused; it is attached as the list footer only when the adapter is
		// first created.
		loadingLayout = (LinearLayout) LayoutInflater.from(TransFlowActivity.this).inflate(
				R.layout.loading_more_progressbar_footer, null);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		mpullListView = (PullToRefreshListView) findViewById(R.id.lv_query_consume_data);
		lvQueryRecord = mpullListView.getRefreshableView();
		
		initListener();

		getListByCondition(currentPage, 20);
	}
	private void initListener() {
		mpullListView.setPullToRefreshEnabled(true);
		mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull-down always restarts from page 0; the response for page 0 clears the old
				// rows before adding the new ones.
				currentPage = 0;

				getListByCondition(currentPage,20);

			}
		});
		
		lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 20 rows plus the footer, 21 items exist. Once firstVisibleItem 12
				// plus 9 visible items reaches 21 and scrolling stops, page currentPage + 1 is
				// requested, provided the last response had hasNextPage true.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isRefreshFoot && footloading && !isLoadingMore) {
						isLoadingMore = true;
						getListByCondition(currentPage + 1,20);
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
	}
	private void getListByCondition(final int page, int size) {
		if(flag){
			showProgressDialog(null);
			flag = false;
		}
		// The footer shows the loading state while the request runs; a response hides it and then
		// shows either loading or end-of-list again.
		initBottomLoading();
		VolleySingleton.getInstance(TransFlowActivity.this).getRequestQueue();

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				isLoadingMore = false;
				hideProgressDialog();
				hideBottomLoading();
				LogUtils.d("dbg", "response getListByCondition:" + response);
				try {
					String status = response.getString("status");
					position = true;
					if (status.equals("1")) {
						Gson gson = new Gson();
						transFlowInfos = gson.fromJson(
								response.getString("cardTransList"),
								new TypeToken<ArrayList<TransFlowInfo>>() {
								}.getType());
						
						// Both the page-0 check below and the next scroll request use this server
						// value.
						currentPage = response.getInt("page");
						createAdapter();
						// Page 0 means a first load or a refresh, so existing rows are discarded
						// and the pull header is closed; rows of later pages are appended.
						if(currentPage == 0){
							mAdapter.flowInfos.clear();
							if (mpullListView.isRefreshing()) {
								mpullListView.onRefreshComplete();
							}
							mpullListView.onRefreshComplete();
						}
						// hasNextPage overrides the footloading value set by addBottomLoading, so
						// the footer state follows the latest response.
						boolean hasNext = response.getBoolean("hasNextPage");
						if(hasNext){
							footloading = true;
							initBottomLoading();
						}else{
							footloading = false;
							changeBottomLoading();
						}
						
						mAdapter.flowInfos.addAll(transFlowInfos);
						mAdapter.notifyDataSetChanged();
					}else if(status.equals("2")){
						mpullListView.setVisibility(View.GONE);
						lvQueryRecord.setVisibility(View.GONE);
						tv_nodata.setVisibility(View.VISIBLE);
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Clearing the flag lets the next idle scroll at the end retry the same page,
				// because currentPage was not advanced.
				isLoadingMore = false;
				hideProgressDialog();
				mpullListView.onRefreshComplete();
			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();

			// Read again on every request, so a changed merchant ID takes effect on the next
			// refresh.
			merchantID = SharedPreferencesUtil.getInstance(TransFlowActivity.this).getKey("merchantID");
			jsonRequest.put("merchantID", merchantID);
			jsonRequest.put("page", page);
			jsonRequest.put("rowsPerPage", size);
			
			VolleySingleton
					.getInstance(TransFlowActivity.this)
					.addJsonObjectRequest(
							listener,
							errorListener,
							jsonRequest,
							"https://www.merchant-service.example/CubeCoreConsole/merchant/queryVC/queryCardTrans.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Creates the adapter only once. The footer is added before setAdapter, which older ListView
	 * releases require for footers to show. The list is then made visible again in case a no-data
	 * response hid it.
	 */
	private void createAdapter() {
		if (mAdapter == null) {
			mAdapter = new TransFlowAdapter(TransFlowActivity.this);
			addBottomLoading();
			lvQueryRecord.setAdapter(mAdapter);
		}
		mpullListView.setVisibility(View.VISIBLE);
		lvQueryRecord.setVisibility(View.VISIBLE);
	}
	/**
	 * Adds the footer only if the list has none yet, and marks more pages as possible until the
	 * caller overwrites footloading from hasNextPage.
	 */
	private void addBottomLoading() {
		if (!footloading) {
			if (lvQueryRecord.getFooterViewsCount() == 0) {
				lvQueryRecord.addFooterView(loadingLayout, null, false);
				footloading = true;
			}
		}
	}
	private void initBottomLoading() {
		loadingLayout.findViewById(R.id.ll_footer).setVisibility(View.VISIBLE);
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(
				View.VISIBLE);
		TextView text = ((TextView) loadingLayout.findViewById(R.id.emptyText));
		text.setText(R.string.loading);

	}
	private void hideBottomLoading() {
		loadingLayout.findViewById(R.id.ll_footer).setVisibility(View.GONE);

	}
	/**
	 * End-of-list state: the spinner is hidden and gray text says that all data has been loaded.
	 */
	private void changeBottomLoading() {
		loadingLayout.findViewById(R.id.ll_footer).setVisibility(View.VISIBLE);
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
		TextView text = ((TextView) loadingLayout.findViewById(R.id.emptyText));
		text.setText(R.string.all_data_loaded);
		text.setTextColor(Color.GRAY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}
	
}
