/*
 * Auto-scrolling image pager. start builds one ImageView page and one dot for each image, sets an
 * adapter that serves those prebuilt pages, and starts a main-thread timer. The timer runnable
 * moves one page ahead and reposts itself every switchTime milliseconds while running is true. The
 * page-change listener repaints the dots on each selection, whether the user swiped or the timer
 * moved. Calling start again clears the old pages and dots first.
 */
package com.braridex.hyb.member.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: 有网络图片时显示网络图片, 否则显示本地图片; 每隔 switchTime 毫秒翻到下一张, 下方圆点标出当前页
 */
public class MyPagerGalleryView extends ViewPager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<ImageView> pages = new ArrayList<ImageView>();
	private final List<ImageView> dots = new ArrayList<ImageView>();
	private int switchTime;
	private int focusedId;
	private int normalId;
	/**
	 * Checked each time the runnable fires, so it stops reposting once stopTimer clears this flag.
	 */
	private boolean running;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (running && pages.size() > 1) {
				// The modulo wraps the last page back to the first; with 3 pages, page 2 goes to
				// 0. With one page or none, nothing moves and the runnable is not reposted.
				setCurrentItem((getCurrentItem() + 1) % pages.size());
				handler.postDelayed(this, switchTime);
			}
		}
	};

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/**
	 * @param urls       网络图片地址, 为空时用 localIds
	 * @param localIds   本地图片
	 * @param switchTime 翻页间隔 (毫秒)
	 * @param ovalLayout 放圆点的布局
	 */
	public void start(Context context, ArrayList<String> urls, int[] localIds, int switchTime,
			LinearLayout ovalLayout, int focusedId, int normalId) {
		this.switchTime = switchTime;
		this.focusedId = focusedId;
		this.normalId = normalId;
		pages.clear();
		dots.clear();
		ovalLayout.removeAllViews();
		// Network images are used when the URL list is non-empty. Otherwise the count comes from
		// the local ids, or is 0 when both are absent.
		int count = urls != null && urls.size() > 0 ? urls.size() : localIds == null ? 0 : localIds.length;
		for (int i = 0; i < count; i++) {
			ImageView page = new ImageView(context);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (urls != null && urls.size() > 0) {
				Glide.with(context).load(urls.get(i)).into(page);
			} else {
				page.setImageResource(localIds[i]);
			}
			pages.add(page);
			ImageView dot = new ImageView(context);
			dot.setPadding(6, 0, 6, 0);
			ovalLayout.addView(dot);
			dots.add(dot);
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		showDot(0);
		startTimer();
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == position ? focusedId : normalId);
		}
	}

	public void startTimer() {
		// Removing any queued runnable first keeps only one timer chain alive, even if startTimer
		// is called twice.
		stopTimer();
		running = true;
		handler.postDelayed(next, switchTime);
	}

	public void stopTimer() {
		running = false;
		handler.removeCallbacks(next);
	}
}
