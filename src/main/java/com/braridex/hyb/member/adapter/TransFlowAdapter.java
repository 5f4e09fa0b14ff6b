/*
 * Lists TransFlowInfo2 transaction flow records from a list held by reference from the
 * constructor, so the caller and this adapter share and mutate the same list. addData and
 * clearData change that list but do not refresh the view, so callers call notifyDataSetChanged
 * afterwards. getView inflates trans_flow_item once per new row, caches five TextViews in a
 * ViewHolder tag, masks the card number and fills the other fields, setting empty text for any
 * empty value.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.TransFlowInfo2;

import java.util.List;

public class TransFlowAdapter  extends BaseAdapter{
	 private Context mContext;  
//TransFlowInfo2转账流水实体 
	private List<TransFlowInfo2> dataList; 
	
	/**
	 * datavalue is stored, not copied. getCount and getItem tolerate a null list, but addData,
	 * clearData and getView need a non-null one.
	 */
	public TransFlowAdapter(Context context,List<TransFlowInfo2> datavalue) {
		this.mContext = context;
		this.dataList = datavalue;
	}
	
	// 添加数据
	public void addData(List<TransFlowInfo2> list){
		dataList.addAll(list); 
	}
	
	// 清空数据
	public void clearData(){
		dataList.clear();
	}
	
	// 获取条数
	@Override
	public int getCount() {
		if (dataList == null)
			return 0;
		else 
			return dataList.size();
	}
	// 获取item
	@Override
	public Object getItem(int position) {
		if (dataList == null)
			return null;
		else 
			return dataList.get(position); 
	}
	// 获取ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder{  
        TextView cardcode;//卡号
        TextView amount;
        TextView transdate;
        TextView transtype;
        TextView paytype;//类型
    } 

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null; 
        if(convertView==null){ 
        	convertView= View.inflate(mContext, R.layout.trans_flow_item, null);  
            holder = new ViewHolder();   
            
            
            holder.cardcode=(TextView) convertView.findViewById(R.id.cardcode);  
            holder.amount=(TextView) convertView.findViewById(R.id.amount);
            holder.transdate=(TextView) convertView.findViewById(R.id.transdate);
            holder.transtype=(TextView) convertView.findViewById(R.id.transtype);
            holder.paytype=(TextView) convertView.findViewById(R.id.paytype);
            convertView.setTag(holder);  
        }else{              
           holder = (ViewHolder) convertView.getTag();  
        } 

		// Each of these getters must return a non-null string, because isEmpty is called on all
		// five below.
		String cardcode = dataList.get(position).getCardNo();
		String amount = dataList.get(position).getTransAmount();
		String transdate = dataList.get(position).getPayAmount();
		
        String transtype = dataList.get(position).getTransDate();
        String paytype = dataList.get(position).getTransType();
        
        // 卡号只显示前6位和后4位
        if(!cardcode.isEmpty()){
			// Keeps the first six and last four characters, so "1234567890123456" becomes
			// "123456****3456"; a non-empty number shorter than six characters makes substring
			// throw.
			holder.cardcode.setText(cardcode.substring(0, 6)+"****"+cardcode.substring(cardcode.length()-4, cardcode.length()));
		}else{
			holder.cardcode.setText("");
		}
		
		if(!transtype.isEmpty()){
			// Every space becomes a line break, so a value "a b" is shown on two lines.
			transtype=transtype.replace(" ", "\n");
			holder.transtype.setText(transtype);// 空格换行
		}else{
			holder.transtype.setText("");
		}
        
        if(!amount.isEmpty()){
        	holder.amount.setText(amount);
        }else{
        	holder.amount.setText("");
        }
        
        if(!transdate.isEmpty()){
        	holder.transdate.setText(transdate);
        }else{
        	holder.transdate.setText("");
        }
		
        if(!paytype.isEmpty()){
        	holder.paytype.setText(paytype);
        }else{
        	holder.paytype.setText("");
        }
		
		return convertView;
	}
}
