/*
 * Lists stored-value card templates. Each row shows an image, loaded from the card's URL or a
 * bundled default, along with the name, description and card-type label. Only for publish type "1"
 * does it also show a sold count with the number highlighted. The list is public and filled by the
 * caller, and the inflater and ImageLoader are acquired once in the constructor and reused for
 * every row.
 */
package com.braridex.hyb.member.adapter;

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

/**
 * 选择储值卡的适配器
 */
public class SelectValueCardAdapter extends BaseAdapter {

    /**
     * Public backing list, filled by the caller and read by position in getView.
     */
    public ArrayList<ValueCardTemplate> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader mImageLoader;

    public SelectValueCardAdapter(Context context) {
        mContext = context;
        mImageLoader = ImageLoader.getInstance(mContext);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        // New rows are inflated and their views cached in a holder; recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_valuecard, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_valuecard_image = (ImageView) convertView.findViewById(R.id.iv_valuecard_image);
            viewHolder.tv_valuecard_name = (TextView) convertView.findViewById(R.id.tv_valuecard_name);
            viewHolder.tv_valuecard_sold_count = (TextView) convertView.findViewById(R.id.tv_valuecard_sold_count);
            viewHolder.tv_valuecard_content = (TextView) convertView.findViewById(R.id.tv_valuecard_content);
            viewHolder.tv_valuecard_cardType = (TextView) convertView.findViewById(R.id.tv_valuecard_cardType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ValueCardTemplate valueCardTemplate = list.get(position);

        // The sold count is shown only when the publish type is "1"; other types clear the text
        // view. A null sold count is shown as 0, e.g. "已售:0张".
        if (valueCardTemplate.getCardPublishtype().equals("1")) {
            if (valueCardTemplate.getSoldCount() == null) {
                viewHolder.tv_valuecard_sold_count.setText(Html.fromHtml("已售:" + "<font color='#ff6633'>" + 0 + "</font>" + "张"));
            } else {
                viewHolder.tv_valuecard_sold_count.setText(Html.fromHtml("已售:" + "<font color='#ff6633'>" + valueCardTemplate.getSoldCount() + "</font>" + "张"));
            }
        } else {
            viewHolder.tv_valuecard_sold_count.setText("");
        }

        // A null or empty URL shows the bundled img_coupon_default drawable, decoded again on each
        // such bind; any other URL goes through the loader.
        if (valueCardTemplate.getCardImgUrl() == null || "".equals(valueCardTemplate.getCardImgUrl())) {
            viewHolder.iv_valuecard_image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_coupon_default));
        } else {
            mImageLoader.DisplayImage(valueCardTemplate.getCardImgUrl(), viewHolder.iv_valuecard_image, false);
        }

        viewHolder.tv_valuecard_name.setText(valueCardTemplate.getCardName());
        viewHolder.tv_valuecard_content.setText(valueCardTemplate.getCardDescription());
        // "1" is labelled 次卡 and "0" 金额卡. Any other value leaves the text unchanged, which on a
        // recycled row is the previous row's label.
        if (valueCardTemplate.getCardType().equals("1")) {
            viewHolder.tv_valuecard_cardType.setText("次卡");
        } else if (valueCardTemplate.getCardType().equals("0")) {
            viewHolder.tv_valuecard_cardType.setText("金额卡");
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_valuecard_image;
        private TextView tv_valuecard_name;
        private TextView tv_valuecard_cardType;
        private TextView tv_valuecard_sold_count;
        private TextView tv_valuecard_content;

    }
}
