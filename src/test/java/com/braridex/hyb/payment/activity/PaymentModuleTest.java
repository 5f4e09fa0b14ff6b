/*
 * Drives the payment module's screens under Robolectric against the TestServer rule's fake
 * backend, one test per flow: forgotten password and reset, registration with a signed agreement,
 * collecting with the amount keypad, the trade ledger, merchant and contract information, login,
 * the payment home and the account menu. Each test builds its screens with ActivityController
 * inside try-with-resources, types into views and clicks, then waits with idleUntil for a toast, a
 * finishing screen or a stored value that only arrives with the server's reply. Assertions check
 * both sides: the next started activity and its extras in the app, and the store's records and
 * logged requests on the server. The login step before each test puts one merchant number into
 * both preference stores the screens read; tests that need a merchant without one blank it first.
 */
package com.braridex.hyb.payment.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.data.utils.SharedPreferencesUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.google.gson.JsonObject;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The legacy payment module's screens, started directly (nothing on the start path reaches them):
 * forgot password, register, collect, ledger, merchant and sign information.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentModuleTest {
	/**
	 * JUnit builds a new test instance for each method, so each test gets its own TestServer, and
	 * the request counts asserted below count only the running test's calls.
	 */
	@Rule public final TestServer server = new TestServer();

	/**
	 * The merchant number the login step stores; ledger trades, the bound receipt code and several
	 * asserted server queries are matched against it.
	 */
	private static final String MID = "864100000000001";

	/**
	 * Runs before every test, so each one starts with ButterKnife re-armed and a merchant logged
	 * in to both stores.
	 */
	@Before
	public void login() throws Exception {
		// ButterKnife lets one click through until its re-arm runnable runs; a click of an earlier
		// test whose runnable was dropped with its looper would leave every click ignored
		Field rearm = DebouncingOnClickListener.class.getDeclaredField("ENABLE_AGAIN");
		// The field is private and static, so it is read by reflection with access forced, and
		// get(null) works because no instance is needed.
		rearm.setAccessible(true);
		((Runnable) rearm.get(null)).run();
		// what the payment login (SharedUtil) and the member login ("loginInfo") leave
		SharedUtil.getInstance(RuntimeEnvironment.getApplication()).putString("mid", MID);
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("mid", MID);
	}

	/**
	 * Sets the text directly, which fires text watchers but no key or focus events.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** A click, then the main looper idles (ButterKnife lets one click through per frame). */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs ButterKnife's re-arm runnable and anything the click posted, so the next
		// click is not swallowed; server replies can take longer, hence the idleUntil calls after
		// network clicks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Looks a merchant up in the server's store by login name; the register test relies on a null
	 * result when no such merchant exists.
	 */
	private JsonObject merchant(String loginName) {
		return server.store().find("merchants", "loginName", loginName);
	}

	@Test
	public void forgotPasswordCodeThenNewPassword() throws Exception {
		// Declared outside the first try so the intent to the reset screen outlives the closed
		// forgot-password controller and can start the second screen.
		Intent reset;
		try (ActivityController<ForgetPwdActivity> c = Robolectric.buildActivity(ForgetPwdActivity.class)) {
			ForgetPwdActivity a = c.setup().get();
			type(a, R.id.et_phoneNumber, "13800000000");
			click(a, R.id.btn_get_code);
			// The code request is asynchronous; once its toast appears the fake SMS log holds the
			// typed phone and the merchant id from the reply has been kept in SharedUtil.
			idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("13800000000", server.store().records("sms").get(0).get("phone").getAsString());
			assertEquals("10001", SharedUtil.getInstance(a).getString("getCode_merchantID"));

			// A wrong code is refused with a toast and the screen must stay open; only the next
			// code, which the fake server accepts, moves on.
			type(a, R.id.et_code, "000000");
			click(a, R.id.btn_next);
			idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(a.isFinishing());

			type(a, R.id.et_code, "123456");
			click(a, R.id.btn_next);
			idleUntil(a::isFinishing);
			// Only after finishing does the screen start the reset screen, passing the phone
			// number as phoneNumber.
			reset = shadowOf(a).getNextStartedActivity();
			assertEquals(ReSetActivity.class.getName(), reset.getComponent().getClassName());
			assertEquals("13800000000", reset.getStringExtra("phoneNumber"));
		}
		try (ActivityController<ReSetActivity> c = Robolectric.buildActivity(ReSetActivity.class, reset)) {
			ReSetActivity a = c.setup().get();
			type(a, R.id.et_new_pwd, "newpw1");
			type(a, R.id.et_reNew_Pwd, "newpw2");
			click(a, R.id.btn_commit_server);
			// Unequal entries are refused on the device: the toast is there at once, with no wait
			// for the server.
			assertEquals("两次密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());

			type(a, R.id.et_reNew_Pwd, "newpw1");
			click(a, R.id.btn_commit_server);
			idleUntil(a::isFinishing);
			// The new password lands on the server's merchant record whose login name is the
			// phone.
			assertEquals("newpw1", merchant("13800000000").get("password").getAsString());
			Intent done = shadowOf(a).getNextStartedActivity();
			assertEquals(ShowResultSuccessActivity.class.getName(), done.getComponent().getClassName());
			try (ActivityController<ShowResultSuccessActivity> d = Robolectric.buildActivity(ShowResultSuccessActivity.class, done)) {
				ShowResultSuccessActivity s = d.setup().get();
				// The success screen hands the phone on to the member login as phoneNum.
				click(s, R.id.tv_to_login);
				Intent login = shadowOf(s).getNextStartedActivity();
				assertEquals(com.braridex.hyb.member.activity.LoginActivity.class.getName(), login.getComponent().getClassName());
				assertEquals("13800000000", login.getStringExtra("phoneNum"));
			}
		}
	}

	@Test
	public void registerWithCodePasswordAndSignedAgreement() throws Exception {
		try (ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class)) {
			RegisterActivity a = c.setup().get();
			type(a, R.id.et_phone, "13700000009");
			click(a, R.id.btn_get_regist_code);
			idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
			// Registration sends its code through the same fake SMS log, its first record holding
			// this phone.
			assertEquals("13700000009", server.store().records("sms").get(0).get("phone").getAsString());

			type(a, R.id.et_verification_code, "123456");
			type(a, R.id.et_password, "abc1234");
			type(a, R.id.et_re_password, "abc1234");
			((CheckBox) a.findViewById(R.id.cb_remember_pwd)).setChecked(true);
			// Checking the agreement box is itself what starts the agreement page for a result,
			// with isSign set; register stays disabled until a signature comes back.
			Intent agreement = shadowOf(a).getNextStartedActivityForResult().intent;
			assertEquals(HelpActivity.class.getName(), agreement.getComponent().getClassName());
			assertTrue(agreement.getBooleanExtra("isSign", false));
			assertFalse(a.findViewById(R.id.btn_register).isEnabled());

			// a fresh install: no sign area stored by the refund screen, the agreement page is captured whole
			Intent signed;
			try (ActivityController<HelpActivity> h = Robolectric.buildActivity(HelpActivity.class, agreement)) {
				// visible() attaches the window so the pad is laid out and takes touch events; a
				// down then a move draws one stroke before the upload tap.
				HelpActivity help = h.setup().visible().get();
				View pad = help.findViewById(R.id.regist_sign);
				pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
				pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 60, 30, 0));
				click(help, R.id.sign_upload);
				assertTrue(help.isFinishing());
				// The upload tap finishes the page and leaves the saved image's path as signPath
				// in its result.
				signed = shadowOf(help).getResultIntent();
			}
			byte[] png = Files.readAllBytes(new File(signed.getStringExtra("signPath")).toPath());
			// A PNG file starts with one signature byte followed by the ASCII letters PNG, so
			// bytes 1 to 3 show the capture was written as a PNG.
			assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
			// Handing the signed result back to the register screen is what enables its button.
			shadowOf(a).receiveResult(agreement, 2, signed);
			assertTrue(a.findViewById(R.id.btn_register).isEnabled());
			click(a, R.id.btn_register);
			idleUntil(a::isFinishing);
			Intent success = shadowOf(a).getNextStartedActivity();
			assertEquals(RegisterSuccessActivity.class.getName(), success.getComponent().getClassName());
			assertEquals("13700000009", success.getStringExtra("phoneNum"));
			JsonObject created = merchant("13700000009");
			assertEquals("abc1234", created.get("password").getAsString());
			// The new merchant's aphoto holds a path under the server's files, showing the
			// signature was uploaded with the registration.
			assertTrue(created.get("aphoto").getAsString().contains("/files/"));
		}
	}

	@Test
	public void aSignatureThatCannotBeSavedKeepsTheAgreementOpen() throws Exception {
		// a file holds the name of the signature folder: the image can't be written
		Files.write(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "sign").toPath(), new byte[0]);
		// Built by hand with the extras the agreement page reads, so the page opens without a
		// register screen behind it.
		Intent agreement = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
				.putExtra("url", "https://download.payapp.example/aggrement.html").putExtra("isSign", true);
		try (ActivityController<HelpActivity> h = Robolectric.buildActivity(HelpActivity.class, agreement)) {
			HelpActivity help = h.setup().visible().get();
			View pad = help.findViewById(R.id.regist_sign);
			pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
			pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 60, 30, 0));
			click(help, R.id.sign_upload);
			// A failed capture only toasts: the page stays open and sets no result.
			assertEquals("图片截取失败", ShadowToast.getTextOfLatestToast());
			assertFalse(help.isFinishing());
			assertNull(shadowOf(help).getResultIntent());
		}
	}

	@Test
	public void registeredTheLoginOpensOnceWhenTappedBeforeTheCountdownEnds() throws Exception {
		// Opened directly with the phone number the register screen would pass.
		Intent done = new Intent(RuntimeEnvironment.getApplication(), RegisterSuccessActivity.class).putExtra("phoneNum", "13700000009");
		try (ActivityController<RegisterSuccessActivity> c = Robolectric.buildActivity(RegisterSuccessActivity.class, done)) {
			RegisterSuccessActivity a = c.setup().get();
			click(a, R.id.tv_to_login);
			Intent login = shadowOf(a).getNextStartedActivity();
			assertEquals(com.braridex.hyb.member.activity.LoginActivity.class.getName(), login.getComponent().getClassName());
			// Advancing the clock four seconds lets the screen's posted work run out; the queue
			// then holds no second start, so the login opens only once.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}

	@Test
	public void registerRefusesAWrongCodeAndUnequalPasswords() throws Exception {
		try (ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class)) {
			RegisterActivity a = c.setup().get();
			type(a, R.id.et_phone, "13700000009");
			type(a, R.id.et_verification_code, "123456");
			type(a, R.id.et_password, "abc1234");
			type(a, R.id.et_re_password, "abc1235");
			// The mismatch is caught before any request, so the toast is read at once.
			click(a, R.id.btn_register);
			assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

			type(a, R.id.et_re_password, "abc1234");
			// Now only the code is wrong: the server refuses it, the screen stays, and no merchant
			// is created for the phone.
			type(a, R.id.et_verification_code, "999999");
			click(a, R.id.btn_register);
			idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(a.isFinishing());
			assertNull(merchant("13700000009"));
		}
	}

	@Test
	public void collectNeedsABoundCodeThenScansForTheAmount() throws Exception {
		// no receipt code bound to the mid: the screen sends the merchant to bind one
		com.google.gson.JsonArray codes = server.store().list("collectionCodes");
		// Removing index 0 until the array is empty clears every code; the test relies on list
		// returning the store's own array, so the screen then finds no code for the mid.
		while (codes.size() > 0) {
			codes.remove(0);
		}
		try (ActivityController<SaleActivity> c = Robolectric.buildActivity(SaleActivity.class)) {
			SaleActivity a = c.setup().get();
			// Without a bound code the screen finishes itself, toasts and opens the bind screen.
			idleUntil(a::isFinishing);
			assertEquals("请绑定收款码", ShadowToast.getTextOfLatestToast());
			assertEquals(BindReceiptCodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}

		// A code bound to MID; the next screen fetches it and keeps it under devie_list before the
		// keypad is used.
		JsonObject code = new JsonObject();
		code.addProperty("QRTID", "Q7001");
		code.addProperty("mid", MID);
		code.addProperty("SHOPNAME", "测试门店");
		server.store().add("collectionCodes", code);
		try (ActivityController<SaleActivity> c = Robolectric.buildActivity(SaleActivity.class)) {
			SaleActivity a = c.setup().get();
			idleUntil(() -> SharedUtil.getInstance(a).getString("devie_list").contains("Q7001"));

			// Keys 3, dot, 5 give 3.5, below the 5 minimum, so confirm only toasts and starts no
			// scan.
			for (int key : new int[] {R.id.kb_3, R.id.kb_dot, R.id.kb_5}) {
				click(a, key);
			}
			click(a, R.id.kb_confirm);
			assertEquals("金额不能小于5元", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(a).getNextStartedActivity());

			// Two deletes take 3.5 back to 3; then 0, dot, 5, 0 give 30.50 and the final 1 leaves
			// it unchanged, as the asserted 30.50 shows.
			click(a, R.id.kb_del);
			click(a, R.id.kb_del);
			for (int key : new int[] {R.id.kb_0, R.id.kb_dot, R.id.kb_5, R.id.kb_0, R.id.kb_1}) {
				click(a, key);
			}
			assertEquals("30.50", text(a, R.id.kb_amount));
			click(a, R.id.kb_confirm);
			// A valid amount starts the barcode scanner for a result.
			Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
			assertEquals(com.journeyapps.barcodescanner.CaptureActivity.class.getName(), scan.getComponent().getClassName());
		}
	}

	/**
	 * Adds a paid trade (status 1, channel ZFB) for the given merchant to the server's store, with
	 * date and amount kept as strings.
	 */
	private void trade(String mid, String date, String amount) {
		JsonObject t = new JsonObject();
		t.addProperty("mid", mid);
		t.addProperty("transDate", date);
		t.addProperty("transAmount", amount);
		t.addProperty("payChannel", "ZFB");
		t.addProperty("status", "1");
		server.store().add("transactions", t);
	}

	/**
	 * The ledger's pull container wraps its ListView among other children; the first ListView
	 * child is returned, and a container without one fails the test.
	 */
	private static ListView listOf(ViewGroup pull) {
		for (int i = 0; i < pull.getChildCount(); i++) {
			if (pull.getChildAt(i) instanceof ListView) {
				return (ListView) pull.getChildAt(i);
			}
		}
		throw new AssertionError("no list");
	}

	@Test
	public void ledgerShowsTodaysTotalAndTrades() throws Exception {
		// Trades dated today in the same yyyy-MM-dd form fall inside the range the ledger opens
		// on.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		trade(MID, today + " 09:30:00", "20.00");
		trade(MID, today + " 11:00:00", "5.50");
		// Another merchant's trade, which the totals must leave out: two trades and 20.00 + 5.50 =
		// 25.5.
		trade("864100000000099", today + " 11:00:00", "99.00");
		try (ActivityController<TransOrderActivity> c = Robolectric.buildActivity(TransOrderActivity.class)) {
			TransOrderActivity a = c.setup().get();
			ListView list = listOf((ViewGroup) a.findViewById(R.id.trans_order_listview));
			idleUntil(() -> "2".equals(text(a, R.id.trans_order_total_num_text)));
			assertEquals("25.5", text(a, R.id.trans_order_total_amount_text));
			// Before querying, the ledger logs in with the mid as loginName.
			assertEquals(MID, server.requests("/phone/phoneUser_login.action").get(0).get("loginName").getAsString());

			// the newest trade first; reloading the day keeps two rows
			click(a, R.id.reset);
			// The reset click sends the second real-time query, after the one made on opening.
			idleUntil(() -> server.requests("/phone/phoneCheckUnitDealData_findRealTimeRrading.action").size() == 2);
			// The adapter counts footer rows too, so the trades are its count minus the footers.
			idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
			// The first trade row sits after any header rows; it must be MID's 11:00 trade of
			// 5.50, the newer of the two.
			View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
			assertEquals("支付宝收款 ", ((TextView) first.findViewById(R.id.trans_order_listview_item_type)).getText().toString());
			assertEquals(today + " 11:00:00", ((TextView) first.findViewById(R.id.trans_order_listview_item_time)).getText().toString());
			assertEquals("¥  5.50", ((TextView) first.findViewById(R.id.trans_order_listview_item_amt)).getText().toString());
		}
	}

	/**
	 * Opens the field's date picker, sets the date and presses OK; months are zero-based as in
	 * DatePickerDialog, so 4 means May.
	 */
	private static void pickDate(Activity a, int field, int year, int month, int day) {
		a.findViewById(field).performClick();
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ledgerEmptiesForARangeWithoutTrades() throws Exception {
		try (ActivityController<TransOrderActivity> c = Robolectric.buildActivity(TransOrderActivity.class)) {
			TransOrderActivity a = c.setup().get();
			ListView list = listOf((ViewGroup) a.findViewById(R.id.trans_order_listview));
			// No trades fall in the opening range, so the first load ends with the no-record
			// toast.
			idleUntil(() -> "无记录".equals(ShadowToast.getTextOfLatestToast()));
			// from 2024-05-01 the seed's paid trade of that day is listed
			pickDate(a, R.id.start_date, 2024, 4, 1);
			idleUntil(() -> "1".equals(text(a, R.id.trans_order_total_num_text)));
			idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1);

			// from the day after, nothing: the count and the list empty
			pickDate(a, R.id.start_date, 2024, 4, 2);
			idleUntil(() -> "0".equals(text(a, R.id.trans_order_total_num_text)));
			// Here header rows are subtracted as well, so an emptied list leaves zero trade rows.
			assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
		}
	}

	@Test
	public void merchantAndSignedInformation() throws Exception {
		try (ActivityController<MerchantInfoActivity> c = Robolectric.buildActivity(MerchantInfoActivity.class)) {
			MerchantInfoActivity a = c.setup().get();
			// Merchant info loads asynchronously; the number appearing marks the reply.
			idleUntil(() -> MID.equals(text(a, R.id.info_1)));
			assertEquals("测试商户", text(a, R.id.info_2));
			// Name and card are shown masked, the card down to its last four digits, while the
			// full account number is stored under bank_accno.
			assertEquals("*三", text(a, R.id.info_5));
			assertEquals("**** **** **** 0001", text(a, R.id.info_6));
			assertEquals("6222000000000001", SharedPreferencesUtil.getInstance(a).getKey("bank_accno"));
		}
		try (ActivityController<SignInfoActivity> c = Robolectric.buildActivity(SignInfoActivity.class)) {
			SignInfoActivity a = c.setup().get();
			// Contract information also comes from the server; the limit row is made visible with
			// its value.
			idleUntil(() -> "T + 0".equals(text(a, R.id.info_4)));
			assertEquals("秒到", text(a, R.id.info_3));
			assertEquals("0.38元", text(a, R.id.info_1));
			assertEquals("50000元", text(a, R.id.info_7));
			assertEquals(View.VISIBLE, a.findViewById(R.id.rl_info_7).getVisibility());
		}
	}

	@Test
	public void loginWithPhoneAndPasswordOpensThePaymentHome() throws Exception {
		// a merchant of its own, and nothing stored before this login
		JsonObject own = merchant("13800000000").deepCopy();
		own.addProperty("merchantID", "10077");
		own.addProperty("loginName", "13900000077");
		own.addProperty("password", "pay777");
		own.addProperty("mid", "864100000000077");
		own.addProperty("jhmid", "864100000000077");
		own.addProperty("bankAccName", "王五");
		server.store().add("merchants", own);
		// Blanks the numbers left by the login step, so the mid asserted later can only come from
		// this login.
		SharedUtil.getInstance(RuntimeEnvironment.getApplication()).putString("mid", "");
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("mid", "");
		Intent home;
		try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class)) {
			LoginActivity a = c.setup().get();
			type(a, R.id.et_login_username, "13900000077");
			type(a, R.id.et_login_pwd, "abc123");
			click(a, R.id.btn_login_confirm);
			// The wrong password is refused by the server and the login screen stays open.
			idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(a.isFinishing());

			type(a, R.id.et_login_pwd, "pay777");
			click(a, R.id.btn_login_confirm);
			idleUntil(a::isFinishing);
			home = shadowOf(a).getNextStartedActivity();
			assertEquals(com.braridex.hyb.payment.MainActivity.class.getName(), home.getComponent().getClassName());
			SharedUtil saved = SharedUtil.getInstance(a);
			assertEquals("13900000077", saved.getString("username"));
			assertEquals("10077", saved.getString("merchantID"));
			assertEquals("864100000000077", saved.getString("mid"));
			// The password is stored empty rather than kept.
			assertEquals("", saved.getString("password"));
			// The second merlogin request is the accepted one; the first carried the wrong
			// password.
			JsonObject sent = server.requests("/merchant/merlogin.do").get(1);
			assertEquals("pay777", sent.get("userPassword").getAsString());
		}
		// the payment home knows the merchant's mid from this login: it asks for the certification data
		try (ActivityController<com.braridex.hyb.payment.MainActivity> c =
				Robolectric.buildActivity(com.braridex.hyb.payment.MainActivity.class, home)) {
			com.braridex.hyb.payment.MainActivity a = c.setup().get();
			// With the mid from this login the home queries certification data and stores the
			// account name from the reply.
			idleUntil(() -> "王五".equals(SharedPreferencesUtil.getInstance(a).getKey("bankAccName")));
			assertEquals("864100000000077",
					server.requests("/phone/phoneMicroMerchantInfo_queryMicroMerchant.action").get(0).get("mid").getAsString());
		}
	}

	@Test
	public void paymentHomeRoutesByMerchantNumber() throws Exception {
		try (ActivityController<com.braridex.hyb.payment.MainActivity> c =
				Robolectric.buildActivity(com.braridex.hyb.payment.MainActivity.class)) {
			com.braridex.hyb.payment.MainActivity a = c.setup().get();
			// with a mid the merchant's real-name data is fetched and kept
			idleUntil(() -> "张三".equals(SharedPreferencesUtil.getInstance(a).getKey("bankAccName")));
			assertEquals("北京市海淀区测试路1号", SharedPreferencesUtil.getInstance(a).getKey("address"));
			click(a, R.id.rl_receipt);
			assertEquals(SaleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			click(a, R.id.rl_bills);
			assertEquals(TransOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			click(a, R.id.ll_my_account);
			assertEquals(MyAccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}

		// no mid yet: 收款 asks for the account type first, 收款码 is refused
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("mid", "");
		try (ActivityController<com.braridex.hyb.payment.MainActivity> c =
				Robolectric.buildActivity(com.braridex.hyb.payment.MainActivity.class)) {
			com.braridex.hyb.payment.MainActivity a = c.setup().get();
			// Without a number the receipt-code entry only toasts.
			click(a, R.id.rl_qrcode);
			assertEquals("请先点击收款", ShadowToast.getTextOfLatestToast());
			click(a, R.id.rl_receipt);
			android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			assertTrue(popup.isShowing());
			// Choosing the business user closes the popup and opens its base screen.
			popup.findViewById(R.id.btn_business_user).performClick();
			assertFalse(popup.isShowing());
			assertEquals(BusinessUserBaseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			// The only certification query is the first home's; the home without a number sent
			// none.
			assertTrue(server.requests("/phone/phoneMicroMerchantInfo_queryMicroMerchant.action").size() == 1);
		}
	}

	@Test
	public void accountMenuOpensInformationAndLogsOut() throws Exception {
		try (ActivityController<MyAccountActivity> c = Robolectric.buildActivity(MyAccountActivity.class)) {
			MyAccountActivity a = c.setup().get();
			click(a, R.id.all_basic_info);
			assertEquals(MerchantInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			click(a, R.id.ll_sign_info);
			assertEquals(SignInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			click(a, R.id.all_bank_card);
			assertEquals(BankCardInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

			click(a, R.id.all_exit_account);
			android.app.Dialog exit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			// The dialog's content root holds its parts with the button row last; the second
			// button confirms, finishing the menu and opening the payment login.
			ViewGroup root = (ViewGroup) ((ViewGroup) exit.findViewById(android.R.id.content)).getChildAt(0);
			ViewGroup buttons = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
			buttons.getChildAt(1).performClick();
			assertTrue(a.isFinishing());
			assertEquals(com.braridex.hyb.payment.activity.LoginActivity.class.getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}

		// before the merchant has a mid the entries only explain that
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("mid", "");
		try (ActivityController<MyAccountActivity> c = Robolectric.buildActivity(MyAccountActivity.class)) {
			MyAccountActivity a = c.setup().get();
			click(a, R.id.all_basic_info);
			// Without a number the info entry starts nothing and shows a dialog instead.
			assertNull(shadowOf(a).getNextStartedActivity());
			assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		}
	}
}
