/*
 * Runs a paged query for a merchant id and a bind request, and reports both outcomes to the view
 * through showInfo with a map and a request index. queryStoreBind shows loading and uses the
 * shared subscriber, so its result arrives in success. bindCloud uses a subscriber built for each
 * call by getBindCloudInfo, so its result skips success and goes straight to the view. The view
 * tells the two apart by index (QUERY_CLOUD_STORE or BIND_CLOUD) and map key ("map" or "result").
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.BindCloudManagerBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.BindCloudManagerUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCloudManagerPresenter extends BasePresenter<BindCloudManagerUseCase, BindCloudManagerBean>{

	public BindCloudManagerPresenter(BaseActivity context) {
		super(context);
	}

	@Override
	protected BindCloudManagerUseCase getUseCase() {
		return new BindCloudManagerUseCase(mContext);
	}

	@Override
	protected void success(BindCloudManagerBean bindCloudManagerBean) {
		mContext.hideLoading();
		// A null bean only hides the loading indicator and the view is not called at all.
		if (bindCloudManagerBean != null) {
			Map<String, Object> map = new HashMap<>();
			map.put("map", bindCloudManagerBean);
			view.showInfo(map, RequestIndex.QUERY_CLOUD_STORE);
		}

	}

	@Override
	protected void onProcess(LoadingBean bean) {
		
	}
	
	public void queryStoreBind(int page, String merId) {
		mContext.showLoading();
		useCase.setSubscriber(subscriber).setPackage(packageParams(page, merId)).execute(RequestIndex.QUERY_CLOUD_STORE);
	}

	/**
	 * The page goes out as the text field "start" beside a fixed "limit" of "20" and an empty
	 * "query". For example, page 2 gives start "2" and limit "20".
	 */
	private JSONObject packageParams(int page, String merId) {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("merId", merId);
			jsonRequest.put("query", "");
			jsonRequest.put("limit", "20");
			jsonRequest.put("start", String.valueOf(page));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		LogUtil.d(jsonRequest+"==上传参数");
		return jsonRequest;
	}

	/**
	 * No loading indicator is shown here, and getBindCloudInfo hides none.
	 */
	public void bindCloud(String yunId, String merchantId, String tid) {
		useCase.setSubscriber(getBindCloudInfo()).setPackage(packgeParams(yunId, merchantId, tid)).execute(RequestIndex.BIND_CLOUD);
	}
	
	private JSONObject packgeParams(String yunId, String merchantId, String tid){
		JSONObject object = new JSONObject();
		try {
			object.put("merId", merchantId);
			object.put("yunId", yunId);
			object.put("tid", tid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * A new subscriber is built for every bind call. onError calls the no-argument showInfo, and
	 * onProcess forwards progress to the view. Its getType tells the use case which bean class to
	 * parse into.
	 */
	private Subscriber getBindCloudInfo() {
		return new Subscriber<BindCloudManagerBean>() {

			@Override
			public void onCompleted(BindCloudManagerBean result) {
				Map<String, Object> map = new HashMap<>();
				map.put("result", result);
				view.showInfo(map, RequestIndex.BIND_CLOUD);
			}

			@Override
			public void onError(Throwable e) {
				view.showInfo();
			}

			@Override
			public void onProcess(LoadingBean bean) {
				view.onProcess(bean);
			}

			@Override
			public Class<?> getType() {
				return BindCloudManagerBean.class;
			}
		};
	}

	@Override
	protected Class<?> getGenericsClass() {
		return BindCloudManagerBean.class;
	}

}
