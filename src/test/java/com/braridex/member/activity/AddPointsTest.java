/*
 * Drives the add-points flow under Robolectric against an in-process test server. A member is
 * picked from the all-members, today's-birthday or zero-point tab of AddIntegralActivity, or from
 * AddPointFindActivity. The picked member's id goes as the memID extra to AddPointsActivity, which
 * is built from that intent. The counts read here come from the list's own adapter, so they
 * include its footer loading row, for example 3 + 1. Failed loads are made with a bound socket
 * that never answers; closing it cuts the waiting request.
 */
package com.braridex.member.activity;

import static com.braridex.hyb.Screens.idleUntil;
import static com.braridex.hyb.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.model.ZeroBean;
import com.braridex.member.fragment.TodayBrMemberFragment;
import com.braridex.stubs.server.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.LocalDate;

/** Add points to a member picked from the all / today's birthday / zero-point tabs or from the search. */
@RunWith(RobolectricTestRunner.class)
public class AddPointsTest {
	@Rule
	public final TestServer server = new TestServer();

	@Before
	public void loggedIn() {
		// The merchant is written to the loginInfo preferences with commit, so it is stored before
		// the screen is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("merchantID", "10001").commit();
	}

	/** The list now shown under the container (or the screen). */
	private static ListView list(Activity a, int container, int id) {
		// Looks the list up under the given container, so the list read is the one in the tab now
		// shown.
		return ((PullToRefreshListView) a.findViewById(container).findViewById(id)).getRefreshableView();
	}

	private static String memberOf(ListView lv, int row) {
		// No unwrapping is needed here, because there are no header rows, so row indexes map
		// straight to members.
		return ((ZeroBean) lv.getAdapter().getItem(row)).getMemID();
	}

