/*
 * Lists bank names for a picker. The one-argument constructor shows each entry's getPaymentBank().
 * Passing isBranch true shows each entry's name field instead. addAllList replaces the rows with a
 * copy of the given data.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.data.bean.AllBankBean;
import com.braridex.hyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行名称列表: 开户行显示 paymentBank, 支行 (isBranch) 显示 name
 */
public class QueryAllBankNameAdapter extends BaseAdapter {
    private final Context context;
    private final boolean isBranch;
    /**
     * The adapter owns this list; addAllList copies the elements into it, so later changes to the
     * caller's list do not show.
     */
    private final List<AllBankBean.BankInfo> list = new ArrayList<>();

    public QueryAllBankNameAdapter(Context context) {
        this(context, false);
    }

    public QueryAllBankNameAdapter(Context context, boolean isBranch) {
        this.context = context;
        this.isBranch = isBranch;
    }

    /**
     * 换成这些行
     */
    public void addAllList(List<AllBankBean.BankInfo> data) {
        // Clearing first makes this a replace, not an append. A null argument leaves the list
        // empty and still refreshes it.
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Rows reuse the item_city layout and its city_item_title view.
            view = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        }
        AllBankBean.BankInfo info = list.get(position);
        ((TextView) view.findViewById(R.id.city_item_title)).setText(isBranch ? info.name : info.getPaymentBank());
        return view;
    }
}
