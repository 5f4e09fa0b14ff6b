/*
 * Lists saved login accounts by user name and sends each row's delete tap, with that row's
 * position and LoginModel, to the RemoveListner given to the constructor. The adapter removes
 * nothing itself, so the listener must change list_msg and refresh the list.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.db.LoginModel;
import com.braridex.hyb.member.db.RemoveListner;

import java.util.List;

/**
 * 登录页的历史账号列表: 每行显示账号, 点 "删除" 交给 RemoveListner
 */
public class InputAdapter extends BaseAdapter {

    public List<LoginModel> list_msg;
    private final Context context;
    private final RemoveListner removeListner;

    public InputAdapter(Context context, List<LoginModel> list, RemoveListner removeListner) {
        this.context = context;
        this.list_msg = list;
        this.removeListner = removeListner;
    }

    @Override
    public int getCount() {
        return list_msg.size();
    }

    @Override
    public Object getItem(int position) {
        return list_msg.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_login_account, parent, false);
        }
        // position and model are final so the click listener below can capture them for this row.
        final LoginModel model = list_msg.get(position);
        ((TextView) convertView.findViewById(R.id.tv_account_name)).setText(model.getUname());
        // The listener is set again on every call because row views are recycled. Keeping the old
        // listener would report the position and model that the view showed before.
        convertView.findViewById(R.id.tv_account_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeListner.setRemove(position, model);
            }
        });
        return convertView;
    }
}
