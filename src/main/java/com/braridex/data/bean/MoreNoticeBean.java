/*
 * Paged announcement list: a status string, a hasNextPage flag and one page of entries with title,
 * content and creation date.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 平台公告列表 (annou/getAnnouncementInfo.do)
 */
public class MoreNoticeBean {

    private String status;
    /**
     * Defaults to false when unset.
     */
    private boolean hasNextPage;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        /**
         * Kept as text as sent; nothing here parses or formats it.
         */
        private String createDate;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
