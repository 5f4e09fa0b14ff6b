/*
 * Collects a personal merchant's contact person, mobile phone and seat number, prefilling them
 * from SharedUtil and writing them back there. initData fills the fields through info() and the
 * stored phone or username. next() reads the trimmed text and opens PersonalUserPhotoActivity only
 * when contact person and phone are filled in. onPause saves the current values so they return on
 * the next visit.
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

//个人商户 联系人
public class PersonalUserContactActivity extends BaseActivity {
    @Bind(R.id.et_contact_person)
    EditText mContactPerson;
    @Bind(R.id.et_phone_number)
    EditText mPhoneNumber;
    @Bind(R.id.et_seat_number)
    EditText mSeatNumber;

    /**
     * These hold trimmed copies of the three fields, refreshed by valueInfo() before next() and
     * onPause() use them.
     */
    private String contactPerson;
    private String phoneNumber;
    private String seatNumber;
    @Override
    protected int getContentView() {
        return R.layout.activity_personal_user_contact;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The phone field prefers the value saved by onPause and falls back to the stored
        // username. It stays empty if both are empty.
        info();
        String userName = SharedUtil.getInstance(context()).getString("username");
        String savedPhone = SharedUtil.getInstance(context()).getString("phoneNumber", "");
        if (!TextUtils.isEmpty(savedPhone)) {

            mPhoneNumber.setText(savedPhone);
        } else if(!TextUtils.isEmpty(userName)) {

            mPhoneNumber.setText(userName);
        }
    }

    @OnClick(R.id.btn_next_contact)
    public void next() {
        // The text is read fresh on each click. The seat number is collected but never required.
        valueInfo();
        if (TextUtils.isEmpty(contactPerson)) {

            HRTToast.showToast(getApplicationContext(), "联系人不能为空！");
        } else if(TextUtils.isEmpty(phoneNumber)) {

            HRTToast.showToast(getApplicationContext(), "移动电话不能为空！");
        } else {

            startActivity(new Intent(this, PersonalUserPhotoActivity.class));
        }
    }

    private void valueInfo() {
        contactPerson = mContactPerson.getText().toString().trim();
        phoneNumber = mPhoneNumber.getText().toString().trim();
        seatNumber = mSeatNumber.getText().toString().trim();
    }

    private void info() {
        String Name = SharedUtil.getInstance(context()).getString("PersonalcontactPerson", "");
        String personName = SharedUtil
                .getInstance(context()).getString("personalLgalPersonName", "");
        LogUtil.e("name===----" + Name);
        // An empty saved contact, or one equal to the legal person name, shows the legal person
        // name. For example, a saved "" and a legal name "A" shows "A". Otherwise the saved
        // contact wins, and setting the selection to the length puts the cursor at the end.
        if ("".equals(Name) || personName.equals(Name)) {
            mContactPerson.setText(personName);
            mContactPerson.setSelection(personName.length());
            LogUtil.e("name===" + personName);
        } else {
            mContactPerson.setText(Name);
            mContactPerson.setSelection(Name.length());
        }

        mSeatNumber.setText(SharedUtil.getInstance(context()).getString("PersonalseatNumber", ""));
        mSeatNumber.setSelection(SharedUtil.getInstance(context()).getString("PersonalseatNumber", "").length());
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here keeps values even when the user leaves without tapping next. Empty strings
        // are saved too, so an empty phone later falls back to the username.
        valueInfo();
        SharedUtil.getInstance(context()).putString("PersonalcontactPerson", contactPerson);
        SharedUtil.getInstance(context()).putString("phoneNumber", phoneNumber);
        SharedUtil.getInstance(context()).putString("PersonalseatNumber", seatNumber);
    }
}
