/*
 * Launch ad response: a status string and a list of OpenImage entries, each read through getters.
 */
package com.braridex.hyb.member.model;

import java.util.List;

/**
 * 启动广告 phoneAd/queryAdUrl.do 的返回
 */
public class OpenAnimResult {

    private String status;
    private List<OpenImage> data;

    public String getStatus() {
        return status;
    }

    public List<OpenImage> getData() {
        return data;
    }

    /**
     * 一张广告图: 图片地址和点击后打开的链接
     */
    public static class OpenImage {
        private String ad_img_url;
        private String ad_link_url;

        public String getAd_img_url() {
            return ad_img_url;
        }

        public String getAd_link_url() {
            return ad_link_url;
        }
    }
}
