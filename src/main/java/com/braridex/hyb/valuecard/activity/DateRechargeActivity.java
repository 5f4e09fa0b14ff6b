/*
 * Displays a bar chart of per-date amounts fetched from a report service for the merchant ID
 * stored in shared preferences. onCreate reads the required "type" extra, sets the title and at
 * once requests the report with "0" for both dates. The user can then pick a start and end date,
 * and submit runs compare, setDatetime and save in that order before dateRecharge posts merId,
 * type and the range as JSON to reportUrl through the Volley singleton. A reply with status "1"
 * carries parallel date and amount arrays that getBarData pairs by index and showBarChart draws;
 * subclasses reuse the screen with their own URL and titles.
 */
package com.braridex.hyb.valuecard.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateRechargeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ib_back;
    private Button btnReset;
    private Button btnSumbit;
    private String startDate;
    private String endDate;
    private EditText startTime, endTime;
    private Calendar calendar;
    private BarChart mBarChart;
    private final String TYPE = "type";
    /**
     * Holds the "type" extra, sent unchanged in every request; 0 selects the consume title, and
     * 100 marks the extra as missing.
     */
    private int type = 100;
    private String yesterday;
    private String start;
    /**
     * Parsing also accepts the unpadded month and day that showTimeDialog writes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private BarData mBarData;
    private TextView dateText;
    /**
     * Fixed per instance by the constructor; every request, including the first from onCreate,
     * goes here.
     */
    private final String reportUrl;
    private final int rechargeTitle, consumeTitle;

    public DateRechargeActivity() {
        // Android creates activities through the no-argument constructor, so the default screen
        // uses this URL and 0 for both titles, keeping the title chosen from type.
        this("https://vcreport.example//valuecard/report/getDateAmount.do", 0, 0);
    }

    /**
     * 周报表和时段报表用同一页面: 换请求地址, 标题不为 0 时换成充值/消费的标题
     */
    protected DateRechargeActivity(String reportUrl, int rechargeTitle, int consumeTitle) {
        this.reportUrl = reportUrl;
        this.rechargeTitle = rechargeTitle;
        this.consumeTitle = consumeTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_recharge);
        HybUtils.changeStatusBar(this, true);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        startTime = (EditText) findViewById(R.id.et_starttime);
        startTime.setOnClickListener(this);
        endTime = (EditText) findViewById(R.id.et_endtime);
        endTime.setOnClickListener(this);
        btnReset = (Button) findViewById(R.id.btn_reset);
        btnSumbit = (Button) findViewById(R.id.btn_submit);
        dateText = (TextView) findViewById(R.id.value_card_date_recharge_title_text);

        btnReset.setOnClickListener(this);
        btnSumbit.setOnClickListener(this);
        // 100 is the default when the extra is absent; the activity then finishes, and because
        // finish() does not stop onCreate, the else branch is what keeps the chart lookup and
        // request from running.
        type = getIntent().getIntExtra(TYPE, 100);
        if (type == 100) {
            finish();
        } else {
            if (type == 0) {
                dateText.setText(R.string.value_card_date_consume_table);
            }
            // A non-zero rechargeTitle overrides both the layout title and the consume text set
            // above, choosing consumeTitle for type 0; when rechargeTitle is 0, consumeTitle is
            // never consulted.
            if (rechargeTitle != 0) {
                dateText.setText(type == 0 ? consumeTitle : rechargeTitle);
            }
            mBarChart = (BarChart) findViewById(R.id.spread_pie_chart);
            String currentData[];
            // The first load sends "0" as both start and end date, before the user has picked a
            // range.
            currentData = new String[]{"0", "0"};
            dateRecharge(currentData);
        }

    }

    /**
     * Parses today's formatted date back through sdf to drop the time of day, so an end date equal
     * to today passes and only a later one is refused. Returns false with a toast when start is
     * after end or end is after today.
     */
    private boolean setDatetime() {
        String dateCurrent = sdf.format(new Date());// 当前日期
        Date curDate = null;
        try {
            curDate = sdf.parse(dateCurrent);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        try {
            Date startDate = sdf.parse(startTime.getText().toString().trim());
            Date endDate = sdf.parse(endTime.getText().toString().trim());
            final Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(endDate);
            if (startDate.compareTo(endDate) > 0) {
                Toast.makeText(this, R.string.time_start_end, Toast.LENGTH_SHORT).show();
                return false;
            } else if (endDate.compareTo(curDate) > 0) {
                Toast.makeText(this, R.string.time_current_end, Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the fields are reset to yesterday and start, and the check
            // fails.
            endTime.setText(yesterday);
            startTime.setText(start);
            return false;
        }
        return true;
    }

    /**
     * Applies the display settings before attaching the data, then animates along x over 2500 ms
     * each time a result arrives.
     */
    private void showBarChart(BarChart barChart, BarData barData) {
        barChart.setDrawBorders(false); // 是否在柱状图上添加边框
        // no description text
        barChart.setDescription("");
        // 如果没有数据的时候，会显示这个，类似ListView的EmptyView
        barChart.setNoDataTextDescription("You need to provide data for the chart.");
        barChart.setDrawGridBackground(false); // 是否显示表格颜色
        barChart.setGridBackgroundColor(0x70FFFFFF); // 表格的的颜色，在这里是是给颜色设置一个透明度
        barChart.setTouchEnabled(true); // 设置是否可以触摸
        barChart.setDragEnabled(true);// 是否可以拖拽
        barChart.setScaleEnabled(true);// 是否可以缩放
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(true);
        barChart.setData(barData);

        Legend mLegend = barChart.getLegend(); // 设置比例图标示
        mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
        mLegend.setFormSize(6f);// 图例形状大小
        mLegend.setTextColor(Color.BLACK);// 颜色
        //设置动画
        barChart.animateX(2500);
    }

    /**
     * Pairs the arrays by index: dates[i] labels x position i and amounts[i] becomes the bar
     * there, so dates {"Mon","Tue"} with amounts {12.5, 0} give bars of 12.5 and 0 under those
     * labels. The server's two arrays therefore need the same order.
     */
    private BarData getBarData(String dates[], float amounts[]) {
        ArrayList<String> xValues = new ArrayList<String>();//把x轴的数据集合起来
        for (int i = 0; i < dates.length; i++) {
            xValues.add(dates[i]);
        }
        ArrayList<BarEntry> yValues = new ArrayList<>();
        for (int i = 0; i < amounts.length; i++) {
            yValues.add(new BarEntry(amounts[i], i));//y轴 的数据，要求是数值类型
        }
        // The single data set's legend label comes from the unit string resource.
        BarDataSet barDataSet = new BarDataSet(yValues, getResources().getString(R.string.unit));
        barDataSet.setColor(Color.rgb(114, 188, 223));//设置面板颜色
        ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
        barDataSets.add(barDataSet);
        return new BarData(xValues, barDataSets);//得到一个数据集合
    }


    /**
     * The parameter shadows the field of the same name, so one method serves both date fields. The
     * picker opens on today and writes year-month-day with month + 1, because DatePicker months
     * count from 0.
     */
    public void showTimeDialog(final EditText startTime) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // This also overwrites the startDate field when filling the end field, but
                // compare() reloads both fields from the text before save() uses them.
                startDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                startTime.setText(startDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    /**
     * After this, submit is refused until both dates are picked again, since compare() rejects
     * empty fields.
     */
    private void clearDate() {
        startTime.setText("");
        endTime.setText("");
        mBarChart.setVisibility(View.GONE);
    }

    /**
     * Needs at least two entries and sends only the first two as startDate and endDate; type comes
     * from the field, so the third element save() adds is not read.
     */
    private void dateRecharge(String currentData[]) {
        if (currentData.length >= 2) {
            showProgressDialog("");
            VolleySingleton.getInstance(DateRechargeActivity.this).getRequestQueue();
            JSONObject mJsonObject = new JSONObject();
            try {
                mJsonObject.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
                mJsonObject.put("type", type);
                mJsonObject.put("startDate", currentData[0]);
                mJsonObject.put("endDate", currentData[1]);
            } catch (Exception e1) {
                return;
            }
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Hiding the progress dialog first closes it whether the reply succeeds,
                    // reports another status with its message, or fails to parse.
                    hideProgressDialog();
                    try {
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        if ("1".equals(status)) {
                            // Missing keys or non-numeric amounts throw JSONException, caught
                            // below, and leave the chart as it was; each amount is narrowed to
                            // float for the chart.
                            JSONArray array = jsonObject.getJSONArray("date");
                            String dates[] = new String[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                dates[i] = array.getString(i);
                            }
                            JSONArray amountarray = jsonObject.getJSONArray("amount");
                            float amounts[] = new float[amountarray.length()];
                            for (int i = 0; i < amountarray.length(); i++) {
                                amounts[i] = (float) amountarray.getDouble(i);
                            }
                            mBarData = getBarData(dates, amounts);
                            mBarChart.setVisibility(View.VISIBLE);
                            showBarChart(mBarChart, mBarData);
                        } else {
                            Toast.makeText(DateRechargeActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Any Volley failure, such as a timeout or an HTTP error status, closes the
                    // progress dialog and shows the poor-network toast.
                    hideProgressDialog();
                    Toast.makeText(DateRechargeActivity.this, getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
                }
            };

            // Volley delivers both listeners on the main thread, so they can touch views directly.
            VolleySingleton.getInstance(DateRechargeActivity.this).addJsonObjectRequest(responseListener, errorListener, mJsonObject, reportUrl);
        }
    }


    /**
     * Copies the trimmed field texts into startDate and endDate, which save() then sends; either
     * one empty gives a centered toast and false.
     */
    private boolean compare() {
        try {
            startDate = startTime.getText().toString().trim();
            endDate = endTime.getText().toString().trim();
        } catch (Exception e) {
            return false;
        }
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            Toast toast = Toast.makeText(this, R.string.must_write, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
            return false;
        }

        return true;
    }


    private void save() {
        String currentArray[] = new String[]{startDate, endDate, type + ""};
        dateRecharge(currentArray);
    }

    @Override
    public void onClick(View v) {
        // The date fields open a picker when clicked, and submit stops at the first failing check,
        // so a request goes out only for a complete, ordered range ending no later than today.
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
            case R.id.btn_reset:
                clearDate();
                break;
            case R.id.btn_submit:
                if (!compare())
                    return;
                if (!setDatetime())
                    return;
                save();
                break;
        }
    }
}
