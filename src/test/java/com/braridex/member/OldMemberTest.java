/*
 * Drives the old non-member purchase and history screens, the gift exchange and the exchange
 * stream under Robolectric against an in-process test server. As in the other old-app tests,
 * merchant 10001 is put into the preferences before each test. Each screen is built on its own
 * from the intent the previous one started, or with a result handed back by hand. Each test waits
 * with idleUntil for the asynchronous loads and saves, then checks what the screen lists and what
 * the server's store holds. Paging of the exchange stream reuses the scrollToEnd swipe from
 * OldConsumeTest.
 */
package com.braridex.member;

import static com.braridex.hyb.Screens.idleUntil;
import static com.braridex.hyb.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.braridex.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.model.GoodsShow;
import com.braridex.hyb.member.utils.EcahangeStreamBean;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.member.activity.ConsumeDetailActivity;
import com.braridex.member.activity.GiftExchangeActivity;
import com.braridex.member.activity.NonMemberConsumeActivity;
import com.braridex.member.activity.NonMemberHistoryActivity;
import com.braridex.member.model.NonMemberConsumeWater;
import com.braridex.valuecard.activity.ExchangeStreamActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Old-app member screens, started directly: nothing in the hyb app opens them. */
@RunWith(RobolectricTestRunner.class)
public class OldMemberTest {
	@Rule
	public final TestServer server = new TestServer();

	@Before
	public void login() {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
	}

	/**
	 * Takes any AdapterView, so it serves both the plain history list and the inner list of a
	 * pull-to-refresh view. It skips header and footer rows and returns null before an adapter is
	 * set.
	 */
	private static Adapter adapter(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	@Test
	public void nonMemberPurchaseIsRecordedAndListedInItsHistory() throws InterruptedException {
		NonMemberConsumeActivity consume = Robolectric.setupActivity(NonMemberConsumeActivity.class);
		// The typed 28 is saved as 28.00, and the history screen reads it back in that form.
		type(consume, R.id.et_consme_amount, "28");
		consume.findViewById(R.id.btn_nonmember_consume).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen finishes only after the server has accepted the purchase, which is why the
		// toast and store are checked afterwards.
		idleUntil(consume::isFinishing);
		assertEquals("消费成功", ShadowToast.getTextOfLatestToast());
		// This is the only non-member purchase saved for the merchant, so the history must list
		// one row.
		List<JsonObject> saved = server.store().where("nonMemberConsumes", "merId", "10001");
		assertEquals(1, saved.size());
		assertEquals("28.00", saved.get(0).get("amount").getAsString());

		NonMemberHistoryActivity history = Robolectric.setupActivity(NonMemberHistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.mListView);
		idleUntil(() -> adapter(list).getCount() == 1);
		assertEquals("28.00", ((NonMemberConsumeWater) adapter(list).getItem(0)).getAmount());
	}

	@Test
	public void goodsTakenBackToNoneAreLeftOutOfThePurchase() throws InterruptedException {
		NonMemberConsumeActivity consume = Robolectric.setupActivity(NonMemberConsumeActivity.class);
		consume.findViewById(R.id.rl_select_goods).performClick();
		ArrayList<GoodsShow> chosen = new ArrayList<>();
		// Two goods, one of each: coffee at 12.50 and cake at 20.00.
		for (String[] g : new String[][] {{"g1", "咖啡", "12.50"}, {"g2", "蛋糕", "20.00"}}) {
			GoodsShow goods = new GoodsShow();
			goods.setItemId(g[0]);
			goods.setItemName(g[1]);
			goods.setItemPrice(g[2]);
			goods.setGoods_num(1);
			chosen.add(goods);
		}
		// The goods picker's result is handed back by hand with the list under the selectMember
		// extra.
		shadowOf(consume).receiveResult(shadowOf(consume).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("selectMember", chosen));
		// the coffee's count goes down to 0: it leaves the purchase
		ListView goods = (ListView) consume.findViewById(R.id.lv_commodity);
		// The row view is built fresh from the adapter, and its minus button acts on the coffee
		// item, taking its count from 1 to 0.
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.ll_goods_num_minus).performClick();
		// Idling lets the list change take effect before the purchase is confirmed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		consume.findViewById(R.id.btn_nonmember_consume).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(consume::isFinishing);
		JsonObject saved = server.store().where("nonMemberConsumes", "merId", "10001").get(0);
		assertEquals("蛋糕", saved.get("name").getAsString());
		// Name and amount come from the cake alone: 20.00, not the 32.50 both goods would make.
		assertEquals("20.00", saved.get("amount").getAsString());
	}

