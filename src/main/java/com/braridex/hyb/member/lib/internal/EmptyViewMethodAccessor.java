/*
 * Declares two methods that each take the View to be used as an empty view.
 */
package com.braridex.hyb.member.lib.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	void setEmptyView(View emptyView);
	void setEmptyViewInternal(View emptyView);
}
