/*
 * Static helpers that build and immediately show an AlertDialog with a message and fixed button
 * texts. In the first four, b controls both canceling by touching outside and canceling with the
 * back key, and a button given a null listener just closes the dialog.
 */
package com.braridex.hyb.member.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.braridex.hyb.R;

public class MyDialog
{
    
    /**
     * OK runs positiveButton; Cancel only dismisses.
     */
    public static void showAlertDialog(Context mContext, String text, boolean b, DialogInterface.OnClickListener positiveButton)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(text).setPositiveButton(mContext.getString(R.string.ok), positiveButton)
                .setNegativeButton(mContext.getString(R.string.cancel), null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(b);
        alertDialog.setCancelable(b);
        alertDialog.show();
    }
    
    /**
     * Titled prompt whose single OK button only dismisses the dialog.
     */
    public static void showPromptAlertDialog(Context mContext, String text, boolean b, DialogInterface.OnClickListener positiveButton)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提 示");
        builder.setMessage(text).setPositiveButton(mContext.getString(R.string.ok),
                null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(b);
        alertDialog.setCancelable(b);
        alertDialog.show();
    }
    
    /**
     * Titled warning whose positive button, labelled with the go_changer string, runs
     * positiveButton; Cancel only dismisses.
     */
    public static void showEssentialAlertDialog(Context mContext, String text, boolean b, DialogInterface.OnClickListener positiveButton)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("重要提示");
        builder.setMessage(text).setPositiveButton(mContext.getString(R.string.go_changer), positiveButton)
                .setNegativeButton(mContext.getString(R.string.cancel), null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(b);
        alertDialog.setCancelable(b);
        alertDialog.show();
    }
    
    /**
     * Like showAlertDialog without Cancel, so when b is false, OK is the only way to close it.
     */
    public static void showAlertDialogOneButton(Context mContext, String text, boolean b, DialogInterface.OnClickListener positiveButton)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(text).setPositiveButton(mContext.getString(R.string.ok), positiveButton);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(b);
        alertDialog.setCancelable(b);
        alertDialog.show();
    }
    
    /**
     * array is the resource id of the item list; item 0 starts checked and each tap goes to
     * onClickListener, which has to dismiss the dialog itself because a single-choice list stays
     * open on selection.
     */
    public static void showSingeDialog(Context mContext,int array,DialogInterface.OnClickListener onClickListener){
    	AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
    	builder.setTitle("话费列表");
    	builder.setSingleChoiceItems(array, 0, onClickListener);
    	builder.show();
    }
}
