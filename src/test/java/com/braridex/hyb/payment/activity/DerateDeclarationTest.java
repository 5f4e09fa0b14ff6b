/*
 * Robolectric tests that drive the preferential and reduced-fee merchant declaration screens
 * against the in-process TestServer. They then check what reached the server's store and what
 * stays in SharedUtil. The @Before method seeds the shared preferences the way the earlier steps
 * would, so a test can open any screen on its own. Multi-step tests instead carry each screen's
 * next started Intent into the next build. The helpers type into fields, fill the settlement form
 * and confirm the submit dialog. The server store and the prefs are the only state the tests share
 * with the screens.
 */
package com.braridex.hyb.payment.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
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

/**
 * Preferential (优惠) and reduced-fee (减免) declarations: the settlement screen sends what the base and
 * qualification screens left in SharedUtil, with its own fields, to the replacement server (agent unNo 1).
 */
@RunWith(RobolectricTestRunner.class)
public class DerateDeclarationTest {
	/**
	 * A JUnit rule, so it wraps every test; tests read its store and its request log to see what
	 * the screens sent.
	 */
	@Rule public final TestServer server = new TestServer();

	/**
	 * The same handle is used to seed the form before a screen opens and to inspect it after the
	 * screen closes.
	 */
	private SharedUtil prefs;

	/** What the base and qualification screens store before the settlement screen opens. */
	@Before
	public void earlierSteps() {
		prefs = SharedUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.putString("unNo", "1");
		prefs.putString("manageName", "减免小店");
		prefs.putString("provinceName", "北京市");
		prefs.putString("cityText", "北京");
		prefs.putString("code", "5812");
		prefs.putString("terminalNumber", "");
		prefs.putString("user", "张三");
		prefs.putString("certificateNumber", "110101199001011234");
		// Seeds keys pic1 to pic9, e.g. i = 3 gives "pic3" set to "/tmp/pic3.png";
		// settlementChecksAndRefusal blanks pic9 to trip the photo check, so the normal flows
		// depend on all nine being set.
		for (int i = 1; i <= 9; i++) {
			prefs.putString("pic" + i, "/tmp/pic" + i + ".png");
		}
	}

	/**
	 * Casts to EditText, so it also works for an AutoCompleteTextView but would throw on a
	 * Spinner; the single-page test types into et_unit_type, which is therefore an edit field on
	 * that screen and a spinner on the base screens.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Fills the settlement fields that later assertions read back: the account becomes bankAccNo,
	 * the first rate becomes bankFeeRate and the amount becomes feeAmt.
	 */
	private static void settlement(Activity activity) {
		type(activity, R.id.et_balance_number, "6222020200112233445");
		type(activity, R.id.et_debit_card_1, "0.38");
		type(activity, R.id.et_debit_card_2, "0.60");
		type(activity, R.id.et_money_count, "20");
		type(activity, R.id.et_payment_number, "102100000001");
		type(activity, R.id.et_bankName_detil, "中国工商银行北京分行");
		type(activity, R.id.et_open_bank_number, "张三");
	}

	/** Submit, then the confirmation dialog's 确定. */
	private static void submit(Activity activity) {
		// The click shows a confirmation dialog; the latest dialog is taken because the shadow
		// keeps no handle on it otherwise.
		activity.findViewById(R.id.btn_next_balance).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The button is found by its label in the decor view, since the dialog exposes no view id
		// for it here.
		button(dialog.getWindow().getDecorView(), "确定").performClick();
	}

