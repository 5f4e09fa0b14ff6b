// Stand-in for AutoLayout's AutoLinearLayout (no package registry serves it): a plain LinearLayout,
// without the library's scaling of sizes to the design screen.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
