/*
 * Lists a non-member's consumption records, one row each with goods name, date and amount taken
 * from the public mWaterConsumeInfo list. Callers change the list through addItem, addData, clear
 * or remove and must refresh the view themselves, since none of these notify it.
 */
package com.braridex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.member.model.NonMemberConsumeWater;

import java.util.ArrayList;
import java.util.List;

/**
 * 非会员消费信息
 *
 */
public class NonMemberConsumInforAdapter extends BaseAdapter{

	private Context mContext;
	public ArrayList<NonMemberConsumeWater> mWaterConsumeInfo=new ArrayList<>();
	private LayoutInflater mInflater;

	public NonMemberConsumInforAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mWaterConsumeInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mWaterConsumeInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addItem(NonMemberConsumeWater info){
		mWaterConsumeInfo.add(info);
	}

	public void addData(List<NonMemberConsumeWater> extraList){
		mWaterConsumeInfo.addAll(extraList);
	}
	public void clear(){
		mWaterConsumeInfo.clear();
	}
	/**
	 * Trims the list so only its first start entries remain, removing the last entry each pass.
	 * For example, size 5 and start 2 removes three items, leaving indexes 0 and 1. A start at or
	 * past the size removes nothing.
	 */
	public void remove(int start){
		int size = mWaterConsumeInfo.size();
		for(int i=start;i<size;i++){
			mWaterConsumeInfo.remove(mWaterConsumeInfo.size()-1);
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated once; recycled rows reuse the holder stored in their tag.
		if(convertView==null){
			mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=mInflater.inflate(R.layout.activity_nonmber_water_consume,null);
			holder=new ViewHolder();
			holder.tv_goods_name=(TextView)convertView.findViewById(R.id.tv_goods_consume);
			holder.tv_cast_consume_time=(TextView)convertView.findViewById(R.id.tv_cost_time);
			holder.tv_final_money=(TextView)convertView.findViewById(R.id.tv_consume_money);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		String goodname=mWaterConsumeInfo.get(position).getName();
		String goodTime=mWaterConsumeInfo.get(position).getDate();
		String consumeMoney=mWaterConsumeInfo.get(position).getAmount();
		holder.tv_goods_name.setText(goodname);
		holder.tv_cast_consume_time.setText(goodTime);
		holder.tv_final_money.setText(consumeMoney);
		return convertView;
	}
	static class ViewHolder{
		TextView tv_goods_name,tv_cast_consume_time,tv_final_money;
	}
}
