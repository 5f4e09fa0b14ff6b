/*
 * Robolectric tests walk a merchant that has no shop through opening one, by the company path and
 * by the individual path, against the TestServer rule's server. They then check the application
 * record the server wrote. The @Before step blanks the seeded merchant's mid and jhmid, stores the
 * login keys, and prepares one picture Uri that fills every photo slot. Each owner step is filled
 * by typing, by bank and branch picks delivered through receiveResult, and by photo picks; its
 * next-step Intent then starts the store step. The location step is skipped by calling the
 * presenter's continuation, which is read by reflection from BasicActivity's presenter field.
 */
package com.braridex.hyb.payment.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.data.bean.AllBankBean;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenShopTest {
	/**
	 * JUnit creates a new test instance, and so a new TestServer, for each test method.
	 */
	@Rule public final TestServer server = new TestServer();

	/**
	 * This is the store's own merchant object; tests change it directly and read back the fields
	 * the server writes into it after a flow.
	 */
	private JsonObject merchant;
	private Uri photo;

	/** A logged-in merchant that has no shop (no mid) yet. */
	@Before
	public void noShopYet() throws Exception {
		merchant = server.store().find("merchants", "merchantID", "10001");
		// With both mids empty the merchant counts as having no shop, which the opening flows and
		// the home tab's notice depend on.
		merchant.addProperty("mid", "");
		merchant.addProperty("jhmid", "");
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		sp.putKey("merchantID", "10001");
		sp.putKey("loginNumber", "13800000000");
		sp.putKey("agentId", "1");
		// A single picture Uri is reused for every slot in every test.
		photo = Photos.picture(RuntimeEnvironment.getApplication());
	}

	/**
	 * setText is called directly, which also fills date fields such as tv_validty_start without
	 * opening a date picker.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** A click, then the main looper idled (ButterKnife takes bound clicks again only after that). */
	private static void click(Activity activity, int id) {
		// Running the main looper after each click lets the next bound click be taken.
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the screen has gone on to the activity (skipping the photo pickers it started). */
	private static boolean started(Activity activity, Class<?> next) {
		// Started Intents that do not match, such as photo pickers without a component, are popped
		// and discarded; a match is only peeked and left at the head for the caller to take.
		// Example: a queue of picker, picker, store step pops two and returns true with the store
		// step next.
		for (Intent i; (i = shadowOf(activity).peekNextStartedActivity()) != null; shadowOf(activity).getNextStartedActivity()) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(next.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the result the bank chooser returns: chooseType "1" plus a BankInfo parsed from JSON,
	 * whose paymentLine is passed on to the branch picker as bankNum.
	 */
	private static Intent picked(String bankJson) {
		Bundle info = new Bundle();
		info.putString("chooseType", "1");
		info.putSerializable("info", new Gson().fromJson(bankJson, AllBankBean.BankInfo.class));
		return new Intent().putExtra("info", info);
	}

	@Test
	public void companyOwnerAndBankThenStoreInfoOpensTheShop() throws Exception {
		Intent storeStep;
		try (ActivityController<NewCompanyUserBaseAT> c = Robolectric.buildActivity(NewCompanyUserBaseAT.class)) {
			NewCompanyUserBaseAT owner = c.setup().get();
			type(owner, R.id.et_name_of_business_license, "示例餐饮有限公司");
			type(owner, R.id.et_business_code, "110100000001");
			type(owner, R.id.et_legal_person_name, "张三");
			type(owner, R.id.et_legal_person_IDNum, "110101199001010011");
			type(owner, R.id.tv_validty_start, "20200101");
			type(owner, R.id.tv_validty_end, "20400101");
			click(owner, R.id.tv_open_bank);
			// The bank picker is started for a result, so the Intent is taken from the for-result
			// queue and answered with receiveResult.
			Intent bank = shadowOf(owner).getNextStartedActivityForResult().intent;
			assertEquals(NewCompanyBankInfoAT.class.getName(), bank.getComponent().getClassName());
			shadowOf(owner).receiveResult(bank, Activity.RESULT_OK,
					picked("{\"paymentBank\":\"中国工商银行\",\"paymentLine\":\"102100099996\"}"));
			click(owner, R.id.ll_bank_branch);
			Intent branch = shadowOf(owner).getNextStartedActivityForResult().intent;
			// The branch picker receives the chosen bank's paymentLine.
			assertEquals("102100099996", branch.getStringExtra("bankNum"));
			shadowOf(owner).receiveResult(branch, Activity.RESULT_OK, new Intent().putExtra("bankName", "中国工商银行北京海淀支行"));
			click(owner, R.id.btn_next_account);
			// With the text fields and bank filled, the first check that fails is the legal
			// person's ID portrait photo.
			assertEquals("法人身份证人像面不能为空！", ShadowToast.getTextOfLatestToast());
			Photos.pick(owner, R.id.img_idcard_z, photo);
			Photos.pick(owner, R.id.img_idcard_f, photo);
			Photos.pick(owner, R.id.img_yyzz, photo);
			click(owner, R.id.btn_next_account);
			// Passes over the photo-picker Intents to reach the store step, which
			// getNextStartedActivity then takes.
			assertTrue(started(owner, NewCompanyStoerInfoAt.class));
			storeStep = shadowOf(owner).getNextStartedActivity();
			c.pause();
		}

		try (ActivityController<NewCompanyStoerInfoAt> c = Robolectric.buildActivity(NewCompanyStoerInfoAt.class, storeStep)) {
			NewCompanyStoerInfoAt store = c.setup().get();
			// The business name typed on the owner step is carried into the store step by its
			// Intent.
			assertEquals("示例餐饮有限公司", ((TextView) store.findViewById(R.id.et_merchant_name)).getText().toString());
			type(store, R.id.et_store_name, "示例餐厅");
			type(store, R.id.et_bus_license_num, "110101000000001");
			type(store, R.id.tv_license_start, "20200101");
			type(store, R.id.tv_license_end, "20400101");
			type(store, R.id.et_business_address, "北京市海淀区");
			type(store, R.id.et_operating_address, "北京市海淀区示例路1号");
			click(store, R.id.rl_hangye);
			Intent industry = shadowOf(store).getNextStartedActivityForResult().intent;
			// The industry is chosen through a for-result screen as well, and only mccname is
			// returned.
			shadowOf(store).receiveResult(industry, Activity.RESULT_OK, new Intent().putExtra("mccname", "餐饮"));
			Photos.pick(store, R.id.img_idcard_z, photo);
			Photos.pick(store, R.id.img_idcard_f, photo);
			Photos.pick(store, R.id.img_yyzz, photo);
			click(store, R.id.btn_tj);
			// the location step (an outside service) hands on to the application, as it does on a fix
			((com.braridex.hyb.payment.presenter.NewCompanyStoerInfoPresenter) presenterOf(store)).repInfo();
			// The shop is open once the home activity is started.
			idleUntil(() -> started(store, LMFMainActivity.class));
		}
		// The server assigns jhmid; the test checks only its 8641 prefix, not the full value.
		String mid = merchant.get("jhmid").getAsString();
		assertTrue(mid.startsWith("8641"));
		// A new application is stored with APPROVESTATUS "W".
		assertEquals("W", merchant.get("APPROVESTATUS").getAsString());
		JsonObject application = merchant.getAsJsonObject("application");
		assertEquals("示例餐厅", application.get("rname").getAsString());
		assertEquals("110100000001", application.get("bankAccNo").getAsString());
		// accType is "1" for the company path; the individual path below stores "2".
		assertEquals("1", application.get("accType").getAsString());
		// The new mid is also written to local preferences.
		assertEquals(mid, SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getKey("mid"));
	}

	private static Object presenterOf(Activity activity) throws ReflectiveOperationException {
		// The field is looked up on BasicActivity itself because getDeclaredField does not search
		// subclasses; if the field is renamed this throws NoSuchFieldException.
		java.lang.reflect.Field presenter = com.braridex.hyb.payment.base.BasicActivity.class.getDeclaredField("presenter");
		presenter.setAccessible(true);
		return presenter.get(activity);
	}

	@Test
	public void individualOwnerThenUnlicensedStoreOpensTheShop() throws Exception {
		// from the home tab: 收款 tells a merchant without a shop to open one and leads to the opening form
		// (the home stays open under the form, as it does in the app)
		LMFMainActivity main = Robolectric.buildActivity(LMFMainActivity.class).setup().get();
		click(main, R.id.ll_lmf_rp);
		// The notice dialog's button row is the last child of its content view, and the apply
		// button is at index 1, so this depends on the dialog's layout order.
		android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
		android.view.ViewGroup buttons = (android.view.ViewGroup) root.getChildAt(root.getChildCount() - 1);
		assertEquals("申请开通", ((TextView) buttons.getChildAt(1)).getText().toString());
		buttons.getChildAt(1).performClick();
		Intent opening = shadowOf(main).getNextStartedActivity();
		assertEquals(NewPersonalUserBaseAT.class.getName(), opening.getComponent().getClassName());
		Intent storeStep;
		try (ActivityController<NewPersonalUserBaseAT> c = Robolectric.buildActivity(NewPersonalUserBaseAT.class, opening)) {
			NewPersonalUserBaseAT owner = c.setup().get();
			type(owner, R.id.et_personal_real_name, "李四");
			type(owner, R.id.et_personal_id_num, "110101199202020022");
			type(owner, R.id.et_personal_id_start, "20200101");
			type(owner, R.id.et_personal_id_end, "20400101");
			type(owner, R.id.et_personal_card_no, "6222000000000002");
			// With no bank chosen yet, the submit is refused with a toast before anything else is
			// checked.
			click(owner, R.id.bt_personal_unlicensed);
			assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());
			click(owner, R.id.tv_personal_bank);
			Intent bank = shadowOf(owner).getNextStartedActivityForResult().intent;
			shadowOf(owner).receiveResult(bank, Activity.RESULT_OK,
					picked("{\"paymentBank\":\"中国建设银行\",\"paymentLine\":\"105100000017\"}"));
			click(owner, R.id.tv_personal_branch);
			Intent branch = shadowOf(owner).getNextStartedActivityForResult().intent;
			shadowOf(owner).receiveResult(branch, Activity.RESULT_OK, new Intent().putExtra("bankName", "中国建设银行北京中关村支行"));
			Photos.pick(owner, R.id.iv_personal_id_face, photo);
			Photos.pick(owner, R.id.iv_personal_id_emblem, photo);
			// Both ID photos are set but the settlement card photo is not, so the card photo is
			// the check that fails.
			click(owner, R.id.bt_personal_unlicensed);
			assertEquals("请上传结算卡照片", ShadowToast.getTextOfLatestToast());
			Photos.pick(owner, R.id.iv_personal_card, photo);
			click(owner, R.id.bt_personal_unlicensed);
			assertTrue(started(owner, NewPersonalStoerInfoAt.class));
			storeStep = shadowOf(owner).getNextStartedActivity();
			// The unlicensed button marks the store step with type "3".
			assertEquals("3", storeStep.getStringExtra("type"));
		}

		try (ActivityController<NewPersonalStoerInfoAt> c = Robolectric.buildActivity(NewPersonalStoerInfoAt.class, storeStep)) {
			NewPersonalStoerInfoAt store = c.setup().get();
			// The authorization link opens a sample page at the shared constant URL.
			click(store, R.id.bt_authorization);
			try (ActivityController<EmpowermentActivity> sample = Robolectric.buildActivity(EmpowermentActivity.class,
					shadowOf(store).getNextStartedActivity())) {
				assertEquals(com.braridex.hyb.payment.utils.Constants.empowerment_sample_URL,
						shadowOf((android.webkit.WebView) sample.setup().get().findViewById(R.id.webview)).getLastLoadedUrl());
			}
			type(store, R.id.et_store_name, "李四小吃");
			type(store, R.id.et_business_address, "北京市海淀区");
			type(store, R.id.et_operating_address, "北京市海淀区示例路2号");
			Photos.pick(store, R.id.img_mtz, photo);
			Photos.pick(store, R.id.img_syts, photo);
			click(store, R.id.bt_submit);
			// Door and cashier photos alone are refused; the inside-the-store photo is also
			// required.
			assertEquals("请上传门店内部经营照", ShadowToast.getTextOfLatestToast());
			Photos.pick(store, R.id.img_nbjyz2, photo);
			click(store, R.id.bt_submit);
			// the shop is not open yet (no aggregate mid), so the application goes on at the location step
			idleUntil(() -> server.requests("/lmfMer/getGeneralRepInfo.do").size() == 1);
			// the location (an outside service) hands on to the application, as it does on a fix
			((com.braridex.hyb.payment.presenter.NewPersonalStoerInfoPresenter) presenterOf(store)).personalPresenter("");
			idleUntil(() -> started(store, LMFMainActivity.class));
		}
		// The application is read from the merchant object that the server updated.
		JsonObject application = merchant.getAsJsonObject("application");
		assertEquals("2", application.get("accType").getAsString());
		assertEquals("李四小吃", application.get("rname").getAsString());
		assertEquals("李四", application.get("legalPerson").getAsString());
		assertEquals("6222000000000002", application.get("bankAccNo").getAsString());
		// payBankId is the paymentLine passed in through picked().
		assertEquals("105100000017", application.get("payBankId").getAsString());
		assertEquals(merchant.get("jhmid").getAsString(), SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getKey("mid"));
	}

	/** A photo chosen while a step of opening a shop was recreated behind the album lands in the slot tapped. */
	@Test
	public void aPhotoChosenWhileAStepIsRecreatedLandsInItsSlot() throws Exception {
		// The same Intent, with type "1", is used for all four steps.
		Intent licensed = new Intent().putExtra("type", "1");
		// Each row gives a step, a photo slot, and the SharedUtil key that should hold the photo's
		// path; null means that step is checked by its ImageView drawable instead.
		Object[][] steps = {{NewCompanyUserBaseAT.class, R.id.img_yyzz, "picture3"}, {NewCompanyStoerInfoAt.class, R.id.img_yyzz, "photo2"},
				{NewPersonalStoerInfoAt.class, R.id.img_mtz, "pic4"}, {NewPersonalUserBaseAT.class, R.id.iv_personal_id_emblem, null}};
		for (Object[] step : steps) {
			try (ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) step[0], licensed)) {
				// Photos.pickAcrossRecreation returns the screen that is current after the pick,
				// which is the one checked here.
				Activity screen = Photos.pickAcrossRecreation(c.setup(), (Integer) step[1], photo);
				if (step[2] != null) {
					// The step class is the failure message; the stored path must end with the key
					// name plus ".png".
					assertTrue(step[0] + "", SharedUtil.getInstance(screen).getString((String) step[2]).endsWith((String) step[2] + ".png"));
				} else {
					assertTrue(step[0] + "", ((ImageView) screen.findViewById((Integer) step[1])).getDrawable() != null);
				}
			}
		}
	}

	/** A long text pasted into the store remark (personal or company) is cut back to its first 30 characters. */
	@Test
	public void aLongPastedRemarkIsCutTo30Characters() throws Exception {
		try (ActivityController<NewPersonalStoerInfoAt> c = Robolectric.buildActivity(NewPersonalStoerInfoAt.class, new Intent().putExtra("type", "3"))) {
			NewPersonalStoerInfoAt store = c.setup().get();
			EditText remark = store.findViewById(R.id.et_advice_note);
			// Inserts 2000 characters in one edit, as a paste would, and expects only the first 30
			// to be kept.
			remark.getText().insert(0, new String(new char[2000]).replace('\0', '备'));
			assertEquals(new String(new char[30]).replace('\0', '备'), remark.getText().toString());
			// The counter shows the length that was kept, out of the 30 allowed.
			assertEquals("30/30个字符", ((TextView) store.findViewById(R.id.tv_remark_length)).getText().toString());
		}
		// The company store step is built without an Intent; the remark limit still applies.
		try (ActivityController<NewCompanyStoerInfoAt> c = Robolectric.buildActivity(NewCompanyStoerInfoAt.class)) {
			NewCompanyStoerInfoAt store = c.setup().get();
			EditText remark = store.findViewById(R.id.et_advice_note);
			remark.getText().insert(0, new String(new char[2000]).replace('\0', '备'));
			assertEquals(new String(new char[30]).replace('\0', '备'), remark.getText().toString());
		}
	}

	@Test
	public void aMerchantWithAShopIsNotSentAgain() throws Exception {
		// Giving the merchant a jhmid marks it as already having a shop.
		merchant.addProperty("jhmid", "864100000000001");
		try (ActivityController<NewCompanyStoerInfoAt> c = Robolectric.buildActivity(NewCompanyStoerInfoAt.class)) {
			NewCompanyStoerInfoAt store = c.setup().get();
			((com.braridex.hyb.payment.presenter.NewCompanyStoerInfoPresenter) presenterOf(store)).repInfo();
			idleUntil(() -> "该商户已开店".equals(ShadowToast.getTextOfLatestToast()));
		}
		// The refusal happens before any add request is sent.
		assertTrue(server.requests("/phone/phoneMicroMerchantInfo_addAggPayMerchantInfo.action").isEmpty());
	}
}
