/*
 * Lists goods with quantity steppers. Each row shows a 1-based index, the name, the price and the
 * current count. The add and minus areas change the count on the row's GoodsShow bean, store the
 * new count in map1 under the item id, report it through goodsSectioned if one is set, and redraw
 * the list. map1 is static, so counts written by one adapter instance are seen by every other
 * instance. A flag of 1 makes the ll_goods_show area visible.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.GoodsShow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择商品分区的适配器
 */
public class SelectGoodsAdapter extends BaseAdapter {

    /**
     * Item id to the count set by the latest add or minus click. It is static and public, so it is
     * shared across all instances and readable from outside.
     */
    public static HashMap<String, Integer> map1 = new HashMap<>();
    public ArrayList<GoodsShow> listBean = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private int types;
    /**
     * Package-private and never assigned in this class, so it stays null, and the callbacks are
     * skipped, unless code in this package sets it.
     */
    GoodsSectionedAction goodsSectioned;

    public SelectGoodsAdapter(Context context, int flag) {
        mContext = context;
        this.types = flag;
    }

    public int getCount() {
        return listBean.size();
    }

    public Object getItem(int position) {
        return listBean.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The inflater is taken lazily, on the first row that has to be inflated.
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_goodsshow, null);
            holder = new ViewHolder();
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
            holder.ll_goods_show = (LinearLayout) convertView.findViewById(R.id.ll_goods_show);
            holder.ll_goods_num_add = (LinearLayout) convertView.findViewById(R.id.ll_goods_num_add);
            holder.ll_goods_num_minus = (LinearLayout) convertView.findViewById(R.id.ll_goods_num_minus);
            holder.goods_minus = (TextView) convertView.findViewById(R.id.tv_goods_num_minus);
            holder.goods_add = (TextView) convertView.findViewById(R.id.tv_goods_num_add);
            holder.goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodsShow goodsShow = listBean.get(position);
        String goodsNum = goodsShow.getGoods_num() + "";
        if (TextUtils.isEmpty(goodsNum)) {
            goodsShow.setGoods_num(0);
        }

        // A count above zero shows the minus button and the number. At zero both are hidden, so
        // the row offers only the add control.
        if (listBean.get(position).getGoods_num() > 0) {
            holder.goods_minus.setVisibility(View.VISIBLE);
            holder.goods_num.setVisibility(View.VISIBLE);
            holder.goods_num.setText(goodsShow.getGoods_num() + "");
        } else {
            holder.goods_minus.setVisibility(View.GONE);
            holder.goods_num.setVisibility(View.GONE);
        }


        final String goods_name = listBean.get(position).getItemName();
        final String goods_price = listBean.get(position).getItemPrice();
        holder.tv_id.setText((position + 1) + "");

        holder.tv_id.setTextColor(Color.parseColor("#00ADCB"));
        holder.goods_name.setText(goods_name);
        holder.goods_price.setText("￥" + goods_price);
        // Final copy of the holder for the anonymous listeners. The listeners are rebound on every
        // bind, so they always act on the bean now at this position.
        final ViewHolder holder1 = holder;
        holder.ll_goods_num_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemId = goodsShow.getItemId();
                int endgoodsNum = goodsShow.getGoods_num();
                // Pre-increment: with a count of 2, map1 gets 3, the bean is set to 3 and the
                // callback receives 3.
                map1.put(itemId, ++endgoodsNum);
                goodsShow.setGoods_num(endgoodsNum);
                endgoodsNum = goodsShow.getGoods_num();
                holder1.goods_num.setText(endgoodsNum + "");
                if (goodsSectioned != null) {
                    goodsSectioned.goodsNumAdd(itemId, endgoodsNum, goodsShow);
                }
                // Rebinds every row, so the minus button and number appear when a count goes from
                // 0 to 1.
                notifyDataSetChanged();
            }
        });
        holder.ll_goods_num_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemId = goodsShow.getItemId();
                int endgoodsNum = goodsShow.getGoods_num();
                // Mirror of the add path: with a count of 1, map1 and the bean become 0, and after
                // the redraw the row hides its minus button and number.
                map1.put(itemId, --endgoodsNum);
                goodsShow.setGoods_num(endgoodsNum);
                endgoodsNum = goodsShow.getGoods_num();
                holder1.goods_num.setText(endgoodsNum + "");
                if (goodsSectioned != null) {
                    goodsSectioned.goodsNumMinus(itemId, endgoodsNum, goodsShow);
                }

                notifyDataSetChanged();
            }
        });
        // Only flag 1 touches this visibility. For any other flag the area keeps whatever state
        // the layout or the recycled view had.
        if (types == 1) {
            holder.ll_goods_show.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Called after the bean already holds the new count, with that count passed as endgoodsNum.
     */
    public interface GoodsSectionedAction {
        public void goodsNumAdd(String itemId, int endgoodsNum, GoodsShow goodsShow);

        public void goodsNumMinus(String itemId, int endgoodsNum, GoodsShow goodsShow);
    }

    static class ViewHolder {
        TextView goods_name;
        TextView tv_id;
        TextView goods_price;
        TextView goods_add;
        TextView goods_minus;
        TextView goods_num;
        LinearLayout ll_goods_show;
        LinearLayout ll_goods_num_add;
        LinearLayout ll_goods_num_minus;
    }


}
