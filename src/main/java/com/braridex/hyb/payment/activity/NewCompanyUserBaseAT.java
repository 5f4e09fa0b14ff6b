/*
 * Collects a company merchant's sign-up data on one screen: business name and account number, the
 * legal person's name, ID number and ID validity dates, the opening bank and branch, and up to
 * eight photos. Text is restored from SharedUtil in infor and written back in onPause. Photo
 * results arrive in onActivityResult and are routed by photoFlag. ID card scanning fills the legal
 * person fields through idCardScanSucc. Typing an account number of certain lengths asks the
 * presenter for its bank, and presenter results return in showInfo(Map, RequestIndex), keyed by
 * request type. next checks the form and opens the store-info screen.
 */
package com.braridex.hyb.payment.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.braridex.data.bean.AllBankBean;
import com.braridex.data.bean.BankInfoBean;
import com.braridex.data.bean.CompanyUserBaseBean;
import com.braridex.data.bean.CompanyUserBean;
import com.braridex.data.utils.ImageUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.data.utils.ToastUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.UI.OcrIDCardCustomView;
import com.braridex.hyb.common.util.DateFormatUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.CompanyUserBasePresenter;
import com.braridex.hyb.payment.utils.RoundProgress;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.MaxLenghtInputFilter;
import com.braridex.hyb.payment.view.NameInputFilter;
import com.braridex.hyb.utils.BitmapUtils;
import com.braridex.net.remote.LoadingBean;

import exocr.engine.EngineManager;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.IDCardManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Map;

/**
 * 机构用户信息录入页面
 */
public class NewCompanyUserBaseAT extends BasicActivity<CompanyUserBasePresenter> implements View.OnClickListener, OcrIDCardCustomView.OnIDCardScanSuccListener {

    @Bind(R.id.tv_titlebar_back_title)
    TextView title;
    @Bind(R.id.et_name_of_business_license)
    EditText mBusinessLicense;

    @Bind(R.id.et_business_code)
    EditText mBusinessCode;

    @Bind(R.id.et_legal_person_name)
    EditText mLegalPersonName;
    @Bind(R.id.et_legal_person_IDNum)
    EditText mLegalPersonIDNum;
    @Bind(R.id.tv_bankname)
    TextView mOpenAccountBank;
    @Bind(R.id.et_account_branch_bank)
    EditText mAccountBranchBank;
    @Bind(R.id.et_payment_system_number)
    EditText mPaymentSystemNumber;
    @Bind(R.id.et_settlement_number)
    EditText mSettlementNumber;

    @Bind(R.id.img_bankpic)
    ImageView img_bankpic;

    @Bind(R.id.ll_sqs)
    LinearLayout ll_sqs;

    @Bind(R.id.img_idcard_z)
    ImageView img_idcard_z;
    @Bind(R.id.img_idcard_f)
    ImageView img_idcard_f;
    @Bind(R.id.img_yyzz)
    ImageView img_yyzz;
    @Bind(R.id.according_to_the_door)
    ImageView according_to_the_door;
    @Bind(R.id.img_nbjy)
    ImageView img_nbjy;
    @Bind(R.id.img_syt)
    ImageView img_syt;
    @Bind(R.id.img_sqs)
    ImageView img_sqs;
    @Bind(R.id.iv_open)
    ImageView iv_open;

    /**
     * Declared as a TextView despite the et prefix. It shows the branch name returned by the
     * branch picker, and next refuses to continue while it is empty.
     */
    @Bind(R.id.et_branch_bank_name)
    TextView et_branch_bank_name;
    @Bind(R.id.tv_open_bank)
    TextView tv_open_bank;

    @Bind(R.id.btn_next_account)
    Button btn_next_account;
    @Bind(R.id.bt_correct_sample)
    Button bt_correct_sample;
    @Bind(R.id.iv_identify)
    ImageView iv_identify;

    @Bind(R.id.tv_validty_start)
    TextView tv_validty_start;
    /**
     * An EditText, unlike the start-date TextView, so the end date can also be typed. next rejects
     * any text longer than 8 characters.
     */
    @Bind(R.id.tv_validty_end)
    EditText tv_validty_end;
    @Bind(R.id.ll_validty_start)
    LinearLayout ll_validty_start;
    @Bind(R.id.ll_validty_end)
    LinearLayout ll_validty_end;

    @Bind(R.id.ll_bank_branch)
    LinearLayout ll_bank_branch;

    /**
     * Selects which image slot the next picker result fills: 1 ID face, 2 ID back, 3 business
     * licence image, 4 to 8 the remaining photo views as set in onClick. It is 0 until a photo
     * view is tapped, and onActivityResult ignores unmatched values.
     */
    private int photoFlag;
    private String businessLicense;
    private String businessCode;
    private String legalPersonName;
    private String legalPersonIDNum;
    private String paymentBank;
    private String accountBranchBank;
    private String comPaymentLine;    //获取银行选择后的银联行号
    /**
     * Bank line number set by the GETBANK lookup or by the bank chooser result. onClick requires
     * it before it opens the branch picker.
     */
    private String paymentLine;
    private String settlementNumber;

