/*
 * Lets a merchant search goods by name, page through the results from a server, and return the
 * chosen items to the caller. getListByCondition posts the page, a page size of 20 and the search
 * text with the stored merchant ID. Its response handler replaces the adapter list when
 * currentPage is 0 and appends to it otherwise. Search, pull-to-refresh and onResume all reset
 * currentPage to 0 before calling it. Load-more advances the page only when the last response
 * reported a next page, and resetLoadState steps it back when a request fails. Quantities from the
 * "selectMember" list passed in are copied onto matching items as each page arrives, and confirm
 * sends back the items with a positive quantity under the same key.
 */
package com.braridex.hyb.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.adapter.SelectGoodsAdapter;
import com.braridex.hyb.member.model.GoodsShow;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.Enum.GoodsProcess;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*****************
 * 选择商品
 */

public class SelectGoodsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ib_back;
    private EditText et_goods_code;
    private ImageButton ib_search;
    private Button bt_confirm;
    private MySwipe mySwipe;
    private ListView lvQueryRecord;
    private SelectGoodsAdapter goodsAdapter;
    /**
     * Zero-based index of the last page requested. The response handler reads this field, not the
     * page argument, to decide between replacing and appending.
     */
    private int currentPage = 0;
    /**
     * Passed unchanged to the SelectGoodsAdapter constructor.
     */
    private int type = 1;
    private PopupWindow popupWindow;
    /**
     * Taken from the "hasNextPage" flag of the last successful response, and it gates load-more.
     */
    private boolean hasNext;
    private LinearLayout ll_goods_integral_exchange;
    private LinearLayout ll_cash_buy;
    private ImageView add_dispaly_goods_integral;
    private LinearLayout add_integral_cash_buy;
    ArrayList<GoodsShow> listMember;
    /**
     * Items the caller has already chosen, read from the "selectMember" extra. When the extra is
     * missing this is null and no quantities are merged.
     */
    public ArrayList<GoodsShow> listBean_re;
    /**
     * Raw "count" string from the last successful response.
     */
    private String allCount;
    private TextView tv_nodata;
    /**
     * True until the first request, so the progress dialog appears only once per activity. Later
     * loads rely on the swipe spinners.
     */
    private boolean isflag = true;
    /**
     * Last submitted search text, null until search runs. Refresh, load-more and onResume reuse
     * it, so they keep the current filter.
     */
    private String code=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods);
        HybUtils.changeStatusBar(this, true);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        et_goods_code = (EditText) findViewById(R.id.et_goods_code);
        ib_search = (ImageButton) findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);
        mySwipe = (MySwipe) findViewById(R.id.lv_display_goods_data);
        lvQueryRecord = (ListView) findViewById(R.id.lv_selection_of_goods);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        add_dispaly_goods_integral = (ImageView) findViewById(R.id.add_dispaly_goods_integral);
        add_dispaly_goods_integral.setOnClickListener(this);
        listBean_re = getIntent().getParcelableArrayListExtra("selectMember");
        initListener();
    }

    private void initListener() {
        // The list is registered as the swipe child before the footer is added and the listeners
        // are set.
        mySwipe.setChildView(lvQueryRecord);
        mySwipe.addFooterView();
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(this) {
            @Override
            public void onLoad() {
                super.onLoad();
                // The page number advances only when the next page is requested.
                if (hasNext) {
                    currentPage = currentPage + 1;
                    if (!CommonMethod.isEmpty(code)){
                        getListByCondition(code,currentPage,20);
                    }else {
                        getListByCondition("",currentPage, 20);
                    }
                } else {
                    // No request is sent when the previous response reported no next page. The
                    // footer is switched through loadAllData and loading stops.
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
                // Refresh restarts from page 0, so the response clears the adapter list instead of
                // appending to it.
                currentPage = 0;
                if (!CommonMethod.isEmpty(code)){
                    getListByCondition(code,currentPage,20);
                }else {
                    getListByCondition("", currentPage, 20);
                }
            }
        });

        // The adapter is created before any request, because onResume's first load writes into its
        // listBean.
        goodsAdapter = new SelectGoodsAdapter(this, type);
        lvQueryRecord.setAdapter(goodsAdapter);
        et_goods_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, done, or a hardware Enter key-down each hide the keyboard and run a
                // search. Returning false leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    search();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click first closes the popup if it is showing.
        dismissPopupWindow();
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_search:
                InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                search();
                break;
            case R.id.add_dispaly_goods_integral:
                // Opens the goods-add screen with the add_cash ordinal as "type". When the user
                // comes back, onResume reloads page 0, so newly added goods appear.
                Intent CashBuyIntent = new Intent(this, SolveGoodsShowActivitity.class);
                CashBuyIntent.putExtra("type", GoodsProcess.add_cash.ordinal());
                startActivity(CashBuyIntent);
                break;
            case R.id.bt_confirm:
                ArrayList<GoodsShow> arrayList = new ArrayList<>();
                // An item is returned only if its ID is a key in the adapter's map1 and its
                // quantity is above zero. For example, a marked item with quantity 0 is dropped.
                for (int j = 0; j < goodsAdapter.listBean.size(); j++) {
                    if (goodsAdapter.map1.containsKey(goodsAdapter.listBean.get(j).getItemId()) && goodsAdapter.listBean.get(j).getGoods_num() > 0) {
                        arrayList.add(goodsAdapter.listBean.get(j));
                    }
                }
                // The result goes back under the same "selectMember" key used for the input, so
                // the caller can pass it in again on the next visit.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selectMember", arrayList));
                finish();
                break;
        }
    }

    private void search() {
        // Stores the text in code, so later pages and refreshes use the same filter. An empty box
        // queries with "".
        code = et_goods_code.getText().toString();
        currentPage = 0;
        if (TextUtils.isEmpty(code)) {
            getListByCondition("", currentPage, 20);
        } else {
            getListByCondition(code, currentPage, 20);
        }
    }

    /**
     * 弹出自定义框
     */
    private void initPopWindow() {
        View contentView = View.inflate(getApplicationContext(), R.layout.activity_goods_intergral_solve_dialog, null);
        ll_goods_integral_exchange = (LinearLayout) contentView.findViewById(R.id.ll_goods_integral_exchange);
        ll_goods_integral_exchange.setOnClickListener(this);
        ll_cash_buy = (LinearLayout) contentView.findViewById(R.id.ll_cash_buy);
        ll_cash_buy.setOnClickListener(this);
        add_integral_cash_buy = (LinearLayout) contentView.findViewById(R.id.add_integral_cash_buy);
        add_integral_cash_buy.setOnClickListener(this);
        //创建一窗口，并指定窗口宽高
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Being focusable and having a background drawable lets the popup close on outside touches
        // and on the back key.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown in the window of the back button's parent at the top-right corner, 80 dp down
        // after conversion to pixels.
        popupWindow.showAtLocation((ViewGroup) ib_back.getParent(), Gravity.RIGHT | Gravity.TOP, 0, dip2px(getApplicationContext(), 80));
    }

    /**
     * 关闭自定义框
     */
    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Runs when a request fails. It stops both spinners and steps currentPage back so the same
     * page is retried. For example, load-more moves the page from 1 to 2, the call fails,
     * currentPage returns to 1, and the next load-more asks for page 2 again. At 0 the page stays
     * 0.
     */
    private void resetLoadState() {
        mySwipe.setRefreshing(false);
        mySwipe.setLoading(false);
        if (currentPage > 0) {
            currentPage = currentPage - 1;
        }
    }

    private void getListByCondition(String code, int page, int size) {
        if (isflag) {
            showProgressDialog(null);
            isflag = false;
        }
        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.dlyj(response + "返回数据");
                hideProgressDialog();
                try {
                    // A status of "0" is the success case; any other status is handled like a
                    // failed load.
                    if (response.getString("status").equals("0")) {
                        allCount = response.getString("count");
                        Gson gson = new Gson();
                        listMember = gson.fromJson(response.getString("data"), new TypeToken<ArrayList<GoodsShow>>() {
                        }.getType());
                        // currentPage is read when the response arrives. A page 0 result therefore
                        // replaces the list, while later pages are appended further down.
                        if (currentPage == 0) {
                            goodsAdapter.listBean.clear();
                            if (listMember.size() == 0) {
                                mySwipe.setVisibility(View.GONE);
                                bt_confirm.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                                mySwipe.setRefreshing(false);
                                mySwipe.setLoading(false);
                                // An empty first page hides the list and the confirm button, shows
                                // the no-data text, stops the swipe spinner, and returns before
                                // hasNext or the adapter are touched.
                                return;
                            }
                            mySwipe.setVisibility(View.VISIBLE);
                            bt_confirm.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.GONE);
                        }
                        // For each preselected item, every loaded item with the same itemId takes
                        // over its quantity when that quantity is above zero. Preselected
                        // quantities of 0 leave the server value in place. The work grows with the
                        // product of both list sizes.
                        if (listBean_re != null && !listBean_re.isEmpty()) {
                            for (int i = 0; i < listBean_re.size(); i++) {
                                for (int j = 0; j < listMember.size(); j++) {
                                    if (listBean_re.get(i).getItemId().equals(listMember.get(j).getItemId())) {
                                        if (listBean_re.get(i).getGoods_num() > 0) {
                                            listMember.get(j).setGoods_num(listBean_re.get(i).getGoods_num());
                                        }
                                    }
                                }
                            }
                        }
                        // getBoolean throws if the key is missing, and the catch below then only
                        // prints the stack trace.
                        hasNext = response.getBoolean("hasNextPage");
                        if (hasNext) {
                            mySwipe.setLoading(false);
                            mySwipe.setRefreshing(false);
                            mySwipe.resetText();
                        } else {
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            mySwipe.loadAllData();
                        }
                        // The merged page is added only after the footer state is set, then the
                        // list view is notified.
                        goodsAdapter.listBean.addAll(listMember);
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        resetLoadState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                // Network or server errors show the poor-network toast after the page index has
                // been restored.
                resetLoadState();
                Toast toast = Toast.makeText(SelectGoodsActivity.this, getString(R.string.poor_network), Toast.LENGTH_LONG);
                toast.show();
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            // rowsPage carries the size, which every caller here passes as 20. The type is sent as
            // the string "2", and merId comes from the "merchantID" preference.
            jsonRequest.put("page", page);
            jsonRequest.put("rowsPage", size);
            jsonRequest.put("type", "2");
            jsonRequest.put("itemName", code);
            jsonRequest.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
            VolleySingleton.getInstance(this).addJsonObjectRequest(response, error, jsonRequest,
                    "https://agent.example/HYBAdminConsole/mer/item/getGoodsInfByMer.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The activity leaves the application's activity list and closes the popup before the
        // framework teardown runs.
        HRTApplication.getInstance().removeActivity(this);
        dismissPopupWindow();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads page 0 with the current filter. Items reloaded
        // from the server replace those in the adapter list, and the caller's quantities are
        // merged again.
        currentPage = 0;
        getListByCondition(code, currentPage, 20);
    }
}
