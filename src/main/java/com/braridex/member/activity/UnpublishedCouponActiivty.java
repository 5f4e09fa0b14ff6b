/*
 * Shows a merchant's coupons of publish type "0" in a paged pull-to-refresh list, filtered by the
 * text in a search box, and lets each row be deleted or opened for editing. Every reload path
 * (onResume, the search button, the keyboard action and a pull-down) sets currentPage to 0 and
 * calls getMerAreadyPublishCouponList. A scroll to the bottom asks for the next page while the
 * last response reported hasNextPage. Each response is parsed with Gson; the adapter and footer
 * are created on first success, rows are cleared when the server page is 0, and new rows are
 * appended. The footer plays a looping three-image animation while more pages exist and shows an
 * all-loaded text otherwise.
 */
package com.braridex.member.activity;

import android.app.AlertDialog;
import android.content.Context;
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

/*已发布里的未发布*/
public class UnpublishedCouponActiivty extends BaseActivity implements View.OnClickListener{
    private LinearLayout ib_back;
    private ImageButton ib_search;
    private EditText et_coupon_name;
    private String merchantID;
    private PullToRefreshListView pullRefreshListView;
    private TextView tv_nodata;
    private ListView lvMember;
    private CouponCashUnpublishedAdapter couponAdapter;
    private ArrayList<CouponCashBean> couponList;

