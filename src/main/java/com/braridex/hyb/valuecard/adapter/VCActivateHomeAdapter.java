/*
 * Binds a list of value-card beans to rows that show the card sequence, a masked card number, the
 * balance with its unit and the status, and sends taps to one of two screens depending on the
 * status. Callers fill the list through setList, which replaces it, or addList, which appends to
 * it. Both call notifyDataSetChanged, so the list view redraws from the shared dataList that
 * getView reads by position. Rows whose status is 未激活 open the activation screen for a result, so
 * the hosting context must be an Activity; rows with any other status open the detail screen with
 * the card's fields as extras.
 */
package com.braridex.hyb.valuecard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.valuecard.activity.ValueCardActivateActivity;
import com.braridex.hyb.valuecard.activity.ValueCardActivateDetailActivity;
import com.braridex.hyb.valuecard.model.VcActivateHomeBean;

import java.util.ArrayList;
import java.util.List;

public class VCActivateHomeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount returns 0 before any data arrives. getDataList hands out this same
	 * list, so changes made outside show up only after notifyDataSetChanged.
	 */
	private List<VcActivateHomeBean> dataList=new ArrayList<>();

	public VCActivateHomeAdapter(Context context){
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return dataList==null?0:dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The child views are looked up once per inflated row and kept in a ViewHolder stored as
		// the tag. Recycled views reuse that holder, so every field below must be set again on
		// each call.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=View.inflate(context,R.layout.item_valuecard_activate_home,null);
			viewHolder.tv_cardNo=(TextView) convertView.findViewById(R.id.tv_cardNo);
			viewHolder.tv_cardNum=(TextView) convertView.findViewById(R.id.tv_cardNum);
			viewHolder.tv_cardMoney=(TextView) convertView.findViewById(R.id.tv_cardMoney);
			viewHolder.tv_cardState=(TextView) convertView.findViewById(R.id.tv_cardState);
			viewHolder.rel_item_card=(RelativeLayout) convertView.findViewById(R.id.rel_item_card);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.tv_cardNo.setText(dataList.get(position).getCardSeq());
		// Keeps the first six and last four characters and puts six asterisks between them, so
		// 6222021234567890 shows as 622202******7890. cardNo must be non-null and hold at least
		// six characters.
		int cardNLength=dataList.get(position).getCardNo().length();
		viewHolder.tv_cardNum.setText(dataList.get(position).getCardNo().substring(0,6)+"******"+dataList.get(position).getCardNo().substring(cardNLength-4));
		// The balance gets the unit 元 when the card type is 金额卡 and 次 for any other type.
		if("金额卡".equals(dataList.get(position).getCardType())){
			viewHolder.tv_cardMoney.setText(dataList.get(position).getBalance() + "元");
		}else{
			viewHolder.tv_cardMoney.setText(dataList.get(position).getBalance() + "次");
		}
		viewHolder.tv_cardState.setText(dataList.get(position).getCardStatus());
		// Both branches set a listener, which replaces the one the recycled row had from its
		// earlier position.
		if("未激活".equals(dataList.get(position).getCardStatus())){
			viewHolder.rel_item_card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Request code 1 lets the hosting Activity's onActivityResult see the return
					// from activation, and the cast requires context to be an Activity. The flag
					// extra carries this adapter's name.
					Intent intent=new Intent(context, ValueCardActivateActivity.class);
					intent.putExtra("cardSeq", dataList.get(position).getCardSeq());
					intent.putExtra("flag", "VCActivateHomeAdapter");
					((Activity)context).startActivityForResult(intent,1);
				}
			});
		}else{
			viewHolder.rel_item_card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes each of the card's fields as a separate extra instead of passing the
					// bean itself.
					Intent intent=new Intent(context, ValueCardActivateDetailActivity.class);
					intent.putExtra("cardSeq", dataList.get(position).getCardSeq());
					intent.putExtra("cardNo", dataList.get(position).getCardNo());
					intent.putExtra("cardType", dataList.get(position).getCardType());
					intent.putExtra("balance", dataList.get(position).getBalance());
					intent.putExtra("activateBatchId", dataList.get(position).getActivateBatchId());
					intent.putExtra("activateDate", dataList.get(position).getActivateDate());
					intent.putExtra("cardStatus", dataList.get(position).getCardStatus());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	class ViewHolder{
		private TextView tv_cardNo,tv_cardNum,tv_cardMoney,tv_cardState;
		private RelativeLayout rel_item_card;
	}

	/**
	 * 清空当前List
	 */
	public void clearList() {
		if(dataList!=null||dataList.size()>0){
			dataList.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 往列表里添加集合
	 */
	public void setList(List<VcActivateHomeBean> list) {
		// Null input is ignored and leaves the current rows in place. Otherwise the list is
		// cleared and refilled in place, so it stays the same object that getDataList returned.
		if (list != null) {
			if (dataList == null) {
				dataList = new ArrayList<VcActivateHomeBean>();
			}
			dataList.clear();
			dataList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加集合到原有列表
	 * @param list
	 */
	public void addList(List<VcActivateHomeBean> list) {
		// Appends after the existing rows without clearing them; null input is ignored.
		if (list != null) {
			if (dataList == null) {
				dataList = new ArrayList<VcActivateHomeBean>();
			}
			dataList.addAll(list);
			notifyDataSetChanged();
		}
	}
	public List<VcActivateHomeBean> getDataList(){
		return dataList;
	}
}
