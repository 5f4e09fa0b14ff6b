/*
 * Robolectric tests that drive the value-card screens against a TestServer rule and read its store
 * to check what each action changed. Before each test, login puts the merchant and login keys into
 * shared preferences. Each test opens screens directly, clicks views, and hands results from one
 * screen to the next with receiveResult, since no real activity stack runs. idleUntil waits for
 * the asynchronous answers. The test then checks toasts, dialogs, list rows, chart data, the
 * recorded requests and the store's records. The private helpers read a card field, wait for the
 * answer dialog, open a started screen to read its title, and read or re-query report charts.
 */
package com.braridex.hyb.valuecard;

import static com.braridex.hyb.Screens.idleUntil;
import static com.braridex.hyb.Screens.text;
import static com.braridex.hyb.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.activity.ActiveValueCardActivity;
import com.braridex.hyb.member.model.ZeroBean;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.activity.SelectGoodsActivity;
import com.braridex.hyb.member.activity.StaffManagementActivity;
import com.braridex.hyb.member.fragment.TransFlowActivity;
import com.braridex.hyb.valuecard.activity.BalanceDetailsActivity;
import com.braridex.hyb.valuecard.activity.DateRechargeActivity;
import com.braridex.hyb.valuecard.activity.MemberBalanceReport;
import com.braridex.hyb.valuecard.activity.TimeRechargeActivity;
import com.braridex.hyb.valuecard.activity.ValueCardReportFormActivity;
import com.braridex.hyb.valuecard.activity.ValueCardSummaryActivity;
import com.braridex.hyb.valuecard.activity.ValueCardActivateDetailActivity;
import com.braridex.hyb.valuecard.activity.ValueCardActivateActivity;
import com.braridex.hyb.valuecard.activity.ValueCardActivateHomeActivity;
import com.braridex.hyb.valuecard.activity.ValueCardMakeActivity;
import com.braridex.hyb.valuecard.activity.ValueCardgiveActivity;
import com.braridex.hyb.valuecard.activity.VcActiveCardListActivity;
import com.braridex.hyb.valuecard.activity.VcConsumeActivity;
import com.braridex.hyb.valuecard.activity.VcLockCardActivity;
import com.braridex.hyb.valuecard.activity.VcRechargeActivity;
import com.braridex.hyb.valuecard.activity.WeekRechargeFormActivity;
import com.braridex.hyb.valuecard.fragment.ValueCardFragment;
import com.braridex.hyb.valuecard.model.VcActivateHomeBean;
import com.github.mikephil.charting.data.BarData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Value card: the tab's permission gates, recharge and lock/unlock against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ValueCardTest {
	/**
	 * JUnit creates a new test instance for each test method, so every test gets its own server.
	 * The tests rely on its seeded records: card 6200000000000001 belongs to m1 with 50.00, and
	 * card 6200000000000002 belongs to m2 with 20.50.
	 */
	@Rule
	public final TestServer server = new TestServer();

	/**
	 * Records the tests add to the store carry merchantID 10001, the same value stored here.
	 */
	@Before
	public void login() {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.putKey("merchantID", "10001");
		prefs.putKey("loginNumber", "13800000000");
		prefs.putKey("merchantName", "13800000000");
	}

	/**
	 * Reads the card's state from the server's store rather than from the screen, so a check
	 * confirms the request took effect. For example, status "2" after a lock.
	 */
	private String card(String cardNo, String key) {
		return server.store().find("valueCards", "cardNo", cardNo).get(key).getAsString();
	}

	/** The latest dialog that is not the progress dialog (an AlertDialog too). */
	private static AlertDialog dialogAfterProgress() throws InterruptedException {
		// A ProgressDialog is itself an AlertDialog, so while a request runs it is the latest
		// alert dialog. Waiting past it gives the dialog that shows the server's answer.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The message of the answer's dialog. */
	private static String dialogMessage() throws InterruptedException {
		return shadowOf(dialogAfterProgress()).getMessage().toString();
	}

	@Test
	public void tilesOpenOnlyWithTheirPermission() throws Exception {
		// The value is a comma-separated list of names. Recharge and report are granted here and
		// consume is not, so one tile of each kind can be checked.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("permission", "储值卡充值,储值卡报表");
		// A bare FragmentActivity hosts the fragment so its tiles can be clicked. commitNow
		// attaches it at once, so findViewById finds the tiles on the next line.
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ValueCardFragment()).commitNow();

		host.findViewById(R.id.ll_value_card_recharge).performClick();
		// getNextStartedActivity takes the oldest started intent off the queue. A denied tile
		// starts nothing, so the next read below gives null.
		assertEquals(VcRechargeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		host.findViewById(R.id.ll_value_card_consume).performClick();
		assertNull(shadowOf(host).getNextStartedActivity());
		assertEquals("您没有此权限", ShadowToast.getTextOfLatestToast());

		// the summary and management tiles need no permission; each screen shows its title
		host.findViewById(R.id.ll_value_card_summary).performClick();
		assertEquals("储值卡汇总报表", shownTitle(shadowOf(host).getNextStartedActivity()));
		host.findViewById(R.id.value_card_manage).performClick();
		assertEquals("储值卡管理", shownTitle(shadowOf(host).getNextStartedActivity()));
	}

	/** Opens the screen the intent names and returns the title it shows. */
	@SuppressWarnings("unchecked")
	private static String shownTitle(Intent intent) throws ClassNotFoundException {
		// Builds and sets up a real instance of the class the intent names, with that intent, so
		// the title is the one the screen sets for itself. The unchecked cast is why the method
		// suppresses the warning.
		android.app.Activity shown = Robolectric.buildActivity(
				(Class<android.app.Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		return ((TextView) shown.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void lockThenUnlockCard() throws InterruptedException {
		VcLockCardActivity activity = Robolectric.setupActivity(VcLockCardActivity.class);
		activity.findViewById(R.id.btn_lock).performClick();
		// With the card number still empty, the click is refused on the screen and no lock request
		// is sent.
		assertEquals(0, server.requests("/merchant/vclock/lock.do").size());

		((TextView) activity.findViewById(R.id.et_card_no)).setText("6200000000000001");
		activity.findViewById(R.id.btn_lock).performClick();
		assertEquals("挂失成功", dialogMessage());
		// A locked card is stored with status "2"; an unlocked one goes back to "1", as checked
		// below.
		assertEquals("2", card("6200000000000001", "status"));

		// The recorded dialogs are cleared between steps, so the message read next comes from the
		// answer to the new click and not from the previous one.
		ShadowDialog.reset();
		activity.findViewById(R.id.btn_lock).performClick();
		// Locking an already locked card is answered with a refusal, which the status check after
		// unlocking depends on.
		assertEquals("该卡已挂失", dialogMessage());

		ShadowDialog.reset();
		activity.findViewById(R.id.btn_unlock).performClick();
		assertEquals("解挂成功", dialogMessage());
		assertEquals("1", card("6200000000000001", "status"));
	}

	@Test
	public void rechargeAddsToTheMembersCard() throws InterruptedException {
		VcRechargeActivity activity = Robolectric.setupActivity(VcRechargeActivity.class);
		// -1 is Activity.RESULT_OK. The member picker is never run: its result is handed back to
		// the screen as if it had returned this member. Member m1 owns one seeded card.
		Intent picked = new Intent().putExtra("object",
				new Gson().fromJson("{\"memID\":\"m1\",\"userName\":\"会员甲\"}", ZeroBean.class));
		activity.findViewById(R.id.tv_select_member).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), -1, picked);
		ListView cards = (ListView) activity.findViewById(R.id.card_list);
		// The card list is filled only after the member's cards arrive, so the adapter may still
		// be null when the wait begins.
		idleUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);

		shadowOf(cards).performItemClick(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_input_count)).setText("50001");
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals(0, server.requests("/merchant/vcrecharge/recharge.do").size());

		((TextView) dialog.findViewById(R.id.et_input_count)).setText("30");
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertTrue(dialogMessage().startsWith("充值成功"));
		// 50.00 seeded plus the 30 recharged gives 80.00, and the store records a trade of type 充值
		// for the card.
		assertEquals("80.00", card("6200000000000001", "balance"));
		assertEquals("充值", server.store().find("vcTrans", "cardNo", "6200000000000001").get("transType").getAsString());
	}

	// picks member m2 (会员乙) on the consume screen and waits for its one card
	private static ListView cardsOfMemberB(VcConsumeActivity activity) throws InterruptedException {
		Intent picked = new Intent().putExtra("object",
				new Gson().fromJson("{\"memID\":\"m2\",\"userName\":\"会员乙\"}", ZeroBean.class));
		activity.findViewById(R.id.tv_select_member).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), -1, picked);
		ListView cards = (ListView) activity.findViewById(R.id.card_list);
		idleUntil(() -> cards.getAdapter().getCount() == 1);
		shadowOf(activity).setCurrentFocus(cards);
		return cards;
	}

	@Test
	public void consumeTakesThePaymentOffTheCard() throws InterruptedException {
		VcConsumeActivity activity = Robolectric.setupActivity(VcConsumeActivity.class);
		ListView cards = cardsOfMemberB(activity);

		// two goods through the goods picker, an employee through the staff list
		activity.findViewById(R.id.tv_select_good).performClick();
		// The goods picker is built from the intent the consume screen started, so its result
		// belongs to that request.
		Intent toGoods = shadowOf(activity).getNextStartedActivity();
		SelectGoodsActivity goods = Robolectric.buildActivity(SelectGoodsActivity.class, toGoods).setup().get();
		ListView found = (ListView) goods.findViewById(R.id.lv_selection_of_goods);
		// Footer views are subtracted so the count covers only the goods rows. The screen's search
		// answer holds two goods.
		idleUntil(() -> found.getAdapter().getCount() - found.getFooterViewsCount() == 2);
		// Each row's add button raises that good's count by one. The rows are built fresh with
		// convertView null and still act through the adapter's listeners.
		found.getAdapter().getView(0, null, found).findViewById(R.id.ll_goods_num_add).performClick();
		found.getAdapter().getView(1, null, found).findViewById(R.id.ll_goods_num_add).performClick();
		goods.findViewById(R.id.bt_confirm).performClick();
		// The picker's own result code and intent are delivered back to the consume screen, just
		// as the framework would on return.
		shadowOf(activity).receiveResult(toGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
		activity.findViewById(R.id.tv_select_staff).performClick();
		Intent toStaff = shadowOf(activity).getNextStartedActivity();
		StaffManagementActivity staff = Robolectric.buildActivity(StaffManagementActivity.class, toStaff).setup().get();
		ListView staffList = (ListView) staff.findViewById(R.id.lv_staff_management);
		idleUntil(() -> staffList.getAdapter().getCount() - staffList.getFooterViewsCount() == 2);
		// Row 1 is the second staff member, 李店长, with empId e2, checked at the end of the test.
		shadowOf(staffList).performItemClick(1);
		shadowOf(activity).receiveResult(toStaff, shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
		ListView chosen = (ListView) activity.findViewById(R.id.ll_select_goods);
		assertEquals("蛋糕", ((TextView) chosen.getAdapter().getView(1, null, chosen).findViewById(R.id.goods_name)).getText().toString());
		assertEquals("李店长", ((TextView) activity.findViewById(R.id.tv_member_staff)).getText().toString());

		shadowOf(cards).performItemClick(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_amount)).setText("30");
		dialog.findViewById(R.id.btn_ok).performClick();
		// 30 is more than the card's 20.50, and the refusal shows as a toast.
		idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

		((TextView) dialog.findViewById(R.id.et_amount)).setText("10");
		dialog.findViewById(R.id.btn_ok).performClick();
		idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("消费成功"));
		assertEquals("10.50", card("6200000000000002", "balance"));
		// Index 1 is read because the refused 30 was also sent: the shortage comes back as the
		// server's answer, and the 10 is the second request. 20.50 minus 10 gives 10.50.
		assertEquals("10", server.requests("/merchant/vcconsume/consumecard.do").get(1).get("payAmount").getAsString());
		JsonObject trade = server.store().find("vcTrans", "cardNo", "6200000000000002");
		assertEquals("e2", trade.get("empId").getAsString());
		// The stored trade keeps both picked goods in the order they were picked, plus the chosen
		// employee.
		assertEquals("[{\"itemId\":\"g1\"},{\"itemId\":\"g2\"}]", trade.get("itemList").toString());
	}

	@Test
	public void discountedConsumeChargesTheRoundedAmountShown() throws InterruptedException {
		// The discount rate is set on the stored card before the screen opens, so the screen loads
		// the discounted card.
		server.store().find("valueCards", "cardNo", "6200000000000002").addProperty("discountRate", "8.5");
		VcConsumeActivity activity = Robolectric.setupActivity(VcConsumeActivity.class);
		ListView cards = cardsOfMemberB(activity);

		// 10.01 at 8.5折 is 8.5085, shown as 8.51: the card is charged 8.51
		shadowOf(cards).performItemClick(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_amount)).setText("10.01");
		dialog.findViewById(R.id.btn_ok).performClick();
		// Waiting for exactly one request makes sure the amount is read from the charge that was
		// sent, not from an empty list.
		idleUntil(() -> server.requests("/merchant/vcconsume/consumecard.do").size() == 1);
		assertEquals("8.51", server.requests("/merchant/vcconsume/consumecard.do").get(0).get("amount").getAsString());
		idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("消费成功"));
		// 20.50 minus the 8.51 charged gives 11.99. The card pays the rounded amount shown, not
		// 8.5085.
		assertEquals("11.99", card("6200000000000002", "balance"));
	}

	@Test
	public void goodsSearchedByName() throws Exception {
		SelectGoodsActivity goods = Robolectric.setupActivity(SelectGoodsActivity.class);
		((TextView) goods.findViewById(R.id.et_goods_code)).setText("咖");
		// The search button queries by the typed name fragment. The store holds one good that
		// matches 咖.
		goods.findViewById(R.id.ib_search).performClick();
		ListView found = (ListView) goods.findViewById(R.id.lv_selection_of_goods);
		idleUntil(() -> found.getAdapter().getCount() - found.getFooterViewsCount() == 1);
		goods.findViewById(R.id.add_dispaly_goods_integral).performClick();
		// The add button starts the screen for creating a good, identified here by the title it
		// shows.
		assertEquals("添加商品", shownTitle(shadowOf(goods).getNextStartedActivity()));
	}

	@Test
	public void k08k09_reportMenuSummaryBalanceDetailsAndTodaysCardFlow() throws Exception {
		ValueCardReportFormActivity menu = Robolectric.setupActivity(ValueCardReportFormActivity.class);
		// Menu rows are opened by position: 2 is the daily recharge report, started with type 1. 0
		// and 5 give the intents for the weekly recharge and hourly consume reports. Those screens
		// are built only after the trades below are added.
		shadowOf((ListView) menu.findViewById(R.id.lv_report)).performItemClick(2);
		Intent daily = shadowOf(menu).getNextStartedActivity();
		assertEquals(DateRechargeActivity.class.getName(), daily.getComponent().getClassName());
		assertEquals(1, daily.getIntExtra("type", -1));

		shadowOf((ListView) menu.findViewById(R.id.lv_report)).performItemClick(0);
		Intent weekRecharge = shadowOf(menu).getNextStartedActivity();
		shadowOf((ListView) menu.findViewById(R.id.lv_report)).performItemClick(5);
		Intent timeConsume = shadowOf(menu).getNextStartedActivity();

		// Today is formatted as the trades' date prefix and as the chart's day labels, so the two
		// can be compared directly.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Three trades of 5 each: a recharge of card 1 today, a recharge of card 1 in 2020, and a
		// consume of card 2 in 2020.
		String[][] trades = {{"6200000000000001", "充值", today + " 10:00:00"}, {"6200000000000001", "充值", "2020-01-01 10:00:00"},
				{"6200000000000002", "消费", "2020-01-01 10:00:00"}};
		for (String[] trade : trades) {
			JsonObject t = new JsonObject();
			t.addProperty("merchantID", "10001");
			t.addProperty("cardNo", trade[0]);
			t.addProperty("transType", trade[1]);
			t.addProperty("transAmount", "5");
			t.addProperty("payAmount", "5");
			t.addProperty("transDate", trade[2]);
			server.store().add("vcTrans", t);
		}

		// 汇总报表: the seed's two amount cards (50.00 + 20.50) and their trades
		shadowOf((ListView) menu.findViewById(R.id.lv_report)).performItemClick(10);
		android.app.Activity summary = Robolectric.buildActivity(ValueCardSummaryActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// 50.00 + 20.50 gives 70.50 over the two cards. The recharge total is 5 + 5 = 10.00 across
		// both dates, and the consume total is the single 5.00.
		idleUntil(() -> ((TextView) summary.findViewById(R.id.tv_balance)).getText().toString().equals("余额合计: 70.50元"));
		assertEquals("储值卡总数: 2张", ((TextView) summary.findViewById(R.id.tv_card_count)).getText().toString());
		assertEquals("充值合计: 10.00元", ((TextView) summary.findViewById(R.id.tv_recharge)).getText().toString());
		assertEquals("消费合计: 5.00元", ((TextView) summary.findViewById(R.id.tv_consume)).getText().toString());

		// a member's balance row opens that card's trades
		MemberBalanceReport report = Robolectric.setupActivity(MemberBalanceReport.class);
		ListView balances = (ListView) report.findViewById(R.id.lv_balance_statement);
		// Two balance rows, one for each card, not counting footer views.
		idleUntil(() -> balances.getAdapter().getCount() - balances.getFooterViewsCount() == 2);
		balances.getAdapter().getView(0, null, balances).performClick();
		Intent details = shadowOf(report).getNextStartedActivity();
		assertEquals("6200000000000001", details.getStringExtra("cardNo"));
		android.app.Activity detail = Robolectric.buildActivity(BalanceDetailsActivity.class, details).setup().get();
		assertEquals("余额明细", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		ListView trans = (ListView) detail.findViewById(R.id.lv_balance_details);
		// Card 1 has the two recharge trades, today's and the 2020 one.
		idleUntil(() -> trans.getAdapter().getCount() - trans.getFooterViewsCount() == 2);
		// The card number is shown with its first six and last four digits kept and the digits
		// between replaced by ****.
		assertEquals("620000****0001", ((TextView) trans.getAdapter().getView(0, null, trans).findViewById(R.id.cardcode)).getText().toString());
		TransFlowActivity flow = Robolectric.setupActivity(TransFlowActivity.class);
		ListView rows = (ListView) flow.findViewById(R.id.lv_transaction_flow);
		// Only one of the three trades is dated today, so the flow list settles at exactly one
		// row.
		idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getFooterViewsCount() == 1);

		// the daily recharge report shows its title and opens on the seven days to today: today's recharge on the last bar
		DateRechargeActivity days = Robolectric.buildActivity(DateRechargeActivity.class, daily).setup().get();
		assertEquals("储值卡日充值报表", text(days, R.id.value_card_date_recharge_title_text));
		idleUntil(() -> bars(days) != null);
		// Seven days end at today. Index 6 holds today's recharge of 5, and the 2020 trades fall
		// outside the window, so the highest bar is also 5.
		assertEquals(7, bars(days).getXVals().size());
		assertEquals(today, bars(days).getXVals().get(6));
		assertEquals(5f, bars(days).getDataSets().get(0).getYVals().get(6).getVal(), 0.001f);
		assertEquals(5f, bars(days).getYMax(), 0.001f);

		// 周充值报表 over two picked weeks: a bar per week from the first day; 时段消费报表: a bar per hour of the range
		String[][] more = {{"充值", "2020-01-02 09:00:00", "3"}, {"充值", "2020-01-09 09:00:00", "7"},
				{"消费", "2020-01-03 10:30:00", "2"}, {"消费", "2020-01-05 21:15:00", "4"}, {"消费", "2020-01-15 10:00:00", "9"}};
		for (String[] trade : more) {
			JsonObject t = new JsonObject();
			t.addProperty("merchantID", "10001");
			t.addProperty("transType", trade[0]);
			t.addProperty("transDate", trade[1]);
			t.addProperty("transAmount", trade[2]);
			server.store().add("vcTrans", t);
		}
		WeekRechargeFormActivity weeks = Robolectric.buildActivity(WeekRechargeFormActivity.class, weekRecharge).setup().get();
		assertEquals("周充值报表", text(weeks, R.id.value_card_date_recharge_title_text));
		// The range starts on 2020-01-01, so the weeks begin on 01-01 and 01-08. Week one sums the
		// 5 from 01-01 and the 3 from 01-02, giving 8. Week two holds the 7 from 01-09.
		BarData byWeek = pick(weeks, "2020-1-1", "2020-1-14");
		assertEquals(java.util.Arrays.asList("2020-01-01", "2020-01-08"), byWeek.getXVals());
		assertEquals(8f, byWeek.getDataSets().get(0).getYVals().get(0).getVal(), 0.001f);
		assertEquals(7f, byWeek.getDataSets().get(0).getYVals().get(1).getVal(), 0.001f);

		TimeRechargeActivity hours = Robolectric.buildActivity(TimeRechargeActivity.class, timeConsume).setup().get();
		assertEquals("时段消费报表", text(hours, R.id.value_card_date_recharge_title_text));
		BarData byHour = pick(hours, "2020-1-1", "2020-1-14");
		// One label per hour, 0 to 23. Hour 10 sums the 5 consumed 2020-01-01 10:00 and the 2 at
		// 10:30 on 01-03, giving 7. Hour 21 holds the 4. The 9 on 01-15 falls after the range.
		assertEquals(24, byHour.getXVals().size());
		assertEquals("10时", byHour.getXVals().get(10));
		assertEquals(7f, byHour.getDataSets().get(0).getYVals().get(10).getVal(), 0.001f);
		assertEquals(4f, byHour.getDataSets().get(0).getYVals().get(21).getVal(), 0.001f);
		assertEquals(7f, byHour.getYMax(), 0.001f);

		// a reversed range is refused as on the daily report
		type(hours, R.id.et_starttime, "2020-1-14");
		type(hours, R.id.et_endtime, "2020-1-1");
		hours.findViewById(R.id.btn_submit).performClick();
		assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
		// Two requests in all: the screen's opening query and the one from pick. The reversed
		// range sends none.
		assertEquals(2, server.requests("/valuecard/report/getTimeAmount.do").size());
	}

	/** The bars a report screen's chart holds (null before its first answer). */
	private static BarData bars(android.app.Activity report) {
		try {
			// The chart keeps its data in the private field mData of the library's Chart class, so
			// it is read by reflection from the chart view. It is null until the screen sets the
			// first answer.
			java.lang.reflect.Field data = com.github.mikephil.charting.charts.Chart.class.getDeclaredField("mData");
			data.setAccessible(true);
			return (BarData) data.get(report.findViewById(R.id.spread_pie_chart));
		} catch (ReflectiveOperationException e) {
			// Any reflection failure becomes an unchecked exception, so the callers, which are
			// also used inside idleUntil conditions, need not handle it.
			throw new IllegalStateException(e);
		}
	}

	/** Once the opening answer is shown, picks the range, asks and returns the bars of the answer. */
	private static BarData pick(android.app.Activity report, String start, String end) throws InterruptedException {
		// The opening answer must arrive first, or it could land after the submit and be taken for
		// the range's answer.
		idleUntil(() -> bars(report) != null);
		BarData opening = bars(report);
		type(report, R.id.et_starttime, start);
		type(report, R.id.et_endtime, end);
		report.findViewById(R.id.btn_submit).performClick();
		// The comparison is by identity: it waits until the screen has set a different BarData
		// object, which is the answer to this submit.
		idleUntil(() -> bars(report) != opening);
		return bars(report);
	}

	@Test
	public void issueCardOfTemplateToMember() throws InterruptedException {
		VcActiveCardListActivity activity = Robolectric.setupActivity(VcActiveCardListActivity.class);
		ListView templates = (ListView) activity.findViewById(R.id.card_list);
		// One template is listed for issuing.
		idleUntil(() -> templates.getAdapter().getCount() == 1);
		// the main-card mark is the drawable vc_main_card_mark written into the name
		View row = templates.getAdapter().getView(0, null, templates);
		Spanned name = (Spanned) ((TextView) row.findViewById(R.id.card_name)).getText();
		// Exactly one image span in the name text stands for the main-card mark.
		assertEquals(1, name.getSpans(0, name.length(), ImageSpan.class).length);
		shadowOf(templates).performItemClick(0);
		// Picking a template before any member is refused with a toast and nothing is issued.
		assertEquals("请先选择会员", ShadowToast.getTextOfLatestToast());

		Intent picked = new Intent().putExtra("object",
				new Gson().fromJson("{\"memID\":\"m1\",\"userName\":\"会员甲\"}", ZeroBean.class));
		activity.findViewById(R.id.tv_select_member).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), -1, picked);
		shadowOf(templates).performItemClick(0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("6200000000000009");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper runs the click's posted work first. Then the recorded dialogs are
		// cleared, so dialogMessage waits for the issue answer rather than returning the ask
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.reset();
		assertEquals("发卡成功", dialogMessage());
		assertEquals("100", card("6200000000000009", "balance"));
		assertEquals("m1", card("6200000000000009", "memberID"));
		// The new card gets the template's balance of 100 and member m1, and template t1's
		// unactivated count drops to 9.
		assertEquals("9", server.store().find("vcTemplates", "cardId", "t1").get("unactivated").getAsString());

		// its twin that no screen opens takes the same member pick
		ValueCardgiveActivity give = Robolectric.setupActivity(ValueCardgiveActivity.class);
		// No click starts a picker here, so onActivityResult is called directly with the screen's
		// own request code and the same member result.
		shadowOf(give).callOnActivityResult(ValueCardgiveActivity.REQUEST_GET_MEMBER, -1, picked);
		assertEquals("会员甲", ((TextView) give.findViewById(R.id.tv_member_name)).getText().toString());
	}

	@Test
	public void memberHandlingIssuesACardOfEachTemplateOnce() throws InterruptedException {
		// no screen opens it: started with the member as a member pick hands it on
		server.store().find("oldVcTemplates", "templateID", "ot1").add("cardRules", new Gson().fromJson(
				"[{\"baseAmt\":\"100\",\"giftCardName\":\"洗车\",\"giftAmt\":\"5\",\"giftCardType\":\"1\"}]", JsonArray.class));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveValueCardActivity.class).putExtra("object",
				new Gson().fromJson("{\"memID\":\"m1\",\"userName\":\"会员甲\",\"cellPhone\":\"13700000001\"}", ZeroBean.class));
		ActiveValueCardActivity activity = Robolectric.buildActivity(ActiveValueCardActivity.class, intent).setup().get();
		// The member comes in the starting intent, and the screen shows the member's cellPhone.
		assertEquals("13700000001", ((TextView) activity.findViewById(R.id.tv_mem_phone)).getText().toString());
		ListView templates = (ListView) activity.findViewById(R.id.lv_valuecard_list);
		idleUntil(() -> templates.getAdapter().getCount() == 2);
		View row = templates.getAdapter().getView(0, null, templates);
		assertEquals("百元金额卡", ((TextView) row.findViewById(R.id.tv_valuecard_name)).getText().toString());
		assertEquals("金额卡\n充值 100元 ，赠送洗车5次\n", ((TextView) row.findViewById(R.id.tv_valuecard_rules)).getText().toString());
		row.findViewById(R.id.btn_active).performClick();
		idleUntil(() -> "发放储值卡成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Issuing stores a valueCards record for template ot1 that belongs to m1.
		assertEquals("m1", server.store().find("valueCards", "templateID", "ot1").get("memberID").getAsString());

		// opened again, the issued template offers no second card
		ActiveValueCardActivity again = Robolectric.buildActivity(ActiveValueCardActivity.class, intent).setup().get();
		ListView list = (ListView) again.findViewById(R.id.lv_valuecard_list);
		idleUntil(() -> list.getAdapter().getCount() == 2);
		// On reopening, the template already issued to this member hides its button, while the
		// other template keeps it.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.btn_active).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.btn_active).getVisibility());
	}

	@Test
	public void queryThenActivateCardsInANumberRange() throws Exception {
		ValueCardActivateHomeActivity activity = Robolectric.setupActivity(ValueCardActivateHomeActivity.class);
		((TextView) activity.findViewById(R.id.imiput_startNum)).setText("6200000000000002");
		((TextView) activity.findViewById(R.id.imiput_endNum)).setText("6200000000000001");
		activity.findViewById(R.id.btn_query).performClick();
		// A range whose end number is lower than its start is refused with a toast before any
		// query.
		assertEquals("结束编号需大于等于起始编号", ShadowToast.getTextOfLatestToast());

		((TextView) activity.findViewById(R.id.imiput_startNum)).setText("6200000000000001");
		((TextView) activity.findViewById(R.id.imiput_endNum)).setText("6200000000000002");
		activity.findViewById(R.id.btn_query).performClick();
		ListView cards = (ListView) activity.findViewById(R.id.lv_dish);
		idleUntil(() -> cards.getAdapter().getCount() - cards.getFooterViewsCount() == 2);
		// 0 is View.VISIBLE: the card list section appears once the query answers.
		assertEquals(0, activity.findViewById(R.id.lin_cardList).getVisibility());

		// an activated card's row opens its details; 激活 hands the range on
		cards.getAdapter().getView(0, null, cards).findViewById(R.id.rel_item_card).performClick();
		ValueCardActivateDetailActivity detail = Robolectric.buildActivity(ValueCardActivateDetailActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().contains("cardNo: 6200000000000001"));

		// three cards in stock: 激活 hands the range 3..4 on, a 未激活 row its card
		for (int i = 3; i <= 5; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("cardNo", "620000000000000" + i);
			c.addProperty("merchantID", "10001");
			c.addProperty("balance", "100.00");
			c.addProperty("status", "0");
			server.store().add("valueCards", c);
		}
		((TextView) activity.findViewById(R.id.imiput_startNum)).setText("6200000000000003");
		((TextView) activity.findViewById(R.id.imiput_endNum)).setText("6200000000000004");
		// The activate button sends the typed range 3 to 4 to the activation screen. Card 5 lies
		// outside the range and stays "0".
		activity.findViewById(R.id.btn_activate).performClick();
		activateAndReturn(activity);
		// When the result returns, the list reloads the range: two rows, starting with card 3,
		// both activated.
		idleUntil(() -> "6200000000000003".equals(((VcActivateHomeBean) cards.getAdapter().getItem(0)).getCardSeq()));
		assertEquals(2, cards.getAdapter().getCount() - cards.getFooterViewsCount());
		assertEquals("已激活", ((VcActivateHomeBean) cards.getAdapter().getItem(1)).getCardStatus());
		assertEquals("1", card("6200000000000004", "status"));
		assertEquals("0", card("6200000000000005", "status"));

		((TextView) activity.findViewById(R.id.imiput_startNum)).setText("6200000000000005");
		((TextView) activity.findViewById(R.id.imiput_endNum)).setText("6200000000000005");
		activity.findViewById(R.id.btn_query).performClick();
		// A range of one card shows card 5 as 未激活. Tapping that row starts activation for that
		// card alone.
		idleUntil(() -> "未激活".equals(((VcActivateHomeBean) cards.getAdapter().getItem(0)).getCardStatus()));
		cards.getAdapter().getView(0, null, cards).findViewById(R.id.rel_item_card).performClick();
		activateAndReturn(activity);
		idleUntil(() -> "已激活".equals(((VcActivateHomeBean) cards.getAdapter().getItem(0)).getCardStatus()));
		assertEquals("1", card("6200000000000005", "status"));
	}

	/** Opens the activation screen the list started, confirms it and hands its result back to the list. */
	private static void activateAndReturn(ValueCardActivateHomeActivity list) throws Exception {
		// shownTitle builds its own instance only to read the title. A second instance below is
		// the one that is clicked and returns the result.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals("激活储值卡", shownTitle(intent));
		ValueCardActivateActivity activate = Robolectric.buildActivity(ValueCardActivateActivity.class, intent).setup().get();
		activate.findViewById(R.id.btn_activate).performClick();
		// The activation screen finishes after the server's answer, and only then are its result
		// code and intent set to hand back.
		idleUntil(activate::isFinishing);
		shadowOf(list).receiveResult(intent, shadowOf(activate).getResultCode(), shadowOf(activate).getResultIntent());
	}

	@Test
	public void makeCardsAddsATemplateToIssue() throws InterruptedException {
		ValueCardMakeActivity make = Robolectric.setupActivity(ValueCardMakeActivity.class);
		((TextView) make.findViewById(R.id.et_card_name)).setText("五十元卡");
		((TextView) make.findViewById(R.id.et_card_pay)).setText("60000");
		((TextView) make.findViewById(R.id.et_card_num)).setText("5");
		((TextView) make.findViewById(R.id.et_valuecard_endtime)).setText("2099-12-31");
		// The class is still empty here, so the form is refused as incomplete.
		make.findViewById(R.id.btn_head_right).performClick();
		assertEquals("表单未填写完整", ShadowToast.getTextOfLatestToast());
		make.findViewById(R.id.et_valuecard_class).performClick();
		// Clicking the class field opens a list dialog, and item 0 is chosen. The stored cardClass
		// "0" at the end comes from this pick.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		make.findViewById(R.id.btn_head_right).performClick();
		// 60000 is over the 50000 limit and is refused before any request.
		assertEquals("最大金额不能大于50000", ShadowToast.getTextOfLatestToast());

		((TextView) make.findViewById(R.id.et_card_pay)).setText("50");
		make.findViewById(R.id.btn_head_right).performClick();
		// A confirmation dialog follows the progress dialog. Its positive button saves the
		// template with default settings.
		AlertDialog useDefault = dialogAfterProgress();
		useDefault.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(make::isFinishing);
		JsonObject made = server.store().find("vcTemplates", "cardName", "五十元卡");
		assertEquals("50", made.get("preFillValue").getAsString());
		// preFillValue holds the amount 50, and unactivated holds the 5 cards made.
		assertEquals("5", made.get("unactivated").getAsString());
		assertEquals("0", made.get("cardClass").getAsString());
	}
}
