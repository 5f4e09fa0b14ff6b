/*
 * Lets a user enter a new password twice and submit it together with the merchant ID from shared
 * preferences and the phone number passed in the intent. initView keeps the submit button disabled
 * until the confirmation field has content. The two eye icons toggle masking for their own field
 * through psdChange. commit checks the inputs in a fixed order before handing them to
 * ReSetPresenter.rePasswordConfirm.
 */
package com.braridex.hyb.payment.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.ReSetPresenter;
import com.braridex.hyb.payment.view.HRTToast;

public class ReSetActivity extends BasicActivity<ReSetPresenter> {
    @Bind(R.id.et_new_pwd)
    EditText mNewPwd;
    @Bind(R.id.et_reNew_Pwd)
    EditText mReNewPwd;
    @Bind(R.id.iv_showOrhiden)
    ImageView mShowOrHiden;
    @Bind(R.id.iv_reshowOrhiden)
    ImageView mReShowOrHiden;
    @Bind(R.id.btn_commit_server)
    Button mOk;
    private boolean isOff = false;
    /**
     * One flag is shared by both eye icons. Each tap reads the tapped field's own state, so the
     * first tap on either icon reveals that field's text.
     */
    private boolean isHidden = false;
    /**
     * Read from the intent extra phoneNumber in initData and passed unchanged to the presenter; it
     * is null when the extra is absent.
     */
    private String phoneNumber;

    @Override
    protected int getContentView() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected ReSetPresenter getPresenter() {
        return new ReSetPresenter((BaseActivity) context());
    }

    @Override
    public void initView() {
        // Only the confirmation field's watcher can turn the button on, so typing in the first
        // field alone never enables it.
        mOk.setEnabled(false);
        mReNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled at a trimmed length of 6 or more and disabled only at 0,
                // so lengths 1 to 5 keep the current state. For example, typing abc123 enables it,
                // deleting back to abc leaves it enabled, and clearing the field disables it.
                if (s.toString().trim().length() > 5 && !mOk.isEnabled()) {
                    mOk.setBackgroundResource(R.drawable.background_corner);
                    mOk.setEnabled(true);
                    mOk.setTextColor(getResources().getColor(R.color.white));
                } else if (s.toString().trim().length() == 0 && mOk.isEnabled()) {
                    mOk.setBackgroundResource(R.drawable.background_corner_disable);
                    mOk.setTextColor(getResources().getColor(R.color.main_style_color));
                    mOk.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        phoneNumber = getIntent().getStringExtra("phoneNumber");

    }

    @Override
    protected void loadData() {

    }


    @OnClick(R.id.iv_showOrhiden)
    public void showOrHidden() {
        psdChange(mNewPwd, mShowOrHiden);
    }

    @OnClick(R.id.iv_reshowOrhiden)
    public void reShowOrHidden() {
        psdChange(mReNewPwd, mReShowOrHiden);
    }

    private void psdChange(EditText editText, ImageView imageView) {
        // Any other transformation, or none at all, goes to the else branch and unmasks the text,
        // so the first tap on an icon shows its field as plain text.
        if (editText.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(R.drawable.psd_eye_close);
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(R.drawable.psd_eye_open);
        }
        // The flag flips after the switch; the next tap decides from the field's own state.
        isHidden = !isHidden;
        editText.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = editText.getText();
        if (charSequence != null) {
            // An EditText's text is an Editable, which is Spannable, so this cast holds, and a
            // selection at length puts the cursor after the last character.
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * 提交修改密码
     */
    @OnClick(R.id.btn_commit_server)
    public void commit() {
        String newPwd = mNewPwd.getText().toString().trim();
        String reNewPwd = mReNewPwd.getText().toString().trim();
        // The merchant ID is read from shared preferences under the key getCode_merchantID, and an
        // empty or missing value stops submission with a toast.
        String mMerchantID = SharedUtil.getInstance(context()).getString("getCode_merchantID");
        LogUtil.i("mMerchantIDResetAcitivty" + mMerchantID);
        // Checks run in this order and only the first failure is shown: empty new password, empty
        // merchant ID, new password not 6 to 18 letters, digits or underscores, the same rule for
        // the confirmation, then a mismatch. For example, abc12 fails the length rule and abc-123
        // fails the character rule.
        if (TextUtils.isEmpty(newPwd)) {
            HRTToast.showToast("密码不能为空，请重新输入！", this, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(mMerchantID)) {
            HRTToast.showToast("商户ID不能为空！", this, Toast.LENGTH_SHORT);
        } else if (!newPwd.matches("^[0-9_a-zA-Z]{6,18}$")) {//正则校验密码
            HRTToast.showToast(getString(R.string.password_is_wrong), this, Toast.LENGTH_SHORT);
        } else if (!reNewPwd.matches("^[0-9_a-zA-Z]{6,18}$")) {//正则校验密码
            HRTToast.showToast(getString(R.string.password_is_wrong), this, Toast.LENGTH_SHORT);
        } else if (!newPwd.equals(reNewPwd)) {
            Toast.makeText(this, "两次密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
        } else {
            // Both values are equal by this point, so passing the confirmation is the same as
            // passing the new password.
            presenter.rePasswordConfirm(reNewPwd, mMerchantID, phoneNumber);
        }

    }
}
