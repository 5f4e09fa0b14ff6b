package com.braridex.hyb.common.util.jpush;

import android.os.Handler;
import android.os.Looper;

import com.braridex.hyb.member.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 极光推送: 设置别名和标签。推送服务不在本工程内, 这里记下别名并回调成功 (responseCode 0)。
 */
public class JPushUtils {

	public interface JPushCallback {
		void gotResult(int responseCode, String alias, Set<String> tags);
	}

	private static final Map<String, JPushCallback> callbacks = new HashMap<String, JPushCallback>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void initJPush() {
		LogUtils.d("JPush", "init");
	}

	public static void setAliasAndTags(final String alias, final Set<String> tags, JPushCallback callback) {
		final String key = key(alias, tags);
		callbacks.put(key, callback);
		handler.post(new Runnable() {
			@Override
			public void run() {
				JPushCallback callback = callbacks.remove(key);
				if (callback != null) {
					callback.gotResult(0, alias, tags);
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
