/*
 * Lists one card's transactions page by page. getTrans posts a merchant-and-card query, and its
 * reply replaces the list for page 0 or appends to it for later pages. MySwipe drives pull-down
 * refresh (page 0) and load-more (the next page). page and hasNext remember the last successful
 * page and whether the server reported more.
 */
package com.braridex.hyb.valuecard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.adapter.TransFlowAdapter;
import com.braridex.hyb.member.model.TransFlowInfo2;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额明细: 会员余额报表里一张卡 (extra cardNo) 的交易流水, 每页 20 条
 */
public class BalanceDetailsActivity extends BaseActivity {
	private String cardNo;
	/**
	 * Index of the last page that loaded; only a status "1" reply moves it, so a failed load-more
	 * asks for the same next page again.
	 */
	private int page = 0;
	/**
	 * Starts false, so a load-more before the first reply shows the all-loaded state instead of
	 * sending a request.
	 */
	private boolean hasNext;
	private MySwipe mySwipe;
	private TextView tv_query_nodata;
	private TransFlowAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_details);
		((TextView) findViewById(R.id.tv_title)).setText("余额明细");
		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cardNo = getIntent().getStringExtra("cardNo");
		((TextView) findViewById(R.id.tv_card_no)).setText("卡号: " + cardNo);
		tv_query_nodata = (TextView) findViewById(R.id.tv_query_nodata);
		ListView lv_balance_details = (ListView) findViewById(R.id.lv_balance_details);
		mySwipe = (MySwipe) findViewById(R.id.balance_details_swipe);
		mySwipe.setChildView(lv_balance_details);
		mySwipe.addFooterView();
		adapter = new TransFlowAdapter(this, new ArrayList<TransFlowInfo2>());
		lv_balance_details.setAdapter(adapter);
		mySwipe.setOnLoadListener(mySwipe.new MyLoad(this) {
			@Override
			public void onLoad() {
				super.onLoad();
				// Requests page + 1 only when the previous reply reported more pages; otherwise
				// the footer shows the finished state and loading stops at once.
				if (hasNext) {
					getTrans(page + 1);
				} else {
					mySwipe.loadAllData();
					mySwipe.setLoading(false);
				}
			}
		});
		mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
			@Override
			public void onRefresh() {
				getTrans(0);
			}
		});
		// Loads page 0 once when the screen opens.
		getTrans(0);
	}

	private void getTrans(final int pageIndex) {
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Both indicators are stopped on every reply, whichever of refresh or load-more
				// started the request.
				mySwipe.setLoading(false);
				mySwipe.setRefreshing(false);
				try {
					String status = response.getString("status");
					if ("1".equals(status)) {
						List<TransFlowInfo2> list = new Gson().fromJson(response.getString("cardTransList"),
								new TypeToken<ArrayList<TransFlowInfo2>>() {
								}.getType());
						page = pageIndex;
						// 第一页替换列表, 之后的页接在后面
						if (pageIndex == 0) {
							adapter.clearData();
						}
						adapter.addData(list);
						adapter.notifyDataSetChanged();
						// hasNextPage picks the footer state: resetText when more pages remain,
						// loadAllData otherwise.
						hasNext = response.getBoolean("hasNextPage");
						if (hasNext) {
							mySwipe.resetText();
						} else {
							mySwipe.loadAllData();
						}
						tv_query_nodata.setVisibility(View.GONE);
					} else if ("2".equals(status)) {
						// 这张卡没有流水
						adapter.clearData();
						adapter.notifyDataSetChanged();
						// For status "2", page and hasNext keep their previous values.
						tv_query_nodata.setVisibility(View.VISIBLE);
					} else {
						// Any other status shows the server message and keeps the current list.
						ToastUtil.shortShow(BalanceDetailsActivity.this, response.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mySwipe.setLoading(false);
				mySwipe.setRefreshing(false);
				ToastUtil.shortShow(BalanceDetailsActivity.this, getString(R.string.poor_network));
			}
		};
		try {
			JSONObject body = new JSONObject();
			body.put("merchantID", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
			body.put("cardNo", cardNo);
			body.put("page", pageIndex);
			// The page size is fixed at 20 rows, and page numbers count from 0.
			body.put("rowsPerPage", 20);
			VolleySingleton.getInstance(this).addRequestWithHeader(listener, errorListener, body, Constant.QUERY_CARD_TRANS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
