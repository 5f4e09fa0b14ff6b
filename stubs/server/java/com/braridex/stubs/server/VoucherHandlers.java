package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replacement server, old-app coupons at checkout: the coupons members hold ("memberCoupons": couponID, couponCode,
 * templateID = a CouponHandlers "coupons" coupId, memberID, merchantID, couponStatus "0" to consume / "2" to pay
 * first / "1" consumed), listed while waiting to be consumed and consumed one at a time (paying first is a
 * recorded stand-in, "couponPayments"); and the merchant's published templates, listed for sending and sent to
 * members (each sent coupon is stored, the template's soldAmt / nowAmt follow, limitCount caps them).
 */
public class VoucherHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/merchant/merMemConsumer/queryWaitConsCoupon.do", this::waiting);
		routes.put("/merchant/merMemConsumer/singleConsumerCoupon.do", this::consume);
		routes.put("/MemConsume/queryCouponIsAfterConsume.do", (r, s) -> templates(r, s, true, "isHasNextPage", "3"));
		routes.put("/merchant/coupon/queryMerSendCoupon.do", (r, s) -> templates(r, s, false, "hasNextPage", "0"));
		routes.put("/merchant/consumeManager/merAfterConsumeCoupon.do", this::send);
	}

	/** One page (from 0) of rows under "data", with the page and the next-page flag under the key the caller reads. */
	private static JsonObject page(Req r, String rowsKey, List<JsonObject> all, String nextKey) {
		int page = r.num("page", 0);
		int rows = r.num(rowsKey, 20);
		JsonArray data = new JsonArray();
		MemberHandlers.page(all, page, rows).forEach(data::add);
		JsonObject o = Reply.a("1", "查询成功");
		o.add("data", data);
		o.addProperty("page", page);
		o.addProperty(nextKey, (page + 1) * rows < all.size());
		return o;
	}

	private static int num(JsonObject o, String key) {
		return Store.s(o, key).isEmpty() ? 0 : Integer.parseInt(Store.s(o, key));
	}

	/** The merchant's coupons that members hold and have not consumed, whose code holds couponCode. */
	private JsonElement waiting(Req r, Store s) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject c : s.where("memberCoupons", "merchantID", r.str("merchantID"))) {
			String status = Store.s(c, "couponStatus");
			if ((status.equals("0") || status.equals("2")) && Store.s(c, "couponCode").contains(r.str("couponCode"))) {
				JsonObject t = s.find("coupons", "coupId", Store.s(c, "templateID"));
				JsonObject row = c.deepCopy();
				row.addProperty("couponName", Store.s(t, "coupName"));
				String image = Store.s(t, "coupImage");
				row.addProperty("couponURL", (image.startsWith("/") ? r.base : "") + image);
				row.addProperty("couponStartDate", Store.s(t, "startDate"));
				row.addProperty("couponEndDate", Store.s(t, "endDate"));
				row.addProperty("couponOrigAmount", Store.s(t, "coupPrice"));
				row.addProperty("couponCurrAmount", Store.s(t, "coupPrice"));
				row.addProperty("discount", Store.s(t, "discount"));
				row.addProperty("memPhone", Store.s(s.find("members", "memberID", Store.s(c, "memberID")), "cellPhone"));
				all.add(row);
			}
		}
		return all.isEmpty() ? Reply.a("2", "暂无待消费的优惠券") : page(r, "rowsPerPage", all, "hasNextPage");
	}

	/** Consumes a held coupon; one waiting for payment is paid first (recorded). */
	private JsonElement consume(Req r, Store s) {
		JsonObject c = s.find("memberCoupons", "couponID", r.str("couponID"));
		String status = Store.s(c, "couponStatus");
		if (!status.equals("0") && !status.equals("2")) {
			return Reply.a("0", "销券失败");
		}
		if (status.equals("2")) {
			JsonObject paid = new JsonObject();
			paid.addProperty("couponID", Store.s(c, "couponID"));
			paid.addProperty("amount", Store.s(s.find("coupons", "coupId", Store.s(c, "templateID")), "coupPrice"));
			s.record("couponPayments", paid);
		}
		c.addProperty("couponStatus", "1");
		c.addProperty("consumeDate", LocalDate.now().toString());
		return Reply.a("1", "销券成功");
	}

	/** The merchant's published templates still valid today (afterConsume: only those given on consumption). */
	private JsonElement templates(Req r, Store s, boolean afterConsume, String nextKey, String none) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject t : s.where("coupons", "merId", r.str("merchantID"))) {
			if (Store.s(t, "publishType").equals("1") && Store.s(t, "endDate").compareTo(LocalDate.now().toString()) >= 0
					&& (!afterConsume || !Store.s(t, "giveRuleAmt").isEmpty())) {
				JsonObject v = new JsonObject();
				v.addProperty("templateID", Store.s(t, "coupId"));
				v.addProperty("couponName", Store.s(t, "coupName"));
				v.addProperty("currAmount", Store.s(t, "coupPrice"));
				v.addProperty("discount", Store.s(t, "discount"));
				v.addProperty("startDate", Store.s(t, "startDate"));
				v.addProperty("endDate", Store.s(t, "endDate"));
				v.addProperty("couponContent", Store.s(t, "coupContent"));
				v.addProperty("isLimitGiveoutcount", Store.s(t, "limitCount").isEmpty() ? "1" : "0");
				v.addProperty("limitCount", Store.s(t, "limitCount"));
				v.addProperty("soldCount", String.valueOf(num(t, "soldAmt")));
				all.add(v);
			}
		}
		return all.isEmpty() ? Reply.a(none, "暂无可发放的优惠券") : page(r, "rowsPage", all, nextKey);
	}

	/** Sends count coupons of a template to each member of memberList; refused ("2") past the template's limit. */
	private JsonElement send(Req r, Store s) {
		String merchantID = r.str("merchantID");
		JsonObject t = s.find("coupons", "coupId", r.str("couponTemplateID"));
		int count = r.num("count", 0);
		List<JsonObject> members = new ArrayList<>();
		JsonElement list = r.params.get("memberList");
		if (list != null && list.isJsonArray()) {
			for (JsonElement e : list.getAsJsonArray()) {
				JsonObject m = s.find("members", "memberID", Store.s(e.getAsJsonObject(), "memberID"));
				if (m == null || !merchantID.equals(Store.s(m, "merchantID"))) {
					return Reply.a("2", "会员不存在");
				}
				members.add(m);
			}
		}
		if (t == null || !merchantID.equals(Store.s(t, "merId")) || !Store.s(t, "publishType").equals("1")
				|| count <= 0 || members.isEmpty()) {
			return Reply.a("2", "发券失败");
		}
		int sold = num(t, "soldAmt") + count * members.size();
		boolean limited = !Store.s(t, "limitCount").isEmpty();
		if (limited && sold > num(t, "limitCount")) {
			return Reply.a("2", "剩余张数不够");
		}
		for (JsonObject m : members) {
			for (int i = 0; i < count; i++) {
				String id = s.nextId();
				JsonObject c = new JsonObject();
				c.addProperty("couponID", "mc" + id);
				c.addProperty("couponCode", "8800" + id);
				c.addProperty("templateID", Store.s(t, "coupId"));
				c.addProperty("memberID", Store.s(m, "memberID"));
				c.addProperty("merchantID", merchantID);
				c.addProperty("couponStatus", "0");
				s.add("memberCoupons", c);
			}
		}
		t.addProperty("soldAmt", String.valueOf(sold));
		if (limited) {
			t.addProperty("nowAmt", String.valueOf(num(t, "limitCount") - sold));
		}
		return Reply.a("1", "发券成功");
	}
}
