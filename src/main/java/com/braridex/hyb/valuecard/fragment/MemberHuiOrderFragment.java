/*
 * Shows a paged list of one order type for the current merchant and lets the user apply for or
 * cancel a refund on a row. onCreateView inflates the view once and loads page 0. It then wires
 * pull-down refresh, which restarts at page 0, and scroll-to-end paging; doSearch restarts page 0
 * with a search text. Each response is checked against currentPage, so a page the user has moved
 * past is dropped, and a failed later page rolls the counter back. Row actions reach the fragment
 * as Handler messages from the adapter, and the dialogs, refund request and refund response all
 * read the row index from samePosition.
 */
package com.braridex.hyb.valuecard.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.valuecard.fragment.HuiOrderMainFragment;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.view.MyDialog;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.valuecard.activity.MenuDetailActivity;
import com.braridex.hyb.valuecard.activity.ValueCardHuiPay;
import com.braridex.hyb.valuecard.adapter.MemberHuiorderAdapter;
import com.braridex.hyb.valuecard.model.MemberHuiorder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberHuiOrderFragment extends HuiOrderMainFragment {

    private View rootView;
    private ListView lvQueryRecord;
    public MemberHuiorderAdapter memberHuiorderAdapter;
    private LinearLayout loadingLayout;
    private PullToRefreshListView mpullListView;
    public ArrayList<MemberHuiorder> listMember;
    /**
     * onAttach replaces this with the host activity, and onCreateView and createAdapter read it
     * only after that.
     */
    private Context instance = getActivity();
    /**
     * Set by onScroll: true while the last list item, counting the footer, is on screen.
     */
    private boolean isRefreshFoot = false;
    /**
     * True when the server reported more data and no next-page request is pending. A scroll
     * request clears it, the response sets it from hasData, and onLoadFailed restores it after a
     * paging failure.
     */
    private boolean footloading = false;
    /**
     * Zero-based index of the most recently requested page. Responses and failures for any other
     * page are ignored.
     */
    private int currentPage = 0;
    private boolean position=false;
    /**
     * Search text from doSearch. While it is null or empty, refresh and paging send an empty
     * search.
     */
    private String code=null;
    private String type;
    private ImageView iv1, iv2, iv3;
    private Animation ani1, ani2, ani3;
    private TextView tv_nodata;
    /**
     * Endpoint chosen by applyRebate and read right after it by applyRebateHandle.
     */
    private String url="";
    /**
     * Only the first list load shows the progress dialog. Later loads rely on the pull header and
     * the list footer.
     */
    private boolean flag=true;
    /**
     * Row index from the latest row-action message. The dialog callbacks, refund body and refund
     * response all read it.
     */
    private int samePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        instance = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is built and the first load started only once. On later calls the cached view
        // is detached from its old parent so it can be returned again; if it has no parent, the
        // catch absorbs the resulting NullPointerException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_memberhui, null);
            tv_nodata=(TextView)rootView.findViewById(R.id.tv_member_hui_fragment);
            loadingLayout = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.loading_more_progressbar_footer, null);
            mpullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_member_hui_data);
            lvQueryRecord = mpullListView.getRefreshableView();
            // The arguments must hold "type"; it is sent as orderType in every list request.
            type=getArguments().getString("type");
            LogUtils.dlyj(type+"类型");
            // First page, 20 rows per page, with no search text.
            getListByCondition("",type,currentPage,20);
            initListener();
        } else {
            try {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    private void initListener() {
        mpullListView.setPullToRefreshEnabled(true);
        mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always goes back to page 0, so the response's page-0 branch clears the
                // adapter before adding the new rows.
                currentPage = 0;
                if(!CommonMethod.isEmpty(code)){
                    getListByCondition(code,type,currentPage,20);
                }else{
                    getListByCondition("",type,currentPage,20);
                }
            }
        });
        lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // The next page is requested only when scrolling stops with the last item visible
                // and footloading set. Clearing footloading first blocks a second request until
                // the response decides. Example: page 0 answered hasData true, the user stops at
                // the end, currentPage becomes 1 and page 1 is requested.
                if (scrollState == SCROLL_STATE_IDLE
                        && isRefreshFoot && footloading) {
                    if (scrollState == SCROLL_STATE_IDLE
                            && isRefreshFoot) {
                        footloading = false;
                        if(!CommonMethod.isEmpty(code)){
                            currentPage++;
                            getListByCondition(code,type,currentPage,20);
                        }else{
                            currentPage++;
                            getListByCondition("",type,currentPage,20);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 12 plus visibleItemCount 9 equals totalItemCount 21
                // (20 rows plus the footer), which marks the end of the list.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });
        lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Stores code and type so later refreshes and paging reuse them, then restarts from page 0.
     */
    public void doSearch(String code,String type){
        this.code=code;
        this.type=type;
        currentPage=0;
        LogUtils.dlyj(code+"code");
        getListByCondition(code,type,currentPage,20);
    }

    /**
     * Posts a JSON object with a header (channel, agent id, app version) and a body (page, rows
     * per page, search text, order type, date range, merchant id). Both callbacks capture the page
     * they were sent for.
     */
    private void getListByCondition(String code,String type, int page, int size) {
        if(flag){
            showProgressDialog(null);
            flag=false;
        }
        VolleySingleton.getInstance(instance)
                .getRequestQueue();
        // The callbacks compare this copy with currentPage. If a refresh resets currentPage to 0
        // while page 2 is in flight, the page-2 response and its failure are both dropped.
        final int requestPage = page;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is hidden before the stale check, so a dropped response still closes
                // it.
                hideProgressDialog();
                if (requestPage != currentPage) {
                    return;
                }
                try {
                    String status = response.getString("status");
                    position=true;
                    // Status "0" means success. Any other status, or an exception while reading
                    // the response, goes to onLoadFailed without a toast.
                    if (status.equals("0")) {
                        Gson gson = new Gson();
                        // An empty first page switches to the no-data view and zero totals. The
                        // adapter is refreshed only after an earlier load has produced a list.
                        if (!response.has("body")&&currentPage==0) {
                            if(listMember!=null){
                                memberHuiorderAdapter.notifyDataSetChanged();
                            }
                            changeBottomLoading();
                            mpullListView.onRefreshComplete();
                            mpullListView.setVisibility(View.GONE);
                            lvQueryRecord.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                            ValueCardHuiPay.tv_allcount.setText("0 笔");
                            ValueCardHuiPay.tv_hybpay_all.setText("0 元");
                        } else {
                            // A later page with no "body" falls back to "[]", so it parses to an
                            // empty list and adds no rows.
                            listMember = gson.fromJson(response.optString("body", "[]"), new TypeToken<ArrayList<MemberHuiorder>>() {
                            }.getType());

                            // Ensures the adapter and footer exist, and switches back from the
                            // no-data text to the list.
                            createAdapter();

                            // Page 0 replaces the shown rows: they are cleared here and the new
                            // page is added below.
                            if (currentPage == 0) {
                                memberHuiorderAdapter.listBean.clear();
                                if (mpullListView.isRefreshing()) {
                                    mpullListView.onRefreshComplete();
                                }
                                mpullListView.onRefreshComplete();
                            }
                            LogUtils.dking("response-----" + response);
                            String transCount = response.optString("transCount", "0");
                            ValueCardHuiPay.tv_allcount.setText(transCount + " 笔");
                            String totalPaid = response.optString("totalPaid", "0");
                            ValueCardHuiPay.tv_hybpay_all.setText(totalPaid + " 元");
                            // hasData decides the footer state: either the loading animation with
                            // paging enabled, or the all-loaded text with paging disabled.
                            boolean hasNext = response.optBoolean("hasData", false);
                            if (hasNext) {
                                initBottomLoading();
                                footloading = true;
                            } else {
                                footloading = false;
                                changeBottomLoading();
                            }

                            // listMember holds only the latest page, while the adapter's listBean
                            // accumulates every page loaded since the last page 0.
                            memberHuiorderAdapter.listBean.addAll(listMember);
                            memberHuiorderAdapter.notifyDataSetChanged();
                        }
                    } else {
                        onLoadFailed(requestPage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onLoadFailed(requestPage);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Rolls back the page state and then shows the network toast, which also hides the
                // dialog.
                onLoadFailed(requestPage);
                handleFail();
            }
        };
        try {

            JSONObject headParam = new JSONObject();
            headParam.put("channel", "android");
            headParam.put("agent_id", Constant.AGENT_ID);
            headParam.put("version_no", HRTApplication.versionName);


            JSONObject dataParam = new JSONObject();
            dataParam.put("page", page);
            dataParam.put("rowsPerPage", size);
            dataParam.put("searchContent",code);
            dataParam.put("orderType",type);
            // When ValueCardHuiPay.flag is 0, its selected start and end dates are sent; otherwise
            // both dates go out empty.
            if (ValueCardHuiPay.flag==0){
                dataParam.put("startDate", ValueCardHuiPay.startDate);
                dataParam.put("endDate", ValueCardHuiPay.endDate);
            }else {
                dataParam.put("startDate",  "");
                dataParam.put("endDate",  "");
            }
            // The merchant id comes from shared preferences under "merchantID".
            dataParam.put("merchantId", SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID"));
            JSONObject dataToServer = new JSONObject();
            dataToServer.put("header", headParam);
            dataToServer.put("body", dataParam);

            VolleySingleton.getInstance(getActivity())
                    .addJsonObjectRequest(
                            listener,
                            errorListener,
                            dataToServer,
                            "https://www.merchant-pay.example/CubeCoreConsole/huimaidan/merchant/queryHYHuiDingDan.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored for a page that is no longer current. For page > 0 it steps currentPage back and
     * re-enables footloading, so the next stop at the list end retries the same page. Example:
     * page 3 fails, currentPage drops to 2, and the next scroll to the end requests 3 again. A
     * page-0 failure leaves the counter at 0.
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

    private void handleFail() {
        hideProgressDialog();
        Toast.makeText(getActivity(), getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
    }

    /**
     * The adapter is created once and given the handler, so its rows can post the 1000, 1001 and
     * 1002 messages. The footer is added before setAdapter.
     */
    private void createAdapter() {
        if (memberHuiorderAdapter == null) {
            memberHuiorderAdapter = new MemberHuiorderAdapter(instance, 1,handler);
            addBottomLoading();
            lvQueryRecord.setAdapter(memberHuiorderAdapter);
        }
        mpullListView.setVisibility(View.VISIBLE);
        lvQueryRecord.setVisibility(View.VISIBLE);
        tv_nodata.setVisibility(View.GONE);
    }
    /**
     * msg.arg1 carries the row index. It is stored in samePosition because the dialog callbacks
     * and the refund response run later and read the row from there. what 0 is the footer
     * animation tick posted by the animation listener; it carries no row and leaves samePosition.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 0) {
                samePosition = msg.arg1;
            }
            switch (msg.what) {
                case 0:
                    // Restarts the three footer animations. The end listener on ani3 posts this
                    // message again 50 ms later, so the footer dots keep cycling.
                    iv1.startAnimation(ani1);
                    iv2.startAnimation(ani2);
                    iv3.startAnimation(ani3);
                    break;
                case 1000: //退款
                    // Refund: once the user confirms, showDialog asks where the money should go.
                    MyDialog.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.apply_rebate),false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDialog();
                        }
                    });
                    break;
                case 1001://撤销
                    // Cancel: once the user confirms, a cancel request is sent. With flags 2 the
                    // "2" string is not put in the body.
                    MyDialog.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.cancel_rebate),false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            applyRebateHandle("2",2);
                        }
                    });
                    break;
                case 1002: //菜单详情
                    Intent menuIntent=new Intent(getActivity(), MenuDetailActivity.class);
                    Bundle bundle=new Bundle();
                    // The tapped row's model object is passed to the detail screen as the
                    // Serializable extra "data".
                    bundle.putSerializable("data",memberHuiorderAdapter.listBean.get(samePosition));
                    menuIntent.putExtras(bundle);
                    startActivity(menuIntent);
                    getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    break;
            }
        }
    };
    /**
     * Both buttons send an apply request (flags 1): the positive button with refundType "0", the
     * negative with refundType "1".
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.hint);
        builder.setPositiveButton("退至会员宝钱包", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyRebateHandle("0",1);
            }
        });
        builder.setNegativeButton("原路退回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyRebateHandle("1",1);
            }
        });
        builder.show();
    }
    /**
     * With flags 1 it builds the apply body (refundType and orderNo) and selects the apply
     * endpoint; any other flags builds the cancel body with only orderNo. It also sets url as a
     * side effect, so it must run before the request reads url. On an exception the trace is
     * printed and the partly filled object is returned.
     */
    private JSONObject applyRebate(String str,int flags) {
        JSONObject jsonObject = new JSONObject();
        try {
            if(flags==1){
                jsonObject.put("refundType", str);
                jsonObject.put("orderNo", memberHuiorderAdapter.listBean.get(samePosition).getOrderNo());
                url="https://www.merchant-pay.example/CubeCoreConsole/huimaidan/merchant/applyHmdRefund.do";
            }else{
                jsonObject.put("orderNo", memberHuiorderAdapter.listBean.get(samePosition).getOrderNo());
                url="https://www.merchant-pay.example/CubeCoreConsole/huimaidan/merchant/cancelHmdRefund.do";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * flags is carried to the response handler, which uses it to choose the row's new local
     * status.
     */
    private void applyRebateHandle(String str,int flags) {
        showProgressDialog("");
        JSONObject jsonObject = applyRebate(str,flags);
        if (jsonObject == null) {
            hideProgressDialog();
            Toast.makeText(getActivity(), "数据异常,请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        BrariDexVolleyApi.applyRebate(getActivity(), jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        solveApplyHmdRefund(response,flags);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleFail();
                    }
                }, url);
    }

    /**
     * On status "0" the row's status is changed in place, to "退款中" after an apply or "已付款" after a
     * cancel, and the list is redrawn without reloading. Any other status only shows the server
     * message. A missing "message" throws, the trace is printed and nothing is shown.
     */
    private void solveApplyHmdRefund(JSONObject response,int flags) {
        hideProgressDialog();
        LogUtils.etjj(response.toString());
        try {
            String status = response.getString("status");
            String message = response.getString("message");
            if ("0".equals(status)) {
                ToastUtil.shortShow(getActivity(), message);
                if(flags==1){
                    memberHuiorderAdapter.listBean.get(samePosition).setStatus("退款中");
                }else{
                    memberHuiorderAdapter.listBean.get(samePosition).setStatus("已付款");
                }

                memberHuiorderAdapter.notifyDataSetChanged();

            } else {
                ToastUtil.shortShow(getActivity(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer is added only if footloading is false and the list has no footer yet, and adding
     * it sets footloading. The loading animation then starts on every call, and the list response
     * sets footloading from hasData right after.
     */
    private void addBottomLoading() {
        if (!footloading) {
            if (lvQueryRecord.getFooterViewsCount() == 0) {
                lvQueryRecord.addFooterView(loadingLayout, null, false);
                footloading = true;
            }
        }
        initBottomLoading();
    }

    /**
     * Hides the footer's progress view and shows the all-loaded text in its place.
     */
    private void changeBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setText(getString(R.string.all_data_loaded));
    }

    /**
     * The footer views are looked up and the animations reloaded on every call. The end listener
     * on ani3 posts message 0 after 50 ms, and the handler restarts all three animations, so the
     * sequence repeats.
     */
    private void initBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(
                View.VISIBLE);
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
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(0, 50);
            }
        });
        tv.setText(getString(R.string.loading));
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page counter is reset only when no rows are shown.
        if (memberHuiorderAdapter == null || memberHuiorderAdapter.listBean.isEmpty()) {
            currentPage = 0;
        }
    }
}
