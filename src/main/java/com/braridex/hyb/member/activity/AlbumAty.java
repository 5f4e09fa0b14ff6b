/*
 * Shows a swipeable gallery of comment photos taken from the "photo" string-array extra, opening
 * at the "position" extra. A PagerAdapter builds one ImageView per page and loads it through
 * ImageLoader, and tapping any picture closes the screen. A page-change listener and one explicit
 * call keep the "n/total" label in step with the visible page.
 */
package com.braridex.hyb.member.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 评论图片浏览: extras "photo" (图片地址数组) 与 "position" (先显示的一张); 左右滑动切换, 点击图片返回
 */
public class AlbumAty extends Activity {

	private String[] photos;
	private TextView tv_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		photos = getIntent().getStringArrayExtra("photo");
		// A missing extra becomes an empty array, so getCount and showIndex need no null checks.
		// The pager then shows no pages and the label stays blank.
		if (photos == null) {
			photos = new String[0];
		}
		tv_index = (TextView) findViewById(R.id.tv_album_index);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_album);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photos.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(AlbumAty.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(photos[position], image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// instantiateItem must add the page to the container itself and return a key.
				// Returning the view itself lets isViewFromObject match by identity.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
		// The index is read back from the pager rather than taken from the extra, because
		// setCurrentItem clamps an out-of-range position; for example, position 7 with 3 photos
		// shows "3/3". The explicit call covers the first page, for which the page listener may
		// not fire.
		showIndex(pager.getCurrentItem());
	}

	private void showIndex(int position) {
		// Converts the zero-based position to one-based: position 0 of 4 photos shows "1/4". With
		// no photos the label is empty.
		tv_index.setText(photos.length == 0 ? "" : (position + 1) + "/" + photos.length);
	}
}
