/*
 * Drives MainActivity under Robolectric after writing the login preferences it reads at creation.
 * start() seeds the merchant id, agent id, LiMaFu flag and a fixed mid and permission, then
 * commits them so they are stored before setup() creates the activity. The tests check how many
 * pages the pager holds, which tab label is highlighted, whether the mpos row shows, and whether
 * the summary dialog is requested. The server rule holds the store data the summary reads and
 * records each request by path, so the tests can count calls.
 */
package com.braridex.hyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.braridex.hyb.member.fragment.HYBMainFragments;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The legacy HYB home, started with what the login leaves in "loginInfo". */
@RunWith(RobolectricTestRunner.class)
public class HybMainTest {

	@Rule
	public final TestServer server = new TestServer();

	private static MainActivity start(String merchantId, String agentId, String liMaFu) {
		// commit, not apply, so the values are written before the activity reads them in the same
		// thread.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("merchantID", merchantId).putString("agentId", agentId).putString("mid", "864100000000001")
				.putString("isLiMaFuMerchant", liMaFu).putString("isHuiOrderMerchant", "no").putString("permission", "-")
				.putString("merchantName", "测试商户").commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void tabsShowAndAHuiMerchantSeesItsSummary() throws Exception {
		// 10003 is the seed's Hui-order merchant (isHuiShangHu "0"); its Hui balance is what the summary shows
		JsonObject account = new JsonObject();
		account.addProperty("merId", "10003");
		account.addProperty("balance", "500.00");
		// The balance is added before the screen opens because the summary is fetched during
		// start-up.
		server.store().add("huiAccounts", account);
		MainActivity home = start("10003", "0", "1");
		ViewPager pager = (ViewPager) home.findViewById(R.id.fragment_view_pager);
		// With isLiMaFuMerchant "1" the pager holds four pages; the next test passes "0" and
		// expects three.
		assertEquals(4, pager.getAdapter().getCount());
		// The selected tab label is drawn in #FF6633, and the payment tab is the one selected on
		// start.
		assertEquals(Color.parseColor("#FF6633"), ((TextView) home.findViewById(R.id.tv_payment)).getCurrentTextColor());
		// isHuiOrderMerchant is always "no" in start(), so the mpos row stays hidden.
		assertEquals(View.GONE, home.findViewById(R.id.rl_mpos).getVisibility());

		// The summary dialog only appears after the request is answered, so the main looper is run
		// until a dialog exists.
		Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog summary = ShadowDialog.getLatestDialog();
		assertEquals("昨日实付", ((TextView) summary.findViewById(R.id.text1_title)).getText().toString());
		assertEquals("500.00元", ((TextView) summary.findViewById(R.id.text_in3)).getText().toString());
		// Exactly one summary request must be made for agent id "0".
		assertEquals(1, server.requests("/merchant/queryMerDataHist.do").size());

		// Tapping the HYB tab must move the pager to page 1, which holds HYBMainFragments, and
		// move the highlight colour to that tab's label.
		home.findViewById(R.id.rl_hyb).performClick();
		Screens.idleUntil(() -> pager.getCurrentItem() == 1);
		assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof HYBMainFragments);
		assertEquals(Color.parseColor("#FF6633"), ((TextView) home.findViewById(R.id.tv_hyb)).getCurrentTextColor());
	}

	@Test
	public void liMaFuMerchantHasThreePagesAndOnlyAgentZeroAsksForTheSummary() throws Exception {
		// Agent id "1" instead of "0", so the home must not request the summary; the check at the
		// end runs after the tab switch has already pumped the looper.
		MainActivity home = start("10001", "1", "0");
		ViewPager pager = (ViewPager) home.findViewById(R.id.fragment_view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// The value card tab is the last of the three pages, at index 2.
		home.findViewById(R.id.rl_value_card).performClick();
		Screens.idleUntil(() -> pager.getCurrentItem() == 2);
		assertEquals(Color.parseColor("#FF6633"), ((TextView) home.findViewById(R.id.tv_value_card)).getCurrentTextColor());
		assertEquals(0, server.requests("/merchant/queryMerDataHist.do").size());
	}
}
