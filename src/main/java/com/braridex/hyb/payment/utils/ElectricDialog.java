/*
 * Shows a styled dialog with three buttons and routes their clicks. One opens ElecInvoiceActivity,
 * one shows an ElectricDialog3 popup, and one just closes the dialog. showPopWindow must run
 * before any click, because it sets the context, dialog and ElectricDialog3 that onClick uses.
 * Every handled click, and a tap on the background view, ends with the dialog dismissed.
 */
package com.braridex.hyb.payment.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.activity.ElecInvoiceActivity;

public class ElectricDialog implements View.OnClickListener {
    private ElectricDialog3 electricDialog3;

    private Context mContext;

    private Dialog mDialog;

    /**
     * Each call builds a new dialog and a new ElectricDialog3, replacing the ones kept from an
     * earlier call.
     */
    public void showPopWindow(Context context) {
        mContext =context;

        electricDialog3=new ElectricDialog3();

        mDialog = new Dialog(mContext, R.style.MyDialogStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View mPopup = inflater.inflate(R.layout.elec_invoice_dialog, null);
        mDialog.setContentView(mPopup);

        Button bt_sure =(Button) mPopup.findViewById(R.id.bt_sure);
        Button bt_elec_open=(Button) mPopup.findViewById(R.id.bt_elec_open);
        Button bt_quick_open=(Button)mPopup.findViewById(R.id.bt_quick_open);
        bt_sure.setOnClickListener(this);
        bt_elec_open.setOnClickListener(this);
        bt_quick_open.setOnClickListener(this);
        //使其可以点击消失
        mDialog.setCanceledOnTouchOutside(true);
        //点击空白区域消失
        mPopup.findViewById(R.id.rl_popup_bg).setOnClickListener(this);
        mDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_elec_open:
                Intent intent=new Intent(mContext, ElecInvoiceActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.bt_quick_open:
                electricDialog3.showPopWindow(mContext);
                break;
            case R.id.bt_sure:
                mDialog.dismiss();
                break;
        }

        // Runs after every click, including the background view, which matches no case. So the
        // dialog also closes after it opens the activity or the second popup. The isShowing check
        // avoids a second dismiss after bt_sure.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

    }
}
