/*
 * Shows a paged list of member birthday reminders for a month-day range, fetching each page as
 * JSON through Volley. onCreate reads the month, day and typeOder extras, builds a zero-padded
 * "MM-dd" bound with ToData when typeOder is 1, and requests page 0. Picking both dates in the
 * date dialogs calls save, which restarts from page 0 with the chosen range. getListByCondition
 * posts the request; its response listener replaces or appends adapter rows, takes currentPage
 * from the server, and switches the footer between a looping three-image animation and an
 * all-loaded message. Pull-down refresh reloads page 0, and a scroll that stops at the list end
 * loads currentPage + 1, with loadingNext blocking a second such load.
 */
package com.braridex.hyb.member.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.DatePicker;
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
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.adapter.MemberRemindAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.model.MemberRemindInfor;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick handles the back, start-date and end-date taps by view
 * id.
 */
public class MemberBirthdayRemindActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ib_back;
    private EditText startTime, endTime;
    private TextView tv_search_member_remind;
    private PullToRefreshListView mpullListView;
    private ListView memberList;
    private MemberRemindAdapter mAdapter;
    private LinearLayout loadingLayout;
    /**
     * Set by onScroll whenever the last item is on screen, and read when scrolling stops to decide
     * on a next-page load.
     */
    private boolean isRefreshFoot = false;
    /**
     * True once the footer is attached and while the server reports more data (hasData); a
     * next-page load needs it, so after hasData is false scrolling loads nothing more.
     */
    private boolean footloading = false;
    /**
     * Keeps a second scroll-triggered page request from starting while one is pending; both the
     * success and error listeners clear it.
     */
    private boolean loadingNext = false;
    //第一页
    private int currentPage = 0;
    /**
     * Shown when the server answers status "1", while the list is hidden.
     */
    private TextView tv_nodata;
    //请求数据成功标识符
    private boolean position = false;
    /**
     * These bounds are sent as startTime and endTime when no range is chosen. They are empty
     * unless typeOder 1 sets the single day.
     */
    private String[] currentData = {"", ""};
    /**
     * Parses the edit text into a Date with no year (the default year 1970), so start and end are
     * compared by month and day only; "3-5" parses as March 5.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
    /**
     * Parsed from the edit texts in the date listener and compared to reject a start after the
     * end.
     */
    private Date startTimeDate;
    private Date endTimeDate;
    private Date timeDate;
    /**
     * Zero-padded "MM-dd" strings sent as the chosen range, kept apart from the unpadded text
     * shown in the edit texts.
     */
    private String startDate;
    private String endDate;
    /**
     * Holds the last string produced by ToData.
     */
    private String data;
    /**
     * Makes only the first request show the progress dialog; later requests load without it.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_birthday_remind);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        startTime = (EditText) findViewById(R.id.et_starttime);
        startTime.setOnClickListener(this);
        tv_search_member_remind = (TextView) findViewById(R.id.tv_search_member_remind);
        tv_search_member_remind.setOnClickListener(this);
        endTime = (EditText) findViewById(R.id.et_endtime);
        endTime.setOnClickListener(this);
        tv_nodata = (TextView) findViewById(R.id.tv_member_remind_nodata);

        // The footer is inflated once here and attached to the list later by addBottomLoading,
        // when the adapter is first created.
        loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading_more_progressbar_footer, null);
        mpullListView = (PullToRefreshListView) findViewById(R.id.lv_member_birthday_remind);
        // The inner ListView gets the adapter, footer and scroll listener, while the wrapper
        // handles the pull gesture.
        memberList = mpullListView.getRefreshableView();
        initListener();

        Intent intent = getIntent();
        // Missing extras default to 0, so without typeOder the else branch loads with empty
        // bounds.
        int month = intent.getIntExtra("month", 0);
        int day = intent.getIntExtra("day", 0);
        int type = intent.getIntExtra("typeOder", 0);

        LogUtils.d("xiao===" +type+ day + month);
        // With month 3 and day 5 both bounds become "03-05", and storing them in currentData makes
        // refresh and paging reuse the same single day.
        if (type==1) {
            ToData(month, day);
            String[] defaultDate = {data, data};
            currentData = defaultDate;
            getListByCondition(defaultDate, currentPage, 20);
        } else {
            // currentData keeps its initial empty values, which refresh and paging then send as
            // well.
            String[] defaultDate = {"", ""};
            getListByCondition(defaultDate, currentPage, 20);
        }
    }

    /**
     * Pads month and day below 10 with a leading zero, e.g. (12, 7) gives "12-07", and stores the
     * result in data as well as returning it.
     */
    private String ToData(int month, int day) {
        if (month < 10) {
            if (day < 10) {
                data = "0" + month + "-" + 0 + day;
            } else {
                data = "0" + month + "-" + day;

            }
        } else {
            if (day < 10) {
                data = month + "-" + 0 + day;
            } else {
                data = month + "-" + day;
            }
        }
        return data;
    }

    private void initListener() {
        mpullListView.setPullToRefreshEnabled(true);
        mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 0; when both edit texts hold a date the picked
                // range is reused through save, otherwise currentData is sent.
                currentPage = 0;
                if (!TextUtils.isEmpty(startTime.getText().toString()) && !TextUtils.isEmpty(endTime.getText().toString())) {
                    save();
                } else {
                    getListByCondition(currentData, currentPage, 20);
                }
            }
        });

        memberList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // scrollState 0 is SCROLL_STATE_IDLE, so the next page loads only after scrolling
                // stops with the last row visible, more data reported and no load pending; with
                // currentPage 2 this asks for page 3.
                if (scrollState == 0) {
                    if (isRefreshFoot) {
                        if (footloading && !loadingNext) {
                            loadingNext = true;
                            if (!TextUtils.isEmpty(startTime.getText().toString()) && !TextUtils.isEmpty(endTime.getText().toString())) {
                                // Uses startDate and endDate rather than the edit text, because
                                // these hold the padded form.
                                String[] currentArray = {startDate, endDate};
                                getListByCondition(currentArray, currentPage + 1, 20);
                            } else {
                                getListByCondition(currentData, currentPage + 1, 20);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last item is on screen, e.g. first visible 15 plus 6 visible
                // equals a total of 21.
                isRefreshFoot = firstVisibleItem + visibleItemCount == totalItemCount;

            }
        });

    }

    /**
     * Returns the footer to its loading state and starts the three image animations; each call
     * loads fresh animations, so ani1 to ani3 and iv1 to iv3 always point to the latest ones the
     * handler restarts.
     */
    private void initBottomLoading() {
        loadingLayout.findViewById(R.id.ll_footer).setVisibility(View.VISIBLE);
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

        // When the third animation ends, the handler restarts all three after 50 ms, so the images
        // animate in a repeating cycle.
        ani3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(0, 50);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        tv.setText(R.string.loading);
    }

    /**
     * Builds the adapter only on the first successful response, attaching the footer before
     * setAdapter; every call re-shows the list that a status "1" response hides.
     */
    private void createAdapter() {

        if (mAdapter == null) {
            mAdapter = new MemberRemindAdapter(this);
            addBottomLoading();
            memberList.setAdapter(mAdapter);
        }

        mpullListView.setVisibility(View.VISIBLE);
        memberList.setVisibility(View.VISIBLE);

    }

    /**
     * The footer is added only when the list has none, so repeated calls never add it twice;
     * initBottomLoading runs either way.
     */
    private void addBottomLoading() {
        if (!footloading) {
            if (memberList.getFooterViewsCount() == 0) {
                memberList.addFooterView(loadingLayout, null, false);
                footloading = true;
            }
        }
        initBottomLoading();
    }
	/* 隐藏自定义的ListView底部进度显示 */

    private void hideBottomLoading() {
        loadingLayout.findViewById(R.id.ll_footer).setVisibility(View.GONE);
    }

    /**
     * Keeps the footer visible but swaps the progress for grey all-loaded text; called when
     * hasData is false.
     */
    private void changeBottomLoading() {
        loadingLayout.findViewById(R.id.ll_footer).setVisibility(View.VISIBLE);
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setText(R.string.all_data_loaded);
        tv.setTextColor(Color.GRAY);
    }


    /**
     * Needs at least two bounds in the array; sends one JSON request whose header carries channel,
     * agent id and version, and whose body carries page, rowsPerPage, both bounds and the stored
     * merchantID.
     */
    private void getListByCondition(String[] currentData, int page, int rowsPerPage) {
        if (currentData.length >= 2) {
            if (flag) {
                showProgressDialog(null);
                flag = false;
            }

            VolleySingleton.getInstance(this).getRequestQueue();
            Response.Listener<JSONObject> mListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.dlyj(response + "返回数据");
                    hideProgressDialog();
                    loadingNext = false;
                    String status = null;
                    try {
                        // A missing key or a parse error lands in the catch below and leaves the
                        // rows as they were; loadingNext is already cleared by then.
                        status = response.getString("status");
                        position = true;
                        if (status.equals("0")) {
                            Gson gson = new Gson();
                            ArrayList<MemberRemindInfor> transFlowInfos = gson.fromJson(response.getJSONObject("body").getString("birthdayResult"), new TypeToken<ArrayList<MemberRemindInfor>>() {
                            }.getType());
                            // The page number comes from the server, so the next scroll asks for
                            // the page after the one this response names.
                            currentPage = response.getInt("page");

                            createAdapter();
                            tv_nodata.setVisibility(View.GONE);
                            // Page 0 means a fresh query, so old rows are dropped before the new
                            // ones are added and the pull header is closed.
                            if (currentPage == 0) {
                                mAdapter.listData.clear();
                                if (mpullListView.isRefreshing()) {
                                    mpullListView.onRefreshComplete();
                                }
                                mpullListView.onRefreshComplete();
                            }
                            // hasData decides whether scrolling may load another page: true keeps
                            // footloading set with the animated footer, false clears it and shows
                            // the all-loaded text.
                            boolean hasNext = response.getBoolean("hasData");
                            if (hasNext) {
                                initBottomLoading();
                                footloading = true;
                            } else {
                                footloading = false;
                                changeBottomLoading();
                            }
                            mAdapter.listData.addAll(transFlowInfos);
                            mAdapter.notifyDataSetChanged();
                        } else if (status.equals("1")) {
                            mpullListView.setVisibility(View.GONE);
                            memberList.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                            mpullListView.onRefreshComplete();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // On a network or server error the current rows stay; only the dialog, the pending
            // flag and the refresh header are reset.
            Response.ErrorListener mErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    loadingNext = false;
                    mpullListView.onRefreshComplete();
                }
            };
            try {
                JSONObject mRequestHead = new JSONObject();
                mRequestHead.put("channel", "android");
                mRequestHead.put("agent_id", Constant.AGENT_ID);
                mRequestHead.put("version_no", HRTApplication.versionName);
                JSONObject mRequestData = new JSONObject();
                mRequestData.put("page", page);
                mRequestData.put("rowsPerPage", rowsPerPage);
                // currentData here is the parameter, which hides the field of the same name, so
                // the bounds always come from the caller.
                mRequestData.put("startTime", currentData[0]);
                mRequestData.put("endTime", currentData[1]);
                // The merchant id is read from shared preferences under the key "merchantID".
                mRequestData.put("merchantId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
                JSONObject requestContent = new JSONObject();
                requestContent.put("header", mRequestHead);
                requestContent.put("body", mRequestData);
                VolleySingleton.getInstance(this).addJsonObjectRequest(mListener, mErrorListener, requestContent, "https://www.api.example/CubeCoreConsole/MerMemStatement/queryMemBirthday.do");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Millisecond values of the parsed dates; 0 means that bound has not been picked yet, so a
     * range search starts only once both have been set.
     */
    long timeDates;
    long srartTime;
    long endTimes;

    /**
     * Opens a date picker preset to today for the given edit text; its listener writes unpadded
     * text, builds the padded field, and when the other bound is already set checks their order
     * before calling save.
     */
    public void showTimeDialog(final EditText ed_tText) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dateTimePicKDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                timeDate = new Date(System.currentTimeMillis());
                timeDates = timeDate.getTime();
                // The picker month is 0-based, hence the +1; March 5 shows "3-5" and sets
                // startDate to "03-05".
                ed_tText.setText((month + 1) + "-" + dayOfMonth);
                if (ed_tText.getId() == R.id.et_starttime) {
                    if ((month + 1) > 9) {
                        if (dayOfMonth > 9) {
                            startDate = (month + 1) + "-" + dayOfMonth;
                        } else {
                            startDate = (month + 1) + "-" + 0 + dayOfMonth;
                        }
                    } else {
                        if (dayOfMonth > 9) {
                            startDate = "0" + (month + 1) + "-" + dayOfMonth;
                        } else {
                            startDate = "0" + (month + 1) + "-" + 0 + dayOfMonth;
                        }
                    }
                    try {
                        // Parses the text just written rather than startDate; a parse failure is
                        // only printed and no search runs.
                        startTimeDate = sdf.parse(startTime.getText().toString().trim());
                        srartTime = startTimeDate.getTime();
                        if (endTimes != 0) {
                            // A start later than the end shows a toast and runs no search; equal
                            // days pass and search.
                            if (startTimeDate.compareTo(endTimeDate) > 0) {
                                Toast.makeText(MemberBirthdayRemindActivity.this, "起始时间不能大于截止时间", Toast.LENGTH_SHORT).show();
                            } else {
                                save();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (ed_tText.getId() == R.id.et_endtime) {
                    if ((month + 1) > 9) {
                        if (dayOfMonth > 9) {
                            endDate = (month + 1) + "-" + dayOfMonth;
                        } else {
                            endDate = (month + 1) + "-" + 0 + dayOfMonth;
                        }
                    } else {
                        if (dayOfMonth > 9) {
                            endDate = "0" + (month + 1) + "-" + dayOfMonth;
                        } else {
                            endDate = "0" + (month + 1) + "-" + 0 + dayOfMonth;
                        }
                    }
                    try {
                        endTimeDate = sdf.parse(endTime.getText().toString().trim());
                        endTimes = endTimeDate.getTime();
                        if (srartTime != 0) {
                            // Mirrors the start check: an end before the start is rejected, while
                            // an equal day searches.
                            if (endTimeDate.compareTo(startTimeDate) < 0) {
                                Toast.makeText(MemberBirthdayRemindActivity.this, "截止时间不能小于起始时间", Toast.LENGTH_SHORT).show();
                            } else {
                                save();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        //此句必须放在show()前，否则无效
        dateTimePicKDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The picker lookup below comes after show so that the dialog's view tree is in place.
        dateTimePicKDialog.show();

        // Hide the first field of the picker so only month and day remain
        final DatePicker dp = findDatePicker((ViewGroup) dateTimePicKDialog.getWindow().getDecorView());
        if (dp != null) {
            (((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))).getChildAt(0).setVisibility(View.GONE);
        }

    }

    /**
     * Depth-first search that returns the first DatePicker found, or null when group is null or
     * holds none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }

        return null;
    }

    /**
     * Sends startDate and endDate as the range from page 0 after clearing existing rows; either
     * field stays null until a date of that kind has been picked.
     */
    private void save() {
        String[] currentArray = {startDate, endDate};
        LogUtils.dlyj(currentArray + "时间");
        if (mAdapter != null) {
            mAdapter.listData.clear();
        }
        currentPage = 0;
        getListByCondition(currentArray, currentPage, 20);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.et_starttime:
                showTimeDialog(startTime);
                break;
            case R.id.et_endtime:
                showTimeDialog(endTime);
                break;
        }
    }

    /**
     * Set by initBottomLoading and read by the handler to restart the footer animation.
     */
    private Animation ani1, ani2, ani3;
    private ImageView iv1, iv2, iv3;
    /**
     * Only message 0 is handled; the third animation's end listener posts it to restart all three
     * footer animations.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    iv1.startAnimation(ani1);
                    iv2.startAnimation(ani2);
                    iv3.startAnimation(ani3);
                    break;
            }
        }
    };
}
