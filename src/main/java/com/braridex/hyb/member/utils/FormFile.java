/*
 * Describes one file part and sends a multipart/form-data POST on the calling thread. post writes
 * every text parameter first, then the header and bytes of each non-null FormFile, then the
 * closing boundary. It then reads the reply as UTF-8, taking it from the error stream when the
 * status is 400 or above. The target address is path plus url passed through ServerSetting.apply.
 */
package com.braridex.hyb.member.utils;

import com.braridex.net.utils.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * 上传的文件, 以及 multipart/form-data 上传 (在调用线程里执行)
 */
public class FormFile {

	private final String filename;
	private final File file;
	private final String parameterName;
	private final String contentType;

	/**
	 * @param contentType 为空时 application/octet-stream
	 */
	public FormFile(String filename, File file, String parameterName, String contentType) {
		this.filename = filename;
		this.file = file;
		this.parameterName = parameterName;
		// A null contentType becomes application/octet-stream so every file part has a
		// Content-Type header.
		this.contentType = contentType == null ? "application/octet-stream" : contentType;
	}

	/**
	 * 文本字段和文件一起 POST, 返回服务端的应答文本; files 中的 null 跳过
	 *
	 * @param path 加在 url 前面 (一般为 "")
	 */
	public static String post(String path, String url, Map<String, String> params, FormFile... files) throws Exception {
		// A random UUID with its hyphens removed makes it unlikely that the boundary appears
		// inside the file bytes.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.apply(path + url)).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(60000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = null;
		try {
		out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
						+ entry.getValue() + "\r\n");
			}
		}
		for (FormFile formFile : files) {
			if (formFile == null) {
				continue;
			}
			write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + formFile.parameterName
					+ "\"; filename=\"" + formFile.filename + "\"\r\nContent-Type: " + formFile.contentType + "\r\n\r\n");
			// Each file's stream is closed in finally, so a copy failure does not leave it open;
			// the exception then reaches the outer catch.
			InputStream in = new FileInputStream(formFile.file);
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			// CRLF ends this part's data before the next boundary line.
			write(out, "\r\n");
		}
		write(out, "--" + boundary + "--\r\n");
		out.flush();
		out.close();
		} catch (Exception e) {
			try { if (out != null) out.close(); } catch (Exception ignored) { }
			conn.disconnect();
			throw e;
		}
		// Statuses below 400, including redirects, are read from the input stream; if the error
		// stream is null, the result is an empty string.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			if (in != null) copy(in, body);
		} finally {
			if (in != null) in.close();
			conn.disconnect();
		}
		return body.toString("UTF-8");
	}

	private static void write(DataOutputStream out, String text) throws Exception {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}

	private static void copy(InputStream in, java.io.OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
