/*
 * Filter screen where the user picks a date range, start and end times of day, a pay type from a
 * grid and a checkbox option, then hands them back to the caller as an activity result. initView
 * fills the fields from earlier choices kept in SharedPreferences, falling back to a seven-day
 * range ending today and the full day from 00:00 to 23:59. initData then builds the grid from the
 * payTypes value that initView restored. Date taps go through DateSetUtil, and time taps open a
 * TimePickerDialog that warns when the start passes the end. ensure rejects ranges over 30 days,
 * saves every choice back to preferences and finishes with RESULT_OK.
 */
package com.braridex.hyb.payment.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.LogUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.DateCompareUtil;
import com.braridex.hyb.common.util.DateSetUtil;
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.huiorder.utils.MyToast;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.adapter.GridViewAdapter;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.utils.HybUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScreeningActivity extends BaseActivity {
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.grid_pay_type)
    GridView grid_pay_type;
    @Bind(R.id.data_start)
    TextView data_start;
    @Bind(R.id.time_start)
    EditText time_start;
    @Bind(R.id.data_end)
    TextView data_end;
    @Bind(R.id.time_end)
    EditText time_end;
    @Bind(R.id.cb_auto)
    CheckBox cb_auto;

    private GridViewAdapter adapter;
    private String startDateHttp;
    private String endDateHttp;
    private String startTimeHttp;
    private String endTimeHttp;
    /**
     * Selected grid position, shared by initView, the grid click listener, reset and ensure; 8 is
     * the value used when nothing is stored and after reset.
     */
    int payTypes;
    String sType;
    private String checBoxFlag;
    private long startDateMills;
    private long endDateMills;
    /**
     * Built in initView; ensure and dateMills parse with it, so both need initView to have run
     * first.
     */
    private SimpleDateFormat DateFormat;
    private Date curDate, nowTime;
    /**
     * dataStart holds today's date and dataEnd the date six days earlier, both as yyyy-MM-dd;
     * initView and reset use dataEnd as the default start and dataStart as the default end.
     */
    private String dataStart, dataEnd;
    private String finalStartHttp, finalEndHttp;
    private Calendar calendar;
    private long sameDayMills;

    @Override
    public void initView() {
        HybUtils.changeStatusBar(this,false);
        tv_title.setText("筛选");
        Calendar mCalendar = Calendar.getInstance();
        DateFormat = new SimpleDateFormat("yyyy-MM-dd");

        curDate = new Date(System.currentTimeMillis());
        // Steps the calendar back six days, e.g. from the 10th to the 4th; the default lenient
        // Calendar carries a day below 1 into the previous month.
        mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) - 6);
        nowTime = mCalendar.getTime();
        dataStart = DateFormat.format(curDate);
        dataEnd = DateFormat.format(nowTime);


        String DataStart = SharedPreferencesUtil.getInstance(this).getKey("dataStart");
        String DataEnd = SharedPreferencesUtil.getInstance(this).getKey("dataEnd");
        String timeStart = SharedPreferencesUtil.getInstance(this).getKey("timeStart");
        String timeEnd = SharedPreferencesUtil.getInstance(this).getKey("timeEnd");
        String checBoxFlag = SharedPreferencesUtil.getInstance(this).getKey("checBoxFlag");
        String payType = SharedPreferencesUtil.getInstance(this).getKey("payType");
        LogUtil.d(payType+"===payType");
        // A missing or empty stored pay type falls back to 8, the same value reset uses.
        if ("".equals(payType) || payType == null) {
            payTypes = 8;
        } else {
            payTypes = Integer.parseInt(payType);
        }
        // Only the stored flag "1" checks the box; ensure writes "1" or "2", and any other value
        // leaves the box unchecked.
        if ("1".equals(checBoxFlag)) {
            cb_auto.setChecked(true);
        } else {
            cb_auto.setChecked(false);
        }

        // Each stored value is used if present; otherwise the defaults apply: start date six days
        // back, end date today, and times 00:00 and 23:59.
        if (!"".equals(DataStart) && DataStart != null) {
            data_start.setText(DataStart);
        } else {
            data_start.setText(dataEnd);
        }
        if (!"".equals(DataEnd) && DataEnd != null) {
            data_end.setText(DataEnd);
        } else {
            data_end.setText(dataStart);
        }
        if (!"".equals(timeStart) && timeStart != null) {
            time_start.setText(timeStart);
        } else {
            time_start.setText("00:00");
        }
        if (!"".equals(timeEnd) && timeEnd != null) {
            time_end.setText(timeEnd);
        } else {
            time_end.setText("23:59");
        }

    }

    @Override
    public void initData() {
        adapter = new GridViewAdapter(this);
        adapter.setSelection(payTypes);
        grid_pay_type.setAdapter(adapter);
        // A transparent selector stops the grid from drawing its own highlight, so the adapter's
        // selection is the only marker of the chosen pay type.
        grid_pay_type.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid_pay_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position becomes the pay type directly and the adapter redraws its
                // selection; nothing is saved until ensure.
                payTypes = position;
                adapter.setSelection(payTypes);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_screening_layout;
    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.data_start)
    public void startData() {
        // data_start is passed as the field being set and data_end as the other end of the range;
        // the callback's loadData does nothing here.
        DateSetUtil.setDate(this, data_start, data_end, 1, new DateSetUtil.DatePickerCallback() {
            @Override
            public void loadData() {

            }

            @Override
            public void showErrorMessage() {
                // Shows dateError only when DateCompareUtil.futureTime is false; otherwise no
                // message is shown for the start date.
                if (!DateCompareUtil.futureTime) {
                    ToastUtil.show(GetResourceUtil.getString(R.string.dateError));
                }
            }
        });
    }

    @OnClick(R.id.data_end)
    public void endData() {
        DateSetUtil.setDate(this, data_end, data_start, 0, new DateSetUtil.DatePickerCallback() {
            @Override
            public void loadData() {

            }

            @Override
            public void showErrorMessage() {
                // Unlike the start date, the end date shows dateError2 when
                // DateCompareUtil.futureTime is true and dateError otherwise.
                if (!DateCompareUtil.futureTime) {
                    ToastUtil.show(GetResourceUtil.getString(R.string.dateError));
                } else {
                    ToastUtil.show(GetResourceUtil.getString(R.string.dateError2));
                }
            }
        });
    }

    @OnClick(R.id.time_start)
    public void timeStart() {
        showTimeDialog(time_start);
    }

    @OnClick(R.id.time_end)
    public void timeEnd() {
        showTimeDialog(time_end);
    }

    @OnClick(R.id.btn_back)
    public void close() {
        finish();
    }

    @OnClick(R.id.btn_reset)
    public void reset() {
        // Restores the same defaults initView falls back on; preferences keep the old values until
        // ensure saves new ones.
        cb_auto.setChecked(false);
        data_start.setText(dataEnd);
        data_end.setText(dataStart);
        time_start.setText("00:00");
        time_end.setText("23:59");
        adapter.setSelection(8);
        payTypes = 8;
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_ensure)
    public void ensure() {
        String dataStart = data_start.getText().toString().trim();
        String dataEnd = data_end.getText().toString().trim();
        String timeStart = time_start.getText().toString().trim();
        String timeEnd = time_end.getText().toString().trim();
        try {
            Date startdate = DateFormat.parse(dataStart);
            Date enddate = DateFormat.parse(dataEnd);
            // Whole days between the two dates, truncated by integer division: the 1st to the 31st
            // of a month gives 30 and passes, while a 31-day gap is refused. Only spans over 30
            // days are tested here.
            long l = (enddate.getTime() - startdate.getTime());
            long day = l / 1000 / 60 / 60 / 24;
            if (day > 30) {
                ToastUtil.longShow("开始时间与结束时间不能大于31天");
                return;
            }

            // The checkbox is stored as "1" when checked and "2" when not, matching the "1" test
            // in initView.
            if (cb_auto.isChecked()) {
                checBoxFlag = "1";
            } else {
                checBoxFlag = "2";
            }
            SharedPreferencesUtil.getInstance(this).putKey("checBoxFlag", checBoxFlag);
            SharedPreferencesUtil.getInstance(this).putKey("dataStart", dataStart);
            SharedPreferencesUtil.getInstance(this).putKey("dataEnd", dataEnd);
            SharedPreferencesUtil.getInstance(this).putKey("timeStart", timeStart);
            SharedPreferencesUtil.getInstance(this).putKey("timeEnd", timeEnd);
            sType = String.valueOf(payTypes);
            SharedPreferencesUtil.getInstance(this).putKey("payType", sType);
            // Appends seconds to each date and time, so a date followed by 09:30 becomes the date,
            // a space and 09:30:00.
            String data = dataStart + " " + timeStart + ":00";
            String time = dataEnd + " " + timeEnd + ":00";
            Intent intent = new Intent();
            // The dataStart extra carries the end date-time string and dataEnd carries the start
            // one; payType is sent as an int, while preferences keep it as a string.
            intent.putExtra("dataStart", time);
            intent.putExtra("dataEnd", data);
            intent.putExtra("checBox", checBoxFlag);
            intent.putExtra("payType", payTypes);
            intent.putExtra("accountFlag", "1");
            setResult(RESULT_OK, intent);
            finish();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showTimeDialog(final EditText et_time) {
        // The dialog opens at the current hour and minute in 24-hour mode, not at the time already
        // in the field.
        calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                String showTime = formatTimeShow(hourOfDay, minute);
                String formatTimeHttp = formatTimeHttp(hourOfDay, minute);
                // Both dates are re-read on every pick, since the date fields can change between
                // picks.
                startDateMills = dateMills(data_start);
                endDateMills = dateMills(data_end);
                switch (et_time.getId()) {
                    case R.id.time_start:
                        time_start.setText(showTime);
                        startTimeHttp = formatTimeHttp;
                        if (!time_end.getText().toString().trim().equals("")) {
                            // Warns when the start date is after the end date, or when the dates
                            // match and the start time is later than the end time. For example, on
                            // the same day 18:00 to 09:00 makes isBefore false and shows the
                            // toast. The new time is kept either way.
                            if (startDateMills >= endDateMills) {
                                if (!(startDateMills == endDateMills && isBefore(time_start.getText().toString().trim(), time_end.getText().toString().trim()))) {
                                    MyToast.show(ScreeningActivity.this, "开始时间不能晚于结束时间哦");
                                }
                            }

                        }
                        break;
                    case R.id.time_end:
                        time_end.setText(showTime);
                        endTimeHttp = formatTimeHttp;
                        if (!time_start.getText().toString().trim().equals("")) {
                            // Same check as for the start time, run after the end field is set so
                            // that the new end time is compared.
                            if (startDateMills >= endDateMills) {
                                if (!(startDateMills == endDateMills && isBefore(time_start.getText().toString().trim(), time_end.getText().toString().trim()))) {
                                    MyToast.show(ScreeningActivity.this, "开始时间不能晚于结束时间哦");
                                }
                            }
                        }
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }


    /**
     * 将时间中的时分秒转换为00：00：00格式的数据
     */
    private String formatTimeHttp(int hour, int minute) {
        // Zero-pads each part to two digits, e.g. 9 and 5 give 09:05:00.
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
     * 将时间中的时分秒转换为00：00格式的数据
     */
    private String formatTimeShow(int hour, int minute) {
        // Same padding without seconds, e.g. 9 and 5 give 09:05, the form shown in the time fields
        // and parsed by isBefore.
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


    // Whether startTime (HH:mm) is not later than endTime; empty input counts as true.
    private boolean isBefore(String startTime, String endTime) {
        if (startTime != null && !startTime.equals("") && endTime != null && !endTime.equals("")) {
            String[] start = startTime.split("\\:");
            String[] end = endTime.split("\\:");
            int s1 = Integer.parseInt(start[0].trim());
            int e1 = Integer.parseInt(end[0].trim());
            if (s1 < e1) {
                return true;
            } else {
                // With equal hours the minutes decide, and equal minutes count as not later: 09:30
                // against 09:30 is true, and 09:30 against 09:15 is false.
                if (s1 == e1) {
                    int s2 = Integer.parseInt(start[1].trim());
                    int e2 = Integer.parseInt(end[1].trim());
                    return s2 <= e2;
                }
                return false;
            }
        }
        return true;
    }

    private long dateMills(TextView tv) {
        try {
            // An unparsable date gives 0, so in onTimeSet it compares as earlier than any parsed
            // date.
            return DateFormat.parse(tv.getText().toString().trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts payTypes back to 8, the default that initView and reset also use.
        payTypes = 8;
    }
}
