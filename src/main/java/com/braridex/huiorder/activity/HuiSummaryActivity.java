/*
 * Shows a merchant's trade summary for a chosen date and time range. initView binds the views and
 * calls initDate, which fills both date fields with today and requests the whole day. After that,
 * each date or time pick checks the range and, if it is valid, starts a new request by clicking
 * the search view. The pickers write into shared fields (midnight milliseconds for comparing
 * dates, slash-formatted dates and "HH:mm:ss" times for the request), and getData joins these into
 * the start and end strings of the JSON body. The network reply is turned into a Message for
 * mHandler, which fills five summary TextViews or shows a network-error toast.
 */
package com.braridex.huiorder.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.common.net.BrariDexVolleyApi;
import com.braridex.huiorder.model.HuiOrderTradeSummaryBean;
import com.braridex.huiorder.utils.MyToast;
import com.braridex.member.utils.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiSummaryActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Message codes read by mHandler; SUCCESS carries the parsed bean in obj, FAILURE carries
     * nothing.
     */
    private static final int SUCCESS = 0x1001;
    private static final int FAILURE = 0x1002;
    private HuiSummaryActivity mContext;
    private TextView search;
    private LinearLayout timexuan, xuan, ib_back;
    private ImageView image;
    private TextView textView;
    private EditText datastart, dataend, timestart, timeend;
    /**
     * Toggle for the time panel: 0 while it is hidden, 1 while it is shown; flipped only in the
     * xuan click case.
     */
    private int show = 0;
    private RotateDrawable rotateDrawable1, rotateDrawable2;
    private TextView tv_s1, tv_s2, tv_s3, tv_s4, tv_s5;
    private Calendar calendar;
    private Gson gson;
    /**
     * Parses the display dates ("year-month-day", month and day not zero-padded) into midnight
     * milliseconds in the default time zone; SimpleDateFormat's numeric parsing accepts one-digit
     * months and days here.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Midnight millis of the chosen start and end days, compared to order the range; the date
     * picker only checks the range when the other value is non-zero, and initDate sets both.
     */
    private long startDateMills;
    private long endDateMills;
    /**
     * Request-side parts: dates as "yyyy/MM/dd" from formatDateHttp and times as "HH:mm:ss";
     * getData joins each date with its time into finalStartHttp and finalEndHttp.
     */
    private String startDateHttp, endDateHttp;
    private String startTimeHttp, endTimeHttp;
    private String finalStartHttp, finalEndHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout is set here rather than in onCreate, so every findViewById below depends on
        // initView running after setContentView.
        setContentView(R.layout.activity_hui_summary);
        gson = new Gson();
        mContext = this;
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);

        image = (ImageView) findViewById(R.id.imageview_xuan);

        xuan = (LinearLayout) findViewById(R.id.xuan);
        xuan.setOnClickListener(this);

        timexuan = (LinearLayout) findViewById(R.id.time_xuan);
        datastart = (EditText) findViewById(R.id.data_start);
        datastart.setOnClickListener(this);
        // A null key listener stops keyboard input, so these fields only get values from the
        // pickers; the click and focus listeners open the dialogs instead.
        datastart.setKeyListener(null);
        dataend = (EditText) findViewById(R.id.data_end);
        dataend.setOnClickListener(this);
        dataend.setKeyListener(null);
        // When one of the fields with this listener gains focus, the picker opens even without a
        // click, so the first tap on an unfocused field opens a dialog.
        dataend.setOnFocusChangeListener(this);
        timestart = (EditText) findViewById(R.id.time_start);
        timestart.setOnClickListener(this);
        timestart.setKeyListener(null);
        timestart.setOnFocusChangeListener(this);
        timeend = (EditText) findViewById(R.id.time_end);
        timeend.setOnClickListener(this);
        timeend.setKeyListener(null);
        timeend.setOnFocusChangeListener(this);

        rotateDrawable1 = (RotateDrawable) getResources().getDrawable(R.drawable.rotae);
        image.setBackgroundDrawable(rotateDrawable1);
        // A RotateDrawable maps levels 0 to 10000 onto its rotation range, so 10000 draws the
        // arrow at the end of that range (the collapsed state); the toggle below uses 3333, about
        // one third of the way.
        rotateDrawable1.setLevel(10000);

        search = (TextView) findViewById(R.id.search);
        // performClick on this view anywhere in the class goes through onClick to getData, so
        // pickers start a request by simulating a tap.
        search.setOnClickListener(mContext);

        tv_s1 = (TextView) findViewById(R.id.tv_s1);
        tv_s2 = (TextView) findViewById(R.id.tv_s2);
        tv_s3 = (TextView) findViewById(R.id.tv_s3);
        tv_s4 = (TextView) findViewById(R.id.tv_s4);
        tv_s5 = (TextView) findViewById(R.id.tv_s5);

        initDate();
    }

    /**
     * Seeds both dates with today and the times with the full day, then loads the first summary
     * without any user action.
     */
    private void initDate() {
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added; the displayed string has no zero padding,
        // for example month 3 and day 5 give "-3-5".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String d = year + "-" + month + "-" + day;
        datastart.setText(d);
        dataend.setText(d);
        try {
            startDateMills = format.parse(datastart.getText().toString().trim()).getTime();
            endDateMills = format.parse(dataend.getText().toString().trim()).getTime();
            startTimeHttp = "00:00:00";
            // Sent to the server as given; together with "00:00:00" it covers the whole day. These
            // values stay only in the request fields, and the time EditTexts stay empty.
            endTimeHttp = "24:00:00";
            Log.i("Sun", startDateMills + "");
            Log.i("Sun", endDateMills + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startDateHttp = formatDateHttp(year, month, day);
        endDateHttp = formatDateHttp(year, month, day);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.time_start:
                showTimeDialog(timestart);
                break;
            case R.id.time_end:
                showTimeDialog(timeend);
                break;
            case R.id.search:
                getData();
                break;
            case R.id.data_start:
                showDateDialog(datastart);
                break;
            case R.id.data_end:
                showDateDialog(dataend);
                break;
            // Shows or hides the time-range panel and turns the arrow; a fresh drawable is loaded
            // each time and set as the background before its level is changed.
            case R.id.xuan:
                if (show == 0) {
                    rotateDrawable1 = (RotateDrawable) getResources().getDrawable(R.drawable.rotae);
                    image.setBackgroundDrawable(rotateDrawable1);
                    rotateDrawable1.setLevel(3333);
                    timexuan.setVisibility(View.VISIBLE);
                    show = 1;
                } else {
                    rotateDrawable2 = (RotateDrawable) getResources().getDrawable(R.drawable.rotae);
                    image.setBackgroundDrawable(rotateDrawable2);
                    rotateDrawable2.setLevel(10000);
                    timexuan.setVisibility(View.GONE);
                    show = 0;
                }
                break;
        }

    }

    @Override
    public void showDateDialog(final EditText et_date) {
        calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String showDate = year + "-" + (month + 1) + "-" + day;
                String formatDateHttp = formatDateHttp(year, month + 1, day);
                switch (et_date.getId()) {
                    case R.id.data_start:
                        // The field and the stored date are updated before the range check, so a
                        // rejected pick still stays on screen and in startDateHttp; only the
                        // request is skipped.
                        datastart.setText(showDate);
                        try {
                            startDateMills = format.parse(datastart.getText().toString().trim()).getTime();
                            startDateHttp = formatDateHttp;
                            if (endDateMills != 0) {
                                // A range is valid when the start day is earlier, or when it is
                                // the same day and isBefore accepts the times. Example: same day,
                                // "09:30" to "09:15" gives false, so the toast appears. Empty time
                                // fields count as valid.
                                if (startDateMills < endDateMills || (startDateMills == endDateMills && isBefore(timestart.getText().toString().trim(), timeend.getText().toString().trim()))) {
                                    search.performClick();
                                } else {
                                    MyToast.show(mContext, "开始时间不能晚于结束时间哦");
                                }

                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.data_end:
                        dataend.setText(showDate);
                        try {
                            endDateMills = format.parse(dataend.getText().toString().trim()).getTime();
                            endDateHttp = formatDateHttp;
                            if (startDateMills != 0) {
                                if (startDateMills < endDateMills || (startDateMills == endDateMills && isBefore(timestart.getText().toString().trim(), timeend.getText().toString().trim()))) {
                                    search.performClick();
                                } else {
                                    MyToast.show(mContext, "开始时间不能晚于结束时间哦");
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Zero-pads month and day for the request: year with month 3 and day 5 becomes year +
     * "/03/05". The month passed in must already be 1 to 12.
     */
    private String formatDateHttp(int year, int month, int day) {
        String monthHttp = "" + month;
        if (month < 10) {
            monthHttp = "0" + monthHttp;
        }
        String dayHttp = "" + day;
        if (day < 10) {
            dayHttp = "0" + dayHttp;
        }
        return year + "/" + monthHttp + "/" + dayHttp;
    }

    /**
     * Opens a 24-hour time picker set to the current time and stores the pick as both display text
     * and request text.
     */
    private void showTimeDialog(final EditText et_time) {
        calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String showTime = formatTimeShow(hourOfDay, minute);
                String formatTimeHttp = formatTimeHttp(hourOfDay, minute);
                switch (et_time.getId()) {
                    case R.id.time_start:
                        timestart.setText(showTime);
                        startTimeHttp = formatTimeHttp;
                        // A request is made only once the other time field also has text. Both
                        // time fields start empty, so the first time pick only stores its value.
                        if (!timeend.getText().toString().trim().equals("")) {
                            if (startDateMills < endDateMills || (startDateMills == endDateMills && isBefore(timestart.getText().toString().trim(), timeend.getText().toString().trim()))) {
                                search.performClick();
                            } else {
                                MyToast.show(mContext, "开始时间不能晚于结束时间哦");
                            }
                        }
                        break;
                    case R.id.time_end:
                        timeend.setText(showTime);
                        endTimeHttp = formatTimeHttp;
                        if (!timestart.getText().toString().trim().equals("")) {
                            if (startDateMills < endDateMills || (startDateMills == endDateMills && isBefore(timestart.getText().toString().trim(), timeend.getText().toString().trim()))) {
                                search.performClick();
                            } else {
                                MyToast.show(mContext, "开始时间不能晚于结束时间哦");
                            }
                        }
                        break;
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Pads both parts and adds zero seconds, for example hour 9 and minute 5 give "09:05:00".
     */
    private String formatTimeHttp(int hour, int minute) {
        String httpHour = "" + hour;
        if (hour < 10) {
            httpHour = "0" + httpHour;
        }
        String httpMinute = "" + minute;
        if (minute < 10) {
            httpMinute = "0" + httpMinute;
        }
        return httpHour + ":" + httpMinute + ":00";
    }

    /**
     * Same padding without seconds, giving "09:05". isBefore reads only this hour and minute pair
     * from the fields.
     */
    private String formatTimeShow(int hour, int minute) {
        String httpHour = "" + hour;
        if (hour < 10) {
            httpHour = "0" + httpHour;
        }
        String httpMinute = "" + minute;
        if (minute < 10) {
            httpMinute = "0" + httpMinute;
        }
        return httpHour + ":" + httpMinute;
    }

    // Compares "HH:mm" strings; true unless the start is after the end (empty values count as true)
    private boolean isBefore(String startTime, String endTime) {
        boolean result = true;
        if (startTime != null && !startTime.equals("") && endTime != null && !endTime.equals("")) {
            // Splits on the colon into hour and minute; the pickers always write two numeric
            // parts, so the parse and index calls hold for picker values.
            String[] start = startTime.split("\\:");
            String[] end = endTime.split("\\:");
            int s1 = Integer.parseInt(start[0].trim());
            int e1 = Integer.parseInt(end[0].trim());
            if (s1 < e1) {
                return true;
            } else {
                if (s1 == e1) {
                    int s2 = Integer.parseInt(start[1].trim());
                    int e2 = Integer.parseInt(end[1].trim());
                    // Equal minutes count as ordered, so a start and end of "10:20" and "10:20"
                    // pass and trigger a search.
                    if (s2 <= e2) {
                        return true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.time_start:
                if (hasFocus) {
                    showTimeDialog(timestart);
                }
                break;
            case R.id.time_end:
                if (hasFocus) {
                    showTimeDialog(timeend);
                }
                break;
            case R.id.data_start:
                if (hasFocus) {
                    showDateDialog(datastart);
                }
                break;
            case R.id.data_end:
                if (hasFocus) {
                    showDateDialog(dataend);
                }
                break;
        }
    }

    /**
     * Builds the request body from the stored range and posts it; both the success and error
     * listeners hide the progress dialog before handing the outcome to mHandler.
     */
    private void getData() {
        showProgressDialog(null);
        // A missing time sends the date alone; otherwise a space joins them, for example date + "
        // 00:00:00".
        if (startTimeHttp == null || "".equals(startTimeHttp)) {
            finalStartHttp = startDateHttp;
        } else {
            finalStartHttp = startDateHttp + " " + startTimeHttp;
        }
        if (endTimeHttp == null || "".equals(endTimeHttp)) {
            finalEndHttp = endDateHttp;
        } else {
            finalEndHttp = endDateHttp + " " + endTimeHttp;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The merchant id comes from the stored preference key "merchantID".
            jsonObject.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
            jsonObject.put("startDate", finalStartHttp);
            jsonObject.put("endDate", finalEndHttp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BrariDexVolleyApi.getHuiOrderSummary(mContext, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                try {
                    String status = response.getString("status");
                    JSONObject json = response.optJSONObject("body");
                    // Only status "0" is treated as success; its "body" object is mapped by Gson
                    // onto the summary bean, and any other status posts FAILURE with no message
                    // object.
                    if (status.equals("0")) {
                        Log.i("Sun", response.toString());
                        HuiOrderTradeSummaryBean bean = gson.fromJson(json.toString(), new TypeToken<HuiOrderTradeSummaryBean>() {
                        }.getType());
                        Message msg = Message.obtain();
                        msg.obj = bean;
                        msg.what = SUCCESS;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = FAILURE;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // A missing "status" lands here after the progress dialog is already hidden,
                    // so nothing is shown to the user.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Message msg = Message.obtain();
                msg.what = FAILURE;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity; handleMessage therefore runs there, and the Volley replies reach the views through
     * it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    HuiOrderTradeSummaryBean ob = (HuiOrderTradeSummaryBean) msg.obj;
                    // Each amount shows "0" with its unit when the server value is null or empty;
                    // the first three fields and the fifth use the currency unit 元, and the count
                    // uses 笔 (number of transactions).
                    if (ob.getSumPayableAmount() == null || ob.getSumPayableAmount().equals("")) {
                        tv_s1.setText("0 元");
                    } else {
                        tv_s1.setText((ob.getSumPayableAmount() + " 元"));
                    }
                    if (ob.getSumPaidAmount() == null || ob.getSumPaidAmount().equals("")) {
                        tv_s2.setText("0 元");
                    } else {
                        tv_s2.setText((ob.getSumPaidAmount() + " 元"));
                    }
                    if (ob.getVcTransAmount() == null || ob.getVcTransAmount().equals("")) {
                        tv_s3.setText("0 元");
                    } else {
                        tv_s3.setText((ob.getVcTransAmount() + " 元"));
                    }
                    if (ob.getCount() == null || ob.getCount().equals("")) {
                        tv_s4.setText("0 笔");
                    } else {
                        tv_s4.setText((ob.getCount() + " 笔"));
                    }
                    if (ob.getBalance() == null || ob.getBalance().equals("")) {
                        tv_s5.setText("0 元");
                    } else {
                        tv_s5.setText((ob.getBalance() + " 元"));
                    }

                    break;
                case FAILURE:
                    // Shown both for a non-zero status and for a Volley error, so the two cases
                    // look the same to the user.
                    MyToast.show(mContext, "您的网络有些问题哦");
                    break;
            }
        }
    };

}
