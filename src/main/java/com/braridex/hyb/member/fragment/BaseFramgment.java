package com.braridex.hyb.member.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类: 加载框
 */
public class BaseFramgment extends Fragment {

	private ProgressDialog progressDialog;

	public void showProgressDialog(String msg) {
		if (getActivity() == null) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(msg == null || msg.length() == 0 ? "加载中..." : msg);
		progressDialog.show();
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		hideProgressDialog();
		super.onDestroyView();
	}
}
