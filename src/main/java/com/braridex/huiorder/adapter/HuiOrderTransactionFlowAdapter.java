/*
 * Shows transaction flow records in a ListView, with one recycled row per HuiOrderFlowBean holding
 * a masked order number, the payable and paid amounts, a status label and the member code. The
 * list passed to the constructor is kept by reference, so addData and clearData also change the
 * caller's list, and callers must notify the adapter after either call.
 */
package com.braridex.huiorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.huiorder.model.HuiOrderFlowBean;

import java.util.List;

public class HuiOrderTransactionFlowAdapter extends BaseAdapter {

    private Context context;
    private List<HuiOrderFlowBean> list;

    /**
     * No copy is made; the adapter and the caller share one list object.
     */
    public HuiOrderTransactionFlowAdapter(Context context, List<HuiOrderFlowBean> list) {
        this.context = context;
        this.list = list;
    }


    public void addData(List<HuiOrderFlowBean> extraList) {
        list.addAll(extraList);
    }

    public void clearData() {
        list.clear();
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
    public View getView(int position, View returnView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (returnView == null) {
            returnView = LayoutInflater.from(context).inflate(R.layout.hui_order_transaction_flow_item, null);
            viewHolder = new ViewHolder();
            viewHolder.orderNum = (TextView) returnView.findViewById(R.id.hui_order_flow_orderNum);
            viewHolder.payMoney = (TextView) returnView.findViewById(R.id.hui_order_flow_payMoney);
            viewHolder.payMoneyRe = (TextView) returnView.findViewById(R.id.hui_order_flow_payMoneyRe);
            viewHolder.dealStatus = (TextView) returnView.findViewById(R.id.hui_order_flow_dealStatus);
            viewHolder.memNum = (TextView) returnView.findViewById(R.id.hui_order_flow_memNum);
            returnView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) returnView.getTag();
        }

        // All five fields are set on every call so recycled rows never show stale data.
        viewHolder.orderNum.setText(getFormatString(list.get(position).getOrderNo()));
        viewHolder.payMoney.setText(list.get(position).getPayableAmount()+" 元");
        viewHolder.payMoneyRe.setText(list.get(position).getPaidAmount()+" 元");
        viewHolder.dealStatus.setText(getStatus(list.get(position).getStatus()));
        viewHolder.memNum.setText(list.get(position).getMemCode());

        return returnView;
    }

    /**
     * Keeps the first six and last four characters with four asterisks between them, so
     * "ABCDEF123456WXYZ" becomes "ABCDEF****WXYZ". Empty or null input is returned unchanged. A
     * non-empty string shorter than six characters makes substring throw.
     */
    private String getFormatString(String strOri) {
        // "".equals(null) is false, so a null value passes the first test and is then stopped by
        // the null check before any substring call.
        if (!"".equals(strOri) && strOri != null) {
            String beginStr = strOri.substring(0, 6);
            String endStr = strOri.substring(strOri.length() - 4, strOri.length());
            StringBuffer sb = new StringBuffer(beginStr + "****" + endStr);
            strOri = sb.toString();
        }
        return strOri;
    }

    /**
     * Maps status codes "0" to "4" to their labels, and any other code shows the failure label.
     * The status must be non-null, because a switch on a null string throws NullPointerException.
     */
    private String getStatus(String status){
        String s;
        switch (status){
            case "0":
                s = "已付款";
                break;
            case "1":
                s = "退款中";
                break;
            case "2":
                s = "已退款";
                break;
            case "3":
                s = "拒绝退款";
                break;
            case "4":
                s = "交易关闭";
                break;
            default:
                s = "失败";

                break;
        }

        return s;
    }

    static class ViewHolder {
        TextView orderNum;
        TextView payMoney;
        TextView payMoneyRe;
        TextView dealStatus;
        TextView memNum;
    }


}
