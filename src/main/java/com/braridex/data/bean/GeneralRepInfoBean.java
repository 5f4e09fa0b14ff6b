/*
 * Status, message and jhMid, all strings that read as null when unset.
 */
package com.braridex.data.bean;

/**
 * 聚合商户号的报备结果
 */
public class GeneralRepInfoBean {
    private String status;
    private String msg;
    private String jhMid;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getJhMid() {
        return jhMid;
    }
}
