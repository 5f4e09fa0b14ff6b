/*
 * Binds notice list rows. Each NoticeBean.DataBean puts its title and creation date into the title
 * and value views of the shared item_home_row layout, and a recycled convertView is reused when
 * the list offers one.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braridex.data.bean.NoticeBean;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.CommonAdapter;

import java.util.List;

/**
 * 通知列表: 标题和日期
 */
public class AllNoticeAdapter extends CommonAdapter {

    public AllNoticeAdapter(Context context, List<NoticeBean.DataBean> data) {
        super(context, data, R.layout.item_home_row);
    }

    @Override
    public View getViews(int position, View convertView, ViewGroup parent, List mDatas) {
        if (convertView == null) {
            // Inflating with attachToRoot false takes layout params from the parent but leaves
            // attaching the row to the list view.
            convertView = mInflater.inflate(mItemLayoutId, parent, false);
        }
        // The base list is raw, so every element must be a NoticeBean.DataBean or this cast
        // throws.
        NoticeBean.DataBean bean = (NoticeBean.DataBean) mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_row_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_row_value)).setText(bean.getCreateDate());
        return convertView;
    }
}
