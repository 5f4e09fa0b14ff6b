/*
 * Keeps its own clerk list, filled through addData and emptied through clearData, and shows each
 * clerk's name and phone in a clerk_setting_item row. Rows reuse a ViewHolder kept in the view
 * tag. Delete taps report the position and empId, and edit taps report the position, empId, name
 * and phone. Both go to the OnButtonClickListener registered through setOnButtonClickListener,
 * which must be set before a row is tapped.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.data.bean.ClerkSettingBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.cache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClerSettingkAdapter extends BaseAdapter {
    /**
     * Owned by the adapter; addData copies incoming elements into it rather than keeping the
     * caller's list.
     */
    public List<ClerkSettingBean.DataBean> dataList = new ArrayList<>();
    ImageLoader imageLoader;
    private Context context;
    private LayoutInflater inflater;
    private OnButtonClickListener onButtonClickListener;

    public ClerSettingkAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addData(List<ClerkSettingBean.DataBean> dataList) {
        // A null list is ignored; a non-null one, even empty, is appended and the view is told to
        // refresh.
        if (dataList != null) {
            this.dataList.addAll(dataList);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Does not call notifyDataSetChanged, so the view keeps showing old rows until addData or
     * another notify runs.
     */
    public void clearData() {
        dataList.clear();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // This block only builds and tags a new row; the braces below are not an else and run for
        // every row.
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = inflater.inflate(
                    R.layout.clerk_setting_item, null);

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


            convertView.setTag(holder);
        }
        {
            // Reading the holder back from the tag works for both freshly inflated and recycled
            // rows.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            ClerkSettingBean.DataBean listBean = dataList.get(position);
            // Logs the clerk name followed by the word for "name".
            LogUtil.d(listBean.getName()+"姓名");
            viewHolder.tv_clerk_name.setText(listBean.getName());
            viewHolder.tv_clerk_number.setText(listBean.getPhone());
            listBean.getStatus();
            // Clicks look up the bean at this position when they fire and pass its empId, not the
            // bean.
            viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClickListener.onDeleteClerk(position, dataList.get(position).getEmpId());
                }
            });

            viewHolder.bt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClickListener.onModify(position,dataList.get(position).getEmpId(),dataList.get(position).getName(),dataList.get(position).getPhone());
                }
            });

        }

        return convertView;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Callbacks receive plain strings taken from the bean, so the listener never sees the DataBean
     * itself.
     */
    public interface OnButtonClickListener
    {
        void onDeleteClerk(int position,String empId);

        void onModify(int position, String empid, String name, String phones);
    }

    class ViewHolder {
        TextView tv_clerk_name;
        TextView img_activity;
        ImageView img_delete;
        TextView tv_clerk_number;
        Button bt_edit;
        Button bt_agin_send;
    }

}