	/** Clicks a row and returns the member handed to the add-points screen. */
	private static Intent pick(Activity a, ListView lv, int row) throws InterruptedException {
		// The row index is used for both the position and the id. The started intent must be for
		// AddPointsActivity.
		lv.performItemClick(null, row, row);
		Intent next = nextStarted(a);
		assertEquals(AddPointsActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void tabsListTheMembersAndThePickedOneGetsItsPoints() throws Exception {
		// substring(5) drops the year and dash from today's ISO date, so m2's birthday falls on
		// today in 1985.
		server.store().find("members", "memberID", "m2").addProperty("birthday", "1985-" + LocalDate.now().toString().substring(5));
		AddIntegralActivity tabs = Robolectric.buildActivity(AddIntegralActivity.class).setup().get();
		idleUntil(() -> "3".equals(((TextView) tabs.findViewById(R.id.tv_count)).getText().toString()));
		assertEquals(3 + 1, list(tabs, R.id.hrt_addpoint_fl, R.id.lv_addpoint_data).getCount()); // 3 会员 + 底部加载行

		tabs.findViewById(R.id.hrt_addpoint_bt_todayBirth).performClick();
		// m2 plus the footer row.
		idleUntil(() -> list(tabs, R.id.hrt_addpoint_fl, R.id.lv_addpoint_data).getCount() == 2);
		assertEquals("m2", memberOf(list(tabs, R.id.hrt_addpoint_fl, R.id.lv_addpoint_data), 0));

		tabs.findViewById(R.id.hrt_addpoint_bt_totalPoint).performClick();
		// The birthday tab also shows 2 rows, so the test first waits for the zero-point request,
		// to be sure the list read is the new tab's.
		idleUntil(() -> !server.requests("/merchant/membermanage/queryZeroPointMember.do").isEmpty()
				&& list(tabs, R.id.hrt_addpoint_fl, R.id.lv_addpoint_data).getCount() == 2);
		ListView zero = list(tabs, R.id.hrt_addpoint_fl, R.id.lv_addpoint_data);
		assertEquals("m3", memberOf(zero, 0));
		Intent picked = pick(tabs, zero, 0);
		assertEquals("m3", picked.getStringExtra("memID"));

		AddPointsActivity add = Robolectric.buildActivity(AddPointsActivity.class, picked).setup().get();
		((EditText) add.findViewById(R.id.et_add_points)).setText("50");
		add.findViewById(R.id.btn_add_points).performClick();
		idleUntil(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// m3 is in the zero-point list, so adding 50 leaves a total of exactly 50, and one points
		// record for 50 is stored.
		assertEquals("50", Store.s(server.store().find("members", "memberID", "m3"), "totalPoint"));
		assertEquals("50", Store.s(server.store().where("memberPoints", "memberID", "m3").get(0), "pointAmount"));
	}

	/** Pulls the list down past the refresh point, as a finger would. */
	private static void pullDown(PullToRefreshListView pull) {
		long t = SystemClock.uptimeMillis();
		// The finger moves 390 px down within 150 ms on the pull view itself, enough to start a
		// refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	@Test
	public void aPullWhileTheListLoadsStopsSpinningWhenTheLoadFails() throws Exception {
		AddIntegralActivity tabs;
		PullToRefreshListView pull;
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("braridex.server", "http://127.0.0.1:" + silent.getLocalPort());
			tabs = Robolectric.buildActivity(AddIntegralActivity.class).setup().get();
			pull = (PullToRefreshListView) tabs.findViewById(R.id.lv_addpoint_data);
			pullDown(pull);
			// The pull happens while the first load still hangs, so a refresh is running alongside
			// it.
			assertTrue(pull.isRefreshing());
		} // the waiting request is cut off
		idleUntil(() -> ShadowToast.showedToast(tabs.getString(R.string.poor_network)));
		// The failed load's toast shows, and the refresh no longer spins.
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void aRecreatedScreenKeepsItsTabAndOneList() throws Exception {
		ActivityController<AddIntegralActivity> controller = Robolectric.buildActivity(AddIntegralActivity.class).setup();
		controller.get().findViewById(R.id.hrt_addpoint_bt_todayBirth).performClick();
		controller.recreate();
		AddIntegralActivity tabs = controller.get();
		// Null entries are dropped before counting. One fragment means the recreated screen did
		// not add a second list next to the restored one.
		assertEquals(1, tabs.getSupportFragmentManager().getFragments().stream().filter(f -> f != null).count());
		assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.hrt_addpoint_fl) instanceof TodayBrMemberFragment);
	}

	@Test
	public void searchFindsTheMemberToAddPointsTo() throws Exception {
		AddIntegralActivity tabs = Robolectric.buildActivity(AddIntegralActivity.class).setup().get();
		tabs.findViewById(R.id.btnSeek).performClick();
		assertEquals(AddPointFindActivity.class.getName(), nextStarted(tabs).getComponent().getClassName());

		AddPointFindActivity find = Robolectric.buildActivity(AddPointFindActivity.class).setup().get();
		// android.R.id.content is the container, so the list is looked up in the whole screen. 3
		// members plus the footer row.
		idleUntil(() -> list(find, android.R.id.content, R.id.lv_data).getCount() == 3 + 1);
		((EditText) find.findViewById(R.id.et_member_code)).setText("会员乙");
		find.findViewById(R.id.ib_search).performClick();
		idleUntil(() -> list(find, android.R.id.content, R.id.lv_data).getCount() == 2);
		// The alias search leaves m2 and the footer row, and picking m2 hands its id on.
		assertEquals("m2", pick(find, list(find, android.R.id.content, R.id.lv_data), 0).getStringExtra("memID"));
	}

	@Test
	public void noPointsSendNothingAndARefusalKeepsTheScreen() throws Exception {
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), AddPointsActivity.class).putExtra("memID", "m9");
		AddPointsActivity add = Robolectric.buildActivity(AddPointsActivity.class, unknown).setup().get();
		// With no points typed, the screen shows a toast and sends no adjust request.
		add.findViewById(R.id.btn_add_points).performClick();
		assertEquals("请输入积分", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests("/ManagePoints/adjustPoint.do").isEmpty());

		((EditText) add.findViewById(R.id.et_add_points)).setText("5");
		add.findViewById(R.id.btn_add_points).performClick();
		// m9 is not in the store, so the server refuses with its reason and the screen stays open.
		idleUntil(() -> "会员不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
	}
}
