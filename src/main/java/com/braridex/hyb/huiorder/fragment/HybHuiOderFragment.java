/*
 * Shows a merchant's paged order list in a pull-to-refresh list, fetching pages of twenty rows as
 * JSON through a shared Volley queue. Page 0 is requested when the view is first built, and a
 * downward pull or doSearch returns to page 0. An idle scroll that reaches the last row asks for
 * the next page. Each reply is checked against currentPage so that stale pages are dropped; its
 * rows are then appended to the adapter's list, and the totals go to text views held statically by
 * HybHuiOrderShow. A footer with three looping animations shows loading, and handler message 1002
 * opens the detail screen for a row.
 */
package com.braridex.hyb.huiorder.fragment;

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
import com.braridex.hyb.huiorder.activity.HybHuiOrderShow;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.valuecard.activity.MenuDetailActivity;
import com.braridex.hyb.valuecard.adapter.MemberHuiorderAdapter;
import com.braridex.valuecard.fragment.HuiOrderMainFragment;
import com.braridex.hyb.valuecard.model.MemberHuiorder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HybHuiOderFragment extends HuiOrderMainFragment{
	/**
	 * Reassigned in onAttach to the hosting activity. It then serves as the context for the footer
	 * inflation, the adapter and the error toast.
	 */
	private Context instance = getActivity();
	private Animation ani1, ani2, ani3;
	private ImageView iv1, iv2, iv3;
	private String type;
    private boolean isRefreshFoot = false; // 是否刷新
    private boolean footloading = false; // 底部是否可加载更多
    
    // 刷新当前页码
    private int currentPage = 0;
    /**
     * Footer view inflated once in onCreateView. initBottomLoading and changeBottomLoading switch
     * it between the animated loading state and the all-loaded state.
     */
    private LinearLayout loadingLayout;
    private TextView tv_nodata;
    private boolean position=false;
    /**
     * Search text last set by doSearch. Refresh and load-more reuse it so that paging stays within
     * the same search; null or empty sends an empty searchContent.
     */
    private String code =null;
    /**
     * Copied from arg2 of every handled message. For message 1002 it is the index into the
     * adapter's listBean.
     */
    private int samePosition;

	/**
	 * Holds only the rows of the most recent page; the adapter's listBean is what accumulates
	 * across pages.
	 */
	public ArrayList<MemberHuiorder> listMember;
    public MemberHuiorderAdapter memberHuiorderAdapter;
	private PullToRefreshListView mpullListView;
	private ListView lvQueryRecord;
	private View rootView;
	private String allCount;
	/**
	 * Cleared after the first request shows the progress dialog and never set back in this class,
	 * so later requests load without the dialog.
	 */
	private boolean flag=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.instance = activity;
		
	}
	/**
	 * Message 0 restarts the three footer animations and is posted 50 ms after the third one ends,
	 * which makes them loop. Message 1002 opens MenuDetailActivity with the row at index arg2,
	 * passed under "data" with type "1".
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			samePosition=msg.arg2;
			switch (msg.what){
				case 0:
					iv1.startAnimation(ani1);
					iv2.startAnimation(ani2);
					iv3.startAnimation(ani3);
					break;
				// 跳转到详情
				case 1002:
					Intent menuIntent=new Intent(getActivity(), MenuDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("data",memberHuiorderAdapter.listBean.get(samePosition));
					bundle.putString("type","1");
					menuIntent.putExtras(bundle);
					startActivity(menuIntent);
					getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation, so setup and the first request happen
		// once. A reused view is detached from its old parent because a view can belong to only
		// one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_hybpay_order, null);
			tv_nodata=(TextView)rootView.findViewById(R.id.tv_member_hui_fragment);
			loadingLayout = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.loading_more_progressbar_footer, null);
			mpullListView = (PullToRefreshListView) rootView
					.findViewById(R.id.lv_member_hyb_data);
			lvQueryRecord = mpullListView.getRefreshableView();
			
			initListener();
			
			// Order type comes from the fragment arguments. The first load asks for page 0 with 20
			// rows and no search text.
			type = getArguments().getString("type");
			getListByCondition("",type,currentPage,20);			
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	private void initListener() {
        mpullListView.setPullToRefreshEnabled(true);

        // 下拉刷新
        mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull always restarts at page 0 with the current search, so the page-0 branch
                // of the reply clears the list before adding.
                currentPage = 0;
                if(!CommonMethod.isEmpty(code)) {
    				getListByCondition(code,type,currentPage,20);			
    			} else {
    				Log.d("king","type---"+type);
    				getListByCondition("",type,currentPage,20);			
    			}
            }
        });

        // 上拉加载更多
        lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Loads the next page only when scrolling stops with the last row visible
            // (isRefreshFoot) and the last reply reported more data (footloading). footloading is
            // cleared before the request so that further idle events cannot ask for the same page
            // twice. It is set again by a reply with hasData or by onLoadFailed.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //scrollState静止时候执行网络请求
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && isRefreshFoot && footloading) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && isRefreshFoot) {
                        footloading = false;
                        if (!CommonMethod.isEmpty(code)) {
                            currentPage++;
                            getListByCondition(code, type, currentPage, 20);
                        } else {
                            currentPage++;
                            getListByCondition("", type, currentPage, 20);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        /*
         * 根据 firstVisibleItem+visibleItemCount)是否与totalItemCount相等可以区分是上拉加载还是下拉刷新
         */
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Example: 8 visible rows starting at index 42 of 50 gives 42+8=50, so the
                    // bottom has been reached.
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
		});

		lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
				
			}
		});
	}

	/**
	 * Stores the search text and type so that refresh and paging reuse them. It restarts at page 0
	 * so that the reply replaces the list.
	 */
	public void doSearch(String code,String type){
		 this.code = code;	   
		 this.type = type;
		 currentPage = 0;
		LogUtils.dlyj(code+"code");
		 if(CommonMethod.isEmpty(code)){
			 LogUtils.dlyj(code+type+"code...+type");
				getListByCondition("",type,currentPage,20);
			} else {
				LogUtils.dlyj(code+type+"code+type");
				getListByCondition(code,type,currentPage,20);
			}
	   }

	/**
	 * Builds a header/body JSON request for one page and posts it. Both listeners capture the
	 * requested page, so a reply or error for a page that is no longer current is ignored.
	 */
	private void getListByCondition(String code,String type, int page, int size) {
		if (flag){
			showProgressDialog(null);
			flag=false;
		}
		final int requestPage = page;
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.d("response"+response);
				hideProgressDialog();
				// Example: a refresh sets currentPage to 0 while page 3 is still in flight. The
				// page-3 reply then arrives with requestPage 3 and is dropped instead of being
				// appended after the fresh page.
				if (requestPage != currentPage) {
					return;
				}
				try {
					String status = response.getString("status");
					position=true;
					if (status.equals("0")) { 						//请求成功
 						// A successful page 0 with no body means nothing matched. The list is
 						// hidden, the no-data text is shown and both totals are reset to zero.
 						// The adapter is refreshed only after an earlier response has created listMember.
 						if(!response.has("body")&&currentPage == 0) {
							if(listMember!=null){
								memberHuiorderAdapter.notifyDataSetChanged();
							}
							changeBottomLoading();
							mpullListView.onRefreshComplete();
							mpullListView.setVisibility(View.GONE);
							lvQueryRecord.setVisibility(View.GONE);
							tv_nodata.setVisibility(View.VISIBLE);
							HybHuiOrderShow.tv_allcount.setText("0 笔");
							HybHuiOrderShow.tv_hybpay_all.setText("0 元");
						} else {
 							Gson gson=new Gson();
                            // The body is parsed as an array of MemberHuiorder. A missing body on
                            // a later page makes getString throw, which leads to onLoadFailed.
                            listMember = gson.fromJson(response.getString("body"),
									new TypeToken<ArrayList<MemberHuiorder>>() {}.
											getType());
							// Makes sure the adapter exists and shows the list again after an
							// earlier no-data state.
							createAdapter();
							// Page 0 replaces the list: old rows are cleared before this page's
							// rows are added below, and the pull indicator is stopped.
							if (currentPage == 0) {
                                memberHuiorderAdapter.listBean.clear();
								if (mpullListView.isRefreshing()) {
									mpullListView.onRefreshComplete();
								}
								mpullListView.onRefreshComplete();
 							}
 							// hasData tells whether another page exists. transCount and totalPaid
 							// are totals for the summary views and default to "0" when absent.
 							boolean hasNext=response.optBoolean("hasData",false);
                            String transCount=response.optString("transCount","0");
							HybHuiOrderShow.tv_allcount.setText(transCount+" 笔");
							String totalPaid=response.optString("totalPaid","0");
							HybHuiOrderShow.tv_hybpay_all.setText(totalPaid+" 元");
							if (hasNext) {
								initBottomLoading();
								footloading = true;
							} else {
								footloading=false;
								changeBottomLoading();
							}
							memberHuiorderAdapter.listBean.addAll(listMember);
							memberHuiorderAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse error is handled like a network failure, so the page counter is
					// rolled back.
					onLoadFailed(requestPage);
				}

			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				onLoadFailed(requestPage);
				Toast.makeText(instance, getString(R.string.poor_network),
						Toast.LENGTH_LONG).show();

			}
		};
		JSONObject headParam = null;
		JSONObject list = null;
		JSONObject param = null;
		try {

			headParam = new JSONObject();
			headParam.put("channel", "android");
			headParam.put("agent_id", Constant.AGENT_ID);
			headParam.put("version_no", HRTApplication.versionName);

			list = new JSONObject();
			list.put("page", page);
			list.put("rowsPerPage", size);
            list.put("searchContent", code);
            list.put("orderType", type);
			// The date range chosen in HybHuiOrderShow is sent only when its flag is 0; otherwise
			// both dates are empty strings.
			if(HybHuiOrderShow.flag == 0) {
				list.put("startDate", HybHuiOrderShow.startDate);
	            list.put("endDate", HybHuiOrderShow.endDate);
			} else {
				list.put("startDate","");
	            list.put("endDate","");
			}
            // The merchant id is read from shared preferences under the key "merchantID".
            list.put("merchantId", SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID"));
			param = new JSONObject();
			param.put("header", headParam);
			param.put("body", list);
			VolleySingleton.getInstance(getActivity()).
                    addJsonObjectRequest(listener, errorListener, param,
                    "https://api.merchant.example/CubeCoreConsole/huimaidan/merchant/queryHYBHuiDingDan.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
 	}

	/**
	 * The adapter is created once and given the handler. The footer is added before setAdapter
	 * because ListView on older platform versions accepts footers only before an adapter is set.
	 */
	private void createAdapter() {
		if (memberHuiorderAdapter == null) {
			memberHuiorderAdapter = new MemberHuiorderAdapter(instance,2,handler);
			addBottomLoading();
            lvQueryRecord.setAdapter(memberHuiorderAdapter);
			
		}
		mpullListView.setVisibility(View.VISIBLE);
		lvQueryRecord.setVisibility(View.VISIBLE);
		tv_nodata.setVisibility(View.GONE);
	}
	
	/**
	 * Adds the footer at most once, as a non-selectable row, and marks load-more as available. It
	 * always restarts the loading animation.
	 */
	private void addBottomLoading() {
		if(!footloading && lvQueryRecord.getFooterViewsCount() == 0) {
			//布局文件中已经定义好了的loading view
			lvQueryRecord.addFooterView(loadingLayout, null, false);
			footloading = true;			
		}
		initBottomLoading();
		
	}
	
	/**
	 * Ignores failures for pages that are no longer current. For a later page it steps currentPage
	 * back and re-enables load-more, so the next idle scroll asks for the same page again: a
	 * failed page 3 leaves currentPage at 2, and the next scroll requests 3. A failed page 0 only
	 * stops the pull indicator.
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
	 * Puts the footer in its finished state by hiding the progress view and showing the all-loaded
	 * text.
	 */
	private void changeBottomLoading() {
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
		TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
		tv.setText(getString(R.string.all_data_loaded));
	}

	/**
	 * Resets the footer to its loading state. It looks up the image views and reloads the
	 * animations on each call. Handler message 0 uses these fields, so this must run before that
	 * message is handled.
	 */
	private void initBottomLoading() {
		loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
		TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
		tv.setTextColor(Color.GRAY);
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
			public void onAnimationEnd(Animation animation) {
				// Restarting all three animations 50 ms after the third one ends keeps the loading
				// dots looping.
				handler.sendEmptyMessageDelayed(0, 50);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		tv.setText(getString(R.string.loading));
	}
}
