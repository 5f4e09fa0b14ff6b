package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Replacement server, legacy payment module (baodan console, family C): the merchant's terminals (the receipt
 * codes bound to the mid in "collectionCodes"), its signed rates ("signInfo" by mid),
 * and the ledger: totals and the paged transaction list of the merchant of the baodan session
 * (the mid of the latest phoneUser_login.action; the stand-in keeps no cookies), both from "transactions";
 * the terminal a login reports ("posInfo").
 */
public class PaymentHandlers implements StubServer.Area {

	private static final String[][] CHANNELS = {{"WX", "微信"}, {"ZFB", "支付宝"}, {"CARD", "消费"}, {"YL", "银联扫码"},
			{"QQ", "QQ钱包"}, {"JD", "京东钱包"}, {"BD", "百度钱包"}};

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/phone/phoneMicroMerchantInfo_serachMerTerByMidNew.action", this::terminals);
		routes.put("/phone/phoneMerchantWallet_queryMerAdjustRate.do", this::signInfo);
		routes.put("/phone/phoneCheckUnitDealData_findHomePageDataNew.action", this::totals);
		routes.put("/phone/phoneCheckUnitDealData_findRealTimeRrading.action", this::trades);
		routes.put("/CubeMPOSConsole", this::posInfo);
	}

	/** The terminal the merchant's app works with, kept per merchant ("posInfo"). */
	private JsonElement posInfo(Req r, Store s) {
		s.list("posInfo").remove(s.find("posInfo", "merchantID", r.str("merchantID")));
		s.add("posInfo", r.params.deepCopy());
		return Reply.a("1", "更新成功");
	}

	/** The mid's terminals; none bound is a failure (the app then asks to bind a receipt code). */
	private JsonElement terminals(Req r, Store s) {
		JsonArray obj = new JsonArray();
		for (JsonObject code : s.where("collectionCodes", "mid", r.str("mid"))) {
			JsonObject d = new JsonObject();
			d.addProperty("MID", r.str("mid"));
			d.add("TID", code.get("QRTID"));
			d.add("SN", code.get("QRTID"));
			d.add("UNITNAME", code.get("SHOPNAME"));
			d.add("APPROVEDATESTR", code.get("bindDate"));
			d.addProperty("STATUS", "1");
			obj.add(d);
		}
		return obj.size() == 0 ? Reply.c(false, "未绑定收款码", null) : Reply.c(true, "查询成功", obj);
	}

	private JsonElement signInfo(Req r, Store s) {
		JsonObject info = s.find("signInfo", "mid", r.str("mid"));
		if (info == null) {
			return Reply.c(false, "未查到签约信息", null);
		}
		JsonObject obj = new JsonObject();
		obj.add("data", info);
		return Reply.c(true, "查询成功", obj);
	}

	/** The mid the baodan console is logged in with (its phoneUser_login.action). */
	private static String sessionMid(Store s) {
		String mid = "";
		for (JsonObject q : s.requests()) {
			if ("/phone/phoneUser_login.action".equals(Store.s(q, "path"))) {
				mid = Store.s(q.getAsJsonObject("params"), "loginName");
			}
		}
		return mid;
	}

	private static List<JsonObject> paid(Store s, String mid) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject t : s.where("transactions", "mid", mid)) {
			if ("1".equals(Store.s(t, "status"))) {
				out.add(t);
			}
		}
		return out;
	}

	/** Sum of all paid trades and of today's (status "0", obj[0]). */
	private JsonElement totals(Req r, Store s) {
		if (ShopHandlers.merchantOfMid(s, r.str("loginName")) == null) {
			return Reply.a("1", "商户不存在");
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		BigDecimal all = BigDecimal.ZERO;
		BigDecimal todays = BigDecimal.ZERO;
		for (JsonObject t : paid(s, r.str("loginName"))) {
			BigDecimal amount = new BigDecimal(Store.s(t, "transAmount"));
			all = all.add(amount);
			if (Store.s(t, "transDate").startsWith(today)) {
				todays = todays.add(amount);
			}
		}
		JsonObject sums = new JsonObject();
		sums.addProperty("TXNAMOUNTSUM", all);
		sums.addProperty("REALTIMEALLTXN", todays);
		JsonArray obj = new JsonArray();
		obj.add(sums);
		JsonObject o = Reply.a("0", "查询成功");
		o.add("obj", obj);
		return o;
	}

	/** The session merchant's paid trades from startDay to endDay (yyyy-MM-dd), newest first, page (1-based) of rows. */
	private JsonElement trades(Req r, Store s) {
		String mid = sessionMid(s);
		if (mid.isEmpty()) {
			JsonObject o = Reply.c(false, "请重新登录", null);
			o.addProperty("sessionExpire", true);
			return o;
		}
		String from = r.str("startDay");
		String to = r.str("endDay");
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject t : paid(s, mid)) {
			String day = Store.s(t, "transDate").substring(0, 10);
			if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
				hits.add(t);
			}
		}
		hits.sort((a, b) -> Store.s(b, "transDate").compareTo(Store.s(a, "transDate")));
		int rows = r.num("rows", 10);
		int first = (r.num("page", 1) - 1) * rows;
		JsonArray page = new JsonArray();
		for (int i = Math.max(first, 0); i < Math.min(first + rows, hits.size()); i++) {
			JsonObject t = hits.get(i);
			String date = Store.s(t, "transDate");
			JsonObject row = new JsonObject();
			row.addProperty("TXNTYPE", channel(Store.s(t, "payChannel")));
			row.addProperty("TXNDAY", date.substring(0, 10).replace("-", ""));
			row.addProperty("TXNDATE", date.substring(10));
			row.add("TXNAMOUNT", t.get("transAmount"));
			page.add(row);
		}
		JsonObject obj = new JsonObject();
		obj.addProperty("total", hits.size());
		obj.add("rows", page);
		return Reply.c(true, "查询成功", obj);
	}

	private static String channel(String code) {
		for (String[] c : CHANNELS) {
			if (c[0].equals(code)) {
				return c[1];
			}
		}
		return code;
	}
}
