/*
 * Shows a dialog whose title and body are rendered from HTML, closing it when the cancel_iv or
 * has_know view is tapped or on a touch outside. showPopWindow must run first: it builds the
 * Dialog, keeps it and the activity in fields and registers this object as the click listener, so
 * onClick can only dismiss the dialog from the latest call.
 */
package com.braridex.hyb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braridex.hyb.R;

public class ShowInfoDialogUtil implements View.OnClickListener{

    private Activity mContext;
    private Dialog mDialog;

    public  void showPopWindow(Activity context,String title,String content) {
        this.mContext = context;
        mDialog = new Dialog(mContext, R.style.MyDialogStyle);

        View mPopup = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.info_dialog_layout,null);
        mDialog.setContentView(mPopup);
        mDialog.setCanceledOnTouchOutside(true);

        mPopup.findViewById(R.id.cancel_iv).setOnClickListener(this);
        mPopup.findViewById(R.id.has_know).setOnClickListener(this);

        TextView tv_content=(TextView)mPopup.findViewById(R.id.content);
        TextView tv_title=(TextView)mPopup.findViewById(R.id.title);
        // Html.fromHtml turns tags such as <b> or <br> into styled text; plain text passes through
        // as is.
        CharSequence charSequence_content = Html.fromHtml(content);
        CharSequence charSequence_title = Html.fromHtml(title);
        tv_title.setText(charSequence_title);
        tv_content.setText(charSequence_content);

        mDialog.show();

    }

    @Override
    public void onClick(View v) {
        v.getId();
        // These checks make a click a no-op before showPopWindow has run or once the dialog is
        // already gone.
        if (mDialog!=null&&mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
