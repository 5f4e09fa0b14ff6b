/*
 * Shows an aggregate-payment summary report for a date and time range the user picks, then
 * displays the total amount and transaction count. initView binds the views and routes taps to
 * onClick. initData fills views bound by initView, so it relies on initView running first; it sets
 * today as both dates with a whole-day default time range and fetches at once. The date and time
 * pickers update shared range fields (display text, midnight millis and server strings) and call
 * getData only when the range checks pass. getData joins the server strings and posts them with
 * the merchant id.
 */
package com.braridex.hyb.huiorder.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.huiorder.model.MustPaySumBean;
import com.braridex.hyb.huiorder.utils.MyToast;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MustPaySumActivity extends BaseActivity implements View.OnClickListener  {
	private TextView hui_head_text;
	private ImageView hui_head_back;
	private TextView tv_start_date,tv_start_time,tv_end_date,tv_end_time,tv_trans_amount,tv_trans_count;
	/**
	 * The *Http fields hold what is sent to the server: dates as yyyy/MM/dd and times as HH:mm:ss.
	 * finalStartHttp and finalEndHttp are the joined forms built in getData.
	 */
	private String startTimeHttp, startDateHttp, endTimeHttp, endDateHttp, finalStartHttp, finalEndHttp, todayDate;
	private Calendar calendar;
	private Context mContext;
	/**
	 * Midnight timestamps of the chosen start date, end date and today, parsed with dateFormat;
	 * the pickers compare them to order the dates and to keep dates from passing today.
	 */
	private long startDateMills, endDateMills, todayMills;
	/**
	 * SimpleDateFormat parsing ignores the letter counts for numbers, so it reads unpadded display
	 * text such as a month of 3; formatting pads, so todayDate comes out zero-padded.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_must_pay_sum);
		mContext =MustPaySumActivity.this;
		hui_head_text= (TextView) findViewById(R.id.hui_head_text);
		hui_head_text.setText("聚合支付汇总报表");
		hui_head_back= (ImageView) findViewById(R.id.hui_head_back);
		tv_start_date= (TextView) findViewById(R.id.tv_start_date);
		tv_start_time= (TextView) findViewById(R.id.tv_start_time);
		tv_end_date= (TextView) findViewById(R.id.tv_end_date);
		tv_end_time= (TextView) findViewById(R.id.tv_end_time);
		tv_trans_amount= (TextView) findViewById(R.id.tv_trans_amount);
		tv_trans_count= (TextView) findViewById(R.id.tv_trans_count);

		hui_head_back.setOnClickListener(this);
		tv_start_date.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_date.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		//初始化的时候定位当前时间
		calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months are 0-based, hence the +1; this display text is not zero-padded, unlike
		// startDateHttp.
		String currentData = year + "-" + month + "-" + day;
		tv_start_date.setText(currentData);
		tv_end_date.setText(currentData);
		todayDate = dateFormat.format(new Date());
		try {
			startDateMills = dateFormat.parse(tv_start_date.getText().toString().trim()).getTime();
			endDateMills = dateFormat.parse(tv_end_date.getText().toString().trim()).getTime();
			todayMills = dateFormat.parse(todayDate).getTime();
			// The default times span the whole day, 00:00:00 to 24:00:00, so the first query
			// covers all of today.
			startTimeHttp = "00:00:00";
			endTimeHttp = "24:00:00";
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
		case R.id.tv_start_date:
			showDateDialog(tv_start_date);
			break;
		case R.id.tv_start_time:
			showTimeDialog(tv_start_time);
			break;
		case R.id.tv_end_date:
			showDateDialog(tv_end_date);
			break;
		case R.id.tv_end_time:
			showTimeDialog(tv_end_time);
			break;
		case R.id.hui_head_back:
			finish();
			break;
		}
	}

	/**
	 * Builds the range strings, posts them and fills the amount and count views. Each call shows a
	 * progress dialog that both listeners hide.
	 */
	private void getData(){
		showProgressDialog(null);
		// A null or empty time leaves only the date, e.g. yyyy/MM/dd rather than yyyy/MM/dd
		// 00:00:00.
		if (startTimeHttp != null && !"".equals(startTimeHttp)) {
			finalStartHttp = startDateHttp + " " + startTimeHttp;
		} else {
			finalStartHttp = startDateHttp;
		}
		if (endTimeHttp != null && !"".equals(endTimeHttp)){
			finalEndHttp = endDateHttp + " " + endTimeHttp;
		}else{
			finalEndHttp = endDateHttp;
		}
		final RequestQueue requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				hideProgressDialog();
				String status = response.optString("status");
				JSONObject body = response.optJSONObject("body");
				// Only status "0" updates the views; any other status just closes the dialog and
				// leaves the previous totals on screen.
				if (status.equals("0")) {
					Gson gson = new Gson();
					MustPaySumBean sumData = gson.fromJson(body.toString(), new TypeToken<MustPaySumBean>() {
					}.getType());
					tv_trans_amount.setText(sumData.getSumTransAmount()+" 元");
					tv_trans_count.setText(sumData.getTransCount()+" 笔");

				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				ToastUtil.show("网络连接不佳");
			}
		};
		// The request shape is {"body": {merId, startDate, endDate}}, with merId taken from the
		// stored merchantID preference.
		JSONObject jsonRequest = new JSONObject();
		try {
			JSONObject body = new JSONObject();
			body.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
			body.put("startDate", finalStartHttp);
			body.put("endDate", finalEndHttp);
			jsonRequest.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://agent.example/AdminConsole/juhepay/sumReport.do", jsonRequest, listener, errorListener);
		requestQueue.add(request);
	}

	private void showDateDialog(final TextView tv_data) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The display text is unpadded with dashes, while formatDateHttp zero-pads and
				// uses slashes for the server.
				String checkDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				String formatDateHttp = formatDateHttp(year, (monthOfYear + 1), dayOfMonth);
				switch (tv_data.getId()){
				case R.id.tv_start_date:
					tv_start_date.setText(checkDate);
					try {
						startDateMills = dateFormat.parse(tv_start_date.getText().toString().trim()).getTime();
						startDateHttp = formatDateHttp;
						// The checks and the refresh run only once the end date has been parsed to
						// a non-zero value.
						if (endDateMills != 0) {
							if (startDateMills <= todayMills) {
								// The range is valid when the start day is earlier, or on the same
								// day when the start time is not after the end time; equal times
								// pass, and a blank time text makes isBefore return true.
								if (startDateMills < endDateMills || (startDateMills == endDateMills && isBefore(tv_start_time.getText().toString().trim(), tv_end_time.getText().toString().trim()))) {
									getData();
								} else {
									ToastUtil.shortShow(mContext, "结束时间不能晚于开始时间哦");
								}
							} else {
								// A future start date is pulled back to today without a fetch;
								// replacing the dashes in the padded todayDate gives the same
								// yyyy/MM/dd shape as formatDateHttp.
								tv_start_date.setText(todayDate);
								startDateMills = todayMills;
								startDateHttp = todayDate.replace("-", "/");
								ToastUtil.shortShow(mContext, "开始时间不能大于当天时间哦");
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				case R.id.tv_end_date:
					tv_end_date.setText(checkDate);
					try {
						endDateMills = dateFormat.parse(tv_end_date.getText().toString().trim()).getTime();
						endDateHttp = formatDateHttp;
						// Mirrors the start-date branch with the roles swapped: it needs a parsed
						// start date and caps the end date at today.
						if (startDateMills != 0) {
							if (endDateMills <= todayMills) {
								if (startDateMills < endDateMills || (startDateMills == endDateMills && isBefore(tv_start_time.getText().toString().trim(), tv_end_time.getText().toString().trim()))) {
									getData();
								} else {
									ToastUtil.shortShow(mContext, "结束时间不能晚于开始时间哦");
								}
							} else {
								tv_end_date.setText(todayDate);
								endDateMills = todayMills;
								endDateHttp = todayDate.replace("-", "/");
								ToastUtil.shortShow(mContext, "结束时间不能大于当天时间哦");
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

	private void showTimeDialog(final TextView tv_time){
		TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// The view shows HH:mm and the server gets HH:mm:00; the picker is set to 24-hour
				// mode.
				String showTime = formatTimeShow(hourOfDay, minute);
				String formatTimeHttp = formatTimeHttp(hourOfDay, minute);
				switch (tv_time.getId()){
				case R.id.tv_start_time:
					tv_start_time.setText(showTime);
					startTimeHttp = formatTimeHttp;
					// The range is checked and refetched only once the other time field has text;
					// until then the new time is stored and no request is made.
					if (!tv_end_time.getText().toString().trim().equals("")) {
						if (startDateMills < endDateMills || (startDateMills == endDateMills && isBefore(tv_start_time.getText().toString().trim(), tv_end_time.getText().toString().trim()))) {
							getData();
						} else {
							MyToast.show(mContext,"开始时间不能晚于结束时间哦");
						}
					}
					break;
				case R.id.tv_end_time:
					tv_end_time.setText(showTime);
					endTimeHttp = formatTimeHttp;
					if (!tv_start_time.getText().toString().trim().equals("")) {
						if (startDateMills < endDateMills || (startDateMills == endDateMills && isBefore(tv_start_time.getText().toString().trim(), tv_end_time.getText().toString().trim()))) {
							getData();
						} else {
							MyToast.show(mContext,"开始时间不能晚于结束时间哦");
						}
					}
					break;
				}
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		timePickerDialog.show();
	}

	/**
	 * 用作传给http的日期
	 *
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	private String formatDateHttp(int year, int month, int day) {
		// Pads month and day to two digits and joins them after the year with slashes, e.g. month
		// 3 and day 5 become 03 and 05.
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
	 * startTime和endTime判断startTime是否早于endTime
	 *
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	private boolean isBefore(String startTime, String endTime) {
		// Compares the HH:mm display strings by hour, then by minute, and counts a tie as before.
		// Example: 09:30 against 09:15 has equal hours and 30 > 15, so it returns false.
		boolean before = true;
		// A null or empty side cannot be compared, so the range is treated as valid.
		if (startTime == null || startTime.equals("") || endTime == null || endTime.equals("")) {
			return before;
		} else {
			String[] startDivide = startTime.split("\\:");
			String[] endDivide = endTime.split("\\:");
			int startHour = Integer.parseInt(startDivide[0].trim());
			int endHour = Integer.parseInt(endDivide[0].trim());
			if (startHour < endHour) {
				before = true;
			} else if (startHour == endHour) {
				int startMinute = Integer.parseInt(startDivide[1].trim());
				int endMinute = Integer.parseInt(endDivide[1].trim());
				if (startMinute > endMinute) {
					before = false;
				} else {
					before = true;
				}
			} else {
				before = false;
			}
			return before;
		}
	}

	/**
	 * Zero-pads both parts for display, e.g. 9 and 5 give 09:05; isBefore later splits this format
	 * on the colon.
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

	/**
	 * Same padding as formatTimeShow plus a seconds field, matching the 00:00:00 default, e.g. 9
	 * and 5 give 09:05:00.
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

}
