package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

/**
 * Replacement server, the old data reports (CubeCoreConsole): a merchant's figures of today (inforByDay.do); the
 * same figures of all time are added to OldAppHandlers' history answer. Its "memberConsumes" are summed and counted,
 * its "members" that joined in the period counted, and the vouchers handed to members ("givenVouchers": merchantID,
 * memberID, coupPrice, giveDate, useDate "" while unused) counted as given, used and still open. A memberID narrows
 * the consumptions and vouchers to that member. The 人数 screen's getMemDateNumber.do counts the merchant's members
 * by join date, per day from startTime to endTime (yyyy-MM-dd).
 */
public class DataHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/merchant/inforStatistic/inforByDay.do",
				(r, s) -> figures(Reply.a("1", "查询成功"), r, s, LocalDate.now().toString(), "Today"));
		routes.put("/memberCount/getMemDateNumber.do", this::joinsPerDay);
	}

	/** Family A: "dateList" of the days in the range with joins (date, number), "3" when none joined. */
	private JsonElement joinsPerDay(Req r, Store s) {
		Map<String, Integer> days = new TreeMap<>();
		for (JsonObject m : s.where("members", "merchantID", r.str("merchantID"))) {
			String day = Store.s(m, "joinDate");
			if (day.compareTo(r.str("startTime")) >= 0 && day.compareTo(r.str("endTime")) <= 0) {
				days.merge(day, 1, Integer::sum);
			}
		}
		if (days.isEmpty()) {
			return Reply.a("3", "这段时间没有新会员");
		}
		JsonArray list = new JsonArray();
		days.forEach((day, number) -> {
			JsonObject row = new JsonObject();
			row.addProperty("date", day);
			row.addProperty("number", String.valueOf(number));
			list.add(row);
		});
		JsonObject o = Reply.a("1", "查询成功");
		o.add("dateList", list);
		return o;
	}

	/** Adds the figures of the day (all time when day is "") to o; the voucher keys end with the suffix. */
	static JsonObject figures(JsonObject o, Req r, Store s, String day, String suffix) {
		String merchantID = r.str("merchantID");
		String memberID = r.str("memberID");
		BigDecimal sum = BigDecimal.ZERO;
		int consumes = 0;
		for (JsonObject c : s.where("memberConsumes", "merchantID", merchantID)) {
			if ((memberID.isEmpty() || memberID.equals(Store.s(c, "memberID"))) && Store.s(c, "tradeDate").startsWith(day)) {
				sum = sum.add(new BigDecimal(Store.s(c, "payAmount")));
				consumes++;
			}
		}
		int members = 0;
		for (JsonObject m : s.where("members", "merchantID", merchantID)) {
			if (Store.s(m, "joinDate").startsWith(day)) {
				members++;
			}
		}
		int given = 0;
		int used = 0;
		int open = 0;
		BigDecimal openSum = BigDecimal.ZERO;
		for (JsonObject v : s.where("givenVouchers", "merchantID", merchantID)) {
			if (!memberID.isEmpty() && !memberID.equals(Store.s(v, "memberID"))) {
				continue;
			}
			String useDate = Store.s(v, "useDate");
			boolean givenInPeriod = Store.s(v, "giveDate").startsWith(day);
			given += givenInPeriod ? 1 : 0;
			used += !useDate.isEmpty() && useDate.startsWith(day) ? 1 : 0;
			if (givenInPeriod && useDate.isEmpty()) {
				open++;
				openSum = openSum.add(new BigDecimal(Store.s(v, "coupPrice")));
			}
		}
		// the stored consumptions hold one amount, the one paid: it is both the actual and the paid sum
		o.addProperty("sumActAmount", sum.toPlainString());
		o.addProperty("sumPayAmount", sum.toPlainString());
		o.addProperty("memCount", String.valueOf(members));
		o.addProperty("consumerCount", String.valueOf(consumes));
		o.addProperty("giveCount" + suffix, String.valueOf(given));
		o.addProperty("hasUse" + suffix, String.valueOf(used));
		o.addProperty("availableMerchantVoucher" + suffix + "Num", String.valueOf(open));
		o.addProperty("availableMerchantVoucher" + suffix + "SumAmount", openSum.toPlainString());
		return o;
	}
}
