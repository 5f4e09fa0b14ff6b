/*
 * Contract for a popup message whose setters return IToast so calls can be chained, followed by
 * show or cancel.
 */
package com.braridex.hyb.UI;

import android.view.View;

public interface IToast {
	void show();

	void cancel();

	IToast setText(String text);

	IToast setView(View view);

	IToast setGravity(int gravity, int xOffset, int yOffset);

	IToast setDuration(long duration);

	IToast setMargin(float horizontalMargin, float verticalMargin);
}
