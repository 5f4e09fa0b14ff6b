package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

/**
 * Replacement server, HYB legacy home area: the merchant's collection codes (baodan .action, family C)
 * its staff ("staff": empId, merId, name, position, phone; list, add, modify, delete, family B),
 * its transaction flow ("transactions" of its mid, by date range, with count and sum) and its branches.
 */
public class HybHomeHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/phone/phoneMicroMerchantInfo_serachAggPayMerTerByMidNew.action", this::collectionCodes);
		routes.put("/employee/query.do", this::staffList);
		routes.put("/employee/manage.do", this::staffManage);
		routes.put("/juhebill/queryJuHeBill.do", this::transFlow);
		routes.put("/limafuReport/getBranch.do", this::branches);
	}

	/** The collection codes bound to the merchant number "mid". */
	private JsonElement collectionCodes(Req r, Store s) {
		JsonArray codes = new JsonArray();
		for (JsonObject code : s.where("collectionCodes", "mid", r.str("mid"))) {
			codes.add(code);
		}
		return Reply.c(true, "查询成功", codes);
	}

	/** One page (page from 0, rowsPerPage rows) of the merchant's staff whose name or phone holds "search". */
	private JsonElement staffList(Req r, Store s) {
		String search = r.str("search");
		JsonArray found = new JsonArray();
		for (JsonObject e : s.where("staff", "merId", r.str("merId"))) {
			if (Store.s(e, "name").contains(search) || Store.s(e, "phone").contains(search)) {
				found.add(e);
			}
		}
		JsonObject o = paged(found, r);
		o.addProperty("count", String.valueOf(found.size()));
		return o;
	}

	/** Page "page" (from 0) of "rowsPerPage" rows on family B, hasData when more follow. */
	private static JsonObject paged(JsonArray found, Req r) {
		int rows = r.num("rowsPerPage", 20);
		int from = r.num("page", 0) * rows;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(found.size(), from + rows); i++) {
			page.add(found.get(i));
		}
		JsonObject o = Reply.b("0", "查询成功", page);
		o.addProperty("hasData", from + rows < found.size());
		return o;
	}

	/** type "1" adds, "2" modifies (name, position, phone), "3" deletes the employee empId; "2" when the phone is taken. */
	private JsonElement staffManage(Req r, Store s) {
		String type = r.str("type");
		JsonObject staff = s.find("staff", "empId", r.str("empId"));
		if ("3".equals(type)) {
			if (staff == null) {
				return Reply.a("1", "员工不存在");
			}
			s.list("staff").remove(staff);
			return Reply.a("0", "删除成功");
		}
		String phone = r.str("phone");
		for (JsonObject other : s.where("staff", "merId", r.str("merId"))) {
			if (other != staff && !phone.isEmpty() && phone.equals(Store.s(other, "phone"))) {
				return Reply.a("2", "该手机号已存在");
			}
		}
		if ("1".equals(type)) {
			staff = s.add("staff", new JsonObject());
			staff.addProperty("empId", s.nextId());
			staff.addProperty("merId", r.str("merId"));
			staff.addProperty("memCode", "YG" + Store.s(staff, "empId"));
		} else if (!"2".equals(type) || staff == null) {
			return Reply.a("1", "员工不存在");
		}
		staff.addProperty("name", r.str("name").trim());
		staff.addProperty("position", r.str("position").trim());
		staff.addProperty("phone", phone);
		return Reply.a("0", "1".equals(type) ? "添加成功" : "修改成功");
	}

	/**
	 * One page of the transactions of "mid" (or of merchant "merId") between startDate and endDate (days or
	 * times, either order), of pay type "payChannel" when given; transCount and transSummary cover all pages.
	 */
	private JsonElement transFlow(Req r, Store s) {
		String a = r.str("startDate");
		String b = r.str("endDate");
		String from = a.compareTo(b) < 0 ? a : b;
		String to = a.compareTo(b) < 0 ? b : a;
		from = from.length() == 10 ? from + " 00:00:00" : from;
		to = to.length() == 10 ? to + " 23:59:59" : to;
		List<JsonObject> rows = r.str("mid").isEmpty() ? s.where("transactions", "merchantID", r.str("merId"))
				: s.where("transactions", "mid", r.str("mid"));
		JsonArray found = new JsonArray();
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject t : rows) {
			String date = Store.s(t, "transDate");
			if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0
					&& (r.str("payChannel").isEmpty() || r.str("payChannel").equals(Store.s(t, "payType")))) {
				found.add(t);
				sum = sum.add(new BigDecimal(Store.s(t, "transAmount")));
			}
		}
		JsonObject o = paged(found, r);
		o.addProperty("transCount", String.valueOf(found.size()));
		o.addProperty("transSummary", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
		return o;
	}

	/** The merchant merId and the merchants whose parentID is merId: {merId, mid, merName}. */
	private JsonElement branches(Req r, Store s) {
		String merId = r.str("merId");
		List<JsonObject> shops = s.where("merchants", "merchantID", merId);
		shops.addAll(s.where("merchants", "parentID", merId));
		JsonArray data = new JsonArray();
		for (JsonObject m : shops) {
			JsonObject d = new JsonObject();
			d.addProperty("merId", Store.s(m, "merchantID"));
			d.addProperty("mid", Store.s(m, "mid"));
			d.addProperty("merName", Store.s(m, "merchantName"));
			data.add(d);
		}
		JsonObject body = new JsonObject();
		body.add("data", data);
		return Reply.b("0", "查询成功", body);
	}
}
