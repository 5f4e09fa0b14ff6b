/*
 * A GridView that measures itself tall enough for all its rows instead of scrolling.
 */
package com.braridex.hyb.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGrid extends GridView {
	public ExpandGrid(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExpandGrid(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry; with AT_MOST the
        // grid reports its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
