/*
 * Robolectric tests for the agent declaration screens, run against the TestServer store. The usual
 * flow goes base page, then qualification page, then settlement page, and each screen is built
 * from the intent the previous one started. The tests then check the records stored under
 * "declMerchants", "posTerminals" and "merchants". The @Before step logs in agent "1" and points
 * all twelve pic1…pic12 preferences at one test picture. The helpers base, qualification and
 * settle type fields and click next. withText and find search view trees depth-first. Before
 * several clicks the main looper is idled, because the bound click listeners ignore a click that
 * comes too soon after the last one.
 */
package com.braridex.hyb.payment.activity;

import static android.os.Looper.getMainLooper;
import static com.braridex.hyb.Screens.type;
import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.braridex.data.utils.SharedPreferencesUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.payment.presenter.PersonalMerchantPersenter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Agent declaration (报单) screens against the replacement server: agent 1 (unNo), its POS terminals and declared merchants. */
@RunWith(RobolectricTestRunner.class)
public class DeclarationTest {
	/**
	 * A fresh instance, and so a fresh TestServer, is created for each test method.
	 */
	@Rule public final TestServer server = new TestServer();

	@Before
	public void agentWithPhotos() throws Exception {
		SharedUtil prefs = SharedUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.putString("unNo", "1");
		prefs.putString("loginName", "agent1");
		// One picture file's path is reused for every photo slot the pages read.
		String picture = Photos.picture(RuntimeEnvironment.getApplication()).getPath();
		for (int i = 1; i <= 12; i++) {
			prefs.putString("pic" + i, picture);
		}
	}

	/**
	 * The five typed digits "00009" must resolve to this mid, and bindPosMidThenOfferReceiptCode
	 * binds it.
	 */
	private static final String POS_MID = "864100000000009";

	/**
	 * Looks up a single posTerminals record by terminal id.
	 */
	private JsonObject terminal(String tid) {
		return server.store().find("posTerminals", "TERMID", tid);
	}

	/**
	 * Pre-order depth-first search for the first TextView whose text equals the given string
	 * exactly. Buttons are TextViews, so dialog buttons are found by their label. Returns null
	 * when nothing matches.
	 */
	private static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// The instanceof test in the loop condition makes a leaf view end the loop at once.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A spinner counts as filled once its adapter exists and has a selection, which shows the
	 * server data behind it has arrived.
	 */
	private static boolean filled(Activity activity, int spinner) {
		Spinner s = activity.findViewById(spinner);
		return s.getAdapter() != null && s.getSelectedItem() != null;
	}

	/** Fills the base page (the agent's free terminal, first model) and returns the qualification page's intent. */
	private static Intent base(Activity base) throws Exception {
		// The terminal and model spinners load asynchronously. Typing waits for both, so next is
		// clicked with a terminal and model selected.
		idleUntil(() -> filled(base, R.id.et_terminal_number) && filled(base, R.id.et_unit_type));
		type(base, R.id.et_manage_name, "新开小店");
		// The part after the colon becomes the merchant's mccid: "餐饮:5812" is stored as mccid
		// "5812".
		type(base, R.id.et_profession_content, "餐饮:5812");
		type(base, R.id.et_detil_address, "海淀区测试路2号");
		type(base, R.id.et_phone, "13900000000");
		base.findViewById(R.id.btn_next_base).performClick();
		// Returns the qualification page's intent as captured by the shadow after the click.
		return shadowOf(base).getNextStartedActivity();
	}

	/**
	 * nameId picks the name field: et_user_name on the personal page and et_corporation_name on
	 * the company page. The three typed values are otherwise shared.
	 */
	private static Intent qualification(Activity zizhi, int nameId) {
		type(zizhi, nameId, "李四");
		type(zizhi, R.id.et_certificate_number, "110101199202020022");
		type(zizhi, R.id.et_business_Number, "91110000000000000X");
		shadowOf(getMainLooper()).idle(); // lets the bound click listeners take the next click
		zizhi.findViewById(R.id.btn_next_zizhi).performClick();
		return shadowOf(zizhi).getNextStartedActivity();
	}

