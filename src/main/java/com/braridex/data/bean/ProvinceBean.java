/*
 * Wraps a province list: obj holds one entry per province, each carrying a code and a name as
 * strings, and obj stays null until assigned.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 省列表
 */
public class ProvinceBean {
    private List<ObjEntity> obj;

    public List<ObjEntity> getObj() {
        return obj;
    }

    public static class ObjEntity {
        private String PROVINCE_CODE;
        private String PROVINCE_NAME;

        public String getPROVINCE_CODE() {
            return PROVINCE_CODE;
        }

        public String getPROVINCE_NAME() {
            return PROVINCE_NAME;
        }
    }
}
