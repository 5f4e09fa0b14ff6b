package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server, LMF home area: transaction totals and daily bills (from "transactions"), the refund
 * request (the transaction is marked refunded and the request recorded as "refund"), branches and the
 * head-office report ("branches"), cloud speakers ("cloudTerminals"), the e-invoice service order (recorded
 * as "payment"), merchant invoice status ("merInvoices"), announcements and notices ("notices"), merchant
 * messages ("merMessages"), the home banner ("rollingAds") and the quick-opening work order of a mid ("quickOrders").
 * A transaction's date is "transDate" (yyyy-MM-dd HH:mm:ss) or, in the seed, "daysAgo" + "time" counted from today.
 * payChannel is the channel's index on the app's filter screen (0 刷卡 ... 7; empty = all).
 */
public class HomeHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/newlmf/home/queryTotalTrans.do", this::totalTrans);
		routes.put("/juhebill/queryDailyBills.do", this::dailyBills);
		routes.put("/jhBill/queryTotalAmount.do", this::totalAmount);
		routes.put("/refund/apply.do", this::refund);
		routes.put("/refund/vcConsumeApply.do", this::refund);
		routes.put("/limafuReport/getBranch.do", this::branches);
		routes.put("/generalBranch/queryGeneralBranchInfo.do", this::branchReport);
		routes.put("/queryMerBindingInfo-lmf.action", this::cloudTerminals);
		routes.put("/yun/bind.do", this::bindCloud);
		routes.put("/hybcrm/invoiceOrder.do", this::invoiceOrder);
		routes.put("/invoice/queryMerInvoiceStatus.do", this::invoiceStatus);
		routes.put("/invoice/insertMerInvoice.do", this::insertInvoice);
		routes.put("/annou/getAnnouncementInfo.do", this::announcements);
		routes.put("/merchant/queryHYBNotice.do", this::notices);
		routes.put("/merchant/queryHYBNoticeDescription.do", this::noticeDetail);
		routes.put("/merMessage/getMerMessage.do", this::messages);
		routes.put("/merMessage/unreadCount.do", this::unreadCount);
		routes.put("/merMessage/updateUnreadType.do", this::readMessage);
		routes.put("/lmfPartner/adv/queryAdv.do", this::banner);
		routes.put("/taskQuery/queryQuinckOrderStatus.do", this::quickOrder);
	}

	private static final String DAY = "yyyy-MM-dd";

	/** The transaction's date and time, yyyy-MM-dd HH:mm:ss. */
	static String when(JsonObject t) {
		if (t.has("transDate")) {
			return Store.s(t, "transDate");
		}
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(Store.s(t, "daysAgo")));
		return new SimpleDateFormat(DAY).format(c.getTime()) + " " + Store.s(t, "time");
	}

	/** The merchant's transactions (merId, else mid) dated within [startDate, endDate] (inclusive; days, or to the second where a bound carries a time). */
	private static List<JsonObject> transactions(Req r, Store s) {
		String merId = r.str("merId", "merid");
		String start = r.str("startDate");
		String end = r.str("endDate");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject t : merId.isEmpty() ? s.where("transactions", "mid", r.str("mid")) : s.where("transactions", "merchantID", merId)) {
			String day = when(t);
			// The app may send the range either way round (the filter screen swaps them).
			String from = start.compareTo(end) <= 0 ? start : end;
			String to = start.compareTo(end) <= 0 ? end : start;
			if ((from.isEmpty() || day.substring(0, Math.min(day.length(), from.length())).compareTo(from) >= 0)
					&& (to.isEmpty() || day.substring(0, Math.min(day.length(), to.length())).compareTo(to) <= 0)) {
				out.add(t);
			}
		}
		return out;
	}

	private static boolean refunded(JsonObject t) {
		return "3".equals(Store.s(t, "refundStatus"));
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	private static BigDecimal amount(JsonObject t) {
		return new BigDecimal(Store.s(t, "transAmount"));
	}

	/** Orders and refunds in the range, then WeChat and Alipay: count and amount each (DataBean rows). */
	private JsonElement totalTrans(Req r, Store s) {
		List<JsonObject> list = transactions(r, s);
		JsonArray data = new JsonArray();
		data.add(sum(list, "transType", "订单", null));
		List<JsonObject> refunds = new ArrayList<>();
		for (JsonObject t : list) {
			if (refunded(t)) {
				refunds.add(t);
			}
		}
		data.add(sum(refunds, "transType", "退款", null));
		data.add(sum(list, "channelType", "微信", "1"));
		data.add(sum(list, "channelType", "支付宝", "2"));
		JsonObject o = Reply.a("0", "查询成功");
		o.add("data", data);
		return o;
	}

	private static JsonObject sum(List<JsonObject> list, String key, String name, String payChannel) {
		BigDecimal total = BigDecimal.ZERO;
		int count = 0;
		for (JsonObject t : list) {
			if (payChannel == null || payChannel.equals(Store.s(t, "payChannel"))) {
				total = total.add(amount(t));
				count++;
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty(key, name);
		boolean channel = "channelType".equals(key);
		row.addProperty(channel ? "channelCount" : "transCount", String.valueOf(count));
		row.addProperty(channel ? "channelAmount" : "transAmount", money(total));
		return row;
	}

	/** The range's transactions by day, newest first, filtered by payChannel and (queryRefund "1") refunds only. */
	private JsonElement dailyBills(Req r, Store s) {
		String channel = r.str("payChannel");
		boolean onlyRefunds = "1".equals(r.str("queryRefund"));
		Map<String, List<JsonObject>> days = new LinkedHashMap<>();
		List<JsonObject> list = transactions(r, s);
		list.sort((a, b) -> when(b).compareTo(when(a)));
		BigDecimal total = BigDecimal.ZERO;
		for (JsonObject t : list) {
			if ((!channel.isEmpty() && !channel.equals(Store.s(t, "payChannel"))) || (onlyRefunds && !refunded(t))) {
				continue;
			}
			days.computeIfAbsent(when(t).substring(0, 10), k -> new ArrayList<>()).add(t);
			total = total.add(amount(t));
		}
		JsonArray data = new JsonArray();
		int count = 0;
		for (Map.Entry<String, List<JsonObject>> day : days.entrySet()) {
			BigDecimal dayTotal = BigDecimal.ZERO;
			JsonArray trans = new JsonArray();
			for (JsonObject t : day.getValue()) {
				dayTotal = dayTotal.add(amount(t));
				JsonObject row = t.deepCopy();
				row.addProperty("transDate", when(t));
				row.addProperty("transTime", when(t).substring(11));
				row.addProperty("status", refunded(t) ? "已退款" : "支付成功");
				// "1": older than seven days, past the refund period
				row.addProperty("sevenDate", day.getKey().compareTo(new SimpleDateFormat(DAY).format(
						new Date(System.currentTimeMillis() - 7 * 86400000L))) < 0 ? "1" : "0");
				trans.add(row);
			}
			count += day.getValue().size();
			JsonObject d = new JsonObject();
			d.addProperty("date", day.getKey());
			d.addProperty("count", String.valueOf(day.getValue().size()));
			d.addProperty("amount", money(dayTotal));
			d.add("dailyTrans", trans);
			data.add(d);
		}
		JsonObject o = Reply.a("0", "查询成功");
		o.addProperty("totalCount", String.valueOf(count));
		o.addProperty("totalAmt", money(total));
		o.add("data", data);
		return o;
	}

	/** Today's totals of the merchant: amount, count and the number of paying customers (distinct payers). */
	private JsonElement totalAmount(Req r, Store s) {
		String today = new SimpleDateFormat(DAY).format(new Date());
		JsonObject body = new JsonObject();
		BigDecimal total = BigDecimal.ZERO;
		int count = 0;
		List<String> payers = new ArrayList<>();
		for (JsonObject t : s.where("transactions", "mid", r.str("mid"))) {
			if (when(t).startsWith(today)) {
				total = total.add(amount(t));
				count++;
				if (!payers.contains(Store.s(t, "payer"))) {
					payers.add(Store.s(t, "payer"));
				}
			}
		}
		body.addProperty("totalAmount", money(total));
		body.addProperty("totalCount", String.valueOf(count));
		body.addProperty("totalMer", String.valueOf(payers.size()));
		return Reply.b("0", "查询成功", body);
	}

	/** Refund of one of the merchant's transactions: refused when unknown or already refunded. */
	private JsonElement refund(Req r, Store s) {
		JsonObject t = s.find("transactions", "orderNo", r.str("oriOrderId"));
		if (t == null || !Store.s(t, "merchantID").equals(r.str("merid"))) {
			return Reply.d("1", "订单不存在");
		}
		if (refunded(t)) {
			return Reply.d("1", "该订单已退款");
		}
		t.addProperty("refundStatus", "3");
		t.addProperty("refundSuccessDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		s.record("refund", r.params.deepCopy());
		JsonObject o = Reply.d("0", "退款成功");
		o.addProperty("success", true);
		o.addProperty("orderStatus", "3");
		return o;
	}

	/** The branches of a head office, the head office first. */
	private JsonElement branches(Req r, Store s) {
		JsonArray data = new JsonArray();
		for (JsonObject b : s.where("branches", "headMerId", r.str("merId"))) {
			data.add(b);
		}
		JsonObject body = new JsonObject();
		body.add("data", data);
		return Reply.b(data.size() == 0 ? "1" : "0", data.size() == 0 ? "暂无门店" : "查询成功", body);
	}

	/** Per-branch amount and count in the range, and their totals. */
	private JsonElement branchReport(Req r, Store s) {
		JsonArray data = new JsonArray();
		BigDecimal total = BigDecimal.ZERO;
		int count = 0;
		for (JsonObject b : s.where("branches", "headMerId", r.str("merId"))) {
			JsonObject q = new JsonObject();
			BigDecimal amount = BigDecimal.ZERO;
			Req branch = new Req(r.path, r.base);
			branch.params.addProperty("merId", Store.s(b, "merId"));
			branch.params.addProperty("startDate", r.str("startDate"));
			branch.params.addProperty("endDate", r.str("endDate"));
			List<JsonObject> list = transactions(branch, s);
			for (JsonObject t : list) {
				amount = amount.add(amount(t));
			}
			q.addProperty("branchName", Store.s(b, "merName"));
			q.addProperty("branchAmount", money(amount));
			q.addProperty("branchCount", String.valueOf(list.size()));
			data.add(q);
			total = total.add(amount);
			count += list.size();
		}
		JsonObject o = Reply.a(data.size() == 0 ? "1" : "0", data.size() == 0 ? "不是总店" : "查询成功");
		o.addProperty("branchNum", String.valueOf(data.size()));
		o.addProperty("totalAmount", money(total));
		o.addProperty("totalCount", String.valueOf(count));
		o.add("data", data);
		return o;
	}

	/** The merchant's terminals that can hold a cloud speaker, "limit" from row "start". */
	private JsonElement cloudTerminals(Req r, Store s) {
		List<JsonObject> all = s.where("cloudTerminals", "merId", r.str("merId"));
		int limit = r.num("limit", 20);
		int from = Math.min(all.size(), r.num("start", 0));
		JsonArray data = new JsonArray();
		for (JsonObject t : all.subList(from, Math.min(all.size(), from + limit))) {
			data.add(t);
		}
		JsonObject o = Reply.a("0", "查询成功");
		o.add("data", data);
		return o;
	}

	/** Binds a speaker to one of the merchant's terminals; a speaker serves one terminal. */
	private JsonElement bindCloud(Req r, Store s) {
		String yunId = r.str("yunId");
		JsonObject terminal = null;
		for (JsonObject t : s.where("cloudTerminals", "merId", r.str("merId"))) {
			if (Store.s(t, "tid").equals(r.str("tid"))) {
				terminal = t;
			}
		}
		if (terminal == null) {
			return Reply.a("1", "终端不存在");
		}
		if (yunId.isEmpty()) {
			return Reply.a("1", "请输入云音响编号");
		}
		if (s.find("cloudTerminals", "cloudId", yunId) != null) {
			return Reply.a("1", "该云音响已绑定");
		}
		terminal.addProperty("cloudId", yunId);
		terminal.addProperty("hornStatus", "0");
		return Reply.a("0", "绑定成功");
	}

	/** The e-invoice yearly fee order: recorded as a payment (a stand-in), answered with the order and its pay string. */
	private JsonElement invoiceOrder(Req r, Store s) {
		if (s.find("merchants", "merchantID", r.str("merId")) == null) {
			return Reply.a("1", "商户不存在");
		}
		String orderNo = "INV" + s.nextId();
		JsonObject pay = r.params.deepCopy();
		pay.addProperty("orderNo", orderNo);
		s.record("payment", pay);
		JsonObject o = Reply.a("0", "下单成功");
		o.addProperty("orderNo", orderNo);
		o.addProperty("orderString", "out_trade_no=" + orderNo + "&total_amount=" + r.str("totalAmount") + "&subject=" + r.str("goodsInfo"));
		return o;
	}

	private JsonElement invoiceStatus(Req r, Store s) {
		JsonObject inv = s.find("merInvoices", "merId", r.str("merId"));
		JsonObject o = Reply.a("0", "查询成功");
		o.addProperty("elecInvoiceStatus", inv == null ? "3" : Store.s(inv, "elecInvoiceStatus"));
		o.addProperty("quickInvoiceStatus", inv == null ? "3" : Store.s(inv, "quickInvoiceStatus"));
		return o;
	}

	/** An invoice application: stored as under review ("1"). */
	private JsonElement insertInvoice(Req r, Store s) {
		if (r.str("taxNo").isEmpty() || r.str("licenseNo").isEmpty()) {
			return Reply.a("1", "请填写税号和营业执照号");
		}
		JsonObject inv = s.find("merInvoices", "merId", r.str("merId"));
		if (inv == null) {
			inv = s.add("merInvoices", new JsonObject());
		}
		for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
			inv.add(e.getKey(), e.getValue());
		}
		inv.addProperty("1".equals(r.str("invoiceType")) ? "quickInvoiceStatus" : "elecInvoiceStatus", "1");
		return Reply.a("0", "提交成功");
	}

	/** A page of a list, and whether more follow. */
	private static JsonArray page(List<JsonObject> all, int page, int size, boolean[] more) {
		int from = Math.min(all.size(), page * size);
		int to = Math.min(all.size(), from + size);
		more[0] = to < all.size();
		JsonArray out = new JsonArray();
		for (JsonObject o : all.subList(from, to)) {
			out.add(o);
		}
		return out;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> list) {
		list.sort((a, b) -> Store.s(b, "createDate").compareTo(Store.s(a, "createDate")));
		return list;
	}

	private JsonElement announcements(Req r, Store s) {
		boolean[] more = new boolean[1];
		JsonArray data = page(newestFirst(s.where("notices", "platForm", r.str("platForm"))), r.num("page", 0), r.num("pageSize", 20), more);
		JsonObject o = Reply.d("0", "查询成功");
		o.add("data", data);
		o.addProperty("hasNextPage", more[0]);
		return o;
	}

	/** The notice list pages from 1 (rowsPage rows). */
	private JsonElement notices(Req r, Store s) {
		List<JsonObject> all = newestFirst(new ArrayList<>(s.where("notices", "platForm", "1")));
		boolean[] more = new boolean[1];
		JsonArray data = page(all, Math.max(0, r.num("page", 1) - 1), r.num("rowsPage", 10), more);
		JsonObject o = new JsonObject();
		o.addProperty("hasData", data.size() > 0);
		o.addProperty("totalCount", String.valueOf(all.size()));
		o.add("data", data);
		return o;
	}

	private JsonElement noticeDetail(Req r, Store s) {
		JsonArray data = new JsonArray();
		JsonObject n = s.find("notices", "id", r.str("id"));
		if (n != null) {
			data.add(n);
		}
		JsonObject o = new JsonObject();
		o.add("data", data);
		return o;
	}

	private List<JsonObject> messagesOf(Req r, Store s) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : s.where("merMessages", "merId", r.str("merId"))) {
			if (r.str("type").isEmpty() || r.str("type").equals(Store.s(m, "type"))) {
				out.add(m);
			}
		}
		return newestFirst(out);
	}

	private JsonElement messages(Req r, Store s) {
		boolean[] more = new boolean[1];
		JsonObject o = Reply.d("0", "查询成功");
		o.add("data", page(messagesOf(r, s), r.num("page", 0), r.num("pageSize", 30), more));
		return o;
	}

	private JsonElement unreadCount(Req r, Store s) {
		int count = 0;
		for (JsonObject m : messagesOf(r, s)) {
			if ("0".equals(Store.s(m, "unreadType"))) {
				count++;
			}
		}
		JsonObject o = Reply.d("0", "查询成功");
		o.addProperty("count", String.valueOf(count));
		return o;
	}

	private JsonElement readMessage(Req r, Store s) {
		JsonObject m = s.find("merMessages", "id", r.str("msgId"));
		if (m == null) {
			return Reply.d("1", "消息不存在");
		}
		m.addProperty("unreadType", "1");
		return Reply.d("0", "已读");
	}

	private JsonElement banner(Req r, Store s) {
		JsonArray list = new JsonArray();
		for (JsonObject ad : s.where("rollingAds", "adChannel", r.str("adChannel"))) {
			list.add(ad);
		}
		JsonObject o = Reply.a("1", "查询成功");
		o.add("rollingAdsList", list);
		return o;
	}

	/** The state of the mid's quick-opening work order (Y done, Z under review, K rejected); status "1" when it has none. */
	private JsonElement quickOrder(Req r, Store s) {
		JsonObject order = s.find("quickOrders", "mid", r.str("mid"));
		JsonObject o = Reply.a(order == null ? "1" : "0", order == null ? "无工单" : "查询成功");
		o.addProperty("orderStatus", Store.s(order, "orderStatus"));
		o.addProperty("orderContext", Store.s(order, "orderContext"));
		return o;
	}
}
