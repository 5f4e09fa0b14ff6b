/*
 * Exercises the data and statistics screens under Robolectric with a TestServer rule and merchant
 * 10001 written straight into the loginInfo preferences. Small helpers click a row and return the
 * class that the click started, set a DatePickerDialog and confirm it, and flatten a ListView
 * adapter into "text1 text2" strings. Records added to the server store before a screen is built
 * appear in its figures. The server's request log confirms which merchant or member id each query
 * carried.
 */
package com.braridex.member.activity;

import static com.braridex.hyb.Screens.idleUntil;
import static com.braridex.hyb.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.MainActivity;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.activity.MemberBirthdayRemindActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The old data menu (数据统计 of the HYB home), today's figures, the joins per day (人数) and the report of today and history. */
@RunWith(RobolectricTestRunner.class)
public class DataReportsTest {
	@Rule
	public final TestServer server = new TestServer();

	@Before
	public void loggedIn() {
		// commit writes synchronously, so the login values are in place before the first activity
		// is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("merchantID", "10001").putString("agentId", "1").putString("mid", "864100000000001")
				.putString("isLiMaFuMerchant", "1").putString("isHuiOrderMerchant", "no").putString("permission", "-")
				.putString("merchantName", "测试商户").commit();
	}

	/**
	 * Looks the id up from the decor view, so one View-based helper serves activities, list rows
	 * and panes alike.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Only the class name of the started Intent is compared, not its extras.
	 */
	private static String opened(Activity menu, int row) throws InterruptedException {
		menu.findViewById(row).performClick();
		return nextStarted(menu).getComponent().getClassName();
	}

