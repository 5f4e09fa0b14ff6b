/*
 * Loads member rows page by page as JSON into an IntegraAdapter list and writes the server's count
 * into SearchMemberActivity.tv_count. onCreateView builds the view tree once and asks for page 0.
 * initListener wires a pull-down refresh, a bottom-of-list loader and a row click that opens
 * MemberRecordActivity for a result. getListByCondition sends the request, and its listener
 * clears, appends or closes off the list, while onActivityResult writes a returned name back into
 * the clicked row. The listeners and the response share the paging fields currentPage, position
 * and footloading.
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

public class TodayMemberFragment extends SearchMemberFragment
{
	private static final String TAG = TodayMemberFragment.class.getSimpleName();
	String merchantID;
	private View rootView;
	private ListView lvQueryRecord;
	private PullToRefreshListView mpullListView;
	private LinearLayout loadingLayout;
	private boolean isRefreshFoot = false;
	private boolean footloading = false;
	private int currentPage = 0;
	private TextView tv_nodata;
	/**
	 * Starts false, so no next-page request is sent until the first response or error sets it to
	 * true; each next-page request clears it again.
	 */
	private boolean position = false;
	private IntegraAdapter mIntegraAdapter;
	private String code = null; // 查询条件
	private TextView emptyText;
	public static String allCount = "0";

	/**
	 * Row index of the last click, read by onActivityResult to find the row to update; it points
	 * at the intended row only while the list isn't reloaded in between.
	 */
	private int currentPosition = 0; // listView当前点击位置
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int REQUEST_SHOP_DETAIL = 0x06C3;
	/**
	 * Cleared by the first request, so only the initial load shows a progress dialog.
	 */
	private boolean flag = true;
	private TextView tv_orderamount;
	private Animation ani1;
	private Animation ani2;
	private Animation ani3;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	/**
	 * A message with what == 0 starts the three animations on the three images; other values do
	 * nothing.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				iv1.startAnimation(ani1);
				iv2.startAnimation(ani2);
				iv3.startAnimation(ani3);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The tree is built and page 0 requested only once; a later call detaches the cached tree
		// from its old parent, since a view can have only one parent.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.activity_today_consume, null);
			tv_orderamount = (TextView) rootView.findViewById(R.id.tv_orderamount);
			tv_orderamount.setVisibility(View.VISIBLE);

			tv_nodata = (TextView) rootView.findViewById(R.id.tv_consume_record_nodata);
			// 加载底部提示
			loadingLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_progressbar_footer, null);

			mpullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_query_consume_data);
			lvQueryRecord = mpullListView.getRefreshableView();

			initListener();
			getListByCondition(null, currentPage, 20);
		}
		else
		{
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
			{
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * 设置上下拉的监听(事件)
	 */
	private void initListener()
	{
		// 设置上下拉
		mpullListView.setPullToRefreshEnabled(true);
		mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				// Page 0 makes the response clear listBean before appending the fresh rows.
				currentPage = 0;
				if (!CommonMethod.isEmpty(code))
				{
					getListByCondition(code, currentPage, 20);
				}
				else
				{
					getListByCondition(null, currentPage, 20);
				}
			}
		});
		lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// 0 is SCROLL_STATE_IDLE: a next page is asked for only when scrolling stops with
				// the last row visible and more pages exist.
				if (scrollState == 0 && isRefreshFoot)
				{
					if (footloading)
					{
						// 获取该条记录
						if (!CommonMethod.isEmpty(code))
						{
							if (position)
							{
								position = false;
								getListByCondition(code, currentPage + 1, 20);
							}
						}
						else
						{
							if (position)
							{
								position = false;
								getListByCondition(null, currentPage + 1, 20);
							}
						}
					}

				}
			}

			/*
			 * view:当前视图 firstVisibleItem: 当前屏幕显示的第一个listItem在整个listView里的位置（下标从0开始） visibleItemCount:当前屏幕一共显示了多少个listItem totalItemCount:
			 * listView里Item的总数。
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Example: 6 visible rows starting at index 15 give 15 + 6 = 21, equal to a total
				// of 21, so the bottom is reached.
				if (firstVisibleItem + visibleItemCount == totalItemCount)
				{

					isRefreshFoot = true;
				}
				else
				{
					isRefreshFoot = false;
				}
			}
		});

		lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Remembered so the result can be written back to this row; the row's member ID
				// and user name go to MemberRecordActivity.
				currentPosition = position;
				Intent toIntent = new Intent();
				toIntent.setClass(getActivity(), MemberRecordActivity.class);
				toIntent.putExtra("memberId", mIntegraAdapter.listBean.get(position).getMemID());
				toIntent.putExtra("alias", mIntegraAdapter.listBean.get(position).getUserName());
				startActivityForResult(toIntent, REQUEST_SHOP_DETAIL);

			}
		});
	}

	/**
	 * 根据查询条件请求会员数据
	 * 
	 * @param code
	 *            为null时查询今日会员，否则按该条件查询会员
	 */
	private void getListByCondition(final String code, int page, int rowsPerPage)
	{
		// Only the first call shows the dialog; refreshes and next-page loads run without one,
		// though both listeners still call hideProgressDialog.
		if (flag)
		{
			showProgressDialog(null);
			flag = false;
		}
		VolleySingleton.getInstance(getActivity()).getRequestQueue();

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject response)
			{
				hideProgressDialog();
				LogUtils.d(TAG, "response getListByCondition:" + response);
				try
				{
					String status = response.getString("status");
					// Set for any parsed status before the branch, so both status 1 and status 3
					// re-arm the next-page guard.
					position = true;
					if (status.equals("1"))
					{
						// The count goes into the static allCount and into the activity's static
						// tv_count.
						allCount = response.getString("count");
						SearchMemberActivity.tv_count.setText(allCount);
						Gson gs = new Gson();
						ArrayList<ZeroBean> listMember = gs.fromJson(response.getString("memberList"), new TypeToken<ArrayList<ZeroBean>>()
						{
						}.getType());
						currentPage = response.getInt("page");
						// Also hides the no-data text, so the list comes back after an earlier
						// empty result.
						createAdapter();
						// Page 0 is a first load or a refresh: old rows are dropped and the
						// pull-down spinner is stopped.
						if (currentPage == 0)
						{
							mIntegraAdapter.listBean.clear();

							if (mpullListView.isRefreshing())
								mpullListView.onRefreshComplete();

							mpullListView.onRefreshComplete();
						}

						boolean hasNextPage = response.getBoolean("hasNextPage");
						// With more pages the footer shows the loading text; otherwise footloading
						// is cleared so no next-page request follows, and the footer shows the end
						// text.
						if (hasNextPage)
						{
							initBottomLoading();
							footloading = true;
						}
						else
						{
							footloading = false;
							changeBottomLoading();
						}

						mIntegraAdapter.listBean.addAll(listMember);

						mIntegraAdapter.notifyDataSetChanged();
					}
					else if (status.equals("3"))
					{
						// Status 3 stops the spinner, hides the list, shows the no-data text and
						// resets the counter to "0".
						mpullListView.onRefreshComplete();
						mpullListView.setVisibility(View.GONE);
						lvQueryRecord.setVisibility(View.GONE);
						tv_nodata.setVisibility(View.VISIBLE);
						SearchMemberActivity.tv_count.setText("0");
					}
				}

				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				System.out.println("error");
				hideProgressDialog();
				// Stops the spinner and re-arms the guard, so a failed page can be asked for again
				// by scrolling.
				mpullListView.onRefreshComplete();
				position = true;
				// The toast is skipped when the fragment has no activity.
				if (getActivity() != null)
				{
					Toast.makeText(getActivity(), "网络连接不佳", Toast.LENGTH_LONG).show();
				}
			}
		};

		try
		{
			String url = "https://www.member-console.example/CubeCoreConsole/merchant/membermanage/queryTodayMember.do";
			JSONObject obj = new JSONObject();
			// A null code uses the today endpoint; a non-null code switches to the member query
			// URL and adds the code to the body.
			if (code != null)
			{
				obj.put("code", code);
				url = "https://www.member-console.example/CubeCoreConsole/merchant/membermanage/querymember.do";
			}
			obj.put("page", page);
			obj.put("rowsPerPage", rowsPerPage);
			merchantID = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
			if (CommonMethod.isEmpty(merchantID))
			{
				obj.put("merchantID", "");
			}
			else
			{
				obj.put("merchantID", merchantID);
			}

			VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorListener, obj, url);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Handles only a successful return from the MemberRecordActivity request, reading the name
		// extra from the returned data.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SHOP_DETAIL)
		{
			Bundle bundle = data.getExtras();
			String reName = bundle.getString("name");
			// The row at the remembered index is fetched and, if the returned name is non-empty,
			// renamed and written back through setItem; an empty name leaves it unchanged.
			ZeroBean bean = (ZeroBean) mIntegraAdapter.getItem(currentPosition);
			if (!CommonMethod.isEmpty(reName))
			{
				bean.setUserName(reName);
				mIntegraAdapter.setItem(currentPosition, bean);
			}
		}

	}

	private void createAdapter()
	{
		if (mIntegraAdapter == null)
		{
			// Built once; the footer is attached before setAdapter.
			mIntegraAdapter = new IntegraAdapter(getActivity(), 4);
			addBottomLoading();
			lvQueryRecord.setAdapter(mIntegraAdapter);
		}
		mpullListView.setVisibility(View.VISIBLE);
		lvQueryRecord.setVisibility(View.VISIBLE);
		tv_nodata.setVisibility(View.GONE);
	}

	/**
	 * 加载底部布局文件
	 */
	private void addBottomLoading()
	{
		// The footer is added only when none is attached, and adding it arms footloading.
		if (!footloading)
		{
			if (lvQueryRecord.getFooterViewsCount() == 0)
			{

				lvQueryRecord.addFooterView(loadingLayout, null, false);
				footloading = true;
			}
		}
		initBottomLoading();

	}

	// 将对应布局显示出来（加载中...）
	private void initBottomLoading()
	{
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
		// Stores the footer's text view in emptyText, resets it to grey and shows the loading text
		// with the spinner.
		emptyText = ((TextView) loadingLayout.findViewById(R.id.emptyText));

		emptyText.setTextColor(Color.GRAY);
		emptyText.setText("努力加载中...");
	}

	private void changeBottomLoading()
	{
		// Hides the spinner and replaces the footer text with the end-of-data message.
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
		((TextView) loadingLayout.findViewById(R.id.emptyText)).setText("以上是全部数据");
	}

}
