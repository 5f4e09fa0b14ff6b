/*
 * Base screen whose onCreate runs the platform onCreate, records the display height, and then
 * calls initView and initData in that order. It keeps one ProgressDialog for the screen's
 * lifetime: showProgressDialog creates it through the shared static showProgress, later calls
 * reuse it, and hideProgressDialog and onDestroy dismiss it. It also offers a one-button notice, a
 * date picker that fills an EditText, and dp-to-pixel conversion.
 */
package com.braridex.hyb.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import com.braridex.hyb.common.util.DateFormatUtil;

import java.util.Calendar;

/**
 * 页面基类: onCreate 里依次调用 initView、initData; 提供加载框、确认框、日期选择
 */
public class BaseActivity extends Activity {

	/** 屏幕高度 (像素) */
	protected int displayHeight;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayHeight = getResources().getDisplayMetrics().heightPixels;
		// displayHeight is already set when the hooks run, so subclasses may use it in initView.
		initView();
		initData();
	}

	protected void initView() {
	}

	protected void initData() {
	}

	/**
	 * 显示加载框, msg 为空时显示 "加载中..."; 可在工作线程调用 (在主线程显示)
	 */
	public void showProgressDialog(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					// The dialog that comes back is stored, so the next call passes it in again
					// and only changes its message.
					progressDialog = showProgress(BaseActivity.this, progressDialog, msg);
				}
			}
		});
	}

	/**
	 * 显示 (必要时先创建) 加载框, 返回该加载框; 页面和 Fragment 共用
	 */
	public static ProgressDialog showProgress(Context context, ProgressDialog dialog, String msg) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			// A touch outside does not close the dialog.
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.setMessage(msg == null || msg.length() == 0 ? "加载中..." : msg);
		dialog.show();
		return dialog;
	}

	public void hideProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 只有 "确定" 的提示框
	 */
	public void showConfirmDialog(String msg) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
	}

	/**
	 * 日期选择, 结果 yyyy-MM-dd 写入 editText
	 */
	public void showDateDialog(final EditText editText) {
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months run from 0, so March arrives as 2 and is written as 03.
				editText.setText(DateFormatUtil.formatDate(year, month + 1, day));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	public int dip2px(Context context, int dpValue) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5, where a plain cast would give 4.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onDestroy() {
		// onDestroy runs on the UI thread, so runOnUiThread dismisses the dialog at once, before
		// super.onDestroy tears down the window.
		hideProgressDialog();
		super.onDestroy();
	}
}