	/**
	 * Depth-first search: the view itself is checked first, then each child in index order, so the
	 * first matching Button in that order wins.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// No match in this subtree; the loop above then goes on to the next sibling.
		return null;
	}

	@Test
	public void derateBaseStoresTheFormForTheNextSteps() throws Exception {
		// Closing the controller at the end of the try block ends the activity's lifecycle, so the
		// checks after the block see the prefs as the destroyed screen left them.
		try (ActivityController<DerateMerchantBaseActivity> c = Robolectric.buildActivity(DerateMerchantBaseActivity.class)) {
			DerateMerchantBaseActivity activity = c.setup().get();
			// province, then its cities, the agent's free terminals and the machine models come from the server
			Spinner terminals = activity.findViewById(R.id.et_terminal_number);
			Spinner models = activity.findViewById(R.id.et_unit_type);
			// The spinners fill from server replies, so the test waits until both have a selection
			// before reading or submitting.
			idleUntil(() -> terminals.getSelectedItem() != null && models.getSelectedItem() != null);
			type(activity, R.id.et_manage_name, "减免小店");
			type(activity, R.id.et_profession_content, "餐饮:5812");
			type(activity, R.id.et_detil_address, "长安街1号");
			type(activity, R.id.et_phone, "13800000000");
			activity.findViewById(R.id.btn_next_base).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(DerateMerchantZiZhiActivity.class.getName(), next.getComponent().getClassName());
			// The terminal stored for the next steps is exactly the one shown selected in the
			// spinner.
			assertEquals(terminals.getSelectedItem().toString(), prefs.getString("terminalNumber"));
		}
		// Checked after the screen is gone, which shows these values outlive it.
		assertEquals("减免小店", prefs.getString("manageName"));
		assertEquals("5812", prefs.getString("code"));
	}

	@Test
	public void favorableBaseQualificationThenSettlementDeclaresTheMerchant() throws Exception {
		// Declared outside the try blocks so each step's result can feed the next screen.
		Intent next;
		String terminal;
		try (ActivityController<FavorableMerchantBaseActivity> c = Robolectric.buildActivity(FavorableMerchantBaseActivity.class)) {
			FavorableMerchantBaseActivity activity = c.setup().get();
			Spinner terminals = activity.findViewById(R.id.et_terminal_number);
			Spinner models = activity.findViewById(R.id.et_unit_type);
			idleUntil(() -> terminals.getSelectedItem() != null && models.getSelectedItem() != null);
			// Kept for the tid assertion after the declaration, once this screen is closed.
			terminal = terminals.getSelectedItem().toString();
			type(activity, R.id.et_manage_name, "优惠小店");
			// the industry is picked from the suggestions the field loads as it takes focus
			AutoCompleteTextView industry = activity.findViewById(R.id.et_profession_content);
			// Focus is what starts the suggestion load, so the wait for an adapter must follow it.
			industry.requestFocus();
			idleUntil(() -> industry.getAdapter() != null);
			industry.setText("超");
			// Typing "超" filters the loaded suggestions; the test relies on exactly one match in
			// the server's data.
			idleUntil(() -> industry.getAdapter().getCount() == 1);
			industry.setText(industry.getAdapter().getItem(0).toString());
			type(activity, R.id.et_detil_address, "长安街2号");
			type(activity, R.id.et_phone, "13800000001");
			activity.findViewById(R.id.btn_next_base).performClick();
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(FavorableMerchantZiZhiActivity.class.getName(), next.getComponent().getClassName());
		// Passing the started Intent keeps whatever extras the base step added.
		try (ActivityController<FavorableMerchantZiZhiActivity> c = Robolectric.buildActivity(FavorableMerchantZiZhiActivity.class, next)) {
			FavorableMerchantZiZhiActivity activity = c.setup().get();
			type(activity, R.id.et_corporation_name, "李四");
			type(activity, R.id.et_certificate_number, "110101199202021234");
			activity.findViewById(R.id.btn_next_zizhi).performClick();
			// With the business number empty the click only shows this toast and starts nothing,
			// so the next started activity is still unset.
			assertEquals("营业执照号不能为空！", ShadowToast.getTextOfLatestToast());
			type(activity, R.id.et_business_Number, "91110000123456789X");
			// Runs work posted by the text change before the second click, which then starts the
			// settlement screen.
			shadowOf(Looper.getMainLooper()).idle();
			activity.findViewById(R.id.btn_next_zizhi).performClick();
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(FavorableMerchantBalanceActivity.class.getName(), next.getComponent().getClassName());
		try (ActivityController<FavorableMerchantBalanceActivity> c = Robolectric.buildActivity(FavorableMerchantBalanceActivity.class, next)) {
			FavorableMerchantBalanceActivity activity = c.setup().get();
			settlement(activity);
			submit(activity);
			idleUntil(() -> "报单成功".equals(ShadowToast.getTextOfLatestToast()));
		}
		// Found by the name typed on the base screen; the fields below come from all three screens
		// plus the server, with tid matching the spinner choice and legalPerson taken from the
		// qualification page rather than the seed.
		JsonObject merchant = server.store().find("declMerchants", "rname", "优惠小店");
		// The derate flow expects "5" here, so this value tells the two declaration kinds apart.
		assertEquals("3", merchant.get("isM35").getAsString());
		assertEquals("5411", merchant.get("mccid").getAsString());
		assertEquals(terminal, merchant.get("tid").getAsString());
		assertEquals("6222020200112233445", merchant.get("bankAccNo").getAsString());
		assertEquals("0.38", merchant.get("bankFeeRate").getAsString());
		assertEquals("李四", merchant.get("legalPerson").getAsString());
		assertEquals("91110000123456789X", merchant.get("bno").getAsString());
		assertEquals("W", merchant.get("approveStatus").getAsString());
		// the form is emptied once the declaration is taken
		assertEquals("", prefs.getString("manageName"));
		assertEquals("", prefs.getString("balanceNumber"));
	}

	/** A photo taken for the last slot of the second list is kept and marks that slot. */
	@Test
	public void favorableSettlementPhotoOfTheSecondListMarksItsSlot() throws Exception {
		android.net.Uri picture = Photos.picture(RuntimeEnvironment.getApplication());
		try (ActivityController<FavorableMerchantBalanceActivity> c = Robolectric.buildActivity(FavorableMerchantBalanceActivity.class)) {
			FavorableMerchantBalanceActivity activity = c.setup().get();
			// Index 4 is the fifth slot of the second upload list.
			View last = ((ViewGroup) activity.findViewById(R.id.company_uploadImageView_2)).getChildAt(4);
			last.findViewById(R.id.tv_take_phote).performClick();
			// Returns the picture to the activity with request code 4097 and RESULT_OK, as the
			// photo action launched after the tap above.
			shadowOf(activity).callOnActivityResult(4097, Activity.RESULT_OK, new Intent().setData(picture));
			assertEquals("点击查看", ((android.widget.TextView) last.findViewById(R.id.tv_view_image)).getText().toString());
		}
		// The kept path is named after key pic13, so the fifth slot of the second list maps to
		// that key.
		assertTrue(prefs.getString("pic13").endsWith("/pic13.png"));
	}

