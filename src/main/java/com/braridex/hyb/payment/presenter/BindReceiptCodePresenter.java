/*
 * Binds a receipt code to a merchant by posting a form, then tells the user the outcome.
 * bindReceiptCode sends the merchant id as "mid", the code as "qrtid", the signature contents as
 * "qrPwd" and the shop name as "Shopname". success hides loading. A bean that reports success gets
 * a dialog that cannot be cancelled and whose button finishes the activity. Any other bean gets
 * its message shown as a toast.
 */
package com.braridex.hyb.payment.presenter;

import android.view.View;

import com.braridex.data.bean.BindReceiptCodeBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.BindReceiptCodeUseCase;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.TwoButtonDialog;
import com.braridex.net.remote.LoadingBean;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class BindReceiptCodePresenter extends BasePresenter<BindReceiptCodeUseCase, BindReceiptCodeBean> {
	public BindReceiptCodePresenter(BaseActivity context) {
		super(context);
	}

	@Override
	protected BindReceiptCodeUseCase getUseCase() {
		return new BindReceiptCodeUseCase(mContext);
	}

	@Override
	protected void success(BindReceiptCodeBean baseBean) {
		mContext.hideLoading();
		// Both branches show the server's message, but only the success branch leads off the
		// screen, through the dialog.
		if (baseBean.isSuccess())
			showSwipeCardDialog(baseBean.getMsg());
		else
			HRTToast.showToast(baseBean.getMsg(), mContext);
	}

	@Override
	protected void onProcess(LoadingBean bean) {

	}

	/**
	 * setCancelable(false) keeps back presses and outside taps from dismissing the dialog. That
	 * leaves the left button, which finishes the activity, as the only way out.
	 */
	private void showSwipeCardDialog(String msg) {
		TwoButtonDialog tipDialog = new TwoButtonDialog(mContext).builder().setTitle(mContext.getString(R.string.tips)).setMsg(msg)
				.setCancelable(false).setLeftButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.finish();
					}
				});
		tipDialog.show();
	}

	@Override
	protected Class<?> getGenericsClass() {
		return BindReceiptCodeBean.class;
	}

	public void bindReceiptCode(String mid, String code, String signContents, String shopName) {
		useCase.setSubscriber(subscriber).setParams(getBankCardListPackage(mid, code, signContents, shopName))
				.execute(RequestIndex.BIND_RECEIPT_CODE);
	}

	/**
	 * Every value must be non-null, because FormBody.Builder.add encodes each name and value it is
	 * given.
	 */
	private RequestBody getBankCardListPackage(String mid, String code, String signContents, String shopName) {
		LogUtil.d("mid=" + mid + ",code=" + code + ",shopName=" + shopName);
		RequestBody requestBody = new FormBody.Builder().add("mid", mid).add("qrtid", code).add("qrPwd", signContents)
				.add("Shopname", shopName).build();
		return requestBody;
	}
}
