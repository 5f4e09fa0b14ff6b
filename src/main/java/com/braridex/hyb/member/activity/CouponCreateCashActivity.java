/*
 * Creates, edits or shows a cash coupon. Which of these it does depends on the "from" intent
 * extra: ADD, NO_PUBLISH or ALREADY_PUBLISH. initData relies on the views found in initView; it
 * picks the endpoint, wires listeners and fills the form, either from a CouponCashBean or from a
 * blank Bundle. Text watchers and focus listeners keep the money and day fields tidy, adding or
 * removing the 元 and 天 suffixes. Save or publish writes couponPublishType "0" or "1" into the
 * shared coupon Bundle. submit then validates each field in turn, and sendRequest posts a
 * multipart form on a worker thread. The result goes back to the main-thread handler, which shows
 * a dialog or a toast. Image picking and cropping feed imagePath and bImgChanged, which
 * sendRequest reads to decide what file to upload.
 */
package com.braridex.hyb.member.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.member.model.CouponCashBean;
import com.braridex.hyb.member.utils.FormFile;
import com.braridex.hyb.member.utils.ImageUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能：现金优惠券的创建/修改/删除
 */
public class CouponCreateCashActivity extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener {
    protected static final int TAKE_PICTURE = 11;
    protected static final int CROP = 12;
    protected static final int CHOOSE_PICTURE = 13;
    private static final int CROP_PICTURE = 14;
    private static final int GET_FETCH_WAYS = 15;
    private static final int GET_USE_RULES = 16;
    /**
     * Message "what" codes for the handler below. The handler also switches on the literal values
     * 0 and 1; sendRequest sends 1 when the upload or the parse fails.
     */
    private static final int MSG_LOAD_COUPON_IMG_IOEXCEPTION = 1005;
    private static final int MSG_LOAD_COUPON_IMG_WRONGURL = 1004;
    private static final int MSG_LOAD_COUPON_IMG_SUCCESS = 1003;
    private static final int MSG_DELETE_COUPON = 1002;
    private static final int MSG_GOT_COUPON_DETAILS = 1001;
    private static final int MSG_COUPON_SUBMIT_SUCCESS = 1006;
    private static final int MSG_FOBBIDEN_COUPON = 1008;

    private TextView title;
    private TextView tv_delete;
    /**
     * Mode string from the intent. It selects requestURL, which fields stay editable and which
     * parameter names sendRequest builds. It is set only when the intent carries a "from" extra.
     */
    private String from;

    private LinearLayout ll_coupon_orig_amount_label;
    private ImageView couponImg;
    private EditText couponName;
    private EditText amount;

    private EditText startDate;
    private EditText endDate;
    private EditText availableDate;
    private EditText paybackRules;
    private EditText useRules;
    private EditText et_detail;
    private EditText number;

    private LinearLayout ll_back;
    private Button couponSave;
    private Button couponPublish;
    private RadioGroup rg_isoverlay;
    private RadioButton rb_overlay_on, rb_overlay_off;

    /**
     * Working copy of the coupon fields. It carries couponID, couponPublishType, merchantID and
     * creator, which sendRequest reads later. The form values themselves are read straight from
     * the views at send time.
     */
    private Bundle coupon;
    /**
     * Endpoint chosen once in initData for the current mode and used by sendRequest.
     */
    private String requestURL;
    /**
     * Local file that is uploaded as the coupon picture. It is set by the crop result, by a
     * gallery pick (request code 0), or by the default image saved in submit. In ADD mode, a null
     * value triggers the default-image prompt.
     */
    private String imagePath;
    private String newPicUrl;
    /**
     * In NO_PUBLISH mode this decides whether the update request carries an image file or only the
     * text parameters.
     */
    private boolean bImgChanged = false;
    public boolean isEdit;

