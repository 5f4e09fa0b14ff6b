/*
 * Shows clerk DataBean rows from the list passed in, inflating clerk_setting_item and caching its
 * child views in a ViewHolder stored as the row's tag. Each bind fills the name, a phone label and
 * a status badge. Status "0" gives an orange "activated" badge and hides ll_agin_send, while any
 * other status gives a grey "not activated" badge and shows it. Delete, edit and ll_agin_send taps
 * forward the position and the item at that position to the OnButtonClickListener given to the
 * constructor.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braridex.data.bean.ClerkSettingBean;
import com.braridex.hyb.R;
import com.braridex.hyb.member.listener.OnButtonClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list reference, so rows reflect
     * whatever that list holds when the view asks.
     */
    public List<ClerkSettingBean.DataBean> dataList = new ArrayList<ClerkSettingBean.DataBean>();
    private OnButtonClickListener MonButtonClickListener;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * The listener must be non-null: the click handlers call it without a check.
     */
    public ChoiceAdapter(Context context, List<ClerkSettingBean.DataBean> dataList, OnButtonClickListener onButtonClickListener) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        MonButtonClickListener = onButtonClickListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views looked up once; recycled rows get their holder back
        // from the tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.clerk_setting_item, null);
            holder = new ViewHolder();

            holder.tv_clerk_name = (TextView) convertView
                    .findViewById(R.id.tv_clerk_name);
            holder.img_activity = (TextView) convertView
                    .findViewById(R.id.img_activity);
            holder.img_delete = (ImageView) convertView
                    .findViewById(R.id.img_delete);
            holder.tv_clerk_number = (TextView) convertView
                    .findViewById(R.id.tv_clerk_number);
            holder.bt_edit = (Button) convertView
                    .findViewById(R.id.bt_edit);
            holder.view_line = convertView
                    .findViewById(R.id.view_line);
            holder.ll_agin_send = (LinearLayout) convertView
                    .findViewById(R.id.ll_agin_send);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed and the row is returned with whatever was already
        // set.
        try {


            holder.tv_clerk_name.setText(dataList.get(position).getName());
            // The label means "phone number"; a null phone is concatenated as the text "null".
            holder.tv_clerk_number.setText("手机号  " + dataList.get(position).getPhone());
            String status = dataList.get(position).getStatus();
            // "0" means activated; null or any other value is shown as not activated, with the
            // resend layout visible.
            if ("0".equals(status)) {
                holder.img_activity.setText("已激活");
                holder.img_activity.setTextColor(Color.parseColor("#ffffff"));
                holder.img_activity.setBackgroundColor(Color.parseColor("#FF6633"));
                holder.ll_agin_send.setVisibility(View.GONE);
            } else {
                holder.img_activity.setText("未激活");
                holder.img_activity.setTextColor(Color.parseColor("#ffffff"));
                holder.img_activity.setBackgroundColor(Color.parseColor("#999999"));
                holder.ll_agin_send.setVisibility(View.VISIBLE);
            }
            // Listeners are set again on every bind so they carry this bind's position; the item
            // itself is fetched from dataList when the click happens.
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MonButtonClickListener.onDeleteClerk(position, dataList.get(position));
                }
            });

            holder.bt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MonButtonClickListener.onModify(position, dataList.get(position));
                }
            });
            holder.ll_agin_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MonButtonClickListener.onDialog(position, dataList.get(position));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    class ViewHolder {
        TextView tv_clerk_name;
        TextView img_activity;
        ImageView img_delete;
        TextView tv_clerk_number;
        Button bt_edit;
        LinearLayout ll_agin_send;
        View view_line;
    }
}
