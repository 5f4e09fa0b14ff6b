/*
 * Drives the merchant profile screens under Robolectric against the TestServer rule and checks
 * what reaches its store. Each screen is built with the extras its caller would pass and operated
 * through its views. Saves go out through the header's right button, and a save counts as done
 * once the screen finishes. The industry picker and the text editors are run on their own, and
 * their results are handed back to MerchantInfoActivity by hand. Every lookup uses merchant 10001,
 * which login() writes before each test.
 */
package com.braridex.hyb.member.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.model.ChannelItem;
import com.braridex.hyb.member.model.Entity;
import com.braridex.stubs.server.Store;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MerchantProfileTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test gets a fresh TestServer.
     * Its store() holds the records the screens read and write, and requests(path) lists the calls
     * made to that path.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void login() {
        // commit() writes at once, so the merchant id is in place before any activity is built in
        // the test.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
                .edit().putString("merchantID", "10001").commit();
    }

    private static Intent with(Class<?> screen, Bundle extras) {
        // Robolectric.buildActivity gets this intent, so these extras are what the screen reads
        // from getIntent() when it is created.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
    }

    private JsonObject profile() {
        // The record is read again on each call, so an assertion sees the state after the latest
        // save.
        return server.store().find("merchantProfiles", "id", "10001");
    }

    @Test
    public void hoursServicesAndDishesAreSaved() throws Exception {
        Bundle hours = new Bundle();
        // The screen is handed the old hours as its extra. The test then overwrites the field and
        // saves.
        hours.putString("businessHours", "早九点至晚九点");
        try (ActivityController<BusinessHoursActivity> c = Robolectric.buildActivity(BusinessHoursActivity.class, with(BusinessHoursActivity.class, hours))) {
            BusinessHoursActivity a = c.setup().get();
            ((EditText) a.findViewById(R.id.et_business_hours)).setText("早十点至晚十点");
            a.findViewById(R.id.btn_head_right).performClick();
            idleUntil(a::isFinishing);
        }
        // This is checked only after the screen has finished, so it sees the saved value.
        assertEquals("早十点至晚十点", Store.s(profile(), "businessHours"));

        // 其他服务: 原有 WIFI; 编辑: 选 停车位, 取消 WIFI
        ArrayList<Entity> all = new ArrayList<>();
        all.add(new Entity("WIFI", "wifi"));
        all.add(new Entity("停车位", "tingche"));
        ArrayList<Entity> chosen = new ArrayList<>();
        chosen.add(new Entity("WIFI", "wifi"));
        // Cell positions follow the order of all: position 1 is 停车位 and position 0 is WIFI.
        editServices(all, chosen, 1, 0);
        // Unchoosing WIFI must delete its stored record, not only hide it.
        assertNull(find("merFacilities", "WIFI"));
        assertNotNull(find("merFacilities", "停车位"));

        // 招牌推荐: 新增一道, 再改名
        ArrayList<ChannelItem> dishes = new ArrayList<>();
        Bundle sign = new Bundle();
        sign.putSerializable("sName", dishes);
        try (ActivityController<SignatureActivity> c = Robolectric.buildActivity(SignatureActivity.class, with(SignatureActivity.class, sign))) {
            SignatureActivity a = c.setup().get();
            GridView grid = (GridView) a.findViewById(R.id.userGridView);
            // The header click comes before the grid click. type() reads the latest dialog, so
            // clicking position 0 on the empty list must have shown the name dialog.
            a.findViewById(R.id.btn_head_right).performClick();
            grid.performItemClick(null, 0, 0);
            type("宫保鸡丁");
            // The test waits for the new dish to be stored and then drains the main looper. That
            // lets the grid show the dish before position 0 is clicked again, this time to rename
            // it.
            idleUntil(() -> server.store().find("recommDishes", "recName", "宫保鸡丁") != null);
            shadowOf(Looper.getMainLooper()).idle();
            grid.performItemClick(null, 0, 0);
            type("宫保虾球");
            a.findViewById(R.id.btn_head_right).performClick();
            idleUntil(a::isFinishing);
        }
        // Only the new name is checked, once the screen has finished after the second header
        // click.
        assertNotNull(server.store().find("recommDishes", "recName", "宫保虾球"));
    }

    @Test
    public void otherServicesNoneTakenBackIsNotAddedAgain() throws Exception {
        // Copies a facility record that the server already holds for merchant 10001. If there is
        // none, find returns null and this line throws. The copy is turned into a 无 entry, so the
        // screen starts with 无 both stored and chosen.
        JsonObject none = find("merFacilities", "WIFI").deepCopy();
        none.addProperty("facilityName", "无");
        none.addProperty("facilityMark", "fuwusheshi");
        server.store().add("merFacilities", none);
        // 其他服务: 原有 "无"; 编辑: 取消 "无" 再选回, 完成
        ArrayList<Entity> all = new ArrayList<>();
        all.add(new Entity("WIFI", "wifi"));
        ArrayList<Entity> chosen = new ArrayList<>();
        chosen.add(new Entity("无", "fuwusheshi"));
        // Two taps on the same cell leave the choice as it began. Saving must therefore not insert
        // a second 无 record, and the count below must be 1, not 2.
        editServices(all, chosen, 1, 1);
        assertEquals(1, server.store().where("merFacilities", "merId", "10001").stream()
                .filter(o -> "无".equals(Store.s(o, "facilityName"))).count());
    }

    /** 其他服务: 编辑, 依次点 taps 各格, 完成 */
    private void editServices(ArrayList<Entity> all, ArrayList<Entity> chosen, int... taps) throws Exception {
        Bundle services = new Bundle();
        services.putSerializable("OverService", all);
        services.putSerializable("selectOverService", chosen);
        try (ActivityController<OverServiceActivity> c = Robolectric.buildActivity(OverServiceActivity.class, with(OverServiceActivity.class, services))) {
            OverServiceActivity a = c.setup().get();
            GridView grid = (GridView) a.findViewById(R.id.grid_view);
            a.findViewById(R.id.btn_head_right).performClick();
            for (int tap : taps) {
                // Each tap is passed as both the position and the id of the clicked cell.
                grid.performItemClick(null, tap, tap);
            }
            a.findViewById(R.id.btn_head_right).performClick();
            // The record changes are checked only after this finish.
            idleUntil(a::isFinishing);
        }
    }

    @Test
    public void profileFormLoadsPicksIndustryAndSubmits() throws Exception {
        // 行业类型: 选 "休闲娱乐" 下的 "KTV" (每组第 0 行是提示)
        Intent picked;
        try (ActivityController<QueryTypeActivity> c = Robolectric.buildActivity(QueryTypeActivity.class)) {
            QueryTypeActivity a = c.setup().get();
            ListView groups = (ListView) a.findViewById(R.id.list_group);
            groups.performItemClick(null, 1, 1);
            ListView children = (ListView) a.findViewById(R.id.list_child);
            assertEquals("请选择：", text(children, 0));
            children.performItemClick(null, 1, 1);
            // The result intent is kept and later fed to the form as if the picker had returned
            // it.
            picked = shadowOf(a).getResultIntent();
            assertEquals("KTV", picked.getStringExtra("name"));
        }

        // Stores a brand image at place 1 for this merchant. The form needs it before it accepts
        // the submit.
        JsonObject brand = new JsonObject();
        brand.addProperty("merchantID", "10001");
        brand.addProperty("imgUrl", "/files/ad.png");
        brand.addProperty("urlOrder", "1");
        server.store().add("notices", brand);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MerchantInfoActivity.class).putExtra("HuiOrder", 1);
        try (ActivityController<MerchantInfoActivity> c = Robolectric.buildActivity(MerchantInfoActivity.class, open)) {
            MerchantInfoActivity a = c.setup().get();
            EditText name = (EditText) a.findViewById(R.id.et_contacter_name);
            // The contact name arrives from the server's profile after loading. Seeing the old
            // name 张三 therefore marks the form as loaded.
            idleUntil(() -> "张三".equals(name.getText().toString()));
            assertEquals("北京.海淀区.中关村", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
            a.findViewById(R.id.lin_industryType).performClick();
            // The tap starts the picker for a result. The test answers that same request intent
            // with the saved KTV result, without running the picker again.
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
            // Clears the starts recorded so far, so the row taps that follow are checked against
            // their own starts.
            shadowOf(a).clearNextStartedActivities();
            // Each editor must be handed the stored text (老字号, 会员九折) and must return the new text.
            edit(a, R.id.lin_merchant_details, MerchantInfoDetailActivity.class, "merInfoDetail", "老字号",
                    R.id.et_merInfo_detail, "百年老字号", R.id.save_merchantDetail);
            edit(a, R.id.lin_vip, MerchantInfoVIPActivity.class, "memRules", "会员九折", R.id.et_memrules, "会员八折", R.id.save_merchantInfoVIP);
            shadowOf(a).clearNextStartedActivities(); // the editors' starts stay listed (newest first) and would hide the next one
            name.setText("李四");
            // 确定 passes once the brand-image query has answered too ("品牌形象不能为空" before)
            idleUntil(() -> {
                // Confirm is clicked on each pass only while no addInfo request has been recorded.
                // Early clicks are refused, but the form is submitted at most once. The loop ends
                // when the stored contact name becomes 李四.
                if (server.requests("/merchant/addInfo.do").isEmpty()) {
                    a.findViewById(R.id.btn_confirm_setup).performClick();
                }
                return "李四".equals(Store.s(profile(), "contacterName"));
            });
            // The industry id and name come from the picked KTV row. The detail and VIP texts come
            // from the two editors.
            assertEquals("201", Store.s(profile(), "industryTypeId"));
            assertEquals("百年老字号", Store.s(profile(), "merInfoDetail"));
            assertEquals("会员八折", Store.s(profile(), "memRules"));
            assertEquals("KTV", Store.s(profile(), "industryType"));
            // After a successful save, the form's next start must be LegalIDCardActivity.
            idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(LegalIDCardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A logo taken while the form was recreated behind the camera is cropped from the camera's file and uploaded. */
    @Test
    public void aLogoTakenWhileRecreatedIsUploaded() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MerchantInfoActivity.class).putExtra("HuiOrder", 1);
        try (ActivityController<MerchantInfoActivity> c = Robolectric.buildActivity(MerchantInfoActivity.class, open)) {
            MerchantInfoActivity first = c.setup().get();
            first.findViewById(R.id.iv_merchant_info_head).performClick();
            // imageUri is read from the first instance, before recreation. It is the camera file
            // the crop must use.
            Uri camera = first.imageUri;
            MerchantInfoActivity a = c.recreate().get();
            // The crop step runs on the new instance with no data. The crop request it starts can
            // name the camera file only if the URI was kept across recreation.
            a.onActivityResult(MerchantInfoActivity.CROP_PHOTO, Activity.RESULT_OK, null);
            assertEquals(camera, shadowOf(a).getNextStartedActivityForResult().intent.getData());
            // Request code 14 hands back a 40×30 bitmap in the data extra. The dialog that follows
            // is accepted with its positive button.
            a.onActivityResult(14, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The upload counts as done once an updateImage.do request has been recorded.
            idleUntil(() -> !server.requests("/MerchantNotice/updateImage.do").isEmpty());
        }
    }

    /** Opens a text editor of the form from its row, checks the text it is handed, types a new one and saves it back. */
    private static void edit(MerchantInfoActivity form, int row, Class<? extends Activity> editor, String extra, String was,
                             int field, String text, int save) {
        form.findViewById(row).performClick();
        // The editor is built from the very intent the form started, so its extras are exactly
        // what the form sent.
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(editor.getName(), open.getComponent().getClassName());
        assertEquals(was, open.getStringExtra(extra));
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(editor, open)) {
            Activity e = c.setup().get();
            ((EditText) e.findViewById(field)).setText(text);
            e.findViewById(save).performClick();
            // The editor's own result code and result intent go back to the form against the same
            // request intent, as if the editor had returned. This only works if the save button
            // set a result.
            shadowOf(form).receiveResult(open, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        }
    }

    private static String text(ListView list, int row) {
        // The row is built straight from the adapter with no recycled view, so it does not depend
        // on which rows the ListView has laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.single_textview)).getText().toString();
    }

    private JsonObject find(String list, String name) {
        // Returns the first record of this merchant in list whose facilityName equals name, or
        // null if there is none.
        for (JsonObject o : server.store().where(list, "merId", "10001")) {
            if (name.equals(Store.s(o, "facilityName"))) {
                return o;
            }
        }
        return null;
    }

    private static void type(String name) {
        // Fills the name field of the latest dialog and clicks its OK button. A dialog must
        // already be showing.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_signature_name)).setText(name);
        d.findViewById(R.id.submit_ok).performClick();
    }
}
