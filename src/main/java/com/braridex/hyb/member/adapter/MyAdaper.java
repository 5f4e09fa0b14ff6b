/*
 * Lists value cards held as JSON objects and gives each unclaimed card a button that reports its
 * row position to a Handler supplied by the owner. The constructor stores the caller's list object
 * itself, so changes the caller makes to it appear after notifyDataSetChanged. A tap sends a
 * Message whose arg1 is the position, and the handler decides what follows. Each row shows the
 * card name, the button matching its claimed state, and a text block with the card type and its
 * recharge rules.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.braridex.hyb.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyAdaper extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<JSONObject> list = new ArrayList<>();
    private Handler handler;
	public MyAdaper(Context context, ArrayList<JSONObject> list, Handler handler) {
        this.handler = handler;
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_valuecard_list, null);
			viewHolder.tv_valuecard_name = (TextView) convertView.findViewById(R.id.tv_valuecard_name);
			viewHolder.tv_rules = (TextView) convertView.findViewById(R.id.tv_valuecard_rules);
			viewHolder.btn_active = (Button) convertView.findViewById(R.id.btn_active);
			viewHolder.btn_already_active = (Button) convertView.findViewById(R.id.btn_already_active);
			// This position is stored only when the row is inflated and is not updated for
			// recycled rows. The click listener below uses the bound position instead.
			viewHolder.position = position;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is set before the JSON parsing, so the button still reports its position
		// even if reading the card fails.
		viewHolder.btn_active.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.arg1 = position;
				handler.sendMessage(message);
			}
		});
		// JSONObject.getString throws when a key is missing, so one absent field stops the rest of
		// this row's binding. The exception is only printed, and the row is returned with whatever
		// was already set.
		try {
			JSONObject jsonObject = list.get(position);
			viewHolder.tv_valuecard_name.setText(jsonObject.getString("cardName"));
			if (!"0".equals(jsonObject.getString("cardID"))) {//领取过卡
				viewHolder.btn_already_active.setVisibility(View.VISIBLE);
				viewHolder.btn_active.setVisibility(View.GONE);
			} else {
				viewHolder.btn_already_active.setVisibility(View.GONE);
				viewHolder.btn_active.setVisibility(View.VISIBLE);

			}
			StringBuffer stringBuffer = new StringBuffer();
			// Each rule becomes one line: the recharge base amount in 元, then the gift card name
			// and the gift amount with its unit. For example, baseAmt 100, giftCardName X, giftAmt
			// 10 and giftCardType "1" give 充值 100元 ，赠送X10次.
			for (int i = 0; i < jsonObject.getJSONArray("cardRules").length(); i++) {
				JSONObject rulesJsonObject = jsonObject.getJSONArray("cardRules").getJSONObject(i);
			    // The gift unit defaults to 元 and switches to 次 only when giftCardType is present
			    // and equals "1".
			    String unit="元";
				if (rulesJsonObject.has("giftCardType")){
					if (rulesJsonObject.getString("giftCardType").equals("1")){
						unit="次";
					}else{
						unit="元";
					}
				}
				stringBuffer.append("充值 ").append(rulesJsonObject.getString("baseAmt") + "元" + " ，赠送")
						.append(rulesJsonObject.getString("giftCardName")).append(rulesJsonObject.getString("giftAmt")+unit + "\n");
			}
			// The card-type header is inserted at the front after all rule lines are built. "0"
			// adds the amount-card header, "1" the count-card header, and any other value adds
			// none.
			if (jsonObject.getString("cardType") != null) {
				if (jsonObject.getString("cardType").equals("0")) {
					stringBuffer.insert(0, "金额卡\n");

				} else if (jsonObject.getString("cardType").equals("1")) {
					stringBuffer.insert(0, "次卡\n");
				}
			}
			viewHolder.tv_rules.setText(stringBuffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView tv_valuecard_name;
		private TextView tv_rules;
		private Button btn_active;
		private int position;
		private Button btn_already_active;
    }

}
