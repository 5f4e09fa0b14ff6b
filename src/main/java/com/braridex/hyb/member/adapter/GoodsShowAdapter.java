/*
 * Lists GoodsShow items with a 1-based index, name, price and a plus/minus counter. The count
 * lives on each GoodsShow and is mirrored into the static map1 keyed by item id; each click
 * updates both, refreshes the number, reports to the GoodsSectionedAction set through callBack and
 * rebinds the list. The type given to the constructor picks the layout: 1 shows the ll_goods_show
 * block and the index, 0 shows the block without the index, 2 hides the block.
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
 * 商品展示的Adapter
 */
public class GoodsShowAdapter extends BaseAdapter {
    /**
     * Caches the row's views so a recycled row skips findViewById.
     */
    static class ViewHolder {

        TextView tv_id;
        TextView goods_name;
        TextView goods_price;
        TextView goods_minus;
        TextView goods_add;
        TextView goods_num;
        LinearLayout ll_goods_show;
        LinearLayout ll_goods_num_minus;
        LinearLayout ll_goods_num_add;


    }

    /**
     * Layout mode from the constructor; only 0, 1 and 2 change visibility in getView.
     */
    private int types;
    /**
     * Static, so it is shared by every instance and outlives the adapter. It maps an item id to
     * its count after the last click.
     */
    public static HashMap<String, Integer> map1 = new HashMap<String, Integer>();
    public static HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    public ArrayList<GoodsShow> listBean;
    private Context mContext;
    private LayoutInflater inflater;


    /**
     * Until this is called, goodsSectioned is null and counter clicks skip the callback.
     */
    public void callBack(GoodsSectionedAction goodsSectioned) {
        this.goodsSectioned = goodsSectioned;
    }


    public GoodsShowAdapter(Context mContext, int type) {
        this.mContext = mContext;
        this.types = type;
        listBean = new ArrayList<GoodsShow>();
    }


    @Override
    public int getCount() {
        return listBean.size();
    }

    @Override
    public Object getItem(int position) {
        return listBean.get(position);
    }

    /**
     * Removes by equality and rebinds; the item's entry in map1 is left as it was.
     */
    public void removeItem(GoodsShow goodsShow) {
        listBean.remove(goodsShow);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only for a new row; recycled rows reuse the tagged
        // holder.
        if (convertView == null) {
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

        /**
         * 计数器属性
         */
        final GoodsShow goodsShow = listBean.get(position);
        if (TextUtils.isEmpty(goodsShow.getGoods_num() + "")) {
            goodsShow.setGoods_num(0);
        }

        // Minus and number show only when the count is above zero; the else branch hides them so a
        // recycled row does not keep them.
        if (goodsShow.getGoods_num() > 0) {
            holder.goods_minus.setVisibility(View.VISIBLE);
            holder.goods_num.setVisibility(View.VISIBLE);
            holder.goods_num.setText(goodsShow.getGoods_num() + "");
        }else{
            holder.goods_minus.setVisibility(View.GONE);
            holder.goods_num.setVisibility(View.GONE);
        }

        final String goods_name = listBean.get(position).getItemName();
        final String goods_price = listBean.get(position).getItemPrice();
        // The index shown is position plus one, so the first row reads 1.
        holder.tv_id.setText((position + 1) + "");
        holder.tv_id.setTextColor(Color.parseColor("#00ADCB"));

        holder.goods_name.setText(goods_name);
        holder.goods_price.setText("￥" + goods_price);
        // A final copy of the holder for use inside the click listeners.
        final ViewHolder finalHolder = holder;

        // map1 and the callback both get the count after the change. For example, from 2, map1
        // and goodsNumAdd get 3.
        holder.ll_goods_num_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String goodsId = goodsShow.getItemId();
                int goodsNum2 = goodsShow.getGoods_num();
                map1.put(goodsId, goodsNum2 + 1);
                goodsShow.setGoods_num(goodsNum2 + 1);
                int goodsNum = goodsShow.getGoods_num();
                finalHolder.goods_num.setText(goodsNum + "");
                if (goodsSectioned != null) {
                    goodsSectioned.goodsNumAdd(position, goodsId, goodsNum, goodsShow);
                }
                notifyDataSetChanged();
            }
        });
        // From a count of 1 a click stores 0 in map1 and the item, reports 0 to goodsNumMinus, and
        // the rebind hides the minus and number. position and goodsShow are captured at bind time.
        holder.ll_goods_num_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String goodsId = goodsShow.getItemId();
                int goodsNum2 = goodsShow.getGoods_num();
                map1.put(goodsId, goodsNum2 - 1);
                goodsShow.setGoods_num(goodsNum2 - 1);
                int goodsNum = goodsShow.getGoods_num();
                finalHolder.goods_num.setText(goodsNum + "");
                if (goodsSectioned != null) {
                    goodsSectioned.goodsNumMinus(position, goodsId, goodsNum, goodsShow);
                }
                notifyDataSetChanged();
            }
        });

        // Set on every bind because recycled rows keep the visibility of their previous use.
        if (types == 1) {
            holder.ll_goods_show.setVisibility(View.VISIBLE);
        } else if (types == 0) {
            holder.ll_goods_show.setVisibility(View.VISIBLE);
            holder.tv_id.setVisibility(View.GONE);
        } else if (types == 2) {
            holder.ll_goods_show.setVisibility(View.GONE);
        }
        return convertView;
    }


    GoodsSectionedAction goodsSectioned;

    /**
     * Implemented by the host to receive each counter change with the item's position, id, new
     * count and the item itself.
     */
    public interface GoodsSectionedAction {
        void goodsNumAdd(int position, String goodsId, int goodsNum, GoodsShow goodsShow);

        void goodsNumMinus(int position, String goodsId, int goodsNum, GoodsShow goodsShow);
    }


}