	private static void settle(Activity balance) {
		type(balance, R.id.et_balance_number, "6222000000000099");
		type(balance, R.id.et_debit_card_1, "0.38");
		type(balance, R.id.et_debit_card_2, "0.60");
		type(balance, R.id.et_money_count, "20");
		type(balance, R.id.et_bankName_detil, "示例银行海淀支行");
		type(balance, R.id.et_open_bank_number, "李四");
		shadowOf(getMainLooper()).idle(); // lets the bound click listeners take the next click
		balance.findViewById(R.id.btn_next_balance).performClick();
		// Next opens a confirmation dialog, and its "确定" button sends the declaration.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
	}

	/** Fills the personal qualification page and returns the settlement page's intent. */
	private static Intent personalQualification(Intent zizhi) {
		// try-with-resources closes the controller after the next page's intent has been captured
		// and returned.
		try (ActivityController<PersonalMerchantZiZhiActivity> c = Robolectric.buildActivity(PersonalMerchantZiZhiActivity.class, zizhi)) {
			PersonalMerchantZiZhiActivity activity = c.setup().get();
			type(activity, R.id.et_business_Scope, "餐饮服务");
			return qualification(activity, R.id.et_user_name);
		}
	}

	/** The personal qualification page keeps the photos chosen before the screen is turned. */
	@Test
	public void personalQualificationKeepsItsPhotosWhenTurned() throws Exception {
		Uri picture = Photos.picture(RuntimeEnvironment.getApplication());
		try (ActivityController<PersonalMerchantZiZhiActivity> c = Robolectric.buildActivity(PersonalMerchantZiZhiActivity.class)) {
			PersonalMerchantZiZhiActivity activity = c.setup().get();
			// Each of the five photo rows receives the same picture Uri as an album result.
			for (int row = 0; row < 5; row++) {
				shadowOf(activity).receiveResult(Photos.album(activity, R.id.personl_uploadImageView, row), Activity.RESULT_OK, new Intent().setData(picture));
			}
			// recreate() destroys and rebuilds the activity as a configuration change would, so
			// the old reference must be replaced.
			activity = c.recreate().get();
			// Row index 4, the last one filled, still shows "点击查看" after the rebuild.
			assertEquals("点击查看", ((TextView) ((ViewGroup) activity.findViewById(R.id.personl_uploadImageView)).getChildAt(4)
					.findViewById(R.id.tv_view_image)).getText().toString());
			type(activity, R.id.et_business_Scope, "餐饮服务");
			// A non-null intent means the rebuilt page accepted its photos and moved on to
			// settlement.
			assertNotNull(qualification(activity, R.id.et_user_name));
		}
	}

	/** A photo chosen while the page was recreated behind the album goes into the row it was chosen for. */
	@Test
	public void personalQualificationTakesAPhotoChosenWhileItWasRecreated() throws Exception {
		try (ActivityController<PersonalMerchantZiZhiActivity> c = Robolectric.buildActivity(PersonalMerchantZiZhiActivity.class)) {
			PersonalMerchantZiZhiActivity activity = Photos.pickAcrossRecreation(c.setup(), R.id.personl_uploadImageView, 5);
			type(activity, R.id.et_business_Scope, "餐饮服务");
			assertNotNull(qualification(activity, R.id.et_user_name));
		}
	}

	/** The company qualification page keeps its photos, and the row of an open album, when it is recreated. */
	@Test
	public void companyQualificationKeepsItsPhotosWhenRecreated() throws Exception {
		try (ActivityController<CompanyMerchantZiZhiActivity> c = Robolectric.buildActivity(CompanyMerchantZiZhiActivity.class)) {
			CompanyMerchantZiZhiActivity activity = Photos.pickAcrossRecreation(c.setup(), R.id.company_uploadImageView, 5);
			assertNotNull(qualification(activity, R.id.et_corporation_name));
		}
	}

	private JsonObject declared(String rname) {
		return server.store().find("declMerchants", "rname", rname);
	}

	@Test
	public void declarePersonalMerchantTakesTheFreeTerminal() throws Exception {
		Intent zizhi;
		try (ActivityController<PersonalMerchantBaseActivity> c = Robolectric.buildActivity(PersonalMerchantBaseActivity.class)) {
			zizhi = base(c.setup().get());
		}
		Intent balance = personalQualification(zizhi);
		try (ActivityController<PersonalMerchantBalanceActivity> c = Robolectric.buildActivity(PersonalMerchantBalanceActivity.class, balance)) {
			settle(c.setup().get());
			// Waits for the stored record and then for the success toast, so both the store write
			// and the screen's reply handling are done.
			idleUntil(() -> declared("新开小店") != null);
			idleUntil(() -> "报单成功".equals(ShadowToast.getTextOfLatestToast()));
		}
		JsonObject merchant = declared("新开小店");
		// Personal declarations store accType "2". declareCompanyMerchant expects "1" for the
		// company flow.
		assertEquals("2", merchant.get("accType").getAsString());
		assertEquals("5812", merchant.get("mccid").getAsString());
		// The new merchant's mid now sits on terminal 10000003, the free terminal that the base
		// page selected.
		assertEquals(merchant.get("mid").getAsString(), server.store().find("posTerminals", "TERMID", "10000003").get("mid").getAsString());
		// the draft is cleared after a successful declaration
		assertEquals("", SharedUtil.getInstance(RuntimeEnvironment.getApplication()).getString("manageName"));
	}

