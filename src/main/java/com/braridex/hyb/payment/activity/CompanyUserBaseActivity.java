/*
 * 企业用户开户第一步：填写营业执照名称、经营名称、执照号、所属行业、经营地址和法人信息。initView 弹出说明框，其按钮可打开 CaptureActivity；它还通过 infor 从
 * SharedUtil 恢复上次的草稿，并接好地址选择器。所属行业由 IndustryTypeActivity 以请求码 0 返回。每次 onPause 都先用 valueinfor
 * 把输入框内容读成字符串，再按 infor 读取的同一组键写回，所以草稿在离开页面后仍然保留。next 会重新读取并按顺序校验各项，全部通过后才打开
 * CompanyUserAccountActivity。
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
import com.braridex.hyb.payment.presenter.CompanyUserBasePresenter;
import com.braridex.hyb.payment.utils.IDNumberVerification;
import com.braridex.hyb.payment.utils.LowerToUpperUtil;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.MaxLenghtInputFilter;
import com.braridex.hyb.payment.view.NameInputFilter;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;
import com.braridex.hyb.utils.ShowInfoDialogUtil;
import com.zhy.autolayout.AutoRelativeLayout;

/*
企业用户基本信息页面
 */
public class CompanyUserBaseActivity extends BasicActivity<CompanyUserBasePresenter>  {

    @Bind(R.id.et_business_name)//经营名称
    EditText mBusiness;

    @Bind(R.id.et_name_of_business_license)
    EditText mBusinessLicense;//营业执照注册名称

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
     * The dialog is kept in a field so that its own button listeners and onDestroy can dismiss it.
     */
    private Dialog mDialog;
    /**
     * These are trimmed snapshots of the inputs. Both next and onPause call valueinfor immediately
     * before reading them, so at those points they match the current screen.
     */
    private String businessLicense;
    private String business;
    private String businessLicenseNo;
    private String businessAddress;
    private String legalPersonName;
    private String legalPersonIDNum;
    private String addressDetail;
    private String industryType;


    @Override
    protected int getContentView() {
        return R.layout.activity_company_user_base;
    }

    @Override
    protected CompanyUserBasePresenter getPresenter() {
        return new CompanyUserBasePresenter(this);
    }

