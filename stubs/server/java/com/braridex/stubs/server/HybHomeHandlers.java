package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Replacement server, HYB legacy home area: the merchant's collection codes (baodan .action, family C)
 * and its staff ("staff": empId, merId, name, position, phone; list, add, modify, delete, family B).
 */
public class HybHomeHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/phone/phoneMicroMerchantInfo_serachAggPayMerTerByMidNew.action", this::collectionCodes);
		routes.put("/employee/query.do", this::staffList);
		routes.put("/employee/manage.do", this::staffManage);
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
		int rows = r.num("rowsPerPage", 20);
		int from = r.num("page", 0) * rows;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(found.size(), from + rows); i++) {
			page.add(found.get(i));
		}
		JsonObject o = Reply.b("0", "查询成功", page);
		o.addProperty("hasData", from + rows < found.size());
		o.addProperty("count", String.valueOf(found.size()));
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
}
