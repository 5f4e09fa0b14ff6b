package com.braridex.hyb.member.model;

/**
 * 登录接口 merchant/merlogin.do 的返回
 */
public class LoginResult {

	private String status;
	private String message;
	private String merchantID;
	private String merchantName;
	private String mid;
	private String jhmid;
	private String agentId;
	private String parentID;
	private String permmisionValue;
	private String verifyStatus;
	private String verifyResult;
	private String isHuiShangHu;
	private String isJuHeMerchant;
	private String isLiMaFuMerchant;
	private String isJhMidBindTid;
	private String isHeadOffice;
	private String isLmfHead;
	private String isPartnerMer;
	private String topAgentId;
	private String topAgentName;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getMid() {
		return mid;
	}

	public String getJhmid() {
		return jhmid;
	}

	public String getAgentId() {
		return agentId;
	}

	public String getParentID() {
		return parentID;
	}

	public String getPermmisionValue() {
		return permmisionValue;
	}

	public String getVerifyStatus() {
		return verifyStatus;
	}

	public String getVerifyResult() {
		return verifyResult;
	}

	public String getIsHuiShangHu() {
		return isHuiShangHu;
	}

	public String getIsJuHeMerchant() {
		return isJuHeMerchant;
	}

	public String getIsLiMaFuMerchant() {
		return isLiMaFuMerchant;
	}

	public String getIsJhMidBindTid() {
		return isJhMidBindTid;
	}

	public String getIsHeadOffice() {
		return isHeadOffice;
	}

	public String getIsLmfHead() {
		return isLmfHead;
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
