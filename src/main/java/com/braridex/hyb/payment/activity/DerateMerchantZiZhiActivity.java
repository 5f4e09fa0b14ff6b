/*
 * Collects a merchant's legal-person details, business-licence number and five photos, and moves
 * on to DerateMerchantBalanceActivity only when all of them are present. Form values and saved
 * photo paths are written to SharedUtil under fixed keys, and the five path fields mirror the pic1
 * to pic5 keys for preview. A photo tap in UploadImageView records its 1-based slot in flag, asks
 * for storage and camera permission if needed and opens the picker. onActivityResult then scales,
 * compresses and saves the image under that slot's name and marks the slot. onDestroy blanks the
 * five path keys, and onRestoreInstanceState puts them back after recreation.
 */
package com.braridex.hyb.payment.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.ImageUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.DerateMerchantZiZhiPresenter;
import com.braridex.hyb.payment.view.PopWindow;
import com.braridex.hyb.payment.view.UploadImageView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class DerateMerchantZiZhiActivity extends BasicActivity<DerateMerchantZiZhiPresenter> implements UploadImageView.ViewClickListener {
    @Bind(R.id.et_corporation_name)
    EditText mUserName;
    /**
     * Certificate type; its label is turned into a code by the listener that getCertificateClass
     * installs.
     */
    @Bind(R.id.sp_certificate_class)//证件类型
            Spinner mCertificateClass;
    @Bind(R.id.et_certificate_number)
    EditText mCertificateNumber;//证件号码
    @Bind(R.id.et_business_Number)
    EditText mBusinessNumber;//营业执照号
    @Bind(R.id.company_uploadImageView)
    protected UploadImageView mUploadImageView;
    /**
     * Code for the selected certificate type, set by the spinner listener: 1 to 4 for the four
     * known labels, or the raw label text for any other entry.
     */
    private String certificateClassName;

    //已保存照片的本地路径
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    /**
     * Taken from the isModify extra; when true the form is prefilled, and the same value is
     * forwarded to the next screen.
     */
    private boolean isModify;

    @Override
    protected DerateMerchantZiZhiPresenter getPresenter() {
        return new DerateMerchantZiZhiPresenter((BaseActivity)context());
    }

    @Override
    protected int getContentView() {
        return R.layout.derate_zizhi_data;
    }

    @Override
    public void initView() {
        super.initView();
        // getData only installs the certificate-type listener, so certificateClassName gets a
        // value once the spinner reports a selection.
        getData();
        // Registers this screen to receive onViewClick for the preview and capture taps on the
        // photo slots.
        mUploadImageView.setViewClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        initModifyData();
    }

    private void initModifyData() {
        // Defaults to false, so a launch without the extra starts with an empty form.
        isModify = getIntent().getBooleanExtra("isModify", false);
        if (isModify) {
            // Prefill reads the MD_ keys, which differ from the keys setData writes; the
            // certificate type is not prefilled.
            mUserName.setText(SharedUtil.getInstance(context()).getString("MD_legalPerson"));
            mCertificateNumber.setText(SharedUtil.getInstance(context()).getString("MD_legalNum"));
            mBusinessNumber.setText(SharedUtil.getInstance(context()).getString("MD_bno"));
        }
    }



    private void getData() {
        getCertificateClass();
    }

    @OnClick(R.id.btn_back)
    public void ziZhiBack(){
        // Opens the base-data screen without finishing this one.
        startActivity(new Intent(DerateMerchantZiZhiActivity.this, DerateMerchantBaseActivity.class));
    }

    @OnClick(R.id.btn_next_zizhi)
    public void ziZhi() {
        setData();
    }

    private void setData() {
        // Inputs are trimmed, so text made only of spaces counts as empty.
        String user = mUserName.getText().toString().trim();
        // This call installs a fresh listener and returns the code stored by the latest selection
        // event.
        String cerName=getCertificateClass();
        String certificateNumber = mCertificateNumber.getText().toString().trim();
        String businessNumber = mBusinessNumber.getText().toString().trim();
        // Checks run in field order, and only the first empty field is reported; the certificate
        // type is not checked.
        if (TextUtils.isEmpty(user)) {
            Toast.makeText(getApplicationContext(), "法人姓名不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(certificateNumber)) {
            Toast.makeText(getApplicationContext(), "法人证件号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(businessNumber)) {
            Toast.makeText(getApplicationContext(), "营业执照号不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            //保存值
            SharedUtil.getInstance(context()).putString("user", user);
            SharedUtil.getInstance(context()).putString("cerName", cerName);
            SharedUtil.getInstance(context()).putString("certificateNumber", certificateNumber);
            SharedUtil.getInstance(context()).putString("businessNumber", businessNumber);
            // The four values above are already saved at this point, so they persist even when a
            // missing photo keeps the user on this screen.
            String pic1 = SharedUtil.getInstance(context()).getString("pic1");
            String pic2 = SharedUtil.getInstance(context()).getString("pic2");
            String pic3 = SharedUtil.getInstance(context()).getString("pic3");
            String pic4 = SharedUtil.getInstance(context()).getString("pic4");
            String pic5 = SharedUtil.getInstance(context()).getString("pic5");
            // All five photo keys must be non-empty; a single blank slot, for example pic4, shows
            // the photo toast instead of moving on.
            if (!TextUtils.isEmpty(pic1) && !TextUtils.isEmpty(pic2) && !TextUtils.isEmpty(pic3) && !TextUtils.isEmpty(pic4) && !TextUtils.isEmpty(pic5)) {
                Intent intent = new Intent(DerateMerchantZiZhiActivity.this, DerateMerchantBalanceActivity.class);
                // Forwards the same isModify value this screen was started with.
                intent.putExtra("isModify", isModify);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "照片不能有空！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空已保存的照片路径
        SharedUtil.getInstance(context()).putString("pic1", "");
        SharedUtil.getInstance(context()).putString("pic2", "");
        SharedUtil.getInstance(context()).putString("pic3", "");
        SharedUtil.getInstance(context()).putString("pic4", "");
        SharedUtil.getInstance(context()).putString("pic5", "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("flag", flag);
        outState.putString("pic1", pic1);
        outState.putString("pic2", pic2);
        outState.putString("pic3", pic3);
        outState.putString("pic4", pic4);
        outState.putString("pic5", pic5);
    }

    /**
     * A recreated screen takes back the slot of an open picker and the photos chosen before, which
     * onDestroy of the replaced instance blanked in SharedUtil, and marks their slots again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current flag when the bundle has no entry.
        flag = savedInstanceState.getInt("flag", flag);
        pic1 = savedInstanceState.getString("pic1");
        pic2 = savedInstanceState.getString("pic2");
        pic3 = savedInstanceState.getString("pic3");
        pic4 = savedInstanceState.getString("pic4");
        pic5 = savedInstanceState.getString("pic5");
        String[] pics = {pic1, pic2, pic3, pic4, pic5};
        // Index i maps to key pic(i+1) and slot i; for example, i = 2 restores pic3 and marks slot
        // 2. Empty entries are left blank.
        for (int i = 0; i < pics.length; i++) {
            if (!TextUtils.isEmpty(pics[i])) {
                SharedUtil.getInstance(context()).putString("pic" + (i + 1), pics[i]);
                mUploadImageView.changeText(i);
            }
        }
    }

    /**
     * 1-based photo slot that is waiting for a picker result, set in onViewClick as dex + 1. It
     * stays 0 until a slot is tapped, and with 0 a result saves nothing.
     */
    private int flag;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns before the request code is looked at.
        switch (resultCode) {
            case RESULT_CANCELED:
                //取消
                return;
        }
        switch (requestCode) {
            // Both request codes are handled the same way: resolve the image URI, turn it into a
            // file path, then load and save it.
            case 4097:
            case 4098:
                Uri uri = ImageUtil.getUri(data, null, context());
                LogUtil.d("uri==:" + uri);
                // A null URI ends handling with nothing saved.
                if(uri!=null) {
                    File file = null;
                    try {
                        // The URI string must parse as a java.net.URI naming a file; a syntax
                        // error returns without saving anything.
                        file = new File(new URI(uri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        return;
                    }
                    String path = file.getAbsolutePath();
                    LogUtil.d("path==:" + path);
                    String PicPath = "";//图片存放路径
                    // Photos are stored in the app's private cache directory, whether or not
                    // external storage is mounted.
                    if (Environment.MEDIA_MOUNTED.equals(Environment
                            .getExternalStorageState())) {
                        PicPath = getCacheDir().getAbsolutePath();
                    } else {
                        PicPath = getCacheDir().getAbsolutePath();
                    }
                    ImageUtil.getImageThumbnail(path, 180, 200);
                    Bitmap bm = ImageUtil.getimage(path, 480, 800);
                    // A null bitmap from ImageUtil.getimage leaves every slot and key unchanged.
                    if (bm != null) {
                        bm = ImageUtil.compressImage(bm, 0);

                        /*
                         * 将bitmap储存到本地
                         */
                        if (flag == 1) {
                            if (PicPath != "") {

                                ImageUtil.savePhotoToSDCard(bm, PicPath,

                                        "pic1");
                                pic1 = PicPath + "/" + "pic1.png";
                                // changeText takes the 0-based slot, hence flag - 1.
                                mUploadImageView.changeText(flag-1);
                                SharedUtil.getInstance(context()).putString("pic1", pic1);
                            }

                        }
                        if (flag == 2) {
                            if (PicPath != "") {

                                ImageUtil.savePhotoToSDCard(bm, PicPath,

                                        "pic2");
                                pic2 = PicPath + "/" + "pic2.png";
                                mUploadImageView.changeText(flag-1);
                                SharedUtil.getInstance(context()).putString("pic2", pic2);
                            }

                        }
                        if (flag == 3) {
                            if (PicPath != "") {

                                ImageUtil.savePhotoToSDCard(bm, PicPath,

                                        "pic3");
                                pic3 = PicPath + "/" + "pic3.png";
                                mUploadImageView.changeText(flag-1);
                                SharedUtil.getInstance(context()).putString("pic3", pic3);
                            }

                        }
                        if (flag == 4) {
                            if (PicPath != "") {

                                ImageUtil.savePhotoToSDCard(bm, PicPath,

                                        "pic4");
                                pic4 = PicPath + "/" + "pic4.png";
                                mUploadImageView.changeText(flag-1);
                                SharedUtil.getInstance(context()).putString("pic4", pic4);
                            }

                        }
                        if (flag == 5) {
                            if (PicPath != "") {

                                ImageUtil.savePhotoToSDCard(bm, PicPath,

                                        "pic5");
                                pic5 = PicPath + "/" + "pic5.png";
                                mUploadImageView.changeText(flag-1);
                                SharedUtil.getInstance(context()).putString("pic5", pic5);
                            }

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private String getCertificateClass() {
        // Each call sets a new listener on the spinner and returns the stored code at once, not a
        // value produced by the new listener.
        mCertificateClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Maps the four known labels to codes 1 to 4; any other label is stored as its own
                // text.
                certificateClassName = (String) parent.getItemAtPosition(position);
                if ("身份证".equals(certificateClassName)) {
                    certificateClassName = "1";
                } else if ("军官证".equals(certificateClassName)) {
                    certificateClassName = "2";
                } else if ("护照".equals(certificateClassName)) {
                    certificateClassName = "3";
                } else if ("港澳通行证".equals(certificateClassName)) {
                    certificateClassName = "4";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return certificateClassName;
    }

    @Override
    public void onViewClick(String isPreview, int dex) {
        // An isPreview value of 1 previews slot dex; any other value starts a capture for that
        // slot.
        if ("1".equals(isPreview)) {
            //弹出查看dialog
            String imgpath = "";
            // A dex outside 0 to 4 leaves imgpath empty and ends in the not-selected toast.
            switch (dex) {
                case 0:
                    imgpath = pic1;
                    break;
                case 1:
                    imgpath = pic2;
                    break;
                case 2:
                    imgpath = pic3;
                    break;
                case 3:
                    imgpath = pic4;
                    break;
                case 4:
                    imgpath = pic5;
                    break;
            }
            if (TextUtils.isEmpty(imgpath)) {
                Toast.makeText(getApplicationContext(), "您尚未选择图片", Toast.LENGTH_SHORT).show();
                return;
            }
            // The bitmap is decoded only to check that the file still loads; the popup itself is
            // given the path.
            Bitmap bitmap=ImageUtil.getimage(imgpath, 480, 800);
            if (bitmap == null) {
                Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
            } else {
                // The popup is anchored on the parent of the tb_about_us view.
                PopWindow.showPopupWindow(this,(View) findViewById(R.id.tb_about_us).getParent(),imgpath);
            }
        } else {
            //开始拍照
            flag = dex + 1;
            getPhoto();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPhoto() {
        // Below API 23 permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT < 23) {
            ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
        } else {
            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // If any one of the three permissions is missing, all three are requested together
            // under REQUEST_CODE_ASK_PERMISSIONS.
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
            }
        }
    }

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result, which is READ_EXTERNAL_STORAGE given the order of the
                // request, decides whether the picker opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                } else { // Permission Denied
                    Toast.makeText(getApplicationContext(), "拍照权限拒绝！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Request codes other than this screen's own go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // When PopWindow.dissPopupWindow returns true the back press ends there; otherwise the
        // default back handling runs.
        if(!PopWindow.dissPopupWindow()){
            super.onBackPressed();
        }
    }
}
