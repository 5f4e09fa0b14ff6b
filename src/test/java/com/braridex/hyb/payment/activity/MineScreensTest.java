/*
 * Robolectric tests drive the merchant's "mine" screens against the TestServer rule's server and
 * check both what each screen shows and what the server stored. The @Before step writes the
 * merchant ids into both preference helpers, so each screen starts as merchant 10001. A flow moves
 * between screens by taking the Intent a click started and handing it to a new ActivityController;
 * try-with-resources closes each controller before the next one is built. Server answers arrive
 * later than setup, so checks wait on idleUntil conditions instead of asserting straight away. The
 * view helpers search depth-first, and rows unwraps the footer's adapter to get the list's own
 * adapter.
 */
package com.braridex.hyb.payment.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braridex.data.bean.NoCardPayListManagerBean;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.google.gson.JsonElement;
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

/** The "mine" tab's screens against the replacement server, as the logged-in merchant 10001 (mid 864100000000001). */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
	/**
	 * JUnit creates a new test instance, and so a new TestServer, for each test method.
	 */
	@Rule public final TestServer server = new TestServer();

	/**
	 * Both login() and wallet() use this id, so the seeded wallet record and the logged-in
	 * merchant are the same one.
	 */
	private static final String MID = "864100000000001";

	@Before
	public void login() {
		// The ids go into both SharedPreferencesUtil and SharedUtil, so a screen that reads them
		// through either helper sees the same merchant; merchantName is written only to
		// SharedPreferencesUtil.
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		sp.putKey("mid", MID);
		sp.putKey("merchantID", "10001");
		sp.putKey("merchantName", "测试商户");
		SharedUtil.getInstance(RuntimeEnvironment.getApplication()).putString("mid", MID);
		SharedUtil.getInstance(RuntimeEnvironment.getApplication()).putString("merchantID", "10001");
	}

	/**
	 * Casts whatever view has the id, so it throws ClassCastException if that view is not a
	 * TextView and NullPointerException if the activity has no such id.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Pre-order depth-first search that can return root itself; the ViewGroup check in the loop
	 * condition means a leaf is never walked into, and null comes back when nothing matches.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Needs an exact match on the whole text and returns the first match in pre-order; Button
	 * extends TextView, so dialog buttons that have no id can be found this way.
	 */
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

	/** The list's own adapter (a footer wraps it). */
	private static Adapter rows(View list) {
		// getAdapter() is null until the screen has set one, and then null is returned as is,
		// which lets callers poll until data has loaded; a root that contains no ListView throws
		// here.
		Adapter adapter = find(list, ListView.class).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private JsonObject wallet() {
		// Reads the store again on each call, so it sees the balances the server changed after the
		// withdrawal.
		return server.store().find("wallets", "mid", MID);
	}

	@Test
	public void walletShowsAssetsAndABalanceWithdrawalIsRecorded() throws Exception {
		Intent balance;
		try (ActivityController<MyWalletActiivtyHF> c = Robolectric.buildActivity(MyWalletActiivtyHF.class)) {
			MyWalletActiivtyHF wallet = c.setup().get();
			// The total is the sum of the two figures checked next: 100.50 in the cash box plus
			// 20.00 balance gives 120.50.
			idleUntil(() -> "120.50".equals(text(wallet, R.id.total_assets)));
			assertEquals("100.50", text(wallet, R.id.tv_my_cashbox));
			assertEquals("20.00", text(wallet, R.id.tv_my_balance));
			wallet.findViewById(R.id.ll_my_banlance).performClick();
			// getNextStartedActivity removes the Intent from the queue; it is kept so that the
			// balance screen starts with the same extras.
			balance = shadowOf(wallet).getNextStartedActivity();
			assertEquals(MyBalanceActivity.class.getName(), balance.getComponent().getClassName());
		}
		try (ActivityController<MyBalanceActivity> c = Robolectric.buildActivity(MyBalanceActivity.class, balance)) {
			MyBalanceActivity activity = c.setup().get();
			// Only 15.00 of the 20.00 balance can be withdrawn, so 15.01 is over the limit by one
			// cent.
			assertEquals("15.00", text(activity, R.id.tv_cur_amt));
			// more than the withdrawable amount: refused before any request
			((EditText) activity.findViewById(R.id.et_input_amount)).setText("15.01");
			activity.findViewById(R.id.bt_withdraw_cash).performClick();
			assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
			((EditText) activity.findViewById(R.id.et_input_amount)).setText("10");
			activity.findViewById(R.id.bt_withdraw_cash).performClick();
			// A successful withdrawal closes the screen, and that is the signal that the request
			// has been answered.
			idleUntil(activity::isFinishing);
		}
		// Exactly one request means the refused 15.01 attempt never reached the server.
		assertEquals(1, server.requests("/phone/phoneMerchantWallet_queryCashWithDrawal.action").size());
		// Both figures fall by the 10 withdrawn: 15.00 − 10 = 5.00 withdrawable and 20.00 − 10 =
		// 10.00 balance.
		assertEquals("5.00", wallet().get("CURAMT").getAsString());
		assertEquals("10.00", wallet().get("BALANCE").getAsString());
		try (ActivityController<CashWithDrawRecordActivity> c = Robolectric.buildActivity(CashWithDrawRecordActivity.class)) {
			CashWithDrawRecordActivity records = c.setup().get();
			ListView list = (ListView) records.findViewById(R.id.lv_record);
			idleUntil(() -> list.getAdapter() != null);
			assertEquals(2, list.getAdapter().getCount());
			// Rows are Maps; substring(1, 6) drops the title's first character and keeps five,
			// which reads "10.00" for the newest withdrawal.
			assertEquals("10.00", ((java.util.Map) list.getAdapter().getItem(0)).get("title").toString().substring(1, 6));
		}
	}

	@Test
	public void olderWalletOpensTheCashBoxWithItsFiguresAndTheHelpPage() throws Exception {
		Intent cashBox;
		try (ActivityController<MyWalletActivity> c = Robolectric.buildActivity(MyWalletActivity.class)) {
			MyWalletActivity wallet = c.setup().get();
			idleUntil(() -> "120.50".equals(text(wallet, R.id.total_assets)));
			wallet.findViewById(R.id.iv_help).performClick();
			Intent help = shadowOf(wallet).getNextStartedActivity();
			try (ActivityController<HelpWebViewActivity> h = Robolectric.buildActivity(HelpWebViewActivity.class, help)) {
				// The help screen loads the shared constant URL, not a page chosen by the wallet.
				assertEquals(com.braridex.data.utils.Constants.HELP_HTML_URL,
						shadowOf((android.webkit.WebView) h.setup().get().findViewById(R.id.wv_help)).getLastLoadedUrl());
			}
			// Runs pending main-looper work before the second click on the same screen; without it
			// the bound click listener can ignore the cash-box click.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			wallet.findViewById(R.id.ll_my_cashbox).performClick();
			cashBox = shadowOf(wallet).getNextStartedActivity();
		}
		// The cash box takes its figures from the wallet's Intent; no server call is awaited here.
		try (ActivityController<AssetActivity> c = Robolectric.buildActivity(AssetActivity.class, cashBox)) {
			AssetActivity asset = c.setup().get();
			assertEquals("100.50", text(asset, R.id.current_assets));
			assertEquals("2.35", text(asset, R.id.today_income_percent));
			assertEquals("0.65", text(asset, R.id.today_income_million_copies));
			assertEquals("0.01", text(asset, R.id.today_income));
			assertEquals("3.20", text(asset, R.id.accumulated_income));
		}
	}

	@Test
	public void cashBoxReadsTheTypedDigitsAsCentsOfALargeAmount() {
		// Builds the cash-box Intent by hand with the same extras the wallet would pass, so this
		// test does not depend on the server.
		Intent cashBox = new Intent(RuntimeEnvironment.getApplication(), AssetActivity.class).putExtra("asset", "100.50")
				.putExtra("dinterest", "0.01").putExtra("sinterest", "3.20").putExtra("interestrate", "2.35").putExtra("wanearning", "0.65");
		try (ActivityController<AssetActivity> c = Robolectric.buildActivity(AssetActivity.class, cashBox)) {
			EditText amount = (EditText) c.setup().get().findViewById(R.id.et_input_amount);
			// Ten typed digits are read as cents: 3000000000 cents = 30000000.00. The number is
			// above Integer.MAX_VALUE (2147483647), which is the large case this test covers.
			amount.setText("3000000000");
			assertEquals("30000000.00", amount.getText().toString());
		}
	}

	@Test
	public void settlementCardWithItsAuditStateAndChangeRecord() throws Exception {
		try (ActivityController<BankCardInfoActivity> c = Robolectric.buildActivity(BankCardInfoActivity.class)) {
			BankCardInfoActivity card = c.setup().get();
			// The account name is the last field to fill in, so waiting on it waits for the card
			// query to return.
			idleUntil(() -> "张三".equals(text(card, R.id.tv_bank_acc_name)));
			assertEquals("6222000000000001", text(card, R.id.tv_bank_acc_no));
			assertEquals("审核通过", text(card, R.id.tv_approve_status));
			card.findViewById(R.id.ll_change_record).performClick();
			assertEquals(BankCardChangeRecordActivity.class.getName(),
					shadowOf(card).getNextStartedActivity().getComponent().getClassName());
		}
		try (ActivityController<BankCardChangeRecordActivity> c = Robolectric.buildActivity(BankCardChangeRecordActivity.class)) {
			BankCardChangeRecordActivity records = c.setup().get();
			ListView list = (ListView) records.findViewById(R.id.lv_record_message);
			// The adapter is polled for exactly one row; getView then builds that row by itself,
			// with no layout pass.
			idleUntil(() -> list.getAdapter().getCount() == 1);
			View row = list.getAdapter().getView(0, null, list);
			assertEquals("原卡号：6222000000000009", ((TextView) row.findViewById(R.id.oldCardNum_item_approve_list1)).getText().toString());
		}
	}

	/** Hands back a picture for each of the certification's four photo slots, submits, and waits for the screen to close. */
	private static void fourPhotosThenSubmit(Activity activity) throws Exception {
		// Writes a small fixed PNG into the cache dir so that each photo result points at a real
		// file.
		java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		java.nio.file.Files.write(photo.toPath(), java.util.Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mOwqr6KFTEMLQkAVkJigb8wms4AAAAASUVORK5CYII="));
		// Each slot is tapped, its chooser dialog is dismissed, and a result carrying the file's
		// Uri is delivered; all four results use the same request code and come straight after
		// their own slot's click.
		for (int id : new int[] {R.id.img_idcard_f, R.id.img_idcard_z, R.id.img_bankcard, R.id.img_idcard_sc}) {
			activity.findViewById(id).performClick();
			ShadowDialog.getLatestDialog().dismiss();
			shadowOf(activity).callOnActivityResult(4097, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
		}
		// Submits only after all four photos, then waits for the screen to close.
		activity.findViewById(R.id.btn_tj).performClick();
		idleUntil(activity::isFinishing);
	}

	@Test
	public void creditCardCertificationSendsTheCardAndFourPhotos() throws Exception {
		// The account holder's name is read from preferences and filled in at start, which the
		// next assertion checks.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("bankAccName", "张三");
		try (ActivityController<CreditCardCertificationAT> c = Robolectric.buildActivity(CreditCardCertificationAT.class)) {
			CreditCardCertificationAT activity = c.setup().get();
			assertEquals("张三", text(activity, R.id.et_name));
			// the first six digits look up the bank
			((EditText) activity.findViewById(R.id.et_cardnumber)).setText("625900");
			idleUntil(() -> "示例建设银行".equals(text(activity, R.id.tv_bankname)));
			((EditText) activity.findViewById(R.id.et_cardnumber)).setText("6259000000001235");
			((EditText) activity.findViewById(R.id.et_number)).setText("13800000000");
			// The number and phone are filled but no photo has been picked, so the photo check is
			// the one that refuses submission, starting with the ID card front.
			activity.findViewById(R.id.btn_tj).performClick();
			assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
			fourPhotosThenSubmit(activity);
		}
		// The certification is looked up by merId, the merchantID written in login().
		JsonObject sent = server.store().find("certifications", "merId", "10001");
		assertEquals("6259000000001235", sent.get("accountNo").getAsString());
		assertEquals("贷记卡", sent.get("cardType").getAsString());
		// The uploaded photo is stored as a path under /files/, not sent as inline data.
		assertTrue(sent.get("HAND_ID_NUM_POSITIVE").getAsString().contains("/files/"));
		// Submitting the certification also changes the merchant's cycle to "0" on the server.
		assertEquals("0", server.store().find("merchants", "merchantID", "10001").get("cycle").getAsString());
	}

	@Test
	public void creditCardCertificationLooksUpTheBankOfACorrectedCard() throws Exception {
		try (ActivityController<CreditCardCertificationAT> c = Robolectric.buildActivity(CreditCardCertificationAT.class)) {
			CreditCardCertificationAT activity = c.setup().get();
			// a debit card's first six digits, then the credit card's number in their place
			((EditText) activity.findViewById(R.id.et_cardnumber)).setText("622200");
			// The six-digit prefix is enough to fill the bank name; the full number must then
			// replace it with the credit card's bank.
			idleUntil(() -> "示例工商银行".equals(text(activity, R.id.tv_bankname)));
			((EditText) activity.findViewById(R.id.et_cardnumber)).setText("6259000000001235");
			idleUntil(() -> "示例建设银行".equals(text(activity, R.id.tv_bankname)));
			((EditText) activity.findViewById(R.id.et_number)).setText("13800000000");
			fourPhotosThenSubmit(activity);
		}
		// The card type follows the corrected number, not the debit prefix that was looked up
		// first.
		assertEquals("贷记卡", server.store().find("certifications", "merId", "10001").get("cardType").getAsString());
	}

	@Test
	public void creditCardCertificationKeepsAPhotoTakenWhileRecreated() throws Exception {
		try (ActivityController<CreditCardCertificationAT> c = Robolectric.buildActivity(CreditCardCertificationAT.class)) {
			// The slot is tapped, and its dialog dismissed, before the recreate.
			c.setup().get().findViewById(R.id.img_bankcard).performClick();
			ShadowDialog.getLatestDialog().dismiss();
			// recreate() replaces the activity instance, so the result below goes to a new object
			// that never saw the tap.
			CreditCardCertificationAT again = c.recreate().get();
			shadowOf(again).callOnActivityResult(4097, Activity.RESULT_OK, new Intent().setData(Photos.picture(again)));
			// The path key for the bank-card slot is picPath3, so the slot chosen before
			// recreation is still the one that gets the photo.
			assertTrue(SharedUtil.getInstance(again).getString("picPath3").endsWith("/pictureNum3.png"));
		}
	}

	@Test
	public void quickPayCardsAreListedAddedPaidWithAndUnbound() throws Exception {
		NoCardPayListManagerBean.ObjEntity.CardListEntity seeded;
		try (ActivityController<NoCardPayListActivity> c = Robolectric.buildActivity(NoCardPayListActivity.class)) {
			NoCardPayListActivity list = c.setup().get();
			// Polls until the list has an adapter; rows returns null before then.
			idleUntil(() -> rows(list.findViewById(R.id.lv_cardList)) != null);
			assertEquals(1, rows(list.findViewById(R.id.lv_cardList)).getCount());
			// The seeded card is kept because the pay and remove steps below reuse its accno and
			// qpcid.
			seeded = (NoCardPayListManagerBean.ObjEntity.CardListEntity) rows(list.findViewById(R.id.lv_cardList)).getItem(0);
			assertEquals("示例招商银行", seeded.getBankname());
			list.findViewById(R.id.inlian_qrcode).performClick();
			// The help screen is opened from the Intent the click started, and its title and page
			// are checked.
			assertHelpPage(shadowOf(list).getNextStartedActivity(), "支持银行卡", "/quickSupportBanks.html");
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}

		try (ActivityController<NoCardPayAddCardActivity> c = Robolectric.buildActivity(NoCardPayAddCardActivity.class)) {
			NoCardPayAddCardActivity add = c.setup().get();
			// The holder name is prefilled from the server, so the form is ready only once it
			// appears.
			idleUntil(() -> "张三".equals(text(add, R.id.et_userName)));
			add.findViewById(R.id.tv_agreement).performClick();
			assertHelpPage(shadowOf(add).getNextStartedActivity(), "快捷支付开通协议", "/quickPayRules.html");
			shadowOf(android.os.Looper.getMainLooper()).idle();
			((EditText) add.findViewById(R.id.et_carNumber)).setText("6259000000001235");
			((EditText) add.findViewById(R.id.et_phone)).setText("13800000001");
			// Ticks the agreement box; the idle that follows lets the add button's click be taken.
			add.findViewById(R.id.iv_checked).performClick();
			// ButterKnife's click listeners ignore a second click until the main looper has run
			shadowOf(android.os.Looper.getMainLooper()).idle();
			add.findViewById(R.id.btn_addCard).performClick();
			// The toast is the only sign on the client that the server accepted the card.
			idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		}
		// card number and phone travel RSA-encrypted; the server decrypts and stores them
		JsonObject added = server.store().find("quickPayCards", "accno", "6259000000001235");
		assertEquals("13800000001", added.get("phone").getAsString());
		assertEquals("示例建设银行", added.get("bankname").getAsString());
		// The recorded request's accno does not contain the card's prefix, so the number was not
		// sent in plain text.
		assertFalse(server.requests("/phone/phoneMicroMerchantInfo_addQKPayCard.action").get(0)
				.get("accno").getAsString().contains("6259"));

		// Pays 88.00 with the seeded card, identified by its accno and qpcid.
		Intent pay = new Intent().putExtra("accno", seeded.getAccno()).putExtra("qpcid", seeded.getQpcid()).putExtra("money", "88.00");
		try (ActivityController<NoCardPaySelectServiceActivity> c = Robolectric.buildActivity(NoCardPaySelectServiceActivity.class, pay)) {
			NoCardPaySelectServiceActivity select = c.setup().get();
			// Waits for the points check to be requested once and for its progress dialog to
			// close; until then rb_point may not yet be enabled.
			idleUntil(() -> server.requests("/phone/phoneMicroMerchantInfo_isIntegral.action").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
			assertTrue(select.findViewById(R.id.rb_point).isEnabled());
			((RadioButton) select.findViewById(R.id.rb_point)).setChecked(true);
			select.findViewById(R.id.btn_pay).performClick();
			idleUntil(select::isFinishing);
		}
		// No payment is seeded, so the first record is the one this test made.
		JsonObject payment = server.store().records("payments").get(0);
		// isPoint is "1" because rb_point was checked before paying.
		assertEquals("1", payment.get("isPoint").getAsString());
		assertEquals("88.00", payment.get("payableAmount").getAsString());

		// The remove screen reads the card from Serializable "itemBean" inside the "cardBundle"
		// extra.
		Bundle card = new Bundle();
		card.putSerializable("itemBean", seeded);
		try (ActivityController<NoCardPayRemoveCardActivity> c = Robolectric.buildActivity(NoCardPayRemoveCardActivity.class,
				new Intent().putExtra("cardBundle", card))) {
			NoCardPayRemoveCardActivity remove = c.setup().get();
			// The remove icon opens a menu dialog, its remove entry opens a confirm dialog, and
			// that dialog's button has no id, so withText finds it by its label.
			remove.findViewById(R.id.iv_remove_card).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove).performClick();
			Dialog confirm = ShadowDialog.getLatestDialog();
			withText(confirm.getWindow().getDecorView(), "确定").performClick();
			idleUntil(remove::isFinishing);
		}
		// find returns null once the server has deleted the card.
		assertEquals(null, server.store().find("quickPayCards", "qpcid", seeded.getQpcid()));
	}

	private static void assertHelpPage(Intent intent, String title, String page) {
		// Starts the help screen from the given Intent and checks its title and only the end of
		// the loaded URL.
		try (ActivityController<NoCardPayHelpWebActivtiy> c = Robolectric.buildActivity(NoCardPayHelpWebActivtiy.class, intent)) {
			NoCardPayHelpWebActivtiy help = c.setup().get();
			assertEquals(title, text(help, R.id.tv_head));
			assertTrue(shadowOf((android.webkit.WebView) help.findViewById(R.id.wb_webview)).getLastLoadedUrl().endsWith(page));
		}
	}

	@Test
	public void clerksAreListedAddedAndDeleted() throws Exception {
		try (ActivityController<ClerkSettingActivity> c = Robolectric.buildActivity(ClerkSettingActivity.class)) {
			ClerkSettingActivity clerks = c.setup().get();
			View list = clerks.findViewById(R.id.lv_clerk);
			// One clerk is seeded, so the list is ready once it has one row.
			idleUntil(() -> rows(list).getCount() == 1);
			// Builds row 0 directly from the adapter to read what it shows.
			View row = ((android.widget.ListAdapter) rows(list)).getView(0, null, (ViewGroup) list);
			assertEquals("店员甲", ((TextView) row.findViewById(R.id.tv_clerk_name)).getText().toString());
			assertEquals("13900000001", ((TextView) row.findViewById(R.id.tv_clerk_number)).getText().toString());

			clerks.findViewById(R.id.bt_add_clerk).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.et_clerk_name)).setText("店员乙");
			((EditText) dialog.findViewById(R.id.et_clerk_phone)).setText("1390000000");
			dialog.findViewById(R.id.tv_sure).performClick();
			assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
			((EditText) dialog.findViewById(R.id.et_clerk_phone)).setText("13900000002");
			dialog.findViewById(R.id.tv_sure).performClick();
			// The list reloads after a successful add and grows from 1 row to 2.
			idleUntil(() -> rows(list).getCount() == 2);
			JsonObject added = server.store().find("employees", "loginName", "13900000002");
			assertEquals("10001", added.get("merchantID").getAsString());
			assertEquals("店员乙", added.get("name").getAsString());

			// a phone already in use is refused by the server
			clerks.findViewById(R.id.bt_add_clerk).performClick();
			dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.et_clerk_name)).setText("店员丙");
			((EditText) dialog.findViewById(R.id.et_clerk_phone)).setText("13800000000");
			dialog.findViewById(R.id.tv_sure).performClick();
			idleUntil(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));

			// a new phone for the added clerk
			row = ((android.widget.ListAdapter) rows(list)).getView(1, null, (ViewGroup) list);
			row.findViewById(R.id.bt_edit).performClick();
			dialog = ShadowDialog.getLatestDialog();
			assertEquals("13900000002", ((EditText) dialog.findViewById(R.id.et_clerk_phone)).getText().toString());
			((EditText) dialog.findViewById(R.id.et_clerk_phone)).setText("13900000003");
			dialog.findViewById(R.id.tv_sure).performClick();
			// Polls the store record fetched earlier, which the server changes in place when the
			// phone is edited.
			idleUntil(() -> "13900000003".equals(added.get("loginName").getAsString()));
			// the answer reloads the list, which shows the new phone
			idleUntil(() -> "13900000003".equals(((com.braridex.data.bean.ClerkSettingBean.DataBean) rows(list).getItem(1)).getPhone()));

			// Deletes through the same row view, so it is the edited clerk that goes, and the list
			// drops back to one row.
			row.findViewById(R.id.img_delete).performClick();
			idleUntil(() -> rows(list).getCount() == 1);
		}
		// No employee has the edited phone left.
		assertEquals(null, server.store().find("employees", "loginName", "13900000003"));
		int clerks = 0;
		// The list is counted by iterating it, so only the seeded clerk should remain.
		for (JsonElement e : server.store().list("employees")) {
			clerks++;
		}
		assertEquals(1, clerks);
	}
}
