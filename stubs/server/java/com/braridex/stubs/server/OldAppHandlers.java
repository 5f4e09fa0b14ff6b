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
 * ("oldVcTemplates": merchantID, cardName, cardType "0" amount / "1" count, cardImg); a merchant's history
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
