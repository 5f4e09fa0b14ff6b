/*
 * Shows a paged list of member balances fetched from the server, filtered by the member code last
 * searched. onCreate looks up the views, has initListener build the adapter and the refresh and
 * load-more hooks, then loads page 0. A search, a refresh and a load-more all end in
 * getListByCondition, which posts the code, page, page size and merchant id and, on success,
 * splices the returned rows into the adapter at that page's offset. The callbacks share
 * currentPage, hasNext and code: search and refresh reset the page to 0, load-more advances it
 * only while hasNext holds, and a failed load-more steps it back.
 */
package com.braridex.hyb.valuecard.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.braridex.hyb.member.adapter.MemberBalanceAdapter;
import com.braridex.hyb.member.model.MemberBalanceBean;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberBalanceReport extends BaseActivity implements View.OnClickListener {

    private EditText et_member_code;
    private LinearLayout ibBack;
    private ImageView ib_search;
    private TextView tv_query_nodata;
    private boolean position = false;
    private boolean isLoading = false;
    /**
     * Text of the last search; it starts empty, so the first load sends an empty code.
     */
    private String code = "";
    private MemberBalanceAdapter memberBalanceAdapter;
    private int currentPage = 0;
    private MySwipe mySwipe;
    private ListView memberBalancelist;
    private boolean flag = true;
    private String filter;
    /**
     * Copied from hasNextPage of the last successful reply; it starts false, so a load-more before
     * any data arrives only marks the list as fully loaded.
     */
    private boolean hasNext;

    private static final String TAG = MemberBalanceReport.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_balance_report);
        ibBack = ((LinearLayout) findViewById(R.id.ib_back));
        ibBack.setOnClickListener(this);
        ib_search = ((ImageView) findViewById(R.id.ib_search));
        ib_search.setOnClickListener(this);
        et_member_code = (EditText) findViewById(R.id.et_member_code);
        mySwipe = ((MySwipe) findViewById(R.id.lv_member_balance_data));
        memberBalancelist = ((ListView) findViewById(R.id.lv_balance_statement));
        tv_query_nodata = ((TextView) findViewById(R.id.tv_query_nodata));
        // initListener must run before the first load, because it creates the adapter that the
        // success callback fills.
        initListener();
        getListByCondition(currentPage, 20, false);
    }

    /**
     * Starts a new search: hides the keyboard, keeps the trimmed box text as the filter and
     * restarts from page 0, whose reply replaces the old rows.
     */
    private void getMemberList() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_member_code.getWindowToken(), 0);
        code = et_member_code.getText().toString().trim();
        currentPage = 0;
        getListByCondition(currentPage, 20, false);

    }

    private void initListener() {
        mySwipe.setChildView(memberBalancelist);
        mySwipe.addFooterView();
        mySwipe.setOnLoadListener(Objects.requireNonNull(mySwipe).new MyLoad(this) {
            @Override
            public void onLoad() {
                super.onLoad();
                // Asks for the next page only while the last reply said one exists; otherwise the
                // footer shows that everything is loaded and the loading state is cleared.
                if (hasNext){
                    currentPage++;
                    getListByCondition(currentPage, 20, true);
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
        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                // Reloads from page 0 with the last searched code and without the progress dialog;
                // the page 0 reply replaces all rows.
                currentPage = 0;
                getListByCondition(currentPage, 20, true);
            }
        });
        memberBalanceAdapter = new MemberBalanceAdapter(this);
        memberBalancelist.setAdapter(memberBalanceAdapter);
        et_member_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only a search key, starts a search; returning false
                // leaves the default handling of the action in place.
                getMemberList();
                return false;
            }
        });
    }


    private void getListByCondition(final int page, final int size, boolean isFromList) {
        // The code is the text of the last search, so load-more and refresh keep its filter even if
        // the box was edited since. This local shadows the field of the same name.
        final String code = MemberBalanceReport.this.code;
        // Refresh and load-more pass isFromList as true and get no dialog.
        if (!isFromList) {
            showProgressDialog("");
        }
        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(org.json.JSONObject jsonObject) {
                try {
                    hideProgressDialog();
                    // Both status and count must be present; a missing key throws JSONException,
                    // which the catch swallows, leaving the rows as they were while finally still
                    // resets the dialog and indicators.
                    String status = jsonObject.getString("status");
                    String count = jsonObject.getString("count");
                    position = true;
                    if ("1".equals(status)) {
                        Gson gson = new Gson();
                        ArrayList<MemberBalanceBean> listMember = gson.fromJson(
                                jsonObject.getString("data"),
                                new TypeToken<ArrayList<MemberBalanceBean>>() {
                                }.getType());
                        // Only a page 0 reply clears the rows and chooses between the list and the
                        // no-data text; later pages leave visibility alone.
                        if (page == 0) {
                            memberBalanceAdapter.memberBean.clear();
                            if (listMember.size() == 0) {
                                mySwipe.setVisibility(View.GONE);
                                memberBalancelist.setVisibility(View.GONE);
                                tv_query_nodata.setVisibility(View.VISIBLE);
                            } else {
                                mySwipe.setVisibility(View.VISIBLE);
                                memberBalancelist.setVisibility(View.VISIBLE);
                                tv_query_nodata.setVisibility(View.GONE);
                            }
                        }
                        hasNext = jsonObject.getBoolean("hasNextPage");

                        if (hasNext) {
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            mySwipe.resetText();
                        } else {
                            mySwipe.setLoading(false);
                            mySwipe.setRefreshing(false);
                            mySwipe.loadAllData();
                        }
                        // Splices the reply in at its page offset: for page 2 and size 20, rows
                        // from index 40 on are removed and the new rows go in at 40, 41 and so on,
                        // so a repeated page replaces its rows instead of adding them twice. The
                        // insert needs at least index rows already present, or add throws and the
                        // catch ends the update.
                        int index = page * size;
                        int count_list = listMember.size();
                        while (memberBalanceAdapter.memberBean.size() > index) {
                            memberBalanceAdapter.memberBean.remove(index);
                        }
                        for (int i = 0; i < count_list; i++) {
                            memberBalanceAdapter.memberBean.add(index + i, listMember.get(i));
                        }
                        memberBalanceAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after both a handled reply and a parse failure, so the dialog and the
                    // refresh and loading states are reset either way.
                    hideProgressDialog();
                    isLoading = false;
                    mySwipe.setRefreshing(false);
                    mySwipe.setLoading(false);
                }
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(MemberBalanceReport.this, getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
                hideProgressDialog();
                isLoading = false;
                // Steps a failed load-more back so the next one asks for the same page: a failed
                // page 3 sets currentPage to 2. The currentPage == page check skips this when a
                // search or refresh has moved the page since the request was sent.
                if (page > 0 && currentPage == page) {
                    currentPage = page - 1;
                }
                mySwipe.setRefreshing(false);
                mySwipe.setLoading(false);
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("code", code);
            jsonRequest.put("page", page);
            jsonRequest.put("rowsPerPage", size);
            // The merchant id is read from shared preferences under "merchantID" on each request.
            jsonRequest.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
            VolleySingleton.getInstance(this).addJsonObjectRequest(success, error, jsonRequest, "https://api.example//member/balance/getMemberBalance.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_search:
                getMemberList();
                break;
            default:
                break;
        }
    }
}
