/*
 * Lets the user pick at most one coupon from a list passed in by the launching intent, and reports
 * back whether any coupon is picked. Selection state lives in a map from each coupon's list index
 * as a string ("0", "1", ...) to a boolean. The map is seeded so that the coupon whose code equals
 * the "codeNum" extra starts checked. Row taps and handler messages from the adapter then update
 * what the adapter shows. Confirm scans the map and returns result code 300 with "isconfirm" set
 * to whether a true entry was found; cancel returns 300 with false, and back finishes with no
 * result.
 */
package com.braridex.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.member.adapter.ConsumeCouponAdapter;
import com.braridex.member.model.Voucher1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class CouponModeActivity extends BaseActivity implements View.OnClickListener {
    public static final int CLICK_VOUCHER = 0;
    private Button btn_cancel_voucher;// 取消
    private Button btn_confirm_voucher;// 确定
    private LinearLayout ib_back;
    private ListView lv_coupon1;
    private ArrayList<Voucher1> coupons;
    private Intent intent;
    protected int position;
    private ConsumeCouponAdapter adapter;
    private LinkedHashMap<String, Boolean> map = new LinkedHashMap<String, Boolean>();
    private String codeNum;

    /**
     * The adapter posts messages here; arg1 carries a row index, which becomes the adapter's
     * checked position before the list is redrawn.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            position = msg.arg1;
            adapter.setCheckPosition(position);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the launching intent so that, after the activity is recreated, onCreate reads the
        // coupons and extras from this saved copy instead of getIntent().
        outState.putParcelable("intent", intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_coupon_list);
        btn_confirm_voucher = (Button) findViewById(R.id.btn_confirm_voucher);
        btn_cancel_voucher = (Button) findViewById(R.id.btn_cancel_voucher);
        lv_coupon1 = (ListView) findViewById(R.id.lv_coupon1);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        btn_confirm_voucher.setOnClickListener(this);
        btn_cancel_voucher.setOnClickListener(this);
        if (savedInstanceState != null) {
            intent = (Intent) savedInstanceState.get("intent");
        } else {
            intent = getIntent();
        }
        coupons = intent.getParcelableArrayListExtra("coupons");
        String couponMemberID = intent.getStringExtra("couponMemberID");
        codeNum = intent.getStringExtra("codeNum");

        // Seeds one entry per coupon. With codeNum "C2" and coupon codes A1, C2, B3, the map
        // becomes {"0":false,"1":true,"2":false}. An empty codeNum leaves every entry false.
        for (int i = 0; i < coupons.size(); i++) {
            if (!"".equals(codeNum)) {
                if (codeNum.equals(coupons.get(i).getCouponCode())) {
                    map.put("" + i, true);
                } else {
                    map.put("" + i, false);
                }
            } else {
                map.put("" + i, false);
            }

        }
        adapter = new ConsumeCouponAdapter(this, handler, couponMemberID, map);
        adapter.listCoupon1.addAll(coupons);
        lv_coupon1.setAdapter(adapter);

        lv_coupon1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks the tapped row true and every other row false in the adapter's static map,
                // which keeps a single selection. For example, tapping row 2 of 4 gives false,
                // false, true, false.
                if (coupons.size() > 0) {
                    for (int i = 0; i < coupons.size(); i++) {
                        if (position == i) {
                            ConsumeCouponAdapter.map.put("" + position, true);
                        } else {
                            ConsumeCouponAdapter.map.put("" + i, false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_cancel_voucher:
                Intent cancelIntent = new Intent();
                cancelIntent.putExtra("isconfirm", false);
                setResult(300, cancelIntent);
                finish();
                break;
            case R.id.btn_confirm_voucher:
                Intent confirmiIntent = new Intent();
                // Confirm counts as a pick when any entry is true. The loop stops at the first
                // true entry, and an empty map gives isconfirm false.
                final Set<String> key = map.keySet();
                if (key != null) {
                    boolean isCheck = false;
                    for (String set : key) {
                        Log.i("TAG", "===xyz===" + map.get(set) + "");
                        boolean k = map.get(set).booleanValue();
                        if (k) {
                            isCheck = true;
                            break;
                        }
                    }
                    confirmiIntent.putExtra("isconfirm", isCheck);
                    setResult(300, confirmiIntent);
                    finish();

                }

                break;
            default:
                break;
        }

    }


}
