/*
 * Collects a credit card number and the phone number registered with the bank, checks them, and
 * hands both to the presenter after RSA encryption and Base64 encoding; the holder name is filled
 * from a merchant lookup. Loading disables the name field and sends a Volley request keyed by the
 * saved merchant id, and its reply sets the name and hides the loading indicator. The card-number
 * and phone fields insert spaces as the user types, and a camera card scanner on a separate
 * overlay can fill the card number instead. Submitting needs the agreement box ticked. The
 * presenter's reply arrives in showInfo, which can open a success dialog that closes the screen.
 */
package com.braridex.hyb.payment.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.data.bean.AutonymCertificationInfoBean;
import com.braridex.data.bean.NoCardPayAddCardBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.UI.OcrBankCardCustomView;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.NoCardPayAddCardPresenter;
import com.braridex.hyb.payment.utils.BankIDVerification;
import com.braridex.hyb.payment.utils.HrtRSAUtil;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.hyb.utils.BitmapUtils;
import com.braridex.hyb.utils.FormatUtils;
import com.braridex.net.utils.URL;

import exocr.bankcard.BankManager;
import exocr.bankcard.EXBankCardInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免刷卡——信用卡 上传卡信息
 */

public class NoCardPayAddCardActivity extends BasicActivity<NoCardPayAddCardPresenter> implements View.OnClickListener, OcrBankCardCustomView.OnBankCardScanComplete {


    @Bind(R.id.et_userName)
    EditText mUserName;

    @Bind(R.id.et_carNumber)
    EditText mCardNumber;

    @Bind(R.id.et_phone)
    EditText mPhone;

    @Bind(R.id.iv_checked)
    ImageView mChecked;

    @Bind(R.id.tv_head)
    TextView tv_head;

    @Bind(R.id.iv_bank_card)
    ImageView iv_bank_card;

    /**
     * Set to match isChecked on every checkbox toggle. Submit reads this flag, not isChecked.
     */
    private boolean isAggrement = false;
    private boolean isChecked = false;

    /**
     * bankCardView, bankCardIcon and cardNumber belong to the scanner overlay inflated in
     * initBankCardOcrData, not to this screen's layout. cardNumber is the overlay's label, while
     * mCardNumber is the input field.
     */
    private OcrBankCardCustomView bankCardView;
    private ImageView bankCardIcon;
    private TextView cardNumber;

    @Bind(R.id.btn_addCard)
    Button mCommit;

    @Override
    protected NoCardPayAddCardPresenter getPresenter() {
        return new NoCardPayAddCardPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_no_card_pay_add_card;
    }


    @Override
    public void initView() {
        super.initView();
        tv_head.setText("添加信用卡");
        // The scan icon is wired here rather than through the binder, so its click reaches onClick
        // below.
        iv_bank_card.setOnClickListener(this);
        //银行卡扫描布局
        initBankCardOcrData();
    }


    /**
     * Prepares the scanner overlay. It keeps references to the scan view, icon and number label,
     * registers this activity for scan results and hands the overlay to the scanner singleton.
     * onClick uses these references to start recognition, so this must have run first.
     */
    private void initBankCardOcrData() {
        View view = LayoutInflater.from(this).inflate(R.layout.bankcard_ocr_layout, null);
        BitmapUtils.setBitmapDrawable((RelativeLayout) view.findViewById(R.id.rl_ocr_cardBg), R.drawable.ocr_bankcard_bg);

        bankCardView = (OcrBankCardCustomView) view.findViewById(R.id.ocr_bankcard_cv);
        bankCardIcon = (ImageView) view.findViewById(R.id.iv_bankCard_icon);
        cardNumber = (TextView) view.findViewById(R.id.tv_cardNumber);
        bankCardView.setOnBankCardScanComplete(this);

        BankManager.getInstance().setView(view);
    }

