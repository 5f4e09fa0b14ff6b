/*
 * Collects up to eight merchant photos, keeps their file paths in SharedUtil across visits, and
 * submits the merchant data once the device location is known. Tapping a slot in the upload view
 * either previews that slot's saved image or records the slot in flag and opens the picker.
 * onActivityResult then saves the chosen image under the app files directory and stores its path
 * for that slot. commit checks the first six slots, fetches the location and shows a confirmation
 * dialog whose confirm button calls presenter.repInfo(). Presenter replies arrive in showInfo,
 * which can chain businessPresenter() and then bindReceiptCode().
 */
package com.braridex.hyb.payment.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.braridex.data.utils.ImageUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.BusinessUserPresenter;
import com.braridex.hyb.payment.utils.LocationUtil;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.PopWindow;
import com.braridex.hyb.payment.view.UploadImageView;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 提交营业资料
 */

public class BusinessUserPhotoActivity extends BasicActivity<BusinessUserPresenter> {

    /**
     * Preference keys under which locaking stores the located longitude, latitude and city name.
     */
    private final static String BUSSINESSLONGITUDE="BusinessLongitude";
    private final static String BUSSINESSLATITUDE = "BusinessLatitude";
    private final static String BUSSINESSLOCATIONNAME = "BusinessLocationName";

    @Bind(R.id.switch_button)
    Switch mSwitch;

    @Bind(R.id.business_upload)
    UploadImageView mUploadImageView;
    /**
     * Absolute paths of the eight photo slots, indexed like the upload view positions; null or
     * empty means no photo yet. The toasts in commit show that slot 0 is the business licence, 1
     * and 2 the ID card front and back, 3 and 4 the storefront and shop interior, and 5 the front
     * of the settlement bank card.
     */
    private String pic0;
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    private String pic6;
    private String pic7;

    /**
     * Index of the slot whose picture is being chosen. It is set when the picker opens, read in
     * onActivityResult, and kept in the instance state so a recreated activity still knows the
     * slot.
     */
    private int flag;

    /**
     * Last request index passed to showInfo(RequestIndex); onPause checks it for RESET_PHOTO.
     */
    private RequestIndex mRequestIndex;

