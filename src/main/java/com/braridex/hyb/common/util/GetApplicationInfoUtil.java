/*
 * Reads the ids stored under the agentId and merchantID keys through SharedPreferencesUtil with
 * the HRTApplication instance. The version comes from a static field on HRTApplication.
 */
package com.braridex.hyb.common.util;

import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

/**
 * 登录后保存的商户信息和版本号
 */
public class GetApplicationInfoUtil {

	public static String getAgentId() {
		return SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("agentId");
	}

	public static String getMerchantId() {
		return SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("merchantID");
	}

	public static String getVersionNumber() {
		return HRTApplication.versionName;
	}
}
