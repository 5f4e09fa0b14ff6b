/*
 * A drop-down popup for choosing a date range. Quick choices fill both dates and report at once,
 * the two date fields open a date picker, and Reset or OK report to the listener passed when
 * showing. nameType carries the quick choice's label and becomes null whenever the range is set by
 * hand, so the listener can tell a named range from a custom one.
 */
package com.braridex.hyb.payment.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braridex.hyb.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 数据页的日期筛选弹窗: 今天 / 昨天 / 近7天 / 近30天, 或自选起止日期, 确定或重置
 */
public class DataPopupWindow extends PopupWindow implements View.OnClickListener {

	private final Context context;
	private final TextView tvStart;
	private final TextView tvEnd;
	private String nameType;
	private OnDataPopWindowListener listener;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public DataPopupWindow(Context context, View contentView, int width, int height) {
		super(contentView, width, height);
		this.context = context;
		// Focusable, so the popup takes input and outside touches close it. A background drawable
		// is set because older platform versions only dismiss on outside touch when one is
		// present.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		tvStart = (TextView) contentView.findViewById(R.id.tvStart_popup_data);
		tvEnd = (TextView) contentView.findViewById(R.id.tvEnd_popup_data);
		// All eight controls share this object as their click handler; onClick tells them apart by
		// id.
		int[] ids = {R.id.tvToday_popup_data, R.id.tvYesterday_popup_data, R.id.tvWeek_popup_data,
				R.id.tvMonth_popup_data, R.id.tvStart_popup_data, R.id.tvEnd_popup_data,
				R.id.btnReset_popup_data, R.id.btnOk_popup_data};
		for (int id : ids) {
			contentView.findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * 在 anchor 下方显示, 起止日期先填上当前的选择
	 */
	public void showThisPopWindow(View anchor, String startTime, String endTime, OnDataPopWindowListener listener) {
		this.listener = listener;
		// Cleared so that a label from an earlier quick pick is not reported for the range passed
		// in here.
		nameType = null;
		tvStart.setText(startTime);
		tvEnd.setText(endTime);
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvToday_popup_data) {
			pick(0, 0, "今天");
		} else if (id == R.id.tvYesterday_popup_data) {
			pick(1, 1, "昨天");
		} else if (id == R.id.tvWeek_popup_data) {
			// Starting 6 days ago and ending today covers seven days, counting today; 29 covers
			// thirty.
			pick(6, 0, "近7天");
		} else if (id == R.id.tvMonth_popup_data) {
			pick(29, 0, "近30天");
		} else if (id == R.id.tvStart_popup_data || id == R.id.tvEnd_popup_data) {
			chooseDate((TextView) v);
		} else if (id == R.id.btnReset_popup_data) {
			if (listener != null) {
				// Reset only notifies the listener; the shown dates and nameType stay as they are.
				listener.onPickReset();
			}
		} else if (id == R.id.btnOk_popup_data && listener != null) {
			listener.onPickFinish(tvStart.getText().toString(), tvEnd.getText().toString(), nameType);
		}
	}

	/** 从今天往前 startDaysAgo 天到往前 endDaysAgo 天 */
	private void pick(int startDaysAgo, int endDaysAgo, String name) {
		tvStart.setText(daysAgo(startDaysAgo));
		tvEnd.setText(daysAgo(endDaysAgo));
		nameType = name;
		if (listener != null) {
			// Quick picks report right away, without waiting for OK.
			listener.onPickFinish(tvStart.getText().toString(), tvEnd.getText().toString(), nameType);
		}
	}

	private String daysAgo(int days) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over month and year ends: on the 1st of a month, 1 day ago is the
		// last day of the previous month.
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		return format.format(calendar.getTime());
	}

	private void chooseDate(final TextView target) {
		// The picker opens on today, not on the date already shown in the field.
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				// DatePicker months are 0-based, like Calendar's, so month passes through
				// unchanged.
				picked.set(year, month, dayOfMonth);
				target.setText(format.format(picked.getTime()));
				nameType = null;
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	public interface OnDataPopWindowListener {
		void onPickFinish(String startTime, String endTime, String nameType);

		void onPickReset();
	}
}
