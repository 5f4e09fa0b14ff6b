/*
 * Lets the user pick members from a paged, searchable list that can be filtered by one of five
 * birthday groups. onCreate builds the views and then loadData, which creates the group cells and
 * restores the birthday, search text and checked or removed members passed in the launching Intent
 * before the first fetch. Every fetch goes through getMemberList, which posts a JSON request and
 * forwards the response or error to mHandler as a Message. The handler replaces the rows when page
 * is 0 and appends them otherwise. The fields page, birthday, searchKeyWord and hasData are shared
 * by search, group taps, pull-to-refresh and load-more, so each entry point sets page before
 * calling getMemberList.
 */
package com.braridex.hyb.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.adapter.SelectMemberGroupAdapter;
import com.braridex.hyb.member.adapter.SelectMemberListAdapter;
import com.braridex.hyb.member.interfaces.MemberSelectedCallback;
import com.braridex.hyb.member.model.Member;
import com.braridex.hyb.member.model.SelectMemberGroupInfo;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberSelectActivity extends BaseActivity implements MemberSelectedCallback {
    private EditText mEditText;
    private GridView mGridView;
    private ListView mListView;
    private List<SelectMemberGroupInfo> mList;
    private SelectMemberGroupAdapter mAdapter;
    private Gson mGson = new Gson();
    private List<Member> listMembers;
    private SelectMemberListAdapter mListAdapter;
    /**
     * Re-read from the edit text just before each request, so it always matches what the box holds
     * at call time.
     */
    private String searchKeyWord = "";
    /**
     * Zero-based page index: reset to 0 by search, group taps and refresh, raised by load-more,
     * and lowered again by the ERROR branch of mHandler.
     */
    private int page = 0;
    private int rowsPerPage = 20;
    /**
     * Replaced by the "type" extra in divideFirstCome before the first request.
     */
    private String type = "0";
    /**
     * Birthday code sent to the server; an empty string means no group is selected.
     */
    private String birthday = "";
    /**
     * Indexed by grid position, so position 0 sends "1" and position 4 sends "0"; getPosition is
     * the inverse mapping and must stay in step with this order.
     */
    private String birthdays[] = {"1", "2", "3", "4", "0",};
    private MySwipe mySwipe;
    /**
     * Copied from "hasNextPage" of the last successful response; load-more only requests another
     * page while it is true.
     */
    private boolean hasData;
    private TextView tv_noData;
    /**
     * Message codes that mHandler switches on to tell a failed request from a successful one.
     */
    private static final int ERROR = 4098;
    private static final int SUCCESS = 4097;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member);
        HybUtils.changeStatusBar(this, true);

        // initViews must run before loadData, because loadData uses mGridView, mEditText and
        // mListAdapter.
        initViews();

        loadData();

    }

    private void initViews() {

        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ib_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });

        TextView tv_well_down = (TextView) findViewById(R.id.well_down);
        tv_well_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromSearch();
            }
        });

        TextView tv_commit_data = (TextView) findViewById(R.id.commit_data);
        tv_commit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current keyword and group code to the list adapter without sending a
                // new request.
                searchKeyWord = mEditText.getText().toString().trim();
                mListAdapter.commitData(searchKeyWord,birthday);
            }
        });

        mEditText = (EditText) findViewById(R.id.input_text);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getDataFromSearch();
                    return true;
                }
                return false;
            }
        });

        tv_noData = (TextView) findViewById(R.id.no_data);

        mGridView = (GridView) findViewById(R.id.gridView_search);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput();
                // Tapping the selected group clears it and empties birthday; tapping any other
                // group selects only that one, e.g. position 2 sets birthday to "3".
                if (mList.get(position).isSelected()){
                    mList.get(position).setSelected(false);
                    mListAdapter.setIsFromSearchGroup(false);
                    birthday ="";
                }else {
                    setSelected(mList,position);
                    mListAdapter.setIsFromSearchGroup(true);
                    birthday = birthdays[position];
                }
                mAdapter.resetData(mList);
                mAdapter.notifyDataSetChanged();

                // A changed filter restarts at page 0 and shows the progress dialog, because
                // isFromList is false.
                page = 0;
                searchKeyWord = mEditText.getText().toString().trim();
                getMemberList(type, birthday, searchKeyWord, page, rowsPerPage,false);

            }
        });

        mySwipe = (MySwipe) findViewById(R.id.lv_data);
        mListView = (ListView) findViewById(R.id.lv_select_members);

        listMembers = new ArrayList<>();
        mListAdapter = new SelectMemberListAdapter(listMembers, this);
        mListView.setAdapter(mListAdapter);
        initMySwipe();

    }

    private void getDataFromSearch() {
        hideSoftInput();

        page = 0;
        searchKeyWord = mEditText.getText().toString().trim();
        getMemberList(type, birthday, searchKeyWord, page, rowsPerPage,false);

    }

    private void hideSoftInput(){
        //键盘的收回
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void initMySwipe() {
        mySwipe.setChildView(mListView);
        mySwipe.addFooterView();
        mySwipe.setOnLoadListener(Objects.requireNonNull(mySwipe).new MyLoad(this) {
            @Override
            public void onLoad() {
                super.onLoad();
                // With more pages available, page is advanced and fetched with isFromList true, so
                // no dialog appears; otherwise the footer is marked as fully loaded and loading is
                // stopped.
                if (hasData) {
                    page = page + 1;
                    searchKeyWord = mEditText.getText().toString().trim();
                    getMemberList(type, birthday, searchKeyWord, page, rowsPerPage,true);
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
                // Refresh restarts at page 0, so the success handler clears the old rows before
                // adding the new ones.
                page = 0;
                searchKeyWord = mEditText.getText().toString().trim();
                getMemberList(type, birthday, searchKeyWord, page, rowsPerPage,true);
            }
        });
    }




    private void loadData() {

        // initGroupSearch must come first, because divideFirstCome selects an entry of mList and
        // resets mAdapter.
        initGroupSearch();

        divideFirstCome();


    }

    /**
     * Restores the caller's state from the Intent: with no birthday, search text or members it
     * does a plain fetch; with no birthday it restores the text and marks memberList as checked;
     * otherwise it selects the matching group and marks subList as removed.
     */
    private void divideFirstCome() {
        Intent intent = getIntent();
        String sBirthday = intent.getStringExtra("birthday");
        String search = intent.getStringExtra("search");

        ArrayList<Member> memberList = intent.getParcelableArrayListExtra("memberList");
        ArrayList<Member> subList = intent.getParcelableArrayListExtra("subList");
        type = intent.getStringExtra("type");
        birthday = sBirthday;


        // All four extras must be empty for this branch; an empty birthday with a non-empty list
        // or search text falls through to the next branch.
        if ("".equals(sBirthday) && "".equals(search) && memberList.size() == 0 && subList.size() ==0 ) {
            searchKeyWord = mEditText.getText().toString().trim();
            getMemberList(type, birthday, searchKeyWord, page, rowsPerPage,false);
        }else if ("".equals(sBirthday)) {
            mEditText.setText(search);
            searchKeyWord = mEditText.getText().toString().trim();
            getMemberList(type, birthday, searchKeyWord, page, rowsPerPage,false);
            mListAdapter.setAlreadyCheckedList(memberList);
        }else if (!"".equals(sBirthday)) {
            mEditText.setText(search);
            searchKeyWord = mEditText.getText().toString().trim();
            setSelected(mList,getPosition(sBirthday));
            mAdapter.resetData(mList);
            mAdapter.notifyDataSetChanged();
            mListAdapter.setIsFromSearchGroup(true);
            mListAdapter.setAlreadyRemovedList(subList);
            searchKeyWord = mEditText.getText().toString().trim();
            getMemberList(type, birthday, searchKeyWord, page, rowsPerPage,false);
        }
    }

    /**
     * Maps a birthday code back to its grid position, e.g. "0" gives 4; an unknown code returns
     * 1000, which setSelected matches to no cell, so every group ends up deselected.
     */
    private int getPosition(String birthday){
        int position = 1000;
        switch (birthday){
            case "1":
                position = 0;
                break;
            case "2":
                position =1;
                break;
            case "3":
                position =2;
                break;
            case "4":
                position =3;
                break;
            case "0":
                position =4;
                break;
        }
        return  position;
    }

    private void initGroupSearch() {
        mList = new ArrayList<>();
        // Grid position i shows groups[i] and sends birthdays[i], so this array and birthdays must
        // stay in the same order.
        int[] groups = {R.string.today_birthday, R.string.tomorrow_birthday, R.string.seven_birthday, R.string.thirty_birthday, R.string.all_birthday,};
        for (int i = 0; i < groups.length; i++) {
            SelectMemberGroupInfo info = new SelectMemberGroupInfo();
            info.setGroupName(getResources().getString(groups[i]));
            info.setSelected(false);
            mList.add(info);
        }

        mAdapter = new SelectMemberGroupAdapter(this, mList);
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Marks exactly one entry as selected and clears all others; a position outside the list
     * leaves every entry cleared.
     */
    private void setSelected(List<SelectMemberGroupInfo> list, int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).setSelected(true);
            } else {
                list.get(i).setSelected(false);
            }
        }
    }


    /**
     * isFromList is true for refresh and load-more, which skip the progress dialog; both listeners
     * still call hideProgressDialog.
     */
    private void getMemberList(String type, String birthday, String search, int page, int rowsPerPage,boolean isFromList) {

        if (!isFromList) {
            showProgressDialog("");
        }

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("type", type);
            jsonParams.put("birthday", birthday);
            jsonParams.put("search", search);
            jsonParams.put("page", page);
            jsonParams.put("rowsPerPage", rowsPerPage);
            jsonParams.put("merchantID", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                // The response is posted to mHandler so that all list and view updates happen in
                // handleMessage.
                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = SUCCESS;
                mHandler.sendMessage(msg);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Message msg = Message.obtain();
                // Only the error text is posted, and the ERROR branch ignores it in favour of a
                // fixed network error toast.
                msg.obj = error.getMessage();
                msg.what = ERROR;
                mHandler.sendMessage(msg);
            }
        };
        String urlLast = "https://agent.example/AdminConsole/merchant/membermanage/membeBirthDay.do";
        VolleySingleton.getInstance(this).addJsonObjectRequest(responseListener, errorListener, jsonParams, urlLast);

    }

    @Override
    public void callback(boolean originStatus,boolean isFromGroupInfo) {

    }


    /**
     * Created with no Looper argument during field initialisation, so it runs on the thread that
     * constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SUCCESS:
                    JSONObject response = (JSONObject) msg.obj;

                    String status = response.optString("status");
                    String message = response.optString("message");
                    // The next-page flag and the total count are read before the status is
                    // checked, so they are updated even when status is neither "1" nor "3".
                    hasData = response.optBoolean("hasNextPage");
                     int count = response.optInt("count");
                     mListAdapter.setCount(count);
                    LogUtils.d("返回的数据是：" + response.toString());
                    if ("1".equals(status)) {
                        mySwipe.setVisibility(View.VISIBLE);
                        tv_noData.setVisibility(View.INVISIBLE);
                        listMembers = mGson.fromJson(response.optString("memberList"), new TypeToken<List<Member>>() {
                        }.getType());
                        // Page 0 replaces the adapter contents and later pages append, e.g.
                        // load-more for page 2 adds up to 20 rows after the 40 already shown.
                        if (page == 0) {
                            mListAdapter.clearData();
                        }

                        mListAdapter.addData(listMembers);
                        mListAdapter.notifyDataSetChanged();
                        mySwipe.setRefreshing(false);
                        mySwipe.setLoading(false);
                        // With no next page the footer is set to its all-loaded state; otherwise
                        // its text is reset so load-more can fire again.
                        if (!hasData) {
                            mySwipe.loadAllData();
                        }else {
                            mySwipe.resetText();
                        }
                    }else if ("3".equals(status)){
                        // Status "3" empties the screen only on the first page; on a later page
                        // the rows already shown stay and only the indicators stop.
                        if (page == 0) {
                            mySwipe.setVisibility(View.INVISIBLE);
                            tv_noData.setVisibility(View.VISIBLE);
                            mListAdapter.clearData();
                            ToastUtil.shortShow(MemberSelectActivity.this, message);
                        }
                        mySwipe.setRefreshing(false);
                        mySwipe.setLoading(false);
                    }
                    break;
                case ERROR:
                    // Undoes the load-more increment so that the next attempt asks for the same
                    // page; page 0 is never lowered below zero.
                    if (page > 0) {
                        page = page - 1;
                    }
                    mySwipe.setRefreshing(false);
                    mySwipe.setLoading(false);
                    ToastUtil.shortShow(MemberSelectActivity.this, getResources().getString(R.string.network_err_info2));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishSelf();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishSelf() {
        this.finish();
    }
}
