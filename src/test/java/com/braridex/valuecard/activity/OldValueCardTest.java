/*
 * Runs value-card screens under Robolectric against the replacement server. Before each test,
 * merchant 10001 is put in the loginInfo preferences, and some tests add records to the server's
 * store first. The screens get their answers asynchronously, so each test polls a view with
 * idleUntil, which idles the main looper between checks, before asserting. Some tests then read
 * back what the screen sent, such as the order it placed.
 */
package com.braridex.valuecard.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.TestServer;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Robolectric runner supplies the Android classes, the main looper and the shadows used below.
 */
@RunWith(RobolectricTestRunner.class)
public class OldValueCardTest {
	@Rule
	public final TestServer server = new TestServer();

	@Before
	public void login() {
		// commit() writes synchronously, so the merchant ID is stored before any activity is
		// built.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
				.edit().putString("merchantID", "10001").commit();
	}

	/**
	 * Adds one sale dated today as yyyy-MM-dd, so only the date format and the merchant decide
	 * whether a screen counts it.
	 */
	private void sale(String merchantID, String amount) {
		JsonObject o = new JsonObject();
		o.addProperty("merchantID", merchantID);
		o.addProperty("amount", amount);
		o.addProperty("saleDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		server.store().add("vcSales", o);
	}

	@Test
	public void todaysCardsAreCountedAndSummed() throws Exception {
		// Two sales of 10001 give 2 cards and 30.00 + 20.50 = 50.50. The 10002 sale must be left
		// out of both figures.
		sale("10001", "30.00");
		sale("10001", "20.50");
		sale("10002", "99.00");
		try (ActivityController<ValueCardActivity> c = Robolectric.buildActivity(ValueCardActivity.class)) {
			ValueCardActivity a = c.setup().get();
			TextView count = a.findViewById(R.id.tv_vcCount);
			// Empty text means the answer has not been applied yet.
			idleUntil(() -> count.getText().length() > 0);
			assertEquals("2张", count.getText().toString());
			assertEquals("50.50元", ((TextView) a.findViewById(R.id.tv_vcSum)).getText().toString());
		}
	}

	@Test
	public void chosenTemplateIsReturnedAsGiftWithItsAmount() throws Exception {
		// The screen must return the position extra unchanged alongside the chosen gift.
		try (ActivityController<ValueCardGiftCardsActivity> c = Robolectric.buildActivity(ValueCardGiftCardsActivity.class,
				new Intent().putExtra("position", 3))) {
			ValueCardGiftCardsActivity a = c.setup().get();
			ListView cards = a.findViewById(R.id.value_cards);
			// Waits until both templates from the server are in the list, so clicking index 1
			// picks the second one.
			idleUntil(() -> cards.getAdapter().getCount() == 2);
			// A null view is passed because only the position matters to the click.
			cards.performItemClick(null, 1, 0);
			// Runs the posted work so the dialog exists before getLatestAlertDialog() is called.
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("十次洗车卡赠送次数", shadowOf(dialog).getTitle().toString());
			((EditText) shadowOf(dialog).getView()).setText("5");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The result intent carries the position and the gift as a JSON string holding the
			// card name and the typed count.
			assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
			Intent result = shadowOf(a).getResultIntent();
			assertEquals(3, result.getIntExtra("position", -1));
			JSONObject gift = new JSONObject(result.getStringExtra("gift"));
			assertEquals("十次洗车卡", gift.getString("cardName"));
			assertEquals("5", gift.getString("giftAmount"));
		}
	}

	@Test
	public void discountedAmountIsOrderedAndItsQrCodeShown() throws Exception {
		try (ActivityController<GetQrCodeActivity> c = Robolectric.buildActivity(GetQrCodeActivity.class)) {
			GetQrCodeActivity a = c.setup().get();
			TextView discount = a.findViewById(R.id.tv_discount);
			idleUntil(() -> discount.getText().length() > 0);
			// 8.5折 means paying 85%. With 100 payable of which 20 is not discounted, 80 × 0.85 =
			// 68, and adding back 20 gives 88.00.
			assertEquals("8.5折", discount.getText().toString());
			((EditText) a.findViewById(R.id.et_payable_money)).setText("100");
			((EditText) a.findViewById(R.id.et_nodiscount_money)).setText("20");
			// (100 - 20) × 8.5折 + 20
			assertEquals("88.00元", ((TextView) a.findViewById(R.id.tv_after_discount_money)).getText().toString());
			// Confirming places the order. A visible QR image means its answer has arrived.
			a.findViewById(R.id.btn_confirm).performClick();
			idleUntil(() -> a.findViewById(R.id.imgv_qrCode).getVisibility() == View.VISIBLE);
		}
		// The stored order must hold the typed total as conAmount and the discounted 88.00 as
		// payAmount.
		JsonObject order = server.store().find("scanOrders", "merId", "10001");
		assertEquals("100", order.get("conAmount").getAsString());
		assertEquals("88.00", order.get("payAmount").getAsString());
	}

	@Test
	public void amountsTypedBeforeTheDiscountLoadsAreDiscounted() throws Exception {
		try (ActivityController<GetQrCodeActivity> c = Robolectric.buildActivity(GetQrCodeActivity.class)) {
			GetQrCodeActivity a;
			// the server answers the discount only once both amounts are typed
			synchronized (server.store()) {
				// The amounts are typed while the store's lock is held, that is, before the
				// discount answer can be given.
				a = c.setup().get();
				((EditText) a.findViewById(R.id.et_payable_money)).setText("100");
				((EditText) a.findViewById(R.id.et_nodiscount_money)).setText("20");
			}
			// The screen must apply the discount to the amounts typed earlier, once it arrives,
			// and not wait for new input.
			TextView discount = a.findViewById(R.id.tv_discount);
			idleUntil(() -> discount.getText().length() > 0);
			assertEquals("88.00元", ((TextView) a.findViewById(R.id.tv_after_discount_money)).getText().toString());
			a.findViewById(R.id.btn_confirm).performClick();
			idleUntil(() -> a.findViewById(R.id.imgv_qrCode).getVisibility() == View.VISIBLE);
		}
		assertEquals("88.00", server.store().find("scanOrders", "merId", "10001").get("payAmount").getAsString());
	}
}
