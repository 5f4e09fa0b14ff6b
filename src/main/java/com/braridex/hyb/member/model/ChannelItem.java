/*
 * Serializable recommended-dish entry with an id and a display name, so it can be written with
 * Java serialization.
 */
package com.braridex.hyb.member.model;

import java.io.Serializable;

/**
 * 招牌推荐菜: id 和名称
 */
public class ChannelItem implements Serializable {
    private String recId;
    private String recName;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }
}
