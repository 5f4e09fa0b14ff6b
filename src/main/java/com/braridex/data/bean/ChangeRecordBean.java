/*
 * Change records: status and message, then a list of entries each giving update time, old card,
 * new card and card status.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 结算卡变更记录
 */
public class ChangeRecordBean {
    private String status;
    private String message;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Public fields with no getters, read directly.
         */
        public String updateTime;
        public String oriCard;
        public String newCard;
        public String cardStatus;
    }
}
