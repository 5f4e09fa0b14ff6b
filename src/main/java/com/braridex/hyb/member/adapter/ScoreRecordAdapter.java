/*
 * Shows points records in a list. Each item_score_record row gets the point amount, date and type
 * of the ScoreRecord at the same index in listRecord.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.ScoreRecord;

import java.util.ArrayList;

/**
 * 积分记录的item适配器
 */
public class ScoreRecordAdapter extends BaseAdapter {

    /**
     * Public and filled by the caller, since the adapter has no add or clear methods; getCount and
     * getView both read it by position.
     */
    public ArrayList<ScoreRecord> listRecord = new ArrayList<>();
    private Context context;

    public ScoreRecordAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return listRecord.size();
    }

    public Object getItem(int position) {
        return listRecord.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The inflater is fetched only when a new row is needed; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_score_record, null);
            holder = new ViewHolder();
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money_item_score_record);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_item_score_record);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_item_score_record);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The record is fetched fresh on every bind, so changes made to listRecord show up after
        // the list is notified.
        ScoreRecord record = listRecord.get(position);
        holder.tv_money.setText(record.getPointAmount());
        holder.tv_time.setText(record.getDate());
        holder.tv_type.setText(record.getType());

        return convertView;
    }

    private class ViewHolder {
        TextView tv_money;
        TextView tv_time;
        TextView tv_type;

    }
}
