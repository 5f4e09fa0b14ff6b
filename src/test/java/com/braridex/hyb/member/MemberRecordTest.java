/*
 * Covers the member list tabs, search, one member's record with its remark and consumptions, and
 * adding members, against a TestServer rule. Each test builds its screen from an intent carrying
 * the extras the screen reads. Assertions wait through MemberJobsTest.await for server replies,
 * then check views, toasts, started intents or the server store. rows() discounts list footers, so
 * counts refer only to data rows. One test points the app at a socket that never answers, to check
 * that a request cut off after the screen is destroyed shows nothing.
 */
package com.braridex.hyb.member;

import static com.braridex.hyb.member.MemberJobsTest.await;
import static com.braridex.hyb.member.MemberJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.activity.ConsumeRecordDetailActivity;
import com.braridex.hyb.member.activity.FindActivity;
import com.braridex.hyb.member.activity.IncreaseMembershipActivity;
import com.braridex.hyb.member.activity.MemberBirthdayRemindActivity;
import com.braridex.hyb.member.activity.MemberRecordActivity;
import com.braridex.hyb.member.activity.SearchMemberActivity;
import com.braridex.hyb.member.lib.PullToRefreshListView;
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

/** HYB member list, one member's record and adding a member, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MemberRecordTest {
	/**
	 * A new server per test, so stored member changes from one test do not reach another.
	 */
	@Rule
	public final TestServer server = new TestServer();

	@Before
	public void loggedIn() {
		// Only the login keys are written here; unlike the other member tests, no mid or binding
		// flag is set.
		MemberJobsTest.login();
	}

	static int rows(ListView list) {
		// Footers such as a load-more row are counted by ListView. For example, 4 entries with one
		// footer give 3 rows.
		return list.getCount() - list.getFooterViewsCount();
	}

	@Test
	public void memberTabsAllTodayAndVip() throws Exception {
		SearchMemberActivity search = Robolectric.buildActivity(SearchMemberActivity.class).setup().get();
		// tv_count shows 3 for the all tab once the reply is in.
		await(() -> "3".equals(text(search, R.id.tv_count)));
		ListView all = (ListView) search.findViewById(R.id.lv_dish);
		assertEquals(3, rows(all));
		all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(MemberRecordActivity.class.getName(), open.getComponent().getClassName());
		// The first row is member m1, passed as memberId.
		assertEquals("m1", open.getStringExtra("memberId"));

		search.findViewById(R.id.hrt_querymem_bt_today).performClick();
		// The today tab has no members, so the count drops to 0 and the no-data view shows.
		await(() -> "0".equals(text(search, R.id.tv_count)));
		assertTrue(search.findViewById(R.id.tv_consume_record_nodata).isShown());

		search.findViewById(R.id.hrt_querymem_bt_current).performClick();
		// The third tab lists one member and shows why_vip.
		await(() -> "1".equals(text(search, R.id.tv_count)));
		assertEquals(View.VISIBLE, search.findViewById(R.id.why_vip).getVisibility());
		search.findViewById(R.id.hrt_add_member).performClick();
		assertEquals(IncreaseMembershipActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchMembersAndOpenOne() throws Exception {
		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		final ListView list = (ListView) find.findViewById(R.id.lv_find_member);
		await(() -> rows(list) == 3);
		EditText code = (EditText) find.findViewById(R.id.et_member_code);
		code.setText("会员乙");
		// The search editor action starts the query; a name matches one member, m2.
		code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> rows(list) == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(find).getNextStartedActivity();
		assertEquals(MemberRecordActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("m2", open.getStringExtra("memberId"));
		code.setText("无此人");
		code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A name with no match shows the no-data view rather than an empty list.
		await(() -> find.findViewById(R.id.tv_query_nodata).isShown());
	}

	@Test
	public void memberRecordRemarkAndConsumptions() throws Exception {
		// The record screen reads flag, memberId, UserName and phone from these extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberRecordActivity.class)
				.putExtra("flag", "0").putExtra("memberId", "m1").putExtra("UserName", "会员甲").putExtra("phone", "13700000001");
		MemberRecordActivity record = Robolectric.buildActivity(MemberRecordActivity.class, intent).setup().get();
		// The phone text marks the member details as loaded.
		await(() -> "13700000001".equals(text(record, R.id.tv_phone)));
		assertEquals("VIP", text(record, R.id.tv_memLevel));
		((EditText) record.findViewById(R.id.et_name)).setText("老顾客");
		record.findViewById(R.id.tv_update_name).performClick();
		// The button text returns to "修 改" once the remark save has finished, and only then is the
		// store checked.
		await(() -> "修 改".equals(text(record, R.id.tv_update_name)));
		assertEquals("老顾客", Store.s(server.store().find("members", "memberID", "m1"), "memMark"));

		record.findViewById(R.id.hrt_querymem_bt_consumeinfo).performClick();
		// Idling runs the tab switch before the consumption list is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ListView consumes = (ListView) record.findViewById(R.id.lv_dish);
		await(() -> rows(consumes) == 2);
		TextView money = (TextView) consumes.getAdapter().getView(0, null, consumes).findViewById(R.id.tv_money_item_consume_record);
		// The first consumption shows a money amount formatted with two decimals.
		assertEquals("￥35.00", money.getText().toString());
		consumes.performItemClick(consumes.getAdapter().getView(0, null, consumes), 0, 0);
		Intent detail = shadowOf(record).getNextStartedActivity();
		assertEquals(ConsumeRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen is built from the intent the record screen started, so it gets the
		// same extras.
		ConsumeRecordDetailActivity shown = Robolectric.buildActivity(ConsumeRecordDetailActivity.class, detail).setup().get();
		await(() -> "会员甲".equals(text(shown, R.id.tv_detail_name)));
		assertEquals("13700000001", text(shown, R.id.tv_detail_telephone_num));
	}

	@Test
	public void consumptionDetailStaysOpenWhenRecreated() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberRecordActivity.class)
				.putExtra("flag", "0").putExtra("memberId", "m1").putExtra("UserName", "会员甲").putExtra("phone", "13700000001");
		MemberRecordActivity record = Robolectric.buildActivity(MemberRecordActivity.class, intent).setup().get();
		record.findViewById(R.id.hrt_querymem_bt_consumeinfo).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ListView consumes = (ListView) record.findViewById(R.id.lv_dish);
		await(() -> rows(consumes) == 2);
		consumes.performItemClick(consumes.getAdapter().getView(0, null, consumes), 0, 0);
		// setup() then recreate() puts the detail screen through a full destroy and rebuild, as on
		// a configuration change.
		ActivityController<ConsumeRecordDetailActivity> detail = Robolectric.buildActivity(ConsumeRecordDetailActivity.class,
				shadowOf(record).getNextStartedActivity()).setup();
		ConsumeRecordDetailActivity shown = detail.recreate().get();
		// After recreation the screen is not finishing and still shows the member's name.
		assertFalse(shown.isFinishing());
		assertEquals("会员甲", text(shown, R.id.tv_detail_name));
	}

	@Test
	public void savingTheRemarkNameKeepsTheMemo() throws Exception {
		// The memo is put in the store before the record opens, so the screen loads it; the test
		// then checks that saving the remark leaves memMemo unchanged.
		server.store().find("members", "memberID", "m1").addProperty("memMemo", "不吃辣");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberRecordActivity.class)
				.putExtra("flag", "0").putExtra("memberId", "m1").putExtra("UserName", "会员甲").putExtra("phone", "13700000001");
		MemberRecordActivity record = Robolectric.buildActivity(MemberRecordActivity.class, intent).setup().get();
		await(() -> "不吃辣".equals(text(record, R.id.et_memorandum)));
		((EditText) record.findViewById(R.id.et_name)).setText("老顾客");
		record.findViewById(R.id.tv_update_name).performClick();
		await(() -> "修 改".equals(text(record, R.id.tv_update_name)));
		assertEquals("老顾客", Store.s(server.store().find("members", "memberID", "m1"), "memMark"));
		assertEquals("不吃辣", Store.s(server.store().find("members", "memberID", "m1"), "memMemo"));
	}

	@Test
	public void aRemarkSubmitThatFailsAfterTheScreenIsLeftIsIgnored() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberRecordActivity.class)
				.putExtra("flag", "0").putExtra("memberId", "m1").putExtra("UserName", "会员甲").putExtra("phone", "13700000001");
		ActivityController<MemberRecordActivity> controller = Robolectric.buildActivity(MemberRecordActivity.class, intent).setup();
		MemberRecordActivity record = controller.get();
		await(() -> "13700000001".equals(text(record, R.id.tv_phone)));
		// Port 0 gives a free port. The socket listens but is never accepted on, so a request sent
		// there waits without a reply.
		try (ServerSocket silent = new ServerSocket(0)) {
			// The test points the braridex.server property at that port before submitting the
			// remark.
			System.setProperty("braridex.server", "http://127.0.0.1:" + silent.getLocalPort());
			((EditText) record.findViewById(R.id.et_name)).setText("老顾客");
			record.findViewById(R.id.tv_update_name).performClick();
			// The screen is destroyed while the submit is still waiting.
			controller.pause().stop().destroy();
		} // the waiting submit is cut off
		// The socket is closed once the try block ends, so the waiting request fails. The sleep
		// gives that failure time to arrive, and the idle delivers whatever it posted.
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// No toast means the failure reached nothing visible after the screen was gone.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void addMemberOnceByPhone() throws Exception {
		IncreaseMembershipActivity add = Robolectric.buildActivity(IncreaseMembershipActivity.class).setup().get();
		((EditText) add.findViewById(R.id.et_add_member_phone)).setText("13700000009");
		add.findViewById(R.id.btn_add_member).performClick();
		// A missing nickname is refused at once with a toast, before any request.
		assertEquals("会员宝提示您,昵称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_add_nickname)).setText("新朋友");
		add.findViewById(R.id.btn_add_member).performClick();
		// Finishing marks the add as done; the store then holds the new member under the phone
		// with userAlias "新朋友".
		await(add::isFinishing);
		assertEquals("新朋友", Store.s(server.store().find("members", "cellPhone", "13700000009"), "userAlias"));

		IncreaseMembershipActivity again = Robolectric.buildActivity(IncreaseMembershipActivity.class).setup().get();
		((EditText) again.findViewById(R.id.et_add_member_phone)).setText("13700000009");
		((EditText) again.findViewById(R.id.et_add_nickname)).setText("重复");
		again.findViewById(R.id.btn_add_member).performClick();
		// A second add with the same phone is refused by the server with a toast, the screen stays
		// open, and the store still holds one member with that phone.
		await(() -> "该手机号已是会员".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
		assertTrue(server.store().where("members", "cellPhone", "13700000009").size() == 1);
	}

	@Test
	public void addMemberAfterAWrongPhoneGetsTheShownNumber() throws Exception {
		IncreaseMembershipActivity add = Robolectric.buildActivity(IncreaseMembershipActivity.class).setup().get();
		EditText phone = (EditText) add.findViewById(R.id.et_add_member_phone);
		// Ten digits, one short of the eleven used elsewhere, is rejected as a bad format.
		phone.setText("1370000000");
		((EditText) add.findViewById(R.id.et_add_nickname)).setText("无号码");
		add.findViewById(R.id.btn_add_member).performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		// An empty phone is accepted, and the add then goes through.
		phone.setText("");
		add.findViewById(R.id.btn_add_member).performClick();
		await(add::isFinishing);
		// the number made up for the member is the one stored, and only one member is added
		assertEquals(1, server.store().where("members", "userAlias", "无号码").size());
		// The phone field is read after the add and must match the stored cellPhone.
		assertEquals(phone.getText().toString(), Store.s(server.store().find("members", "userAlias", "无号码"), "cellPhone"));
	}

	@Test
	public void birthdaysOfTheDayFromTheSummary() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberBirthdayRemindActivity.class)
				.putExtra("month", 5).putExtra("day", 1).putExtra("typeOder", 1);
		MemberBirthdayRemindActivity remind = Robolectric.buildActivity(MemberBirthdayRemindActivity.class, intent).setup().get();
		// The pull-to-refresh view wraps a ListView, and rows are read from that inner list.
		final ListView list = ((PullToRefreshListView) remind.findViewById(R.id.lv_member_birthday_remind)).getRefreshableView();
		// The adapter may still be null before the first reply, so it is checked before counting.
		await(() -> list.getAdapter() != null && rows(list) == 1);
		assertEquals("05-01", server.requests("/MerMemStatement/queryMemBirthday.do").get(0).get("startTime").getAsString());
		TextView phone = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.cell_phone);
		assertEquals("13700000001", phone.getText().toString());
	}
}
