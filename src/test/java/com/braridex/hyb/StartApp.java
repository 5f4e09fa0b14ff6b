/*
 * Drives the app's first start under Robolectric against the in-process test server. Each screen
 * is built from the intent the previous one started, and its visible texts are printed. The single
 * test goes from splash to guide to login to the main screen. At each hand-off it asserts which
 * activity comes next and what the server was asked. The rule resets server state to the seed
 * before the test, so the login reaches the seed merchant account.
 */
package com.braridex.hyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.service.VMForegroundService;
import com.braridex.hyb.member.splash.GuideActivity;
import com.braridex.hyb.member.splash.SplashActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): runs the launcher against the replacement server and prints what each screen shows,
 * first run: splash → guide pages → login → (seed account) main screen. Also the test of the first start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Rule
	public final TestServer server = new TestServer();

	/**
	 * Builds the screen through create, start and resume with the given intent, prints its texts
	 * under the class's simple name, and returns it so the caller can read the next intent it
	 * started.
	 */
	private static <T extends Activity> T show(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		System.out.println("== " + screen.getSimpleName() + ": " + Screens.texts(activity));
		return activity;
	}

	@Test
	public void firstRunGoesFromSplashThroughTheGuideToLoginAndTheSeedAccountToTheMainScreen() throws Exception {
		// The permission is granted before the splash is built, so the run takes the path where
		// the phone-state permission is already held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		SplashActivity splash = show(SplashActivity.class, new Intent());
		assertEquals(VMForegroundService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());

		Intent next = Screens.nextStarted(splash);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertFalse("no new version", next.getBundleExtra("updateInfo").getBoolean("hasNewVersion"));
		// Exactly one ad query and one version query reach the server during the splash; a
		// repeated call would make either count two.
		assertEquals(1, server.requests("/phoneAd/queryAdUrl.do").size());
		assertEquals(1, server.requests("/merchant/queryVersion.do").size());

		GuideActivity guide = show(GuideActivity.class, next);
		guide.findViewById(R.id.btn_guide_next).performClick();
		// Clicks next until the guide starts an activity, printing each page passed; the number of
		// guide pages is not fixed here.
		while ((next = shadowOf(guide).getNextStartedActivity()) == null) {
			System.out.println("== GuideActivity: " + Screens.texts(guide));
			guide.findViewById(R.id.btn_guide_next).performClick();
		}
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The preference default is true, so this passes only once the guide has written the
		// first-run flag as false.
		assertFalse(guide.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));

		LoginActivity login = show(LoginActivity.class, next);
		// A positive width shows that the layout pass ran on the login screen.
		assertTrue("the phone field has a width", login.findViewById(R.id.et_login_number).getWidth() > 0);
		Screens.type(login, R.id.et_login_number, "13800000000");
		Screens.type(login, R.id.et_login_password, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		next = Screens.nextStarted(login);
		assertEquals(LMFMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("10001", SharedPreferencesUtil.getInstance(login).getKey("merchantID"));
		System.out.println("== logged in as " + SharedPreferencesUtil.getInstance(login).getKey("merchantName")
				+ " (permission " + SharedPreferencesUtil.getInstance(login).getKey("permission") + ")");
		show(LMFMainActivity.class, next);
	}
}
