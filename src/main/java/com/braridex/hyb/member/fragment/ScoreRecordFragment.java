/*
 * Shows a member's point records in a pull-to-refresh list of 20 rows per page, fetching the next
 * page when scrolling stops at the bottom. onCreateView inflates once and reuses the root view
 * afterwards. getRecordListByCondition posts a request for MemberRecordActivity.memberId; its
 * listener parses status, creates the adapter lazily and appends rows. currentPage, footloading,
 * position and isRefreshFoot are shared by the scroll listener and the response callbacks to gate
 * follow-up requests. The footer's three image animations loop through the handler.
 */
package com.braridex.hyb.member.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.member.activity.MemberRecordActivity;
import com.braridex.hyb.member.adapter.ScoreRecordAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.model.ScoreRecord;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreRecordFragment extends SuperRecordFragment {

	private static final String TAG = ScoreRecordFragment.class.getSimpleName();
	private View rootView;
	private ListView lvRecord;
	/**
	 * True while the last list item, footer included, is visible; set by onScroll.
	 */
	private boolean isRefreshFoot = false;
	/**
	 * True while the server reports another page (or right after the footer is added); gates
	 * scroll-triggered loading.
	 */
	private boolean footloading = false;
	/**
	 * Set true when a response or error arrives and cleared when a scroll load starts, so
	 * scrolling triggers at most one request at a time.
	 */
	private boolean position = false;
	private LinearLayout loadingLayout;
	public ScoreRecordAdapter adapter;
	private PullToRefreshListView mPullListView;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private Animation ani1;
	private Animation ani2;
	private Animation ani3;
	/**
	 * Next page to request: taken from the server's "page" on success, then incremented.
	 */
	private int currentPage = 0;
	/**
	 * Message 0 restarts all three footer animations; it is posted 50 ms after ani3 ends, which
	 * forms a loop.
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

				default:
					break;
			}

		}
	};
	/**
	 * Lets only the first request show the progress dialog.
	 */
	private boolean flag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is cached across onCreateView calls; on reuse it is detached from its old
		// parent, because adding a view that already has a parent throws IllegalStateException.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_score_record, null);
			tv_consume_record_nodata = (TextView) rootView.findViewById(R.id.tv_score_record_nodata);
			initListener();
			loadingLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_progressbar_footer, null);
			// The first request runs only on the first inflation; a reused view keeps its loaded
			// rows.
			getRecordList();

		} else {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		return rootView;
	}

	private void initListener() {
		mPullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_score_record_data);
		lvRecord = mPullListView.getRefreshableView();
		mPullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Restarting at page 0 makes the response clear the existing rows.
				currentPage = 0;
				getRecordList();

			}
		});
		/**
		 * listView滚动事件监听
		 */
		lvRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				// Loads more only when scrolling settles with the last item visible, the server
				// has reported another page, and the previous response has arrived.
				if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (isRefreshFoot && footloading) {
						if (position) {
							position = false;
							getRecordListByCondition(MemberRecordActivity.memberId, currentPage, 20);

						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, first 5 plus 8 visible equals a total of 13, which means the bottom
				// is reached.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}

			}
		});

	}

	/**
	 * 默认请求积分记录列表
	 */
	private void getRecordList() {
		// The member id comes from a static field on MemberRecordActivity.
		getRecordListByCondition(MemberRecordActivity.memberId, currentPage, 20);
	}

	/**
	 * 加载积分记录
	 */
	private void getRecordListByCondition(String memberId, final int page, final int size) {
		if (flag) {
			showProgressDialog("");
			flag = false;
		}
		VolleySingleton.getInstance(getActivity()).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.d(TAG, "response:" + response);
				hideProgressDialog();
				try {
					// A non-numeric status throws NumberFormatException, which is caught below,
					// and the response is dropped.
					int state = Integer.parseInt(response.getString("status"));
					// Set before branching, so any parsed status re-enables scroll loading.
					position = true;
					if (1 == state) {
						// If the server returns page 0, the rows are cleared below and currentPage
						// becomes 1 for the next request.
						currentPage = response.getInt("page");
						String jsonStr = response.getString("pointList");
						Gson gson = new Gson();
						ArrayList<ScoreRecord> listRecord = gson.fromJson(jsonStr, new TypeToken<ArrayList<ScoreRecord>>() {
						}.getType());
						// The adapter and footer are created on the first successful response.
						createAdapter();
						if (currentPage == 0) {
							adapter.listRecord.clear();
							if (mPullListView.isRefreshing()) {
								mPullListView.onRefreshComplete();
							}
						}
						currentPage += 1;
						mPullListView.onRefreshComplete();
						// hasNextPage chooses the footer state: the loading animation, or the
						// all-loaded text.
						boolean hasNext = response.getBoolean("hasNextPage");
						if (hasNext) {
							footloading = true;
							initBottomLoading();
						} else {
							footloading = false;
							changeBottomLoading();
						}
						adapter.listRecord.addAll(listRecord);
						adapter.notifyDataSetChanged();
					} else if (state == 2) {
						mPullListView.onRefreshComplete();
						if (currentPage == 0) {
							tv_consume_record_nodata.setVisibility(View.GONE);
							lvRecord.setVisibility(View.VISIBLE);
						}
					} else if (state == 3) {
						mPullListView.onRefreshComplete();
						mPullListView.setVisibility(View.GONE);
						lvRecord.setVisibility(View.GONE);
						tv_consume_record_nodata.setVisibility(View.VISIBLE);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.d(TAG, error.toString());
				hideProgressDialog();
				mPullListView.onRefreshComplete();
				// The error path also re-enables scroll loading, and because currentPage was not
				// incremented, the same page is retried.
				position = true;
			}
		};

		try {
			// The merchant id is read from shared preferences under "merchantID".
			String merchantID = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("memberID", memberId);
			jsonRequest.put("page", page);
			jsonRequest.put("rowsPerPage", size);
			jsonRequest.put("merchantID", merchantID);
			LogUtils.d(TAG, "积分记录：request json:" + jsonRequest.toString());
			VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonRequest,
					"https://agent.example/AdminConsole/merchant/membermanage/memberPointList.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created once; the footer is added before setAdapter, which older ListView versions require.
	 */
	private void createAdapter() {
		if (adapter == null) {
			adapter = new ScoreRecordAdapter(getActivity());
			addBottomLoading();
			lvRecord.setAdapter(adapter);
		}
	}

	private void addBottomLoading() {
		// The footer is added only while none exists, and footloading is then marked true.
		if (!footloading) {
			if (lvRecord.getFooterViewsCount() == 0) {
				lvRecord.addFooterView(loadingLayout, null, false);
				footloading = true;
			}
		}
		initBottomLoading();
	}

	/**
	 * 初始化底部加载视图
	 */
	private void initBottomLoading() {
		// Puts the footer into its loading state: shows the progress view, reloads the three
		// animations and starts them; the listener on ani3 drives the handler loop.
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
		TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
		iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
		iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
		iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
		ani1 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move);
		ani2 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move1);
		ani3 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move2);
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
				// 50 ms after the third animation ends, the handler restarts all three.
				handler.sendEmptyMessageDelayed(0, 50);

			}
		});

		tv.setText(R.string.loading);
	}

	/**
	 *数据全部显示
	 */
	private void changeBottomLoading() {
		// Hides the progress view and shows the all-loaded text.
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
		((TextView) loadingLayout.findViewById(R.id.emptyText)).setText(R.string.all_data_loaded);
	}
}
