/*
 * Base fragment whose subclasses share one progress dialog. The dialog is created or reused
 * through BaseActivity.showProgress and dismissed by hideProgressDialog.
 */
package com.braridex.member.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.braridex.hyb.base.BaseActivity;

/**
 * 商品展示页各标签的基类：加载框
 */
public class DisplayMianFramgment extends Fragment {

	private ProgressDialog progressDialog;

	/**
	 * 显示加载框, msg 为空时显示 "加载中..."
	 */
	public void showProgressDialog(String msg) {
		// Skipped when the fragment is detached or its activity is finishing, so no dialog is
		// shown for a screen being closed.
		if (getActivity() != null && !getActivity().isFinishing()) {
			// The returned dialog is stored, so hideProgressDialog dismisses the one now on
			// screen.
			progressDialog = BaseActivity.showProgress(getActivity(), progressDialog, msg);
		}
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
