package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement server, agent declaration (报单) area: the option lists of the declaration forms (provinces and
 * cities from "regions", coded by their areas' codes; machine models "machineModels"), the agent's POS merchants
 * and terminals ("posTerminals": TERMID, mid, unNo of the agent, bmaid of the installed machine or ""),
 * adding a machine to a terminal, binding a POS MID to a logged-in merchant (its "posMid"), and the merchants an
 * agent declares ("declMerchants": the form's fields, mid, bmid, unNo, approveStatus W/Y/K and its name, tidList).
 */
public class DeclarationHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/phone/phoneMerchantInfo_searchProvince.action", this::provinces);
		routes.put("/phone/phoneMerchantInfo_searchAreaCode.action", this::cities);
		routes.put("/phone/phoneMerchantTerminalInfo_searchNormalMachineInfo.action", (r, s) -> Reply.c(true, "查询成功", s.list("machineModels").deepCopy()));
		routes.put("/phone/phoneMerchantInfo_searchMerchantInfo.action", this::mids);
		routes.put("/phone/phoneMerchantInfo_searchTerminalInfo.action", this::freeTerminals);
		routes.put("/phone/phoneMerchantTerminalInfo_addMerchantTerminalInfoEdit.action", this::addMachine);
		routes.put("/posBindMid/bindMid.do", this::bindMid);
		routes.put("/phone/phoneMerchantInfo_editMerchantInfo.action", this::modify);
		routes.put("/phone/phoneMerchantInfo_listMerchantInfo.action", this::declared);
	}

	/**
	 * A merchant an agent (unNo) declares (multipart, the shop area's sign-up paths without hybPhone): it needs a name
	 * and a settlement account; the chosen terminal (tid), one of the agent's unassigned ones, goes to its new mid
	 * with the machine model (bmaid). Stored pending ("W").
	 */
	static JsonElement declare(Req r, Store s) {
		if (r.str("rname").isEmpty() || r.str("bankAccNo").isEmpty()) {
			return Reply.c(false, "资料不完整", null);
		}
		JsonObject terminal = null;
		if (!r.str("tid").isEmpty()) {
			for (JsonObject t : s.where("posTerminals", "TERMID", r.str("tid"))) {
				if (Store.s(t, "unNo").equals(r.str("unNo")) && Store.s(t, "mid").isEmpty()) {
					terminal = t;
				}
			}
			if (terminal == null) {
				return Reply.c(false, "终端号不可用", null);
			}
		}
		JsonObject merchant = fields(r, new JsonObject());
		String bmid = s.nextId();
		String mid = String.format("8642%011d", Long.parseLong(bmid));
		merchant.addProperty("bmid", Integer.parseInt(bmid));
		merchant.addProperty("mid", mid);
		merchant.addProperty("maintainDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		JsonArray tids = new JsonArray();
		if (terminal != null) {
			terminal.addProperty("mid", mid);
			terminal.addProperty("bmaid", r.str("bmaid"));
			tids.add(r.str("tid"));
		}
		merchant.add("tidList", tids);
		merchant.addProperty("tidCount", tids.size());
		s.add("declMerchants", merchant);
		return Reply.c(true, "报单成功", null);
	}

	/** The form's text fields onto a declared merchant, which goes back to pending ("W"). */
	private static JsonObject fields(Req r, JsonObject merchant) {
		for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
			if (!e.getKey().endsWith("File") && !"bmid".equals(e.getKey()) && !"approveStatus".equals(e.getKey())) {
				merchant.add(e.getKey().trim(), e.getValue());
			}
		}
		merchant.addProperty("approveStatus", "W");
		merchant.addProperty("approveStatusName", "待审批");
		return merchant;
	}

	/** A declared merchant (bmid) of the agent edited, e.g. a returned one sent again. */
	private JsonElement modify(Req r, Store s) {
		JsonObject merchant = s.find("declMerchants", "bmid", r.str("bmid"));
		if (merchant == null || !Store.s(merchant, "unNo").equals(r.str("unNo"))) {
			return Reply.c(false, "商户不存在", null);
		}
		fields(r, merchant);
		return Reply.c(true, "修改成功", null);
	}

	/** One page (page, rows) of the agent's declared merchants in a state (approveStatus), by mid or name part. */
	private JsonElement declared(Req r, Store s) {
		JsonArray found = new JsonArray();
		for (JsonObject m : s.where("declMerchants", "unNo", r.str("unNo"))) {
			if (Store.s(m, "approveStatus").equals(r.str("approveStatus")) && Store.s(m, "mid").contains(r.str("mid"))
					&& Store.s(m, "rname").contains(r.str("rname"))) {
				found.add(m);
			}
		}
		int rows = Math.max(1, r.num("rows", 10));
		int from = Math.max(0, (r.num("page", 1) - 1) * rows);
		JsonArray obj = new JsonArray();
		for (int i = from; i < Math.min(found.size(), from + rows); i++) {
			obj.add(found.get(i));
		}
		return Reply.c(true, "", obj);
	}

	/** Provinces: PROVINCE_NAME and PROVINCE_CODE (the first two digits of its areas' codes, then 0000). */
	private JsonElement provinces(Req r, Store s) {
		JsonArray obj = new JsonArray();
		for (JsonElement p : s.list("regions")) {
			JsonObject province = new JsonObject();
			province.addProperty("PROVINCE_CODE", areaCode(p.getAsJsonObject()).substring(0, 2) + "0000");
			province.addProperty("PROVINCE_NAME", Store.s(p.getAsJsonObject(), "name"));
			obj.add(province);
		}
		return Reply.c(true, "查询成功", obj);
	}

	/** The cities of a province (PROVINCE_CODE): AREA_NAME and AREA_CODE (four digits of its areas' codes, then 00). */
	private JsonElement cities(Req r, Store s) {
		JsonArray obj = new JsonArray();
		for (JsonElement p : s.list("regions")) {
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
				String code = areaCode(c.getAsJsonObject());
				if (code.length() == 6 && r.str("PROVINCE_CODE").equals(code.substring(0, 2) + "0000")) {
					JsonObject city = new JsonObject();
					city.addProperty("AREA_CODE", code.substring(0, 4) + "00");
					city.addProperty("AREA_NAME", Store.s(c.getAsJsonObject(), "name"));
					obj.add(city);
				}
			}
		}
		return Reply.c(true, "查询成功", obj);
	}

	/** The code of the first area under a province or city ("000000" when it has none). */
	private static String areaCode(JsonObject region) {
		if (region.has("city")) {
			return region.getAsJsonArray("city").isEmpty() ? "000000" : areaCode(region.getAsJsonArray("city").get(0).getAsJsonObject());
		}
		JsonArray areas = region.getAsJsonArray("area");
		return areas == null || areas.isEmpty() ? "000000" : Store.s(areas.get(0).getAsJsonObject(), "code");
	}

	/** The agent's (unNo) merchant MIDs that contain the typed part (nameCode), each once. */
	private JsonElement mids(Req r, Store s) {
		Map<String, JsonObject> mids = new LinkedHashMap<>();
		for (JsonObject t : s.where("posTerminals", "unNo", r.str("unNo"))) {
			String mid = Store.s(t, "mid");
			if (mid.contains(r.str("nameCode")) && !mids.containsKey(mid)) {
				JsonObject o = new JsonObject();
				o.addProperty("mid", mid);
				mids.put(mid, o);
			}
		}
		JsonArray obj = new JsonArray();
		mids.values().forEach(obj::add);
		return Reply.c(true, "查询成功", obj);
	}

	/** The agent's terminals (TERMID) of a mid that have no machine yet. */
	private JsonElement freeTerminals(Req r, Store s) {
		JsonArray obj = new JsonArray();
		for (JsonObject t : s.where("posTerminals", "mid", r.str("mid"))) {
			if (Store.s(t, "unNo").equals(r.str("unNo")) && Store.s(t, "bmaid").isEmpty()) {
				JsonObject o = new JsonObject();
				o.addProperty("TERMID", Store.s(t, "TERMID"));
				obj.add(o);
			}
		}
		return Reply.c(true, "查询成功", obj);
	}

	/** A machine (bmaid, a model's bmaID) installed on a free terminal (mid, tid) of the agent, with its address and photos. */
	private JsonElement addMachine(Req r, Store s) {
		JsonObject terminal = null;
		for (JsonObject t : s.where("posTerminals", "TERMID", r.str("tid"))) {
			if (Store.s(t, "mid").equals(r.str("mid")) && Store.s(t, "unNo").equals(r.str("unNo"))) {
				terminal = t;
			}
		}
		if (terminal == null) {
			return Reply.c(false, "终端号与商户不匹配", null);
		}
		if (!Store.s(terminal, "bmaid").isEmpty()) {
			return Reply.c(false, "该终端已有机具", null);
		}
		if (s.find("machineModels", "bmaID", r.str("bmaid")) == null) {
			return Reply.c(false, "设备型号有误", null);
		}
		terminal.addProperty("bmaid", r.str("bmaid"));
		terminal.addProperty("installedAddress", r.str("installedAddress"));
		terminal.addProperty("photoUpLoadFile", r.str("photoUpLoadFile"));
		terminal.addProperty("registryUpLoadFile", r.str("registryUpLoadFile"));
		return Reply.c(true, "新增机具成功", null);
	}

	/** Binds a POS MID (one of "posTerminals") to the merchant merId, unless another merchant has it already. */
	private JsonElement bindMid(Req r, Store s) {
		JsonObject merchant = s.find("merchants", "merchantID", r.str("merId"));
		if (merchant == null) {
			return Reply.b("1", "商户不存在", null);
		}
		if (s.find("posTerminals", "mid", r.str("mid")) == null) {
			return Reply.b("1", "POS MID不存在", null);
		}
		JsonObject owner = s.find("merchants", "posMid", r.str("mid"));
		if (owner != null && owner != merchant) {
			return Reply.b("1", "该MID已被其他商户绑定", null);
		}
		merchant.addProperty("posMid", r.str("mid"));
		return Reply.b("0", "绑定成功", null);
	}
}
