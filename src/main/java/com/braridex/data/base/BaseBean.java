/*
 * Holds a response's status, message and payload of type T; subclasses read the protected fields
 * directly.
 */
package com.braridex.data.base;

/**
 * 接口返回的公共部分: 状态码, 提示信息和数据
 */
public class BaseBean<T> {

    protected String status;
    protected String message;
    protected T data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
