/*
 * Shows a bar chart of amounts per date label for a date range sent to a report endpoint, for the
 * record kind given by the "type" intent extra. onCreate checks the type and fires an initial
 * request with "0" as both dates. After that, the user picks dates through pickers that write into
 * the two text fields. Submit runs compare, then setDatetime, then save, which calls dateRecharge.
 * On success, getBarData builds the data and showBarChart draws it. The startDate and endDate
 * fields are shared: compare fills them from the text fields and save reads them.
 */
package com.braridex.valuecard.activity;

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
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.utils.Constant;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateRechargeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ib_back;
    private EditText startTime;
    private EditText endTime;
    private Button btnReset;
    private Button btnSumbit;
    private String startDate;
    private String endDate;
    private Calendar calendar;
    /**
     * Intent extra key; 100 is the default used when the extra is absent.
     */
    private final String TYPE="type";
    private int type=100;
    private BarChart mBarChart;
    private BarData mBarData;
    private TextView dateText;
    private String start,yesterday;
    /**
     * One pattern serves to parse the typed or picked dates and to drop the time from today's
     * date.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_date_recharge);
        ib_back= (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        startTime= (EditText) findViewById(R.id.et_starttime);
        startTime.setOnClickListener(this);
        endTime= (EditText) findViewById(R.id.et_endtime);
        endTime.setOnClickListener(this);
        btnReset= (Button) findViewById(R.id.btn_reset);
        btnSumbit= (Button) findViewById(R.id.btn_submit);
        dateText= (TextView) findViewById(R.id.value_card_date_recharge_title_text);
        btnReset.setOnClickListener(this);
        btnSumbit.setOnClickListener(this);
        // A missing extra leaves type at 100, which closes the screen; 0 only swaps the title, and
        // any other value keeps the default title.
        type=getIntent().getIntExtra(TYPE,100);
        if (type==100){
            finish();
        }else{
            if(type==0){
                dateText.setText(R.string.value_card_date_consume_table);
            }
            mBarChart = (BarChart) findViewById(R.id.spread_pie_chart);
            // The first load sends "0" for both dates, so a chart can appear before any range is
            // picked.
            String[] dat = {"0", "0"};
            dateRecharge(dat);
        }
    }
    //校验开始时间和结束时间
    private boolean setDatetime() {
        // Formatting today and parsing it back drops hours and minutes. The end-date check
        // therefore works by day, and today itself is accepted as an end date.
        String dateCurrent=sdf.format(new Date());
        Date currentDate = null;
        try {
            currentDate=sdf.parse(dateCurrent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // endTimeD holds the parsed start field and currentDate2 the parsed end field.
            Date endTimeD=sdf.parse(startTime.getText().toString().trim());
            Date currentDate2 = sdf.parse(endTime.getText().toString().trim());
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate2);
            //判断选择的开始时间和选择的终止时间之间的差
            if (endTimeD.compareTo(currentDate2)>0){
                Toast.makeText(this, R.string.time_start_end,Toast.LENGTH_SHORT).show();
                return false;
            }else if(currentDate2.compareTo(currentDate)>0){
                Toast.makeText(this, R.string.time_current_end,Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            endTime.setText(yesterday);
            startTime.setText(start);
            return false;
        }
        return true;
    }

    //柱形图样式
    private void showBarChart(BarChart barChart, BarData barData) {


        barChart.setDrawBorders(false);  //是否在柱形图上添加边框

        barChart.setDescription("");// 数据描述

        // 如果没有数据的时候，会显示这个，类似ListView的EmptyView
        barChart.setNoDataTextDescription("You need to provide data for the chart.");

        barChart.setDrawGridBackground(false); // 是否显示表格颜色
        barChart.setGridBackgroundColor(0x70FFFFFF); // 表格的的颜色，在这里是是给颜色设置一个透明度

        barChart.setTouchEnabled(true); // 设置是否可以触摸

        barChart.setDragEnabled(true);// 是否可以拖拽
        barChart.setScaleEnabled(true);// 是否可以缩放

        barChart.setPinchZoom(false);

        barChart.setDrawBarShadow(true);


        barChart.setData(barData); // 设置数据


        Legend mLegend = barChart.getLegend(); // 设置比例图标示

        mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
        mLegend.setFormSize(6f);// 图例大小
        mLegend.setTextColor(Color.BLACK);// 颜色

        barChart.animateX(2500); // 立即执行的动画,x轴
    }

    /**
     * Pairs labels with values by index: value[2] becomes a bar at x index 2 labelled date[2]. The
     * single data set is labelled with the unit string.
     */
    private BarData getBarData(String[] date,float[] value) {
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < date.length; i++) {
            xValues.add(date[i]);
        }
        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        for (int i = 0; i < value.length; i++) {
            yValues.add(new BarEntry(value[i], i));
        }
        BarDataSet barDataSet = new BarDataSet(yValues, getResources().getString(R.string.unit));
        barDataSet.setColor(Color.rgb(114, 188, 223));
        ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
        barDataSets.add(barDataSet);
        return new BarData(xValues, barDataSets);
    }

    //显示日期
    public void showTimeDialog(final EditText startTime){
        // The picker opens on today's date.
        Calendar cal = Calendar.getInstance();

        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int day) {
                // DatePicker months are zero-based, so index 2 becomes month 3; month and day are
                // unpadded, which the lenient sdf still parses. This writes the shared startDate
                // even for the end field, but compare re-reads both fields before any submit.
                startDate = year+"-"+(month+1)+"-"+day;
                startTime.setText(startDate);
            }

        },cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    //清空
    private void clearDate() {
        // The chart stays hidden until the next successful response makes it visible again.
        startTime.setText("");
        endTime.setText("");
        mBarChart.setVisibility(View.GONE);
    }

    /**
     * 日期充值
     */
    private void dateRecharge(final String[] date) {
        // Needs at least two entries. save passes three, with the type string last, but only the
        // first two are sent; the type comes from the field.
        if (date.length>=2) {
            // Both the success and the error listener hide this dialog.
            showProgressDialog("");
            VolleySingleton.getInstance(this).getRequestQueue();
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideProgressDialog();
                    try {
                        String status= response.getString("status");
                        String message=response.getString("message");
                        // Status "1" means success; any other status shows the server's message
                        // and leaves the chart as it was.
                        if ("1".equals(status)){
                            JSONArray array=response.getJSONArray("date");
                            // This local array shadows the method parameter of the same name.
                            final String[] date = new String[array.length()];
                            for (int i=0;i<array.length();i++){
                                date[i]=array.getString(i);
                            }
                            JSONArray amountarray=response.getJSONArray("amount");
                            final float[] amounts=new float[amountarray.length()];
                            for (int i=0;i<amountarray.length();i++){
                                amounts[i]=(float) amountarray.getDouble(i);
                            }
                            //数据源
                             mBarData = getBarData(date, amounts);
                            mBarChart.setVisibility(View.VISIBLE);

                            //图表显示
                            showBarChart(mBarChart, mBarData);
                        }else{
                            Toast.makeText(DateRechargeActivity.this,message,Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgressDialog();
                    Toast.makeText(DateRechargeActivity.this, getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
                }
            };
            JSONObject dateRechargeJson = new JSONObject();
            try {
                // The merchant id is read from shared preferences under "merchantID".
                dateRechargeJson.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
                dateRechargeJson.put("type",type);
                dateRechargeJson.put("startDate", date[0]);
                dateRechargeJson.put("endDate", date[1]);
            } catch (Exception e) {
                // If the body cannot be built, no request is sent.
                return;
            }
            VolleySingleton.getInstance(DateRechargeActivity.this).addJsonObjectRequest(listener, errorListener, dateRechargeJson, Constant.REPORT_DATE_FORM);
        }
    }
    //检查日期是否填写
    private boolean compare() {
        try {
            // Fills the shared fields that save later sends as the range.
            startDate = startTime.getText().toString().trim();
            endDate = endTime.getText().toString().trim();
        } catch (Exception e) {
            return false;
        }
        // If either field is empty, a centred toast is shown and submission stops.
        if (TextUtils.isEmpty(startDate) || (TextUtils.isEmpty(endDate))) {
            Toast toast = Toast.makeText(this, R.string.must_write, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
            return false;
        }
        return  true;
    }
    private void save() {
        String[] currentArray = new String[]{startDate, endDate,String.valueOf(type)};
        dateRecharge(currentArray);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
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
                // compare must run first: it short-circuits empty fields before setDatetime tries
                // to parse them, and it refreshes startDate and endDate before save reads them.
                if(compare()&&setDatetime()){
                    save();
                }
                break;

        }
    }
}
