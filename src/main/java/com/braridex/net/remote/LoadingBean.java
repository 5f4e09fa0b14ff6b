/*
 * A read-only pair of bytes written so far and total bytes. The upload counter creates one per
 * written chunk and passes it to onProcess.
 */
package com.braridex.net.remote;

/**
 * 上传进度: 已写出的字节数和总字节数
 */
public class LoadingBean {

	private long current;
	private long total;

	public LoadingBean(long current, long total) {
		this.current = current;
		this.total = total;
	}

	public long getCurrent() {
		return current;
	}

	public long getTotal() {
		return total;
	}
}