	/** A returned declaration opened again (isModify) is edited in place, keyed by its bmid. */
	@Test
	public void modifiedSettlementEditsTheDeclaredMerchant() throws Exception {
		// A declaration already on the server with status K, which the modify flow must update
		// rather than duplicate.
		JsonObject declared = new JsonObject();
		declared.addProperty("bmid", 77);
		declared.addProperty("unNo", "1");
		declared.addProperty("rname", "优惠小店");
		declared.addProperty("approveStatus", "K");
		server.store().add("declMerchants", declared);
		prefs.putString("manageName", "优惠小店");
		// The MD_ keys prefill the modify screen; MD_bmid picks which stored record is edited.
		prefs.putString("MD_bmid", "77");
		prefs.putString("MD_bankAccNo", "6222000000000000");
		Intent modify = new Intent(RuntimeEnvironment.getApplication(), FavorableMerchantBalanceActivity.class).putExtra("isModify", true);
		try (ActivityController<FavorableMerchantBalanceActivity> c = Robolectric.buildActivity(FavorableMerchantBalanceActivity.class, modify)) {
			FavorableMerchantBalanceActivity activity = c.setup().get();
			// Prefilled from MD_bankAccNo before settlement() overwrites it.
			assertEquals("6222000000000000", ((EditText) activity.findViewById(R.id.et_balance_number)).getText().toString());
			settlement(activity);
			submit(activity);
			idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		}
		// Still one record with this name, so the edit did not add a second one.
		assertEquals(1, server.store().where("declMerchants", "rname", "优惠小店").size());
		// Reads the object added above, so the test relies on the store updating that same
		// instance.
		assertEquals("6222020200112233445", declared.get("bankAccNo").getAsString());
		assertEquals("W", declared.get("approveStatus").getAsString());
		// No request to the add action, so the modify path used a different endpoint.
		assertTrue(server.requests("/phone/phoneMerchantInfo_addMerchantInfo.action").isEmpty());
	}

