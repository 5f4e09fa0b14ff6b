/*
 * Robolectric tests for the collection-code list screen, its detail screen and the rename screen.
 * loginMid writes the merchant id directly into the "loginInfo" preferences that the list screen
 * reads. The first test seeds one code in the TestServer store, follows a list-row click into the
 * detail screen, and builds that screen from the same intent. The second test uses a mid with no
 * codes, so the screen shows the bind prompt and its button leads to BindReceiptCodeActivity.
 */
package com.braridex.hyb.payment.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class CollectionCodeTest {
    @Rule
    public final TestServer server = new TestServer();

    /**
     * commit() writes synchronously, so the mid is stored before the activity under test reads it.
     */
    private static void loginMid(String mid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
                .edit().putString("mid", mid).commit();
    }

    @Test
    public void listOpensDetailWithQrCode() throws Exception {
        loginMid("864100000000001");
        JsonObject code = new JsonObject();
        // The record's mid matches the logged-in mid, so the list query for that merchant returns
        // it.
        code.addProperty("mid", "864100000000001");
        code.addProperty("QRTID", "QR0001");
        code.addProperty("QRURL", "https://pay.example/qr/QR0001");
        code.addProperty("SHOPNAME", "测试商户");
        server.store().add("collectionCodes", code);
        Intent detail;
        try (ActivityController<CollectionCodeManagerAty> c = Robolectric.buildActivity(CollectionCodeManagerAty.class)) {
            CollectionCodeManagerAty a = c.setup().get();
            ListView list = (ListView) a.findViewById(R.id.lv_code_list);
            // Waits until the server reply has been parsed into an adapter with exactly the one
            // seeded row.
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_code_details).getVisibility());
            // Passing a null convertView makes the adapter inflate a fresh row, independent of any
            // layout pass.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("编号：QR0001", ((TextView) row.findViewById(R.id.tv_code_no)).getText().toString());
            // The click goes through the list's item-click listener. The started intent is read
            // inside the try, before the controller closes the activity.
            list.performItemClick(row, 0, 0);
            detail = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(CollectionCodeDetailActivity.class.getName(), detail.getComponent().getClassName());
        try (ActivityController<CollectionCodeDetailActivity> c = Robolectric.buildActivity(CollectionCodeDetailActivity.class, detail)) {
            CollectionCodeDetailActivity a = c.setup().get();
            assertEquals("二维码编号：QR0001", ((TextView) a.findViewById(R.id.tv_code_qr)).getText().toString());
            // The cast to BitmapDrawable fails if the image is not a bitmap, so this checks both
            // the drawable's type and that it holds a bitmap.
            assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_collection_qr_code)).getDrawable()).getBitmap());
        }
        // the rename page (no screen opens it, its code is empty) opens
        try (ActivityController<ResetCollectionCodeNameAty> c = Robolectric.buildActivity(ResetCollectionCodeNameAty.class)) {
            // The page's texts, as Screens.texts gathers them, come down to this single label.
            assertEquals("[收款码名称]", com.braridex.hyb.Screens.texts(c.setup().get()).toString());
        }
    }

    @Test
    public void noCodesShowsTheBindPrompt() throws Exception {
        // No code is seeded for this mid, so the list request returns nothing.
        loginMid("864100000000999");
        try (ActivityController<CollectionCodeManagerAty> c = Robolectric.buildActivity(CollectionCodeManagerAty.class)) {
            CollectionCodeManagerAty a = c.setup().get();
            idleUntil(() -> a.findViewById(R.id.ll_no_code_layout).getVisibility() == View.VISIBLE);
            // With no codes, the details section stays hidden while the prompt shows.
            assertEquals(View.GONE, a.findViewById(R.id.ll_code_details).getVisibility());
            a.findViewById(R.id.bind_collection_code).performClick();
            // ButterKnife's click debounce is static: let it re-arm before the next test clicks
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(BindReceiptCodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
