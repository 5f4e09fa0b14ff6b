/*
 * A list of cities under a province, each an area code and area name; there is no status or
 * success field.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 省下的市 (地区码和名称)
 */
public class CityBean {
    private List<ObjEntity> obj;

    public List<ObjEntity> getObj() {
        return obj;
    }

    public static class ObjEntity {
        private String AREA_CODE;
        private String AREA_NAME;

        public String getAREA_CODE() {
            return AREA_CODE;
        }

        public String getAREA_NAME() {
            return AREA_NAME;
        }
    }
}
