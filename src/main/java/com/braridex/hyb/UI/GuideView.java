/*
 * Full-screen overlay that paints guide images and captions into an off-screen bitmap and can
 * erase parts of it. init allocates a screen-sized bitmap with mCanvas drawing into it, and sets
 * mPaint to DST_OUT so that whatever mPaint draws clears pixels instead of colouring them. The
 * setPoint variants and setllMyShopPoint2 draw into that bitmap and invalidate the view; onDraw
 * then copies the bitmap to the screen. Touch input builds mPath, which is erased into the bitmap
 * on every draw and committed when the finger is released.
 */
package com.braridex.hyb.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.ImageUtil;
import com.braridex.hyb.member.utils.LogUtils;

public class GuideView extends View implements View.OnTouchListener{



    public GuideView(Context context) {
        super(context);
        init();
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private Path mPath;
    private Paint mPaint;
    /**
     * mX and mY hold the last accepted touch point, which serves as the control point for the next
     * curve segment.
     */
    private float mX, mY;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * dx and dy record the point last passed to the two-argument setPoint.
     */
    private float dx;
    private float dy;

    private void init() {
        mPaint = new Paint();
        mPath = new Path();

        mPaint.setColor(Color.BLACK);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        LogUtils.d("height==" + this.getMeasuredHeight());
        // The context must be an Activity, or this cast throws ClassCastException; the bitmap is
        // sized to the screen, not to this view.
        mBitmap = Bitmap.createBitmap(ImageUtil.getScreenWidth((Activity)getContext()), ImageUtil.getScreenHeight((Activity)getContext()), Bitmap.Config.ARGB_4444);
        mCanvas = new Canvas(mBitmap);

        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Shared by the four-argument setPoint, which gives it a white, bold, centred style, and by
     * setllMyShopPoint2, which uses it however it was last configured.
     */
    Paint paint = new Paint();
    Bitmap bitmap_Guide_no1;

    public void setPoint(float x, float y) {
        this.dx = x;
        this.dy = y;
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(35f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        bitmap_Guide_no1 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_head_3);
        LogUtils.d("bitmap_Guide_no1.getWidth()==" + bitmap_Guide_no1.getWidth());
        Matrix matrix = new Matrix();
        // The image's right edge goes at x and its top at y. The caption is centred 30 px left of
        // the image's left edge, with its baseline 30 px below the image's bottom. For example, a
        // 200 px image at (500, 100) is drawn from x 300 and its text is centred at x 270.
        matrix.postTranslate(x - bitmap_Guide_no1.getWidth(), y);
        mCanvas.drawBitmap(bitmap_Guide_no1, matrix, paint);
        mCanvas.drawText("点击设置按钮", x - bitmap_Guide_no1.getWidth() - 30, bitmap_Guide_no1.getHeight()+ y + 30, paint);
        invalidate();
    }

    public void setPoint(float left, float top,float width, float height) {

        paint.setColor(Color.WHITE);
        paint.setTextSize(35f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The guide image is decoded once and then reused.
        if(bitmap_Guide_no1 == null){
            bitmap_Guide_no1 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_head_3);
        }
        LogUtils.d("bitmap_Guide_no1.getWidth()==" + bitmap_Guide_no1.getWidth());

        Matrix matrix = new Matrix();
        matrix.postTranslate(left - bitmap_Guide_no1.getWidth(), top);

        mCanvas.drawBitmap(bitmap_Guide_no1, matrix, paint);
        mCanvas.drawText("点击定位店铺", left - bitmap_Guide_no1.getWidth() - 30, bitmap_Guide_no1.getHeight() + top + 30, paint);

        invalidate();
    }

    public void setllMyShopPoint2(float x, float y) {

        if(bitmap_Guide_no1 == null){
            bitmap_Guide_no1 = BitmapFactory.decodeResource(getResources(), R.drawable.guide_head_3);
        }
        // Clears the top half of the bitmap with the erasing paint before drawing, removing
        // anything drawn there earlier.
        mCanvas.drawRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()/2, mPaint);
        LogUtils.d("setllMyShopPoint2==" + bitmap_Guide_no1);
        LogUtils.d("bitmap_Guide_no1.getWidth()==" + bitmap_Guide_no1.getWidth());
        Matrix matrix = new Matrix();
        matrix.postTranslate(x - bitmap_Guide_no1.getWidth(), y);
        mCanvas.drawBitmap(bitmap_Guide_no1, matrix, paint);
        mCanvas.drawText("设置商铺信息", x - bitmap_Guide_no1.getWidth() - 30, bitmap_Guide_no1.getHeight() + y + 30, paint);
        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // The in-progress stroke is erased into the bitmap before the bitmap is copied to the
        // screen, so the stroke shows as a transparent trail.
        mCanvas.drawPath(mPath, mPaint);
        canvas.drawBitmap(mBitmap, 0, 0, null);

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.d("onTouch");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp(event.getX(), event.getY());
                invalidate();
                break;
        }
        return true;
    }

    private void touchDown(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Moves of under one pixel on both axes are ignored. Otherwise a quadratic segment runs to
        // the midpoint of the old and new points, with the old point as its control, which smooths
        // the line.
        if (dx >= 1 || dy >= 1) {
            mPath.quadTo(mX, mY, (mX + x) / 2, (mY + y) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touchUp(float x, float y) {
        // Finishes the stroke at the release point, commits it into the bitmap, and resets the
        // path so the next onDraw does not draw it again.
        mPath.lineTo(x, y);
        mCanvas.drawPath(mPath, mPaint);
        mPath.reset();
    }


}
