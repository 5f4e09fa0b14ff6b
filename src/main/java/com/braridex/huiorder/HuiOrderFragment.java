/*
 * A tab fragment that shows one of two layouts, chosen by a stored merchant flag. Merchants get a
 * dashboard with a line chart of amounts; everyone else gets an introduction screen. onCreateView
 * reads the flag, inflates or reuses the matching cached view and wires its click targets. For
 * merchants, initView sets up the chart and calls getData, which only sends the request once
 * isVisible (set by setUserVisibleHint) and isPrepared (set by initView) are both true, so
 * whichever of those two events comes last starts the request. The response is parsed into labels
 * and values, turned into LineData by getLineData and drawn by showChart, while onClick routes
 * every tapped item to an activity.
 */
package com.braridex.huiorder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.braridex.MainActivity;
import com.braridex.R;
import com.braridex.common.net.BrariDexVolleyApi;
import com.braridex.huiorder.activity.HuiOderTradActivity;
import com.braridex.huiorder.activity.HuiOrderAdvantage;
import com.braridex.huiorder.activity.HuiOrderCharts;
import com.braridex.huiorder.activity.UpdateHuiBalance;
import com.braridex.member.activity.ActivityMemberTopRightDialog;
import com.braridex.member.activity.MerchantInfoActivity;
import com.braridex.member.fragment.BaseFramgment;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuiOrderFragment extends BaseFramgment implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Each root view is kept across onCreateView calls, so it is inflated once and afterwards only
     * detached from its old parent before being returned again.
     */
    private View contentView_no;         //Tab未加入汇作为布局
    private View contentView;            //Tab汇作为布局

    /**
     * A stored value of exactly "yes" under this key selects the merchant layout; any other stored
     * value selects the introduction layout.
     */
    private static final String ISHUIORDERMERCHANT = "isHuiOrderMerchant";
    private LinearLayout join_hui_order;   //开通流程
    private LinearLayout know_hui_order;   //了解汇作为
    private LinearLayout success_merchant; //查找生效的汇员工
    private LinearLayout hui_order_adv;    //汇作为优势

    /**
     * One tag per introduction entry, passed by startActivityByTag under the MASTER extra so a
     * single activity is opened for all three entries.
     */
    private static final int KNOW_HUI_ORDER=0x1001;
    private static final int STORY_HUI_ORDER=0x1002;
    private static final int ADV_HUI_ORDER=0x1003;
    private static final String MASTER="master";

    private LinearLayout member_hui_order;  //会员交易
    private LinearLayout recharge_money;   //会员储值

    private TextView tv_recharge;

    //我的汇作为
    private LinearLayout hyb_hui_order;   //汇友榜
    private LinearLayout hui_order_chart; //汇统计
    private LinearLayout food_seal;  //食安榜
    private LinearLayout order_food; //欢迎来订餐
    private ImageView  set;          //设置
    private ImageView  set_no;       //设置

    private String status;

    private SharedPreferencesUtil spUtils;


    /**
     * Only initView sets this to true and nothing resets it, so while the introduction layout is
     * shown getData always returns early.
     */
    private boolean isPrepared = false;
    private boolean isVisible = false;

    private MainActivity mContext;

    /**
     * Found by the same id as lineChart below; lineChart is the reference that initLineChart,
     * getData and showChart actually use.
     */
    private LineChart mLineChart;

    private LineChart lineChart;
    private LineData data;

    /**
     * Filled from the response's "unit" field before getLineData runs, because the dataset label
     * is built from it.
     */
    private String units;

    /**
     * Runs on every visibility change, so each time the tab becomes visible the chart data is
     * requested again, provided the view is already prepared.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            getData();
        } else {
            isVisible = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext= (MainActivity) getActivity();
        spUtils = SharedPreferencesUtil.getInstance(getActivity());
        // Read fresh on each view creation, so a flag changed elsewhere takes effect the next time
        // the view is created.
        status = spUtils.getKey(ISHUIORDERMERCHANT);
        LayoutInflater inflaterX = LayoutInflater.from(getActivity());

        // Calling equals on the literal keeps a missing preference value from throwing.
        if ("yes".equals(status)) {
            if (contentView == null) {
                contentView = inflaterX.inflate(R.layout.fragment_hui_order, container, false);
            } else {
                // A reused view may still be attached to the container from an earlier creation;
                // removing it first avoids the IllegalStateException Android throws when a view
                // that already has a parent is added again.
                ViewGroup parent = (ViewGroup) contentView.getParent();
                if (parent != null) {
                    parent.removeView(contentView);
                }
            }
            // Runs on every creation, even for a cached view, so listeners are re-bound and a data
            // request may be sent again.
            initView();//初始化第一个Tab

            return contentView;
        }
        else {
            if (contentView_no == null) {
                contentView_no = inflaterX.inflate(R.layout.fragment_hui_order_no, container, false);
            }
            else {
                ViewGroup parent = (ViewGroup) contentView_no.getParent();
                if (parent != null) {
                    parent.removeView(contentView_no);
                }
            }
            initView_no();//初始化第二个Tab
            return contentView_no;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void initView() {
        set= (ImageView) contentView.findViewById(R.id.hrt_set);
        set.setOnClickListener(this);

        mLineChart= (LineChart) contentView.findViewById(R.id.hui_order_lineChart);

        member_hui_order = (LinearLayout) contentView.findViewById(R.id.member_hui_order);
        member_hui_order.setOnClickListener(this);

        tv_recharge = (TextView) contentView.findViewById(R.id.tv_recharge);
        //我的汇作为
        hui_order_chart = (LinearLayout) contentView.findViewById(R.id.hui_order_chart);
        hui_order_chart.setOnClickListener(this);

        recharge_money = (LinearLayout) contentView.findViewById(R.id.recharge_money);
        recharge_money.setOnClickListener(this);

        // An agentId of "1000" relabels the recharge entry; any other value, or none, keeps the
        // default label.
        String agentId = SharedPreferencesUtil.getInstance(getActivity()).getKey("agentId");
        if("1000".equals(agentId)){
            tv_recharge.setText("惠余额");
        }else{
            tv_recharge.setText("充值");
        }

        // Must be set before the getData call just below, otherwise that call would return early
        // even when the tab is visible.
        isPrepared = true;

        initLineChart();
        getData();
    }

    private void initLineChart() {
        lineChart = (LineChart) contentView.findViewById(R.id.hui_order_lineChart);

        // paint used for the info / no-data text
        Paint p = lineChart.getPaint(7);
        p.setColor(getResources().getColor(R.color.main_body_color));
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("请稍后...");
        lineChart.setNoDataText("这里显示折线图");

        // Forces a redraw so the placeholder text shows while the request is still pending.
        lineChart.invalidate();
    }


    /**
     * The introduction layout only wires click targets; it has no chart and never triggers a data
     * request.
     */
    private void initView_no() {
        set_no= (ImageView) contentView_no.findViewById(R.id.hrt_set_no);
        set_no.setOnClickListener(this);

        join_hui_order = (LinearLayout) contentView_no.findViewById(R.id.join_hui_order);
        join_hui_order.setOnClickListener(this);

        know_hui_order = (LinearLayout) contentView_no.findViewById(R.id.know_hui_order);
        know_hui_order.setOnClickListener(this);

        success_merchant = (LinearLayout) contentView_no.findViewById(R.id.success_merchant);
        success_merchant.setOnClickListener(this);

        hui_order_adv = (LinearLayout) contentView_no.findViewById(R.id.hui_order_adv);
        hui_order_adv.setOnClickListener(this);
    }

    /**
     * 获取折线图数据
     */
    private void getData() {
        // Both checks are needed because the visibility callback can arrive before or after the
        // view is built.
        if (!isVisible || !isPrepared) {
            return;
        }

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("chartResponse==" + response);
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // A status of "0" means success; any other status shows the server's message
                    // as a toast and leaves the chart unchanged.
                    if (status.equals("0")) {
                        JSONObject jsonObject = response.getJSONObject("body");
                        Log.i("Chart","chart="+jsonObject);
                        if (!jsonObject.equals("")) {

                            // "object" holds two parallel arrays: index 0 has the x labels and
                            // index 1 has the amounts.
                            JSONArray jsonArray = jsonObject.getJSONArray("object");
                            units = jsonObject.getString("unit");
                            ArrayList<String> xValues = new ArrayList<>();
                            // XVales
                            JSONArray jsArray = jsonArray.getJSONArray(0);
                            // Labels are stored in reverse, so server labels [L0, L1, L2] become
                            // xValues [L2, L1, L0].
                            for (int i = jsArray.length() - 1; i > -1; i--) {
                                xValues.add(jsArray.getString(i));
                            }
                            // YVales
                            JSONArray jsArray2 = jsonArray.getJSONArray(1);

                            float[] yValues = new float[jsArray2.length()];
                            // Although this loop runs backwards, it writes each value back to its
                            // own index, so yValues keeps the server's order.
                            for (int i = jsArray2.length() - 1; i > -1; i--) {
                                yValues[i] = Float.parseFloat(jsArray2.getString(i));
                            }
                            LogUtils.d("xx" + xValues + yValues);
                            // getLineData puts value i at x position (n-1)-i, which undoes the
                            // label reversal. With three points, V0 goes to position 2, whose
                            // label is L0, so every amount stays with its own label while the
                            // chart reads from the last server entry to the first.
                            data = getLineData(xValues, yValues);
                            showChart(lineChart, data, Color.rgb(114, 188, 223));
                        }


                    } else {
                        ToastUtil.shortShow(mContext, message);
                    }

                } catch (JSONException e) {
                    // A parse failure is only logged; no toast is shown and the chart keeps
                    // whatever it displayed before.
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error gets the same generic toast, whatever its cause.
                ToastUtil.shortShow(mContext, "抱歉，请稍后再试");
            }
        };
        //添加到请求
        try {
            // Request payload: the stored merchantID as merId, a fixed type and versions field,
            // all wrapped under a "body" key in the outer object.
            JSONObject jsonobject_vip = new JSONObject();
            jsonobject_vip.put("merId",  SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
            jsonobject_vip.put("type","0");
            jsonobject_vip.put("versions", "2.0");

            JSONObject jsonobject = new JSONObject();
            jsonobject.put("body", jsonobject_vip);
            //getChart
            BrariDexVolleyApi.getChart(mContext,
                    jsonobject, listener, errorListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示数据
     * @param linechart
     * @param data
     * @param color
     */
    private void showChart(LineChart linechart, LineData data, int color) {
        // In the only call shown, the linechart parameter and the lineChart field are the same
        // chart, so setting either one configures the same view.
        linechart.setDrawBorders(false);
        // no description text
        lineChart.setDescription("");
        // Replaces the loading placeholder from initLineChart; if the data turns out to be empty,
        // this message is shown instead.
        lineChart.setNoDataTextDescription("该时间段内没有交易记录！");
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70ffffff);
        // enable touch gestures
        lineChart.setTouchEnabled(true);
        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        // add data
        lineChart.setData(data);
        // get the legend (only possible after setting data)
        Legend mLegend = lineChart.getLegend();
        // modify the legend ...
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setFormSize(10f);
        mLegend.setTextColor(Color.BLACK);

        mLegend.setWordWrapEnabled(true);// 设置显示区域示例图中的文字
        mLegend.setEnabled(true);

        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // animation
        lineChart.animateXY(500, 1000);

        // With the right axis off, only the left axis shows values, and it uses MyValueFormat.
        lineChart.getAxisRight().setEnabled(false);

        lineChart.getXAxis().setDrawGridLines(false);
        //X轴线
        lineChart.getXAxis().setAxisLineWidth(1f);

        linechart.getXAxis().setTextSize(10f);
        linechart.getXAxis().setDrawAxisLine(true);  //强制绘制X轴.
        linechart.getXAxis().setDrawLabels(true);
        linechart.getXAxis().setAvoidFirstLastClipping(true);

        linechart.getXAxis().setDrawLabels(true);
        // A skip count of 0 draws every x label instead of letting the chart thin them out.
        linechart.getXAxis().setLabelsToSkip(0);

        YAxis yLeft = lineChart.getAxisLeft();
        yLeft.setAxisLineWidth(1.5f);
        yLeft.setValueFormatter(new MyValueFormat());

    }
    /**
     * The pattern groups thousands with commas and always shows two decimals, followed by a
     * currency sign; for example 1234.5 becomes "1,234.50 ￥" and 0 becomes "0.00 ￥".
     */
    private class MyValueFormat implements ValueFormatter {
        private DecimalFormat
                format = new DecimalFormat("###,###,##0.00");

        public MyValueFormat() {

        }

        @Override
        public String getFormattedValue(float value) {
            return format.format(value) + " ￥";
        }
    }

    /**
     * The loop runs mDate.size() times, so yValues must be at least as long as xValues.
     */
    private LineData getLineData(ArrayList<String> xValues, float[] yValues) {

        ArrayList<String> mDate = new ArrayList<>();
        for (int i = 0; i < xValues.size(); i++) {
            mDate.add(getFormat(xValues.get(i)));
        }

        ArrayList<Entry> yVals = new ArrayList<>();
        for (int i = 0; i < mDate.size(); i++) {
            // With n = 3, i = 0 gives x index 2, i = 1 gives 1 and i = 2 gives 0, which mirrors
            // the reversed label order built in getData.
            yVals.add(new Entry(yValues[i], (mDate.size() - 1) - i));
        }
        // create a dataset and give it a type
        LineDataSet lineDataSet = new LineDataSet(yVals,
                "金额(单位：" + units + ")");
        lineDataSet.setDrawValues(false);

        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setCircleSize(3f);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setColor(Color.RED);
        lineDataSet.setCircleColor(Color.RED);
        // 被选中后高亮的颜色
        lineDataSet.setHighLightColor(Color.WHITE);

        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(Color.BLUE);
        lineDataSet.setValueFormatter(new ValueFormatter() {
            // Positive values print as they are, while zero and negative values print as "0"; for
            // example -3.5 becomes "0".
            @Override
            public String getFormattedValue(float value) {
                if (value>0){
                    return String.valueOf(value);
                }else {
                    return 0+"";
                }
            }
        });

        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet);
        return new LineData(mDate, lineDataSets);
    }

    /**
     * Keeps the characters at indexes 5 to 9 to make shorter axis labels; null is returned
     * unchanged, and a string shorter than 10 characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private String getFormat(String time) {
        if (time != null) {
            time = time.substring(5, 10);
        }
        return time;
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()) {
            case R.id.hrt_set:
                //连接到设置
                goSetActivity();
                break;
            case R.id.member_hui_order:
                Intent intentm=new Intent(mContext, HuiOderTradActivity.class);
                // The marker extra set to 1 tells the trade activity which entry point opened it.
                intentm.putExtra("marker",1);
                startActivity(intentm);
                break;
            case R.id.hui_order_chart:
                //连接到chart
                startActivity(new Intent(mContext,HuiOrderCharts.class));
                break;
            case R.id.recharge_money:
                startActivity(new Intent(mContext, UpdateHuiBalance.class));
                break;
            // The settings icon on the introduction layout opens the same settings screen as the
            // one on the merchant layout.
            case R.id.hrt_set_no:
                //连接到设置
                goSetActivity();
                break;
            case R.id.join_hui_order:
                //连接到开通流程
                Intent intent = new Intent(mContext, MerchantInfoActivity.class);
                    // The "HuiOrder" extra set to 1 marks the merchant-info screen as opened from
                    // the join entry.
                    intent.putExtra("HuiOrder", 1);
                startActivity(intent);


                break;
            case R.id.know_hui_order:
                //连接到了解汇
                startActivityByTag(KNOW_HUI_ORDER);

                break;
            case R.id.success_merchant:
                //连接到汇员工
                startActivityByTag(STORY_HUI_ORDER);

                break;
            case R.id.hui_order_adv:
                //连接到汇优势
                startActivityByTag(ADV_HUI_ORDER);

                break;
            default:

                break;

        }

    }

    /**
     * 设置：
     */
    private void goSetActivity() {
        // Both settings icons go through this method, so changing the settings target here affects
        // both layouts.
        Intent setIntent = new Intent(mContext, ActivityMemberTopRightDialog.class);
       startActivity(setIntent);
    }


    /**
     * One activity serves all three introduction entries; the tag extra is the only thing that
     * differs between them.
     */
    private void startActivityByTag(int tag) {

        Intent intentWorker=new Intent(mContext, HuiOrderAdvantage.class);
        intentWorker.putExtra(MASTER,tag);
        startActivity(intentWorker);
    }


}
