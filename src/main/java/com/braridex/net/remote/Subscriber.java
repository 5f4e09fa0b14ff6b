package com.braridex.net.remote;

/**
 * 网络请求回调: 结果按 getType() 解析后在主线程交给 onCompleted, 上传进度交给 onProcess, 失败交给 onError。
 */
public interface Subscriber<T> {

	void onCompleted(T t);

	void onError(Throwable e);

	void onProcess(LoadingBean bean);

	/**
	 * Gson 解析的目标类型
	 */
	Class<?> getType();
}
