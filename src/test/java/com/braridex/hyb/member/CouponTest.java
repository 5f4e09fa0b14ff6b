/*
 * Exercises the coupon screens: the published and unpublished lists with delete and edit, the
 * coupon tab's permission check, creating a cash coupon, choosing a template picture by kind and
 * picking members. Every test starts logged in through MemberJobsTest.login(), and lists are
 * polled with await because their contents arrive from the test server. The delete and create
 * tests count on the store starting with two coupons, c1 and c2.
 */
package com.braridex.hyb.member;

import static com.braridex.hyb.member.MemberJobsTest.await;
import static com.braridex.hyb.member.MemberRecordTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.activity.CouponCreateCashActivity;
import com.braridex.hyb.member.activity.GategoryImagesActivity;
import com.braridex.hyb.member.activity.GetKindPictureActivity;
import com.braridex.hyb.member.activity.OpenCouponActiivty;
import com.braridex.hyb.member.activity.SelectMemberMultiActivity;
import com.braridex.hyb.member.fragment.CouponFragment;
import com.braridex.hyb.member.model.Member;
import com.braridex.hyb.member.activity.UnpublishedCouponActiivty;
import com.braridex.stubs.server.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Coupons: the published and unpublished lists, deleting one, creating a cash coupon. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
	@Rule
	public final TestServer server = new TestServer();

	@Before
	public void loggedIn() {
		// Runs the member suite's login before every test, so each screen starts with a logged-in
		// merchant.
		MemberJobsTest.login();
	}

	@Test
	public void couponListsByPublishTypeAndDelete() throws Exception {
		OpenCouponActiivty open = Robolectric.buildActivity(OpenCouponActiivty.class).setup().get();
		final ListView published = (ListView) open.findViewById(R.id.lv_open_publicly);
		await(() -> rows(published) == 1);
		View row = published.getAdapter().getView(0, null, published);
		assertEquals("满50减5", ((TextView) row.findViewById(R.id.tv_coupon_name)).getText().toString());
		// A published coupon's row hides the modify control.
		assertEquals(View.GONE, row.findViewById(R.id.rl_coupon_modify).getVisibility());

		UnpublishedCouponActiivty unpublished = Robolectric.buildActivity(UnpublishedCouponActiivty.class).setup().get();
		final ListView list = (ListView) unpublished.findViewById(R.id.lv_not_publicly);
		await(() -> rows(list) == 1);
		View draft = list.getAdapter().getView(0, null, list);
		assertEquals("新客立减10元", ((TextView) draft.findViewById(R.id.tv_coupon_name)).getText().toString());
		draft.findViewById(R.id.tv_coupon_delete).performClick();
		// The confirm button sits in the dialog's own layout, so it is found through the window's
		// decor view rather than with getButton.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewById(R.id.bt_confirm).performClick();
		// Waits until c2 is gone from the store; the only coupon left first must then be c1.
		await(() -> server.store().find("coupons", "coupId", "c2") == null);
		assertEquals("c1", Store.s(server.store().list("coupons").get(0).getAsJsonObject(), "coupId"));
	}

	@Test
	public void longPressOnThePublishedListFooterOffersNoDelete() throws Exception {
		OpenCouponActiivty open = Robolectric.buildActivity(OpenCouponActiivty.class).setup().get();
		final ListView published = (ListView) open.findViewById(R.id.lv_open_publicly);
		await(() -> rows(published) == 1);
		// 长按列表底部的加载行: 不弹删除确认
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// Position rows(published) is one past the last data row, i.e. the footer; the listener
		// returns false, and the latest dialog is still the same object, so no confirm dialog
		// opened.
		assertFalse(published.getOnItemLongClickListener().onItemLongClick(published, null, rows(published), 0));
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void editAfterDeletingADraftOpensTheCouponShown() throws Exception {
		// A copy of c2 with a new id and name gives a second unpublished coupon, so one row
		// remains after a delete.
		JsonObject c3 = server.store().find("coupons", "coupId", "c2").deepCopy();
		c3.addProperty("coupId", "c3");
		c3.addProperty("coupName", "周末满100减20");
		server.store().add("coupons", c3);
		UnpublishedCouponActiivty unpublished = Robolectric.buildActivity(UnpublishedCouponActiivty.class).setup().get();
		final ListView list = (ListView) unpublished.findViewById(R.id.lv_not_publicly);
		await(() -> rows(list) == 2);
		// Deletes the first row; the remaining row's modify must open c3, which checks that edit
		// reaches the coupon still shown.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_coupon_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewById(R.id.bt_confirm).performClick();
		await(() -> rows(list) == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_coupon_modify).performClick();
		Intent edit = shadowOf(unpublished).getNextStartedActivity();
		assertEquals("c3", edit.getStringExtra("couponID"));
		// Both the id extra and the serialized coupon must name c3.
		assertEquals("c3", ((com.braridex.hyb.member.model.CouponCashBean) edit.getSerializableExtra("coupon")).getCoupId());
	}

	@Test
	public void couponTabOpensTheListsTheEmployeeMayUse() {
		// This permission string grants the published list but not the unpublished one, which is
		// refused below.
		MemberJobsTest.login().putKey("permission", "优惠券优惠券已公开,");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its views exist for the clicks that
		// follow.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CouponFragment()).commitNow();
		host.findViewById(R.id.ll_visible_coupon).performClick();
		assertEquals(OpenCouponActiivty.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		host.findViewById(R.id.ll_invisible_coupon).performClick();
		assertEquals("您没有此权限", ShadowToast.getTextOfLatestToast());
		// Refused with a toast and no activity started.
		assertNull(shadowOf(host).getNextStartedActivity());
		host.findViewById(R.id.ll_create_coupon).performClick();
		Intent create = shadowOf(host).getNextStartedActivity();
		assertEquals(CouponCreateCashActivity.class.getName(), create.getComponent().getClassName());
		// Creation opens in ADD mode.
		assertEquals("ADD", create.getStringExtra("from"));
	}

	@Test
	public void createCashCouponWithTheDefaultImage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponCreateCashActivity.class)
				.putExtra("from", "ADD").putExtra("couponPublishType", "0");
		CouponCreateCashActivity create = Robolectric.buildActivity(CouponCreateCashActivity.class, intent).setup().get();
		// The end date is first set a week ahead (7 × 86,400,000 ms) and then overwritten with
		// yesterday, so the first save must be refused.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		set(create, R.id.et_coupon_name, "周末代金券");
		set(create, R.id.et_amount, "20");
		set(create, R.id.et_start_date, day.format(new Date()));
		set(create, R.id.et_end_date, day.format(new Date(System.currentTimeMillis() + 7 * 86400000L)));
		set(create, R.id.et_available_date, "30");
		set(create, R.id.et_payback_rules, "100");
		set(create, R.id.et_use_rules, "50");
		set(create, R.id.et_detail, "周末可用");
		set(create, R.id.et_number, "10");
		set(create, R.id.et_end_date, day.format(new Date(System.currentTimeMillis() - 86400000L)));
		create.findViewById(R.id.bt_coupon_save).performClick();
		// Rejected with the data_current toast before any dialog opens.
		assertEquals(create.getString(R.string.data_current), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		set(create, R.id.et_end_date, day.format(new Date(System.currentTimeMillis() + 7 * 86400000L)));
		// With the end date a week ahead, the save passes the date check and asks about the
		// missing picture.
		create.findViewById(R.id.bt_coupon_save).performClick();
		// 没选图片: 确认使用默认图片后提交
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The store held two coupons, so a third means the new one was saved; it is read at index
		// 2.
		await(() -> server.store().list("coupons").size() == 3);
		JsonObject added = server.store().list("coupons").get(2).getAsJsonObject();
		assertEquals("周末代金券", Store.s(added, "coupName"));
		assertEquals("20", Store.s(added, "coupPrice"));
		// publishType 0 comes from the couponPublishType extra.
		assertEquals("0", Store.s(added, "publishType"));
		assertEquals("1", Store.s(added, "isOverlay"));
		// The image field is awaited rather than asserted at once, since it may be filled after
		// the rest of the record.
		await(() -> !Store.s(added, "coupImage").isEmpty());
	}

	@Test
	public void templateImageChosenByKind() throws Exception {
		GategoryImagesActivity kinds = Robolectric.buildActivity(GategoryImagesActivity.class).setup().get();
		// Waits for the template request the screen sends on opening.
		await(() -> !server.requests("/CouponImageTemplateManager/CouponImageTemplateManager.do").isEmpty());
		// The kinds' ids come with the answer, after the request is seen: tapped until one is handed on.
		Intent[] tapped = new Intent[1];
		await(() -> {
			// A tap before the answer arrives starts an intent without the ID extra, so the tap
			// repeats until the kind ids are in.
			kinds.findViewById(R.id.rl_picture_food).performClick();
			tapped[0] = shadowOf(kinds).getNextStartedActivity();
			return tapped[0].getStringExtra("ID") != null;
		});
		Intent kind = tapped[0];
		assertEquals(GetKindPictureActivity.class.getName(), kind.getComponent().getClassName());
		assertEquals("1", kind.getStringExtra("ID"));

		GetKindPictureActivity pictures = Robolectric.buildActivity(GetKindPictureActivity.class, kind).setup().get();
		final GridView grid = (GridView) pictures.findViewById(R.id.gv_kind_pictures);
		await(() -> grid.getAdapter().getCount() == 1);
		// Clicks grid position 0 with no view; the screen answers by setting its result rather
		// than starting an activity.
		grid.performItemClick(null, 0, 0);
		Intent picked = shadowOf(pictures).getResultIntent();
		assertEquals(server.url() + "/files/ad.png", picked.getStringExtra("pictUrl"));
		// Hands the picked intent back to the kinds screen as an activity result; the assert below
		// shows it passes that same intent on as its own result.
		shadowOf(kinds).receiveResult(kind, android.app.Activity.RESULT_OK, picked);
		assertEquals(picked, shadowOf(kinds).getResultIntent());
	}

	@Test
	public void pickMembersToSendCouponsTo() throws Exception {
		SelectMemberMultiActivity pick = Robolectric.buildActivity(SelectMemberMultiActivity.class,
				new Intent().putStringArrayListExtra("alreadySelectedMember", new ArrayList<String>())).setup().get();
		final ListView list = (ListView) pick.findViewById(R.id.lv_select_members);
		await(() -> rows(list) == 3);
		((android.widget.CheckBox) pick.findViewById(R.id.cb_all)).setChecked(true);
		// Checks all, then unchecks the second row (index 1), leaving the first and third: m1 and
		// m3.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cb_select_member).performClick();
		pick.findViewById(R.id.bt_confirm).performClick();
		ArrayList<Member> chosen = shadowOf(pick).getResultIntent().getParcelableArrayListExtra("selectMember");
		assertEquals(2, chosen.size());
		assertEquals("m1", chosen.get(0).getMemID());
		assertEquals("m3", chosen.get(1).getMemID());
	}

	/**
	 * Sets the text directly, without key events.
	 */
	private static void set(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