	/**
	 * Months are zero-based as in DatePickerDialog.updateDate: (2021, 0, 1) is 1 January 2021 and
	 * (2022, 11, 31) is 31 December 2022. Idling the main looper lets the picker's callback run
	 * before the next step.
	 */
	private static void pick(Activity a, int field, int year, int month, int day) {
		a.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each row view is built through the adapter itself, so the text is what the list would show
	 * without any layout.
	 */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			out.add(text(row, android.R.id.text1) + " " + text(row, android.R.id.text2));
		}
		return out;
	}

	/**
	 * Builds a minimal member record holding only an id, a merchant and a join date.
	 */
	private static JsonObject member(String id, String merchantID, String joinDate) {
		JsonObject m = new JsonObject();
		m.addProperty("memberID", id);
		m.addProperty("merchantID", merchantID);
		m.addProperty("joinDate", joinDate);
		return m;
	}

	@Test
	public void dataMenuOfTheHybHomeOpensTodaysFiguresAndTheJoinsPerDayOfTheMerchant() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(com.braridex.hyb.R.id.fragment_view_pager);
		// Clicking rl_hyb moves the home pager, so the test waits for page 1 before it clicks the
		// data entry.
		home.findViewById(com.braridex.hyb.R.id.rl_hyb).performClick();
		idleUntil(() -> pager.getCurrentItem() == 1);
		assertEquals(DataActivity.class.getName(), opened(home, com.braridex.hyb.R.id.hrt_home_ll_data));

		DataActivity menu = Robolectric.buildActivity(DataActivity.class).setup().get();
		assertEquals("测试商户", text(menu, R.id.hrt_data_merchantname));
		assertEquals(HistoryDataActivity.class.getName(), opened(menu, R.id.hrt_data_historydata));
		assertEquals(ReportFormsActivity.class.getName(), opened(menu, R.id.hrt_new_data));
		assertEquals(NumeberpopleActivity.class.getName(), opened(menu, R.id.hrt_findday_data));
		assertEquals(MemberBirthdayRemindActivity.class.getName(), opened(menu, R.id.member_birthday_remind_report));
		assertEquals(TodayDataActivity.class.getName(), opened(menu, R.id.hrt_data_todaydata));

		// One 20.00 consumption and one unused voucher with coupPrice 8 are added, both dated
		// today for member m2. The today screen should then show one consumer, one voucher given,
		// none used and 8 outstanding.
		String today = LocalDate.now().toString();
		JsonObject c = new JsonObject();
		c.addProperty("merchantID", "10001");
		c.addProperty("memberID", "m2");
		c.addProperty("payAmount", "20.00");
		c.addProperty("tradeDate", today + " 10:00:00");
		server.store().add("memberConsumes", c);
		JsonObject v = new JsonObject();
		v.addProperty("merchantID", "10001");
		v.addProperty("memberID", "m2");
		v.addProperty("coupPrice", "8");
		v.addProperty("giveDate", today);
		v.addProperty("useDate", "");
		server.store().add("givenVouchers", v);
		TodayDataActivity day = Robolectric.buildActivity(TodayDataActivity.class).setup().get();
		// The filled sumActAmount field is taken as the sign that the answer has been shown.
		idleUntil(() -> !text(day, R.id.sumActAmount).isEmpty());
		assertEquals("20.00", text(day, R.id.sumPayAmount));
		assertEquals("1", text(day, R.id.consumerCount));
		assertEquals("0", text(day, R.id.memCount));
		assertEquals("1", text(day, R.id.giveCountToday));
		assertEquals("0", text(day, R.id.hasUseToday));
		assertEquals("8", text(day, R.id.availableMerchantVoucherTodaySumAmount));
		assertEquals("10001", server.requests("/merchant/inforStatistic/inforByDay.do").get(0).get("merchantID").getAsString());

		// 人数: the seed's m2 joined 2021-03-15 and m3 2022-07-08; one more joins on 2022-07-08, another merchant's too
		server.store().add("members", member("m8", "10001", "2022-07-08"));
		// m9 belongs to merchant 10002 and must be left out of the 10001 counts.
		server.store().add("members", member("m9", "10002", "2022-07-08"));
		NumeberpopleActivity people = Robolectric.buildActivity(NumeberpopleActivity.class).setup().get();
		pick(people, R.id.et_starttime, 2021, 0, 1);
		// The range 2021-01-01 to 2022-12-31 covers both join days. For 10001, 2022-07-08 counts
		// m3 and m8, giving 2人, while m9 is not counted.
		pick(people, R.id.et_endtime, 2022, 11, 31);
		ListView days = (ListView) people.findViewById(R.id.lv_numberpeople);
		idleUntil(() -> days.getAdapter() != null);
		assertEquals(List.of("2021-03-15 1人", "2022-07-08 2人"), rows(days));
		assertEquals("10001", server.requests("/memberCount/getMemDateNumber.do").get(0).get("merchantID").getAsString());
		// Moving the start to 2023-01-01 puts it after the end, so the screen only toasts and the
		// request count stays at 1.
		pick(people, R.id.et_starttime, 2023, 0, 1);
		assertEquals("起始时间不能大于截止时间", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.requests("/memberCount/getMemDateNumber.do").size());
	}

	@Test
	public void reportOfAMemberCountsOnlyThatMembersConsumptionsAndVouchers() throws Exception {
		// The memberId extra narrows the report to member m1.
		Intent forMember = new Intent(RuntimeEnvironment.getApplication(), ReportFormsActivity.class).putExtra("memberId", "m1");
		ReportFormsActivity report = Robolectric.buildActivity(ReportFormsActivity.class, forMember).setup().get();
		android.view.View history = report.findViewById(R.id.hrt_data_history_fl);
		android.view.View today = report.findViewById(R.id.hrt_data_today_fl);
		// The history and today panes fill separately, so the test waits until each of them has
		// text.
		idleUntil(() -> !text(history, R.id.giveCountHis).isEmpty() && !text(today, R.id.giveCountToday).isEmpty());
		// 历史: m1 的两笔消费 (35.00 + 12.50), 发给 m1 的一张券已用; 会员数是商户的全部会员
		assertEquals("47.50", text(history, R.id.sumActAmount));
		assertEquals("2", text(history, R.id.consumerCount));
		// memCount is not narrowed to the member: 3 is the merchant's whole membership.
		assertEquals("3", text(history, R.id.memCount));
		assertEquals("1", text(history, R.id.hasUseHis));
		assertEquals("0", text(history, R.id.availableMerchantVoucherHisNum));
		assertEquals("0", text(today, R.id.consumerCount));
		// The history query carries the member id under the memberID key.
		assertEquals("m1", server.requests("/historyData/queryHistoryData.do").get(0).get("memberID").getAsString());
	}
}
