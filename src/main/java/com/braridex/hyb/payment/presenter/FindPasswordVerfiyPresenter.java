/*
 * Checks a phone number and verification code with the server during password recovery.
 * checkVerifyCode shows loading, packs both values into a JSON object and runs the use case.
 * success then hides loading and hands the whole bean to the view under the key dataBean.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.FindPasswordVerfiyBean;
import com.braridex.domain.usecase.FindPasswordVerfiyUserCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordVerfiyPresenter extends BasePresenter<FindPasswordVerfiyUserCase, FindPasswordVerfiyBean> {
	
	public FindPasswordVerfiyPresenter(BaseActivity context) {
		super(context);
	}
	
	@Override
	protected FindPasswordVerfiyUserCase getUseCase() { return new FindPasswordVerfiyUserCase(mContext); }

	@Override
	protected void success(FindPasswordVerfiyBean FindPasswordVerfiyBean) {
		mContext.hideLoading();
		Map<String, Object> param = new HashMap<>();
		param.put("dataBean",FindPasswordVerfiyBean);
		view.showInfo(param);
	}

	@Override
	protected void error() {
		super.error();
	}

	public void checkVerifyCode(String phoneNum,String code){
		// Loading is shown before the request and hidden again in success.
		mContext.showLoading();
		JSONObject jb=new JSONObject();

		// A JSONException is only printed; the request is still sent with whatever fields were
		// added before it.
		try {
			jb.put("validateCode",code);
			jb.put("loginName", phoneNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		useCase.setSubscriber(subscriber).setPackage(jb).execute(null);
	}

	
	@Override
	protected void onProcess(LoadingBean item) {
	}

	@Override
	protected Class<?> getGenericsClass() {
		return FindPasswordVerfiyBean.class;
	}

}
