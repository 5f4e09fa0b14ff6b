/*
 * Checks the totals and list of the transaction-flow screen against trades added to the server
 * store. It looks first at today's flow on opening, then at the ranges and pay types the screening
 * screen hands back. trade() files each record under merchant 10001 and the mid the test logs in
 * with, so the screen's queries can find it. The screening request intent is captured once and
 * answered three times.
 */
package com.braridex.hyb.member.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PaymentTransFlowTest {
    @Rule
    public final TestServer server = new TestServer();

    private void trade(String orderNo, String amount, String channel) {
        JsonObject t = new JsonObject();
        t.addProperty("orderNo", orderNo);
        t.addProperty("merchantID", "10001");
        t.addProperty("mid", "864100000000001");
        // transDate is the current time, so each trade falls inside today's range.
        t.addProperty("transDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        t.addProperty("transAmount", amount);
        t.addProperty("payChannel", channel);
        server.store().add("transactions", t);
    }

    @Test
    public void todaysFlowThenScreenedRange() throws Exception {
        // Both merchantID and mid are written before the screen is built, matching what trade()
        // stores.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
                .putString("merchantID", "10001").putString("mid", "864100000000001").commit();
        trade("T1", "20.00", "微信");
        trade("T2", "4.50", "微信退款");
        try (ActivityController<PaymentTransFlowActivity> c = Robolectric.buildActivity(PaymentTransFlowActivity.class)) {
            PaymentTransFlowActivity a = c.setup().get();
            TextView count = (TextView) a.findViewById(R.id.tv_count_total);
            // 20.00 plus 4.50 gives the 24.50 asserted next, so the refund is added to the total,
            // not subtracted.
            idleUntil(() -> "交易笔数：2笔".equals(count.getText().toString()));
            assertEquals("交易金额：24.50元", ((TextView) a.findViewById(R.id.tv_amount_total)).getText().toString());
            ListView list = (ListView) a.findViewById(R.id.lv_transaction_flow);
            assertEquals("微信退款", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_handle_result)).getText());

            // 筛选页交回的起止时间 (先后不论)
            a.findViewById(R.id.btn_select).performClick();
            // The screening screen is never run. Its request intent is kept and answered directly,
            // here with a fixed past day.
            Intent screening = shadowOf(a).getNextStartedActivityForResult().intent;
            shadowOf(a).receiveResult(screening, Activity.RESULT_OK, new Intent()
                    .putExtra("dataStart", "2024-05-01 23:59:00").putExtra("dataEnd", "2024-05-01 00:00:00").putExtra("payType", 6));
            // Neither added trade is worth 12.50, so this answer comes from other records the
            // server holds for that day.
            idleUntil(() -> "交易笔数：1笔".equals(count.getText().toString()));
            assertEquals("交易金额：12.50元", ((TextView) a.findViewById(R.id.tv_amount_total)).getText().toString());

            // 今天的支付宝 (筛选页第 2 格), 再选全部 (8)
            trade("T3", "7.00", "2");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Each answer copies range into a fresh Intent, so each one carries only its own
            // payType.
            Intent range = new Intent().putExtra("dataStart", today + " 23:59:00").putExtra("dataEnd", today + " 00:00:00");
            shadowOf(a).receiveResult(screening, Activity.RESULT_OK, new Intent(range).putExtra("payType", 2));
            // With pay type 2, only T3 counts: 1 trade of 7.00.
            idleUntil(() -> "交易金额：7.00元".equals(((TextView) a.findViewById(R.id.tv_amount_total)).getText().toString()));
            assertEquals("交易笔数：1笔", count.getText().toString());
            shadowOf(a).receiveResult(screening, Activity.RESULT_OK, new Intent(range).putExtra("payType", 8));
            // All three of today's trades count: 20.00 + 4.50 + 7.00 = 31.50.
            idleUntil(() -> "交易笔数：3笔".equals(count.getText().toString()));
            assertEquals("交易金额：31.50元", ((TextView) a.findViewById(R.id.tv_amount_total)).getText().toString());
        }
    }
}