    @Override
    protected int getContentView() {
        return   R.layout.activity_business_user_photo;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BusinessUserPresenter getPresenter() {
        return new BusinessUserPresenter(this);
    }
    private Dialog mDialog;

    /**
     * Handles presenter replies by request type. The two branches read the success entry
     * differently: as a boolean for merchant entry, and as the string "0" for the supplement
     * reply.
     */
    @Override
    public void showInfo(Map info, RequestIndex requestCode) {
        super.showInfo(info, requestCode);
        switch (requestCode) {
            case BUSINESS_UER_PRESENTER://商户进件
                boolean success = (boolean) info.get("success");
                String MessageResult = (String) info.get("msg");
                String mid = (String) info.get("mid");
                if (success) {
                    // On success, the stored receipt code and sign contents go with the returned
                    // mid to bindReceiptCode, after the base-info screen is finished. The loading
                    // indicator is hidden here only on failure.
                    final String code = SharedPreferencesUtil.getInstance(BusinessUserPhotoActivity.this).getKey("resultData");
                    final String signContents = SharedPreferencesUtil.getInstance(BusinessUserPhotoActivity.this).getKey("signContents");

                    HRTApplication.finishActivity(BusinessUserBaseActivity.class);
                    presenter.bindReceiptCode(mid, signContents, code);
                } else {
                    hideLoading();
                }

                break;
            case GENERALREPINFOBEAN://集合补件
                String mRepidRetCode = (String) info.get("success");
                String mRepIdRetMsg = (String) info.get("msg");
                String jhMid = (String) info.get("mid");
                // Only a "0" result with an empty mid continues to businessPresenter(). A "0" with
                // a mid, or any other result, hides the loading and shows the returned message.
                if ("0".equals(mRepidRetCode)) {
                    if (TextUtils.isEmpty(jhMid)) {
                        presenter.businessPresenter();
                    } else {
                        hideLoading();
                        ToastUtil.shortShow(BusinessUserPhotoActivity.this, mRepIdRetMsg);
                    }
                } else {
                    hideLoading();
                    ToastUtil.shortShow(BusinessUserPhotoActivity.this, mRepIdRetMsg);
                }

                break;
        }

    }

    private String longitude = "0";
    private String latitude = "0";

    @Override
    public void showInfo(RequestIndex requestCode) {
        // Remembers the last request index so onPause can decide whether to write the photo paths.
        super.showInfo(requestCode);
        mRequestIndex = requestCode;
    }

    @Override
    public void initView() {
        // valuepicture runs before the click listener is attached, so slots that already hold
        // photos are updated from the stored paths first.
        valuepicture();
        String open_value_card = SharedUtil.getInstance(context()).getString("open_value_card");
        // An empty or "1" value leaves the switch off; any other stored value turns it on.
        if ("".equals(open_value_card) || "1".equals(open_value_card)) {
            //"1"或空表示未开卡
            mSwitch.setChecked(false);
        } else {
            mSwitch.setChecked(true);
        }

        imgList();
        //用户切换开卡状态时保存
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked saves "0" and unchecked saves "1". Because the listener is added after
                // setChecked above, restoring the stored state does not write it back.
                if (isChecked) {
                    SharedUtil.getInstance(context()).putString("open_value_card", "0");
                } else {
                    SharedUtil.getInstance(context()).putString("open_value_card", "1");
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btn_photo_commit)
    public void commit() {
        String isJhMidBindTid = SharedPreferencesUtil.getInstance(BusinessUserPhotoActivity.this).getKey("JhMidBindTid");
        LogUtil.d(isJhMidBindTid + "====num");
        if ("1".equals(isJhMidBindTid)) {
            //绑码
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("flage", "1");
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(pic0)) {
                com.braridex.data.utils.ToastUtil.showToast("营业执照照片不能为空", BusinessUserPhotoActivity.this.getApplicationContext());
            } else if (TextUtils.isEmpty(pic1)) {
                com.braridex.data.utils.ToastUtil.showToast("经营者身份证正面照片不能为空", BusinessUserPhotoActivity.this.getApplicationContext());
            } else if (TextUtils.isEmpty(pic2)) {
                com.braridex.data.utils.ToastUtil.showToast("经营者身份证反面照片不能为空", BusinessUserPhotoActivity.this.getApplicationContext());
            } else if (TextUtils.isEmpty(pic3)) {
                com.braridex.data.utils.ToastUtil.showToast("店面门头照片不能为空", BusinessUserPhotoActivity.this.getApplicationContext());
            } else if (TextUtils.isEmpty(pic4)) {
                com.braridex.data.utils.ToastUtil.showToast("店面经营照片不能为空", BusinessUserPhotoActivity.this.getApplicationContext());
            } else if (TextUtils.isEmpty(pic5)) {
                com.braridex.data.utils.ToastUtil.showToast("结算银行卡正面照片不能为空", BusinessUserPhotoActivity.this.getApplicationContext());

            } else {
                locaking();
            }

        }


    }

    /**
     * Routes slot taps: tag "1" previews the stored image for that position, and any other tag
     * opens the picker for it.
     */
    private void imgList() {

        mUploadImageView.setViewClickListener(new UploadImageView.ViewClickListener() {
            @Override
            public void onViewClick(String tag, int position) {
                if ("1".equals(tag)) {
                    String imgpath = "";

                    // Positions outside 0 to 7 leave imgpath empty, so they end at the
                    // not-yet-chosen toast.
                    switch (position) {
                        case 0:
                            imgpath = pic0;
                            break;
                        case 1:
                            imgpath = pic1;
                            break;
                        case 2:
                            imgpath = pic2;
                            break;
                        case 3:
                            imgpath = pic3;
                            break;
                        case 4:
                            imgpath = pic4;
                            break;
                        case 5:
                            imgpath = pic5;
                            break;
                        case 6:
                            imgpath = pic6;
                            break;
                        case 7:
                            imgpath = pic7;
                            break;
                    }
                    if (TextUtils.isEmpty(imgpath)) {
                        HRTToast.showToast(getApplicationContext(), "您尚未选择图片！");
                        return;
                    }
                    // The image is decoded with the 480 by 800 bound before the popup opens; a
                    // null result shows the load-failure toast and nothing is shown.
                    Bitmap bm = ImageUtil.getimage(imgpath, 480, 800);
                    if (bm == null) {
                        HRTToast.showToast(getApplicationContext(), "图片加载失败！");
                        return;
                    }
                    // The preview popup is anchored to the parent of the tb_about_us view and
                    // given the image path.
                    PopWindow.showPopupWindow(context(), (View) findViewById(R.id.tb_about_us).getParent(), imgpath);
                } else {
                    // The slot is stored before the picker opens because its result only comes
                    // back later, in onActivityResult.
                    flag = position;
                    ImageUtil.showPicturePicker(BusinessUserPhotoActivity.this, false, items);

                }
            }
        });

    }

    /**
     * Options passed to the picture picker; it holds a single entry.
     */
    private String[] items = new String[]{"拍照"};


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 4097:
                case 4098:
                    Uri uri = ImageUtil.getUri(data, null, context());
                    if (uri != null) {
                        File f = null;
                        try {
                            f = new File(new URI(uri.toString()));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            return;
                        }
                        String path = f.getAbsolutePath();
                        // The image is read from the returned path and written into the app's
                        // private files directory rather than kept at its source location.
                        String file = getFilesDir().getAbsolutePath();

                        Bitmap mBitmap = ImageUtil.getImageThumbnail(path, 180, 200);
                        Bitmap newbitmap = ImageUtil.getimage(path, 480, 800);
                        // A null decode skips saving entirely, leaving every slot unchanged.
                        if (newbitmap != null) {
                            Bitmap bitmap = ImageUtil.compressImage(newbitmap,0);
                            // Only the block matching flag runs, and each slot uses one fixed file
                            // name. For example, flag 2 stores "<filesDir>/picture2.png" in pic2
                            // and under the key picture2, then calls changeText(2).
                            if (flag == 0 && file != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, file, "picture0");
                                pic0 = file + "/picture0.png";
                                mUploadImageView.changeText(0);
                                SharedUtil.getInstance(context()).putString("picture0", pic0);
                            }

                            if (flag == 1 && file != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, file, "picture1");
                                pic1 = file + "/picture1.png";
                                mUploadImageView.changeText(1);
                                SharedUtil.getInstance(context()).putString("picture1", pic1);

                            }
                            if (flag == 2 && file != "") {

                                ImageUtil.savePhotoToSDCard(bitmap, file, "picture2");
                                pic2 = file + "/picture2.png";
                                mUploadImageView.changeText(2);
                                SharedUtil.getInstance(context()).putString("picture2", pic2);

                            }
                            if (flag == 3 && file != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, file, "picture3");
                                pic3 = file + "/picture3.png";
                                mUploadImageView.changeText(3);
                                SharedUtil.getInstance(context()).putString("picture3", pic3);

                            }
                            if (flag == 4 && file != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, file, "picture4");
                                pic4 = file + "/picture4.png";
                                mUploadImageView.changeText(4);
                                SharedUtil.getInstance(context()).putString("picture4", pic4);

                            }
                            if (flag == 5 && file != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, file, "picture5");
                                pic5 = file + "/picture5.png";
                                mUploadImageView.changeText(5);
                                SharedUtil.getInstance(context()).putString("picture5", pic5);

                            }
                            if (flag == 6 && file != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, file, "picture6");
                                pic6 = file + "/picture6.png";
                                mUploadImageView.changeText(6);
                                SharedUtil.getInstance(context()).putString("picture6", pic6);

                            }
                            if (flag == 7 && file != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, file, "picture7");
                                pic7 = file + "/picture7.png";
                                mUploadImageView.changeText(7);
                                SharedUtil.getInstance(context()).putString("picture7", pic7);
                            }

                        }

                    }
                    break;
            }
        }
    }
    @Override
    public void onBackPressed() {
        // The default back action runs only when dissPopupWindow returns false, so a true result
        // consumes the press.
        if (!PopWindow.dissPopupWindow()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending slot so that a picker result arriving after recreation is saved to the
        // right slot.
        outState.putInt("flag", flag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current flag when the key is missing.
        flag = savedInstanceState.getInt("flag", flag);
    }

    /**
     * Reloads the eight paths from SharedUtil and calls changeText for every slot whose path is
     * non-empty, so photos chosen in an earlier visit are reflected again.
     */
    private void valuepicture() {
        //        获取存储于SharedUtil中的照片
        pic0 = SharedUtil.getInstance(context()).getString("picture0");
        pic1 = SharedUtil.getInstance(context()).getString("picture1");
        pic2 = SharedUtil.getInstance(context()).getString("picture2");
        pic3 = SharedUtil.getInstance(context()).getString("picture3");
        pic4 = SharedUtil.getInstance(context()).getString("picture4");
        pic5 = SharedUtil.getInstance(context()).getString("picture5");
        pic6 = SharedUtil.getInstance(context()).getString("picture6");
        pic7 = SharedUtil.getInstance(context()).getString("picture7");

        if (!TextUtils.isEmpty(pic0)) {
            mUploadImageView.changeText(0);
        }
        if (!TextUtils.isEmpty(pic1)) {
            mUploadImageView.changeText(1);
        }
        if (!TextUtils.isEmpty(pic2)) {
            mUploadImageView.changeText(2);
        }
        if (!TextUtils.isEmpty(pic3)) {
            mUploadImageView.changeText(3);
        }
        if (!TextUtils.isEmpty(pic4)) {
            mUploadImageView.changeText(4);
        }
        if (!TextUtils.isEmpty(pic5)) {
            mUploadImageView.changeText(5);
        }
        if (!TextUtils.isEmpty(pic6)) {
            mUploadImageView.changeText(6);
        }
        if (!TextUtils.isEmpty(pic7)) {
            mUploadImageView.changeText(7);
        }
    }

    /**
     * Shows the stored account name, account number and bank for confirmation. Confirm shows the
     * loading indicator, calls presenter.repInfo() and closes the dialog. Cancel finishes this
     * screen and the base, account and contact screens, then starts the account screen again.
     */
    public void BusinessDialog() {
        View view = getLayoutInflater().inflate(R.layout.information_show_dialog, null);//自定义布局
        final Dialog dialog = new Dialog(BusinessUserPhotoActivity.this, R.style.MyDialogs);
        //对话框
        dialog.setContentView(view);
        TextView tv_merchant_name = (TextView) view.findViewById(R.id.tv_merchant_name);
        TextView tv_bank_number = (TextView) view.findViewById(R.id.tv_bank_number);
        TextView tv_bank_of_accounts = (TextView) view.findViewById(R.id.tv_bank_of_accounts);
        tv_merchant_name.setText("账户名称：" + SharedUtil.getInstance(HRTApplication.getInstance()).getString("businessLicenseAcc"));
        tv_bank_number.setText("银行账号：" + SharedUtil.getInstance(HRTApplication.getInstance()).getString("settlementNumber"));
        tv_bank_of_accounts.setText("    开户行：" + SharedUtil.getInstance(HRTApplication.getInstance()).getString("paymentBank"));
        final Button btn_ok = (Button) view.findViewById(R.id.bt_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showLoading();
                presenter.repInfo();

                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessUserPhotoActivity.this, BusinessUserAccountActivity.class);
                HRTApplication.finishActivity(BusinessUserPhotoActivity.class);
                HRTApplication.finishActivity(BusinessUserBaseActivity.class);
                HRTApplication.finishActivity(BusinessUserAccountActivity.class);
                HRTApplication.finishActivity(BusinessUserContactActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After a RESET_PHOTO request, the paths are skipped once and the index is cleared, so the
        // next pause saves again. Otherwise all eight paths, empty or not, are written back.
        if (mRequestIndex == RequestIndex.RESET_PHOTO) {
            LogUtil.e("mRequestIndex" + mRequestIndex);
            mRequestIndex = null;
        }else{
            SharedUtil.getInstance(context()).putString("picture0", pic0);
            SharedUtil.getInstance(context()).putString("picture1", pic1);
            SharedUtil.getInstance(context()).putString("picture2", pic2);
            SharedUtil.getInstance(context()).putString("picture3", pic3);
            SharedUtil.getInstance(context()).putString("picture4", pic4);
            SharedUtil.getInstance(context()).putString("picture5", pic5);
            SharedUtil.getInstance(context()).putString("picture6", pic6);
            SharedUtil.getInstance(context()).putString("picture7", pic7);
        }

    }

    /**
     * Starts a location request whose callbacks lead either to the confirmation dialog or to the
     * settings prompt.
     */
    public void locaking() {
        final LocationUtil mLocationUtil = new LocationUtil(this);
        mLocationUtil.setOnLocationLitener(new LocationUtil.OnLocationLitener() {
            @Override
            public void onLocationSucc(AMapLocation aMapLocation) {
                // The "#.000000" pattern keeps six decimals and drops a leading zero, so 0.0
                // formats as ".000000" and 121.4737 as "121.473700". That first form is treated as
                // a failed fix; only the longitude is tested.
                DecimalFormat dFormat = new DecimalFormat("#.000000");
                String longitude = dFormat.format(aMapLocation.getLongitude());
                String latitude = dFormat.format(aMapLocation.getLatitude());
                if (".000000".equals(longitude)) {
                    ToastUtil.shortShow(BusinessUserPhotoActivity.this, "定位失败");
                    LocationDialog();
                } else {
                    // The city, longitude and latitude are saved under the BUSSINESS keys before
                    // the confirmation dialog opens.
                    String name = aMapLocation.getCity();
                    SharedPreferencesUtil.getInstance(BusinessUserPhotoActivity.this.context()).putKey(BUSSINESSLONGITUDE, longitude);
                    SharedPreferencesUtil.getInstance(BusinessUserPhotoActivity.this.context()).putKey(BUSSINESSLATITUDE, latitude);
                    SharedPreferencesUtil.getInstance(BusinessUserPhotoActivity.this.context()).putKey(BUSSINESSLOCATIONNAME, name);
                    BusinessDialog();
                    LogUtil.d(name + "====name");
                    LogUtil.d(longitude + "====\n" + latitude+"====经纬度");
                }
            }

            @Override
            public void onLocationFail(String failInfo) {

                // A failed fix goes to the same settings prompt as a zero longitude, but without
                // the toast.
                LocationDialog();
            }

        });
        mLocationUtil.start(true);
    }

    /**
     * 获取应用信息的intent
     */
    private void getAppDetailSettingIntent() {
        Intent i = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start in its own task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9+ opens the standard app details screen for package com.braridex.hyb. Older
        // versions use the legacy InstalledAppDetails activity with the package passed as an
        // extra.
        if (Build.VERSION.SDK_INT >= 9) {
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", "com.braridex.hyb", null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            i.setAction(Intent.ACTION_VIEW);
            i.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            i.putExtra("com.android.settings.ApplicationPkgName",
                    "com.braridex.hyb");
        }
        startActivity(i);
    }

    /**
     * Shows the location prompt. Only its confirm button is wired; it opens this app's settings
     * screen and then closes the dialog.
     */
    public void LocationDialog() {
        View view = getLayoutInflater().inflate(R.layout.location_dialog, null);//自定义布局
        final Dialog dialog = new Dialog(BusinessUserPhotoActivity.this, R.style.MyDialogs);
        //对话框
        dialog.setContentView(view);
        final Button btn_ok = (Button) view.findViewById(R.id.bt_confirm);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppDetailSettingIntent();
                dialog.dismiss();

            }
        });

        dialog.show();

    }

}
