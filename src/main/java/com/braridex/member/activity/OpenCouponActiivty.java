/*
 * Shows a merchant's coupons of one publish type in a pull-to-refresh list, fetched page by page
 * from a server and filtered by the name typed into a search box, with long-press deletion. Every
 * load path (resume, search button, keyboard action, pull-down and scroll to the bottom) sets
 * currentPage and calls getMerAreadyPublishCouponList. That method's Volley response listener
 * builds the adapter on first use, clears it on page 0 and appends the page. Load-more is gated by
 * three shared flags: isRefreshFoot (last row in view), footloading (the server reported another
 * page) and isfinishloading (the previous response was handled). A footer row shows either a
 * looping three-image loading animation or an all-loaded text.
 */
package com.braridex.member.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.braridex.member.adapter.CouponCashUnpublishedAdapter;
import com.braridex.member.lib.PullToRefreshBase;
import com.braridex.member.lib.PullToRefreshListView;
import com.braridex.member.model.CouponCashBean;
import com.braridex.member.model.CouponTemplate;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;
import com.braridex.member.volley.VolleySingleton;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCouponActiivty extends BaseActivity implements View.OnClickListener {

    private LinearLayout ib_back;
    private ImageButton ib_search;
    private EditText et_coupon_name;
    private String merchantID;
    private PullToRefreshListView pullRefreshListView;
    private ListView lvMember;
    private CouponCashUnpublishedAdapter couponAdapter;
    private TextView tv_nodata;
    /**
     * Set by onScroll: true while the last row, which is the footer once added, is on screen.
     */
    private boolean isRefreshFoot = false;
    private LinearLayout loadingLayout;
    /**
     * True while the server reports a further page, and set when the footer is first added; the
     * load-more trigger requires it.
     */
    private boolean footloading = false;

    /**
     * Zero-based page sent in each request; overwritten by the server's "page" field on success
     * and stepped back by one on error.
     */
    private int currentPage = 0;
    private boolean hasNextPage = false;
    private TextView emptyText;
    private int firstVisiblePosition;
    /**
     * Starts false, so load-more cannot fire before the first response; cleared when a load-more
     * request starts and set again once a response or error is handled.
     */
    protected boolean isfinishloading = false;
    private String status;
    /**
     * Sent with every list request and also passed to the adapter and to the detail screen.
     */
    private String couponPublishType = "1";
    /**
     * Holds only the most recently parsed page, not the whole list; the adapter's list accumulates
     * pages.
     */
    private ArrayList<CouponCashBean> couponList;
    private CouponTemplate couponTemplate;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private Animation ani1;
    private Animation ani2;
    private Animation ani3;
    /**
     * Cleared on the first call and never set again, so only the first fetch shows the progress
     * dialog.
     */
    private boolean flag = true;
    /**
     * Kept in a field so the dialog's own buttons can dismiss it; each long press replaces it with
     * a new dialog.
     */
    private AlertDialog deleteDialog;

    // restarts the footer loading animations after the last one ends
    private Handler handler = new Handler(){
        // Message 0 is posted by ani3's end listener 50 ms after ani3 finishes, so the three
        // images restart together and the loop continues; it uses whatever iv and ani fields the
        // latest initBottomLoading call assigned.
        public void handleMessage(Message msg){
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_coupon);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_search = (ImageButton) findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        et_coupon_name = (EditText) findViewById(R.id.et_coupon_name);

        // Merchant id stored in shared preferences; it goes into every list request.
        merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");

        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_data);
        tv_nodata = (TextView) findViewById(R.id.tv_coupon_nodata);
        // The inner ListView of the pull-to-refresh widget; the footer, scroll and click listeners
        // all attach to it.
        lvMember = (ListView)pullRefreshListView.getRefreshableView();
        lvMember.setFooterDividersEnabled(false);
        // Inflated once here and reused; it is only added to the list by addBottomLoading when the
        // adapter is first created.
        loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.loading_more_progressbar_footer, null);
        // No fetch is started here; onResume performs the first load.
        initListener();
    }

    private void initListener() {
        // The keyboard action on the search box hides the keyboard and reloads from page 0 with
        // the current text as the name filter; returning true consumes the event.
        et_coupon_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                currentPage = 0;
                getMerAreadyPublishCouponList();
                return true;
            }
        });
        pullRefreshListView.setPullToRefreshEnabled(true);
        // Pull-down discards the loaded pages by restarting at page 0; the response's page-0
        // branch clears the adapter and ends the refresh.
        pullRefreshListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                currentPage = 0;
                getMerAreadyPublishCouponList();

            }
        });

        lvMember.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires only when scrolling stops with the footer in view, another page
                // available and the previous response handled. isfinishloading is cleared first so
                // further idle events cannot request the same page before it arrives. Example:
                // page 0 loaded with hasNextPage true, user scrolls to the end and stops,
                // currentPage becomes 1 and page 1 is requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && isRefreshFoot && footloading && isfinishloading) {
                    isfinishloading = false;
                    currentPage++;
                    getMerAreadyPublishCouponList();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                firstVisiblePosition = firstVisibleItem;
                // totalItemCount counts the footer row too, so this turns true when the footer
                // becomes visible.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }

            }
        });
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at or beyond the data count, such as on the loading footer, are ignored.
                if (position<couponAdapter.list.size()){
                    CouponCashBean coupon = (CouponCashBean) couponAdapter.getItem(position);
                    coupon.getCoupId();
                    Intent intent = new Intent(OpenCouponActiivty.this, CouponCreateCashActivity.class);
                    // Opens the detail screen with the whole coupon; when the user returns,
                    // onResume reloads from page 0.
                    intent.putExtra("from","ALREADY_PUBLISH");
                    intent.putExtra("couponName", coupon.getCoupName());
                    intent.putExtra("couponPublishType",couponPublishType);
                    intent.putExtra("coupon", (Serializable) coupon);
                    startActivity(intent);
                }
            }
        });
        lvMember.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Returning false for the footer leaves the long press unhandled and shows no
                // dialog.
                if (position >= couponAdapter.list.size()) {
                    return false;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(OpenCouponActiivty.this);
                getLayoutInflater();
                // The dialog's content comes from a custom layout that is placed into the window
                // after show() below.
                View dialogView = LayoutInflater.from(OpenCouponActiivty.this).inflate(R.layout.dailog_confirm_unpublished_coupon, null);
                TextView tv_theme = (TextView) dialogView.findViewById(R.id.tv_theme);
                tv_theme.setText(" 已被领取的优惠券将可继续使用，待优惠券自动过期后不可使用。");
                TextView tv_detail = (TextView) dialogView.findViewById(R.id.tv_detail);
                tv_detail.setText("");
                Button bt_cancel = (Button) dialogView.findViewById(R.id.bt_cancel);
                Button bt_confirm = (Button) dialogView.findViewById(R.id.bt_confirm);
                bt_cancel.setText("取消");
                bt_confirm.setText("确认");
                bt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });
                bt_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured by this long press to look up the coupon id,
                        // and passes that position on so the success path can remove the same row
                        // locally.
                        deleteCoupon(position,((CouponCashBean) couponAdapter.getItem(position)).getCoupId());
                        deleteDialog.dismiss();
                    }
                });

                // Size and content are applied after show(), when the dialog window exists.
                // Example: on a 1080 by 1920 display the dialog becomes 972 wide and 576 high.
                deleteDialog = builder.create();
                deleteDialog.show();
                //设置宽高
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = deleteDialog.getWindow().getAttributes(); //获取对话框当前的参数值
                p.height = (int) (d.getHeight() * 0.3); //高度设置为屏幕的0.3
                p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
                p.alpha = 1.0f; //设置本身透明度
                deleteDialog.getWindow().setAttributes(p); //设置生效
                deleteDialog.getWindow().setContentView(dialogView);

                return true;
            }
        });
    }

    /**
     * Sends the coupon id to the delete endpoint. On status "1" the row is removed locally without
     * a reload unless the list becomes empty; any other status shows the server's message as a
     * toast.
     */
    private void deleteCoupon(final int position, String coupId) {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("PL",response.toString());
                    String status = response.getString("status");
                    if ("1".equals(status)){
                        // Removes by the position captured when the dialog opened. If that empties
                        // the list, a reload runs from page 0 so the no-data state can appear.
                        couponAdapter.list.remove(position);
                        if (couponAdapter.list.size()!=0){
                            couponAdapter.notifyDataSetChanged();
                        }else {
                            currentPage = 0;
                            getMerAreadyPublishCouponList();
                        }
                    }else {
                        ToastUtil.shortShow(OpenCouponActiivty.this,response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        // A network failure hides any progress dialog and shows a generic error toast; the list is
        // left unchanged.
        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(),
                        R.string.an_exception_occurred, Toast.LENGTH_SHORT).show();
            }
        };

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("couponID",coupId);
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener,
                    jsonObject,
                    "https://www.merchant-portal.example/CubeCoreConsole/merchant/coupon/deleteCouponApp.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the page in currentPage with 20 rows, the merchant id, publish type and name
     * filter. The two Volley listeners run on the main thread and update the adapter, footer and
     * visibility of the list versus the no-data text.
     */
    protected void getMerAreadyPublishCouponList() {
        if (flag) {
            showProgressDialog(null);
            flag = false;
        }

        VolleySingleton.getInstance(this).getRequestQueue();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                LogUtils.d("zwl", "返回数据：" + response);
                try {
                    status = response.getString("status");
                    if (status.equals("1")) {
                        Gson gson = new Gson();
                        couponList = gson.fromJson(response.getString("coupList"),
                                new TypeToken<ArrayList<CouponCashBean>>() {
                                }.getType());
                        // The page number echoed by the server replaces the local one, so the next
                        // load-more continues from what was actually returned.
                        currentPage = response.getInt("page");
                        createAdapter();
                        // Page 0 means a fresh load (resume, search or pull-down), so earlier rows
                        // are cleared before this page is appended.
                        if (currentPage == 0) {
                            couponAdapter.list.clear();
                            if (pullRefreshListView.isRefreshing()) {
                                pullRefreshListView.onRefreshComplete();
                            }
                            pullRefreshListView.onRefreshComplete();
                        }
                        hasNextPage = response.getBoolean("hasNextPage");
                        // hasNextPage drives both the footer display (spinner or all-loaded text)
                        // and the footloading gate used by load-more.
                        if (hasNextPage) {
                            footloading = true;
                            initBottomLoading();
                        } else {
                            footloading = false;
                            changeBottomLoading();
                        }
                        // An empty page hides the list and shows the no-data text; addAll below
                        // then appends nothing.
                        if (couponList.isEmpty()) {
                            pullRefreshListView.clearAnimation();
                            pullRefreshListView.setVisibility(View.GONE);
                            lvMember.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                        couponAdapter.list.addAll(couponList);
                        couponAdapter.notifyDataSetChanged();
                    } else if (status.equals("2")) {
                        tv_nodata.setVisibility(View.VISIBLE);
                        pullRefreshListView.setVisibility(View.GONE);
                        lvMember.setVisibility(View.GONE);
                        pullRefreshListView.onRefreshComplete();
                    }
                    // A response that gets this far reopens load-more, as does the error listener.
                    // Exceptions thrown while parsing leave isfinishloading false.
                    isfinishloading = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                // Stepping back keeps the failed page as the next one to request. Example: a
                // failed request for page 2 leaves currentPage at 1, and the next load-more
                // increments it to 2 again.
                if (currentPage > 0) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                // Load-more is reopened even after a failure so the user can retry by scrolling.
                isfinishloading = true;
                ToastUtil.shortShow(OpenCouponActiivty.this, "网络不佳");
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("page", currentPage);
            jsonRequest.put("rowsPerPage", 20);
            jsonRequest.put("merchantID", merchantID);
            jsonRequest.put("couponPublishType", couponPublishType);
            // The trimmed text is sent as the filter; an empty box sends an empty string, so the
            // key is always present.
            if (!"".equals(et_coupon_name.getText().toString().trim())) {
                jsonRequest.put("couponName", et_coupon_name.getText().toString().trim());
            } else {
                jsonRequest.put("couponName", "");
            }
            LogUtils.d("zwl", "请求参数：" + jsonRequest.toString());
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener,
                    jsonRequest,
                    "https://www.merchant-portal.example/CubeCoreConsole/merchant/coupon/queryCouponByGrade.do");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the adapter and adds the footer only on the first successful response. Every call
     * makes the list visible and hides the no-data text, so a later non-empty response undoes an
     * earlier no-data state.
     */
    private void createAdapter() {
        if (couponAdapter == null) {
            couponAdapter = new CouponCashUnpublishedAdapter(this,couponPublishType);
            addBottomLoading();
            lvMember.setAdapter(couponAdapter);
        }
        pullRefreshListView.clearAnimation();
        pullRefreshListView.setVisibility(View.VISIBLE);
        lvMember.setVisibility(View.VISIBLE);
        tv_nodata.setVisibility(View.GONE);
    }

    private void addBottomLoading() {
        isRefreshFoot = false;
        // Guards against adding the footer twice; footloading is set only when the footer is
        // actually added.
        if (lvMember.getFooterViewsCount() == 0) {
            lvMember.addFooterView(loadingLayout);
            footloading = true;
        }
        initBottomLoading();

    }

    /**
     * Each call looks up the footer views again and loads fresh animation objects into the fields,
     * then chains the loop through ani3's end listener and the handler.
     */
    protected void initBottomLoading() {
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
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(0, 50);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        tv.setText(R.string.loading);
    }

    /**
     * Hides the spinner and switches the text to the all-loaded message; the footer row itself
     * stays in the list.
     */
    private void changeBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setText(R.string.all_data_loaded);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the list is fetched when
        // the screen opens and again on return from the detail screen, from page 0.
        currentPage = 0;
        getMerAreadyPublishCouponList();
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen; search hides the keyboard and reloads from page 0, the same as
        // the keyboard action on the search box.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_search:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                currentPage = 0;
                getMerAreadyPublishCouponList();
                break;
            default:
                break;
        }
    }

}