    /**
     * Absolute paths of PNGs saved under getFilesDir(), such as root + "/picture1.png". next
     * requires picture1 to picture3.
     */
    private String picture1;
    private String picture2;
    private String picture3;
    private String picture4;
    private String picture5;
    private String picture6;
    private String picture7;
    private String picture8;

    /**
     * Trimmed branch text captured by valueinfor. onPause saves it joined with paymentBank.
     */
    private String et_branch_bank_name1;
    /**
     * Set by a successful GETBANK lookup, cleared when the lookup fails, and replaced by the
     * branch picker's result. next requires it to be non-empty.
     */
    private String bankName;
    String bankBranch;
    String bankImg;
    private String paymentBankImg;
    private String name;
    private  String accountNo;
    /**
     * Built in next as start text + "-" + end text and passed to the store-info screen.
     */
    private String id_num_exp;

    /**
     * The upload progress view and its dialog are both created by initProgress on the first
     * onProcess call. showInfo and the result cases dismiss the dialog.
     */
    private RoundProgress roundProgress;
    private AlertDialog dialog;
    private String mid;
    /**
     * Upload stage: 1 is set in next, 2 before personalPresenter, and 3 after the company user
     * request succeeds. onProcess shows 0, the current count, or 100 for these stages.
     */
    private int processFlag;

    /**
     * Static, and set in initView; both date pickers open on the date captured there.
     */
    private static Calendar mCalendar;
    String dateFormat_start= "";
    String dateFormat_end = "";
    //--------------------------身份证识别-------------------------//
    // 自定义的扫描界面
    private OcrIDCardCustomView mIDCardView;
    private Bitmap idCardFace;
    private Bitmap idCardBack;
    /**
     * Set to true once a scanned face or back image has been saved.
     */
    private boolean isIDCard_face_OCR = false;
    private boolean isIDCard_back_OCR = false;
    private boolean isBankCard_OCR = false;
    /**
     * Gate for the account lookup in watcher: getBank is called only while this is false.
     */
    private boolean isOk = false;

    private ImageView mIDCardIcon;
    private TextView mIDCardName;
    private TextView mIDCardNumber;
    private TextView mNoticeTxt;
    private Vibrator vibrator;
    //是否正在识别人像面
    private boolean isFirst;
    private LinearLayout mBackBtn;
    //--------------------------身份证识别-------------------------//


    @Override
    protected int getContentView() {
        // Layout inflated for this screen; all ids used by the binder must exist in it.
        return R.layout.new_company_user_base_at;
    }

    /**
     * Nothing is fetched at start; saved input is restored in initView through infor.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected CompanyUserBasePresenter getPresenter() {
        // The presenter gets this activity as its view, and its results come back through the
        // showInfo overloads and onProcess.
        return new CompanyUserBasePresenter(this);
    }

    @Override
    public void initView() {
        title.setText("我要开店");
        // infor restores the saved legal person name before watcher is attached below, so
        // restoring that text triggers no bank lookup.
        infor();
        // Values saved by the personal sign-up flow under their own keys.
        name = SharedUtil.getInstance(this).getString("PersonalRealName");
        accountNo = SharedUtil.getInstance(this).getString("PersonalSettlementNumber");
        if(TextUtils.isEmpty(mLegalPersonName.getText().toString().trim())) {
            ll_sqs.setVisibility(View.GONE);
        } else {
            if (!name.equals(mLegalPersonName.getText().toString().trim())) {
                ll_sqs.setVisibility(View.GONE);
            } else {
                ll_sqs.setVisibility(View.GONE);
            }
        }

        // The same watcher is attached to the legal name and the account number fields. Its
        // afterTextChanged always reads mBusinessCode, so a change in either field checks the
        // current account number.
        mLegalPersonName.addTextChangedListener(watcher);

        // These views are handled by this activity's onClick, which switches on the view id.
        img_idcard_z.setOnClickListener(this);
        img_idcard_f.setOnClickListener(this);
        img_yyzz.setOnClickListener(this);
        according_to_the_door.setOnClickListener(this);
        img_nbjy.setOnClickListener(this);
        iv_identify.setOnClickListener(this);
        img_syt.setOnClickListener(this);
        img_sqs.setOnClickListener(this);
        iv_open.setOnClickListener(this);
        ll_bank_branch.setOnClickListener(this);
        tv_validty_start.setOnClickListener(this);
        tv_validty_end.setOnClickListener(this);
        ll_validty_end.setOnClickListener(this);
        bt_correct_sample.setOnClickListener(this);
        mCalendar=Calendar.getInstance();
        //输入对公入账账号后自动查询开户银行
        mBusinessCode.addTextChangedListener(watcher);
        // The keys "pic4" to "pic6" match the ones onActivityResult writes for photo flags 4 to 6,
        // so those three previews survive leaving and reopening the screen.
        picture4 = SharedUtil.getInstance(this).getString("pic4");
        picture5 = SharedUtil.getInstance(this).getString("pic5");
        picture6 = SharedUtil.getInstance(this).getString("pic6");
        // A preview is decoded from the saved file only when a path was stored.
        if(!TextUtils.isEmpty(picture4)) {

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(picture4);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        according_to_the_door.setImageBitmap(bitmap);
        // closeStream accepts the null left behind when opening the file failed.
        closeStream(fis);
        }

        if(!TextUtils.isEmpty(picture5)) {

            FileInputStream fis1 = null;
            try {
                fis1 = new FileInputStream(picture5);
            } catch (FileNotFoundException e ) {
                e.printStackTrace();
            }
            Bitmap bitmap1 = BitmapFactory.decodeStream(fis1);
            img_nbjy.setImageBitmap(bitmap1);
            closeStream(fis1);
        }

        if(!TextUtils.isEmpty(picture6)) {

            FileInputStream fis2 = null;
            try {
                fis2 = new FileInputStream(picture6);
            } catch (FileNotFoundException e ) {
                e.printStackTrace();
            }
            Bitmap bitmap2 = BitmapFactory.decodeStream(fis2);
            img_syt.setImageBitmap(bitmap2);
            closeStream(fis2);
        }

        // Runs after the bound views have been configured. It prepares the scanner overlay that
        // iv_identify starts.
        initIDCardOcrData();
    }

    /**
     * A null stream is a no-op. A failing close is printed and swallowed, so callers never see it.
     */
    private void closeStream(FileInputStream fis) {
        if (fis == null) {
            return;
        }
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up ID scanning in order: engine init, an inflated overlay whose back row stops
     * recognition, the text views that the scan callback updates, the scan view with this activity
     * as its listener, the overlay and scan mode handed to IDCardManager, and the vibrator used on
     * each result.
     */
    private void initIDCardOcrData(){
        // 初始化识别引擎
        EngineManager.getInstance().initEngine(this);
        // 自定义扫描界面，布局文件为idcard_ocr_customview.xml
        View view = LayoutInflater.from(context()).inflate(R.layout.idcard_ocr_customview, null);

        //返回按钮

        mBackBtn = (LinearLayout)view.findViewById(R.id.ll_titlebar_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出识别
                IDCardManager.getInstance().stopRecognize();
            }
        });
        mIDCardIcon = (ImageView)view.findViewById(R.id.iv_idCard_icon);//图标
        //识别中提示文字
        mNoticeTxt = (TextView)view.findViewById(R.id.tv_noticeTxt);
        //识别到的姓名
        mIDCardName = (TextView)view.findViewById(R.id.tv_idcard_name);
        //识别到的身份证号码
        mIDCardNumber = (TextView)view.findViewById(R.id.tv_idcard_number);

