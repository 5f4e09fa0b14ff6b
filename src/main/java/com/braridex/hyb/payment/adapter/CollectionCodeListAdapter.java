/*
 * Binds collection-code rows from CollectionCodeBean.ObjBean through CommonAdapter1's ViewHolder.
 * It starts with no data, and each query result is handed to updateList through addAllList. Each
 * row falls back to the shop name when the code has no name, and to "未绑定设备" when no device is
 * bound.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.braridex.data.bean.CollectionCodeBean;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.CommonAdapter1;
import com.braridex.hyb.payment.base.ViewHolder;

import java.util.List;

/**
 * 收款码列表: 每行显示收款码名称、门店、编号和绑定的设备
 */
public class CollectionCodeListAdapter extends CommonAdapter1<CollectionCodeBean.ObjBean> {

    public CollectionCodeListAdapter(Context context) {
        super(context, null, R.layout.item_collection_code);
    }

    /**
     * 每次查询回来的整个列表, 换掉旧的
     */
    public void addAllList(List<CollectionCodeBean.ObjBean> list) {
        // The base updateList decides how the new rows replace the old ones.
        updateList(list);
    }

    @Override
    public void convert(ViewHolder holder, CollectionCodeBean.ObjBean item, int position) {
        ((TextView) holder.findView(R.id.tv_code_name)).setText(TextUtils.isEmpty(item.getRNAME()) ? item.getSHOPNAME() : item.getRNAME());
        ((TextView) holder.findView(R.id.tv_code_shop)).setText(item.getSHOPNAME());
        ((TextView) holder.findView(R.id.tv_code_no)).setText("编号：" + item.getQRTID());
        ((TextView) holder.findView(R.id.tv_code_device)).setText(TextUtils.isEmpty(item.getDeviceText()) ? "未绑定设备" : item.getDeviceText());
    }
}
