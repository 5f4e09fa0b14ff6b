/*
 * Holds one recommended dish id for a reorder request; set-only, with no getter.
 */
package com.braridex.hyb.member.model;

/**
 * 招牌推荐排序时提交的一项: 推荐菜 id
 */
public class SignatureBean {
    private String recId;

    public void setRecId(String recId) {
        this.recId = recId;
    }
}
