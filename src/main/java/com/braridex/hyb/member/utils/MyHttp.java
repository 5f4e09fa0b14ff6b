/*
 * Blocking form POST. It encodes params as UTF-8 key=value pairs joined by &, sends them to url
 * after ServerSetting.apply, and returns the body as UTF-8 text. Any status other than 200 throws
 * an IOException carrying the code, and the connection is disconnected on every outcome.
 */
package com.braridex.hyb.member.utils;

import com.braridex.net.utils.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步的 HTTP POST (在后台线程调用): 表单参数可为 null, 返回回答正文
 */
public class MyHttp {

	public static String httpPost(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Puts & before every pair except the first, so {a=1, b=2} becomes a=1&b=2 in map
				// iteration order.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.apply(url)).openConnection();
		try {
			// 15 seconds each for connecting and for reading.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// Null or empty params still send an empty body.
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Only 200 passes, so 201 or 204 also throw.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
