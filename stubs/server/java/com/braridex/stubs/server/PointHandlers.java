package com.braridex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replacement server, old-app points (CubeCoreConsole/AdminConsole): the merchant's members with no points
 * ("members" totalPoint 0 or none) and those whose birthday is today, as MemberHandlers' member pages; adjusting a
 * member's points adds the whole number to its totalPoint and stores the change in "memberPoints" (listed by
 * memberPointList.do).
 */
public class PointHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/merchant/membermanage/queryZeroPointMember.do", this::zeroPoint);
		routes.put("/merchant/membermanage/queryBirthdayMember.do", this::birthdayToday);
		routes.put("/ManagePoints/adjustPoint.do", this::adjust);
	}

	private static int points(JsonObject member) {
		String p = Store.s(member, "totalPoint");
		return p.isEmpty() ? 0 : Integer.parseInt(p);
	}

	private JsonElement zeroPoint(Req r, Store s) {
		List<JsonObject> zero = new ArrayList<>();
		for (JsonObject m : MemberHandlers.members(s, r.str("merchantID"), r.str("code"))) {
			if (points(m) == 0) {
				zero.add(m);
			}
		}
		return MemberHandlers.memberPage(r, s, zero);
	}

	private JsonElement birthdayToday(Req r, Store s) {
		List<JsonObject> today = new ArrayList<>();
		for (JsonObject m : MemberHandlers.members(s, r.str("merchantID"), r.str("code"))) {
			if (MemberHandlers.inBirthdayGroup(Store.s(m, "birthday"), "1", LocalDate.now())) {
				today.add(m);
			}
		}
		return MemberHandlers.memberPage(r, s, today);
	}

	private JsonElement adjust(Req r, Store s) {
		JsonObject member = s.find("members", "memberID", r.str("memberID"));
		if (member == null || !r.str("merchantID").equals(Store.s(member, "merchantID"))) {
			return Reply.a("0", "会员不存在");
		}
		int point;
		try {
			point = Integer.parseInt(r.str("point"));
		} catch (NumberFormatException e) {
			return Reply.a("0", "积分有误");
		}
		member.addProperty("totalPoint", String.valueOf(points(member) + point));
		JsonObject change = new JsonObject();
		change.addProperty("memberID", Store.s(member, "memberID"));
		change.addProperty("merchantID", Store.s(member, "merchantID"));
		change.addProperty("date", LocalDate.now().toString());
		change.addProperty("pointAmount", String.valueOf(point));
		change.addProperty("type", "商户调整");
		s.add("memberPoints", change);
		return Reply.a("1", "调整成功");
	}
}
