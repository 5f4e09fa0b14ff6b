/*
 * Adds merchant-level fields to the row type it extends, so an instance carries the inherited row
 * fields plus the eight declared here. Every field declared here is a String, including status and
 * cycle, and only getters exist.
 */
package com.braridex.data.bean;

/**
 * 商户的进件信息
 */
public class QueryMerInfoBean extends AutonymCertificationInfoBean.RowModel {
    private String merchantName;
    private String jhmid;
    /**
     * The upper-case names below are mirrored exactly by their getters, getAPPROVESTATUS and
     * getPROCESSCONTEXT.
     */
    private String isJhMidBindTid;
    private String APPROVESTATUS;
    private String PROCESSCONTEXT;
    private String areaType;
    private String cycle;
    private String accNum;

    public String getMerchantName() {
        return merchantName;
    }

    public String getJhmid() {
        return jhmid;
    }

    public String getIsJhMidBindTid() {
        return isJhMidBindTid;
    }

    public String getAPPROVESTATUS() {
        return APPROVESTATUS;
    }

    public String getPROCESSCONTEXT() {
        return PROCESSCONTEXT;
    }

    public String getAreaType() {
        return areaType;
    }

    public String getCycle() {
        return cycle;
    }

    public String getAccNum() {
        return accNum;
    }
}
