/*
 * Shows the details of one order passed in the Intent as a serialized MemberHuiorder under "data".
 * initView inflates the layout and looks up the views, and initData, which needs those views,
 * fills them: the order type picks which block of table or delivery fields is shown, the "type"
 * extra picks which pair of amount getters is used, and the order lines go to a list adapter. The
 * back layout closes the screen.
 */
package com.braridex.hyb.valuecard.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.valuecard.adapter.OrderDetailsAdaper;
import com.braridex.hyb.valuecard.model.MemberHuiorder;
import com.braridex.hyb.valuecard.view.Utility;

import java.util.List;

/**
 * 菜单详情
 */

public class MenuDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_order_number;
    private TextView tv_buy_bill;
    private TextView tv_consume_amount;
    private TextView tv_no_discount_amount;
    private TextView tv_discount_rate;
    private TextView tv_pay_amount;
    private TextView tv_order_state;
    private LinearLayout ll_back;
    private MemberHuiorder memberHuiorder;
    private ListView listView;
    private List<MemberHuiorder.orderDetailEntity> list;
    private OrderDetailsAdaper orderDetailsAdaper;
    private TextView tv_dish;
    private TextView tv_price;
    private TextView tv_contact_type;
    private TextView tv_num;
    private TextView tv_head;
    private LinearLayout table;
    private TextView tv_table_num;
    private TextView tv_table_name;
    private TextView tv_table_phone;
    private TextView tv_table_out_add;
    private TextView tv_table_addNo;
    private LinearLayout table_out;
    private TextView tv_room_num;
    private TextView tv_table_sex;
    private TextView tv_room_remark;
    private TextView tv_table_remark;


    /**
     * onCreate only defers to BaseActivity; the layout is set in the initView override and the
     * data in the initData override.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_menudetail);

        tv_table_remark = (TextView) findViewById(R.id.tv_table_remark);
        tv_room_remark = (TextView) findViewById(R.id.tv_room_remark);
        tv_table_name = (TextView) findViewById(R.id.tv_table_name);
        tv_table_phone = (TextView) findViewById(R.id.tv_table_phone);
        tv_table_out_add = (TextView) findViewById(R.id.tv_table_out_add);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_buy_bill = (TextView) findViewById(R.id.tv_buy_bill);
        tv_consume_amount = (TextView) findViewById(R.id.tv_consume_amount);
        tv_no_discount_amount = (TextView) findViewById(R.id.tv_no_discount_amount);
        tv_discount_rate = (TextView) findViewById(R.id.tv_discount_rate);
        tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_contact_type = (TextView) findViewById(R.id.tv_contact_type);
        tv_table_num = (TextView) findViewById(R.id.tv_table_num);
        tv_room_num = (TextView) findViewById(R.id.tv_room_num);

        tv_dish = (TextView) findViewById(R.id.tv_dish);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_head = (TextView) findViewById(R.id.tv_head);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_order_list);

        table = (LinearLayout) findViewById(R.id.table);
        table_out = (LinearLayout) findViewById(R.id.table_out);
    }

    @Override
    protected void initData() {
        tv_head.setText("菜单详情");
        // The "data" extra must hold a MemberHuiorder, since its getters are called directly
        // below.
        memberHuiorder = (MemberHuiorder) getIntent().getSerializableExtra("data");
        // 用于判断是否是外送而且有没有配送费
        String deliveryFee = memberHuiorder.getDeliveryFee();
        //订单类型
        String orderType = memberHuiorder.getOrderType();
        //订单备注
        String orderRemark;
        // 是否有订单备注
        if (CommonMethod.isEmpty(memberHuiorder.getOrderRemark())) {
            // A blank remark shows as "无" in both the room and the table remark views.
            orderRemark = "无";
        } else {
            orderRemark = memberHuiorder.getOrderRemark();
        }
        LogUtils.d("zhangsan===" + orderRemark);

        tv_room_remark.setText(orderRemark);
        tv_table_remark.setText(orderRemark);

        LogUtils.d("zhangsan==" + orderType);
        // 订单类型设置
        switch (orderType) {
            case "0":
                table.setVisibility(View.GONE);
                break;
            case "1":
                table.setVisibility(View.VISIBLE);
                // An empty take or table number shows "无" in its place.
                if (TextUtils.isEmpty(memberHuiorder.getTakeNo())) {
                    tv_table_num.setText("无");
                } else {
                    tv_table_num.setText(memberHuiorder.getTakeNo() + "");
                }
                if (TextUtils.isEmpty(memberHuiorder.getTableNo())) {
                    tv_room_num.setText("无");
                } else {
                    tv_room_num.setText(memberHuiorder.getTableNo() + "");
                }
                break;
            case "2":// 店外
                // Without a sex value the contact name is shown without a title.
                // "0" picks the first title, any other value the second.
                String sex = "";
                if (!TextUtils.isEmpty(memberHuiorder.getSex())) {
                    if ("0".equals(memberHuiorder.getSex())) {
                        sex = " (先生)";
                    } else {
                        sex = " (女士)";
                    }
                }
                // An empty contact, phone or address shows "空"; a present address is followed by a
                // space and the house number.
                if (TextUtils.isEmpty(memberHuiorder.getContacts())) {
                    tv_table_name.setText("  空");
                } else {
                    tv_table_name.setText(memberHuiorder.getContacts() + " " + sex);
                }
                if (TextUtils.isEmpty(memberHuiorder.getContact_phone())) {
                    tv_table_phone.setText("空");
                } else {
                    tv_table_phone.setText(memberHuiorder.getContact_phone());
                }

                if (TextUtils.isEmpty(memberHuiorder.getAddress())) {
                    tv_table_out_add.setText("空");
                } else {
                    tv_table_out_add.setText(memberHuiorder.getAddress() + " " + memberHuiorder.getHouse_number());
                }
                table_out.setVisibility(View.VISIBLE);
                table.setVisibility(View.GONE);
                break;
        }

        // A "type" of "1" shows the trans and pay amounts; any other value, including an absent
        // "type" extra, shows the payable and paid amounts.
        String type = getIntent().getExtras().getString("type");
        if (!TextUtils.isEmpty(type) && "1".equals(type)) {
            // The delivery fee note is added only for an order of type "2" whose fee is neither
            // empty nor "0": with a trans amount of 30 and a fee of 5 the text reads "30 (含配送费 5
            // 元）".
            if (!TextUtils.isEmpty(orderType) && "2".equals(orderType)
                    && !TextUtils.isEmpty(deliveryFee) && !"0".equals(deliveryFee)) {
                tv_consume_amount.setText(memberHuiorder.getTransAmount() + " (含配送费 " + memberHuiorder.getDeliveryFee() + " 元）");
            } else {
                tv_consume_amount.setText(memberHuiorder.getTransAmount() + "元");
            }
            tv_pay_amount.setText(memberHuiorder.getPayAmount() + "元");

        } else {
            if (!TextUtils.isEmpty(orderType) && "2".equals(orderType)
                    && !TextUtils.isEmpty(deliveryFee) && !"0".equals(deliveryFee)) {
                // Here the payable amount gets "元" before the fee note, so an amount of 30 and a
                // fee of 5 read "30元 (含配送费 5 元）".
                tv_consume_amount.setText(memberHuiorder.getPayableAmount() + "元 (含配送费 " + memberHuiorder.getDeliveryFee() + " 元）");
            } else {
                tv_consume_amount.setText(memberHuiorder.getPayableAmount() + "元");
            }

            tv_pay_amount.setText(memberHuiorder.getPaidAmount() + "元");
        }
        // orderStatus holds the value from getOrderNo and feeds the coloured order number below.
        String orderStatus = memberHuiorder.getOrderNo();
        tv_buy_bill.setText(memberHuiorder.getTransDate());
        tv_no_discount_amount.setText(memberHuiorder.getNotDiscountAmount() + "元");
        // The discount is shown as its raw value followed by "折".
        tv_discount_rate.setText(memberHuiorder.getDiscount() + "折");
        tv_order_state.setText(memberHuiorder.getStatus());
        tv_contact_type.setText(memberHuiorder.getMemCellphone());
        list = memberHuiorder.getOrderDetail();
        orderDetailsAdaper = new OrderDetailsAdaper(this, list);
        listView.setAdapter(orderDetailsAdaper);
        Utility.setListViewHeightBasedOnChildren(listView);
        SpannableString spannableString;
        spannableString = new SpannableString(orderStatus);
        // Colours characters 16 to 19 of the order number; the number must be at least 20
        // characters long, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6633")),
                16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_order_number.setText(spannableString);
    }


    @Override
    public void onClick(View v) {
        // Only the back layout is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