    @Override
    public void initView() {
        // The manager is captured by the address click listener so it can hide the keyboard before
        // the picker covers the screen.
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        ShowInfoDialogUtil instance = new ShowInfoDialogUtil();

        // The dialog appears each time initView runs. Its title and content come from string
        // resources that showPopWindow parses as HTML.
        showPopWindow(this, GetResourceUtil.getString(R.string.title_company), GetResourceUtil.getString(R.string.content_company));

        // setFilters replaces any filters set in the layout, so these two are the only ones on the
        // business name field.
        mBusiness.setFilters(new InputFilter[]{new NameInputFilter(),new MaxLenghtInputFilter(15)});//经营名称最多15个字符
        // infor runs after the filters are installed, so a restored business name also passes
        // through them when it is set.
        infor();

        final PickerViewEngine engine = new PickerViewEngine();

        // The picker engine is initialised once here, before any address click can call
        // showPickerView.
        engine.init(this);

        mBusinessAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                engine.showPickerView(new PickerViewEngine.LocationCallback() {
                    @Override
                    public void getLocation(String locations, String options, String optionsCodes) {
                        // Only the displayed locations string reaches the field and is later saved
                        // as CompanyBusinessAddress. The options value goes directly into
                        // SharedUtil under the key as written.
                        SharedUtil.getInstance(context()).putString("CompanyBusinessptions2", options);
                        mBusinessAddress.setText(locations);
                    }
                });

            }
        });

    }

    @Override
    public void initData() {
        // A transformation method changes only how the text is displayed, so valueinfor still
        // reads the characters as they were typed.
        mBusinessLicenseNo.setTransformationMethod(new LowerToUpperUtil());
    }

    @OnClick(R.id.rl_hangye)//跳转至行业界面
    public void hangye() {
        Intent intent = new Intent(this, IndustryTypeActivity.class);
        // Request code 0 is the value onActivityResult checks for.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with a non-null Intent is handled. An empty or missing mccname
        // leaves the current industry text unchanged.
        if(requestCode==0&&data!=null){
            String mccname = data.getStringExtra("mccname");
            if (!TextUtils.isEmpty(mccname)){
                mHangyeName.setText(mccname);
            }
        }


    }

    @OnClick(R.id.btn_next_base)
    public void next() {
        // The snapshot fields are refreshed first, so the checks below see the current input.
        valueinfor();
        // The checks run in screen order and stop at the first failure, so the user sees one toast
        // per tap.
        if (TextUtils.isEmpty(businessLicense)) {
            HRTToast.showToast(getApplicationContext(), "营业执照注册名称不能为空！");
        } else if (TextUtils.isEmpty(business)) {
            HRTToast.showToast(getApplicationContext(), "经营名称不能为空！");
        } else if (TextUtils.isEmpty(businessLicenseNo)) {
            HRTToast.showToast(getApplicationContext(), "经营执照号不能为空！");
        } else if(businessLicenseNo.length()!=15&&businessLicenseNo.length()!=18){
            HRTToast.showToast(getApplicationContext(), "经营执照号长度必须为15位或18位！");
        }else if (TextUtils.isEmpty(industryType)) {
            HRTToast.showToast(getApplicationContext(), "所属行业不能为空！");
        } else if (TextUtils.isEmpty(businessAddress)) {
            HRTToast.showToast(getApplicationContext(), "经营地址不能为空！");
        } else if (TextUtils.isEmpty(addressDetail)) {
            HRTToast.showToast(getApplicationContext(), "详细地址不能为空！");
        } else if (TextUtils.isEmpty(legalPersonName)) {
            HRTToast.showToast(getApplicationContext(), "法人姓名不能为空！");
        } else if (TextUtils.isEmpty(legalPersonIDNum)) {
            HRTToast.showToast(getApplicationContext(), "法人身份证号不能为空！");
        } else if (!IDNumberVerification.isValid(legalPersonIDNum)) {
            HRTToast.showToast(getApplicationContext(), "身份证号有误！");
        } else { // 页面跳转

            // No data goes into the Intent. Starting the next screen pauses this one, and onPause
            // then writes every field to SharedUtil.
            startActivity(new Intent(this, CompanyUserAccountActivity.class));   //银行账户信息

        }
    }

    // 获取输入框数值
    private void valueinfor() {
        // Each value is trimmed, so input made only of spaces counts as empty in next.
        businessLicense = (mBusinessLicense.getText().toString()).trim();
        business = (mBusiness.getText().toString()).trim();
        // The industry is read from its display TextView because onActivityResult and infor store
        // it only there.
        industryType = (mHangyeName.getText().toString()).trim();
        businessLicenseNo = (mBusinessLicenseNo.getText().toString()).trim();
        businessAddress = (mBusinessAddress.getText().toString()).trim();
        legalPersonName = (mLegalPersonName.getText().toString()).trim();
        legalPersonIDNum = (mLegalPersonIDNum.getText().toString()).trim();
        addressDetail = (mAddressDetail.getText().toString()).trim();
    }

    // 重新载入数据
    private void infor() {
        // A default of "" means a missing key restores as an empty field and not as null.
        mBusinessLicense.setText(SharedUtil.getInstance(context()).getString("CompanyBusinessLicense", ""));
        mBusiness.setText(SharedUtil.getInstance(context()).getString("CompanyBusiness", ""));
        mBusinessLicenseNo.setText(SharedUtil.getInstance(context()).getString("CompanyBusinessLicenseNo", ""));
        mBusinessAddress.setText(SharedUtil.getInstance(context()).getString("CompanyBusinessAddress", ""));
        mLegalPersonName.setText(SharedUtil.getInstance(context()).getString("CompanyLegalPersonName", ""));
        mLegalPersonIDNum.setText(SharedUtil.getInstance(context()).getString("CompanyLegalPersonIDNum", ""));
        // When no industry has been saved, or an empty one was saved, the field shows 餐饮 instead.
        if ("".equals(SharedUtil.getInstance(context()).getString("CompanyBusinessScope", ""))) {
            mHangyeName.setText("餐饮");
        } else {
            mHangyeName.setText(SharedUtil.getInstance(context()).getString("CompanyBusinessScope", ""));
        }
        mAddressDetail.setText(SharedUtil.getInstance(context()).getString("CompanyAddressDetail", ""));

        // Each cursor is placed at the end of its restored text. The address field is a plain
        // TextView, so it gets no selection.
        mBusinessLicense.setSelection(SharedUtil.getInstance(context()).getString("CompanyBusinessLicense", "").length());
        mBusiness.setSelection(SharedUtil.getInstance(context()).getString("CompanyBusiness", "").length());
        mBusinessLicenseNo.setSelection(SharedUtil.getInstance(context()).getString("CompanyBusinessLicenseNo", "").length());
        mLegalPersonName.setSelection(SharedUtil.getInstance(context()).getString("CompanyLegalPersonName", "").length());
        mLegalPersonIDNum.setSelection(SharedUtil.getInstance(context()).getString("CompanyLegalPersonIDNum", "").length());
        mAddressDetail.setSelection(SharedUtil.getInstance(context()).getString("CompanyAddressDetail", "").length());


    }

    //弹出框
    public void showPopWindow(Activity context, final String title, final String content) {
        mDialog = new Dialog(this, R.style.MyDialogStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPopup = inflater.inflate(R.layout.info_dialog_layout, null);
        mDialog.setContentView(mPopup);
        mDialog.setCanceledOnTouchOutside(false);  //点击周围不会消失
        mPopup.findViewById(R.id.cancel_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // This button passes the fixed extras bdType "1" and flage "0" to CaptureActivity and then
        // closes the dialog.
        mPopup.findViewById(R.id.has_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转扫一扫界面;

                Intent intent = new Intent(CompanyUserBaseActivity.this, CaptureActivity.class);
                intent.putExtra("bdType", "1");
                intent.putExtra("flage", "0");
                startActivity(intent);
                mDialog.dismiss();
            }
        });

        TextView tv_content = (TextView) mPopup.findViewById(R.id.content);
        TextView tv_title = (TextView) mPopup.findViewById(R.id.title);
        // Both strings go through Html.fromHtml, so any markup in the resources is rendered
        // instead of shown as text.
        CharSequence charSequence_content = Html.fromHtml(content);
        CharSequence charSequence_title = Html.fromHtml(title);
        tv_title.setText(charSequence_title);
        tv_content.setText(charSequence_content);

        mDialog.show();

        //返回键关闭弹框并退出当前页面
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Checking that the repeat count is zero makes a held back key act only once.
                // Pressing back dismisses the dialog and also leaves the page.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    mDialog.dismiss();
                    CompanyUserBaseActivity.this.finish();
                }
                // Returning false leaves the event unconsumed, so the dialog's normal key handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    //离开页面时 保存
    protected void onPause() {
        // onPause runs whenever the page leaves the foreground, including when next opens the
        // account screen, so the draft is saved on every exit.
        super.onPause();

        LogUtil.e("onstop======");
        valueinfor();
        SharedUtil.getInstance(context()).putString("CompanyBusinessLicense", businessLicense);
        SharedUtil.getInstance(context()).putString("CompanyBusiness", business);
        // The business name is also written to a second store, SharedPreferencesUtil, under the
        // key business, in addition to its SharedUtil entry.
        SharedPreferencesUtil.getInstance(context()).putKey("business", business);
        SharedUtil.getInstance(context()).putString("CompanyBusinessLicenseNo", businessLicenseNo);
        SharedUtil.getInstance(context()).putString("CompanyBusinessAddress", businessAddress);
        SharedUtil.getInstance(context()).putString("CompanyLegalPersonName", legalPersonName);
        SharedUtil.getInstance(context()).putString("CompanyLegalPersonIDNum", legalPersonIDNum);
        // The industry is stored as CompanyBusinessScope, which is the key infor reads back.
        SharedUtil.getInstance(context()).putString("CompanyBusinessScope", industryType);
        SharedUtil.getInstance(context()).putString("CompanyAddressDetail", addressDetail);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity is destroyed keeps it from outliving the
        // window it is attached to.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
