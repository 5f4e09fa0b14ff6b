/*
 * Sends POST requests through one shared OkHttp client. postJson sends a JSON object, optionally
 * inside a header/body envelope; postParams sends a ready body; postParamsPart builds a multipart
 * form with files. All three go through post, which takes the current subscriber, wraps multipart
 * bodies to count written bytes, rewrites the address and enqueues the call. Responses are read on
 * an OkHttp thread, checked for HTTP success and parsed with Gson, and only the delivery runs on
 * the main thread; every failure passes through deliverError.
 */
package com.braridex.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.braridex.data.utils.LogUtil;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;
import com.braridex.net.utils.ServerSetting;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OkHttp 请求引擎: 发 JSON, 表单和带文件的 multipart 请求, 把回答按当前回调的 getType() 用 Gson 解析,
 * 在主线程交给回调 (上传进度 onProcess, 结果 onCompleted, 失败 onError)。
 * 每个地址先经过 ServerSetting.apply。
 */
public class BrariDexAsyncHttpEngine {

	/**
	 * Content types for JSON bodies and for file parts of multipart forms.
	 */
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static final MediaType FILE = MediaType.parse("application/octet-stream");

	/** 会话 cookie 按主机保存, 供 .action 接口先登录后查询 */
	private static final Map<String, List<Cookie>> cookies = new HashMap<>();
	/**
	 * A single static client, so every engine instance shares its connection pool and the cookie
	 * store.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
		@Override
		public void saveFromResponse(HttpUrl url, List<Cookie> list) {
			synchronized (cookies) {
				// Keyed by host alone; a later response from the same host replaces the whole list
				// with a copy of its cookies.
				cookies.put(url.host(), new ArrayList<>(list));
			}
		}

		@Override
		public List<Cookie> loadForRequest(HttpUrl url) {
			synchronized (cookies) {
				List<Cookie> list = cookies.get(url.host());
				// A host with no stored cookies gets an empty list.
				return list == null ? new ArrayList<Cookie>() : list;
			}
		}
	}).build();

	private final Context context;
	private final Gson gson = new Gson();
	private Subscriber subscriber;

	public BrariDexAsyncHttpEngine(Context context) {
		// Holds the application context when one exists, so the engine does not keep an activity
		// alive.
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	/**
	 * 之后发出的请求的结果交给它; 已发出的请求仍交给发出时的回调
	 */
	public void setSubscriber(Subscriber subscriber) {
		this.subscriber = subscriber;
	}

	public void postJson(String url, JSONObject params) throws IOException {
		postJson(url, params, false);
	}

	/**
	 * @param isNeedHeader 为 true 时发送 {"header":{...},"body":params}, 否则原样发送 params
	 */
	public void postJson(String url, JSONObject params, boolean isNeedHeader) throws IOException {
		// A null params becomes an empty object, so the body is at least {}.
		JSONObject json = params == null ? new JSONObject() : params;
		if (isNeedHeader) {
			try {
				// For example, {"id":1} becomes {"header":{channel, agent_id, version_no,
				// token_id},"body":{"id":1}}.
				json = new JSONObject().put("header", packageJsonHeader()).put("body", json);
			} catch (JSONException e) {
				// Rethrown as IOException, so callers handle one checked type.
				throw new IOException(e);
			}
		}
		LogUtil.d("http url = " + url + " request = " + json);
		// JSON posts never report upload progress.
		post(url, RequestBody.create(JSON, json.toString()), false);
	}

	public void postParams(String url, RequestBody params) throws IOException {
		post(url, params, false);
	}

	/**
	 * @param maps  文本字段
	 * @param paths 文件字段名 -> 本地文件路径; 空路径或不存在的文件不发送
	 */
	public void postParamsPart(String url, Map<String, String> maps, Map<String, String> paths) throws IOException {
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (maps != null) {
			for (Map.Entry<String, String> entry : maps.entrySet()) {
				// A null value is sent as an empty field rather than dropped.
				builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		if (paths != null) {
			for (Map.Entry<String, String> entry : paths.entrySet()) {
				File file = entry.getValue() == null ? null : new File(entry.getValue());
				// isFile is false for missing paths and directories, so those entries are skipped
				// silently.
				if (file != null && file.isFile()) {
					builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE, file));
				}
			}
		}
		post(url, builder.build(), true);
	}

	private void post(String url, final RequestBody body, boolean progress) {
		// Captured now, so the answer goes to the subscriber set when the request was made, even
		// if setSubscriber changes afterwards.
		final Subscriber target = subscriber;
		RequestBody sent = body;
		// Progress is counted only for multipart posts that have someone to report to.
		if (progress && target != null) {
			sent = new RequestBody() {
				@Override
				public MediaType contentType() {
					return body.contentType();
				}

				@Override
				public long contentLength() throws IOException {
					return body.contentLength();
				}

				@Override
				public void writeTo(BufferedSink sink) throws IOException {
					final long total = contentLength();
					// Counts each chunk after forwarding it. For example, two 8192-byte writes of
					// a 16384-byte body report 8192/16384, then 16384/16384.
					BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
						long current;

						@Override
						public void write(Buffer source, long byteCount) throws IOException {
							super.write(source, byteCount);
							current += byteCount;
							// A new bean per chunk, because the runnable runs later and must keep
							// this chunk's count.
							final LoadingBean bean = new LoadingBean(current, total);
							onMainThread(new Runnable() {
								@Override
								public void run() {
									target.onProcess(bean);
								}
							});
						}
					});
					body.writeTo(counting);
					// Pushes the last buffered bytes into the real sink so the whole body is sent.
					counting.flush();
				}
			};
		}
		Request request = new Request.Builder().url(ServerSetting.apply(url)).post(sent).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliverError(target, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String text;
				try {
					// The body is read before the status check, so an HTTP error message can
					// include the server's text.
					text = response.body() == null ? null : response.body().string();
				} catch (IOException e) {
					deliverError(target, e);
					return;
				}
				if (!response.isSuccessful()) {
					// For example, a 500 status arrives at onError as an IOException reading "HTTP
					// 500" followed by the body.
					deliverError(target, new IOException("HTTP " + response.code() + " " + text));
					return;
				}
				LogUtil.d("http response = " + text);
				// With no subscriber, the response is only logged.
				if (target == null) {
					return;
				}
				final Object result;
				try {
					// A null getType hands over the raw text. Otherwise Gson parses it, and a
					// parse failure goes to onError instead of onCompleted.
					result = target.getType() == null ? text : gson.fromJson(text, target.getType());
				} catch (RuntimeException e) {
					deliverError(target, e);
					return;
				}
				onMainThread(new Runnable() {
					@Override
					public void run() {
						target.onCompleted(result);
					}
				});
			}
		});
	}

	private void deliverError(final Subscriber target, final Throwable e) {
		// Errors are always logged, but they reach onError on the main thread only when a
		// subscriber was captured.
		LogUtil.e("http error = " + e);
		if (target != null) {
			onMainThread(new Runnable() {
				@Override
				public void run() {
					target.onError(e);
				}
			});
		}
	}

	private static void onMainThread(Runnable runnable) {
		// A new Handler is made for each post; all of them feed the main looper's queue.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * 请求头: 渠道和版本号, agent_id 与 token_id 为空
	 */
	private JSONObject packageJsonHeader() throws JSONException {
		String version;
		try {
			// Any failure to read versionName falls back to "1.00".
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			version = "1.00";
		}
		return new JSONObject().put("channel", "android").put("agent_id", "").put("version_no", version)
				.put("token_id", "");
	}
}
