/*
 * Holds recharge rules as a JSONArray, each with a rechargeAmount and a nested giftList, and draws
 * each rule as a row with the amount, one line per gift and a delete button. Editing works as in
 * ValueCardGiftAdapter: remove and replace build a new array, addItem appends in place, and only
 * the delete button calls notifyDataSetChanged. getRuleList exposes the live array, and
 * setRuleList adopts the caller's array by reference.
 */
package com.braridex.hyb.valuecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.hyb.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValueCardRuleAdapter extends BaseAdapter {
	
	private JSONArray ruleList;
	private Context context;
	
	public ValueCardRuleAdapter(Context context) {
		this.context = context;
		this.ruleList = new JSONArray();
	}

	public JSONArray getRuleList() {
		return ruleList;
	}

	public void setRuleList(JSONArray ruleList) {
		this.ruleList = ruleList;
	}
	
	public void addItem(JSONObject rule) {
		this.ruleList.put(rule);
	}
	
	/**
	 * Copies every entry except the one at index into a new array. A JSONException shows a toast
	 * and keeps the old array.
	 */
	public void remove(int index) {
		if (this.ruleList.length() < index) {
			return;
		}
		JSONArray newRules = new JSONArray();
		for (int i = 0; i < this.ruleList.length(); ++i) {
			if (i != index) {
				try {
					newRules.put(this.ruleList.get(i));
				} catch (JSONException e) {
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
					newRules = this.ruleList;
					break;
				}
			}
		}
		this.ruleList = newRules;
	}
	
	/**
	 * Puts rule at index and copies the rest, so the length stays the same. A read failure keeps
	 * the old array.
	 */
	public void replace(JSONObject rule, int index) {
		if (this.ruleList.length() < index) {
			return;
		}
		JSONArray newRules = new JSONArray();
		for (int i = 0; i < this.ruleList.length(); ++i) {
			if (i == index) {
				newRules.put(rule);
			} else {
				try {
					newRules.put(this.ruleList.get(i));
				} catch (JSONException e) {
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
					newRules = this.ruleList;
					break;
				}
			}
		}
		this.ruleList = newRules;
	}

	@Override
	public int getCount() {
		return this.ruleList.length();
	}

	@Override
	public Object getItem(int position) {
		try {
			return this.ruleList.get(position);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_valuecard_rule, null);
		}
		
		try {
			JSONObject ruleObj = (JSONObject) this.ruleList.get(position);
			TextView vc_recharge_amount = (TextView) convertView.findViewById(R.id.vc_recharge_amount);
			TextView vc_gift_list = (TextView) convertView.findViewById(R.id.vc_gift_list);
			String rechargeAmount = ruleObj.getString("rechargeAmount");
			
			JSONArray giftArr = ruleObj.getJSONArray("giftList");
			// Each gift adds its name, " + ", the amount with 元 for cardType 0 or 次 otherwise, and
			// a newline. Gifts A/100/0 and B/5/1 give A + 100元 and B + 5次 on two lines.
			StringBuffer giftListStr = new StringBuffer();
			for (int i = 0; i < giftArr.length(); ++i) {
				JSONObject giftObj = giftArr.getJSONObject(i);
				String giftAmount = giftObj.getString("giftAmount");
				String cardName = giftObj.getString("cardName");
				String cardType = giftObj.getString("cardType");
				giftListStr.append(cardName).append(" + ").append(giftAmount).append("0".equals(cardType) ? "元" : "次").append("\n");
			}
			// Drops the newline after the last gift. An empty giftList leaves an empty string and
			// skips this step.
			if (giftListStr.length() > 0) {
				giftListStr.deleteCharAt(giftListStr.length() - 1);
			}
			vc_recharge_amount.setText(rechargeAmount);
			vc_gift_list.setText(giftListStr.toString());
		} catch (Exception e) {
			// A missing key or a giftList that is not an array ends binding here with a toast, and
			// the row can keep texts from an earlier rule.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
		TextView btnDelete = (TextView) convertView.findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes the index captured at bind time, then redraws so every row rebinds with
				// its new index.
				remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