	/** The settlement pages keep their photos, and the row of an open album, when they are recreated. */
	@Test
	public void personalSettlementKeepsItsPhotosWhenRecreated() throws Exception {
		// Opened without an intent, the settlement page takes the merchant name from this
		// "manageName" draft. The name becomes the record's rname.
		SharedUtil.getInstance(RuntimeEnvironment.getApplication()).putString("manageName", "转屏小店");
		try (ActivityController<PersonalMerchantBalanceActivity> c = Robolectric.buildActivity(PersonalMerchantBalanceActivity.class)) {
			settle(Photos.pickAcrossRecreation(c.setup(), R.id.personl_uploadImageView_2, 2));
			idleUntil(() -> declared("转屏小店") != null);
		}
	}

	@Test
	public void companySettlementKeepsItsPhotosWhenRecreated() throws Exception {
		SharedUtil.getInstance(RuntimeEnvironment.getApplication()).putString("manageName", "转屏公司");
		try (ActivityController<CompanyMerchantBalanceActivity> c = Robolectric.buildActivity(CompanyMerchantBalanceActivity.class)) {
			CompanyMerchantBalanceActivity activity = Photos.pickAcrossRecreation(c.setup(), R.id.company_uploadImageView_1, 2);
			type(activity, R.id.et_payment_number, "102100000099");
			settle(activity);
			idleUntil(() -> declared("转屏公司") != null);
		}
	}

	/** The single-page personal form sends the chosen province as the bank's province, not the account number. */
	@Test
	public void personalSinglePageSendsTheBankProvince() throws Exception {
		// The form goes straight to the presenter, bypassing the screens. The account number and
		// province differ, so the assertion can tell which one was sent.
		Map<String, String> form = new HashMap<>();
		form.put("manageName", "单页小店");
		form.put("balanceNumber", "6222000000000099");
		form.put("provinceName", "北京市");
		form.put("cityText", "北京");
		try (ActivityController<PersonalMerchantBaseActivity> c = Robolectric.buildActivity(PersonalMerchantBaseActivity.class)) {
			new PersonalMerchantPersenter(c.setup().get()).personalPresenter(form);
			idleUntil(() -> declared("单页小店") != null);
		}
		assertEquals("北京市", declared("单页小店").get("bankProvinceCode").getAsString());
	}

	@Test
	public void declareCompanyMerchant() throws Exception {
		Intent zizhi;
		try (ActivityController<CompanyMerchantBaseActivity> c = Robolectric.buildActivity(CompanyMerchantBaseActivity.class)) {
			zizhi = base(c.setup().get());
		}
		Intent balance;
		try (ActivityController<CompanyMerchantZiZhiActivity> c = Robolectric.buildActivity(CompanyMerchantZiZhiActivity.class, zizhi)) {
			balance = qualification(c.setup().get(), R.id.et_corporation_name);
		}
		try (ActivityController<CompanyMerchantBalanceActivity> c = Robolectric.buildActivity(CompanyMerchantBalanceActivity.class, balance)) {
			CompanyMerchantBalanceActivity activity = c.setup().get();
			// The company settlement page has an extra et_payment_number field, filled before the
			// shared settle steps.
			type(activity, R.id.et_payment_number, "102100000099");
			settle(activity);
			idleUntil(() -> declared("新开小店") != null);
		}
		JsonObject merchant = declared("新开小店");
		assertEquals("1", merchant.get("accType").getAsString());
		// legalPerson comes from the corporation name typed on the qualification page.
		// contactPhone comes from et_phone on the base page.
		assertEquals("李四", merchant.get("legalPerson").getAsString());
		assertEquals("13900000000", merchant.get("contactPhone").getAsString());
	}

