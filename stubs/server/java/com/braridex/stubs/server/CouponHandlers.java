package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replacement server, coupons area: the merchant's cash coupons ("coupons": coupId, merId, coupName, coupPrice,
 * dates, rules, publishType "0" unpublished / "1" published, the old wizard's coupType, fetch ways, use rules ...),
 * listed by publish type and name, added (multipart, with the image stored as a file), edited and deleted; and the
 * coupon image templates ("couponImages": imageKindNo, imageKindName, imageUrl), all or of one kind.
 */
public class CouponHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/merchant/coupon/queryCouponByGrade.do", this::coupons);
		routes.put("/merchant/coupon/deleteCouponApp.do", this::delete);
		routes.put("/merchant/coupon/addVoucher.do", this::add);
		routes.put("/merchant/coupon/updateMerchantCouponApp.do", this::update);
		routes.put("/CouponImageTemplateManager/CouponImageTemplateManager.do", this::templates);
	}

	private JsonElement coupons(Req r, Store s) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject c : s.where("coupons", "merId", r.str("merchantID"))) {
			if (r.str("couponPublishType").equals(Store.s(c, "publishType")) && Store.s(c, "coupName").contains(r.str("couponName"))) {
				all.add(c);
			}
		}
		return MemberHandlers.pageA(r, all, "coupList", "暂无优惠券");
	}

	private JsonElement delete(Req r, Store s) {
		JsonObject c = s.find("coupons", "coupId", r.str("couponID"));
		if (c == null) {
			return Reply.a("0", "优惠券不存在");
		}
		s.list("coupons").remove(c);
		return Reply.a("1", "删除成功");
	}

	/** The coupon's fields from a request that names them either way (add: couponName ...; edit: coupName ...). */
	private static void fill(JsonObject c, Req r) {
		String[][] keys = {{"coupName", "couponName"}, {"coupPrice", "couponOrigAmount", "couponCurrAmount"},
				{"startDate"}, {"endDate"}, {"expiryDayAmt", "expiryDate", "validDayAmt"}, {"giveRuleAmt", "giveRuleAmount"},
				{"useRuleAmt", "useRuleAmount"}, {"coupContent", "couponContent"}, {"limitCount"}, {"isOverlay"},
				{"publishType", "couponPublishType"}, {"coupImage", "image"},
				// the old wizard's coupon types (1 特价 / 2 我要发放 / 3 折扣), fetch ways and use rules
				{"coupType", "couponType"}, {"currPrice", "couponCurrAmount"}, {"discount"}, {"isFree"}, {"isAmountBuy"},
				{"isPointExchange"}, {"isAfterConsume"}, {"isMerselfGiveout"}, {"isLimitGiveoutCount"}, {"getFrequnce"},
				{"isRepeatGet"}};
		for (String[] k : keys) {

			String v = r.str(k);
			if (!v.isEmpty()) {
				c.addProperty(k[0], v);
			}
		}
	}

	private JsonElement add(Req r, Store s) {
		if (s.find("merchants", "merchantID", r.str("merchantID")) == null) {
			return Reply.a("0", "商户不存在");
		}
		JsonObject c = new JsonObject();
		c.addProperty("coupId", s.nextId());
		c.addProperty("merId", r.str("merchantID"));
		c.addProperty("creator", r.str("creator"));
		c.addProperty("soldAmt", "0");
		c.addProperty("nowAmt", r.str("limitCount"));
		fill(c, r);
		s.add("coupons", c);
		return Reply.a("1", "保存成功");
	}

	private JsonElement update(Req r, Store s) {
		JsonObject c = s.find("coupons", "coupId", r.str("couponID"));
		if (c == null || !r.str("merchantID").equals(Store.s(c, "merId"))) {
			return Reply.a("0", "优惠券不存在");
		}
		fill(c, r);
		return Reply.a("1", "保存成功");
	}

	/** Family D: "0" with data, all templates or those of imageKindNo (image addresses absolute). */
	private JsonElement templates(Req r, Store s) {
		JsonArray data = new JsonArray();
		for (JsonElement e : s.list("couponImages")) {
			JsonObject t = e.getAsJsonObject().deepCopy();
			if (r.str("imageKindNo").isEmpty() || r.str("imageKindNo").equals(Store.s(t, "imageKindNo"))) {
				// seeded files are served here: their address on this server
				t.addProperty("imageUrl", (Store.s(t, "imageUrl").startsWith("/") ? r.base : "") + Store.s(t, "imageUrl"));
				data.add(t);
			}
		}
		JsonObject o = Reply.d("0", "查询成功");
		o.add("data", data);
		return o;
	}
}
