/*
 * Feeds a list view with order transaction rows. Callers append beans with addData or empty the
 * list with clearData, and getView then binds each bean's icon, pay channel, date and amount into
 * a recycled item_order_trans_flow row. Amounts whose pay channel contains "退款" are drawn in an
 * orange-red font through HTML markup; all others are plain, and both carry the ￥ prefix. Neither
 * data method calls notifyDataSetChanged, so the list redraws only when the caller notifies it.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.OrderTransFlowBean;
import com.braridex.hyb.member.utils.cache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderTransFlowAdapter extends BaseAdapter {
    private Context context;
        private LayoutInflater inflater;
        ImageLoader imageLoader;
        /**
         * Backing list, indexed by row position in getView. It is public, so callers can also
         * change it directly.
         */
        public List<OrderTransFlowBean.BodyBean> transInfos = new ArrayList<>();

    public OrderTransFlowAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Appends to the end and ignores a null list; rows already shown keep their positions.
     */
    public void addData(List<OrderTransFlowBean.BodyBean> list) {
        if(list != null){
            transInfos.addAll(list);
        }
    }

    public void clearData() {
        transInfos.clear();
    }

    @Override
    public int getCount() {
        return transInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return transInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its views looked up only once, then cached in the holder tag; a
        // recycled row skips straight to binding.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_trans_flow, null);
            holder = new ViewHolder();
            holder.iv_pay_type_icon = (ImageView) convertView.findViewById(R.id.iv_pay_type_icon);
            holder.tv_handle_result = (TextView) convertView.findViewById(R.id.tv_handle_result);
            holder.tv_trans_data = (TextView) convertView.findViewById(R.id.tv_trans_data);
            holder.tv_deal_amount = (TextView) convertView.findViewById(R.id.tv_deal_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderTransFlowBean.BodyBean data = transInfos.get(position);
        // The icon always goes through the shared ImageLoader instance taken in the constructor.
        imageLoader.DisplayImage(data.getIconUrl(), holder.iv_pay_type_icon, false);
        holder.tv_handle_result.setText(data.getPayChannel());
        holder.tv_trans_data.setText(data.getTransDate());
        // The colour depends only on the pay channel text, so "退款" anywhere in it switches the
        // amount to the coloured markup.
        if(data.getPayChannel().contains("退款")){
            holder.tv_deal_amount.setText(Html.fromHtml("<font color=\"#FF5614\">￥"+data.getTransAmount()+"</font>"));
        }else{
            holder.tv_deal_amount.setText(Html.fromHtml("￥"+data.getTransAmount()));
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_pay_type_icon;
        TextView tv_handle_result;
        TextView tv_trans_data;
         TextView tv_deal_amount;
    }

}
