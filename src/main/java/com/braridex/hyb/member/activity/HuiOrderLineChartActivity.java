/*
 * Screen that plots the merchant's trade amounts as a line chart for a week, month or year tab,
 * above three totals taken from the starting Intent. initView builds the views and the chart and
 * requests the week data; initData wires the header and tab listeners, so it relies on fields
 * initView assigned. getData posts merId, type and version through BrariDexVolleyApi.getChart; the
 * shared listener parses the two parallel arrays in the reply, getLineData turns them into one
 * data set and showChart swaps it into the chart. The type field, changed by tab clicks, decides
 * both the request and how x labels are formatted.
 */
package com.braridex.hyb.member.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.huiorder.activity.HuiSummaryActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuiOrderLineChartActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Same object as this, assigned in initView and used as context and click listener throughout;
	 * it is null until initView runs.
	 */
	private HuiOrderLineChartActivity mContext;

	private LineChart lineChart;

	private LineData data;
	private ImageView head_back, line1, line2;
	private Button chart_week, chart_month, chart_year;
	/**
	 * "0", "1" or "2" for the week, month or year tab; it starts at "0", matching line1 being
	 * hidden in initView.
	 */
	private String type = "0";
	/**
	 * Unit text from the last successful reply, inserted into the data set label.
	 */
	private String units;
	private LinearLayout history_trade;

	/**
	 * Only delegates to BaseActivity; the screen setup lives in initView and initData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initViewOpe() {
		head_back.setOnClickListener(mContext);
		chart_week.setOnClickListener(mContext);
		chart_month.setOnClickListener(mContext);
		chart_year.setOnClickListener(mContext);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_hui_order_line_chart);
		mContext = this;
		// Registered with the application here and removed again in onDestroy.
		HRTApplication.getInstance().addActivity(this);
		SharedPreferencesUtil.getInstance(mContext);
		this.head_back = (ImageView) this.findViewById(R.id.head_back);
		TextView title = (TextView) this.findViewById(R.id.head_title);
		title.setText(getString(R.string.huiOrder_chart_title));
		chart_week = (Button) this.findViewById(R.id.chart_week);
		chart_month = (Button) this.findViewById(R.id.chart_month);
		chart_year = (Button) this.findViewById(R.id.chart_year);
		history_trade = (LinearLayout) this.findViewById(R.id.history_trade);
		history_trade.setOnClickListener(mContext);
		line1 = (ImageView) this.findViewById(R.id.image1);
		line1.setVisibility(View.INVISIBLE);
		line2 = (ImageView) this.findViewById(R.id.image2);

		TextView all_deal_count = (TextView) this
				.findViewById(R.id.all_deal_count);
		TextView today_deal_count = (TextView) this
				.findViewById(R.id.today_deal_count);
		TextView huiOrder_last_money = (TextView) this
				.findViewById(R.id.huiOrder_last_money);
		Intent intent = getIntent();
		all_deal_count.setText(intent.getStringExtra("sumTransAmount"));
		today_deal_count.setText(intent.getStringExtra("todayTransAmount"));
		huiOrder_last_money.setText(intent.getStringExtra("balance"));

		initLineChart();
		getData(type);

	}

	/**
	 * Sets look and interaction once; data is attached later by showChart. Only the left axis is
	 * shown, and its labels go through MyValueFormat.
	 */
	private void initLineChart() {
		lineChart = (LineChart) findViewById(R.id.linechart);
		Paint pen = lineChart.getPaint(Chart.PAINT_INFO);
		pen.setColor(getResources().getColor(R.color.main_body_color));
		lineChart.setDescription("");
		lineChart.setNoDataTextDescription("请稍后...");
		lineChart.setNoDataText("这里显示折线图");
		lineChart.invalidate();
		lineChart.setDescription("");
		lineChart.setDrawGridBackground(false);
		lineChart.setDrawBorders(false);
		lineChart.setTouchEnabled(true);// 设置是否可以触摸
		lineChart.setDragEnabled(true);// 是否可以拖拽
		lineChart.setScaleEnabled(true);// 是否可以缩放
		lineChart.setPinchZoom(false);

		Legend mLegend = lineChart.getLegend(); // 设置标示，就是那个一组y的value的
		mLegend.setForm(Legend.LegendForm.SQUARE); // 样式
		mLegend.setFormSize(10f); // 图例大小
		mLegend.setTextColor(Color.BLACK); // 颜色
		mLegend.setTextSize(10f);
		mLegend.setWordWrapEnabled(true);

		// X轴设置显示位置在底部
		lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		lineChart.animateXY(750, 1500); // 立即执行的动画

		lineChart.getAxisRight().setEnabled(false);
		lineChart.getXAxis().setDrawGridLines(false);
		lineChart.getXAxis().setAxisLineWidth(1f);
		lineChart.getXAxis().setAxisLineColor(getResources().getColor(R.color.chart_XY));
		lineChart.getXAxis().setAvoidFirstLastClipping(true);

		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setAxisLineWidth(1f);
		leftAxis.setAxisLineColor(getResources().getColor(R.color.chart_XY));
		leftAxis.setValueFormatter(new MyValueFormat());

	}

	/**
	 * Success handler kept across requests: getData builds it only when it is null, and each tab
	 * click clears it first so a new one is built.
	 */
	Response.Listener<JSONObject> listener;

	/**
	 * The parameter is what gets sent as the request type, while the listener's getLineData and
	 * showChart read the field; every shown caller passes the field, so both agree.
	 */
	private void getData(final String type) {
		showProgressDialog("");
		if (listener == null)
			listener = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					// The progress dialog shown by getData is hidden on both the success and the
					// error path.
					hideProgressDialog();
					try {
						String status = jsonObject.getString("status");
						String msg = jsonObject.getString("message");
						// "0" means success; any other status shows the server message and leaves
						// the current chart untouched. A JSONException, such as a missing key, is
						// only printed and also leaves the chart unchanged.
						if (status.equals("0")) {
							JSONObject jsonBody = jsonObject
									.getJSONObject("body");
							if (!jsonBody.equals("")) {
								JSONArray jsonArray = jsonBody
										.getJSONArray("object");
								units = jsonBody.getString("unit");
								// object holds two parallel arrays: index 0 the x labels, index 1
								// the amounts. Labels are copied in reverse, so x1 starts with the
								// last label.
								JSONArray xArray = jsonArray
										.getJSONArray(0);
								ArrayList<String> x1 = new ArrayList<String>();
								for (int i = xArray.length() - 1; i > -1; i--) {
									x1.add(xArray.getString(i));
								}

								JSONArray yArray = jsonArray
										.getJSONArray(1);
								float[] f1 = new float[yArray.length()];
								// Amounts keep their original indices, so f1[i] still pairs with
								// xArray[i] and the loop direction has no effect; getLineData
								// reads one amount per label, so the reply needs at least as many
								// amounts as labels.
								for (int j = yArray.length() - 1; j > -1; j--) {
									f1[j] = Float.parseFloat(yArray
											.getString(j));
								}
								data = getLineData(x1, f1);
								showChart(lineChart, data,
										Color.rgb(114, 188, 223));

							}

						} else {
							ToastUtil.shortShow(mContext, msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();

					}

				}

			};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				hideProgressDialog();
				ToastUtil.shortShow(mContext, "网络似乎出了点小故障！！！");
			}
		};

		try {
			JSONObject mjsonobject = new JSONObject();
			// Request body: merchant id from stored preferences, the chart type and a fixed
			// version "2.0".
			mjsonobject.put("merId", SharedPreferencesUtil.getInstance(
					mContext).getKey("merchantID"));
			mjsonobject.put("type", type);
			mjsonobject.put("versions","2.0");
			BrariDexVolleyApi.getChart(mContext, mjsonobject, listener,
					errorListener);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Drops the old data, label skipping and animation before setting the new data and replaying
	 * the animation; for the week type every x label is forced to be drawn (skip 0), while other
	 * types keep the skipping restored by resetLabelsToSkip.
	 */
	private void showChart(LineChart linechart, LineData data, int color) {

		linechart.clearAnimation();
		linechart.clear();
		linechart.getXAxis().resetLabelsToSkip();
		linechart.animateXY(750, 1500);
		linechart.setData(data);
		if (type.equals("0")) {
			linechart.getXAxis().setLabelsToSkip(0);

		}

	}

	/**
	 * Labels come from the reversed list, shortened by getFormat for week and month, and amount
	 * y1[i] is placed at x index n-1-i. With n = 3, y1[0] lands at index 2, whose label is the
	 * original xArray[0], so each amount stays with its own label while the server order is
	 * flipped on screen.
	 */
	private LineData getLineData(ArrayList<String> x1, float[] y1) {

		ArrayList<String> xValues = new ArrayList<String>();

		for (int i = 0; i < x1.size(); i++) {

			if (type.equals("0") || type.equals("1")) {
				xValues.add(getFormat(x1.get(i)));

			} else {
				xValues.add(x1.get(i));

			}

		}

		ArrayList<Entry> yValues01 = new ArrayList<Entry>();

		for (int i = 0; i < xValues.size(); i++) {
			yValues01.add(new Entry(y1[i], xValues.size() - 1 - i));

		}
		// y轴的数据集合
		LineDataSet lineDataSet01 = new LineDataSet(yValues01, "金额(单位："
				+ units + ")");
		// The label shows the unit from the last reply; values are drawn as circles and a filled
		// area, not as text.
		lineDataSet01.setLineWidth(1.5f);
		lineDataSet01.setValueTextSize(8f);
		lineDataSet01.setDrawValues(false);
		lineDataSet01.setCircleSize(3f);
		lineDataSet01.setColor(Color.RED);
		lineDataSet01.setCircleColor(Color.RED);
		lineDataSet01.setHighLightColor(Color.WHITE);
		lineDataSet01.setDrawCircles(true);
		lineDataSet01.setDrawFilled(true);
		lineDataSet01.setFillColor(Color.BLUE);
		lineDataSet01.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {

				// Values above 0.05 print as the plain float, anything else as empty text.
				return value > 0.05 ? String.valueOf(value) : "";
			}
		});

		ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
		lineDataSets.add(lineDataSet01);
		return new LineData(xValues, lineDataSets);
	}

	@Override
	protected void initData() {
		initViewOpe();

	}

	@Override
	public void onClick(View v) {
		// Each tab highlights itself, resets the other two to orange text on a transparent
		// background, sets the indicator images, stores its type and refetches.
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.chart_week:
			line1.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.VISIBLE);
			chart_week.setTextColor(getResources().getColor(R.color.white));
			chart_week.setBackgroundResource(R.drawable.hrt_consume_searchbtn1);
			chart_month.setTextColor(getResources().getColor(
					R.color.general_orange));
			chart_month.setBackgroundColor(Color.parseColor("#00000000"));
			chart_year.setTextColor(getResources().getColor(
					R.color.general_orange));
			chart_year.setBackgroundColor(Color.parseColor("#00000000"));
			type = "0";
			listener = null;
			getData(type);
			break;
		case R.id.chart_month:
			line1.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.INVISIBLE);
			chart_month.setTextColor(getResources().getColor(R.color.white));
			chart_month.setBackgroundResource(R.drawable.hrt_consume_searchbtn2);
			chart_week.setTextColor(getResources().getColor(
					R.color.general_orange));
			chart_week.setBackgroundColor(Color.parseColor("#00000000"));
			chart_year.setTextColor(getResources().getColor(
					R.color.general_orange));
			chart_year.setBackgroundColor(Color.parseColor("#00000000"));
			type = "1";
			listener = null;
			getData(type);
			break;
		case R.id.chart_year:
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.INVISIBLE);
			chart_year.setTextColor(getResources().getColor(R.color.white));
			chart_year.setBackgroundResource(R.drawable.hrt_consume_searchbtn3);
			chart_week.setTextColor(getResources().getColor(
					R.color.general_orange));
			chart_week.setBackgroundColor(Color.parseColor("#00000000"));
			chart_month.setTextColor(getResources().getColor(
					R.color.general_orange));
			chart_month.setBackgroundColor(Color.parseColor("#00000000"));
			type = "2";
			listener = null;
			getData(type);
			break;
		case R.id.history_trade:
			startActivity(new Intent(mContext, HuiSummaryActivity.class));
			break;
		default:
			break;
		}

	}

	private String getFormat(String str) {

		// Keeps characters 5 to 9, e.g. the MM-dd part of text shaped yyyy-MM-dd; null passes
		// through unchanged, and text shorter than 10 characters makes substring throw.
		if (str != null) {
			str = str.substring(5, 10);
		}
		return str;
	}

	/**
	 * Left-axis labels with digit grouping and two decimals followed by " ￥", e.g. 1234.5 becomes
	 * "1,234.50 ￥".
	 */
	private class MyValueFormat implements ValueFormatter {
		private DecimalFormat format;

		public MyValueFormat() {
			super();
			format = new DecimalFormat("###,###,##0.00");

		}

		@Override
		public String getFormattedValue(float value) {
			return format.format(value) + " ￥";
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HRTApplication.getInstance().removeActivity(mContext);
	}
}
