/*
 * Builds the HYB home as a logged-in Hui-order merchant sees it and checks its first tab. That tab
 * holds a seven-day line chart of paid amounts and a balance entry that opens the balance screen.
 * It also shows a join page when the merchant flag says no. home() writes the login preferences
 * synchronously before the activity is built. The chart's data is read through reflection so tests
 * can poll it until a load has set it. The join test switches tabs away and back, so the tab is
 * rebuilt after the flag changes.
 */
package com.braridex.hyb.huiorder;

import static com.braridex.hyb.huiorder.HuiOrderReportsTest.await;
import static com.braridex.hyb.huiorder.HuiOrderReportsTest.text;
import static com.braridex.hyb.huiorder.HuiOrderReportsTest.today;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.braridex.hyb.MainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.Screens;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.huiorder.activity.UpdateHuiBalance;
import com.braridex.hyb.member.activity.MerchantInfoActivity;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first tab of the HYB home for a Hui-order merchant, and its join page once the flag says otherwise. */
@RunWith(RobolectricTestRunner.class)
public class HuiOrderTabTest {
	@Rule
	public final TestServer server = new TestServer();

	/** The HYB home as the login of a Hui-order merchant of agent 1000 leaves it. */
	private static MainActivity home() {
		// commit() writes synchronously, so the values are stored before MainActivity is built and
		// reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("merchantID", "10001").putString("agentId", "1000").putString("mid", "")
				.putString("isLiMaFuMerchant", "1").putString("isJuHeMerchant", "1")
				.putString("isHuiOrderMerchant", "yes").putString("permission", "-").commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** What the chart shows (the chart stand-in keeps it in its field, as the library does). */
	private static LineData shown(LineChart chart) {
		try {
			// mData is declared on the library's Chart base class rather than on LineChart, so it
			// is looked up there and opened with setAccessible; it stays null until data is set,
			// which the tests poll for.
			java.lang.reflect.Field data = Chart.class.getDeclaredField("mData");
			data.setAccessible(true);
			return (LineData) data.get(chart);
		} catch (ReflectiveOperationException e) {
			// Wrapped unchecked so callers inside BooleanSupplier lambdas, which cannot throw
			// checked exceptions, need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void memberTabChartsTheWeeksPaymentsAndOpensTheBalance() throws Exception {
		// Payable 70.00 but paid 66.00 today; the loop below expects 66, so the chart plots paid
		// amounts.
		HuiOrderReportsTest.trade(server, "H2099000000000000001", today() + " 10:00:00", "70.00", "66.00");
		MainActivity home = home();
		LineChart chart = home.findViewById(R.id.hui_order_lineChart);
		await(() -> shown(chart) != null);
		List<String> days = shown(chart).getXVals();
		assertEquals(7, days.size());
		// substring(5) drops the "yyyy-" prefix and leaves MM-dd, the form of the chart's last x
		// label, which is today.
		assertEquals(today().substring(5), days.get(6));
		assertEquals("金额(单位：元)", shown(chart).getDataSets().get(0).getLabel());
		for (Entry e : shown(chart).getDataSets().get(0).getYVals()) {
			// Only x index 6 (today) carries a value; the other six days have no trades and show
			// 0.
			assertEquals(e.getXIndex() == 6 ? 66f : 0f, e.getVal(), 0.001f);
		}
		assertEquals("惠余额", text(home, R.id.tv_recharge));
		home.findViewById(R.id.recharge_money).performClick();
		UpdateHuiBalance balance = Robolectric.buildActivity(UpdateHuiBalance.class, Screens.nextStarted(home)).setup().get();
		// The balance field is filled by a load, so it is awaited rather than read at once.
		await(() -> "500.00".equals(text(balance, R.id.et_huipay_balance)));
		assertEquals("惠余额", text(balance, R.id.tv_title));
	}

	@Test
	public void memberTabOpenedFromAFeedbackNoticeShowsTheChart() throws Exception {
		// Called only to write the login preferences; the MainActivity it builds is not used.
		home();
		// A second home built with the feedBack extra must still load the chart.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("feedBack", "0")).setup().get();
		LineChart chart = home.findViewById(R.id.hui_order_lineChart);
		await(() -> shown(chart) != null);
		assertEquals(7, shown(chart).getXVals().size());
	}

	@Test
	public void nonMemberGetsTheJoinPageWhoseJoinOpensTheApplication() throws Exception {
		MainActivity home = home();
		ViewPager pager = home.findViewById(R.id.fragment_view_pager);
		// Switches to page 3 without animation; the wait below lasts until the first tab's chart
		// leaves the hierarchy, so returning to page 0 builds the tab again.
		pager.setCurrentItem(3, false);
		await(() -> home.findViewById(R.id.hui_order_lineChart) == null);
		// Changed only after the tab is gone, so the rebuilt tab reads no.
		home.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("isHuiOrderMerchant", "no").commit();
		pager.setCurrentItem(0, false);
		await(() -> home.findViewById(R.id.join_hui_order) != null);
		home.findViewById(R.id.join_hui_order).performClick();
		Intent apply = Screens.nextStarted(home);
		assertEquals(MerchantInfoActivity.class.getName(), apply.getComponent().getClassName());
		// The default 0 differs from the expected -1, so a missing extra would fail.
		assertEquals(-1, apply.getIntExtra("checkStatus", 0));
		// Tapping join sent exactly one audit-state query.
		assertEquals(1, server.requests("/merchant/queryAuditState.do").size());
		// Building the application screen from the started intent checks that it starts with those
		// extras without throwing.
		Robolectric.buildActivity(MerchantInfoActivity.class, apply).setup();
	}
}
