/*
 * Transfer-out result: a success flag and message, with obj carrying info text, a pcid and a lag
 * flag.
 */
package com.braridex.data.bean;

/**
 * 钱包转出的结果
 */
public class AssetBean {
    private boolean success;
    private String msg;
    /**
     * getObj returns null until obj is set, so check it before reading its fields.
     */
    private ObjBean obj;

    public boolean isSuccess() {
        return success;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String info;
        private String pcid;
        private boolean lag;

        public String getInfo() {
            return info;
        }

        public String getPcid() {
            return pcid;
        }

        public boolean isLag() {
            return lag;
        }
    }
}
