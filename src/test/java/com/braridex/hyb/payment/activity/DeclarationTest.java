package com.braridex.hyb.payment.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.braridex.data.utils.SharedPreferencesUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Agent declaration (报单) screens against the replacement server: agent 1 (unNo) and its POS terminals. */
@RunWith(RobolectricTestRunner.class)
public class DeclarationTest {
	@Rule public final TestServer server = new TestServer();

	private static final String POS_MID = "864100000000009";

	private JsonObject terminal(String tid) {
		return server.store().find("posTerminals", "TERMID", tid);
	}

	private static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean filled(Spinner spinner) {
		return spinner.getAdapter() != null && spinner.getSelectedItem() != null;
	}

	@Test
	public void f07_addMachineToAFreeTerminalOfTheChosenMid() throws Exception {
		SharedUtil prefs = SharedUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.putString("unNo", "1");
		prefs.putString("pic1", "/tmp/pic1.png");
		prefs.putString("pic2", "/tmp/pic2.png");
		try (ActivityController<MerchantAddMachineActivity> c = Robolectric.buildActivity(MerchantAddMachineActivity.class)) {
			MerchantAddMachineActivity activity = c.setup().get();
			// five typed digits look the agent's MIDs up; choosing one fills the field and its free terminals
			((EditText) activity.findViewById(R.id.et_merchant_mid)).setText("00009");
			Spinner terminals = activity.findViewById(R.id.et_sn_number);
			Spinner models = activity.findViewById(R.id.et_unit_type);
			idleUntil(() -> filled(terminals) && filled(models));
			assertEquals(POS_MID, ((EditText) activity.findViewById(R.id.et_merchant_mid)).getText().toString());
			assertEquals(1, terminals.getAdapter().getCount());
			assertEquals("K9:传统POS", models.getSelectedItem());
			activity.findViewById(R.id.bnt_add_machine_commit).performClick();
			idleUntil(activity::isFinishing);
		}
		assertEquals("新增机具成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", terminal("10000001").get("bmaid").getAsString());
		assertEquals("北京市北京", terminal("10000001").get("installedAddress").getAsString());
	}

	@Test
	public void f08_bindPosMidThenOfferReceiptCode() throws Exception {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("merchantID", "10001");
		try (ActivityController<BindPosActivity> c = Robolectric.buildActivity(BindPosActivity.class)) {
			BindPosActivity activity = c.setup().get();
			activity.findViewById(R.id.bt_bind_pos).performClick();
			assertEquals("POS MID不能为空", ShadowToast.getTextOfLatestToast());
			shadowOf(getMainLooper()).idle(); // lets the bound click listener take the next click
			((EditText) activity.findViewById(R.id.ed_bind_pos)).setText("864100000000099");
			activity.findViewById(R.id.bt_bind_pos).performClick();
			idleUntil(() -> "POS MID不存在".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(server.store().find("merchants", "posMid", "864100000000099"));
			shadowOf(getMainLooper()).idle();

			((EditText) activity.findViewById(R.id.ed_bind_pos)).setText(POS_MID);
			activity.findViewById(R.id.bt_bind_pos).performClick();
			idleUntil(() -> POS_MID.equals(SharedUtil.getInstance(activity).getString("mid")));
			assertEquals(POS_MID, server.store().find("merchants", "merchantID", "10001").get("posMid").getAsString());
			// the receipt-code offer: "好的" opens the binding screen
			withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的").performClick();
			assertEquals(BindReceiptCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
