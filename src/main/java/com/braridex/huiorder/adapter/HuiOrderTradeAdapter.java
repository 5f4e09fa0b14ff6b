/*
 * Lists trade orders in a ListView and opens a detail screen for the tapped row. The adapter owns
 * its list, which changes only through addData, clear and remove. getView reads the list by
 * position to fill a recycled row, highlights the last four characters of the order number, and
 * installs a click listener that copies the row's fields into a Bundle and starts
 * HuiOrderTraddeTailsActivity from the stored context. None of the mutators notify the view, so
 * callers follow them with notifyDataSetChanged.
 */
package com.braridex.huiorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.braridex.R;
import com.braridex.huiorder.activity.HuiOrderTraddeTailsActivity;
import com.braridex.huiorder.model.HuiOrederTradeBean;

import java.util.ArrayList;
import java.util.List;

public class HuiOrderTradeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mcontext;
    /**
     * Appended to by addData and trimmed by remove or clear; the position passed to getView
     * indexes straight into it.
     */
    private ArrayList<HuiOrederTradeBean> listbean = new ArrayList<HuiOrederTradeBean>();
    private Activity activity;

    public HuiOrderTradeAdapter(Context mcontext) {
        super();
        this.mcontext = mcontext;
    }

    @Override
    public int getCount() {
        return listbean.size();
    }

    @Override
    public Object getItem(int position) {
        return listbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends after the existing items, so repeated calls build up pages in order; extraList must
     * be non-null because ArrayList.addAll throws on null.
     */
    public void addData(List<HuiOrederTradeBean> extraList) {
        listbean.addAll(extraList);
    }

    public void clear() {
        listbean.clear();
    }

    /**
     * Truncates the list to its first start items by removing the last element size - start times.
     * For example, with 10 items and start 4 there are six removals, leaving items 0 to 3. A start
     * at or above the size removes nothing.
     */
    public void remove(int start) {

        // The size is captured once because each removal shrinks the list, and the loop bound must
        // not move while it runs.
        int size = listbean.size();

        for (int i = start; i < size; i++) {
            listbean.remove(listbean.size() - 1);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The inflater service is fetched only when a new row has to be built.
            inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.huioredrtrade, null);
            viewHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            viewHolder.tv_buy_bill = (TextView) convertView.findViewById(R.id.tv_buy_bill);
            viewHolder.tv_pay_amount = (TextView) convertView.findViewById(R.id.tv_pay_amount);
            viewHolder.tv_huiBalance = (TextView) convertView.findViewById(R.id.tv_huiBalance);
            viewHolder.rl_view_menu = (RelativeLayout) convertView.findViewById(R.id.rl_view_menu);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The order number needs at least four characters; otherwise length - 4 is negative and
        // setSpan throws.
        SpannableString ss = new SpannableString(listbean.get(position).getOrderNo());
        int length = ss.length();
        // All three spans cover the same last four characters. AbsoluteSizeSpan(20, true) means
        // 20dp rather than 20px.
        ss.setSpan(new AbsoluteSizeSpan(20, true), length - 4, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置大小
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6633")), length - 4, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置颜色
        ss.setSpan(new StyleSpan(Typeface.ITALIC), length - 4, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置为斜体
        viewHolder.tv_order_number.setText(ss);
        viewHolder.tv_buy_bill.setText(listbean.get(position).getOrderDate());
        // The amount string is shown as-is with the yuan suffix appended, without any number
        // formatting.
        viewHolder.tv_pay_amount.setText(listbean.get(position).getPayableAmount() + "元");
        viewHolder.tv_huiBalance.setText(listbean.get(position).getStatus());
        if (Activity.class.isInstance(mcontext)) {
            activity = (Activity) mcontext;
        }

        // A new listener is set on every call so a recycled row opens the item at its current
        // position rather than the one it was first built for.
        viewHolder.rl_view_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fields are read from listbean when the row is tapped, not when it was drawn,
                // so the bundle reflects whatever item sits at that index at click time.
                Intent intent = new Intent(mcontext, HuiOrderTraddeTailsActivity.class);
                Bundle bundle = new Bundle();
                // Each value goes under its own string key, and the detail screen has to read the
                // same keys, including the capitalised "Discount".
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
                Log.e("PL",String.valueOf(listbean.get(position).getCouponAmount()));
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView tv_order_number;
        TextView tv_buy_bill;
        TextView tv_pay_amount;
        TextView tv_huiBalance;
        RelativeLayout rl_view_menu;
    }

}
