/*
 * Drives the old member purchase, consumption-management, member-search and goods screens under
 * Robolectric against an in-process test server. The server's store is both the data the screens
 * load and the place the tests check for what they saved. Before each test, merchant 10001 is
 * written to the app's preferences; every record a test adds carries the same merchant so the
 * screens' queries find it. Loads are asynchronous, so each step waits with idleUntil before
 * checking list adapters, stored records or the requests the server logged. A lost network is made
 * by pointing the braridex.server property at a port that never answers, then pointing it back at
 * server.url().
 */
package com.braridex.member;

import static com.braridex.hyb.Screens.idleUntil;
import static com.braridex.hyb.Screens.nextStarted;
import static com.braridex.hyb.Screens.text;
import static com.braridex.hyb.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.braridex.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.activity.SolveGoodsShowActivitity;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.model.GoodsShow;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.member.activity.ConsumeActivity;
import com.braridex.member.activity.ConsumeManageActivity;
import com.braridex.member.activity.DisplayGoodsActivity;
import com.braridex.member.activity.SearchActivity;
import com.braridex.member.model.Members;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.LocalDate;

/** Old-app member purchases, consumption management and goods display, started directly. */
@RunWith(RobolectricTestRunner.class)
public class OldConsumeTest {
	/**
	 * Each test instance gets its own server, so records added or saved in one test are not seen
	 * by another.
	 */
	@Rule
	public final TestServer server = new TestServer();

	@Before
	public void login() {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
	}

	/**
	 * The pull-to-refresh list adds header or footer rows through a HeaderViewListAdapter, so
	 * counts and items are read from the wrapped adapter. Returns null until the screen has set an
	 * adapter, which is why the waits test for null first.
	 */
	private static Adapter rows(android.app.Activity activity, int id) {
		ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	@Test
	public void memberPurchaseIsRecordedAndL03_totalTodayAndRecentListTheMembers() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumeActivity.class).putExtra("memId", "m2");
		ConsumeActivity consume = Robolectric.buildActivity(ConsumeActivity.class, intent).setup().get();
		// The alias arrives with the member's record from the server, so the amount is only typed
		// after it shows.
		idleUntil(() -> text(consume, R.id.tv_consme_alias).contains("会员乙"));
		type(consume, R.id.et_consme_amount, "20");
		// The paid amount is recomputed from the typed one and shown with two decimals, so 20
		// becomes ￥20.00.
		idleUntil(() -> text(consume, R.id.tv_consume_actamount).equals("￥20.00"));
		consume.findViewById(R.id.btn_confirm_consume).performClick();
		// Confirming only opens a dialog; its positive button is what sends the purchase.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Saving is asynchronous. The seeded store has no purchase for m2, so exactly one record
		// means this purchase.
		idleUntil(() -> server.store().where("memberConsumes", "memberID", "m2").size() == 1);
		assertEquals("20.00", server.store().where("memberConsumes", "memberID", "m2").get(0).get("payAmount").getAsString());
		// its trade code is its own, not one of the stored purchases'
		String code = server.store().where("memberConsumes", "memberID", "m2").get(0).get("tradeCode").getAsString();
		// Exactly one match on the trade code shows that no seeded purchase shares it.
		assertEquals(1, server.store().where("memberConsumes", "tradeCode", code).size());

		ConsumeManageActivity manage = Robolectric.setupActivity(ConsumeManageActivity.class);
		// The default tab lists one row per member with purchases: the one seeded member plus m2.
		idleUntil(() -> rows(manage, R.id.lv_query_consume_data) != null && rows(manage, R.id.lv_query_consume_data).getCount() == 2);
		Members first = (Members) rows(manage, R.id.lv_query_consume_data).getItem(0);
		assertEquals("m1", first.getMemberID());
		// m1 comes first with the 47.50 total the seeded store gives it.
		assertEquals("47.50", first.getSummoney());

