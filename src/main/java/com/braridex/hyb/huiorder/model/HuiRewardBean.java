/*
 * Models one row of the reward report's body array through the nested bodyEntity, which holds an
 * order number, two reward amounts and a name as read-only strings. The outer class holds nothing
 * itself.
 */
package com.braridex.hyb.huiorder.model;

/**
 * 打赏报表: body 数组的一行
 */
public class HuiRewardBean {

    public static class bodyEntity {
        private String orderNo;
        private String shangRewardAmount;
        private String huiRewardAmount;
        private String name;

        public String getOrderNo() {
            return orderNo;
        }

        public String getShangRewardAmount() {
            return shangRewardAmount;
        }

        public String getHuiRewardAmount() {
            return huiRewardAmount;
        }

        public String getName() {
            return name;
        }
    }
}
