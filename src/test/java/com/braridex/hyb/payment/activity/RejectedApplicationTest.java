/*
 * Covers a merchant whose application was turned down: uploading supplementary material,
 * re-uploading photos once the reason is shown, and album picks that return after the screen was
 * recreated behind the album. Before each test the seeded merchant gets status K and a reason, the
 * mid and business name are stored, and a small PNG is written for every pick. Success is checked
 * on the server's merchant record, which returns to status W and gains entries under photos.
 */
package com.braridex.hyb.payment.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.braridex.hyb.R;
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
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class RejectedApplicationTest {
	@Rule public final TestServer server = new TestServer();

	/**
	 * Kept so the tests can read the record after the screen has finished; they rely on find
	 * handing back the object the server later updates.
	 */
	private JsonObject merchant;
	private Uri photo;

	@Before
	public void rejected() throws Exception {
		merchant = server.store().find("merchants", "jhmid", "864100000000001");
		// The status and reason the screens open on; a successful upload is expected to leave W
		// instead.
		merchant.addProperty("APPROVESTATUS", "K");
		merchant.addProperty("PROCESSCONTEXT", "门头照片不清晰");
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		sp.putKey("mid", "864100000000001");
		sp.putKey("business", "测试商户");
		// One picture file is reused for every slot.
		photo = Photos.picture(RuntimeEnvironment.getApplication());
	}

	private void pick(Activity activity, int slot) {
		Photos.pick(activity, slot, photo);
	}

	@Test
	public void supplementaryMaterialIsUploadedAndTheApplicationIsPendingAgain() throws Exception {
		try (ActivityController<UplodeBandCardImgActivity> c = Robolectric.buildActivity(UplodeBandCardImgActivity.class)) {
			UplodeBandCardImgActivity activity = c.setup().get();
			pick(activity, R.id.img_pic1);
			pick(activity, R.id.img_pic2);
			// With two photos picked the submit is refused with a toast naming the lease contract
			// still missing.
			activity.findViewById(R.id.bt_band_cord).performClick();
			assertEquals("请选择门店租赁合同", ShadowToast.getTextOfLatestToast());
			pick(activity, R.id.img_idcard_z);
			pick(activity, R.id.img_pic3);
			activity.findViewById(R.id.bt_band_cord).performClick();
			// With all four picked the upload runs and the screen finishes with the pending toast.
			idleUntil(activity::isFinishing);
			assertEquals("商户审核中", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("W", merchant.get("APPROVESTATUS").getAsString());
		JsonObject photos = merchant.getAsJsonObject("photos");
		assertTrue(photos.has("registryUpLoadFile") && photos.has("photoUpLoadFile") && photos.has("materialUpLoad7File"));
	}

	@Test
	public void aPhotoTakenWhileTheScreenIsRecreatedGoesToItsSlot() throws Exception {
		try (ActivityController<UplodeBandCardImgActivity> c = Robolectric.buildActivity(UplodeBandCardImgActivity.class)) {
			UplodeBandCardImgActivity activity = c.setup().get();
			activity.findViewById(R.id.img_pic1).performClick();
			shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
			// Recreation replaces the instance; the album result reaches the new one and must
			// still fill the slot, checked by ll_lost2 being gone.
			UplodeBandCardImgActivity again = c.recreate().get();
			shadowOf(again).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
			assertEquals(android.view.View.GONE, again.findViewById(R.id.ll_lost2).getVisibility());
		}
	}

	@Test
	public void reUploadPhotosNeedsOneAndShowsTheServerAnswer() throws Exception {
		Intent reason = new Intent(RuntimeEnvironment.getApplication(), UploadPhotosActivity.class)
				.putExtra("processContext", "门头照片不清晰");
		try (ActivityController<UploadPhotosActivity> c = Robolectric.buildActivity(UploadPhotosActivity.class, reason)) {
			UploadPhotosActivity activity = c.setup().get();
			assertEquals("门头照片不清晰", ((android.widget.TextView) activity.findViewById(R.id.tv_rejected_infor)).getText().toString());
			// Submitting with no photo is refused with a toast.
			activity.findViewById(R.id.button).performClick();
			assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
			shadowOf(Looper.getMainLooper()).idle(); // the bound button takes clicks again
			pick(activity, R.id.img_pic4);
			activity.findViewById(R.id.button).performClick();
			idleUntil(activity::isFinishing);
			assertEquals("照片已重新提交", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("W", merchant.get("APPROVESTATUS").getAsString());
		assertTrue(merchant.getAsJsonObject("photos").has("photoUpLoadFile"));
	}

	@Test
	public void reUploadSendsAPhotoChosenWhileTheScreenIsRecreated() throws Exception {
		try (ActivityController<UploadPhotosActivity> c = Robolectric.buildActivity(UploadPhotosActivity.class)) {
			// The helper taps the slot, recreates the screen behind the album and hands the
			// picture to the new instance, which must still send it.
			UploadPhotosActivity activity = Photos.pickAcrossRecreation(c.setup(), R.id.img_pic4, photo);
			activity.findViewById(R.id.button).performClick();
			idleUntil(activity::isFinishing);
		}
		assertTrue(merchant.getAsJsonObject("photos").has("photoUpLoadFile"));
	}
}
