/*
 * Fills a grid of service cells from Entity items. Each cell shows the facility name, with a
 * primary-colored background and white text when selected, or a white background and dark text
 * otherwise.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.Entity;
import com.braridex.hyb.payment.base.CommonAdapter1;
import com.braridex.hyb.payment.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他服务的格子: 每格一个服务名称, 选中的用主色底白字
 */
public class GridAdapter extends CommonAdapter1<Entity> {

    public GridAdapter(Context context) {
        super(context, new ArrayList<Entity>(), R.layout.item_over_service);
    }

    /**
     * Appends to the inherited mDatas list without notifying, so the caller must call
     * notifyDataSetChanged.
     */
    public void addData(List<Entity> data) {
        mDatas.addAll(data);
    }

    @Override
    public void convert(ViewHolder holder, Entity entity, int position) {
        TextView name = holder.findView(R.id.tv_service_name);
        name.setText(entity.getFacilityName());
        name.setBackgroundResource(entity.isSelected() ? R.color.colorPrimary : android.R.color.white);
        name.setTextColor(entity.isSelected() ? Color.WHITE : 0xFF333333);
    }
}
