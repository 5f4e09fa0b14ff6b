/*
 * Shows the merchant's transaction amounts as a line chart over a week, month or year range,
 * beside three summary figures passed in through the launching Intent. initView binds the views,
 * fills in the figures, prepares an empty chart and requests the week range. Tab clicks in onClick
 * change the shared type field and request again. getData posts the merchant id and range, and its
 * listener turns the reply's object array (labels first, values second) into LineData through
 * getLineData, then redraws through showChart. The type and units fields are read during that
 * conversion, so they must be set before getLineData runs.
 */
package com.braridex.member.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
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
import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.common.net.BrariDexVolleyApi;
import com.braridex.huiorder.activity.HuiSummaryActivity;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户会员折线图
 */

public class HuiOrderLineChartActivity extends BaseActivity implements
		View.OnClickListener{

		private LineChart lineChart;
		private LineData data;
		private Button chart_week,chart_month,chart_year;
		/**
		 * Range code sent to the server and read by getLineData and showChart: "0" is week, "1"
		 * month and "2" year, as onClick sets it. It starts at week.
		 */
		private String type = "0";
		private HuiOrderLineChartActivity mContext;
		private ImageView head_back;
		private LinearLayout history_trade;
		private ImageView line1,line2;
		/**
		 * Unit text from the last successful reply, shown in the legend label. onResponse sets it
		 * just before getLineData reads it.
		 */
		private String units;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		
		
		/**
		 * Wires the back button and the three range tabs. It uses the fields that initView
		 * assigns, so initView must run first.
		 */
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
			HRTApplication.getInstance().addActivity(this);
			SharedPreferencesUtil.getInstance(mContext);
			head_back = (ImageView) findViewById(R.id.head_back);
			TextView head_title = (TextView) findViewById(R.id.head_title);
			head_title.setText(getString(R.string.huiOrder_chart_title));
			chart_week = (Button) findViewById(R.id.chart_week);
			chart_month = (Button) findViewById(R.id.chart_month);
			chart_year = (Button) findViewById(R.id.chart_year);
			history_trade = (LinearLayout) findViewById(R.id.history_trade);
			history_trade.setOnClickListener(mContext);
			line1 = (ImageView) findViewById(R.id.image1);
			// The year-tab indicator starts hidden to match the default week range. onClick
			// switches it and line2 for each tab.
			line1.setVisibility(View.INVISIBLE);
			line2 = (ImageView) findViewById(R.id.image2);
			TextView tv1 = (TextView) findViewById(R.id.all_deal_count);
			TextView tv2 = (TextView) findViewById(R.id.today_deal_count);
			TextView tv3 = (TextView) findViewById(R.id.huiOrder_last_money);
			Intent intent = getIntent();
			tv1.setText(intent.getStringExtra("sumTransAmount"));
			tv2.setText(intent.getStringExtra("todayTransAmount"));
			tv3.setText(intent.getStringExtra("balance"));
			// The chart field must be bound before getData, because the response handler draws
			// into it.
			initLineChart();
			getData(type);
		}

		
		private void initLineChart() {
			lineChart = (LineChart) findViewById(R.id.linechart);
			// The info paint draws the no-data placeholder text, so this sets the placeholder's
			// colour.
			Paint pen = lineChart.getPaint(Chart.PAINT_INFO);//自定义图表画笔颜色
			pen.setColor(getResources().getColor(R.color.main_body_color));
			lineChart.setDescription("");
			lineChart.setNoDataTextDescription("请稍后...");
			lineChart.setNoDataText("这里显示折线图");
			lineChart.invalidate();
		}

		
		/**
		 * The parameter shadows the type field. Every caller passes the field itself, so the range
		 * sent and the range used to format labels agree.
		 */
		private void getData(String type){
			Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

	            @Override
	            public void onResponse(JSONObject response) {
	            	try {
	            		String status = response.getString("status");
	            		String message = response.getString("message");
						// Status "0" means success. Any other status shows the server's message as
						// a toast and leaves the chart unchanged.
						if(status.equals("0")){//请求成功 
							JSONObject body = response.getJSONObject("body");
							if(!body.equals("")){
								JSONArray array = body.getJSONArray("object");
								// Must be read before getLineData, which builds the legend label
								// from it.
								units = body.getString("unit");

								//获取x轴
								JSONArray xarr = array.getJSONArray(0);
								ArrayList<String> x2 = new ArrayList<String>();
								// Labels are copied in reverse order, so x2 runs from the last
								// server label to the first.
								for(int i = xarr.length()-1;i>-1;i--){
									x2.add(xarr.getString(i));
								}

								//获取y轴
								JSONArray yarr = array.getJSONArray(1);
								float[] farr2 = new float[yarr.length()];
								// The loop runs backwards but writes each value to its own index,
								// so farr2 keeps the server's order, unlike x2. getLineData pairs
								// the two again.
								for(int j = yarr.length()-1;j >-1;j--){
									farr2[j] = Float.parseFloat(yarr.getString(j));
								}

								//生成图表数据
								data = getLineData(x2, farr2);
								showChart(lineChart, data, Color.rgb(114, 188, 223));
							
							}
						}else{
							//请求失败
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
	            	ToastUtil.shortShow(mContext, "网络似乎出了点小故障！！！");               
	            }
	        };
			
			// The server expects the fields wrapped inside a "body" object.
			try {
				JSONObject mjsonobject = new JSONObject();
				mjsonobject.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
				mjsonobject.put("type", type);	
				mjsonobject.put("versions", "2.0");
				JSONObject jsonobject = new JSONObject();	
				jsonobject.put("body", mjsonobject);				
				BrariDexVolleyApi.getChart(mContext, jsonobject, listener, errorListener);
			} catch (JSONException e) {				
				e.printStackTrace();
			}
		}
		
		private void showChart(LineChart lineChart, LineData lineData, int color) {
			// Restores automatic label skipping, so the skip of 0 used for the week range does not
			// carry over to month or year.
			lineChart.getXAxis().resetLabelsToSkip();
			lineChart.setDescription("");
			// Clearing drops the previous range's data before the new data is set.
			lineChart.clear();
			lineChart.setDrawGridBackground(false);
			lineChart.setDrawBorders(false);
			lineChart.setTouchEnabled(true);
			lineChart.setDragEnabled(true);
			lineChart.setScaleEnabled(true);
			lineChart.setPinchZoom(false);
			lineChart.setData(lineData);
			Legend mLegend = lineChart.getLegend();
			mLegend.setForm(Legend.LegendForm.SQUARE);
		    mLegend.setFormSize(10f);
		    mLegend.setTextColor(Color.BLACK);
		    mLegend.setTextSize(10f);
		    mLegend.setWordWrapEnabled(true);//换行
		    lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
			lineChart.animateXY(750, 1500);
			lineChart.getAxisRight().setEnabled(false);
			/**将x轴设置为都不显示网格线**/
			lineChart.getXAxis().setDrawGridLines(false);
			lineChart.getXAxis().setAxisLineWidth(1f);
			lineChart.getXAxis().setAxisLineColor(getResources().getColor(R.color.chart_XY));
			lineChart.getXAxis().setAvoidFirstLastClipping(true);//图表将避免第一个和最后一个标签条目被执行在图表或屏幕的边缘
			YAxis yAxis = lineChart.getAxisLeft();
			/** 设置Y轴 **/
			yAxis.setAxisLineWidth(1f);
			yAxis.setAxisLineColor(getResources().getColor(R.color.chart_XY));
			yAxis.setValueFormatter(new MyValueFormat());//Y轴数值格式化
			// For the week range every label is drawn. Other ranges keep the automatic skipping
			// restored at the top.
			if(type.equals("0")){//按周
				lineChart.getXAxis().setLabelsToSkip(0);
			}
			
		}		
		
		/**
		 * Formats the labels, then pairs values with reversed labels by index. It depends on x and
		 * f having matching lengths and on units already being set.
		 */
		private LineData getLineData(ArrayList<String> x, float[] f) {
			ArrayList<String> xValues = new ArrayList<String>();
			// 数据转换  在x轴不自定义数据的情况下
			for (int i = 0; i < x.size(); i++) {
				// Week and month labels are cut to month-day by getFormat. Year labels pass
				// through unchanged.
				if(type.equals("0")||type.equals("1")){
					xValues.add(getFormat(x.get(i)));
				}
				else{
					xValues.add(x.get(i));
				}
					
				 
			}
			// y轴的数据
			ArrayList<Entry> yValues = new ArrayList<Entry>();
			for (int i = 0; i < xValues.size(); i++) {
				Log.i("Sun", "Y=" + f[i]);
				// Value i is placed at index n-1-i to undo the reversal of the labels. Example:
				// server labels [a,b,c] with values [1,2,3] give x2 = [c,b,a], and value 1 lands
				// at index 2, which is label a. Each value stays with its own label, while the
				// axis runs in the reverse of server order.
				yValues.add(new Entry(f[i], xValues.size()-1 - i));
			}
			
			// create a dataset
			LineDataSet lineDataSet = new LineDataSet(yValues, "金额(单位：" + units + ")");
			lineDataSet.setLineWidth(1.5f);
			lineDataSet.setValueTextSize((float)8);
			lineDataSet.setDrawValues(false);
			lineDataSet.setCircleSize(3f);
			lineDataSet.setColor(Color.RED);
			lineDataSet.setCircleColor(Color.RED);
			lineDataSet.setHighLightColor(Color.WHITE);
			lineDataSet.setDrawCircles(true);

	        lineDataSet.setDrawFilled(true);
	        lineDataSet.setFillColor(Color.BLUE);
			lineDataSet.setValueFormatter(new ValueFormatter() {

				@Override
				public String getFormattedValue(float value) {
					// Values at or below 0.05 get no label. For example, 0.05 gives "" and 0.06
					// gives "0.06".
					if(value>0.05)
						return String.valueOf(value);
					else
						return "";
				}
			});
			ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
			lineDataSets.add(lineDataSet); // add the datasets
			// create a data object with the datasets
			return new LineData(xValues, lineDataSets);
		}

		@Override
		protected void initData() {
			initViewOpe();
		}

		@Override
		public void onClick(View v) {
			// Each range tab highlights itself, resets the other two to orange text on a
			// transparent background, sets its indicator lines, stores its type code and then
			// fetches again.
			switch (v.getId()) {
			case R.id.head_back:
				finish();
				break;
			case R.id.chart_week:
				line1.setVisibility(View.INVISIBLE);
				line2.setVisibility(View.VISIBLE);
				chart_week.setTextColor(getResources().getColor(R.color.white));
				chart_week.setBackgroundResource(R.drawable.hrt_consume_searchbtn1);
				chart_month.setTextColor(getResources().getColor(R.color.general_orange));
				chart_month.setBackgroundColor(Color.parseColor("#00000000"));
				chart_year.setTextColor(getResources().getColor(R.color.general_orange));
				chart_year.setBackgroundColor(Color.parseColor("#00000000"));
				type = "0";
				getData(type);
				break;
			case R.id.chart_month:
				line1.setVisibility(View.INVISIBLE);
				line2.setVisibility(View.INVISIBLE);
				chart_month.setTextColor(getResources().getColor(R.color.white));
				chart_month.setBackgroundResource(R.drawable.hrt_consume_searchbtn2);
				chart_week.setTextColor(getResources().getColor(R.color.general_orange));
				chart_week.setBackgroundColor(Color.parseColor("#00000000"));
				chart_year.setTextColor(getResources().getColor(R.color.general_orange));
				chart_year.setBackgroundColor(Color.parseColor("#00000000"));
				type = "1";
				getData(type);
				break;
			case R.id.chart_year:
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.INVISIBLE);
				chart_year.setTextColor(getResources().getColor(R.color.white));
				chart_year.setBackgroundResource(R.drawable.hrt_consume_searchbtn3);
				chart_week.setTextColor(getResources().getColor(R.color.general_orange));
				chart_week.setBackgroundColor(Color.parseColor("#00000000"));
				chart_month.setTextColor(getResources().getColor(R.color.general_orange));
				chart_month.setBackgroundColor(Color.parseColor("#00000000"));
				type = "2";
				getData(type);
				break;
				
			case R.id.history_trade:
				startActivity(new Intent(mContext, HuiSummaryActivity.class));
				break;
			default:
				break;
			}
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Paired with addActivity in initView, so the application's activity list no longer
			// holds this screen after it is destroyed.
			HRTApplication.getInstance().removeActivity(mContext);
		}
		
		private class MyValueFormat implements ValueFormatter {
			private DecimalFormat format;

			public MyValueFormat() {
				// Grouped with two fixed decimals. For example, 1234.5 becomes "1,234.50 ￥" in
				// getFormattedValue.
				format = new DecimalFormat("###,###,##0.00");
			}

			@Override
			public String getFormattedValue(float value) {
				return format.format(value) + " ￥";
			}
		} 
		
		/*
		 *时间格式化 yyyy-mm-dd转换成mm-dd
		 */
		private String getFormat(String str){
			// A null label passes through. Any other label must be at least ten characters, and
			// only characters 5 to 9 (the month-day part) are kept.
			if(str!= null){
				str = str.substring(5, 10);
			}
			return str;
		}

}
