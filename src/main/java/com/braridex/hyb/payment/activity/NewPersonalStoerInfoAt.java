/*
 * Drives a sign-up form for an individual store. The layout, required fields and required photos
 * depend on the intent extra "type". The form collects text, license dates, industry, region and
 * up to thirteen photos. Photos come either from a picker, routed by photoFlag into the pic4–pic16
 * fields and cached files, or from ID-card OCR, which also fills the legal-person name and ID
 * number. Submitting validates the form for the license type, saves values to shared storage and
 * calls the presenter, whose answers return through showInfo keyed by RequestIndex. A successful
 * general-info answer without a mid starts a location lookup, whose callback stores address fields
 * and, guarded by LocationFlag, sends the personal-merchant request while onProcess drives a
 * progress dialog.
 */
package com.braridex.hyb.payment.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.data.bean.CompanyUserBean;
import com.braridex.data.bean.NewPersonalStoerInfoBean;
import com.braridex.data.utils.ImageUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.NameFilter;
import com.braridex.hyb.R;
import com.braridex.hyb.UI.OcrIDCardCustomView;
import com.braridex.hyb.common.util.DateFormatUtil;
import com.braridex.hyb.engine.PickerViewEngine;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.NewPersonalStoerInfoPresenter;
import com.braridex.hyb.payment.utils.LocationUtil;
import com.braridex.hyb.payment.utils.RoundProgress;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.MaxLenghtInputFilter;
import com.braridex.hyb.payment.view.NameInputFilter;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;
import com.braridex.hyb.utils.BitmapUtils;
import com.braridex.hyb.utils.FormatUtils;
import com.braridex.net.remote.LoadingBean;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import exocr.engine.EngineManager;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.IDCardManager;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人商户注册
 */
public class NewPersonalStoerInfoAt extends BasicActivity<NewPersonalStoerInfoPresenter> implements View.OnClickListener,OcrIDCardCustomView.OnIDCardScanSuccListener {
    @Bind(R.id.img_mtz)
    ImageView img_mtz;
    @Bind(R.id.img_nbjyz)
    ImageView img_nbjyz;
    @Bind(R.id.img_syts)
    ImageView img_syts;
    @Bind(R.id.img_store_lease)
    ImageView img_store_lease;
    @Bind(R.id.bt_submit)
    Button bt_submit;
    @Bind(R.id.bt_skip)
    Button bt_skip;
    @Bind(R.id.tv_register_name)
    EditText tv_register_name;
    @Bind(R.id.tv_register_num)
    EditText tv_register_num;
    @Bind(R.id.et_legal_num)
    EditText et_legal_num;
    @Bind(R.id.tv_license_validity)
    TextView tv_license_validity;
    @Bind(R.id.tv_license_validity_end)
    EditText tv_license_validity_end;
    @Bind(R.id.ll_legal_id)
    AutoRelativeLayout ll_legal_id;
    @Bind(R.id.ll_unlicensed)
    LinearLayout ll_unlicensed;
    @Bind(R.id.ll_autor)
    LinearLayout ll_autor;
    @Bind(R.id.iv_author)
    ImageView iv_author;
    @Bind(R.id.rl_store)
    AutoRelativeLayout rl_store;
    /**
     * 开店资料
     **/
    @Bind(R.id.et_operating_address)
    EditText et_operating_address;
    @Bind(R.id.et_store_name)
    EditText et_store_name;
    @Bind(R.id.et_acc_name)
    EditText et_acc_name;
    @Bind(R.id.et_advice_note)
    EditText et_advice_note;
    @Bind(R.id.tv_hangye_name)
    TextView mHangyeName;
    @Bind(R.id.et_business_address)
    TextView mBusinessAddress;
    /**
     * 营业执照信息
     **/
    @Bind(R.id.ll_bus_register)
    AutoLinearLayout ll_bus_register;
    @Bind(R.id.ll_license_num)
    AutoLinearLayout ll_license_num;
    @Bind(R.id.ll_license_start)
    LinearLayout ll_license_start;
    @Bind(R.id.tv_identify_varfiy_start)
    TextView tv_identify_varfiy_start;
    @Bind(R.id.ll_id_license_end)
    LinearLayout ll_id_license_end;
    @Bind(R.id.tv_identify_varfiy_end)
    TextView tv_identify_varfiy_end;
    /**
     * 补充信息
     **/
    @Bind(R.id.ll_line1)
    View ll_line1;
    @Bind(R.id.ll_line3)
    View ll_line3;
    @Bind(R.id.line_view)
    View line_view;
    @Bind(R.id.line_view2)
    View line_view2;
    @Bind(R.id.line_view3)
    View line_view3;
    @Bind(R.id.line_view4)
    View line_view4;
    @Bind(R.id.ll_line)
    View ll_line;
    @Bind(R.id.ll_titlebar_back)
    LinearLayout ll_titlebar_back;
    @Bind(R.id.ll_line4)
    View ll_line4;
    @Bind(R.id.ll_manage_store2)
    LinearLayout ll_manage_store2;
    @Bind(R.id.ll_manage_store)
    LinearLayout ll_manage_store;
    @Bind(R.id.ll_lease_store)
    LinearLayout ll_lease_store;
    @Bind(R.id.iv_bus_license)
    ImageView iv_bus_license;
    @Bind(R.id.ll_bus_license)
    LinearLayout ll_bus_license;
    @Bind(R.id.ll_further_information)
    LinearLayout ll_further_information;
    @Bind(R.id.ll_further_information3)
    LinearLayout ll_further_information3;
    @Bind(R.id.view8)
    View view8;
    @Bind(R.id.ll_further_information1)
    LinearLayout ll_further_information1;
    @Bind(R.id.ll_further_information2)
    LinearLayout ll_further_information2;
    @Bind(R.id.view9)
    View view9;
    @Bind(R.id.view10)
    View view10;
    @Bind(R.id.ll_legal_name)
    AutoRelativeLayout ll_legal_name;
    @Bind(R.id.img_nbjyz2)
    ImageView img_nbjyz2;
    @Bind(R.id.tv_remark_length)
    TextView tv_remark_length;
    @Bind(R.id.iv_surface)
    ImageView iv_surface;
    @Bind(R.id.iv_emblem)
    ImageView iv_emblem;

