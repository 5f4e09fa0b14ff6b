/*
 * Drives the Hui-order, meal-number, take-out and dish screens under Robolectric against the test
 * server. Each test checks what an action stores on the server and what the screens show back.
 * Every test starts from the reset seed with merchant 10001 written to preferences and builds
 * screens directly. Answers arrive asynchronously, so the tests wait on server records or view
 * text. Pending Volley requests are cancelled after each test so that no answer reaches the next
 * test's screens.
 */
package com.braridex.hyb.huiorder;

import static com.braridex.hyb.huiorder.HuiOrderReportsTest.await;
import static com.braridex.hyb.huiorder.HuiOrderReportsTest.rows;
import static com.braridex.hyb.huiorder.HuiOrderReportsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.common.util.jpush.MyDialog;
import com.braridex.hyb.huiorder.activity.HuiOrderAdvantage;
import com.braridex.hyb.huiorder.activity.HuiOrderReceivableActivity;
import com.braridex.hyb.huiorder.activity.JoinHYBActivity;
import com.braridex.hyb.huiorder.activity.OpenFoodOrder;
import com.braridex.hyb.member.activity.MerchantInfoActivity;
import com.braridex.hyb.huiorder.activity.RechargeSuccessActivity;
import com.braridex.hyb.huiorder.activity.UnionQRCodeActivity;
import com.braridex.hyb.huiorder.activity.UpdateHuiBalance;
import com.braridex.hyb.huiorder.zxing.activity.CaptureActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.valuecard.activity.HandleDishActivity;
import com.braridex.hyb.valuecard.activity.HuiDishesUploadActivity;
import com.braridex.hyb.valuecard.activity.OrderNumberActivity;
import com.braridex.hyb.valuecard.activity.ShowDishesActivity;
import com.braridex.hyb.valuecard.activity.TakeOutActivity;
import com.braridex.stubs.server.Store;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

/** Hui-order actions: what the screens send is stored by the replacement server and shown back. */
@RunWith(RobolectricTestRunner.class)
public class HuiOrderActionsTest {
	/**
	 * Resets the server's collections to the seed before each test and points the app at it
	 * through the braridex.server property.
	 */
	@Rule
	public final TestServer server = new TestServer();

	@After
	public void dropPendingAnswers() {
		// Cancels every request still queued on the shared Volley queue; this @After runs inside
		// the rule, so it runs before the server rule's own after step.
		VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
	}

	@Before
	public void login() {
		// The seed's Hui account is keyed by merId 10001, the id account() looks up, so the
		// screens and the assertions refer to one record.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
	}

	private JsonObject account() {
		// Looked up again on each call, so each assertion reads the store's record as it stands at
		// that moment.
		return server.store().find("huiAccounts", "merId", "10001");
	}

	/** The view under root showing the text (dialog buttons have no id). */
	private static View withText(View root, String text) {
		// Depth-first and pre-order: the root is tested before its children, the first exact
		// full-text match wins, and null is returned when no TextView under root has this text.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void learnAboutHuiOrderThenJoinGoesToTheProfileToAmend() throws Exception {
		JoinHYBActivity join = Robolectric.buildActivity(JoinHYBActivity.class).setup().get();
		join.findViewById(R.id.know_hui_order).performClick();
		HuiOrderAdvantage page = Robolectric.buildActivity(HuiOrderAdvantage.class, shadowOf(join).getNextStartedActivity()).setup().get();
		assertEquals("了解惠买单", text(page, R.id.hui_head_text));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/moblie/hybUnd.html"));
		// This audit record is added before the join click, so the dialog shown next carries it;
		// its status and reason come back as the amend screen's extras.
		JsonObject audit = new JsonObject();
		audit.addProperty("merId", "10001");
		audit.addProperty("checkStatus", "1");
		audit.addProperty("auditdesc", "营业执照照片不清晰");
		server.store().add("huiOrderAudits", audit);
		page.findViewById(R.id.join_hui_order_adv).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		// The button is found by its text because the dialog's buttons have no id; clicking it
		// starts the merchant profile screen.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去修改").performClick();
		Intent amend = shadowOf(page).getNextStartedActivity();
		assertEquals(MerchantInfoActivity.class.getName(), amend.getComponent().getClassName());
		// checkStatus is stored as the string 1 but arrives as an int extra, with 0 as the
		// fallback if it were missing.
		assertEquals(1, amend.getIntExtra("checkStatus", 0));
		assertEquals("营业执照照片不清晰", amend.getStringExtra("auditdesc"));
	}

