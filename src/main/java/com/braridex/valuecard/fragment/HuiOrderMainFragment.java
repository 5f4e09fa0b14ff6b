/*
 * Gives order-list fragments one shared progress dialog: showing passes the stored dialog to
 * BaseActivity.showProgress only while the host activity is alive and keeps whatever it returns,
 * and hiding dismisses it only if it is showing.
 */
package com.braridex.valuecard.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.braridex.hyb.base.BaseActivity;

/**
 * 订单列表 Fragment 的基类: 加载框
 */
public class HuiOrderMainFragment extends Fragment {

	private ProgressDialog progressDialog;

	public void showProgressDialog(String msg) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			progressDialog = BaseActivity.showProgress(getActivity(), progressDialog, msg);
		}
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
