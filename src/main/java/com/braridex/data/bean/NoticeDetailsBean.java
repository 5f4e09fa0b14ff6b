/*
 * Notice details as a list of entries with public title, content and creation date fields and no
 * status field.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 通知详情 (merchant/queryHYBNoticeDescription.do)
 */
public class NoticeDetailsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String title;
        public String content;
        public String createDate;
    }
}
