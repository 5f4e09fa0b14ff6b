/*
 * Searches the merchant's members by typed text and shows the results in a paged list with
 * pull-to-refresh and load-more. Every request goes through getListByCondition, which posts the
 * search text, the page number and a page size of 20 together with the stored merchant ID. Its
 * response handler replaces or extends the adapter's list and keeps currentPage and hasData in
 * step with the server. The caller's from extra decides what a row tap does: open the member's
 * record, do nothing, or return the chosen member as the result.
 */
package com.braridex.hyb.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.adapter.IntegraAdapter;
import com.braridex.hyb.member.model.ZeroBean;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FindActivity extends BaseActivity implements View.OnClickListener {
    private MySwipe mySwipe;
    private static final String TAG = FindActivity.class.getSimpleName();
    private LinearLayout ib_back;
    private EditText et_member_code;
    private ImageView ib_search;
    private IntegraAdapter mIntegraAdapter;
    private ListView lvMember;
    private TextView tv_query_nodata;
    private boolean isRefreshFoot = false;
    private boolean footloading = false; // 上滑加载更多(开始加载更多)
    private boolean position = false; // 判断是否是上滑还是下滑 true 是下滑刷新 false 是上滑加载
    /**
     * Page last loaded, as reported by the server; 0 is the first page, and a page 0 response
     * clears the list when it arrives.
     */
    private int currentPage = 0;
    /**
     * Text of the last submitted search; refresh and load-more resend it, so paging stays within
     * the active search.
     */
    private String code = ""; //会员号或电话号码或会员昵称
    private String merchantID;
    private String filter;
    /**
     * Set from hasNextPage in each successful response; load-more requests another page only while
     * it is true.
     */
    private boolean hasData;
    private LinearLayout loadingLayout;
    /**
     * Empty for a normal launch, or valuecard or vcactive from the from extra; it decides what a
     * row tap does.
     */
    private String flag = "";
    /**
     * True until the first request, so only that request shows the progress dialog.
     */
    private boolean isflag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        HybUtils.changeStatusBar(this, true);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        et_member_code = (EditText) findViewById(R.id.et_member_code);
        ib_search = (ImageView) findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);
        mySwipe = (MySwipe) findViewById(R.id.lv_data);
        tv_query_nodata = (TextView) findViewById(R.id.tv_query_nodata);
        lvMember = (ListView) findViewById(R.id.lv_find_member);

        // Any other from value, or none at all, leaves flag empty.
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("from") != null) {
            if (intent.getStringExtra("from").equals("valuecard")) {
                flag = "valuecard";
            } else if (intent.getStringExtra("from").equals("vcactive")) {
                flag = "vcactive";
            }
        }
        initMySwipe();
        // The first load sends an empty code for page 0.
        getListByCondition("", currentPage, 20);

    }

    /**
     * Connects MySwipe to the list, then sets the load-more and refresh callbacks, the adapter,
     * row taps and the keyboard search action.
     */
    private void initMySwipe() {
        mySwipe.setChildView(lvMember);
        mySwipe.addFooterView();

        // 上拉加载
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(FindActivity.this) {
            @Override
            public void onLoad() {
                super.onLoad();
                // Without a next page, load-more only shows the all-loaded footer state and stops
                // the spinner.
                if (hasData) {
                    currentPage++;
                    // Loading more sends the current search text.
                    getListByCondition(code, currentPage, 20);
                } else {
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
                // Refresh restarts at page 0, and that response clears the adapter before adding
                // rows.
                currentPage = 0;
                getListByCondition(code, currentPage, 20);
            }
        });

        mIntegraAdapter = new IntegraAdapter(this, 1);
        lvMember.setAdapter(mIntegraAdapter);
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                // The last row counted by getCount is not treated as a member; every other
                // position indexes listBean directly.
                if (itemPosition < lvMember.getCount() - 1) {
                    Intent memberIntent = new Intent();

                    if ("".equals(flag)) {
                        memberIntent.setClass(FindActivity.this, MemberRecordActivity.class);
                        memberIntent.putExtra("memberId", mIntegraAdapter.listBean.get(itemPosition).getMemID());
                        memberIntent.putExtra("alias", mIntegraAdapter.listBean.get(itemPosition).getUserName());
                        startActivity(memberIntent);
                    } else if ("valuecard".equals(flag)) {
                        // 储值卡入口点击无操作
                    } else if ("vcactive".equals(flag)) {
                        // vcactive returns the tapped ZeroBean under the key object with RESULT_OK
                        // and closes, so the caller receives the chosen member.
                        Intent intent = new Intent();
                        ZeroBean bean = mIntegraAdapter.listBean.get(itemPosition);
                        intent.putExtra("object", bean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
            }
        });
        et_member_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    getMemberList();
                }
                // Returning false lets the editor run its default action too. Every editor action
                // triggers one search; a hardware Enter searches on its key-down only.
                return false;
            }
        });
    }

    /**
     * 搜索
     */
    private void getMemberList() {
        // A new search stores its text in code for later paging and starts again at page 0.
        code = et_member_code.getText().toString();
        if (TextUtils.isEmpty(code))
            filter = "";
        else
            filter = code;
        currentPage = 0;
        getListByCondition(code, currentPage, 20);
    }

    /***
     * 根据搜索条件查询会员列表
     *
     * @param code 被搜索的字符
     * @param page 当前页
     * @param size 一页显示多少条数据
     */
    private void getListByCondition(String code, int page, final int size) {
        if (isflag) {
            showProgressDialog("");
            isflag = false;
        }
        VolleySingleton.getInstance(this).getRequestQueue();

        Response.Listener<JSONObject> jsonListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d(TAG, "response getListByCondition:" + response);
                try {
                    hideProgressDialog();
                    String status = response.getString("status");
                    position = true;//刷新
                    if (status.equals("1")) {
                        LogUtils.d(TAG, "会员请求成功");
                        mySwipe.setVisibility(View.VISIBLE);
                        lvMember.setVisibility(View.VISIBLE);
                        tv_query_nodata.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        ArrayList<ZeroBean> listMember = gson.fromJson(response.getString("memberList"), new TypeToken<ArrayList<ZeroBean>>() {}
                                .getType());
                        // The page echoed by the server replaces currentPage, so the next
                        // load-more counts from it. When it is 0, as after a refresh or a new
                        // search, the old rows are cleared first.
                        currentPage = response.getInt("page");
                        if (currentPage == 0) {
                            mIntegraAdapter.listBean.clear();
                        }
                        boolean hasNext = response.getBoolean("hasNextPage");
                        // hasNextPage true readies the footer for another load; false marks all
                        // data as loaded.
                        if (hasNext) {
                            hasData = true;
                            mySwipe.setLoading(false);
                            mySwipe.setRefreshing(false);
                            mySwipe.resetText();
                        } else {
                            hasData = false;
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            mySwipe.loadAllData();
                        }

                        mIntegraAdapter.listBean.addAll(listMember);
                        mIntegraAdapter.notifyDataSetChanged();

                    } else if (status.equals("3")) {
                        // Status 3 stops loading. On page 0 it hides the list and shows the
                        // no-data text; on a later page the rows already shown stay.
                        mySwipe.loadAllData();
                        mySwipe.setLoading(false);
                        if (currentPage == 0) {
                            mySwipe.setVisibility(View.GONE);
                            lvMember.setVisibility(View.GONE);
                            tv_query_nodata.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Captured so the error handler knows which page failed.
        final int failedPage = page;
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("error");
                hideProgressDialog();
                mySwipe.setRefreshing(false);
                mySwipe.setLoading(false);
                // Undoes the page advance of a failed load-more so the next load asks for the same
                // page: if page 3 fails while currentPage is 3, it drops to 2 and the next onLoad
                // requests 3 again. Page 0, and any page that a newer request has already
                // replaced, are left alone.
                if (failedPage > 0 && currentPage == failedPage) {
                    currentPage = failedPage - 1;
                }
                Toast.makeText(FindActivity.this, getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
            }
        };
        //设置参数
        try {
            // Request body: code, page, rowsPerPage and merchantID, with an empty merchantID when
            // none is stored.
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("code", code);
            jsonRequest.put("page", page);
            jsonRequest.put("rowsPerPage", size);
            //传递商户号
            merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
            if (CommonMethod.isEmpty(merchantID)) {
                jsonRequest.put("merchantID", "");
            } else {
                jsonRequest.put("merchantID", merchantID);
            }
            VolleySingleton.getInstance(this).addJsonObjectRequest(jsonListener, errorListener, jsonRequest,
                    "https://agent.example/AdminConsole/merchant/membermanage/querymember.do");
        } catch (JSONException e) {
            // If the body cannot be built, no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_search:
                // Hides the keyboard, then runs the same search as the editor action.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                getMemberList();
                break;
            default:
                break;
        }

    }


}
