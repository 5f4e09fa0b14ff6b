/*
 * Runs the LMF main screen and the payment service screens under Robolectric against TestServer,
 * each test starting with merchant 10001 logged in through SharedPreferencesUtil. Small helpers
 * build and start an activity, read a TextView's text and pop the next started intent, while
 * home() waits until the home tab has shown its answers. Navigation is followed by taking the
 * intent a click started and building the target activity with it, and server-side effects are
 * checked through server.store() and server.requests(). Store records are changed in place, so a
 * change made early in a test holds for every screen built later in that test.
 */
package com.braridex.hyb.payment;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.activity.BindCloudManagerActivity;
import com.braridex.hyb.payment.activity.DataActivity;
import com.braridex.hyb.payment.activity.ElecInvoiceActivity;
import com.braridex.hyb.payment.activity.GeneralBranchReportActivity;
import com.braridex.hyb.payment.activity.LMFBillingDatailsAt;
import com.braridex.hyb.payment.activity.MoreNoticeActivity;
import com.braridex.hyb.payment.activity.NoticeDetailActivity;
import com.braridex.hyb.payment.activity.PosPayActivity;
import com.braridex.hyb.payment.activity.ReconciliationActivity;
import com.braridex.hyb.payment.activity.TransFlowDetailActivity;
import com.braridex.hyb.payment.activity.TransactionDetailsActivity;
import com.braridex.hyb.payment.activity.ValueCardActivity;
import com.braridex.hyb.payment.activity.VoiceBroadCastActivity;
import com.braridex.hyb.payment.utils.Constants;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The LMF home shell and the home services, against the replacement server,
 * logged in as the seed's merchant 10001 the way LoginActivity leaves the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {

	@Rule
	public final TestServer server = new TestServer();

	@Before
	public void loggedIn() {
		// Only these three keys are set for every test; keys such as areaType and cycle are
		// written by the tests that depend on them.
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.putKey("merchantID", "10001");
		prefs.putKey("mid", "864100000000001");
		prefs.putKey("merchantName", "测试商户");
	}

	/**
	 * ButterKnife ignores clicks, on all views, from a click until the next main-loop pass; a test that ends
	 * right after a click would leave them ignored for the next test, so they are enabled again before and after.
	 */
	@Before
	@org.junit.After
	public void clicksEnabled() throws Exception {
		// getDeclaredField with setAccessible reads the field whatever its access modifier;
		// get(null) works because the field is static, and running the Runnable re-enables clicks
		// at once.
		java.lang.reflect.Field again = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("ENABLE_AGAIN");
		again.setAccessible(true);
		((Runnable) again.get(null)).run();
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() moves the activity through create, start and resume; the controller is dropped
		// here, so tests that need to recreate or pause a screen build their own.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static <T extends Activity> T start(Class<T> cls) {
		// Starts the activity with an explicit intent naming the class and no extras.
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a) {
		// Returns null when nothing was started; callers that go on to getComponent() rely on a
		// click having started a screen.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void mainShowsHomeTabAndTheUpdateOffer() {
		// isAutoLogin is read into mIsAutoLogin, and the updateInfo bundle is expected to produce
		// the update dialog.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LMFMainActivity.class).putExtra("isAutoLogin", true);
		Bundle update = new Bundle();
		update.putBoolean("hasNewVersion", true);
		update.putString("updateUrl", "http://127.0.0.1/app.apk");
		update.putString("updateDesc", "修复问题");
		update.putString("isForceUpdate", "1");
		LMFMainActivity main = start(LMFMainActivity.class, intent.putExtra("updateInfo", update));

		assertTrue(main.mIsAutoLogin);
		assertTrue(main.findViewById(R.id.tv_tab_home).isSelected());
		main.findViewById(R.id.tv_tab_mine).performClick();
		assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());
		// After switching tabs, the latest AlertDialog must be the update offer, with updateDesc
		// as its message and 取消 on its negative button.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复问题", shadowOf(dialog).getMessage());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void theHomeTabIsNotDoubledWhenTheMainScreenIsRecreated() throws Exception {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		// areaType is cleared first, so the wait can tell when the home tab has saved a new value.
		prefs.putKey("areaType", "");
		org.robolectric.android.controller.ActivityController<LMFMainActivity> c = Robolectric.buildActivity(LMFMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LMFMainActivity.class)).setup();
		// The home tab counts as loaded once today's total reads 133.50, the more-notices row is
		// visible and a non-empty areaType has been saved.
		idleUntil(() -> "133.50".equals(text(c.get(), R.id.tv_totalAmount))
				&& c.get().findViewById(R.id.tl_mote_notice).getVisibility() == View.VISIBLE && prefs.getKey("areaType").length() > 0);
		// recreate() destroys and rebuilds the activity; the rebuilt screen must hold exactly one
		// fragment, not the restored home fragment plus a newly added one.
		LMFMainActivity main = c.recreate().get();
		assertEquals(1, main.getSupportFragmentManager().getFragments().size());
		assertTrue(main.findViewById(R.id.tv_tab_home).isSelected());
	}

	/** The main screen as login leaves it; the home tab has loaded when today's totals show. */
	private LMFMainActivity home() throws Exception {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.putKey("areaType", "");
		LMFMainActivity main = start(LMFMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), LMFMainActivity.class));
		// The same three conditions as in the recreate test; all of them must hold before a test
		// clicks anything on the home tab.
		idleUntil(() -> "133.50".equals(text(main, R.id.tv_totalAmount))
				&& main.findViewById(R.id.tl_mote_notice).getVisibility() == View.VISIBLE
				&& prefs.getKey("areaType").length() > 0);
		return main;
	}

	@Test
	public void homeTabShowsTodayNoticesAndBanner() throws Exception {
		LMFMainActivity main = home();
		assertEquals("3", text(main, R.id.tv_totalCount));
		assertEquals("2", text(main, R.id.tv_totalMer));
		// The seed's three notices are shown as three children of the flipper.
		assertEquals(3, ((android.widget.ViewFlipper) main.findViewById(R.id.upview)).getChildCount());
		android.support.v7.widget.RecyclerView banner = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.viewpager);
		// The banner adapter is set only after its answer arrives, so the test waits for it before
		// counting the two items.
		idleUntil(() -> banner.getAdapter() != null);
		assertEquals(2, banner.getAdapter().getItemCount());

		((android.widget.ViewFlipper) main.findViewById(R.id.upview)).getChildAt(0).performClick();
		Intent notice = next(main);
		assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("新增云音响播报", notice.getStringExtra("title"));
		main.findViewById(R.id.tl_mote_notice).performClick();
		assertEquals(MoreNoticeActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void serviceTilesGateOnTheBoundCode() throws Exception {
		LMFMainActivity main = home();
		// The seed merchant has no bound code, so the tile shows a prompt instead of opening
		// DataActivity.
		main.findViewById(R.id.ll_lmf_bd).performClick();
		android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.bt_sure).performClick();
		assertEquals(com.braridex.hyb.payment.activity.BindReceiptCodeActivity.class.getName(), next(main).getComponent().getClassName());

		// The stored record is changed and home() is called again, so the new main screen loads
		// the bound state.
		server.store().find("merchants", "merchantID", "10001").addProperty("isJhMidBindTid", "0");
		LMFMainActivity bound = home();
		bound.findViewById(R.id.ll_lmf_bd).performClick();
		assertEquals(DataActivity.class.getName(), next(bound).getComponent().getClassName());
		// Idling the main looper runs the click re-enable posted by the previous click; without it
		// the next click would be ignored.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		bound.findViewById(R.id.ll_lmf_rp).performClick();
		assertEquals(PosPayActivity.class.getName(), next(bound).getComponent().getClassName());
	}

	@Test
	public void collectShowsACodeForTheAmountAndTheShopsOrderCode() throws Exception {
		LMFMainActivity main = home();
		main.findViewById(R.id.ll_sweep_size_order).performClick();
		// SweepOrderActivity is built from the intent the tile started, so it gets the same
		// extras.
		Activity order = start(com.braridex.hyb.payment.activity.SweepOrderActivity.class, next(main));
		assertEquals("测试商户 扫码点单", text(order, R.id.tv_pay_tip));
		assertNotNull(((android.widget.ImageView) order.findViewById(R.id.iv_pay_code)).getDrawable());

		PosPayActivity pay = start(PosPayActivity.class);
		pay.findViewById(R.id.bt_pay_code).performClick();
		// With the amount field empty, the button only shows a toast asking for an amount.
		assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());

		((EditText) pay.findViewById(R.id.et_pay_amount)).setText("12.5");
		pay.findViewById(R.id.bt_pay_code).performClick();
		assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_pay_code).getVisibility());
		assertEquals("请顾客扫码支付 ￥12.50", text(pay, R.id.tv_pay_tip));
	}

	@Test
	public void transactionDataSumsTheLastSevenDays() throws Exception {
		DataActivity data = start(DataActivity.class);
		// The counts arrive asynchronously, so the test waits until the order count text is no
		// longer empty.
		idleUntil(() -> text(data, R.id.orderNum_data_activity).length() > 0);

		// The figures come from the seeded transactions of the last seven days; the return count
		// is 0 here and becomes 1 after the refund in refundMarksTheTransactionRefunded.
		assertEquals("5", text(data, R.id.orderNum_data_activity));
		assertEquals("205.80", text(data, R.id.orderMoney_data_activity));
		assertEquals("0", text(data, R.id.returnNum_data_activity));
		assertEquals("2", text(data, R.id.weixinNum_data_activity));
		assertEquals("33.00", text(data, R.id.weixinMoney_data_activity));
		assertEquals("112.80", text(data, R.id.zfbMoney_data_activity));

		data.findViewById(R.id.head_right_button).performClick();
		Intent details = next(data);
		assertEquals(TransactionDetailsActivity.class.getName(), details.getComponent().getClassName());
		// the home tab leaves the settlement cycle (T+1) for the refund check
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("cycle", "1");
		TransactionDetailsActivity list = start(TransactionDetailsActivity.class, details);
		ListView rows = (ListView) list.findViewById(R.id.listView_transaction_details_activity);
		idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		// The list must hold five rows, matching the order count of 5 shown above.
		assertEquals(5, rows.getAdapter().getCount());

		// the newest transaction's detail, and a refund asked for from it goes on to the signature
		shadowOf(rows).performItemClick(0);
		TransFlowDetailActivity detail = start(TransFlowDetailActivity.class, next(list));
		assertEquals("H1003", text(detail, R.id.tv_orderNo));
		assertEquals("8.00", text(detail, R.id.tv_transAmount));
		assertEquals("支付成功", text(detail, R.id.tv_order_status));
		detail.findViewById(R.id.tv_right).performClick();
		// ensure_btn confirms the refund prompt, and the detail screen then starts
		// HandWrittenSignActivity for a result, passing the order number.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ensure_btn).performClick();
		Intent sign = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(com.braridex.hyb.payment.activity.HandWrittenSignActivity.class.getName(), sign.getComponent().getClassName());
		assertEquals("H1003", sign.getStringExtra("orderNo"));
		// A result with request code 123 and state "0" stands for an accepted refund; the status
		// must then read 退款中.
		shadowOf(detail).receiveResult(sign, 123, new Intent().putExtra("state", "0"));
		assertEquals("退款中", text(detail, R.id.tv_order_status));
	}

	@Test
	public void aRefundAskedForIsNotOfferedAgain() throws Exception {
		// Starts the detail screen directly with the extras the list would pass, without going
		// through the list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransFlowDetailActivity.class)
				.putExtra("orderNo", "H1003").putExtra("status", "支付成功").putExtra("merId", "10001")
				.putExtra("cycle", "1").putExtra("sevenDate", "0");
		TransFlowDetailActivity detail = start(TransFlowDetailActivity.class, intent);
		detail.findViewById(R.id.tv_right).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ensure_btn).performClick();
		Intent sign = shadowOf(detail).getNextStartedActivityForResult().intent;
		shadowOf(detail).receiveResult(sign, 123, new Intent().putExtra("state", "0"));
		// The latest dialog is confirmed once more after the result, so no dialog is left showing
		// before the second tap.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ensure_btn).performClick();

		// tapped again, the refund is under way: no dialog, no second signature
		detail.findViewById(R.id.tv_right).performClick();
		assertEquals("退款中", ShadowToast.getTextOfLatestToast());
		assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	/** Signs on the refund screen of an order and sends it; the screen closes with the server's answer. */
	private static com.braridex.hyb.payment.activity.HandWrittenSignActivity refund(String orderNo) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.braridex.hyb.payment.activity.HandWrittenSignActivity.class)
				.putExtra("orderNo", orderNo);
		com.braridex.hyb.payment.activity.HandWrittenSignActivity sign = start(com.braridex.hyb.payment.activity.HandWrittenSignActivity.class, intent);
		// Advances the main looper's clock by one second, so tasks posted with delays of up to a
		// second run before the stroke is drawn.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		View pad = sign.findViewById(R.id.sdiv_signView);
		// One stroke: down at (10,10), a move to (200,150) 50 ms later and up at (300,200) at 100
		// ms, all timed from the current uptime.
		long t = android.os.SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 200, 150, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 300, 200, 0));
		// Uploading sends the signature; the helper waits until the activity finishes, by which
		// time its result has been set.
		sign.findViewById(R.id.text_upload).performClick();
		idleUntil(sign::isFinishing);
		return sign;
	}

	@Test
	public void refundMarksTheTransactionRefunded() throws Exception {
		com.braridex.hyb.payment.activity.HandWrittenSignActivity sign = refund("H1001");

		// The result uses code 123 and state "0", the same values the detail screen expects back.
		assertEquals(123, shadowOf(sign).getResultCode());
		assertEquals("0", shadowOf(sign).getResultIntent().getStringExtra("state"));
		JsonObject refunded = server.store().find("transactions", "orderNo", "H1001");
		// Refunding H1001 must set its refundStatus to "3" in the store and add a refund record
		// for merchant 10001.
		assertEquals("3", refunded.get("refundStatus").getAsString());
		assertEquals("10001", server.store().records("refund").get(0).get("merid").getAsString());

		DataActivity data = start(DataActivity.class);
		idleUntil(() -> text(data, R.id.returnNum_data_activity).length() > 0);
		// After the refund, the seven-day data shows one return of 25.00.
		assertEquals("1", text(data, R.id.returnNum_data_activity));
		assertEquals("25.00", text(data, R.id.returnMoney_data_activity));
	}

	@Test
	public void aSecondRefundIsRefusedAndBillsFilterByChannelAndRefund() throws Exception {
		refund("H1001");
		// A second refund of the same order must answer state "1" with 该订单已退款 and add no second
		// record, leaving the count at 1.
		com.braridex.hyb.payment.activity.HandWrittenSignActivity again = refund("H1001");
		assertEquals("1", shadowOf(again).getResultIntent().getStringExtra("state"));
		assertEquals("该订单已退款", shadowOf(again).getResultIntent().getStringExtra("msg"));
		assertEquals(1, server.store().records("refund").size());

		org.robolectric.android.controller.ActivityController<LMFBillingDatailsAt> controller =
				Robolectric.buildActivity(LMFBillingDatailsAt.class).setup();
		LMFBillingDatailsAt bills = controller.get();
		// Before any filter, the bill list shows all five of today's bills.
		idleUntil(() -> "5笔".equals(text(bills, R.id.tv_num)));
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
		String today = day.format(new java.util.Date());
		// Both filters put the later time in dataStart and the earlier in dataEnd; this pair spans
		// the whole of today.
		Intent filter = new Intent().putExtra("dataStart", today + " 23:59:00").putExtra("dataEnd", today + " 00:00:00")
				.putExtra("payType", 1).putExtra("checBox", "1").putExtra("accountFlag", "1");
		bills.findViewById(R.id.bt_scree).performClick();
		// The filter button starts ScreeningActivity for a result, and the filter intent is handed
		// back as if that screen had returned it.
		Intent screening = shadowOf(bills).getNextStartedActivityForResult().intent;
		assertEquals(com.braridex.hyb.payment.activity.ScreeningActivity.class.getName(), screening.getComponent().getClassName());
		shadowOf(bills).receiveResult(screening, Activity.RESULT_OK, filter);
		// The filter takes effect only when the screen resumes, so the controller pauses and
		// resumes it as a return from ScreeningActivity would.
		controller.pause().resume();
		idleUntil(() -> "1笔".equals(text(bills, R.id.tv_num)));
		// Only one bill, of 25.00, must pass payType 1 with checBox "1" and accountFlag "1".
		assertEquals("￥25.00", text(bills, R.id.tv_summay));
		assertEquals("总 计", text(bills, R.id.tv_account));

		// a range with times keeps to them: today 11:30 to 15:00 holds the 11:30 payment, not the 09:15 or 15:02 one
		filter = new Intent().putExtra("dataStart", today + " 15:00:00").putExtra("dataEnd", today + " 11:30:00")
				.putExtra("payType", 8).putExtra("checBox", "2").putExtra("accountFlag", "1");
		bills.findViewById(R.id.bt_scree).performClick();
		shadowOf(bills).receiveResult(shadowOf(bills).getNextStartedActivityForResult().intent, Activity.RESULT_OK, filter);
		controller.pause().resume();
		idleUntil(() -> "￥100.50".equals(text(bills, R.id.tv_summay)));
		assertEquals("1笔", text(bills, R.id.tv_num));
	}

	@Test
	public void settlementPageOfTheMerchantAndItsBranches() throws Exception {
		ReconciliationActivity settle = start(ReconciliationActivity.class);
		// The web view loads Settlement_URL1 followed by the mid, then merId=10001.
		assertEquals(Constants.Settlement_URL1 + "864100000000001&merId=10001",
				shadowOf((android.webkit.WebView) settle.findViewById(R.id.webview)).getLastLoadedUrl());
		// The branch list is requested once, with the merchant's merId as a parameter.
		idleUntil(() -> server.requests("/limafuReport/getBranch.do").size() == 1);
		assertEquals("10001", server.requests("/limafuReport/getBranch.do").get(0).get("merId").getAsString());
	}

	@Test
	public void boundCodesAndACodesDetail() throws Exception {
		// the seed has no bound code: the merchant's code, with a deposit device on it, is added first
		server.store().add("collectionCodes", com.google.gson.JsonParser.parseString("{\"mid\": \"864100000000001\", \"QRTID\": \"QR0001\","
				+ " \"QRURL\": \"https://pay.example/qr/QR0001\", \"RNAME\": \"前台收款码\", \"SHOPNAME\": \"测试商户\", \"bindDate\": \"2024-05-01\","
				+ " \"deviceModel\": \"P30\", \"deviceNo\": \"SN0001\", \"deviceText\": \"交易满5000元；返还押金\", \"deviceUrl\": \"\","
				+ " \"isDeposit\": \"Y\", \"payDeposit\": \"Y\", \"isReach\": \"N\", \"isSettle\": \"N\", \"isFailure\": \"N\","
				+ " \"quickpayFlg\": \"1\", \"reachTransAmount\": \"5000\", \"transAmount\": \"1234.5\"}").getAsJsonObject());
		com.braridex.hyb.payment.activity.DeviceBindActivity devices = start(com.braridex.hyb.payment.activity.DeviceBindActivity.class);
		ListView list = (ListView) devices.findViewById(R.id.listView_device_bind_activity);
		// The list is shown only after its answer arrives, so the test waits for it to be both
		// visible and non-empty.
		idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());

		shadowOf(list).performItemClick(0);
		// The detail screen is built from the intent the row click started, so it receives the
		// chosen code.
		Activity info = start(com.braridex.hyb.payment.activity.ClollectionCodeInfoActivity.class, next(devices));
		assertEquals("测试商户", text(info, R.id.tv_shop_name));
		assertEquals("二维码编号：QR0001", text(info, R.id.tv_code_qr));
		assertEquals("已开通", text(info, R.id.tv_isDocking));

		info.findViewById(R.id.ll_skip_reward).performClick();
		// The reward screen opens from the detail's reward row with the device data of the same
		// code.
		Activity reward = start(com.braridex.hyb.payment.activity.EquipRewardActivity.class, next(info));
		assertEquals("P30 (S/N: SN0001)", text(reward, R.id.tv_equip_sn));
		assertEquals("1234.50元", text(reward, R.id.tv_start_money));
		assertEquals("/5000.00元", text(reward, R.id.tv_all_money));
		assertEquals(View.VISIBLE, reward.findViewById(R.id.ll_equip_active).getVisibility());
		assertEquals(View.GONE, reward.findViewById(R.id.ll_reward_settled).getVisibility());
	}

	@Test
	public void bindCloudSpeakerToATerminal() throws Exception {
		VoiceBroadCastActivity voice = start(VoiceBroadCastActivity.class);
		voice.findViewById(R.id.rv_voice_help).performClick();
		// The help entry opens a web screen that must load Constants.voice_help_URL.
		Activity help = start(com.braridex.hyb.payment.activity.LMFRedRainActivity.class, next(voice));
		assertEquals(Constants.voice_help_URL, shadowOf((android.webkit.WebView) help.findViewById(R.id.webView_red_rain)).getLastLoadedUrl());
		// Runs the click re-enable posted by the help click before the bind click.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		voice.findViewById(R.id.rv_bind_cloud).performClick();
		Intent intent = next(voice);
		assertEquals(BindCloudManagerActivity.class.getName(), intent.getComponent().getClassName());
		BindCloudManagerActivity cloud = start(BindCloudManagerActivity.class, intent);
		ListView list = (ListView) cloud.findViewById(R.id.lv_cloud);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());

		// getView builds a row view outside the list's layout, so the test can click the bind
		// button inside it.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.bindCloud_cloud).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_cloud_number)).setText("Y900002");
		dialog.findViewById(R.id.bt_sure).performClick();
		idleUntil(() -> !dialog.isShowing());

		// The store must then link the cloud id Y900002 to terminal T0001, with hornStatus "0".
		JsonObject terminal = server.store().find("cloudTerminals", "cloudId", "Y900002");
		assertEquals("T0001", terminal.get("tid").getAsString());
		assertEquals("0", terminal.get("hornStatus").getAsString());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

		// with 21 terminals, the next page (the screen's row offset 20) holds the 21st alone
		for (int i = 1; i <= 19; i++) {
			JsonObject t = new JsonObject();
			t.addProperty("merId", "10001");
			// %03d pads to three digits, so i = 19 gives T1019, the last terminal added.
			t.addProperty("tid", "T1" + String.format("%03d", i));
			t.addProperty("hornStatus", "1");
			server.store().add("cloudTerminals", t);
		}
		// A new presenter on the same activity asks for the page at offset 20 directly, as
		// scrolling to it would.
		new com.braridex.hyb.payment.presenter.BindCloudManagerPresenter(cloud).queryStoreBind(20, "10001");
		idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("T1019", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvTid_cloud)).getText().toString());
	}

	/** Taps the home's 电子发票 tile until it shows a dialog: a tap before the invoice statuses arrive only asks for them. */
	private static android.app.Dialog invoiceTile(LMFMainActivity main) throws Exception {
		// The dialog showing before the first tap is kept, so a new dialog can be told apart from
		// it.
		android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Each poll taps the tile again and ends as soon as the latest dialog differs from the one
		// before.
		idleUntil(() -> {
			main.findViewById(R.id.eInVoice_lmf_activity).performClick();
			return org.robolectric.shadows.ShadowDialog.getLatestDialog() != before;
		});
		return org.robolectric.shadows.ShadowDialog.getLatestDialog();
	}

	@Test
	public void invoiceServiceOrderIsRecorded() throws Exception {
		// no application yet: 快速开通 asks for the tax-disk and licence numbers, and the next visit offers the order
		server.store().find("merchants", "merchantID", "10001").addProperty("isJhMidBindTid", "0");
		// 快速开通 on the first dialog opens the form for the tax-disk and licence numbers.
		invoiceTile(home()).findViewById(R.id.bt_quick_open).performClick();
		android.app.Dialog form = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.et_plate_number)).setText("110108000000123");
		((EditText) form.findViewById(R.id.et_licenes_number)).setText("911101080000000012");
		form.findViewById(R.id.bt_sure3).performClick();
		// Submitting the form must create a merInvoices record for merchant 10001 with invoiceType
		// "1".
		idleUntil(() -> server.store().find("merInvoices", "merId", "10001") != null);
		assertEquals("1", server.store().find("merInvoices", "merId", "10001").get("invoiceType").getAsString());
		// A fresh main screen loads that record, so its tile now offers the order through
		// bt_sure2.
		LMFMainActivity main = home();
		invoiceTile(main).findViewById(R.id.bt_sure2).performClick();
		ElecInvoiceActivity invoice = start(ElecInvoiceActivity.class, next(main));
		invoice.findViewById(R.id.mllSubmitOrder).performClick();
		// Submitting the order must store one payment record for merchant 10001 with payWay
		// aliAppPay.
		idleUntil(() -> server.store().records("payment").size() == 1);
		JsonObject pay = server.store().records("payment").get(0);
		assertEquals("10001", pay.get("merId").getAsString());
		assertEquals("aliAppPay", pay.get("payWay").getAsString());

		// the result page (the app's Alipay step that would open it is empty) and the order page no screen opens
		Activity result = start(com.braridex.hyb.payment.activity.EnvoiceResultActivity.class);
		// The complete button on the result page must finish it.
		result.findViewById(R.id.bt_complete).performClick();
		assertTrue(result.isFinishing());
		assertEquals("确认订单", text(start(com.braridex.hyb.payment.activity.AlipayOrderActivity.class), R.id.tv_titlebar_back_title));
	}

	@Test
	public void noticesNewestFirstAndTheirDetail() throws Exception {
		MoreNoticeActivity notices = start(MoreNoticeActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.lv_more_notice);
		// The list fills asynchronously; with the seed's three notices it must show all three,
		// newest first.
		idleUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getItem(0).toString().startsWith("新增云音响播报"));
		// With only three notices the next-page control stays hidden.
		assertEquals(View.GONE, notices.findViewById(R.id.tv_more_notice_next).getVisibility());

		// Row 2 is the oldest notice, the system upgrade notice, whose title and content the
		// detail screen must show.
		shadowOf(list).performItemClick(2);
		Intent intent = next(notices);
		NoticeDetailActivity detail = start(NoticeDetailActivity.class, intent);
		assertEquals("系统升级公告", text(detail, R.id.tv_notice_title));
		assertEquals("本周六凌晨 0:00-4:00 系统升级，期间暂停结算。", text(detail, R.id.tv_notice_content));

		com.braridex.hyb.payment.activity.NoticeActivity platform = start(com.braridex.hyb.payment.activity.NoticeActivity.class);
		// The view under lv_notice_list is a ViewGroup that holds the ListView; the loop keeps the
		// last ListView child it finds.
		android.view.ViewGroup pull = (android.view.ViewGroup) platform.findViewById(R.id.lv_notice_list);
		ListView rows = null;
		for (int i = 0; i < pull.getChildCount(); i++) {
			if (pull.getChildAt(i) instanceof ListView) {
				rows = (ListView) pull.getChildAt(i);
			}
		}
		// The found list is copied into an effectively final variable so the lambda below can use
		// it.
		ListView list2 = rows;
		idleUntil(() -> list2.getAdapter() != null && list2.getAdapter().getCount() > 1);
		shadowOf(list2).performItemClick(0);
		Intent details = next(platform);
		// The first row must carry id N3 and a totalCount of 3 to the details screen.
		assertEquals("N3", details.getStringExtra("id"));
		assertEquals(3, details.getIntExtra("totalCount", 0));
		com.braridex.hyb.payment.activity.NoticeDetailsActivity one = start(com.braridex.hyb.payment.activity.NoticeDetailsActivity.class, details);
		// The details screen loads the content itself, so the test waits until it is no longer
		// empty.
		idleUntil(() -> text(one, R.id.tv_notice_content).length() > 0);
		assertEquals("绑定云音响后，收款到账即时语音播报。", text(one, R.id.tv_notice_content));
	}

	@Test
	public void valueCardOpensTheDailyBillsOfTheBranch() throws Exception {
		ValueCardActivity card = start(ValueCardActivity.class);
		card.findViewById(R.id.tv_billing_value_card).performClick();
		Intent intent = next(card);
		assertEquals(LMFBillingDatailsAt.class.getName(), intent.getComponent().getClassName());

		// The bill screen is built from the intent the value card started, so it gets the branch's
		// extras.
		LMFBillingDatailsAt bills = start(LMFBillingDatailsAt.class, intent);
		ExpandableListView days = (ExpandableListView) bills.findViewById(R.id.el_billing_da);
		idleUntil(() -> days.getExpandableListAdapter() != null);
		assertEquals("测试商户", text(bills, R.id.tv_head));
		assertEquals("5笔", text(bills, R.id.tv_num));
		assertEquals("￥205.80", text(bills, R.id.tv_summay));
		// Three day groups, the first with three bills, so the other two groups share the
		// remaining two of the five.
		assertEquals(3, days.getExpandableListAdapter().getGroupCount());
		assertEquals(3, days.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void theValueCardPageIsNotDoubledWhenRecreated() throws Exception {
		org.robolectric.android.controller.ActivityController<ValueCardActivity> c = Robolectric.buildActivity(ValueCardActivity.class).setup();
		// After recreate(), the value card screen must hold exactly one fragment.
		assertEquals(1, c.recreate().get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void headOfficeReportSumsEachBranch() throws Exception {
		GeneralBranchReportActivity report = start(GeneralBranchReportActivity.class);
		// Waits for more than one character, as in 2个, rather than for any text.
		idleUntil(() -> text(report, R.id.tv_num).length() > 1);
		assertEquals("2个", text(report, R.id.tv_num));
		ListView list = (ListView) report.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// The branch query must send a startDate parameter.
		assertNotNull(server.requests("/generalBranch/queryGeneralBranchInfo.do").get(0).get("startDate"));
	}
}
