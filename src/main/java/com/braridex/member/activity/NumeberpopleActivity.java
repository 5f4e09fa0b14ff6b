/*
 * Lets the user pick a start and end date, then requests the daily count of new members for that
 * range and lists each day with its count. Both date fields open the same picker. After any pick,
 * a query runs only once both fields are filled and in order. A status other than "1", or an empty
 * list, shows the no-data text. A network failure clears the list, hides that text and shows a
 * toast.
 */
package com.braridex.member.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人数: 选起止日期, 列出其间每天新加入的会员数 (memberCount/getMemDateNumber.do)
 */
public class NumeberpopleActivity extends BaseActivity implements View.OnClickListener {

	private EditText startTime, endTime;
	private ListView lv_numberpeople;
	private TextView tv_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hrt_data_numberpeople);
		findViewById(R.id.ib_back).setOnClickListener(this);
		startTime = (EditText) findViewById(R.id.et_starttime);
		startTime.setOnClickListener(this);
		endTime = (EditText) findViewById(R.id.et_endtime);
		endTime.setOnClickListener(this);
		lv_numberpeople = (ListView) findViewById(R.id.lv_numberpeople);
		tv_nodata = (TextView) findViewById(R.id.tv_numberpeople_nodata);
	}

	/**
	 * 日期写成 yyyy-MM-dd; 起止都选了才比较, 顺序对就查询
	 */
	public void showTimeDialog(final EditText ed_tText) {
		// The picker opens on today's date, whatever the field already holds.
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The picker's month is zero-based, hence the +1. Zero padding turns month index 0
				// into "01", which keeps string order equal to date order.
				ed_tText.setText(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
				String startDate = startTime.getText().toString();
				String endDate = endTime.getText().toString();
				if (startDate.isEmpty() || endDate.isEmpty()) {
					return;
				}
				// Equal dates pass this check. The warning text depends on which field was just
				// set.
				if (startDate.compareTo(endDate) > 0) {
					Toast.makeText(NumeberpopleActivity.this, ed_tText == startTime ? "起始时间不能大于截止时间" : "截止时间不能小于起始时间", Toast.LENGTH_SHORT).show();
				} else {
					// Every valid pick issues a fresh request, so changing either date runs the
					// query again.
					getMemDateNumber(startDate, endDate);
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/*
	 * 请求每天新加入的会员数
	 */
	private void getMemDateNumber(String startDate, String endDate) {
		showProgressDialog(null);
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.d("lyj", response + "....");
				hideProgressDialog();
				// The rows start empty, so a non-"1" status falls through to the no-data text.
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				try {
					// "1" 带 dateList (date, number); 其他 (如 "3") 是这段时间没有新会员
					if ("1".equals(response.getString("status"))) {
						JSONArray dateList = response.getJSONArray("dateList");
						for (int i = 0; i < dateList.length(); i++) {
							Map<String, String> row = new HashMap<String, String>();
							row.put("date", dateList.getJSONObject(i).getString("date"));
							// The count gets the 人 suffix for display; getString also turns a
							// numeric value into text.
							row.put("number", dateList.getJSONObject(i).getString("number") + "人");
							rows.add(row);
						}
					}
				} catch (JSONException e) {
					// A missing key stops parsing partway through, but the rows read before it are
					// still shown.
					e.printStackTrace();
				}
				// simple_list_item_2 puts the date on the first line and the count on the second.
				lv_numberpeople.setAdapter(new SimpleAdapter(NumeberpopleActivity.this, rows, android.R.layout.simple_list_item_2,
						new String[]{"date", "number"}, new int[]{android.R.id.text1, android.R.id.text2}));
				tv_nodata.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
			}
		};
		Response.ErrorListener errorlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				// On failure the old list is cleared and the no-data text hidden, so the toast
				// alone signals the error.
				lv_numberpeople.setAdapter(null);
				tv_nodata.setVisibility(View.GONE);
				Toast.makeText(NumeberpopleActivity.this, "获取数据失败, 请重试", Toast.LENGTH_SHORT).show();
			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("merchantID", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
			jsonRequest.put("startTime", startDate);
			jsonRequest.put("endTime", endDate);
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest, Constant.MEMDATE_NUMBER);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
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
		}
	}
}
