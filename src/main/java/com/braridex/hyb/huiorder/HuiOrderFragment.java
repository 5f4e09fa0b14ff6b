/*
 * Shows the Hui order tab in one of two forms, chosen by a stored merchant flag: a merchant layout
 * with a line chart of amounts and shortcuts, or a non-merchant layout with join and information
 * entries. Both inflated views are cached in fields and reused across onCreateView calls. The
 * chart loads through getData. That method runs only after initView has set isPrepared and
 * setUserVisibleHint has set isVisible, and it passes the parsed server reply through getLineData
 * into showChart. Tapping join asks the server for an audit status, and clickResult turns that
 * status into a dialog or a screen.
 */
package com.braridex.hyb.huiorder;

import android.content.Context;
import android.content.DialogInterface;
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
import com.braridex.data.utils.LogUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.MainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.common.util.jpush.MyDialog;
import com.braridex.hyb.engine.UmengEngine;
import com.braridex.hyb.huiorder.activity.HuiOderTradActivity;
import com.braridex.hyb.huiorder.activity.HuiOrderAdvantage;
import com.braridex.hyb.huiorder.activity.HuiOrderCharts;
import com.braridex.hyb.huiorder.activity.HuiOrderReceivableActivity;
import com.braridex.hyb.huiorder.activity.MustPayCharts;
import com.braridex.hyb.huiorder.activity.UpdateHuiBalance;
import com.braridex.hyb.member.activity.ActivityMemberTopRightDialog;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.activity.MerchantInfoActivity;
import com.braridex.hyb.member.fragment.BaseFramgment;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.activity.PosPayActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuiOrderFragment extends BaseFramgment implements View.OnClickListener {
    /**
     * Tags sent as the MASTER extra by startActivityByTag, so the single HuiOrderAdvantage screen
     * can tell which of the three entries was tapped.
     */
    private static final int KNOW_HUI_ORDER = 4097;
    private static final int STORY_HUI_ORDER = 4098;
    private static final int ADV_HUI_ORDER = 4099;
    private LayoutInflater inflater;
    /**
     * Value of the isHuiOrderMerchant preference read in onCreateView; only "yes" selects the
     * merchant layout.
     */
    private String status;
    /**
     * Layouts for the two modes, kept after the first inflate so later onCreateView calls reuse
     * them instead of inflating again.
     */
    private View contentView, contentView_no;
    /**
     * Both chart fields are looked up by the same view id; the chart code works through lineChart.
     */
    private LineChart mLineChart;
    private SharedPreferencesUtil spUtils;
    private TextView tv_recharge;
    private ImageView set, set_no;
    private MainActivity mContext;
    /**
     * Unread-message dot, found only in the non-merchant layout, so it stays null while the
     * merchant layout is used.
     */
    public ImageView message_point;
    private LinearLayout member_hui_order, member_hui_receivable, know_hui_order, join_hui_order,
            hyb_hui_order, order_food, recharge_money, food_seal, copy_recharge_money, hui_order_adv, success_merchant,
            hui_order_chart, ll_my_receivables, ll_must_pay;
    private ImageView img_real_time, img_chart, img_money, join_hui_order_img, img_understand_huiorder,
            img_successful_case, img_huiorder_advantage;
    private LineChart lineChart;
    private LineData data;
    /**
     * Unit text from the last chart reply; it must be set before getLineData builds the dataset
     * label.
     */
    private String units;

    private static final String MASTER = "master";
    private static final String ISHUIORDERMERCHANT = "isHuiOrderMerchant";

    /**
     * Both flags must be true for getData to send a request. isPrepared becomes true only in
     * initView, so the non-merchant layout never loads a chart.
     */
    private boolean isPrepared = false;
    private boolean isVisible = false;

    /**
     * Called when the tab is shown or hidden; becoming visible retries the chart load, which
     * getData skips until the merchant view is ready.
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
        // Any host other than MainActivity makes this cast throw ClassCastException; mContext is
        // used for requests, toasts and the unread flag.
        mContext = (MainActivity) getActivity();

        spUtils = SharedPreferencesUtil.getInstance(getActivity());
        // Any value other than "yes", including a missing key, falls to the non-merchant branch.
        status = spUtils.getKey(ISHUIORDERMERCHANT);
        String isJuHeMerchant = spUtils.getKey("isJuHeMerchant");
        LogUtil.e(isJuHeMerchant + "==osHuHe");
        LayoutInflater inflater2 = LayoutInflater.from(getActivity());
        if ("yes".equals(status)) {
            // A cached view may still be attached to the container of an earlier onCreateView.
            // Android lets a view have only one parent, so it is detached before being returned
            // again.
            if (contentView == null) {
                contentView = inflater2.inflate(R.layout.fragment_hui_order, container, false);
                // recharge_money is looked up only on the first inflate and is reused from the
                // field afterwards.
                recharge_money = (LinearLayout) contentView.findViewById(R.id.recharge_money);
            } else {
                ViewGroup p = (ViewGroup) contentView.getParent();
                if (p != null) {
                    p.removeView(contentView);
                }
            }
            // When isJuHeMerchant is "0", the must-pay and recharge entries are hidden; any other
            // value, including a missing key, shows the recharge entry.
            if ("0".equals(isJuHeMerchant)) {
                ll_must_pay = (LinearLayout) contentView.findViewById(R.id.ll_must_pay);
                ll_must_pay.setVisibility(View.GONE);
                ll_must_pay.setOnClickListener(this);
                recharge_money.setVisibility(View.GONE);
            } else {
                recharge_money.setVisibility(View.VISIBLE);
            }
            // initView runs on every onCreateView, so listeners are reattached and getData may
            // fire again.
            initView();
            return contentView;
        } else {
            if (contentView_no == null) {
                contentView_no = inflater2.inflate(R.layout.fragment_hui_order_no, container, false);
            } else {
                ViewGroup p = (ViewGroup) contentView_no.getParent();
                if (p != null) {
                    p.removeView(contentView_no);
                }
            }
            if ("0".equals(isJuHeMerchant)) {
                ll_must_pay = (LinearLayout) contentView_no.findViewById(R.id.ll_must_pay);
                ll_must_pay.setVisibility(View.GONE);
                ll_must_pay.setOnClickListener(this);
            }
            initView_no();
            return contentView_no;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds the merchant layout and must run after onCreateView has assigned recharge_money,
     * because it attaches a listener to it. Setting isPrepared before getData lets the first load
     * go out if the tab is already visible. initLineChart comes first so lineChart is set before
     * any reply reaches showChart.
     */
    private void initView() {
        set = (ImageView) contentView.findViewById(R.id.hrt_set);
        set.setOnClickListener(this);
        mLineChart = (LineChart) contentView.findViewById(R.id.hui_order_lineChart);
        member_hui_order = (LinearLayout) contentView.findViewById(R.id.member_hui_order);
        member_hui_order.setOnClickListener(this);
        tv_recharge = (TextView) contentView.findViewById(R.id.tv_recharge);
        hui_order_chart = (LinearLayout) contentView.findViewById(R.id.hui_order_chart);
        hui_order_chart.setOnClickListener(this);
        recharge_money.setOnClickListener(this);

        ll_my_receivables = (LinearLayout) contentView.findViewById(R.id.ll_my_receivables);
        ll_my_receivables.setOnClickListener(this);

        member_hui_receivable = (LinearLayout) contentView.findViewById(R.id.member_hui_receivable);
        member_hui_receivable.setOnClickListener(this);

        img_real_time = (ImageView) contentView.findViewById(R.id.img_real_time);
        img_chart = (ImageView) contentView.findViewById(R.id.img_chart);
        img_money = (ImageView) contentView.findViewById(R.id.img_money);
        String agentId = SharedPreferencesUtil.getInstance(getActivity()).getKey("agentId");
        setTabSelection(0);
        // The label on the recharge entry depends on the stored agentId: exactly "1000" gives one
        // text, and anything else, including a missing key, gives the other.
        if ("1000".equals(agentId)) {
            tv_recharge.setText("惠余额");
        } else {
            tv_recharge.setText("充值");
        }
        isPrepared = true;
        initLineChart();
        getData();
    }

    /**
     * Sets the placeholder texts shown until data arrives and recolors the chart paint at index 7
     * with the app body color.
     */
    private void initLineChart() {
        lineChart = (LineChart) contentView.findViewById(R.id.hui_order_lineChart);
        Paint pen = lineChart.getPaint(7);
        pen.setColor(getResources().getColor(R.color.main_body_color));
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("请稍后...");
        lineChart.setNoDataText("这里显示折线图");
        lineChart.invalidate();
    }

    /**
     * Binds the non-merchant layout; the unread dot is switched on here only if the activity
     * reports unread messages.
     */
    private void initView_no() {
        message_point = (ImageView) contentView_no.findViewById(R.id.not_read_message_img);
        if (mContext.hasNoReadMessage) {
            message_point.setVisibility(View.VISIBLE);
        }
        set_no = (ImageView) contentView_no.findViewById(R.id.hrt_set_no);
        set_no.setOnClickListener(this);
        join_hui_order = (LinearLayout) contentView_no.findViewById(R.id.join_hui_order);
        join_hui_order.setOnClickListener(this);
        know_hui_order = (LinearLayout) contentView_no.findViewById(R.id.know_hui_order);
        know_hui_order.setOnClickListener(this);
        success_merchant = (LinearLayout) contentView_no.findViewById(R.id.success_merchant);
        success_merchant.setOnClickListener(this);
        hui_order_adv = (LinearLayout) contentView_no.findViewById(R.id.hui_order_adv);
        hui_order_adv.setOnClickListener(this);
        join_hui_order_img = (ImageView) contentView_no.findViewById(R.id.join_hui_order_img);
        img_understand_huiorder = (ImageView) contentView_no.findViewById(R.id.img_understand_huiorder);
        img_successful_case = (ImageView) contentView_no.findViewById(R.id.img_successful_case);
        img_huiorder_advantage = (ImageView) contentView_no.findViewById(R.id.img_huiorder_advantage);
        setTabSelection(1);
    }

    /**
     * Posts merId from preferences, with type "0" and versions "2.0", to the chart endpoint. A
     * reply with status "0" carries body.object as two parallel arrays, with labels at index 0 and
     * numeric strings at index 1, plus body.unit. Any other status shows the server message as a
     * toast, and a network failure shows a fixed toast.
     */
    private void getData() {
        if (isVisible && isPrepared) {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.d("xiaoyao==" + response);
                    try {
                        String status = response.getString("status");
                        String message = response.getString("message");
                        if (status.equals("0")) {
                            JSONObject body = response.getJSONObject("body");
                            Log.i("Chart", "chart=" + body);
                            if (!body.equals("")) {
                                JSONArray array = body.getJSONArray("object");
                                units = body.getString("unit");
                                JSONArray xArray = array.getJSONArray(0);
                                ArrayList<String> xLabels = new ArrayList<String>();
                                // Labels are copied last to first, so [a, b, c] becomes [c, b, a].
                                // The values loop keeps each value at its own index, so
                                // getLineData reverses the x positions again to pair them back.
                                for (int x = xArray.length() - 1; x > -1; x--) {
                                    xLabels.add(xArray.getString(x));
                                }
                                JSONArray yArray = array.getJSONArray(1);
                                float[] values = new float[yArray.length()];
                                // Writes each value at the same index it reads, so the order is
                                // unchanged. A non-numeric entry throws NumberFormatException,
                                // which the JSONException catch does not handle.
                                for (int x = yArray.length() - 1; x > -1; x--) {
                                    values[x] = Float.parseFloat(yArray.getString(x));
                                }
                                LogUtils.d("xx" + xLabels + values);
                                // getLineData indexes values by label position, so the y array
                                // needs at least as many entries as the x array.
                                data = getLineData(xLabels, values);
                                showChart(lineChart, data, Color.rgb(114, 188, 223));
                            }
                        } else {
                            ToastUtil.shortShow(mContext, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.shortShow(mContext, "抱歉，请稍后再试");
                }
            };
            try {
                JSONObject mjsonobject = new JSONObject();
                mjsonobject.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
                mjsonobject.put("type", "0");
                mjsonobject.put("versions", "2.0");
                BrariDexVolleyApi.getChart(mContext, mjsonobject, listener, errorListener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only called with the lineChart field, so the parameter and the field name the same chart.
     * Sets the data and legend, puts the X axis at the bottom without grid lines, hides the right
     * axis and formats the left axis through MyValueFormat. animateXY redraws with a 500 ms
     * horizontal and a 1000 ms vertical animation.
     */
    private void showChart(LineChart linechart, LineData data, int color) {
        linechart.setDrawBorders(false);
        lineChart.setDescription("");// 折线图标签
        lineChart.setNoDataTextDescription("该时间段内没有交易记录！");

        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70FFFFFF);

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setData(data);
        Legend mLegend = lineChart.getLegend(); // 设置比例图
        mLegend.setForm(Legend.LegendForm.SQUARE); // 样式
        mLegend.setFormSize(10.0f);
        mLegend.setTextColor(Color.BLACK); // 颜色
        mLegend.setWordWrapEnabled(true);
        mLegend.setEnabled(true);
        //设置X轴的样式
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.animateXY(500, 1000);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getXAxis().setDrawGridLines(false);
        //设置X轴
        lineChart.getXAxis().setAxisLineWidth(1f);
        linechart.getXAxis().setTextSize(10f);
        linechart.getXAxis().setDrawAxisLine(true);
        linechart.getXAxis().setDrawLabels(true);
        linechart.getXAxis().setAvoidFirstLastClipping(true);
        linechart.getXAxis().setDrawLabels(true); // enable label (x axis text)
        // Skipping zero labels asks the chart to draw every x label.
        linechart.getXAxis().setLabelsToSkip(0);
        //设置左侧轴的样式
        YAxis left = lineChart.getAxisLeft();
        left.setAxisLineWidth(1.5f);
        left.setValueFormatter(new MyValueFormat());
    }

    /**
     * Shortens each label with getFormat and places value i at x index size-1-i. Tracing labels
     * [c, b, a] with values [1, 2, 3]: 1 lands at index 2 (a), 2 at index 1 (b) and 3 at index 0
     * (c). Each value therefore sits under the label it had in the reply, while the axis reads in
     * reverse reply order.
     */
    private LineData getLineData(ArrayList<String> x, float[] f) {
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < x.size(); i++) {
            xValues.add(getFormat(x.get(i)));
        }
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < xValues.size(); i++) {
            Entry entry = new Entry(f[i], xValues.size() - 1 - i);
            yValues.add(entry);
        }
        // The legend text includes units from the same reply, set just before this call.
        LineDataSet lineDataSet = new LineDataSet(yValues, "金额(单位：" + units + ")");
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setCircleSize(3.0f);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setColor(Color.RED); // 设置曲线的颜色
        lineDataSet.setCircleColor(Color.RED);
        lineDataSet.setHighLightColor(Color.WHITE);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(Color.BLUE);

        // Values above zero print as they are and anything else prints "0"; for example, -3.5
        // gives "0" and 2.5 gives "2.5".
        lineDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                return v > 0 ? String.valueOf(v) : "0";
            }
        });
        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(lineDataSet);
        return new LineData(xValues, lineDataSets);
    }

    /**
     * One listener serves both layouts, and ids from the layout that is not shown never arrive.
     * Most taps log an analytics event through UmengEngine before starting a screen.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hrt_set:
                goSetActivity();
                break;
            case R.id.member_hui_order:
                UmengEngine.onEvent(mContext, "click_huiorder_realtime_deal");
                Intent member = new Intent(mContext, HuiOderTradActivity.class);
                member.putExtra("marker", 1);
                startActivity(member);
                break;
            case R.id.hui_order_chart:
                startActivity(new Intent(mContext, HuiOrderCharts.class));
                break;
            case R.id.recharge_money: // 充值
                UmengEngine.onEvent(mContext, "click_huiorder_recharge");
                startActivity(new Intent(mContext, UpdateHuiBalance.class));
                break;
            case R.id.member_hui_receivable:
                UmengEngine.onEvent(mContext, "click_huiorder_union");
                Intent receivable = new Intent(mContext, HuiOrderReceivableActivity.class);
                startActivity(receivable);
                break;
            case R.id.ll_my_receivables:
                startActivity(new Intent(mContext, PosPayActivity.class));
                break;
            case R.id.ll_must_pay: startActivity(new Intent(mContext, MustPayCharts.class)); break;
            case R.id.hrt_set_no:
                goSetActivity();
                break;
            case R.id.join_hui_order:
                UmengEngine.onEvent(mContext, "click_huiorder_join");
                // Joining clears both the dot and the activity-wide unread flag before the audit
                // request, so onResume will not show the dot again.
                message_point.setVisibility(View.GONE);
                mContext.hasNoReadMessage = false;
                getFeedBackStatus();
                break;
            case R.id.know_hui_order:
                UmengEngine.onEvent(mContext, "click_huiorder_know");
                startActivityByTag(KNOW_HUI_ORDER);
                break;
            case R.id.success_merchant:
                // The two information entries reuse the event name of know_hui_order and differ
                // only in the tag passed on.
                UmengEngine.onEvent(mContext, "click_huiorder_know");
                startActivityByTag(STORY_HUI_ORDER);
                break;
            case R.id.hui_order_adv:
                UmengEngine.onEvent(mContext, "click_huiorder_know");
                startActivityByTag(ADV_HUI_ORDER);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // message_point is null while the merchant layout is in use, hence the check; this method
        // only ever turns the dot on, never off.
        if (mContext.hasNoReadMessage && message_point != null) {
            message_point.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取审核状态即反馈审核结果
     */
    private void getFeedBackStatus() {
        // The progress dialog shown here is hidden in both the success and the error listener. The
        // request wraps merId inside a body object, and only the first element of the reply's data
        // array is used. A missing or empty array leaves the tap with no visible result.
        showProgressDialog("");
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                String status = response.optString("status");
                if ("0".equals(status)) {
                    JSONArray data = response.optJSONArray("data");
                    if (data != null && data.length() > 0) {
                        clickResult(data.optJSONObject(0).optString("checkStatus"),
                                data.optJSONObject(0).optString("auditdesc"));
                    }
                } else {
                    ToastUtil.shortShow(mContext, "抱歉，请稍后再试");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.shortShow(mContext, "抱歉，请稍后再试");
            }
        };
        JSONObject requestPara = new JSONObject();
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("merId",
                    SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
            requestPara.put("body", requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON build failure the dialog is hidden here, and the request below is still
            // sent.
            hideProgressDialog();
        }
        BrariDexVolleyApi.getFeedBackStatus(mContext, requestPara, listener, errorListener);
    }

    /**
     * Maps the audit code to an action. "0" or "2" opens a dialog whose confirm button only closes
     * it, "1" opens one that leads to editing merchant info and "3" opens one that leads to login.
     * Any other code, including the empty string that optString returns for a missing key, opens
     * MerchantInfoActivity directly with checkStatus -1.
     */
    private void clickResult(String checkStatus, final String auditdesc) {
        if (checkStatus == null)
            return;
        if ("0".equals(checkStatus) || "2".equals(checkStatus)) {
            showDialog(mContext, "审核状态", auditdesc, "取消", "确定", "-1");
        } else if ("1".equals(checkStatus)) {
            showDialog(mContext, "审核状态", auditdesc, "取消", "去修改", "0");
        } else if ("3".equals(checkStatus)) {
            showDialog(mContext, "审核状态", auditdesc, "取消", "重新登录", "1");
        } else {
            Intent intent = new Intent(mContext, MerchantInfoActivity.class);
            intent.putExtra("HuiOrder", 1);
            intent.putExtra("checkStatus", -1);
            intent.putExtra("auditdesc", auditdesc);
            intent.putExtra("feedBack", true);
            mContext.startActivity(intent);
        }
    }

    /**
     * changeable selects what confirm does: "0" opens MerchantInfoActivity with checkStatus 1 and
     * the audit text, "1" starts login and then finishes every activity through the application,
     * and any other value only dismisses. Cancel always just dismisses.
     */
    private void showDialog(final Context context, String title, final String content, String cancelButtonText,
                            String confirmButtonText, final String changeable) {
        final MyDialog.Builder builder = new MyDialog.Builder(context);
        builder.setTitle(title).setContent(content)
                .setCancelButton(cancelButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setConfirmButton(confirmButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("0".equals(changeable)) {
                    Intent intent = new Intent(mContext, MerchantInfoActivity.class);
                    intent.putExtra("HuiOrder", 1);
                    intent.putExtra("checkStatus", 1);
                    intent.putExtra("auditdesc", content);
                    intent.putExtra("feedBack", true);
                    context.startActivity(intent);
                } else if ("1".equals(changeable)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    HRTApplication.getInstance().finishAllActivities();
                }
                dialog.dismiss();
            }
        });
        MyDialog dialog = builder.create();
        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 跳转到设置界面
     */
    private void goSetActivity() {
        Intent setIntent = new Intent(mContext, ActivityMemberTopRightDialog.class);
        startActivity(setIntent);
    }

    private void startActivityByTag(int tag) {
        Intent intent = new Intent(mContext, HuiOrderAdvantage.class);
        intent.putExtra(MASTER, tag);
        startActivity(intent);
    }

    /**
     * Keeps the characters at indexes 5 to 9; for example, "ABCDEFGHIJKL" gives "FGHIJ". A
     * non-null string shorter than 10 characters throws StringIndexOutOfBoundsException, and null
     * is returned unchanged.
     */
    private String getFormat(String str) {
        if (str != null) {
            str = str.substring(5, 10);
        }
        return str;
    }

    /**
     * A mark of 0 sets the three merchant icons, and any other value sets the four non-merchant
     * icons. It must run after the matching ImageViews are found, which initView and initView_no
     * both do before calling it.
     */
    private void setTabSelection(int mark) {
        if (mark == 0) {
            img_real_time.setImageResource(R.drawable.hui_trade);
            img_chart.setImageResource(R.drawable.hui_order_chart);
            img_money.setImageResource(R.drawable.recharge_money);
        } else {
            join_hui_order_img.setImageResource(R.drawable.join_hui_order);
            img_understand_huiorder.setImageResource(R.drawable.know_hui_order);
            img_successful_case.setImageResource(R.drawable.success_merchant);
            img_huiorder_advantage.setImageResource(R.drawable.hui_order_adv);
        }
    }

    /**
     * Formats left-axis values with grouping and two decimals, followed by the currency sign; for
     * example, 1234.5 gives "1,234.50 ￥" and 0.5 gives "0.50 ￥".
     */
    private class MyValueFormat implements ValueFormatter {
        /**
         * The 0 before the decimal point keeps a leading zero for values under one, and the commas
         * group digits in threes.
         */
        private DecimalFormat format = new DecimalFormat("###,###,##0.00");

        public MyValueFormat() {
        }

        @Override
        public String getFormattedValue(float value) {
            return format.format(value) + " ￥";
        }
    }
}
