/*
 * Shows a merchant account screen with today's income and a set of tiles that open wallet, bank
 * card, card-payment list, merchant info, clerk settings and invoice flows. On visibility and
 * resume it asks the server, through the Volley singleton, for today's total and the invoice
 * status, and stores the answers in fields that the click handlers read later. Each tile passes
 * the same gate before opening its screen: a saved mid must exist, and the binding flag read in
 * onResume must not be "1". The invoice flow chains dialogs that fill invoiceType, taxNo and
 * licenseNo before uplodeElecInvoice sends them.
 */
package com.braridex.hyb.payment.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.data.utils.Constants;
import com.braridex.data.utils.LogUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.NameFilter;
import com.braridex.hyb.R;
import com.braridex.hyb.member.fragment.BaseFramgment;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.activity.BankCardInfoActivity;
import com.braridex.hyb.payment.activity.ClerkSettingActivity;
import com.braridex.hyb.payment.activity.ElecInvoiceActivity;
import com.braridex.hyb.payment.activity.LMFMerchantInformationActivity;
import com.braridex.hyb.payment.activity.LMFSettingActivity;
import com.braridex.hyb.payment.activity.MyWalletActiivtyHF;
import com.braridex.hyb.payment.activity.NoCardPayListActivity;
import com.braridex.hyb.payment.activity.UplodeBandCardImgActivity;
import com.braridex.hyb.payment.utils.CommonMethodUtil;
import com.braridex.hyb.payment.utils.ElectricDialog;
import com.braridex.hyb.payment.utils.ElectricDialog2;
import com.braridex.hyb.payment.utils.ElectricDialog3;
import com.braridex.hyb.payment.utils.LocationUtil;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.hyb.payment.view.MaxLenghtInputFilter;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;
import com.braridex.net.utils.URL;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the one click listener for every tile and the search icon, and onClick
 * dispatches by view id.
 */
public class LMFAccountFragment extends BaseFramgment implements View.OnClickListener {


