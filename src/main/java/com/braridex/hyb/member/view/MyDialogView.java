/*
 * Draws a 270-degree ring arc and, once startAnim is called, spins the whole view around its
 * centre without end.
 */
package com.braridex.hyb.member.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 加载框中转动的圆弧
 */
public class MyDialogView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public MyDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(Color.parseColor("#00ADCB"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The 6-pixel inset equals the stroke width, so the stroke, which is centred on the oval's
		// edge, stays inside the view; a 100×100 view gets an oval from 6 to 94.
		oval.set(6, 6, getWidth() - 6, getHeight() - 6);
		canvas.drawArc(oval, 0, 270, false, paint);
	}

	/** 开始转动 */
	public void startAnim() {
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		// One full turn per second, repeated without end, at constant speed because of the linear
		// interpolator.
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		startAnimation(rotate);
	}
}
