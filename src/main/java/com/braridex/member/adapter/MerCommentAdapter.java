/*
 * Binds merchant-facing comment rows. Each row shows a member's comment, star rating, avatar, up
 * to three images with an expand/collapse toggle, an optional appended comment, and either the
 * merchant's reply or a reply button. The caller fills the public list, and the ListView then
 * calls getView for each position. A GridViewAdapter is kept for each position in adapterMap, so a
 * row's expanded or collapsed image set survives row recycling and the notifyDataSetChanged that
 * the toggle triggers. Reply clicks leave through handleResponseComment with the row position.
 */
package com.braridex.member.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.member.model.MerchartResponseComment.CommnetEntity;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.adapter.GridViewAdapter;
import com.braridex.hyb.member.view.ExpandGrid;
import com.braridex.hyb.member.utils.CommonMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerCommentAdapter extends BaseAdapter {
	private Context context;
	private Handler handle;
	private LayoutInflater inflater;
	public ArrayList<CommnetEntity> list = new ArrayList<CommnetEntity>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	/**
	 * Grid adapters keyed by list position. Each is created on the position's first getView and
	 * reused afterwards; the toggle edits these adapters in place, so their contents, not the
	 * entity, decide how many images a row shows.
	 */
	private Map<Integer, GridViewAdapter> adapterMap;
	/**
	 *  评论回复接口
	 */
	private handleResponseComment handleResponse;
	/**
	 * handleResponse receives the position of any row whose reply area is clicked while that row
	 * has no merchant reply.
	 */
	public MerCommentAdapter(Context ctext,Handler handler,handleResponseComment handleResponse) {
		context = ctext;
		this.handle = handler;
		this.handleResponse = handleResponse;
		// Avatar options: images are cached in memory and on disk and decoded as RGB_565. The view
		// is reset before each load so a recycled row does not keep the previous avatar, and
		// images are drawn rounded with radius 90.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(90)).build();
		mImageLoader = ImageLoader.getInstance();
		adapterMap = new HashMap<Integer, GridViewAdapter>();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mer_response_comment, null);
			viewHolder.tv_item_comment_content = (TextView) convertView
					.findViewById(R.id.tv_item_comment_content);
			viewHolder.tv_item_comment_time = (TextView) convertView
					.findViewById(R.id.tv_item_comment_time);
			viewHolder.tv_item_comment_name = (TextView) convertView
					.findViewById(R.id.tv_item_comment_name);
			viewHolder.tv_mer_name = (TextView) convertView
					.findViewById(R.id.tv_mer_name);
			viewHolder.tv_more = (TextView) convertView
					.findViewById(R.id.tv_more);
			viewHolder.tv_mer_response = (TextView) convertView
					.findViewById(R.id.tv_mer_response);
			viewHolder.tv_mer_response_time = (TextView) convertView
					.findViewById(R.id.tv_mer_response_time);
			viewHolder.iv_mem_photo = (ImageView) convertView
					.findViewById(R.id.iv_mem_photo);
			viewHolder.iv_response_comment = (RelativeLayout) convertView
					.findViewById(R.id.iv_response_comment);
			viewHolder.rb_item_product_quality = (RatingBar) convertView
					.findViewById(R.id.rb_product_quality);
			viewHolder.grid_view = (ExpandGrid) convertView
					.findViewById(R.id.grid_view);
			viewHolder.ll_comment = (LinearLayout) convertView
					.findViewById(R.id.ll_comment);
			viewHolder.ll_mer_response = (LinearLayout) convertView
					.findViewById(R.id.ll_mer_response);
			viewHolder.iv_response_comment1 = (ImageView) convertView
					.findViewById(R.id.iv_response_comment1);
			viewHolder.tv_Additional_content = (TextView) convertView
					.findViewById(R.id.tv_Additional_content);
			viewHolder.tv_response_time = (TextView) convertView
					.findViewById(R.id.tv_response_time);
			viewHolder.rl_additional = (RelativeLayout) convertView
					.findViewById(R.id.rl_additional);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CommnetEntity commnetEntity = this.list.get(position);
		String comments = commnetEntity.getCommentContent();
		LogUtils.d("comments", comments);
		LogUtils.d("position = " + position);
		// TextUtils.isEmpty is true for both null and "", so a missing comment shows the
		// placeholder text and the else branch only ever sees a non-empty string.
		if (TextUtils.isEmpty(comments)) {
			viewHolder.tv_item_comment_content.setText("(该用户未填写评论...)");
		} else {
			viewHolder.tv_item_comment_content.setText(comments == null ? ""
					: comments);
		}
		viewHolder.tv_item_comment_time.setText(commnetEntity.getCreateTime());
		viewHolder.tv_item_comment_name.setText(commnetEntity.getMemName());
		// The quality string is halved into the star rating; for example, "7" gives 3.5. A null or
		// non-numeric value throws, and the row falls back to 0 stars.
		try {
			viewHolder.rb_item_product_quality.setRating((float) (Float
					.valueOf(commnetEntity.getItemQuality()) / 2.0));
		} catch (Exception e) {
			viewHolder.rb_item_product_quality.setRating(0);
		}
		List<String> images = commnetEntity.getImages();
		final List<String> firstData;
		// With more than three images, only the first three go into the grid at first and the
		// toggle is shown; for example, 5 images give firstData of indexes 0 to 2. Three or fewer
		// are shown in full with no toggle, and null becomes an empty list.
		if (images != null && images.size() > 3) {
			firstData = images.subList(0, 3);
			viewHolder.tv_more.setVisibility(View.VISIBLE);
		} else {
			firstData = images == null ? new ArrayList<String>()
					: images.subList(0, images.size());
			viewHolder.tv_more.setVisibility(View.GONE);
		}

		if (viewHolder.grid_view != null) {
			// A cached adapter is reused as it is, so firstData only matters the first time a
			// position is bound.
			if (adapterMap.containsKey(position)) {
				viewHolder.grid_view.setAdapter(adapterMap.get(position));
			} else {
				final GridViewAdapter gridViewAdapter = new GridViewAdapter(
						context);
				gridViewAdapter.addAll(firstData);
				gridViewAdapter.setImages(images);
				viewHolder.grid_view.setAdapter(gridViewAdapter);
				adapterMap.put(position, gridViewAdapter);
			}
		}
		
		// Taken from the map so the click listener and the label below act on the same adapter the
		// grid displays.
		final GridViewAdapter gridViewAdapter = adapterMap.get(position);
		viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When collapsed (three or fewer shown), the rest of the entity's images are
				// appended, e.g. indexes 3 and 4 of five. When expanded, items are removed from
				// the end down to index 3, leaving the first three.
				if (gridViewAdapter.getCount() <= 3) {
					CommnetEntity comment = (CommnetEntity) getItem(position);
					List<String> images = comment.getImages();
					gridViewAdapter.addAll(images.subList(3, images.size()));
				} else {
					for(int i=gridViewAdapter.getCount()-1;i>2;i--){
						gridViewAdapter.removeData(i);
					}
				}
				// Rebinds the rows so this row's grid and its toggle label are redrawn from the
				// adapter's new size.
				notifyDataSetChanged();
			}
		});

		// The label follows the adapter's current size: three or fewer items shows the expand
		// text, and more shows the collapse text.
		if (gridViewAdapter.getCount() <= 3) {
			viewHolder.tv_more.setText("展开");
		} else {
			viewHolder.tv_more.setText("收起");
		}

		if (images == null || images.size() == 0) {
			viewHolder.grid_view.setVisibility(View.GONE);
		} else {
			viewHolder.grid_view.setVisibility(View.VISIBLE);
		}
		// A null or empty photo URL falls back to the default avatar drawable.
		if (commnetEntity.getPhoto() != null
				&& !commnetEntity.getPhoto().equals("")) {
			mImageLoader.displayImage(commnetEntity.getPhoto(),
					viewHolder.iv_mem_photo, options);
		} else {
			viewHolder.iv_mem_photo.setImageResource(R.drawable.hrt_photo);
		}
		viewHolder.tv_response_time.setText(commnetEntity.getAppendDate());
		viewHolder.tv_Additional_content.setText(commnetEntity
				.getAppendContent());
		// The appended-comment block is visible only when its content is not empty, though its
		// text and date are set either way.
		if (!CommonMethod.isEmpty(commnetEntity.getAppendContent())) {
			viewHolder.rl_additional.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rl_additional.setVisibility(View.GONE);
		}
		String merReply = commnetEntity.getMerReply();
		// With no merchant reply yet, the reply icon is shown and the response area calls back
		// with this row's position. With a reply, the icon is hidden and the reply text and date
		// are shown instead.
		if (CommonMethod.isEmpty(merReply)) {
			viewHolder.iv_response_comment1.setVisibility(View.VISIBLE);
			viewHolder.ll_mer_response.setVisibility(View.GONE);
			viewHolder.iv_response_comment
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							handleResponse.handleComment(position);
						}
					});
		} else {
			viewHolder.iv_response_comment1.setVisibility(View.GONE);
			viewHolder.ll_mer_response.setVisibility(View.VISIBLE);
			viewHolder.tv_mer_response_time
					.setText(commnetEntity.getReplyDate());
			viewHolder.tv_mer_response.setText(commnetEntity.getMerReply());
		}
		return convertView;
	}

	/**
	 * Views of one row, stored in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView tv_item_comment_content, tv_item_comment_time,
				tv_item_comment_name, tv_mer_name, tv_more, tv_mer_response,
				tv_mer_response_time, tv_Additional_content,tv_response_time;
		private RelativeLayout iv_response_comment,rl_additional;
		private ImageView iv_mem_photo, iv_response_comment1;
		private RatingBar rb_item_product_quality;
		private ExpandGrid grid_view;
		private LinearLayout ll_comment, ll_mer_response;
	}
	/**
	 * Callback that starts a merchant reply to the comment at the given position in this adapter's
	 * list.
	 */
	public interface handleResponseComment {
		void handleComment(int position);
	}
}