    /**
     * True while the last adapter item, footer included, is on screen; onScroll sets it and
     * addBottomLoading clears it.
     */
    private boolean isRefreshFoot = false;
    /**
     * True while the server reports more pages; addBottomLoading also sets it when it first
     * attaches the footer.
     */
    private boolean footloading = false;
    private int currentPage = 0;// 当前位置
    private boolean hasNextPage = false;
    /**
     * Set after every response or error and cleared when the next page is requested, so repeated
     * idle scrolls at the bottom send at most one page request until the current one is answered.
     */
    protected boolean isfinishloading = false; // 是否已经加载完数据
    private LinearLayout loadingLayout;
    private TextView emptyText;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private CouponTemplate couponTemplate;
    private Animation ani;
    private Animation ani1;
    private Animation ani2;
    /**
     * Updated by onScroll and read only by the log line in deleteCoupon.
     */
    private int firstVisiblePosition;
    /**
     * Sent as couponPublishType in each list query and handed to the adapter.
     */
    private String couponPublishType ="0";  //0未发布 1已发布
    /**
     * Makes the progress dialog appear only for the first query of this activity instance; later
     * reloads run without it.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unpublished_coupon);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_search = (ImageButton) findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        et_coupon_name = (EditText) findViewById(R.id.et_coupon_name);

        // Read once here and sent with every list query.
        merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_data);
        tv_nodata = (TextView) findViewById(R.id.tv_coupon_nodata);
        lvMember = pullRefreshListView.getRefreshableView();
        lvMember.setFooterDividersEnabled(false);

        // Inflated once with no parent and reused; addBottomLoading attaches it to the list after
        // the adapter is first created.
        loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.loading_more_progressbar_footer, null);
        // No request is sent here; onResume performs the first load.
        initListener();

    }

    private void initListener() {
        // The keyboard action on the search field hides the keyboard and reloads from page 0 with
        // the field's text; returning true consumes the action.
        et_coupon_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                currentPage = 0;
                getMerAreadyPublishCouponList();
                return true;
            }
        });
        pullRefreshListView.setPullToRefreshEnabled(true);
        pullRefreshListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                currentPage = 0;
                getMerAreadyPublishCouponList();
            }
        });


        // Paging trigger: with 20 rows plus the footer there are 21 items, so firstVisibleItem 12
        // with 9 visible gives 21 and sets isRefreshFoot; once scrolling stops with more pages and
        // no request pending, currentPage goes from 0 to 1 and page 1 is requested.
        lvMember.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && isRefreshFoot && footloading && isfinishloading) {
                    isfinishloading = false;
                    currentPage++;
                    getMerAreadyPublishCouponList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                UnpublishedCouponActiivty.this.firstVisiblePosition = firstVisibleItem;
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    View view, final int position, long id) {
                if (position < couponAdapter.list.size()) {
                }
            }
        });
    }




    /**
     * Posts merchantID, couponPublishType, the trimmed search text and currentPage with 20 rows
     * per page; the success handler fills the adapter and the error handler steps the page back.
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
                LogUtils.dlyj(response+"数据返回");
                hideProgressDialog();
                try {
                    Log.e("PL",response.toString());
                    // Only status "1" changes the rows; any other status just ends the loading
                    // state below.
                    if (response.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        couponList = gson.fromJson(response
                                .getString("coupList"), new TypeToken<ArrayList<CouponCashBean>>() {
                        }.getType());
                        // The page number echoed by the server replaces currentPage, so the next
                        // bottom scroll asks for that value plus one.
                        currentPage = response.getInt("page");
                        createAdapter();
                        // Page 0 means a fresh query, so rows already in the adapter are dropped
                        // before this page's rows are appended.
                        if(currentPage == 0) {
                            couponAdapter.list.clear();
                            if (pullRefreshListView.isRefreshing()) {
                                pullRefreshListView.onRefreshComplete();
                            }
                            pullRefreshListView.onRefreshComplete();
                        }
                        // Chooses the footer: the loading animation while more pages exist, the
                        // all-loaded text when none remain.
                        hasNextPage = response.getBoolean("hasNextPage");
                        if (hasNextPage) {
                            footloading = true;
                            initBottomLoading();
                        } else {
                            footloading = false;
                            changeBottomLoading();
                        }
                        couponAdapter.list.addAll(couponList);
                        couponAdapter.notifyDataSetChanged();
                        // An empty result with no loaded rows hides the list and shows the no-data text.
                        if (couponList.isEmpty() && couponAdapter.list.isEmpty()) {
                            pullRefreshListView.setVisibility(View.GONE);
                            lvMember.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                    // Reached for every parsed status, so a non-"1" answer still lets the next
                    // bottom scroll send a request.
                    isfinishloading = true;
                    if (pullRefreshListView.isRefreshing()) {
                        pullRefreshListView.onRefreshComplete();
                    }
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
                // The failed page is requested again by the next scroll to the bottom.
                hideProgressDialog();
                // For example, a failed request for page 2 leaves currentPage at 1, and the scroll
                // handler's increment asks for 2 again; a failed page 0 stays at 0.
                if (currentPage > 0) {
                    currentPage--;
                }
                pullRefreshListView.onRefreshComplete();
                isfinishloading = true;
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("merchantID", merchantID);
            jsonRequest.put("couponPublishType",couponPublishType);
            // Either branch sends the trimmed text as couponName, an empty string when the field
            // is blank.
            if (!"".equals(et_coupon_name.getText().toString().trim())) {
                jsonRequest.put("couponName",et_coupon_name.getText().toString().trim());
            } else {
                jsonRequest.put("couponName", "");
            }
            jsonRequest.put("page", currentPage);
            jsonRequest.put("rowsPerPage", 20);
            Log.e("PL", jsonRequest.toString());
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener,
                    jsonRequest, "https://www.coupon-console.example/CubeCoreConsole/merchant/coupon/queryCouponByGrade.do");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter, its button listener and the footer are built only on the first successful
     * response; every call makes the list visible and hides the no-data text.
     */
    private void createAdapter() {
        if (couponAdapter == null) {
            couponAdapter = new CouponCashUnpublishedAdapter(this,couponPublishType);
            couponAdapter
                    .setOnButtonClickListener(new CouponCashUnpublishedAdapter.OnButtonClickListener() {
                        // Held by the listener so the button handlers can dismiss the dialog that
                        // is created after them; each onDelete call replaces it.
                        private AlertDialog dialog;

                        @Override
                        public void onDelete(final int position, String CoupId) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(UnpublishedCouponActiivty.this);
                            getLayoutInflater();
                            View view = LayoutInflater.from(UnpublishedCouponActiivty.this).inflate(R.layout.dailog_confirm_unpublished_coupon, null);
                            view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    deleteCoupon(position, CoupId);
                                    dialog.dismiss();

                                }
                            });
                            dialog = builder.create();
                            // Window attributes are applied after show(), sizing the dialog to 90%
                            // of the display width and 30% of its height, e.g. 972 by 576 on a
                            // 1080 by 1920 display.
                            dialog.show();
                            // 为获取屏幕宽、高
                            WindowManager m = getWindowManager();
                            Display d = m.getDefaultDisplay();
                            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                            p.height = (int) (d.getHeight() * 0.3);
                            p.width = (int) (d.getWidth() * 0.9);
                            p.alpha = 1.0f;

                            dialog.getWindow().setAttributes(p);
                            // The inflated confirm layout replaces the window's content, so the
                            // builder needs no message or buttons.
                            dialog.getWindow().setContentView(view);
                        }

