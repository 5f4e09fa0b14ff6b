/*
 * Merchant messages: status and message as strings, and a list of entries with id, title, content,
 * creation date and unread type.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 商户消息列表
 */
public class MainMassageBean {

    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Public fields read directly, all strings.
         */
        public String id;
        public String title;
        public String content;
        public String createDate;
        public String unreadType;
    }
}