	@Test
	public void giftExchangeTakesTheMembersPointsAndShowsInTheStream() throws InterruptedException {
		GiftExchangeActivity find = Robolectric.setupActivity(GiftExchangeActivity.class);
		ListView members = ((PullToRefreshListView) find.findViewById(R.id.lv_data)).getRefreshableView();
		// Waits until the member list has rows, then opens the first one, m1.
		idleUntil(() -> members.getAdapter() != null && adapter(members).getCount() > 0);
		members.performItemClick(null, 0, 0);
		Intent intent = shadowOf(find).getNextStartedActivity();
		assertEquals("m1", intent.getStringExtra("memId"));
		ConsumeDetailActivity detail = Robolectric.buildActivity(ConsumeDetailActivity.class, intent).setup().get();
		AdapterView<?> goods = (AdapterView<?>) detail.findViewById(R.id.sn_goods_name);
		// The goods choice is filled only after m1's exchangeable goods arrive; two are expected.
		idleUntil(() -> goods.getAdapter().getCount() == 2);
		detail.findViewById(R.id.btn_exchange).performClick();
		idleUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the exchange, the server stores 70 points for m1.
		assertEquals("70", server.store().find("members", "memberID", "m1").get("totalPoint").getAsString());

		// 积分不足时不兑换，提示服务端的原因
		server.store().find("members", "memberID", "m1").addProperty("totalPoint", "10");
		detail.findViewById(R.id.btn_exchange).performClick();
		idleUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		// The refused exchange adds no record; only the first exchange is stored.
		assertEquals(1, server.store().list("goodsExchanges").size());

		ExchangeStreamActivity stream = Robolectric.setupActivity(ExchangeStreamActivity.class);
		ListView rows = ((PullToRefreshListView) stream.findViewById(R.id.lv_addpoint_data)).getRefreshableView();
		idleUntil(() -> rows.getAdapter() != null && adapter(rows).getCount() == 1);
		EcahangeStreamBean row = (EcahangeStreamBean) adapter(rows).getItem(0);
		assertEquals("咖啡", row.getItemName());
		// The stream row joins the exchange with its member, so it shows m1's alias 会员甲.
		assertEquals("会员甲", row.getUserAlias());
	}

	@Test
	public void theExchangeStreamsSecondPageFollowsTheFirst() throws InterruptedException {
		// 25 exchanges for m1 are more than the 20-row first page.
		for (int i = 0; i < 25; i++) {
			JsonObject x = new JsonObject();
			x.addProperty("merId", "10001");
			x.addProperty("memId", "m1");
			x.addProperty("itemName", "咖啡" + i);
			server.store().add("goodsExchanges", x);
		}
		ExchangeStreamActivity stream = Robolectric.setupActivity(ExchangeStreamActivity.class);
		ListView rows = ((PullToRefreshListView) stream.findViewById(R.id.lv_addpoint_data)).getRefreshableView();
		idleUntil(() -> rows.getAdapter() != null && adapter(rows).getCount() == 20);
		OldConsumeTest.scrollToEnd(stream, R.id.lv_addpoint_data);
		idleUntil(() -> server.requests("/mer/item/memExcHistoryGoodsInfo.do").size() == 2);
		// The request made by the scroll asks for page 1, following page 0.
		assertEquals(1, server.requests("/mer/item/memExcHistoryGoodsInfo.do").get(1).get("page").getAsInt());
		idleUntil(() -> adapter(rows).getCount() == 25);
	}
}
