package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server, value-card (储值卡) area: lock/unlock, a member found by card, the member's cards,
 * recharge, consume, issuing a card of a template, the card flow, the member balance report and the
 * recharge/consume reports per day, week and hour.
 * Cards are "valueCards" (cardID, cardNo, memberID, merchantID, balance, status "0" not activated / "1" normal / "2" lost;
 * cardName, cardType "1" amount / "0" count, discountRate, pinStatus, track, cardSeq when set); activation sets
 * status "1", activateBatchId and activateDate; the summary counts and sums them. Templates a merchant
 * issues are "vcTemplates" (unactivated: how many are left to issue); making cards adds one. Each recharge or consume is stored in "vcTrans" and listed by the card flow and by one card's trades;
 * the consume PIN arrives 3DES-encrypted and is stored as it is. The goods a consume can name are "goods"; the goods editor
 * adds to them and changes them.
 */
public class ValueCardHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/merchant/vclock/lock.do", (r, s) -> lock(r, s, "2", "挂失成功", "该卡已挂失"));
		routes.put("/merchant/vclock/unlock.do", (r, s) -> lock(r, s, "1", "解挂成功", "该卡未挂失"));
		routes.put("/merchant/vcreadcard/querymember.do", this::memberOfCard);
		routes.put("/merchant/vcrecharge/querycardlist.do", this::cards);
		routes.put("/merchant/vcconsume/queryMemCardList.do", this::cards);
		routes.put("/merchant/vcrecharge/recharge.do", (r, s) -> trade(r, s, "充值"));
		routes.put("/merchant/vcconsume/consumecard.do", (r, s) -> trade(r, s, "消费"));
		routes.put("/merchant/vcactive/querycardlist.do", this::templates);
		routes.put("/merchant/vcactive/active.do", this::issue);
		routes.put("/newValueCard/getCardTradInf.do", this::flow);
		routes.put("/member/balance/getMemberBalance.do", this::balances);
		routes.put("/valuecard/report/getDateAmount.do", (r, s) -> amounts(r, s, 7, "day"));
		routes.put("/valuecard/report/getWeeklyAmount.do", (r, s) -> amounts(r, s, 28, "week"));
		routes.put("/valuecard/report/getTimeAmount.do", (r, s) -> amounts(r, s, 7, "hour"));
		routes.put("/VCManager/CardOrder/addCardOrder.do", this::makeCards);
		routes.put("/merchant/valuecard/queryValueCardData.do", this::cardRange);
		routes.put("/merchant/valuecard/batchActivatedCard.do", (r, s) -> activate(r, s, r.str("firstNum"), r.str("lastNum")));
		routes.put("/newvaluecard/cardTotal.do", this::summary);
		routes.put("/merchant/queryVC/queryCardTrans.do", this::cardTrans);
		routes.put("/mer/item/getGoodsInfByMer.do", this::goods);
		routes.put("/mer/item/addItem.do", this::addGoods);
		routes.put("/mer/item/modifyGoods.do", this::modifyGoods);
	}

	private static String or(String value, String fallback) {
		return value.isEmpty() ? fallback : value;
	}

	private static JsonObject card(Store s, String merchantID, String key, String value) {
		for (JsonObject c : s.where("valueCards", key, value)) {
			if (merchantID.equals(Store.s(c, "merchantID"))) {
				return c;
			}
		}
		return null;
	}

	private JsonElement lock(Req r, Store s, String status, String done, String already) {
		JsonObject c = card(s, r.str("merchantID"), "cardNo", r.str("cardNo"));
		if (c == null) {
			return Reply.a("1", "卡号不存在");
		}
		if (status.equals(Store.s(c, "status"))) {
			return Reply.a("1", already);
		}
		c.addProperty("status", status);
		return Reply.a("0", done);
	}

	private JsonElement memberOfCard(Req r, Store s) {
		JsonObject c = card(s, r.str("merchantID"), "cardNo", r.str("pan"));
		JsonObject m = c == null ? null : s.find("members", "memberID", Store.s(c, "memberID"));
		if (m == null) {
			return Reply.a("1", "没有此卡的会员");
		}
		JsonObject o = Reply.a("0", "查询成功");
		o.addProperty("memberID", Store.s(m, "memberID"));
		o.addProperty("memberName", Store.s(m, "userName"));
		return o;
	}

	/** The member's cards (a lost card left out) with what the consume and recharge lists read. */
	private JsonElement cards(Req r, Store s) {
		JsonArray list = new JsonArray();
		for (JsonObject c : s.where("valueCards", "memberID", r.str("memberID"))) {
			if (r.str("merchantID").equals(Store.s(c, "merchantID")) && !"2".equals(Store.s(c, "status"))) {
				JsonObject o = new JsonObject();
				o.addProperty("cardId", Store.s(c, "cardID"));
				o.addProperty("cardName", or(Store.s(c, "cardName"), "储值卡"));
				o.addProperty("cardNo", Store.s(c, "cardNo"));
				o.addProperty("balance", Store.s(c, "balance"));
				o.addProperty("cardType", or(Store.s(c, "cardType"), "1"));
				o.addProperty("discountRate", or(Store.s(c, "discountRate"), "10"));
				o.addProperty("pinStatus", or(Store.s(c, "pinStatus"), "0"));
				o.addProperty("track", or(Store.s(c, "track"), Store.s(c, "cardNo")));
				list.add(o);
			}
		}
		JsonObject o = Reply.a("0", list.size() == 0 ? "该会员没有储值卡" : "查询成功");
		o.add("cardList", list);
		return o;
	}

	/** A recharge adds the amount (or count) to the card, a consume takes it off; both are stored. */
	private JsonElement trade(Req r, Store s, String type) {
		JsonObject c = card(s, r.str("merchantID"), "cardID", r.str("cardID"));
		if (c == null) {
			return Reply.a("1", "卡不存在");
		}
		if ("2".equals(Store.s(c, "status"))) {
			return Reply.a("1", "该卡已挂失");
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(r.str("amount"));
		} catch (NumberFormatException e) {
			return Reply.a("1", "金额格式不正确");
		}
		BigDecimal balance = new BigDecimal(or(Store.s(c, "balance"), "0"));
		balance = "消费".equals(type) ? balance.subtract(amount) : balance.add(amount);
		if (balance.signum() < 0) {
			return Reply.a("1", "余额不足");
		}
		c.addProperty("balance", balance.setScale(2).toPlainString());
		JsonObject t = new JsonObject();
		t.addProperty("cardNo", Store.s(c, "cardNo"));
		t.addProperty("merchantID", Store.s(c, "merchantID"));
		t.addProperty("transType", type);
		t.addProperty("transAmount", amount.toPlainString());
		t.addProperty("payAmount", or(r.str("payAmount"), amount.toPlainString()));
		t.addProperty("transDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		t.addProperty("loginName", r.str("loginName"));
		t.addProperty("empId", r.str("empId"));
		t.addProperty("password", r.str("password"));
		if (r.params.has("itemList")) {
			t.add("itemList", r.params.get("itemList"));
		}
		s.add("vcTrans", t);
		return Reply.a("0", type + "成功, 余额 " + c.get("balance").getAsString());
	}

	private JsonElement templates(Req r, Store s) {
		JsonArray list = new JsonArray();
		for (JsonObject t : s.where("vcTemplates", "merchantID", r.str("merchantID"))) {
			list.add(t);
		}
		JsonObject o = Reply.a("0", "查询成功");
		o.add("cardList", list);
		return o;
	}

	/** Issues a card of the template to the member: a new card with the template's pre-filled value. */
	private JsonElement issue(Req r, Store s) {
		String merchantID = r.str("merchantID");
		JsonObject t = null;
		for (JsonObject x : s.where("vcTemplates", "cardId", r.str("cardID"))) {
			t = merchantID.equals(Store.s(x, "merchantID")) ? x : t;
		}
		if (t == null || s.find("members", "memberID", r.str("memberID")) == null) {
			return Reply.a("1", "卡种或会员不存在");
		}
		int left = Integer.parseInt(or(Store.s(t, "unactivated"), "0"));
		if (left <= 0) {
			return Reply.a("1", "该卡种已发完");
		}
		// cardClass "0": a physical card, its number typed in; "1": a virtual card, numbered here
		String cardNo = "1".equals(Store.s(t, "cardClass")) ? String.format("6299%012d", Long.parseLong(s.nextId())) : r.str("cardNo");
		if (cardNo.isEmpty() || s.find("valueCards", "cardNo", cardNo) != null) {
			return Reply.a("1", "卡号为空或已被使用");
		}
		JsonObject c = new JsonObject();
		c.addProperty("cardID", "v" + s.nextId());
		c.addProperty("cardNo", cardNo);
		c.addProperty("memberID", r.str("memberID"));
		c.addProperty("merchantID", merchantID);
		c.addProperty("balance", or(Store.s(t, "preFillValue"), "0"));
		c.addProperty("status", "1");
		c.addProperty("cardName", Store.s(t, "cardName"));
		c.addProperty("cardType", Store.s(t, "cardType"));
		s.add("valueCards", c);
		t.addProperty("unactivated", String.valueOf(left - 1));
		return Reply.a("0", "发卡成功");
	}

	/** The merchant's card flow, filtered by card number and date range, 0-based pages ("hasNext" "0": more). */
	private JsonElement flow(Req r, Store s) {
		String cardNo = r.str("cardNo");
		String start = r.str("startDate");
		String end = r.str("endDate");
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject t : s.where("vcTrans", "merchantID", r.str("merId"))) {
			String day = Store.s(t, "transDate").substring(0, 10);
			if ((cardNo.isEmpty() || Store.s(t, "cardNo").contains(cardNo))
					&& (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
				all.add(t);
			}
		}
		int page = r.num("page", 0);
		int rows = r.num("pages", 20);
		JsonArray data = new JsonArray();
		for (JsonObject t : MemberHandlers.page(all, page, rows)) {
			data.add(t);
		}
		JsonObject body = new JsonObject();
		body.add("data", data);
		body.addProperty("hasNext", (page + 1) * rows < all.size() ? "0" : "1");
		return Reply.b("0", "查询成功", body);
	}

	/** Each card of the merchant with its member, filtered by the member's name or phone (family A). */
	private JsonElement balances(Req r, Store s) {
		String code = r.str("code");
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject c : s.where("valueCards", "merchantID", r.str("merId"))) {
			JsonObject m = s.find("members", "memberID", Store.s(c, "memberID"));
			String name = Store.s(m, "userName");
			String phone = Store.s(m, "cellPhone");
			if (code.isEmpty() || name.contains(code) || phone.contains(code)) {
				JsonObject o = new JsonObject();
				o.addProperty("userAlias", name);
				o.addProperty("phoneNum", phone);
				o.addProperty("typeName", or(Store.s(c, "cardName"), "储值卡"));
				o.addProperty("balance", Store.s(c, "balance"));
				o.addProperty("cardType", or(Store.s(c, "cardType"), "1"));
				o.addProperty("cardNo", Store.s(c, "cardNo"));
				all.add(o);
			}
		}
		int page = r.num("page", 0);
		int rows = r.num("rowsPerPage", 20);
		JsonArray data = new JsonArray();
		for (JsonObject o : MemberHandlers.page(all, page, rows)) {
			data.add(o);
		}
		JsonObject o = Reply.a(all.isEmpty() ? "3" : "1", "查询成功");
		o.add("data", data);
		o.addProperty("count", String.valueOf(all.size()));
		o.addProperty("hasNextPage", (page + 1) * rows < all.size());
		return o;
	}

	/** The screen's picker writes days unpadded (2024-3-7). */
	private static final java.time.format.DateTimeFormatter DAY = java.time.format.DateTimeFormatter.ofPattern("u-M-d");

	/**
	 * Recharge (type 1) or consume (type 0) totals of the merchant's trades from startDate to endDate, per bar: each day,
	 * each week from startDate (labelled by its first day) or each hour of the day (0 to 23, summed over the range);
	 * "0", "0" (the screens' opening) ends today and spans openDays (family A).
	 */
	private JsonElement amounts(Req r, Store s, int openDays, String per) {
		String type = "1".equals(r.str("type")) ? "充值" : "消费";
		LocalDate end;
		LocalDate start;
		try {
			end = "0".equals(r.str("endDate")) ? LocalDate.now() : LocalDate.parse(r.str("endDate"), DAY);
			start = "0".equals(r.str("startDate")) ? end.minusDays(openDays - 1) : LocalDate.parse(r.str("startDate"), DAY);
		} catch (RuntimeException e) {
			return Reply.a("0", "日期格式不正确");
		}
		Map<String, BigDecimal> bars = new LinkedHashMap<>();
		if ("hour".equals(per)) {
			for (int hour = 0; hour < 24; hour++) {
				bars.put(hour + "时", BigDecimal.ZERO);
			}
		} else {
			for (LocalDate day = start; !day.isAfter(end); day = day.plusDays("week".equals(per) ? 7 : 1)) {
				bars.put(day.toString(), BigDecimal.ZERO);
			}
		}
		for (JsonObject t : s.where("vcTrans", "merchantID", r.str("merId"))) {
			String at = Store.s(t, "transDate");
			LocalDate day = LocalDate.parse(at.substring(0, 10));
			if (type.equals(Store.s(t, "transType")) && !day.isBefore(start) && !day.isAfter(end)) {
				String bar = "hour".equals(per) ? Integer.parseInt(at.substring(11, 13)) + "时"
						: "week".equals(per) ? start.plusWeeks(ChronoUnit.WEEKS.between(start, day)).toString() : day.toString();
				bars.merge(bar, new BigDecimal(Store.s(t, "transAmount")), BigDecimal::add);
			}
		}
		JsonArray dates = new JsonArray();
		JsonArray amounts = new JsonArray();
		for (Map.Entry<String, BigDecimal> bar : bars.entrySet()) {
			dates.add(bar.getKey());
			amounts.add(bar.getValue());
		}
		JsonObject o = Reply.a("1", "查询成功");
		o.add("date", dates);
		o.add("amount", amounts);
		return o;
	}

	/** A value-card product made by the merchant: a template with count cards to issue (family A). */
	private JsonElement makeCards(Req r, Store s) {
		int count;
		try {
			count = Integer.parseInt(r.str("count"));
		} catch (NumberFormatException e) {
			return Reply.a("0", "数量不正确");
		}
		JsonObject t = new JsonObject();
		t.addProperty("cardId", "t" + s.nextId());
		t.addProperty("merchantID", r.str("merId"));
		t.addProperty("cardName", r.str("typeName"));
		for (String key : new String[] {"cardClass", "cardType", "preFillValue", "expireDate", "isDiscount", "discountRate", "pinStatus"}) {
			t.addProperty(key, r.str(key));
		}
		t.addProperty("isMastercard", "1");
		t.addProperty("total", String.valueOf(count));
		t.addProperty("unactivated", String.valueOf(count));
		s.add("vcTemplates", t);
		return Reply.a("1", "制卡成功");
	}

	/** The merchant's cards whose number (cardSeq, else cardNo) lies in firstNum..lastNum, 0-based pages (family B status). */
	private JsonElement cardRange(Req r, Store s) {
		BigDecimal first;
		BigDecimal last;
		try {
			first = new BigDecimal(r.str("firstNum"));
			last = new BigDecimal(r.str("lastNum"));
		} catch (NumberFormatException e) {
			return Reply.a("1", "编号不正确");
		}
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject c : s.where("valueCards", "merchantID", r.str("merId"))) {
			BigDecimal seq = seq(c);
			if (seq.compareTo(first) >= 0 && seq.compareTo(last) <= 0) {
				JsonObject o = new JsonObject();
				o.addProperty("cardSeq", seq.toPlainString());
				o.addProperty("cardNo", Store.s(c, "cardNo"));
				o.addProperty("cardType", "0".equals(Store.s(c, "cardType")) ? "次卡" : "金额卡");
				o.addProperty("balance", Store.s(c, "balance"));
				o.addProperty("cardStatus", "2".equals(Store.s(c, "status")) ? "已挂失" : "0".equals(Store.s(c, "status")) ? "未激活" : "已激活");
				o.addProperty("activateBatchId", Store.s(c, "activateBatchId"));
				o.addProperty("activateDate", Store.s(c, "activateDate"));
				all.add(o);
			}
		}
		int page = r.num("page", 0);
		int rows = r.num("rowsPerPage", 20);
		JsonArray list = new JsonArray();
		for (JsonObject o : MemberHandlers.page(all, page, rows)) {
			list.add(o);
		}
		JsonObject o = Reply.a("0", all.isEmpty() ? "没有此编号段的卡" : "查询成功");
		o.add("cardList", list);
		o.addProperty("hasData", (page + 1) * rows < all.size());
		return o;
	}

	/** The merchant's goods whose name holds itemName, 0-based pages of rowsPage (family B status). */
	private JsonElement goods(Req r, Store s) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject g : s.where("goods", "merId", r.str("merId"))) {
			if (Store.s(g, "itemName").contains(r.str("itemName"))) {
				all.add(g);
			}
		}
		int page = r.num("page", 0);
		int rows = r.num("rowsPage", 20);
		JsonArray data = new JsonArray();
		for (JsonObject g : MemberHandlers.page(all, page, rows)) {
			data.add(g);
		}
		JsonObject o = Reply.a("0", "查询成功");
		o.add("data", data);
		o.addProperty("count", String.valueOf(all.size()));
		o.addProperty("hasNextPage", (page + 1) * rows < all.size());
		return o;
	}

	private static void setGoods(JsonObject g, Req r) {
		for (String key : new String[] {"itemName", "itemPrice", "purchasePoints"}) {
			g.addProperty(key, r.str(key));
		}
	}

	/** A new item of the merchant with its name, price and points (family B status). */
	private JsonElement addGoods(Req r, Store s) {
		JsonObject g = new JsonObject();
		g.addProperty("itemId", "g" + s.nextId());
		g.addProperty("merId", r.str("merId"));
		setGoods(g, r);
		s.add("goods", g);
		return Reply.a("0", "添加成功");
	}

	/** The merchant's item itemId takes the name, price and points sent (family B status). */
	private JsonElement modifyGoods(Req r, Store s) {
		for (JsonObject g : s.where("goods", "itemId", r.str("itemId"))) {
			if (r.str("merId").equals(Store.s(g, "merId"))) {
				setGoods(g, r);
				return Reply.a("0", "修改成功");
			}
		}
		return Reply.a("1", "商品不存在");
	}

	/** A card's number in a range: cardSeq, else cardNo. */
	private static BigDecimal seq(JsonObject c) {
		return new BigDecimal(or(Store.s(c, "cardSeq"), Store.s(c, "cardNo")));
	}

	/**
	 * Activates the merchant's cards not yet activated numbered firstNum..lastNum as one batch (family A);
	 * activeCard.do with a cardSeq comes here with that number as both ends (OldAppHandlers).
	 */
	static JsonElement activate(Req r, Store s, String firstNum, String lastNum) {
		BigDecimal first;
		BigDecimal last;
		try {
			first = new BigDecimal(firstNum);
			last = new BigDecimal(lastNum);
		} catch (NumberFormatException e) {
			return Reply.a("0", "编号不正确");
		}
		String batch = s.nextId();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		int count = 0;
		for (JsonObject c : s.where("valueCards", "merchantID", r.str("merId"))) {
			BigDecimal seq = seq(c);
			if ("0".equals(Store.s(c, "status")) && seq.compareTo(first) >= 0 && seq.compareTo(last) <= 0) {
				c.addProperty("status", "1");
				c.addProperty("activateBatchId", batch);
				c.addProperty("activateDate", now);
				count++;
			}
		}
		return count == 0 ? Reply.a("0", "没有未激活的卡") : Reply.a("1", "激活成功, 共" + count + "张");
	}

	/** The merchant's cards counted, the activated ones counted; the activated amount cards' balances, recharges and consumes summed (family B). */
	private JsonElement summary(Req r, Store s) {
		int count = 0;
		int active = 0;
		BigDecimal balance = BigDecimal.ZERO;
		BigDecimal recharge = BigDecimal.ZERO;
		BigDecimal consume = BigDecimal.ZERO;
		for (JsonObject c : s.where("valueCards", "merchantID", r.str("merId"))) {
			count++;
			if ("0".equals(Store.s(c, "status"))) {
				continue;
			}
			active++;
			// a count card holds uses (次), not money
			if ("0".equals(Store.s(c, "cardType"))) {
				continue;
			}
			balance = balance.add(new BigDecimal(or(Store.s(c, "balance"), "0")));
			for (JsonObject t : s.where("vcTrans", "cardNo", Store.s(c, "cardNo"))) {
				BigDecimal amount = new BigDecimal(Store.s(t, "transAmount"));
				if ("充值".equals(Store.s(t, "transType"))) {
					recharge = recharge.add(amount);
				} else if ("消费".equals(Store.s(t, "transType"))) {
					consume = consume.add(amount);
				}
			}
		}
		JsonObject body = new JsonObject();
		body.addProperty("cardCount", String.valueOf(count));
		body.addProperty("activeCount", String.valueOf(active));
		body.addProperty("balanceAmount", balance.setScale(2).toPlainString());
		body.addProperty("rechargeAmount", recharge.setScale(2).toPlainString());
		body.addProperty("consumeAmount", consume.setScale(2).toPlainString());
		return Reply.b("0", "查询成功", body);
	}

	/** One card's recharges and consumes at the merchant, 0-based pages (family A; "2": none). */
	private JsonElement cardTrans(Req r, Store s) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject t : s.where("vcTrans", "cardNo", r.str("cardNo"))) {
			if (r.str("merchantID").equals(Store.s(t, "merchantID"))) {
				all.add(t);
			}
		}
		if (all.isEmpty()) {
			return Reply.a("2", "没有交易记录");
		}
		int page = r.num("page", 0);
		int rows = r.num("rowsPerPage", 20);
		JsonArray list = new JsonArray();
		for (JsonObject t : MemberHandlers.page(all, page, rows)) {
			list.add(t);
		}
		JsonObject o = Reply.a("1", "查询成功");
		o.add("cardTransList", list);
		o.addProperty("page", page);
		o.addProperty("hasNextPage", (page + 1) * rows < all.size());
		return o;
	}
}
