/*
 * Robolectric tests for the old app's coupon screens, each started directly with an intent and run
 * against a TestServer rule whose store holds members' coupons, coupon templates and payments. The
 * list helpers unwrap the pull-to-refresh view and any header or footer adapter, so positions and
 * counts cover data rows only. vouchers and sendCount open the send screen and enter a count in
 * its dialog. Each test checks rows, toasts, results handed back and the store's records after the
 * server's answers.
 */
package com.braridex.member;

import static com.braridex.hyb.Screens.idleUntil;
import static com.braridex.hyb.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.member.activity.CouponModeActivity;
import com.braridex.member.activity.PayCouponActivity;
import com.braridex.member.activity.VoucherActivity;
import com.braridex.member.adapter.ConsumeCouponAdapter;
import com.braridex.member.model.Voucher1;
import com.braridex.stubs.server.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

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

import java.util.ArrayList;

/** Old-app coupons at checkout: choosing one of a member's coupons, redeeming, sending; started directly. */
@RunWith(RobolectricTestRunner.class)
public class CouponCheckoutTest {
	/**
	 * JUnit creates a new test instance for each test, so each test gets its own server with the
	 * seeded coupons mc1 to mc3 and template c1.
	 */
	@Rule
	public final TestServer server = new TestServer();

	@Before
	public void login() {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
	}

	private static ListView list(Activity activity, int id) {
		// The pull-to-refresh view wraps a ListView, and getRefreshableView returns that inner
		// list, which holds the adapter.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	private static Adapter rows(Activity activity, int id) {
		Adapter a = list(activity, id).getAdapter();
		// When the list has header or footer views, its adapter is a HeaderViewListAdapter, and
		// the data adapter inside it is returned instead. A null adapter falls through and returns
		// null, which the waits check for.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(Activity activity, int id, int position) {
		// Builds a fresh row view with convertView null, not the one on screen. Clicks on it still
		// reach the adapter's listeners.
		return rows(activity, id).getView(position, null, list(activity, id));
	}

	private JsonObject coupon(String id) {
		return server.store().find("memberCoupons", "couponID", id);
	}

