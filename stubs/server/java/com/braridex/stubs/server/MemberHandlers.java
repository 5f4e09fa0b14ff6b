package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Replacement server, members area: the merchant's notice images, the LMF member list with stored balances,
 * editing a member (with an SMS code: a stand-in recorded as "sms", the code is config.smsCode), picking members
 * by birthday group, and push messages (sent ones are stored in "pushMessages" and listed as the history).
 * Members are "members" (memberID, merchantID, userName, cellPhone, memLevel, birthday ...); a member's stored
 * balance is the sum of its "valueCards".
 */
public class MemberHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/MerchantNotice/queryNotice.do", this::notices);
		routes.put("/merchant/membermanage/queryMemInfoList.do", this::memberInfoList);
		routes.put("/merchant/membermanage/updateMemInfoDetail.do", this::updateMember);
		routes.put("/getMsgCode/getMsgCodeToDES.do", this::sendCode);
		routes.put("/merchant/membermanage/membeBirthDay.do", this::birthdayMembers);
		routes.put("/pushMessage/queryPushMessage.do", this::pushHistory);
		routes.put("/pushMessage/sendPushMessage.do", this::sendPush);
		routes.put("/merchant/membermanage/querymember.do", (r, s) -> memberPage(r, s, members(s, r.str("merchantID"), r.str("code"))));
		routes.put("/merchant/membermanage/queryAllMember.do", (r, s) -> memberPage(r, s, members(s, r.str("merchantID"), "")));
		routes.put("/merchant/membermanage/queryTodayMember.do", (r, s) -> memberPage(r, s,
				s.where("members", "joinDate", LocalDate.now().toString()).stream()
						.filter(m -> r.str("merchantID").equals(Store.s(m, "merchantID"))).collect(Collectors.toList())));
		routes.put("/merchant/membermanage/queryAllVipMember.do", this::vipMembers);
		routes.put("/merchant/membermanage/queryRecentlyMember.do", this::recentMembers);
		routes.put("/merchant/membermanage/querymemberinfo.do", this::memberInfo);
		routes.put("/merAddMem/commentMem.do", this::remark);
		routes.put("/merAddMem/merAddMem.do", this::addMember);
		routes.put("/merchant/membermanage/memberConsumeList.do", this::consumeList);
		routes.put("/myConsumer/queryConsumerDetails.do", this::consumeDetail);
		routes.put("/MerMemStatement/queryMemBirthday.do", this::birthdays);
		routes.put("/merchant/membermanage/memberPointList.do", this::points);
	}

	private JsonElement notices(Req r, Store s) {
		JsonArray list = new JsonArray();
		for (JsonObject n : s.where("notices", "merchantID", r.str("merchanId", "merchantID"))) {
			list.add(n);
		}
		JsonObject o = Reply.a("1", "查询成功");
		o.add("imgList", list);
		return o;
	}

	/** The merchant's members whose phone, code or name holds the search text. */
	static List<JsonObject> members(Store s, String merchantID, String search) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : s.where("members", "merchantID", merchantID)) {
			if (search.isEmpty() || (Store.s(m, "cellPhone") + " " + Store.s(m, "memberID") + " " + Store.s(m, "userName")).contains(search)) {
				out.add(m);
			}
		}
		return out;
	}

	static BigDecimal balance(Store s, JsonObject member) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject card : s.where("valueCards", "memberID", Store.s(member, "memberID"))) {
			sum = sum.add(new BigDecimal(Store.s(card, "balance")));
		}
		return sum;
	}

	/** One page of a list: rows [page*rows, page*rows+rows). */
	static <T> List<T> page(List<T> all, int page, int rows) {
		int from = Math.min(all.size(), page * rows);
		return all.subList(from, Math.min(all.size(), from + rows));
	}

	private JsonElement memberInfoList(Req r, Store s) {
		List<JsonObject> all = members(s, r.str("merchantID"), r.str("search"));
		int page = r.num("page", 0);
		int rows = r.num("rowsPerPage", 20);
		BigDecimal total = BigDecimal.ZERO;
		for (JsonObject m : all) {
			total = total.add(balance(s, m));
		}
		JsonArray list = new JsonArray();
		for (JsonObject m : page(all, page, rows)) {
			JsonObject row = new JsonObject();
			row.addProperty("memCode", Store.s(m, "memberID"));
			row.addProperty("memGrade", "VIP".equals(Store.s(m, "memLevel")) ? "2" : "1");
			row.addProperty("memPhone", Store.s(m, "cellPhone"));
			row.addProperty("consumesum", balance(s, m).setScale(2).toPlainString());
			list.add(row);
		}
		JsonObject body = new JsonObject();
		body.add("memberInfor", list);
		body.addProperty("hasNextPage", (page + 1) * rows < all.size());
		body.addProperty("totalCount", String.valueOf(all.size()));
		body.addProperty("totalBalance", total.setScale(2).toPlainString());
		return Reply.b("0", "查询成功", body);
	}

	private JsonElement updateMember(Req r, Store s) {
		JsonObject member = s.find("members", "memberID", r.str("memCode"));
		if (member == null) {
			return Reply.b("1", "会员不存在", new JsonObject());
		}
		String phone = r.str("phoneNum");
		if (!phone.isEmpty()) {
			if (!Store.s(s.config(), "smsCode").equals(r.str("validateCode"))) {
				return Reply.b("1", "验证码错误", new JsonObject());
			}
			member.addProperty("cellPhone", phone);
		}
		if (!r.str("userName").isEmpty()) {
			member.addProperty("userName", r.str("userName"));
		}
		return Reply.b("0", "保存成功", new JsonObject());
	}

	private JsonElement sendCode(Req r, Store s) {
		JsonObject sms = new JsonObject();
		sms.addProperty("phone", AccountHandlers.phone(r.str("loginName"), s));
		sms.addProperty("code", Store.s(s.config(), "smsCode"));
		sms.addProperty("sendType", r.str("sendMsgType"));
		s.record("sms", sms);
		return Reply.b("0", "验证码已发送", new JsonObject());
	}

	/**
	 * Whether the birthday (yyyy-MM-dd) falls in the group: "1" today, "2" tomorrow, "3" within 7 days,
	 * "4" within 30 days; any other group takes everyone.
	 */
	static boolean inBirthdayGroup(String birthday, String group, LocalDate today) {
		int[] limits = {0, 1, 6, 29};
		int index = Arrays.asList("1", "2", "3", "4").indexOf(group);
		if (index < 0) {
			return true;
		}
		if (birthday.length() < 10) {
			return false;
		}
		MonthDay day = MonthDay.parse("--" + birthday.substring(5, 10));
		LocalDate next = day.atYear(today.getYear());
		if (next.isBefore(today)) {
			next = day.atYear(today.getYear() + 1);
		}
		long days = next.toEpochDay() - today.toEpochDay();
		return index == 1 ? days == 1 : days <= limits[index];
	}

	/** The merchant's members of a birthday group matching the search. */
	private static List<JsonObject> birthdayGroup(Store s, String merchantID, String group, String search) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : members(s, merchantID, search)) {
			if (inBirthdayGroup(Store.s(m, "birthday"), group, LocalDate.now())) {
				out.add(m);
			}
		}
		return out;
	}

	private static JsonObject pickRow(JsonObject m) {
		JsonObject row = new JsonObject();
		row.addProperty("memID", Store.s(m, "memberID"));
		row.addProperty("merID", Store.s(m, "merchantID"));
		row.addProperty("userName", Store.s(m, "userName"));
		row.addProperty("cellPhone", Store.s(m, "cellPhone"));
		return row;
	}

	private JsonElement birthdayMembers(Req r, Store s) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject m : birthdayGroup(s, r.str("merchantID"), r.str("birthday"), r.str("search"))) {
			rows.add(pickRow(m));
		}
		JsonObject o = pageA(r, rows, "memberList", "暂无会员");
		o.addProperty("count", rows.size());
		return o;
	}

	private JsonElement pushHistory(Req r, Store s) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject p : s.where("pushMessages", "merId", r.str("merId"))) {
			if (r.str("type").equals(Store.s(p, "type"))) {
				all.add(0, p);
			}
		}
		int page = r.num("page", 0);
		int rows = r.num("pageItems", 20);
		JsonArray list = new JsonArray();
		for (JsonObject p : page(all, page, rows)) {
			list.add(p);
		}
		JsonObject o = Reply.d("0", "查询成功");
		o.add("data", list);
		o.addProperty("hasNext", (page + 1) * rows < all.size());
		return o;
	}

	/** Recipients: the birthday group less the excluded ones, or the members picked one by one. */
	private JsonElement sendPush(Req r, Store s) {
		String merId = r.str("merId");
		List<String> excluded = Arrays.asList(r.str("excludeMemIds").split(","));
		List<String> picked = Arrays.asList(r.str("memIds").split(","));
		List<String> names = new ArrayList<>();
		List<JsonObject> group = r.str("birthday").isEmpty() ? members(s, merId, "")
				: birthdayGroup(s, merId, r.str("birthday"), r.str("search"));
		for (JsonObject m : group) {
			String id = Store.s(m, "memberID");
			if (r.str("birthday").isEmpty() ? picked.contains(id) : !excluded.contains(id)) {
				names.add(Store.s(m, "userName").isEmpty() ? Store.s(m, "cellPhone") : Store.s(m, "userName"));
			}
		}
		if (names.isEmpty() || r.str("content").isEmpty()) {
			return Reply.d("1", names.isEmpty() ? "请选择会员" : "请输入推送内容");
		}
		JsonObject push = new JsonObject();
		push.addProperty("merId", merId);
		push.addProperty("type", r.str("type"));
		push.addProperty("content", r.str("content"));
		push.addProperty("pushTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		push.addProperty("receivers", String.join("，", names));
		push.addProperty("count", String.valueOf(names.size()));
		s.add("pushMessages", push);
		return Reply.d("0", "推送成功");
	}

	/** A member as the HYB member lists show it: remark, alias, spent total and count, stored balance. */
	private static JsonObject listRow(Store s, JsonObject m) {
		JsonObject row = pickRow(m);
		BigDecimal spent = BigDecimal.ZERO;
		List<JsonObject> consumes = s.where("memberConsumes", "memberID", Store.s(m, "memberID"));
		for (JsonObject c : consumes) {
			spent = spent.add(new BigDecimal(Store.s(c, "payAmount")));
		}
		row.addProperty("userAlias", Store.s(m, "userAlias").isEmpty() ? Store.s(m, "userName") : Store.s(m, "userAlias"));
		row.addProperty("memMark", Store.s(m, "memMark"));
		row.addProperty("consumeSum", spent.toPlainString());
		row.addProperty("consumesum", balance(s, m).toPlainString());
		row.addProperty("consumescnt", String.valueOf(consumes.size()));
		return row;
	}

	/** One page of members in family A with their count. */
	static JsonObject memberPage(Req r, Store s, List<JsonObject> all) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject m : all) {
			rows.add(listRow(s, m));
		}
		JsonObject o = pageA(r, rows, "memberList", "暂无会员");
		o.addProperty("count", String.valueOf(all.size()));
		return o;
	}

	private JsonElement vipMembers(Req r, Store s) {
		List<JsonObject> vip = new ArrayList<>();
		for (JsonObject m : members(s, r.str("merchantID"), "")) {
			if ("VIP".equals(Store.s(m, "memLevel"))) {
				vip.add(m);
			}
		}
		JsonObject o = memberPage(r, s, vip);
		o.addProperty("vipDesc", "消费满一定金额的会员自动成为VIP会员");
		return o;
	}

	/** Members who bought something, the latest buyer first. */
	private JsonElement recentMembers(Req r, Store s) {
		List<JsonObject> recent = new ArrayList<>();
		List<JsonElement> consumes = new ArrayList<>();
		s.list("memberConsumes").forEach(consumes::add);
		consumes.sort((a, b) -> Store.s(b.getAsJsonObject(), "tradeDate").compareTo(Store.s(a.getAsJsonObject(), "tradeDate")));
		for (JsonElement c : consumes) {
			JsonObject m = s.find("members", "memberID", Store.s(c.getAsJsonObject(), "memberID"));
			if (m != null && !recent.contains(m) && r.str("merchantID").equals(Store.s(m, "merchantID"))) {
				recent.add(m);
			}
		}
		return memberPage(r, s, recent);
	}

	private JsonElement memberInfo(Req r, Store s) {
		JsonObject m = s.find("members", "memberID", r.str("memberID"));
		if (m == null || !r.str("merchantID").equals(Store.s(m, "merchantID"))) {
			return Reply.a("0", "会员不存在");
		}
		JsonObject o = Reply.a("1", "查询成功");
		o.addProperty("alias", Store.s(listRow(s, m), "userAlias"));
		o.addProperty("phone", Store.s(m, "cellPhone"));
		for (String key : new String[] {"birthday", "joinDate", "totalPoint", "memLevel", "memMark", "memMemo"}) {
			o.addProperty(key, Store.s(m, key));
		}
		o.addProperty("hisTotalPoint", Store.s(m, "totalPoint"));
		for (String key : new String[] {"couponCount", "couponAmount", "availableCouponNum", "allCouponNum"}) {
			o.addProperty(key, "0");
		}
		return o;
	}

	/** The merchant's remark name and memo of a member (family A with "0" ok). */
	private JsonElement remark(Req r, Store s) {
		JsonObject m = s.find("members", "memberID", r.str("memId"));
		if (m == null || !r.str("merId").equals(Store.s(m, "merchantID"))) {
			return Reply.a("1", "会员不存在");
		}
		m.addProperty("memMark", r.str("memMark"));
		m.addProperty("memMemo", r.str("memMemo"));
		return Reply.a("0", "保存成功");
	}

	private JsonElement addMember(Req r, Store s) {
		String merchantID = r.str("merchantId");
		String phone = r.str("memPhone");
		if (!phone.isEmpty() && !members(s, merchantID, phone).isEmpty()) {
			return Reply.d("0", "该手机号已是会员");
		}
		JsonObject m = new JsonObject();
		m.addProperty("memberID", "m" + s.nextId());
		m.addProperty("merchantID", merchantID);
		m.addProperty("userName", r.str("realName"));
		m.addProperty("userAlias", r.str("userAlias"));
		m.addProperty("cellPhone", phone);
		m.addProperty("qq", r.str("qq"));
		m.addProperty("sex", r.str("sex"));
		m.addProperty("memLevel", "普通");
		m.addProperty("totalPoint", "0");
		m.addProperty("birthday", "");
		m.addProperty("joinDate", LocalDate.now().toString());
		s.add("members", m);
		return Reply.d("1", "添加成功");
	}

	private JsonElement consumeList(Req r, Store s) {
		return pageA(r, records(r, s, "memberConsumes"), "consumeList", "暂无消费记录");
	}

	private JsonElement consumeDetail(Req r, Store s) {
		JsonObject m = s.find("members", "memberID", r.str("memberID"));
		JsonArray members = new JsonArray();
		if (m != null && !s.where("memberConsumes", "tradeCode", r.str("transCode")).isEmpty()) {
			JsonObject row = new JsonObject();
			row.addProperty("realName", Store.s(m, "userName"));
			row.addProperty("cellPhone", Store.s(m, "cellPhone"));
			row.addProperty("createDate", Store.s(m, "joinDate"));
			members.add(row);
		}
		JsonObject o = Reply.a(members.size() > 0 ? "1" : "3", "查询成功");
		o.add("memberArray", members);
		o.add("couponArray", new JsonArray());
		return o;
	}

	/** Members whose birthday (month-day) lies from startTime to endTime ("MM-dd", across the new year too; empty = any). */
	private JsonElement birthdays(Req r, Store s) {
		String from = r.str("startTime");
		String to = r.str("endTime");
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject m : members(s, r.str("merchantId"), "")) {
			String b = Store.s(m, "birthday");
			String day = b.length() >= 10 ? b.substring(5, 10) : "";
			boolean in = from.isEmpty() || to.isEmpty() ? !day.isEmpty()
					: from.compareTo(to) <= 0 ? day.compareTo(from) >= 0 && day.compareTo(to) <= 0
					: day.compareTo(from) >= 0 || day.compareTo(to) <= 0;
			if (in) {
				all.add(m);
			}
		}
		if (all.isEmpty()) {
			return Reply.b("1", "暂无生日会员", new JsonObject());
		}
		int page = r.num("page", 0);
		int rows = r.num("rowsPerPage", 20);
		JsonArray list = new JsonArray();
		for (JsonObject m : page(all, page, rows)) {
			JsonObject row = new JsonObject();
			row.addProperty("realName", Store.s(m, "userName"));
			row.addProperty("userAlias", Store.s(m, "userAlias"));
			row.addProperty("birthday", Store.s(m, "birthday"));
			row.addProperty("cellNumber", Store.s(m, "cellPhone"));
			list.add(row);
		}
		JsonObject body = new JsonObject();
		body.add("birthdayResult", list);
		JsonObject o = Reply.b("0", "查询成功", body);
		o.addProperty("page", page);
		o.addProperty("hasData", (page + 1) * rows < all.size());
		return o;
	}

	/** A member's points records ("memberPoints"). */
	private JsonElement points(Req r, Store s) {
		return pageA(r, records(r, s, "memberPoints"), "pointList", "暂无积分记录");
	}

	/** The records of a collection that belong to the request's memberID and merchantID. */
	private static List<JsonObject> records(Req r, Store s, String collection) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : s.where(collection, "memberID", r.str("memberID"))) {
			if (r.str("merchantID").equals(Store.s(o, "merchantID"))) {
				out.add(o);
			}
		}
		return out;
	}

	/** One page of rows in family A: "1" with the rows under listKey, page and hasNextPage; "3" when there are none. */
	static JsonObject pageA(Req r, List<JsonObject> all, String listKey, String none) {
		if (all.isEmpty()) {
			return Reply.a("3", none);
		}
		int page = r.num("page", 0);
		int rows = r.num("rowsPerPage", 20);
		JsonArray list = new JsonArray();
		page(all, page, rows).forEach(list::add);
		JsonObject o = Reply.a("1", "查询成功");
		o.add(listKey, list);
		o.addProperty("page", page);
		o.addProperty("hasNextPage", (page + 1) * rows < all.size());
		return o;
	}
}
