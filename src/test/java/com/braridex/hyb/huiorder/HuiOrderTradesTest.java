/*
 * Covers three flows: the Hui-order trade list with a refund from its detail screen, the report
 * menu handing summary amounts to the line chart, and the branch-shop list opening one shop's
 * trades. Each next screen is built from the intent the previous one started, so extras arrive as
 * the app sets them. confirm() drives the alert dialogs, and the refund outcome depends on how
 * many of them are confirmed or cancelled.
 */
package com.braridex.hyb.huiorder;

import static com.braridex.hyb.huiorder.HuiOrderReportsTest.await;
import static com.braridex.hyb.huiorder.HuiOrderReportsTest.rows;
import static com.braridex.hyb.huiorder.HuiOrderReportsTest.text;
import static com.braridex.hyb.huiorder.HuiOrderReportsTest.today;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.huiorder.activity.BranchShopPayDetailsAty;
import com.braridex.hyb.huiorder.activity.HuiOderTradActivity;
import com.braridex.hyb.huiorder.activity.HuiOrderCharts;
import com.braridex.hyb.huiorder.activity.HuiOrderTraddeTailsActivity;
import com.braridex.hyb.member.activity.HuiOrderLineChartActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.stubs.server.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Hui-order trades (the report menu, branch shops) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HuiOrderTradesTest {
	@Rule
	public final TestServer server = new TestServer();

	@After
	public void dropPendingAnswers() {
		// Cancels every queued Volley request after each test, so answers to one test's screens
		// cannot arrive during the next.
		VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
	}

	@Before
	public void login() {
		// Merchant 10001, the same id that HuiOrderReportsTest.trade writes.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
	}

	private static Intent days(Intent intent) {
		// A fixed three-day range passed as extras; the list test expects three trades inside it.
		return intent.putExtra("startDate", "2024-05-01").putExtra("endDate", "2024-05-03");
	}

	private static void confirm() {
		// Idles first so a dialog posted by the previous click is shown, then presses the newest
		// alert dialog's positive button, then idles again so the work that click posts has run.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tradesListedAndAPaidOneRefunded() throws Exception {
		HuiOderTradActivity a = Robolectric.buildActivity(HuiOderTradActivity.class, days(new Intent())).setup().get();
		// Waits on the row count, since the total text asserted next is filled by the same answer.
		await(() -> rows(a, R.id.mListView) == 3);
		assertEquals("总笔数:3笔", text(a, R.id.tv_allcount));
		ListView list = a.findViewById(R.id.mListView);
		// Taps the first row's menu area, which starts the detail screen; the row view comes from
		// the adapter, not from the laid-out list.
		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_view_menu).performClick();
		HuiOrderTraddeTailsActivity detail = Robolectric.buildActivity(HuiOrderTraddeTailsActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("已付款", text(detail, R.id.tv_order_exceptional));
		// the refund confirmed but its type not chosen: nothing is refunded, so the order stays paid
		detail.findViewById(R.id.tv_view_menu2).performClick();
		// This confirm accepts the refund question; the next dialog, for the refund type, is
		// cancelled instead of confirmed.
		confirm();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		assertEquals("已付款", text(detail, R.id.tv_order_exceptional));
		// The refund button keeps its label, so it can be tapped again below.
		assertEquals("申请退款", text(detail, R.id.tv_view_menu2));
		detail.findViewById(R.id.tv_view_menu2).performClick();
		confirm();
		// Two confirms: the refund question, then the type dialog's positive button, which leads
		// to refund type 0 as asserted below.
		confirm();
		JsonObject order = server.store().find("huiOrders", "orderNo", "H2024050112000000001");
		// Polls the stored order, which changes once the refund request reaches the server; the
		// detail screen's status follows afterwards.
		await(() -> "退款中".equals(Store.s(order, "status")));
		assertEquals("0", Store.s(order, "refundType"));
		await(() -> "退款中".equals(text(detail, R.id.tv_order_exceptional)));
	}

	@Test
	public void reportMenuHandsTheSummaryToTheLineChart() throws Exception {
		HuiOrderCharts menu = Robolectric.buildActivity(HuiOrderCharts.class).setup().get();
		await(() -> server.requests("/huimaidan/merchant/hmdSummary.do").size() == 1);
		// The answer comes after the request is seen: the menu is tapped until it hands the amounts on.
		Intent[] open = new Intent[1];
		await(() -> {
			// Each pass taps the menu and takes the started intent; until the summary answer
			// arrives that intent lacks sumTransAmount, so the loop repeats.
			menu.findViewById(R.id.hui_order_lineCharts).performClick();
			open[0] = shadowOf(menu).getNextStartedActivity();
			return open[0].getStringExtra("sumTransAmount") != null;
		});
		HuiOrderLineChartActivity chart = Robolectric.buildActivity(HuiOrderLineChartActivity.class, open[0]).setup().get();
		// Both amounts come from the summary answer via intent extras, not from a new load.
		assertEquals("133.00", text(chart, R.id.all_deal_count));
		assertEquals("500.00", text(chart, R.id.huiOrder_last_money));
		// The chart screen sends one check request of its own when it opens.
		await(() -> server.requests("/huimaidan/merchant/hmdCheck.do").size() == 1);
	}

	@Test
	public void branchShopsSummedAndOneOpened() throws Exception {
		JsonObject o = new JsonObject();
		o.addProperty("orderNo", "B2024000000000000001");
		// Merchant 10002, not the logged-in 10001, so this order counts as a branch shop's trade.
		o.addProperty("merchantId", "10002");
		o.addProperty("orderDate", today() + " 11:00:00");
		o.addProperty("paidAmount", "30.00");
		o.addProperty("transAmount", "31.00");
		o.addProperty("status", "已付款");
		server.store().add("huiOrders", o);
		BranchShopPayDetailsAty a = Robolectric.buildActivity(BranchShopPayDetailsAty.class).setup().get();
		await(() -> rows(a, R.id.lv_data_list) == 1);
		ListView list = a.findViewById(R.id.lv_data_list);
		// Clicks the first visible child at position 0; the row id argument 0 plays no part in the
		// assertions.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		// The started intent carries the branch's merchant id.
		assertEquals("10002", open.getStringExtra("merchantID"));
		// Built without days() extras, so the trade list falls back to its own range and still
		// finds the order dated today.
		HuiOderTradActivity trades = Robolectric.buildActivity(HuiOderTradActivity.class, open).setup().get();
		await(() -> rows(trades, R.id.mListView) == 1);
	}
}
