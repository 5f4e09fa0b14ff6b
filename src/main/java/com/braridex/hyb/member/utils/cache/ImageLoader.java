package com.braridex.hyb.member.utils.cache;

import android.content.Context;
import android.widget.ImageView;

import com.braridex.net.utils.ServerSetting;
import com.bumptech.glide.Glide;

/**
 * 网络图片加载 (内存和磁盘缓存), 交给 Glide
 */
public class ImageLoader {

	private final Context context;

	/** An activity's field initialiser may pass itself before it has a base context: resolved when an image is shown. */
	private ImageLoader(Context context) {
		this.context = context;
	}

	public static ImageLoader getInstance(Context context) {
		return new ImageLoader(context);
	}

	/**
	 * @param isRound 调用方都传 false, 按原图显示
	 */
	public void DisplayImage(String url, ImageView imageView, boolean isRound) {
		Glide.with(context.getApplicationContext()).load(ServerSetting.apply(url)).into(imageView);
	}
}
