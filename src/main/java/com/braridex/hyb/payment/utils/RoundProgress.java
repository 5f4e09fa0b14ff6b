/*
 * Draws a ring-shaped progress indicator with the percentage in its centre, sized from the view's
 * current bounds on every draw.
 */
package com.braridex.hyb.payment.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆环进度 (上传资料时): 灰色底环上按 progress / max 画出红色弧线, 中间显示百分比
 */
public class RoundProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgress(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        // A non-positive max falls back to 100, so onDraw never divides by zero.
        this.max = max > 0 ? max : 100;
    }

    public void setProgress(int progress) {
        // Progress is clamped against the max in effect at call time, so set max first. Neither
        // setter redraws the view.
        this.progress = Math.max(0, Math.min(progress, max));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In a 200×200 view: stroke 20, radius 80, centre (100,100). The stroke is centred on the
        // circle, so the ring spans radius 70 to 90.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.parseColor("#E5443B"));
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // The arc starts at the top (-90 degrees) and sweeps clockwise; progress 25 of 100 gives
        // 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        // The paint is shared, so style and width are switched for the text here and set back to
        // stroke at the start of the next draw.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 2);
        paint.setColor(Color.parseColor("#333333"));
        // Integer division truncates: 1 of 3 shows 33%. Moving the baseline down by r/6 keeps the
        // text roughly centred vertically.
        canvas.drawText(progress * 100 / max + "%", cx, cy + r / 6, paint);
    }
}
