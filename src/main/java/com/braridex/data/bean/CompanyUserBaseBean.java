/*
 * Same shape as CompanyUserBean but standalone, reusing its ObjEntity type for the merchant list
 * entries.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 报单查询的商户列表
 */
public class CompanyUserBaseBean {
    private boolean success;
    private String msg;
    /**
     * Null when absent.
     */
    private List<CompanyUserBean.ObjEntity> obj;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<CompanyUserBean.ObjEntity> getObj() {
        return obj;
    }
}
