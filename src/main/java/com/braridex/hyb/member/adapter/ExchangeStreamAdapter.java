/*
 * Shows a list of EcahangeStreamBean records, each row giving item name, purchase points,
 * transaction date and user alias. Rows are recycled through convertView, with a ViewHolder tag so
 * lookups happen once per row view.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.EcahangeStreamBean;

import java.util.ArrayList;

public class ExchangeStreamAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty; callers fill it directly and then call notifyDataSetChanged, as the adapter
     * has no add method.
     */
    public ArrayList<EcahangeStreamBean> list;
    private LayoutInflater layoutInflater;

    public ExchangeStreamAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<EcahangeStreamBean>();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Inflation and findViewById run only when no recycled view is given; the holder is stored
        // as the view's tag for reuse.
        if (convertView == null) {
            layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.exchange_stream_item, null);

            holder = new ViewHolder();
            holder.tv_itemName = (TextView) convertView.findViewById(R.id.tv_itemName);
            holder.tv_purchasePoints = (TextView) convertView.findViewById(R.id.tv_purchasePoints);
            holder.tv_transDate = (TextView) convertView.findViewById(R.id.tv_transDate);
            holder.tv_userAlias = (TextView) convertView.findViewById(R.id.tv_userAlias);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // All four texts are set on every bind, since a recycled row still shows the previous
        // record's values.
        String tv_itemName = list.get(position).getItemName();
        String tv_purchasePoints = list.get(position).getPurchasePoints();
        String tv_transDate = list.get(position).getTransDate();
        String tv_userAlias = list.get(position).getUserAlias();

        holder.tv_itemName.setText(tv_itemName);
        holder.tv_purchasePoints.setText(tv_purchasePoints);
        holder.tv_transDate.setText(tv_transDate);
        holder.tv_userAlias.setText(tv_userAlias);

        return convertView;
    }


    static class ViewHolder {
        TextView tv_itemName;
        TextView tv_purchasePoints;
        TextView tv_transDate;
        TextView tv_userAlias;
    }
}
