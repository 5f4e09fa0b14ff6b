package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他服务的格子: 每格一个服务名称, 选中的用主色底白字
 */
public class GridAdapter extends BaseAdapter {
    private Context context;
    private List<Entity> list = new ArrayList<Entity>();

    public GridAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<Entity> data) {
        list.addAll(data);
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_over_service, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_service_name);
        Entity entity = list.get(position);
        name.setText(entity.getFacilityName());
        name.setSelected(entity.isSelected());
        name.setBackgroundResource(entity.isSelected() ? R.color.colorPrimary : android.R.color.white);
        name.setTextColor(entity.isSelected() ? 0xFFFFFFFF : 0xFF333333);
        return convertView;
    }
}
