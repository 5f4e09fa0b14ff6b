/*
 * Binds a list of VcConsumeBean rows to item_vc_consume_card views, showing card name, a masked
 * card number, the amount and the balance. The adapter keeps the caller's list by reference and
 * reads it on every getView call, while setData replaces one row and triggers a redraw. Views are
 * reused through a ViewHolder kept in the view tag, so a layout is inflated only when the list
 * view hands in no view to reuse.
 */
package com.braridex.hyb.valuecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 消费 银行卡列表适配器
 *
 */
public class VcConsumeCardListAdaper extends BaseAdapter {

	private ArrayList<VcConsumeBean> list;
	private Context context;
	private LayoutInflater inflater;

	public VcConsumeCardListAdaper(Context context,
			ArrayList<VcConsumeBean> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the row at index, which must lie in 0..size-1 or ArrayList.set throws, then asks
	 * the list view to redraw.
	 */
	public void setData(int index, VcConsumeBean data) {
		list.set(index, data);
		notifyDataSetChanged();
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
		// On first inflation the holder caches the four TextViews, so reused views skip the
		// findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_vc_consume_card, null);
			viewHolder.cardName = (TextView) convertView
					.findViewById(R.id.card_name);
			viewHolder.cardNo = (TextView) convertView
					.findViewById(R.id.card_number);
			viewHolder.balance = (TextView) convertView
					.findViewById(R.id.balance);
			viewHolder.amount = (TextView) convertView
					.findViewById(R.id.amount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With an empty list the freshly inflated or reused view is returned without binding any
		// row.
		if(list==null||list.size()==0){
			return convertView;
		}
		final VcConsumeBean bean = list.get(position);
		viewHolder.cardName.setText(bean.getCardName() == null ? "" : bean
				.getCardName());
		// A 16-digit number such as 6222021234567890 shows as 622202******7890: the first six
		// digits, six asterisks, then the last four.
		String bankNumber = bean.getCardNo() == null ? "" : bean.getCardNo();
		// 卡号过短时无法遮蔽，原样显示
		String dardpan = bankNumber.length() < 6 ? bankNumber : bankNumber.substring(0, 6) + "******"
				+ bankNumber.substring(bankNumber.length() - 4);
		viewHolder.cardNo.setText(dardpan);
		// A null or non-positive amount shows empty. Card type "1" shows money with two decimals
		// and 元 (12.5 becomes 12.50元). Type "0" shows a count with 次 (3 becomes 3次). Any other
		// type leaves the text as it was.
		DecimalFormat df = new DecimalFormat("0.00");
		// 金额
		if ((bean.getAmount() == null||bean.getAmount().doubleValue() <=0)) {
			viewHolder.amount.setText("");
		} else {
			if ("1".equals(bean.getCardType())) {
				viewHolder.amount.setText(df.format(Double.parseDouble(bean.getAmount().toPlainString())) + "元");
				viewHolder.amount.setTextColor(0xFFFF6633);
			}else if ("0".equals(bean.getCardType())) {
				viewHolder.amount.setText(bean.getAmount().toPlainString() + "次");
				viewHolder.amount.setTextColor(0xFFFF6633);
			}

		}
		// 余额
		if(bean.getCardType() != null) {
			// The balance follows the same type rule. A null balance shows empty, and a null type
			// skips the balance entirely.
			if (bean.getCardType().equals("1")) {
				viewHolder.balance.setText(bean.getBalance() == null ? "" :  df.format(Double.parseDouble(bean.getBalance().toPlainString())) + "元");
				viewHolder.balance.setTextColor(0xFFFF6633);
			}else if (bean.getCardType().equals("0")) {
				viewHolder.balance.setText(bean.getBalance() == null ? "" :  bean.getBalance().toPlainString() + "次");
				viewHolder.balance.setTextColor(0xFFFF6633);
			}
		}

		return convertView;
	}

	/**
	 * Holds the row's four TextViews. It is stored as the view tag so recycled rows reuse the
	 * lookups.
	 */
	private class ViewHolder {
		private TextView cardName;
		private TextView cardNo;
		private TextView balance;
		private TextView amount;

	}

}
