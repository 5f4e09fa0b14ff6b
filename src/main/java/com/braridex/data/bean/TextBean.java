/*
 * TextBean itself has no fields; DataBean holds three public strings read directly.
 */
package com.braridex.data.bean;

/**
 * 首页轮播广告 (lmfPartner/adv/queryAdv.do 的 rollingAdsList)
 */
public class TextBean {

    public static class DataBean {
        public String title;
        public String picUrl;
        public String linkUrl;
    }
}
