/*
 * Shows a paged, pull-to-refresh list of member rows that it fetches as JSON, inside a view tree
 * built once and reused when the view is created again. onCreateView builds the views, wires the
 * listeners through initListener and asks for page 0. getListByCondition posts the request through
 * VolleySingleton, and its response listener clears, appends or closes off the list. A pull-down
 * restarts at page 0, while an idle scroll at the bottom asks for currentPage + 1, gated by the
 * position flag and by footloading. Each successful response also stores the total in the static
 * allCount and can write it into a TextView held by ConsumeManageActivity.
 */
package com.braridex.member.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.braridex.member.activity.ConsumeActivity;
import com.braridex.member.activity.ConsumeManageActivity;
import com.braridex.member.adapter.MembersAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.member.model.Members;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayConsumeFragment extends QueryMemberFragment
{
	private static final String TAG = TodayConsumeFragment.class.getSimpleName();
	/**
	 * Read again from SharedPreferences on every request and sent as an empty string when missing
	 * or empty.
	 */
	String merchantID;
	private View rootView;
	private ListView lvQueryRecord;
	
	private PullToRefreshListView mpullListView;
	private LinearLayout loadingLayout;
	/**
	 * True while the last row is on screen; onScroll sets it and onScrollStateChanged reads it
	 * once scrolling stops.
	 */
	private boolean isRefreshFoot = false;
	/**
	 * Set when the footer is first attached, then overwritten by each successful response from
	 * hasNextPage; next-page requests go out only while it is true.
	 */
	private boolean footloading = false;
	/**
	 * Holds the page number echoed by the last successful response, not the one requested; a
	 * next-page request asks for this value plus one, so after page 0 arrives the next idle scroll
	 * at the bottom asks for page 1.
	 */
	private int currentPage = 0;
	private TextView tv_nodata;
	private boolean position = true;
	private MembersAdapter membersAdapter;
	private String code = null; // 查询条件
	ArrayList<Members> listMember;

	/**
	 * Static, so the last total outlives this instance and is reused as the counter text when the
	 * server answers with status 2.
	 */
	public static String allCount ="0";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The views are built and the first request is sent only once; later calls return the same
		// tree, so rows and paging state carry over.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.activity_consume_record, null);
			tv_nodata=(TextView)rootView.findViewById(R.id.tv_consume_record_nodata);
			// 加载底部提示
			loadingLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_progressbar_footer, null);

			mpullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_query_consume_data);
			lvQueryRecord = mpullListView.getRefreshableView();

			initListener();
			getListByCondition(null, currentPage, 20);
		}
		else
		{
			// A view can have only one parent, so the cached tree is detached from its previous
			// container before being returned again.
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
				// Page 0 makes the response path clear the adapter before appending, so a refresh
				// replaces the rows instead of extending them.
				currentPage = 0;
				initBottomLoading();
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
				// 0 is SCROLL_STATE_IDLE, so loading waits until scrolling stops with the last row
				// in view.
				if (scrollState == 0 && isRefreshFoot)
				{
					if (footloading)
					{
						// 获取该记录条
						if (!CommonMethod.isEmpty(code))
						{
							// position is a one-shot guard. A next-page request clears it and only
							// a parsed response or an error sets it back, so repeated idle events
							// at the bottom send one request, not several.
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
				// Example: with 6 rows visible starting at index 15, 15 + 6 equals a total of 21,
				// so the end of the list is showing.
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
			
				Intent consumeIntent =new Intent(getActivity(), ConsumeActivity.class);
				// position indexes listData directly, which holds the rows in the order their
				// pages arrived.
				String memId = membersAdapter.listData.get(position).getMemberID();
				consumeIntent.putExtra("memId", memId);
				startActivity(consumeIntent);
			}
		});
	}

	/**
	 * 根据查询条件请求会员数据
	 * 
	 * @param code
	 *            为null时查询今日消费，否则按该条件查询会员
	 */
	private void getListByCondition(final String code, int page, int rowsPerPage)
	{
		// Shown for every request, including next-page loads; both the response and the error
		// listener hide it.
		showProgressDialog(null);
		VolleySingleton.getInstance(getActivity()).getRequestQueue();

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject response)
			{
				hideProgressDialog();
				// After its activity is destroyed, ConsumeManageActivity.allconsume is null.
				if (!isAdded())
				{
					return;
				}
				LogUtils.d(TAG, "response getListByCondition:" + response);
				try
				{
					String status = response.getString("status");
					// Re-arms the next-page guard for any status that parses, including status 2,
					// before the branch below.
					position = true;
					if (status.equals("1"))
					{
						// The total is kept in the static field and written with a currency suffix
						// only while ConsumeManageActivity.currposition is 1.
						allCount = response.getString("allconsume");
						
						if(ConsumeManageActivity.currposition ==  1)
						{
							ConsumeManageActivity.allconsume.setText(allCount+"元");
						}
						Gson gs = new Gson();
						// With a search code the rows come from memberList, otherwise from
						// couponList; both parse into Members.
						if (code != null)
						{
							listMember = gs.fromJson(response.getString("memberList"), new TypeToken<ArrayList<Members>>()
							{
							}.getType());
						}
						else
						{
							listMember = gs.fromJson(response.getString("couponList"), new TypeToken<ArrayList<Members>>()
							{
							}.getType());
						}

						
						currentPage = response.getInt("page");
						// Runs before the page-0 clear so the adapter exists on the first
						// response; that first call also attaches the footer and sets footloading,
						// which the hasNextPage branch then overwrites.
						createAdapter();
						// Page 0 means a first load or a refresh, so the old rows are dropped and
						// the pull-down spinner is stopped.
						if (currentPage == 0)
						{
							membersAdapter.listData.clear();
						
							if (mpullListView.isRefreshing())
								mpullListView.onRefreshComplete();

							mpullListView.onRefreshComplete();
						}

						boolean hasNextPage = response.getBoolean("hasNextPage");
						if (hasNextPage)
						{
							// On page 0 the footer stays hidden even though more pages exist.
							// Example: page 0 with hasNextPage true leaves the footer hidden and
							// footloading true; the idle scroll then asks for page 1, whose
							// response shows the footer with the loading text.
							if (currentPage == 0)
							{
								footloading = true;
								loadingLayout.setVisibility(View.GONE);
							}
							else
							{
								loadingLayout.setVisibility(View.VISIBLE);
								initBottomLoading();
								footloading = true;
							}
						}
						else
						{
							// With no further pages, further next-page requests are blocked and
							// the footer switches to the all-loaded text.
							footloading = false;
							changeBottomLoading();
						}
						// Appended after the page-0 clear, so a refresh ends with only the new
						// page's rows.
						membersAdapter.listData.addAll(listMember);
						membersAdapter.notifyDataSetChanged();
					}
					else if (status.equals("2"))
					{
						// Status 2 hides the list, shows the no-data text and puts the previous
						// allCount into the counter without the suffix.
						mpullListView.setVisibility(View.GONE);
						lvQueryRecord.setVisibility(View.GONE);
						tv_nodata.setVisibility(View.VISIBLE);
						ConsumeManageActivity.allconsume.setText(allCount);
						LogUtils.d(TAG, "allCountabcdefg:" + ConsumeManageActivity.allconsume);
					}
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
				catch (JsonSyntaxException e)
				{
					e.printStackTrace();
				}
				catch (JSONException e)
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
				// The guard is re-armed and the spinner stopped before the isAdded check, so a
				// failed page can be asked for again by scrolling.
				position = true;
				mpullListView.onRefreshComplete();
				if (!isAdded())
				{
					return;
				}
				Toast.makeText(getActivity(), getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
			}
		};

		try
		{
			// A null code uses this endpoint; a non-null code switches to the member query URL and
			// adds the code to the body.
			String url = "https://www.member-console.example/CubeCoreConsole/MemberConsume/queryTodayConsume.do";
			JSONObject obj = new JSONObject();
			if (code != null)
			{
				obj.put("code", code);
				url = "https://www.member-console.example/CubeCoreConsole/MemberConsume/querymember.do";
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

	private void createAdapter()
	{
		// The adapter is built once; the footer is attached before setAdapter, and later calls
		// only make the list visible again.
		if (membersAdapter == null)
		{
			membersAdapter = new MembersAdapter(getActivity());
			addBottomLoading();
			lvQueryRecord.setAdapter(membersAdapter);
		}
		mpullListView.setVisibility(View.VISIBLE);
		lvQueryRecord.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载底部布局文件
	 */
	private void addBottomLoading()
	{
		// The footer is added only when none is attached yet, and adding it arms footloading.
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
		TextView emptyText = ((TextView) loadingLayout.findViewById(R.id.emptyText));
		emptyText.setText(getResources().getString(R.string.loading));
	}

	/**
	 * Turns the footer into an end marker: the spinner is hidden and the text is shown in grey.
	 */
	private void changeBottomLoading()
	{
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
		TextView emptyText = ((TextView) loadingLayout.findViewById(R.id.emptyText));
		emptyText.setText(getResources().getString(R.string.all_data_loaded));
		emptyText.setTextColor(Color.GRAY);
	}


}
