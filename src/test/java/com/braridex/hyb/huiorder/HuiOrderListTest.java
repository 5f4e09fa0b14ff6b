/*
 * Lists Hui orders on the member and merchant screens against the seed's three orders. The tests
 * then check refunds, reprints, menu opening, type, number and date filters, and that picked dates
 * survive an activity recreate. Counts and totals are read from static views on the activities,
 * and rows are built straight from the fragments' adapters. Several screens send a list request
 * more than once, so the tests wait on request counts and settled text, not on the first change.
 */
package com.braridex.hyb.huiorder;

import static com.braridex.hyb.huiorder.HuiOrderReportsTest.await;
import static com.braridex.hyb.huiorder.HuiOrderReportsTest.pick;
import static com.braridex.hyb.huiorder.HuiOrderReportsTest.rows;
import static com.braridex.hyb.huiorder.HuiOrderReportsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.huiorder.activity.HuiMemberHuiOrder;
import com.braridex.hyb.huiorder.activity.HybHuiOrderShow;
import com.braridex.hyb.huiorder.fragment.HybHuiOderFragment;
import com.braridex.hyb.huiorder.fragment.MemberHuiOrderFragment;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.valuecard.activity.MenuDetailActivity;
import com.braridex.hyb.valuecard.adapter.MemberHuiorderAdapter;
import com.braridex.stubs.server.Store;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Member Hui orders: listed from the server, a paid one's refund asked, an order's menu opened. */
@RunWith(RobolectricTestRunner.class)
public class HuiOrderListTest {
	@Rule
	public final TestServer server = new TestServer();

	@After
	public void dropPendingAnswers() {
		// Cancels all queued Volley requests so that a late list answer cannot update the static
		// views of the next test's screen.
		VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
	}

