/*
 * Shows transaction-flow rows: a masked order number, payable and paid amounts with 元, a status
 * label and a member card number. The caller supplies the list in the constructor and the adapter
 * keeps that same instance, so addData and clearData change the caller's list; neither refreshes
 * the view. getView caches row views in a ViewHolder, and two private helpers format the order
 * number and translate status codes.
 */
package com.braridex.hyb.huiorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.huiorder.model.HuiOrderFlowBean;

import java.util.List;

public class HuiOrderTransactionFlowAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, not a copy; changes made through either reference are seen by both.
     */
    private List<HuiOrderFlowBean> list;


    public HuiOrderTransactionFlowAdapter(Context context, List<HuiOrderFlowBean> list) {
        this.context = context;
        this.list = list;
    }

    public void addData(List<HuiOrderFlowBean> moreResult) {
        list.addAll(moreResult);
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
        ViewHolder viewHolder;
        if (returnView == null) {
            // Inflated with a null parent and cached through the tag so later recycles only rebind
            // text.
            returnView = LayoutInflater.from(context).inflate(R.layout.hui_order_transaction_flow_item, null);
            viewHolder = new ViewHolder();
            viewHolder.orderNum = (TextView) returnView.findViewById(R.id.hui_order_flow_orderNum);//订单号
            viewHolder.payMoney = (TextView) returnView.findViewById(R.id.hui_order_flow_payMoney);//应付金额
            viewHolder.payMoneyRe = (TextView) returnView.findViewById(R.id.hui_order_flow_payMoneyRe);//实付金额
            viewHolder.dealStatus = (TextView) returnView.findViewById(R.id.hui_order_flow_dealStatus);//交易状态
            viewHolder.memNum = (TextView) returnView.findViewById(R.id.hui_order_flow_memNum);//会员卡号
            returnView.setTag(viewHolder);
        }
        else {
           viewHolder = (ViewHolder) returnView.getTag();
        }
        // Order numbers are masked before display, while the member number on the last row is
        // shown as given.
        viewHolder.orderNum.setText(getFormatString(list.get(position).getOrderNo()));
        viewHolder.payMoney.setText(list.get(position).getPayableAmount()+" 元");
        viewHolder.payMoneyRe.setText(list.get(position).getPaidAmount()+" 元");
        viewHolder.dealStatus.setText(getStatus(list.get(position).getStatus()));
        viewHolder.memNum.setText(list.get(position).getMemCode());
        return returnView;
    }

    /**
     * Keeps the first six and last four characters with four asterisks between. Example:
     * 12345678901234 becomes 123456****1234. Non-empty input needs at least six characters or
     * substring throws; with fewer than ten, the two parts overlap.
     */
    private String getFormatString(String strOri){
        String strDis = "";
        // Empty or null input is returned as is; the empty check uses "".equals first, so a null
        // here does not throw.
        if ("".equals(strOri) || strOri == null){
            strDis = strOri;
        }
        else{
            String beginStr = strOri.substring(0,6);
            String endStr = strOri.substring(strOri.length()-4,strOri.length());
            StringBuffer sb = new StringBuffer(beginStr+"****"+endStr);
            strDis = sb.toString();
        }
        return strDis;
    }

    /**
     * Maps codes 0 to 4 to paid, refunding, refunded, refund refused and closed; any other string
     * gives 失败. A null status makes the switch throw NullPointerException.
     */
    private String getStatus(String status){
        String statusDis = "";
        switch (status){
            case "0" :
                statusDis = "已付款";
                break;
            case "1" :
                statusDis = "退款中";
                break;
            case "2" :
                statusDis = "已退款";
                break;
            case "3" :
                statusDis = "拒绝退款";
                break;
            case "4" :
                statusDis = "交易关闭";
                break;
            default:
                statusDis = "失败";
        }
        return statusDis;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder{
        TextView orderNum;
        TextView payMoney;
        TextView payMoneyRe;
        TextView dealStatus;
        TextView memNum;
    };

}
