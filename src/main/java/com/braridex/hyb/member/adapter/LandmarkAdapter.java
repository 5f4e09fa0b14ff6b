/*
 * Shows landmark name strings in the item_city row layout, writing each one into the
 * city_item_title text view.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.braridex.hyb.R;

import java.util.List;

/**
 * 商圈名称列表 (与 DistrictActivity 共用同一个 list, 改动后 notifyDataSetChanged)
 */
public class LandmarkAdapter extends ArrayAdapter<String> {

	public LandmarkAdapter(Context context, List<String> list) {
		super(context, R.layout.item_city, R.id.city_item_title, list);
	}
}
