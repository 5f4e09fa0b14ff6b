/*
 * Backs a photo grid whose cells each load one URL from the images list through Universal Image
 * Loader, using a single set of cache and decode options built in the constructor. Callers fill
 * the list with addAll, addData or clearData, and separately give the full array for the viewer
 * through setImages. Tapping a cell opens AlbumAty with that full array and the tapped cell's
 * position. Only addAll and removeData redraw the grid themselves.
 */
package com.braridex.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braridex.R;
import com.braridex.member.activity.AlbumAty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {


    /**
     * URLs currently displayed, one cell per entry; getCount, getItem and getView read only this
     * list.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Sent whole to AlbumAty on a tap, and the tapped cell's position is passed as the index into
     * it; it changes only through setImages and is independent of the images list.
     */
    private List<String> allImages = new ArrayList<>();//原始数据

    private DisplayImageOptions options;

    private Context mContext;

    public GridViewAdapter(Context context) {
        mContext = context;

        // Options are shared by every cell: memory and disk caching, RGB_565 decoding to use less
        // memory than ARGB_8888, and resetViewBeforeLoading so a recycled cell does not show its
        // old photo while the new one loads.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void addAll(List<String> images) {
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        images.remove(position);
        notifyDataSetChanged();
    }

    public void setImages(List<String> alImages) {
        this.allImages = alImages;
    }

    /**
     * Neither addData nor clearData calls notifyDataSetChanged, so the grid reflects the change
     * only after a later notify, for example from addAll.
     */
    public void addData(String data) {
        this.images.add(data);
    }

    public void clearData() {
        this.images.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo, null);
            viewHolder.iv_get_image = (ImageView) convertView.findViewById(R.id.iv_get_image);
            viewHolder.iv_del_icon = (ImageView) convertView.findViewById(R.id.iv_del_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The delete badge is hidden in every cell this adapter binds.
        viewHolder.iv_del_icon.setVisibility(View.GONE);

        ImageLoader.getInstance().displayImage(images.get(position), viewHolder.iv_get_image, options);//加载网络图片
        // A new listener is set on each bind, so a recycled cell opens the viewer at its current
        // position.
        viewHolder.iv_get_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AlbumAty.class);
                intent.putExtra("photo", allImages.toArray(new String[0]));//String数组传递intent
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_get_image, iv_del_icon;
    }
}
