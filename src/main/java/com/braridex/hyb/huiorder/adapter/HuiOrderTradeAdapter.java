/*
 * Lists HuiOrederTradeBean orders and opens a detail screen for the one whose row is tapped.
 * Callers fill listbean through addData, clear and remove, none of which call
 * notifyDataSetChanged, so they must refresh the list afterwards. getView styles the tail of each
 * order number, shows date, payable amount with 元 and status, and binds a click listener that
 * copies fifteen order fields into a Bundle for HuiOrderTraddeTailsActivity.
 */
package com.braridex.hyb.huiorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.huiorder.activity.HuiOrderTraddeTailsActivity;
import com.braridex.hyb.huiorder.model.HuiOrederTradeBean;

import java.util.ArrayList;
import java.util.List;

public class HuiOrderTradeAdapter extends BaseAdapter {

    /**
     * Backing list shared by getCount, getView and the click listener; the listener reads it when
     * tapped, not when bound.
     */
    private ArrayList<HuiOrederTradeBean> listbean = new ArrayList<>();

    private LayoutInflater inflater;

    private Context mcontext;

    private Activity activity;

    public HuiOrderTradeAdapter(Context context) {
        this.mcontext = context;
    }

    @Override
    public int getCount() {
        return listbean.size();
    }

    @Override
    public Object getItem(int i) {
        return listbean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Appends after existing items; a null argument makes addAll throw NullPointerException.
     */
    public void addData(List<HuiOrederTradeBean> moreresult) {
        listbean.addAll(moreresult);
    }

    public void clear() {
        listbean.clear();
    }

    /**
     * Trims the list to passLength items by removing from the end. Example: 25 items and
     * passLength 20 run the loop five times, leaving items 0 to 19; if passLength is at least the
     * size the loop does nothing.
     */
    public void remove(int passLength) {
        int count = listbean.size();
        for (int i = passLength; i < count; i++) {
            listbean.remove(listbean.size() - 1);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // The inflater is obtained only when a fresh row is needed.
            inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.huioredrtrade, null);
            viewHolder.tv_order_number = view.findViewById(R.id.tv_order_number);
            viewHolder.tv_buy_bill = view.findViewById(R.id.tv_buy_bill);
            viewHolder.tv_pay_amount = view.findViewById(R.id.tv_pay_amount);
            viewHolder.tv_huiBalance = view.findViewById(R.id.tv_huiBalance);
            viewHolder.rl_view_menu = view.findViewById(R.id.rl_view_menu);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Needs an order number of at least four characters, since each span starts at length
        // minus four.
        SpannableString ss = new SpannableString(listbean.get(position).getOrderNo());
        int ssLength = ss.length();
        // The last four characters get 20 dip size, an orange colour and italics; for a
        // 16-character number that is indices 12 to 15.
        ss.setSpan(new AbsoluteSizeSpan(20, true), ssLength - 4, ssLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6633")), ssLength - 4, ssLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.ITALIC), ssLength - 4, ssLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_order_number.setText(ss);
        viewHolder.tv_buy_bill.setText(listbean.get(position).getOrderDate());
        viewHolder.tv_pay_amount.setText(listbean.get(position).getPayableAmount() + "元");
        viewHolder.tv_huiBalance.setText(listbean.get(position).getStatus());
        // The cast is stored only when the context really is an Activity.
        if (Activity.class.isInstance(mcontext)) {
            activity = (Activity) mcontext;

        }
		/*跳转订单详情*/
        viewHolder.rl_view_menu.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on every bind, replacing the one from the row's previous
            // position, so a recycled row opens the order it currently shows.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, HuiOrderTraddeTailsActivity.class);
                // These keys are what the detail screen reads back; renaming one here breaks that
                // screen unless it changes too.
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", listbean.get(position).getOrderNo());
                bundle.putString("orderDate", listbean.get(position).getOrderDate());
                bundle.putString("username", listbean.get(position).getUsername());
                bundle.putString("payableAmount", listbean.get(position).getPayableAmount());
                bundle.putString("notdiscountAmount", listbean.get(position).getNotdiscountAmount());
                bundle.putString("transAmount", listbean.get(position).getTransAmount());
                bundle.putString("paidAmount", listbean.get(position).getPaidAmount());
                bundle.putString("rewardAmount", listbean.get(position).getRewardAmount());
                bundle.putString("status", listbean.get(position).getStatus());
                bundle.putString("merDiscount", listbean.get(position).getMerDiscount());
                bundle.putString("Discount", listbean.get(position).getDiscount());
                bundle.putString("memCode", listbean.get(position).getMemCode());
                bundle.putString("balance", listbean.get(position).getBalance());
                bundle.putString("noDisamountFee", listbean.get(position).getNoDisamountFee());
                bundle.putString("couponAmount", listbean.get(position).getCouponAmount());
                Log.e("PL", String.valueOf(listbean.get(position).getCouponAmount()));
                intent.putExtras(bundle);
                // Started from mcontext, the same context passed to the constructor.
                mcontext.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tv_order_number;
        TextView tv_buy_bill;
        TextView tv_pay_amount;
        TextView tv_huiBalance;
        RelativeLayout rl_view_menu;
    }
}
