/*
 * Lets a merchant view and edit extra profile details: contact person and phone, QQ, address,
 * business district, industry type, signature dishes, other services, business hours, brand image,
 * VIP rules, shop description, average spend per person and a logo. initView runs getNotice, which
 * decides the brand flag from the example images, and queryInfo, which fills the widgets and
 * records "old" snapshots of hours, dishes and services. Sub-screens report back through
 * onActivityResult, and request 11 runs queryInfos to refresh the "new" snapshots. Back and
 * confirm both read the widgets into fields and call isChangedInfo. If nothing changed, the screen
 * closes; otherwise a dialog appears, and its OK button either uploads the logo on a background
 * thread (flag 2) or submits the info through update and addInfo (flag 3).
 */
package com.braridex.hyb.payment.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.common.util.jpush.MyDialog;
import com.braridex.hyb.member.activity.ActivityAddCitys;
import com.braridex.hyb.member.activity.BusinessHoursActivity;
import com.braridex.hyb.member.activity.DistrictActivity;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.activity.MerchantInfoActivity;
import com.braridex.hyb.member.activity.MerchantInfoDetailActivity;
import com.braridex.hyb.member.activity.MerchantInfoVIPActivity;
import com.braridex.hyb.member.activity.NoticeActivity;
import com.braridex.hyb.member.activity.OverServiceActivity;
import com.braridex.hyb.member.activity.QueryTypeActivity;
import com.braridex.hyb.member.activity.SignatureActivity;
import com.braridex.hyb.member.model.ChannelItem;
import com.braridex.hyb.member.model.Entity;
import com.braridex.hyb.member.model.MerchantInfo;
import com.braridex.hyb.member.model.Notice;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.FormFile;
import com.braridex.hyb.member.utils.ImageTools;
import com.braridex.hyb.member.utils.ImageUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.utils.cache.ImageLoader;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多信息
 */
public class LMFMerchantInforMoreFragment extends LMFMerchantInformationFragment implements View.OnClickListener {
    /**
     * Request code for an album pick; its result is passed on to crop.
     */
    protected static final int CROP = 12;
    /**
     * Request code for a camera capture; the picture lands in imageUri and is then cropped.
     */
    protected static final int CROP_PHOTO = 13;

    private static final int IO_BUFFER_SIZE = 1000;
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
    /**
     * Request code for the crop screen, whose output is read and, in logo mode, saved and
     * uploaded.
     */
    private static final int CROP_PICTURE = 14;
    private static final int LEGALL_CARD = 10;
    private View root_view;
    private InputMethodManager manager;
    private LinearLayout ibBack;
    private ImageView iv_head;
    private ImageView iv_merchant_info_license;
    private Button btn_area, btn_landmark;
    private LinearLayout lin_city, lin_industryType, lin_vip, lin_merchant_details;
    private LinearLayout ll_upload_legal_ID_card, legal_ID_card;
    private ImageLoader imageLoader;
    private EditText et_per_consume;
    private EditText etMmerchantName;
    private EditText etContacterName;
    private EditText etContacterPhone;
    private EditText etQQ;
    private TextView tv_info_title;

    private EditText etAddress;
    /**
     * info is the server copy loaded by queryInfo or queryInfos, and info_add is rebuilt from the
     * current widget values in isChangedInfo so the two can be compared field by field.
     */
    private MerchantInfo info, info_add;
    private TextView tv_city;
    private TextView tv_industryType;
    private TextView tv_name_merchant_time;
    private TextView tv_name_merchant_detail;
    /**
     * Sent as the imgType form field with every logo upload.
     */
    private String imgType = "1";
    private Button btnConfirmSetup;
    /**
     * Most of these are copied from the widgets in onClick just before validation or comparison.
     * submit_city, quxian and landmark are set only in onResume, from the DistrictActivity
     * statics.
     */
    private String merchantName, city, industryType, id, contacterName,
            contacterPhone, qq, landmark, submit_city, quxian, merInfoDetail,
            address, memRules, industryTypeId, percapitaConsume, Name;
    /**
     * Industry type id. queryInfo sets it, and so does the industry picker result; onClick copies
     * it into industryTypeId.
     */
    private String ID;
    /**
     * Mode switch read by showDialog's OK button: 2 uploads the logo, 3 saves the info, and any
     * other value does nothing. It is kept in the saved instance state so it survives recreation
     * while the camera or crop screen is open.
     */
    private int flag = 0;
    /**
     * Loaded from the server by queryInfo and queryInfos; confirm refuses to save while it is
     * empty.
     */
    private String businessHours;

    private LinearLayout feedback_ll;
    private Intent feedBackIntent;
    /**
     * Only queryInfo sets the old value. queryInfos updates only the new one, so an edit saved in
     * the hours screen shows up as a difference in isChangedInfo.
     */
    String businessOldHours;
    String businessNewHours;
    /**
     * Target file for both camera output and crop output. It is created once in onCreateView and
     * saved in the instance state.
     */
    Uri imageUri;
    String cachePath;
    private ArrayList<ChannelItem> channelItems;
    private ArrayList<Entity> entityItems;
    private ArrayList<Entity> selectEntityItems;
    private LinearLayout shopProduct;
    SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Concatenated signature-dish names. The old value comes from queryInfo and the new one also
     * from queryInfos; they are compared in isChangedInfo.
     */
    String  channelOldName;
    String  channelNewName;
    /**
     * Concatenated names of the selected services, kept as an old/new pair in the same way as the
     * channel names.
     */
    String  selectEntityOldName;
    String  selectEntityNewName;
    /**
     * Path of the saved cropped logo. It is set only in the crop result while flag is 2, and read
     * by uploadImg and update.
     */
    private String newPicUrl;
    private boolean legall_card_empty;
    private LinearLayout ll_business_hourss;
    private LinearLayout ll_sign;
    private LinearLayout ll_other_services;
    private TextView feedBackText;

