/*
 * Holds one branch's merchant ids and name in Data, exposed through getters only.
 */
package com.braridex.hyb.payment.view;

/**
 * 分店列表
 */
public class BranchBean {

    /**
     * The fields have no setters, and nothing in this class assigns them.
     */
    public static class Data {
        private String merId;
        private String mid;
        private String merName;

        public String getMerId() {
            return merId;
        }

        public String getMid() {
            return mid;
        }

        public String getMerName() {
            return merName;
        }
    }
}
