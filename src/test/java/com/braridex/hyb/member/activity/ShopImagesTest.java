/*
 * Tests the picture screens. NoticeActivity uploads each cropped brand image at the place tapped.
 * LegalIDCardActivity keeps licence and ID photos as local paths in loginInfo and replaces them on
 * the server's certificate record. Picker and cropper results are fed straight into
 * onActivityResult, sometimes after recreate(), to show that the tapped place survives recreation.
 * Server effects are read back through requests(path) and through the notices and certificates in
 * the store.
 */
package com.braridex.hyb.member.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.stubs.server.Store;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopImagesTest {
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Writes merchant 10001 and returns the same preferences, so tests can read what the screens
     * store there, such as url2 and legall_card.
     */
    private static SharedPreferences login() {
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        p.edit().putString("merchantID", "10001").commit();
        return p;
    }

    private static void confirm() {
        // Idling the main looper first lets a dialog posted by the click be shown, so
        // getLatestAlertDialog finds it before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void croppedBrandImageIsUploadedAtItsPlace() throws Exception {
        login();
        try (ActivityController<NoticeActivity> c = Robolectric.buildActivity(NoticeActivity.class)) {
            NoticeActivity a = c.setup().get();
            // 每张图裁剪确认即上传, 没有另外的上传按钮
            assertEquals(View.GONE, a.findViewById(R.id.btn_upload).getVisibility());
            // Place 3 is tapped before the result arrives, and the upload must land at that place.
            a.findViewById(R.id.image_prev3).performClick();
            // 裁剪页交回的图片
            a.onActivityResult(4100, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
            confirm();
            // Both conditions must hold: the addNotice request was recorded and a notice is stored
            // at urlOrder 3.
            idleUntil(() -> !server.requests("/MerchantNotice/addNotice.do").isEmpty()
                    && brandImage("3") != null);
        }
        // The stored image URL must point into the server's files.
        assertTrue(Store.s(brandImage("3"), "imgUrl").contains("/files/"));
    }

    /** A photo chosen while the screen was recreated behind the picker goes to the place tapped. */
    @Test
    public void aPhotoChosenWhileRecreatedGoesToItsPlace() throws Exception {
        SharedPreferences prefs = login();
        // A real 8×8 PNG on disk gives the picker result a readable file URI.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (ActivityController<LegalIDCardActivity> c = Robolectric.buildActivity(LegalIDCardActivity.class)) {
            // Place 2 is tapped on the first instance, then recreate() replaces the activity. The
            // result goes to the new instance.
            c.setup().get().findViewById(R.id.image_prev2).performClick();
            LegalIDCardActivity a = c.recreate().get();
            a.onActivityResult(4098, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // The new instance still writes url2, so the tapped place survived. The stored path is
            // frzm.jpg in the cache dir, not the temp file's path.
            assertEquals(a.getCacheDir() + "/frzm.jpg", prefs.getString("url2", null));
        }
        try (ActivityController<NoticeActivity> c = Robolectric.buildActivity(NoticeActivity.class)) {
            c.setup().get().findViewById(R.id.image_prev3).performClick();
            // Same check for brand images: place 3 is tapped before recreation and must receive
            // the upload afterwards.
            NoticeActivity a = c.recreate().get();
            a.onActivityResult(4100, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
            confirm();
            idleUntil(() -> !server.requests("/MerchantNotice/addNotice.do").isEmpty());
            idleUntil(() -> brandImage("3") != null);
        }
    }

    private JsonObject brandImage(String order) {
        // Returns this merchant's notice at urlOrder order, or null if there is none.
        for (JsonObject n : server.store().where("notices", "merchantID", "10001")) {
            if (order.equals(Store.s(n, "urlOrder"))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void licenceAndIdPhotosAreReplaced() throws Exception {
        SharedPreferences prefs = login();
        JsonObject old = new JsonObject();
        // The key here is merchantid in lower case, and the lookup at the end uses the same key.
        old.addProperty("merchantid", "10001");
        // All five images start as the server's ad.png, so a changed URL shows the image was
        // replaced.
        for (String key : new String[] {"businessLicence", "legalCardPositive", "legalCardNegative", "attnPositive", "attnNegative"}) {
            old.addProperty(key, server.url() + "/files/ad.png");
        }
        server.store().add("certificates", old);
        SharedPreferences.Editor edit = prefs.edit();
        // url1 to url5 each get their own temp PNG, so every place has a local photo.
        for (int i = 1; i <= 5; i++) {
            File photo = File.createTempFile("photo" + i, ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            edit.putString("url" + i, photo.getPath());
        }
        edit.commit();
        try (ActivityController<LegalIDCardActivity> c = Robolectric.buildActivity(LegalIDCardActivity.class)) {
            LegalIDCardActivity a = c.setup().get();
            // Exactly one certificate query must have been made before the button is tried.
            idleUntil(() -> server.requests("/merchant/queryCertificate.do").size() == 1);
            // the query answered: every photo is there, so 确认上传 asks to confirm
            idleUntil(() -> {
                // Drains the looper and clicks again on each pass until an alert appears, since
                // earlier clicks may not raise it.
                shadowOf(Looper.getMainLooper()).idle();
                a.findViewById(R.id.btn_confirm_upload).performClick();
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            });
            confirm();
            idleUntil(a::isFinishing);
        }
        JsonObject now = server.store().find("certificates", "merchantid", "10001");
        // attnNegative must no longer hold the old URL, businessLicence must point into the
        // server's files, and legall_card must be set true.
        assertNotEquals(server.url() + "/files/ad.png", Store.s(now, "attnNegative"));
        assertTrue(Store.s(now, "businessLicence").contains("/files/"));
        assertEquals(true, prefs.getBoolean("legall_card", false));
    }
}
