/*
 * 企业用户开户的联系人步骤：收集联系人、移动电话和座机号。loadData 通过 info 恢复联系人和座机号，initData 负责填好电话号码。onPause 会把三个值保存到 Com*
 * 这组键下。next 只要求联系人和电话不为空，然后打开 CompanyUserPhotoActivity，座机号可以不填。
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.view.HRTToast;

public class CompanyUserContactActivity extends BaseActivity {

    @Bind(R.id.et_contact_person)
    EditText mContactPerson;

    @Bind(R.id.et_phone_number)
    EditText mPhoneNumber;

    @Bind(R.id.et_seat_number)
    EditText mSeatNumber;

    private String contactPerson;
    private String phoneNumber;
    private String seatNumber;

    @Override
    protected int getContentView() {
        return R.layout.activity_company_user_contact;
    }

    @Override
    protected void loadData() {
        info();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The phone field starts with the ComPhoneNumber draft that onPause saves, or else with the
        // stored username when there is one.
        String savedPhone = SharedUtil.getInstance(context()).getString("ComPhoneNumber", "");
        String username = SharedUtil.getInstance(context()).getString("username");
        if (!TextUtils.isEmpty(savedPhone))
            mPhoneNumber.setText(savedPhone);
        else if (!TextUtils.isEmpty(username))
            mPhoneNumber.setText(username);
    }

    @OnClick(R.id.btn_next_contact)
    public void next() {
        //获取数值
        valueInfo();
        // The seat number is never checked, so an empty value is allowed.
        if (TextUtils.isEmpty(contactPerson)) {
            HRTToast.showToast(getApplicationContext(), "联系人不能为空！");
        } else if (TextUtils.isEmpty(phoneNumber)) {
            HRTToast.showToast(getApplicationContext(), "移动电话不能为空！");
        } else {
            // Opening the photo screen pauses this one, and onPause saves all three fields.
            startActivity(new Intent(this, CompanyUserPhotoActivity.class));
        }

    }

    private void valueInfo() {
        contactPerson = (mContactPerson.getText().toString()).trim();
        phoneNumber = (mPhoneNumber.getText().toString()).trim();
        seatNumber = (mSeatNumber.getText().toString()).trim();
    }

    private void info() {
        // CompanyLegalPersonName is the legal person name that CompanyUserBaseActivity saves when
        // it pauses.
        String Name = SharedUtil.getInstance(context()).getString("ComContactPerson", "");
        String personName = SharedUtil.getInstance(context()).getString("CompanyLegalPersonName", "");
        LogUtil.e("name===----" + Name);
        // The legal person name is used when no contact has been saved or the saved contact
        // already equals it. For example, a saved contact of "" shows the legal person's name,
        // while a different saved name is kept as it is.
        if ("".equals(Name)||personName.equals(Name)) {
            mContactPerson.setText(personName);
            mContactPerson.setSelection(personName.length());
            LogUtil.e("name===" + personName);
        } else {

            mContactPerson.setText(Name);
            mContactPerson.setSelection(Name.length());
        }

        mSeatNumber.setText(SharedUtil.getInstance(context()).getString("ComPseatNumber"));

        // The cursor is placed at the end of the restored seat number.
        mSeatNumber.setSelection(SharedUtil.getInstance(context()).getString("ComPseatNumber").length());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The snapshots are refreshed first so the saved values match what is on screen at the
        // moment of pausing.
        valueInfo();
        LogUtil.e("name======--==" + contactPerson);
        SharedUtil.getInstance(context()).putString("ComContactPerson", contactPerson);
        SharedUtil.getInstance(context()).putString("ComPhoneNumber", phoneNumber);
        SharedUtil.getInstance(context()).putString("ComPseatNumber", seatNumber);
    }
}
