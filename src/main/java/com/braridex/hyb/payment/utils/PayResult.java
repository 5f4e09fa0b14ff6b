/*
 * Copies resultStatus, result and memo out of a raw payment result map.
 */
package com.braridex.hyb.payment.utils;

import java.util.Map;

/**
 * 支付宝支付结果: resultStatus ("9000" 为成功), result, memo
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		// A null map leaves all three fields null.
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		// memo has no getter and can be reached only through this text.
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
