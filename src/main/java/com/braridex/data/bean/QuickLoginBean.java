/*
 * Adds thirteen string fields to BaseBean, read through getters only. The is-prefixed fields are
 * flags stored as text, so callers compare strings rather than test a boolean, and an absent flag
 * reads null, not false.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

/**
 * 验证码登录 merchant/merVerificationCodeLogin.do 的返回: 与密码登录相同的商户信息
 */
public class QuickLoginBean extends BaseBean {

    /**
     * Identifiers are kept as strings, so leading zeros or non-numeric ids pass through unchanged.
     */
    private String merchantID;
    private String merchantName;
    private String parentID;
    private String jhmid;
    private String agentId;
    /**
     * The flags from here through isPartnerMer are not interpreted in this class; their meaning
     * and accepted values are decided wherever they are read.
     */
    private String isJuHeMerchant;
    private String isHeadOffice;
    private String isLmfHead;
    private String isLiMaFuMerchant;
    private String isJhMidBindTid;
    private String isPartnerMer;
    private String topAgentId;
    private String topAgentName;

    public String getMerchantID() {
        return merchantID;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getParentID() {
        return parentID;
    }

    public String getJhmid() {
        return jhmid;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getIsJuHeMerchant() {
        return isJuHeMerchant;
    }

    public String getIsHeadOffice() {
        return isHeadOffice;
    }

    public String getIsLmfHead() {
        return isLmfHead;
    }

    public String getIsLiMaFuMerchant() {
        return isLiMaFuMerchant;
    }

    public String getIsJhMidBindTid() {
        return isJhMidBindTid;
    }

    public String getIsPartnerMer() {
        return isPartnerMer;
    }

    public String getTopAgentId() {
        return topAgentId;
    }

    public String getTopAgentName() {
        return topAgentName;
    }
}
