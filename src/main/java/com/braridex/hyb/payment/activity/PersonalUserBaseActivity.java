/*
 * First step of the personal account flow: a form for the owner's name, shop name, industry,
 * address, address detail and ID number, which leads to PersonalUserAccountActivity. initView
 * shows an information dialog, limits the shop name input, restores each field from SharedUtil and
 * wires the address picker. onPause writes the fields back, so text survives leaving and
 * returning. The owner name is stored as "personalLgalPersonName", which the account step shows as
 * its account name. next checks the fields in a fixed order and moves on only when all checks
 * pass.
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
import com.braridex.hyb.payment.presenter.PersonalUserBasePresenter;
import com.braridex.hyb.payment.utils.IDNumberVerification;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.MaxLenghtInputFilter;
import com.braridex.hyb.payment.view.NameInputFilter;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;
import com.braridex.hyb.utils.ShowInfoDialogUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class PersonalUserBaseActivity extends BasicActivity<PersonalUserBasePresenter> {


    @Bind(R.id.et_business_license_No)
    EditText mBusinessLicenseNo;
    @Bind(R.id.rl_hangye)
    AutoRelativeLayout mIndustry;
    @Bind(R.id.et_legal_person_IDNum)
    EditText mLegalPersonIDNum;
    @Bind(R.id.tv_hangye_name)
    TextView mHangyeName;
    @Bind(R.id.ll_jingying_register)
    AutoLinearLayout mLayoutRegister;
    @Bind(R.id.ll_jingying_number)
    AutoLinearLayout mLayoutNumber;
    @Bind(R.id.tv_jinying_name)
    TextView mBusinessName;
    @Bind(R.id.tv_host_name)
    TextView mHostName;
    @Bind(R.id.et_name_of_business_license)
    EditText mBusinessLicense;
    @Bind(R.id.et_business_name)
    EditText mBusiness;
    @Bind(R.id.et_business_address)
    TextView mBusinessAddress;
    @Bind(R.id.et_address_detail)
    EditText mAddressDetail;
    /**
     * Trimmed snapshots of the views, refreshed by valueinfor; hostName comes from
     * mBusinessLicense.
     */
    private String hostName;
    private String business;
    private String industryType;
    private String businessAddress;
    private String addressDetail;
    private String legalPersonIDNum;
    private Dialog mDialog;
    /**
     * Last non-empty industry name returned through onActivityResult.
     */
    private String mccname;

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_user_base;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected PersonalUserBasePresenter getPresenter() {
        return new PersonalUserBasePresenter(this);
    }

    @Override
    public void initView() {
        //让键盘消失
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ShowInfoDialogUtil dialogUtil= new ShowInfoDialogUtil();
        // The dialog opens each time initView runs, before the form is restored.
        showPopWindow(this,GetResourceUtil.getString(R.string.title_person),GetResourceUtil.getString(R.string.content_person));
        // setFilters replaces any filters from the layout; the shop name passes through
        // NameInputFilter and is capped at 15 by MaxLenghtInputFilter.
        mBusiness.setFilters(new InputFilter[]{new NameInputFilter(), new MaxLenghtInputFilter(15)});
        infor();
        // One engine is initialised here and reused for every address click.
        final PickerViewEngine engine = new PickerViewEngine();
        engine.init(PersonalUserBaseActivity.this);
        mBusinessAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard from the tapped view's window before the picker opens.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                engine.showPickerView(new PickerViewEngine.LocationCallback() {
                    @Override
                    public void getLocation(String options1, String options2, String options3) {
                        // options2 is stored at once rather than in onPause; only options1 is
                        // shown as the address text.
                        SharedUtil.getInstance(context()).putString("personalOptions2", options2);
                        mBusinessAddress.setText(options1);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        // Hides the number row and sets the owner and shop labels in code.
        mLayoutNumber.setVisibility(View.GONE);
        mHostName.setText("店主姓名:");
        mBusinessName.setText("店铺名称:");
    }


    /**
     * 所属行业
     */
    @OnClick(R.id.rl_hangye)
    public void hangye() {
        // Request code 0 matches the case handled in onActivityResult.
        startActivityForResult(new Intent(PersonalUserBaseActivity.this, IndustryTypeActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // resultCode is not checked: any returned Intent with a non-empty "mccname"
                // replaces the industry text, while a null Intent or an empty name leaves the text
                // as it was.
                if (data != null) {
                    mccname = data.getStringExtra("mccname");
                    if (!TextUtils.isEmpty(mccname)) {
                        mHangyeName.setText(mccname);
                    }
                }
                break;
        }
    }

    /**
     * 下一步
     */
    @OnClick(R.id.btn_next_base)
    public void next() {
        // valueinfor runs first so the checks see current text. The first failing check shows its
        // toast and stops; for example, a filled name with a blank shop name shows only the shop
        // name message.
        valueinfor();

        if (TextUtils.isEmpty(hostName)) {
            HRTToast.showToast(getApplicationContext(), "店主姓名不能为空！");
        } else if (TextUtils.isEmpty(business)) {
            HRTToast.showToast(getApplicationContext(), "店铺名称不能为空！");
        } else if (TextUtils.isEmpty(industryType)) {
            HRTToast.showToast(getApplicationContext(), "所属行业不能为空！");
        } else if (TextUtils.isEmpty(businessAddress)) {
            HRTToast.showToast(getApplicationContext(), "经营地址不能为空！");
        } else if (TextUtils.isEmpty(legalPersonIDNum)) {
            HRTToast.showToast(getApplicationContext(), "经营者身份证号不能为空！");
        } else if (!IDNumberVerification.isValid(legalPersonIDNum)) {
            // Reached only after the empty check, so IDNumberVerification always gets a non-empty
            // string.
            HRTToast.showToast(getApplicationContext(), "身份证号有误！");
        } else {
            startActivity(new Intent(PersonalUserBaseActivity.this, PersonalUserAccountActivity.class));
        }
    }

    /**
     * Each value is trimmed, so "  abc " is kept as "abc" and a field holding only spaces counts
     * as empty.
     */
    private void valueinfor() {
        hostName = mBusinessLicense.getText().toString().trim();
        business = mBusiness.getText().toString().trim();
        industryType = mHangyeName.getText().toString().trim();
        businessAddress = mBusinessAddress.getText().toString().trim();
        legalPersonIDNum = mLegalPersonIDNum.getText().toString().trim();
        addressDetail = mAddressDetail.getText().toString().trim();
    }

    private void infor() {
        mBusinessLicense.setText(SharedUtil.getInstance(context()).getString("personalLgalPersonName", ""));
        mBusiness.setText(SharedUtil.getInstance(context()).getString("personalBusiness", ""));
        // With no saved industry the text defaults to "餐饮", so a fresh form already holds an
        // industry.
        if("".equals(SharedUtil.getInstance(context()).getString("personalBusinessScope",""))){
            mHangyeName.setText("餐饮");
        }else{
            mHangyeName.setText(SharedUtil.getInstance(context()).getString("personalBusinessScope",""));
        }
        // Missing keys default to "", so a first visit starts with empty fields.
        mBusinessAddress.setText(SharedUtil.getInstance(context()).getString("personalBusinessAddress",""));
        mAddressDetail.setText(SharedUtil.getInstance(context()).getString("personalAddressDetail", ""));
        mLegalPersonIDNum.setText(SharedUtil.getInstance(context()).getString("personalLegalPersonIDNum", ""));
        // Places each cursor at the end of its restored text; each key is read again, so the
        // length matches the text just set.
        mBusinessLicense.setSelection(SharedUtil.getInstance(context()).getString("personalLgalPersonName", "").length());;
        mBusiness.setSelection(SharedUtil.getInstance(context()).getString("personalBusiness", "").length());;
        mAddressDetail.setSelection(SharedUtil.getInstance(context()).getString("personalAddressDetail", "").length());;
        mLegalPersonIDNum.setSelection(SharedUtil.getInstance(context()).getString("personalLegalPersonIDNum", "").length());;
    }


    /**
     * Builds the dialog on this activity, and the context argument is used only for the inflater.
     * The dialog is kept in mDialog so onDestroy can dismiss it, and a touch outside does not
     * close it.
     */
    public  void showPopWindow(Activity context, String title, String content) {
        mDialog = new Dialog(this, R.style.MyDialogStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPopup = inflater.inflate(
                R.layout.info_dialog_layout, null);
        mDialog.setContentView(mPopup);
        mDialog.setCanceledOnTouchOutside(false);
        mPopup.findViewById(R.id.cancel_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // has_know opens CaptureActivity with extras "bdType" = "2" and "flage" = "0", then closes
        // the dialog; cancel_iv only closes it.
        mPopup.findViewById(R.id.has_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonalUserBaseActivity.this, CaptureActivity.class);
                intent.putExtra("bdType","2");
                intent.putExtra("flage","0");
                startActivity(intent);
                mDialog.dismiss();
            }
        });
        TextView tv_content = (TextView) mPopup.findViewById(R.id.content);
        TextView tv_title = (TextView) mPopup.findViewById(R.id.title);
        // Title and content are parsed as HTML, so their markup is rendered in the text views.
        CharSequence charSequence_content = Html.fromHtml(content);
        CharSequence charSequence_title = Html.fromHtml(title);
        tv_title.setText(charSequence_title);
        tv_content.setText(charSequence_content);
        mDialog.show();

        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back press, not key repeats, dismisses the dialog and finishes
                // the activity; returning false leaves the key event unconsumed.
                if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
                    mDialog.dismiss();
                    PersonalUserBaseActivity.this.finish();
                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("onstop======" + hostName);
        // The log above reads hostName before valueinfor refreshes it, so it shows the previous
        // snapshot; every save below uses the refreshed values.
        valueinfor();
        SharedUtil.getInstance(context()).putString("personalLgalPersonName", hostName);
        // Read back right after writing, only to log it.
        String name = SharedUtil.getInstance(context()).getString("personalLgalPersonName");
        LogUtil.e("onstopname" + name);
        SharedUtil.getInstance(context()).putString("personalBusiness", business);
        // The shop name is also written through SharedPreferencesUtil under "business".
        SharedPreferencesUtil.getInstance(this).putKey("business", business);
        SharedUtil.getInstance(context()).putString("personalBusinessScope", industryType);
        SharedUtil.getInstance(context()).putString("personalBusinessAddress", businessAddress);
        SharedUtil.getInstance(context()).putString("personalAddressDetail", addressDetail);
        SharedUtil.getInstance(context()).putString("personalLegalPersonIDNum", legalPersonIDNum);

    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still open before super.onDestroy, so it is not left showing
        // after the activity is gone.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
