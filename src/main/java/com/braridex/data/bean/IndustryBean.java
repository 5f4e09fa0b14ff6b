package com.braridex.data.bean;

import java.util.List;

/**
 * 行业 (MCC) 列表
 */
public class IndustryBean {
    private boolean success;
    private String msg;
    private List<ObjEntity> obj;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<ObjEntity> getObj() {
        return obj;
    }

    public static class ObjEntity {
        private String mcccode;
        private String mccname;

        public String getMcccode() {
            return mcccode;
        }

        public String getMccname() {
            return mccname;
        }
    }
}
