/*
 * Drives the payment tab and the member menu screen under Robolectric against the TestServer rule,
 * with the login state written straight into the "loginInfo" preferences before any screen is
 * built. The first two tests host PaymentFragment in a bare FragmentActivity and compare how it
 * behaves with a mid and with an empty one. The third walks the menu entries, the about screen,
 * the logout dialog, the personal code screen and the update download. Every navigation check pops
 * the next started intent from the host's shadow, so each click that starts a screen is followed
 * by exactly one read before the next click, or a later read would return an earlier intent.
 */
package com.braridex.hyb.member.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.payment.PaymentFragment;
import com.braridex.hyb.payment.activity.CollectionCodeManagerAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TopRightMenuTest {
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Saves the keys the screens read for a logged-in merchant 10001 and returns the same
     * preferences, so a test can later read what the screens wrote back. commit() writes
     * synchronously, so the values are in place before the fragment or activity is created.
     * Passing an empty mid gives the merchant-without-mid case.
     */
    private static SharedPreferences login(String mid) {
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        p.edit().putString("merchantID", "10001").putString("mid", mid).putString("isHuiOrderMerchant", "no")
                .putString("permission", "-").commit();
        return p;
    }

    private static String next(android.app.Activity a) {
        // Pops the intent the shadow recorded and returns its target class name. It dereferences
        // the result without a check, so it throws when nothing was started and is used only where
        // a start is expected.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void paymentTabKeepsMerchantInfoAndOpensCodesAndFlow() throws Exception {
        SharedPreferences prefs = login("864100000000001");
        try (ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class)) {
            FragmentActivity host = c.setup().get();
            // commitNow attaches the fragment at once, so its views can be looked up on the host
            // right after this line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PaymentFragment()).commitNow();
            // Waits until the merchant-info answer has been stored in the preferences; the address
            // check below runs only after this wait, so it does not race the request.
            idleUntil(() -> "张三".equals(prefs.getString("bankAccName", "")));
            assertEquals("北京市海淀区测试路1号", prefs.getString("address", ""));
            // With a mid the wallet row shows and the report chart is hidden; the second test
            // expects the opposite visibility for the chart when mid is empty.
            assertEquals(View.VISIBLE, host.findViewById(R.id.ll_my_wallets).getVisibility());
            assertEquals(View.GONE, host.findViewById(R.id.report_chart).getVisibility());
            host.findViewById(R.id.get_money_code).performClick();
            assertEquals(CollectionCodeManagerAty.class.getName(), next(host));
            host.findViewById(R.id.payment_book).performClick();
            assertEquals(PaymentTransFlowActivity.class.getName(), next(host));
            // The top-right button opens the menu as its own activity, which the third test then
            // builds and drives directly.
            host.findViewById(R.id.hrt_set_no).performClick();
            assertEquals(ActivityMemberTopRightDialog.class.getName(), next(host));
        }
    }

    @Test
    public void withoutMidTheEntriesOpenNothing() throws Exception {
        // An empty mid: neither entry may start a screen, and the merchant query must never be
        // sent.
        login("");
        try (ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class)) {
            FragmentActivity host = c.setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PaymentFragment()).commitNow();
            assertEquals(View.VISIBLE, host.findViewById(R.id.report_chart).getVisibility());
            host.findViewById(R.id.get_money_code).performClick();
            host.findViewById(R.id.payment_book).performClick();
            // One null check covers both clicks, because an intent started by either would still
            // be waiting in the shadow's queue.
            assertNull(shadowOf(host).getNextStartedActivity());
            // server.requests lists what the test server received on that path; an empty list
            // means the fragment never asked for the merchant info.
            assertTrue(server.requests("/phone/phoneMicroMerchantInfo_queryMicroMerchant.action").isEmpty());
        }
    }

    @Test
    public void menuOpensStaffAndMyCodeAndLogsOut() throws Exception {
        SharedPreferences prefs = login("");
        try (ActivityController<ActivityMemberTopRightDialog> c = Robolectric.buildActivity(ActivityMemberTopRightDialog.class)) {
            ActivityMemberTopRightDialog a = c.setup().get();
            // The join entry is expected to be visible for a login saved with an empty mid.
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_join).getVisibility());
            a.findViewById(R.id.ll_member_management).performClick();
            assertEquals(StaffManagementActivity.class.getName(), next(a));
            a.findViewById(R.id.ll_code).performClick();
            assertEquals(MyCodeActivity.class.getName(), next(a));
            a.findViewById(R.id.ll_common_setting).performClick();
            assertEquals(CommonSettingActivity.class.getName(), next(a));
            a.findViewById(R.id.ll_about_us).performClick();
            // The intent is kept whole rather than reduced to a class name, so AboutUsActivity can
            // be built with the same extras it was started with.
            android.content.Intent about = shadowOf(a).getNextStartedActivity();
            try (ActivityController<AboutUsActivity> u = Robolectric.buildActivity(AboutUsActivity.class, about)) {
                String shown = ((android.widget.TextView) u.setup().get().findViewById(R.id.tv_content)).getText().toString();
                // The about text is expected to end with a space followed by the application's
                // versionName.
                assertTrue(shown.endsWith(" " + com.braridex.hyb.HRTApplication.versionName));
            }

            a.findViewById(R.id.ll_quit_app).performClick();
            // The quit entry shows a confirmation dialog; btn_ok on that latest dialog confirms
            // the logout.
            Dialog quit = ShadowDialog.getLatestDialog();
            quit.findViewById(R.id.btn_ok).performClick();
            // Logout leaves merchantID as an empty string rather than removing it: a removed key
            // would return the null default passed here and fail the check.
            assertEquals("", prefs.getString("merchantID", null));
            assertEquals(LoginActivity.class.getName(), next(a));
        }
        // MyCodeActivity built without any extras must still draw an image into my_code.
        try (ActivityController<MyCodeActivity> c = Robolectric.buildActivity(MyCodeActivity.class)) {
            ImageView code = (ImageView) c.setup().get().findViewById(R.id.my_code);
            assertNotNull(code.getDrawable());
        }
        // the update offer's 确定 (its version query has no caller) hands the package's address to the download service
        String apk = server.url() + "/files/app.apk";
        android.content.Intent download;
        try (ActivityController<LoadApkActivity> c = Robolectric.buildActivity(LoadApkActivity.class,
                new android.content.Intent().putExtra("updateUrl", apk))) {
            // LoadApkActivity starts the download service during setup; Robolectric only records
            // the service start, so the intent is kept to run the service by hand below.
            download = shadowOf(c.setup().get()).getNextStartedService();
            assertEquals(com.braridex.hyb.member.service.UpdataService.class.getName(), download.getComponent().getClassName());
        }
        // create() followed by startCommand with flags 0 and start id 1 runs the service with the
        // recorded intent.
        Robolectric.buildService(com.braridex.hyb.member.service.UpdataService.class, download).create().startCommand(0, 1);
        java.io.File saved = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "hyb.apk");
        // The package is saved as hyb.apk in the app's external Downloads directory; the wait ends
        // once that file holds 22 bytes.
        idleUntil(() -> saved.length() == 22);
    }
}
