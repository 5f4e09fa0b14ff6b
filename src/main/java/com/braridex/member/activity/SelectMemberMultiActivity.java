/*
 * Lets the user tick several members from a paged, searchable list and returns the ticked ones to
 * the caller. Member IDs passed in by the caller decide which rows start ticked. Each search,
 * pull-down refresh or scroll to the bottom goes through getListByCondition. Its response listener
 * appends a page to the adapter's list and records ticks in SendCouponAdapter's static map, keyed
 * by list position. The scroll position, the server's has-next-page flag and a finished-loading
 * flag are shared fields that gate when the next page may be requested, and confirm walks the
 * adapter list against the map to build the result.
 */
package com.braridex.member.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.braridex.base.BaseActivity;
import com.braridex.member.adapter.SendCouponAdapter;
import com.braridex.member.lib.PullToRefreshBase;
import com.braridex.member.lib.PullToRefreshListView;
import com.braridex.member.model.Member;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectMemberMultiActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshListView mPullListView;
    private EditText et_member_code;
    private LinearLayout loadingLayout;
    /**
     * isRefreshFoot is true while the last row is on screen. footloading mirrors the server's
     * hasNextPage from the latest page. Both must hold before another page is requested.
     */
    private boolean isRefreshFoot = false,footloading = false;
    /**
     * Zero-based page index sent to the server; 0 means a fresh query that clears the list and the
     * tick map.
     */
    private int currentPage = 0;
    /**
     * Search text of the current query, kept so load-more pages repeat the same filter as page 0.
     */
    private String code = "";
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private Animation ani1;
    private Animation ani2;
    private Animation ani3;
    /**
     * Set in the response's finally block and in the error listener, and cleared just before a
     * request, so a second load-more cannot start while one is in flight.
     */
    private boolean isAlreadyFinishLoading = false;
    /**
     * Holds only the most recently received page, not the accumulated list.
     */
    private ArrayList<Member> listMember = new ArrayList<Member>();
    private ListView lvMember;
    /**
     * True until the first request, so the progress dialog is shown for the first load only; later
     * loads rely on the footer or the pull-down header.
     */
    private boolean flag = true;
    private SendCouponAdapter sendCouponAdapter;
    private TextView tv_query_nodata;
    private String merchantID;
    private InputMethodManager manager;
    private CheckBox cb_allBox;

    private Button bt_cancel;
    private Button bt_confirm;
    /**
     * Member IDs the caller marked as already selected; each is compared by equals with
     * Member.getMemID to pre-tick rows.
     */
    private ArrayList<String> arrayList;
    private LinearLayout ib_back;
    private ImageView ib_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read from the launching intent; the key "alreadySelectedMember" must match the one the
        // caller used.
        arrayList = intent.getStringArrayListExtra("alreadySelectedMember");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_members);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        cb_allBox = (CheckBox) findViewById(R.id.cb_all);
        // Ticks or unticks every position currently in the adapter list by overwriting the shared
        // map, then redraws. Before the first page arrives there is no adapter, and nothing
        // happens.
        cb_allBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sendCouponAdapter == null) {
                    return;
                }
                for(int i = 0;i < sendCouponAdapter.memberList.size();i++){
                    SendCouponAdapter.map.put(i,isChecked);
                }
                sendCouponAdapter.notifyDataSetChanged();
            }
        });
        et_member_code = (EditText) findViewById(R.id.et_member_code);
        ib_search = (ImageView) findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_data);
        tv_query_nodata = (TextView) findViewById(R.id.tv_query_nodata);
        // The footer is inflated once and reused: addBottomLoading attaches it, and the two footer
        // methods switch its contents between the spinner and the end-of-list text.
        loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading_more_progressbar_footer, null);
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_data);
        lvMember = mPullListView.getRefreshableView();

        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(this);

        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);

        initListener();
        // First load: page 0 with the empty initial search text.
        getListByCondition(code, currentPage, 20);

    }

    private void initListener() {
        mPullListView.setPullToRefreshEnabled(true);// 设置可以下拉
        mPullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            public void onRefresh() {
                // Pull-down restarts from page 0 using whatever is in the search box, so the list
                // and the ticks are rebuilt.
                currentPage = 0;
                isAlreadyFinishLoading = false;
                code = et_member_code.getText().toString();
                getListByCondition(code, currentPage, 20);
            }
        });
        // Any editor action, such as the keyboard's search or done key, hides the keyboard and
        // runs a fresh search from page 0.
        et_member_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                getMemberList();
                return true;
            }
        });
        lvMember.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 如果停止滚动的话
                    // Example: 20 rows are loaded and the user stops with rows 15 to 19 showing,
                    // so isRefreshFoot is true. If the last page reported hasNextPage and its
                    // response has returned, page 1 is requested with the same code.
                    if (isRefreshFoot && footloading&& isAlreadyFinishLoading) {

                        // Cleared before currentPage++ so that further idle events during this
                        // request are ignored.
                        isAlreadyFinishLoading = false;
                        currentPage++;
                        getListByCondition(code, currentPage, 20);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Example: with 12 items and items 7 to 11 visible, 7 + 5 equals 12, so the list
                // counts as scrolled to the bottom.
                if ((firstVisibleItem + visibleItemCount == totalItemCount)) {// 检测是否有滑动到最底部
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
            }
        });

    }

    /**
     * Shared by the editor action and the search button: it resets to page 0 and clears the
     * finished flag before requesting.
     */
    private void getMemberList(){
        code = et_member_code.getText().toString();
        currentPage = 0;
        isAlreadyFinishLoading = false;
        getListByCondition(code, currentPage, 20);

    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    iv1.startAnimation(ani1);
                    iv2.startAnimation(ani2);
                    iv3.startAnimation(ani3);
                    break;
                case 1000:
                    sendCouponAdapter.notifyDataSetChanged();
                    break;

            }
        };
    };

    /**
     * 根据条件获取列表
     *
     * @param code
     * @param page
     * @param size
     */
    private void getListByCondition(final String code, int page, final int size) {

        if (flag) {
            showProgressDialog("");
            flag = false;
        }
        VolleySingleton.getInstance(this).getRequestQueue();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                LogUtils.d("zwl", "response getListByCondition:" + response);
                String status = null;
                try {
                    // The dialog is hidden on every response, whatever the status.
                    hideProgressDialog();
                    status = response.getString("status");
                    if (status.equals("1")) {
                        Gson gson = new Gson();
                        // Replaced with just this page's rows. Confirm reads the map against the
                        // whole adapter list.
                        listMember = gson.fromJson(response.getString("memberList"), new TypeToken<ArrayList<Member>>() {
                        }.getType());
                        // The adapter is created on the first success. createAdapter also makes
                        // the list visible again after a status "3" result has hidden it.
                        createAdapter();
                        if (currentPage == 0) {
                            // Clearing here, before this page's rows are added, makes offset below
                            // 0 for page 0, so positions start at 0.
                            sendCouponAdapter.memberList.clear();
                            if (mPullListView.isRefreshing()) {
                                mPullListView.onRefreshComplete();

                            }
                            mPullListView.onRefreshComplete();

                        }
                        // The footer is attached in createAdapter on the first success. Here
                        // addBottomLoading only resets it to the spinner, and changeBottomLoading
                        // switches it to the all-loaded text.
                        boolean hasNextPage = response.getBoolean("hasNextPage");
                        if (hasNextPage) {
                            footloading = true;
                            addBottomLoading();
                        } else {
                            footloading = false;
                            changeBottomLoading();
                        }

                        // offset is the list size before this page is appended, so a row's map key
                        // is its index in the whole list. Example: page 1 arrives with 20 rows
                        // already shown, and its row j = 3 is keyed 23.
                        int offset = sendCouponAdapter.memberList.size();
                        if (currentPage == 0) {
                            // Page 0 drops the ticks from the previous query, including any set by
                            // select-all.
                            SendCouponAdapter.map.clear();
                        }

                        // Positions are indexes within the whole list. With preselected IDs, only
                        // matching positions get an entry (true); confirm treats a missing entry
                        // as unticked. Without preselected IDs, every position is set to false.
                        if(arrayList.size()>0){
                            // Each preselected ID is compared against every row of the page. An ID
                            // not on this page leaves no entry.
                            for(int i = 0;i < arrayList.size();i++){
                                for(int j = 0;j < listMember.size();j++){
                                    String memberID = listMember.get(j).getMemID();
                                    if(arrayList.get(i).equals(memberID)){
                                        SendCouponAdapter.map.put(offset + j,true);
                                    }
                                }
                            }
                        }else{
                            for(int i = 0;i < listMember.size();i++){
                                SendCouponAdapter.map.put(offset + i,false);
                            }
                        }

                        // Appended only after the ticks are written, so offset above still refers
                        // to the old size.
                        sendCouponAdapter.memberList.addAll(listMember);
                        sendCouponAdapter.notifyDataSetChanged();
                    } else {
                        // Status "3" means nothing matched: the list is hidden and the
                        // empty-result text is shown. Any status other than "1" or "3" only
                        // ends a pull-down refresh.
                        if (mPullListView.isRefreshing()) {
                            mPullListView.onRefreshComplete();
                        }
                        if (status.equals("3")) {// 没有数据更新何时情况
                            Toast toast = Toast.makeText(SelectMemberMultiActivity.this, R.string.not_data_search, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();
                            mPullListView.setVisibility(View.GONE);
                            lvMember.setVisibility(View.GONE);
                            tv_query_nodata.setVisibility(View.VISIBLE);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {

                    // Set in finally, so even a parse failure or a status other than "1" lets the
                    // next load-more run.
                    isAlreadyFinishLoading = true;
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            // Load-more is unblocked and a failed page is requested again next time.
            public void onErrorResponse(VolleyError error) {
                System.out.println("error");
                hideProgressDialog();
                if (currentPage > 0) {
                    currentPage--;
                }
                // Called unconditionally so that a pull-down spinner does not stay up after a
                // failure.
                mPullListView.onRefreshComplete();
                isAlreadyFinishLoading = true;
                Toast.makeText(SelectMemberMultiActivity.this, getString(R.string.poor_network), Toast.LENGTH_LONG).show();
            }

        };
        // The request body carries the search code, the page index, a fixed rowsPerPage of 5000
        // (the size argument is not sent) and the merchant ID from shared preferences, with ""
        // when none is stored.
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("code", code);
            jsonRequest.put("page", page);
            jsonRequest.put("rowsPerPage", 5000);
            merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
            if (CommonMethod.isEmpty(merchantID)) {
                jsonRequest.put("merchantID", "");
            } else {
                jsonRequest.put("merchantID", merchantID);
            }
            LogUtils.d("zwl", jsonRequest.toString());
            VolleySingleton.getInstance(this).addJsonObjectRequest(
                    listener,
                    errorListener,
                    jsonRequest,
                    "https://www.api.example/CubeCoreConsole/merchant/membermanage/querymember.do");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the adapter only once; later calls only restore the visibility hidden by an empty
     * result.
     */
    private void createAdapter() {
        if (sendCouponAdapter == null) {
            sendCouponAdapter = new SendCouponAdapter(this, handler);
            // On older Android versions, ListView only accepts footer views that were added before
            // setAdapter.
            addBottomLoading();// 在设置adapter前添加底部加载提示
            lvMember.setAdapter(sendCouponAdapter);
        }
        mPullListView.setVisibility(View.VISIBLE);
        lvMember.setVisibility(View.VISIBLE);
        tv_query_nodata.setVisibility(View.GONE);

    }

    /**
     * Attaches the footer at most once, only when footloading is false and no footer exists yet.
     * Every call then resets the footer to its loading look.
     */
    private void addBottomLoading() {
        if(!footloading) {
            if (lvMember.getFooterViewsCount() == 0) {
                lvMember.addFooterView(loadingLayout, null, false);
                footloading = true;
            }
        }
        initBottomLoading();
    }

    /**
     * Rebinds the three dot views, reloads the animations and restarts them on each call. Only
     * ani3 gets a listener; its end posts message 0, which restarts all three.
     */
    private void initBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
        iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
        iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
        ani1 = AnimationUtils.loadAnimation(this, R.anim.log_move);
        ani2 = AnimationUtils.loadAnimation(this, R.anim.log_move1);
        ani3 = AnimationUtils.loadAnimation(this, R.anim.log_move2);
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
        tv.setText(R.string.loading);
    }

    /**
     * The footer stays attached and only its content changes. initBottomLoading switches it back
     * when a later page reports more data.
     */
    private void changeBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setText(R.string.all_data_loaded);
        tv.setTextColor(Color.GRAY);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // With no break, back also runs the cancel branch, so both paths reset the ticks and
            // finish the activity.
            case R.id.ib_back:
                finish();
            case R.id.bt_cancel:
                // Resets positions 0 up to the size of the last received page only.
                for(int i = 0;i < listMember.size();i++){
                    SendCouponAdapter.map.put(i,false);
                }
                finish();
                break;
            case R.id.ib_search:
                //用户点击搜索地一时间是搜索功能
                getMemberList();
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.bt_confirm:
                Intent dataIntent = new Intent();
                // This local list shadows the field of the same name; it collects the ticked
                // Member objects.
                ArrayList<Member> arrayList = new ArrayList<>();
                // The adapter check in the loop condition means that confirming before any page
                // has loaded returns an empty list.
                for(int i = 0;sendCouponAdapter != null && i < sendCouponAdapter.memberList.size();i++){
                    // Reads ticks by position from the whole adapter list.
                    if(SendCouponAdapter.map.get(i)!= null && SendCouponAdapter.map.get(i)){
                        arrayList.add(sendCouponAdapter.memberList.get(i));
                    }
                }
                // The caller reads the ticked members under the key "selectMember" together with
                // RESULT_OK.
                dataIntent.putParcelableArrayListExtra("selectMember",arrayList);
                setResult(Activity.RESULT_OK,dataIntent);
                finish();
                break;
        }


    }

}
