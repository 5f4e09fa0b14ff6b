/*
 * Drives the 我的 tab of LMFMainActivity under Robolectric, with merchant 10001 saved through
 * SharedPreferencesUtil before each test and the merchant data served from TestServer's store.
 * open() is the shared entry point: it builds the activity, switches to the tab, waits for the
 * tab's own merchant answer and lets the main looper settle, after which a test clicks rows and
 * reads the next started activity or the latest dialog. Store records are changed before an
 * activity is built, because the screens load them on start. The gating test reuses one store
 * across three activities, so each change carries over to the blocks after it.
 */
package com.braridex.hyb.payment.Fragment;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.activity.BankCardInfoActivity;
import com.braridex.hyb.payment.activity.BindReceiptCodeActivity;
import com.braridex.hyb.payment.activity.ClerkSettingActivity;
import com.braridex.hyb.payment.activity.MyWalletActiivtyHF;
import com.braridex.hyb.payment.activity.NoCardPayListActivity;
import com.braridex.hyb.payment.activity.UploadPhotosActivity;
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

/** The "我的" tab in the main screen, as the saved login of merchant 10001 leaves it. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
	@Rule public final TestServer server = new TestServer();

	@Before
	public void login() {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		sp.putKey("merchantID", "10001");
		sp.putKey("mid", "864100000000001");
		sp.putKey("jhmid", "864100000000001");
		sp.putKey("merchantName", "测试商户");
		sp.putKey("cycle", "0");
		sp.putKey("closeData", "1");
	}

	/**
	 * Returns the store's record for merchant 10001; the tests change it in place with addProperty
	 * and expect later answers to carry the change.
	 */
	private JsonObject merchant() {
		return server.store().find("merchants", "merchantID", "10001");
	}

	/** The main screen with the tab, once its order-status and merchant-info answers have arrived. */
	private MineFragment open(ActivityController<LMFMainActivity> c) throws Exception {
		// Counts the merchant queries already made, so the wait below counts only those sent by
		// this activity.
		int asked = server.requests("/merchant/queryMerInfo.do").size();
		MineFragment mine = mineTab(c.setup().get());
		String approval = merchant().get("APPROVESTATUS").getAsString();
		// The tab has loaded when orderContext is set and appStatus equals the APPROVESTATUS the
		// store holds.
		idleUntil(() -> mine.orderContext != null && approval.equals(mine.appStatus));
		// the home tab asks for the merchant too and saves the status first: let the tab's own answer in
		idleUntil(() -> server.requests("/merchant/queryMerInfo.do").size() == asked + 2);
		// Twenty 10 ms sleeps, each followed by an idle of the main looper, give about 200 ms for
		// answers from background threads to be posted and handled.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(10);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		return mine;
	}

	/** The 我的 tab of the main screen. */
	private static MineFragment mineTab(LMFMainActivity main) {
		// The click only schedules the tab's fragment transaction; executePendingTransactions runs
		// it, so getFragments can find the MineFragment.
		main.findViewById(R.id.tv_tab_mine).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MineFragment) {
				return (MineFragment) f;
			}
		}
		// Thrown as an AssertionError, so a missing tab shows as a test failure.
		throw new AssertionError("no 我的 tab");
	}

	private static String next(ActivityController<LMFMainActivity> c) {
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		// Returns null when nothing was started, so a test can assert that a click opened no
		// screen.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void eachEntryOpensItsScreenForAnApprovedMerchant() throws Exception {
		// With isJhMidBindTid "0" the rows open their screens; the next test keeps the seed value
		// and the wallet row then shows a dialog leading to code binding.
		merchant().addProperty("isJhMidBindTid", "0");
		// a merchant on daily settlement (cycle "0", also what the home tab saves from the merchant data) has a wallet
		merchant().addProperty("cycle", "0");
		try (ActivityController<LMFMainActivity> c = Robolectric.buildActivity(LMFMainActivity.class)) {
			MineFragment mine = open(c);
			View root = mine.getView();
			assertEquals("测试商户", ((TextView) root.findViewById(R.id.tv_shopName)).getText().toString());
			assertEquals(View.VISIBLE, root.findViewById(R.id.walletParent_mine_fragment).getVisibility());
			int[] rows = {R.id.walletParent_mine_fragment, R.id.carshManagerParnet_mine_fragment,
					R.id.debitCardParent_mine_fragment, R.id.tv_quick_card};
			Class<?>[] screens = {MyWalletActiivtyHF.class, ClerkSettingActivity.class, BankCardInfoActivity.class,
					NoCardPayListActivity.class};
			// rows and screens are paired by index, and each click is followed by exactly one
			// next() read.
			for (int i = 0; i < rows.length; i++) {
				root.findViewById(rows[i]).performClick();
				assertEquals(screens[i].getName(), next(c));
			}
			// the refreshed merchant data is kept for the other screens
			assertEquals("6222000000000001", SharedPreferencesUtil.getInstance(c.get()).getKey("bank_accno"));
		}
	}

	@Test
	public void gatesSendABoundOrRejectedMerchantToTheFix() throws Exception {
		// bound to a receipt code outside area 8: the dialog leads to binding a code
		try (ActivityController<LMFMainActivity> c = Robolectric.buildActivity(LMFMainActivity.class)) {
			// With the seed record unchanged, the wallet row shows a dialog, and bt_sure on it
			// opens BindReceiptCodeActivity.
			open(c).getView().findViewById(R.id.walletParent_mine_fragment).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
			assertEquals(BindReceiptCodeActivity.class.getName(), next(c));
		}
		// rejected application: the reason, and re-upload with it
		merchant().addProperty("isJhMidBindTid", "0");
		// APPROVESTATUS "K" with a PROCESSCONTEXT text: the debit card row must then show that
		// text and offer a re-upload.
		merchant().addProperty("APPROVESTATUS", "K");
		merchant().addProperty("PROCESSCONTEXT", "照片不清晰");
		try (ActivityController<LMFMainActivity> c = Robolectric.buildActivity(LMFMainActivity.class)) {
			MineFragment mine = open(c);
			// the home tab saves the same status first: the reason comes with the tab's own answer
			idleUntil(() -> "照片不清晰".equals(mine.reason));
			mine.getView().findViewById(R.id.debitCardParent_mine_fragment).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("照片不清晰", ((TextView) dialog.findViewById(R.id.tv_reason)).getText().toString());
			dialog.findViewById(R.id.bt_confirm_information).performClick();
			Intent upload = shadowOf(c.get()).getNextStartedActivity();
			assertEquals(UploadPhotosActivity.class.getName(), upload.getComponent().getClassName());
			// The reason is also handed to UploadPhotosActivity as the processContext extra.
			assertEquals("照片不清晰", upload.getStringExtra("processContext"));
		}
		// under review: only a notice
		merchant().addProperty("APPROVESTATUS", "W");
		try (ActivityController<LMFMainActivity> c = Robolectric.buildActivity(LMFMainActivity.class)) {
			open(c).getView().findViewById(R.id.carshManagerParnet_mine_fragment).performClick();
			assertEquals("申请审核中", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
			assertEquals(null, next(c));
		}
	}

	@Test
	public void customerServiceCallAndLogoutWhenTheAutoLoginFails() throws Exception {
		try (ActivityController<LMFMainActivity> c = Robolectric.buildActivity(LMFMainActivity.class)) {
			open(c).getView().findViewById(R.id.bt_tel_service).performClick();
			// The dialog shows the service number, and confirming it starts an ACTION_CALL intent
			// whose data is the same number as a tel: URI.
			assertEquals("拨打客服电话 400-555-0100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tel)).getText().toString());
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
			Intent call = shadowOf(c.get()).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:400-555-0100", call.getDataString());
		}
		// the server can't be reached: an auto-logged-in session goes back to the login screen
		System.setProperty("braridex.server", "http://127.0.0.1:1");
		try (ActivityController<LMFMainActivity> c = Robolectric.buildActivity(LMFMainActivity.class,
				new Intent().putExtra("isAutoLogin", true))) {
			LMFMainActivity main = c.setup().get();
			mineTab(main);
			// When the tab's request fails in an auto-login session, the main activity is expected
			// to finish, start LoginActivity and show the 登录过期 toast.
			idleUntil(main::isFinishing);
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertTrue(ShadowToast.showedToast("登录过期，请重新登录"));
		}
	}
}
