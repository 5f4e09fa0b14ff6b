package com.braridex.data.bean;

import java.util.List;

/**
 * 企业开店提交资料的结果: obj[0] 为新商户 (MID)
 */
public class NewCompanyStoerInfoBean {
    private boolean success;
    private String msg;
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
