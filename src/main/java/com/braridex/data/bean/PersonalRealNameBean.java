package com.braridex.data.bean;

/**
 * 个人实名认证的结果
 */
public class PersonalRealNameBean {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
