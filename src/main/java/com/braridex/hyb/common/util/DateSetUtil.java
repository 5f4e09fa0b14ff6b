/*
 * Opens a date picker that starts on today and validates the picked date before accepting it. A
 * valid pick is written into dateView and the callback reloads. Otherwise the view is left
 * unchanged and the callback shows an error. checkDate records in DateCompareUtil.futureTime
 * whether the rejection was a date after today.
 */
package com.braridex.hyb.common.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 查询区间的日期选择: 选中日期写入 dateView, 与 compareView 的日期比较
 */
public class DateSetUtil {

	public interface DatePickerCallback {
		/** 日期有效, 重新查询 */
		void loadData();

		/** 日期无效 (晚于今天见 DateCompareUtil.futureTime) */
		void showErrorMessage();
	}

	/**
	 * @param type 1: dateView 是开始日期, 不能晚于结束日期; 0: dateView 是结束日期, 不能早于开始日期
	 */
	public static void setDate(Context context, final TextView dateView, final TextView compareView, final int type, final DatePickerCallback callback) {
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				String date = DateFormatUtil.formatDate(year, month + 1, day);
				if (checkDate(date, compareView.getText().toString().trim(), type)) {
					dateView.setText(date);
					callback.loadData();
				} else {
					callback.showErrorMessage();
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * yyyy-MM-dd 字符串按字典序即日期先后; 设置 DateCompareUtil.futureTime
	 */
	static boolean checkDate(String date, String compare, int type) {
		String today = DateFormatUtil.formatDate(DateTimeGetUtil.getYear(), DateTimeGetUtil.getMonth(), DateTimeGetUtil.getDay());
		// The flag is written on every check, so a range failure that follows a future-date
		// failure clears it.
		DateCompareUtil.futureTime = date.compareTo(today) > 0;
		if (DateCompareUtil.futureTime) {
			return false;
		}
		// An empty compare view means no bound exists yet, so any date up to today passes.
		if (compare.length() == 0) {
			return true;
		}
		return type == 1 ? date.compareTo(compare) <= 0 : date.compareTo(compare) >= 0;
	}
}
