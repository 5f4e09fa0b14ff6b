/*
 * Notice list: a hasData flag, a total count and entries with id, title and creation date.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 通知列表 (merchant/queryHYBNotice.do)
 */
public class NoticeBean {

    /**
     * Defaults to false when unset.
     */
    private boolean hasData;
    /**
     * The total is a string, so parse it before comparing it with the list size.
     */
    private String totalCount;
    private List<DataBean> data;

    public boolean isHasData() {
        return hasData;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String createDate;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
