/*
 * Shows a merchant's trade summary for a chosen date and time range and refreshes it whenever the
 * range is changed to a valid one. initView binds the views and calls initDate, which sets both
 * dates to today with a whole-day time span and fetches once. Picker callbacks update shared
 * fields that hold, for each end of the range, a display text, a midnight millisecond value and a
 * request string. After each pick the range is checked and, if valid, the search view is clicked
 * in code so getData sends the request; the Volley reply becomes a Message that the main-thread
 * Handler uses to fill five text views.
 */
package com.braridex.hyb.huiorder.activity;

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
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.huiorder.model.HuiOrderTradeSummaryBean;
import com.braridex.hyb.huiorder.utils.MyToast;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汇总
 */

public class HuiSummaryActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {
    private LinearLayout timexuan, ib_back;
    private EditText datastart, dataend, timestart, timeend;
    private int show = 0;
    private TextView tv_s1, tv_s2, tv_s3, tv_s4, tv_s5;
    private Gson gson;
    /**
     * Message.what codes passed from the Volley callbacks to mHandler.
     */
    private static final int SUCCESS = 0x1001;
    private static final int FAILURE = 0x1002;
    private TextView search;
    private RotateDrawable rotateDrawable1;
    private ImageView image;
    private TextView textView;
    /**
     * Parses the displayed dates back to local-midnight milliseconds; it also reads the unpadded
     * text written by initDate and the date dialog, where month 3 appears as "3".
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar calendar;
    /**
     * Local-midnight milliseconds of the start date, end date and today; today is the upper bound
     * for both dates, and a value of zero means that end of the range has not been set.
     */
    private long startDateMills,endDateMills,sameDayMills;
    private SimpleDateFormat sDateFormat;
    /**
     * Today as zero-padded "yyyy-MM-dd", used to reset a date picked after today.
     */
    private String date;
    private HuiSummaryActivity mContext;
    /**
     * Request strings: dates as "yyyy/MM/dd", times as "HH:mm:ss", and the final values join date
     * and time with a space.
     */
    private String startTimeHttp,endTimeHttp,startDateHttp,endDateHttp,finalStartHttp,finalEndHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_hui_summary);
        gson = new Gson();
        mContext =this;
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        timexuan = (LinearLayout) findViewById(R.id.time_xuan);
        datastart = (EditText) findViewById(R.id.data_start);
        datastart.setOnClickListener(this);
        // Removing the key listener stops typing, so the field only changes through the picker
        // dialogs.
        datastart.setKeyListener(null);
        dataend = (EditText) findViewById(R.id.data_end);
        dataend.setOnClickListener(this);
        dataend.setKeyListener(null);
        // The focus listener opens the dialog when the field gains focus, not only on a click; the
        // start date field registers for clicks only.
        dataend.setOnFocusChangeListener(this);
        timestart = (EditText) findViewById(R.id.time_start);
        timestart.setOnClickListener(this);
        timestart.setKeyListener(null);
        timestart.setOnFocusChangeListener(this);
        timeend = (EditText) findViewById(R.id.time_end);
        timeend.setOnClickListener(this);
        timeend.setKeyListener(null);
        timeend.setOnFocusChangeListener(this);
        rotateDrawable1 = (RotateDrawable) mContext.getResources().getDrawable(R.drawable.rotae);
        rotateDrawable1.setLevel(10000);
        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(mContext);
        tv_s1 = (TextView) findViewById(R.id.tv_s1);
        tv_s2 = (TextView) findViewById(R.id.tv_s2);
        tv_s3 = (TextView) findViewById(R.id.tv_s3);
        tv_s4 = (TextView) findViewById(R.id.tv_s4);
        tv_s5 = (TextView) findViewById(R.id.tv_s5);
        // Must run after every view is found, because initDate writes to the date fields and then
        // fetches data.
        initDate();
    }

    //初始化开始和结束日期为当日
    private void initDate() {
        // The shown text is unpadded while the request form is padded: month 3, day 5 shows as
        // "-3-5" but formatDateHttp gives "/03/05".
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String d = year + "-" + month + "-" + day;
        datastart.setText(d);
        dataend.setText(d);
        sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = sDateFormat.format(new Date());
        try {
            // Both fields and date all hold today, so start, end and today parse to the same
            // millisecond value, and later checks on that day fall through to the time comparison.
            startDateMills = format.parse(datastart.getText().toString().trim()).getTime();
            endDateMills = format.parse(dataend.getText().toString().trim()).getTime();
            sameDayMills = format.parse(date).getTime();
            // The default request times cover the whole day, while the time fields stay empty, so
            // isBefore treats them as in order until the user picks a time.
            startTimeHttp = "00:00:00";
            endTimeHttp = "24:00:00";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startDateHttp = formatDateHttp(year,month,day);
        endDateHttp = formatDateHttp(year,month,day);
        // Loads today's summary as soon as the screen opens.
        getData();
    }


    //点击事件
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
            // The picker callbacks also reach this case through search.performClick(), so every
            // valid pick refreshes the data.
            case R.id.search:
                getData();
                break;
            case R.id.data_start:
                showDateDialog(datastart);
                break;
            case R.id.data_end:
                showDateDialog(dataend);
                break;
        }
    }

    //显示系统日期选择对话框
    @Override
    public void showDateDialog(final EditText et_date) {
        // The dialog opens on the current date, not on the date already in the field.
        calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based, so 1 is added before both the display
                        // and the request string are built.
                        String showDate = year + "-" + (month + 1) + "-" + day;
                        String formatDateHttp = formatDateHttp(year, (month + 1), day);
                        switch (et_date.getId()) {
                            case R.id.data_start:
                                datastart.setText(showDate);
                                try {
                                    startDateMills = format.parse(datastart.getText().toString().trim()).getTime();
                                    startDateHttp = formatDateHttp;
                                    // The range is only checked once the end date has a value; in
                                    // the usual flow initDate has already set it.
                                    if(endDateMills != 0) {
                                        // A start date after today is clamped to today; replacing
                                        // "-" with "/" turns "yyyy-MM-dd" into the same form
                                        // formatDateHttp produces. No query is sent in this case.
                                        if(startDateMills > sameDayMills) {
                                            datastart.setText(date);
                                            startDateMills = sameDayMills;
                                            startDateHttp = date.replace("-", "/");
                                            ToastUtil.shortShow(mContext, "开始时间不能大于当天时间哦");
                                        } else if(startDateMills > endDateMills || (startDateMills == endDateMills && !isBefore(timestart.getText().toString().trim(),timeend.getText().toString().trim()))){
                                            // Reached when the start date is after the end date,
                                            // or both are the same day and the start time is later
                                            // than the end time; the new date stays in place, but
                                            // no query is sent until a later pick makes the range
                                            // valid.
                                            ToastUtil.shortShow(mContext, "结束时间不能晚于开始时间哦");
                                        } else {
                                            // Valid range: the click goes through onClick to
                                            // getData using the updated fields.
                                            search.performClick();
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
                                    if(startDateMills != 0) {
                                        // The end date follows the same rules as the start date:
                                        // clamp to today first, then check ordering against the
                                        // start.
                                        if(endDateMills > sameDayMills) {
                                            // Logs the raw millisecond value of the rejected end
                                            // date before it is reset.
                                            LogUtils.dlyj(endDateMills+"结束日期");
                                            dataend.setText(date);
                                            endDateMills = sameDayMills;
                                            endDateHttp = date.replace("-", "/");
                                            ToastUtil.shortShow(mContext, "结束时间不能大于当天时间哦");
                                        } else if(startDateMills > endDateMills|| (startDateMills == endDateMills && !isBefore(timestart.getText().toString().trim(),timeend.getText().toString().trim()))){
                                            ToastUtil.shortShow(mContext, "结束时间不能晚于开始时间哦");
                                        } else {
                                            search.performClick();
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Zero-pads month and day but not the year, joined with "/": month 5, day 3 gives "/05/03"
     * after the year.
     */
    private String formatDateHttp(int year, int month, int day) {
        String monthHttp = "" + month;
        if(month < 10) {
            monthHttp = "0" + monthHttp;
        }
        String dayHttp = "" + day;
        if(day < 10) {
            dayHttp = "0" + dayHttp;
        }
        return year+"/" + monthHttp+ "/" +dayHttp;
    }


    //显示系统时间选择对话
    private void showTimeDialog(final EditText et_time) {
        calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    //时间拾取器监听器。实现了 OnTimeSetListener 之类的类可以编写代码来在时间集上执行操作。
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Both strings come from the same hour and minute: 9 and 5 give "09:05"
                        // for display and "09:05:00" for the request.
                        String showTime = formatTimeShow(hourOfDay, minute);
                        String formatTimeHttp = formatTimeHttp(hourOfDay, minute);
                        switch (et_time.getId()) {
                            case R.id.time_start:
                                timestart.setText(showTime);
                                startTimeHttp = formatTimeHttp;
                                // With the end time still empty the start time is just stored; the
                                // range is checked and searched only once both times exist.
                                if(!timeend.getText().toString().trim().equals("")){
                                    // The date milliseconds are compared first; the times only
                                    // matter when both dates fall on the same day.
                                    if(startDateMills > endDateMills || (startDateMills == endDateMills && !isBefore(timestart.getText().toString().trim(),timeend.getText().toString().trim()))){
                                        MyToast.show(mContext, "开始时间不能晚于结束时间哦");
                                    } else {
                                        search.performClick();
                                    }
                                }
                                break;
                            case R.id.time_end:
                                timeend.setText(showTime);
                                endTimeHttp = formatTimeHttp;
                                // The same rule mirrored: the end time triggers a check only when
                                // a start time is already shown.
                                if(!timestart.getText().toString().trim().equals("")){
                                    if(startDateMills > endDateMills || (startDateMills == endDateMills && !isBefore(timestart.getText().toString().trim(),timeend.getText().toString().trim()))){
                                        MyToast.show(mContext, "开始时间不能晚于结束时间哦");
                                    } else {
                                        search.performClick();
                                    }
                                }
                                break;

                        }
                    }

                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Pads hour and minute to two digits and adds zero seconds: 14 and 7 give "14:07:00".
     */
    private String formatTimeHttp(int hour, int minute) {
        String httpHour = "" + hour;
        if(hour < 10) {
            httpHour = "0" + httpHour;
        }
        String httpMinute = "" + minute;
        if(minute < 10) {
            httpMinute = "0" + httpMinute;
        }
        return httpHour + ":" + httpMinute + ":00";
    }

    /**
     * Same padding as formatTimeHttp without seconds, so the field shows "HH:mm".
     */
    private String formatTimeShow(int hour, int minute) {
        String httpHour = "" + hour;
        if(hour < 10) {
            httpHour = "0" + httpHour;
        }
        String httpMinute = "" + minute;
        if(minute < 10) {
            httpMinute = "0" + httpMinute;
        }
        return httpHour + ":" + httpMinute;
    }

    /**
     * Compares "HH:mm" strings by hour, then by minute; equal times count as in order. For
     * example, "09:30" against "09:15" has equal hours and 30 > 15, so it returns false.
     */
    private boolean isBefore(String startTime,String endTime) {
        if(startTime != null && !startTime.equals("") && endTime != null && !endTime.equals("")){
            String[] start = startTime.split("\\:");
            String[] end = endTime.split("\\:");
            int s1 = Integer.parseInt(start[0].trim());
            int e1 = Integer.parseInt(end[0].trim());
            if(s1 < e1) {
                return true;
            } else if(s1 == e1){
                int s2 = Integer.parseInt(start[1].trim());
                int e2 = Integer.parseInt(end[1].trim());
                if(s2 <= e2){
                    return true;
                }
                return false;
            }
            return false;
        }

        // If either time is null or empty it returns true, so an unset time field never blocks a
        // search.
        return true;
    }


    /**
     * Created with no Looper argument while the activity is being constructed, so it runs on the
     * main thread and can update views from the message.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HuiOrderTradeSummaryBean ob;
            switch (msg.what) {
                case FAILURE:
                    ToastUtil.shortShow(mContext, "您的网络有些问题哦");
                    break;
                case SUCCESS:
                    ob = (HuiOrderTradeSummaryBean) msg.obj;
                    // A null or empty amount is shown as "0 元", so a reply without a field still
                    // shows a number in each view.
                    if (ob.getSumPayableAmount() == null || ob.getSumPayableAmount().equals("")) {
                        tv_s1.setText("0 元");
                    } else {
                        tv_s1.setText(ob.getSumPayableAmount()+" 元");
                    }
                    if (ob.getSumPaidAmount() == null || ob.getSumPaidAmount().equals("")) {
                        tv_s2.setText("0 元");
                    } else {
                        tv_s2.setText(ob.getSumPaidAmount() + " 元");
                    }
                    if (ob.getVcTransAmount() == null || ob.getVcTransAmount().equals("")) {
                        tv_s3.setText("0 元");
                    } else {
                        tv_s3.setText(ob.getVcTransAmount() + " 元");
                    }
                    // The count uses the "笔" unit and is the only value that does not show "元".
                    if (ob.getCount() == null || ob.getCount().equals("")) {
                        tv_s4.setText("0 笔");
                    } else {
                        tv_s4.setText(ob.getCount() + " 笔");
                    }
                    if (ob.getBalance() == null || ob.getBalance().equals("")) {
                        tv_s5.setText("0 元");
                    } else {
                        tv_s5.setText(ob.getBalance() + " 元");
                    }


                    break;
            }

        }

        ;

    };

    /**
     * Opens the matching picker only when a field gains focus; losing focus does nothing.
     */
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

    //网络请求
    private void getData() {
        // The progress dialog is hidden in both the success and the error callback.
        showProgressDialog(null);
        // When no time string is set, only the date is sent; otherwise the date and time are
        // joined, such as the date followed by " 00:00:00".
        if(startTimeHttp != null && !"".equals(startTimeHttp)){
            finalStartHttp = startDateHttp + " " + startTimeHttp;
        } else {
            finalStartHttp = startDateHttp;
        }
        if(endTimeHttp != null && !"".equals(endTimeHttp)){
            finalEndHttp = endDateHttp + " " + endTimeHttp;
        } else {
            finalEndHttp = endDateHttp;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The merchant ID comes from shared preferences under the key "merchantID".
            jsonObject.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
            jsonObject.put("startDate", finalStartHttp);
            jsonObject.put("endDate", finalEndHttp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is asynchronous: getData returns at once, and the results reach the views
        // only through mHandler.
        BrariDexVolleyApi.getHuiOrderSummary(mContext, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                try {
                    String status = response.getString("status");
                    JSONObject json = response.optJSONObject("body");
                    // Status "0" means success; the "body" object is turned into the bean by Gson
                    // and sent as a SUCCESS message.
                    if (status.equals("0")) {
                        Log.i("Sun", response.toString());
                        HuiOrderTradeSummaryBean bean = gson.fromJson(json.toString(), new TypeToken<HuiOrderTradeSummaryBean>() {
                        }.getType());
                        Message msg = Message.obtain();
                        msg.obj = bean;
                        msg.what = SUCCESS;
                        mHandler.sendMessage(msg);

                    } else {
                        // Any other status is shown to the user as the same network-problem toast
                        // as a failed request.
                        Message msg = Message.obtain();
                        msg.what = FAILURE;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error also hides the progress dialog and goes through the FAILURE path.
                hideProgressDialog();
                Message msg = Message.obtain();
                msg.what = FAILURE;
                mHandler.sendMessage(msg);
            }
        });
    }


}