        // Registering this activity makes idCardScanSucc the single place where scan results
        // arrive.
        mIDCardView = (OcrIDCardCustomView)view.findViewById(R.id.oic_idcard_view);
        BitmapUtils.setBitmapDrawable(mIDCardView, R.drawable.ocr_idcard_bg);
        mIDCardView.setOnIDCardScanSucc(this);
        // 设置view
        IDCardManager.getInstance().setView(view);
        // 设置扫描模式
        IDCardManager.getInstance().setScanMode(2);
        //获取系统震动服务
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    /**
     * Tapping the row around the business name field makes that field focusable and focused, and
     * keeps the soft keyboard shown. The three handlers below repeat this pattern for their own
     * fields.
     */
    @OnClick(R.id.ll_jingying_register)
    public void jingyingName(){
        mBusinessLicense.setFocusable(true);
        mBusinessLicense.setFocusableInTouchMode(true);

        mBusinessLicense.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }
    @OnClick(R.id.ll_jingying)
    public void jingying(){
        mBusinessCode.setFocusable(true);
        mBusinessCode.setFocusableInTouchMode(true);

        mBusinessCode.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    @OnClick(R.id.ll_jingying_number)
    public void legalName(){
        mLegalPersonName.setFocusable(true);
        mLegalPersonName.setFocusableInTouchMode(true);

        mLegalPersonName.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @OnClick(R.id.legal_number)
    public void legalNumber(){
        mLegalPersonIDNum.setFocusable(true);
        mLegalPersonIDNum.setFocusableInTouchMode(true);

        mLegalPersonIDNum.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The first call, made while no dialog is showing, builds the dialog from the current and
     * total counts. Later calls set progress from processFlag; for example, with stage 2 and 40 of
     * 100, setProgress(40) is measured against the max of 100 set in initProgress.
     */
    @Override
    public void onProcess(LoadingBean loadingBean) {
        super.onProcess(loadingBean);
        hideLoading();
        Log.e("Client", "Activity上传进度" + loadingBean.getCurrent() + "总数" + loadingBean.getTotal());

        if ((dialog != null) && dialog.isShowing()) {
            if (processFlag == 1) {
                roundProgress.setProgress(0);
            } else if (processFlag == 2) {
                roundProgress.setProgress((int) loadingBean.getCurrent());
            } else if (processFlag == 3) {
                roundProgress.setProgress(100);
            }
            roundProgress.postInvalidate();
        } else {
            initProgress(loadingBean);
        }
    }

    /**
     * Max comes from the total, cast to int. The dialog cannot be cancelled and is sized to 20% of
     * the screen: on 1080 by 1920 that is 216 wide and 384 high.
     */
    private void initProgress(LoadingBean loadingBean) {
        roundProgress = new RoundProgress(this);
        roundProgress.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
        roundProgress.setMax((int) loadingBean.getTotal());
        roundProgress.setProgress((int) loadingBean.getCurrent());
        roundProgress.postInvalidate();
        dialog = new AlertDialog.Builder(this).setView(roundProgress).show();
        dialog.setMessage("资料上传中…");
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.2);
        p.width = (int) (d.getWidth() * 0.2);
        dialog.getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Closes an open progress dialog; if none is showing, it shows a poor-network toast instead.
     */
    @Override
    public void showInfo() {
        super.showInfo();
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            ToastUtil.showToast("网络连接不佳", this);

        }
    }

    @Override
    public void showInfo(Map map, RequestIndex request) {
        super.showInfo(map, request);

        switch (request) {
            // On success, takes the MID of the first returned entry and stores it in both
            // preference stores, stores areaType "4", and binds the receipt code using the saved
            // resultData and signContents. On failure, closes the dialog and shows the server
            // message.
            case COMPANY_USER_PRESENTER:
                CompanyUserBaseBean bean = (CompanyUserBaseBean) map.get("bean");
                if (bean.getSuccess()) {
                    processFlag = 3;
                    mid = bean.getObj().get(0).getMID();
                    SharedUtil.getInstance(this).putString("mid", mid);
//                  绑定收款码
                    String receiptCode = SharedPreferencesUtil.getInstance(this).getKey("resultData");
                    String signContents = SharedPreferencesUtil.getInstance(this).getKey("signContents");
                    SharedPreferencesUtil.getInstance(this).putKey("mid", mid);
                    SharedPreferencesUtil.getInstance(this).putKey("areaType", "4");
                    presenter.bindReceiptCode(mid, signContents, receiptCode);

                } else {
                    dialog.dismiss();
                    com.braridex.hyb.member.utils.ToastUtil.shortShow(this, bean.getMsg());
                }
                break;
            // The dialog closes in both outcomes. Success opens the main screen and stores
            // isJhMidBindTid "0". Failure stores "1" under both bind keys. Either way, the three
            // sign-up screens are finished.
            case BIND_RECEIPT_CODE:
                boolean bandCodeSuccess = (Boolean) map.get("success");
                String msg = (String) map.get("msg");
                dialog.dismiss();
                if (bandCodeSuccess) {
                    startActivity(new Intent(this, LMFMainActivity.class));
                    SharedPreferencesUtil.getInstance(this).putKey("isJhMidBindTid", "0");
                    HRTToast.showToast(msg, this);
                } else {
                    SharedPreferencesUtil.getInstance(this).putKey("isJhMidBindTid", "1");
                    SharedPreferencesUtil.getInstance(this).putKey("JhMidBindTid", "1");
                    HRTToast.showToast("绑码失败，请重新绑码", this);
                }
                HRTApplication.finishActivity(NewCompanyUserBaseAT.class);
                HRTApplication.finishActivity(NewPersonalStoerInfoAt.class);
                HRTApplication.finishActivity(NewPersonalUserBaseAT.class);
                break;
            // Success "0" without a mid starts the next upload stage; success with a mid opens the
            // notice dialog; any other status closes the progress dialog and shows the message.
            case GENERALREPINFOBEAN:
                String success = (String) map.get("success");
                String message = (String) map.get("msg");
                String jhMid = (String) map.get("mid");
                if ("0".equals(success)) {
                    if (TextUtils.isEmpty(jhMid)){
                        processFlag = 2;
                        presenter.personalPresenter();
                    }else{
                        chooseOpenShopDialog();
                        com.braridex.hyb.member.utils.ToastUtil.shortShow(this, message);
                    }
                } else {
                    dialog.dismiss();
                    com.braridex.hyb.member.utils.ToastUtil.shortShow(this, message);

                }
                break;
            // Status "0" fills the bank name, line and logo and saves the line and logo under the
            // personal keys. Any other status clears the bank name and hides the logo.
            case GETBANK:
                BankInfoBean bankInfo = (BankInfoBean) map.get("bean");
                String status = bankInfo.getStatus();
                if ("0".equals(status)) {
                    tv_open_bank.setText(bankInfo.getPaymentBank());
                    bankName = bankInfo.getPaymentBank();
                    paymentLine = bankInfo.getPaymentLine();
                    bankImg = bankInfo.getPaymentBankImg();
                    img_bankpic.setVisibility(View.VISIBLE);
                    Glide.with(this).load(bankImg).into(img_bankpic);
                    SharedUtil.getInstance(context()).putString("PersonalAccountBranchBank", paymentLine);
                    SharedUtil.getInstance(context()).putString("PersonalAccountBankImage", bankImg);

                } else {
                    com.braridex.hyb.member.utils.ToastUtil.shortShow(this, "不支持该银行卡，请更换入账银行卡");
                    tv_open_bank.setText("");
                    bankName = "";
                    img_bankpic.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }

    }
    /**
     * The local dialog shadows the upload dialog field. Its confirm button closes the dialog and
     * then finishes this screen.
     */
    public void chooseOpenShopDialog() {
        View outerView = getLayoutInflater().inflate(R.layout.choose_open_shop_dialog2, null);
        final Dialog dialog = new Dialog(this,R.style.MyDialogs);
        dialog.setContentView(outerView);
        Button bt_sure = (Button) outerView.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A camera app can cause this activity to be recreated. Without this value, photoFlag
        // would come back as 0 and the returned photo would fill no slot.
        outState.putInt("photoFlag", photoFlag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current value when the bundle has no entry.
        photoFlag = savedInstanceState.getInt("photoFlag", photoFlag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_CANCELED returns before the switch, so none of the cases
        // below run on cancel, including request 0.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // Both image request codes share one path that saves the picture into the slot chosen
            // by photoFlag.
            case 4097:
            case 4098:
                Uri uri;
                // A gallery pick returns its URI in data. Otherwise, the URI is rebuilt from the
                // file name kept as "tempName" in the "temp" preferences, under external storage.
                if (data != null && data.getData() != null) {
                    uri = ImageUtil.imageuri(data.getData(), this);
                } else {
                    SharedPreferences preferences= getSharedPreferences("temp", Context.MODE_PRIVATE);
                    String tempName = preferences.getString("tempName", "");
                    uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempName));
                }
                if (uri != null) {
                    File file = null;
                    try {
                         // A URI that cannot be parsed leaves this case without saving anything.
                         file = new File(new URI(uri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        break;
                    }
                    String imgPath = file.getAbsolutePath();
                    String root = getFilesDir().getAbsolutePath();

                    // Two bitmaps come from the same file: a 300 by 200 thumbnail for the preview,
                    // and a copy scaled with the 480 by 800 limits and compressed, which is saved
                    // for upload.
                    Bitmap showImgBmp = ImageUtil.getImageThumbnail(imgPath, 300, 200);
                    Bitmap upImgBmp = ImageUtil.compressImage(ImageUtil.getimage(imgPath, 480.0F, 800.0F), 0);
                    // Each flag saves root/pictureN.png, shows the thumbnail and stores the path.
                    // Flags 4 to 6 store under "picN" keys, which initView reads back; the others
                    // use "pictureN".
                    if (photoFlag == 1) {
                        com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_idcard_z);
                        ImageUtil.savePhotoToSDCard(upImgBmp, root, "picture1");
                        picture1 = root + "/picture1.png";
                        img_idcard_z.setImageBitmap(showImgBmp);
                        SharedUtil.getInstance(context()).putString("picture1", picture1);
                    } else if (photoFlag == 2) {
                        com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_idcard_f);
                        ImageUtil.savePhotoToSDCard(upImgBmp, root, "picture2");
                        picture2 = root + "/picture2.png";
                        img_idcard_f.setImageBitmap(showImgBmp);
                        SharedUtil.getInstance(context()).putString("picture2", picture2);
                    } else if (photoFlag == 3) {
                        com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_yyzz);
                        ImageUtil.savePhotoToSDCard(upImgBmp, root, "picture3");
                        picture3 = root + "/picture3.png";
                        img_yyzz.setImageBitmap(showImgBmp);
                        SharedUtil.getInstance(context()).putString("picture3", picture3);
                    } else if (photoFlag == 4) {
                        com.braridex.hyb.member.utils.ImageUtil.getImageWH(according_to_the_door);
                        ImageUtil.savePhotoToSDCard(upImgBmp, root, "picture4");
                        picture4 = root + "/picture4.png";
                        according_to_the_door.setImageBitmap(showImgBmp);
                        SharedUtil.getInstance(context()).putString("pic4", picture4);
                    } else if (photoFlag == 5) {
                        com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_nbjy);
                        ImageUtil.savePhotoToSDCard(upImgBmp, root, "picture5");
                        picture5 = root + "/picture5.png";
                        img_nbjy.setImageBitmap(showImgBmp);
                        SharedUtil.getInstance(context()).putString("pic5", picture5);
                    } else if (photoFlag == 6) {
                        com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_syt);
                        ImageUtil.savePhotoToSDCard(upImgBmp, root, "picture6");
                        picture6 = root + "/picture6.png";
                        img_syt.setImageBitmap(showImgBmp);
                        SharedUtil.getInstance(context()).putString("pic6", picture6);
                    } else if (photoFlag == 7) {
                        ImageUtil.savePhotoToSDCard(upImgBmp, root, "picture7");
                        picture7 = root + "/picture7.png";
                        img_sqs.setImageBitmap(showImgBmp);
                        SharedUtil.getInstance(context()).putString("picture7", picture7);
                    } else if (photoFlag == 8) {
                        com.braridex.hyb.member.utils.ImageUtil.getImageWH(iv_open);
                        ImageUtil.savePhotoToSDCard(upImgBmp, root, "picture8");
                        picture8 = root + "/picture8.png";
                        iv_open.setImageBitmap(showImgBmp);
                        SharedUtil.getInstance(context()).putString("picture8", picture8);
                    }
                }
                break;
            // Result of the bank chooser started by chooseBank. chooseType "1" carries a full bank
            // entry with its line number and logo. Any other type carries only a bank name and
            // clears the line number field.
            case 0:
                if (resultCode == RESULT_OK) {
                    String chooseType = data.getBundleExtra("info").getString("chooseType");
                    if ("1".equals(chooseType)) {
                        AllBankBean.BankInfo bankInfo = (AllBankBean.BankInfo) data.getBundleExtra("info").getSerializable("info");
                        tv_open_bank.setText(bankInfo.getPaymentBank());
                        paymentLine = bankInfo.getPaymentLine();
                        mPaymentSystemNumber.setText(paymentLine);
                        paymentBankImg = bankInfo.getPaymentBankImg();
                        img_bankpic.setVisibility(View.VISIBLE);
                        LogUtil.d(bankInfo.getPaymentBankImg() + "图片");
                        Glide.with(this).load(paymentBankImg).error(R.drawable.bank_card_failed).into(img_bankpic);
                        SharedUtil.getInstance(context()).putString("CompanyPaymentBankImg", paymentBankImg);
                        // paymentLine is also stored in the second preference store; the read
                        // right after only logs it.
                        SharedPreferencesUtil.getInstance(this).putKey("paymentLine", paymentLine);
                        String paymentLine = SharedPreferencesUtil.getInstance(this).getKey("paymentLine");
                        Log.i("devlog---paymentLine", paymentLine);
                    } else {
                        tv_open_bank.setText(data.getBundleExtra("info").getString("bankName"));
                        mPaymentSystemNumber.setText("");
                    }
                }
                break;

            // A result carrying bankName replaces the branch text. An empty name keeps the current
            // text.
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    bankName = data.getStringExtra("bankName");
                    if (!TextUtils.isEmpty(bankName)) {
                        et_branch_bank_name.setText(bankName);
                    }

                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_next_account)
    public void next() {
        // Both dates are read from the views rather than the fields, so typed end dates are
        // checked as well as picked or scanned ones.
        dateFormat_start = tv_validty_start.getText().toString();
        dateFormat_end = tv_validty_end.getText().toString();

        // Checked first: an end date of "20400101" (8 characters) passes, while "2040-01-01" (10)
        // is rejected.
        if(dateFormat_end.length()>8){
            com.braridex.hyb.member.utils.ToastUtil.shortShow(this, "身份证有效期截止日期不能超过8位");
            return;
        }
        id_num_exp = dateFormat_start + "-" + dateFormat_end;
            if(dateFormat_start.equals("")||dateFormat_end.equals("")){
                com.braridex.hyb.member.utils.ToastUtil.shortShow(this, "请选择身份证有效期");
                return;
            }
            // The checks below read the String fields, so this snapshot of the views must be taken
            // first.
            valueinfor();
        if(TextUtils.isEmpty(et_branch_bank_name.getText().toString())) {
            HRTToast.showToast(getApplicationContext(), "请选择开户行支行");
            return;
        }
            if (TextUtils.isEmpty(businessLicense)) {
                HRTToast.showToast(getApplicationContext(), "对公入账户名不能为空！");
                return;
            }
            if (TextUtils.isEmpty(businessCode)) {
                HRTToast.showToast(getApplicationContext(), "对公入账账号不能为空！");
                return;
            }

            if (TextUtils.isEmpty(legalPersonName)) {
                HRTToast.showToast(getApplicationContext(), "法人姓名不能为空！");
                return;
            }
            if (TextUtils.isEmpty(legalPersonIDNum)) {
                HRTToast.showToast(getApplicationContext(), "法人身份证号不能为空！");
                return;
            }
            // bankName comes from the GETBANK lookup or the branch picker, so it can be empty even
            // when branch text is shown.
            if (TextUtils.isEmpty(bankName)) {
                HRTToast.showToast(getApplicationContext(), "开户行支行不能为空");
                return;
            }
            // Only the two ID sides and the business licence image are required; photos 4 to 8 are
            // optional here.
            if (TextUtils.isEmpty(picture1)) {
                HRTToast.showToast(getApplicationContext(), "法人身份证人像面不能为空！");
                return;
            }
            if (TextUtils.isEmpty(picture2)) {
                HRTToast.showToast(getApplicationContext(), "法人身份证国徽面不能为空！");
                return;
            }
            if (TextUtils.isEmpty(picture3)){
                HRTToast.showToast(getApplicationContext(), "营业执照不能为空！");
                return;
            }
            showLoading();
            processFlag = 1;

            // Only the business name and the ID validity range travel in the intent. The other
            // values reach the next screen through SharedUtil, written by onPause, which runs as
            // this screen is covered.
            Intent intent = new Intent(this, NewCompanyStoerInfoAt.class);
            intent.putExtra("businessLicense", businessLicense);
            intent.putExtra("id_num_exp", id_num_exp); //身份证有效期
            startActivity(intent);
            hideLoading();

    }

