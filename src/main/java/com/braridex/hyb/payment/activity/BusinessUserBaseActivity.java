/*
 * Shows a form for the business licence name, business name, licence number, industry, business
 * address and the legal person's name and ID number. initView sets the input filters, shows an
 * info dialog, restores saved values through infor() and wires the address picker. The industry
 * row opens IndustryTypeActivity, and its result fills the industry label. next() copies the
 * trimmed view text into the string fields with valueinfor() and validates it in order before
 * opening BusinessUserAccountActivity. onPause saves the same snapshot to SharedUtil, so infor()
 * refills the form on the next visit.
 */
package com.braridex.hyb.payment.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.engine.PickerViewEngine;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.BusinessUserBasePresenter;
import com.braridex.hyb.payment.utils.IDNumberVerification;
import com.braridex.hyb.payment.utils.LowerToUpperUtil;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.MaxLenghtInputFilter;
import com.braridex.hyb.payment.view.NameInputFilter;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;
import com.braridex.hyb.utils.ShowInfoDialogUtil;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 提交 基本信息
 */
public class BusinessUserBaseActivity extends BasicActivity<BusinessUserBasePresenter> {

    @Bind(R.id.et_business_name)
    EditText mBusiness;
    @Bind(R.id.et_name_of_business_license)
    EditText mBusinessLicense;
    @Bind(R.id.et_business_license_No)
    EditText mBusinessLicenseNo;
    @Bind(R.id.rl_hangye)
    AutoRelativeLayout mIndustry;
    @Bind(R.id.et_business_address)
    TextView mBusinessAddress;
    @Bind(R.id.et_legal_person_name)
    EditText mLegalPersonName;
    @Bind(R.id.et_legal_person_IDNum)
    EditText mLegalPersonIDNum;
    @Bind(R.id.tv_hangye_name)
    TextView mHangyeName;
    @Bind(R.id.et_address_detail)
    EditText mAddressDetail;
    /**
     * Trimmed snapshot of the view text, refreshed by valueinfor() before validation and before
     * saving in onPause; addressDetail is saved but never validated.
     */
    private String businessLicense;
    private String business;
    private String businessLicenseNo;
    private String businessAddress;
    private String legalPersonName;
    private String legalPersonIDNum;
    private String industryType;
    private String addressDetail;
    /**
     * Dialog built by showPopWindow, kept as a field so its buttons, the back key and onDestroy
     * can dismiss it.
     */
    private Dialog mDialog;

    @Override
    protected BusinessUserBasePresenter getPresenter() {
        return new BusinessUserBasePresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_business_user_base;
    }

    @Override
    protected void load() {
        super.load();
    }

