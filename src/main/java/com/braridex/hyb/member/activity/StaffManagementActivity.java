/*
 * Shows a merchant's staff list, fetched page by page from a remote employee query, with
 * pull-to-refresh, pull-up load-more and a search box. onCreate binds the views and the row-click
 * handler, and initMySwipe routes refresh, load-more and the keyboard's action key to
 * getListByCondition. getListByCondition posts a JSON request. Its listener replaces the adapter's
 * rows when currentPage is 0 and appends them otherwise. The fields currentPage, hasNext and
 * search are shared by every entry point, and a failed request moves currentPage back one page.
 * onResume reloads page 0, so the list is refetched each time the screen comes to the front. The
 * "flag" extra decides whether tapping a row returns that employee to the caller or opens the
 * detail screen.
 */
package com.braridex.hyb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.adapter.DisplayGoodsAdapter;
import com.braridex.hyb.member.model.DisplayGoods;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工管理的界面
 */
public class StaffManagementActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout btn_back;              //返回按钮
    private boolean position = false;                   //是否已收到过返回数据
    /**
     * Zero-based page index. It is reset to 0 before every fresh query, raised by load-more, and
     * lowered again when a request fails.
     */
    private int currentPage = 0;                        //当前页数
    /**
     * Sent with every query, including refresh and load-more. Only getMemberList updates it, so a
     * refresh reuses the last submitted search rather than whatever is typed in the box now.
     */
    private String search = "";                         //搜索的信息
    ArrayList<DisplayGoods> staffDisplay;   //员工列表数据
    private DisplayGoodsAdapter mAdapter;               //员工遍历显示的加载
    /**
     * Copied from the response's "hasData" key. onLoad checks it before asking for another page.
     */
    private  boolean hasNext;                           //是否有下一页的数据
    private ListView listvDisplayGoods;                 //listview的控件
    private boolean isflag = true;                              //控制加载进度框，保证进度框只加载一次
    private MySwipe mySwipe;                            //上拉加载控件
    private String filter;                              //刷新数据之前检查搜索框内是否有文字
    private EditText et_member_code;                    //搜索的内容
    private ImageButton ib_search;                      //搜索的图标按钮
    /**
     * "0" puts the screen in picker mode, where a tap returns the chosen employee. Null means
     * management mode, where a tap opens the edit screen.
     */
    private String flag;                                //启动时传入的标记
    private TextView tv_nodata;                         //没有数据时的提示文字
    private TextView all_staff_num;                     //员工管理的总人数
    /**
     * onActivityResult has no case for this code. After an add, the list is refreshed by onResume
     * instead.
     */
    private final int ADD_REQUEST_CODE = 1;             //点击添加按钮传递的值
    private ImageView add_staff_management;             //添加员工的按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_management);
        HybUtils.changeStatusBar(this, true);

        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        add_staff_management = (ImageView) findViewById(R.id.add_staff_management) ;
        add_staff_management.setOnClickListener(this);

        all_staff_num = (TextView) findViewById(R.id.all_staff_num) ;
        tv_nodata = (TextView) findViewById(R.id.tv_display_record_nodata);
        flag = getIntent().getStringExtra("flag");
        mySwipe = (MySwipe) findViewById(R.id.iv_staff_management_listview);
        listvDisplayGoods = (ListView) findViewById(R.id.lv_staff_management);
        listvDisplayGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows before the last one (getCount() - 1) react. Flag "0" hands the row's
                // empId and name back to the caller; a null flag opens the detail screen in edit
                // mode, and any other flag value opens nothing.
                if(position < listvDisplayGoods.getCount() - 1){
                    Intent intent;
                    if("0".equals(flag)){
                        // Hands empId and name back through setResult, and finish() ends the
                        // screen so the caller receives them.
                        setResult(RESULT_OK, new Intent().putExtra("empId", mAdapter.displayGoods.get(position).getEmpId())
                                .putExtra("name", mAdapter.displayGoods.get(position).getName()));
                        finish();
                    }else if(flag == null){
                        intent = new Intent(StaffManagementActivity.this,StaffManagementDetailActivitity.class);
                        intent.putExtra("empId", mAdapter.displayGoods.get(position).getEmpId());//员工id
                        intent.putExtra("name", mAdapter.displayGoods.get(position).getName());//员工名字
                        intent.putExtra("position", mAdapter.displayGoods.get(position).getPosition());//员工岗位
                        intent.putExtra("prePhone", mAdapter.displayGoods.get(position).getPhone());//员工手机号
                        // The detail screen only checks that "type" is non-empty, so any value
                        // here puts it in edit mode with the update and delete buttons.
                        intent.putExtra("type", "1");//修改员工的类型
                        // Request code 0 is the case onActivityResult handles by reloading page 0.
                        startActivityForResult(intent, 0);
                    }

                }
            }
        });
        ib_search = (ImageButton) findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);
        et_member_code = (EditText) findViewById(R.id.et_member_code);

        initMySwipe();
    }
    private void initMySwipe() {
        mySwipe.setChildView(listvDisplayGoods);
        mySwipe.addFooterView();
        //下一页的上拉加载
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(this) {
            @Override
            public void onLoad() {
                super.onLoad();
                // With more data, the page number goes up and the response is appended because
                // currentPage is no longer 0. Otherwise the footer is marked as fully loaded and
                // loading stops.
                if (hasNext){
                    // The page number is raised before the request is sent. If the request fails,
                    // the listener lowers it again, so the next pull asks for the same page. For
                    // example, 1 becomes 2, the request fails, and it goes back to 1.
                    currentPage++;
                    getListByCondition(search,currentPage, 20);  //查询下一页
                }else {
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
        //刷新数据用的
        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the listener clear the old rows before it adds the new
                // ones.
                currentPage = 0;
                getListByCondition(search,currentPage, 20);  //查询员工数据
            }
        });
        // The listener writes to this adapter's displayGoods list directly and then calls
        // notifyDataSetChanged.
        mAdapter = new DisplayGoodsAdapter(this);
        listvDisplayGoods.setAdapter(mAdapter);
        //监听软件盘的回车键
        et_member_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //收起软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard and then runs the search. Returning true consumes every
                // editor action, not only Enter.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getMemberList();
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 comes from the edit screen. Every other code falls to default, but onResume still
        // reloads page 0 after any return.
        switch (requestCode) {
            case 0:
                currentPage = 0;
                getListByCondition(search,currentPage, 20);  //查询员工数据
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     *获取员工数据列表
     *
     */
    private void getListByCondition(final String search, final int page, final int rowsPerPage) {

        //首次加载时显示进度框
        if (isflag) {
            // Every response and every error calls hideProgressDialog, so the dialog shown on the
            // first load is always closed.
            showProgressDialog(null);
            isflag = false;
        }
        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("response" + response);
                hideProgressDialog();
                String msg;
                String mCode;
                try {
                    mCode = response.getString("status");
                    msg = response.getString("message");
                    position = true;
                    // Any status other than "0" only steps a next page back and stops the swipe
                    // indicators.
                    if(mCode.equals("0")){
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so "body" is parsed into a
                        // list of DisplayGoods.
                        staffDisplay = gson.fromJson
                                (response.getString("body"),
                                        new TypeToken<ArrayList<DisplayGoods>>() {
                                        }.getType());

                        // Only a page-0 response decides whether the list or the no-data text is
                        // shown, and only it clears the old rows. Later pages just append.
                        if (currentPage == 0) {
                            if (staffDisplay.size() == 0){
                                listvDisplayGoods.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }else{
                                listvDisplayGoods.setVisibility(View.VISIBLE);
                                tv_nodata.setVisibility(View.GONE);
                            }
                            mAdapter.displayGoods.clear();
                        }
                        // Both "hasData" and "count" must be present. A missing key throws here,
                        // and the catch below skips the append and the indicator reset.
                        hasNext = response.getBoolean("hasData");
                        String count = response.getString("count");
                        all_staff_num.setText(count);
                        // This is a fully opaque ARGB color value.
                        all_staff_num.setTextColor(0xFFFF6633);
                        // Both branches stop the refresh and loading indicators. The footer is
                        // then either reset for another pull or marked as fully loaded.
                        if(hasNext){
                            mySwipe.setLoading(false);
                            //停止刷新下拉
                            mySwipe.setRefreshing(false);
                            mySwipe.resetText();
                        }else {
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            mySwipe.loadAllData();
                        }

                        mAdapter.displayGoods.addAll(staffDisplay);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The guard keeps currentPage at 0 or above, so a failed first page does
                        // not go negative.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        mySwipe.setRefreshing(false);
                        mySwipe.setLoading(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                // A network error rolls back the page number and stops the indicators in the same
                // way as a non-zero status.
                if (currentPage > 0) {
                    currentPage--;
                }
                mySwipe.setRefreshing(false);
                mySwipe.setLoading(false);
            }
        };
        try {
            // The request envelope is {"header":{channel, agent_id, version_no}, "body":{page,
            // rowsPerPage, search, merId}}.
            JSONObject jsObj = new JSONObject();
            JSONObject encObj = new JSONObject();

            //请求头的封装
            encObj.put("channel", "android");
            encObj.put("agent_id", Constant.AGENT_ID);
            encObj.put("version_no", HRTApplication.versionName);
            //请求参数的封装
            JSONObject jsBody = new JSONObject();
            jsBody.put("page", page);
            jsBody.put("rowsPerPage", rowsPerPage);
            jsBody.put("search", search);
            // The merchant id comes from the shared preference key "merchantID".
            jsBody.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
            //封装JSONObject
            jsObj.put("header", encObj);
            jsObj.put("body", jsBody);
            // The request is asynchronous, so this method returns at once and the listeners update
            // the UI later.
            VolleySingleton.getInstance(StaffManagementActivity.this).
                    addJsonObjectRequest(listener,
                            error, jsObj,
                            "https://agent.example/AdminConsole/employee/query.do");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void getMemberList() {

        // The typed text is stored in the shared search field, so later refreshes and load-more
        // calls reuse it. An empty box sends an empty string.
        search = et_member_code.getText().toString();
        if (TextUtils.isEmpty(search)){
            filter = "";
        }else {
            filter = search;
        }
        // Page 0 makes the listener replace the current rows with the search results.
        currentPage = 0;
        getListByCondition(search,currentPage, 20);  //查询员工数据
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.ib_search:
                getMemberList();
                break;
            case R.id.add_staff_management:
                // No "type" extra is passed, so the detail screen opens in add mode.
                Intent addStaffManagementIntent = new Intent(this, StaffManagementDetailActivitity.class);
                startActivityForResult(addStaffManagementIntent,ADD_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down, the keyboard is hidden if the focused view is an EditText and the
        // touch falls outside it. The event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused EditText's bounds in window coordinates. The
     * inequalities are strict: a field at left 40 with width 600 keeps the keyboard only for x
     * from 41 to 639, and x of 40 or 640 counts as outside. Null or non-EditText focus returns
     * false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, right after onCreate. When returning from the edit screen with
        // request code 0, onActivityResult has already sent a reload, so two page-0 requests go
        // out.
        currentPage = 0;
        getListByCondition(search,currentPage, 20);  //查询员工数据
    }
}