    /**
     * Today's date is formatted once, when the activity object is constructed. checkDate compares
     * against that string, so a screen left open past midnight still uses the earlier day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String dateCurrent = (dateFormat).format(new java.util.Date());
    /**
     * Stays true while initData fills fields programmatically, so the date watcher skips checkDate
     * and shows no toasts. UpDateUnpublishCoupon and updateView clear it once filling is done.
     */
    public boolean isFirstIn = true;
    /**
     * Labels for the picture picker, in this order: camera, album, template list.
     */
    private String[] strings;
    private AlertDialog submitDialog;
    private static final int UPDATE_END_DATE = 1007;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_coupon_create_cash);
        title = (TextView) findViewById(R.id.title);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        couponImg = (ImageView) findViewById(R.id.iv_coupon_img); // 上传图片按钮
        couponName = (EditText) findViewById(R.id.et_coupon_name);
        amount = (EditText) findViewById(R.id.et_amount);
        startDate = (EditText) findViewById(R.id.et_start_date);
        endDate = (EditText) findViewById(R.id.et_end_date);
        availableDate = (EditText) findViewById(R.id.et_available_date);
        paybackRules = (EditText) findViewById(R.id.et_payback_rules);
        useRules = (EditText) findViewById(R.id.et_use_rules);
        et_detail = (EditText) findViewById(R.id.et_detail);
        number = (EditText) findViewById(R.id.et_number);
        couponSave = (Button) findViewById(R.id.bt_coupon_save);
        couponPublish = (Button) findViewById(R.id.bt_coupon_publish);
        rg_isoverlay = (RadioGroup) findViewById(R.id.rg_isoverlay);
        rb_overlay_on = (RadioButton) findViewById(R.id.rb_overlay_on);
        rb_overlay_off = (RadioButton) findViewById(R.id.rb_overlay_off);
        ll_back.setOnClickListener(this);
        strings = new String[]{getString(R.string.take_photos), getString(R.string.album), getString(R.string.model)};

    }

    @Override
    protected void initData() {
        super.initData();
        coupon = new Bundle();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String couponName = bundle.getString("couponName");
        String publishType = bundle.getString("couponPublishType");
        CouponCashBean couponCashBean = (CouponCashBean) intent.getSerializableExtra("coupon");
        coupon.putString("couponID", bundle.getString("couponID"));
        if (bundle.containsKey("from")) {
            from = bundle.getString("from");
            // Editing an unpublished coupon: save and publish are shown and all fields stay
            // editable.
            if (from.equals("NO_PUBLISH")) {
                requestURL = "https://coupon-api.example/CubeCoreConsole/merchant/coupon/updateMerchantCouponApp.do";
                tv_delete.setVisibility(View.GONE);
                couponSave.setVisibility(View.VISIBLE);
                couponPublish.setVisibility(View.VISIBLE);
                title.setText(R.string.edit_coupon);
                // Focus listeners add the unit suffix when a field loses focus and strip it when
                // the field gains focus.
                amount.setOnFocusChangeListener(this);
                useRules.setOnFocusChangeListener(this);
                paybackRules.setOnFocusChangeListener(this);
                availableDate.setOnFocusChangeListener(this);
                couponSave.setOnClickListener(this);
                couponPublish.setOnClickListener(this);
                startDate.setOnClickListener(this);
                endDate.setOnClickListener(this);
                couponImg.setOnClickListener(this);
                couponPublish.setOnClickListener(this);
                couponSave.setOnClickListener(this);
                // Watchers are added before UpDateUnpublishCoupon fills the fields, so they run on
                // those setText calls. isFirstIn is still true, so the date check is skipped,
                // while the money/day watcher does see the filled text.
                startDate.addTextChangedListener(textWatcherDate);
                endDate.addTextChangedListener(textWatcherDate);
                amount.addTextChangedListener(textWatcherMoneyAndDay);
                availableDate.addTextChangedListener(textWatcherMoneyAndDay);
                paybackRules.addTextChangedListener(textWatcherMoneyAndDay);
                useRules.addTextChangedListener(textWatcherMoneyAndDay);
                number.addTextChangedListener(textWatcherCouponNumber);
                UpDateUnpublishCoupon(couponCashBean);
            } else if (from.equals("ADD")) {
                // A new coupon defaults to the non-overlay option; sendRequest sends that as
                // isOverlay "1".
                rg_isoverlay.check(R.id.rb_overlay_off);
                requestURL = "https://coupon-api.example/CubeCoreConsole/merchant/coupon/addVoucher.do";
                tv_delete.setVisibility(View.GONE);
                couponSave.setVisibility(View.VISIBLE);
                couponPublish.setVisibility(View.VISIBLE);
                title.setText("优惠券");
                startDate.setOnClickListener(this);
                endDate.setOnClickListener(this);
                availableDate.setOnClickListener(this);
                couponImg.setOnClickListener(this);
                couponPublish.setOnClickListener(this);
                couponSave.setOnClickListener(this);
                amount.setOnFocusChangeListener(this);
                useRules.setOnFocusChangeListener(this);
                paybackRules.setOnFocusChangeListener(this);
                availableDate.setOnFocusChangeListener(this);
                startDate.addTextChangedListener(textWatcherDate);
                endDate.addTextChangedListener(textWatcherDate);
                amount.addTextChangedListener(textWatcherMoneyAndDay);
                availableDate.addTextChangedListener(textWatcherMoneyAndDay);
                paybackRules.addTextChangedListener(textWatcherMoneyAndDay);
                useRules.addTextChangedListener(textWatcherMoneyAndDay);
                number.addTextChangedListener(textWatcherCouponNumber);

                // 初始化数据为空白。
                coupon.putString("couponName", "");
                coupon.putString("couponOrigAmount", "");
                coupon.putString("startDate", "");
                coupon.putString("endDate", "");
                coupon.putString("expiryDate", "");
                coupon.putString("giveRuleAmount", "");
                coupon.putString("useRuleAmount", "");
                coupon.putString("couponContent", "");
                coupon.putString("limitCount", "");
                coupon.putString("isOverlay", "");
                coupon.putString("couponPublishType", bundle.getString("couponPublishType"));
                coupon.putString("merchantID", "");
                coupon.putString("couponID", "");
                coupon.putString("couponImage", "");
                updateView();
            } else if (from.equals("ALREADY_PUBLISH")) {
                // Viewing a published coupon: save and publish are hidden and every input is
                // disabled, so submit cannot be reached from this mode.
                requestURL = "https://coupon-api.example/CubeCoreConsole/merchant/coupon/forbiddenCoupon.do";
                title.setText(R.string.coupon_details);
                tv_delete.setVisibility(View.GONE);
                couponSave.setVisibility(View.GONE);
                couponPublish.setVisibility(View.GONE);
                this.couponName.setEnabled(false);
                amount.setEnabled(false);
                startDate.setEnabled(false);
                endDate.setEnabled(false);
                availableDate.setEnabled(false);
                paybackRules.setEnabled(false);
                useRules.setEnabled(false);
                et_detail.setEnabled(false);
                number.setEnabled(false);
                // Disabling the RadioGroup itself would not disable its buttons, so each child is
                // disabled separately.
                for (int i = 0; i < rg_isoverlay.getChildCount(); i++) {
                    rg_isoverlay.getChildAt(i).setEnabled(false);
                }
                // 从列表点击进来的现金券数据。
                UpDateUnpublishCoupon(couponCashBean);
                // Only the stored choice is shown. "0" means overlay on, the same mapping that
                // UpDateUnpublishCoupon and sendRequest use.
                if (couponCashBean.getIsOverlay().equals("0")) {
                    rb_overlay_on.setVisibility(View.VISIBLE);
                    rb_overlay_off.setVisibility(View.GONE);
                } else {
                    rb_overlay_on.setVisibility(View.GONE);
                    rb_overlay_off.setVisibility(View.VISIBLE);
                }

            } else {
                // An unknown mode only shows a toast and leaves the form without listeners.
                Toast.makeText(getApplicationContext(),
                        R.string.an_exception_occurred, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    R.string.an_exception_occurred, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 更新未发布现金券数据
     *
     * @param couponCashBean
     */
    private void UpDateUnpublishCoupon(CouponCashBean couponCashBean) {
        // Fills the form from the list item's bean. It is called only from the NO_PUBLISH and
        // ALREADY_PUBLISH branches, so the suffix block below runs for every call. For example,
        // price "50" becomes "50元" and an expiry of "30" becomes "30天".
        couponName.setText(couponCashBean.getCoupName());
        amount.setText(couponCashBean.getCoupPrice());
        startDate.setText(couponCashBean.getStartDate());
        endDate.setText(couponCashBean.getEndDate());
        availableDate.setText(couponCashBean.getExpiryDayAmt());
        paybackRules.setText(couponCashBean.getGiveRuleAmt());
        useRules.setText(couponCashBean.getUseRuleAmt());
        et_detail.setText(couponCashBean.getCoupContent());
        number.setText(couponCashBean.getLimitCount());
        et_detail.setText(couponCashBean.getCoupContent());

        if (couponCashBean.getIsOverlay().equals("0")) {
            rg_isoverlay.check(R.id.rb_overlay_on);
        } else {
            rg_isoverlay.check(R.id.rb_overlay_off);
        }

        // The plain values set above are replaced here with suffixed ones. The suffixes are
        // stripped again in submit and sendRequest before the numbers are parsed or sent.
        if (from.equals("NO_PUBLISH") || from.equals("ALREADY_PUBLISH")) {
            amount.setText(couponCashBean.getCoupPrice() + "元");
            useRules.setText(couponCashBean.getUseRuleAmt() + "元");
            paybackRules.setText(couponCashBean.getGiveRuleAmt() + "元");
            availableDate.setText(couponCashBean.getExpiryDayAmt() + "天");
        }
        // Uses the app's own cache loader; the result is drawn into couponImg.
        loadCouponImg(couponCashBean.getCoupImage());
        // From now on, editing a date triggers checkDate.
        isFirstIn = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case GET_USE_RULES:
                if (RESULT_OK == resultCode) {
                    // Merges the returned extras into the coupon Bundle before the use-rules field
                    // is refreshed.
                    coupon.putAll(data.getExtras());
                    updateUseRules();
                }
                break;
            case 4101:
                // 裁剪 ImageUtil.imageUri 中的图片
                if (resultCode == RESULT_OK) {
                    // crop passes ImageUtil.imageUri as EXTRA_OUTPUT too, so the cropped file
                    // overwrites the source at that same URI.
                    crop(ImageUtil.imageUri);
                }
                break;
            case 4099:
                // 裁剪选中的图片，没有返回数据时使用临时文件
                if (resultCode != RESULT_OK) {
                    break;
                }
                Uri uri = null;
                if (data != null) {
                    uri = ImageUtil.imageuri(data.getData(), this);
                } else {
                    String fileName = getSharedPreferences("temp",
                            Context.MODE_PRIVATE).getString("tempName", "");
                    uri = Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), fileName));
                }
                crop(uri);
                break;
            // Result of GategoryImagesActivity, started from onClick with request code 0. The
            // chosen URL is displayed, and its file in the image loader's disc cache becomes the
            // upload source.
            case 0:
                if (resultCode == RESULT_OK) {
                    String url = data.getStringExtra("pictUrl");
                    if (url != null && !url.equals("")) {
                        ImageLoader.getInstance().displayImage(url, couponImg, null, null);
                        imagePath = ImageLoader.getInstance().getDiscCache().get(url).getPath();
                        bImgChanged = true;
                    }
                }
                break;
            // Result of the crop intent started in crop() with code 4100. A cancelled crop leaves
            // the current image and imagePath unchanged.
            case 4100:
                // 裁剪结果
                if (resultCode == RESULT_CANCELED) {
                } else {
                    // crop sets return-data to false, so the bitmap normally comes from decoding
                    // the file written to ImageUtil.imageUri rather than from the extra.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap == null)
                        if (ImageUtil.imageUri != null)
                            bitmap = BitmapFactory.decodeFile(ImageUtil.imageUri
                                    .getPath());
                    couponImg.setImageBitmap(bitmap);
                    // The bitmap is re-saved as update.jpg in the cache path. The next two lines
                    // record that same path, which is the file sendRequest uploads.
                    ImageUtil.savePhotoToSDCard(bitmap,
                            ImageUtil.getCachePath(this), "update");
                    newPicUrl = ImageUtil.getCachePath(this) + "/update.jpg";
                    imagePath = newPicUrl;
                    bImgChanged = true;
                }
                break;
            default:
                break;


        }
    }

    /* 更新UseRules */
    private void updateUseRules() {
        StringBuffer stringBuffer = new StringBuffer();
        useRules.setText(stringBuffer.toString());
    }

    /* 图片裁剪 */
    private void crop(Uri ur) {
        // Requests a 16:9 crop scaled to 540x304; 540 × 9 / 16 = 303.75, which rounds up to 304.
        // With return-data false, the output goes to ImageUtil.imageUri, and case 4100 reads it
        // from there.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(ur, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 540);
        intent.putExtra("outputY", 304);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.imageUri);
        startActivityForResult(intent, 4100);
    }

    /**
     * @功能：更新优惠券信息
     */
    // 从Ｂundle里取值给控件赋值
    private void updateView() {
        // Fills the form from the coupon Bundle. In this file it is called from the ADD branch,
        // where every value is blank.
        couponName.setText(coupon.getString("couponName"));
        amount.setText(coupon.getString("couponOrigAmount"));
        startDate.setText(coupon.getString("startDate"));
        endDate.setText(coupon.getString("endDate"));
        availableDate.setText(coupon.getString("expiryDate"));
        paybackRules.setText(coupon.getString("giveRuleAmount"));
        useRules.setText(coupon.getString("useRuleAmount"));
        et_detail.setText(coupon.getString("couponContent"));
        number.setText(coupon.getString("limitCount"));
        et_detail.setText(coupon.getString("couponContent"));

        if (coupon.getString("isOverlay").equals("0")) {
            rg_isoverlay.check(R.id.rb_overlay_on);
        } else {
            rg_isoverlay.check(R.id.rb_overlay_off);
        }

        if (from.equals("NO_PUBLISH") || from.equals("ALREADY_PUBLISH")) {
            amount.setText(coupon.getString("couponOrigAmount") + "元");
            useRules.setText(coupon.getString("useRuleAmount") + "元");
            paybackRules.setText(coupon.getString("giveRuleAmount") + "元");
            availableDate.setText(coupon.getString("expiryDate") + "天");
        }
        isFirstIn = false;
        // The ADD Bundle has no "status" key, so getString returns null and the block below is
        // skipped. Status "3" would show tv_delete labelled 编辑 and make endDate clickable.
        String status = coupon.getString("status");
        if ("3".equals(status)) {
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setText("编辑");
            endDate.setOnClickListener(this);
        }

    }

    /* 事件处理 */
    @Override
    public void onClick(View v) {
        // The keyboard is hidden through couponSave's window token before a date dialog or a
        // submit, so it does not cover the dialog.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_coupon_img:
                // The callback handles the picker's template option by opening
                // GategoryImagesActivity with request code 0, which onActivityResult case 0
                // handles. The other picker options are handled inside ImageUtil.
                ImageUtil.showPicturePicker(this, true, strings, new ImageUtil.DialogDoThing() {
                    @Override
                    public void doThing() {
                        Intent moreIntent = new Intent(CouponCreateCashActivity.this, GategoryImagesActivity.class);
                        startActivityForResult(moreIntent, 0);
                    }
                });
                break;
            case R.id.et_start_date:
                if (imm != null) {
                    imm.hideSoftInputFromWindow(couponSave.getWindowToken(), 0);
                }
                // Writing the picked date into the field triggers textWatcherDate, which runs
                // checkDate once isFirstIn is false.
                showDateDialog(startDate);
                break;
            case R.id.et_end_date:
                if (imm != null) {
                    imm.hideSoftInputFromWindow(couponSave.getWindowToken(), 0);
                }
                showDateDialog(endDate);
                break;
            case R.id.bt_coupon_save:// 保存
                if (imm != null) {
                    imm.hideSoftInputFromWindow(couponSave.getWindowToken(), 0);
                }
                // Publish type "0" marks a saved draft. On success, the handler reports it with
                // arg1 0 and shows the "saved" dialog.
                coupon.putString("couponPublishType", "0");
                submit();
                break;
            case R.id.bt_coupon_publish://确认发布
                if (imm != null) {
                    imm.hideSoftInputFromWindow(couponSave.getWindowToken(), 0);
                }
                // Builds a confirmation dialog from a custom layout. The window attributes and
                // content view are applied after show(), when the dialog window exists, and the
                // inflated view replaces the builder's empty content.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = getLayoutInflater();
                View view = LayoutInflater.from(this).inflate(R.layout.dailog_confirm_unpublished_coupon, null);
                TextView view_theme = (TextView) view.findViewById(R.id.tv_theme);
                view_theme.setText("您确认发布该优惠券吗？");
                TextView view_details = (TextView) view.findViewById(R.id.tv_detail);
                view_details.setText("");
                Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
                Button bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
                bt_cancel.setText("取消");
                bt_confirm.setText("确认");
                bt_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        submitDialog.dismiss();
                    }
                });
                bt_confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The type is set to "1" before submit runs. The dialog is dismissed even
                        // when submit stops at a validation toast, so the user must press publish
                        // again.
                        coupon.putString("couponPublishType", "1");
                        submit();
                        submitDialog.dismiss();
                    }
                });

                submitDialog = builder.create();
                submitDialog.show();
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = submitDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                // On a 1920×1080 screen this gives a 576 px high, 972 px wide dialog.
                p.height = (int) (d.getHeight() * 0.3);   //高度设置为屏幕的0.3
                p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
                p.alpha = 1.0f;      //设置本身透明度
                submitDialog.getWindow().setAttributes(p);
                submitDialog.getWindow().setContentView(view);

                break;

            default:
                break;

        }

    }

    /**
     * 加载图片
     *
     * @param couponImage
     */
    private void loadCouponImg(String couponImage) {
        // This is the app's own cache ImageLoader, a different class from the library ImageLoader
        // used in onActivityResult case 0.
        com.braridex.hyb.member.utils.cache.ImageLoader mImageLoader = com.braridex.hyb.member.utils.cache.ImageLoader.getInstance(getApplicationContext());
        mImageLoader.DisplayImage(couponImage, couponImg, false);
    }

    /**
     * @功能：提交修改后的优惠券
     */
    public void submit() {

        // The name must be non-empty after trimming and no longer than 20 characters; 21
        // characters are rejected.
        if (TextUtils.isEmpty(couponName.getText().toString().trim()) || couponName.getText().toString().trim() == null || couponName.getText().toString().trim().length() > 20) {
            ToastUtil.shortShow(getApplicationContext(), "名称不能为空且长度不能超过20个字");
            return;
        }

        // The 元 suffix is stripped before parsing. For example, "10000元" parses to 10000 and
        // passes, "10000.5元" exceeds 10000 and is rejected, and "0元" becomes "0" and is rejected.
        if (TextUtils.isEmpty(amount.getText().toString().trim()) || "0".equals(amount.getText().toString().trim().replace("元", "")) || amount.getText().toString().trim() == null || Float.valueOf(amount.getText().toString().trim().replace("元", "")) > 10000) {

            ToastUtil.shortShow(getApplicationContext(), "金额不能为空或0且小于10000元");
            return;
        }

        if (TextUtils.isEmpty(startDate.getText().toString().trim()) || startDate.getText().toString().trim() == null) {
            ToastUtil.shortShow(getApplicationContext(), "起始时间不能为空");
            return;
        }

        if (TextUtils.isEmpty(endDate.getText().toString().trim()) || endDate.getText().toString().trim() == null) {
            ToastUtil.shortShow(getApplicationContext(), "结束时间不能为空");

            return;
        }
        // checkDate shows its own toast for each date failure, so nothing more is shown here.
        if (!checkDate()) {
            return;
        }
        // The 天 suffix is stripped first; a validity of "0天" is rejected. No upper limit is
        // applied to this field.
        if (TextUtils.isEmpty(availableDate.getText().toString().trim()) || "0".equals(availableDate.getText().toString().trim().replace("天", "")) || availableDate.getText().toString().trim() == null) {
            ToastUtil.shortShow(getApplicationContext(), "有效期不能为空或0");

            return;
        }

        // Payback and use rule amounts may be zero but may not exceed 10000 once 元 is removed.
        if (TextUtils.isEmpty(paybackRules.getText().toString().trim()) || paybackRules.getText().toString().trim() == null || Float.valueOf(paybackRules.getText().toString().trim().replace("元", "")) > 10000) {
            ToastUtil.shortShow(getApplicationContext(), "返券规则不能为空且金额小于10000元");
            return;
        }
        if (TextUtils.isEmpty(useRules.getText().toString().trim()) || useRules.getText().toString().trim() == null || Float.valueOf(useRules.getText().toString().trim().replace("元", "")) > 10000) {
            ToastUtil.shortShow(getApplicationContext(), "使用规则不能为空且金额小于10000元");

            return;
        }

        // The detail text is required and may not be longer than 200 characters after trimming.
        if (TextUtils.isEmpty(et_detail.getEditableText().toString().trim()) || et_detail.getEditableText().toString().trim() == null || et_detail.getEditableText().toString().trim().length() > 200) {
            ToastUtil.shortShow(getApplicationContext(), "详细说明不能为空且字数小于200");

            return;
        }
        // The count is optional. When empty it is sent as an empty string; when present it may be
        // at most 10000.
        if (!TextUtils.isEmpty(number.getText().toString().trim())) {
            if ((Integer.valueOf((number.getText().toString().trim())) > 10000)) {
                ToastUtil.shortShow(getApplicationContext(), "优惠券数量须小于10000张");

                return;
            }
        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
        // merchantID and creator are stored in the Bundle for the ADD request. The NO_PUBLISH
        // branch reads merchantID from preferences again itself.
        coupon.putString("merchantID", sp.getKey("merchantID"));
        coupon.putString("creator", sp.getKey("merchantName"));
        if ("".equals(et_detail.getText().toString().trim())
                && et_detail.getText().toString().trim() != null) {
            Toast.makeText(getApplicationContext(),
                    R.string.null_coupon_specify, Toast.LENGTH_LONG).show();
            return;
        } else if (imagePath == null && from.equals("ADD")) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.no_coupon_image)
                    .setPositiveButton(R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // External storage is used when it is mounted; otherwise the
                                    // app's internal cache directory is used.
                                    String cachePath;
                                    if (Environment.MEDIA_MOUNTED
                                            .equals(Environment
                                                    .getExternalStorageState())) {
                                        cachePath = android.os.Environment
                                                .getExternalStorageDirectory()
                                                .getAbsolutePath();
                                    } else {
                                        cachePath = getCacheDir()
                                                .getAbsolutePath();
                                    }
                                    Bitmap defaultImg = BitmapFactory
                                            .decodeResource(
                                                    getResources(),
                                                    R.drawable.img_coupon_default);
                                    // A final copy so the save callback can capture the chosen
                                    // directory.
                                    final String _cachePath = cachePath;
                                    ImageUtil
                                            .savePhotoToSDCard(
                                                    defaultImg,
                                                    cachePath,
                                                    "update",
                                                    new ImageUtil.OnPostSavePhotoListener() {

                                                        @Override
                                                        public void OnPostSavePhotoFinished() {
                                                            // sendRequest runs only after the default image has
                                                            // been written, so the upload reads a complete
                                                            // update.jpg.
                                                            imagePath = _cachePath
                                                                    + "/update.jpg";
                                                            sendRequest();
                                                        }

                                                    });
                                }
                            })
                    .setNegativeButton(R.string.no,
                            new DialogInterface.OnClickListener() {
                                // Choosing no does nothing, leaving the form open for the user to
                                // pick an image.
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                }
                            }).show();
        } else {
            sendRequest();
        }

    }

    /**
     * @功能：向服务器发送请求
     */
    private void sendRequest() {
        // Shows progress, then runs the blocking FormFile.post on a new thread. All outcomes reach
        // the UI through handler messages.
        showProgressDialog(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    /**
                     * 上传开始
                     */
                    HashMap<String, String> params = new HashMap<>();

                    // ADD sends merchantID, creator and the publish type from the Bundle. The
                    // remaining values come from the views with suffixes stripped, so "30天" is
                    // sent as "30".
                    if (from.equals("ADD")) {
                        params.put("merchantID", coupon.getString("merchantID"));
                        params.put("creator", coupon.getString("creator"));
                        params.put("couponPublishType", coupon.getString("couponPublishType"));
                        params.put("couponName", couponName.getText().toString().trim());
                        params.put("couponOrigAmount", amount.getText().toString().trim().replace("元", ""));
                        params.put("startDate", startDate.getText().toString().trim());
                        params.put("endDate", endDate.getText().toString().trim());
                        params.put("expiryDate", availableDate.getText().toString().trim().replace("天", ""));
                        params.put("giveRuleAmount", paybackRules.getText().toString().trim().replace("元", ""));
                        params.put("useRuleAmount", useRules.getText().toString().trim().replace("元", ""));
                        params.put("couponContent", et_detail.getEditableText().toString().trim());
                        params.put("limitCount", number.getText().toString().trim());
                        // A checked overlay-on button is sent as "0" and any other state as "1",
                        // matching how UpDateUnpublishCoupon reads isOverlay.
                        params.put("isOverlay", rg_isoverlay.getCheckedRadioButtonId() == R.id.rb_overlay_on ? "0" : "1");
                        File file = new File(imagePath);
                        FormFile formFile = new FormFile("update.jpg", file, "image", null);
                        result = FormFile.post("", requestURL, params, formFile);


                    } else if (from.equals("NO_PUBLISH")) {
                        // The update endpoint uses different parameter names from ADD for the same
                        // fields: couponCurrAmount, validDayAmt, giveRuleAmt, useRuleAmt and
                        // coupContent.
                        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(CouponCreateCashActivity.this);
                        params.put("merchantID", sp.getKey("merchantID"));
                        params.put("couponID", coupon.getString("couponID"));
                        params.put("couponPublishType", coupon.getString("couponPublishType"));
                        params.put("couponName", couponName.getText().toString().trim());
                        params.put("couponCurrAmount", amount.getText().toString().trim().replace("元", ""));
                        params.put("startDate", startDate.getText().toString().trim());
                        params.put("endDate", endDate.getText().toString().trim());
                        params.put("validDayAmt", availableDate.getText().toString().trim().replace("天", ""));
                        params.put("giveRuleAmt", paybackRules.getText().toString().trim().replace("元", ""));
                        params.put("useRuleAmt", useRules.getText().toString().trim().replace("元", ""));
                        params.put("coupContent", et_detail.getEditableText().toString().trim());
                        params.put("limitCount", number.getText().toString().trim());
                        params.put("isOverlay", rg_isoverlay.getCheckedRadioButtonId() == R.id.rb_overlay_on ? "0" : "1");
                        // The image is attached only when the user picked or cropped a new one;
                        // otherwise the text-only overload of post is used.
                        if (bImgChanged) {
                            File file = new File(imagePath);
                            FormFile formFile = new FormFile("update.jpg", file, "image", null);
                            result = FormFile.post("", requestURL, params, formFile);
                        } else {
                            result = FormFile.post("", requestURL, params);
                        }
                    }

                    hideProgressDialog();
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("PL", result);

                    // Status "1" is success. arg1 copies the publish type, 0 for saved and 1 for
                    // published, so the handler can choose the right confirmation text.
                    if ("1".equals(jsonObject.get("status"))) {
                        Message msg = new Message();
                        if ("0".equals(coupon.getString("couponPublishType"))) {
                            msg.what = MSG_COUPON_SUBMIT_SUCCESS;
                            msg.arg1 = 0;
                        } else if ("1".equals(coupon.getString("couponPublishType"))) {
                            msg.what = MSG_COUPON_SUBMIT_SUCCESS;
                            msg.arg1 = 1;
                        }
                        handler.sendMessage(msg);
                    } else {
                        // Any other status goes out as arg1 2 with the whole response attached, so
                        // the handler can show the server's "message".
                        Message msg = Message.obtain();
                        msg.what = MSG_COUPON_SUBMIT_SUCCESS;
                        msg.obj = jsonObject;
                        msg.arg1 = 2;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

            }
        }).start();


    }

    /**
     * @功能：提交请求得到当前编辑的优惠券的详细信息
     */
    private void queryCouponInfo(String couponName, String couponPublishType) {
        // Posts a JSON query for the coupon with this name and publish type, then copies the first
        // entry of "coupList" into a Bundle. The Bundle goes to the handler as
        // MSG_GOT_COUPON_DETAILS.
        showProgressDialog("");
        String url = "https://coupon-api.example/CubeCoreConsole/merchant/coupon/queryCouponByGrade.do";
        VolleySingleton.getInstance(
                CouponCreateCashActivity.this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("PL", response.toString());
                try {
                    if (response.getString("status").equals("1")) {
                        JSONArray couponList = response.getJSONArray("coupList");
                        JSONObject coupon = (JSONObject) couponList.get(0);
                        hideProgressDialog();
                        Bundle b = new Bundle();
                        // Each row pairs a Bundle key with a response key; for example, the
                        // server's "coupPrice" is stored under "couponOrigAmount".
                        String[][] keysMap = {{"couponID", "coupId"},
                                {"merchantID", "merId"},
                                {"couponName", "coupName"},
                                {"couponOrigAmount", "coupPrice"},
                                {"useRuleAmount", "useRuleAmt"},
                                {"startDate", "startDate"},
                                {"endDate", "endDate"},
                                {"soldAmt", "soldAmt"}, {"nowAmt", "nowAmt"},
                                {"expiryDate", "expiryDayAmt"},
                                {"giveRuleAmount", "giveRuleAmt"},
                                {"couponContent", "coupContent"},
                                {"limitCount", "limitCount"},
                                {"isOverlay", "isOverlay"},
                                {"couponImage", "coupImage"}};
                        for (int i = 0; i < keysMap.length; i++) {
                            // Concatenating with "" stores every value as text, numbers included.
                            b.putString(keysMap[i][0], "" + coupon.get(keysMap[i][1]));
                        }

                        Message msg = new Message();
                        msg.what = MSG_GOT_COUPON_DETAILS;
                        msg.setData(b);
                        handler.sendMessage(msg);
                    } else {
                        // On a non-"1" status, the server's message is shown and no Bundle is
                        // sent.
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(),
                                response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(),
                        R.string.an_exception_occurred, Toast.LENGTH_SHORT).show();
            }
        };
        JSONObject requestParams;
        try {
            requestParams = new JSONObject();
            requestParams.put("couponPublishType", couponPublishType);
            requestParams.put("couponName", couponName);
            requestParams.put("page", "0");
            // Asks for the first page of up to 20 rows, filtered by the stored merchantID.
            requestParams.put("rowsPerPage", 20);
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
            requestParams.put("merchantID", sp.getKey("merchantID"));
            VolleySingleton.getInstance(CouponCreateCashActivity.this).addJsonObjectRequest(listener, errorlistener,
                    requestParams, url);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so every message is handled
     * there. Each message first hides the progress dialog, whichever case follows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideProgressDialog();
            switch (msg.what) {
                // Sent by the catch block in sendRequest.
                case 1:
                    Toast.makeText(CouponCreateCashActivity.this, R.string.poor_network, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    finish();
                    break;
                case MSG_DELETE_COUPON:
                    Toast.makeText(getApplicationContext(),
                            R.string.delete_success, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case MSG_LOAD_COUPON_IMG_SUCCESS:
                    try {
                        Bitmap bm = (Bitmap) msg.obj;
                        couponImg.setImageBitmap(bm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_LOAD_COUPON_IMG_WRONGURL:
                    Toast.makeText(getApplicationContext(),
                            R.string.incorrect_url_for_coupon_image,
                            Toast.LENGTH_SHORT).show();
                    break;
                case MSG_LOAD_COUPON_IMG_IOEXCEPTION:
                    Toast.makeText(getApplicationContext(),
                            R.string.an_exception_occurred, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case MSG_COUPON_SUBMIT_SUCCESS:
                    // arg1 0 means saved and arg1 1 means published. Both open a non-cancelable
                    // dialog that finishes the activity. Any other value shows the server's error
                    // message.
                    if (msg.arg1 == 0) {
                        showComfirmDailog("您好，您所制作的优惠券已保存，请您到未公开内、查询、修改、发布、删除。感谢您对会员宝的支持。");
                    } else if (msg.arg1 == 1) {
                        showComfirmDailog("您好，您所制作的优惠券已发布，请您到已公开内查看，感谢您对会员宝的支持。");
                    } else {
                        try {
                            JSONObject object = (JSONObject) msg.obj;
                            ToastUtil.shortShow(CouponCreateCashActivity.this, object.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case UPDATE_END_DATE:
                    // Expects the response text under the "json" key in the message data and arg1
                    // -1 for a network failure.
                    String json = msg.getData().getString("json");
                    LogUtils.d("UPDATE_END_DATE==" + json);

                    if (-1 == msg.arg1) {
                        CommonUtil.showToask(CouponCreateCashActivity.this, "网络不佳");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String status = jsonObject.getString("status");
                            // This response treats status "0" as success, unlike the submit
                            // response, which uses "1".
                            if ("0".equals(status)) {
                                isEdit = false;
                                tv_delete.setText("编辑");
                                endDate.setEnabled(false);
                                CommonUtil.showToask(CouponCreateCashActivity.this, "修改成功");
                                finish();
                            } else {
                                CommonUtil.showToask(CouponCreateCashActivity.this, "修改失败,请重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case MSG_FOBBIDEN_COUPON:
                    Toast.makeText(getApplicationContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                default:
                    break;

            }
        }
    };

    private boolean checkDate() {
        // Returns true only when start and end are both on or after today and start is strictly
        // before end. For example, start today with end tomorrow passes, while start and end on
        // the same day fails with date_hint. An empty field returns false without a toast, and a
        // parse error returns false after printing the stack trace.
        boolean isFormat = false;
        String start_data = startDate.getText().toString();
        String end_data = endDate.getText().toString();
        if (TextUtils.isEmpty(start_data) || start_data == null || TextUtils.isEmpty(end_data) || end_data == null) {
            return isFormat;
        }
        try {
            LogUtils.d("pyl", "data_current");
            // Comparing parsed yyyy-MM-dd strings sets every time to midnight, so only the
            // calendar day matters.
            if (dateFormat.parse(start_data).before(dateFormat.parse(dateCurrent))) {
                Toast.makeText(CouponCreateCashActivity.this, R.string.data_current_start, Toast.LENGTH_SHORT).show();
            } else if (dateFormat.parse(end_data).before(dateFormat.parse(dateCurrent))) {
                Toast.makeText(CouponCreateCashActivity.this, R.string.data_current, Toast.LENGTH_SHORT).show();
            } else if (dateFormat.parse(start_data).before(dateFormat.parse(end_data))) {
                isFormat = true;
            } else {
                Toast.makeText(CouponCreateCashActivity.this, R.string.date_hint, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFormat;

    }

    /**
     * Rechecks the dates after each edit once the initial fill is done (isFirstIn false). Only the
     * toast matters here, because the return value is ignored.
     */
    private TextWatcher textWatcherDate = new TextWatcher() {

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
            if (!isFirstIn)
                checkDate();
        }
    };

    /**
     * Cleans up amount and day input as it is typed. Each edit to the Editable inside
     * afterTextChanged runs this method again on the shorter text, and that repeats until no rule
     * applies.
     */
    private TextWatcher textWatcherMoneyAndDay = new TextWatcher() {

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
            // 判断如果输入框的数字为点则清空输入框。
            if ("".equals(s) || s == null) {
                return;
            }
            String string = s.toString();
            int index = string.indexOf(".");
            int zero = string.indexOf("0");
            /**
             * 第一位不能是点
             */
            int yuan = string.indexOf("元");
            int day = string.indexOf("天");
            // A leading dot clears the field, so ".5" becomes empty.
            if (index == 0) {
                s.clear();
                return;
            }
            /**
             * 不能两个0
             */
            if (s.length() == 2 && "00".equals(s.toString())) {
                // "00" is cut to "0".
                s.delete(1, 2);
            }
            // A leading zero followed by a digit is cut back to "0", so "05" becomes "0". "0.",
            // "0元" and "0天" are kept, because the dot or suffix sits at index 1.
            if (zero == 0 && s.length() == 2 && index != 1 && yuan != 1 && day != 1) {
                s.delete(1, 2);
            }
            if (index >= 0) {
                // This counts the characters after the dot. For "1.234" the dot is at index 1 and
                // the count is 3, so the character at index 4 is removed, leaving "1.23". "1.23元"
                // also counts 3, but it ends with 元 and is left alone.
                int num_length = string.length() - index - 1;
                if (num_length > 2 && !String.valueOf(s.charAt(s.length() - 1)).equals("元") && !String.valueOf(s.charAt(s.length() - 1)).equals("天")) {
                    s.delete(index + 3, index + 4);
                }

            }
        }
    };

    /**
     * Keeps the coupon count from starting with zero. Once a 0 is typed first, a second character
     * is removed, so "07" becomes "0".
     */
    TextWatcher textWatcherCouponNumber = new TextWatcher() {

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
            String string = s.toString();
            int index = string.indexOf(".");
            int zero = string.indexOf("0");
            /**
             * 不能两个0
             */
            if (s.length() == 2 && "00".equals(s.toString())) {
                s.delete(1, 2);
            }
            /**
             * 首位是0时不能继续输入
             */
            if (zero == 0 && s.length() == 2) {
                s.delete(1, 2);
            }

        }
    };

    private void showComfirmDailog(String content) {
        // Shows a message dialog that Back and outside touches cannot close. Its only button
        // dismisses the dialog and finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = LayoutInflater.from(this).inflate(R.layout.dailog_save_alert, null);
        TextView tv_dailog = (TextView) view.findViewById(R.id.tv_dailog);
        tv_dailog.setText(content);
        Button bt_dailog = (Button) view.findViewById(R.id.bt_dailog);
        final AlertDialog dialog = builder.create();
        dialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The size comes from the same 0.3 and 0.9 screen factors as the publish confirmation
        // dialog.
        p.height = (int) (d.getHeight() * 0.3);   //高度设置为屏幕的0.3
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        p.alpha = 1.0f;      //设置本身透明度
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(view);
        bt_dailog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // The cast works because this listener is registered only on EditText fields in initData.
        // Each setText below also runs textWatcherMoneyAndDay.
        String content = ((EditText) view).getText().toString();

        switch (view.getId()) {
            case R.id.et_amount:
                // Losing focus adds the unit, so "50" becomes "50元". The break skips the strip
                // step, which needs focus anyway. Empty text and text that already has the unit
                // are left as they are.
                if (!hasFocus && !"".equals(content) && content.indexOf("元") == -1) {
                    ((EditText) view).setText(content + "元");
                    break;
                }
                // Gaining focus strips the unit so the raw number can be edited, so "50元" becomes
                // "50".
                if (hasFocus && !"".equals(content) && content.indexOf("元") != -1) {
                    content = content.replace("元", "");
                    ((EditText) view).setText(content);
                }
                break;

            case R.id.et_payback_rules:
                if (!hasFocus && !"".equals(content) && content.indexOf("元") == -1) {
                    ((EditText) view).setText(content + "元");
                    break;
                }

                if (hasFocus && !"".equals(content) && content.indexOf("元") != -1) {
                    content = content.replace("元", "");
                    ((EditText) view).setText(content);
                }

                break;
            case R.id.et_use_rules:
                Log.e("PL", hasFocus + "");
                if (!hasFocus && !"".equals(content) && content.indexOf("元") == -1) {
                    ((EditText) view).setText(content + "元");
                    break;
                }

                if (hasFocus && !"".equals(content) && content.indexOf("元") != -1) {
                    content = content.replace("元", "");
                    ((EditText) view).setText(content);
                }
                break;
            case R.id.et_available_date:
                // The day field follows the same pattern with 天, so "30" becomes "30天" on blur and
                // "30" again on focus.
                if (!hasFocus && !"".equals(content) && content.indexOf("天") == -1) {
                    ((EditText) view).setText(content + "天");
                    break;
                }

                if (hasFocus && !"".equals(content) && content.indexOf("天") != -1) {
                    content = content.replace("天", "");
                    ((EditText) view).setText(content);
                }
                break;
            default:
                break;
        }


    }
}