    /**
     * Cached inflated layout, kept across onCreateView calls so the views and the fields bound in
     * initView are built only once per fragment instance.
     */
    private View root_view;
    private TextView tv_head;
    private String merchantName;
    private LinearLayout ll_lmf_purse;
    private LinearLayout ll_lmf_bank_card;
    private LinearLayout ll_lmf_clearing;
    private LinearLayout ll_lmf_merchant_info;
    private LinearLayout ll_invoice;
    private LinearLayout ll_lmf_setup_shop;
    private LinearLayout ll_lmf_rcard;
    private TextView tv_today_income;
    /**
     * Read once in initView from preferences; it is sent as merId in the income, invoice-status
     * and upload requests.
     */
    private String merchantID;
    /**
     * Cached mid used only in the income request; the click gates instead read the mid fresh
     * through SavedInfoUtil at click time.
     */
    private String mid;
    private CommonMethodUtil commonMethodUtil;
    /**
     * Last status from the income query; "0" means the body carries totalAmount.
     */
    private String status;
    /**
     * Both invoice statuses stay null until the first status response arrives. After any response
     * they hold a string, empty if the key is absent, so sloveInvoiceStatus treats null as "not
     * yet loaded".
     */
    private String elecInvoiceStatus;
    private String quickInvoiceStatus;
    /**
     * Last status returned by the invoice upload.
     */
    String status1;
    private String taxNo;
    private String licenseNo;
    /**
     * Invoice kind chosen by the dialogs, "0" or "1". It must be set before showElecDialog2 or
     * uplodeElecInvoice reads it.
     */
    private String invoiceType;
    private String cycle;
    private LinearLayout ll_common_setting;
    private String areaType;
    private ImageView img_search;
    private ElectricDialog electricDialog;
    private ElectricDialog2 electricDialog2;
    private ElectricDialog3 electricDialog3;
    /**
     * Refreshed from preferences in each onResume; only "0" lets the card-payment list tile open.
     */
    private String isPartnerMer;
    private String msg;
    /**
     * Refreshed from preferences in each onResume; "1" routes every gated tile to a rebinding
     * dialog instead of its screen.
     */
    private String isJhMidBindTid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and binds. Later calls reuse the same view tree, so initView and
        // the click listeners are not set up again.
        if (root_view == null) {
            root_view = inflater.inflate(R.layout.activity_lmf_account, null);
            initView(root_view);
            initData();
        } else {
            // A view can have only one parent, and returning one still attached to the old
            // container would make the framework throw when it adds it again. It is detached
            // first.
            ViewGroup viewGroup = (ViewGroup) root_view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(root_view);
            }
        }
        return root_view;
    }

    /**
     * In a pager this fires when the page becomes visible, so the income and invoice status are
     * refreshed each time the user swipes to it, not only on creation.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            queryTodayIncome();
            queryElecInvoice();
        }
    }

    /**
     * Reads merchant name, area type and ids from preferences and binds the tiles. areaType is
     * read only here, so a later change in preferences is not seen until the view is rebuilt.
     */
    private void initView(View root_view) {
        merchantName = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantName");
        areaType = SharedPreferencesUtil.getInstance(getActivity()).getKey("areaType");
        tv_head = (TextView) root_view.findViewById(R.id.tv_head);
        tv_head.setText(merchantName);
        ll_invoice = (LinearLayout) root_view.findViewById(R.id.ll_invoice);
        img_search = (ImageView) root_view.findViewById(R.id.img_search);
        // The search icon is forced visible, and its click opens the settings screen without the
        // mid and binding gate the tiles use.
        img_search.setVisibility(View.VISIBLE);
        img_search.setOnClickListener(this);
        merchantID = SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("merchantID");
        LogUtil.d(isJhMidBindTid + "=====isJhMidBindTid");
        mid = SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("mid");
        commonMethodUtil = new CommonMethodUtil();
        electricDialog = new ElectricDialog();
        electricDialog2 = new ElectricDialog2();
        electricDialog3 = new ElectricDialog3();
        ll_lmf_purse = (LinearLayout) root_view.findViewById(R.id.ll_lmf_purse);
        ll_lmf_bank_card = (LinearLayout) root_view.findViewById(R.id.ll_lmf_bank_card);
        ll_lmf_clearing = (LinearLayout) root_view.findViewById(R.id.ll_lmf_clearing);
        ll_lmf_merchant_info = (LinearLayout) root_view.findViewById(R.id.ll_lmf_merchant_info);
        ll_lmf_setup_shop = (LinearLayout) root_view.findViewById(R.id.ll_lmf_setup_shop);
        ll_lmf_rcard = (LinearLayout) root_view.findViewById(R.id.ll_lmf_rcard);
        tv_today_income = (TextView) root_view.findViewById(R.id.tv_today_income);

        ll_lmf_purse.setOnClickListener(this);
        ll_lmf_bank_card.setOnClickListener(this);
        ll_lmf_clearing.setOnClickListener(this);
        ll_lmf_merchant_info.setOnClickListener(this);
        ll_invoice.setOnClickListener(this);
        ll_lmf_setup_shop.setOnClickListener(this);
        ll_lmf_rcard.setOnClickListener(this);

    }

    private void initData() {

    }

    //查询商户今日收入
    private void queryTodayIncome() {
        // On status "0" the income text is taken from body.totalAmount as the server formats it.
        // Any other status shows "0" rather than keeping the previous value.
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                status = response.optString("status");
                msg = response.optString("message");
                if ("0".equals(status)) {
                    JSONObject body = response.optJSONObject("body");
                    String totalAmount = body.optString("totalAmount");
                    LogUtil.d(totalAmount + "今日收入");
                    tv_today_income.setText(totalAmount);
                } else {
                    tv_today_income.setText("0");
                }
            }
        };
        // Network or server errors are shown to the user as the Volley error's toString.
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.toString());
            }
        };
        JSONObject jsonRequest = null;
        try {
            // Request shape is {"body":{"merId":...,"mid":...}}. merId and mid come from the
            // values cached in initView.
            JSONObject dataParam = new JSONObject();
            jsonRequest = new JSONObject();
            dataParam.put("merId", merchantID);
            dataParam.put("mid", mid);
            jsonRequest.put("body", dataParam);
            LogUtils.d(jsonRequest.toString() + "----jsonRequest");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://agent.merchant-service.example/AdminConsole/jhBill/queryTotalAmount.do");
    }
    /**
     * 查询商户电子发票状态
     */
    private void queryElecInvoice() {
        // Status fields are read from the top level of the response, not from a body object. On a
        // network error they keep their previous values.
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                elecInvoiceStatus = response.optString("elecInvoiceStatus");
                quickInvoiceStatus = response.optString("quickInvoiceStatus");
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        JSONObject jsonRequest = null;
        try {
            JSONObject dataParam = new JSONObject();
            jsonRequest = new JSONObject();
            dataParam.put("merId", merchantID);
            jsonRequest.put("body", dataParam);
            LogUtils.d(jsonRequest.toString() + "----jsonRequest");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called from setUserVisibleHint, onResume and sloveInvoiceStatus, so several of these
        // requests can be in flight at once. The last response to arrive decides the stored
        // statuses.
        VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonRequest, Constant.ELEC_INVOICE);
    }

    /**
     * 上传电子发票
     */
    private void uplodeElecInvoice() {
        // Status "0" and any other status toast the server message. Status "4" is handled
        // silently.
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                status1 = response.optString("status");
                String message = response.optString("message");
                Log.i("dev", "message" + message + "   " + status1);
                if ("0".equals(status1)) {
                    ToastUtil.show(message);
                } else if ("4".equals(status1)) {

                } else {
                    ToastUtil.show(message);
                }
            }
        };
        // On a network failure the toast shows the Volley error's message text.
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.getMessage();
                ToastUtil.show(message);
            }
        };
        JSONObject jsonRequest = null;
        try {
            JSONObject dataParam = new JSONObject();
            jsonRequest = new JSONObject();
            // orderNo is always sent empty. invoiceType, taxNo and licenseNo come from fields set
            // by the dialogs before this runs, such as invoiceType "1" and the two numbers typed
            // into showElecDialog3.
            dataParam.put("merId", merchantID);
            dataParam.put("invoiceType", invoiceType);
            dataParam.put("orderNo", "");
            dataParam.put("taxNo", taxNo);
            dataParam.put("licenseNo", licenseNo);

            jsonRequest.put("body", dataParam);
            LogUtils.d(jsonRequest.toString() + "----jsonRequest");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonRequest, Constant.UPLODE_ELEC_INVOICE);

    }


    @Override
    public void onClick(View v) {
        // Every gated tile runs the same three-way check: with no saved mid the shared popup is
        // shown; with the binding flag "1" a dialog is shown, picked by areaType ("8" gives the
        // type dialog, else the rescan dialog); otherwise the tile's own screen opens.
        switch (v.getId()) {
            case R.id.ll_lmf_purse:
                if (TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))) {
                    commonMethodUtil.showPopWindow(getActivity());
                } else {
                    if ("1".equals(isJhMidBindTid)) {
                        if ("8".equals(areaType)) {
                            DistinguishTypeDialog();
                        } else {
                            scanningCodeDialog();
                        }
                    } else {
                        startActivity(new Intent(getActivity(), MyWalletActiivtyHF.class));
                    }
                }
                break;
            case R.id.ll_lmf_bank_card:
                if (TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))) {
                    commonMethodUtil.showPopWindow(getActivity());
                } else {
                    if ("1".equals(isJhMidBindTid)) {
                        if ("8".equals(areaType)) {
                            DistinguishTypeDialog();
                        } else {
                            scanningCodeDialog();
                        }
                    } else {
                        startActivity(new Intent(getActivity(), BankCardInfoActivity.class));
                    }
                }
                break;
            case R.id.ll_lmf_clearing:
                if (TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))) {
                    commonMethodUtil.showPopWindow(getActivity());
                } else {
                    if ("1".equals(isJhMidBindTid)) {
                        if ("8".equals(areaType)) {
                            DistinguishTypeDialog();
                        } else {
                            scanningCodeDialog();
                        }
                    } else {
                        // This check runs only after the mid and binding gate above has passed.
                        // Only isPartnerMer "0" opens the list.
                        if ("0".equals(isPartnerMer)) {
                            // The static start-way marker is set before launching, so the list
                            // screen can tell it was opened from card management.
                            Constants.startWay = Constants.START_WAY.CARD_MANAGER;
                            startActivity(new Intent(getActivity(), NoCardPayListActivity.class));
                        } else {
                            ToastUtil.shortShow(getActivity(), "您不是合伙人商户，无法使用此功能");
                        }
                    }
                }

                break;
            case R.id.ll_lmf_merchant_info:
                if (TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))) {
                    commonMethodUtil.showPopWindow(getActivity());
                } else {
                    if ("1".equals(isJhMidBindTid)) {
                        if ("8".equals(areaType)) {
                            DistinguishTypeDialog();
                        } else {
                            scanningCodeDialog();
                        }
                    } else {
                        startActivity(new Intent(getActivity(), LMFMerchantInformationActivity.class));
                    }
                }
                break;
            case R.id.ll_lmf_setup_shop:
                if (TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))) {
                    commonMethodUtil.showPopWindow(getActivity());
                } else {
                    if ("1".equals(isJhMidBindTid)) {
                        if ("8".equals(areaType)) {
                            DistinguishTypeDialog();
                        } else {
                            scanningCodeDialog();
                        }
                    } else {
                        startActivity(new Intent(getActivity(), ClerkSettingActivity.class));
                    }
                }
                break;
            case R.id.ll_invoice:
                if (TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))) {
                    commonMethodUtil.showPopWindow(getActivity());
                } else {
                    if ("1".equals(isJhMidBindTid)) {
                        if ("8".equals(areaType)) {
                            DistinguishTypeDialog();
                        } else {
                            scanningCodeDialog();
                        }
                    } else {
                        // Instead of a screen, the invoice tile decides what to show from the
                        // cached invoice statuses.
                        sloveInvoiceStatus();
                    }
                }
                break;
            case R.id.ll_lmf_rcard:
                if (TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))) {
                    commonMethodUtil.showPopWindow(getActivity());
                } else {
                    // This tile only reacts when the binding flag is "1". With a mid saved and any
                    // other flag value, the click does nothing.
                    if ("1".equals(isJhMidBindTid)) {
                        if ("8".equals(areaType)) {
                            DistinguishTypeDialog();
                        } else {
                            scanningCodeDialog();
                        }
                    }
                }
                break;
            case R.id.img_search:
                // Opens the settings screen directly, with no mid or binding check.
                startActivity(new Intent(getActivity(), LMFSettingActivity.class));
                break;
        }
    }

    /**
     * The electronic status is checked first. "0", "1" and "4" only toast, and "0" and "4" also
     * clear the stored orderNo. "2" sets type "0" and shows the rejection dialog. Any other value
     * falls through to the quick-invoice status. For example, elec "3" with quick "0" sets type
     * "0" and toasts approval, and elec "" with quick "" shows the chooser dialog.
     */
    public void sloveInvoiceStatus() {
        // If either status has not arrived yet, it asks the server again and returns, so the user
        // must tap again once the response lands.
        if (elecInvoiceStatus != null && quickInvoiceStatus != null) {
            //电子
            if ("0".equals(elecInvoiceStatus)) {
                com.braridex.data.utils.SharedPreferencesUtil.getInstance(getActivity()).putKey("orderNo", "");
                ToastUtil.shortShow(getActivity(), "审核已通过，服务商将尽快与您联系，请保持手机畅通");
            } else if ("1".equals(elecInvoiceStatus)) {
                ToastUtil.shortShow(getActivity(), "审核中，敬请等待...");
            } else if ("2".equals(elecInvoiceStatus)) {
                invoiceType = "0";
                elecStatusDialog();
            } else if ("4".equals(elecInvoiceStatus)) {
                com.braridex.data.utils.SharedPreferencesUtil.getInstance(getActivity()).putKey("orderNo", "");
                ToastUtil.shortShow(getActivity(), "已付款，请重新开通");
            } else {
                if ("0".equals(quickInvoiceStatus)) {
                    if ("3".equals(elecInvoiceStatus)) {
                        invoiceType = "0";
                        ToastUtil.show("审核已通过，服务商将尽快与您联系，请保持手机畅通");
                    } else {
                        invoiceType = "0";
                        showElecDialog2();
                    }
                } else if ("1".equals(quickInvoiceStatus)) {
                    if ("3".equals(elecInvoiceStatus)) {
                        ToastUtil.show("审核中，敬请等待...");
                    } else {
                        showElecDialog2();
                    }
                    // The type is set to "0" after showElecDialog2 has already been created. Its
                    // button reads the field only when clicked, so the intent still carries "0".
                    invoiceType = "0";
                } else if ("2".equals(quickInvoiceStatus)) {
                    // With the quick-invoice status "2", the type is "1", so the resubmission
                    // dialog uploads a quick invoice.
                    invoiceType = "1";
                    elecStatusDialog();
                } else {
                    //显示弹框选择电子或者快票
                    showElecDialog1();
                }
            }
        } else {
            queryElecInvoice();
        }
    }

    /**
     * Chooser dialog. The quick button sets type "1" and moves on to the number-entry dialog. The
     * electronic button sets type "0" but only toasts and leaves this dialog open. Confirm and the
     * close icon just dismiss.
     */
    public void showElecDialog1() {
        final Dialog mDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPopup = inflater.inflate(R.layout.elec_invoice_dialog, null);
        mDialog.setContentView(mPopup);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        mPopup.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        Button bt_quick_open = (Button) mPopup.findViewById(R.id.bt_quick_open);
        bt_quick_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is set before showElecDialog3, because its confirm button sends this
                // value through uplodeElecInvoice.
                invoiceType = "1";
                showElecDialog3();
                mDialog.dismiss();

            }
        });
        mPopup.findViewById(R.id.bt_elec_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceType = "0";
                ToastUtil.show("电子发票尚未开通，敬请期待");
            }
        });
        mPopup.findViewById(R.id.iv_close_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Confirm starts ElecInvoiceActivity with the current invoiceType as the "invoiceType" extra
     * and leaves the dialog showing. Only the close icon or a tap outside dismisses it.
     */
    public void showElecDialog2() {
        final Dialog mDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPopup = inflater.inflate(R.layout.elec_invoice_dialog2, null);
        mDialog.setContentView(mPopup);
        mDialog.setCanceledOnTouchOutside(true);
        mPopup.findViewById(R.id.bt_sure2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ElecInvoiceActivity.class);
                intent.putExtra("invoiceType", invoiceType);
                getActivity().startActivity(intent);
            }
        });
        mPopup.findViewById(R.id.iv_close_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }

    /**
     * Collects the tax-disk number and the licence number, then uploads them. Input is capped at
     * 15 and 18 characters through the filters, and each field also gets NameFilter.
     */
    public void showElecDialog3() {
        final Dialog mDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPopup = inflater.inflate(R.layout.elec_invoice_dialog3, null);
        mDialog.setContentView(mPopup);
        mDialog.setCanceledOnTouchOutside(true);
        final EditText et_plate_number = (EditText) mPopup.findViewById(R.id.et_plate_number);
        final EditText et_licenes_number = (EditText) mPopup.findViewById(R.id.et_licenes_number);
        // Both fields are limited by the typed length, so the length checks in the confirm handler
        // only ever see at most 15 and 18 characters.
        et_plate_number.setFilters(new InputFilter[]{new NameFilter(), new MaxLenghtInputFilter(15)});
        et_licenes_number.setFilters(new InputFilter[]{new NameFilter(), new MaxLenghtInputFilter(18)});
        Button bt_sure3 = (Button) mPopup.findViewById(R.id.bt_sure3);
        bt_sure3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed into the fields that uplodeElecInvoice sends, but the
                // length checks below use the untrimmed text.
                taxNo = et_plate_number.getText().toString().trim();
                licenseNo = et_licenes_number.getText().toString().trim();
                // The licence length is checked before the tax number. For example, a 17-character
                // licence fails here whatever the tax field holds, while an 18-character licence
                // with an 11-character tax number fails the 12 to 15 check.
                if (et_licenes_number.getText().length() == 15 || et_licenes_number.getText().length() == 18) {
                    if (et_plate_number.getText().length() >= 12 && et_plate_number.getText().length() <= 15) {
                        // These empty checks only trigger when the padded text passes the length
                        // checks but trims to empty, for example 12 spaces.
                        if ("".equals(taxNo)) {
                            ToastUtil.show("请输入税盘号");
                        } else if ("".equals(licenseNo)) {
                            ToastUtil.show("请输入营业执照号");
                        } else {
                            Log.i("dev111", "请求上传接口");
                            // The dialog closes only when the upload is sent. On a validation
                            // failure it stays open with its input kept.
                            uplodeElecInvoice();
                            mDialog.dismiss();
                        }
                    } else {
                        ToastUtil.show("税盘号的长度为12-15位");
                    }
                } else {
                    ToastUtil.show("营业执照号的长度位于15或18位");
                }
            }
        });
        mPopup.findViewById(R.id.iv_close_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }

    /**
     * Shown when a status is "2". Confirm reopens the number-entry dialog, which uploads with the
     * invoiceType the caller set just before.
     */
    public void elecStatusDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.elec_status_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        dialog.setContentView(view);
        TextView view1 = (TextView) view.findViewById(R.id.tv_title);
        TextView view2 = (TextView) view.findViewById(R.id.tv_reason);
        View view3 = view.findViewById(R.id.view_line);
        Button bt_confirm_information = (Button) view.findViewById(R.id.bt_confirm_information);
        Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_confirm_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showElecDialog3();
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shown to bound merchants outside area type "8". Confirm opens the scanner with extra "flage"
     * set to "1".
     */
    public void scanningCodeDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.re_scanning_code_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        dialog.setContentView(view);
        Button btn_ok = (Button) view.findViewById(R.id.bt_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("flage", "1");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shown to bound merchants with area type "8". Confirm opens the bank card image upload
     * screen.
     */
    public void DistinguishTypeDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.distinguish_type_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        dialog.setContentView(view);
        Button btn_ok = (Button) view.findViewById(R.id.bt_confirm_information);
        Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UplodeBandCardImgActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The status query and both flag reads run on every resume, so returning from a rebinding or
     * invoice screen updates what the next tile click does.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryElecInvoice();
        isJhMidBindTid = SharedPreferencesUtil.getInstance(getActivity()).getKey("isJhMidBindTid");
        isPartnerMer = SharedPreferencesUtil.getInstance(getActivity()).getKey("isPartnerMer");

        if (!TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))) {
        }
    }

    /*****
     * 获取服务商签约信息
     *****/
    private void getSubscripInfor() {
        // Posts the saved mid as a form map. The response is parsed only into a local success
        // flag, and no field or view changes.
        String url = URL.QUERY_SING_INFO;
        Map<String, String> map = new HashMap<>();
        map.put("mid", SavedInfoUtil.getMid(getActivity()));
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("response===" + response);
                JSONObject jsonm = null;
                try {
                    jsonm = new JSONObject(response);
                    boolean success = jsonm.optBoolean("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        VolleySingleton.getInstance(getActivity()).addMap(listener, errorListener, map, url);
    }

    /**
     * Starts a location request through LocationUtil. A result whose longitude formats as
     * ".000000" is treated as a failure, the same as the fail callback, and leads to the settings
     * prompt.
     */
    public void locaking() {
        final LocationUtil mLocationUtil = new LocationUtil(getActivity());
        mLocationUtil.setOnLocationLitener(new LocationUtil.OnLocationLitener() {
            @Override
            public void onLocationSucc(AMapLocation location) {
                // "#.000000" drops a zero integer part and keeps six decimals. 0.0 becomes
                // ".000000", which the next check catches, while 116.4 becomes "116.400000".
                DecimalFormat dFormat = new DecimalFormat("#.000000");
                String longitude = dFormat.format(location.getLongitude());
                String latitude = dFormat.format(location.getLatitude());
                if (".000000".equals(longitude)) {
                    ToastUtil.shortShow(getActivity(), "定位失败");
                    LocationDialog();
                } else {
                    String name = location.getCity();
                    LogUtil.d(name + "====name");
                    LogUtil.d(longitude + "====\n" + latitude + "====经纬度");
                }
            }

            @Override
            public void onLocationFail(String error) {
                LocationDialog();
            }
        });
        mLocationUtil.start(true);
    }

    /**
     * Opens this app's system details page so the user can change permissions. NEW_TASK lets it
     * start as a separate task.
     */
    private void getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the public app-details settings action with a package URI. Older
        // releases use the settings app's InstalledAppDetails screen with the package passed as an
        // extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", "com.braridex.hyb", null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", "com.braridex.hyb");
        }
        startActivity(intent);
    }

    /**
     * Reuses the rescan dialog layout for the location prompt. Confirm opens the app's system
     * settings page, and no listener is attached to the cancel button.
     */
    public void LocationDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.re_scanning_code_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        dialog.setContentView(view);
        Button btn_ok = (Button) view.findViewById(R.id.bt_confirm);
        Button button = (Button) view.findViewById(R.id.bt_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAppDetailSettingIntent();
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    public void dialog() {

    }

}
