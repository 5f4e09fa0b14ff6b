package com.braridex.hyb.payment.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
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

/**
 * The legacy self sign-up (personal / individual business / company): the photo step sends what the base, account
 * and contact steps left in SharedUtil, as merchant 10001 that has no shop yet.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfSignUpTest {
	@Rule public final TestServer server = new TestServer();

	private JsonObject merchant;
	private SharedUtil prefs;
	private String photo;

	@Before
	public void noShopYet() throws Exception {
		merchant = server.store().find("merchants", "merchantID", "10001");
		merchant.addProperty("mid", "");
		merchant.addProperty("jhmid", "");
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		sp.putKey("merchantID", "10001");
		sp.putKey("loginNumber", "13800000000");
		prefs = SharedUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.putString("username", "13800000000");
		photo = Photos.picture(RuntimeEnvironment.getApplication()).getPath();
	}

	private void photos(String key) {
		for (int i = 0; i <= 7; i++) {
			prefs.putString(key + i, photo);
		}
	}

	/** The confirmation after the location step (an outside service) asks whether the shop is open, then applies. */
	private JsonObject apply(Activity photoStep) throws Exception {
		java.lang.reflect.Field presenter = com.braridex.hyb.payment.base.BasicActivity.class.getDeclaredField("presenter");
		presenter.setAccessible(true);
		Object p = presenter.get(photoStep);
		p.getClass().getMethod("repInfo").invoke(p);
		idleUntil(() -> merchant.has("application"));
		return merchant.getAsJsonObject("application");
	}

	/** Opens the screen the intent names, as the step before started it. */
	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> open(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** 下一步: the step must start the expected one; it saves its fields as it is left (paused). */
	private static ActivityController<Activity> next(ActivityController<Activity> step, int button, Class<?> expected) throws Exception {
		click(step.get(), button);
		Intent next = shadowOf(step.get()).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		step.pause().stop();
		return open(next);
	}

	/** Clicks a picker's entry, picks a row of the list it shows and hands its result back. */
	private static void pick(Activity caller, int entry, int list, int row) throws Exception {
		click(caller, entry);
		Intent ask = shadowOf(caller).getNextStartedActivity();
		Activity picker = open(ask).get();
		ListView rows = picker.findViewById(list);
		idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > row);
		shadowOf(rows).performItemClick(row);
		shadowOf(caller).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The region picker's 确定 (first province, city and district). */
	private static void region(Activity activity, int id) {
		click(activity, id);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The contact step offers the owner as contact; with the phone typed, the photo step sends the application. */
	private JsonObject contactThenApply(ActivityController<Activity> step, String person, String phone, Class<?> photoStep) throws Exception {
		assertEquals(person, ((TextView) step.get().findViewById(R.id.et_contact_person)).getText().toString());
		type(step.get(), R.id.et_phone_number, phone);
		return apply(next(step, R.id.btn_next_contact, photoStep).get());
	}

	/** Base (industry picked from the server's list) → account (bank picked) → contact → photos, then sent. */
	@Test
	public void personalSignUpIsSent() throws Exception {
		photos("pic");
		ActivityController<Activity> step = open(new Intent(RuntimeEnvironment.getApplication(), PersonalUserBaseActivity.class));
		Activity base = step.get();
		pick(base, R.id.rl_hangye, R.id.lv_industry, 1);
		assertEquals("超市便利店", ((TextView) base.findViewById(R.id.tv_hangye_name)).getText().toString());
		type(base, R.id.et_name_of_business_license, "张三");
		type(base, R.id.et_business_name, "张三小店");
		region(base, R.id.et_business_address);
		type(base, R.id.et_legal_person_IDNum, "110101199001011234");
		click(base, R.id.btn_next_base);
		assertEquals(null, shadowOf(base).getNextStartedActivity());
		type(base, R.id.et_legal_person_IDNum, "110101199001011237");
		step = next(step, R.id.btn_next_base, PersonalUserAccountActivity.class);

		Activity account = step.get();
		assertEquals("张三", ((TextView) account.findViewById(R.id.et_account_name)).getText().toString());
		type(account, R.id.et_settlement_number, "6222000000000009");
		pick(account, R.id.rl_kaihuhang_layout, R.id.bank_listview, 0);
		step = next(step, R.id.btn_next_account, PersonalUserContactActivity.class);

		// the login's phone is offered
		assertEquals("13800000000", ((TextView) step.get().findViewById(R.id.et_phone_number)).getText().toString());
		JsonObject application = contactThenApply(step, "张三", "13900000005", PersonalUserPhotoActivity.class);
		assertEquals("张三小店", application.get("rname").getAsString());
		assertEquals("超市便利店", application.get("businessScope").getAsString());
		assertEquals("110101199001011237", application.get("legalNum").getAsString());
		assertEquals("6222000000000009", application.get("bankAccNo").getAsString());
		assertEquals("中国工商银行", application.get("bankBranch").getAsString());
		assertEquals("2", application.get("accType").getAsString());
		assertEquals("13900000005", application.get("contactPhone").getAsString());
		assertEquals("W", merchant.get("APPROVESTATUS").getAsString());
	}

	/** The contact step, left and opened again, offers the phone typed there rather than the login's. */
	@Test
	public void contactStepOpenedAgainKeepsTheTypedPhone() throws Exception {
		Intent contact = new Intent(RuntimeEnvironment.getApplication(), PersonalUserContactActivity.class);
		ActivityController<Activity> step = open(contact);
		type(step.get(), R.id.et_phone_number, "13900000005");
		step.pause().stop().destroy();
		step = open(contact);
		assertEquals("13900000005", ((TextView) step.get().findViewById(R.id.et_phone_number)).getText().toString());
	}

	/** Account (name from the base step, bank found by the card's BIN) → contact → photos, then sent. */
	@Test
	public void individualBusinessSignUpIsSent() throws Exception {
		prefs.putString("business", "个体小铺");
		prefs.putString("legalPersonName", "李四");
		photos("picture");
		ActivityController<Activity> step = open(new Intent(RuntimeEnvironment.getApplication(), BusinessUserAccountActivity.class));
		Activity account = step.get();
		assertEquals("李四", ((TextView) account.findViewById(R.id.et_account_name)).getText().toString());
		// the bank is looked up from the card number's first digits as they are typed
		type(account, R.id.et_settlement_number, "622200");
		idleUntil(() -> ((TextView) account.findViewById(R.id.tv_kaihuhang)).length() > 0);
		type(account, R.id.et_settlement_number, "6222000000000017");
		step = next(step, R.id.btn_next_account, BusinessUserContactActivity.class);

		JsonObject application = contactThenApply(step, "李四", "13900000006", BusinessUserPhotoActivity.class);
		assertEquals("个体小铺", application.get("rname").getAsString());
		assertEquals("李四", application.get("bankAccName").getAsString());
		assertEquals("6222000000000017", application.get("bankAccNo").getAsString());
		assertEquals("示例工商银行", application.get("bankBranch").getAsString());
		assertEquals("102100099996", application.get("payBankId").getAsString());
		assertEquals("2", application.get("accType").getAsString());
	}

	/** Base (industry and region picked) → corporate account with its branch → contact → photos, then sent. */
	@Test
	public void companySignUpIsSent() throws Exception {
		photos("photo");
		ActivityController<Activity> step = open(new Intent(RuntimeEnvironment.getApplication(), CompanyUserBaseActivity.class));
		Activity base = step.get();
		pick(base, R.id.rl_hangye, R.id.lv_industry, 0);
		type(base, R.id.et_name_of_business_license, "示例公司");
		type(base, R.id.et_business_name, "示例公司门店");
		type(base, R.id.et_business_license_No, "91110000123456789X");
		region(base, R.id.et_business_address);
		type(base, R.id.et_address_detail, "长安街1号");
		type(base, R.id.et_legal_person_name, "王五");
		type(base, R.id.et_legal_person_IDNum, "110101199202021239");
		step = next(step, R.id.btn_next_base, CompanyUserAccountActivity.class);

		Activity account = step.get();
		click(account, R.id.rb_company);
		assertEquals("示例公司", ((TextView) account.findViewById(R.id.et_account_name)).getText().toString());
		type(account, R.id.et_settlement_number, "11001234567890");
		pick(account, R.id.rl_kaihuhang_layout, R.id.bank_listview, 2);
		click(account, R.id.btn_next_account);
		assertEquals(null, shadowOf(account).getNextStartedActivity());
		type(account, R.id.et_account_branch_bank, "招商银行北京分行");
		step = next(step, R.id.btn_next_account, CompanyUserContactActivity.class);

		JsonObject application = contactThenApply(step, "王五", "13900000007", CompanyUserPhotoActivity.class);
		assertEquals("示例公司门店", application.get("rname").getAsString());
		assertEquals("餐饮", application.get("businessScope").getAsString());
		assertEquals("91110000123456789X", application.get("bno").getAsString());
		assertEquals("北京市 北京市 东城区", application.get("baddr").getAsString());
		assertEquals("11001234567890", application.get("bankAccNo").getAsString());
		assertEquals("1", application.get("accType").getAsString());
	}
}
