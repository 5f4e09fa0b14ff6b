/*
 * Wraps JPush setup and alias and tag registration. Each caller callback is kept in a static map
 * under a key built from the alias and the tags. The SDK reply removes it and invokes it, so
 * removeSetAliasAndTagsCallBack, if called before the reply arrives, keeps the caller from being
 * called.
 */
package com.braridex.hyb.common.util.jpush;

import com.braridex.hyb.HRTApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送: 初始化, 设置别名和标签; 移除回调后不再通知调用方
 */
public class JPushUtils {

	public interface JPushCallback {
		void gotResult(int responseCode, String alias, Set<String> tags);
	}

	private static final Map<String, JPushCallback> callbacks = new HashMap<String, JPushCallback>();

	public static void initJPush() {
		JPushInterface.init(HRTApplication.getInstance());
	}

	public static void setAliasAndTags(String alias, Set<String> tags, JPushCallback callback) {
		final String key = key(alias, tags);
		// A repeat call with the same alias and tags replaces the waiting callback. The first
		// reply then consumes it, and any later reply finds nothing.
		callbacks.put(key, callback);
		JPushInterface.setAliasAndTags(HRTApplication.getInstance(), alias, tags, new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				JPushCallback callback = callbacks.remove(key);
				if (callback != null) {
					callback.gotResult(responseCode, alias, tags);
				}
			}
		});
	}

	public static void removeSetAliasAndTagsCallBack(String alias, Set<String> tags) {
		callbacks.remove(key(alias, tags));
	}

	private static String key(String alias, Set<String> tags) {
		return alias + "|" + tags;
	}
}