    @OnClick(R.id.rl_hangye)
    public void hangye() {
        // Request code 0 is the only code that onActivityResult checks for.
        startActivityForResult(new Intent(BusinessUserBaseActivity.this, IndustryTypeActivity.class), 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent with a non-empty mccname extra updates
        // the label; a null Intent or an empty name keeps the current label.
        if (requestCode == 0 && data != null) {
            String mccname = data.getStringExtra("mccname");
            if (!TextUtils.isEmpty(mccname)) {
                mHangyeName.setText(mccname);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Declared final so the address click listener below can use it to hide the soft keyboard.
        final InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        new ShowInfoDialogUtil();
        // These filters run on every edit of the business name, and they are set before infor(),
        // so restored text goes through them too.
        mBusiness.setFilters(new InputFilter[]{new NameInputFilter(), new MaxLenghtInputFilter(15)});
        // The info dialog opens every time initView runs, before the saved values are restored.
        showPopWindow(BusinessUserBaseActivity.this, GetResourceUtil.getString(R.string.title_person_work), GetResourceUtil.getString(R.string.content_person_work));
        infor();
        // The picker engine is initialised once here and reused by every tap on the address field.
        final PickerViewEngine engine = new PickerViewEngine();
        engine.init(BusinessUserBaseActivity.this);
        mBusinessAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                engine.showPickerView(new PickerViewEngine.LocationCallback() {
                    @Override
                    public void getLocation(String cityName, String addressCode, String areaCode) {
                        // Only cityName is shown; addressCode is kept under businessOptions2 and
                        // areaCode is not used.
                        SharedUtil.getInstance(context()).putString("businessOptions2", addressCode);
                        mBusinessAddress.setText(cityName);
                    }
                });
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        // A transformation method changes only how the text is displayed, so getText() in
        // valueinfor() still returns the typed characters, and those are what the length check in
        // next() measures.
        mBusinessLicenseNo.setTransformationMethod(new LowerToUpperUtil());

    }

    @OnClick(R.id.btn_next_base)
    public void next() {
        // The checks below run in order and stop at the first failure with a single toast. For
        // example, an 18-character licence number passes the length check, while a 16-character
        // one stops there even if every later field is filled.
        valueinfor();
        if (TextUtils.isEmpty(businessLicense)) {
            HRTToast.showToast(getApplicationContext(), "营业执照注册名称不能为空！");
        } else if (TextUtils.isEmpty(business)) {
            HRTToast.showToast(getApplicationContext(), "经营名称不能为空！");
        } else if (TextUtils.isEmpty(businessLicenseNo)) {
            HRTToast.showToast(getApplicationContext(), "经营执照号不能为空！");
        } else if (businessLicenseNo.length() != 15 && businessLicenseNo.length() != 18) {
            HRTToast.showToast(getApplicationContext(), "经营执照号长度必须为15位或18位！");
        } else if (TextUtils.isEmpty(industryType)) {
            HRTToast.showToast(getApplicationContext(), "所属行业不能为空！");
        } else if (TextUtils.isEmpty(businessAddress)) {
            HRTToast.showToast(getApplicationContext(), "经营地址不能为空！");
        } else if (TextUtils.isEmpty(legalPersonName)) {
            HRTToast.showToast(getApplicationContext(), "经营者姓名不能为空！");
        } else if (TextUtils.isEmpty(legalPersonIDNum)) {
            HRTToast.showToast(getApplicationContext(), "经营者身份证号不能为空！");
        } else if (!IDNumberVerification.isValid(legalPersonIDNum)) {
            HRTToast.showToast(getApplicationContext(), "身份证号有误！");
        } else {
            // The Intent carries nothing; the values reach storage through onPause, which runs as
            // this screen is covered.
            startActivity(new Intent(this, BusinessUserAccountActivity.class));

        }
    }

    /**
     * Reads every form view into its string field with whitespace trimmed; both next() and onPause
     * call it first so that they work on current text.
     */
    private void valueinfor() {
        businessLicense = mBusinessLicense.getText().toString().trim();
        business = mBusiness.getText().toString().trim();
        industryType = mHangyeName.getText().toString().trim();
        businessLicenseNo = mBusinessLicenseNo.getText().toString().trim();
        businessAddress = mBusinessAddress.getText().toString().trim();
        legalPersonName = mLegalPersonName.getText().toString().trim();
        legalPersonIDNum = mLegalPersonIDNum.getText().toString().trim();
        addressDetail = mAddressDetail.getText().toString().trim();
    }

    /**
     * Fills the form from SharedUtil, using an empty string for any missing key.
     */
    private void infor() {
        mBusinessLicense.setText(SharedUtil.getInstance(context()).getString("businessLicense", ""));
        mBusiness.setText(SharedUtil.getInstance(context()).getString("business", ""));
        mBusinessLicenseNo.setText(SharedUtil.getInstance(context()).getString("businessLicenseNo", ""));
        // With no businessScope stored, the industry shows a fixed default label. A pick
        // from IndustryTypeActivity replaces it later.
        if ("".equals(SharedUtil.getInstance(context()).getString("businessScope", ""))) {
            mHangyeName.setText("餐饮");
        } else {
            mHangyeName.setText(SharedUtil.getInstance(context()).getString("businessScope", ""));
        }
        mBusinessAddress.setText(SharedUtil.getInstance(context()).getString("businessAddress", ""));
        mAddressDetail.setText(SharedUtil.getInstance(context()).getString("addressDetail", ""));
        mLegalPersonIDNum.setText(SharedUtil.getInstance(context()).getString("legalPersonIDNum", ""));
        mLegalPersonName.setText(SharedUtil.getInstance(context()).getString("legalPersonName", ""));
        // Each cursor goes to the end of its field, using the length of the stored string read
        // again from SharedUtil.
        mBusinessLicense.setSelection(SharedUtil.getInstance(context()).getString("businessLicense", "").length());
        mBusiness.setSelection(SharedUtil.getInstance(context()).getString("business", "").length());
        mBusinessLicenseNo.setSelection(SharedUtil.getInstance(context()).getString("businessLicenseNo", "").length());
        mAddressDetail.setSelection(SharedUtil.getInstance(context()).getString("addressDetail", "").length());
        mLegalPersonIDNum.setSelection(SharedUtil.getInstance(context()).getString("legalPersonIDNum", "").length());
        mLegalPersonName.setSelection(SharedUtil.getInstance(context()).getString("legalPersonName", "").length());
    }

    /**
     * Builds and shows a dialog whose title and content are parsed as HTML. The context argument
     * only supplies the layout inflater; the Dialog itself is built on this activity. Touching
     * outside the dialog does not close it.
     */
    public void showPopWindow(Activity context, String title, String content) {
        mDialog = new Dialog(this, R.style.MyDialogStyle);
        View mPopup = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.info_dialog_layout, null);
        mDialog.setContentView(mPopup);
        mDialog.setCanceledOnTouchOutside(false);
        mPopup.findViewById(R.id.cancel_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // The confirm button opens CaptureActivity with bdType and flage both set to "0", then
        // closes the dialog.
        mPopup.findViewById(R.id.has_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessUserBaseActivity.this, CaptureActivity.class);
                intent.putExtra("bdType", "0");
                intent.putExtra("flage", "0");
                startActivity(intent);
                mDialog.dismiss();
            }
        });
        TextView tv_content = (TextView) mPopup.findViewById(R.id.content);
        TextView tv_title = (TextView) mPopup.findViewById(R.id.title);
        CharSequence charSequence_content = Html.fromHtml(content);
        CharSequence charSequence_title = Html.fromHtml(title);
        tv_title.setText(charSequence_title);
        tv_content.setText(charSequence_content);
        mDialog.show();
        // The back key closes the dialog and also finishes this activity, whereas the cancel icon
        // only closes the dialog.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Requiring a repeat count of 0 ignores the auto-repeat events sent while a key is
                // held down.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    mDialog.dismiss();
                    finish();
                }
                // Returning false leaves the key event unconsumed, so it still reaches later
                // handlers.
                return false;
            }
        });
    }

    /**
     * Saves the trimmed form on every pause, and empty strings overwrite earlier values. business
     * goes to both SharedUtil and SharedPreferencesUtil, and the industry label is stored as
     * businessScope, which infor() reads back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("onstop======");
        valueinfor();
        SharedUtil.getInstance(context()).putString("businessLicense", businessLicense);
        SharedUtil.getInstance(context()).putString("business", business);
        SharedPreferencesUtil.getInstance(context()).putKey("business", business);
        SharedUtil.getInstance(context()).putString("businessLicenseNo", businessLicenseNo);
        SharedUtil.getInstance(context()).putString("businessAddress", businessAddress);
        SharedUtil.getInstance(context()).putString("legalPersonName", legalPersonName);
        SharedUtil.getInstance(context()).putString("legalPersonIDNum", legalPersonIDNum);
        SharedUtil.getInstance(context()).putString("businessScope", industryType);
        SharedUtil.getInstance(context()).putString("addressDetail", addressDetail);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before destruction keeps its window from
        // outliving the activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
