/*
 * Shows the merchant's goods as a paged list loaded over the network, lets the user filter it by a
 * typed code, and returns the chosen goods to the calling screen. A reload starts from onResume, a
 * search, or a pull-down: each sets currentPage to 0 and calls getListByCondition, which posts a
 * JSON request. The response listener parses one page, copies quantities from the selection passed
 * in as the "selectMember" extra, and appends the page to the adapter, clearing it first when the
 * page is 0. Scrolling to the bottom asks for the next page only while footloading is true.
 * Confirm sends back the items that are marked in SelectGoodsAdapter.map1 and have a positive
 * quantity.
 */
package com.braridex.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.adapter.SelectGoodsAdapter;
import com.braridex.member.lib.PullToRefreshBase;
import com.braridex.member.lib.PullToRefreshListView;
import com.braridex.member.model.GoodsShow;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks through onClick, so every view registered with this listener, popup
 * entries included, goes through one switch.
 */
public class SelectGoodsActivity extends BaseActivity implements View.OnClickListener {

    //商品编号
    private EditText et_goods_code;
    //返回事件
    private LinearLayout ib_back;
    //搜索
    private ImageButton ib_search;
    //确认
    private Button bt_confirm;
    /**
     * Footer dot animations; ani3 finishing triggers the handler, which restarts all three, so the
     * dots loop for as long as the footer is initialised.
     */
    private Animation ani1, ani2, ani3;
    private ImageView iv1, iv2, iv3;
    private LinearLayout loadingLayout;
    private PullToRefreshListView mpullListView;
    private ListView lvQueryRecord;
    private TextView tv_nodata;
    private SelectGoodsAdapter goodsAdapter;
    //是否是底部状态
    private boolean isRefreshFoot = false;
    //是否正在加载中
    private boolean footloading = false;
    /**
     * Total row count as a string from the last successful response; the value "0" hides the whole
     * list in the response listener.
     */
    private String allCount;
    //加载更多
    private int currentPage = 0;
    /**
     * Passed only to the SelectGoodsAdapter constructor and not reassigned in this class.
     */
    private int type = 1;
    private ImageView add_dispaly_goods_integral;
    private PopupWindow popupWindow;
    private LinearLayout ll_goods_integral_exchange;
    private LinearLayout ll_cash_buy;
    private LinearLayout add_integral_cash_buy;
    /**
     * Goods already chosen by the caller, read from the intent in onCreate; null when the extra is
     * absent, which the response listener checks before restoring quantities.
     */
    public ArrayList<GoodsShow> listBean_re;
    /**
     * Starts true and is cleared by the first request, so the progress dialog appears only for the
     * first load in this activity's life, not for paging or refreshes.
     */
    private boolean isflag = true;
    /**
     * Holds the most recently parsed page only; the adapter keeps the accumulated list.
     */
    ArrayList<GoodsShow> listMember;
    /**
     * Last searched text, reused by refresh, paging and onResume; it stays null until search runs,
     * so the first load from onResume puts a null itemName, which org.json's put treats as
     * removing the key.
     */
    private String code = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods);
        //返回
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        //商品编号
        et_goods_code = (EditText) findViewById(R.id.et_goods_code);
        //搜索
        ib_search = (ImageButton) findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);
        //确定
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);

        //加载更多
        loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.loading_more_progressbar_footer, null);
        //加载数据
        mpullListView = (PullToRefreshListView) findViewById(R.id.lv_display_goods_data);
        // The inner ListView is where the scroll listener, footer and adapter are attached; the
        // pull wrapper only supplies the pull-down gesture.
        lvQueryRecord = mpullListView.getRefreshableView();
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);

        add_dispaly_goods_integral = (ImageView) findViewById(R.id.add_dispaly_goods_integral);
        add_dispaly_goods_integral.setOnClickListener(this);

        // Kept as the caller's earlier selection so each loaded page can show the quantities
        // chosen last time.
        listBean_re = this.getIntent().getParcelableArrayListExtra("selectMember");

        initListener();
    }

    private void initListener() {
        mpullListView.setPullToRefreshEnabled(true);
        mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the response listener clear the adapter before
                // appending, so a pull-down replaces the list instead of adding duplicates.
                currentPage = 0;
                if (!CommonMethod.isEmpty(code)) {
                    getListByCondition(code, currentPage, 20);
                } else {
                    getListByCondition("", currentPage, 20);
                }
            }
        });
        //滚动到底部再加载更多
        lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A next page is requested only when scrolling has stopped, the last row is
                // visible, and footloading is true. For example, with 20 rows per page and
                // hasNextPage true after page 0, stopping at the bottom raises currentPage to 1
                // and requests rows 21 to 40.
                if (scrollState == SCROLL_STATE_IDLE && isRefreshFoot && footloading) {
                    // 如果滚动暂停
                    if (scrollState == SCROLL_STATE_IDLE && isRefreshFoot) {
                        if (!CommonMethod.isEmpty(code)) {
                            currentPage++;
                            getListByCondition(code, currentPage, 20);
                        } else {
                            currentPage++;
                            getListByCondition("", currentPage, 20);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Counts include the footer row, so this is true once the footer is on screen; for
                // example, first 0 plus 10 visible equals a total of 10 when everything fits.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // 如果滚动到底部
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });


        //商品编号键盘搜索回车响应
        et_goods_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the search and done IME actions and a hardware Enter key-down; event is
                // null for IME actions, hence the null check. Returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    search();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click closes the popup first, whatever view was clicked.
        dismissPopupWindow();
        switch (v.getId()) {
            //返回
            case R.id.ib_back:
                finish();
                break;
            //搜索
            case R.id.ib_search:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                search();
                break;
            case R.id.add_dispaly_goods_integral:
                Intent CashBuyIntent = new Intent(this,
                        SolveGoodsShowActivitity.class);
                // The process kind is passed as the enum's ordinal int under the "type" extra.
                CashBuyIntent.putExtra("type", com.braridex.member.utils.Enum.GoodsProcess.add_cash.ordinal());
                startActivity(CashBuyIntent);
                break;
            case R.id.bt_confirm:
                Intent intent=new Intent(this,ConsumeActivity.class);
                ArrayList<GoodsShow> arrayList=new ArrayList<>();
                // goodsAdapter exists only after createAdapter has run for a non-empty page, which
                // is also where the confirm button is set visible.
                for (int j = 0; j < goodsAdapter.listBean.size(); j++) {
                    if (SelectGoodsAdapter.map1.containsKey(goodsAdapter.listBean.get(j).getItemId())&& goodsAdapter.listBean.get(j).getGoods_num()>0) {
                        arrayList.add(goodsAdapter.listBean.get(j));
                    }
                }

                LogUtils.d("goods===selectMember:"+arrayList);
                // The result uses the same "selectMember" key this screen reads in onCreate, so
                // the caller can hand the list back on the next visit and have quantities
                // restored.
                intent.putParcelableArrayListExtra("selectMember",arrayList);
                setResult(RESULT_OK,intent);
                finish();
                break;

        }
    }

    private void search() {
        // Stored in the field so that later pull-downs and page loads keep the same filter.
        code = et_goods_code.getText().toString();
        currentPage = 0;
        // An empty field sends an empty string, which differs from the null sent before any
        // search.
        if (TextUtils.isEmpty(code)) {
            getListByCondition("", currentPage, 20);
        } else {
            getListByCondition(code, currentPage, 20);
        }
    }

    /**
     * Builds a popup with three entries whose clicks all go to onClick, and shows it at the top
     * right, 80 dp down from the top of ib_back's parent.
     */
    private void initPopWindow() {

        View contentView = View.inflate(
                getApplicationContext(),
                R.layout.activity_goods_intergral_solve_dialog, null);

        ll_goods_integral_exchange = (LinearLayout) contentView.findViewById(R.id.ll_goods_integral_exchange);
        ll_goods_integral_exchange.setOnClickListener(this);
        ll_cash_buy = (LinearLayout) contentView.findViewById(R.id.ll_cash_buy);
        ll_cash_buy.setOnClickListener(this);
        add_integral_cash_buy= (LinearLayout) contentView.findViewById(R.id.add_integral_cash_buy);
        add_integral_cash_buy.setOnClickListener(this);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置允许在外点击消失
        popupWindow.showAtLocation(
                (ViewGroup) ib_back.getParent(),
                Gravity.TOP | Gravity.RIGHT, 0,
                dip2px(getApplicationContext(), 80));
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 2.0, 80 dp gives
        // 160.5, which becomes 160.
        return (int) (dpValue * scale + 0.5f);
    }

    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    //查询商品列表
    private void getListByCondition(String code, int page, int size) {

        // Only the first request shows the dialog, but every response or error hides it.
        if (isflag) {

            showProgressDialog(null);
            isflag = false;
        }
        VolleySingleton volleySingleton = VolleySingleton.getInstance(this);
        volleySingleton.getRequestQueue();
        Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response01) {
                LogUtils.dlyj(response01 + "返回数据");
                hideProgressDialog();
                try {
                    String status = response01.getString("status");
                    LogUtils.d("goods==status:" + status);
                    // Only status "0" is handled; any other status leaves the list and the refresh
                    // indicator unchanged.
                    if (status.equals("0")) {
                        allCount = response01.getString("count");
                        Gson gson = new Gson();
                        listMember = gson.fromJson(
                                response01.getString("data"),
                                new TypeToken<ArrayList<GoodsShow>>() {
                                }.getType());
                        // An empty page shows the no-data text but leaves the adapter alone, so
                        // items from earlier pages stay visible.
                        if (listMember.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                            mpullListView.onRefreshComplete();
                        } else {
                            if (listBean_re != null) {
                                // For each earlier selection with a positive quantity, the
                                // matching itemId in this page takes that quantity. For example, a
                                // selection of item A with 3 sets A's goods_num to 3 when A
                                // appears on this page.
                                for (int i = 0; i < listBean_re.size(); i++) {
                                    for (int j = 0; j < listMember.size(); j++) {
                                        if (listBean_re.get(i).getItemId().equals(listMember.get(j).getItemId())&&listBean_re.get(i).getGoods_num()>0) {
                                            listMember.get(j).setGoods_num(listBean_re.get(i).getGoods_num());

                                        }
                                    }
                                }
                            }
                            bt_confirm.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.GONE);
                            createAdapter();
                            // On page 0 the adapter is cleared before this page is appended below,
                            // which makes a search or refresh replace the list; the refresh
                            // indicator is also closed here.
                            if (currentPage == 0) {
                                goodsAdapter.listBean.clear();

                                if(mpullListView.isRefreshing()){
                                    mpullListView.onRefreshComplete();

                                }
                                mpullListView.onRefreshComplete();
                            }
                            // hasNextPage decides whether the footer keeps its spinner and whether
                            // the scroll listener may request another page.
                            boolean hasNext = response01.getBoolean("hasNextPage");

                            if (hasNext) {
                                initBottomLoading();
                                footloading = true;
                            } else {
                                footloading = false;
                                changeBottomLoading();
                            }
                            goodsAdapter.listBean.addAll(listMember);
                            goodsAdapter.notifyDataSetChanged();
                        }

                        // Checked apart from the branch above: a total count of "0" hides both
                        // list views and the confirm button, even if a page was drawn.
                        if (allCount.equals("0")) {
                            mpullListView.setVisibility(View.GONE);
                            lvQueryRecord.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                            bt_confirm.setVisibility(View.GONE);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                // Undoes the increment made by the scroll listener, so the next scroll to the
                // bottom asks again for the page that failed; for example, a failed page 2 leaves
                // currentPage at 1.
                if (currentPage > 0) {
                    currentPage--;
                }
                mpullListView.onRefreshComplete();
                Toast.makeText(SelectGoodsActivity.this, getString(R.string.poor_network), Toast.LENGTH_LONG).show();
            }
        };
        try {
            JSONObject js = new JSONObject();
            // The server receives a 0-based page, a page size of 20 from every caller, a fixed "2"
            // type, the search text, and the merchant id read from shared preferences.
            js.put("page", page);
            js.put("rowsPage", size);
            js.put("type", "2");
            js.put("itemName", code);
            js.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
            //请求
            volleySingleton.addJsonObjectRequest(response, errorResponse, js,
                    "https://www.paymerchant.example/CubeCoreConsole/mer/item/getGoodsInfByMer.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //创建适配器
    private void createAdapter() {

        // The adapter is built once and reused across searches; the footer is added before
        // setAdapter because older ListView versions accept footers only before an adapter is set.
        if (goodsAdapter == null) {
            LogUtils.d("goods====:" + type);
            goodsAdapter = new SelectGoodsAdapter(this,type);
            addBottomLoading();
            lvQueryRecord.setAdapter(goodsAdapter);
        }
        mpullListView.setVisibility(View.VISIBLE);
        lvQueryRecord.setVisibility(View.VISIBLE);
    }

    /**
     * 添加底部加载提示布局
     */
    private void addBottomLoading() {
        // The footer-count check keeps the footer from being added twice; adding it also sets
        // footloading to true before the first hasNextPage value arrives.
        if (!footloading && lvQueryRecord.getFooterViewsCount() == 0) {
            lvQueryRecord.addFooterView(loadingLayout, null, false);
            footloading = true;
        }
        initBottomLoading();
    }

    /**
     * 更改底部加载提示布局内容
     */
    private void changeBottomLoading() {
        // Replaces the spinner with the all-data-loaded text once the server reports no further
        // page.
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView tv = (TextView) loadingLayout
                .findViewById(R.id.emptyText);
        tv.setText(getString(R.string.all_data_loaded));
    }

    /**
     * 初始化底部加载提示布局
     */
    private void initBottomLoading() {
        // Each call reloads and restarts the three animations, so it runs again on every page that
        // reports more data.
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setTextColor(Color.GRAY);

        iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
        iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
        iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
        ani1 = AnimationUtils.loadAnimation(this, R.anim.log_move);
        ani2 = AnimationUtils.loadAnimation(this, R.anim.log_move1);
        ani3 = AnimationUtils.loadAnimation(this, R.anim.log_move2);
        iv1.startAnimation(ani1);
        iv2.startAnimation(ani2);
        iv3.startAnimation(ani3);
        // Only ani3's end is watched; 50 ms later the handler restarts all three, which keeps the
        // dots cycling without a repeating animation.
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

    /**
     * Built as a field initialiser on the main thread, so it uses the main looper and can touch
     * the footer views directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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
    protected void onDestroy() {
        //移除activity集合
        HRTApplication.getInstance().removeActivity(this);
        // Closes the popup before the window goes away.
        dismissPopupWindow();
        super.onDestroy();
    }
   @Override
    protected void onResume() {
        super.onResume();
        // onCreate makes no request, so this is the first load, and every return to this screen
        // reloads page 0 with the last search text.
        currentPage = 0;
        getListByCondition(code, currentPage, 20);
    }
}
