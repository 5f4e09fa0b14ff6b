/*
 * Exercises the merchant information screen against TestServer: it loads merchant 10001's profile
 * into its tabs, saves edits from the "more" tab after a confirmation dialog, saves member rules
 * edited in MerchantInfoVIPActivity, and uploads a cropped logo after the activity is recreated.
 * The setup stores the merchant's id, name and mid in SharedPreferencesUtil and adds a brand-image
 * notice, which the screen queries before 确定 is accepted. Results are checked afterwards in the
 * store's "merchantProfiles" or in the server's request log.
 */
package com.braridex.hyb.payment.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.activity.MerchantInfoVIPActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.Fragment.LMFMerchantInforMoreFragment;
import com.braridex.stubs.server.Store;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreInformationTest {
	@Rule public final TestServer server = new TestServer();

	@Before
	public void merchantWithABrandImage() {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		sp.putKey("merchantID", "10001");
		sp.putKey("business", "测试商户");
		sp.putKey("mid", "864100000000001");
		JsonObject brand = new JsonObject();
		brand.addProperty("merchantID", "10001");
		brand.addProperty("imgUrl", "/files/ad.png");
		brand.addProperty("urlOrder", "1");
		server.store().add("notices", brand);
	}

	@Test
	public void storeInformationLoadsAndSavesTheMoreTab() throws Exception {
		try (ActivityController<LMFMerchantInformationActivity> c = Robolectric.buildActivity(LMFMerchantInformationActivity.class)) {
			LMFMerchantInformationActivity a = c.setup().get();
			EditText contact = (EditText) a.findViewById(R.id.et_contacter_name);
			// The contact name comes from the stored profile; seeing it means the profile load has
			// finished.
			idleUntil(() -> "张三".equals(contact.getText().toString()));
			assertEquals("北京.海淀区.中关村", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());

			// the basic tab shows the merchant the login saved
			a.findViewById(R.id.tv_tab_basic_info).performClick();
			// The mid shown here is the one put into preferences in setup, not one from the
			// server.
			assertEquals("864100000000001", ((TextView) a.findViewById(R.id.tv_basic_mid)).getText().toString());
			a.findViewById(R.id.tv_tab_more_info).performClick();

			// Changing the contact gives the screen an edit to save.
			contact.setText("王五");
			// 确定 passes once the brand-image query has answered too, then the upload is confirmed
			idleUntil(() -> {
				// The click is repeated on every poll rather than once, because clicks made before
				// the brand-image answer produce no dialog.
				a.findViewById(R.id.btn_confirm_setup).performClick();
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			});
			// The positive button starts the save; the screen finishing marks that it is done.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idleUntil(a::isFinishing);
		}
		// Read after the controller is closed, so the store reflects the completed save.
		JsonObject profile = server.store().find("merchantProfiles", "id", "10001");
		assertEquals("王五", Store.s(profile, "contacterName"));
		// Only a prefix is checked, so the saved preference may carry more text than the profile's
		// name.
		assertTrue(SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getKey("merchantName").startsWith(Store.s(profile, "merchantName")));
	}

	@Test
	public void changedMemberRulesAreSaved() throws Exception {
		try (ActivityController<LMFMerchantInformationActivity> c = Robolectric.buildActivity(LMFMerchantInformationActivity.class)) {
			LMFMerchantInformationActivity a = c.setup().get();
			idleUntil(() -> "张三".equals(((EditText) a.findViewById(R.id.et_contacter_name)).getText().toString()));
			// The intent is kept so the VIP screen can be built from it and its result replayed to
			// this screen.
			a.findViewById(R.id.lin_vip).performClick();
			Intent open = shadowOf(a).getNextStartedActivity();
			try (ActivityController<MerchantInfoVIPActivity> v = Robolectric.buildActivity(MerchantInfoVIPActivity.class, open)) {
				MerchantInfoVIPActivity vip = v.setup().get();
				((EditText) vip.findViewById(R.id.et_memrules)).setText("会员生日八折");
				vip.findViewById(R.id.save_merchantInfoVIP).performClick();
				// receiveResult hands the VIP screen's result back as if it had returned to this
				// screen.
				shadowOf(a).receiveResult(open, shadowOf(vip).getResultCode(), shadowOf(vip).getResultIntent());
			}
			// only the rules changed: 确定 asks to submit instead of closing the screen
			idleUntil(() -> {
				a.findViewById(R.id.btn_confirm_setup).performClick();
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			});
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idleUntil(a::isFinishing);
		}
		// The rules typed in the VIP screen reach the stored profile through this screen's submit.
		assertEquals("会员生日八折", Store.s(server.store().find("merchantProfiles", "id", "10001"), "memRules"));
	}

	/** A logo taken while the screen was recreated behind the camera is cropped from the camera's file and uploaded. */
	@Test
	public void aLogoTakenWhileRecreatedIsUploaded() throws Exception {
		try (ActivityController<LMFMerchantInformationActivity> c = Robolectric.buildActivity(LMFMerchantInformationActivity.class)) {
			// Tapping the head image starts the camera and sets imageUri in the "more" fragment.
			c.setup().get().findViewById(R.id.iv_merchant_info_head).performClick();
			Field file = LMFMerchantInforMoreFragment.class.getDeclaredField("imageUri");
			file.setAccessible(true);
			// The camera file is read before recreation, to compare with what the rebuilt fragment
			// uses.
			Object camera = file.get(c.get().getSupportFragmentManager().findFragmentByTag("more"));
			// Recreating the activity while the camera is open tests that the fragment keeps its
			// file across the rebuild.
			LMFMerchantInformationActivity a = c.recreate().get();
			Fragment more = a.getSupportFragmentManager().findFragmentByTag("more");
			more.onActivityResult(13, Activity.RESULT_OK, null); // the camera's answer goes to the cropper
			// The cropper must be started on the same uri saved before recreation.
			assertEquals(camera, shadowOf(a).getNextStartedActivityForResult().intent.getData());
			// A 40 by 30 bitmap in the "data" extra is handed in as the crop result.
			more.onActivityResult(14, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Completion is seen as at least one request to the image upload path in the server's
			// log.
			idleUntil(() -> !server.requests("/MerchantNotice/updateImage.do").isEmpty());
		}
	}
}
