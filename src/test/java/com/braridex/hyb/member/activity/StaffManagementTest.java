/*
 * Walks merchant 10001's staff screens in one test. It covers the list and its search, adding a
 * member, editing that member (first with a phone number already taken) and deleting them. Each
 * step checks the staff records in the server store. The empId created by the add is reused by the
 * edit and delete steps through one shared intent. confirm() accepts the alert that each submit
 * raises.
 */
package com.braridex.hyb.member.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.stubs.server.Store;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StaffManagementTest {
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void login() {
        // commit() stores the merchant id at once, before any screen in the test is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
                .edit().putString("merchantID", "10001").commit();
    }

    private static void confirm() {
        // Idling the main looper first lets the dialog posted by the submit be shown before its
        // positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listSearchAddEditDelete() throws Exception {
        try (ActivityController<StaffManagementActivity> c = Robolectric.buildActivity(StaffManagementActivity.class)) {
            StaffManagementActivity a = c.setup().get();
            TextView count = (TextView) a.findViewById(R.id.all_staff_num);
            // The count starts at 2 from the staff the server holds for this merchant.
            idleUntil(() -> "2".equals(count.getText().toString()));
            ListView list = (ListView) a.findViewById(R.id.lv_staff_management);
            assertEquals("王收银", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.dp_member_name)).getText());
            // Tapping row 0 must open its detail screen with empId e1.
            shadowOf(list).performItemClick(0);
            assertEquals("e1", shadowOf(a).getNextStartedActivity().getStringExtra("empId"));

            ((EditText) a.findViewById(R.id.et_member_code)).setText("李");
            a.findViewById(R.id.ib_search).performClick();
            idleUntil(() -> "1".equals(count.getText().toString()));
            // The last recorded query is checked, not the first, because loading the list already
            // made one.
            List<JsonObject> queries = server.requests("/employee/query.do");
            assertEquals("李", queries.get(queries.size() - 1).get("search").getAsString());
        }

        // Built with no extras, the detail screen adds a new member.
        try (ActivityController<StaffManagementDetailActivitity> c = Robolectric.buildActivity(StaffManagementDetailActivitity.class)) {
            StaffManagementDetailActivitity a = c.setup().get();
            ((EditText) a.findViewById(R.id.et_staff_name)).setText("赵新人");
            ((EditText) a.findViewById(R.id.et_staff_station)).setText("服务员");
            ((EditText) a.findViewById(R.id.et_staff_phone)).setText("13900000009");
            a.findViewById(R.id.btn_submit_addstaff).performClick();
            confirm();
            idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        Store store = server.store();
        // The server assigns empId, so the new member is found by its phone number.
        String empId = Store.s(store.find("staff", "phone", "13900000009"), "empId");
        assertEquals("服务员", Store.s(store.find("staff", "empId", empId), "position"));

        // Type 1 with the member's current values opens the same screen for editing that member.
        // The delete step reuses this intent.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), StaffManagementDetailActivitity.class)
                .putExtra("empId", empId).putExtra("name", "赵新人").putExtra("position", "服务员")
                .putExtra("prePhone", "13900000009").putExtra("type", "1");
        try (ActivityController<StaffManagementDetailActivitity> c = Robolectric.buildActivity(StaffManagementDetailActivitity.class, edit)) {
            StaffManagementDetailActivitity a = c.setup().get();
            ((EditText) a.findViewById(R.id.et_staff_phone)).setText("13900000002");
            // 13900000002 is refused as already in use. The screen stays open, so the same
            // instance is retried below.
            a.findViewById(R.id.btn_submit_solvestaff).performClick();
            confirm();
            idleUntil(() -> "该手机号已存在".equals(ShadowToast.getTextOfLatestToast()));

            ((EditText) a.findViewById(R.id.et_staff_station)).setText("领班");
            ((EditText) a.findViewById(R.id.et_staff_phone)).setText("13900000010");
            a.findViewById(R.id.btn_submit_solvestaff).performClick();
            confirm();
            // Finishing marks the edit as saved before the stored position is checked.
            idleUntil(a::isFinishing);
            assertEquals("领班", Store.s(store.find("staff", "empId", empId), "position"));
        }

        try (ActivityController<StaffManagementDetailActivitity> c = Robolectric.buildActivity(StaffManagementDetailActivitity.class, edit)) {
            StaffManagementDetailActivitity a = c.setup().get();
            // The same edit intent opens the member again. Deleting must remove the record from
            // the store.
            a.findViewById(R.id.btn_submit_delete_staff).performClick();
            confirm();
            idleUntil(a::isFinishing);
            assertNull(store.find("staff", "empId", empId));
        }
    }
}
