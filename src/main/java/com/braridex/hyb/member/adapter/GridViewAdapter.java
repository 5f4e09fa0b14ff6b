/*
 * Backs a photo grid with a list of image paths or URIs that ImageLoader loads into recycled item
 * views, and opens AlbumAty when a photo is tapped. The list shown in the grid (images) and the
 * list handed to the album screen (allImages) are filled separately. addAll, addData, removeData
 * and clearData change the first, and setImages replaces the second. Only addAll and removeData
 * call notifyDataSetChanged, so after addData or clearData the caller must notify the adapter
 * before the grid shows the change.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.activity.AlbumAty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private Context mContext;

	private DisplayImageOptions options;
	private List<String> images = new ArrayList<String>();
	private List<String> allImages=new ArrayList<String>();

	public GridViewAdapter(Context context) {
		this.mContext = context;
		// One options object is shared by every cell. It caches in memory and on disc, stretches
		// the image to the view size and decodes as RGB_565, which uses 2 bytes per pixel instead
		// of 4. It also clears the view before loading, so a recycled cell does not show the
		// previous image while the new one loads.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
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

	public void addAll(List<String> mlist) {
		images.addAll(mlist);
		notifyDataSetChanged();
	}

	public void removeData(int position) {
		images.remove(position);
		notifyDataSetChanged();
	}

	public void setImages(List<String> allImages) {
		this.allImages=allImages;
	}

	public void addData(String path) {
		images.add(path);
	}

	public void clearData() {
		images.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo, null);

			viewHolder.iv_get_image = (ImageView) convertView.findViewById(R.id.iv_get_image);
			viewHolder.iv_del_icon = (ImageView) convertView.findViewById(R.id.iv_del_icon);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The delete badge is hidden on every bind, for new and recycled cells alike.
		viewHolder.iv_del_icon.setVisibility(View.GONE);

		ImageLoader.getInstance().displayImage(images.get(position), viewHolder.iv_get_image, options);

		// The listener is replaced on every bind so a recycled cell opens the album at the
		// position it now shows, not the one it was first built for.
		viewHolder.iv_get_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AlbumAty.class);
				intent.putExtra("photo", allImages.toArray(new String[0]));
				intent.putExtra("position", position);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_get_image;
		private ImageView iv_del_icon;

	}
   
}
