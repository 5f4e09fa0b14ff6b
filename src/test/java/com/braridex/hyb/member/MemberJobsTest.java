/*
 * Exercises member query, edit, statistics and push messaging through their screens, with a
 * TestServer rule serving requests and keeping a store the assertions read. The shared helpers
 * login(), await() and text() are static and are also imported by the other member tests. Each
 * test builds an activity and waits for server replies by idling the main looper. It then acts on
 * views and checks either the started intents or the records the server store holds afterwards.
 */
package com.braridex.hyb.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.activity.LMFMemberBalanceAT;
import com.braridex.hyb.member.activity.LMFMemberInformationAt;
import com.braridex.hyb.member.activity.MemberInformationActivity;
import com.braridex.hyb.member.activity.MemberSelectActivity;
import com.braridex.hyb.member.activity.SendpushMessageActivity;
import com.braridex.hyb.member.model.Member;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.stubs.server.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Member jobs through their screens against the replacement server (merchant 10001 logged in). */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
	/**
	 * A new server per test, so store changes such as edited members or push messages start over
	 * in each test.
	 */
	@Rule
	public final TestServer server = new TestServer();

	@Before
	public void loggedIn() {
		// Every test here runs as merchant 10001 with a mid and with the code-binding flag at "0".
		SharedPreferencesUtil prefs = login();
		prefs.putKey("mid", "864100000000001");
		prefs.putKey("isJhMidBindTid", "0");
	}

	/** What the login leaves for merchant 10001 (its own account: every permission). */
	static SharedPreferencesUtil login() {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.putKey("merchantID", "10001");
		prefs.putKey("agentId", "1");
		prefs.putKey("merchantName", "测试商户");
		// The value "-" is the all-permissions case. MemberHomeTest overwrites it with an explicit
		// list to test refusals.
		prefs.putKey("permission", "-");
		// Returned so callers can add or overwrite keys on the same instance.
		return prefs;
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// The deadline is wall-clock time: 10000 ms after the first check.
		long deadline = System.currentTimeMillis() + 10000;
		// The condition is tested before any sleep, so one that already holds returns at once
		// without idling.
		while (!done.getAsBoolean()) {
			// The test fails only when the condition is still false after the deadline has passed.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			// The sleep lets background request threads make progress. The idle that follows runs
			// whatever they posted to the main looper, such as list updates.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
	 * is absent.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void queryMembersAndEditOne() throws Exception {
		final LMFMemberInformationAt list = Robolectric.buildActivity(LMFMemberInformationAt.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.lv_members);
		// Three members in the server's store for merchant 10001.
		await(() -> rows.getAdapter().getCount() == 3);
		assertEquals("共 3 位会员", text(list, R.id.tv_member_total));
		((EditText) list.findViewById(R.id.et_search)).setText("13700000002");
		list.findViewById(R.id.btn_search).performClick();
		// Searching by one member's phone narrows the list to that single member.
		await(() -> rows.getAdapter().getCount() == 1);
		// A row view is built from the adapter only to satisfy performItemClick; position 0 is the
		// one that selects the member.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(MemberInformationActivity.class.getName(), open.getComponent().getClassName());
		// The tapped row is member m2, passed on as memCode.
		assertEquals("m2", open.getStringExtra("memCode"));

		// Building with the captured intent hands memCode to the edit screen.
		MemberInformationActivity edit = Robolectric.buildActivity(MemberInformationActivity.class, open).setup().get();
		assertEquals("m2", text(edit, R.id.merchant_ID));
		((EditText) edit.findViewById(R.id.et_merchant_name)).setText("乙先生");
		((EditText) edit.findViewById(R.id.et_phone_num)).setText("13700000022");
		edit.findViewById(R.id.tv_identifying_code).performClick();
		// Asking for a code leaves a record in the store's "sms" collection, carrying the new
		// phone.
		await(() -> !server.store().records("sms").isEmpty());
		assertEquals("13700000022", Store.s(server.store().records("sms").get(0), "phone"));
		((EditText) edit.findViewById(R.id.et_code)).setText("000000");
		edit.findViewById(R.id.btn_save).performClick();
		// Code "000000" is rejected with a toast and the screen stays open; "123456" is then
		// accepted.
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) edit.findViewById(R.id.et_code)).setText("123456");
		edit.findViewById(R.id.btn_save).performClick();
		// The screen finishing marks the save as done, so the store can be read right after.
		await(edit::isFinishing);
		JsonObject m2 = server.store().find("members", "memberID", "m2");
		assertEquals("乙先生", Store.s(m2, "userName"));
		assertEquals("13700000022", Store.s(m2, "cellPhone"));
		// the 会员资料 list that no screen opens shows its head and asks for nothing
		assertEquals("会员资料", text(Robolectric.buildActivity(com.braridex.hyb.payment.activity.MemberShipActivity.class).setup().get(), R.id.tv_head));
	}

	@Test
	public void memberStatisticsSumsStoredBalances() throws Exception {
		final LMFMemberBalanceAT stats = Robolectric.buildActivity(LMFMemberBalanceAT.class).setup().get();
		final ListView rows = (ListView) stats.findViewById(R.id.lv_members);
		// The balance list fills from the same three members.
		await(() -> rows.getAdapter().getCount() == 3);
		// The total 70.50 is the sum of the three stored balances. The first row shows 50.00, so
		// the other two together hold 20.50.
		assertEquals("会员总数：3人    储值总额：70.50元", text(stats, R.id.tv_member_total));
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("储值余额：50.00", ((TextView) first.findViewById(R.id.tv_member_account)).getText().toString());
		assertEquals("VIP会员 | 13700000001", ((TextView) first.findViewById(R.id.tv_member_type)).getText().toString());
	}

	@Test
	public void pushMessageToBirthdayGroupLessOneMember() throws Exception {
		SendpushMessageActivity push = Robolectric.buildActivity(SendpushMessageActivity.class).setup().get();
		// Choosing members opens MemberSelectActivity, whose result is fed back below.
		push.findViewById(R.id.ll_select_member).performClick();
		Intent pick = shadowOf(push).getNextStartedActivity();
		assertEquals(MemberSelectActivity.class.getName(), pick.getComponent().getClassName());

		// 选 "全部会员" 分组, 去掉第二位, 确定
		final MemberSelectActivity select = Robolectric.buildActivity(MemberSelectActivity.class, pick).setup().get();
		final ListView rows = (ListView) select.findViewById(R.id.lv_select_members);
		// The footer is subtracted so only member rows are counted: 3.
		await(() -> rows.getCount() - rows.getFooterViewsCount() == 3);
		GridView groups = (GridView) select.findViewById(R.id.gridView_search);
		// Group position 4 is the all-members group named in the comment above.
		groups.performItemClick(groups.getAdapter().getView(4, null, groups), 4, 4);
		// Waits until selecting the group has checked the second member.
		await(() -> "1".equals(((Member) rows.getAdapter().getItem(1)).getIsChecked()));
		((Member) rows.getAdapter().getItem(1)).setIsChecked("0");
		select.findViewById(R.id.commit_data).performClick();
		// Committing finishes the picker at once, without waiting on the server.
		assertTrue(select.isFinishing());
		Intent result = shadowOf(select).getResultIntent();
		// 3 checked minus 1 unchecked gives a count of "2".
		assertEquals("2", result.getStringExtra("count"));

		// Hands the picker's result to the push screen as if it had returned.
		shadowOf(push).receiveResult(pick, Activity.RESULT_OK, result);
		assertEquals("已选 2 位会员", text(push, R.id.tv_selected_members));
		((EditText) push.findViewById(R.id.et_push_content)).setText("周末全场八折");
		push.findViewById(R.id.btn_send_push).performClick();
		await(() -> server.store().list("pushMessages").size() == 1);
		// The receivers are the first and third members, the two left checked.
		assertEquals("会员甲，13700000003", Store.s(server.store().list("pushMessages").get(0).getAsJsonObject(), "receivers"));
		// The history list may not be inflated yet, so a null view keeps the wait going.
		await(() -> {
			ListView shown = (ListView) push.findViewById(R.id.lv_push_histories);
			return shown != null && shown.getCount() - shown.getFooterViewsCount() == 1;
		});
		ListView shown = (ListView) push.findViewById(R.id.lv_push_histories);
		View row = shown.getAdapter().getView(0, null, shown);
		assertEquals("周末全场八折", ((TextView) row.findViewById(R.id.tv_push_content)).getText().toString());
	}
}
