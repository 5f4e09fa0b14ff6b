/*
 * Shows a CustomDialog saying merchant onboarding is incomplete. The right button opens
 * NewPersonalUserBaseAT; the left button only closes the dialog.
 */
package com.braridex.hyb.payment.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.braridex.hyb.payment.activity.NewPersonalUserBaseAT;
import com.braridex.hyb.payment.view.CustomDialog;

/**
 * 未入网商户 (没有 mid) 点商户功能时的提示框, 可去开店 (NewPersonalUserBaseAT)
 */
public class CommonMethodUtil {

    public void showPopWindow(final Context context) {
        new CustomDialog.Builder(context).setTitle("温馨提示").setMessage("您还未完成商户入网, 请先申请开通收款")
                .setNegativeButton("知道了", null)
                .setPositiveButton("申请开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No new-task flag is set, so the context must be able to start activities
                        // directly, such as an Activity.
                        context.startActivity(new Intent(context, NewPersonalUserBaseAT.class));
                    }
                }).create().show();
    }
}
