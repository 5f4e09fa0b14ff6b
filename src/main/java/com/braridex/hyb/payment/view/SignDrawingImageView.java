/*
 * Records a finger-drawn signature: touch events extend a single Path that onDraw paints over the
 * image, and a flag notes whether any stroke was drawn. clearSign empties both the path and the
 * flag.
 */
package com.braridex.hyb.payment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 手写签名: 手指轨迹画成黑色线条
 */
public class SignDrawingImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean signed;

    public SignDrawingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 4 dp converted to pixels, so lines keep the same thickness on any screen
        // density.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch starts a new subpath, so separate strokes are not joined.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                // Only movement marks the view as signed; a tap without moving leaves it false.
                signed = true;
                break;
            default:
                break;
        }
        invalidate();
        // Consuming ACTION_DOWN is needed for the view to receive the following move events.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public void clearSign() {
        path.reset();
        signed = false;
        invalidate();
    }

    /**
     * 已经写过 (至少画过一笔)
     */
    public boolean isSignComplete() {
        return signed;
    }
}