	private static void confirm() {
		// Idling first shows the dialog the click posted; idling afterwards runs what the positive
		// button posted, such as the next dialog or the request.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void memberOrdersRefundAndMenu() throws Exception {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
		HuiMemberHuiOrder a = Robolectric.buildActivity(HuiMemberHuiOrder.class).setup().get();
		// The three seed orders for merchant 10001 give the count 3 笔.
		await(() -> HuiMemberHuiOrder.tv_allcount.getText().toString().equals("3 笔"));
		// the fragment's load and the spinner's first selection both list: the later answer replaces the rows
		await(() -> server.requests("/huimaidan/merchant/queryHYHuiDingDan.do").size() == 2);
		// A further half second of wall time lets the second list answer finish replacing the rows
		// before they are read.
		long settled = System.currentTimeMillis() + 500;
		await(() -> System.currentTimeMillis() > settled);
		MemberHuiOrderFragment f = (MemberHuiOrderFragment) a.getSupportFragmentManager().findFragmentById(R.id.hrt_fl_querymember);
		MemberHuiorderAdapter adapter = f.memberHuiorderAdapter;
		assertEquals(3, adapter.getCount());
		assertEquals("133.00 元", HuiMemberHuiOrder.tv_hybpay_all.getText().toString());
		// Row 0 is inflated straight from the adapter with a throwaway parent, so its buttons act
		// on the first bean.
		View paid = adapter.getView(0, null, new FrameLayout(a));
		paid.findViewById(R.id.tv_apply_rebate).performClick();
		// Asking for a refund takes two confirmations in turn.
		confirm();
		confirm();
		String orderNo = adapter.listBean.get(0).getOrderNo();
		// The refund shows first in the stored order's status, then in the adapter's bean once the
		// answer is applied.
		await(() -> "退款中".equals(Store.s(server.store().find("huiOrders", "orderNo", orderNo), "status")));
		await(() -> "退款中".equals(adapter.listBean.get(0).getStatus()));
		paid.findViewById(R.id.tv_view_menu1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(a).getNextStartedActivity();
		MenuDetailActivity menu = Robolectric.buildActivity(MenuDetailActivity.class, open).setup().get();
		assertEquals(1, rows(menu, R.id.lv_order_list));
	}

	/** The merchant's own order list (old Hui-order tab's screen): all orders, by type, by an order number's end, by dates. */
	@Test
	public void merchantOrdersFilteredReprintedAndMenuOpened() throws Exception {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
		HybHuiOrderShow a = Robolectric.buildActivity(HybHuiOrderShow.class).setup().get();
		await(() -> HybHuiOrderShow.tv_allcount.getText().toString().equals("3 笔"));
		// Position 2 of the type spinner is sent as orderType 1 and leaves one order totalling
		// 45.00 元; false skips the animation.
		HybHuiOrderShow.applySpinners.setSelection(2, false);
		await(() -> HybHuiOrderShow.tv_allcount.getText().toString().equals("1 笔"));
		assertEquals("45.00 元", HybHuiOrderShow.tv_hybpay_all.getText().toString());
		java.util.List<com.google.gson.JsonObject> sent = server.requests("/huimaidan/merchant/queryHYBHuiDingDan.do");
		// The newest request is the one this selection sent.
		assertEquals("1", sent.get(sent.size() - 1).get("orderType").getAsString());
		HybHuiOrderShow.applySpinners.setSelection(0, false);
		await(() -> HybHuiOrderShow.tv_allcount.getText().toString().equals("3 笔"));
		((android.widget.EditText) a.findViewById(R.id.et_order_code)).setText("0002");
		await(() -> HybHuiOrderShow.tv_allcount.getText().toString().equals("0 笔"));
		((android.widget.EditText) a.findViewById(R.id.et_order_code)).setText("0001");
		await(() -> HybHuiOrderShow.tv_allcount.getText().toString().equals("3 笔"));

		// a row's ticket is printed again, and its menu opened
		HybHuiOderFragment f = (HybHuiOderFragment) a.getSupportFragmentManager().findFragmentById(R.id.hrt_fl_querymember);
		View row = f.memberHuiorderAdapter.getView(0, null, new FrameLayout(a));
		row.findViewById(R.id.tv_printTicket).performClick();
		// A reprint is kept by the server as a print record carrying the row's order number.
		await(() -> server.store().records("print").size() == 1);
		assertEquals(f.memberHuiorderAdapter.listBean.get(0).getOrderNo(), Store.s(server.store().records("print").get(0), "orderNo"));
		row.findViewById(R.id.tv_view_menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MenuDetailActivity menu = Robolectric.buildActivity(MenuDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals(1, rows(menu, R.id.lv_order_list));

		// a date range picked on both ends searches at once
		for (int field : new int[] {R.id.time_start, R.id.time_end}) {
			a.findViewById(field).performClick();
			DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePicker months start at 0, so this picks 2 May 2024; the search runs once the
			// second end is confirmed.
			day.updateDate(2024, 4, 2);
			day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		await(() -> HybHuiOrderShow.tv_allcount.getText().toString().equals("1 笔"));
		assertEquals("45.00 元", HybHuiOrderShow.tv_hybpay_all.getText().toString());
	}

	@Test
	public void merchantOrderDatesOutliveATurnOfTheScreen() throws Exception {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
		// The controller is kept so the same screen can be recreated, as on a turn of the device.
		ActivityController<HybHuiOrderShow> c = Robolectric.buildActivity(HybHuiOrderShow.class).setup();
		pick(c.get(), R.id.time_start, 2024, 4, 10);
		pick(c.get(), R.id.time_end, 2024, 4, 12);
		String query = "/huimaidan/merchant/queryHYBHuiDingDan.do";
		// Three list requests have been sent before the recreate; the recreate then sends two
		// more.
		await(() -> server.requests(query).size() == 3);
		c.recreate();
		// The field shows the month unpadded as 2024-5-10, while the requests carry 2024-05-10.
		assertEquals("2024-5-10", text(c.get(), R.id.time_start));
		// the list shown again after the turn keeps to the dates shown
		await(() -> server.requests(query).size() == 5);
		for (com.google.gson.JsonObject sent : server.requests(query).subList(3, 5)) {
			assertEquals("2024-05-10", Store.s(sent, "startDate"));
		}
		// an end before the kept start is refused as before the turn
		pick(c.get(), R.id.time_end, 2024, 4, 1);
		assertTrue(ShadowToast.showedToast("截止时间不能小于起始时间"));
	}

	@Test
	public void memberOrderDatesOutliveATurnOfTheScreen() throws Exception {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
		ActivityController<HuiMemberHuiOrder> c = Robolectric.buildActivity(HuiMemberHuiOrder.class).setup();
		pick(c.get(), R.id.time_start, 2024, 4, 10);
		pick(c.get(), R.id.time_end, 2024, 4, 12);
		String query = "/huimaidan/merchant/queryHYHuiDingDan.do";
		await(() -> server.requests(query).size() == 3);
		c.recreate();
		assertEquals("2024-5-10", text(c.get(), R.id.time_start));
		// The same checks as on the merchant screen: three requests before the recreate and two
		// after, both with the kept start date.
		await(() -> server.requests(query).size() == 5);
		for (com.google.gson.JsonObject sent : server.requests(query).subList(3, 5)) {
			assertEquals("2024-05-10", Store.s(sent, "startDate"));
		}
		pick(c.get(), R.id.time_end, 2024, 4, 1);
		assertTrue(ShadowToast.showedToast("截止时间不能小于起始时间"));
	}
}
