/*
 * Collects a tax device number and a business license number in a dialog and checks their lengths.
 * On success it posts them with the stored merchant id as an invoice activation request and shows
 * the server's reply as a toast. The dialog closes on a valid submit, on the close icon or on an
 * outside touch, and the request completes after the dialog is gone.
 */
package com.braridex.hyb.payment.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.NameFilter;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.view.MaxLenghtInputFilter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快票开通: 填写税盘号 (12-15 位) 和营业执照号 (15 或 18 位), 以发票类型 "1" 提交开通申请
 */
public class ElectricDialog3 {

    public void showPopWindow(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        // Inflating with a null parent drops the layout root's own layout parameters;
        // setContentView then places the view in the dialog window.
        View popup = LayoutInflater.from(context).inflate(R.layout.elec_invoice_dialog3, null);
        dialog.setContentView(popup);
        dialog.setCanceledOnTouchOutside(true);
        final EditText et_plate_number = (EditText) popup.findViewById(R.id.et_plate_number);
        final EditText et_licenes_number = (EditText) popup.findViewById(R.id.et_licenes_number);
        // The values 15 and 18 match the longest lengths that the submit check below accepts for
        // each field.
        et_plate_number.setFilters(new InputFilter[]{new NameFilter(), new MaxLenghtInputFilter(15)});
        et_licenes_number.setFilters(new InputFilter[]{new NameFilter(), new MaxLenghtInputFilter(18)});
        popup.findViewById(R.id.bt_sure3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before checking, so surrounding spaces do not count toward
                // the length.
                String taxNo = et_plate_number.getText().toString().trim();
                String licenseNo = et_licenes_number.getText().toString().trim();
                // The license is checked first, so when both fields are wrong only the license
                // message shows. The dialog stays open on either error.
                if (licenseNo.length() != 15 && licenseNo.length() != 18) {
                    ToastUtil.show("营业执照号的长度位于15或18位");
                } else if (taxNo.length() < 12 || taxNo.length() > 15) {
                    ToastUtil.show("税盘号的长度为12-15位");
                } else {
                    upload(context, taxNo, licenseNo);
                    dialog.dismiss();
                }
            }
        });
        popup.findViewById(R.id.iv_close_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 提交开通申请, 提示服务器的信息 */
    private void upload(Context context, String taxNo, String licenseNo) {
        // The fields are nested under a "body" key of the outer request object.
        JSONObject request = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("merId", SharedPreferencesUtil.getInstance(context).getKey("merchantID"));
            body.put("invoiceType", "1");
            body.put("orderNo", "");
            body.put("taxNo", taxNo);
            body.put("licenseNo", licenseNo);
            request.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleySingleton.getInstance(context).addJsonObjectRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString returns an empty string when the reply has no message field.
                ToastUtil.show(response.optString("message"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        }, request, Constant.UPLODE_ELEC_INVOICE);
    }
}
