/*
 * Serializable facility entry. The name and mark are fixed at construction, while selected starts
 * false and changes through setSelected. GridAdapter reads selected to color the cell.
 */
package com.braridex.hyb.member.model;

import java.io.Serializable;

/**
 * 商户的其他服务(设施): 名称、标识, 以及在选择页是否选中
 */
public class Entity implements Serializable {
    private String facilityName;
    private String facilityMark;
    private boolean selected;

    public Entity(String facilityName, String facilityMark) {
        this.facilityName = facilityName;
        this.facilityMark = facilityMark;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public String getFacilityMark() {
        return facilityMark;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
