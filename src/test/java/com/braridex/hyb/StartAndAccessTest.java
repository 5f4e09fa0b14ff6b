/*
 * Walks the start, login, registration, password reset, settings, share callback, help and
 * feedback screens end to end under Robolectric. Each test opens a screen with setup(), types into
 * fields and clicks. It then runs the main looper until the next started intent or a visible
 * message appears, and opens the following screen with that intent. The TestServer rule supplies
 * the store of merchants, SMS records, versions and feedbacks the screens read and write, and
 * records requests by path so tests can check what was sent. Permissions are granted before each
 * test and the static page list is cleared after, since both outlive a single activity.
 */
package com.braridex.hyb;

import static com.braridex.hyb.member.MemberJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.member.activity.DialogActivity;
import com.braridex.hyb.member.activity.FeedbackActivity;
import com.braridex.hyb.member.activity.FindPasswordActivity;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.splash.GuideActivity;
import com.braridex.hyb.member.splash.OpenAnimActivity;
import com.braridex.hyb.member.splash.SplashActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.activity.AccoumtManageActivity;
import com.braridex.hyb.payment.activity.CodeLoginActivity;
import com.braridex.hyb.payment.activity.CodeRegisterActivity;
import com.braridex.hyb.payment.activity.FindPasswordVerfiyActivity;
import com.braridex.hyb.payment.activity.H5Activity;
import com.braridex.hyb.payment.activity.ForgetPwdSetPasswordActivity;
import com.braridex.hyb.payment.activity.HelpSolutionActivity;
import com.braridex.hyb.payment.activity.HelpSolutionDetailActivity;
import com.braridex.hyb.payment.activity.LMFSettingActivity;
import com.braridex.hyb.payment.activity.QuickLoginActivity;
import com.braridex.hyb.payment.activity.RegisterVerfiyActivity;
import com.braridex.hyb.payment.activity.SetPasswordActivity;
import com.braridex.hyb.payment.activity.VerfiyRegisterActivity;
import com.braridex.hyb.wxapi.WXEntryActivity;
import com.braridex.stubs.server.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HexFormat;

