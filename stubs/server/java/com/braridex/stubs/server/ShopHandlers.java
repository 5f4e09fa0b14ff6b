package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Replacement server, shop area (open a shop, receipt codes, rejected applications, store information, city pickers).
 * Receipt codes bound to a merchant's mid are kept in "collectionCodes" (QRTID, mid, SHOPNAME, RNAME, bindDate);
 * the merchant's data and audit state in "merchants" (jhmid, APPROVESTATUS); provinces, cities, areas (with code)
 * and their landmarks in "regions".
 */
public class ShopHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/phone/phoneMicroMerchantInfo_addAggPayMerchantTermianalInfo.action", this::bindReceiptCode);
		routes.put("/phone/phoneMicroMerchantInfo_updateLMFMerchantInfo.action", (r, s) -> resubmit(r, s, "补充材料已提交"));
		routes.put("/phone/phoneMicroMerchantInfo_updateMicroMerchantInfo.action", (r, s) -> resubmit(r, s, "照片已重新提交"));
		routes.put("/lmfMer/getGeneralRepInfo.do", this::generalRepInfo);
		routes.put("/phone/phoneMerchantInfo_addMerchantInfo.action", (r, s) -> openShop(r, s, "2"));
		routes.put("/phone/phoneMicroMerchantInfo_addAggPayMerchantInfo.action", (r, s) -> openShop(r, s, "1"));
		routes.put("/phone/phoneMerchantInfo_searchMCC.action", this::industries);
		routes.put("/bank/getIssuingBank.do", this::issuingBanks);
		routes.put("/branchbanknames.action", this::branches);
		routes.put("/parameterQuery/queryCity.do", this::cities);
		routes.put("/parameterQuery/queryArea.do", this::areas);
		routes.put("/parameterQuery/queryLandmark.do", this::landmarkGroups);
		routes.put("/parameterQuery/getLandmark.do", this::landmarks);
		routes.put("/provinces_cities.action", this::regionTree);
	}

	/**
	 * A rejected application's new material (multipart): the uploaded photos (field name to stored file URL) and
	 * the store name (rname) go on the merchant, which is back to pending ("W") with the rejection reason cleared.
	 */
	private JsonElement resubmit(Req r, Store s, String message) {
		JsonObject merchant = merchantOfMid(s, r.str("mid"));
		if (merchant == null) {
			return Reply.c(false, "商户不存在", null);
		}
		if (!merchant.has("photos")) {
			merchant.add("photos", new JsonObject());
		}
		for (String field : r.params.keySet()) {
			if (field.endsWith("File") && !r.str(field).isEmpty()) {
				merchant.getAsJsonObject("photos").addProperty(field, r.str(field));
			}
		}
		if (!r.str("rname").isEmpty()) {
			merchant.addProperty("rname", r.str("rname"));
		}
		merchant.addProperty("APPROVESTATUS", "W");
		merchant.addProperty("PROCESSCONTEXT", "");
		return Reply.c(true, message, null);
	}

	/** Whether the merchant (merId) already has an aggregate mid (status "0", jhMid "" when it has none). */
	private JsonElement generalRepInfo(Req r, Store s) {
		JsonObject merchant = s.find("merchants", "merchantID", r.str("merId"));
		String jhMid = Store.s(merchant, "jhmid");
		JsonObject o = Reply.d(merchant == null ? "1" : "0", merchant == null ? "商户不存在" : jhMid.isEmpty() ? "可以开店" : "该商户已开店");
		o.addProperty("jhMid", jhMid);
		return o;
	}

	/**
	 * A shop application (multipart, accType as sent, else by the path "1" company / "2" personal) of the logged-in
	 * merchant (hybPhone): it gets a new mid (mid and jhmid), its store name (rname), pending audit ("W") and the
	 * application's fields and photos; a merchant that has a mid already is refused (family C, obj [{MID, merchantInfoModel}]).
	 */
	private JsonElement openShop(Req r, Store s, String accType) {
		if (r.str("hybPhone").isEmpty() && !r.str("unNo").isEmpty()) {
			return DeclarationHandlers.declare(r, s); // an agent's declaration (报单) on the same paths
		}
		JsonObject merchant = AccountHandlers.merchantOf(s, AccountHandlers.phone(r.str("hybPhone"), s));
		if (merchant == null) {
			return Reply.c(false, "商户不存在", null);
		}
		if (!Store.s(merchant, "jhmid").isEmpty()) {
			return Reply.c(false, "该商户已开店", null);
		}
		if (r.str("rname").isEmpty() || r.str("bankAccNo").isEmpty()) {
			return Reply.c(false, "资料不完整", null);
		}
		String mid = String.format("8641%011d", Long.parseLong(s.nextId()));
		merchant.addProperty("mid", mid);
		merchant.addProperty("jhmid", mid);
		merchant.addProperty("rname", r.str("rname"));
		merchant.addProperty("APPROVESTATUS", "W");
		merchant.addProperty("isJuHeMerchant", "1");
		merchant.addProperty("isLiMaFuMerchant", "1");
		JsonObject application = r.params.deepCopy();
		application.addProperty("accType", r.str("accType").isEmpty() ? accType : r.str("accType"));
		merchant.add("application", application);
		JsonObject entity = new JsonObject();
		entity.addProperty("MID", mid);
		JsonObject info = new JsonObject();
		info.addProperty("rname", r.str("rname"));
		entity.add("merchantInfoModel", info);
		JsonArray obj = new JsonArray();
		obj.add(entity);
		return Reply.c(true, "提交成功", obj);
	}

	/** The industries (MCC) of "industries": obj [{MCCCODE, MCCNAME}]. */
	private JsonElement industries(Req r, Store s) {
		return Reply.c(true, "查询成功", s.list("industries").deepCopy());
	}

	/** The settlement banks ("issuingBanks": paymentBank, paymentLine, paymentBankImg), branches left out. */
	private JsonElement issuingBanks(Req r, Store s) {
		JsonArray data = new JsonArray();
		for (JsonElement b : s.list("issuingBanks")) {
			JsonObject bank = b.getAsJsonObject().deepCopy();
			bank.remove("branches");
			data.add(bank);
		}
		JsonObject o = Reply.a("0", "查询成功");
		o.add("data", data);
		return o;
	}

	/** One page (start, limit) of the branch names of a bank (bankNo = its paymentLine) that contain the query. */
	private JsonElement branches(Req r, Store s) {
		JsonObject bank = s.find("issuingBanks", "paymentLine", r.str("bankNo"));
		List<String> names = new ArrayList<>();
		if (bank != null) {
			for (JsonElement n : bank.getAsJsonArray("branches")) {
				if (n.getAsString().contains(r.str("query"))) {
					names.add(n.getAsString());
				}
			}
		}
		int start = Math.max(0, r.num("start", 0));
		JsonArray data = new JsonArray();
		for (String name : names.subList(Math.min(start, names.size()), Math.min(start + r.num("limit", 20), names.size()))) {
			JsonObject branch = new JsonObject();
			branch.addProperty("name", name);
			data.add(branch);
		}
		JsonObject o = Reply.a("0", "查询成功");
		o.add("data", data);
		return o;
	}

	/** The cities of "regions" (province, city, area, landmarks); cityName "" = every city. */
	private static List<JsonObject> cityObjects(Store s, String cityName) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement p : s.list("regions")) {
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
				if (cityName.isEmpty() || cityName.equals(Store.s(c.getAsJsonObject(), "name"))) {
					out.add(c.getAsJsonObject());
				}
			}
		}
		return out;
	}

	private static JsonObject area(Store s, String cityName, String areaName) {
		for (JsonObject c : cityObjects(s, cityName)) {
			for (JsonElement a : c.getAsJsonArray("area")) {
				if (areaName.equals(Store.s(a.getAsJsonObject(), "name"))) {
					return a.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** City names grouped by province: data [{provinceName, cityName [..]}]. */
	private JsonElement cities(Req r, Store s) {
		JsonArray data = new JsonArray();
		for (JsonElement p : s.list("regions")) {
			JsonArray names = new JsonArray();
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
				names.add(c.getAsJsonObject().get("name"));
			}
			JsonObject group = new JsonObject();
			group.add("provinceName", p.getAsJsonObject().get("name"));
			group.add("cityName", names);
			data.add(group);
		}
		JsonObject o = Reply.a("1", "查询成功");
		o.add("data", data);
		return o;
	}

	/** The area names of a city: data [..]. */
	private JsonElement areas(Req r, Store s) {
		JsonArray data = new JsonArray();
		for (JsonObject c : cityObjects(s, r.str("cityName"))) {
			for (JsonElement a : c.getAsJsonArray("area")) {
				data.add(a.getAsJsonObject().get("name"));
			}
		}
		JsonObject o = Reply.a("1", "查询成功");
		o.add("data", data);
		return o;
	}

	/** The landmarks of an area, as one group: data [{areaName, landmarkName [..]}], empty when none. */
	private JsonElement landmarkGroups(Req r, Store s) {
		JsonObject area = area(s, r.str("cityName"), r.str("areaName"));
		JsonArray data = new JsonArray();
		if (area != null && area.getAsJsonArray("landmarks").size() > 0) {
			JsonObject group = new JsonObject();
			group.add("areaName", area.get("name"));
			group.add("landmarkName", area.get("landmarks"));
			data.add(group);
		}
		JsonObject o = Reply.a("1", "查询成功");
		o.add("data", data);
		return o;
	}

	/** The landmark names of an area (family A); "0" when the area is unknown. */
	private JsonElement landmarks(Req r, Store s) {
		JsonObject area = area(s, r.str("cityName"), r.str("areaName"));
		if (area == null) {
			return Reply.a("0", "没有该区域");
		}
		JsonObject o = Reply.a("1", "查询成功");
		o.add("data", area.get("landmarks"));
		return o;
	}

	/** The province, city, area tree (a bare JSON array), the landmarks left out. */
	private JsonElement regionTree(Req r, Store s) {
		JsonArray tree = s.list("regions").deepCopy();
		for (JsonElement p : tree) {
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
				for (JsonElement a : c.getAsJsonObject().getAsJsonArray("area")) {
					a.getAsJsonObject().remove("landmarks");
				}
			}
		}
		return tree;
	}

	/** The merchant of a baodan mid (its jhmid or mid). */
	static JsonObject merchantOfMid(Store s, String mid) {
		JsonObject m = s.find("merchants", "jhmid", mid);
		return m != null ? m : s.find("merchants", "mid", mid);
	}

	/** Binds a scanned receipt code (qrtid) to the merchant; a code binds once (family C). */
	private JsonElement bindReceiptCode(Req r, Store s) {
		JsonObject merchant = merchantOfMid(s, r.str("mid"));
		String qrtid = r.str("qrtid");
		if (merchant == null) {
			return Reply.c(false, "商户不存在", null);
		}
		if (qrtid.isEmpty() || r.str("qrPwd").indexOf("qrtid=" + qrtid) < 0) {
			return Reply.c(false, "收款码无效", null);
		}
		if (s.find("collectionCodes", "QRTID", qrtid) != null) {
			return Reply.c(false, "该收款码已被绑定", null);
		}
		JsonObject code = new JsonObject();
		code.addProperty("QRTID", qrtid);
		code.addProperty("mid", r.str("mid"));
		code.addProperty("QRURL", r.str("qrPwd"));
		code.addProperty("SHOPNAME", r.str("Shopname", "shopName"));
		code.addProperty("RNAME", Store.s(merchant, "rname"));
		code.addProperty("bindDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		s.add("collectionCodes", code);
		merchant.addProperty("isJhMidBindTid", "0");
		return Reply.c(true, "绑定成功", null);
	}
}
