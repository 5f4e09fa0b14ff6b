package com.braridex.net.utils;

/**
 * 服务器设置: 系统属性 braridex.server 或环境变量 BRARIDEX_SERVER (如 http://127.0.0.1:8080)。
 * 设置时, 每个请求地址的 scheme://host 换成它, 路径保留; 未设置时地址不变。
 * 建立网络客户端的类 (VolleySingleton, BrariDexAsyncHttpEngine, FormFile, MyHttp, BrariDexAsyncHttp) 都经过这里。
 */
public class ServerSetting {

	public static String getServer() {
		String server = System.getProperty("braridex.server");
		if (server == null || server.isEmpty()) {
			server = System.getenv("BRARIDEX_SERVER");
		}
		return server == null || server.isEmpty() ? null : server;
	}

	public static String apply(String url) {
		String server = getServer();
		if (server == null || url == null) {
			return url;
		}
		url = url.trim();
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int path = url.indexOf('/', scheme + 3);
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return path < 0 ? server : server + url.substring(path);
	}
}