	@Test
	public void rechargeRaisesTheBalanceAndShowsIt() throws Exception {
		UpdateHuiBalance a = Robolectric.buildActivity(UpdateHuiBalance.class).setup().get();
		// The amount field gains its 元 unit only once the account answer has been shown, so this
		// wait orders the balance assertion after that answer.
		await(() -> text(a, R.id.et_input_hui_pay).contains("元"));
		assertEquals("500.00", text(a, R.id.et_huipay_balance));
		a.findViewById(R.id.btn_submit_recharge).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Peek leaves the started intent in place for the get on the next line.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent result = shadowOf(a).getNextStartedActivity();
		// The seed balance of 500.00 rises to 1500.00, which is 1000.00 more after one confirmed
		// recharge.
		assertEquals("1500.00", Store.s(account(), "balance"));
		assertEquals(2, server.store().where("huiRecharges", "merId", "10001").size());
		RechargeSuccessActivity shown = Robolectric.buildActivity(RechargeSuccessActivity.class, result).setup().get();
		assertEquals("当前余额：1500.00", text(shown, R.id.tv_total_amount));
	}

	@Test
	public void aRechargeLostOnTheNetworkCanBeSentAgain() throws Exception {
		UpdateHuiBalance a = Robolectric.buildActivity(UpdateHuiBalance.class).setup().get();
		await(() -> text(a, R.id.et_input_hui_pay).contains("元"));
		View submit = a.findViewById(R.id.btn_submit_recharge);
		// Points the app at a loopback address where the request cannot connect, so the confirmed
		// recharge fails on the network.
		System.setProperty("braridex.server", "http://127.0.0.1:1");
		submit.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> ShadowToast.showedToast(a.getString(R.string.poor_network)));
		// After the failure the submit button is clickable again, which the retry below depends
		// on.
		assertTrue(submit.isClickable());
		System.setProperty("braridex.server", server.url());
		submit.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		// 1500.00 is 500.00 plus one recharge of 1000.00: the failed attempt added nothing and the
		// retry added once.
		assertEquals("1500.00", Store.s(account(), "balance"));
	}

	@Test
	public void keypadAmountIsDiscountedAndHandedToTheScanner() throws Exception {
		HuiOrderReceivableActivity a = Robolectric.buildActivity(HuiOrderReceivableActivity.class).setup().get();
		// The discount arrives from the server, so the keypad amounts below are checked only after
		// it is shown.
		await(() -> text(a, R.id.tv_discount).equals("8.8折"));
		a.findViewById(R.id.lin_one).performClick();
		a.findViewById(R.id.lin_two).performClick();
		a.findViewById(R.id.lin_three).performClick();
		assertEquals("123", text(a, R.id.et_input_total_recei));
		// 123 at 8.8折 is 123 × 0.88 = 108.24, kept to one decimal as 108.2 and shown with two
		// places.
		assertEquals("108.20元", text(a, R.id.tv_realitymoney));
		a.findViewById(R.id.ll_wx).performClick();
		Intent scan = shadowOf(a).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("108.20", scan.getStringExtra("payAmount"));
		// The discounted amount, not the typed 123, is handed to the scanner together with scan
		// type 2 for this button.
		assertEquals("2", scan.getStringExtra("SCANType"));
		// a paid scan closes the collection screen
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void largeKeypadAmountKeepsItsCents() throws Exception {
		HuiOrderReceivableActivity a = Robolectric.buildActivity(HuiOrderReceivableActivity.class).setup().get();
		await(() -> text(a, R.id.tv_discount).equals("8.8折"));
		// Each key press appends one digit, so this order types 170455.
		for (int key : new int[]{R.id.lin_one, R.id.lin_seven, R.id.lin_zero, R.id.lin_four, R.id.lin_five, R.id.lin_five}) {
			a.findViewById(key).performClick();
		}
		// 170455 at 8.8折 is 150000.4, kept by the one-decimal rule
		assertEquals("150000.40元", text(a, R.id.tv_realitymoney));
	}

	@Test
	public void shorteningTheTotalCutsTheNonDiscountPartBelowIt() throws Exception {
		HuiOrderReceivableActivity a = Robolectric.buildActivity(HuiOrderReceivableActivity.class).setup().get();
		await(() -> text(a, R.id.tv_discount).equals("8.8折"));
		a.findViewById(R.id.lin_two).performClick();
		a.findViewById(R.id.lin_zero).performClick();
		a.findViewById(R.id.rel_nodiscount).performClick();
		for (int key : new int[]{R.id.lin_one, R.id.lin_nine, R.id.lin_dot, R.id.lin_nine}) {
			a.findViewById(key).performClick();
		}
		a.findViewById(R.id.rel_totalmoney).performClick();
		// With the total selected again, the back key deletes its last digit and turns 20 into 2.
		a.findViewById(R.id.lin_back).performClick();
		// total 2: the non-discount 19.9 is cut to 1, and 1 + 1 at 8.8折 is 1.88, kept as 1.9
		assertEquals("1", text(a, R.id.et_input_nodiscount_recei));
		assertEquals("1.90元", text(a, R.id.tv_realitymoney));
	}

	@Test
	public void unionQrCodeIsShownAndItsPaymentFound() throws Exception {
		// 100 at 8.8 is 88.00, and the screen is given that payable figure ready-made in
		// payAmount.
		Intent amounts = new Intent().putExtra("payableAmount", "100").putExtra("noDisAmount", "0")
				.putExtra("memDiscount", "8.8").putExtra("payAmount", "88.00");
		UnionQRCodeActivity a = Robolectric.buildActivity(UnionQRCodeActivity.class, amounts).setup().get();
		// The QR image appears once the screen's order request has been answered; that order is
		// then the first qrOrders record.
		await(() -> ((ImageView) a.findViewById(R.id.iv_qr_code)).getDrawable() != null);
		JsonObject order = server.store().list("qrOrders").get(0).getAsJsonObject();
		assertEquals("88.00", Store.s(order, "payAmount"));
		assertEquals("0", Store.s(order, "orderStatus"));
		// Setting the stored order's status to 1 marks it paid on the server; the union action
		// then queries it and shows the success panel.
		order.addProperty("orderStatus", "1");
		a.findViewById(R.id.union_action).performClick();
		await(() -> a.findViewById(R.id.create_qr_code_pay_success).getVisibility() == View.VISIBLE);
		assertEquals("¥88.00", text(a, R.id.pay_success_money));
	}

	@Test
	public void mealNumberRangeIsSavedAndLoadedAgain() throws Exception {
		OpenFoodOrder open = Robolectric.buildActivity(OpenFoodOrder.class).setup().get();
		// Waiting for the opening screen's query keeps the test from moving on before that request
		// has reached the server.
		await(() -> server.requests("/huimaidan/merchant/hmdConsumeCallUQuery.do").size() == 1);
		open.findViewById(R.id.hui_food_num).performClick();
		// The meal-number screen is built from the intent the click started, and it loads the
		// stored rule first.
		OrderNumberActivity a = Robolectric.buildActivity(OrderNumberActivity.class, shadowOf(open).getNextStartedActivity()).setup().get();
		await(() -> server.requests("/order/rule/queryRule.do").size() == 1);
		((CheckBox) a.findViewById(R.id.take_meal_checkBox)).setChecked(true);
		((EditText) a.findViewById(R.id.et_num_from)).setText("1");
		((EditText) a.findViewById(R.id.et_num_to)).setText("99");
		a.findViewById(R.id.btn_ok).performClick();
		// Saving writes the range into the account's orderRule; a fresh screen built without the
		// earlier intent then reads it back.
		await(() -> account().has("orderRule"));
		assertEquals("99", Store.s(account().getAsJsonObject("orderRule"), "endTakeNo"));
		OrderNumberActivity again = Robolectric.buildActivity(OrderNumberActivity.class).setup().get();
		await(() -> text(again, R.id.et_num_to).equals("99"));
		assertEquals("1", text(again, R.id.et_num_from));
	}

	@Test
	public void takeOutSettingsAreSavedAndShownAgain() throws Exception {
		TakeOutActivity a = Robolectric.buildActivity(TakeOutActivity.class).setup().get();
		await(() -> server.requests("/order/rule/queryTakeoutRule.do").size() == 1);
		// The fee, price and distance fields stay hidden until the switch is on.
		assertEquals(View.GONE, a.findViewById(R.id.ll_take_out).getVisibility());
		((CompoundButton) a.findViewById(R.id.take_out_switch)).setChecked(true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_take_out).getVisibility());
		((EditText) a.findViewById(R.id.et_deliver_fee)).setText("5");
		((EditText) a.findViewById(R.id.et_starting_price)).setText("20");
		((EditText) a.findViewById(R.id.et_delivery_distance)).setText("3");
		a.findViewById(R.id.btn_submit).performClick();
		await(() -> account().has("takeoutRule"));
		// The stored flag is inverted from the switch: on is saved as 0, and switching off below
		// saves 1.
		assertEquals("0", Store.s(account().getAsJsonObject("takeoutRule"), "isOpenTakeout"));
		// The starting price typed into et_starting_price is stored as feeStandard.
		assertEquals("20", Store.s(account().getAsJsonObject("takeoutRule"), "feeStandard"));
		TakeOutActivity again = Robolectric.buildActivity(TakeOutActivity.class).setup().get();
		await(() -> text(again, R.id.et_delivery_distance).equals("3"));
		assertTrue(((CompoundButton) again.findViewById(R.id.take_out_switch)).isChecked());
		assertEquals("5", text(again, R.id.et_deliver_fee));
		// switched off, the setting is saved at once
		((CompoundButton) again.findViewById(R.id.take_out_switch)).setChecked(false);
		// Switching off sends the save without a press on submit, so the wait is on the stored
		// flag turning to 1.
		await(() -> "1".equals(Store.s(account().getAsJsonObject("takeoutRule"), "isOpenTakeout")));
		assertEquals(View.GONE, again.findViewById(R.id.ll_take_out).getVisibility());
	}

	@Test
	public void categoryIsAddedAndADishListed() throws Exception {
		HuiDishesUploadActivity a = Robolectric.buildActivity(HuiDishesUploadActivity.class).setup().get();
		// The seed holds one category for this merchant, so the list starts with one row and has
		// two after the add.
		await(() -> rows(a, R.id.lv_dishes) == 1);
		((EditText) a.findViewById(R.id.et_new_dishes)).setText("凉菜");
		a.findViewById(R.id.tv_adddish).performClick();
		await(() -> rows(a, R.id.lv_dishes) == 2);
		assertEquals(2, server.store().where("dishCategories", "merId", "10001").size());
		Intent open = new Intent().putExtra("dishiD", "1").putExtra("dishName", "热菜");
		// The dish list is opened for category 1 directly, with the extras its caller would pass.
		ShowDishesActivity dishes = Robolectric.buildActivity(ShowDishesActivity.class, open).setup().get();
		await(() -> rows(dishes, R.id.lv_dish) == 1);
		dishes.findViewById(R.id.iv_head_right_plus).performClick();
		HandleDishActivity add = Robolectric.buildActivity(HandleDishActivity.class, shadowOf(dishes).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.et_dish_name)).setText("拍黄瓜");
		((EditText) add.findViewById(R.id.et_dish_price)).setText("12.5");
		add.findViewById(R.id.bt_bink_sure).performClick();
		await(add::isFinishing);
		JsonObject dish = server.store().find("dishes", "dishName", "拍黄瓜");
		// The new dish takes its class from the list's category id, and its price is stored as
		// typed, not padded to two places.
		assertEquals("1", Store.s(dish, "classId"));
		assertEquals("12.5", Store.s(dish, "presentPrice"));
	}

	@Test
	public void dishesSearchedWhileTheListLoadsAreListedOnce() throws Exception {
		RequestQueue queue = VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
		AtomicInteger answered = new AtomicInteger();
		// Counts finished Volley requests, so the test knows when both calls are done without
		// reading screen state.
		RequestQueue.RequestEventListener count = (request, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
				answered.incrementAndGet();
			}
		};
		queue.addRequestEventListener(count);
		try {
			Intent open = new Intent().putExtra("dishiD", "1").putExtra("dishName", "热菜");
			ShowDishesActivity dishes;
			// the opening load and the search are both under way before either is answered
			synchronized (server.store()) {
				dishes = Robolectric.buildActivity(ShowDishesActivity.class, open).setup().get();
				dishes.findViewById(R.id.ib_search).performClick();
			}
			await(() -> answered.get() == 2);
			// Runs the main-looper tasks the answers posted before the row count is read. One row
			// means the later answer replaced the earlier one rather than adding to it.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, rows(dishes, R.id.lv_dish));
		} finally {
			// Removed in finally because the queue is shared by every test in the process.
			queue.removeRequestEventListener(count);
		}
	}
}