	@Test
	public void derateQualificationThenSettlementDeclaresTheMerchant() throws Exception {
		// Opened without the base step; the base fields, including the name 减免小店 used at 235, come
		// from the @Before seed.
		DerateMerchantZiZhiActivity zizhi = Robolectric.buildActivity(DerateMerchantZiZhiActivity.class).setup().get();
		type(zizhi, R.id.et_corporation_name, "王五");
		type(zizhi, R.id.et_certificate_number, "110101199303031234");
		type(zizhi, R.id.et_business_Number, "91110000987654321X");
		zizhi.findViewById(R.id.btn_next_zizhi).performClick();
		Intent next = shadowOf(zizhi).getNextStartedActivity();
		assertEquals(DerateMerchantBalanceActivity.class.getName(), next.getComponent().getClassName());
		try (ActivityController<DerateMerchantBalanceActivity> c = Robolectric.buildActivity(DerateMerchantBalanceActivity.class, next)) {
			DerateMerchantBalanceActivity activity = c.setup().get();
			settlement(activity);
			submit(activity);
			idleUntil(() -> "报单成功".equals(ShadowToast.getTextOfLatestToast()));
		}
		JsonObject merchant = server.store().find("declMerchants", "rname", "减免小店");
		assertEquals("王五", merchant.get("legalPerson").getAsString());
		assertEquals("5", merchant.get("isM35").getAsString());
		// The amount typed by settlement() is sent as feeAmt.
		assertEquals("20", merchant.get("feeAmt").getAsString());
		assertEquals("", prefs.getString("manageName"));
	}

