/*
 * Shows the image file at a given path in a centered, focusable popup and holds the PopupWindow in
 * a static field. The field is cleared whenever the popup is dismissed, whether by its close
 * label, by dissPopupWindow or by its dismiss listener. The next call then creates a new popup.
 */
package com.braridex.hyb.payment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braridex.hyb.R;

public class PopWindow {
    private static   PopupWindow popupWindow ;

    private PopWindow(){}
    public  static  void showPopupWindow(Context context , View view ,String path){
        View contentView = LayoutInflater.from(context).inflate(R.layout.preview_img, null);
         // A popup is created only when none is held. The dismiss listener resets the field so
         // that a later call builds a new one.
         if (popupWindow==null){
             popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT ,
                     ViewGroup.LayoutParams.WRAP_CONTENT, true);
             popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                 @Override
                 public void onDismiss() {
                     popupWindow = null;
                 }
             });
         }
          TextView tv_close = (TextView) contentView.findViewById(R.id.close);
            ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_preview_image);
        // Drawable.createFromPath decodes the file at path, and the result becomes the image
        // view's background.
        imageView.setBackground(Drawable.createFromPath(path));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    popupWindow=null;
                }
            });
        }

    /**
     * Returns true when it closed a held popup and false when there was none, so the caller can
     * tell whether anything was closed.
     */
    public static boolean  dissPopupWindow(){
        if (popupWindow!=null){
            popupWindow.dismiss();
            popupWindow=null;
            return  true;
        }
        return false;
    }
}
