/*
 * Shows the all-members tab in pages of 20 rows. Pulling down reloads page 0, resting idle at the
 * bottom of the list loads the next page, and tapping a row opens AddPointsActivity for that
 * member. onCreateView builds the views once and sends the first request. getListByCondition then
 * posts the page, row count, merchantID and an optional code, and its listener appends the
 * returned members, stores the server's page and hasNextPage values, and updates the shared count
 * label. The flags position, footloading and isRefreshFoot together decide whether a scroll may
 * send another request.
 */
package com.braridex.member.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.member.activity.AddIntegralActivity;
import com.braridex.member.activity.AddPointsActivity;
import com.braridex.hyb.member.adapter.IntegraAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.model.ZeroBean;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AllIntegraFragment extends AddIntegraFragment {
    private LinearLayout loadingLayout;
    private TextView emptyText;
    private ImageView iv1, iv2, iv3;
    /**
     * These private fields hide the base class fields of the same names, and all code in this
     * class uses these copies.
     */
    private ListView lvQueryRecord;
    private View rootView;
    String merchantID;
    private PullToRefreshListView mpullListView;
    private TextView tv_nodata;
    private IntegraAdapter mIntegraAdapter;
    //是否滑动到底部
    private boolean isRefreshFoot = false;
    //是否在加载
    private boolean footloading = false;
    //page
    private int currentPage = 0;
    //回调标志，是否重复请求
    private boolean position = false;
    private String code = null;
    private final static String TAG = AllIntegraFragment.class.getSimpleName();
    //底部加载动画
    private Animation ani1, ani2, ani3;
    /**
     * It is cleared after the first request, so only this fragment's first load shows the
     * full-window overlay; refreshes and later pages do not.
     */
    private boolean flag = true;
    /**
     * Message 0 restarts all three footer animations. It is posted 50 ms after ani3 ends, so the
     * three images keep animating in a loop.
     */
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
        }
    };
    /**
     * Because this field is static, its value outlives this instance. It starts at "0" and keeps
     * the count from the last status "1" response, and a later status "3" response shows that
     * count again.
     */
    public static String allCount = "0";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per fragment instance. When the view is recreated, the same
        // rootView is detached from its old parent and returned, so the rows and paging state
        // persist and no new first request is sent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listview_activity_addpoint, null);
            tv_nodata = (TextView) rootView.findViewById(R.id.tv_addpoint_record_nodata);
            // The footer is inflated here but attached only when the adapter is first created.
            loadingLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_progressbar_footer, null);
            mpullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_addpoint_data);
            lvQueryRecord = mpullListView.getRefreshableView();
            initListener();
            //请求数据
            getListByCondition(null,currentPage,20);


        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    private void initListener() {
        mpullListView.setPullToRefreshEnabled(true);
        mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts from page 0, and the success listener then clears the
                // old rows before it adds the new ones.
                currentPage = 0;
                if (!CommonMethod.isEmpty(code)) {
                	getListByCondition(code,currentPage,20);
                } else {
                	getListByCondition(null,currentPage,20);
                }
            }
        });
        lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when the list is idle at the bottom, the server
                // reported more pages, and the previous response has come back. position is
                // cleared first so repeated idle events send one request. An error response sets
                // it again.
                if (scrollState == SCROLL_STATE_IDLE && isRefreshFoot && footloading) {
                    if (!CommonMethod.isEmpty(code)) {
                        if (position) {
                            position = false;
                            getListByCondition(code,currentPage+1,20);
                        }
                    } else {
                        if (position) {
                            position = false;
                            getListByCondition(null,currentPage+1,20);

                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with 20 items, firstVisibleItem 12 and visibleItemCount 8 add up to
                // 20, so the last item is on screen. The footer counts toward totalItemCount.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {//判断滚动到底部，并赋值
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }

            }
        });

        lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent pointIntent = new Intent();
                pointIntent.setClass(getActivity(), AddPointsActivity.class);
                // The click position indexes listBean directly to find the member ID that is sent
                // as the memID extra.
                String memID = mIntegraAdapter.listBean.get(position).getMemID();
                pointIntent.putExtra("memID", memID);
                startActivity(pointIntent);
            }
        });
    }


    private void getListByCondition(String code,int page,int size) {
        if (flag) {
            showProgressDialog(null);
            flag = false;
        }
        VolleySingleton.getInstance(getActivity()).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // After its activity is destroyed, AddIntegralActivity.instance and tv_count are null.
                if (!isAdded()) {
                    return;
                }
            	hideProgressDialog();
                LogUtils.d(TAG, "response getListByCondition:" + response);
                try {
                    String status = response.getString("status");
                    LogUtils.d("log=status:" + status);
                    // Once status has been read, scroll paging is re-enabled whatever the status
                    // turns out to be.
                    position=true;
                    if (status.equals("1")) {
                        allCount = response.getString("count");
        		        AddIntegralActivity.tv_count.setText(allCount);
                        Gson gson = new Gson();
                        ArrayList<ZeroBean> listMember = gson.fromJson(response.getString("memberList"), new TypeToken<ArrayList<ZeroBean>>() {
                        }.getType());
                        // currentPage takes the server's page, not the requested one, so the next
                        // scroll asks for that page plus one. For example, a reply with page 2
                        // makes the next request ask for page 3.
                        currentPage = response.getInt("page");
                        // The adapter is built lazily, so it must exist before the list is
                        // touched.
                        createAdapter();
                        // Page 0 means a fresh load or refresh, so earlier rows are dropped and
                        // the pull indicator is reset; later pages append to the list.
                        if (currentPage == 0) {
                            mIntegraAdapter.listBean.clear();
                            if (mpullListView.isRefreshing()) {
                            	mpullListView.onRefreshComplete();
                            }
                            mpullListView.onRefreshComplete();
                        }
                        // This runs after createAdapter, so it overrides the footloading=true that
                        // addBottomLoading sets on first creation. A false value stops further
                        // scroll requests and switches the footer to its all-loaded text.
                        boolean hasNext = response.getBoolean("hasNextPage");
                        if (hasNext) {
                            initBottomLoading();
                            LogUtils.d(TAG, "hasNext:" + hasNext);
                            footloading = true;
                        } else {
                            footloading = false;
                            changeBottomLoading();
                        }
                        mIntegraAdapter.listBean.addAll(listMember);
                        mIntegraAdapter.notifyDataSetChanged();
                    } else if (status.equals("3")) {
                    	mpullListView.setVisibility(View.GONE);
                    	lvQueryRecord.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        if (AddIntegralActivity.currposition == 1) {
                   	     AddIntegralActivity.tv_count.setText(allCount);

						}
                    }
                } catch (NumberFormatException e) {
                    // Parse failures are only printed. By this point the overlay is already
                    // hidden, and position is already set if status could be read.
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
                if (!isAdded()) {
                    return;
                }
                hideProgressDialog();
                // Setting position again lets the next idle scroll at the bottom retry, and
                // onRefreshComplete ends a pull-to-refresh that failed.
                position = true;
                mpullListView.onRefreshComplete();
				System.out.println("error");
				Toast.makeText(getActivity(), getString(R.string.poor_network),Toast.LENGTH_LONG).show();
			}
		};

        try {
            String url = listUrl();
            JSONObject jsonRequest = new JSONObject();
            // A non-null code adds the code and sends the request to the query endpoint instead of
            // listUrl(). The page and rowsPerPage values are sent either way.
            if (code!=null) {
            	jsonRequest.put("code", code);
                url = "https://www.merchant-service.example/CubeCoreConsole/merchant/membermanage/querymember.do";
            } 
                jsonRequest.put("page", page);
                jsonRequest.put("rowsPerPage", size);
			// merchantID is read from shared preferences on every request, and an empty or missing
			// value is sent as an empty string rather than left out.
			merchantID=SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
			if(CommonMethod.isEmpty(merchantID)){
                jsonRequest.put("merchantID", "");
			}else{
                jsonRequest.put("merchantID", merchantID);
			}
            // Volley queues the request and later delivers the reply to listener or errorListener
            // on the main thread.
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorListener, jsonRequest, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 列表接口: 全部会员; 今日生日与零积分页签换成各自的接口 */
    protected String listUrl() {
        return "https://www.merchant-service.example/CubeCoreConsole/merchant/membermanage/queryAllMember.do";
    }

    private void createAdapter() {
        if (mIntegraAdapter == null) {
            mIntegraAdapter = new IntegraAdapter(getActivity());
            addBottomLoading();
            lvQueryRecord.setAdapter(mIntegraAdapter);
        }
        mpullListView.setVisibility(View.VISIBLE);
        lvQueryRecord.setVisibility(View.VISIBLE);

    }

    private void addBottomLoading() {
        // The footer is added at most once, and before setAdapter, as ListView requires on older
        // platform versions. Setting footloading here lets the first scroll to the bottom load the
        // next page unless hasNextPage in the reply says otherwise.
        if (footloading==false && lvQueryRecord.getFooterViewsCount() == 0) {
        	lvQueryRecord.addFooterView(loadingLayout, null, false);
            footloading=true;
        }
        initBottomLoading();
    }

    private void changeBottomLoading() {
        // This hides the progress area and replaces the footer text, and initBottomLoading
        // reverses both.
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setText(getString(R.string.all_data_loaded));
    }

    /**
     * This is called on every reply that reports more pages. It reloads the three animations,
     * restarts them, and sets ani3's listener, which drives the handler loop.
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
                handler.sendEmptyMessageDelayed(0, 50);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tv.setText(getString(R.string.loading));
    }

}
