/*
 * Lists quick-pay cards. Each row shows the bank name and the last four digits of the account, and
 * the row at currentItemPosition gets the mine_selected background. The card list is held by
 * reference, and setCurrentItemPosition redraws so the highlight moves at once.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.data.bean.NoCardPayListManagerBean;
import com.braridex.hyb.R;

import java.util.List;

/**
 * 快捷卡列表: 银行名和卡号尾号, 选中的一行高亮
 */
public class NoCardPayListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<NoCardPayListManagerBean.ObjEntity.CardListEntity> cards;
    /**
     * -1 matches no row, so no card is highlighted at first.
     */
    private int currentItemPosition = -1;

    public NoCardPayListAdapter(Context context, List<NoCardPayListManagerBean.ObjEntity.CardListEntity> cards) {
        this.inflater = LayoutInflater.from(context);
        this.cards = cards;
    }

    public void setCurrentItemPosition(int position) {
        // Any position outside the list also highlights nothing.
        currentItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_no_card_pay_list, parent, false);
        }
        NoCardPayListManagerBean.ObjEntity.CardListEntity card = cards.get(position);
        // A null account number is treated as empty text.
        String accno = card.getAccno() == null ? "" : card.getAccno();
        ((TextView) convertView.findViewById(R.id.tv_bankname)).setText(card.getBankname());
        ((TextView) convertView.findViewById(R.id.tv_accno)).setText(
                "尾号 " + (accno.length() > 4 ? accno.substring(accno.length() - 4) : accno));
        // The background is set again for every row, because a recycled view may still carry the
        // highlight.
        convertView.setBackgroundResource(position == currentItemPosition ? R.color.mine_selected : android.R.color.transparent);
        return convertView;
    }
}