    @OnClick(R.id.tv_open_bank)
    public void chooseBank(){
            // Request code 0 routes the result to the bank chooser case in onActivityResult.
            Intent intent_chooseBank = new Intent(this, NewCompanyBankInfoAT.class);
            startActivityForResult(intent_chooseBank, 0);
    }


    /**
     * Copies trimmed view text into the String fields used by next and onPause.
     */
    private void valueinfor() {
        et_branch_bank_name1 = et_branch_bank_name.getText().toString().trim();
        businessLicense = mBusinessLicense.getText().toString().trim();
        businessCode = mBusinessCode.getText().toString().trim();
        paymentBank = tv_open_bank.getText().toString().trim();
        accountBranchBank = mAccountBranchBank.getText().toString().trim();
        comPaymentLine = mPaymentSystemNumber.getText().toString().trim();
        legalPersonName = mLegalPersonName.getText().toString().trim();
        legalPersonIDNum = mLegalPersonIDNum.getText().toString().trim();
        settlementNumber = mSettlementNumber.getText().toString().trim();
    }

    private void infor() {
        // Names are limited to 24 characters and the business name to 70, each also passed through
        // NameInputFilter.
        et_branch_bank_name.setFilters(new InputFilter[]{new NameInputFilter(),new MaxLenghtInputFilter(24)});
        mLegalPersonName.setFilters(new InputFilter[]{new NameInputFilter(),new MaxLenghtInputFilter(24)});
        mBusinessLicense.setFilters(new InputFilter[]{new NameInputFilter(),new MaxLenghtInputFilter(70)});
        mBusinessLicense.setText(SharedUtil.getInstance(context()).getString("CompanyBusinessLicense", ""));
        mLegalPersonName.setText(SharedUtil.getInstance(context()).getString("CompanyLegalPersonName", ""));
        mLegalPersonIDNum.setText(SharedUtil.getInstance(context()).getString("CompanyLegalPersonIDNum", ""));
        LogUtil.d(SharedUtil.getInstance(context()).getString("CompanyPaymentBankImg") + "图片");
        // The bank logo is loaded only when a logo URL was saved, and the failure drawable is
        // shown if loading fails. Visibility follows paymentBank.
        if (TextUtils.isEmpty(SharedUtil.getInstance(context()).getString("CompanyPaymentBankImg"))) {
        } else {
            if (paymentBank == null) {
                img_bankpic.setVisibility(View.GONE);
            } else {
                if (paymentBank.equals("")) {
                    img_bankpic.setVisibility(View.GONE);
                } else {
                    img_bankpic.setVisibility(View.VISIBLE);
                }
            }
            Glide.with(this).load(SharedUtil.getInstance(context()).getString("CompanyPaymentBankImg")).error(R.drawable.bank_card_failed).into(img_bankpic);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Takes a fresh snapshot, so whatever is typed at the moment the screen is left gets
        // saved.
        valueinfor();
        SharedUtil.getInstance(context()).putString("CompanyBusinessLicense", businessLicense);
        SharedUtil.getInstance(context()).putString("CompanyBusinessCode", businessCode);
        SharedUtil.getInstance(context()).putString("CompanyLegalPersonName", legalPersonName);
        SharedUtil.getInstance(context()).putString("CompanyLegalPersonIDNum", legalPersonIDNum);
        SharedUtil.getInstance(context()).putString("CompanysettlementNumber", businessCode);
        SharedUtil.getInstance(context()).putString("CompanyPaymentBank", et_branch_bank_name1 + paymentBank);
        SharedUtil.getInstance(context()).putString("CompanyAccountBranchBank", accountBranchBank);
        // The logo is saved only when the bank chooser set one, so an earlier saved URL is not
        // overwritten with null.
        if (paymentBankImg != null) {
            SharedUtil.getInstance(context()).putString("CompanyPaymentBankImg", paymentBankImg);
        }
    }

    @OnClick(R.id.ll_titlebar_back)
    public void goBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_idcard_z:
                photoFlag = 1;
                // Every photo view records its slot in photoFlag before the picker opens, so the
                // result lands in that slot. The two options are take a photo or choose from the
                // album.
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_idcard_f:
                photoFlag = 2;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_yyzz:
                photoFlag = 3;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.according_to_the_door:
                photoFlag = 4;

                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_nbjy:
                photoFlag = 5;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});

                break;
            case R.id.iv_open:
                photoFlag = 8;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});

                break;
            case R.id.img_syt:
                photoFlag = 6;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_sqs:
                photoFlag = 7;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.iv_identify:
                // Recognition starts on the face side, and isFirst marks the first result as face.
                mNoticeTxt.setText("将身份证 “人像面” 放在框内");
                mNoticeTxt.setVisibility(View.VISIBLE);
                IDCardManager.getInstance().recognizeWithSide(mIDCardView, context(), true);
                isFirst = true;
                break;
            case R.id.tv_validty_start:
                DatePickerDialog.OnDateSetListener listener=new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months start at 0, so choosing March gives month 2, which is
                        // passed on as 3.
                        dateFormat_start = DateFormatUtil.formatDate2(year, month+1, day);
                        tv_validty_start.setText(dateFormat_start);
                    }
                };
                //设置默认日期
                DatePickerDialog dialog=new DatePickerDialog(this,listener,mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.ll_validty_end:
                DatePickerDialog.OnDateSetListener listener2=new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        dateFormat_end = DateFormatUtil.formatDate2(year, month+1, day);
                        tv_validty_end.setText(dateFormat_end);
                    }
                };
                //设置默认日期
                DatePickerDialog dialog2=new DatePickerDialog(this,listener2,mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DAY_OF_MONTH));
                dialog2.setCancelable(false);
                dialog2.show();
                break;
            case R.id.ll_bank_branch:
                // Branch lookup needs the bank line number, so the bank must be chosen first.
                if (TextUtils.isEmpty(paymentLine)) {
                    com.braridex.hyb.member.utils.ToastUtil.show("请先选择开户银行");
                } else {
                    NewBankBranchActivity.start(this, paymentLine);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void idCardScanSucc(Parcelable idCardInfo) {
        // The overlay's icon, name and number are reset before each result is shown.
        mIDCardIcon.setVisibility(View.GONE);
        mIDCardNumber.setText("");
        mIDCardName.setText("");
        if(null != idCardInfo){
            // 验证信息
            vibrator.vibrate(50);
            EXIDCardResult result = (EXIDCardResult) idCardInfo;
            if( result.validdate != null && !result.validdate.equals("")){
                // A validity of "20200101-20400101" splits into the start "20200101" and the end
                // "20400101".
                String[]data =  result.validdate.split("-");
                dateFormat_start = data[0];
                dateFormat_end = data[1];
                tv_validty_start.setText(dateFormat_start);
                tv_validty_end.setText(dateFormat_end);
            }
            String name = result.name;
            if (!TextUtils.isEmpty(name)) {
                mLegalPersonName.setText(name);
            }
            String number = result.cardnum;
            if (!TextUtils.isEmpty(number)) {
                mLegalPersonIDNum.setText(number);
                // Moves the cursor to the end of the filled ID number.
                mLegalPersonIDNum.setSelection(number.length());
            }
            // A face-side result saves its card image as picture1 and shows the name and number on
            // the overlay.
            if(isFirst){
                mNoticeTxt.setVisibility(View.GONE);
                idCardFace = result.stdCardIm;
                if(null != idCardFace){
                    String data = getFilesDir().getAbsolutePath();
                    isIDCard_face_OCR = true;
                    ImageUtil.setImageWH(img_idcard_z);
                    ImageUtil.compressImage(idCardBack);
                    ImageUtil.savePhotoToSDCard(idCardFace, data, "picture1");
                    picture1 = data + "/picture1.png";
                    SharedUtil.getInstance(context()).putString("picture1", picture1);
                    img_idcard_z.setImageBitmap(idCardFace);
                }

                String reName = result.name;
                if (!TextUtils.isEmpty(reName)) {
                    mIDCardName.setVisibility(View.VISIBLE);
                    mIDCardName.setText(reName);
                }

                String reNumber = result.cardnum;
                if (!TextUtils.isEmpty(reNumber)) {
                    mIDCardNumber.setVisibility(View.VISIBLE);
                    mIDCardNumber.setText(reNumber);
                }
            }else{
                // A back-side result saves its card image as picture2, shows the validity on the
                // overlay, and stops recognition.
                idCardBack = result.stdCardIm;
                if(null != idCardBack){
                    String data = getFilesDir().getAbsolutePath();
                    isIDCard_back_OCR = true;
                    ImageUtil.setImageWH(img_idcard_f);
                    ImageUtil.compressImage(idCardBack);
                    ImageUtil.savePhotoToSDCard(idCardBack, data, "picture2");
                    picture2 = data + "/picture2.png";
                    SharedUtil.getInstance(context()).putString("picture2", picture2);
                    img_idcard_f.setImageBitmap(idCardBack);
                }

                String reNumber = result.validdate;
                if (!TextUtils.isEmpty(reNumber)) {
                    mNoticeTxt.setVisibility(View.GONE);
                    mIDCardName.setVisibility(View.GONE);
                    mIDCardNumber.setVisibility(View.VISIBLE);
                    mIDCardNumber.setText(reNumber);
                }
                IDCardManager.getInstance().stopRecognize();
            }
            // After a face-side success this runs 2000 ms later, when isFirst is already false. It
            // resets the overlay text and resumes scanning on the emblem side.
            final boolean faceSide = isFirst;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(faceSide && !isFirst){
                        mIDCardName.setVisibility(View.GONE);
                        mIDCardNumber.setVisibility(View.GONE);
                        mNoticeTxt.setText("将身份证 “国徽面” 放在框内");
                        mNoticeTxt.setVisibility(View.VISIBLE);
                        IDCardManager.getInstance().continueRecognizeWithSide(false);
                    }
                }
            }, 2000 );
            // Cleared after the delayed check is queued, so every later result is handled as the
            // back side.
            isFirst = false;

            LogUtils.d("devlog111", "身份证号：" + result.cardnum + "\n生日：" + result.birth + "\n地址：" + result.address + "\n姓名："
                    + result.name + "\n性别：" + result.sex + "\n民族：" + result.nation + "\n有效期：" + result.validdate
                    + "\n签发机关：" + result.office + "\nisComplete：" + result.isComplete + "\nnColorType：" + result.nColorType
                    +"\ntype：" + result.type + "\n全图：" + result.stdCardIm);




        }else{
            // A null result leaves the form unchanged and asks for a new scan.
            com.braridex.hyb.member.utils.ToastUtil.shortShow(this, "识别失败，请退出重新扫描识别！");
        }
    }

    /**
     * Looks up the bank whenever the trimmed account number is 7 to 10 or exactly 19 characters
     * long and isOk is false. Typing 10 digits calls getBank at 7, 8, 9 and 10 characters; 12
     * digits trigger nothing past the tenth.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null != s) {
                String bankCardNumber = mBusinessCode.getText().toString().trim();
                int bankCardNumberCount  = bankCardNumber.length();
                if(((bankCardNumberCount>=7)&&(bankCardNumberCount<=10)||(bankCardNumberCount==19)) &&(!isOk)){
                    presenter.getBank(bankCardNumber);
                }
            }
        }
    };

}
