/*
 * Shows a chooser for four kinds of merchant application and, after a confirmation notice, opens
 * the activity for the chosen kind. Each click handler, reached through the binder's listeners,
 * picks a fixed notice text and a target activity class and hands both to showDialog. In the
 * dialog, the negative button only closes it; the positive button starts the target activity and
 * then closes it. The view, data and load hooks are empty, so the screen consists of the inflated
 * layout plus these handlers.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import butterknife.OnClick;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.view.CustomDialog;

public class NewMerchantActivity extends BaseActivity {

	@Override
	protected int getContentView() {
		return R.layout.activity_new_merchant;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	protected void loadData() {

	}


	@OnClick(R.id.btn_personal)
	public void personalMerchant() {
		// The escaped text, leading spaces included, is shown as-is as the dialog body. The three
		// handlers below follow the same pattern, each with its own text and target class.
		String message = "        \u201c\u4e2a\u4f53\u5546\u6237\u201d\u5355\u65e5\u6700\u9ad8\u4ea4\u6613\u9650\u989d1\u4e07\u5143\uff0c\u5982\u9700\u8981\u66f4\u5927\u7684\u4ea4\u6613\u989d\u5ea6\uff0c\u8bf7\u7533\u8bf7\u5176\u4ed6\u7c7b\u578b\u3002";
		showDialog(message, PersonalMerchantBaseActivity.class);
	}

	@OnClick(R.id.btn_company)
	public void companyMerchant() {
		String message = "        \u201c\u4f01\u4e1a\u5546\u6237\u201d\u5fc5\u987b\u63d0\u4f9b\u516c\u53f8\uff08\u5355\u4f4d\uff09\u8425\u4e1a\u8bc1\u7167\uff0c\u5982\u4e0d\u80fd\u6ee1\u8db3\u8981\u6c42\uff0c\u8bf7\u7533\u8bf7\u201c\u4e2a\u4f53\u5546\u6237\u201d\u3002";
		showDialog(message, CompanyMerchantBaseActivity.class);
	}

	@OnClick(R.id.btn_favorable)
	public void favorableMerchant() {
		String message = "        \u201c\u4f18\u60e0\u5546\u6237\u201d\u7531\u6211\u53f8\u5ba1\u6279\u901a\u8fc7\u540e\u5546\u6237\u7c7b\u522b\u663e\u793a\u201c\u6807\u51c6\u7c7b\u201d\u5e76\u6309\u6807\u51c6\u7c7b\u8ba1\u4ef7\uff1b\u94f6\u8054\u5ba1\u6279\u901a\u8fc7\u540e\u4f1a\u66f4\u65b0\u4e3a\u201c\u4f18\u60e0\u7c7b\u201d\uff0c\u66f4\u65b0\u540e\u4ee5\u4f18\u60e0\u7c7b\u8ba1\u4ef7\u3002";
		showDialog(message, FavorableMerchantBaseActivity.class);
	}

	@OnClick(R.id.btn_derate)
	public void derateMerchant() {
		String message = "        \u201c\u51cf\u514d\u5546\u6237\u201d\u7531\u6211\u53f8\u5ba1\u6279\u901a\u8fc7\u540e\u5546\u6237\u7c7b\u522b\u663e\u793a\u201c\u6807\u51c6\u7c7b\u201d\u5e76\u6309\u6807\u51c6\u7c7b\u8ba1\u4ef7\uff1b\u94f6\u8054\u5ba1\u6279\u901a\u8fc7\u540e\u4f1a\u66f4\u65b0\u4e3a\u201c\u51cf\u514d\u7c7b\u201d\uff0c\u66f4\u65b0\u540e\u4ee5\u51cf\u514d\u7c7b\u8ba1\u4ef7\u3002";
		showDialog(message, DerateMerchantBaseActivity.class);
	}

	/**
	 * clazz is final because the anonymous positive-button listener captures it and reads it when
	 * clicked, after this method has returned.
	 */
	private void showDialog(String message, final Class clazz) {
		new CustomDialog.Builder(this)
				.setTitle("尊敬的用户：")
				.setMessage(message)
				.setNegativeButton("返回",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("继续申请",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								// NewMerchantActivity.this is needed because a plain this would be
								// the listener. The target activity is started before the dialog
								// is dismissed.
								startActivity(new Intent(NewMerchantActivity.this,
										clazz));
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Converts pixels to density-independent pixels, rounding to the nearest value for positive
	 * input. For example, at density 2.0, 45 px gives 45 / 2 + 0.5 = 23.0, returned as 23.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