	@Test
	public void addMachineToAFreeTerminalOfTheChosenMid() throws Exception {
		try (ActivityController<MerchantAddMachineActivity> c = Robolectric.buildActivity(MerchantAddMachineActivity.class)) {
			MerchantAddMachineActivity activity = c.setup().get();
			// Committing with an empty mid shows the toast at once, with no request.
			activity.findViewById(R.id.bnt_add_machine_commit).performClick();
			assertEquals("商户MID不能为空！", ShadowToast.getTextOfLatestToast());
			shadowOf(getMainLooper()).idle();
			// five typed digits look the agent's MIDs up; choosing one fills the field and its free terminals
			type(activity, R.id.et_merchant_mid, "00009");
			idleUntil(() -> filled(activity, R.id.et_sn_number) && filled(activity, R.id.et_unit_type));
			assertEquals(POS_MID, ((EditText) activity.findViewById(R.id.et_merchant_mid)).getText().toString());
			// Exactly one free terminal is offered for POS_MID.
			assertEquals(1, ((Spinner) activity.findViewById(R.id.et_sn_number)).getAdapter().getCount());
			assertEquals("K9:传统POS", ((Spinner) activity.findViewById(R.id.et_unit_type)).getSelectedItem());
			activity.findViewById(R.id.bnt_add_machine_commit).performClick();
			idleUntil(activity::isFinishing);
		}
		assertEquals("新增机具成功", ShadowToast.getTextOfLatestToast());
		// The terminal once offered as free is now assigned, and its bmaid is set to "1".
		assertEquals("1", terminal("10000001").get("bmaid").getAsString());
		assertEquals("北京市北京", terminal("10000001").get("installedAddress").getAsString());
	}

	/** Adding a machine keeps its photos, and the row of an open album, when the screen is recreated. */
	@Test
	public void addMachineKeepsItsPhotosWhenRecreated() throws Exception {
		try (ActivityController<MerchantAddMachineActivity> c = Robolectric.buildActivity(MerchantAddMachineActivity.class)) {
			MerchantAddMachineActivity activity = Photos.pickAcrossRecreation(c.setup(), R.id.uli_add_machine, 2);
			shadowOf(getMainLooper()).idle();
			type(activity, R.id.et_merchant_mid, "00009");
			idleUntil(() -> filled(activity, R.id.et_sn_number) && filled(activity, R.id.et_unit_type));
			activity.findViewById(R.id.bnt_add_machine_commit).performClick();
			idleUntil(activity::isFinishing);
		}
		assertEquals("1", terminal("10000001").get("bmaid").getAsString());
	}

