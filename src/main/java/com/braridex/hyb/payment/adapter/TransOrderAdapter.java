/*
 * Feeds a ListView from a list of transaction records. Each row shows an icon and a label picked
 * from the transaction type, a formatted time, the amount and a fixed status text. getCount and
 * getItem read straight from the list passed to the constructor. getView recycles rows through a
 * ViewHolder kept in each row's tag, so the five views are looked up only once per inflated row.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.data.bean.HistoryTransactionInfoBean;
import com.braridex.hyb.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class TransOrderAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Assigned as given in the constructor, not copied. getCount and getView read it on every
     * call, so it must not be null.
     */
    private List<HistoryTransactionInfoBean.Data.TransactionInfo> mList;

    public TransOrderAdapter(Context context, List<HistoryTransactionInfoBean.Data.TransactionInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a new one is inflated, its five
        // views are looked up and the holder is stored as its tag. Otherwise the holder is read
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trans_order_item, null);
            holder = new ViewHolder();
            holder.iCon = (ImageView) convertView.findViewById(R.id.trans_order_listview_item_icon);
            holder.type = (TextView) convertView.findViewById(R.id.trans_order_listview_item_type);
            holder.time = (TextView) convertView.findViewById(R.id.trans_order_listview_item_time);
            holder.amt = (TextView) convertView.findViewById(R.id.trans_order_listview_item_amt);
            holder.status = (TextView) convertView.findViewById(R.id.trans_order_listview_item_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Maps the type string to an icon and a label. A type that matches no case sets neither,
        // so a recycled row keeps the icon and label of the record it showed before.
        switch (mList.get(position).getTXNTYPE()) {
            case "微信":
                holder.iCon.setImageResource(R.drawable.wx_icon);
                holder.type.setText("微信收款");
                break;
            case "支付宝":
                holder.iCon.setImageResource(R.drawable.zfb);
                holder.type.setText("支付宝收款 ");
                break;
            case "消费":
                holder.iCon.setImageResource(R.drawable.swipe);
                holder.type.setText("刷卡收款");
                break;
            case "银联扫码":
                holder.iCon.setImageResource(R.drawable.yinlian);
                holder.type.setText("银联扫码收款");
                break;
            case "QQ钱包":
                holder.iCon.setImageResource(R.drawable.qqqb);
                holder.type.setText("QQ钱包收款");
                break;
            case "京东钱包":
                holder.iCon.setImageResource(R.drawable.jdqb);
                holder.type.setText("京东钱包收款");
                break;
            case "百度钱包":
                holder.iCon.setImageResource(R.drawable.bdqb);
                holder.type.setText("百度钱包收款");
                break;
        }
        String date = mList.get(position).getTXNDATE();
        String day = mList.get(position).getTXNDAY();
        // Splits TXNDAY into three parts joined by dashes and appends TXNDATE with no separator.
        // For example, day "12345678" and date "XYZ" give "1234-56-78XYZ". TXNDAY needs at least
        // six characters, or substring throws.
        String s = day.substring(0, 4) + "-" + day.substring(4,6) + "-" + day.substring(6)+date;
        holder.time.setText(s);
        holder.amt.setText("¥  " + mList.get(position).getTXNAMOUNT());
        // Every row gets the same fixed status text, whatever the record holds.
        holder.status.setText("交易成功");
        return convertView;
    }

    private class ViewHolder {
        ImageView iCon;
        TextView type;
        TextView time;
        TextView amt;
        TextView status;
    }
}
