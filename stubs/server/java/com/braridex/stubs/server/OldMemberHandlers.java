/*
 * Maps twelve routes of the old member screens to handlers over the Store's goods, members, member
 * purchases, non-member purchases and exchanges, and answers with plain status objects or Reply
 * shapes. The four consumption routes share consumers, which groups member purchases by memberID
 * and keeps only those whose tradeDate text sorts at or after the given day. Its rows are filtered
 * by the code text and paged through page, which counts pages from 0. Exchanges and member
 * purchases change the stored member and lists in place, so lists built afterwards include them.
 */
package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server, old-app member screens: goods a merchant sells or exchanges for points, member purchases and
 * the consumption lists (recent 30 days, today, all), non-member purchases and their history, gift exchanges for a
 * member (points are taken from the member) and the exchange history.
 * Collections: "goods" (itemId, merId, itemName, itemPrice, purchasePoints), "nonMemberConsumes" (merId, name,
 * date, amount, empId), "goodsExchanges" (merId, memId, userAlias, itemId, itemName, purchasePoints, transDate);
 * members are MemberHandlers' "members" (totalPoint).
 */
public class OldMemberHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/MemberConsume/queryItem.do", this::items);
		routes.put("/MemberConsume/nonMemberConsume.do", this::nonMemberConsume);
		routes.put("/MemberConsume/queryNonMemberLog.do", this::nonMemberLog);
		routes.put("/mer/item/getExchangeGoods.do", this::exchangeGoods);
		routes.put("/mer/item/getGoods.do", this::exchange);
		routes.put("/mer/item/memExcHistoryGoodsInfo.do", this::exchangeHistory);
		routes.put("/MemberConsume/querymember.do", (r, s) -> consumers(r, s, null, true));
		routes.put("/MemberConsume/queryRecentlyConsume.do", (r, s) -> consumers(r, s, LocalDate.now().minusDays(30).toString(), false));
		routes.put("/MemberConsume/queryTodayConsume.do", (r, s) -> consumers(r, s, LocalDate.now().toString(), false));
		routes.put("/MemberConsume/querySumConsume.do", (r, s) -> consumers(r, s, null, false));
		routes.put("/MemConsume/queryMemCoupon.do", this::memberForConsume);
		routes.put("/merchant/consumeManager/merConsumeMem.do", this::memberConsume);
	}

	private static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		return a;
	}

	/** One page (page counted from 0) of rows, with hasNextPage and count. */
	private static JsonObject page(Req r, String rowsKey, List<JsonObject> all, String status) {
		int page = r.num("page", 0);
		int rows = r.num(rowsKey, 10);
		int from = Math.min(page * rows, all.size());
		int to = Math.min(from + rows, all.size());
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.add("data", array(all.subList(from, to)));
		o.addProperty("count", all.size());
		o.addProperty("hasNextPage", to < all.size());
		return o;
	}

	private JsonElement items(Req r, Store s) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "1");
		o.add("data", array(s.where("goods", "merId", r.str("merId"))));
		return o;
	}

	/** Records the purchase under the names of the goods listed in itemList. */
	private JsonElement nonMemberConsume(Req r, Store s) {
		String merId = r.str("merchantId");
		BigDecimal amount;
		try {
			amount = new BigDecimal(r.str("amount"));
		} catch (NumberFormatException e) {
			return Reply.a("1", "金额有误");
		}
		if (merId.isEmpty() || amount.signum() <= 0) {
			return Reply.a("1", "金额有误");
		}
		List<String> names = new ArrayList<>();
		JsonElement items = r.params.get("itemList");
		if (items != null && items.isJsonArray()) {
			for (JsonElement e : items.getAsJsonArray()) {
				JsonObject g = s.find("goods", "itemId", Store.s(e.getAsJsonObject(), "itemId"));
				if (g != null) {
					names.add(Store.s(g, "itemName"));
				}
			}
		}
		JsonObject c = new JsonObject();
		c.addProperty("merId", merId);
		c.addProperty("name", names.isEmpty() ? "非会员消费" : String.join(",", names));
		c.addProperty("date", LocalDate.now().toString());
		c.addProperty("amount", amount.setScale(2).toPlainString());
		c.addProperty("empId", r.str("empId"));
		s.add("nonMemberConsumes", c);
		return Reply.a("0", "消费成功");
	}

	/** Newest first. */
	private JsonElement nonMemberLog(Req r, Store s) {
		List<JsonObject> all = new ArrayList<>(s.where("nonMemberConsumes", "merId", r.str("merId")));
		Collections.reverse(all);
		return page(r, "rowsPerPage", all, "1");
	}

	private JsonElement exchangeGoods(Req r, Store s) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "0");
		o.add("data", array(s.where("goods", "merId", r.str("merId"))));
		return o;
	}

	/** Exchanges the first goods of itemData for the member's points; refused when the points don't reach. */
	private JsonElement exchange(Req r, Store s) {
		JsonObject m = s.find("members", "memberID", r.str("memId"));
		JsonElement data = r.params.get("itemData");
		JsonObject g = null;
		if (data != null && data.isJsonArray() && data.getAsJsonArray().size() > 0) {
			g = s.find("goods", "itemId", Store.s(data.getAsJsonArray().get(0).getAsJsonObject(), "itemId"));
		}
		if (m == null || g == null) {
			return Reply.d("1", "会员或商品不存在");
		}
		int points = Integer.parseInt(Store.s(m, "totalPoint").isEmpty() ? "0" : Store.s(m, "totalPoint"));
		int cost = Integer.parseInt(Store.s(g, "purchasePoints"));
		if (points < cost) {
			return Reply.d("1", "积分不足");
		}
		m.addProperty("totalPoint", String.valueOf(points - cost));
		JsonObject x = new JsonObject();
		x.addProperty("merId", r.str("merId"));
		x.addProperty("memId", Store.s(m, "memberID"));
		x.addProperty("userAlias", Store.s(m, "userName"));
		x.addProperty("itemId", Store.s(g, "itemId"));
		x.addProperty("itemName", Store.s(g, "itemName"));
		x.addProperty("purchasePoints", String.valueOf(cost));
		x.addProperty("transDate", LocalDate.now().toString());
		s.add("goodsExchanges", x);
		return Reply.d("0", "兑换成功");
	}

	/** A member's exchanges, or all the merchant's when memId is empty; newest first. */
	private JsonElement exchangeHistory(Req r, Store s) {
		String memId = r.str("memId");
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject x : s.where("goodsExchanges", "merId", r.str("merId"))) {
			if (memId.isEmpty() || memId.equals(Store.s(x, "memId"))) {
				all.add(0, x);
			}
		}
		return page(r, "rowsPage", all, "0");
	}

	private static BigDecimal sum(List<JsonObject> consumes) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject c : consumes) {
			sum = sum.add(new BigDecimal(Store.s(c, "payAmount")));
		}
		return sum.setScale(2);
	}

	/**
	 * Members with their consumption sum: with allMembers every member matching code, else only those who consumed
	 * on or after since (all time when null). Sums over the listed rows go in allconsume and memPointSum.
	 */
	private JsonElement consumers(Req r, Store s, String since, boolean allMembers) {
		String merchantID = r.str("merchantID");
		String code = r.str("code");
		Map<String, List<JsonObject>> byMember = new LinkedHashMap<>();
		if (allMembers) {
			for (JsonObject m : s.where("members", "merchantID", merchantID)) {
				byMember.put(Store.s(m, "memberID"), new ArrayList<>());
			}
		}
		for (JsonObject c : s.where("memberConsumes", "merchantID", merchantID)) {
			if (since == null || Store.s(c, "tradeDate").compareTo(since) >= 0) {
				byMember.computeIfAbsent(Store.s(c, "memberID"), k -> new ArrayList<>()).add(c);
			}
		}
		List<JsonObject> rows = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO;
		for (Map.Entry<String, List<JsonObject>> e : byMember.entrySet()) {
			JsonObject m = s.find("members", "memberID", e.getKey());
			if (m == null || !(Store.s(m, "cellPhone") + " " + e.getKey() + " " + Store.s(m, "userName")).contains(code)) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("memberID", e.getKey());
			row.addProperty("alias", Store.s(m, "userName"));
			row.addProperty("cellphone", Store.s(m, "cellPhone"));
			row.addProperty("summoney", sum(e.getValue()).toPlainString());
			total = total.add(sum(e.getValue()));
			rows.add(row);
		}
		JsonObject o = page(r, "rowsPerPage", rows, rows.isEmpty() ? "2" : "1");
		JsonElement list = o.remove("data");
		o.add("memberList", list);
		o.add("couponList", list);
		o.addProperty("page", r.num("page", 0));
		o.addProperty("allconsume", total.toPlainString());
		o.addProperty("memPointSum", total.toPlainString());
		return o;
	}

	/** The member's card for the consume screen: details, consumption sum and value-card balance. */
	private JsonElement memberForConsume(Req r, Store s) {
		JsonObject m = s.find("members", "memberID", r.str("memberID"));
		if (m == null) {
			return Reply.a("0", "会员不存在");
		}
		JsonObject o = Reply.a("1", "");
		o.addProperty("alias", Store.s(m, "userName"));
		o.addProperty("cellphone", Store.s(m, "cellPhone"));
		o.addProperty("date", Store.s(m, "joinDate"));
		o.addProperty("historyPoint", Store.s(m, "totalPoint"));
		o.addProperty("level", Store.s(m, "memLevel"));
		o.addProperty("payment", MemberHandlers.balance(s, m).toPlainString());
		o.addProperty("summoney", sum(s.where("memberConsumes", "memberID", Store.s(m, "memberID"))).toPlainString());
		return o;
	}

	/** Records a member's purchase. */
	private JsonElement memberConsume(Req r, Store s) {
		JsonObject m = s.find("members", "memberID", r.str("memberID"));
		BigDecimal money;
		try {
			money = new BigDecimal(r.str("money"));
		} catch (NumberFormatException e) {
			return Reply.a("0", "金额有误");
		}
		if (m == null || money.signum() <= 0) {
			return Reply.a("0", "消费失败");
		}
		String id = s.nextId();
		while (s.find("memberConsumes", "tradeCode", "T" + id) != null) {
			id = s.nextId();
		}
		JsonObject c = new JsonObject();
		c.addProperty("consumeID", "C" + id);
		c.addProperty("memberID", Store.s(m, "memberID"));
		c.addProperty("merchantID", r.str("merchantID"));
		c.addProperty("tradeCode", "T" + id);
		c.addProperty("payAmount", money.setScale(2).toPlainString());
		c.addProperty("tradeDate", LocalDate.now() + " 00:00:00");
		s.add("memberConsumes", c);
		return Reply.a("1", "消费成功");
	}
}
