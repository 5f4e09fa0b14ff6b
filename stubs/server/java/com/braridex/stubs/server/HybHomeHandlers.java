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
 * its transaction flow ("transactions" of its mid, by date range, with count and sum),
 * its shop profile ("merchantProfiles" by id, the services it offers "merFacilities" out of "facilities",
 * its signature dishes "recommDishes" in their order "sort"), its logo, brand images ("notices" by urlOrder)
 * and licence/ID photos ("certificates"); uploaded files are kept by the Store and named by their URL.
 */
public class HybHomeHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/phone/phoneMicroMerchantInfo_serachAggPayMerTerByMidNew.action", this::collectionCodes);
		routes.put("/employee/query.do", this::staffList);
		routes.put("/employee/manage.do", this::staffManage);
		routes.put("/juhebill/queryJuHeBill.do", this::transFlow);
		routes.put("/merchant/queryInfo.do", this::profile);
		routes.put("/merchant/addInfo.do", this::saveProfile);
		routes.put("/merchant/updateMerTimeSpan.do", this::businessHours);
		routes.put("/huimaidan/merchant/merAddOtherFacilites.do", this::facilities);
		routes.put("/huimaidan/merchant/addMerRecommDishes.do", this::addDish);
		routes.put("/huimaidan/merchant/updRecommDish.do", this::updateDishes);
		routes.put("/MerchantNotice/updateImage.do", this::logo);
		routes.put("/MerchantNotice/addNotice.do", this::addNotice);
		routes.put("/merchant/queryCertificate.do", this::certificates);
		routes.put("/merchant/modifyCertificate.do", this::modifyCertificates);
		routes.put("/merchant/queryMerDataHist.do", this::merData);
	}

	/**
	 * The summary shown on the legacy home (family B, one element): merType "1" for a Hui merchant (isHuiShangHu "0", as the login reads it) with its
	 * Hui-order paid sums and counts (yesterday, all) and Hui balance, else "0" with its member counts
	 * (joined yesterday, all, birthday today).
	 */
	private JsonElement merData(Req r, Store s) {
		String merId = r.str("merId");
		JsonObject mer = s.find("merchants", "merchantID", merId);
		java.time.LocalDate today = java.time.LocalDate.now();
		String yday = today.minusDays(1).toString();
		JsonObject d = new JsonObject();
		if (mer != null && "0".equals(Store.s(mer, "isHuiShangHu"))) {
			d.addProperty("merType", "1");
			BigDecimal ydaySum = BigDecimal.ZERO, histSum = BigDecimal.ZERO;
			int ydayCount = 0, histCount = 0;
			for (JsonObject o : s.where("huiOrders", "merchantId", merId)) {
				BigDecimal paid = new BigDecimal(Store.s(o, "paidAmount"));
				histSum = histSum.add(paid);
				histCount++;
				if (Store.s(o, "orderDate").startsWith(yday)) {
					ydaySum = ydaySum.add(paid);
					ydayCount++;
				}
			}
			JsonObject account = s.find("huiAccounts", "merId", merId);
			d.addProperty("ydayHmdPaidAmount", ydaySum.setScale(2, RoundingMode.HALF_UP).toPlainString());
			d.addProperty("ydayHmdTransCount", String.valueOf(ydayCount));
			d.addProperty("histHmdPaidAmount", histSum.setScale(2, RoundingMode.HALF_UP).toPlainString());
			d.addProperty("histHmdTransCount", String.valueOf(histCount));
			d.addProperty("balance", account == null ? "0.00" : Store.s(account, "balance"));
		} else {
			d.addProperty("merType", "0");
			List<JsonObject> members = s.where("members", "merchantID", merId);
			int joined = 0, birthday = 0;
			String monthDay = today.toString().substring(4);
			for (JsonObject m : members) {
				if (yday.equals(Store.s(m, "joinDate"))) joined++;
				if (Store.s(m, "birthday").endsWith(monthDay)) birthday++;
			}
			d.addProperty("ydayNumNewMem", String.valueOf(joined));
			d.addProperty("histNumMem", String.valueOf(members.size()));
			d.addProperty("todayBirthdayNumMem", String.valueOf(birthday));
		}
		JsonArray body = new JsonArray();
		body.add(d);
		return Reply.b("0", "查询成功", body);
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
	 * times, either order), of channel "payChannel" when given ("8", the filter screen's 全部, is all channels);
	 * transCount and transSummary cover all pages.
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
					&& (r.str("payChannel").isEmpty() || "8".equals(r.str("payChannel"))
							|| r.str("payChannel").equals(Store.s(t, "payChannel")))) {
				found.add(t);
				sum = sum.add(new BigDecimal(Store.s(t, "transAmount")));
			}
		}
		JsonObject o = paged(found, r);
		o.addProperty("transCount", String.valueOf(found.size()));
		o.addProperty("transSummary", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
		return o;
	}

	/** The merchant's profile (created empty on first use), keyed by its merchantID "id". */
	private static JsonObject profileOf(Store s, String merId) {
		JsonObject p = s.find("merchantProfiles", "id", merId);
		if (p == null) {
			p = s.add("merchantProfiles", new JsonObject());
			p.addProperty("id", merId);
		}
		return p;
	}

	private static List<JsonObject> dishesOf(Store s, String merId) {
		List<JsonObject> dishes = s.where("recommDishes", "merId", merId);
		dishes.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
		return dishes;
	}

	/** Family A "1": MerchantInfo, recommDishes, allFacs and the chosen facilites. */
	private JsonElement profile(Req r, Store s) {
		String merId = r.str("merchantId");
		JsonObject o = Reply.a("1", "查询成功");
		o.add("MerchantInfo", profileOf(s, merId));
		JsonArray dishes = new JsonArray();
		for (JsonObject d : dishesOf(s, merId)) {
			dishes.add(d);
		}
		o.add("recommDishes", dishes);
		o.add("allFacs", s.list("facilities"));
		JsonArray chosen = new JsonArray();
		for (JsonObject f : s.where("merFacilities", "merId", merId)) {
			chosen.add(f);
		}
		o.add("facilites", chosen);
		return o;
	}

	/** Stores every field sent (the MerchantInfo form) on the profile of merchant "id". */
	private JsonElement saveProfile(Req r, Store s) {
		JsonObject p = profileOf(s, r.str("id"));
		for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
			p.add(e.getKey(), e.getValue());
		}
		return Reply.a("1", "保存成功");
	}

	private JsonElement businessHours(Req r, Store s) {
		profileOf(s, r.str("merId")).addProperty("businessHours", r.str("businessHours"));
		return Reply.a("0", "修改成功");
	}

	/** Adds the services of addFacilites and removes those of delFacilites (by facilityName). */
	private JsonElement facilities(Req r, Store s) {
		String merId = r.str("merId");
		for (JsonElement e : array(r, "delFacilites")) {
			String name = Store.s(e.getAsJsonObject(), "facilityName");
			for (JsonObject f : s.where("merFacilities", "merId", merId)) {
				if (name.equals(Store.s(f, "facilityName"))) {
					s.list("merFacilities").remove(f);
				}
			}
		}
		for (JsonElement e : array(r, "addFacilites")) {
			JsonObject f = e.getAsJsonObject().deepCopy();
			f.addProperty("merId", merId);
			s.add("merFacilities", f);
		}
		return Reply.a("0", "保存成功");
	}

	/** A new signature dish "dishName" at the end of the merchant's list; its id comes back as dishId. */
	private JsonElement addDish(Req r, Store s) {
		String merId = r.str("merId");
		JsonObject d = s.add("recommDishes", new JsonObject());
		d.addProperty("recId", s.nextId());
		d.addProperty("merId", merId);
		d.addProperty("recName", r.str("dishName"));
		d.addProperty("sort", s.where("recommDishes", "merId", merId).size());
		JsonObject o = Reply.a("0", "添加成功");
		o.add("dishId", d.get("recId"));
		return o;
	}

	/** reorderRecs: the new order of recIds; delRecs: recIds removed; updRecs: recId with its new recName. */
	private JsonElement updateDishes(Req r, Store s) {
		int sort = 0;
		for (JsonElement e : array(r, "reorderRecs")) {
			JsonObject d = s.find("recommDishes", "recId", Store.s(e.getAsJsonObject(), "recId"));
			if (d != null) {
				d.addProperty("sort", sort++);
			}
		}
		for (JsonElement e : array(r, "delRecs")) {
			JsonObject d = s.find("recommDishes", "recId", Store.s(e.getAsJsonObject(), "recId"));
			s.list("recommDishes").remove(d);
		}
		for (JsonElement e : array(r, "updRecs")) {
			JsonObject d = s.find("recommDishes", "recId", Store.s(e.getAsJsonObject(), "recId"));
			if (d != null) {
				d.addProperty("recName", Store.s(e.getAsJsonObject(), "recName"));
			}
		}
		return Reply.a("0", "保存成功");
	}

	private static JsonArray array(Req r, String key) {
		JsonElement a = r.params.get(key);
		return a != null && a.isJsonArray() ? a.getAsJsonArray() : new JsonArray();
	}

	/** The URL of the first file uploaded with the request ("" when none). */
	private static String uploaded(Req r) {
		return r.uploads.isEmpty() ? "" : r.str(r.uploads.keySet().iterator().next());
	}

	/** The uploaded picture becomes the merchant's logo (merchantPhoto of its profile). */
	private JsonElement logo(Req r, Store s) {
		String url = uploaded(r);
		if (url.isEmpty()) {
			return Reply.a("0", "没有图片");
		}
		profileOf(s, r.str("merchanId")).addProperty("merchantPhoto", url);
		JsonObject o = Reply.a("1", "上传成功");
		o.addProperty("imgUrl", url);
		return o;
	}

	/** The uploaded picture becomes brand image "order" of the merchant, replacing the one there. */
	private JsonElement addNotice(Req r, Store s) {
		String url = uploaded(r);
		if (url.isEmpty()) {
			return Reply.a("0", "没有图片");
		}
		String merchantID = r.str("merchanId");
		for (JsonObject n : s.where("notices", "merchantID", merchantID)) {
			if (r.str("order").equals(Store.s(n, "urlOrder"))) {
				s.list("notices").remove(n);
			}
		}
		JsonObject n = s.add("notices", new JsonObject());
		n.addProperty("merchantID", merchantID);
		n.addProperty("imgUrl", url);
		n.addProperty("urlOrder", r.str("order"));
		return Reply.a("1", "上传成功");
	}

	private static final String[] CERTIFICATES = {"businessLicence", "legalCardPositive", "legalCardNegative", "attnPositive", "attnNegative"};

	/** Family B "0": the merchant's licence and ID photos, one entry ("" for a photo not yet uploaded). */
	private JsonElement certificates(Req r, Store s) {
		JsonArray body = new JsonArray();
		body.add(certificateOf(s, r.str("merchantId")));
		JsonObject o = Reply.b("0", "查询成功", body);
		o.addProperty("msg", "查询成功");
		return o;
	}

	private static JsonObject certificateOf(Store s, String merchantId) {
		JsonObject c = s.find("certificates", "merchantid", merchantId);
		if (c == null) {
			c = s.add("certificates", new JsonObject());
			c.addProperty("merchantid", merchantId);
			for (String key : CERTIFICATES) {
				c.addProperty(key, "");
			}
		}
		return c;
	}

	/** The photos uploaded replace the merchant's; a photo not sent stays. */
	private JsonElement modifyCertificates(Req r, Store s) {
		JsonObject c = certificateOf(s, r.str("merchantid"));
		for (String key : CERTIFICATES) {
			if (r.uploads.containsKey(key)) {
				c.addProperty(key, r.str(key));
			}
		}
		return Reply.d("0", "上传成功，请等待审核");
	}
}
