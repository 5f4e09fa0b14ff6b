/*
 * Shows a paged list of member consumption records with pull-down refresh and load-more on
 * scrolling to the bottom. onCreateView builds the view once and asks for page 0 of 20 rows. A
 * pull resets to page 0, and an idle scroll at the bottom asks for the next page. The response
 * listener clears the rows on page 0, appends new rows, sets the footer to loading or all-loaded,
 * and writes the totals to static fields and to ConsumeManageActivity. The scroll listener and
 * both response callbacks share currentPage, position, footloading and isRefreshFoot, which decide
 * when the next request may go out.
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
import com.braridex.member.activity.ConsumeActivity;
import com.braridex.member.activity.ConsumeManageActivity;
import com.braridex.member.adapter.MembersAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.member.model.Members;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费管理
 */
public class TotalConsumeFragment extends QueryMemberFragment {
    private static final String TAG = TotalConsumeFragment.class.getSimpleName();
    private View rootView;
    private PullToRefreshListView mpullListView;
    ArrayList<Members> listMember;
    /**
     * allCount takes "memPointSum" and all_number takes "count"; each status "1" response
     * overwrites them, and being static they outlive this fragment.
     */
    public static String allCount = "0";
    public static String all_number = "0";
    private ListView lvQueryRecord;
    private MembersAdapter membersAdapter;
    String merchantID;
    private boolean isRefreshFoot = false;// 是否是底部刷新
    /**
     * addBottomLoading also sets this true when it first adds the footer, before any hasNextPage
     * is known.
     */
    private boolean footloading = false;// 是否在加载状态
    /**
     * Raised just before a next-page request, reset to 0 on pull, and lowered again when that
     * request fails.
     */
    private int currentPage = 0;// 加载的当前页码
    /**
     * Set true when any response or error arrives and cleared when a next-page request starts.
     * This keeps at most one scroll-triggered page request in flight.
     */
    private boolean position = false;
    private LinearLayout loadingLayout;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private Animation ani1;
    private Animation ani2;
    private Animation ani3;
    private String code = null;
    private TextView tv_nodata;
    /**
     * Only the first request shows the progress dialog, because nothing sets this back to true.
     */
    private boolean flag = true;
    // 重新播放底部加载动画
    private Handler handler = new Handler() {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. On reuse it is detached from its old
        // parent, if it still has one, so it can be attached again, and no new request is sent.
        if (rootView == null) {
            // The footer layout is inflated here but only added to the list in addBottomLoading,
            // once the first response has created the adapter.
            rootView = inflater.inflate(R.layout.activity_consume_record, null);
            tv_nodata = (TextView) rootView
                    .findViewById(R.id.tv_consume_record_nodata);

            loadingLayout = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.loading_more_progressbar_footer, null);
            mpullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_query_consume_data);
            lvQueryRecord = mpullListView.getRefreshableView();

            // The listeners need mpullListView and lvQueryRecord, so this must come after both are
            // assigned.
            initListener();

