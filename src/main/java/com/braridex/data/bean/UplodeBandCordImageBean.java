/*
 * Holds a primitive success flag, false when unset, and a message string that may be null.
 */
package com.braridex.data.bean;

/**
 * 被驳回后补充材料 (上传图片) 的结果
 */
public class UplodeBandCordImageBean {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
