/*
 * Dialog whose content view, theme and window size are all set in the constructor.
 */
package com.braridex.hyb.member.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.braridex.hyb.R;

/**
 * 自定义内容的对话框: width/height 为 0 时随内容大小, style 为 0 时用 MyDialog 样式,
 * fullWidth 为 1 时铺满屏幕宽度
 */
public class DialogF extends Dialog {

    public DialogF(Context context, int width, int height, View layout, int style, int fullWidth) {
        super(context, style == 0 ? R.style.MyDialog : style);
        setContentView(layout);
        Window window = getWindow();
        // fullWidth 1 takes priority over width. For example, width 0, height 400 and fullWidth 0
        // give a wrap-content width and a 400-pixel height.
        window.setLayout(fullWidth == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
