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
	private static List<JsonObject> members(Store s, String merchantID, String search) {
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
		row.addProperty("userName", Store.s(m, "userName"));
		row.addProperty("cellPhone", Store.s(m, "cellPhone"));
		return row;
	}

	private JsonElement birthdayMembers(Req r, Store s) {
		List<JsonObject> all = birthdayGroup(s, r.str("merchantID"), r.str("birthday"), r.str("search"));
		int page = r.num("page", 0);
		int rows = r.num("rowsPerPage", 20);
		if (all.isEmpty()) {
			return Reply.a("3", "暂无会员");
		}
		JsonArray list = new JsonArray();
		for (JsonObject m : page(all, page, rows)) {
			list.add(pickRow(m));
		}
		JsonObject o = Reply.a("1", "查询成功");
		o.add("memberList", list);
		o.addProperty("hasNextPage", (page + 1) * rows < all.size());
		o.addProperty("count", all.size());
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
}
