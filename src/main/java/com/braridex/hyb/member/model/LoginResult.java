/*
 * Extends QuickLoginBean with five string fields read through getters: mid, a permission value,
 * verification status, verification result and the isHuiShangHu flag.
 */
package com.braridex.hyb.member.model;

import com.braridex.data.bean.QuickLoginBean;

/**
 * 登录接口 merchant/merlogin.do 的返回: 验证码登录返回的商户信息 (QuickLoginBean), 另有 mid、权限、认证和惠买单标志
 */
public class LoginResult extends QuickLoginBean {

	private String mid;
	private String permmisionValue;
	private String verifyStatus;
	private String verifyResult;
	private String isHuiShangHu;

	public String getMid() {
		return mid;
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
}
