/*
 * Collects a company store's details for opening a shop: names, licence number and validity dates,
 * industry, region and addresses, a remark, and up to six photos, then submits them. initView
 * wires the listeners, restores saved text from SharedUtil and loads region JSON over Volley into
 * the PickerViewEngine that the address picker uses. Each image tap sets flag to a slot from 1 to
 * 6 and opens the picture picker; onActivityResult saves the compressed image under the cache
 * directory and records its path in the matching photo field. Submit validates the form, persists
 * it, gets a location, then calls the presenter, whose results come back through showInfo and
 * drive the follow-up dialogs and screens.
 */
package com.braridex.hyb.payment.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.data.utils.ImageUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.DateFormatUtil;
import com.braridex.hyb.engine.PickerViewEngine;
import com.braridex.hyb.member.activity.ActivityAddCitys;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.NewCompanyStoerInfoPresenter;
import com.braridex.hyb.payment.utils.LocationUtil;
import com.braridex.hyb.payment.view.MaxLenghtInputFilter;
import com.braridex.hyb.payment.view.NameInputFilter;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文件描述：企业开店：门店信息
 */

public class NewCompanyStoerInfoAt extends BasicActivity<NewCompanyStoerInfoPresenter> implements View.OnClickListener {

    /**
     * These fields are assigned by the ViewBinder in this package when the layout is bound, so
     * they are usable from initView onward and are null again after unbind.
     */
    @Bind(R.id.tv_titlebar_back_title)
    TextView title;
    @Bind(R.id.ll_titlebar_back)
    LinearLayout ll_titlebar_back;

    @Bind(R.id.et_store_name)
    EditText et_store_name;//门店名称
    @Bind(R.id.et_merchant_name)
    EditText et_merchant_name;//商户名称
    @Bind(R.id.et_business_address)
    TextView mBusinessAddress;//门店所在地
    @Bind(R.id.rl_hangye)
    AutoRelativeLayout mIndustry;//所属行业
    @Bind(R.id.et_operating_address)
    EditText et_operating_address;//经营地址
    @Bind(R.id.et_bus_license_num)
    EditText et_bus_license_num;//营业执照
    @Bind(R.id.tv_hangye_name)
    TextView mHangyeName;//行业名称
    @Bind(R.id.img_idcard_z)
    ImageView img_idcard_z;//门店门头照
    @Bind(R.id.img_idcard_f)
    ImageView img_idcard_f;//门店内部经营照
    @Bind(R.id.img_yyzz)
    ImageView img_yyzz;//收银台照片
    @Bind(R.id.img_account_opening_certificate)
    ImageView openCertificate;//开户许可证
    @Bind(R.id.btn_tj)
    Button btn_tj;//提交
    @Bind(R.id.bt_correct_sample)
    Button bt_correct_sample;//正确示例
    @Bind(R.id.et_advice_note)
    EditText et_advice_note;//备注
    @Bind(R.id.iv_further_information)
    ImageView iv_further_information;//补充资料1
    @Bind(R.id.iv_further_information2)
    ImageView iv_further_information2;//补充资料2
    @Bind(R.id.tv_license_start)
    TextView tv_license_start;//营业执照有效期开始
    @Bind(R.id.tv_license_end)
    EditText tv_license_end;//营业执照有效期结束
    @Bind(R.id.rl_store)
    RelativeLayout rl_store;//选择省市区
    @Bind(R.id.tv_remark_length)
    TextView tv_remark_length;//备注字数

    /**
     * Static, so all instances share it. initView resets it to the current time, and both date
     * pickers open on the date it holds.
     */
    private static Calendar mCalendar;

