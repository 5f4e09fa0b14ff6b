/*
 * Collects a contact person, a mobile number and an optional seat number. loadData restores the
 * contact and seat fields through info(), and initData prefills the phone. next() validates the
 * trimmed text and opens BusinessUserPhotoActivity. onPause writes the three values back to
 * SharedUtil so they return on the next visit.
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

/**
 * 提交界面 联系方式
 */
public class BusinessUserContactActivity extends BaseActivity {
    /**
     * Trimmed snapshot of the three fields, refreshed by valueInfo() before validation and before
     * saving.
     */
    private String contactPerson;
    private String phoneNumber;
    private String seatNumber;
    @Bind(R.id.et_contact_person)
    EditText mContactPerson;
    @Bind(R.id.et_phone_number)
    EditText mPhoneNumber;
    @Bind(R.id.et_seat_number)
    EditText mSeatNumber;
    @Override
    protected int getContentView() {
        return R.layout.activity_business_user_contact;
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
        // The phone is prefilled from the phoneNumber saved in onPause(), or else from the stored
        // username when there is one.
        String uname = SharedUtil.getInstance(context()).getString("username");
        String savedPhone = SharedUtil.getInstance(context()).getString("phoneNumber", "");
        if (!TextUtils.isEmpty(savedPhone)) {
            mPhoneNumber.setText(savedPhone);
        } else if(!TextUtils.isEmpty(uname)){
            mPhoneNumber.setText(uname);
        }
    }

    @OnClick(R.id.btn_next_contact)
    public void next() {
        valueInfo();
        // Only the contact person and phone must be non-empty; the seat number may be empty, and
        // the phone's format is not checked.
        if (TextUtils.isEmpty(contactPerson)) {
            HRTToast.showToast(getApplicationContext(), "联系人不能为空！");
        } else if (TextUtils.isEmpty(phoneNumber)) {
            HRTToast.showToast(getApplicationContext(), "移动电话不能为空！");
        } else {
            startActivity(new Intent(BusinessUserContactActivity.this, BusinessUserPhotoActivity.class));
        }
    }

    private void valueInfo() {
        contactPerson = mContactPerson.getText().toString().trim();
        phoneNumber = mPhoneNumber.getText().toString().trim();
        seatNumber = mSeatNumber.getText().toString().trim();
    }

    /**
     * A saved contact that is empty or equal to the stored legalPersonName is replaced by
     * legalPersonName; a different saved contact is kept. For example, an empty saved contact with
     * a stored legal name shows the legal name. Each cursor goes to the end of the shown text.
     */
    private void info() {
        String Name = SharedUtil.getInstance(context()).getString("contactPerson", "");
        String Name2 = SharedUtil.getInstance(context()).getString("legalPersonName", "");
        if ("".equals(Name) || Name2.equals(Name)) {
            mContactPerson.setText(Name2);
            LogUtil.e("name===" + Name2);
            mContactPerson.setSelection(Name2.length());
        } else {
            mContactPerson.setText(Name);
            mContactPerson.setSelection(Name.length());
        }
        mSeatNumber.setText(SharedUtil.getInstance(context()).getString("seatNumber", ""));

        mSeatNumber.setSelection(SharedUtil.getInstance(context()).getString("seatNumber", "").length());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving runs on every pause, so both moving on to the photo screen and backing out keep
        // the current text.
        valueInfo();
        SharedUtil.getInstance(context()).putString("contactPerson", contactPerson);
        SharedUtil.getInstance(context()).putString("phoneNumber", phoneNumber);
        SharedUtil.getInstance(context()).putString("seatNumber", seatNumber);
    }
}
