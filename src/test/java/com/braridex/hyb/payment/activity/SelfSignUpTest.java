package com.braridex.hyb.payment.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.braridex.data.utils.SharedUtil;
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

	@Test
	public void e05_personalSignUpIsSent() throws Exception {
		prefs.putString("personalBusiness", "张三小店");
		prefs.putString("personalLgalPersonName", "张三");
		prefs.putString("PersonalsettlementNumber", "6222000000000005");
		prefs.putString("phoneNumber", "13900000005");
		prefs.putString("accType", "2");
		photos("pic");
		try (ActivityController<PersonalUserPhotoActivity> c = Robolectric.buildActivity(PersonalUserPhotoActivity.class)) {
			JsonObject application = apply(c.setup().get());
			assertEquals("张三小店", application.get("rname").getAsString());
			assertEquals("6222000000000005", application.get("bankAccNo").getAsString());
		}
		assertEquals("W", merchant.get("APPROVESTATUS").getAsString());
	}

	@Test
	public void e06_individualBusinessSignUpIsSent() throws Exception {
		prefs.putString("business", "个体小铺");
		prefs.putString("settlementNumber", "6222000000000006");
		prefs.putString("phoneNumber", "13900000006");
		prefs.putString("accType", "2");
		photos("picture");
		try (ActivityController<BusinessUserPhotoActivity> c = Robolectric.buildActivity(BusinessUserPhotoActivity.class)) {
			JsonObject application = apply(c.setup().get());
			assertEquals("个体小铺", application.get("rname").getAsString());
		}
	}

	@Test
	public void e07_companySignUpIsSent() throws Exception {
		prefs.putString("CompanyBusiness", "示例公司门店");
		prefs.putString("ComSettlementNumber", "6222000000000007");
		prefs.putString("ComPhoneNumber", "13900000007");
		prefs.putString("ComAccType", "1");
		photos("photo");
		try (ActivityController<CompanyUserPhotoActivity> c = Robolectric.buildActivity(CompanyUserPhotoActivity.class)) {
			JsonObject application = apply(c.setup().get());
			assertEquals("示例公司门店", application.get("rname").getAsString());
			assertEquals("1", application.get("accType").getAsString());
		}
	}
}