    /**
     * Set from the COMPANY_USER_PRESENTER response in showInfo. While it is non-empty, the submit
     * button opens the scan dialog instead of validating and submitting again.
     */
    private String mid;
    private String businessLicense;
    private String submit_city;
    /**
     * Picks the image slot that onActivityResult fills: 1 storefront, 2 interior, 3 cashier desk,
     * 4 account opening permit, 5 and 6 the two extra images. It is saved and restored across
     * recreation, so a result that arrives after the activity is rebuilt still lands in the slot
     * that was tapped.
     */
    private int flag;//1-6：当前选择的图片位置
    private String storeName;
    private String busLicenseName;
    private String merchanrtName;
    private String hangyeName;
    private String businessAddress;
    private String operatingAddress;
    /**
     * Region code from the address picker callback. It is passed to presenter.getValifyDay on
     * submit and stays null until a region is picked.
     */
    private String areaCode;
    private String JsonData;
    String id_num_exp;
    /**
     * Built on submit from the start date, a hyphen and the end date, each exactly as shown in its
     * date field.
     */
    String license_no;
    String dateFormat_start = "";
    String dateFormat_end = "";
    PickerViewEngine engine = new PickerViewEngine();

    /**
     * Absolute paths of saved images, null until a slot is filled. photo0 to photo2 are required
     * on submit; photo3 to photo5 are not checked.
     */
    private String photo0, photo1, photo2, photo3, photo4,photo5;
    private String mccname;//选择行业

    private String city;//城市
    private String remark;//备注

    @Override
    protected NewCompanyStoerInfoPresenter getPresenter() {
        return new NewCompanyStoerInfoPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.company_store_info_at;
    }

