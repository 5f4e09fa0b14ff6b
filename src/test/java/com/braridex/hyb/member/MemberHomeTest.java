/*
 * Drives the member-management home through Robolectric against a TestServer rule that records
 * requests. Each test first seeds login preferences in loggedIn(). It then builds a screen and
 * waits with MemberJobsTest.await for the server-driven views. Finally it clicks each entry and
 * reads which activity was started. started() takes one queued start intent per call, so each
 * click must be followed by its own check, in order. The second test runs the same entries inside
 * the main activity's members tab, with a narrowed permission string and the isJhMidBindTid flag
 * switched between "1" and "0".
 */
package com.braridex.hyb.member;

import static com.braridex.hyb.member.MemberJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.activity.LMFMemberBalanceAT;
import com.braridex.hyb.member.activity.LMFMemberInformationAt;
import com.braridex.hyb.member.activity.SendpushMessageActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.activity.MemberManagerActivity1;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member-management home (notice banner and its three entries), in its two hosts. */
@RunWith(RobolectricTestRunner.class)
public class MemberHomeTest {
	/**
	 * A new server per test, so requests recorded by one test are not seen by another.
	 */
	@Rule
	public final TestServer server = new TestServer();
	/**
	 * Kept as a field so a test can overwrite keys that loggedIn() wrote, as the members-tab test
	 * does with permission and isJhMidBindTid.
	 */
	private SharedPreferencesUtil prefs;

	@Before
	public void loggedIn() {
		prefs = MemberJobsTest.login();
		// isJhMidBindTid "0" lets the query entry open directly; the members-tab test sets "1" to
		// get the bind prompt instead.
		prefs.putKey("mid", "864100000000001");
		prefs.putKey("isJhMidBindTid", "0");
		prefs.putKey("areaType", "1");
	}

	/**
	 * Pops the next start intent from the activity's shadow queue and returns its class name, or
	 * null when nothing was started, so assertNull(started(...)) proves a click navigated nowhere.
	 */
	private static String started(android.app.Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void memberHomeShowsNoticesAndOpensItsEntries() throws Exception {
		MemberManagerActivity1 home = Robolectric.buildActivity(MemberManagerActivity1.class).setup().get();
		await(() -> !server.requests("/MerchantNotice/queryNotice.do").isEmpty());
		// merchanId must carry the merchantID "10001" that MemberJobsTest.login() stored.
		assertEquals("10001", server.requests("/MerchantNotice/queryNotice.do").get(0).get("merchanId").getAsString());
		// The null check guards the first polls. One child in ovalLayout is what the banner shows
		// for the notice reply in this setup.
		await(() -> home.findViewById(R.id.ovalLayout) != null
				&& ((android.view.ViewGroup) home.findViewById(R.id.ovalLayout)).getChildCount() == 1);
		assertEquals(View.VISIBLE, home.findViewById(R.id.fl_detail_head).getVisibility());
		// The head shows the merchantName written at login.
		assertEquals("测试商户", ((TextView) home.findViewById(R.id.tv_head)).getText().toString());

		home.findViewById(R.id.hrt_home_ll_querymem).performClick();
		// Read directly rather than through started() because the "name" extra is checked as well.
		Intent query = shadowOf(home).getNextStartedActivity();
		assertEquals(LMFMemberInformationAt.class.getName(), query.getComponent().getClassName());
		assertEquals("queryMember", query.getStringExtra("name"));
		home.findViewById(R.id.ll_member_mb).performClick();
		assertEquals(LMFMemberBalanceAT.class.getName(), started(home));
		home.findViewById(R.id.hrt_home_ll_push_message).performClick();
		assertEquals(SendpushMessageActivity.class.getName(), started(home));

		// the older member entry (no screen opens it) goes to the same member query
		android.app.Activity older = Robolectric.buildActivity(com.braridex.hyb.payment.activity.MemberManagerActivity.class).setup().get();
		// The older host's entry lands on the same member query screen as the newer one.
		older.findViewById(R.id.ll_member_manage1).performClick();
		assertEquals(LMFMemberInformationAt.class.getName(), started(older));
	}

	@Test
	public void membersTabGatesEntriesByPermissionAndCodeBinding() throws Exception {
		// The permission list names only the member-query entry, so the balance entry is refused
		// below while the query entry passes the permission check.
		prefs.putKey("permission", "会员管理查询会员,");
		prefs.putKey("isJhMidBindTid", "1");
		LMFMainActivity main = Robolectric.buildActivity(LMFMainActivity.class).setup().get();
		main.findViewById(R.id.tv_tab_member).performClick();
		// Idling lets the tab switch's fragment transaction run before the fragment list is
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		// The tab fragment is kept so onResume can be called on it later, after the binding flag
		// changes.
		android.support.v4.app.Fragment tab = null;
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.braridex.hyb.payment.Fragment.LMFMemberFragment1) {
				tab = f;
			}
		}

		main.findViewById(R.id.ll_member_mb).performClick();
		// A refused entry shows the permission toast and starts nothing.
		assertEquals("您没有此权限", ShadowToast.getTextOfLatestToast());
		assertNull(started(main));

		// 收款码未绑定: 先提示扫码绑定, 确认后打开扫码页
		main.findViewById(R.id.hrt_home_ll_querymem).performClick();
		// With isJhMidBindTid "1" the query entry opens a dialog first, and nothing starts until
		// it is confirmed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNull(started(main));
		dialog.findViewById(R.id.bt_confirm).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The scan screen is opened with flage "1".
		assertEquals("1", scan.getStringExtra("flage"));

		prefs.putKey("isJhMidBindTid", "0");
		// Changing the preference alone is not enough for the tab; onResume makes it read the flag
		// again, after which the same click opens the member query.
		tab.onResume();
		main.findViewById(R.id.hrt_home_ll_querymem).performClick();
		assertEquals(LMFMemberInformationAt.class.getName(), started(main));
	}
}
