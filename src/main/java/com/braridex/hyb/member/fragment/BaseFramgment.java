/*
 * Base fragment that shows and hides a single progress dialog through BaseActivity.showProgress.
 * It keeps the returned dialog so the same one can be dismissed later.
 */
package com.braridex.hyb.member.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.braridex.hyb.base.BaseActivity;

/**
 * Fragment 基类: 加载框
 */
public class BaseFramgment extends Fragment {

	private ProgressDialog progressDialog;

	public void showProgressDialog(String msg) {
		// Skips showing when the fragment is not attached to an activity.
		if (getActivity() != null) {
			progressDialog = BaseActivity.showProgress(getActivity(), progressDialog, msg);
		}
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		// Dismisses the dialog before the view is destroyed, so the dialog does not outlive the
		// fragment's view.
		hideProgressDialog();
		super.onDestroyView();
	}
}
