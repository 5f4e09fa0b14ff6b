/*
 * Holds a success flag that defaults to false and a nullable message.
 */
package com.braridex.data.bean;

/**
 * 申报被驳回后重新上传照片的结果
 */
public class UplodePicBean {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
