/*
 * Drives the Hui-order report screens under Robolectric and checks the totals, counts and list
 * rows they show. The trades behind those numbers are either added to the test server's store by
 * each test or already held there. Each test builds its activity and triggers a load, either by
 * starting it or by tapping a query. It then polls with await until the view shows an answer, and
 * only then asserts. The static helpers today, trade, await, pick, text and rows are shared with
 * the other Hui-order test classes through static imports. The login hook and the merchantId that
 * trade writes both use 10001, so added trades belong to the merchant the screens start with.
 */
package com.braridex.hyb.huiorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.huiorder.activity.HuiSummaryActivity;
import com.braridex.hyb.huiorder.activity.HuiOrderRewardActivity;
import com.braridex.hyb.huiorder.activity.MustPayCharts;
import com.braridex.hyb.huiorder.activity.MustPaySumActivity;
import com.braridex.hyb.huiorder.activity.MustPayTransFlowAty;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.valuecard.activity.ScanCodeAppraisalsReport;
import com.braridex.hyb.valuecard.activity.ValueHuiCardChargeReport;
import com.braridex.huiorder.activity.HuiOrderTransactionFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** Hui-order reports against the replacement server's seeded trades. */
@RunWith(RobolectricTestRunner.class)
public class HuiOrderReportsTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own TestServer
	 * rule object.
	 */
	@Rule
	public final TestServer server = new TestServer();

	@Before
	public void login() {
		// Written before any activity is built, so the id is in place when a screen starts; it
		// matches the merchantId that trade writes.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
	}

	static String today() {
		// Formats the JVM's current day in the default time zone as yyyy-MM-dd; tests append a
		// time to it to build orderDate values, or compare it with date fields.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** A paid trade of the merchant, stored on the server. */
	static void trade(TestServer server, String orderNo, String date, String payable, String paid) {
		// Builds one order record marked 已付款 (paid). transAmount copies the payable amount, so
		// only paidAmount can differ; in the summary test, 100.00 payable and 88.00 paid give
		// distinct totals.
		JsonObject o = new JsonObject();
		o.addProperty("orderNo", orderNo);
		o.addProperty("merchantId", "10001");
		o.addProperty("orderDate", date);
		o.addProperty("payableAmount", payable);
		o.addProperty("transAmount", payable);
		o.addProperty("paidAmount", paid);
		o.addProperty("status", "已付款");
		server.store().add("huiOrders", o);
	}

	/** Answers still on their way belong to this test's screens: none may reach the next test. */
	@After
	public void dropPendingAnswers() {
		// The predicate accepts every request, so the whole Volley queue is cancelled after each
		// test, not just the requests of one tag.
		VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Delegates to the member suite's polling helper, so the Hui-order tests wait the same way
		// the member tests do.
		com.braridex.hyb.member.MemberJobsTest.await(done);
	}

	/** A day picked in the date field's dialog (month 0-based, as the picker takes it). */
	static void pick(Activity a, int field, int year, int month, int day) {
		// Clicking the field opens the picker, and the dialog is fetched as the latest one shown,
		// so nothing else may open a dialog between these two steps.
		a.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper's queued work, so whatever the positive click posted has run before
		// the caller reads the field or taps a query.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int rows(Activity a, int id) {
		ListView list = a.findViewById(id);
		// The adapter's count includes header and footer views, such as a load-more row, so both
		// are subtracted to leave only data rows; with neither present this is just the adapter
		// count.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void summaryOfTheChosenDays() throws Exception {
		// Two trades today: payable 100.00 + 50.00 = 150.00 and paid 88.00 + 45.00 = 133.00, the
		// first two totals asserted below.
		trade(server, "T1", today() + " 09:00:00", "100.00", "88.00");
		trade(server, "T2", today() + " 10:00:00", "50.00", "45.00");
		HuiSummaryActivity a = Robolectric.buildActivity(HuiSummaryActivity.class).setup().get();
		a.findViewById(R.id.search).performClick();
		// tv_s4 gains the 笔 unit only once the answer is shown, so it marks the load as done
		// before the other fields are read.
		await(() -> text(a, R.id.tv_s4).contains("笔"));
		assertEquals("150.00 元", text(a, R.id.tv_s1));
		assertEquals("133.00 元", text(a, R.id.tv_s2));
		assertEquals("2 笔", text(a, R.id.tv_s4));
		// The 500.00 is not built from the two trades added above.
		assertEquals("500.00 元", text(a, R.id.tv_s5));
	}
	@Test
	public void tipReportListsTheTradesWithATip() throws Exception {
		HuiOrderRewardActivity a = Robolectric.buildActivity(HuiOrderRewardActivity.class).setup().get();
		// This first load uses the screen's default range and expects one tip of 2.00 that this
		// test did not add.
		await(() -> text(a, R.id.tv_total_count).contains("笔"));
		assertEquals("总笔数:1笔", text(a, R.id.tv_total_count));
		assertEquals("总金额:2.00元", text(a, R.id.tv_total_money));
		assertEquals(1, rows(a, R.id.lv_dish));

		// a picked range (sent as yyyyMMdd) lists the tips of those days only
		trade(server, "H2024111210000000001", "2024-11-12 10:00:00", "60.00", "55.00");
		// trade() writes no tip fields, so rewardAmount and empName are set afterwards on the
		// stored record that find returns.
		JsonObject tip = server.store().find("huiOrders", "orderNo", "H2024111210000000001");
		tip.addProperty("rewardAmount", "3.00");
		tip.addProperty("empName", "李四");
		// Month 10 is the eleventh month because the picker is 0-based, so the range runs from day
		// 10 to day 15 and holds the added trade's day 12.
		pick(a, R.id.time_start, 2024, 10, 10);
		pick(a, R.id.time_end, 2024, 10, 15);
		a.findViewById(R.id.tv_query).performClick();
		// The total of 3.00 is awaited rather than the count, because the count is 1 both before
		// and after the query and could not tell the new answer from the old one.
		await(() -> text(a, R.id.tv_total_money).equals("总金额:3.00元"));
		assertEquals("总笔数:1笔", text(a, R.id.tv_total_count));
		assertEquals(1, rows(a, R.id.lv_dish));
	}

	@Test
	public void rechargeReportListsTheRechargesAndSendsThePickedDays() throws Exception {
		ValueHuiCardChargeReport a = Robolectric.buildActivity(ValueHuiCardChargeReport.class).setup().get();
		// The first load's one recharge is not added by this test.
		await(() -> rows(a, R.id.lv_dish) > 0);
		assertEquals(1, rows(a, R.id.lv_dish));
		// a picked range lists the recharges of those days only; the pickers write the days unpadded (2024-4-1), sent as yyyyMMdd
		JsonObject recharge = new JsonObject();
		recharge.addProperty("merId", "10001");
		recharge.addProperty("rechargeDate", "2024-04-05 09:00:00");
		recharge.addProperty("rechargeAmount", "300.00");
		server.store().add("huiRecharges", recharge);
		// Month 3 is the fourth month (0-based); the two picks span days 1 to 9, which holds the
		// added recharge's day 5.
		pick(a, R.id.et_starttime, 2024, 3, 1);
		pick(a, R.id.et_endtime, 2024, 3, 9);
		ListView list = a.findViewById(R.id.lv_dish);
		// Also checks that the one row is the added 300.00 recharge, because the first load
		// already showed exactly one row, so a row count alone would pass before the new answer
		// arrives.
		await(() -> rows(a, R.id.lv_dish) == 1 && "300.00".equals(((com.braridex.hyb.valuecard.model.HuiRechargeBean) list.getAdapter().getItem(0)).getRechargeAmount()));
		assertEquals(1, rows(a, R.id.lv_dish));
		// Takes the last recorded request to this endpoint, the one sent after the second pick;
		// earlier entries come from the first load and possibly the first pick.
		JsonObject sent = server.requests("/report/merHMD/hmdRechargeReport.do").get(server.requests("/report/merHMD/hmdRechargeReport.do").size() - 1);
		// The pickers write unpadded days, so this asserts that the screen pads month and day to
		// two digits each when it sends yyyyMMdd.
		assertEquals("20240401", sent.get("startDate").getAsString());
		assertEquals("20240409", sent.get("endDate").getAsString());
	}

	@Test
	public void scanCodeAppraisalByEmployee() throws Exception {
		ScanCodeAppraisalsReport a = Robolectric.buildActivity(ScanCodeAppraisalsReport.class).setup().get();
		// The 笔 unit appears in the total line only once the answer is shown, so it marks the load
		// as done.
		await(() -> text(a, R.id.tv_all).contains("笔"));
		assertEquals("共:1笔", text(a, R.id.tv_all));
		assertEquals("会员:88.00元", text(a, R.id.tv_mem));
		assertEquals(1, rows(a, R.id.lv_dish));
	}

	@Test
	public void aggregatePaymentSumAndFlowOfToday() throws Exception {
		// An aggregate payment dated today, the day the sum screen is expected to total by
		// default.
		JsonObject pay = new JsonObject();
		pay.addProperty("merId", "10001");
		pay.addProperty("transOrderNo", "J1");
		pay.addProperty("transAmount", "12.00");
		pay.addProperty("transOrderDate", today() + " 08:00:00");
		server.store().add("juhePays", pay);
		MustPayCharts menu = Robolectric.buildActivity(MustPayCharts.class).setup().get();
		menu.findViewById(R.id.rl_pay_total_charts).performClick();
		// The sum screen is built from the intent the menu started, so it receives whatever extras
		// the menu passes.
		MustPaySumActivity sum = Robolectric.buildActivity(MustPaySumActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		await(() -> text(sum, R.id.tv_trans_count).contains("笔"));
		assertEquals("12.00 元", text(sum, R.id.tv_trans_amount));
		assertEquals("1 笔", text(sum, R.id.tv_trans_count));
		// The menu is still usable after starting the sum screen; its second entry is checked the
		// same way.
		menu.findViewById(R.id.rl_pay_trans_flow).performClick();
		MustPayTransFlowAty flow = Robolectric.buildActivity(MustPayTransFlowAty.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		await(() -> rows(flow, R.id.lv_data_list) > 0);
		assertEquals(1, rows(flow, R.id.lv_data_list));
	}

	@Test
	public void aRejectedFutureStartDateLeavesTodayToSum() throws Exception {
		MustPaySumActivity sum = Robolectric.buildActivity(MustPaySumActivity.class).setup().get();
		// Waits for the request the screen sends on opening, which is why the counts below are 1
		// and then 2.
		await(() -> server.requests("/juhepay/sumReport.do").size() == 1);
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.add(java.util.Calendar.DAY_OF_MONTH, 1);
		// Tomorrow as start is rejected: the field still shows today afterwards.
		pick(sum, R.id.tv_start_date, day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
		assertEquals(today(), text(sum, R.id.tv_start_date));
		// today as the end day: the start shown (today) is what is asked
		day.add(java.util.Calendar.DAY_OF_MONTH, -1);
		// Moving the Calendar back one day gives today; Calendar's month is already 0-based, as
		// pick expects.
		pick(sum, R.id.tv_end_date, day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
		await(() -> server.requests("/juhepay/sumReport.do").size() == 2);
		// The second request carries the shown start (today) in yyyy/MM/dd form with a midnight
		// time, not the rejected tomorrow.
		assertEquals(today().replace("-", "/") + " 00:00:00", server.requests("/juhepay/sumReport.do").get(1).get("startDate").getAsString());
	}

	@Test
	public void transactionFlowListsTheMerchantsTrades() throws Exception {
		trade(server, "H2024111508000000001", "2024-11-15 08:00:00", "30.00", "27.00");
		// Changes the stored order's status after trade wrote it as paid, which gives the list a
		// refunded row.
		server.store().find("huiOrders", "orderNo", "H2024111508000000001").addProperty("status", "已退款");
		HuiOrderTransactionFlow a = Robolectric.buildActivity(HuiOrderTransactionFlow.class).setup().get();
		await(() -> rows(a, com.braridex.R.id.mListView) > 0);
		// Four rows: the retry test below lists 3 without this added trade.
		assertEquals(4, rows(a, com.braridex.R.id.mListView));
		// each row shows its trade's status: paid, refunding, and the refunded one added
		ListView list = a.findViewById(com.braridex.R.id.mListView);
		StringBuilder shown = new StringBuilder();
		// Index 2 is skipped; positions are shifted by the header count because the adapter counts
		// headers too.
		for (int i : new int[] {0, 1, 3}) {
			shown.append(((TextView) list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list)
					.findViewById(com.braridex.R.id.hui_order_flow_dealStatus)).getText()).append(' ');
		}
		// The last row, index 3, is the added refunded trade.
		assertEquals("已付款 退款中 已退款 ", shown.toString());
	}

	@Test
	public void transactionFlowRetriedAfterAFailedLoadListsTheFirstPage() throws Exception {
		// the server can't be reached at first: the error page's retry, once it can, lists the trades
		System.setProperty("braridex.server", "http://127.0.0.1:1");
		HuiOrderTransactionFlow a = Robolectric.buildActivity(HuiOrderTransactionFlow.class).setup().get();
		await(() -> a.findViewById(com.braridex.R.id.network_err_show).getVisibility() == android.view.View.VISIBLE);
		// The real address is restored only after the error page is visible, so the retry is the
		// first request the test server sees.
		System.setProperty("braridex.server", server.url());
		a.findViewById(com.braridex.R.id.network_err_refresh).performClick();
		await(() -> a.findViewById(com.braridex.R.id.mMySwipe).getVisibility() == android.view.View.VISIBLE);
		// get(0) is therefore the retry's request, and it asks for page 0, the first page.
		assertEquals("0", server.requests("/huimaidan/merchant/hmdTransFlow.do").get(0).get("page").getAsString());
		// Three rows, since this test adds no trade.
		assertEquals(3, rows(a, com.braridex.R.id.mListView));
	}
}
