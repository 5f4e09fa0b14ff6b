/*
 * Shows a paged, pull-to-refresh list of member orders, filtered by an order type taken from the
 * fragment arguments and by an optional search keyword, and lets the user apply for or cancel a
 * refund on a row. onCreateView builds the views once and requests page 0. Pulling down reloads
 * page 0, and reaching the end of the list while idle requests the next page, but only when the
 * last response reported more data. Each response is parsed by Gson and appended to the adapter's
 * listBean, which is cleared first on page 0, and its totals go into static text views on
 * HuiMemberHuiOrder. Row actions arrive as messages on the handler given to the adapter, and the
 * refund calls and detail screen read the row index that those messages record.
 */
package com.braridex.hyb.huiorder.fragment;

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
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.huiorder.activity.HuiMemberHuiOrder;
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
import com.braridex.hyb.valuecard.adapter.MemberHuiorderAdapter;
import com.braridex.valuecard.fragment.HuiOrderMainFragment;
import com.braridex.hyb.valuecard.model.MemberHuiorder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberHuiOrderFragment extends HuiOrderMainFragment {
    private LinearLayout loadingLayout;
    private ListView lvQueryRecord;
    private PullToRefreshListView mpullListView;
    /**
     * Replaced in onAttach with the attaching activity, which onCreateView and createAdapter then
     * use as the context for inflation and for the adapter.
     */
    private Context instance = getActivity();
    /**
     * Set by onScroll whenever the last reported row is on screen; together with footloading it
     * decides whether stopping the scroll loads the next page.
     */
    private boolean isRefreshFoot = false;
    /**
     * True while the server reports hasData, and also set when the footer is first added; while it
     * is false, scrolling to the end requests nothing.
     */
    private boolean footloading = false;
    /**
     * Zero-based page index sent as page; it is raised by one before a next-page request and
     * lowered by one again if that request fails.
     */
    private int currentPage = 0;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private Animation ani1;
    private Animation ani2;
    private Animation ani3;
    /**
     * Row index taken from arg1 of every non-zero handler message; the refund body, the local
     * status update and the detail screen all read listBean at this index.
     */
    private int samePosition;
    private boolean position = false;
    /**
     * Search keyword stored by doSearch; while it is null or empty, refreshes and next-page loads
     * send an empty searchContent instead.
     */
    private String code = null;
    public MemberHuiorderAdapter memberHuiorderAdapter;
    public ArrayList<MemberHuiorder> listMember;
    private View rootView;
    private String totalPaid;
    private String transCount;
    private TextView tv_nodata;
    /**
     * Endpoint chosen inside applyRebate, which applyRebateHandle reads right after building the
     * body, so the two must run in that order.
     */
    private String url = "";
    /**
     * Lets only the first list request show the progress dialog; later refreshes and pages load
     * without it, though each response still hides it.
     */
    private boolean flag = true;
    private String type;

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
        // The view is inflated once and cached; on later calls the cached view is detached from
        // its old parent so it can be attached again, and no new request is made.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_memberhui, null);
            tv_nodata = (TextView)rootView.findViewById(R.id.tv_member_hui_fragment);
            // Footer shown under the list while paging; it is attached once, by addBottomLoading,
            // when the adapter is first created.
            loadingLayout = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.loading_more_progressbar_footer, null);
            mpullListView = (PullToRefreshListView)rootView.findViewById(R.id.lv_member_hui_data);
            lvQueryRecord = mpullListView.getRefreshableView();
            // The arguments must hold a type string; it becomes orderType for every list request
            // until doSearch replaces it.
            type=getArguments().getString("type");
            LogUtils.dlyj(type+"类型");
            // First request: page 0 with 20 rows and no keyword.
            getListByCondition("",type,currentPage,20);
            initListener();
        } else {
            try {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * listView监听方法
     */
    private void initListener() {
        mpullListView.setPullToRefreshEnabled(true);
        mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            public void onRefresh()
            {
                // Pull-down always restarts at page 0, so the response handler clears the old rows
                // before it appends the new ones.
                currentPage = 0;
                if(!CommonMethod.isEmpty(code)){
                    getListByCondition(code,type ,currentPage, 20);
                }
                else{
                    getListByCondition("",type,currentPage,20);
                }
            }
        });
        lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // The next page loads only when scrolling stops with the last row visible and the
                // previous response said hasData; for example, once page 0 returns 20 rows with
                // hasData true, stopping at the bottom raises currentPage to 1 and requests page
                // 1.
                if ((scrollState == 0) && (MemberHuiOrderFragment.this.isRefreshFoot) && (MemberHuiOrderFragment.this.footloading)&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && MemberHuiOrderFragment.this.isRefreshFoot) {
                    if (!CommonMethod.isEmpty(code)) {
                        MemberHuiOrderFragment.this.currentPage = (1 + MemberHuiOrderFragment.this.currentPage);
                        getListByCondition(code, type,currentPage, 20);
                    }
                    else{
                        currentPage=currentPage+1;
                        getListByCondition("", type,currentPage, 20);
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // True exactly when the visible rows reach the end: first visible 12 plus 9
                // visible against 21 in total gives true, while against 25 it gives false.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    MemberHuiOrderFragment.this.isRefreshFoot = true;
                } else {
                    MemberHuiOrderFragment.this.isRefreshFoot = false;
                }
            }
        });
        lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    android.view.View view, int position, long id)
            {

            }
        });

    }

    /**
     * Keeps the new keyword and type so that later refreshes and next-page loads reuse them, and
     * restarts the list from page 0.
     */
    public void doSearch(String code, String type){
        this.code = code;
        this.type = type;
        currentPage = 0;
        LogUtils.dlyj(code + "code");
        getListByCondition(code, type , currentPage, 20);
    }

    /**
     * Builds a header with channel, agent id and app version, and a body with page, rowsPerPage,
     * searchContent, orderType, a date range and merchantId, then posts it through
     * VolleySingleton; the result reaches the two listeners created here.
     */
    private void getListByCondition(final String code, String type, int page, int size) {
        VolleySingleton
                .getInstance(instance).getRequestQueue();
        if(flag){
            showProgressDialog(null);
           flag = false;
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                try {
                    String status = response.getString("status");
                    position = true;
                    // Only status "0" is handled; any other status leaves the rows and totals as
                    // they were, with the progress dialog already hidden above.
                    if (status.equals("0")) {
                        Gson gson = new Gson();
                        // A page after 0 is parsed even without a body, because optString then
                        // gives an empty array and nothing is appended; an empty page 0 falls to
                        // the no-data branch instead.
                        if(response.has("body") || currentPage != 0) {
                            listMember = gson.fromJson(response.optString("body", "[]"), new TypeToken<ArrayList<MemberHuiorder>>() {
                            }.getType());
                            createAdapter();
                            // On page 0 the old rows are cleared before the new ones are appended,
                            // and the pull-to-refresh header is closed.
                            if (currentPage == 0) {
                                memberHuiorderAdapter.listBean.clear();
                                if (mpullListView.isRefreshing())
                                    mpullListView.onRefreshComplete();

                                mpullListView.onRefreshComplete();
                            }
                            LogUtils.dking("response-----" + response);
                            String transCount = response.optString("transCount", "0");
                            HuiMemberHuiOrder.tv_allcount.setText(transCount+" 笔");
                            String totalPaid = response.optString("totalPaid", "0");
                            HuiMemberHuiOrder.tv_hybpay_all.setText(totalPaid+" 元");
                            // hasData decides the footer: true starts the loading animation and
                            // allows next-page loading, while false shows the all-loaded text and
                            // stops paging.
                            boolean hasNext = response.optBoolean("hasData", false);

                            if (hasNext) {
                                initBottomLoading();
                                MemberHuiOrderFragment.this.footloading = true;
                            }
                            else if (!hasNext) {
                                MemberHuiOrderFragment.this.footloading = false;
                                changeBottomLoading();
                            }
                            memberHuiorderAdapter.listBean.addAll(listMember);
                            memberHuiorderAdapter.notifyDataSetChanged();
                        }
                        else{
                            // Reached only on page 0 with no body: the list is hidden, the no-data
                            // text is shown and both totals are set to zero.
                            if(listMember != null) {
                                memberHuiorderAdapter.notifyDataSetChanged();
                            }
                            changeBottomLoading();
                            mpullListView.onRefreshComplete();
                            mpullListView.setVisibility(View.GONE);
                            lvQueryRecord.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                            HuiMemberHuiOrder.tv_allcount.setText("0 笔");
                            HuiMemberHuiOrder.tv_hybpay_all.setText("0 元");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the raise made before a next-page request, so the same page is asked for
                // again next time; page 0 stays at 0.
                if (currentPage > 0) {
                    currentPage = currentPage - 1;
                }
                handleFail();
            }
        };

        JSONObject jsonObject = null;
        JSONObject headJson = null;
        JSONObject bodyJson = null;
        try {
            //Header数据
            headJson = new JSONObject();
            headJson.put("channel", "android");
            headJson.put("agent_id", Constant.AGENT_ID);
            headJson.put("version_no", HRTApplication.versionName);
            bodyJson = new JSONObject();
            bodyJson.put("page", page);//当前页
            bodyJson.put("rowsPerPage", size);//每页条数
            bodyJson.put("searchContent", code);//搜索框关键字
            bodyJson.put("orderType",type);
            // When HuiMemberHuiOrder.flag is 0 its static start and end dates are sent; any other
            // value sends empty dates.
            if(HuiMemberHuiOrder.flag == 0){
                bodyJson.put("startDate",HuiMemberHuiOrder.startDate);//开始日期
                bodyJson.put("endDate",HuiMemberHuiOrder.endDate);//结束日期
            }
            else{
                bodyJson.put("startDate","");//开始日期
                bodyJson.put("endDate","");//结束日期
            }
            // merchantId is read from shared preferences under the key merchantID.
            bodyJson.put("merchantId", SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID"));
            jsonObject = new JSONObject();
            jsonObject.put("header", headJson);
            jsonObject.put("body", bodyJson);
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(
                    listener,
                    errorListener,
                    jsonObject,
                    "https://www.merchant-service.example/CubeCoreConsole/huimaidan/merchant/queryHYHuiDingDan.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by list and refund requests, so any network error only hides the dialog and shows a
     * toast; the list's error listener steps the page counter back first.
     */
    private void handleFail() {
        hideProgressDialog();
        Toast.makeText(getActivity(), getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
    }

    /**
     * The adapter and footer are created only on the first call, so the footer is added a single
     * time; every call makes the list visible and hides the no-data text.
     */
    private void createAdapter() {
        if (memberHuiorderAdapter == null) {
            memberHuiorderAdapter = new MemberHuiorderAdapter(instance, 1, handler);
            addBottomLoading();
            lvQueryRecord.setAdapter(memberHuiorderAdapter);
        }
        mpullListView.setVisibility(View.VISIBLE);
        lvQueryRecord.setVisibility(View.VISIBLE);
        tv_nodata.setVisibility(View.GONE);
    }

    public Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // 动画循环消息不携带条目位置，不覆盖当前选中项
            if (msg.what != 0) {
                samePosition = msg.arg1;
            }
            // Message 0 restarts the footer animation, 1000 confirms a refund and then asks for
            // the refund method, 1001 confirms cancelling a refund, and 1002 opens
            // MenuDetailActivity for the selected row.
            switch (msg.what)
            {
                case 0:
                    // Sent 50 ms after ani3 ends, so the three dots keep looping for as long as
                    // these messages keep arriving.
                    iv1.startAnimation(ani1);
                    iv2.startAnimation(ani2);
                    iv3.startAnimation(ani3);
                    break;

                case 1000:
                    MyDialog.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.apply_rebate), false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDialog();
                        }
                    });
                    break;

                case 1001:
                    MyDialog.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.cancel_rebate), false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling uses flag 2, so applyRebate sends only orderNo and
                            // targets the cancel endpoint.
                            applyRebateHandle("2", 2);
                        }
                    });
                    break;

                case 1002:
                    Intent intent = new Intent(getActivity(),MenuDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole row is passed as a Serializable extra under the key data.
                    bundle.putSerializable("data",memberHuiorderAdapter.listBean.get(samePosition));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 退款方式选择对话框
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.hint);
        // Both buttons apply with flag 1; refundType is "0" for the positive button and "1" for
        // the negative one.
        builder.setPositiveButton("退至会员宝钱包", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyRebateHandle("0", 1);
            }
        });
        builder.setNegativeButton("原路退回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyRebateHandle("1", 1);
            }
        });
        builder.show();
    }

    /**
     * Builds the refund body for the row at samePosition and sets url as a side effect: flag 1
     * adds refundType and targets the apply endpoint, and any other flag targets the cancel
     * endpoint.
     */
    private JSONObject applyRebate(String status, int flag) {
        JSONObject jsonObject = new JSONObject();
        try {
            if(flag == 1){//申请退款
                jsonObject.put("refundType", status);
                jsonObject.put("orderNo", memberHuiorderAdapter.listBean.get(samePosition).getOrderNo());
                url = "https://www.merchant-service.example/CubeCoreConsole/huimaidan/merchant/applyHmdRefund.do";
            }
            else {//撤销退款
                jsonObject.put("orderNo", memberHuiorderAdapter.listBean.get(samePosition).getOrderNo());
                url = "https://www.merchant-service.example/CubeCoreConsole/huimaidan/merchant/cancelHmdRefund.do";
            }
        } catch (Exception e) {
            // A failed put leaves a partly filled object, which is still returned and sent.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 申请，撤销退款
     *
     * @param status
     */
    private void applyRebateHandle(final String status, final int flag) {
        // The dialog is hidden later by solveApplyHmdRefund or by handleFail, whichever listener
        // fires.
        showProgressDialog("");
        JSONObject jsonObject = applyRebate(status, flag);
        if (null == jsonObject)
        {
            hideProgressDialog();
            Toast.makeText(getActivity(), "数据异常,请重试", Toast.LENGTH_SHORT).show();
        }
        else
        {
            BrariDexVolleyApi.applyRebate(getActivity(), jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            solveApplyHmdRefund(response, flag);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handleFail();
                        }
                    }, url);
        }
    }

    /**
     * On status "0" the row's status text is changed in place, without reloading the list: flag 1
     * sets one fixed status string and any other flag sets another. The server message is toasted
     * whether or not the call succeeded.
     */
    private void solveApplyHmdRefund(JSONObject response, int flag) {
        hideProgressDialog();
        LogUtils.etjj(response.toString());
        try {
            String status = response.getString("status");
            // getString throws when message is missing, so such a response skips both the toast
            // and the row update.
            String message = response.getString("message");
            if ("0".equals(status))//success
            {
                ToastUtil.shortShow(getActivity(), message);
                if(flag == 1) {//处理成功
                    memberHuiorderAdapter.listBean.get(samePosition).setStatus("退款中");
                }
                else {//撤销处理成功
                    memberHuiorderAdapter.listBean.get(samePosition).setStatus("已付款");
                }
                memberHuiorderAdapter.notifyDataSetChanged();
            }
            else
            {
                ToastUtil.shortShow(getActivity(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer is added only while footloading is false and no footer exists yet; adding it sets
     * footloading, and the animation starts in either case.
     */
    private void addBottomLoading() {
        if ((!this.footloading) && (this.lvQueryRecord.getFooterViewsCount() == 0)) {
            this.lvQueryRecord.addFooterView(this.loadingLayout, null, false);
            this.footloading = true;
        }
        initBottomLoading();
    }

    private void changeBottomLoading()
    {
        // The spinner hides and the text reports that all data has loaded.
        this.loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView tv = (TextView)this.loadingLayout.findViewById(R.id.emptyText);
        tv.setText(getString(R.string.all_data_loaded));
    }

    /**
     * Loads the three animations again on each call and hooks the end of ani3 to handler message
     * 0, which restarts all three and so forms the loop.
     */
    private void initBottomLoading() {
        this.loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
        TextView tv = (TextView)this.loadingLayout.findViewById(R.id.emptyText);
        tv.setTextColor(Color.GRAY);

        this.iv1 = ((ImageView)this.loadingLayout.findViewById(R.id.iv1));
        this.iv2 = ((ImageView)this.loadingLayout.findViewById(R.id.iv2));
        this.iv3 = ((ImageView)this.loadingLayout.findViewById(R.id.iv3));
        this.ani1 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move);
        this.ani2 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move1);
        this.ani3 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move2);
        iv1.startAnimation(ani1);
        iv2.startAnimation(ani2);
        iv3.startAnimation(ani3);
        ani3.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                handler.sendEmptyMessageDelayed(0, 50L);
            }
        });
        tv.setText(getString(R.string.loading));
    }

    public void onResume() {
        super.onResume();
        // Only the page counter is reset here, and only when no rows are shown; no request is
        // made.
        if (memberHuiorderAdapter == null || memberHuiorderAdapter.listBean.isEmpty()) {
            currentPage = 0;
        }
    }

}
