/*
 * Collects a credit card holder's details and four photos, checks them and passes them to the
 * presenter for real-name authentication. initView wires the click listeners and a text watcher on
 * the card number, and prefills the name and ID number from stored preferences. Entering the first
 * six digits triggers presenter.getBank, and the GETBANK reply fills in the bank name, line id and
 * card type. Tapping a photo view records its slot in flag and opens the picker, and
 * onActivityResult saves the image for that slot. Submitting calls getRealNameAuth only after
 * every check passes.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.braridex.data.bean.BankInfoBean;
import com.braridex.data.bean.CertificateBean;
import com.braridex.data.utils.ImageUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.CertificatePresenter;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public class CreditCardCertificationAT extends BasicActivity<CertificatePresenter> implements View.OnClickListener{

    @Bind(R.id.tv_titlebar_back_title)
    TextView tv_titlebar;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.ll_titlebar_back)
    LinearLayout ll_titlebar_back;

    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.et_IDnumber)
    EditText et_IDnumber;
    @Bind(R.id.et_cardnumber)
    EditText et_cardnumber;
    @Bind(R.id.tv_bankname)
    TextView tv_bankname;
    @Bind(R.id.img_idcard_z)
    ImageView img_idcard_z;
    @Bind(R.id.img_idcard_f)
    ImageView img_idcard_f;
    @Bind(R.id.img_idcard_sc)
    ImageView img_idcard_sc;
    @Bind(R.id.img_bankcard)
    ImageView img_bankcard;
    @Bind(R.id.img_bankpic)
    ImageView img_bankpic;
    @Bind(R.id.btn_tj)
    Button btn_tj;
    @Bind(R.id.rel_cerifi)
    RelativeLayout rel_cerifi;
    @Bind(R.id.et_term_of_validity)
    EditText et_term_of_validity;
    @Bind(R.id.et_number)
    EditText et_number;

    /**
     * These values are read from the form when the submit button is tapped, and sent together to
     * getRealNameAuth.
     */
    private String realName;
    private String idCard;
    private String cardNum;
    private String bankName;
    private String payBankId;
    private String etNumber;
    private String termOfValidyty;
    /**
     * Each path stays null until a photo for its slot is saved in onActivityResult, and submit
     * refuses to proceed while any of them is null.
     */
    private String pic1Num1,pic1Num2,pic1Num3,pic1Num4;
    private boolean isOk = false;
    /**
     * Selects which slot, 1 to 4, the next picker result fills. It is 0 until a photo view is
     * tapped, and a result that arrives while it is 0 saves nothing.
     */
    private int flag;
    private String merName;
    private String mid;
    private String certificateFlag;
    private String cardType;
    /**
     * Holds the six-digit prefix last seen by the watcher, or "" when the number was shorter than
     * six characters, so that a lookup runs only when the prefix changes.
     */
    private String cardBin;
    private String agent_id;


    @Override
    protected CertificatePresenter getPresenter() {
        return new CertificatePresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_certificate;
    }

    @Override
    public void initView() {
        super.initView();
        ll_titlebar_back.setOnClickListener(this);
        img_idcard_z.setOnClickListener(this);
        img_idcard_f.setOnClickListener(this);
        img_idcard_sc.setOnClickListener(this);
        img_bankcard.setOnClickListener(this);
        btn_tj.setOnClickListener(this);
        tv_bankname.setOnClickListener(this);
        et_cardnumber.addTextChangedListener(watcher);

        // The account name and legal ID number come from the stored preference keys "bankAccName"
        // and "legalNum", so the user normally only has to enter the card details.
        et_name.setText(SharedPreferencesUtil.getInstance(CreditCardCertificationAT.this).getKey("bankAccName"));
        et_IDnumber.setText(SharedPreferencesUtil.getInstance(CreditCardCertificationAT.this).getKey("legalNum"));
        tv_titlebar.setText("信用卡认证");
        tv_right.setVisibility(View.GONE);
        tv_right.setText("跳过");
        tv_right.setOnClickListener(this);

        certificateFlag=getIntent().getStringExtra("certificateFlag");

    }

    @Override
    public void showInfo(Map hashMap) {
        super.showInfo(hashMap);
        hideLoading();
        // The failure map carries its text under "errorMsg", and the loading indicator is hidden
        // before the toast appears.
        String msg=(String)hashMap.get("errorMsg");
        ToastUtil.shortShow(CreditCardCertificationAT.this, msg);
    }

    @Override
    public void showInfo(Map hashMap, RequestIndex index) {
        super.showInfo(hashMap, index);
        hideLoading();

        switch (index){
            case REALNAMEAUTH:
                CertificateBean re=(CertificateBean)hashMap.get("bean");
                String realNamecode =  re.getStatus();
                // Status "0" and status "3" both close the screen. finish does not return early,
                // so the server message is still shown as a toast for every status.
                if("0".equals(realNamecode)){
                    finish();
                }else if("3".equals(realNamecode)){
                    finish();
                }
                ToastUtil.shortShow(CreditCardCertificationAT.this, re.getMsg());

                break;

            case GETBANK:
                BankInfoBean bean=(BankInfoBean)hashMap.get("bean");
                String code = bean.getStatus();
                // Only status "0" updates the bank fields, so on any other status cardType keeps
                // its previous value, which may be null.
                if("0".equals(code)){
                    tv_bankname.setText(bean.getPaymentBank());
                    bankName = bean.getPaymentBank();
                    LogUtil.d(bankName + "银行卡名称");
                    payBankId = bean.getPaymentLine();
                    // cardType gates submission. Once it is non-empty, the photo button does not
                    // ask for the bank again; the watcher clears it when the first six digits change.
                    cardType = bean.getCardType();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_tj:
                realName = et_name.getText().toString();
                idCard = et_IDnumber.getText().toString();
                cardNum = et_cardnumber.getText().toString();
                // The bank name is taken from the label text at submit time, and not from the
                // field set by the GETBANK reply.
                bankName = tv_bankname.getText().toString();
                termOfValidyty = et_term_of_validity.getText().toString();
                etNumber = et_number.getText().toString();

                // The checks run in order and only the first failure is shown. For example, an
                // empty card number with all four photos present gives only the card-number toast,
                // and nothing is sent.
                if(TextUtils.isEmpty(cardNum)){
                    ToastUtil.shortShow(CreditCardCertificationAT.this,"银行卡号不能为空");
                }else if(TextUtils.isEmpty(etNumber)){
                    ToastUtil.shortShow(CreditCardCertificationAT.this,"预留手机号不能为空");
                }else if (pic1Num1 == null) {
                    ToastUtil.shortShow(CreditCardCertificationAT.this,"请上传身份证正面");
                }else if (pic1Num2 == null) {
                    ToastUtil.shortShow(CreditCardCertificationAT.this,"请上传身份证反面");
                }else if (pic1Num3 == null) {
                    ToastUtil.shortShow(CreditCardCertificationAT.this,"请选择信用卡正面照片");
                }else if (pic1Num4 == null) {
                    ToastUtil.shortShow(CreditCardCertificationAT.this,"请上传手持身份证照片");
                }else{
                    LogUtils.d(cardType+"=======cardType");
                    // The card type must be exactly one of these two strings. A null type, such as
                    // when the lookup has not answered yet or the prefix has just changed, fails
                    // this check too.
                    if(!("贷记卡".equals(cardType) || "准贷记卡".equals(cardType))){
                        ToastUtil.shortShow(CreditCardCertificationAT.this,"您输入的卡片类型非信用卡");
                    }else{
                        try {
                            // The loading indicator shown here is hidden by showInfo when the
                            // presenter replies.
                            showLoading();
                            presenter.getRealNameAuth(cardNum,bankName,payBankId,cardType,idCard,mid,merName,realName,etNumber,termOfValidyty);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }


                break;
            case R.id.img_idcard_f:
                // Slot 1 stores the photo taken from img_idcard_f. Tapping it also repeats the
                // bank lookup when no card type is known, using the trimmed number whatever its
                // length.
                flag = 1;
                ImageUtil.showPicturePicker(CreditCardCertificationAT.this, false, new String[]{"拍照"});
                String bankCardNumber = et_cardnumber.getText().toString().trim();
                if (TextUtils.isEmpty(cardType)) {
                    presenter.getBank(bankCardNumber, SharedPreferencesUtil.getInstance(CreditCardCertificationAT.this).getKey("merchantID"));
                }
                break;
            case R.id.img_idcard_z:
                // Slots 2 to 4 only record the slot and open the same camera-only picker.
                flag = 2;
                ImageUtil.showPicturePicker(CreditCardCertificationAT.this, false, new String[]{"拍照"});
                break;
            case R.id.img_bankcard:
                flag = 3;
                ImageUtil.showPicturePicker(CreditCardCertificationAT.this, false, new String[]{"拍照"});

                break;
            case R.id.img_idcard_sc:
                flag = 4;
                ImageUtil.showPicturePicker(CreditCardCertificationAT.this, false, new String[]{"拍照"});

                break;
            //返回
            case R.id.ll_titlebar_back:
                finish();
                break;

            default:
                break;
        }
    }

    private TextWatcher watcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            // A change of the first six digits clears the stored card type, and the lookup fires
            // again once the trimmed number has at least 6 characters.
            if(editable != null){

                String bankCardNumber = et_cardnumber.getText().toString().trim();
                int length = bankCardNumber.length();
                // For example, "6225881234" gives the prefix "622588" and "6225" gives "". Typing
                // more digits after the first six keeps the prefix, so no new lookup is made.
                // Deleting back to five digits changes the prefix to "", which clears cardType
                // without making a lookup.
                String bin = length >= 6 ? bankCardNumber.substring(0, 6) : "";
                // Look up the bank once the first six digits are entered
                if (!bin.equals(cardBin)){
                    cardBin = bin;
                    cardType = null;
                    if(length >= 6){
                        presenter.getBank(bankCardNumber, SharedPreferencesUtil.getInstance(CreditCardCertificationAT.this).getKey("merchantID"));
                    }
                }


            }

        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // flag is saved because the activity can be recreated while the picker is open. Without
        // it, the result would arrive with flag at 0 and the photo would fall into no slot.
        outState.putInt("flag", flag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the key is absent, the current value of flag is kept.
        flag = savedInstanceState.getInt("flag", flag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // A cancelled pick is ignored, and the slot keeps any photo it already had.
            if (resultCode != RESULT_CANCELED) {
                switch (requestCode){
                    case 4097:
                    case 4098:
                        Uri uri ;
                        // The image is taken from the URI in the result when there is one.
                        // Otherwise it falls back to the file named under "tempName" in the "temp"
                        // preferences, inside external storage.
                        if (data != null && data.getData() != null){
                            uri = ImageUtil.imageuri(data.getData(),CreditCardCertificationAT.this);
                        }else{
                            String tempName = this.getSharedPreferences("temp", MODE_PRIVATE).getString("tempName", "");
                            uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempName));
                        }
                        LogUtils.d("uri==" + uri);
                        File file = null;
                        if (uri != null){
                            try {
                                // A malformed URI ends processing of this result through break,
                                // and nothing is saved.
                                URI u = new URI(uri.toString());
                                file = new File(u);
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                                break;
                            }
                        }else {
                            return;
                        }
                        String path = file.getAbsolutePath();

                        // 获取应用私有目录路径
                        String camera_file = this.getFilesDir().getAbsolutePath();

                        // Two bitmaps are decoded from the same file. A 300 by 200 thumbnail is
                        // shown in the photo view, and a copy bounded by 480 by 800 is compressed
                        // and saved.
                        Bitmap bitMap = ImageUtil.getImageThumbnail(path, 300, 200);
                        Bitmap bitmap = ImageUtil.getimage(path, 480f, 800f);
                        bitmap = ImageUtil.compressImage(bitmap, 0);
                        // The slot decides the file name, the view and the preference key. For
                        // example, flag 3 saves "pictureNum3" in the app's files directory, shows
                        // the thumbnail in img_bankcard, and stores the path under "picPath3".
                        // Saving to the same slot again overwrites the same name.
                        if (flag == 1) {
                            ImageUtil.savePhotoToSDCard(bitmap, camera_file, "pictureNum1");
                            pic1Num1 = camera_file + "/pictureNum1.png";
                            img_idcard_f.setImageBitmap(bitMap);
                            SharedUtil.getInstance(context()).putString("picPath1",pic1Num1);

                        }else if (flag == 2) {
                            ImageUtil.savePhotoToSDCard(bitmap, camera_file, "pictureNum2");
                            pic1Num2 = camera_file + "/pictureNum2.png";
                            img_idcard_z.setImageBitmap(bitMap);
                            SharedUtil.getInstance(context()).putString("picPath2",pic1Num2);
                        }else if (flag == 3){
                            ImageUtil.savePhotoToSDCard(bitmap, camera_file, "pictureNum3");
                            pic1Num3 = camera_file + "/pictureNum3.png";
                            img_bankcard.setImageBitmap(bitMap);
                            SharedUtil.getInstance(context()).putString("picPath3",pic1Num3);
                        }else if (flag == 4){
                            ImageUtil.savePhotoToSDCard(bitmap, camera_file, "pictureNum4");
                            pic1Num4 = camera_file + "/pictureNum4.png";
                            img_idcard_sc.setImageBitmap(bitMap);
                            SharedUtil.getInstance(context()).putString("picPath4",pic1Num4);
                        }
                        break;
                    default:
                        break;
                }
            }
    }


}
