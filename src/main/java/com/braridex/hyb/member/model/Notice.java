package com.braridex.hyb.member.model;

/**
 * 商户公告图片 (queryNotice.do 返回的 imgList 一项)
 */
public class Notice {

	private String imgUrl; // 图片地址
	private String urlOrder; // 图片序号

	public String getImgUrl() {
		return imgUrl;
	}

	public String getUrlOrder() {
		return urlOrder;
	}
}
