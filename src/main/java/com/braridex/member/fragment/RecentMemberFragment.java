/*
 * Shows a paged, pull-to-refresh list of recent members, or of search results when code is
 * non-null. Tapping a row opens MemberRecordActivity, and any name it returns is applied to that
 * row. onResume requests page 0 each time the fragment is shown, the pull listener restarts at
 * page 0, and the scroll listener asks for currentPage + 1 when the list rests at its end.
 * getListByCondition posts JSON with Volley; on success it clears rows for page 0, appends parsed
 * ZeroBean rows and passes the total to SearchMemberActivity.updateCount. While pages remain, the
 * footer loops three image animations, driven by an animation listener and a Handler.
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
import com.braridex.hyb.member.activity.MemberRecordActivity;
import com.braridex.hyb.member.activity.SearchMemberActivity;
import com.braridex.hyb.member.fragment.SearchMemberFragment;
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

public class RecentMemberFragment extends SearchMemberFragment {
    private IntegraAdapter mIntegraAdapter;
    private PullToRefreshListView mpullListView;
    private ListView lvQueryRecord;
    private TextView emptyText;
    private View rootView;
    private LinearLayout loadingLayout;
    /**
     * True while the last row of the list is on screen; set in onScroll and read when scrolling
     * stops.
     */
    private boolean isRefreshFoot = false;
    /**
     * True while the server reports more pages; addBottomLoading also sets it when it first
     * attaches the footer.
     */
    private boolean footloading = false;
    /**
     * Page number from the last successful response; a scroll request sends currentPage + 1.
     */
    private int currentPage = 0;
    private static final String TAG = RecentMemberFragment.class.getSimpleName();
    /**
     * Starts false, so scrolling cannot request more until a response with a status has arrived.
     */
    private boolean position = false;
    private TextView tv_nodata;
    /**
     * Footer images and their animations, set by initBottomLoading and restarted by handler.
     */
    private ImageView iv1, iv2, iv3;
    private Animation ani1, ani2, ani3;
    /**
     * True until the first request; only that request shows the progress dialog, and later loads
     * run without it.
     */
    private boolean flag = true;

    private String code = null;
    String merchantID;
    /**
     * Total from the count field of the last success; static, so it is shared by every instance.
     */
    public static String allCount = "0";

    /**
     * Row index of the last tap, used by onActivityResult to update that row.
     */
    private int currentPosition = 0;

    /**
     * Request code that onActivityResult matches for MemberRecordActivity.
     */
    public static final int REQUEST_SHOP_DETAIL = 0x6c3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the first page, keeping any search code, on first show and on every return.
        getListByCondition(code, 0, 20);
    }

    /**
     * Builds and caches the view and wires listeners but requests nothing; onResume does the
     * loading. Later calls detach the cached view from its old parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.activity_today_consume, null);
            tv_nodata = (TextView) rootView.findViewById(R.id.tv_consume_record_nodata);
            loadingLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_progressbar_footer, null);
            mpullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_query_consume_data);
            lvQueryRecord = mpullListView.getRefreshableView();
            lvQueryRecord.setFooterDividersEnabled(true);

            initListener();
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

                // Page 0 makes the response clear the old rows; this path does not check the
                // position gate.
                currentPage = 0;

                if (!CommonMethod.isEmpty(code)) {

                    getListByCondition(code, currentPage, 20);
                } else {
                    getListByCondition(null, currentPage, 20);
                }

            }
        });
        lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && isRefreshFoot && footloading) {
                    // The switch repeats the idle check above, so only its SCROLL_STATE_IDLE case
                    // ever runs.
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            if (!CommonMethod.isEmpty(code)) {
                                // Cleared here and set only by a response with a status, which
                                // allows one page request at a time.
                                if (position) {
                                    position = false;
                                    getListByCondition(code, currentPage + 1, 20);
                                }
                            } else {
                                if (position) {
                                    position = false;
                                    getListByCondition(null, currentPage + 1, 20);
                                }
                            }

                            break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: rows 10 to 19 visible out of 20 gives 10 + 10 = 20, so the end counts
                // as reached.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });
        lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, final int position, long id) {
                // Remembered so the returned name is applied to the right row.
                currentPosition = position;
                Intent intent = new Intent();
                intent.setClass(getActivity(), MemberRecordActivity.class);

                String memId = mIntegraAdapter.listBean.get(position).getMemID();
                intent.putExtra("memberId", memId);
                String userName = mIntegraAdapter.listBean.get(position).getUserName();
                intent.putExtra("alias", userName);
                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult.
                startActivityForResult(intent, REQUEST_SHOP_DETAIL);
            }
        });
    }


    private void getListByCondition(final String code, int page, int size) {
        // flag is never set back to true, so only the first load of this fragment shows the
        // dialog.
        if (flag) {
            showProgressDialog(null);
            flag = false;
        }
        VolleySingleton.getInstance(getActivity()).getRequestQueue();
        //创建Listener
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // A response that arrives after the fragment has left its activity is dropped
                // before the host cast below.
                if (getActivity() == null) {
                    return;
                }
                hideProgressDialog();
                LogUtils.d(TAG, "response getListByCondition:" + response);

                try {
                    String status = response.getString("status");
                    position = true;
                    if (status.equals("1")) {
                        LogUtils.d(TAG, "会员请求成功");
                        // The total goes to the host counter; the cast requires the host to be
                        // SearchMemberActivity.
                        allCount = response.getString("count");
                        ((SearchMemberActivity) getActivity()).updateCount(allCount);
                        Gson member = new Gson();
                        // Both endpoints return their rows in memberList.
                        ArrayList<ZeroBean> listMember = member.fromJson(response.getString("memberList"),
                                new TypeToken<ArrayList<ZeroBean>>() {
                                }.getType());

                        // The server's page number replaces the one requested, so paging continues
                        // from what was returned.
                        currentPage = response.getInt("page");

                        createAdapter();
                        // Page 0 means a new or refreshed list, so old rows are dropped before the
                        // new ones are appended.
                        if (currentPage == 0) {
                            mIntegraAdapter.listBean.clear();
                            if (mpullListView.isRefreshing()) {
                                mpullListView.onRefreshComplete();
                            }
                            mpullListView.onRefreshComplete();
                        }
                        boolean hasNextPage = response.getBoolean("hasNextPage");
                        // hasNextPage drives footloading, which scroll paging needs; false
                        // switches the footer to the all-loaded text.
                        if (hasNextPage) {
                            initBottomLoading();
                            footloading = true;
                        } else {
                            footloading = false;
                            changeBottomLoading();
                        }

                        mIntegraAdapter.listBean.addAll(listMember);
                        mIntegraAdapter.notifyDataSetChanged();


                    } else if (status.equals("3")) {
                        // Status 3 stops any refresh spinner, hides the list and shows the no-data
                        // text; createAdapter shows the list again on a later success.
                        if (mpullListView.isRefreshing()) {
                            mpullListView.onRefreshComplete();
                        }
                        mpullListView.setVisibility(View.GONE);
                        lvQueryRecord.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);

                    }
                } catch (NumberFormatException e) {
                    // Parse failures are only printed; the rows already shown stay.
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        //创建ErrorListener
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // position is left unchanged here, so after a failed page request scroll paging
                // stays closed until a pull refresh or onResume brings a response.
                if (mpullListView.isRefreshing()) {
                    mpullListView.onRefreshComplete();
                }
                // The dialog and the toast need an attached activity.
                if (getActivity() != null) {
                    hideProgressDialog();
                    System.out.println("error");
                    Toast.makeText(getActivity(), "网络连接不佳", Toast.LENGTH_LONG).show();
                }
            }
        };
        try {
            // The default endpoint lists recent members; a non-null code switches to the search
            // endpoint and adds code to the body.
            String netUrl = "https://www.merchant-portal.example/CubeCoreConsole/merchant/membermanage/queryRecentlyMember.do";
            JSONObject json = new JSONObject();
            if (code != null) {
                json.put("code", code);
                netUrl = "https://www.merchant-portal.example/CubeCoreConsole/merchant/membermanage/querymember.do";
            }
            json.put("page", page);
            json.put("rowsPerPage", size);
            // A missing or empty stored merchant ID is sent as an empty string.
            merchantID = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
            if (CommonMethod.isEmpty(merchantID)) {
                json.put("merchantID", "");
            } else {
                json.put("merchantID", merchantID);
            }
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(responseListener, errorListener, json, netUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only RESULT_OK for REQUEST_SHOP_DETAIL. A non-empty name extra replaces the user
     * name of the row at currentPosition; an empty or missing one leaves it as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_SHOP_DETAIL:
                        Bundle bundle = data.getExtras();
                        String reName = bundle.getString("name");
                        ZeroBean bean = (ZeroBean) mIntegraAdapter.getItem(currentPosition);
                        if (CommonMethod.isEmpty(reName)) {
                            bean.getUserName();
                        } else {
                            bean.setUserName(reName);
                        }
                        mIntegraAdapter.setItem(currentPosition,bean);
                        break;
                }
                break;
        }
    }

    /**
     * Builds the adapter once, adding the footer before setAdapter, and on every call makes the
     * list visible again.
     */
    private void createAdapter() {
        if (mIntegraAdapter == null) {
            mIntegraAdapter = new IntegraAdapter(getActivity());
            addBottomLoading();
            lvQueryRecord.setAdapter(mIntegraAdapter);
        }
        mpullListView.setVisibility(View.VISIBLE);
        lvQueryRecord.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the footer only while footloading is false and no footer exists, then marks footloading
     * true; the final false makes the footer unselectable.
     */
    private void addBottomLoading() {

        if (footloading == false && lvQueryRecord.getFooterViewsCount() == 0) {
            lvQueryRecord.addFooterView(loadingLayout, null, false);
            footloading = true;
        }
        initBottomLoading();
    }

    /**
     * Hides the spinner and sets the all-loaded text; the gray color is the one set by
     * initBottomLoading.
     */
    private void changeBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView emptyText = (TextView) loadingLayout.findViewById(R.id.emptyText);
        emptyText.setText("以上是全部数据");
    }

    /**
     * Shows the spinner and starts the three footer animations, replacing the stored ones on each
     * call. When ani3 ends, its listener posts message 0 after 50 ms, and handler restarts all
     * three. The listener stays on ani3, so the animations keep looping with that short pause
     * between rounds.
     */
    private void initBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
        TextView emptyText = (TextView) loadingLayout.findViewById(R.id.emptyText);
        emptyText.setTextColor(Color.GRAY);
        iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
        iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
        iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
        //定义动画
        ani1 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move);
        ani2 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move1);
        ani3 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move2);
        //开始动画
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
        emptyText.setText("努力加载中...");
    }

    // Restarts the loading animations once the last one has finished
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 0 is the only one posted; it restarts the animations currently held in ani1,
            // ani2 and ani3.
            switch (msg.what) {
                case 0:
                    iv1.startAnimation(ani1);
                    iv2.startAnimation(ani2);
                    iv3.startAnimation(ani3);
                    break;
            }
        }
    };

}