    /**
     * Normalises the per-person spend as it is typed. Each setText below runs this watcher again
     * on the new text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String temp = s.toString();
                // 不能以小数点开头
                if (temp.startsWith(".")) {
                    // The watcher then runs again with empty text, which passes both checks
                    // unchanged.
                    et_per_consume.setText("");
                }
                // 去掉多余的前导0
                if (temp.length() > 1 && temp.startsWith("0") && !temp.startsWith("0.")) {
                    // Only one zero is removed per pass, but setText runs the watcher again, so
                    // "007" becomes "07" and then "7". "0.5" is left alone by the "0." test.
                    et_per_consume.setText(temp.substring(1));
                    // Moves the cursor back to the end after the text is replaced.
                    et_per_consume.setSelection(et_per_consume.length());
                }
                temp.indexOf(".");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so inflating, initView and its two network loads run only once
        // per fragment instance.
        if (root_view == null) {
            root_view = inflater.inflate(R.layout.activity_merchant_infor_more, null);
            // The temp Uri must exist before any picker or crop intent uses it.
            imageUri = getTmpUri();
            initView(root_view);

        }else {
            // A cached view may still be attached to its previous container. It is detached first
            // because a view can have only one parent.
            ViewGroup viewGroup = (ViewGroup) root_view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(root_view);
            }
        }
        return root_view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that results arriving after recreation still reach the logo branch and the same
        // file.
        outState.putInt("flag", flag);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // The current flag is the default when the key is absent.
            flag = savedInstanceState.getInt("flag", flag);
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    private void initView(View view) {
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getActivity());
        // Merchant id from shared preferences. When it is empty, confirm returns without doing
        // anything.
        id = sharedPreferencesUtil.getKey("merchantID");

        // The host activity's intent carries the checkStatus and auditdesc extras used by the
        // feedback row.
        feedBackIntent = getActivity().getIntent();
        legall_card_empty = true;
        tv_info_title = (TextView) view.findViewById(R.id.tv_info_title);
        tv_info_title.setOnClickListener(this);
        imageLoader = ImageLoader.getInstance(getActivity().getApplicationContext());
        ibBack = (LinearLayout) view.findViewById(R.id.ib_back);
        feedback_ll = (LinearLayout) view.findViewById(R.id.feedback_ll);
        lin_city = (LinearLayout) view.findViewById(R.id.lin_city);
        lin_industryType = (LinearLayout) view.findViewById(R.id.lin_industryType);
        lin_merchant_details = (LinearLayout) view.findViewById(R.id.lin_merchant_details);
        lin_vip = (LinearLayout) view.findViewById(R.id.lin_vip);
        legal_ID_card = (LinearLayout) view.findViewById(R.id.legal_ID_card);
        ll_upload_legal_ID_card = (LinearLayout) view.findViewById(R.id.ll_upload_legal_ID_card);

        btnConfirmSetup = (Button) view.findViewById(R.id.btn_confirm_setup);
        etMmerchantName = (EditText) view.findViewById(R.id.et_merchant_name1);
        tv_name_merchant_time = (TextView) view.findViewById(R.id.tv_name_merchant_time);

        iv_merchant_info_license = (ImageView) view.findViewById(R.id.iv_merchant_info_license);
        etContacterName = (EditText) view.findViewById(R.id.et_contacter_name);
        etContacterPhone = (EditText) view.findViewById(R.id.et_contacter_phone);
        etQQ = (EditText) view.findViewById(R.id.et_qq);
        tv_name_merchant_detail = (TextView) view.findViewById(R.id.tv_name_merchant_detail);
        et_per_consume = (EditText) view.findViewById(R.id.et_per_consume);
        // Attaches the input normaliser to the per-person spend field.
        et_per_consume.addTextChangedListener(textWatcher);
        btn_area = (Button) view.findViewById(R.id.btn_area);

        tv_industryType = (TextView) view.findViewById(R.id.tv_industryType);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        etAddress = (EditText) view.findViewById(R.id.et_address);
        iv_head = (ImageView) view.findViewById(R.id.iv_merchant_info_head);

        shopProduct = (LinearLayout) view.findViewById(R.id.lin_brand);
        btn_landmark = (Button) view.findViewById(R.id.btn_landmark);
        ll_sign = (LinearLayout) view.findViewById(R.id.ll_sign);
        ll_other_services = (LinearLayout) view.findViewById(R.id.ll_other_services);
        ll_business_hourss = (LinearLayout) view.findViewById(R.id.ll_business_hours);
        feedBackText = (TextView) view.findViewById(R.id.join_hui_feedBack);

        feedback_ll.setOnClickListener(this);
        lin_city.setOnClickListener(this);
        lin_industryType.setOnClickListener(this);
        lin_merchant_details.setOnClickListener(this);
        lin_vip.setOnClickListener(this);
        ll_upload_legal_ID_card.setOnClickListener(this);

        iv_merchant_info_license.setOnClickListener(this);
        btnConfirmSetup.setOnClickListener(this);
        shopProduct.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        btn_landmark.setOnClickListener(this);
        btn_area.setOnClickListener(this);
        ll_sign.setOnClickListener(this);
        ll_other_services.setOnClickListener(this);
        ll_business_hourss.setOnClickListener(this);

        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The audit feedback row appears only when checkStatus is 1; -1 is the default for an
        // absent extra.
        if (feedBackIntent.getIntExtra("checkStatus", -1) != -1) {
            if (feedBackIntent.getIntExtra("checkStatus", -1) == 1) {
                feedback_ll.setVisibility(View.VISIBLE);
            }
        }
        // While the field has focus it holds a bare number. On focus loss a blank or "0" is
        // cleared, and any other value gets the unit appended, so "25" is shown as "25元".
        et_per_consume.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Removes the unit so the user edits digits only.
                    et_per_consume.setText(et_per_consume.getText().toString().trim().replace("元", ""));
                } else {

                    // Clearing "0" here means the later empty check rejects it on confirm.
                    if ("0".equals(et_per_consume.getText().toString().trim()) || "".equals(et_per_consume.getText().toString().trim())) {
                        et_per_consume.setText("");
                    } else {
                        et_per_consume.setText(et_per_consume.getText().toString().trim() + "元");
                    }

                }
            }
        });
        // getNotice may set brand to "1", and queryInfo fills every field and the old snapshots;
        // each call shows the progress dialog.
        getNotice();
        queryInfo();
    }

    /**
     * Offers a dialog with two sources. Choice 0 starts the camera with request CROP_PHOTO, and
     * choice 1 starts the album with request CROP; both lead to crop.
     */
    public void showPicturePicker(Context context, boolean isCrop) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setItems(new String[]{"拍照", "相册"},
                new DialogInterface.OnClickListener() {
                    // Holds the request code of the chosen source; it lives in the listener, not
                    // in the fragment.
                    int REQUEST_CODE;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                REQUEST_CODE = CROP_PHOTO;
                                // The last temp file name, stored in the "temp" preferences under
                                // "tempName", is deleted from the external storage root and
                                // replaced by a new millisecond-based name.
                                SharedPreferences sPreferences = getActivity().getSharedPreferences("temp", Context.MODE_PRIVATE);
                                String lastname = sPreferences.getString("tempName", "");
                                ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), lastname);
                                String filename = System.currentTimeMillis() + ".jpg";
                                SharedPreferences.Editor editor = sPreferences.edit();
                                editor.putString("tempName", filename);
                                editor.commit();
                                // The camera writes to imageUri, not to the temp name; the temp
                                // name is only a fallback for album results that arrive without
                                // data.
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(openCameraIntent, REQUEST_CODE);
                                break;