    @Bind(R.id.iv_further_information1)
    ImageView iv_further_information1;
    @Bind(R.id.iv_further_information2)
    ImageView iv_further_information2;
    @Bind(R.id.iv_further_information3)
    ImageView iv_further_information3;
    @Bind(R.id.iv_further_information4)
    ImageView iv_further_information4;
    @Bind(R.id.iv_photo)
    ImageView iv_photo;
    @Bind(R.id.bt_authorization)
    Button bt_authorization;
    @Bind(R.id.tv_titlebar_back_title)
    TextView title;
    private String registerName;
    private String registerNum;
    private String storeName;
    private String businessAddress;
    private String operatingAddress;
    private String remark;
    /**
     * Photo paths stay null until a picture is chosen or an ID side is scanned, and submit checks
     * them against null. Each picN is filled by photoFlag N-3: photoFlag 7 fills pic10 with
     * cacheDir/pic10.png. realName and idCard hold the stored personal name and ID number, and
     * both default to empty.
     */
    private String pic4,pic5,pic6,pic7,pic8,pic9,pic10,pic11,pic12,pic13,pic14,pic15,pic16,realName,idCard;
    //营业执照类型
    private String licenseType;
    /**
     * Upload stage read by onProcess. 2 is set just before the personal-merchant request and 3 on
     * its success. 1 would reset the ring to zero. The initial 0 matches no branch and leaves the
     * ring value as it was.
     */
    private int processFlag;
    /**
     * Assigned in isLocationEnabled and read by LocationDialog.
     */
    private LocationManager lm;
    private String mccname;
    /**
     * Merchant id returned by a successful personal-merchant answer. While it is empty, submit and
     * skip validate the form; once it is set, both open the scan-code dialog instead.
     */
    private String mid;
    private int flag;
    private String hangyeName;
    private long licenseDay,identifyDay;
    private Bitmap bnkBit,idCardFace,idCardBack;
    /**
     * Which picture slot the next picker result fills, from 1 to 13. onClick sets it before the
     * picker opens and onActivityResult reads it; it is kept across recreation through the saved
     * instance state.
     */
    private int photoFlag;
    /**
     * True only between tapping the ID-photo tile and the next OCR result, so that result is
     * handled as the portrait side. idCardScanSucc clears it after each result.
     */
    private boolean isFirst;
    private TextView mNoticeTxt,mIDCardName,mIDCardNumber;
    private ImageView mIDCardIcon;
    private Vibrator vibrator;
    private LinearLayout mBackBtn;
    /**
     * Scan view whose success listener is this activity; it is also the view passed to
     * recognizeWithSide when the ID-photo tile is tapped.
     */
    private OcrIDCardCustomView mIDCardView;
    private boolean isIDCard_face_OCR = false;
    private boolean isIDCard_back_OCR = false;
    private boolean isBankCard_OCR = false;
    /**
     * The first start/end pair is read from intent extras in initView. The second pair holds the
     * license dates picked on this screen. A type "1" submit passes both pairs to the presenter as
     * start-end strings.
     */
    String dateFormat_start = "";
    String dateFormat_start2 = "";
    String dateFormat_end = "";
    String dateFormat_end2 = "";
    /**
     * Region code from the store-location picker, handed to presenter.getAreaCode on submit. It
     * stays null if no region was picked.
     */
    private String areaCode;
    /**
     * Upload progress dialog. It is null until onProcess first builds it through initProgress, and
     * several showInfo branches dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Static, and reassigned in initView to the current time; both date pickers open on its date.
     */
    private static Calendar mCalendar;
    /**
     * Ring created in initProgress and updated in place by later onProcess calls.
     */
    private RoundProgress roundProgress;
    /**
     * Guards the personal-merchant request. At 1, a submit is allowed after a location result;
     * locaking sets 2 before sending, and a failed answer resets it to 1. While it is 2, neither a
     * second location result nor a second general-info answer sends anything.
     */
    private int LocationFlag=1;
    /**
     * Region picker. It holds no region data until getDistrictAndCounty's response calls init with
     * the JSON text.
     */
    PickerViewEngine engine = new PickerViewEngine();
    private String provinc;
    private String city;
    private String district;
    private String address;
    /**
     * Raw region JSON from the network, stored in the response listener and passed to engine.init.
     */
    private String JsonData;
    @Override
    protected NewPersonalStoerInfoPresenter getPresenter() {
        return new NewPersonalStoerInfoPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.personal_store_info_at;
    }