                        @Override
                        public void onModify(String couponName,
                                             String couponPublishType, String couponID, int position) {
                            Intent intent = new Intent(UnpublishedCouponActiivty.this, CouponCreateCashActivity.class);
                            intent.putExtra("from","NO_PUBLISH");
                            intent.putExtra("couponName", couponName);
                            intent.putExtra("couponPublishType", couponPublishType);
                            intent.putExtra("couponID", couponID);
                            // The row's bean is taken from the adapter list at the clicked
                            // position and passed as a Serializable extra.
                            intent.putExtra("coupon", (Serializable) couponAdapter.list.get(position));
                            startActivity(intent);
                        }



                    });
            // The footer is attached before setAdapter, while the list has no adapter yet.
            addBottomLoading();
            lvMember.setAdapter(couponAdapter);
        }
        pullRefreshListView.setVisibility(View.VISIBLE);
        lvMember.setVisibility(View.VISIBLE);
        tv_nodata.setVisibility(View.GONE);
    }

    /**
     * Posts only the coupon ID; position is the adapter index given to onDelete and is used to
     * drop that row on success.
     */
    private void deleteCoupon(final int position, String coupId) {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("PL", response.toString());
                    final String status = response.getString("status");
                    if ("1".equals(status)) {
                        Log.e("PL",position+"   "+firstVisiblePosition+"child:"+(position - firstVisiblePosition));
                        // Removes by adapter position locally. When the last row is gone, the list
                        // is queried again from page 0 with the search text instead of leaving an
                        // empty adapter.
                        couponAdapter.list.remove(position);
                        if(couponAdapter.list.size()!=0){
                            couponAdapter.notifyDataSetChanged();
                        }else{
                            currentPage = 0;
                            getMerAreadyPublishCouponList();
                        }
                    } else {
                        // A non-"1" status shows the server's message text and leaves the rows
                        // unchanged.
                        ToastUtil.shortShow(UnpublishedCouponActiivty.this, response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                // A network failure shows a generic toast; the row stays in the list.
                Toast.makeText(getApplicationContext(), R.string.an_exception_occurred, Toast.LENGTH_SHORT).show();
            }
        };
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("couponID", coupId);
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonObject,
                    "https://www.coupon-console.example/CubeCoreConsole/merchant/coupon/deleteCouponApp.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Attaches the footer only when the list has none, so repeated calls never stack footers.
     */
    private void addBottomLoading() {
        isRefreshFoot = false;
        if (lvMember.getFooterViewsCount() == 0) {
            lvMember.addFooterView(loadingLayout);
            footloading = true;
        }
        initBottomLoading();
    }

    /**
     * Each call shows the progress area, sets the loading text and reloads the three animations
     * into fields the handler reuses.
     */
    protected void initBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
        iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
        iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
        ani = AnimationUtils.loadAnimation(this, R.anim.log_move);
        ani1 = AnimationUtils.loadAnimation(this, R.anim.log_move1);
        ani2 = AnimationUtils.loadAnimation(this, R.anim.log_move2);
        iv1.startAnimation(ani);
        iv2.startAnimation(ani1);
        iv3.startAnimation(ani2);
        ani2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the third animation ends, message 0 is posted 50 ms later to start all
                // three again, so the sequence keeps repeating.
                handler.sendEmptyMessageDelayed(0, 50);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv.setText(R.string.loading);
    }

    /**
     * Message 0 restarts the three animations held in the fields; ani2 keeps its listener, so each
     * restart leads to another message.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    iv1.startAnimation(ani);
                    iv2.startAnimation(ani1);
                    iv3.startAnimation(ani2);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides the progress area and shows the all-loaded text; initBottomLoading restores the
     * progress view if a later response reports more pages.
     */
    private void changeBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView endLoadView = (TextView) loadingLayout.findViewById(R.id.emptyText);
        endLoadView.setText(R.string.all_data_loaded);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on first display and on every return to this screen, such as after
        // editing a coupon, from page 0.
        currentPage = 0;
        getMerAreadyPublishCouponList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            // The search button does the same as the keyboard action: hide the keyboard and reload
            // from page 0 with the current text.
            case R.id.ib_search:
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                currentPage = 0;
                getMerAreadyPublishCouponList();
                break;
            default:
                break;
        }
    }
}