    @Override
    public void initData() {
        super.initData();
        // Groups the card number in fours. When the trimmed text grows to 4, 9, 14 or 19
        // characters, a space is appended and the cursor moved to the end, so typing 1234 gives
        // "1234 " and a further 5 gives "1234 5".
        mCardNumber.addTextChangedListener(new TextWatcher() {
            private int beforeLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //获取改变之前编辑框的内容长度，以便在onTextChanged()方法中用来判断是内容增加还是删除
                beforeLength = mCardNumber.getText().toString().trim().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // mCardNumber is nulled on unbind, so a callback that arrives after that returns
                // early.
                if (mCardNumber == null)
                    return;
                String idCard = mCardNumber.getText().toString().trim();
                int afterLength = idCard.length();
                // The lengths are measured on trimmed text. After setText adds the space, the
                // nested callback sees 4 before and 4 after and does nothing. Without the
                // beforeLength < afterLength guard, that nested call would set the same text again
                // and again. Deleting makes the length shorter, so no space is added back.
                if ((afterLength == 4 || afterLength == 9 || afterLength == 14 || afterLength == 19) && beforeLength < afterLength) {
                    idCard += " ";
                    mCardNumber.setText(idCard);
                    mCardNumber.setSelection(mCardNumber.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Phone digits are grouped 3-4-4 by the same method, with spaces appended at trimmed
        // lengths 3, 8 and 13. Typing 10012345678 shows "100 1234 5678 ", and submit strips every
        // space.
        mPhone.addTextChangedListener(new TextWatcher() {
            private int beforeLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //获取改变之前编辑框的内容长度，以便在onTextChanged()方法中用来判断是内容增加还是删除
                beforeLength = mPhone.getText().toString().trim().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPhone == null)
                    return;
                String idCard = mPhone.getText().toString().trim();
                int afterLength = idCard.length();
                if ((afterLength == 3 || afterLength == 8 || afterLength == 13) && beforeLength < afterLength) {
                    idCard += " ";
                    mPhone.setText(idCard);
                    mPhone.setSelection(mPhone.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    protected void load() {
        super.load();
        showLoading();
        // The name field is read-only and only the merchant lookup fills it. If that lookup fails,
        // the field stays empty and submit stops at the empty-name check.
        mUserName.setEnabled(false);
        //查询商家姓名，赋值
        queryMerchantInfo();
    }

    /**
     * Handles the presenter's reply to the add-card request. When obj is present, a non-empty
     * server message is toasted, and a status of "0" also opens the success dialog. A missing obj
     * toasts a failure text. Other request types reach only the parent.
     */
    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        switch (type) {

            case NOCARDPAY_ADD_CARD://上送信用卡信息
                // Reads the parsed bean from the map under the key "bean".
                NoCardPayAddCardBean addCardBean = (NoCardPayAddCardBean) map.get("bean");
                NoCardPayAddCardBean.ObjEntity addCardBeanObj = addCardBean.getObj();
                if (addCardBeanObj != null) {
                    String message = addCardBeanObj.getMessage();
                    String status = addCardBeanObj.getStatus();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.shortShow(context(), message);
                    }
                    if ("0".equals(status)) {
                        cadrSuccessDialog();
                    }
                } else {
                    ToastUtil.shortShow(context(), "失败");
                }
                break;
        }
    }

    @OnClick(R.id.tv_agreement)
    public void tv_agreement() {
        // webFlag 2 makes the help screen show the agreement page.
        Intent intent = new Intent(this, NoCardPayHelpWebActivtiy.class);
        intent.putExtra("webFlag", 2);
        startActivity(intent);
    }

    @OnClick(R.id.iv_checked)
    public void iv_checked() {
        // Toggles the tick and swaps the checkbox image. isAggrement ends up equal to isChecked
        // either way.
        isChecked = !isChecked;
        if (isChecked) {
            isAggrement = true;
            mChecked.setImageResource(R.drawable.quick_add_card_checked_pressed);
        } else {
            mChecked.setImageResource(R.drawable.quick_add_card_checked_normal);
            isAggrement = false;
        }
    }


    /**
     * Validates in a fixed order and stops at the first failure with a toast: name, card number
     * present, card number check, phone present, phone format, then the agreement tick. The card
     * number and the phone are each encrypted right after passing their checks. Only those two
     * values go to the presenter; the name is checked but not sent.
     */
    @OnClick(R.id.btn_addCard)
    public void btn_addCard() {
        //提交
        String userName = mUserName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.shortShow(context(), "持卡人姓名不能为空！");
            return;
        }
        // Spaces added by the text watcher are removed before the check, so "1234 5678" is checked
        // as 12345678.
        String cardNumber = mCardNumber.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(cardNumber)) {
            ToastUtil.shortShow(context(), "信用卡卡号不能为空！");
            return;
        }
        if (!BankIDVerification.checkBankCard(cardNumber)) {
            ToastUtil.shortShow(context(), "银行卡输入有误！");
            return;
        }
        //RSA加密后Base64编码
        try {
            cardNumber = HrtRSAUtil.encryptWithBase64(cardNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //手机号码
        String phone = mPhone.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.shortShow(context(), "银行预留手机号不能为空！");
            return;
        }

        //长度为11  并且以1开头的  电话号码
        if (!phone.startsWith("1") || (phone.length() != 11)) {
            ToastUtil.shortShow(context(), "请输入正确的手机号码！");
            return;
        }

        //RSA加密后Base64编码
        try {
            phone = HrtRSAUtil.encryptWithBase64(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The agreement is checked last, so field errors are reported before a missing tick.
        if (isAggrement) {
            presenter.addCardRequest(cardNumber, phone);//上送信用卡信息
        } else {
            ToastUtil.shortShow(context(), "请先勾选协议！");
        }
    }

    /**
     * Builds a one-button success dialog whose button dismisses it and finishes the activity.
     * Touching outside only cancels the dialog and leaves the form open.
     */
    public void cadrSuccessDialog() {
        final Dialog mDialog = new Dialog(this, R.style.MyDialogStyle);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPopup = inflater.inflate(R.layout.modify_card_succeed_dialog, null);
        mDialog.setContentView(mPopup);
        mDialog.setCanceledOnTouchOutside(true);

        mPopup.findViewById(R.id.bt_sure2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                finish();
            }
        });

        mDialog.show();
    }

    /**
     * Looks up the merchant by the saved merchant id and copies the bank account name from the
     * reply into the name field.
     */
    private void queryMerchantInfo() {
        String url = URL.QUERY_MERCHENT_INFO;
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", SavedInfoUtil.getMid(this));
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String responseStr) {
                // The success and error listeners both hide the loading indicator shown in load.
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // optBoolean yields false when the key is missing, so a reply without success
                    // leaves the name field empty.
                    boolean success = jsonObject.optBoolean("success");//如果查询到结果,success返回值为true;
                    if (success == true) {
                        Gson gson = new Gson();
                        // The same response string is parsed a second time with Gson into the
                        // bean. Only a JSONException from the first parse is caught.
                        AutonymCertificationInfoBean data = gson.fromJson(responseStr, new TypeToken<AutonymCertificationInfoBean>() {
                        }.getType());
                        mUserName.setText(data.getObj().getRows().getBankAccName());
                        LogUtil.d("数据保存成功" + data.getObj().getRows().getBankAccName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                LogUtil.d("返回错误：" + error.toString());
            }
        };
        // The request goes to the shared Volley singleton, and one of the two listeners runs when
        // it completes.
        VolleySingleton.getInstance(this).addMap(listener, errorListener, params, url);
    }

    @OnClick(R.id.ll_back)
    public void close() {
        finish();
    }


    /**
     * Only the scan icon is registered with this listener. Starting a scan hides the overlay's
     * icon and the number label left from an earlier scan, hides the logo, limits the preview to
     * portrait and starts recognition into bankCardView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bank_card://银行卡扫描

                bankCardIcon.setVisibility(View.GONE);
                cardNumber.setVisibility(View.GONE);
                //-------------------------------自动扫描或采集----------------------------------------------
                BankManager.getInstance().showLogo(false); //不显示logo
                BankManager.getInstance().setPackageName("com.braridex.hyb");

                //设置预览方向--仅支持竖屏
                BankManager.getInstance().setRecoSupportOrientation(BankManager.supportOrientations.onlyPortrait);
                BankManager.getInstance().recognize(bankCardView, this);

                break;

        }

    }

    //银行卡扫描回调
    @Override
    public void onCardScanComplete(boolean isSuccess) {
        // On success the raw digits go into the input field and a spaced copy onto the overlay
        // label; an empty number only makes the label visible. Setting the whole text at once
        // skips the watcher's spacing unless the length is 4, 9, 14 or 19, and submit strips
        // spaces either way.
        if (isSuccess) {
            EXBankCardInfo bci = BankManager.getInstance().getCardInfo(); /*获取银行卡识别得到的数据*/

            String cardNum = bci.strNumbers;//卡号
            cardNumber.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cardNum)) {
                String formatCardNumber = FormatUtils.formatBankCardSpace(cardNum);
                cardNumber.setText(formatCardNumber);
                mCardNumber.setText(cardNum);
            }
            LogUtils.d("ocr", "银行名称：" + bci.strBankName
                    + "\n名称：" + bci.strCardName + "\n卡类型(借记卡 准贷记卡和贷记卡 预付卡)："
                    + bci.strCardType + "\n" + "有效期：" + bci.strValid);


            // Recognition is stopped 2000 ms after a successful scan, which leaves the recognised
            // number on the overlay until then.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    BankManager.getInstance().stopRecognize();
                }
            }, 2000);
        } else {
            ToastUtil.shortShow(this, "识别失败，请退出重新扫描识别！");
        }
    }

}
