/*
 * Lists dish classes as rows, each showing the bean's class name, and passes each row's upload and
 * delete taps to a callback supplied by the owner. Callers fill the public listBean directly and
 * then refresh the adapter. getView recycles rows through a ViewHolder tag and sets both click
 * listeners again on every call, so a reused row reports its current position. Delete also passes
 * the bean's id, read when the row is bound.
 */
package com.braridex.hyb.valuecard.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.valuecard.model.HuiDishesUploadBean;

import java.util.ArrayList;

public class HuiDishesUploadAdapter extends BaseAdapter {
    /**
     * Public and changed by callers; changes show only after notifyDataSetChanged. getView indexes
     * it by position, so it must still hold every position the list asks for.
     */
    public ArrayList<HuiDishesUploadBean> listBean = new ArrayList<HuiDishesUploadBean>();
    private LayoutInflater layoutInflater;
    private Context mContext;
    private Handler handle;
    /**
     * Gets every upload and delete tap. The listeners call it without a null check, so it must be
     * non-null.
     */
    private solveItemOperate itemOperate;

    public HuiDishesUploadAdapter(Context cxt, Handler hand, solveItemOperate solve) {
        mContext = cxt;
        handle = hand;
        itemOperate = solve;
    }

    @Override
    public int getCount() {
        return listBean.size();
    }

    @Override
    public HuiDishesUploadBean getItem(int position) {
        return listBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout and caches its three TextViews in the tag; a recycled row
        // takes them back from that tag.
        if (convertView == null) {
            layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.activity_dishes_type, null);
            viewHolder = new ViewHolder();

            viewHolder.dishesType = (TextView) convertView.findViewById(R.id.hui_dishes_name);
            viewHolder.hui_upload = (TextView) convertView.findViewById(R.id.hui_upload);
            viewHolder.hui_dishes_delete = (TextView) convertView.findViewById(R.id.hui_dishes_delete);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HuiDishesUploadBean dishesBean = listBean.get(position);

        String dishesType = dishesBean.getDishClass();

        viewHolder.dishesType.setText(dishesType);
        viewHolder.hui_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOperate.upLoadDish(position);
            }
        });
        // Held as final so the delete listener keeps this bean's id, read at bind time.
        final String id = dishesBean.getId();
        viewHolder.hui_dishes_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOperate.deleteDish(id, position);
            }
        });
        return convertView;
    }

    /**
     * Implemented by the owner. upLoadDish gets only the position, so the owner looks up the bean
     * itself. deleteDish gets the id as well.
     */
    public interface solveItemOperate {
        void upLoadDish(int position);

        void deleteDish(String id, int position);
    }

    static class ViewHolder {
        private TextView dishesType;
        private TextView hui_upload;
        private TextView hui_dishes_delete;
    }
}
