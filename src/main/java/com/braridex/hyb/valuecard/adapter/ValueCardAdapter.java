/*
 * Shows published value-card templates from the public list field, one row each with an image,
 * name, description, card-type label and, for publish type 1, a sold count. getCount and getView
 * read that field directly, so callers change it themselves and must call notifyDataSetChanged
 * afterwards. Images come through the shared ImageLoader instance when a URL is present, and from
 * a bundled default drawable otherwise.
 */
package com.braridex.hyb.valuecard.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.ValueCardTemplate;
import com.braridex.hyb.member.utils.cache.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ValueCardAdapter extends BaseAdapter {
	public ArrayList<ValueCardTemplate> list=new ArrayList<ValueCardTemplate>();
	private ImageLoader mImageLoader;
	private HashMap<Integer, Integer> hashMap;
	private LayoutInflater inflater;
	private Context mContext;
	
	public ValueCardAdapter(Context mContext) {
		super();
		this.hashMap = new HashMap<Integer, Integer>();
		this.mContext=mContext;
		mImageLoader = ImageLoader.getInstance(mContext);
		// The inflater is fetched once here and reused for every new row view.
		inflater=(LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up once per inflated row and kept in the tag. Recycled rows reuse
		// them, so each text below is set again on every bind.
		if(convertView==null){
			convertView= inflater.inflate(R.layout.item_already_publish_valuecard, null);
			viewHolder=new ViewHolder();
			viewHolder.iv_valuecard_image=(ImageView) convertView.findViewById(R.id.iv_valuecard_image);
			viewHolder.tv_valuecard_name=(TextView) convertView.findViewById(R.id.tv_valuecard_name);
			//订单量
			viewHolder.tv_valuecard_sold_count=(TextView) convertView.findViewById(R.id.tv_valuecard_sold_count);
			viewHolder.tv_valuecard_content=(TextView) convertView.findViewById(R.id.tv_valuecard_content);
			viewHolder.tv_valuecard_cardType=(TextView) convertView.findViewById(R.id.tv_valuecard_cardType);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ValueCardTemplate info=list.get(position);
		// getCardPublishtype and getCardType must not be null, because equals is called on them.
		// The sold count is set only for publish type "1"; other types clear it.
		if(info.getCardPublishtype().equals("1")){
			// A missing count shows as 0 between the two string resources. The joined text goes
			// through Html.fromHtml, so any markup in those resources is rendered.
			if(info.getSoldCount()==null){
				viewHolder.tv_valuecard_sold_count.setText(Html.fromHtml(convertView.getContext().getString(R.string.coupon_sold1) +
						"0" + convertView.getContext().getString(R.string.coupon_sold2)));
			}else {
				viewHolder.tv_valuecard_sold_count.setText(Html.fromHtml(convertView.getContext().getString(R.string.coupon_sold1) +
						info.getSoldCount() + convertView.getContext().getString(R.string.coupon_sold2)));
			}
		}else {
			// Clearing is needed because a recycled row may still show the count of an earlier
			// publish-type-1 card.
			viewHolder.tv_valuecard_sold_count.setText("");
		}
		// Both null and empty URLs fall back to the default image. A URL is handed to ImageLoader,
		// which fills the view itself.
		if(info.getCardImgUrl()!=null&&!"".equals(info.getCardImgUrl())){
			mImageLoader.DisplayImage(info.getCardImgUrl(), viewHolder.iv_valuecard_image, false);
		}else{
			viewHolder.iv_valuecard_image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_value_card));
		}
		viewHolder.tv_valuecard_name.setText(info.getCardName());
		viewHolder.tv_valuecard_content.setText(info.getCardDescription());
		// Type 1 shows the times-card label and type 0 the cash-card label. Any other value sets
		// nothing, so the label from the row's previous use stays.
		if(info.getCardType().equals("1")){
			viewHolder.tv_valuecard_cardType.setText(R.string.times_card);
		}else if(info.getCardType().equals("0")){
			viewHolder.tv_valuecard_cardType.setText(R.string.cash_card);
		}
		return convertView;
	}
	private class ViewHolder{
		private ImageView iv_valuecard_image;
		private TextView tv_valuecard_name,tv_valuecard_sold_count,tv_valuecard_content,tv_valuecard_cardType;
	}

}
