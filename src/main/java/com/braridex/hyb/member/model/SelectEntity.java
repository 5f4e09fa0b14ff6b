/*
 * Name and mark for one other service to add or remove; the mark can be set but has no getter in
 * this class.
 */
package com.braridex.hyb.member.model;

/**
 * 提交的其他服务: 要添加或删除的服务名称和标识
 */
public class SelectEntity {
    private String facilityName;
    private String facilityMark;

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public void setFacilityMark(String facilityMark) {
        this.facilityMark = facilityMark;
    }
}
