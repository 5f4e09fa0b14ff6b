// Stand-in for AutoLayout's AutoRelativeLayout (no package registry serves it): a plain RelativeLayout,
// without the library's scaling of sizes to the design screen.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
