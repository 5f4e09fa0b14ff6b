package com.braridex.hyb.payment.utils;

import android.content.Context;

import com.braridex.hyb.payment.view.CustomDialog;

/**
 * 未入网商户 (没有 mid) 点商户功能时的提示框
 */
public class CommonMethodUtil {

    public void showPopWindow(Context context) {
        new CustomDialog.Builder(context).setTitle("温馨提示").setMessage("您还未完成商户入网, 请先申请开通收款")
                .setPositiveButton("知道了", null).create().show();
    }
}
