/*
 * View plugged into the bank-card scanner as its ViewEvent, supplying the guide rectangle and
 * passing on detection results. Every constructor starts guidRect at a rectangle based on dp
 * values. invalideView replaces it according to orientation, and the scanner reads it back through
 * getRectByOrientation. Detection results go straight to the listener set with
 * setOnBankCardScanComplete.
 */
package com.braridex.hyb.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.braridex.hyb.utils.ConvertUtils;

import exocr.bankcard.ViewEvent;

/**
 * 银行卡扫描SDK显示扫描框的类
 * 
 */
public class OcrBankCardCustomView extends View implements ViewEvent {
	private Context context;
	private OnBankCardScanComplete onBankCardScanComplete;
	private static final String TAG = "OcrBankCardCustomView";

	public OcrBankCardCustomView(Context context) {
		super(context);
		this.context = context;
		// The bottom edge is 470 dp converted to pixels, scaled by 0.63084 and truncated; if
		// dip2px(470) gave 1410, the bottom would be 889.
		guidRect = new Rect(ConvertUtils.dip2px(16),
				ConvertUtils.dip2px(92),
				ConvertUtils.dip2px(343),
				((int) (ConvertUtils.dip2px(470) * 0.63084f) ));
	}

	public OcrBankCardCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		guidRect = new Rect(ConvertUtils.dip2px(16),
				ConvertUtils.dip2px(92),
				ConvertUtils.dip2px(343),
				((int) (ConvertUtils.dip2px(470) * 0.63084f) ));
	}

	public OcrBankCardCustomView(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		guidRect = new Rect(ConvertUtils.dip2px(16),
				ConvertUtils.dip2px(92),
				ConvertUtils.dip2px(343),
				((int) (ConvertUtils.dip2px(470) * 0.63084f) ));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

    private Rect guidRect;

	@Override
	public Rect getRectByOrientation(int orientation) {
		// Ignores the argument and returns whichever rectangle the last invalideView call or the
		// constructor set.
		return getGuidRect();
	}

	@Override
	public void invalideView(int orientation) {
		mOrientation = orientation;
		// Orientation 1 restores the constructor's rectangle. Orientations 3 and 4 use fixed pixel
		// rectangles of the same size, with the one for 4 shifted 50 px left. Any other value
		// keeps the current rectangle.
		switch (orientation) {
		case 1:
			guidRect = new Rect(ConvertUtils.dip2px(16),
                    ConvertUtils.dip2px(92),
                    ConvertUtils.dip2px(343),
                    ((int) (ConvertUtils.dip2px(470) * 0.63084f) ));

			break;
		case 3:
            guidRect = new Rect(100, 100, 699, 1050);

            break;
		case 4:
            guidRect = new Rect(50, 100, 649, 1050);

            break;
		default:
			break;
		}
		invalidate();
	}

	/**
	 * 获取扫描框Rect类型
	 * @return	扫描框Rect类型
     */
	public Rect getGuidRect() {
		return guidRect;
	}

	@Override
	public void onBankCardDetected(boolean success) {

		// The listener must be set before a detection arrives, or this call throws
		// NullPointerException.
		onBankCardScanComplete.onCardScanComplete(success);
	}

	/**
	 * 相机被禁止
	 */
	@Override
	public void onCameraDenied() {

	}


	private int mOrientation;

	public void setOnBankCardScanComplete(OnBankCardScanComplete onBankCardScanComplete) {
		this.onBankCardScanComplete = onBankCardScanComplete;
	}

	/**
	   * 银行卡扫描结束后的监听事件，在扫描到银行卡后做相应操作
	   */
	public interface OnBankCardScanComplete {
		public void
		onCardScanComplete(boolean success);
	}


}
