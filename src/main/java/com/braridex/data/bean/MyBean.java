/*
 * Adds only a toString that prints the inherited status and message, leaving out data.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

/**
 * 支付模块首页的测试请求结果
 */
public class MyBean extends BaseBean {

    @Override
    public String toString() {
        return "MyBean{status=" + status + ", message=" + message + "}";
    }
}