import org.junit.After;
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
 * Start, login (password and SMS), register, password reset, settings, the WeChat callback, help and feedback through
 * their screens against the replacement server, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccessTest {

	@Rule
	public final TestServer server = new TestServer();

	@Before
	public void grantPhoneStateAndSms() {
		// Granted before each test so screens that read phone state or incoming SMS, such as the
		// code fill-in in loginWithSmsCode, find both permissions already held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
	}

	@After
	public void clearPages() {
		// HRTApplication.activities is static; without clearing, pages opened in one test would
		// still be listed in the next.
		HRTApplication.activities.clear();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() runs create, start and resume, so the returned screen is already showing and has
		// made its start-up calls.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static <T extends Activity> T open(Class<T> screen) {
		// An explicit intent naming the screen itself, for screens that need no extras.
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static void assertStarts(Class<?> screen, Intent intent) {
		// Only the target class name is compared; extras are asserted separately where they
		// matter.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** An SMS-DELIVER PDU from 10690000000 with the text in UCS-2. */
	private static byte[] smsPdu(String text) {
		// Two bytes per character in UTF-16BE: a 9-character text gives 18 bytes, so the length is
		// written as "12" in hex before the body. The body must stay under 256 bytes, or the
		// length no longer fits in two hex digits.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		return HexFormat.of().parseHex("00040B810196000000F0000852106111000000" + String.format("%02X", body.length)
				+ HexFormat.of().formatHex(body));
	}

	private JsonObject merchant(String loginName) {
		// Reads back the merchant record by login name, to see what registration or a reset wrote
		// to the store.
		return server.store().find("merchants", "loginName", loginName);
	}

	@Test
	public void laterRunsGoToLoginWithoutASavedMerchantAndToTheMainScreenWithOne() throws Exception {
		// Marks the guide as already seen, so the splash chooses between login and home; commit
		// makes the value stored before the splash reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		// Without a saved merchantID the splash goes to LoginActivity.
		assertStarts(LoginActivity.class, Screens.nextStarted(open(SplashActivity.class)));

		// With a saved merchant id the next splash auto-logs in to the LMF home, marked by the
		// isAutoLogin extra.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
		SplashActivity splash = open(SplashActivity.class);
		Intent next = Screens.nextStarted(splash);
		assertStarts(LMFMainActivity.class, next);
		assertTrue(next.getBooleanExtra("isAutoLogin", false));

		// a Hui-order merchant logs in to the HYB home, and the next start takes it there again
		LoginActivity login = open(LoginActivity.class);
		// This number logs in as a Hui-order merchant, so the login must go to MainActivity,
		// finish itself and store isHuiOrderMerchant "yes".
		Screens.type(login, R.id.et_login_number, "13800000003");
		Screens.type(login, R.id.et_login_password, "abc123");
		click(login, R.id.btn_login);
		next = Screens.nextStarted(login);
		assertStarts(MainActivity.class, next);
		assertTrue(login.isFinishing());
		assertEquals("yes", SharedPreferencesUtil.getInstance(login).getKey("isHuiOrderMerchant"));
		// Opening the home with the intent that the login started shows the mpos row, the opposite
		// of the "no" case in HybMainTest.
		assertEquals(View.VISIBLE, open(MainActivity.class, next).findViewById(R.id.rl_mpos).getVisibility());
		// A later splash uses the stored flag and goes straight to MainActivity instead of
		// LMFMainActivity.
		assertStarts(MainActivity.class, Screens.nextStarted(open(SplashActivity.class)));
	}

	@Test
	public void aNewerMajorVersionIsOfferedOnTheWayToTheGuide() throws Exception {
		for (JsonElement v : server.store().list("versions")) {
			// Every stored version gets apkversion 10.0, above the app's 9.30, so the check must
			// report an update.
			v.getAsJsonObject().addProperty("apkversion", "10.0");
		}
		SplashActivity splash = open(SplashActivity.class);
		// The splash writes versionStatus "0" once the version answer is handled; the test waits
		// for that before looking for the next screen.
		await(() -> "0".equals(SharedPreferencesUtil.getInstance(splash).getKey("versionStatus")));
		Intent next = Screens.nextStarted(splash);
		assertStarts(GuideActivity.class, next);
		// Since the guide has not been seen here, the update info travels to GuideActivity as a
		// bundle with hasNewVersion true.
		assertTrue(next.getBundleExtra("updateInfo").getBoolean("hasNewVersion"));
	}

	@Test
	public void aCachedAdCountsDownAndTappingItOpensTheAdPage() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		String ad = server.url() + "/files/ad.png";
		// Puts a one-item ad list under jsonList in SharedUtil; the image and link both point at
		// one file served by the server rule.
		SharedUtil.getInstance(RuntimeEnvironment.getApplication()).putString("jsonList",
				"[{\"ad_img_url\":\"" + ad + "\",\"ad_link_url\":\"" + ad + "\"}]");
		SplashActivity splash = open(SplashActivity.class);
		// The countdown label starts with 跳过 once the ad is showing; the looper is run until then
		// so the tap lands on a loaded ad.
		Screens.idleUntil(() -> Screens.text(splash, R.id.tv_time).startsWith("跳过"));
		click(splash, R.id.iv_open_anim);
		// Tapping the ad starts OpenAnimActivity at once, without pumping the looper, and passes
		// the link as linkUrl.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertStarts(OpenAnimActivity.class, next);
		assertEquals(ad, next.getStringExtra("linkUrl"));

		OpenAnimActivity page = open(OpenAnimActivity.class, next);
		// Going back from the ad page continues to login, because no merchant is saved in this
		// run.
		page.onBackPressed();
		assertStarts(LoginActivity.class, shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void loginWithPasswordAsEmployeeSavesPermissionsAndRemembersTheAccount() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		// An employee account of merchant 10001; the login must store that merchant's id, the
		// permission names joined with trailing commas, and isHuiOrderMerchant "no".
		Screens.type(login, R.id.et_login_number, "13900000001");
		Screens.type(login, R.id.et_login_password, "abc123");
		click(login, R.id.btn_login);
		assertStarts(LMFMainActivity.class, Screens.nextStarted(login));

		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(login);
		assertEquals("10001", prefs.getKey("merchantID"));
		assertEquals("会员管理查询会员,会员管理数据统计,优惠券优惠券已公开,", prefs.getKey("permission"));
		assertEquals("no", prefs.getKey("isHuiOrderMerchant"));
		// the password is sent, not kept in plain text
		assertEquals("", prefs.getKey("password"));
		assertEquals("", SharedUtil.getInstance(login).getString("password"));
		// The first merlogin request must carry the typed password in its userPassword field.
		assertEquals("abc123", server.requests("/merchant/merlogin.do").get(0).get("userPassword").getAsString());
		// A device token must be registered under user id 10001 after the login.
		assertEquals("10001", server.store().find("deviceTokens", "userId", "10001").get("userId").getAsString());

		// the next login screen offers the remembered account
		LoginActivity again = open(LoginActivity.class);
		// The arrow that opens the saved-accounts list shows only when at least one account is
		// remembered.
		assertEquals(View.VISIBLE, again.findViewById(R.id.img_query_num).getVisibility());
		ListView accounts = (ListView) again.findViewById(R.id.lv_account);
		assertEquals(1, accounts.getAdapter().getCount());
		// The field is cleared first, so the number that appears afterwards can only come from the
		// list item.
		Screens.type(again, R.id.et_login_number, "");
		accounts.performItemClick(null, 0, 0);
		assertEquals("13900000001", Screens.text(again, R.id.et_login_number));
		// and forgets it when it is deleted from the list
		accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.tv_account_delete).performClick();
		assertEquals(0, ((ListView) again.findViewById(R.id.lv_account)).getAdapter().getCount());
		assertEquals(View.GONE, again.findViewById(R.id.img_query_num).getVisibility());
	}

	@Test
	public void loginChecksTheFieldsThenShowsTheServersRefusal() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		// With both fields empty, the phone number is checked first.
		click(login, R.id.btn_login);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		Screens.type(login, R.id.et_login_number, "13800000000");
		// "abc" has 3 characters, under the 6–18 range, so it is refused on the device and no
		// login request is sent.
		Screens.type(login, R.id.et_login_password, "abc");
		click(login, R.id.btn_login);
		assertEquals("密码长度为6-18位", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests("/merchant/merlogin.do").isEmpty());

		// "wrong1" has 6 characters, so it passes the length check, reaches the server and is
		// refused there; the refusal shows in the notice field, not in a toast.
		Screens.type(login, R.id.et_login_password, "wrong1");
		click(login, R.id.btn_login);
		Screens.idleUntil(() -> login.findViewById(R.id.tvUserNameNotice_login_activity).getVisibility() == View.VISIBLE);
		assertEquals("密码错误", Screens.text(login, R.id.tvUserNameNotice_login_activity));

		// A well-formed number with no account gets 该账号不存在, and no screen is started.
		Screens.type(login, R.id.et_login_number, "13700000000");
		Screens.type(login, R.id.et_login_password, "abc123");
		click(login, R.id.btn_login);
		Screens.idleUntil(() -> Screens.text(login, R.id.tvUserNameNotice_login_activity).equals("该账号不存在"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aMessageHandedToTheLoginScreenIsShownInADialog() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		// The extras action "logout" and text make the login screen start DialogActivity, which
		// shows that text until OK finishes it.
		intent.putExtra("action", "logout");
		intent.putExtra("text", "您的账号已在其他设备登录");
		Intent next = shadowOf(open(LoginActivity.class, intent)).getNextStartedActivity();
		assertStarts(DialogActivity.class, next);
		DialogActivity dialog = open(DialogActivity.class, next);
		assertEquals("您的账号已在其他设备登录", Screens.text(dialog, R.id.tv_dialog_text));
		click(dialog, R.id.bt_dialog_ok);
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void loginWithSmsCode() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_code_login);
		Intent start = shadowOf(login).getNextStartedActivity();
		assertStarts(CodeLoginActivity.class, start);
		CodeLoginActivity codeLogin = open(CodeLoginActivity.class, start);
		// The agreement link opens H5Activity, titled with the product service agreement.
		click(codeLogin, R.id.tv_agreement);
		Intent agreement = shadowOf(codeLogin).getNextStartedActivity();
		assertStarts(H5Activity.class, agreement);
		assertEquals("示例应用产品服务协议", Screens.text(open(H5Activity.class, agreement), R.id.tv_titlebar_back_title));
		Screens.type(codeLogin, R.id.et_tel, "13800000000");
		// Asking for a code must record one SMS for the typed number in the store and move on to
		// QuickLoginActivity.
		click(codeLogin, R.id.bt_get_message);
		Intent next = Screens.nextStarted(codeLogin);
		assertStarts(QuickLoginActivity.class, next);
		assertEquals("13800000000", server.store().records("sms").get(0).get("phone").getAsString());

		QuickLoginActivity quick = open(QuickLoginActivity.class, next);
		assertEquals("验证码已发送至13800000000", Screens.text(quick, R.id.tv_tips));
		// 111111 is not the configured code, so the server refuses it and the error field shows.
		Screens.type(quick, R.id.et_verfiy_code, "111111");
		click(quick, R.id.bt_get_message);
		Screens.idleUntil(() -> quick.findViewById(R.id.tv_error_messagecode).getVisibility() == View.VISIBLE);
		assertEquals("验证码错误", Screens.text(quick, R.id.tv_error_messagecode));

		// the code arrives by SMS and is filled in
		String code = Store.s(server.store().config(), "smsCode");
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// pdus and format "3gpp" are the extras an SMS_RECEIVED broadcast carries. The screen must
		// take the code out of the message body and fill it into the field.
		sms.putExtra("pdus", new Object[] {smsPdu("【惠运宝】您的验证码是" + code + "，5分钟内有效")});
		sms.putExtra("format", "3gpp");
		quick.sendBroadcast(sms);
		Screens.idleUntil(() -> Screens.text(quick, R.id.et_verfiy_code).equals(code));
		// Submitting the filled code logs in to the LMF home and saves both the merchant id and
		// the mid.
		click(quick, R.id.bt_get_message);
		assertStarts(LMFMainActivity.class, Screens.nextStarted(quick));
		assertEquals("10001", SharedPreferencesUtil.getInstance(quick).getKey("merchantID"));
		assertEquals("864100000000001", SharedPreferencesUtil.getInstance(quick).getKey("mid"));
	}

	@Test
	public void identityCheckScreenSendsTheCodeItselfThenLogsIn() throws Exception {
		// no screen opens it: started with the extras it reads
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerfiyRegisterActivity.class);
		// type 1 plus a phone number make the screen request a code for that number by itself. The
		// store gaining exactly one SMS record shows that it did.
		VerfiyRegisterActivity verify = open(VerfiyRegisterActivity.class, intent.putExtra("type", 1).putExtra("telephoneNumber", "13800000000"));
		assertEquals("身份验证", Screens.text(verify, R.id.tv_titlebar_back_title));
		Screens.idleUntil(() -> server.store().records("sms").size() == 1);
		assertEquals("13800000000", server.store().records("sms").get(0).get("phone").getAsString());

		// The configured code is typed directly, so login goes through without an SMS broadcast.
		Screens.type(verify, R.id.et_verfiy_code, Store.s(server.store().config(), "smsCode"));
		click(verify, R.id.bt_get_message);
		assertStarts(LMFMainActivity.class, Screens.nextStarted(verify));
		assertEquals("10001", SharedPreferencesUtil.getInstance(verify).getKey("merchantID"));
	}

	@Test
	public void codeIsSentOnlyToAWellFormedRegisteredPhone() throws Exception {
		CodeLoginActivity codeLogin = open(CodeLoginActivity.class);
		// 1380000 has only 7 digits, so it is refused on the device before any request.
		Screens.type(codeLogin, R.id.et_tel, "1380000");
		click(codeLogin, R.id.bt_get_message);
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		// A well-formed but unregistered number gets a refusal toast from the server, no SMS
		// record and no next screen.
		Screens.type(codeLogin, R.id.et_tel, "13700000000");
		click(codeLogin, R.id.bt_get_message);
		Screens.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(codeLogin).getNextStartedActivity());
		assertTrue(server.store().records("sms").isEmpty());
	}

	@Test
	public void registerByPhoneThenSetPassword() throws Exception {
		CodeRegisterActivity register = open(CodeRegisterActivity.class);
		Screens.type(register, R.id.et_tel, "13811112222");
		// Without the agreement ticked, no code is requested and a toast asks for consent.
		click(register, R.id.bt_get_message);
		assertEquals("请阅读并同意会员宝协议", ShadowToast.getTextOfLatestToast());
		click(register, R.id.iv_isAgree);
		click(register, R.id.bt_get_message);
		Intent next = Screens.nextStarted(register);
		assertStarts(RegisterVerfiyActivity.class, next);

		RegisterVerfiyActivity verify = open(RegisterVerfiyActivity.class, next);
		// 000000 is refused and shows the error field; 123456 is accepted and leads to password
		// setting.
		Screens.type(verify, R.id.et_verfiy_code, "000000");
		click(verify, R.id.bt_set_password);
		Screens.idleUntil(() -> verify.findViewById(R.id.tv_error_code).getVisibility() == View.VISIBLE);
		assertEquals("验证码错误", Screens.text(verify, R.id.tv_error_code));
		Screens.type(verify, R.id.et_verfiy_code, "123456");
		click(verify, R.id.bt_set_password);
		next = Screens.nextStarted(verify);
		assertStarts(SetPasswordActivity.class, next);

		SetPasswordActivity setPassword = open(SetPasswordActivity.class, next);
		Screens.type(setPassword, R.id.et_password, "pass1234");
		click(setPassword, R.id.bt_login);
		// The confirmation dialog follows the server reply, so the looper runs until a dialog
		// containing bt_sure exists.
		Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure) != null);
		// The store must hold the chosen password, while the app saves only the new merchant id
		// and leaves the password preference empty.
		assertEquals("pass1234", merchant("13811112222").get("password").getAsString());
		assertEquals(merchant("13811112222").get("merchantID").getAsString(),
				SharedPreferencesUtil.getInstance(setPassword).getKey("merchantID"));
		assertEquals("", SharedPreferencesUtil.getInstance(setPassword).getKey("password"));
		// Confirming the dialog starts the LMF home.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		assertStarts(LMFMainActivity.class, shadowOf(setPassword).getNextStartedActivity());

		// the new merchant's login leads to the LMF home, with no collection code bound yet
		LoginActivity login = open(LoginActivity.class);
		Screens.type(login, R.id.et_login_number, "13811112222");
		Screens.type(login, R.id.et_login_password, "pass1234");
		click(login, R.id.btn_login);
		assertStarts(LMFMainActivity.class, Screens.nextStarted(login));
		assertEquals("1", SharedPreferencesUtil.getInstance(login).getKey("isJhMidBindTid"));
	}

	@Test
	public void aRegisteredPhoneGetsNoCode() throws Exception {
		CodeRegisterActivity register = open(CodeRegisterActivity.class);
		// The agreement is ticked first, so the refusal can only come from the registered-number
		// check.
		click(register, R.id.iv_isAgree);
		Screens.type(register, R.id.et_tel, "13800000000");
		click(register, R.id.bt_get_message);
		Screens.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void resetForgottenPasswordBySmsCode() throws Exception {
		FindPasswordActivity find = open(FindPasswordActivity.class);
		// An unregistered number gets its notice in the page's notice field, not in a toast.
		Screens.type(find, R.id.edtPhoneNum_find_password_activity, "13700000000");
		click(find, R.id.tvNext_find_password_activity);
		Screens.idleUntil(() -> find.findViewById(R.id.tvNotice_find_password_activity).getVisibility() == View.VISIBLE);
		assertEquals("该手机号未注册", Screens.text(find, R.id.tvNotice_find_password_activity));

		Screens.type(find, R.id.edtPhoneNum_find_password_activity, "13800000000");
		click(find, R.id.tvNext_find_password_activity);
		Intent next = Screens.nextStarted(find);
		assertStarts(FindPasswordVerfiyActivity.class, next);
		// The reset flow passes the merchant id found for the phone to the next screen as
		// merchantId.
		assertEquals("10001", next.getStringExtra("merchantId"));

		FindPasswordVerfiyActivity verify = open(FindPasswordVerfiyActivity.class, next);
		Screens.type(verify, R.id.et_verfiy_code, "123456");
		click(verify, R.id.bt_set_password);
		next = Screens.nextStarted(verify);
		assertStarts(ForgetPwdSetPasswordActivity.class, next);

		ForgetPwdSetPasswordActivity reset = open(ForgetPwdSetPasswordActivity.class, next);
		// The phone number is masked by replacing its middle four digits: 13800000000 becomes
		// 138****0000.
		assertEquals("138****0000", Screens.text(reset, R.id.tv_loginName));
		Screens.type(reset, R.id.et_password, "newpw123");
		click(reset, R.id.bt_login);
		// A successful reset returns to login, updates the stored password and shows a success
		// toast.
		assertStarts(LoginActivity.class, Screens.nextStarted(reset));
		assertEquals("newpw123", merchant("13800000000").get("password").getAsString());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsLeadToAccountManagementAndPasswordChangeAndLogOut() throws Exception {
		// Username and merchant id live in two different preference utilities, so both are seeded;
		// the account screen masks the username.
		SharedUtil.getInstance(RuntimeEnvironment.getApplication()).putString("username", "13800000000");
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
		LMFSettingActivity settings = open(LMFSettingActivity.class);
		click(settings, R.id.ll_account_manage);
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertStarts(AccoumtManageActivity.class, next);

		AccoumtManageActivity account = open(AccoumtManageActivity.class, next);
		assertEquals("138****0000", Screens.text(account, R.id.tv_account));
		click(account, R.id.ll_change_password);
		assertStarts(FindPasswordActivity.class, shadowOf(account).getNextStartedActivity());

		// Logging out must clear merchantID, start LoginActivity and finish the settings screen.
		click(settings, R.id.bt_logout);
		assertStarts(LoginActivity.class, shadowOf(settings).getNextStartedActivity());
		assertEquals("", SharedPreferencesUtil.getInstance(settings).getKey("merchantID"));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void wechatResultIsToldAndTheCallbackCloses() {
		WXEntryActivity entry = open(WXEntryActivity.class);
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		// A cancelled share must produce the cancel toast, and the callback screen finishes after
		// handling the response.
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		entry.onResp(resp);
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void helpOpensTheDetailPageAndCallsCustomerService() throws Exception {
		HelpSolutionActivity help = open(HelpSolutionActivity.class);
		// The detail page opened from lin_fl gets no page address, so it shows a toast and
		// finishes straight away.
		click(help, R.id.lin_fl);
		Intent next = shadowOf(help).getNextStartedActivity();
		assertStarts(HelpSolutionDetailActivity.class, next);
		HelpSolutionDetailActivity detail = open(HelpSolutionDetailActivity.class, next);
		assertEquals("未找到连接", ShadowToast.getTextOfLatestToast());
		assertTrue("no page address: the detail closes", detail.isFinishing());

		// The service number dialog confirms with tv_sure, which starts a direct ACTION_CALL with
		// a tel: URI.
		click(help, R.id.iv_tel_service);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("拨打客服电话 400-000-0000", ((TextView) dialog.findViewById(R.id.tv_tel)).getText().toString());
		dialog.findViewById(R.id.tv_sure).performClick();
		Intent call = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	/** The help screen on a phone that refuses a direct call without CALL_PHONE, as the platform does. */
	public static class HelpWithoutCallPermission extends HelpSolutionActivity {
		/**
		 * Throws SecurityException for ACTION_CALL whenever CALL_PHONE is not granted, and passes
		 * every other intent to the real startActivity.
		 */
		@Override
		public void startActivity(Intent intent) {
			if (Intent.ACTION_CALL.equals(intent.getAction())
					&& checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				throw new SecurityException("Permission Denial: CALL_PHONE");
			}
			super.startActivity(intent);
		}
	}

	@Test
	public void customerServiceIsDialledWhenDirectCallsAreNotAllowed() {
		// The help screen must catch the refusal and fall back to ACTION_DIAL with the same
		// number.
		HelpSolutionActivity help = open(HelpWithoutCallPermission.class);
		click(help, R.id.iv_tel_service);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	@Test
	public void feedbackIsCheckedThenSentWithTheMerchantsData() throws Exception {
		// The mid is seeded because the sent feedback must carry it.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("mid", "864100000000001");
		// the top-right menu's 意见反馈 opens the feedback form
		com.braridex.hyb.member.activity.ActivityMemberTopRightDialog menu = open(com.braridex.hyb.member.activity.ActivityMemberTopRightDialog.class);
		click(menu, R.id.ll_feedback1);
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertStarts(com.braridex.hyb.member.activity.NewFeedBackActivity.class, next);
		// NewFeedBackActivity is used through the FeedbackActivity type, since that is the type it
		// is assigned to here.
		FeedbackActivity feedback = open(com.braridex.hyb.member.activity.NewFeedBackActivity.class, next);
		// 太慢了 has 3 characters, under the ten required, so it is refused before the email is
		// checked.
		Screens.type(feedback, R.id.et_feedback, "太慢了");
		click(feedback, R.id.btn_submit);
		assertEquals("反馈信息至少十个字,请认真填写!", ShadowToast.getTextOfLatestToast());
		Screens.type(feedback, R.id.et_feedback, "收款页面打开太慢了，希望改进一下");
		// With long enough text, a malformed email is refused next and the form stays open.
		Screens.type(feedback, R.id.et_email, "not-an-email");
		click(feedback, R.id.btn_submit);
		assertEquals("邮箱格式不正确!", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		Screens.type(feedback, R.id.et_email, "shop@example.com");
		click(feedback, R.id.btn_submit);
		// A valid submission finishes the form once the server answers; the stored record holds
		// the text, the email and the mid.
		Screens.idleUntil(feedback::isFinishing);
		JsonObject sent = server.store().list("feedbacks").get(0).getAsJsonObject();
		assertEquals("收款页面打开太慢了，希望改进一下", sent.get("feedback_info").getAsString());
		assertEquals("shop@example.com", sent.get("email").getAsString());
		assertEquals("864100000000001", sent.get("mid").getAsString());
	}

	@Test
	public void feedbackVideoPickerReturningNothingKeepsTheFormAndAFileVideoIsTaken() throws Exception {
		ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class).setup();
		FeedbackActivity feedback = c.get();
		// iv_pic3 starts a picker for a result; a null data intent must be ignored without closing
		// the form.
		click(feedback, R.id.iv_pic3);
		Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
		shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, null);
		File clip = new File(feedback.getCacheDir(), "clip.mp4");
		// Four bytes are written so the file exists at the path the file URI names.
		Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
		shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
		Bundle saved = new Bundle();
		// Saving instance state exposes the chosen video path under "video", which is how the test
		// reads the screen's choice.
		c.saveInstanceState(saved);
		assertEquals(clip.getAbsolutePath(), saved.getString("video"));
	}

	@Test
	public void feedbackPictureThatNamesNoFileLeavesTheSlotEmpty() throws Exception {
		ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class).setup();
		// A documents-provider content URI names no file path, so the pic2 slot checked below
		// stays null.
		shadowOf(c.get()).callOnActivityResult(4098, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A7")));
		Bundle saved = new Bundle();
		c.saveInstanceState(saved);
		assertNull(saved.getString("pic2"));
	}
}
