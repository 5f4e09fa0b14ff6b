/*
 * Lists goods for selection as numbered rows, each with a name, a price and a plus/minus quantity
 * control. Callers fill the public listBean list that backs the rows. getView binds each recycled
 * row through a ViewHolder and reattaches click listeners that capture the row's current
 * GoodsShow. A click changes that item's count, records it in the shared static map1, notifies the
 * optional GoodsSectionedAction, then calls notifyDataSetChanged so every row is bound again. The
 * types value given at construction decides whether the ll_goods_show section is made visible.
 */
package com.braridex.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.member.model.GoodsShow;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectGoodsAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Display mode; only the value 1 changes anything, by showing ll_goods_show in getView.
	 */
	private int types;
	public ArrayList<GoodsShow> listBean = new ArrayList<>();
	private LayoutInflater inflater;
	/**
	 * Static, so every instance shares it. Each click stores the count after the change under
	 * the item id. For example, clicking plus at 2 stores 3, and the item becomes 3.
	 */
	public static HashMap<String,Integer> map1 = new HashMap<>();
	/**
	 * Receiver for quantity changes; it is package-private and stays null unless assigned, and
	 * while it is null clicks still update counts but report them to no one.
	 */
	GoodsSectionedAction goodsSectioned;

	public SelectGoodsAdapter(Context context, int types) {
		mContext = context;
		this.types = types;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches the child views only for a fresh row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_goodsshow, null);
			holder = new ViewHolder();
			holder.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			holder.goods_price = (TextView) convertView
					.findViewById(R.id.goods_price);
			holder.ll_goods_show = (LinearLayout) convertView
					.findViewById(R.id.ll_goods_show);
			holder.ll_goods_num_add = (LinearLayout) convertView
					.findViewById(R.id.ll_goods_num_add);
			holder.ll_goods_num_minus = (LinearLayout) convertView
					.findViewById(R.id.ll_goods_num_minus);
			holder.goods_minus = (TextView) convertView
					.findViewById(R.id.tv_goods_num_minus);
			holder.goods_add = (TextView) convertView
					.findViewById(R.id.tv_goods_num_add);
			holder.goods_num = (TextView) convertView
					.findViewById(R.id.tv_goods_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final GoodsShow goodsShow = listBean.get(position);
		String goods_num = ""+goodsShow.getGoods_num();
		if(TextUtils.isEmpty(goods_num)){
			goodsShow.setGoods_num(0);
		}
		// A count above zero shows the minus control and the number; zero or below hides both, so
		// a row stepping from 1 to 0 shrinks to just the plus control once it is bound again.
		if (listBean.get(position).getGoods_num() > 0) {
			holder.goods_minus.setVisibility(View.VISIBLE);
			holder.goods_num.setVisibility(View.VISIBLE);
			holder.goods_num.setText(""+ goodsShow.getGoods_num());
		} else {
			holder.goods_minus.setVisibility(View.GONE);
			holder.goods_num.setVisibility(View.GONE);
		}
		
		String goods_name = listBean.get(position).getItemName();
		String goods_price = listBean.get(position).getItemPrice();
		// The row label is 1-based: position 0 shows 1.
		holder.tv_id.setText(""+(position+1));
		holder.tv_id.setTextColor(Color.parseColor("#00ADCB"));
		holder.goods_name.setText(goods_name);
		holder.goods_price.setText("￥"+goods_price);
		final ViewHolder finalHolder = holder;
		
		// Listeners are set anew on every bind because a recycled row would otherwise act on the
		// item it showed before.
		holder.ll_goods_num_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String goodsId = goodsShow.getItemId();
				int nums=goodsShow.getGoods_num();
				// Stores the count after the change, computed before the item itself is updated;
				// both end up holding the same value, e.g. 2 becomes 3 in map1 and in the item.
				map1.put(goodsId,goodsShow.getGoods_num()+1);
				nums++;
				goodsShow.setGoods_num(nums);
				nums = goodsShow.getGoods_num();
				finalHolder.goods_num.setText("" + nums);
				if(goodsSectioned!=null){
					goodsSectioned.goodsNumAdd(goodsId,nums,goodsShow);  // 将加号点击事件给服务方去处理
				}
				// Binding all rows again refreshes the visibility of the minus control and number,
				// which the direct setText above does not do.
				SelectGoodsAdapter.this.notifyDataSetChanged();
			}
		});
		
		
		holder.ll_goods_num_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String goodsId = goodsShow.getItemId();
				int nums=goodsShow.getGoods_num();
				// Mirrors the plus handler with a decrement: 3 becomes 2 in map1 and in the item
				// before the callback receives 2.
				map1.put(goodsId,goodsShow.getGoods_num()-1);
				nums--;
				goodsShow.setGoods_num(nums);
				nums = goodsShow.getGoods_num();
				finalHolder.goods_num.setText("" + nums);
				if(goodsSectioned!=null){
					goodsSectioned.goodsNumMinus(goodsId,nums,goodsShow); // 将减号点击事件给服务方去处理
				}
				SelectGoodsAdapter.this.notifyDataSetChanged();
			}
		});
		
		
        // Any types value other than 1 leaves ll_goods_show at whatever visibility the layout or
        // the recycled row had.
        if(types == 1){
        	    holder.ll_goods_show.setVisibility(View.VISIBLE);
        }
		return convertView;
	}

	static class ViewHolder {
		TextView tv_id;
		TextView goods_name;
		TextView goods_price;
		LinearLayout ll_goods_show;
		LinearLayout ll_goods_num_minus;
		LinearLayout ll_goods_num_add;
		TextView goods_minus;
		TextView goods_add;
		TextView goods_num;
	}
	

	 /**多选商品时，点击加减号的时候，需要对数据进行相应的处理，新建接口让调用放来处理具体逻辑
	 *  @goodsId 商品的id
	 *  @nums  商品的数量
	 *  @goodsShow  点击的商品信息
	 */
	public interface GoodsSectionedAction{
		void goodsNumAdd(String goodsId,int nums,GoodsShow goodsShow);
		void goodsNumMinus(String goodsId,int nums,GoodsShow goodsShow);
	}
}
