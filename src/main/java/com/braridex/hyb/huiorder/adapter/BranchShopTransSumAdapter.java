/*
 * Feeds a ListView with one row per BranchShopTransBean, showing a sub-merchant name, two amounts
 * suffixed with 元 and a count suffixed with 笔. Callers append pages with addDataList, which
 * refreshes the list, and empty it with clearDataList, which does not. getView reads the shared
 * dataList by position and reuses rows through a ViewHolder kept as each row's tag.
 */
package com.braridex.hyb.huiorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.huiorder.model.BranchShopTransBean;

import java.util.ArrayList;

public class BranchShopTransSumAdapter extends BaseAdapter {

    private ArrayList<BranchShopTransBean> dataList = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    public BranchShopTransSumAdapter(Context context){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null argument is ignored; otherwise items are appended after existing ones, so earlier
     * pages stay, and notifyDataSetChanged makes the list redraw.
     */
    public void addDataList(ArrayList<BranchShopTransBean> dataList){
        if(dataList != null){
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * No notifyDataSetChanged here, so the list keeps drawing old rows until a later addDataList
     * or another refresh call.
     */
    public void clearDataList(){
        dataList.clear();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row, so a row is inflated and its four TextViews are
        // looked up once and cached in the tag; recycled rows skip findViewById.
        if(view== null){
            view = inflater.inflate(R.layout.item_branch_shop_trans_sum,null);
            holder = new ViewHolder();
            holder.tv_merchant_name = (TextView) view.findViewById(R.id.tv_merchant_name);
            holder.member_pay_amount = (TextView) view.findViewById(R.id.member_pay_amount);
            holder.merchant_pay_amount = (TextView) view.findViewById(R.id.merchant_pay_amount);
            holder.trans_total_count = (TextView) view.findViewById(R.id.trans_total_count);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        BranchShopTransBean transInfo = dataList.get(i);
        holder.tv_merchant_name.setText(transInfo.getSubMerName());
        // Values are joined with string concatenation, so a null amount or count would show as
        // null followed by the unit.
        holder.member_pay_amount.setText(transInfo.getSumPaidAmount()+"元");
        holder.merchant_pay_amount.setText(transInfo.getVcTransAmount()+"元");
        holder.trans_total_count.setText(transInfo.getCount()+"笔");

        return view;
    }

    class ViewHolder{
        TextView tv_merchant_name;
        TextView member_pay_amount;
        TextView merchant_pay_amount;
        TextView trans_total_count;
    }
}