		// 今日 lists today's purchase only, 最近 the last 30 days too
		JsonObject recent = new JsonObject();
		recent.addProperty("memberID", "m1");
		recent.addProperty("merchantID", "10001");
		recent.addProperty("payAmount", "8.00");
		// Ten days back falls inside the 30-day window but not today, so it tells the two tabs
		// apart.
		recent.addProperty("tradeDate", LocalDate.now().minusDays(10) + " 10:00:00");
		server.store().add("memberConsumes", recent);
		manage.findViewById(R.id.hrt_consume_bt_today).performClick();
		// Only m2's 20.00 from today counts. The today tab appends 元 to its total, while the
		// recent tab does not.
		idleUntil(() -> text(manage, R.id.allconsume).equals("20.00元"));
		assertEquals(1, rows(manage, R.id.lv_query_consume_data).getCount());
		assertEquals("m2", ((Members) rows(manage, R.id.lv_query_consume_data).getItem(0)).getMemberID());
		manage.findViewById(R.id.hrt_consume_bt_current).performClick();
		// 28.00 is m2's 20.00 plus the 8.00 added above, so none of m1's seeded purchases falls in
		// the 30 days.
		idleUntil(() -> text(manage, R.id.allconsume).equals("28.00"));
		assertEquals(2, rows(manage, R.id.lv_query_consume_data).getCount());
	}

	/** Adds members p0, p1, ... who each bought 1.00 today. */
	private void buyersToday(int count) {
		// 25 buyers make a list longer than the 20-row first page the paging tests expect. Each
		// gets its own phone number, 13900000000 plus its index.
		for (int i = 0; i < count; i++) {
			JsonObject m = new JsonObject();
			m.addProperty("memberID", "p" + i);
			m.addProperty("merchantID", "10001");
			m.addProperty("userName", "顾客" + i);
			m.addProperty("cellPhone", String.valueOf(13900000000L + i));
			server.store().add("members", m);
			JsonObject c = new JsonObject();
			c.addProperty("memberID", "p" + i);
			c.addProperty("merchantID", "10001");
			c.addProperty("payAmount", "1.00");
			// Dated today, so the today, recent and total lists all include it.
			c.addProperty("tradeDate", LocalDate.now() + " 10:00:00");
			server.store().add("memberConsumes", c);
		}
	}

	/** Swipes the list up, slowly, until its last row shows, and lets go. */
	static void scrollToEnd(android.app.Activity activity, int id) {
		// Touches go to the inner ListView, the same view the rows are read from.
		ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
		long t = SystemClock.uptimeMillis();
		// The finger starts at y 200 and moves 20 px up per step. Steps are 1000 ms apart, so the
		// drag stays slow.
		int y = 200;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		do {
			y -= 20;
			t += 1000;
			// The loop has no step limit. It ends only once the list reports its last row visible.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		} while (list.getLastVisiblePosition() < list.getCount() - 1);
		// Lifting the finger ends the drag; the tests then wait for the next page's request.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y, 0));
	}

	@Test
	public void todaysSecondPageFollowsTheFirst() throws InterruptedException {
		// 25 buyers give a 25.00元 total, with more rows than the first page holds.
		buyersToday(25);
		ConsumeManageActivity manage = Robolectric.setupActivity(ConsumeManageActivity.class);
		manage.findViewById(R.id.hrt_consume_bt_today).performClick();
		idleUntil(() -> text(manage, R.id.allconsume).equals("25.00元"));
		scrollToEnd(manage, R.id.lv_query_consume_data);
		// The second request to the today query is the one made by the scroll.
		idleUntil(() -> server.requests("/MemberConsume/queryTodayConsume.do").size() == 2);
		// The second request asks for page 1, so pages are counted from 0.
		assertEquals(1, server.requests("/MemberConsume/queryTodayConsume.do").get(1).get("page").getAsInt());
		// 25 rows means the 5 rows of page 1 were added after the first 20.
		idleUntil(() -> rows(manage, R.id.lv_query_consume_data).getCount() == 25);
	}

	@Test
	public void aRecentPageLostOnTheNetworkLoadsOnTheNextScroll() throws InterruptedException {
		buyersToday(25);
		ConsumeManageActivity manage = Robolectric.setupActivity(ConsumeManageActivity.class);
		manage.findViewById(R.id.hrt_consume_bt_current).performClick();
		idleUntil(() -> text(manage, R.id.allconsume).equals("25.00"));
		// Nothing listens on port 1, so the page requested by the next scroll fails at once.
		System.setProperty("braridex.server", "http://127.0.0.1:1");
		scrollToEnd(manage, R.id.lv_query_consume_data);
		// The loading dialog going away marks the failed load as finished.
		idleUntil(() -> manage.findViewById(R.id.myDialog) == null);
		System.setProperty("braridex.server", server.url());
		scrollToEnd(manage, R.id.lv_query_consume_data);
		// Reaching 25 shows the lost page was asked for again on the next scroll rather than
		// skipped.
		idleUntil(() -> rows(manage, R.id.lv_query_consume_data).getCount() == 25);
	}

	@Test
	public void aTotalPageLostOnTheNetworkLoadsOnTheNextScroll() throws InterruptedException {
		buyersToday(25);
		ConsumeManageActivity manage = Robolectric.setupActivity(ConsumeManageActivity.class);
		// The total tab loads on start. Its first page holds 20 of the 26 members with purchases.
		idleUntil(() -> rows(manage, R.id.lv_query_consume_data) != null && rows(manage, R.id.lv_query_consume_data).getCount() == 20);
		System.setProperty("braridex.server", "http://127.0.0.1:1");
		scrollToEnd(manage, R.id.lv_query_consume_data);
		// The failure is reported with the poor_network toast.
		idleUntil(() -> ShadowToast.showedToast(manage.getString(R.string.poor_network)));
		System.setProperty("braridex.server", server.url());
		scrollToEnd(manage, R.id.lv_query_consume_data);
		// 1 + 25 is the one row the seeded store gives this list, as the rebuild test also
		// expects, plus the 25 buyers.
		idleUntil(() -> rows(manage, R.id.lv_query_consume_data).getCount() == 1 + 25);
	}

	@Test
	public void anEmptyLaterTotalPageKeepsTheLoadedRowsShown() throws InterruptedException {
		buyersToday(25);
		ConsumeManageActivity manage = Robolectric.setupActivity(ConsumeManageActivity.class);
		idleUntil(() -> rows(manage, R.id.lv_query_consume_data) != null && rows(manage, R.id.lv_query_consume_data).getCount() == 20);
		// six members are removed before the next page is asked for, so it comes back empty
		for (int i = 0; i < 6; i++) {
			// The buyers were added after the seeded members, so this removes p24 down to p19.
			// That leaves 20 buyer rows, and the first page already shows 20 rows.
			server.store().list("members").remove(server.store().list("members").size() - 1);
		}
		scrollToEnd(manage, R.id.lv_query_consume_data);
		// The empty reply shows the all-loaded text, while the rows already loaded stay listed and
		// the no-data view stays hidden.
		idleUntil(() -> text(manage, R.id.emptyText).equals(manage.getString(R.string.all_data_loaded)));
		assertEquals(View.VISIBLE, manage.findViewById(R.id.lv_query_consume_data).getVisibility());
		assertEquals(View.GONE, manage.findViewById(R.id.tv_consume_record_nodata).getVisibility());
		assertEquals(20, rows(manage, R.id.lv_query_consume_data).getCount());
	}

	@Test
	public void aTabLeftWhileItLoadsIgnoresItsLostLoad() throws Exception {
		ConsumeManageActivity manage;
		// The socket is bound to a free port but never accepts, so requests to it hang until it is
		// closed.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("braridex.server", "http://127.0.0.1:" + silent.getLocalPort());
			manage = Robolectric.setupActivity(ConsumeManageActivity.class);
			// The total tab's load, this today load and the history load below all wait on the
			// same silent port.
			manage.findViewById(R.id.hrt_consume_bt_today).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			manage.findViewById(R.id.hrt_consume_bt_history).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} // the waiting loads are cut off
		// Closing the socket makes all waiting loads fail; the first toast comes from one of them.
		idleUntil(() -> ShadowToast.showedToast(manage.getString(R.string.poor_network)));
		// The pause and idle give the other failed loads time to post a toast. A count of one
		// shows the tabs that were left show none.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void theTotalListShowsAgainWhenItsViewIsRebuilt() throws InterruptedException {
		ConsumeManageActivity manage = Robolectric.setupActivity(ConsumeManageActivity.class);
		// With nothing added, the seeded store gives this list one row.
		idleUntil(() -> rows(manage, R.id.lv_query_consume_data) != null && rows(manage, R.id.lv_query_consume_data).getCount() == 1);
		// as a pager does with a page it leaves and comes back to
		FragmentManager fragments = manage.getSupportFragmentManager();
		Fragment total = fragments.findFragmentById(R.id.hrt_consume_fl);
		// Detaching and attaching destroys and rebuilds the fragment's view while keeping the
		// fragment.
		fragments.beginTransaction().detach(total).commitNow();
		fragments.beginTransaction().attach(total).commitNow();
		// The row count is checked right after the rebuild with no wait, so the rebuilt view must
		// show the rows the fragment already had, without a new load.
		assertEquals(1, rows(manage, R.id.lv_query_consume_data).getCount());
	}

	@Test
	public void memberSearchIgnoresSpacesAroundTheTypedPhone() throws InterruptedException {
		SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
		// Before any search, the list shows the 3 seeded members.
		idleUntil(() -> rows(search, R.id.lv_data) != null && rows(search, R.id.lv_data).getCount() == 3);
		type(search, R.id.et_member_code, " 13700000002 ");
		search.findViewById(R.id.ib_search).performClick();
		idleUntil(() -> rows(search, R.id.lv_data).getCount() == 1);
		// Only m2 matches, so the spaces around the typed number are dropped before matching its
		// phone.
		assertEquals("m2", ((Members) rows(search, R.id.lv_data).getItem(0)).getMemberID());
	}

	/**
	 * Reads a goods row through rows, so footer rows are skipped.
	 */
	private static GoodsShow row(android.app.Activity activity, int position) {
		return (GoodsShow) rows(activity, R.id.lv_display_goods_data).getItem(position);
	}

	@Test
	public void goodsOfTheMerchantAreShownAddedAndChanged() throws InterruptedException {
		ActivityController<DisplayGoodsActivity> controller = Robolectric.buildActivity(DisplayGoodsActivity.class).setup();
		DisplayGoodsActivity display = controller.get();
		// The seeded merchant has two goods, and 咖啡 is listed first.
		idleUntil(() -> rows(display, R.id.lv_display_goods_data) != null && rows(display, R.id.lv_display_goods_data).getCount() == 2);
		assertEquals("咖啡", row(display, 0).getItemName());

		// 添加商品: an empty name is refused, then the item is added and listed when the list shows again
		display.findViewById(R.id.add_dispaly_goods_integral).performClick();
		// nextStarted gives the intent the list screen started, and the editor is built from it.
		SolveGoodsShowActivitity add = Robolectric.buildActivity(SolveGoodsShowActivitity.class, nextStarted(display)).setup().get();
		type(add, R.id.et_goods_price, "8.00");
		type(add, R.id.et_goods_points, "30");
		add.findViewById(R.id.btn_submit_goods).performClick();
		// The name is still empty, so submitting is refused with a toast and the editor stays
		// open.
		assertEquals("信息不正确或不完整,请重新填写", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_goods_name, "奶茶");
		add.findViewById(R.id.btn_submit_goods).performClick();
		idleUntil(add::isFinishing);
		// The list is read again when the screen comes back to the front. The new item is listed
		// third, at index 2.
		controller.pause().resume();
		idleUntil(() -> rows(display, R.id.lv_display_goods_data).getCount() == 3);
		assertEquals("8.00", row(display, 2).getItemPrice());

		// a tapped row opens the editor with the item; its new price is listed on return
		ListView list = ((PullToRefreshListView) display.findViewById(R.id.lv_display_goods_data)).getRefreshableView();
		// Tapping row 0 starts the editor for a result, carrying 咖啡.
		list.performItemClick(null, 0, 0);
		Intent edit = shadowOf(display).getNextStartedActivityForResult().intent;
		SolveGoodsShowActivitity change = Robolectric.buildActivity(SolveGoodsShowActivitity.class, edit).setup().get();
		assertEquals("咖啡", text(change, R.id.et_goods_name));
		type(change, R.id.et_goods_price, "15.00");
		change.findViewById(R.id.btn_submit_goods).performClick();
		idleUntil(change::isFinishing);
		// The two activities are built separately, so the editor's result code is handed back to
		// the list screen by hand.
		shadowOf(display).receiveResult(edit, shadowOf(change).getResultCode(), null);
		idleUntil(() -> "15.00".equals(row(display, 0).getItemPrice()));
		// Three goods after the edit shows the change updated 咖啡's record rather than adding one.
		assertEquals(3, server.store().where("goods", "merId", "10001").size());
	}
}