    @Override
    public void initView() {
        title.setText("我要开店");
        // showView treats any value other than "1" or "2", including a missing extra, as the third
        // layout. Submit validates only "1", "2" and "3"; any other value skips straight to
        // saving.
        licenseType = getIntent().getStringExtra("type");
        // Stored personal name and ID number, each defaulting to an empty string. The focus
        // listeners compare the legal-person fields against them.
        idCard=SharedUtil.getInstance(context()).getString("PersonalIDNum","");
        realName=SharedUtil.getInstance(context()).getString("PersonalRealName","");
        // Validity dates supplied by the caller. On a type "1" submit they go with the picked
        // license dates through presenter.getInfoDay.
        dateFormat_start= getIntent().getStringExtra("dateFormat_start");
        dateFormat_end= getIntent().getStringExtra("dateFormat_end");
        // Every tile, button and date field shares this activity's onClick, which switches on the
        // view id.
        bt_submit.setOnClickListener(this);
        bt_skip.setOnClickListener(this);
        img_mtz.setOnClickListener(this);
        img_nbjyz.setOnClickListener(this);
        img_syts.setOnClickListener(this);
        iv_author.setOnClickListener(this);
        img_store_lease.setOnClickListener(this);
        iv_bus_license.setOnClickListener(this);
        iv_surface.setOnClickListener(this);
        iv_emblem.setOnClickListener(this);
        img_nbjyz2.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        iv_further_information1.setOnClickListener(this);
        iv_further_information2.setOnClickListener(this);
        iv_further_information3.setOnClickListener(this);
        iv_further_information4.setOnClickListener(this);
        tv_license_validity.setOnClickListener(this);
        tv_license_validity_end.setOnClickListener(this);
        bt_authorization.setOnClickListener(this);
        //禁止输入特殊字符串
        et_operating_address.setFilters(new InputFilter[]{new NameInputFilter(),new MaxLenghtInputFilter(15)});
        // Resets the stored pic4–pic6 paths to empty each time the screen starts. The matching
        // fields stay null until new photos are chosen.
        SharedUtil.getInstance(context()).putString("pic4","");
        SharedUtil.getInstance(context()).putString("pic5","");
        SharedUtil.getInstance(context()).putString("pic6","");
        // MaxLenghtInputFilter caps the store name at 30 characters, the registered name at 35 and
        // the legal-person name at 30. The remark has no length filter here; its TextWatcher caps
        // it instead.
        et_store_name.setFilters(new InputFilter[]{new NameInputFilter(),new MaxLenghtInputFilter(30)});
        et_advice_note.setFilters(new InputFilter[]{new NameInputFilter()});
        tv_register_name.setFilters(new InputFilter[]{new NameFilter(),new MaxLenghtInputFilter(35)});
        et_acc_name.setFilters(new InputFilter[]{new NameFilter(),new MaxLenghtInputFilter(30)});
        // Captured once here, so both pickers default to the date this screen was opened.
        mCalendar=Calendar.getInstance();
        // Fetched once and captured by the store-location click listener below.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Tapping the store row hides the keyboard, then opens the region picker. The picker is
        // backed by the data loaded in getDistrictAndCounty.
        rl_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(),0); //强制隐藏键盘
                engine.showPickerView(new PickerViewEngine.LocationCallback() {
                    @Override
                    public void getLocation(String location,String options,String areaCode) {
                        // The callback saves areaCode for submit and keeps options in shared
                        // storage for redisplay. It shows the location with every space removed,
                        // so "A B C" is displayed as "ABC".
                        NewPersonalStoerInfoAt.this.areaCode=areaCode;
                        SharedUtil.getInstance(context()).putString("personalOptions2", options); //回显所用
                        LogUtil.d(location+"返回门店所在地");
                        mBusinessAddress.setText(location.replace(" ",""));
                    }
                });
            }
        });
        // Both focus listeners run the same check whether the field gains or loses focus. When the
        // untrimmed name equals realName and the trimmed ID number equals idCard, ll_unlicensed is
        // hidden; otherwise it is shown. ll_autor and the authorization button become visible
        // either way, whatever showView chose for the license type.
        et_legal_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    String name=et_acc_name.getText().toString();
                    if(name.equals(realName)&&idCard.equals(et_legal_num.getText().toString().trim())){
                        ll_unlicensed.setVisibility(View.GONE);
                        ll_autor.setVisibility(View.VISIBLE);
                        bt_authorization.setVisibility(View.VISIBLE);
                    }else{
                        ll_unlicensed.setVisibility(View.VISIBLE);
                        ll_autor.setVisibility(View.VISIBLE);
                        bt_authorization.setVisibility(View.VISIBLE);
                    }
                }else{
                    String name=et_acc_name.getText().toString();
                    if(name.equals(realName)&&idCard.equals(et_legal_num.getText().toString().trim())){
                        ll_unlicensed.setVisibility(View.GONE);
                        ll_autor.setVisibility(View.VISIBLE);
                        bt_authorization.setVisibility(View.VISIBLE);
                    }else{
                        ll_unlicensed.setVisibility(View.VISIBLE);
                        ll_autor.setVisibility(View.VISIBLE);
                        bt_authorization.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Same check as the ID-number listener, so leaving either field refreshes the block. A
        // typed name with a trailing space does not match a realName without one, because only the
        // ID number is trimmed.
        et_acc_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    String name=et_acc_name.getText().toString();
                    if(name.equals(realName)&&idCard.equals(et_legal_num.getText().toString().trim())){
                        ll_unlicensed.setVisibility(View.GONE);
                        ll_autor.setVisibility(View.VISIBLE);
                        bt_authorization.setVisibility(View.VISIBLE);
                    }else{
                        ll_unlicensed.setVisibility(View.VISIBLE);
                        ll_autor.setVisibility(View.VISIBLE);
                        bt_authorization.setVisibility(View.VISIBLE);
                    }
                }else{
                    String name=et_acc_name.getText().toString();
                    if(name.equals(realName)&&idCard.equals(et_legal_num.getText().toString().trim())){
                        ll_unlicensed.setVisibility(View.GONE);
                        ll_autor.setVisibility(View.VISIBLE);
                        bt_authorization.setVisibility(View.VISIBLE);
                    }else{
                        ll_unlicensed.setVisibility(View.VISIBLE);
                        ll_autor.setVisibility(View.VISIBLE);
                        bt_authorization.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Runs after the focus listeners are attached. The visibility it sets for ll_unlicensed,
        // ll_autor and the authorization button can later be changed by those listeners.
        showView();
        //各地区接口＋地区OPTION
        getDistrictAndCounty();
        //证件信息识别
        initIDCardOcrData();
        et_advice_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // The cap checks the untrimmed length, while the counter shows the trimmed one. Past
            // 30 characters, the characters over 30 before the cursor are removed in one go and
            // the cursor is set to 30. setText re-enters this watcher, which then updates the
            // counter. Typing a 31st character at the end deletes it and leaves 30.
            @Override
            public void afterTextChanged(Editable editable) {
                String content = et_advice_note.getText().toString().trim();
                int len = content.length();
                if(et_advice_note.getText().toString().length()>30){
                    ToastUtil.shortShow(NewPersonalStoerInfoAt.this,"最多输入30个字符");
                    int selEndIndex = et_advice_note.getSelectionStart();
                    int selStartIndex = et_advice_note.getSelectionEnd();
                    editable.delete(selEndIndex-(editable.length()-30), selStartIndex);
                    et_advice_note.setText(editable);
                    et_advice_note.setSelection(30);
                }else{
                    tv_remark_length.setText(len+"/30个字符");
                }
            }
        });
    }

    /**
     * Loads the region list used by the store-location picker. A loading indicator is shown, and
     * hidden on both success and error. On error a poor-network toast appears and the picker
     * engine stays uninitialized.
     */
    private void getDistrictAndCounty() {
        showLoading();
        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String jsonObject) {
                hideLoading();
                // The raw response string is stored and fed straight to engine.init; no parsing
                // happens here.
                JsonData=jsonObject;
                engine.init(NewPersonalStoerInfoAt.this,JsonData);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error");
                hideLoading();
                Toast.makeText(NewPersonalStoerInfoAt.this,getResources().getString(R.string.poor_network),Toast.LENGTH_LONG).show();
            }
        };

        try {
            String url="https://api.example/JHAdminConsole/provinces_cities.action";
            JSONObject jsonBody = new JSONObject();
            Map<String, String> map = new HashMap<String, String>();
            // Sends the request with an empty parameter map through the shared Volley helper. Any
            // exception while building it is only printed.
            VolleySingleton.getInstance(this).addMap(listener, errorListener, map, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 证件信息识别数据初始化
     */
    private void initIDCardOcrData() {
        // Initializes the OCR engine and hands IDCardManager a custom scan screen. The screen's
        // back row stops recognition. Results arrive in idCardScanSucc through mIDCardView's
        // listener, which updates the notice, name, number and icon views on that screen.
        EngineManager.getInstance().initEngine(this);
        View customIDCardView = LayoutInflater.from(context()).inflate(R.layout.idcard_ocr_customview,null);
        mBackBtn = (LinearLayout)customIDCardView.findViewById(R.id.ll_titlebar_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IDCardManager.getInstance().stopRecognize();
            }
        });

        mIDCardIcon  = (ImageView)customIDCardView.findViewById(R.id.iv_idCard_icon);
        mNoticeTxt = (TextView)customIDCardView.findViewById(R.id.tv_noticeTxt);
        mIDCardName = (TextView)customIDCardView.findViewById(R.id.tv_idcard_name);
        mIDCardNumber = (TextView)customIDCardView.findViewById(R.id.tv_idcard_number);
        mIDCardView  = (OcrIDCardCustomView)customIDCardView.findViewById(R.id.oic_idcard_view);
        BitmapUtils.setBitmapDrawable(mIDCardView,R.drawable.ocr_idcard_bg);
        mIDCardView.setOnIDCardScanSucc(this);
        IDCardManager.getInstance().setView(customIDCardView);
        IDCardManager.getInstance().setScanMode(2);
        // Used for a 50 ms pulse on each non-null scan result.
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
    }
    /**
     * 根据不同营业执照类型处理相关页面
     *
     * */
    public void showView(){
        // Type "1" shows the license, legal-person ID, authorization and photo sections.
        // Supplementary tile 1 keeps its space but is invisible on a grey background, and tile 2
        // is removed.
        if("1".equals(licenseType)){
            ll_bus_register.setVisibility(View.VISIBLE);
            ll_license_num.setVisibility(View.VISIBLE);
            ll_license_start.setVisibility(View.VISIBLE);
            ll_id_license_end.setVisibility(View.VISIBLE);
            ll_legal_id.setVisibility(View.VISIBLE);
            ll_unlicensed.setVisibility(View.VISIBLE);
            ll_autor.setVisibility(View.VISIBLE);
            bt_authorization.setVisibility(View.VISIBLE);
            ll_line.setVisibility(View.VISIBLE);
            //线
            ll_line1.setVisibility(View.GONE);
            ll_line3.setVisibility(View.GONE);
            ll_lease_store.setVisibility(View.GONE);
            ll_manage_store2.setVisibility(View.GONE);
            //法人身份证姓名
            ll_legal_name.setVisibility(View.VISIBLE);
            //营业执照
            ll_bus_license.setVisibility(View.VISIBLE);
            ll_further_information.setVisibility(View.VISIBLE);
            ll_further_information3.setVisibility(View.VISIBLE);
            view8.setVisibility(View.GONE);
            ll_further_information1.setVisibility(View.INVISIBLE);
            ll_further_information1.setBackgroundColor(Color.parseColor("#f2f3f8"));
            ll_further_information2.setVisibility(View.GONE);
        }else if("2".equals(licenseType)){
            //营业执照注册号
            ll_bus_register.setVisibility(View.VISIBLE);
            // Type "2" keeps the license fields but hides the legal-person authorization block and
            // button. Supplementary tiles 1 and 2 are shown and tile 3 is removed.
            ll_unlicensed.setVisibility(View.GONE);
            ll_line1.setVisibility(View.VISIBLE);
            ll_line.setVisibility(View.VISIBLE);
            ll_manage_store2.setVisibility(View.GONE);
            ll_lease_store.setVisibility(View.GONE);
            ll_autor.setVisibility(View.GONE);
            bt_authorization.setVisibility(View.GONE);
            ll_license_num.setVisibility(View.VISIBLE);
            ll_license_start.setVisibility(View.VISIBLE);
            ll_id_license_end.setVisibility(View.VISIBLE);

            ll_further_information.setVisibility(View.VISIBLE);
            ll_further_information3.setVisibility(View.GONE);
            ll_further_information1.setVisibility(View.VISIBLE);
            ll_further_information2.setVisibility(View.VISIBLE);
            view9.setVisibility(View.VISIBLE);
            view10.setVisibility(View.VISIBLE);
            view8.setVisibility(View.GONE);
        }else{
            //租赁门店
            ll_lease_store.setVisibility(View.VISIBLE);
            // Any other type hides the license section and the authorization button and shows the
            // lease and second store blocks. Supplementary tile 3 is removed.
            ll_manage_store.setVisibility(View.GONE);
            ll_bus_license.setVisibility(View.GONE);
            ll_unlicensed.setVisibility(View.GONE);
            ll_autor.setVisibility(View.GONE);
            line_view.setVisibility(View.GONE);

            line_view2.setVisibility(View.GONE);
            line_view3.setVisibility(View.GONE);
            bt_authorization.setVisibility(View.GONE);
            line_view4.setVisibility(View.GONE);
            ll_line4.setVisibility(View.VISIBLE);
            ll_line1.setVisibility(View.VISIBLE);
            ll_manage_store2.setVisibility(View.VISIBLE);
            //补充信息
            ll_further_information3.setVisibility(View.GONE);
            view10.setVisibility(View.GONE);
            ll_further_information.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_hangye_name)
    public void hangye(){
        // Opens the industry list with request code 0. onActivityResult reads its "mccname" extra
        // into the industry field when that extra is not empty.
        Intent hangye=new Intent(this,IndustryTypeActivity.class);
        startActivityForResult(hangye,0);
    }

    @OnClick(R.id.et_store_name)
    public void storeName(){
        // The store-name and operating-address fields become focusable on tap, and the window asks
        // for the soft keyboard to be shown.
        et_store_name.setFocusable(true);
        et_store_name.setFocusableInTouchMode(true);
        et_store_name.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
    @OnClick(R.id.et_operating_address)
    public void storeLocation(){
        et_operating_address.setFocusable(true);
        et_operating_address.setFocusableInTouchMode(true);
        et_operating_address.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onProcess(LoadingBean bean) {
        // Each progress event re-enables submit and hides the loading indicator. If the progress
        // dialog is already showing, processFlag decides the ring value; otherwise a new dialog is
        // built from this event.
        super.onProcess(bean);
        hideLoading();
        bt_submit.setEnabled(true);
        Log.e("Client",				"Activity上传进度" + bean.getCurrent() + "总数" + bean.getTotal());

        if (dialog != null && dialog.isShowing()) {
            // Stage 1 resets the ring to zero. Stage 2 follows the reported current value against
            // the max fixed when the dialog was created. Stage 3 sets 100. With a max of 400,
            // current 200 in stage 2 shows half, and stage 3's 100 shows only a quarter.
            if (processFlag == 1) {
                roundProgress.setProgress(0);
            } else if (processFlag == 2) {
                roundProgress.setProgress((int) bean.getCurrent());
            } else if (processFlag == 3) {
                roundProgress.setProgress(100);
            }
            roundProgress.postInvalidate();
        } else {
            initProgress(bean);
        }
    }

    /**
     * Builds the ring with its max set to the event's total and its progress to the current value.
     * The ring is shown in a non-cancelable, transparent dialog sized to a fifth of the screen: on
     * a 1080×1920 display that is 216 wide by 384 high.
     */
    private void initProgress(LoadingBean bean) {
        roundProgress = new RoundProgress(this);
        roundProgress.setLayoutParams(new LinearLayout.LayoutParams(20,20));
        // Total and current are long values cast to int, so anything above Integer.MAX_VALUE wraps
        // around.
        roundProgress.setMax((int) bean.getTotal());
        roundProgress.setProgress((int) bean.getCurrent());
        roundProgress.postInvalidate();
        dialog = new AlertDialog.Builder(this).setView(roundProgress).show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);         /*关闭通过返回键取消正在加载的对话框功能,避免二次重复提交照片*/
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.2);
        p.width = (int) (d.getWidth() * 0.2);
        dialog.getWindow().setAttributes(p);

    }
    /**
     * Dismisses the progress dialog when it is showing; if no dialog is showing, it shows a
     * poor-network toast instead.
     */
    @Override
    public void showInfo() {
        super.showInfo();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            com.braridex.data.utils.ToastUtil.showToast("网络连接不佳", this);
        }

    }
    /**
     * Presenter results arrive here keyed by request type, and each case reads its own keys from
     * the map.
     */
    @Override
    public void showInfo(final Map map, RequestIndex type) {
        super.showInfo(map, type);
        switch (type) {
            case BIND_RECEIPT_CODE:
                // "success" is unboxed directly, so the map must carry a Boolean here. On success
                // the bind flag is stored as "0" and the bind-code dialog opens. On failure both
                // flag keys are stored as "1" and a toast asks the user to bind again.
                boolean bandCodeSuccess = (Boolean) map.get("success");
                String s = (String) map.get("msg");

                //注册成功或者绑码失败就已经生成了Mid
                dialog.dismiss();
                if (bandCodeSuccess) {
                    SharedPreferencesUtil.getInstance(NewPersonalStoerInfoAt.this).putKey("isJhMidBindTid", "0");

                    chooseOpenShopDialog();
                } else {
                    SharedPreferencesUtil.getInstance(NewPersonalStoerInfoAt.this).putKey("isJhMidBindTid", "1");
                    SharedPreferencesUtil.getInstance(NewPersonalStoerInfoAt.this).putKey("JhMidBindTid", "1");
                    HRTToast.showToast("绑码失败，请重新绑码", NewPersonalStoerInfoAt.this);
                }
                break;
                //个人商户认证
            case PERSONAL_UER_PRESENTER:
                // On success, the first entry of getObj() supplies the merchant name and MID. The
                // MID is written to both preference stores, the company sign-up fields are wiped,
                // and the main screen opens with type "1". On failure the server message is shown
                // and LocationFlag returns to 1, so a later general-info success can submit again.
                NewPersonalStoerInfoBean bean = (NewPersonalStoerInfoBean) map.get("bean");
                if (bean.getSuccess()) {
                    hideLoading();
                    processFlag = 3;
                    String rname = bean.getObj().get(0).getMerchantInfoModel().getRname();
                    mid = bean.getObj().get(0).getMID();
                    com.braridex.hyb.utils.LogUtil.d(mid + "====mid");
                    SharedPreferencesUtil.getInstance(this).getKey("resultData");
                    SharedPreferencesUtil.getInstance(this).getKey("signContents");
                    //存MID
                    SharedUtil.getInstance(this).putString("mid", mid);
                    SharedPreferencesUtil.getInstance(this).putKey("mid", mid);
                    SharedPreferencesUtil.getInstance(this).putKey("merchantName", rname);
                    SharedPreferencesUtil.getInstance(this).putKey("areaType", "6");//绑定小类型区分
                    SharedPreferencesUtil.getInstance(this).putKey("isJhMidBindTid", "0");
                    //来到了注册成功，也能全新注册，清空企业注册所填写的信息
                    SharedUtil.getInstance(context()).putString("CompanyBusinessLicense", "");//营业执照编号
                    SharedUtil.getInstance(context()).putString("CompanyBusinessCode", "");
                    SharedUtil.getInstance(context()).putString("CompanyLegalPersonName", "");//法人名字
                    SharedUtil.getInstance(context()).putString("CompanyLegalPersonIDNum", "");//法人身份证号
                    SharedUtil.getInstance(context()).putString("CompanysettlementNumber", "");//结算账号
                    SharedUtil.getInstance(context()).putString("CompanyPaymentBank", "");//开户支行所在地
                    SharedUtil.getInstance(context()).putString("CompanyAccountBranchBank", "");//开户支行
                    SharedUtil.getInstance(context()).putString("CompanyComPaymentLine", "");//联行号
                    SharedUtil.getInstance(context()).putString("CompanyPaymentBankImg", "");//银行开户行照片
                    SharedPreferencesUtil.getInstance(NewPersonalStoerInfoAt.this).putKey("dialogType","1");
                    dialog.dismiss();
                    Intent intent=new Intent(this, LMFMainActivity.class);
                    intent.putExtra("type","1");
                    startActivity(intent);
                } else {
                    hideLoading();
                    dialog.dismiss();
                    SharedPreferencesUtil.getInstance(this).putKey("isJhMidBindTid", "1");
                    SharedPreferencesUtil.getInstance(this).putKey("JhMidBindTid", "1");
                    chooseOpenShopDialog2(bean.getMsg());
                    LocationFlag=1;
                }
                break;
            case GENERALREPINFOBEAN:
                // Here "success" is a String, and "0" counts as success. With no returned mid, the
                // flow goes on to a location lookup and then the personal-merchant request, but
                // only while LocationFlag is 1. A non-empty mid only shows the message. Any other
                // success value dismisses the progress dialog and shows the message.
                final String success = (String) map.get("success");
                final String message = (String) map.get("msg");
                String jhMid = (String) map.get("mid");
                if ("0".equals(success)) {
                    //JhMid为空时，定位后提交个人商户认证
                    if (TextUtils.isEmpty(jhMid)) {
                        if(LocationFlag==1){
                            isLocationEnabled(1);
                        }
                    } else {
                        ToastUtil.shortShow(NewPersonalStoerInfoAt.this, message);
                    }
                } else {
                    dialog.dismiss();
                    ToastUtil.shortShow(NewPersonalStoerInfoAt.this, message);
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // 个人商户提交信息
            case R.id.bt_submit:
                // The remark is read on every tap, even when mid is set; locaking later sends it
                // through personalPresenter.
                remark = et_advice_note.getText().toString().trim();
                // Without a mid, the form is validated and sent. With one, submit only opens the
                // scan-code dialog.
                if (TextUtils.isEmpty(mid)) {
                    storeName = et_store_name.getText().toString().trim();
                    if (TextUtils.isEmpty(storeName)) {
                        com.braridex.data.utils.ToastUtil.showToast("请填写门店名称", NewPersonalStoerInfoAt.this);
                        return;
                    }
                    // Dates are read from the text views, so they reflect picks made on this
                    // screen. An empty date fails the validity check for types "1" and "2".
                    dateFormat_start2 =tv_license_validity.getText().toString();
                    dateFormat_end2= tv_license_validity_end.getText().toString();
                    registerNum = tv_register_num.getText().toString().trim();
                    registerName = tv_register_name.getText().toString().trim();
                    // Type "1" checks in this order: both dates, industry, registered name, store
                    // location, operating address, legal-person name and ID number. It then checks
                    // the license-number length and finally photos pic10, pic11, pic9, pic4, pic5,
                    // pic6 and pic7. The first failure shows a toast and returns.
                    if ("1".equals(licenseType)) {
                        String name=et_acc_name.getText().toString().trim();
                        if(dateFormat_start2.equals("") || dateFormat_end2.equals("")){
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this,"请选择营业执照的有效期");
                            return;
                        }else if(TextUtils.isEmpty(mHangyeName.getText().toString().trim())){
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "所属行业不能为空");
                            return;
                        }else if (TextUtils.isEmpty(registerName)) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "商户注册名称不能为空");
                            return;
                        }else if (TextUtils.isEmpty(mBusinessAddress.getText().toString().trim())) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "门店所在地不能为空");
                            return;
                        }else if (TextUtils.isEmpty(et_operating_address.getText().toString().trim())) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "经营地址不能为空");
                            return;
                        }else if (TextUtils.isEmpty(et_acc_name.getText().toString().trim())) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "法人姓名不能为空");
                            return;
                        }else if (TextUtils.isEmpty(et_legal_num.getText().toString().trim())) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "法人身份账号不能为空");
                            return;
                        }
                        // getInfoDay runs before the license-number length check, so it is called
                        // even when the number is then rejected. Each pair is joined as start-end,
                        // so "A" and "B" become "A-B".
                        presenter.getInfoDay(dateFormat_start + "-" + dateFormat_end, dateFormat_start2+"-"+dateFormat_end2);
                        // The trimmed number must be exactly 15 or 18 characters long. A
                        // 17-character number shows the length toast and stops the submit.
                        if (registerNum.length() == 15 || registerNum.length() == 18) {

                        } else {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "营业执照号为15或18位");
                            return;
                        }
                        if (pic10 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传法人身份证人像面");
                            return;
                        } else if (pic11 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传法人身份证国徽面");
                            return;
                        } else if (pic9 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传营业执照");
                            return;
                        } else if (pic4 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传门店门头照");
                            return;
                        } else if (pic5 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传门店内部经营照");
                            return;
                        } else if (pic6 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传立有立码富桌牌的收银台照片");
                            return;
                        } else if (pic7 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传入账授权书");
                            return;
                        }
                    } else if ("2".equals(licenseType)) {
                        // Type "2" checks the license-number length first. It then checks
                        // registered name, operating address, dates, industry and store location,
                        // and finally photos pic9, pic4, pic5 and pic6. No ID-card or
                        // authorization photo is required.
                        if (registerNum.length() == 15 || registerNum.length() == 18) {

                        } else {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "营业执照号为15或18位");
                            return;
                        }
                       if (TextUtils.isEmpty(registerName)) {
                           ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "商户注册名称不能为空");
                           return;
                       }
                        else if (TextUtils.isEmpty(et_operating_address.getText().toString().trim())) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "经营地址不能为空");
                            return;
                        }else
                        if(dateFormat_start2.equals("") || dateFormat_end2.equals("")){
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this,"请选择营业执照的有效期");
                            return;
                        } else
                        if(TextUtils.isEmpty(mHangyeName.getText().toString().trim())){
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "所属行业不能为空");
                            return;
                        }else if (TextUtils.isEmpty(mBusinessAddress.getText().toString().trim())) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "门店所在地不能为空");
                            return;
                        }else if (pic9 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传营业执照");
                            return;
                        } else if (pic4 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传门店门头照");
                            return;
                        } else if (pic5 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传门店内部经营照");
                            return;
                        } else if (pic6 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传立有立码富桌牌的收银台照片");
                            return;
                        }
                    } else if ("3".equals(licenseType)) {
                        // Type "3" needs only the store location, operating address and photos
                        // pic4, pic6 and pic12. pic12 comes from the second interior tile
                        // (photoFlag 9), not from pic5.
                        if (TextUtils.isEmpty(mBusinessAddress.getText().toString().trim())) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "门店所在地不能为空");
                            return;
                        } else if (TextUtils.isEmpty(et_operating_address.getText().toString().trim())) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "经营地址不能为空");
                            return;
                        } else if (pic4 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传门店门头照");
                            return;
                        } else if (pic6 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传立有立码富桌牌的收银台照片");
                            return;
                        } else if (pic12 == null) {
                            ToastUtil.shortShow(NewPersonalStoerInfoAt.this, "请上传门店内部经营照");
                            return;
                        }
                    }
                    // After validation the names and number are written to shared storage.
                    // registerName and registerNum are read from their fields for every type, even
                    // when those rows are hidden.
                    SharedUtil.getInstance(context()).putString("PersonalStoreName", storeName);
                    SharedUtil.getInstance(context()).putString("registerName", registerName);
                    SharedUtil.getInstance(context()).putString("registerNum", registerNum);
                    SharedPreferencesUtil.getInstance(this).putKey("business", storeName);
                    // getAreaCode is called before repInfo. areaCode is null when no region was
                    // picked.
                    presenter.getAreaCode(areaCode);
                    presenter.repInfo();
                } else {
                    scanningCodeDialog();
                }
                break;
            //门头照
            case R.id.img_mtz:
                // Each photo tile records its slot in photoFlag, then opens the same camera/album
                // picker. The result lands in onActivityResult, where the flag selects the field,
                // the preview view and the cache file name.
                photoFlag = 1;
                ImageUtil.showPicturePicker(NewPersonalStoerInfoAt.this, false, new String[]{"拍照", "相册"});
                break;
            // 内部经营证
            case R.id.img_nbjyz2:
                photoFlag = 9;
                ImageUtil.showPicturePicker(NewPersonalStoerInfoAt.this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_nbjyz:
                photoFlag = 2;
                ImageUtil.showPicturePicker(NewPersonalStoerInfoAt.this, false, new String[]{"拍照", "相册"});
                break;
            // 收银台照片
            case R.id.img_syts:
                photoFlag = 3;
                ImageUtil.showPicturePicker(NewPersonalStoerInfoAt.this, false, new String[]{"拍照", "相册"});
                break;
            // 入账授权书
            case R.id.iv_author:
                photoFlag = 4;
                ImageUtil.showPicturePicker(NewPersonalStoerInfoAt.this, false, new String[]{"拍照", "相册"});
                break;
            // 门店租赁证明
            case R.id.img_store_lease:
                photoFlag = 5;
                ImageUtil.showPicturePicker(NewPersonalStoerInfoAt.this, false, new String[]{"拍照", "相册"});
                break;
            // 营业执照
            case R.id.iv_bus_license:
                photoFlag = 6;
                ImageUtil.showPicturePicker(NewPersonalStoerInfoAt.this, false, new String[]{"拍照", "相册"});
                break;
            // 法人身份证人像面
            case R.id.iv_surface:
                photoFlag = 7;
                ImageUtil.showPicturePicker(NewPersonalStoerInfoAt.this, false, new String[]{"拍照", "相册"});
                break;
            // 法人身份证国徽面
            case R.id.iv_emblem:
                photoFlag = 8;
                ImageUtil.showPicturePicker(NewPersonalStoerInfoAt.this, false, new String[]{"拍照", "相册"});
                break;
            // 身份证人像面照片
            case R.id.iv_photo:
                mNoticeTxt.setText("将身份证 “人像面” 放在框内");
                mNoticeTxt.setVisibility(View.VISIBLE);
                // Starts OCR on the portrait side and sets isFirst, so idCardScanSucc handles the
                // next result as that side.
                IDCardManager.getInstance().recognizeWithSide(mIDCardView, context(), true);
                isFirst = true;
                break;
            // 授权书
            case R.id.bt_authorization:
                // Opens the authorization screen; nothing is read back from it here.
                Intent intent=new Intent(NewPersonalStoerInfoAt.this, EmpowermentActivity.class);
                startActivity(intent);
                break;

            case R.id.bt_skip:
                // Skip saves only the store name: there are no other checks and no request. With a
                // mid set, it opens the scan-code dialog just as submit does.
                if (TextUtils.isEmpty(mid)) {
                    storeName = et_store_name.getText().toString().trim();
                    if (TextUtils.isEmpty(storeName)) {
                        com.braridex.data.utils.ToastUtil.showToast("请填写门店名称", NewPersonalStoerInfoAt.this);
                        return;
                    }
                    SharedUtil.getInstance(context()).putString("PersonalStoreName", storeName);
                    SharedPreferencesUtil.getInstance(this).putKey("business", storeName);
                } else {
                    //打开扫码界面
                    scanningCodeDialog();
                }
                break;
            case R.id.tv_license_validity:
                // DatePicker months are zero-based, hence month+1: picking March 5 passes (year,
                // 3, 5) to formatDate2. Because the dialog is not cancelable, Back and outside
                // touches do not close it; only its buttons do.
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                      dateFormat_start2= DateFormatUtil.formatDate2(year,month+1,dayOfMonth);
                        tv_license_validity.setText(dateFormat_start2);
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));
                datePickerDialog2.setCancelable(false);
                datePickerDialog2.show();
                break;
            case R.id.tv_license_validity_end:
                // Same as the start-date picker, but it writes the end date.
                DatePickerDialog datePickerDialog3 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        dateFormat_end2= DateFormatUtil.formatDate2(year,month+1,dayOfMonth);
                        tv_license_validity_end.setText(dateFormat_end2);
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));
                datePickerDialog3.setCancelable(false);
                datePickerDialog3.show();
                break;
            //法人店铺证授权书
            case R.id.iv_further_information1:
                // Supplementary tiles 1–4 map to photoFlag 10–13 and fill pic13–pic16.
                photoFlag = 10;
                ImageUtil.showPicturePicker(NewPersonalStoerInfoAt.this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.iv_further_information2:
                photoFlag = 11;
                ImageUtil.showPicturePicker(NewPersonalStoerInfoAt.this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.iv_further_information3:
                photoFlag = 12;
                ImageUtil.showPicturePicker(NewPersonalStoerInfoAt.this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.iv_further_information4:
                photoFlag = 13;
                ImageUtil.showPicturePicker(NewPersonalStoerInfoAt.this, false, new String[]{"拍照", "相册"});
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves photoFlag so a recreated activity still routes the returning picker image to the
        // right slot.
        super.onSaveInstanceState(outState);
        outState.putInt("photoFlag", photoFlag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the current photoFlag if the key is absent.
        photoFlag = savedInstanceState.getInt("photoFlag", photoFlag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles every result except cancellations. Request code 0 is the industry list and
        // 4097/4098 carry an image; other codes reach the default case and do nothing.
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        mccname = data.getStringExtra("mccname");
                        if (!TextUtils.isEmpty(mccname)) {
                            mHangyeName.setText(mccname);
                        }
                    }
                    break;
                case 4097:
                case 4098:
                    // Without a data URI, the image is read from a file in external storage named
                    // by "tempName" in the private "temp" preferences. Otherwise the returned URI
                    // is converted by imageuri.
                    if (data == null || data.getData() == null) {
                        SharedPreferences preferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
                        String imgName = preferences.getString("tempName", "");
                        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imgName));
                    } else {
                        uri = com.braridex.hyb.member.utils.ImageUtil.imageuri(data.getData(), this);
                    }
                    LogUtils.d("uri==" + uri);
                    // A null URI skips processing. A URI that java.net.URI cannot parse breaks out
                    // of the switch without storing anything.
                    if (uri != null) {
                        URI mImgUri;
                        try {
                            mImgUri = new URI(uri.toString());
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            break;
                        }
                        String img_path = new File(mImgUri).getAbsolutePath();
                        String cacheDir = getCacheDir().getAbsolutePath();
                        // 生成不同尺寸的缩略图
                        Bitmap bit2 = com.braridex.hyb.member.utils.ImageUtil.getImageThumbnail(img_path, 300, 200);
                        // Two versions are made: a 300×200 thumbnail shown in the tile, and a copy
                        // scaled within 480×800 and compressed, which is saved to the cache
                        // directory. The stored path is built here as cacheDir/picN.png, so it
                        // depends on savePhotoToSDCard writing under that name.
                        Bitmap bit1 = com.braridex.hyb.member.utils.ImageUtil.getimage(img_path, 480F, 800F);
                        Bitmap bit = com.braridex.hyb.member.utils.ImageUtil.compressImage(bit1, 0);
                        // photoFlag N fills pic(N+3). For example, flag 6 saves pic9, shows it in
                        // iv_bus_license and stores the path under "pic9". Flags 1 to 9 store
                        // their paths with SharedUtil; flags 10 to 13 use SharedPreferencesUtil.
                        if (photoFlag == 1) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_mtz);
                            com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(bit, cacheDir, "pic4");
                            pic4 = cacheDir + "/pic4.png";
                            LogUtil.d(pic4 + "====图片");
                            img_mtz.setImageBitmap(bit2);
                            SharedUtil.getInstance(context()).putString("pic4", pic4);
                        } else if (photoFlag == 2) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_nbjyz);
                            com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(bit, cacheDir, "pic5");
                            pic5 = cacheDir + "/pic5.png";
                            img_nbjyz.setImageBitmap(bit2);
                            SharedUtil.getInstance(context()).putString("pic5", pic5);
                        } else if (photoFlag == 3) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_syts);
                            com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(bit, cacheDir, "pic6");
                            pic6 = cacheDir + "/pic6.png";
                            img_syts.setImageBitmap(bit2);
                            SharedUtil.getInstance(context()).putString("pic6", pic6);
                        } else if (photoFlag == 4) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(iv_author);
                            com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(bit, cacheDir, "pic7");
                            pic7 = cacheDir + "/pic7.png";
                            iv_author.setImageBitmap(bit2);
                            SharedUtil.getInstance(context()).putString("pic7", pic7);
                        } else if (photoFlag == 5) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_store_lease);
                            com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(bit, cacheDir, "pic8");
                            pic8 = cacheDir + "/pic8.png";
                            img_store_lease.setImageBitmap(bit2);
                            SharedUtil.getInstance(context()).putString("pic8", pic8);
                        } else if (photoFlag == 6) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(iv_bus_license);
                            com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(bit, cacheDir, "pic9");
                            pic9 = cacheDir + "/pic9.png";
                            iv_bus_license.setImageBitmap(bit2);
                            SharedUtil.getInstance(context()).putString("pic9", pic9);
                        } else if (photoFlag == 7) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(iv_surface);
                            com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(bit, cacheDir, "pic10");
                            pic10 = cacheDir + "/pic10.png";
                            iv_surface.setImageBitmap(bit2);
                            SharedUtil.getInstance(context()).putString("pic10", pic10);
                        } else if (photoFlag == 8) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(iv_emblem);
                            com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(bit, cacheDir, "pic11");
                            pic11 = cacheDir + "/pic11.png";
                            iv_emblem.setImageBitmap(bit2);
                            SharedUtil.getInstance(context()).putString("pic11", pic11);
                        } else if (photoFlag == 9) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_nbjyz2);
                            com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(bit, cacheDir, "pic12");
                            pic12 = cacheDir + "/pic12.png";
                            img_nbjyz2.setImageBitmap(bit2);
                            SharedUtil.getInstance(context()).putString("pic12", pic12);
                        } else if (photoFlag == 10) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(iv_further_information1);
                            com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(bit, cacheDir, "pic13");
                            pic13 = cacheDir + "/pic13.png";
                            iv_further_information1.setImageBitmap(bit2);
                            SharedPreferencesUtil.getInstance(this).putKey("pic13", pic13);
                        } else if (photoFlag == 11) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(iv_further_information2);
                            com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(bit, cacheDir, "pic14");
                            pic14 = cacheDir + "/pic14.png";
                            iv_further_information2.setImageBitmap(bit2);
                            SharedPreferencesUtil.getInstance(this).putKey("pic14", pic14);
                        } else if (photoFlag == 12) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(iv_further_information3);
                            com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(bit, cacheDir, "pic15");
                            pic15 = cacheDir + "/pic15.png";
                            iv_further_information3.setImageBitmap(bit2);
                            SharedPreferencesUtil.getInstance(this).putKey("pic15", pic15);
                        } else if (photoFlag == 13) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(iv_further_information4);
                            com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(bit, cacheDir, "pic16");
                            pic16 = cacheDir + "/pic16.png";
                            iv_further_information4.setImageBitmap(bit2);
                            SharedPreferencesUtil.getInstance(this).putKey("pic16", pic16);
                        }
                    }
                default:
                    break;
            }
        }
    }
    /**
     * Starts one location request and acts on its result. With flag 1, the result fills any empty
     * industry, business address or operating address with defaults before storing them, then
     * either sends the personal-merchant request (chooseOpenShop 1) or opens company sign-up. Any
     * other flag stores a default store name built from the stored real name plus a suffix, with
     * addresses from the location. A failure opens LocationDialog.
     */
    public void locaking(int flag, final int chooseOpenShop){
        LocationUtil mLocationUtil=new LocationUtil(this);
        mLocationUtil.setOnLocationLitener(new LocationUtil.OnLocationLitener() {
            @Override
            public void onLocationSucc(AMapLocation location) {
                com.braridex.hyb.utils.LogUtil.d(location.getErrorCode()+"====code");
                // Error code 12 only shows a prompt to enable location permission and stores
                // nothing. Any other code is used as a location result.
                if(location.getErrorCode()==12){
                    ToastUtil.shortShow(NewPersonalStoerInfoAt.this,"请开启定位权限");
                }else{
                    provinc = location.getProvince();
                    city = location.getCity();
                    district = location.getDistrict();
                    address = location.getAddress();
                    if(flag==1){
                        hangyeName=mHangyeName.getText().toString().trim();
                        businessAddress=mBusinessAddress.getText().toString().trim();
                        operatingAddress=et_operating_address.getText().toString().trim();
                        // An empty industry stores the literal default label. An empty business
                        // address becomes province+city+district from the location, so P, C and D
                        // give "PCD".
                        if (TextUtils.isEmpty(hangyeName)) {
                            SharedUtil.getInstance(context()).putString("PersonalHangyeName", "其他");
                        } else {
                            SharedUtil.getInstance(context()).putString("PersonalHangyeName", hangyeName);
                        }
                        if (TextUtils.isEmpty(businessAddress)) {
                            SharedUtil.getInstance(context()).putString("PersonalBusinessAddress",provinc + city + district);
                        } else {
                            SharedUtil.getInstance(context()).putString("PersonalBusinessAddress", businessAddress);
                        }
                        // An empty operating address takes the location's full address. An empty
                        // city is replaced by the district only when an address was typed. With no
                        // typed address and no city, PersonalLocationName gets the city value
                        // unchanged.
                        if (TextUtils.isEmpty(operatingAddress)) {
                            SharedUtil.getInstance(context()).putString("PersonalOperatingAddress",address);
                        } else if(TextUtils.isEmpty(city)){
                            city=district;
                            SharedUtil.getInstance(context()).putString("PersonalOperatingAddress", operatingAddress);
                        }else{
                            SharedUtil.getInstance(context()).putString("PersonalOperatingAddress", operatingAddress);
                        }
                        SharedUtil.getInstance(context()).putString("PersonalLocationName", city);
                        //首次定位成功后提交个人商户认证
                        if(chooseOpenShop==1){
                            // The request is sent at most once per LocationFlag cycle because 2 is
                            // set first. processFlag 2 makes onProcess track the upload's current
                            // value.
                            if(LocationFlag==1){
                                LocationFlag=2;
                                processFlag = 2;
                                presenter.personalPresenter(remark);
                            }
                        }else{
                            Intent intent=new Intent(NewPersonalStoerInfoAt.this,NewCompanyUserBaseAT.class);
                            startActivity(intent);
                        }
                    }else{
                        SharedUtil.getInstance(context()).putString("PersonalStoreName",SharedUtil.getInstance(NewPersonalStoerInfoAt.this).getString("PersonalRealName")+"(个人商户）");
                        SharedPreferencesUtil.getInstance(NewPersonalStoerInfoAt.this).putKey("business",SharedUtil.getInstance(NewPersonalStoerInfoAt.this).getString("PersonalRealName")+"(个人商户）");
                        SharedUtil.getInstance(context()).putString("PersonalHangyeName", "其他");
                        SharedUtil.getInstance(context()).putString("PersonalBusinessAddress",provinc + city + district);
                        SharedUtil.getInstance(context()).putString("PersonalOperatingAddress",address);
                    }
                }
            }
            @Override
            public void onLocationFail(String error) {
                LocationDialog();
            }
        });
        mLocationUtil.start(true);
    }
    /**
     * If GPS is on, this requests every permission in permissions that is not yet granted, and
     * does nothing when all are. If GPS is off, it shows a dialog whose button opens the system
     * location settings with request code 1315. lm is assigned in isLocationEnabled, which every
     * shown path runs before reaching here.
     */
    public void LocationDialog(){
        //判断经纬度开关是否开启
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(ok){
            // The list is rebuilt on each call, so it holds only the permissions still missing.
            mPermissionList.clear();//清空没有通过的权限
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this,permissions[i])!= PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);//添加还未授予的权限
                }
            }
            //申请权限
            if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            }else{//请求权限方法
                String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                ActivityCompat.requestPermissions(this, permissions, WRITE_COARSE_LOCATION_REQUEST_CODE);
            }
        }else{
            View view= getLayoutInflater().inflate(R.layout.location_dialog, null);
            Dialog dialog=new Dialog(this, R.style.MyDialogs);
            dialog.setContentView(view);
            Button btn_ok= (Button) view.findViewById(R.id.bt_confirm);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1315);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * 判断gps是否打开
     *
     * @param
     * @return true
     */
    public boolean isLocationEnabled(int flag) {
        // Either the GPS or the network provider being on is enough to start locating. Flags 1 and
        // 2 both call locaking with flag 1 and differ only in chooseOpenShop. Returns true on
        // every path; the real outcome is the location callback or the dialog started here.
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // If only the network provider is on and locating then fails, LocationDialog still sees
        // GPS off and shows the settings dialog.
        if (ok || network) {
            if(flag==1){
                    locaking(1,1);
            }else if(flag==2){
                    locaking(1, 2);
            }
        }else{
            LocationDialog();
        }
        return true;
    }
    /**
     * Permissions requested by LocationDialog, covering location, storage and phone state.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    //过滤权限
    List<String> mPermissionList = new ArrayList<>();
    //定义权限请求码
    private static final int WRITE_COARSE_LOCATION_REQUEST_CODE = 100;
    /**
     * For request code 100, each denied permission for which the system says a rationale should be
     * shown triggers a toast. When the user has chosen not to be asked again, the system returns
     * false and no toast appears. Location is not retried here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == WRITE_COARSE_LOCATION_REQUEST_CODE) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (showRequestPermission) {
                        ToastUtil.shortShow(this, "权限未申请");
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Offers to open the QR scanner. Confirm starts CaptureActivity with the extra "flage" set to
     * "1"; cancel just closes the dialog. The dialog is a local variable, separate from the
     * progress-dialog field.
     */
    public void scanningCodeDialog(){
        View view= getLayoutInflater().inflate(R.layout.re_scanning_code_dialog, null);
        Dialog dialog=new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(view);
        Button btn_ok= (Button) view.findViewById(R.id.bt_confirm);
        Button btn_cancel= (Button) view.findViewById(R.id.bt_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewPersonalStoerInfoAt.this, CaptureActivity.class);
                intent.putExtra("flage","1");
                startActivity(intent);
                dialog.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Shows the server's failure message in a non-cancelable dialog that only its own button
     * closes.
     */
    public void chooseOpenShopDialog2(String errorMsg){
        View view= getLayoutInflater().inflate(R.layout.choose_open_shop_dialog_fail, null);
        Dialog dialog=new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(view);
        TextView tv_direct_store=(TextView)view.findViewById(R.id.tv_direct_store);
        tv_direct_store.setText(errorMsg);
        dialog.setCancelable(false);
        Button bt_sure=(Button)view.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Non-cancelable success dialog. Its button opens the bind-code screen, then finishes both the
     * personal user-base screen and this one through HRTApplication.finishActivity.
     */
    public void chooseOpenShopDialog(){
        View view= getLayoutInflater().inflate(R.layout.choose_open_shop_dialog2, null);
        Dialog dialog=new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(view);
        Button bt_sure=(Button)view.findViewById(R.id.bt_sure);
        dialog.setCancelable(false);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //跳去绑码界面
                Intent intent=new Intent(NewPersonalStoerInfoAt.this, BindReceiptCodeActivity.class);
                startActivity(intent);
                HRTApplication.finishActivity(NewPersonalUserBaseAT.class);
                HRTApplication.finishActivity(NewPersonalStoerInfoAt.class);
            }
        });
        dialog.show();
    }
    /**
     * Both the title-bar back row and onKeyDown go through backTitleDialog.
     */
    @OnClick(R.id.ll_titlebar_back)
    public void goBack(){
        backTitleDialog();
    }
    /**
     * Confirmation before leaving. The bt_confirm_information button only closes the dialog and
     * keeps the user here, while bt_cancel finishes the activity.
     */
    public void backTitleDialog(){
        View view= getLayoutInflater().inflate(R.layout.back_title_dialog, null);
        Dialog dialog=new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(view);
        Button btn_ok= (Button) view.findViewById(R.id.bt_confirm_information);
        Button btn_cancel= (Button) view.findViewById(R.id.bt_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Handles each OCR result. It clears the name and number on the scan screen, vibrates, and
     * copies any non-empty name and ID number into the legal-person fields. With isFirst set, the
     * result is the portrait side, saved as pic10 and shown in iv_surface. Otherwise it is the
     * emblem side, saved as pic11 and shown in iv_emblem, and recognition stops. A null result
     * only shows a failure toast.
     */
    @Override
    public void idCardScanSucc(Parcelable scanResult) {
        mIDCardIcon.setVisibility(View.GONE);
        mIDCardNumber.setText("");
        mIDCardName.setText("");
        if (scanResult != null) {
            //震动50毫秒
            vibrator.vibrate(50);

            EXIDCardResult objContent = (EXIDCardResult)scanResult;

            //姓名
            String name = objContent.name;
            if (!TextUtils.isEmpty(name)) {
                et_acc_name.setText(name);
            }
            //身份证号
            String cardnum = objContent.cardnum;
            if (!TextUtils.isEmpty(cardnum)) {
                et_legal_num.setText(cardnum);
                et_legal_num.setSelection(cardnum.length());
            }
            //身份证人像面照片
            if (isFirst) {
                mNoticeTxt.setVisibility(View.GONE);
                // The portrait image goes into the same pic10 slot and key that a manual pick with
                // photoFlag 7 uses, so either source satisfies the submit check.
                idCardFace = objContent.stdCardIm;
                if(idCardFace!=null){

                    String cacheDir = getCacheDir().getAbsolutePath();
                    ImageUtil.setImageWH(iv_surface);
                    ImageUtil.compressImage(idCardFace);
                    com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(idCardFace, cacheDir, "pic10");
                    pic10 = cacheDir + "/pic10.png";
                    SharedUtil.getInstance(context()).putString("pic10", pic10);
                    iv_surface.setImageBitmap(idCardFace);
                    isIDCard_back_OCR = true;

                }
                String reName = objContent.name;

                if (!TextUtils.isEmpty(reName)) {
                    mIDCardName.setVisibility(View.VISIBLE);
                    mIDCardName.setText(reName);
                }
                String reNumber = objContent.cardnum;
                if (!TextUtils.isEmpty(reNumber)) {
                    mIDCardNumber.setVisibility(View.VISIBLE);
                    mIDCardNumber.setText(FormatUtils.formatIDCardSpace(reNumber));
                }
            } else {//身份证国徽面照片

                // The emblem image fills pic11, the slot photoFlag 8 uses. Its validity date
                // replaces the number on the scan screen, and recognition stops after this side.
                idCardBack = objContent.stdCardIm;
                if(idCardBack!=null){

                    String cacheDir = getCacheDir().getAbsolutePath();
                    ImageUtil.setImageWH(iv_emblem);
                    ImageUtil.compressImage(idCardBack);
                    com.braridex.hyb.member.utils.ImageUtil.savePhotoToSDCard(idCardBack, cacheDir, "pic11");
                    pic11 = cacheDir + "/pic11.png";
                    SharedUtil.getInstance(context()).putString("pic11", pic11);
                    iv_emblem.setImageBitmap(idCardBack);
                    isIDCard_back_OCR = true;

                }
                String reNumber = objContent.validdate;
                if (!TextUtils.isEmpty(reNumber)) {
                    mNoticeTxt.setVisibility(View.GONE);
                    mIDCardName.setVisibility(View.GONE);
                    mIDCardNumber.setVisibility(View.VISIBLE);
                    mIDCardNumber.setText(reNumber);
                }

                IDCardManager.getInstance().stopRecognize();
            }
            // faceSide records which side this result was before isFirst is cleared below. Two
            // seconds later, if it was the portrait side and the tile has not been tapped again
            // (which would set isFirst), the screen switches to the emblem prompt and recognition
            // continues on that side.
            final boolean faceSide = isFirst;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (faceSide && !isFirst) {
                        mIDCardName.setVisibility(View.GONE);
                        mIDCardNumber.setVisibility(View.GONE);
                        mNoticeTxt.setText("将身份证 “国徽面” 放在框内");
                        mNoticeTxt.setVisibility(View.VISIBLE);
                        IDCardManager.getInstance().continueRecognizeWithSide(false);
                    }
                }
            }, 2000);
            isFirst = false;
            LogUtils.d("ocr111", "身份证号：" + objContent.cardnum + "\n生日：" + objContent.birth
                    + "\n地址：" + objContent.address + "\n姓名：" + objContent.name + "\n性别："
                    + objContent.sex + "\n民族：" + objContent.nation + "\n有效期："
                    + objContent.validdate + "\n签发机关：" + objContent.office
                    + "\nisComplete：" + objContent.isComplete + "\nnColorType："
                    + objContent.nColorType + "\ntype：" + objContent.type + "\n全图："
                    + objContent.stdCardIm);
        } else {
            ToastUtil.shortShow(this, "识别失败，请退出重新扫描识别！");
        }
        Log.i("ocr111", "" + scanResult);
    }
    /**
     * Every key, not only Back, opens the leave-confirmation dialog. super.onKeyDown is not
     * called, and false is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        backTitleDialog();
        return false;
    }
}