	@Test
	public void bindPosMidThenOfferReceiptCode() throws Exception {
		// This test writes "merchantID" through the com.braridex.data.utils SharedPreferencesUtil,
		// which this file imports.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
		try (ActivityController<BindPosActivity> c = Robolectric.buildActivity(BindPosActivity.class)) {
			BindPosActivity activity = c.setup().get();
			activity.findViewById(R.id.bt_bind_pos).performClick();
			assertEquals("POS MID不能为空", ShadowToast.getTextOfLatestToast());
			shadowOf(getMainLooper()).idle(); // lets the bound click listener take the next click
			((EditText) activity.findViewById(R.id.ed_bind_pos)).setText("864100000000099");
			activity.findViewById(R.id.bt_bind_pos).performClick();
			idleUntil(() -> "POS MID不存在".equals(ShadowToast.getTextOfLatestToast()));
			// An unknown POS mid leaves no merchant record carrying it.
			assertNull(server.store().find("merchants", "posMid", "864100000000099"));
			shadowOf(getMainLooper()).idle();

			((EditText) activity.findViewById(R.id.ed_bind_pos)).setText(POS_MID);
			activity.findViewById(R.id.bt_bind_pos).performClick();
			// Success is detected when the bound mid appears in SharedUtil's "mid", which comes
			// before the stored record is checked.
			idleUntil(() -> POS_MID.equals(SharedUtil.getInstance(activity).getString("mid")));
			assertEquals(POS_MID, server.store().find("merchants", "merchantID", "10001").get("posMid").getAsString());
			// the receipt-code offer: "好的" opens the binding screen
			withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的").performClick();
			assertEquals(BindReceiptCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void newMerchantTypeOpensItsDeclaration() throws Exception {
		try (ActivityController<NewMerchantActivity> c = Robolectric.buildActivity(NewMerchantActivity.class)) {
			NewMerchantActivity activity = c.setup().get();
			activity.findViewById(R.id.btn_company).performClick();
			// The company button asks for confirmation first, and "继续申请" continues to the company
			// base page.
			withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续申请").performClick();
			assertEquals(CompanyMerchantBaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Searches the agent's declared merchants in a state and clicks the first row; returns what it opens. */
	private static Intent firstOf(MerchantMangementActivity activity, int state, String rname) throws Exception {
		((Spinner) activity.findViewById(R.id.sp_approval_status)).setSelection(state);
		shadowOf(getMainLooper()).idle();
		activity.findViewById(R.id.btn_search).performClick();
		// The ListView sits somewhere inside lv_merchant_mangement, so it is found by type rather
		// than by id.
		ListView list = find(activity.findViewById(R.id.lv_merchant_mangement), ListView.class);
		idleUntil(() -> list.getAdapter() != null && withText(list, rname) != null);
		// Excluding footers, exactly one row must remain, so the search filtered down to the named
		// merchant.
		assertEquals(1, list.getCount() - list.getFooterViewsCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Generic depth-first search that returns the first view of the given class, the root
	 * included, or null.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void manageDeclaredMerchantsPreviewPendingReopenReturned() throws Exception {
		Intent preview;
		Intent edit;
		try (ActivityController<MerchantMangementActivity> c = Robolectric.buildActivity(MerchantMangementActivity.class)) {
			MerchantMangementActivity activity = c.setup().get();
			// Both searches run in the same management screen, one after the other.
			preview = firstOf(activity, 0, "待审公司");
			edit = firstOf(activity, 2, "退回小店");
		}
		try (ActivityController<MerchantMangementReviewActivity> c = Robolectric.buildActivity(MerchantMangementReviewActivity.class, preview)) {
			MerchantMangementReviewActivity activity = c.setup().get();
			assertEquals("待审公司", ((TextView) activity.findViewById(R.id.tv_manage_name)).getText().toString());
			assertEquals("864200000000902", ((TextView) activity.findViewById(R.id.tv_merchant_number)).getText().toString());
		}
		// a returned personal merchant reopens its base page for editing, filled, without the terminal row
		assertEquals(PersonalMerchantBaseActivity.class.getName(), edit.getComponent().getClassName());
		try (ActivityController<PersonalMerchantBaseActivity> c = Robolectric.buildActivity(PersonalMerchantBaseActivity.class, edit)) {
			PersonalMerchantBaseActivity activity = c.setup().get();
			assertEquals("退回小店", ((EditText) activity.findViewById(R.id.et_manage_name)).getText().toString());
			assertEquals(View.GONE, activity.findViewById(R.id.ll_tid_layout).getVisibility());
		}
	}

	/** A returned merchant reopened for editing: its settlement step offers the bank branch it was declared with. */
	@Test
	public void returnedMerchantsSettlementStepShowsItsBankBranch() throws Exception {
		Intent edit;
		try (ActivityController<MerchantMangementActivity> c = Robolectric.buildActivity(MerchantMangementActivity.class)) {
			edit = firstOf(c.setup().get(), 2, "退回小店");
		}
		Intent zizhi;
		try (ActivityController<PersonalMerchantBaseActivity> c = Robolectric.buildActivity(PersonalMerchantBaseActivity.class, edit)) {
			PersonalMerchantBaseActivity activity = c.setup().get();
			// The reopened base page arrives prefilled. Only the model spinner is awaited and the
			// industry re-typed before next.
			idleUntil(() -> filled(activity, R.id.et_unit_type));
			type(activity, R.id.et_profession_content, "餐饮:5812");
			activity.findViewById(R.id.btn_next_base).performClick();
			zizhi = shadowOf(activity).getNextStartedActivity();
		}
		Intent balance = personalQualification(zizhi);
		try (ActivityController<PersonalMerchantBalanceActivity> c = Robolectric.buildActivity(PersonalMerchantBalanceActivity.class, balance)) {
			PersonalMerchantBalanceActivity activity = c.setup().get();
			assertEquals("示例银行海淀支行", ((EditText) activity.findViewById(R.id.et_bankName_detil)).getText().toString());
			// "王五" differs from the "李四" that settle types, which shows the field is filled from
			// the stored declaration.
			assertEquals("王五", ((EditText) activity.findViewById(R.id.et_open_bank_number)).getText().toString());
		}
	}
}
