/*
 * Shows the members already picked as a numbered list and lets the user drop one after confirming
 * in a dialog. Callers fill the public memberList, and each row shows a one-based index, the
 * member's name and phone. When a delete is confirmed, the item is removed from memberList here.
 * The Handler given to the constructor is then sent a message carrying the removed index, so the
 * screen that owns the Handler can react.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.Member;
import com.braridex.hyb.member.view.MyDialog;

import java.util.ArrayList;

public class AlreadySelectedMemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public list that both callers and the delete action below change; getCount, getItem and
     * getView all read it directly.
     */
    public ArrayList<Member> memberList;
    private Handler handler;
    public AlreadySelectedMemAdapter(Context mContext,Handler handler){
        this.mContext = mContext;
        this.handler = handler;
        memberList = new ArrayList<Member>();
    }
    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public Object getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * tv_id 序号
     * user_name 用户姓名
     * cell_phone 手机号
     * tv_delete_member 删除
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. A new row is inflated and its TextViews cached in a ViewHolder only
        // when convertView is null; otherwise the holder stored in the tag is reused.
        if(convertView == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_item_selected_member, null);
            holder = new ViewHolder();
            holder.cell_phone = (TextView) convertView.findViewById(R.id.cell_phone);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.tv_delete_member = (TextView) convertView.findViewById(R.id.tv_delete_member);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Member member = memberList.get(position);
        // The index is shown one-based, so position 0 displays "1".
        holder.tv_id.setText(""+(position+1));
        holder.tv_id.setTextColor(Color.parseColor("#00ADCB"));
        holder.user_name.setText(member.getUserName());
        holder.cell_phone.setText(member.getCellPhone());
        // The listener is set again on every bind so that a recycled row's button refers to the
        // position it now shows. That position is fixed when the row is bound.
        holder.tv_delete_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.showAlertDialog(mContext, "是否删除该会员", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item is removed before the message is sent, so the Handler always
                        // sees memberList already shortened. message.what is 1 and arg1 holds the
                        // removed index.
                        memberList.remove(position);
                        Message message = new Message();
                        message.arg1 = position;
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                });
            }
        });
        return convertView;
    }

    static class ViewHolder{
        TextView tv_id,cell_phone,user_name,tv_delete_member;
    }
}
