/*
 * Read-only industry type record built by JsonUtil.QueryType from each element's ID, parent and
 * son; values can be set only through the constructor, since there are no setters.
 */
package com.braridex.hyb.member.model;

/**
 * 行业类型: 所属大类 parent, 类型名称 son 和它的 ID
 */
public class QueryTypeBean {
    private String ID;
    private String parent;
    private String son;

    public QueryTypeBean(String ID, String parent, String son) {
        this.ID = ID;
        this.parent = parent;
        this.son = son;
    }

    public String getID() {
        return ID;
    }

    public String getParent() {
        return parent;
    }

    public String getSon() {
        return son;
    }
}
