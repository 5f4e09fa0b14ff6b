/*
 * Industry list: each entry pairs a code with a name, both strings; IndustryBean extends this
 * unchanged.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 行业 (MCC) 列表
 */
public class MerChantInfoBean {
    /**
     * Null when absent.
     */
    private List<ObjEntity> obj;

    public List<ObjEntity> getObj() {
        return obj;
    }

    public static class ObjEntity {
        private String MCCCODE;
        private String MCCNAME;

        public String getMCCCODE() {
            return MCCCODE;
        }

        public String getMCCNAME() {
            return MCCNAME;
        }
    }
}
