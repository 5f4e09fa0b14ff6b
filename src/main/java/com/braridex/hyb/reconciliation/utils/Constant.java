/*
 * Builds the reconciliation login URL: AGENT_ID 0 selects CERT_URL, any other value selects
 * TEZHI_CERT_URL, and a fixed action path is appended.
 */
package com.braridex.hyb.reconciliation.utils;

import android.content.Context;

/**
 * 对账地址
 */
public class Constant {

	/**
	 * 对账用户登录 (与认证接口同一服务)
	 */
	public static String getUserLoginUrl(Context context) {
		String base = com.braridex.hyb.member.utils.Constant.AGENT_ID == 0 ? com.braridex.hyb.member.utils.Constant.CERT_URL
				: com.braridex.hyb.member.utils.Constant.TEZHI_CERT_URL;
		return base + "/phone/phoneUser_login.action";
	}
}