            getListByCondition("", currentPage, 20);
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
                // Page 0 makes the response listener clear the old rows before adding the new
                // ones.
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
                // A next page is asked for only when all four hold: scrolling has stopped, the
                // last item is visible, the server reported a next page, and the previous request
                // has answered. The two branches differ only in passing code or null.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (isRefreshFoot) {
                        if (footloading) {
                            if (!CommonMethod.isEmpty(code)) {
                                if (position) {
                                    position = false;
                                    ++currentPage;
                                    getListByCondition(code, currentPage, 20);
                                }

                            } else {
                                if (position) {
                                    position = false;
                                    ++currentPage;
                                    getListByCondition(null, currentPage, 20);
                                }
                            }

                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: with 8 items in total and items 3 to 7 on screen, 3 + 5 = 8, so the
                // bottom is reached.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // 是底部用来开启刷新获取下一页
                    isRefreshFoot = true;

                } else {
                    isRefreshFoot = false;

                }

            }
        });
        lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int index, long id) {
                // Opens ConsumeActivity for the tapped row and passes its member ID as the "memId"
                // extra.
                Intent consumeIntent = new Intent(getActivity(),
                        ConsumeActivity.class);
                String memId = membersAdapter.listData.get(index).getMemberID();
                consumeIntent.putExtra("memId", memId);
                startActivity(consumeIntent);

            }
        });
    }


    /**
     * Sends one page request with page and Size in the body as "page" and "rowsPerPage"; both
     * callbacks capture page to decide between clearing the rows and rolling the page back.
     */
    private void getListByCondition(String code, int page, int Size) {
        if (flag) {
            showProgressDialog(null);
            flag = false;
        }
        VolleySingleton.getInstance(getActivity()).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The dialog is hidden before the isAdded check, so it is dismissed even when the
                // fragment is already detached.
                hideProgressDialog();
                // After its activity is destroyed, ConsumeManageActivity.all_number is null.
                if (!isAdded()) {
                    return;
                }
                try {

                    String status = response.getString("status");
                    // Set before the status check, so any status unblocks the next scroll request;
                    // a missing "status" key throws first and leaves it false.
                    position = true;
                    if (status.equals("1")) {
                        allCount = response.getString("memPointSum");
                        all_number = response.getString("count");
                        ConsumeManageActivity.all_number.setText(all_number);
                        Gson gson = new Gson();
                        listMember = gson.fromJson(
                                response.getString("memberList"),
                                new TypeToken<ArrayList<Members>>() {
                                }.getType());
                        // createAdapter runs before the page 0 clear, so its empty check still
                        // sees the old rows; the check after addAll covers the cleared case.
                        createAdapter();
                        // onRefreshComplete runs for every page 0 response, whether or not a pull
                        // started it.
                        if (page == 0) {
                            membersAdapter.listData.clear();// 每次刷新其数据源都清空

                            if (mpullListView.isRefreshing()) {
                                mpullListView.onRefreshComplete();

                            }

                            mpullListView.onRefreshComplete();
                        }

                        // If "hasNextPage" is missing, the JSONException skips the append below,
                        // while a page 0 response has already cleared the rows.
                        boolean hasNext = response.getBoolean("hasNextPage");

                        // true restarts the footer animation and allows the next scroll request;
                        // false shows the all-loaded text.
                        if (hasNext) {
                            initBottomLoading();
                            footloading = true;
                        } else {
                            footloading = false;
                            changeBottomLoading();
                        }

                        // Example: page 0 with 20 rows and then page 1 with 20 rows leaves 40 rows
                        // in the adapter.
                        membersAdapter.listData.addAll(listMember);
                        membersAdapter.notifyDataSetChanged();
                        // The list is hidden and the no-data text shown only when no rows are
                        // loaded; an empty later page keeps the earlier rows.
                        if (membersAdapter.listData.isEmpty()) {

                            mpullListView.setVisibility(View.GONE);
                            lvQueryRecord.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                        }

                    } else if (status.equals("2")) {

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
                hideProgressDialog();
                // Clearing the block here lets the next idle scroll at the bottom send the failed
                // page again.
                position = true;
                // The scroll counted this page up before asking for it; counting it back makes the
                // next scroll ask for it again.
                if (page > 0) {
                    currentPage = page - 1;
                }
                // The refresh indicator is stopped before the isAdded check, so a failed pull does
                // not stay spinning.
                mpullListView.onRefreshComplete();
                if (!isAdded()) {
                    return;
                }
                Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.poor_network),
                        Toast.LENGTH_LONG);
                toast.show();
            }
        };
        try {
            String url = "https://service.example/CubeCoreConsole/MemberConsume/querySumConsume.do";
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("page", page);
            jsonRequest.put("rowsPerPage",Size);

            merchantID=SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");

            if (CommonMethod.isEmpty(merchantID)) {
                jsonRequest.put("merchantID","");
            }else {
                jsonRequest.put("merchantID",merchantID);
            }
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(
                    listener,
                    errorListener,
                    jsonRequest,
                    url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * On the first call the adapter is created and the footer is added before setAdapter. Each
     * call shows the list again, then hides it when this response and the adapter are both empty.
     */
    private void createAdapter() {
        if (membersAdapter == null) {
            membersAdapter = new MembersAdapter(getActivity());
            addBottomLoading();
            lvQueryRecord.setAdapter(membersAdapter);

        }
        mpullListView.setVisibility(View.VISIBLE);

        lvQueryRecord.setVisibility(View.VISIBLE);

        if (listMember.size() == 0 && membersAdapter.listData.isEmpty()) {

            mpullListView.setVisibility(View.GONE);
            lvQueryRecord.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }

    }

    private void addBottomLoading() {
        // The footer-count check keeps the footer from being added twice; passing false makes it
        // unselectable.
        if (!footloading && lvQueryRecord.getFooterViewsCount() == 0) {
            lvQueryRecord.addFooterView(loadingLayout, null, false);
            footloading = true;
        }

        initBottomLoading();
    }

    /**
     * Each call looks up the footer views, loads three fresh animations and starts them; ani3's
     * end listener then keeps the loop going through the handler.
     */
    private void initBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(
                View.VISIBLE);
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
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(0, 50);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        tv.setText(getResources().getString(R.string.loading));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void changeBottomLoading() {
        // getResources needs an attached activity, so nothing is changed once the activity is gone
        // or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The progress images are hidden and the text turns grey with the all-loaded string, while
        // the footer itself stays in the list.
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(
                View.GONE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setText(getResources().getString(R.string.all_data_loaded));
        tv.setTextColor(Color.GRAY);
    }

}