                            case 1:

                                // The album returns a content Uri in the result intent, which the
                                // CROP branch resolves before cropping.
                                Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                REQUEST_CODE = CROP;

                                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                                startActivityForResult(openAlbumIntent, REQUEST_CODE);
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Created on the main thread, so the messages posted by uploadImg's worker thread update
     * toasts and views on the main thread. Message 0 means success and 1 means failure.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(getActivity(), R.string.up_success, Toast.LENGTH_SHORT).show();
                    // Shows the bitmap that the crop result stored just before the upload started.
                    iv_head.setImageBitmap(tempPhoto);
                    break;

                case 1:
                    Toast.makeText(getActivity(), R.string.upload_fail, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * Last cropped logo bitmap, shown only after a successful upload.
     */
    private Bitmap tempPhoto = null;
    private boolean isPhotoChange = false;

    /**
     * @Description:logo上传
     */
    private void uploadImg() {
        // The progress dialog is hidden both after the status is read and in the exception path.
        showProgressDialog(getString(R.string.uploading));
        new Thread() {
            public void run() {
                String merId = SharedPreferencesUtil.getInstance(getActivity().getApplicationContext()).getKey("merchantID");

                // Relies on newPicUrl having been set by the crop result while flag was 2.
                String fileName = new File(newPicUrl).getName();
                FormFile formfile = new FormFile(fileName, new File(newPicUrl), "qwe", null);
                Map<String, String> params = new HashMap<>();
                params.put("imgType", imgType);
                try {
                    String result = "";
                    // A request is sent only in logo mode. Otherwise result stays empty, the
                    // JSONObject constructor throws, and the catch posts the failure message.
                    if (flag == 2) {
                        params.put("merchanId", merId);
                        result = FormFile.post("", "https://agent.merchant.example/AdminConsole/MerchantNotice/updateImage.do", params, formfile);
                    }


                    final JSONObject jsonObject = new JSONObject(result);
                    LogUtils.dlyj(jsonObject + "返回数据");
                    // Status "1" posts message 0, and any other status posts message 1.
                    final String status = jsonObject.getString("status");
                    hideProgressDialog();
                    if (status.equals("1")) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    /**
     * Builds a MerchantInfo from the fields copied in onClick, serialises it with Gson and posts
     * it as JSON to the add-info endpoint through the shared Volley helper.
     */
    public void addInfo() {
        showProgressDialog("");
        VolleySingleton.getInstance(getActivity()).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d(response + "返回数据");
                try {
                    // On success, records that info was added and stores a display name with the
                    // landmark in brackets, for example name "A" and landmark "B" give "A(B店)".
                    if (response.getString("status").equals("1")) {
                        hideProgressDialog();
                        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getActivity());
                        sharedPreferencesUtil.putKey("hasAddMerInfo", "true");
                        // landmark is set only when a district was picked during this visit;
                        // otherwise the loaded landmark is used.
                        if (landmark != null) {
                            sharedPreferencesUtil.putKey("merchantName", merchantName + "(" + landmark + "店)");
                        } else {
                            sharedPreferencesUtil.putKey("merchantName", merchantName + "(" + info.getLandmark() + "店)");
                        }

                        if ("2".equals(getActivity().getIntent().getStringExtra("FROM_ACI"))) {
                            getActivity().finish();
                        }
                        // After a successful save the host activity is closed.
                        getActivity().finish();
                    } else {
                        hideProgressDialog();
                        // Any status other than "1" shows the save failure toast and keeps the
                        // screen open.
                        Toast.makeText(getActivity().getApplicationContext(), R.string.save_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error hides the progress dialog and shows the poor-network toast.
                hideProgressDialog();
                Toast.makeText(getActivity().getApplicationContext(), R.string.poor_network, Toast.LENGTH_LONG).show();
            }
        };

        // Built from the field values copied in onClick, so those values must be read before this
        // call.
        MerchantInfo info = new MerchantInfo(merchantName, id, contacterName, contacterPhone, qq,
                "", landmark, submit_city, industryType, merInfoDetail, address,
                memRules, null, industryTypeId, quxian, percapitaConsume, null);
        Gson gson = new Gson();
        String strInfo = gson.toJson(info);
        JSONObject jsonRequest;
        try {
            // The Gson string is parsed into a JSONObject because the Volley helper takes a
            // JSONObject body.
            jsonRequest = new JSONObject(strInfo);
            LogUtil.d(jsonRequest + "上传参数");
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://agent.merchant.example/AdminConsole/merchant/addInfo.do");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 1 after back and 2 after confirm; isChangedInfo uses it to choose between the discard dialog
     * and the save dialog.
     */
    private int clickType = 0;
    /**
     * "0" until getNotice finds a non-default example image or the brand screen returns a flag;
     * confirm refuses to save while it is "0".
     */
    String brand = "0";

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. Pickers report back through onActivityResult with the
        // request codes used here.
        switch (v.getId()) {
            case R.id.ib_back:
                // Back reads the same fields as confirm but skips validation, so isChangedInfo can
                // decide whether to warn about unsaved edits.
                clickType = 1;
                merchantName = etMmerchantName.getText().toString().trim();
                contacterName = etContacterName.getText().toString().trim();
                contacterPhone = etContacterPhone.getText().toString().trim();
                // The unit is removed so that only the number is compared or sent.
                percapitaConsume = et_per_consume.getText().toString().replace("元", "").trim();
                qq = etQQ.getText().toString().trim();
                address = etAddress.getText().toString().trim();
                city = tv_city.getText().toString().trim();
                industryType = tv_industryType.getText().toString().trim();
                industryTypeId = ID;
                isChangedInfo();
                break;
            case R.id.feedback_ll:
                // Shows the audit text from the intent. With flag "2" the confirm button only
                // dismisses, because showCustomDialog acts only on "0" and "1".
                showCustomDialog(getActivity(), "审核状态", feedBackIntent.getStringExtra("auditdesc"), "取消", "确定", "2");
                break;
            case R.id.iv_merchant_info_head:
                // Logo mode: the crop result will save the image, and showDialog's OK will upload
                // it.
                flag = 2;
                showPicturePicker(getActivity(), true);
                break;
            case R.id.btn_area:
                // Area picker, type 3, seeded with the current city label; its result arrives as
                // request 3.
                Intent areatent = new Intent(getActivity(), ActivityAddCitys.class);
                areatent.putExtra("type", 3);
                areatent.putExtra("cityName", tv_city.getText().toString());
                startActivityForResult(areatent, 3);
                break;
            case R.id.btn_landmark:
                // Landmark picker, type 4, seeded with the city label and the chosen area; its
                // result arrives as request 4.
                Intent landmarktent = new Intent(getActivity(), ActivityAddCitys.class);
                landmarktent.putExtra("type", 4);
                landmarktent.putExtra("cityName", tv_city.getText().toString());
                landmarktent.putExtra("areaName", btn_area.getText().toString());
                startActivityForResult(landmarktent, 4);
                break;
            case R.id.lin_city:
                //商圈
                DistrictActivity.cityName = null;
                DistrictActivity.getTextView = null;
                DistrictActivity.getChildView = null;
                Intent cityintent = new Intent(getActivity(), ActivityAddCitys.class);
                cityintent.putExtra("type", 1);
                startActivity(cityintent);
                break;
            case R.id.lin_industryType:
                //行业类型
                Intent typeintent = new Intent(getActivity(), QueryTypeActivity.class);
                // Its result, request 2, carries the type name and its ID.
                startActivityForResult(typeintent, 2);
                break;
            case R.id.ll_sign:
                //招牌推荐
                Intent intent = new Intent(getActivity(), SignatureActivity.class);
                Bundle bundle = new Bundle();
                // Passes the current dish list. The result, request 11, is not read directly;
                // queryInfos reloads the data from the server instead.
                bundle.putSerializable("sName", this.channelItems);
                intent.putExtras(bundle);
                startActivityForResult(intent, 11);
                break;
            case R.id.ll_other_services:
                //其他服务
                Intent OverServiceIntent = new Intent(getActivity(), OverServiceActivity.class);
                Bundle overBundle = new Bundle();
                // Passes both the full service list and the selected ones; this also returns as
                // request 11.
                overBundle.putSerializable("OverService", this.entityItems);
                overBundle.putSerializable("selectOverService", this.selectEntityItems);
                OverServiceIntent.putExtras(overBundle);
                startActivityForResult(OverServiceIntent, 11);
                break;
            case R.id.ll_business_hours:
                //营业时间
                Intent BusinessHoursIntent = new Intent(getActivity(), BusinessHoursActivity.class);
                // Passes the current hours; this also returns as request 11.
                BusinessHoursIntent.putExtra("businessHours", businessHours);
                startActivityForResult(BusinessHoursIntent, 11);
                break;
            case R.id.lin_brand:
                //品牌
                Intent shopProductIntent = new Intent(getActivity(), NoticeActivity.class);
                // The result, request 15, sets the brand flag.
                startActivityForResult(shopProductIntent, 15);

                break;
            case R.id.lin_vip:
                //vip 规则
                Intent intentVip = new Intent(getActivity(), MerchantInfoVIPActivity.class);
                // The result, request 5, replaces memRules.
                intentVip.putExtra("memRules", memRules);
                startActivityForResult(intentVip, 5);
                break;
            case R.id.lin_merchant_details:
                //商家信息
                Intent intentDet = new Intent(getActivity(), MerchantInfoDetailActivity.class);
                // The result, request 6, replaces the description and its label.
                intentDet.putExtra("merInfoDetail", merInfoDetail);
                startActivityForResult(intentDet, 6);
                break;

            case R.id.btn_confirm_setup:
                // Save mode: flag 3 makes showDialog's OK call update.
                clickType = 2;
                flag = 3;
                merchantName = etMmerchantName.getText().toString().trim();
                contacterName = etContacterName.getText().toString().trim();
                contacterPhone = etContacterPhone.getText().toString().trim();
                percapitaConsume = et_per_consume.getText().toString().replace("元", "").trim();
                qq = etQQ.getText().toString().trim();
                address = etAddress.getText().toString().trim();
                city = tv_city.getText().toString().trim();
                industryType = tv_industryType.getText().toString().trim();
                industryTypeId = ID;
                // With no merchant id, confirm returns silently.
                if (CommonMethod.isEmpty(id)) {
                    return;
                }
                // Accepts one or more ASCII letters or CJK ideographs in the range 4E00 to 9FA5;
                // "Tom" passes, but "Tom 1" fails because of the space and the digit.
                if (CommonMethod.isEmpty(contacterName)
                        || !contacterName.matches("^[a-zA-Z\\u4e00-\\u9fa5]+$")) {
                    etContacterName.setError("联系人不能为空并且不能包含非法字符!");
                    etContacterName.requestFocus();
                    return;
                }
                // Only the length is checked: 11 or more characters passes, and a 10-digit number
                // fails.
                if (CommonMethod.isEmpty(contacterPhone)
                        || contacterPhone.length() < 11) {
                    etContacterPhone.setError("手机号格式不正确!");
                    etContacterPhone.requestFocus();
                    return;
                }
                // The district check tests the label text, which onResume or queryInfo fills.
                if (CommonMethod.isEmpty(city)) {
                    ToastUtil.shortShow(getActivity(), "商圈不能为空");
                    return;
                }
                if (CommonMethod.isEmpty(address)) {
                    etAddress.setError("店面详址不能为空!");
                    etAddress.requestFocus();
                    return;
                }
                if (CommonMethod.isEmpty(industryType)) {
                    ToastUtil.shortShow(getActivity(), "行业类型不能为空");
                    return;
                }
                // An empty list passes; only null, before any successful load, is rejected.
                if (channelItems == null) {
                    ToastUtil.shortShow(getActivity(), "招牌推荐不能为空");
                    return;
                }
                // At least one selected service is required; the empty list from queryInfo is
                // rejected here.
                if (selectEntityItems == null || selectEntityItems.size() == 0) {
                    ToastUtil.shortShow(getActivity(), "其他服务不能为空");
                    return;
                }


                if (CommonMethod.isEmpty(businessHours)) {
                    ToastUtil.shortShow(getActivity(), "营业时间不能为空");
                    return;
                }

                // "0" means no brand image has been found or chosen.
                if ("0".equals(brand)) {
                    ToastUtil.shortShow(getActivity(), "品牌形象不能为空");
                    return;
                }
                if (CommonMethod.isEmpty(percapitaConsume)) {
                    ToastUtil.shortShow(getActivity(), "人均消费不能为空并且大于0元");
                    return;
                }
                if (!CommonMethod.isEmpty(percapitaConsume)) {
                    // The number must be above zero, so "0.00" or "-5" is rejected here.
                    if (Double.parseDouble(percapitaConsume) <= 0) {
                        Toast.makeText(getActivity(), "人均消费不能小于0元", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                // Reached only after every check passes; an unchanged form closes without
                // uploading.
                isChangedInfo();

                break;
            default:
                break;
        }
    }

    private void isChangedInfo() {
        // Snapshot of the current values with the same layout as the loaded info, so the getters
        // can be compared pair by pair.
        info_add = new MerchantInfo(merchantName, id, contacterName, contacterPhone,
                qq, "", landmark, submit_city, industryType, merInfoDetail, address,
                memRules, null, industryTypeId, quxian, percapitaConsume, businessHours);
        // The city label has the form "city.county.landmark", so only the text after the last dot
        // is kept and compared with the loaded landmark. Example: "A.B.C" gives "C". With no dot,
        // lastIndexOf returns -1, so the whole label is used. When the info loaded by queryInfo is
        // missing, back closes the screen and confirm shows a network message.
        if (info == null) {
            if (clickType == 1) {
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), R.string.poor_network, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String result_city = city.substring(city.lastIndexOf(".") + 1, city.length());
        // QQ splits the comparison. If the loaded QQ is empty, the current one must also be empty;
        // otherwise the current one must be non-empty and equal.
        if (TextUtils.isEmpty(info.getQq())) {
            if (CommonUtil.compareText(info_add.getMerchantName(), info.getMerchantName())
                    && CommonUtil.compareText(info_add.getContacterPhone(), info.getContacterPhone())
                    && CommonUtil.compareText(info_add.getPercapitaConsume(), info.getPercapitaConsume())
                    && CommonUtil.compareText(info_add.getAddress(), info.getAddress())
                    && CommonUtil.compareText(info_add.getContacterName(), info.getContacterName())
                    && CommonUtil.compareText(info_add.getIndustryType(), info.getIndustryType())
                    && TextUtils.isEmpty(info_add.getQq())
                    && CommonUtil.compareText(info_add.getMerInfoDetail(), info.getMerInfoDetail())
                    && CommonUtil.compareText(info_add.getMemRules(), info.getMemRules())
                    && CommonUtil.compareText(info.getLandmark(), result_city)
                    && CommonUtil.compareText(businessNewHours,businessOldHours)
                    && CommonUtil.compareText(channelNewName,channelOldName)
                    && CommonUtil.compareText(selectEntityNewName,selectEntityOldName)) {
                // Nothing differs, so both back and confirm close without a prompt.
                getActivity().finish();
            } else {
                if (clickType == 1) {
                    // Back with changes asks whether to discard them, and confirm with changes
                    // asks whether to upload.
                    backupDialog();
                } else {
                    showDialog();
                }
            }
        } else {
            if (CommonUtil.compareText(info_add.getMerchantName(), info.getMerchantName())
                    && CommonUtil.compareText(info_add.getContacterPhone(), info.getContacterPhone())
                    && CommonUtil.compareText(info_add.getPercapitaConsume(), info.getPercapitaConsume())
                    && CommonUtil.compareText(info_add.getAddress(), info.getAddress())
                    && CommonUtil.compareText(info_add.getContacterName(), info.getContacterName())
                    && CommonUtil.compareText(info_add.getIndustryType(), info.getIndustryType())
                    && !TextUtils.isEmpty(info_add.getQq())
                    && CommonUtil.compareText(info_add.getMerInfoDetail(), info.getMerInfoDetail())
                    && CommonUtil.compareText(info_add.getMemRules(), info.getMemRules())
                    && CommonUtil.compareText(info.getLandmark(), result_city)
                    && CommonUtil.compareText(info_add.getQq(), info.getQq())
                    && CommonUtil.compareText(businessNewHours,businessOldHours)
                    && CommonUtil.compareText(channelNewName,channelOldName)
                    && CommonUtil.compareText(selectEntityNewName,selectEntityOldName)) {
                getActivity().finish();
            } else {
                if (clickType == 1) {
                    backupDialog();
                } else {
                    showDialog();
                }
            }
        }
    }

    /**
     * OK closes the host activity and drops the edits; cancel only closes the dialog.
     */
    private void backupDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage("是否退出此次编辑？");
        dialog.setTitle(getResources().getString(R.string.hint));

        dialog.setPositiveButton(
                getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

        dialog.setNegativeButton(
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        dialog.create().show();
    }
    /**
     * Confirm with flag "0" reopens MerchantInfoActivity with the audit text and feedback extras.
     * With "1" it opens the login screen and finishes all activities through HRTApplication. Any
     * other flag only dismisses.
     */
    private void showCustomDialog(final Context context, String title, final String content, String cancelButtonText, String confirmButtonText, final String flag) {


        MyDialog.Builder dialog = new MyDialog.Builder(context);
        dialog.setTitle(title)
                .setContent(content)
                .setCancelButton(cancelButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setConfirmButton(confirmButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if ("0".equals(flag)) {
                            Intent intent = new Intent(context, MerchantInfoActivity.class);

                            intent.putExtra("HuiOrder", 1);
                            intent.putExtra("checkStatus", 1);
                            intent.putExtra("auditdesc", content);
                            intent.putExtra("feedBack", true);
                            context.startActivity(intent);

                        } else if ("1".equals(flag)) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            HRTApplication.getInstance().finishAllActivities();
                        }
                        dialogInterface.dismiss();
                    }
                });
        MyDialog myDialog = dialog.create();
        // Not cancelable, so the user must press one of the two buttons.
        myDialog.setCancelable(false);
        myDialog.show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 剪切图片
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks the system crop activity for a square crop of the given image.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        // The cropped image is written to imageUri rather than returned in the intent. The crop
        // result first tries the "data" extra and then decodes that file.
        intent.putExtra("return-data", false);

        // The crop output overwrites the same file that the camera used.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 开启一个带有返回值的Activity，请求码为CROP_PICTURE
        startActivityForResult(intent, CROP_PICTURE);
    }

    /**
     * 使用系统当前时间作为照片的名称
     */
    private Uri getTmpUri() {
        // The file is named by the current milliseconds with no extension, inside a folder under
        // external storage. Only the folder is created here; the file is left for the camera or
        // crop screen to write.
        String IMAGE_FILE_DIR = Environment.getExternalStorageDirectory() + "/app_name";
        File file;
        File dir = new File(IMAGE_FILE_DIR);

        file = new File(IMAGE_FILE_DIR, Long.toString(System.currentTimeMillis()));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return Uri.fromFile(file);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        // The district picker is started without a result, so its choice is read here from the
        // DistrictActivity statics once all three are set.
        super.onResume();
        if (DistrictActivity.cityName != null && DistrictActivity.getTextView != null && DistrictActivity.getChildView != null) {

            submit_city = DistrictActivity.cityName;
            quxian = DistrictActivity.getTextView;
            landmark = DistrictActivity.getChildView;
            // The label takes the "city.county.landmark" form, which isChangedInfo splits at the
            // last dot.
            tv_city.setText(submit_city + "." + quxian + "." + landmark);
        }
    }

    /**
     * Confirms the upload. OK dispatches on flag, which is 2 for the logo and 3 for the info, and
     * cancel only dismisses.
     */
    private void showDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("点击“确定”上传信息，请等待审核\n谢谢！");

        builder.setTitle(getResources().getString(R.string.hint));
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (flag == 2) {

                            uploadImg();
                        } else if (flag == 3) {
                            update();
                        }
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    public void update() {
        // Drops the first seven characters of the stored photo path and splits the rest on "/".
        // For example, "1234567a/b/logo.png" gives ["a", "b", "logo.png"]; an empty path counts as
        // "logo.png".
        String img = info.getMerchantPhoto();
        String[] arr = CommonMethod.isEmpty(img) ? new String[]{"logo.png"}
                : img.substring(Math.min(7, img.length())).split("/");
        // Refuses only when no new logo was cropped this visit and the stored photo is the
        // "logo.png" placeholder; otherwise the info is posted.
        if (CommonMethod.isEmpty(newPicUrl) && arr[arr.length - 1].equals("logo.png")) {
            ToastUtil.shortShow(getActivity(), "头像图片不能为空");
        } else {
            addInfo();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Every branch runs only for RESULT_OK, so a cancelled picker leaves the state as it was,
        // except for the crop result, whose branch does not check the code.
        if (activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    Activity activity1 = getActivity();
                    if (activity1.RESULT_OK == resultCode) {
                        String result = data.getStringExtra("result");

                        String resultname = data
                                .getStringExtra("resultname");
                        // A "success" result sets the city label and resets the area and landmark
                        // buttons to their prompts, since those depend on the city.
                        if (result.equals("success")) {
                            tv_city.setText(resultname);
                            city = resultname;
                            btn_area.setText("选择区县");
                            btn_landmark.setText("选择商圈");
                        }
                    }
                    break;
                case 2:
                    Activity activity2 = getActivity();
                    if (activity2.RESULT_OK == resultCode) {
                        String queryTypeName = data.getStringExtra("name");
                        // ID is taken even when the name is empty; the label and industryTypeId
                        // change only for a non-empty name.
                        ID = data.getStringExtra("ID");
                        if (!queryTypeName.equals("")) {
                            tv_industryType.setText(queryTypeName);
                            industryTypeId = ID;
                        }
                    }
                    break;

                case 3:
                    Activity activity3 = getActivity();
                    if (activity3.RESULT_OK == resultCode) {
                        String queryTypeName = data.getStringExtra("resultname");
                        if (!queryTypeName.equals("")) {
                            // A new area resets the landmark prompt, because landmarks belong to
                            // an area.
                            btn_area.setText(queryTypeName);
                            btn_landmark.setText("选择商圈");

                        }
                    }
                    break;

                case 4:
                    Activity activity4 = getActivity();
                    if (activity4.RESULT_OK == resultCode) {
                        final String queryTypeName = data
                                .getStringExtra("resultname");
                        if (!queryTypeName.equals("")) {
                            btn_landmark.setText(queryTypeName);
                        }
                    }
                    break;
                case 5:
                    Activity activity5 = getActivity();
                    if (activity5.RESULT_OK == resultCode) {
                        if (data != null) {
                            String strVip = data.getStringExtra("MerInfoVipResult");
                            // Replaces memRules with the returned rules text.
                            if (!strVip.equals(memRules)) {
                                memRules = strVip;
                            }
                        }
                    }
                    break;
                case 6:
                    Activity activity6 = getActivity();
                    if (activity6.RESULT_OK == resultCode) {
                        if (data != null) {
                            String strMerInfoDet = data
                                    .getStringExtra("MerInfoDetResult");
                            if (!strMerInfoDet.equals(merInfoDetail)) {
                                // The description is stored and shown in the label.
                                merInfoDetail = strMerInfoDet;
                            }
                            tv_name_merchant_detail.setText(merInfoDetail);
                        }
                    }
                    break;
                case 11:
                    Activity activity10 = getActivity();
                    if (activity10.RESULT_OK == resultCode) {
                        // These screens are not read here; queryInfos reloads the server copy to
                        // pick up their edits.
                        queryInfos();
                    }
                    break;
                case CROP:
                    Activity activity7 = getActivity();
                    if (activity7.RESULT_OK != resultCode) {
                        break;
                    }
                    Uri uri;
                    // An album result carries a Uri, which ImageUtil.imageuri resolves. Without
                    // data, the temp file name stored in the "temp" preferences is used.
                    if (data != null) {
                        uri = data.getData();
                        uri = ImageUtil.imageuri(uri, getActivity());
                    } else {
                        String fileName = getActivity().getSharedPreferences("temp", Context.MODE_PRIVATE).getString("tempName", "");
                        uri = Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), fileName));
                    }
                    crop(uri);
                    break;
                case CROP_PHOTO:
                    // The camera wrote the full picture to imageUri, so that file is cropped.
                    crop(imageUri);
                    break;

                case CROP_PICTURE:
                    // Uses the "data" bitmap if one was returned, and otherwise decodes the
                    // cropped file from imageUri.
                    Bitmap photo = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
                    if (photo == null) {
                        if (imageUri != null) {
                            photo = BitmapFactory.decodeFile(imageUri.getPath());
                        }
                    }
                    cachePath = getActivity().getCacheDir().getAbsolutePath();
                    if (flag == 2) {
                        // newPicUrl below expects the saved file to be named logo.jpg in the cache
                        // directory.
                        ImageTools.savePhotoToSDCard(photo, cachePath, "logo");
                        tempPhoto = photo;
                        newPicUrl = cachePath + "/logo.jpg";
                    }
                    // Shows the confirm dialog; in logo mode its OK starts uploadImg.
                    showDialog();
                    break;
                case 15:
                    Activity activity15 = getActivity();
                    if (activity15.RESULT_OK == resultCode) {
                        if (data != null) {
                            // The brand screen returns its state as the "flag" extra.
                            brand = data.getStringExtra("flag");
                            LogUtils.dlyj(brand + "标示");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @Description:查询商家申请信息
     */
    public void queryInfo() {

        // Loads the merchant's saved data, fills every widget and sets the old and new snapshots
        // to the same values, so a fresh load counts as unchanged.
        String merchantId = null;
        showProgressDialog(null);
        merchantId = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
        VolleySingleton.getInstance(
                getActivity()).getRequestQueue();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("dev","返回参数"+response);
                hideProgressDialog();

                try {
                    // Any status other than "1" only hides the progress dialog and leaves the
                    // fields empty.
                    if (response.getString("status").equals("1")) {
                        hideProgressDialog();
                        String merchantInform,recommDishes,allFacs,facilites;
                        merchantInform = response.getString("MerchantInfo");
                        Gson gson  = new Gson();
                        recommDishes=response.getString("recommDishes");
                        // Builds one string from the dish names in order, for example "A" and "B"
                        // give "AB"; old and new start equal.
                        channelItems=gson.fromJson(recommDishes,new TypeToken<ArrayList<ChannelItem>>() {}.getType());
                        if (channelItems != null) {//判断是否有数据返回
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < channelItems.size(); i++) {//循环组装名称字符串
                                builder.append(channelItems.get(i).getRecName());
                                LogUtils.dlyj(channelOldName+"招牌推荐旧名字");
                            }
                            channelOldName = builder.toString();
                            channelNewName= builder.toString();
                        }

                        allFacs=response.getString("allFacs");
                        // Full list of available services, passed to the services screen.
                        entityItems=gson.fromJson(allFacs,new TypeToken<ArrayList<Entity>>() {}.getType());

                        // optString returns "" when the key is absent, and Gson turns "" into
                        // null, so the null check below skips it. The literal "null" becomes an
                        // empty list instead.
                        if(response.optString("facilites") != null && !response.optString("facilites").equals("null")){
                            facilites=response.optString("facilites");
                            selectEntityItems=gson.fromJson(facilites,new TypeToken<ArrayList<Entity>>() {}.getType());
                        }else{
                            selectEntityItems=new ArrayList<Entity>();
                        }

                        if (selectEntityItems!= null) {//判断是否有数据返回
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < selectEntityItems.size(); i++) {//循环组装名称字符串
                                builder.append(selectEntityItems.get(i).getFacilityName());
                            }
                            selectEntityOldName = builder.toString();
                            selectEntityNewName = builder.toString();

                        }

                        // Parsed last, after the lists, from the MerchantInfo sub-object; a null
                        // info leaves only the district label cleared.
                        info = gson.fromJson(merchantInform, MerchantInfo.class);
                        String strInfo = gson.toJson(info);
                        if (info != null) {
                            // The hours snapshots are set only when hours exist; otherwise both
                            // stay null and still compare equal.
                            businessHours = info.getBusinessHours();
                            if (businessHours != null) {
                                 businessOldHours=businessHours;
                                 businessNewHours=businessHours;
                            }
                            Name = info.getMerchantName();
                            etMmerchantName.setText(Name);
                            etContacterName.setText(info.getContacterName());
                            etContacterPhone.setText(info.getContacterPhone());
                            etQQ.setText(info.getQq());
                            // A null value is shown as empty; any other value gets the unit
                            // appended, matching the focus-out format.
                            if (info.getPercapitaConsume() == null) {
                                et_per_consume.setText(info.getPercapitaConsume());
                            } else {
                                et_per_consume.setText(info.getPercapitaConsume() + "元");
                            }
                            // Builds the district label from whichever parts exist: city,
                            // "city.county" or "city.county.landmark".
                            if (info.getCity() != null) {
                                if (info.getCounty() != null) {
                                    if (info.getLandmark() != null) {
                                        tv_city.setText(info.getCity() + "." + info.getCounty() + "." + info.getLandmark());
                                    } else {
                                        tv_city.setText(info.getCity() + "." + info.getCounty());
                                    }
                                } else {
                                    tv_city.setText(info.getCity());
                                }
                            } else {
                                tv_city.setText("");
                            }
                            tv_industryType.setText(info.getIndustryType());
                            merInfoDetail = info.getMerInfoDetail();
                            String Address = info.getAddress();
                            etAddress.setText(Address);
                            memRules = info.getMemRules();
                            ID = info.getIndustryTypeId();
                            // An empty path or one containing "default" shows the upload
                            // placeholder; otherwise the image is loaded through ImageLoader.
                            if (CommonMethod.isEmpty(info.getMerchantPhoto())
                                    || info.getMerchantPhoto().contains("default")) {
                                iv_head.setBackgroundResource(R.drawable.img_upload_logo);
                            } else {
                                imageLoader.DisplayImage(info.getMerchantPhoto(), iv_head, false);
                            }

                        } else {
                            tv_city.setText("");
                        }
                    } else {
                        hideProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure hides the progress dialog and shows the poor-network toast.
                hideProgressDialog();
                Toast.makeText(getActivity().getApplicationContext(), R.string.poor_network, Toast.LENGTH_LONG).show();
            }
        };

        JSONObject jsonRequest;
        try {
            jsonRequest = new JSONObject();
            // The id is sent under the key merchantId.
            jsonRequest.put("merchantId", merchantId);
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://agent.merchant.example/AdminConsole/merchant/queryInfo.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * @Description:请求营业数据
     */
     public void queryInfos() {
         // This shows the business hours already held before the request; the label is updated
         // again when the request below returns.
         tv_name_merchant_time.setText(businessHours);
        // Reloads data after a sub-screen returns with request 11. It updates the lists, info and
        // hours but only the new snapshots, so saved sub-screen edits count as changes.
        String merchantId = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
        VolleySingleton.getInstance(
                getActivity()).getRequestQueue();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.dlyj(response + "请求返回数据");
                try {
                    // Only status "1" is handled; the progress dialog is hidden here even though
                    // this method never shows it.
                    if (response.getString("status").equals("1")) {
                        hideProgressDialog();
                        String merchantInform, recommDishes, allFacs, facilites;
                        merchantInform = response.getString("MerchantInfo");
                        Gson gson = new Gson();
                        recommDishes = response.getString("recommDishes");
                        channelItems = gson.fromJson(recommDishes, new TypeToken<ArrayList<ChannelItem>>() {
                        }.getType());
                        if (channelItems != null) {//判断是否有数据返回
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < channelItems.size(); i++) {//循环组装名称字符串
                                builder.append(channelItems.get(i).getRecName());
                                // Logs the previous new name on each pass.
                                LogUtils.dlyj(channelNewName+"招牌推荐新名字");
                            }
                            channelNewName = builder.toString();

                        }
                        allFacs = response.getString("allFacs");
                        entityItems = gson.fromJson(allFacs, new TypeToken<ArrayList<Entity>>() {
                        }.getType());
                        if(response.optString("facilites") != null && !response.optString("facilites").equals("null")){
                            facilites=response.optString("facilites");
                            // Same rule as in queryInfo: "null" gives an empty list, and a missing
                            // key gives null.
                            selectEntityItems=gson.fromJson(facilites,new TypeToken<ArrayList<Entity>>() {}.getType());
                        }else{
                            selectEntityItems=new ArrayList<Entity>();
                        }
                        if (selectEntityItems!= null) {//判断是否有数据返回
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < selectEntityItems.size(); i++) {//循环组装名称字符串
                                builder.append(selectEntityItems.get(i).getFacilityName());
                            }
                            selectEntityNewName = builder.toString();

                        }
                        info = gson.fromJson(merchantInform, MerchantInfo.class);
                        String strInfo = gson.toJson(info);
                        if (info != null) {
                            businessHours = info.getBusinessHours();
                            // Refreshes the hours label with the reloaded value.
                            tv_name_merchant_time.setText(businessHours);
                            if (businessHours != null) {
                                businessNewHours = businessHours;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        JSONObject jsonRequest;
        try {
            jsonRequest = new JSONObject();
            jsonRequest.put("merchantId", merchantId);
            // No error listener is passed, so a network failure leaves every field as it was.
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, null, jsonRequest, "https://agent.merchant.example/AdminConsole/merchant/queryInfo.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description:获取范例图片
     */
    private void getNotice() {
        // Reads the example image list; a non-default image with a single-digit order marks the
        // brand image as set.
        showProgressDialog(getString(R.string.loading));
        VolleySingleton.getInstance(getActivity())
                .getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.dlyj(response + "返回数据");
                hideProgressDialog();
                try {
                    // The status is parsed as a number, so "01" also counts as success.
                    if (Integer.parseInt(response.getString("status")) == 1) {
                        SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
                        String jsonStr = response.getString("imgList");

                        Log.e("PL", jsonStr);
                        Gson gson = new Gson();
                        ArrayList<Notice> notices = gson.fromJson(jsonStr, new TypeToken<ArrayList<Notice>>() {
                        }.getType());
                          for (int index = 0; index < notices.size(); index++) {
                            String strUrl = notices.get(index).getImgUrl();
                            String order=notices.get(index).getUrlOrder();
                              if(order!=null){
                                // Matches exactly one digit, so "3" passes and "10" or "" does
                                // not.
                                if (order.matches("\\d")){
                                    Integer.parseInt(order);
                                    // 有非默认图片即视为已设置品牌形象
                                    if (!TextUtils.isEmpty(strUrl) && !strUrl.contains("default")) {
                                         brand="1";
                                    }

                                }
                              }
                        }
                        hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }

            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                hideProgressDialog();
            }
        };

        JSONObject jsonRequest = null;
        try {
            jsonRequest = new JSONObject();
            String merchantID = SharedPreferencesUtil.getInstance(
                    getActivity()).getKey("merchantID");
            // This request sends the id under the key merchanId, the same key that uploadImg uses.
            jsonRequest.put("merchanId", merchantID);
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://agent.merchant.example/AdminConsole/MerchantNotice/queryNotice.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
