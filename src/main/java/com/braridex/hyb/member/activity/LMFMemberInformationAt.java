/*
 * Searches members by phone number or member code and lists them 20 per page, loading the next
 * page when the list is scrolled to its end. initView wires the views and a default adapter, and
 * initData attaches whatever adapter is in the field by then. queryMembers is the one request
 * path, used by onResume, the search button and the scroll listener. Page 0 replaces the list and
 * later pages append to it, while the loading flag stops the scroll listener from asking for
 * another page while one is outstanding. Tapping a row opens MemberInformationActivity with that
 * member's memCode.
 */
package com.braridex.hyb.member.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.member.adapter.MemberShipAdapter;
import com.braridex.hyb.member.model.LMFMemberInformationBean;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询会员: 按手机号或会员编号搜索, 每页 20 条, 滑到底加载下一页; 点会员进入会员资料 (MemberInformationActivity)
 */
public class LMFMemberInformationAt extends BaseActivity implements View.OnClickListener {

	protected TextView tv_title;
	protected TextView tv_total;
	private EditText et_search;
	private TextView tv_no_data;
	protected ListView listView;
	/**
	 * adapter and members must always be one adapter and its own backing list: queries change
	 * members and then notify adapter, so a subclass replaces both together.
	 */
	protected BaseAdapter adapter;
	protected List<LMFMemberInformationBean.MemberInforBean> members;
	/**
	 * The zero-based index of the last page loaded. It is set only after a successful reply, so
	 * after a failed request the next scroll to the end asks for the same page again.
	 */
	private int page = 0;
	/**
	 * Taken from the last successful reply. It is false until one arrives, so no paging happens
	 * before the first result.
	 */
	private boolean hasNextPage;
	private boolean loading;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_lmf_member_query);
		HybUtils.changeStatusBar(this, true);
		tv_title = (TextView) findViewById(R.id.tv_titlebar_back_title);
		tv_title.setText("查询会员");
		findViewById(R.id.ll_titlebar_back).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_total = (TextView) findViewById(R.id.tv_member_total);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		listView = (ListView) findViewById(R.id.lv_members);
		MemberShipAdapter memberShipAdapter = new MemberShipAdapter(this);
		members = memberShipAdapter.mMemberInforBeen;
		adapter = memberShipAdapter;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(LMFMemberInformationAt.this, MemberInformationActivity.class);
				intent.putExtra("memCode", members.get(position).getMemCode());
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Fires when the last row is visible; for example, first 10 plus visible 10
				// reaches total 20. total > 0 keeps an empty list from triggering a request, and
				// because onScroll fires repeatedly, the loading flag is what prevents duplicate
				// page requests.
				if (hasNextPage && !loading && total > 0 && first + visible >= total) {
					queryMembers(page + 1);
				}
			}
		});
	}

	@Override
	protected void initData() {
		// A subclass's initView calls super and then replaces adapter, so attaching the adapter
		// here picks up the replacement.
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从会员资料修改回来后重新查询
		queryMembers(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_titlebar_back:
				finish();
				break;
			case R.id.btn_search:
				// A search restarts at page 0, which clears the list once the reply succeeds. The
				// keyword is read from the field when the request is built.
				queryMembers(0);
				break;
		}
	}

	private void queryMembers(final int requestPage) {
		// Set before sending and cleared in both callbacks.
		loading = true;
		showProgressDialog("");
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				loading = false;
				hideProgressDialog();
				if (!"0".equals(response.optString("status"))) {
					Toast.makeText(getApplicationContext(), response.optString("message"), Toast.LENGTH_LONG).show();
					return;
				}
				// body is read as text, and an object is turned into its JSON text, which Gson
				// then maps onto the bean.
				LMFMemberInformationBean bean = new Gson().fromJson(response.optString("body"), LMFMemberInformationBean.class);
				page = requestPage;
				hasNextPage = bean.hasNextPage;
				// Page 0 replaces the rows: after two full pages (40 rows), a new search with 5
				// hits shows 5 rows, while a full third page would grow the list to 60.
				if (requestPage == 0) {
					members.clear();
				}
				if (bean.memberInfor != null) {
					members.addAll(bean.memberInfor);
				}
				adapter.notifyDataSetChanged();
				// The empty label reflects the whole accumulated list, not just this page.
				tv_no_data.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
				showTotal(bean);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loading = false;
				hideProgressDialog();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
			}
		};
		try {
			JSONObject body = new JSONObject();
			// The request is wrapped as {"body": {...}} with the merchant and agent IDs, the
			// keyword, the zero-based page and a fixed 20 rows per page.
			body.put("merchantID", GetApplicationInfoUtil.getMerchantId());
			body.put("agentId", GetApplicationInfoUtil.getAgentId());
			body.put("search", et_search.getText().toString().trim());
			body.put("page", requestPage);
			body.put("rowsPerPage", 20);
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("body", body);
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, jsonRequest,
					"https://agent.merchant-service.example/AdminConsole/merchant/membermanage/queryMemInfoList.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 列表上方的合计 */
	protected void showTotal(LMFMemberInformationBean bean) {
		// Subclasses override this to show other figures. It runs after every successful page, so
		// it always shows the latest reply's totals.
		tv_total.setText("共 " + bean.totalCount + " 位会员");
	}
}
