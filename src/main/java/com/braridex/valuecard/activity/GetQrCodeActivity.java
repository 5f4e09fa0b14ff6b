/*
 * Lets a merchant enter a payable amount and an optional non-discountable part, applies a discount
 * fetched from the server, and shows a QR code for the resulting price. onCreate wires the views,
 * starts getMerInfo and keeps the confirm button disabled until that request succeeds. One text
 * watcher serves both inputs and is also run once after the merchant info loads; it recomputes the
 * total into shared fields and the result label. The confirm click checks those fields, then
 * getQrCode posts the amounts and discounts and draws the returned code_url as a bitmap.
 */
package com.braridex.valuecard.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.WriterException;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.member.utils.CashierInputFilter;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.encoding.EncodingHandler;

import java.math.BigDecimal;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQrCodeActivity extends BaseActivity {
    private LinearLayout ll_back;
    private TextView tv_discount,tv_merchant_name,tv_after_discount_money;
    private EditText et_payable_money,et_nodiscount_money;
    private Button btn_confirm;
    /**
     * Raw input text captured by the watcher, plus the discounts and name copied from the
     * merchant-info response; getQrCode sends these strings to the server as they are.
     */
    private String payable_money,nodiscount_money,memDiscount,merName,merDiscount;
    private ImageView imgv_qrCode;
    /**
     * Parsed copies of the inputs and the discount, rewritten on every watcher run.
     */
    private float nodiscountMoneyFloat,payableMoneyFloat,discountFloat;
    private String discountStr;
    /**
     * Final price from the last watcher run, read by the confirm click; it is only updated when
     * the payable field is non-empty.
     */
    private double afterDiscountMoneyFloat;
    private String  qrCodeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        btn_confirm=(Button) findViewById(R.id.btn_confirm);
        imgv_qrCode=(ImageView)findViewById(R.id.imgv_qrCode);
        tv_discount=(TextView)findViewById(R.id.tv_discount);
        tv_merchant_name=(TextView)findViewById(R.id.tv_merchant_name);
        tv_after_discount_money=(TextView)findViewById(R.id.tv_after_discount_money);
        et_payable_money=(EditText)findViewById(R.id.et_payable_money);
        et_nodiscount_money=(EditText)findViewById(R.id.et_nodiscount_money);
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        getMerInfo();
        // Stays disabled until getMerInfo succeeds, so getQrCode never runs before memDiscount and
        // merDiscount are set.
        btn_confirm.setEnabled(false);
        CashierInputFilter.setPricePoint(et_payable_money);
        et_payable_money.addTextChangedListener(textWatcher);
        CashierInputFilter.setPricePoint(et_nodiscount_money);
        et_nodiscount_money.addTextChangedListener(textWatcher);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty payable amount or one that parses to zero before the discounted
                // total is checked.
                if(TextUtils.isEmpty(payable_money)||0b0==Float.valueOf(payable_money)) {
                    CommonUtil.showToask(GetQrCodeActivity.this, "请输入应付金额");
                }
                else {
                    // The text watcher recomputes afterDiscountMoneyFloat whenever a payable amount
                    // is entered. A zero result blocks the request.
                    if (0b0 == afterDiscountMoneyFloat) {
                        CommonUtil.showToask(GetQrCodeActivity.this, "实付金额为零");
                    }
                    else {
                        getQrCode();
                    }
                }
            }
        });
    }

    private void getMerInfo() {
        JSONObject jsonObject=new JSONObject();
        try {
            // The merchant ID saved under the "merchantID" preference identifies whose discount to
            // load.
            jsonObject.put("merId", SharedPreferencesUtil.getInstance(GetQrCodeActivity.this).getKey("merchantID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BrariDexVolleyApi.getMerInfo(GetQrCodeActivity.this, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A status of "0" means success; any other status shows the server's message
                    // and leaves the button disabled.
                    if ("0".equals(response.getString("status"))) {
                        memDiscount = response.getString("memDiscount");
                        merDiscount=response.getString("merDiscount");
                        merName = response.getString("merName");
                        tv_merchant_name.setText(merName);
                        // The discount is shown with a trailing "折", which the watcher strips
                        // again to read it back as a number.
                        tv_discount.setText(memDiscount+"折");
                        // Re-runs the watcher with dummy arguments so amounts typed before this
                        // response arrived are recomputed with the real discount; the watcher
                        // ignores its arguments.
                        textWatcher.onTextChanged("", 0, 0, 0);
                        btn_confirm.setEnabled(true);
                    } else {
                        String message = response.getString("message");
                        ToastUtil.shortShow(GetQrCodeActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.shortShow(GetQrCodeActivity.this, getString(R.string.poor_network));
            }
        });
    }

    private void getQrCode() {
        // Both the success and the error callback hide this dialog first.
        showProgressDialog("");
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("merId", SharedPreferencesUtil.getInstance(GetQrCodeActivity.this).getKey("merchantID"));
            jsonObject.put("conAmount", payable_money);
            // payAmount is taken from the displayed label with "元" removed, so the server gets the
            // same rounded figure the user sees, e.g. "88.00".
            jsonObject.put("payAmount",tv_after_discount_money.getText().toString().replace("元",""));
            jsonObject.put("memDiscount", memDiscount);
            jsonObject.put("merDiscount", merDiscount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BrariDexVolleyApi.getQrCode(GetQrCodeActivity.this, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                try {
                    if ("0".equals(response.getString("status"))) {
                        String message = response.getString("message");
                        ToastUtil.shortShow(GetQrCodeActivity.this, message);
                        // The code_url string is what gets encoded into the QR image.
                        qrCodeUrl = response.getString("code_url");
                        if (qrCodeUrl!=null) {
                            Bitmap qrCode= null;
                            try {
                                // If encoding throws WriterException, qrCode stays null and that
                                // null is what gets passed to the ImageView.
                                qrCode = EncodingHandler.createQRCode(qrCodeUrl, 380);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                            imgv_qrCode.setImageBitmap(qrCode);
                            imgv_qrCode.setVisibility(View.VISIBLE);
                        }
                        else {
                            CommonUtil.showToask(GetQrCodeActivity.this, "二维码生成失败，请稍后重试");
                        }
                    } else {
                        String message = response.getString("message");
                        ToastUtil.shortShow(GetQrCodeActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.shortShow(GetQrCodeActivity.this, getString(R.string.poor_network));
            }
        });
    }

    /**
     * Shared by both amount fields; only onTextChanged does any work, rereading both fields and
     * the discount label on every call.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            payable_money=et_payable_money.getText().toString();
            nodiscount_money=et_nodiscount_money.getText().toString();
            discountStr = tv_discount.getText().toString().replace("折", "");
            // An empty discount label falls back to "10", and since the factor is later multiplied
            // by 0.1, that leaves the amount unchanged.
            discountFloat = Float.valueOf(TextUtils.isEmpty(discountStr)?"10":discountStr);
            payableMoneyFloat=Float.valueOf(TextUtils.isEmpty(payable_money)?"0":payable_money);
            nodiscountMoneyFloat=Float.valueOf(TextUtils.isEmpty(nodiscount_money)?"0":nodiscount_money);
            if(TextUtils.isEmpty(payable_money)){
                // Clears the label but leaves afterDiscountMoneyFloat holding its previous value.
                tv_after_discount_money.setText("");
            }
            else{
                // When the non-discountable part exceeds the payable amount, the payable amount is
                // charged in full and shown as typed, without formatting or "元".
                if(nodiscountMoneyFloat>payableMoneyFloat){
                    tv_after_discount_money.setText(payable_money);
                    afterDiscountMoneyFloat = payableMoneyFloat;
                }
                else {
                    // (payable - non-discountable) * discount / 10 + non-discountable, rounded half up to cents
                    BigDecimal bigDecimal1 = new BigDecimal(String.valueOf(payableMoneyFloat));
                    BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(nodiscountMoneyFloat));
                    BigDecimal bigDecimal3 = new BigDecimal(String.valueOf(discountFloat));
                    BigDecimal bigDecimal4 = new BigDecimal("0.1");
                    afterDiscountMoneyFloat = bigDecimal1.subtract(bigDecimal2).multiply(bigDecimal3).multiply(bigDecimal4).add(bigDecimal2).doubleValue();
                    // The double is passed through a string again so that setScale rounds its
                    // printed decimal form.
                    BigDecimal bigDecimal5 = new BigDecimal(afterDiscountMoneyFloat + "");
                    Double doubleAfterDiscountMoney = bigDecimal5.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // Locale.US forces a '.' decimal separator whatever the device locale, so the
                    // label text can be sent on as payAmount.
                    tv_after_discount_money.setText(String.format(Locale.US, "%.2f", doubleAfterDiscountMoney) + "元");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