    @Override
    public void initView() {
        title.setText("我要开店");
        // infor runs before the merchant name is set from the intent below, so that intent extra
        // replaces any saved merchant name.
        infor();
        img_idcard_z.setOnClickListener(this);
        img_idcard_f.setOnClickListener(this);
        img_yyzz.setOnClickListener(this);
        openCertificate.setOnClickListener(this);
        ll_titlebar_back.setOnClickListener(this);
        bt_correct_sample.setOnClickListener(this);
        iv_further_information.setOnClickListener(this);
        iv_further_information2.setOnClickListener(this);
        tv_license_start.setOnClickListener(this);
        tv_license_end.setOnClickListener(this);
        btn_tj.setOnClickListener(this);
        //获取时间
        mCalendar = Calendar.getInstance();
        final InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        //营业执照姓名
        businessLicense = getIntent().getStringExtra("businessLicense");
        et_merchant_name.setText(businessLicense);


        mBusinessAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择后隐藏软键盘
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The picker works from the region data that engine.init received in
                // getDistrictAndCounty. Its callback supplies a display string, a raw string and a
                // region code.
                engine.showPickerView(new PickerViewEngine.LocationCallback() {
                    @Override
                    public void getLocation(String toStringLocations, String sendOriganLocations,String areaCode) {
                        // Qualified with the outer class because the callback parameter of the
                        // same name shadows the field.
                        NewCompanyStoerInfoAt.this.areaCode=areaCode;
                        // The raw selection is kept under personalOptions2. The field shows the
                        // display string with every space removed, so "A B C" becomes "ABC".
                        SharedUtil.getInstance(context()).putString("personalOptions2",sendOriganLocations);
                        mBusinessAddress.setText(toStringLocations.replace(" ", ""));//门店所在地
                    }
                });


            }
        });

        // setFilters replaces the whole filter array, so this NameInputFilter, also set in infor,
        // is the remark's final filter set.
        et_advice_note.setFilters(new InputFilter[]{new NameInputFilter()});
        et_advice_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("xjz,beforeTextChanged", s+"  "+start+"   "+count+"   "+after);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("xjz,onTextChanger", s+"  "+start+"   "+before+"   "+count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("xjz,afterTextChanged", ""+s);
                // The counter uses the trimmed length, while the cap below checks the untrimmed
                // text.
                String content=et_advice_note.getText().toString().trim();
                int length=content.length();

                // Caps the remark at 30 characters. Above that, the characters over 30 before the
                // cursor are removed in one go and the cursor moves to position 30. The counter
                // only updates within the limit and counts trimmed text, so "ab " shows 2/30.
                if(et_advice_note.getText().toString().length()>30){
                    ToastUtil.shortShow(NewCompanyStoerInfoAt.this,"最多输入30个字符");
                    int selectionStart=et_advice_note.getSelectionStart();
                    int selectionEnd=et_advice_note.getSelectionEnd();
                    // With 33 characters and the cursor at 20 after a paste, this deletes 17 to
                    // 20, the last three characters typed.
                    s.delete(selectionStart-(s.length()-30),selectionEnd);
                    // setText fires this watcher again. With the text now at 30 characters, that
                    // call takes the else branch and updates the counter.
                    et_advice_note.setText(s);
                    // Valid only because the text is exactly 30 characters at this point.
                    et_advice_note.setSelection(30);
                }else{
                    tv_remark_length.setText(length+"/30个字符");
                }

            }
        });


    }

    //所属行业
    @OnClick(R.id.rl_hangye)
    public void hangye() {
        // Request code 0 is handled in onActivityResult, which reads the mccname extra into the
        // industry label.
        startActivityForResult(new Intent(this, IndustryTypeActivity.class), 0);
    }

    /**
     * Receives presenter results keyed by RequestIndex after the base handler runs. Each case
     * casts values out of the map, so the keys and types here must match what the presenter puts
     * in: a boolean success for the store submission and a String success for the merchant
     * request.
     */
    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        switch (type) {
            case COMPANY_USER_PRESENTER:
                boolean status = (boolean) map.get("success");
                String msg = (String) map.get("msg");
                // mid is read from the response before the status check, so it is updated whether
                // or not the submission succeeded.
                mid = (String) map.get("mid");
                if (status) {
                    // The merchant id is written to both SharedUtil and SharedPreferencesUtil,
                    // with areaType 4 and dialogType 1, before the main screen opens with type 1.
                    SharedUtil.getInstance(this).putString("mid",mid);
                    String resultData= SharedPreferencesUtil.getInstance(this).getKey("resultData");
                    String signContents= SharedPreferencesUtil.getInstance(this).getKey("signContents");
                    //mid放入sp
                    SharedPreferencesUtil.getInstance(this).putKey("mid",mid);
                    SharedPreferencesUtil.getInstance(this).putKey("areaType","4");
                    SharedPreferencesUtil.getInstance(this).putKey("dialogType","1");
                    Intent intent = new Intent(this, LMFMainActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    // On failure, the loading indicator shown in locaking is hidden, and the
                    // message appears both in the blocking error dialog and as a toast.
                    hideLoading();
                    chooseOpenShopDialog2(msg);
                    ToastUtil.shortShow(this, msg);
                }
                break;
            case GENERALREPINFOBEAN://调取个人商户进件
                String success = (String) map.get("success");
                String message = (String) map.get("msg");
                String jhMid = (String) map.get("mid");
                // "0" means success. An empty mid then starts the personal request, while a
                // non-empty one only shows the message.
                if ("0".equals(success)) {
                    if(TextUtils.isEmpty(jhMid)){
                        //商户进件成功再调取个人银行卡信息
                        presenter.personalPresenter();
                    }else{
                        ToastUtil.shortShow(this,message);
                    }
                } else {
                    ToastUtil.shortShow(this, message);

                }
                break;
            case BIND_RECEIPT_CODE://获取小票机设备号
                String  result=(String) map.get("msg");
                //绑定小票机是否绑定过tid
                SharedPreferencesUtil.getInstance(this).putKey("isJhMidBindTid","0");
                chooseOpenShopDialog();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A dialog that cannot be cancelled; its only exit is the confirm button, which opens
     * BindReceiptCodeActivity and finishes this screen.
     */
    public void chooseOpenShopDialog() {
        View v = getLayoutInflater().inflate(R.layout.choose_open_shop_dialog2, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(v);
        Button bt_sure = (Button) v.findViewById(R.id.bt_sure);
        TextView tv_supplementary_infor2 = (TextView) v.findViewById(R.id.tv_supplementary_infor2);
        TextView tv_supplementary_infor = (TextView) v.findViewById(R.id.tv_supplementary_infor);
        // 防乱点
        dialog.setCancelable(false);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(NewCompanyStoerInfoAt.this, BindReceiptCodeActivity.class));
                finish();
            }
        });
        dialog.show();
    }

    //错误弹窗
    public void chooseOpenShopDialog2(String meg) {
        // Error dialog showing meg. It cannot be cancelled, and its button closes both this screen
        // and NewCompanyUserBaseAT through HRTApplication.finishActivity.
        View v = getLayoutInflater().inflate(R.layout.choose_open_shop_dialog_fail, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(v);
        TextView tv_direct_store = (TextView) v.findViewById(R.id.tv_direct_store);
        tv_direct_store.setText(meg);

        Button bt_sure = (Button) v.findViewById(R.id.bt_sure);
        // 防乱点
        dialog.setCancelable(false);

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HRTApplication.finishActivity(NewCompanyUserBaseAT.class);
                HRTApplication.finishActivity(NewCompanyStoerInfoAt.class);
            }
        });

        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // flag is the only state saved here. Without it, a picture result delivered to a recreated
        // activity would see flag 0 and match no slot.
        outState.putInt("flag", flag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current flag when the bundle has no entry.
        flag = savedInstanceState.getInt("flag", flag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.d(requestCode + "====requestCode");
        // A cancelled pick leaves every slot unchanged.
        if (resultCode != RESULT_CANCELED) {
            // Request code 0 is the industry picker, and 4097 and 4098 are the two codes handled
            // for picked images; any other code is ignored.
            switch (requestCode) {
                case 0://选择行业
                    if (data != null) {
                        mccname = data.getStringExtra("mccname");
                        LogUtil.d(mccname + "行业名称");
                        // An empty or missing name leaves the industry shown before unchanged.
                        if (!TextUtils.isEmpty(mccname)) {
                            mHangyeName.setText(mccname);
                        }
                    }
                    break;
                case 4097:
                case 4098:
                    Uri uri = null;
                    // A returned data URI is resolved through ImageUtil.imageuri. Without one, the
                    // image path is rebuilt from the tempName entry in the private temp
                    // preferences, relative to external storage.
                    if (data != null && data.getData() != null) {
                        uri = ImageUtil.imageuri(data.getData(),this);
                    } else {
                        SharedPreferences mSharePencfPreferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
                        String name = mSharePencfPreferences.getString("tempName", "");
                        File baseDir = Environment.getExternalStorageDirectory();
                        File f = new File(baseDir, name);
                        // The file is used only if its canonical path stays inside external
                        // storage; otherwise uri stays null and no slot changes.
                        if (isInsideDir(baseDir, f)) {
                            uri = Uri.fromFile(f);
                        }
                    }
                    Bitmap bitmap;
                    LogUtils.d("uri==" + uri);
                    if (uri != null) {
                        File file = null;
                        // A URI that cannot be parsed is logged, and the case ends without
                        // touching any slot.
                        try {
                            file = new File(new URI(uri.toString()));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            break;
                        }
                        String imagePath = file.getAbsolutePath();
                        String imgCachePath;
                        // Saved files go to the app's private cache directory, whether or not
                        // external storage is mounted.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            imgCachePath = getCacheDir().getAbsolutePath();
                        } else {
                            imgCachePath = getCacheDir().getAbsolutePath();
                        }
                        // Two images come from the same source: a thumbnail from getImageThumbnail
                        // for the preview, and a bitmap from getimage passed through compressImage
                        // for the saved file.
                        Bitmap thumbnail = ImageUtil.getImageThumbnail(imagePath, 300, 200);
                        //	压缩后保存到存储中
                        bitmap = ImageUtil.getimage(imagePath, 480f, 800f);
                        bitmap = ImageUtil.compressImage(bitmap, 0);
                        // flag chooses the slot. Each branch writes its photoN file into the
                        // cache, keeps the path in its field and in SharedUtil, and shows the
                        // thumbnail. With flag 0, as before any tap, nothing is saved.
                        if (flag == 1) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_idcard_z);
                            // The stored path assumes the saver writes <name>.png into
                            // imgCachePath, so "photo0" becomes <imgCachePath>/photo0.png. Keep the name
                            // passed here and the path built below in step for every slot.
                            ImageUtil.savePhotoToSDCard(bitmap, imgCachePath, "photo0");
                            photo0 = imgCachePath + "/photo0.png";
                            img_idcard_z.setImageBitmap(thumbnail);
                            SharedUtil.getInstance(context()).putString("photo0", photo0);
                        } else if (flag == 2) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_idcard_f);
                            ImageUtil.savePhotoToSDCard(bitmap, imgCachePath, "photo1");
                            photo1 = imgCachePath + "/photo1.png";
                            img_idcard_f.setImageBitmap(thumbnail);
                            SharedUtil.getInstance(context()).putString("photo1", photo1);
                        } else if (flag == 3) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_yyzz);
                            ImageUtil.savePhotoToSDCard(bitmap, imgCachePath, "photo2");
                            photo2 = imgCachePath + "/photo2.png";
                            img_yyzz.setImageBitmap(thumbnail);
                            SharedUtil.getInstance(context()).putString("photo2", photo2);
                        } else if (flag == 4) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(openCertificate);
                            ImageUtil.savePhotoToSDCard(bitmap, imgCachePath, "photo3");
                            photo3 = imgCachePath + "/photo3.png";
                            openCertificate.setImageBitmap(thumbnail);
                            SharedUtil.getInstance(context()).putString("photo3", photo3);
                        } else if (flag == 5) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(iv_further_information);
                            ImageUtil.savePhotoToSDCard(bitmap, imgCachePath, "photo4");
                            photo4 = imgCachePath + "/photo4.png";
                            iv_further_information.setImageBitmap(thumbnail);
                            SharedUtil.getInstance(context()).putString("photo4", photo4);
                        } else if (flag == 6) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(iv_further_information2);
                            ImageUtil.savePhotoToSDCard(bitmap, imgCachePath, "photo5");
                            photo5 = imgCachePath + "/photo5.png";
                            iv_further_information2.setImageBitmap(thumbnail);
                            SharedUtil.getInstance(context()).putString("photo5", photo5);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //提交
            case R.id.btn_tj:
                // A non-empty mid means an earlier submission returned a merchant id, so the form
                // is not sent again.
                if (!(TextUtils.isEmpty(mid))) {
                    //已经进件成功，弹框去扫码
                    scanningCodeDialog();
                } else {
                    dateFormat_start=tv_license_start.getText().toString();
                    dateFormat_end=tv_license_end.getText().toString();
                    // Both date labels must be non-empty. If either is unset, only the validity
                    // toast at the end is shown and no other check runs.
                    if (!dateFormat_start.equals("")&&!dateFormat_end.equals("")){
                        license_no = dateFormat_start + "-" + dateFormat_end;
                        storeName = et_store_name.getText().toString().trim();
                        busLicenseName = et_bus_license_num.getText().toString().trim();
                        merchanrtName = et_merchant_name.getText().toString().trim();
                        hangyeName = mHangyeName.getText().toString().trim();
                        businessAddress = mBusinessAddress.getText().toString().trim();
                        operatingAddress = et_operating_address.getText().toString().trim();
                        remark = et_advice_note.getText().toString().trim();
                        // This presenter call runs before the field checks below, so it is made
                        // even when one of those checks then fails.
                        presenter.getValifyDay(id_num_exp, license_no, remark, areaCode);

                        // The licence number must be 15 or 18 characters after trimming; 16
                        // characters, for example, stops here. The checks run in order, and only
                        // the first failure is shown.
                        if (!((busLicenseName.length() == 15) || (busLicenseName.length() == 18))) {
                            ToastUtil.shortShow(this, "营业执照号为15位或18位");
                        } else if (TextUtils.isEmpty(storeName)) {
                            ToastUtil.shortShow(this, "门店名称不能为空");
                        } else if (TextUtils.isEmpty(merchanrtName)) {
                            ToastUtil.shortShow(this, "商户注册名称不能为空");
                        } else if (TextUtils.isEmpty(hangyeName)) {
                            ToastUtil.shortShow(this, "请选择所属行业");
                        } else if (TextUtils.isEmpty(businessAddress)) {
                            ToastUtil.shortShow(this, "请选择门店所在地");
                        } else if (TextUtils.isEmpty(operatingAddress)) {
                            ToastUtil.shortShow(this, "请填写经营地址");
                        } else if (photo0 == null) {
                            ToastUtil.shortShow(this, "请选择门店门头照");
                        } else if (photo1 == null) {
                            ToastUtil.shortShow(this, "请选择门店内部经营照");
                        } else if (photo2 == null) {
                            ToastUtil.shortShow(this, "请选择有立码富桌牌的收银台照片");
                        } else {

                            // Once every check passes, the values are persisted so infor can
                            // refill them later. locaking then gets the location that leads to the
                            // actual submission.
                            SharedUtil.getInstance(context()).putString("CompanyStoreName", storeName);
                            SharedPreferencesUtil.getInstance(this).putKey("business", storeName);
                            SharedUtil.getInstance(context()).putString("CompanyHangyeName", hangyeName);
                            SharedUtil.getInstance(context()).putString("CompanyBusinessAddress", businessAddress);
                            SharedUtil.getInstance(context()).putString("CompanyOperatingAddress", operatingAddress);
                            SharedUtil.getInstance(context()).putString("busLicenseName", busLicenseName);
                            SharedUtil.getInstance(context()).putString("merchanrtName", merchanrtName);
                            locaking();
                        }
                    }else{
                        ToastUtil.shortShow(this, "请选择营业执照有效期");
                    }
                }
                break;
            case R.id.tv_bankname:
                startActivityForResult(new Intent(this, AllBankActivity.class), 0);
                break;
            case R.id.img_idcard_f:
                // Each image tap records its slot in flag before opening the picker; the result
                // arrives later in onActivityResult.
                flag = 2;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_idcard_z:
                flag = 1;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.ll_titlebar_back:
                finish();
                break;
            case R.id.tv_license_start:
                final DatePickerDialog dpd;
                dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1: March 5 arrives as
                        // monthOfYear 2 and is formatted as month 3.
                        dateFormat_start = DateFormatUtil.formatDate2(year, monthOfYear + 1, dayOfMonth);
                        tv_license_start.setText(dateFormat_start);
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar
                        .get(Calendar.DAY_OF_MONTH));
                // Not cancelable, so back does not close the dialog; only its own buttons do.
                dpd.setCancelable(false);
                dpd.show();



                break;
            case R.id.tv_license_end:
                final DatePickerDialog endDatePickerDialog;
                endDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        dateFormat_end = DateFormatUtil.formatDate2(year, monthOfYear + 1, dayOfMonth);
                        tv_license_end.setText(dateFormat_end);
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar
                        .get(Calendar.DAY_OF_MONTH));
                // The end date uses the same setup and starts on the same calendar date as the
                // start picker.
                endDatePickerDialog.setCancelable(false);
                endDatePickerDialog.show();

                break;

            case R.id.rl_store:
                // Opens the city picker with type 1. It is started without a request code, so
                // nothing comes back to onActivityResult.
                Intent cityintent = new Intent(this, ActivityAddCitys.class);
                cityintent.putExtra("type", 1);
                startActivity(cityintent);
                break;
            case R.id.bt_correct_sample:
                // Shows the sample qualification images in a dialog that its close icon dismisses.
                View upload = getLayoutInflater().inflate(R.layout.upload_store_qualification_dialog, null);
                final Dialog qualdialog = new Dialog(this, R.style.MyDialogs);
                qualdialog.setContentView(upload);
                ImageView iv_close = (ImageView) upload.findViewById(R.id.iv_close);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        qualdialog.dismiss();
                    }
                });
                qualdialog.show();

                break;
            case R.id.img_yyzz:
                flag = 3;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.iv_further_information:
                flag = 5;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.iv_further_information2:
                flag = 6;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_account_opening_certificate:
                flag = 4;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
        }
    }


    //定位方法
    public void locaking() {
        LocationUtil mLocationUtil = new LocationUtil(this);
        mLocationUtil.setOnLocationLitener(new LocationUtil.OnLocationLitener() {
            @Override
            public void onLocationSucc(AMapLocation aMapLocation) {
                // Formats both coordinates to six decimals. The pattern has no required integer
                // digit, so 0.0 gives ".000000" and 116.4 gives "116.400000".
                DecimalFormat df = new DecimalFormat("#.000000");//格式化小数，不足的补0
                String longitude = df.format(aMapLocation.getLongitude());//经度
                String latitude = df.format(aMapLocation.getLatitude());//纬度
                // A zero longitude is treated as a failed location: a toast, then the settings
                // dialog.
                if (".000000".equals(longitude)) {

                    ToastUtil.shortShow(NewCompanyStoerInfoAt.this, "定位失败");
                    LocationDialog();
                } else {
                    // The city is kept for onPause and stored as CompanyLocationName. The loading
                    // indicator shown next stays up until a presenter response hides it.
                    city = aMapLocation.getCity();
                    SharedPreferencesUtil.getInstance(context()).putKey("CompanyLocationName", city);
                    showLoading();
                    presenter.repInfo();
                    LogUtil.d(city + "====name" + aMapLocation.getAddress() + "\n" + aMapLocation.getCountry() +
                            "国家" + "\n" + aMapLocation.getStreet() + "街道" + "\n" + aMapLocation.getDistrict() + "\n" +
                            aMapLocation.getProvince());
                    LogUtil.d(longitude + "====" + "\n" + latitude + "====经纬度");
                }

            }

            @Override
            public void onLocationFail(String msg) {
                // Any failure reported by the location helper goes straight to the settings
                // dialog, without a toast.
                LocationDialog();
            }
        });
        mLocationUtil.start(true);
    }

    /**
     * The confirm button opens this app's details page in system settings, where its permissions
     * can be changed.
     */
    public void LocationDialog() {
        View v = getLayoutInflater().inflate(R.layout.location_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(v);
        Button btn_ok = (Button) v.findViewById(R.id.bt_confirm);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAppDetailSettingIntent();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Compares canonical paths, which resolve .. segments and symlinks, and appends a separator so
     * a sibling with the same prefix does not pass. With base /sdcard, /sdcard2/a is rejected
     * while /sdcard/a is accepted. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later open the app details screen for the package; the older branch uses the
        // legacy settings activity and its extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", "com.braridex.hyb", null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", "com.braridex.hyb");
        }
        startActivity(intent);
    }

    /**
     * 读取门店信息
     */
    private void valueinfor() {
        // Reads the four text fields that onPause persists. The licence number and merchant name
        // are saved only when submit passes validation.
        storeName = et_store_name.getText().toString().trim();
        hangyeName = mHangyeName.getText().toString().trim();
        businessAddress = mBusinessAddress.getText().toString().trim();
        operatingAddress = et_operating_address.getText().toString().trim();
    }

    /***
     * 回填已保存的门店信息
     */
    private void infor() {
        id_num_exp = getIntent().getStringExtra("id_num_exp");

        // Restores saved values with empty defaults and sets the input filters. Filters apply to
        // text set after them, so the restored operating address passes through its filters, while
        // the restored store name and merchant name do not.
        et_store_name.setText(SharedUtil.getInstance(context()).getString("CompanyStoreName", ""));
        et_advice_note.setFilters(new InputFilter[]{new NameInputFilter()});
        et_store_name.setFilters(new InputFilter[]{new NameInputFilter(), new MaxLenghtInputFilter(30)});
        et_merchant_name.setText(SharedUtil.getInstance(context()).getString("merchanrtName", ""));
        et_bus_license_num.setText(SharedUtil.getInstance(context()).getString("busLicenseName", ""));
        et_merchant_name.setText(SharedUtil.getInstance(context()).getString("merchanrtName", ""));
        et_merchant_name.setText(SharedUtil.getInstance(context()).getString("merchanrtName", ""));
        et_merchant_name.setFilters(new InputFilter[]{new NameInputFilter(), new MaxLenghtInputFilter(30)});
        et_operating_address.setFilters(new InputFilter[]{new NameInputFilter(), new MaxLenghtInputFilter(30)});
        et_operating_address.setText(SharedUtil.getInstance(context()).getString("CompanyOperatingAddress", ""));
        //判断行业
        if ("".equals(SharedUtil.getInstance(context()).getString("CompanyHangyeName", ""))) {
            mHangyeName.setText("");
        } else {
            mHangyeName.setText(SharedUtil.getInstance(context()).getString("CompanyHangyeName", ""));
        }
        // Also starts the region download, so the address picker has data only after that response
        // arrives.
        getDistrictAndCounty();

    }

    /**
     * 从网络请求json数据
     */
    private void getDistrictAndCounty() {
        // The loading indicator shown here is hidden in both the response listener and the error
        // listener.
        showLoading();
        VolleySingleton singleton = VolleySingleton.getInstance(this);
        singleton.getRequestQueue();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                hideLoading();
                JsonData = jsonObject;
                // The raw JSON string is kept in JsonData and handed to engine.init, which the
                // store address picker then uses.
                engine.init(NewCompanyStoerInfoAt.this, JsonData);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error");
                hideLoading();
                // The error path shows the poor-network toast and does not call engine.init.
                Toast.makeText(NewCompanyStoerInfoAt.this, getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
            }
        };
        try {
            String url = "https://test.payments.example/JHAdminConsole/provinces_cities.action";
            JSONObject object = new JSONObject();
            Map<String, String> mapParams = new HashMap<String, String>();
            // Sends the request with an empty parameter map via VolleySingleton.addMap; any
            // exception while queueing it is only printed.
            singleton.addMap(listener, errorListener, mapParams, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 离开页面时保存填写信息
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Runs each time the screen leaves the foreground, saving the four fields and city so
        // infor can refill them. city stays null until a location succeeds.
        valueinfor();
        SharedUtil.getInstance(context()).putString("CompanyStoreName", storeName);
        SharedPreferencesUtil.getInstance(this).putKey("business", storeName);
        SharedUtil.getInstance(context()).putString("CompanyHangyeName", hangyeName);
        SharedUtil.getInstance(context()).putString("CompanyBusinessAddress", businessAddress);
        SharedUtil.getInstance(context()).putString("CompanyOperatingAddress", operatingAddress);
        SharedUtil.getInstance(context()).putString("city", city);
    }

    /**
     * Offered instead of a second submission once mid is set. Confirm opens CaptureActivity with
     * flage and scanType both set to 1, and cancel just closes the dialog.
     */
    public void scanningCodeDialog() {//扫码弹窗
        View v = getLayoutInflater().inflate(R.layout.re_scanning_code_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(v);
        Button btn_ok = (Button) v.findViewById(R.id.bt_confirm);
        Button btn_cancel = (Button) v.findViewById(R.id.bt_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewCompanyStoerInfoAt.this, CaptureActivity.class);
                intent.putExtra("flage", "1");
                intent.putExtra("scanType", "1");
                startActivity(intent);
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
