package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Replacement server, old-app screens (CubeCoreConsole): value cards sold ("vcSales": merchantID, cardNo, amount,
 * saleDate yyyy-MM-dd) counted and summed for a day, month or year; a merchant's value-card templates
 * ("oldVcTemplates": templateID, merchantID, cardName, cardType "0" amount / "1" count, cardImg), each issued to a member
 * at most once as a "valueCards" card of that templateID (member handling); a merchant's history
 * (its "memberConsumes" counted and summed, its "members" counted, in "data"; DataHandlers' figures beside it); the discount QR payment (WeChatConsole, a
 * payment stand-in): a merchant's discounts ("scanDiscounts": merchantID, memDiscount, merDiscount), an order placed
 * is stored in "scanOrders" and answered with its code URL.
 */
public class OldAppHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/merchant/vcReport/getVCDateCount.do", this::dateCount);
		routes.put("/merchant/queryVC/merVCTemplate.do", this::templates);
		routes.put("/historyData/queryHistoryData.do", this::history);
		routes.put("/merchant/valuecard/cardActiveStatus.do", this::issuedToMember);
		// with a cardSeq: the value-card activation of one card
		routes.put("/merchant/valuecard/activeCard.do", (r, s) -> r.str("cardSeq").isEmpty() ? issueToMember(r, s)
				: ValueCardHandlers.activate(r, s, r.str("cardSeq"), r.str("cardSeq")));
		routes.put("/weiXinScanPayTest/queryDiscountInfo.do", this::discountInfo);
		routes.put("/weiXinScanPayTest/placeOrder.do", this::placeOrder);
	}

	/** An empty month (or day) widens the period to the year (or month). */
	private JsonElement dateCount(Req r, Store s) {
		String period = r.str("years");
		if (!r.str("month").isEmpty()) {
			period += "-" + r.str("month");
			if (!r.str("day").isEmpty()) {
				period += "-" + r.str("day");
			}
		}
		int count = 0;
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject sale : s.where("vcSales", "merchantID", r.str("merchantID"))) {
			if (Store.s(sale, "saleDate").startsWith(period)) {
				count++;
				sum = sum.add(new BigDecimal(Store.s(sale, "amount")));
			}
		}
		JsonObject o = Reply.a("0", "查询成功");
		o.addProperty("vcCount", String.valueOf(count));
		o.addProperty("vcSum", sum.setScale(2).toPlainString());
		return o;
	}

	private JsonElement templates(Req r, Store s) {
		JsonArray list = new JsonArray();
		for (JsonObject t : s.where("oldVcTemplates", "merchantID", r.str("merchantID"))) {
			list.add(t);
		}
		JsonObject o = Reply.a("0", "查询成功");
		o.add("cardList", list);
		return o;
	}

	/** The member's card of the template, null when none was issued. */
	private static JsonObject cardOf(Store s, String memberID, String templateID) {
		for (JsonObject c : s.where("valueCards", "memberID", memberID)) {
			if (templateID.equals(Store.s(c, "templateID"))) {
				return c;
			}
		}
		return null;
	}

	/** The merchant's templates, each with the member's card of it in cardID ("0": none yet) and its rules. */
	private JsonElement issuedToMember(Req r, Store s) {
		JsonArray list = new JsonArray();
		for (JsonObject t : s.where("oldVcTemplates", "merchantID", r.str("merchantID"))) {
			JsonObject o = t.deepCopy();
			JsonObject card = cardOf(s, r.str("memberID"), Store.s(t, "templateID"));
			o.addProperty("cardID", card == null ? "0" : Store.s(card, "cardID"));
			if (!o.has("cardRules")) {
				o.add("cardRules", new JsonArray());
			}
			list.add(o);
		}
		JsonObject o = Reply.a("1", "查询成功");
		o.add("cardTemplateList", list);
		return o;
	}

	/** Issues the member a virtual card of the template, once (a value card's cardType "1" is amount, "0" count). */
	private JsonElement issueToMember(Req r, Store s) {
		String templateID = r.str("templateID");
		JsonObject t = s.find("oldVcTemplates", "templateID", templateID);
		if (t == null || !r.str("merchantID").equals(Store.s(t, "merchantID")) || s.find("members", "memberID", r.str("memberID")) == null) {
			return Reply.a("0", "卡种或会员不存在");
		}
		if (cardOf(s, r.str("memberID"), templateID) != null) {
			return Reply.a("2", "该会员已领取此卡");
		}
		JsonObject c = new JsonObject();
		c.addProperty("cardID", "v" + s.nextId());
		c.addProperty("cardNo", String.format("6299%012d", Long.parseLong(s.nextId())));
		c.addProperty("memberID", r.str("memberID"));
		c.addProperty("merchantID", Store.s(t, "merchantID"));
		c.addProperty("templateID", templateID);
		c.addProperty("balance", "0");
		c.addProperty("status", "1");
		c.addProperty("cardName", Store.s(t, "cardName"));
		c.addProperty("cardType", "0".equals(Store.s(t, "cardType")) ? "1" : "0");
		s.add("valueCards", c);
		JsonObject o = Reply.a("1", "发放储值卡成功");
		o.addProperty("templateID", templateID);
		return o;
	}

	private JsonElement history(Req r, Store s) {
		String merchantID = r.str("merchantID");
		List<JsonObject> consumes = s.where("memberConsumes", "merchantID", merchantID);
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject c : consumes) {
			sum = sum.add(new BigDecimal(Store.s(c, "payAmount")));
		}
		JsonObject row = new JsonObject();
		row.addProperty("sumAmount", sum.toPlainString());
		row.addProperty("consumerCount", String.valueOf(consumes.size()));
		row.addProperty("memCount", String.valueOf(s.where("members", "merchantID", merchantID).size()));
		JsonArray data = new JsonArray();
		data.add(row);
		JsonObject o = Reply.a("1", "查询成功");
		o.add("data", data);
		return DataHandlers.figures(o, r, s, "", "His");
	}

	private JsonElement discountInfo(Req r, Store s) {
		JsonObject merchant = s.find("merchants", "merchantID", r.str("merId"));
		JsonObject discount = s.find("scanDiscounts", "merchantID", r.str("merId"));
		if (merchant == null || discount == null) {
			return Reply.a("1", "该商户未设置折扣");
		}
		JsonObject o = Reply.a("0", "查询成功");
		o.addProperty("merName", Store.s(merchant, "merchantName"));
		o.addProperty("memDiscount", Store.s(discount, "memDiscount"));
		o.addProperty("merDiscount", Store.s(discount, "merDiscount"));
		return o;
	}

	private JsonElement placeOrder(Req r, Store s) {
		if (s.find("scanDiscounts", "merchantID", r.str("merId")) == null) {
			return Reply.a("1", "该商户未设置折扣");
		}
		JsonObject order = r.params.deepCopy();
		order.addProperty("orderNo", s.nextId());
		s.add("scanOrders", order);
		JsonObject o = Reply.a("0", "下单成功");
		o.addProperty("code_url", "weixin://wxpay/bizpayurl?pr=" + Store.s(order, "orderNo"));
		return o;
	}
}
