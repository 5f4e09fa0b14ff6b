/*
 * Covers two older member screens, registration and the history totals, with Robolectric and the
 * TestServer rule. Registration is driven field by field and checked first for a local refusal
 * that sends nothing. It is then checked for the merchant record it leaves in the server store and
 * in the login preferences. The history test adds one consumption and compares the screen with
 * counts read back from the same store.
 */
package com.braridex.member.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.stubs.server.Store;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OldMemberScreensTest {
	@Rule
	public final TestServer server = new TestServer();

	/**
	 * Sets field text directly on the registration screen.
	 */
	private static void type(RegisterActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registersWithCodePasswordAndAgentThenOpensLogin() throws Exception {
		try (ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class)) {
			RegisterActivity a = c.setup().get();
			type(a, R.id.et_register_number, "13700000077");
			a.findViewById(R.id.btn_get_register_code).performClick();
			// Waits until the code request has left an sms record in the store before filling in
			// the rest of the form.
			idleUntil(() -> !server.store().records("sms").isEmpty());
			type(a, R.id.et_register_code, "123456");
			type(a, R.id.et_register_password, "abc123");
			type(a, R.id.et_register_password_again, "abc124");
			a.findViewById(R.id.cb_pack).performClick();
			// The two passwords differ here (abc123 against abc124), so the click only raises a
			// toast.
			a.findViewById(R.id.btn_register).performClick();
			// 两次密码不一致: 不发请求
			assertEquals("输入密码与再次输入密码不一致", ShadowToast.getTextOfLatestToast());
			type(a, R.id.et_register_password_again, "abc123");
			type(a, R.id.et_put_agentId, "7");
			a.findViewById(R.id.btn_register).performClick();
			// Registration is asynchronous. Peeking leaves the started Intent in place for the
			// next line to take.
			idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// The store must hold the merchant under its phone number, with agent 7 and the chosen
		// password.
		JsonObject m = server.store().find("merchants", "loginName", "13700000077");
		assertEquals("7", Store.s(m, "agentId"));
		assertEquals("abc123", Store.s(m, "password"));
		// The new merchantID is saved to loginInfo, but no password is: that key reads as its ""
		// default.
		assertEquals(Store.s(m, "merchantID"), RuntimeEnvironment.getApplication()
				.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("merchantID", ""));
		assertEquals("", RuntimeEnvironment.getApplication()
				.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("password", ""));
	}

	@Test
	public void historyTotalsTheMerchantsConsumptionsAndMembers() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
				.edit().putString("merchantID", "10001").commit();
		JsonObject c = new JsonObject();
		c.addProperty("merchantID", "10001");
		c.addProperty("memberID", "m1");
		c.addProperty("payAmount", "2.50");
		server.store().add("memberConsumes", c);
		// The count is read from the store after the add, so the expected value follows whatever
		// the store holds for 10001 rather than a fixed number.
		int consumes = server.store().where("memberConsumes", "merchantID", "10001").size();
		try (ActivityController<HistoryDataActivity> ac = Robolectric.buildActivity(HistoryDataActivity.class)) {
			HistoryDataActivity a = ac.setup().get();
			TextView amount = a.findViewById(R.id.hrt_data_todaydata_tv_history_consumeamount);
			idleUntil(() -> amount.getText().length() > 0);
			// The shown total, 2.50 added consumption included, is 50.0 with one decimal and the 元
			// suffix.
			assertEquals("50.0元", amount.getText().toString());
			assertEquals(String.valueOf(consumes),
					((TextView) a.findViewById(R.id.hrt_data_todaydata_tv_history_consumecount)).getText().toString());
			assertEquals(String.valueOf(server.store().where("members", "merchantID", "10001").size()),
					((TextView) a.findViewById(R.id.hrt_data_todaydata_tv_history_newmem)).getText().toString());
		}
	}
}
