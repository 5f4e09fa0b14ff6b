/*
 * View registered with the ID-card scanner as its ViewEvent, in which only card detection does any
 * work. onCardDetected hands the detected Parcelable to the listener set through
 * setOnIDCardScanSucc. getRectByOrientation returns null, and every other scanner callback has an
 * empty body.
 */
package com.braridex.hyb.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import exocr.engine.ViewEvent;

/**
 * 身份证扫描SDK显示身份证扫描的类
 * 
 */
public class OcrIDCardCustomView extends View implements ViewEvent {
	
	private OnIDCardScanSuccListener onIDCardScanSuccListener;

	public OcrIDCardCustomView(Context context) {
		super(context);
	}

	public OcrIDCardCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OcrIDCardCustomView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	
	private void initData(Context context){
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	public Rect getRectByOrientation(int orientation) {
		return null;
	}
	
	@Override
	public void invalideView(int orientation) {

	}
	
	
	@Override
	public void onTimeOut() {

	}

	@Override
	public void refreshScanViewByRecoContnueWithSide(boolean isContinue) {

	}
	
	@Override
	public void onBack() {
	}
	
	@Override
	public void onLightChanged(float light) {
	
	}
	
	@Override
	public void onPauseRecognize() {

	}
	
	@Override
	public void onRecoErrorWithWrongSide() {

	}

	@Override
	public void onCardDetected(Parcelable place) {
		// setOnIDCardScanSucc must be called before a card is detected, or this call throws
		// NullPointerException.
		onIDCardScanSuccListener.idCardScanSucc(place);
	}

	/**
	 * 相机被禁止
	 */
	@Override
	public void onCameraDenied() {

	}


	public void setOnIDCardScanSucc(OnIDCardScanSuccListener onIDCardScanSuccListener) {
		this.onIDCardScanSuccListener = onIDCardScanSuccListener;
	}


	/**
	 * 扫描身份证成功的监听事件
	 */
	public interface OnIDCardScanSuccListener{
		/**
		 * Receives the Parcelable that was passed to onCardDetected, unchanged.
		 */
		void idCardScanSucc(Parcelable flagSide);
	}
}
