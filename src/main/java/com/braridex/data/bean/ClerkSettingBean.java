/*
 * Paged clerk list: status and message, a hasNextPage flag, and one page of clerks with id, name,
 * phone and status.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 店员列表
 */
public class ClerkSettingBean {
    private String status;
    private String message;
    /**
     * Defaults to false when unset.
     */
    private boolean hasNextPage;
    /**
     * Holds only the current page; null when unset.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String empId;
        private String name;
        private String phone;
        /**
         * Per-clerk status, separate from the response status above.
         */
        private String status;

        public String getEmpId() {
            return empId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getStatus() {
            return status;
        }
    }
}
