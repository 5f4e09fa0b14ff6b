/*
 * Lists the merchant's coupons of publish type "1" in pages of 20, with name search,
 * pull-to-refresh, load-more and long-press deletion. getMerAreadyPublishCouponList is the single
 * fetch path: onResume, the search button, the keyboard action, refresh, load-more and a deletion
 * that empties the list all set currentPage first and then call it. Its response decides from the
 * returned page number whether couponAdapter.list is cleared or appended to, and its hasNextPage
 * sets hasdata, which gates further load-more requests. initListener must run before the first
 * fetch because it creates couponAdapter, which the response handler writes into.
 */
package com.braridex.hyb.member.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.adapter.CouponCashUnpublishedAdapter;
import com.braridex.hyb.member.model.CouponCashBean;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCouponActiivty extends BaseActivity implements View.OnClickListener {

    private EditText et_coupon_name;
    private LinearLayout ib_back;
    private String status;
    private ArrayList<CouponCashBean> couponList;
    private ListView lvMember;
    private CouponCashUnpublishedAdapter couponAdapter;
    /**
     * Zero-based page index sent with each list request; fresh queries reset it to 0, load-more
     * increments it, the response overwrites it, and a network error steps it back by one when
     * above 0.
     */
    private int currentPage = 0;
    private boolean hasNextPage = false;
    protected boolean isfinishloading = false;
    private String merchantID;
    private TextView tv_nodata;
    /**
     * Mirrors the last response's hasNextPage; onLoad requests another page only while it is true.
     */
    private boolean hasdata;
    private MySwipe mySwipe;
    /**
     * Fixed to "1"; it is sent with every list request and passed to the adapter and to the detail
     * screen.
     */
    private String couponPublishType = "1";
    /**
     * Kept in a field because the dialog's button listeners are created before the dialog exists
     * and dismiss it through this reference.
     */
    private AlertDialog deleteDialog;
    private TextView emptyText;
    private ImageButton ib_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_coupon);
        ib_back = (LinearLayout)findViewById(R.id.ib_back);
        ib_search = (ImageButton)findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        et_coupon_name = (EditText)findViewById(R.id.et_coupon_name);
        merchantID = SharedPreferencesUtil
                .getInstance(OpenCouponActiivty.this).getKey("merchantID");
        tv_nodata = (TextView) findViewById(R.id.tv_coupon_nodata);
        mySwipe = (MySwipe) findViewById(R.id.lv_data);
        lvMember = (ListView) findViewById(R.id.lv_open_publicly);
        initListener();
    }

    /**
     * Wires every user trigger to the list request and creates the adapter; onCreate calls it, so
     * it runs before the fetch in onResume.
     */
    private void initListener() {
        et_coupon_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden, then the search restarts at page 0 with the current name
                // text; returning true consumes the action.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                currentPage = 0;
                getMerAreadyPublishCouponList();
                return true;
            }
        });

        mySwipe.setChildView(lvMember);
        mySwipe.addFooterView();
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(this) {

            @Override
            public void onLoad() {
                super.onLoad();
                // With more pages, the page is advanced and fetched; otherwise the footer shows
                // the all-loaded state and loading stops without a request.
                if(hasdata){
                    currentPage ++ ;
                    getMerAreadyPublishCouponList();
                }else{
                    mySwipe.loadAllData();
                    mySwipe.setLoading(false);
                }
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                mySwipe.clearFootAnimation();
            }
        });
        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {

            @Override
            public void onRefresh() {
                // A refresh always reloads from page 0, which makes the response clear the list.
                currentPage = 0;
                getMerAreadyPublishCouponList();
            }
        });

        couponAdapter = new CouponCashUnpublishedAdapter(this,couponPublishType);
        lvMember.setAdapter(couponAdapter);
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the adapter's list size, such as any extra row, are
                // ignored.
                if (position < couponAdapter.list.size() ) {
                    CouponCashBean coupon = (CouponCashBean)couponAdapter.getItem(position);
                    coupon.getCoupId();
                    Intent intent = new Intent(OpenCouponActiivty.this,CouponCreateCashActivity.class);
                    // The detail screen receives a "from" marker, the coupon name, the publish
                    // type and the coupon object.
                    intent.putExtra("from","ALREADY_PUBLISH");
                    intent.putExtra("couponName",coupon.getCoupName());
                    intent.putExtra("couponPublishType",couponPublishType);
                    intent.putExtra("coupon", (Serializable) coupon);
                    startActivity(intent);
                }
            }
        });
        lvMember.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                    // Returning false for rows outside the data leaves the long press unconsumed.
                    if (position >= couponAdapter.list.size()) {
                        return false;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(OpenCouponActiivty.this);
                    OpenCouponActiivty.this.getLayoutInflater();
                    View dialogView = LayoutInflater.from(OpenCouponActiivty.this).inflate(R.layout.dailog_confirm_unpublished_coupon, null);
                    TextView tv_detail = (TextView)dialogView.findViewById(R.id.tv_detail);
                    tv_detail.setText("已被领取的优惠券将可继续使用，待优惠券自动过期后不可使用");
                    Button bt_cancel = (Button)dialogView.findViewById(R.id.bt_cancel);
                    Button bt_confirm = (Button)dialogView.findViewById(R.id.bt_confirm);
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
                            // The position captured at long-press time identifies both the coupon
                            // sent to the server and the row removed on success.
                            deleteCoupon(position,((CouponCashBean) couponAdapter.getItem(position)).getCoupId());
                            deleteDialog.dismiss();
                        }
                    });
                    // The dialog is shown before its window is sized and given its content view;
                    // for example, a 1920 by 1080 screen gives a height of 1920 × 0.3 = 576 px and
                    // a width of 1080 × 0.9 = 972 px.
                    deleteDialog = builder.create();
                    deleteDialog.show();
                    WindowManager m = getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams p = deleteDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.height = (int) (d.getHeight() * 0.3);  //高度设置为屏幕的0.3，根据实际情况调整
                    p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9，根据实际情况调整
                    p.alpha = 1.0f;      //设置本身透明度
                    deleteDialog.getWindow().setAttributes(p);     //设置生效
                    deleteDialog.getWindow().setContentView(dialogView);
                    return true;
            }
        });
    }

    /**
     * 删除优惠券请求
     * @param position
     * @param couponID
     */
    private void deleteCoupon(final int position, String couponID) {
        // Status "1" removes the row at the captured position locally instead of reloading the
        // page; any other status shows the server's message and leaves the list as it is.
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    if ("1".equals(status)) {
                        couponAdapter.list.remove(position);
                        if (couponAdapter.list.size() != 0) {
                            couponAdapter.notifyDataSetChanged();
                        } else {
                            // If the list is now empty, the list is requested again from page 0.
                            // At page 0 that response switches to the no-data view.
                            currentPage = 0;
                            getMerAreadyPublishCouponList();
                        }
                    } else {
                        ToastUtil.shortShow(OpenCouponActiivty.this,response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Failure only hides the progress dialog and shows a toast, so the row stays in the list.
        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), R.string.an_exception_occurred, Toast.LENGTH_SHORT).show();
            }
        };
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("couponID", couponID);
            // The request body carries just the coupon ID.
            VolleySingleton.getInstance(OpenCouponActiivty.this).addJsonObjectRequest(listener, errorlistener,
                    jsonObject, "https://agent.paymerchant.example/AdminConsole/merchant/coupon/deleteCouponApp.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the progress dialog appear only on the first fetch of this activity instance; later
     * fetches rely on the swipe indicators, though every response still calls hideProgressDialog.
     */
    private boolean flag = true;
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
                    // The status is kept in a field; only "1" leads to parsing the list.
                    status = response.getString("status");
                    if (status.equals("1")) {
                        Gson gson = new Gson();
                        couponList = gson.fromJson(response.getString("coupList"),
                                new TypeToken<ArrayList<CouponCashBean>>() {
                                }.getType());
                        // The client's page follows the page the server reports rather than the
                        // one that was requested.
                        currentPage = response.getInt("page");
                        // Only page 0 clears the list and chooses between list and no-data views;
                        // later pages append. For example, a refresh returns page 0 and shows 20
                        // rows, then load-more returns page 1 and the list grows to 40.
                        if (currentPage == 0) {
                            couponAdapter.list.clear();
                            if(couponList.size()==0){
                                mySwipe.setVisibility(View.GONE);
                                lvMember.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }else{
                                mySwipe.setVisibility(View.VISIBLE);
                                lvMember.setVisibility(View.VISIBLE);
                                tv_nodata.setVisibility(View.GONE);
                            }
                        }
                        // When hasNextPage is false, loadAllData shows the end state and
                        // hasdata=false stops onLoad from requesting further pages.
                        hasNextPage = response.getBoolean("hasNextPage");
                        if (hasNextPage) {
                            hasdata = true;
                            mySwipe.setLoading(false);
                            mySwipe.setRefreshing(false);
                            mySwipe.resetText();
                        } else {
                            hasdata = false;
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            mySwipe.loadAllData();
                        }

                        // Appending happens after any clear, so a page-0 response replaces the
                        // content instead of adding to it.
                        couponAdapter.list.addAll(couponList);
                        couponAdapter.notifyDataSetChanged();
                    } else {
                        // A non-"1" status only stops the indicators, and the existing rows stay.
                        mySwipe.setRefreshing(false);
                        mySwipe.setLoading(false);
                    }
                    isfinishloading = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                // Rolling the page back makes the next load-more retry the same page; for example,
                // a failed load of page 3 leaves currentPage at 2, and onLoad then increments it
                // to 3 again.
                if (currentPage > 0) {
                    currentPage--;
                }
                mySwipe.setRefreshing(false);
                mySwipe.setLoading(false);
                ToastUtil.shortShow(OpenCouponActiivty.this,"网络不佳");
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            // Each request asks for 20 rows of the current page for the stored merchant and
            // publish type.
            jsonRequest.put("page", this.currentPage);
            jsonRequest.put("rowsPerPage", 20);
            jsonRequest.put("merchantID", merchantID);
            jsonRequest.put("couponPublishType", couponPublishType);
            // Both branches send the trimmed text, so a blank field yields an empty couponName.
            if (!"".equals(et_coupon_name.getText().toString().trim())) {
                jsonRequest.put("couponName", et_coupon_name.getText().toString().trim());
            } else {
                jsonRequest.put("couponName", "");
            }
            VolleySingleton.getInstance(this).addJsonObjectRequest(
                    listener,
                    errorListener,
                    jsonRequest,
                    "https://agent.paymerchant.example/AdminConsole/merchant/coupon/queryCouponByGrade.do");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	@Override
	protected void onResume() {
		super.onResume();
        // The list is reloaded from page 0 each time the activity returns to the foreground,
        // including after the detail screen closes.
        currentPage = 0;
        getMerAreadyPublishCouponList();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            // The search button behaves like the keyboard action: hide the keyboard, then query
            // page 0 with the current name.
            case R.id.ib_search:
                //隐藏软键盘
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
