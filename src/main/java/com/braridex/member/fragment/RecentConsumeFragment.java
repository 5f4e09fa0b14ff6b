/*
 * Shows a paged, pull-to-refresh list of members from recent consumption records, or from a member
 * search when code is non-null, and opens ConsumeActivity for a tapped row. onCreateView builds
 * the view once and requests page 0. The pull listener restarts at page 0, and the scroll listener
 * asks for currentPage + 1 when the list rests at its end. getListByCondition posts a JSON body
 * with Volley. On success, its response handler clears the adapter for page 0, appends the parsed
 * rows, writes the total into ConsumeManageActivity.allconsume and switches the footer between
 * loading and all-loaded. The flags position, footloading and isRefreshFoot, shared by listeners
 * and callbacks, decide whether another page may be requested.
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

public class RecentConsumeFragment extends QueryMemberFragment {
    private MembersAdapter membersAdapter;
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
     * Page number taken from the last successful response, counted from 0; a scroll request sends
     * currentPage + 1.
     */
    private int currentPage = 0;
    /**
     * Starts false, so scrolling cannot load another page until the first response or error has
     * arrived.
     */
    private boolean position = false;
    private TextView tv_nodata;
    private static final String TAG = RecentConsumeFragment.class.getSimpleName();
    /**
     * When non-null, requests go to the member-search URL and rows are read from memberList
     * instead of couponList.
     */
    private String code = null;
    String results;
    String merchantID;
    /**
     * Last total from the allconsume field; static, so it is shared by every instance.
     */
    public static String allCount = "0";
    public static boolean success = false;

    /**
     * Rows parsed from the latest successful response, before they are appended to the adapter.
     */
    ArrayList<Members> listMember;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Reuses rootView across view recreations: the first call inflates, wires listeners and
     * fetches page 0, and later calls only detach the cached view from its old parent, since a
     * view can have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.activity_consume_record, null);
            tv_nodata = (TextView) rootView.findViewById(R.id.tv_consume_record_nodata);
            // Footer for loading more; it is inflated here but attached to the list only when
            // createAdapter first builds the adapter.
            loadingLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_progressbar_footer, null);
            mpullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_query_consume_data);
            // The inner ListView carries the adapter, the footer and the scroll and click
            // listeners; the wrapper handles the pull gesture.
            lvQueryRecord = mpullListView.getRefreshableView();

            initListener();
            getListByCondition(null, currentPage, 20);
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

                // Page 0 makes the response handler clear the old rows before adding new ones, and
                // initBottomLoading puts the footer back into its loading state.
                currentPage = 0;
                initBottomLoading();

                if (!CommonMethod.isEmpty(code)) {

                    getListByCondition(code,currentPage, 20);
                } else {
                    getListByCondition(null,currentPage, 20);
                }

            }
        });
        lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped, the last row is in view and
                // the last response reported hasNextPage. position works as a one-request gate: it
                // is cleared here and set again when the answer or the error arrives, so repeated
                // idle events cannot queue duplicate page requests.
                if (scrollState == SCROLL_STATE_IDLE && isRefreshFoot && footloading) {
                        if (!CommonMethod.isEmpty(code)) {
                            if (position) {
                                position = false;
                                getListByCondition(code,currentPage + 1, 20);
                            }
                        } else {
                            if (position) {
                                position = false;
                                getListByCondition(null,currentPage + 1, 20);
                            }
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
                // Opens ConsumeActivity with the tapped member's ID and finishes the host
                // activity, so back does not return to this list.
                Intent intent = new Intent(getActivity(), ConsumeActivity.class);

                String memId = membersAdapter.listData.get(position).getMemberID();
                intent.putExtra("memId", memId);
                getActivity().startActivity(intent);
                getActivity().finish();


            }
        });
        }

    /**
     * Sends one page request: code selects the URL and the list field, page is counted from 0 and
     * size is the rows per page. Both listeners hide the progress dialog and set position again.
     */
    private void getListByCondition(final String code, int page, int size) {
        showProgressDialog(null);

        VolleySingleton.getInstance(getActivity()).getRequestQueue();
        //创建Listener
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                // After its activity is destroyed, ConsumeManageActivity.allconsume is null.
                if (!isAdded()) {
                    return;
                }
                LogUtils.d(TAG, "response getListByCondition:" + response);

                try {
                    String status = response.getString("status");
                    // Set before the status check, so any answer with a readable status reopens
                    // scroll paging, even one that is not a success.
                    position = true;
                    if (status.equals("1")) {
                        allCount = response.getString("allconsume");
                        ConsumeManageActivity.allconsume.setText(allCount);
                        Gson member = new Gson();
                        // A search answer holds its rows in memberList, and the recent list holds
                        // them in couponList; both parse into Members.
                        if (code != null) {
                            listMember = member.fromJson(response.getString("memberList"),
                                    new TypeToken<ArrayList<Members>>() {
                                    }.getType());
                        } else {
                            listMember = member.fromJson(response.getString("couponList"),
                                    new TypeToken<ArrayList<Members>>() {
                                    }.getType());
                        }

                        // The server's page number replaces the one requested, so the next scroll
                        // continues from what was returned.
                        currentPage = response.getInt("page");

                        // Must run before the clear below, because the adapter and its listData
                        // exist only after this call.
                        createAdapter();
                        // Page 0 means a new or refreshed list, so old rows are dropped before the
                        // new ones are appended.
                        if (currentPage == 0) {
                            membersAdapter.listData.clear();
                            if (mpullListView.isRefreshing()) {
                                mpullListView.onRefreshComplete();
                            }
                            mpullListView.onRefreshComplete();
                        }
                        boolean hasNextPage = response.getBoolean("hasNextPage");
                        LogUtils.d("hasNextPage==" + hasNextPage);
                        // hasNextPage drives footloading, which the scroll listener needs before
                        // asking for more; false turns the footer into the all-loaded text.
                        if (hasNextPage) {
                            initBottomLoading();
                            footloading = true;
                        } else {
                            footloading = false;
                            changeBottomLoading();
                        }

                        // Example: page 0 with 20 rows, then page 1 with 20, leaves 40 rows, since
                        // only page 0 clears.
                        membersAdapter.listData.addAll(listMember);
                        membersAdapter.notifyDataSetChanged();


                    } else if (status.equals("2")) {
                        // Status 2 hides the list and shows the no-data text; createAdapter makes
                        // the list visible again on a later success.
                        mpullListView.setVisibility(View.GONE);
                        lvQueryRecord.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);

                    }
                } catch (NumberFormatException e) {
                    // Parse failures are only printed; the list keeps the rows it already had.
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
                hideProgressDialog();
                // currentPage is unchanged after a failure, so the next idle scroll at the end
                // asks for the same page again.
                position = true;
                mpullListView.onRefreshComplete();
            }
        };
        try {
            // The default endpoint lists recent consumption; a non-null code switches to the
            // search endpoint and adds code to the body.
            String netUrl = "https://www.merchant-portal.example/CubeCoreConsole/MemberConsume/queryRecentlyConsume.do";
            JSONObject json = new JSONObject();
            if (code != null) {
                json.put("code", code);
                netUrl = "https://www.merchant-portal.example/CubeCoreConsole/MemberConsume/querymember.do";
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
     * Builds the adapter once, adding the footer before setAdapter, and on every call makes the
     * list visible again.
     */
    private void createAdapter() {
        if (membersAdapter == null) {
            membersAdapter = new MembersAdapter(getActivity());
            addBottomLoading();
            lvQueryRecord.setAdapter(membersAdapter);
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
     * Puts the footer into its loading state: spinner shown, loading text set.
     */
    private void initBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
        TextView emptyText = (TextView) loadingLayout.findViewById(R.id.emptyText);
        emptyText.setText(getResources().getString(R.string.loading));
    }


    /**
     * Footer state once hasNextPage is false: spinner hidden, all-loaded text in gray.
     */
    private void changeBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView emptyText = (TextView) loadingLayout.findViewById(R.id.emptyText);
        emptyText.setText(getResources().getString(R.string.all_data_loaded));
        emptyText.setTextColor(Color.GRAY);
    }

}
