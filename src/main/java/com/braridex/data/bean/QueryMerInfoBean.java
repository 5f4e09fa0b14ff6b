package com.braridex.data.bean;

/**
 * 商户的进件信息
 */
public class QueryMerInfoBean {
    private String merchantName;
    private String jhmid;
    private String isJhMidBindTid;
    private String APPROVESTATUS;
    private String PROCESSCONTEXT;
    private String areaType;
    private String cycle;
    private String accNum;
    private String rname;
    private String raddr;
    private String bno;
    private String legalNum;
    private String contactPhone;
    private String bankAccName;
    private String bankAccNo;
    private String bankBranch;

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

    public String getRname() {
        return rname;
    }

    public String getRaddr() {
        return raddr;
    }

    public String getBno() {
        return bno;
    }

    public String getLegalNum() {
        return legalNum;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getBankAccName() {
        return bankAccName;
    }

    public String getBankAccNo() {
        return bankAccNo;
    }

    public String getBankBranch() {
        return bankBranch;
    }
}
