package com.braridex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Replacement server, shop area (open a shop, receipt codes, rejected applications, store information, city pickers).
 * Receipt codes bound to a merchant's mid are kept in "collectionCodes" (QRTID, mid, SHOPNAME, RNAME, bindDate);
 * the merchant's data and audit state in "merchants" (jhmid, APPROVESTATUS).
 */
public class ShopHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/phone/phoneMicroMerchantInfo_addAggPayMerchantTermianalInfo.action", this::bindReceiptCode);
	}

	/** The merchant of a baodan mid (its jhmid or mid). */
	static JsonObject merchantOfMid(Store s, String mid) {
		JsonObject m = s.find("merchants", "jhmid", mid);
		return m != null ? m : s.find("merchants", "mid", mid);
	}

	/** Binds a scanned receipt code (qrtid) to the merchant; a code binds once (family C). */
	private JsonElement bindReceiptCode(Req r, Store s) {
		JsonObject merchant = merchantOfMid(s, r.str("mid"));
		String qrtid = r.str("qrtid");
		if (merchant == null) {
			return Reply.c(false, "商户不存在", null);
		}
		if (qrtid.isEmpty() || r.str("qrPwd").indexOf("qrtid=" + qrtid) < 0) {
			return Reply.c(false, "收款码无效", null);
		}
		if (s.find("collectionCodes", "QRTID", qrtid) != null) {
			return Reply.c(false, "该收款码已被绑定", null);
		}
		JsonObject code = new JsonObject();
		code.addProperty("QRTID", qrtid);
		code.addProperty("mid", r.str("mid"));
		code.addProperty("QRURL", r.str("qrPwd"));
		code.addProperty("SHOPNAME", r.str("Shopname", "shopName"));
		code.addProperty("RNAME", Store.s(merchant, "rname"));
		code.addProperty("bindDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		s.add("collectionCodes", code);
		merchant.addProperty("isJhMidBindTid", "1");
		return Reply.c(true, "绑定成功", null);
	}
}
