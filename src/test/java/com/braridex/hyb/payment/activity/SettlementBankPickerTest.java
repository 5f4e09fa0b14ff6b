/*
 * Drives the two bank pickers against the test server. NewCompanyBankInfoAT loads a bank list,
 * narrows it as a name is typed, and returns either the tapped bank (chooseType "1" with its
 * BankInfo) or the typed name (chooseType "2") in the "info" bundle of its result intent.
 * NewBankBranchActivity loads the branches of the bank number it is given and searches them. Each
 * scenario builds its activity in try-with-resources, so the controller is closed before the next
 * one starts.
 */
package com.braridex.hyb.payment.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.braridex.data.bean.AllBankBean;
import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettlementBankPickerTest {
	/**
	 * A JUnit rule on a fresh test instance, so the bank list emptied in one test is that test's
	 * own server.
	 */
	@Rule public final TestServer server = new TestServer();

	@Test
	public void pickTheBankFromTheListOrByTypedName() throws Exception {
		try (ActivityController<NewCompanyBankInfoAT> c = Robolectric.buildActivity(NewCompanyBankInfoAT.class)) {
			NewCompanyBankInfoAT activity = c.setup().get();
			ListView list = (ListView) activity.findViewById(R.id.bank_listview);
			// Exactly three banks must be loaded first; the filter check below depends on that
			// starting count.
			idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
			((EditText) activity.findViewById(R.id.et_bank_info)).setText("建设");
			// Typing alone narrows the list to the one matching bank, with no button press.
			assertEquals(1, list.getAdapter().getCount());
			// Search stays disabled while the typed text matches a listed bank; the second run
			// shows it enabled for a name that matches none.
			assertFalse(activity.findViewById(R.id.bt_serch).isEnabled());
			// Position 0 of the filtered list is the only match, so this picks the bank typed.
			list.performItemClick(null, 0, 0);
			Bundle info = shadowOf(activity).getResultIntent().getBundleExtra("info");
			assertEquals("1", info.getString("chooseType"));
			assertEquals("105100000017", ((AllBankBean.BankInfo) info.getSerializable("info")).getPaymentLine());
		}
		try (ActivityController<NewCompanyBankInfoAT> c = Robolectric.buildActivity(NewCompanyBankInfoAT.class)) {
			NewCompanyBankInfoAT activity = c.setup().get();
			ListView list = (ListView) activity.findViewById(R.id.bank_listview);
			// Only the adapter is awaited here, because the typed name is expected to match no row
			// anyway.
			idleUntil(() -> list.getAdapter() != null);
			((EditText) activity.findViewById(R.id.et_bank_info)).setText("农业银行 ");
			assertTrue(activity.findViewById(R.id.bt_serch).isEnabled());
			activity.findViewById(R.id.bt_serch).performClick();
			shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's bound clicks are enabled again
			Bundle info = shadowOf(activity).getResultIntent().getBundleExtra("info");
			assertEquals("2", info.getString("chooseType"));
			// The trailing space typed above is not part of the returned name.
			assertEquals("农业银行", info.getString("bankName"));
		}
	}

	@Test
	public void aTypedBankNameIsTakenWhenNoBankIsListed() throws Exception {
		// The list is fetched again on each pass and emptied from the front before the activity
		// starts, so its load returns nothing.
		while (server.store().list("issuingBanks").size() > 0) {
			server.store().list("issuingBanks").remove(0);
		}
		try (ActivityController<NewCompanyBankInfoAT> c = Robolectric.buildActivity(NewCompanyBankInfoAT.class)) {
			NewCompanyBankInfoAT activity = c.setup().get();
			// This toast marks that the empty load has finished before anything is typed.
			idleUntil(() -> "数据为空".equals(ShadowToast.getTextOfLatestToast()));
			((EditText) activity.findViewById(R.id.et_bank_info)).setText("农业银行");
			activity.findViewById(R.id.bt_serch).performClick();
			shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's bound clicks are enabled again
			assertEquals("农业银行", shadowOf(activity).getResultIntent().getBundleExtra("info").getString("bankName"));
		}
	}

	@Test
	public void searchTheBranchesOfTheChosenBank() throws Exception {
		// The bankNum extra selects whose branches are loaded.
		Intent bank = new Intent(RuntimeEnvironment.getApplication(), NewBankBranchActivity.class).putExtra("bankNum", "102100099996");
		try (ActivityController<NewBankBranchActivity> c = Robolectric.buildActivity(NewBankBranchActivity.class, bank)) {
			NewBankBranchActivity activity = c.setup().get();
			ListView list = (ListView) activity.findViewById(R.id.bank_listview);
			idleUntil(() -> list.getAdapter().getCount() >= 3);
			// The adapter count includes footer views, so three branches read as 3 plus the
			// footers.
			assertEquals(3 + list.getFooterViewsCount(), list.getAdapter().getCount());
			((EditText) activity.findViewById(R.id.et_bank_info)).setText(" 海淀 ");
			activity.findViewById(R.id.bt_serch).performClick();
			idleUntil(() -> list.getAdapter().getCount() == 1 + list.getFooterViewsCount());
			list.performItemClick(null, 0, 0);
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
			// The branch comes back as a plain string extra under RESULT_OK, not in a bundle.
			assertEquals("中国工商银行北京海淀支行", shadowOf(activity).getResultIntent().getStringExtra("bankName"));
		}
	}
}
