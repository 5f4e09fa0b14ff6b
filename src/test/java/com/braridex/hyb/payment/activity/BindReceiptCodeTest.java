/*
 * Robolectric tests for binding a receipt code from a scan. A scan result is handed to
 * BindReceiptCodeActivity as an activity result, or passed straight to
 * CaptureActivity.barcodeResult. Each test then checks the TestServer's "collectionCodes" records,
 * the latest toast or dialog, and shared preferences. The @Before step stores a merchant id and
 * shop name, and bound records are compared against them. Only text carrying a "qrtid=" query
 * parameter is accepted, and the value after it becomes the stored QRTID. For example,
 * "…/qr?qrtid=Q9001" is stored as "Q9001".
 */
package com.braridex.hyb.payment.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.Screens;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.view.CustomDialog;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.BarcodeResult;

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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindReceiptCodeTest {
	/**
	 * JUnit makes a new instance of this class, and so a new TestServer, for every test method.
	 * codes() reads that server's store.
	 */
	@Rule public final TestServer server = new TestServer();

	/**
	 * The merchant id that login() stores and that every bound record must carry in its "mid"
	 * field.
	 */
	private static final String MID = "864100000000001";

	@Before
	public void login() {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		sp.putKey("mid", MID);
		sp.putKey("business", "测试商户");
	}

	/**
	 * Returns every stored collectionCodes record whose QRTID matches. An empty list means nothing
	 * was bound, and size() counts duplicates.
	 */
	private List<JsonObject> codes(String qrtid) {
		return server.store().where("collectionCodes", "QRTID", qrtid);
	}

	@Test
	public void scanOnTheBindScreenBindsTheCodeOnce() throws Exception {
		try (ActivityController<BindReceiptCodeActivity> c = Robolectric.buildActivity(BindReceiptCodeActivity.class)) {
			BindReceiptCodeActivity activity = c.setup().get();
			// The scan button must start the journeyapps CaptureActivity for a result. The
			// captured Intent is reused as the request that each fake scan answers.
			activity.findViewById(com.braridex.hyb.R.id.bt_bind_code_scan).performClick();
			Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(com.journeyapps.barcodescanner.CaptureActivity.class.getName(), scan.getComponent().getClassName());

			shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
					new Intent().putExtra(Intents.Scan.RESULT, "https://pay.example/qr?qrtid=Q9001"));
			// The CustomDialog appears once the bind reply is handled, so waiting for it comes
			// before reading the store.
			idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
			JsonObject bound = codes("Q9001").get(0);
			assertEquals("Q9001", bound.get("QRTID").getAsString());
			assertEquals(MID, bound.get("mid").getAsString());
			assertEquals("测试商户", bound.get("SHOPNAME").getAsString());

			// the same code a second time: the server refuses, the screen stays with a toast
			ShadowDialog.getLatestDialog().dismiss();
			shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
					new Intent().putExtra(Intents.Scan.RESULT, "https://pay.example/qr?qrtid=Q9001"));
			idleUntil(() -> "该收款码已被绑定".equals(ShadowToast.getTextOfLatestToast()));
			// Still one record, so the refused second bind did not add a duplicate.
			assertEquals(1, codes("Q9001").size());

			// not a receipt code: nothing is sent
			shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
					new Intent().putExtra(Intents.Scan.RESULT, "qrtid=Q1"));
			// This is checked without idling, so the malformed text is rejected before any request
			// could be queued.
			assertEquals("请扫描正确二维码", ShadowToast.getTextOfLatestToast());
			// Two requests are the first bind and the refused duplicate. The malformed scan added
			// none.
			assertEquals(2, server.requests("/phone/phoneMicroMerchantInfo_addAggPayMerchantTermianalInfo.action").size());
		}

		// logging in again, the home takes the code as bound
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Screens.type(login, com.braridex.hyb.R.id.et_login_number, "13800000000");
		Screens.type(login, com.braridex.hyb.R.id.et_login_password, "abc123");
		login.findViewById(com.braridex.hyb.R.id.btn_login).performClick();
		Screens.idleUntil(login::isFinishing);
		// The login reply's flag is read back from the same preferences the bind screens use.
		assertEquals("0", SharedPreferencesUtil.getInstance(login).getKey("isJhMidBindTid"));
	}

	@Test
	public void withoutAShopTheScannedCodeWaitsForOpeningOne() throws Exception {
		// An empty mid stands for a user who has no shop yet.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putKey("mid", "");
		try (ActivityController<BindReceiptCodeActivity> c = Robolectric.buildActivity(BindReceiptCodeActivity.class)) {
			BindReceiptCodeActivity activity = c.setup().get();
			activity.findViewById(com.braridex.hyb.R.id.bt_bind_code_scan).performClick();
			Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
			shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
					new Intent().putExtra(Intents.Scan.RESULT, "https://pay.example/qr?qrtid=Q9004"));
			// With no mid the scan is not sent. The code's QRTID is parked under "resultData" and
			// the sign-up base screen opens.
			assertEquals(NewPersonalUserBaseAT.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertEquals("Q9004", SharedPreferencesUtil.getInstance(activity).getKey("resultData"));
			assertTrue(codes("Q9004").isEmpty());
		}
	}

	/**
	 * Wraps the text as a QR_CODE zxing Result with no raw bytes or points, and no source image.
	 * This lets tests skip the camera and call barcodeResult directly.
	 */
	private static BarcodeResult scanned(String text) {
		return new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
	}

	@Test
	public void captureScreenBindsAtOnceOrKeepsTheCodeForSignUp() throws Exception {
		// The extras "flage" "1" and "scanType" "1" select the path that binds immediately.
		Intent bindNow = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
				.putExtra("flage", "1").putExtra("scanType", "1");
		try (ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class, bindNow)) {
			CaptureActivity activity = c.setup().get();
			activity.barcodeResult(scanned("https://pay.example/qr?qrtid=Q9002"));
			// A successful bind finishes this screen and starts LMFMainActivity with a "绑定成功"
			// toast.
			idleUntil(activity::isFinishing);
			assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
			assertEquals(LMFMainActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertEquals(MID, codes("Q9002").get(0).get("mid").getAsString());
		}

		// before the application is sent (flage "0"): the code is kept for the sign-up screens, nothing is sent
		Intent signUp = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
				.putExtra("flage", "0").putExtra("bdType", "2");
		try (ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class, signUp)) {
			CaptureActivity activity = c.setup().get();
			activity.barcodeResult(scanned("https://pay.example/qr?qrtid=Q9003"));
			// This is asserted without idling: the keep-for-sign-up path finishes synchronously
			// and makes no network call.
			assertTrue(activity.isFinishing());
			SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
			assertEquals("Q9003", sp.getKey("resultData"));
			// "signContents" keeps the whole scanned text, while "resultData" keeps only the
			// QRTID.
			assertEquals("https://pay.example/qr?qrtid=Q9003", sp.getKey("signContents"));
			assertTrue(codes("Q9003").isEmpty());
		}
	}
}
