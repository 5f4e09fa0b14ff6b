/*
 * Displays one order passed in the intent as a serialized MemberHuiorder under "data", filling its
 * amounts and order fields and a list of its dish lines. The order type picks which block of
 * fields is shown: a table block for type "1", a takeout block with contact, phone and address for
 * type "2", and neither for type "0". A separate "type" extra decides which pair of amounts is
 * shown as consumed and paid. Several blank fields are replaced by a placeholder.
 */
package com.braridex.valuecard.activity;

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

import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.LogUtils;
import com.braridex.valuecard.adapter.OrderDetailsAdaper;
import com.braridex.valuecard.model.MemberHuiorder;
import com.braridex.valuecard.view.Utility;

import java.util.List;

public class MenuDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_dish, tv_num, tv_price;
	private TextView tv_buy_bill, tv_order_number, tv_consume_amount,
			tv_no_discount_amount, tv_discount_rate, tv_pay_amount,
			tv_order_state, tv_contact_type, tv_table_name, tv_room_num,
			tv_table_num, tv_table_phone, tv_table_out_add, tv_head,
			tv_table_sex, tv_room_remark, tv_table_remark, tv_table_addNo;
	private LinearLayout ll_back;
	private MemberHuiorder memberHuiorder;
	private List<MemberHuiorder.orderDetailEntity> list;
	private ListView listView;
	private OrderDetailsAdaper orderDetailsAdaper;
	private LinearLayout table, table_out;

	/**
	 * Adds nothing beyond the base class; views are bound in initView and filled in initData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates the layout and looks up every view that initData later fills.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_menudetail);
		tv_table_remark = findViewById(R.id.tv_table_remark);
		tv_room_remark = findViewById(R.id.tv_room_remark);
		tv_table_name = findViewById(R.id.tv_table_name);
		tv_table_phone = findViewById(R.id.tv_table_phone);
		tv_table_out_add = findViewById(R.id.tv_table_out_add);
		tv_order_number = findViewById(R.id.tv_order_number);
		tv_buy_bill = findViewById(R.id.tv_buy_bill);
		tv_consume_amount = findViewById(R.id.tv_consume_amount);
		tv_no_discount_amount = findViewById(R.id.tv_no_discount_amount);
		tv_discount_rate = findViewById(R.id.tv_discount_rate);
		tv_pay_amount = findViewById(R.id.tv_pay_amount);
		tv_order_state = findViewById(R.id.tv_order_state);
		tv_contact_type = findViewById(R.id.tv_contact_type);
		tv_table_num = findViewById(R.id.tv_table_num);
		tv_room_num = findViewById(R.id.tv_room_num);
		tv_dish = findViewById(R.id.tv_dish);
		tv_num = findViewById(R.id.tv_num);
		tv_price = findViewById(R.id.tv_price);
		tv_head = findViewById(R.id.tv_head);
		ll_back =  findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		listView = findViewById(R.id.lv_order_list);
		table = findViewById(R.id.table);
		table_out = findViewById(R.id.table_out);
	}

	@Override
	protected void initData() {
		tv_head.setText("菜单详情");
		// The order must be present under "data"; every later line reads from it.
		memberHuiorder = (MemberHuiorder) getIntent().getSerializableExtra(
				"data");
		String deliveryFee = memberHuiorder.getDeliveryFee();
		String orderType = memberHuiorder.getOrderType();
		// A blank remark becomes "无", and the same text goes into both the table and the takeout
		// remark fields, whichever block is visible.
		String orderRemark = "";
		if (CommonMethod.isEmpty(memberHuiorder.getOrderRemark())) {

			orderRemark = "无";

		} else {

			orderRemark = memberHuiorder.getOrderRemark();
		}
		LogUtils.d("devlog===" + orderRemark);
		tv_room_remark.setText(orderRemark);
		tv_table_remark.setText(orderRemark);
		LogUtils.d("devlog==" + orderType);
		// orderType must be non-null for the string switch; values other than "0", "1" and "2"
		// change no visibility.
		switch (orderType) {
		case "0":
			table.setVisibility(View.GONE);
			break;
		// 桌台取号
		case "1":
			table.setVisibility(View.VISIBLE);
			// The take number and the table number each fall back to "无" when blank.
			if (TextUtils.isEmpty(memberHuiorder.getTakeNo())) {
				tv_table_num.setText("无");
			} else {
				tv_table_num.setText("" + memberHuiorder.getTakeNo());
			}
			if (TextUtils.isEmpty(memberHuiorder.getTableNo())) {
				tv_room_num.setText("无");
			} else {
				tv_room_num.setText("" + memberHuiorder.getTableNo());
			}
			break;
		// 外卖
		case "2":
			String sex = "";
			// Without a sex value the contact name is shown without a title. "0" gives the first
			// suffix and any other value gives the second.
			if (!TextUtils.isEmpty(memberHuiorder.getSex())) {
				if ("0".equals(memberHuiorder.getSex())) {
					sex = " (先生)";
				} else {
					sex = " (女士)";
				}
			}
			if (TextUtils.isEmpty(memberHuiorder.getContacts())) {
				tv_table_name.setText("  空");
			} else {
				// The name is followed by a space and then the suffix, which itself begins with a
				// space.
				tv_table_name.setText(memberHuiorder.getContacts()
						+ " " + sex);
			}
			if (TextUtils.isEmpty(memberHuiorder.getContact_phone())) {
				tv_table_phone.setText("空");
			} else {
				tv_table_phone.setText(memberHuiorder.getContact_phone());
			}
			if (TextUtils.isEmpty(memberHuiorder.getAddress())) {
				tv_table_out_add.setText("空");
			} else {
				// The house number is appended after a space only when an address is present.
				tv_table_out_add.setText(memberHuiorder.getAddress()
						+ " " + memberHuiorder.getHouse_number());
			}
			table_out.setVisibility(View.VISIBLE);
			table.setVisibility(View.GONE);
			break;
		}

		Bundle extras = this.getIntent().getExtras();
		// Type "1" shows transAmount and payAmount; any other or missing value shows payableAmount
		// and paidAmount.
		String type = extras.getString("type");
		if (!TextUtils.isEmpty(type) && "1".equals(type)) {
			// The delivery fee note is added only for takeout orders (type "2") with a fee that is
			// neither blank nor "0"; e.g. fee "5" with transAmount "30" shows "30 (含配送费 5 元）".
			if (!TextUtils.isEmpty(orderType) && "2".equals(orderType)
					&& !TextUtils.isEmpty(deliveryFee)
					&& !"0".equals(deliveryFee)) {
				tv_consume_amount.setText(memberHuiorder.getTransAmount()
						+ " (含配送费 " + memberHuiorder.getDeliveryFee() + " 元）");
			} else {
				tv_consume_amount.setText(memberHuiorder.getTransAmount() + "元");
			}
			tv_pay_amount.setText(memberHuiorder.getPayAmount() + "元");
		} else {
			if (!TextUtils.isEmpty(orderType) && "2".equals(orderType)
					&& !TextUtils.isEmpty(deliveryFee)
					&& !"0".equals(deliveryFee)) {
				tv_consume_amount.setText(memberHuiorder.getPayableAmount()
						+ "元 (含配送费 " + memberHuiorder.getDeliveryFee() + " 元）");
			} else {
				tv_consume_amount.setText(memberHuiorder.getPayableAmount()
						+ "元");
			}
			tv_pay_amount.setText(memberHuiorder.getPaidAmount() + "元");
		}

		String orderNo = memberHuiorder.getOrderNo();
		tv_buy_bill.setText(memberHuiorder.getTransDate());
		tv_no_discount_amount.setText(memberHuiorder.getNotDiscountAmount()
				+ "元");
		tv_discount_rate.setText(memberHuiorder.getDiscount() + "折");
		tv_order_state.setText(memberHuiorder.getStatus());
		tv_contact_type.setText(memberHuiorder.getMemCellphone());
		// The dish lines feed the adapter, and the list height is then adjusted by the helper.
		list = memberHuiorder.getOrderDetail();
		orderDetailsAdaper = new OrderDetailsAdaper(this, list);
		listView.setAdapter(orderDetailsAdaper);
		Utility.setListViewHeightBasedOnChildren(listView);
		// The order number must be at least 20 characters long, since characters 16 to 19 are
		// coloured and setSpan throws for a range past the end.
		SpannableString spannableString = new SpannableString(orderNo);
		spannableString
				.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6633")),
						16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_order_number.setText(spannableString);

	}

	@Override
	public void onClick(View v) {
		// Only the back row is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

}
