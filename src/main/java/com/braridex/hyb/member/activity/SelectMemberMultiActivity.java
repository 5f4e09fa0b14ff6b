/*
 * Lets the user pick several members from a paged server query and hands the checked ones back to
 * the caller. initView builds the views and runs the first query. The search icon, the keyboard
 * action and pull-to-refresh all restart from page 0 with the box's text, while load-more moves
 * one page forward. getListByCondition posts the request; a good response appends the page to the
 * adapter's memberList and writes check states into the adapter's position-keyed map, pre-checking
 * IDs the caller passed in. Map keys must match list positions, so a page-0 response clears both.
 * Confirm returns every checked row.
 */
package com.braridex.hyb.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.adapter.SendCouponAdapter;
import com.braridex.hyb.member.model.Member;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择接受优惠券的会员界面
 *
 */
public class SelectMemberMultiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Zero-based page number sent to the server: set to 0 by search and refresh, raised by
     * load-more, and lowered again when a later page fails.
     */
    private int currentPage = 0;
    private String code="";//查询会员的条件
    private boolean hasNextPage;//是否由下一页
    /**
     * Search and refresh set this false and every response or error sets it true; load-more only
     * moves to the next page while it is true.
     */
    private boolean isAlreadyFinishLoading = false;//标记网络请求是否完成
    private InputMethodManager manager;//输入法管理员的实例化
    private Button bt_confirm;
    private Button bt_cancel;
    private EditText et_member_code;
    private ImageView ib_search;
    private MySwipe mySwipe;
    private ListView lvMember;
    private TextView tv_query_nodata;
    private LinearLayout ib_back;
    private CheckBox cb_allBox;
    /**
     * Member IDs the caller wants pre-checked; it stays null when the extra is absent, and then no
     * row starts checked.
     */
    private ArrayList<String> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each page's response compares its member IDs against this list.
        arrayList = getIntent().getStringArrayListExtra("alreadySelectedMember");

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_members);
        HybUtils.changeStatusBar(this, true);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        cb_allBox = (CheckBox) findViewById(R.id.cb_all);
        // Select-all writes the same state for every row loaded so far, then redraws. Rows from
        // pages loaded afterwards get their entries from the response handler instead.
        cb_allBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (int i = 0; i < sendCouponAdapter.memberList.size(); i++) {
                    SendCouponAdapter.map.put(i, isChecked);
                }
                sendCouponAdapter.notifyDataSetChanged();
            }
        });
        et_member_code = (EditText) findViewById(R.id.et_member_code);
        ib_search = (ImageView) findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);
        tv_query_nodata=(TextView) findViewById(R.id.tv_query_nodata);
        mySwipe = (MySwipe) findViewById(R.id.lv_data);
        lvMember = (ListView) findViewById(R.id.lv_select_members);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(this);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this);
        initListener();
        // First query uses the empty condition and page 0, so it asks for members without a search
        // term.
        getListByCondition(code,currentPage,20);
    }
    private void initListener() {
        mySwipe.setChildView(lvMember);
        mySwipe.addFooterView();
        //刷新和加载数据
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(this) {
            @Override
            public void onLoad() {
                super.onLoad();
                if (hasNextPage) {
                    if (isAlreadyFinishLoading) {
                        currentPage++;
                        getListByCondition(code, currentPage,20);
                    }
                } else {
                    mySwipe.loadAllData();
                    mySwipe.setLoading(false);
                }
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                mySwipe.clearFootAnimation();// 清除footerView的动画动画
            }
        });
        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                // Refresh re-reads the search box, so it repeats the current search from page 0
                // rather than the previous condition.
                currentPage = 0;
                isAlreadyFinishLoading = false;
                code = et_member_code.getText().toString();
                getListByCondition(code, currentPage,20);
            }
        });
        // The adapter gets the handler below, which redraws the list on message 1000.
        sendCouponAdapter = new SendCouponAdapter(SelectMemberMultiActivity.this, handler);
        lvMember.setAdapter(sendCouponAdapter);
        et_member_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//强制隐藏键盘
                getMemberList();
                return true;
            }
        });
    }

    /**
     * 查询会员列表
     */
    private void getMemberList() {
        // New search: takes the current text, restarts at page 0 and blocks load-more until the
        // response arrives.
        code = et_member_code.getText().toString();
        currentPage = 0;
        isAlreadyFinishLoading = false;
        getListByCondition(code,currentPage,20);
    }
    private SendCouponAdapter sendCouponAdapter;
    private  ArrayList<Member> listMember = new ArrayList<>();
    private String merchantID;
    /**
     * Sends code, page, a fixed rowsPerPage and the stored merchantID. Responses run later on the
     * Volley callbacks and update the list, the footer state and the paging fields.
     */
    private void getListByCondition(String codes,int pag, int size) {
        // flag starts true and is cleared here, so the progress dialog appears only on the first
        // call; later loads show only the swipe indicators.
        if (flag) {
            showProgressDialog("");
            flag = false;
        }
        VolleySingleton.getInstance(this).getRequestQueue();
        String url = "https://agent.example/AdminConsole/merchant/membermanage/querymember.do";
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("zwl", "response getListByCondition:" + response);
                //处理json
                try {
                    hideProgressDialog();
                    String status = response.getString("status");
                    // Status "1" carries a page of members and "3" means no records. Any other
                    // status changes nothing here except the loading flag set in finally.
                    if (status.equals("1")) {
                        Gson gson = new Gson();
                        // listMember holds only this page's members. Confirm reads selections
                        // against the whole adapter list.
                        listMember = gson.fromJson(response.getString("memberList"), new TypeToken<ArrayList<Member>>() {}.getType());
                        // Page 0 empties the list, so a new search replaces the old results
                        // instead of adding to them.
                        if (currentPage == 0) {
                            sendCouponAdapter.memberList.clear();
                            mySwipe.setVisibility(View.VISIBLE);
                            lvMember.setVisibility(View.VISIBLE);
                            tv_query_nodata.setVisibility(View.GONE);
                        }
                        // hasNextPage picks the footer state: all-loaded when false, reset text
                        // when more pages remain.
                        hasNextPage = response.getBoolean("hasNextPage");
                        if (!hasNextPage) {
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            mySwipe.loadAllData();
                        } else {
                            mySwipe.setLoading(false);
                            mySwipe.setRefreshing(false);
                            mySwipe.resetText();
                        }
                        //重新给所有元素重新赋值
                        int offset = sendCouponAdapter.memberList.size();
                        if (currentPage == 0) {
                            // Clearing on page 0 keeps check states from an earlier search off the
                            // new rows at the same positions.
                            sendCouponAdapter.map.clear();
                        }
                        // With pre-selected IDs, only matching rows get a true entry and the
                        // others get none. Example: IDs ["A"], page rows [B, A] at offset 0 gives
                        // map {1: true}.
                        if(arrayList!=null&&arrayList.size()>0){//判断传进来的会员是否为空
                            for (int i=0;i<arrayList.size();i++){
                                for (int l=0;l<listMember.size();l++){
                                    String memberID = listMember.get(l).getMemID();//获取修改过来的实体类中获取memberID
                                    if (arrayList.get(i).equals(memberID)){
                                        sendCouponAdapter.map.put(offset + l, true);
                                    }
                                }
                            }
                        }else {
                            for (int i = 0; i < listMember.size(); i++) {
                                sendCouponAdapter.map.put(offset + i, false);
                            }
                        }
                        // Rows are appended after their map entries are written, so key offset+l
                        // points at listMember.get(l).
                        sendCouponAdapter.memberList.addAll(listMember);
                        sendCouponAdapter.notifyDataSetChanged();
                    } else if (status.equals("3")) {
                        mySwipe.loadAllData();
                        mySwipe.setLoading(false);
                        if (currentPage == 0) {
                            mySwipe.setVisibility(View.GONE);
                            ToastUtil.shortShow(SelectMemberMultiActivity.this, "没有记录");
                            lvMember.setVisibility(View.GONE);
                            tv_query_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so a bad response still lets load-more
                    // continue.
                    isAlreadyFinishLoading = true;
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Load-more is unblocked and a failed page is requested again next time.
                System.out.println("error");
                hideProgressDialog();
                // Only later pages step back; page 0 stays 0 so a retry starts from the first page
                // again.
                if (currentPage > 0) {
                    currentPage--;
                }
                mySwipe.setRefreshing(false);
                mySwipe.setLoading(false);
                isAlreadyFinishLoading = true;
                Toast.makeText(SelectMemberMultiActivity.this, getString(R.string.poor_network), Toast.LENGTH_LONG).show();
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("code", codes);
            jsonRequest.put("page", pag);
            jsonRequest.put("rowsPerPage",5000);
            merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
            // A missing stored merchantID is sent as an empty string.
            if(CommonMethod.isEmpty(merchantID)){
                jsonRequest.put("merchantID", "");
            }else {
                jsonRequest.put("merchantID", merchantID);
            }
            // The request is queued here; the listeners above handle its result asynchronously.
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, jsonRequest, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only until the first getListByCondition call; see its use there.
     */
    private boolean flag = true;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
            case R.id.bt_cancel://取消按钮，重置checkbox状态，关闭acitivity
                for (int i = 0; i < listMember.size(); i++) {
                    sendCouponAdapter.map.put(i, false);
                }
                finish();
                break;
            case R.id.ib_search:
                getMemberList();
                // Hides the keyboard through the window token of the currently focused view.
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.bt_confirm://确认按钮，遍历集合，将被选中的checkbox的实体类数据保存入新实体类中
                Intent dataIntent=new Intent();
                ArrayList<Member>memberArrayList=new ArrayList<>();
                // A null map entry counts as unchecked. The list is returned under "selectMember".
                for (int i = 0; i < sendCouponAdapter.memberList.size(); i++) {
                    if(sendCouponAdapter.map.get(i)!=null&&sendCouponAdapter.map.get(i)){
                        memberArrayList.add(sendCouponAdapter.memberList.get(i));
                    }
                }
                dataIntent.putParcelableArrayListExtra("selectMember",memberArrayList);
                // RESULT_OK with the list is set before finishing so the caller receives it.
                setResult(RESULT_OK,dataIntent);
                finish();
                break;
        }
    }

    /**
     * Created while the activity is built, so messages are handled on the main thread. Message
     * 1000 redraws the list; every other code is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    sendCouponAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

    };


}