	/** Fills a qualification page that was recreated while its album was open for the last photo row; returns what it opens. */
	private static Intent qualificationRecreated(ActivityController<? extends Activity> c) throws Exception {
		// The list id and index 5 pick the photo row; the returned activity is the one left after
		// recreation, and it is the one filled in.
		Activity activity = Photos.pickAcrossRecreation(c.setup(), R.id.company_uploadImageView, 5);
		type(activity, R.id.et_corporation_name, "王五");
		type(activity, R.id.et_certificate_number, "110101199303031234");
		type(activity, R.id.et_business_Number, "91110000987654321X");
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.btn_next_zizhi).performClick();
		// Null when the click started nothing, which is what the callers assert against.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void derateQualificationKeepsItsPhotosWhenRecreated() throws Exception {
		try (ActivityController<DerateMerchantZiZhiActivity> c = Robolectric.buildActivity(DerateMerchantZiZhiActivity.class)) {
			assertNotNull(qualificationRecreated(c));
		}
	}

	@Test
	public void favorableQualificationKeepsItsPhotosWhenRecreated() throws Exception {
		try (ActivityController<FavorableMerchantZiZhiActivity> c = Robolectric.buildActivity(FavorableMerchantZiZhiActivity.class)) {
			assertNotNull(qualificationRecreated(c));
		}
	}

	@Test
	public void derateSettlementKeepsItsPhotosWhenRecreated() throws Exception {
		try (ActivityController<DerateMerchantBalanceActivity> c = Robolectric.buildActivity(DerateMerchantBalanceActivity.class)) {
			// Index 4 of the first upload list; the successful declaration shows the photo
			// survived recreation.
			DerateMerchantBalanceActivity activity = Photos.pickAcrossRecreation(c.setup(), R.id.company_uploadImageView_1, 4);
			settlement(activity);
			submit(activity);
			idleUntil(() -> "报单成功".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void favorableSettlementKeepsItsPhotosWhenRecreated() throws Exception {
		try (ActivityController<FavorableMerchantBalanceActivity> c = Robolectric.buildActivity(FavorableMerchantBalanceActivity.class)) {
			FavorableMerchantBalanceActivity activity = Photos.pickAcrossRecreation(c.setup(), R.id.company_uploadImageView_1, 3);
			settlement(activity);
			submit(activity);
			idleUntil(() -> "报单成功".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	/** The single-page form (no screen opens it) declares as its presenter's agent 902001, with a terminal of that agent. */
	@Test
	public void derateSinglePageDeclaresTheMerchant() throws Exception {
		// A free terminal for agent 902001 with empty mid and bmaid; the declaration must pick it
		// up by TERMID.
		JsonObject terminal = new JsonObject();
		terminal.addProperty("TERMID", "30000001");
		terminal.addProperty("mid", "");
		terminal.addProperty("unNo", "902001");
		terminal.addProperty("bmaid", "");
		server.store().add("posTerminals", terminal);
		try (ActivityController<DerateMerchantActivity> c = Robolectric.buildActivity(DerateMerchantActivity.class)) {
			DerateMerchantActivity activity = c.setup().get();
			Spinner provinces = activity.findViewById(R.id.sp_province);
			idleUntil(() -> provinces.getSelectedItem() != null);
			// Every listed field gets the same text, so the assertions below can show which server
			// field each one fills.
			int[] fields = {R.id.et_manage_name, R.id.et_business_register_name, R.id.et_license_No, R.id.et_corporation_name,
					R.id.et_corporation_ID_number, R.id.et_settlement_account_name, R.id.et_bank_name, R.id.et_payment_number,
					R.id.et_phone, R.id.et_contact_person, R.id.et_remark, R.id.et_fengding, R.id.et_business_Scope,
					R.id.et_business_Number, R.id.et_open_bank_number, R.id.et_detil_address, R.id.et_unit_type,
					R.id.et_bankName_detil, R.id.et_money_count, R.id.et_debit_card_2};
			for (int field : fields) {
				type(activity, field, "减免单页");
			}
			// The rate and the settlement account get distinct values so they can be matched to
			// bankFeeRate and bankAccNo.
			type(activity, R.id.et_debit_card_1, "0.38");
			type(activity, R.id.et_settlement_number, "6222020200112233445");
			activity.findViewById(R.id.btn_derate_commit).performClick();
			// The terminal field is the one left empty, so the commit stops at its check.
			assertEquals("SN号不能为空！", ShadowToast.getTextOfLatestToast());
			type(activity, R.id.et_terminal_number, "30000001");
			// Lets work posted by the text change run before the second commit.
			shadowOf(Looper.getMainLooper()).idle();
			activity.findViewById(R.id.btn_derate_commit).performClick();
			idleUntil(() -> "报单成功".equals(ShadowToast.getTextOfLatestToast()));
		}
		JsonObject merchant = server.store().find("declMerchants", "tid", "30000001");
		assertEquals("减免单页", merchant.get("rname").getAsString());
		assertEquals("6222020200112233445", merchant.get("bankAccNo").getAsString());
		assertEquals("0.38", merchant.get("bankFeeRate").getAsString());
		assertEquals("北京市", merchant.get("bankProvinceCode").getAsString());
		// the registered name, contact and payment line number each go under their own field
		assertEquals("减免单页", merchant.get("shortName").getAsString());
		assertEquals("减免单页", merchant.get("contactPerson").getAsString());
		assertEquals("减免单页", merchant.get("payBankId").getAsString());
		// The terminal record now carries the new merchant's mid, so declaring also binds the
		// terminal to it.
		assertEquals(merchant.get("mid").getAsString(), terminal.get("mid").getAsString());
	}

	/** Back on the single page (e.g. from the picture picker) the provinces load again: a new one shows, the chosen one stays. */
	@Test
	public void derateSinglePageKeepsTheChosenProvinceOnResume() throws Exception {
		try (ActivityController<DerateMerchantActivity> c = Robolectric.buildActivity(DerateMerchantActivity.class)) {
			Spinner provinces = c.setup().get().findViewById(R.id.sp_province);
			idleUntil(() -> provinces.getSelectedItem() != null);
			// Index 1 is the choice that must survive; in the server's list it is 重庆市.
			provinces.setSelection(1);
			JsonObject region = new JsonObject();
			region.addProperty("name", "山西省");
			region.add("city", new com.google.gson.JsonArray());
			server.store().add("regions", region);
			// Pausing and resuming makes the screen load the provinces again, now including the
			// region added above.
			c.pause().resume();
			// The count reaching 4 shows the new region is listed.
			idleUntil(() -> provinces.getAdapter().getCount() == 4);
			assertEquals("重庆市", provinces.getSelectedItem());
		}
	}

	/** A photo chosen while the single page was recreated behind the album shows in the slot tapped. */
	@Test
	public void derateSinglePageShowsAPhotoChosenWhileRecreated() throws Exception {
		try (ActivityController<DerateMerchantActivity> c = Robolectric.buildActivity(DerateMerchantActivity.class)) {
			// This overload hands a picture Uri in place of a list index, for the single page's
			// image view.
			DerateMerchantActivity activity = Photos.pickAcrossRecreation(c.setup(), R.id.iv_business_picture,
					Photos.picture(RuntimeEnvironment.getApplication()));
			// A BitmapDrawable shows the chosen picture was decoded into the slot that was tapped.
			assertTrue(((ImageView) activity.findViewById(R.id.iv_business_picture)).getDrawable() instanceof BitmapDrawable);
		}
	}

	/** A required field or photo missing sends nothing; a refused declaration keeps the form for another try. */
	@Test
	public void settlementChecksAndRefusal() throws Exception {
		// The add action; its request log shows whether anything was sent.
		String path = "/phone/phoneMerchantInfo_addMerchantInfo.action";
		try (ActivityController<DerateMerchantBalanceActivity> c = Robolectric.buildActivity(DerateMerchantBalanceActivity.class)) {
			DerateMerchantBalanceActivity activity = c.setup().get();
			// On an empty form the first failing check is the settlement account.
			submit(activity);
			assertEquals("结算账账号不能为空！", ShadowToast.getTextOfLatestToast());

			settlement(activity);
			// Blanking one of the nine seeded photos trips the photo check once the fields are
			// filled.
			prefs.putString("pic9", "");
			submit(activity);
			assertEquals("照片不能有空！", ShadowToast.getTextOfLatestToast());
			// Both failed checks stop before any request to the add action.
			assertTrue(server.requests(path).isEmpty());

			// a terminal that is not one of the agent's free ones is refused
			prefs.putString("pic9", "/tmp/pic9.png");
			// Not a free terminal of agent 1 in the server's data, so the server refuses the
			// declaration.
			prefs.putString("terminalNumber", "20000001");
			submit(activity);
			idleUntil(() -> "终端号不可用".equals(ShadowToast.getTextOfLatestToast()));
		}
		// Nothing was stored for the refused declaration.
		assertNull(server.store().find("declMerchants", "rname", "减免小店"));
		assertEquals("减免小店", prefs.getString("manageName"));
		// The settlement screen saved the typed account, and the refusal kept it along with the
		// base fields for another try.
		assertEquals("6222020200112233445", prefs.getString("balanceNumber"));
	}
}
