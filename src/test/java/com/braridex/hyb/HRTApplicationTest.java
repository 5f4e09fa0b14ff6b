/*
 * Checks the application object under Robolectric in three ways. The manifest's application must
 * be the singleton and carry its version name, a working login table and two zeroed constants. Its
 * static activity list must track pages, then close them by class or all at once. An agent id
 * saved in preferences must reach both Constant and GetApplicationInfoUtil. The list is static and
 * outlives each test, so tearDown clears it after every test to keep counts from leaking into the
 * next one.
 */
package com.braridex.hyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HRTApplicationTest {

	/** A screen of the payment module: its base class puts it on the stack. */
	public static class PayPage extends com.braridex.hyb.payment.base.BaseActivity {
		@Override
		protected int getContentView() {
			return R.layout.preview_img;
		}

		@Override
		protected void loadData() {
		}
	}

	/**
	 * A plain Activity, so it joins the list only through the explicit addActivity calls in the
	 * test.
	 */
	public static class PageB extends Activity {
	}

	@After
	public void tearDown() {
		HRTApplication.activities.clear();
	}

	@Test
	public void manifestApplicationStartsWithVersionDatabaseAndConfig() {
		HRTApplication app = (HRTApplication) RuntimeEnvironment.getApplication();
		assertSame(app, HRTApplication.getInstance());
		assertEquals("9.30", HRTApplication.versionName);
		ContentValues values = new ContentValues();
		values.put("uid", "m1");
		values.put("uname", "shop");
		values.put("upswd", "pw");
		// Writing and reading back a row proves that app.db is already open and that loginTable
		// has uid, uname and upswd columns as soon as the application starts.
		app.db.insert("loginTable", null, values);
		Cursor cursor = app.db.query("loginTable", new String[] {"uname"}, "uid=?", new String[] {"m1"}, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("shop", cursor.getString(0));
		cursor.close();
		// Nothing has been saved at login yet, so both static constants are expected to start at
		// zero.
		assertEquals(0, Constant.AGENT_ID);
		assertEquals(0, Constant.MERCHANT_ORDER);
	}

	@Test
	public void finishActivityClosesEveryPageOfThatClassAndFinishAllClosesTheRest() {
		HRTApplication app = HRTApplication.getInstance();
		ActivityController<PayPage> first = Robolectric.buildActivity(PayPage.class).setup();
		ActivityController<PayPage> second = Robolectric.buildActivity(PayPage.class).setup();
		Activity b = Robolectric.buildActivity(PageB.class).setup().get();
		// b is added twice on purpose.
		app.addActivity(b);
		app.addActivity(b);
		// The two PayPage screens plus b added twice give three entries, so adding the same
		// activity again must not create a second entry.
		assertEquals(3, HRTApplication.activities.size());

		// Only the two PayPage entries may be finished and removed; b keeps running, and the list
		// is left with one entry.
		HRTApplication.finishActivity(PayPage.class);
		assertTrue(first.get().isFinishing());
		assertTrue(second.get().isFinishing());
		assertFalse(b.isFinishing());
		assertEquals(1, HRTApplication.activities.size());
		// Destroying a page that was already finished and removed must not change the count, which
		// stays at one.
		first.destroy();
		assertEquals(1, HRTApplication.activities.size());

		// Closing everything finishes the remaining page b and leaves the list empty.
		app.finishAllActivities();
		assertTrue(b.isFinishing());
		assertTrue(HRTApplication.activities.isEmpty());
	}

	@Test
	public void agentIdSavedAtLoginIsTheOneConstantAndTheRequestsUse() {
		HRTApplication app = HRTApplication.getInstance();
		try {
			SharedPreferencesUtil.getInstance(app).putKey("agentId", "12");
			SharedPreferencesUtil.getInstance(app).putKey("merchantID", "M001");
			// refreshAgentId must re-read the saved string "12" and turn it into the int 12, while
			// the util getters return the saved strings unchanged.
			Constant.refreshAgentId();
			assertEquals(12, Constant.AGENT_ID);
			assertEquals("12", GetApplicationInfoUtil.getAgentId());
			assertEquals("M001", GetApplicationInfoUtil.getMerchantId());
		} finally {
			// AGENT_ID is static, so it is reset in finally; otherwise the value 12 would reach
			// other tests, including the zero check above.
			Constant.AGENT_ID = 0;
		}
	}
}