	@Test
	public void chooseOneOfTheMembersCoupons() {
		ArrayList<Voucher1> coupons = new ArrayList<>();
		// mc1 and mc3 are parsed from their store records into the model the choose screen
		// receives. codeNum is mc3's code, so the row for that coupon starts checked.
		for (String id : new String[] {"mc1", "mc3"}) {
			coupons.add(new Gson().fromJson(coupon(id), Voucher1.class));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponModeActivity.class)
				.putParcelableArrayListExtra("coupons", coupons).putExtra("couponMemberID", "m1").putExtra("codeNum", "88000003");
		CouponModeActivity choose = Robolectric.buildActivity(CouponModeActivity.class, intent).setup().get();
		ListView lv = (ListView) choose.findViewById(R.id.lv_coupon1);
		// the coupon whose code was handed in starts checked
		assertFalse(((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_coupon)).isChecked());
		assertTrue(((CheckBox) lv.getAdapter().getView(1, null, lv).findViewById(R.id.cb_coupon)).isChecked());
		// a tap on the first row's check mark checks it alone
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_coupon).performClick();
		// The main looper runs any work the click posted before the adapter's static map is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The map goes from row position to checked. Tapping row 0 checks it and unchecks row 1,
		// so at most one coupon is chosen.
		assertEquals("{0=true, 1=false}", ConsumeCouponAdapter.map.toString());
		assertEquals("mc1", ((Voucher1) lv.getAdapter().getItem(0)).getCouponID());
		choose.findViewById(R.id.btn_confirm_voucher).performClick();
		// The screen returns result code 300 with isconfirm true when the choice is confirmed.
		assertEquals(300, shadowOf(choose).getResultCode());
		assertTrue(shadowOf(choose).getResultIntent().getBooleanExtra("isconfirm", false));
	}

	@Test
	public void redeemAWaitingCouponAndPayFirstWhereItIsDue() throws InterruptedException {
		PayCouponActivity pay = Robolectric.setupActivity(PayCouponActivity.class);
		// consumed coupons (mc3) are not listed
		idleUntil(() -> rows(pay, R.id.lv_data) != null && rows(pay, R.id.lv_data).getCount() == 2);
		// Row 1's coupon is still due for payment, so its button reads 支付 instead of 销券.
		assertEquals("支付", ((TextView) row(pay, R.id.lv_data, 1).findViewById(R.id.btn_pay)).getText().toString());
		type(pay, R.id.et_coupon_name, "88000001");
		pay.findViewById(R.id.ib_search).performClick();
		// Searching by the coupon code 88000001 narrows the list to mc1.
		idleUntil(() -> rows(pay, R.id.lv_data).getCount() == 1);
		View first = row(pay, R.id.lv_data, 0);
		assertEquals("手机号：13700000001", ((TextView) first.findViewById(R.id.tv_mem_phone)).getText().toString());
		assertEquals("销券", ((TextView) first.findViewById(R.id.btn_pay)).getText().toString());
		first.findViewById(R.id.btn_pay).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> rows(pay, R.id.lv_data).getCount() == 0);
		assertEquals("1", Store.s(coupon("mc1"), "couponStatus"));
		// mc1 needed no payment, so redeeming it creates no payment record.
		assertTrue(server.store().records("couponPayments").isEmpty());

		// a coupon still to be paid: cash pays it, then it is consumed
		type(pay, R.id.et_coupon_name, "88000002");
		pay.findViewById(R.id.ib_search).performClick();
		idleUntil(() -> rows(pay, R.id.lv_data).getCount() == 1);
		row(pay, R.id.lv_data, 0).findViewById(R.id.btn_pay).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> rows(pay, R.id.lv_data).getCount() == 0);
		assertEquals("1", Store.s(coupon("mc2"), "couponStatus"));
		// mc2 is paid in cash first, recording a payment of 5, and then it is consumed.
		assertEquals("5", Store.s(server.store().records("couponPayments").get(0), "amount"));
		// nothing left to consume: the empty view
		pay.findViewById(R.id.ib_search).performClick();
		idleUntil(() -> pay.findViewById(R.id.tv_coupon_nodata).getVisibility() == View.VISIBLE);
	}

	@Test
	public void secondCouponRedeemedBeforeTheFirstAnswerLeavesTheListToo() throws InterruptedException {
		PayCouponActivity pay = Robolectric.setupActivity(PayCouponActivity.class);
		idleUntil(() -> rows(pay, R.id.lv_data) != null && rows(pay, R.id.lv_data).getCount() == 2);
		View second = row(pay, R.id.lv_data, 1);
		row(pay, R.id.lv_data, 0).findViewById(R.id.btn_pay).performClick();
		android.os.Looper main = android.os.Looper.getMainLooper();
		// Running the looper shows the confirm dialog. runOneTask then runs a single main-thread
		// task, so the redeem request starts but its answer is left unhandled.
		shadowOf(main).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(main).runOneTask();
		// the first answer waits on the main thread, unhandled, when the second coupon is redeemed
		long deadline = System.nanoTime() + 20_000_000_000L;
		while (!"1".equals(Store.s(coupon("mc1"), "couponStatus"))) {
			assertTrue("timed out", System.nanoTime() < deadline);
			Thread.sleep(10);
		}
		// The extra 300 ms lets the first answer arrive. Since the looper is not run, it stays
		// unhandled and the list still shows both rows.
		Thread.sleep(300);
		assertEquals(2, rows(pay, R.id.lv_data).getCount());
		// The row view taken before the first redeem is clicked, so the second coupon is redeemed
		// while the first answer still waits.
		second.findViewById(R.id.btn_pay).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait passes only once both coupons are consumed and the list is empty, which means
		// the first answer also removed its row.
		idleUntil(() -> "1".equals(Store.s(coupon("mc2"), "couponStatus")) && rows(pay, R.id.lv_data).getCount() == 0);
	}

	private VoucherActivity vouchers(Intent extras) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherActivity.class).putExtras(extras);
		VoucherActivity send = Robolectric.buildActivity(VoucherActivity.class, intent).setup().get();
		// The send screen lists template c1 as its only row, and the adapter may be null until the
		// answer arrives.
		idleUntil(() -> rows(send, R.id.lv_voucher_mode) != null && rows(send, R.id.lv_voucher_mode).getCount() == 1);
		return send;
	}

	private static void sendCount(Activity send, String count) {
		// The row's send button opens a count dialog. The count typed there is confirmed with the
		// dialog's own button.
		row(send, R.id.lv_voucher_mode, 0).findViewById(R.id.bt_send_voucher).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_coupon_count)).setText(count);
		dialog.findViewById(R.id.btn_confirm).performClick();
	}

	@Test
	public void sendCouponsToAMemberAfterConsumption() throws InterruptedException {
		VoucherActivity send = vouchers(new Intent().putExtra("memberID", "m2"));
		// Template c1 shows 97 left before sending.
		assertEquals("剩余97张", ((TextView) row(send, R.id.lv_voucher_mode, 0).findViewById(R.id.tv_voucher_last)).getText().toString());
		sendCount(send, "2");
		idleUntil(send::isFinishing);
		// m2 holds one coupon beforehand and gets two more, giving 3. The template's nowAmt drops
		// from 97 to 95 and soldAmt reaches 5.
		assertEquals(3, server.store().where("memberCoupons", "memberID", "m2").size());
		JsonObject template = server.store().find("coupons", "coupId", "c1");
		assertEquals("5", Store.s(template, "soldAmt"));
		assertEquals("95", Store.s(template, "nowAmt"));
	}

	@Test
	public void sendingIsRefusedOutsideOneToFiveAndPastTheTemplatesLimit() throws InterruptedException {
		VoucherActivity send = vouchers(new Intent().putExtra("memberID", "m2"));
		sendCount(send, "6");
		// A count of 6 is refused on the screen, and nothing is sent.
		assertEquals("输入必须大于0小于5", ShadowToast.getTextOfLatestToast());
		// the list said 97 left; meanwhile only 1 is
		server.store().find("coupons", "coupId", "c1").addProperty("soldAmt", "99");
		sendCount(send, "2");
		// The server refuses sending 2, so the screen stays open and m2 keeps its single coupon.
		idleUntil(() -> "发券失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(send.isFinishing());
		assertEquals(1, server.store().where("memberCoupons", "memberID", "m2").size());
	}

	@Test
	public void singleSendHandsTheChosenTemplateBackOrShowsNoneLeft() throws InterruptedException {
		VoucherActivity pick = vouchers(new Intent().putExtra("sendCoupon", "isSingleSend"));
		// With sendCoupon set to isSingleSend, the send button opens no count dialog. The screen
		// hands the chosen template back and finishes.
		row(pick, R.id.lv_voucher_mode, 0).findViewById(R.id.bt_send_voucher).performClick();
		idleUntil(pick::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals("c1", shadowOf(pick).getResultIntent().getStringExtra("couponID"));
		// The result carries the template's id c1 and its amount 5 as strings.
		assertEquals("5", shadowOf(pick).getResultIntent().getStringExtra("couponAmount"));

		// Setting publishType to "0" leaves no template to list, so a new screen shows the empty
		// view.
		server.store().find("coupons", "coupId", "c1").addProperty("publishType", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherActivity.class).putExtra("sendCoupon", "isSingleSend");
		VoucherActivity none = Robolectric.buildActivity(VoucherActivity.class, intent).setup().get();
		idleUntil(() -> none.findViewById(R.id.tv_coupon_nodata).getVisibility() == View.VISIBLE);
	}
}
