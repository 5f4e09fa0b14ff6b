/*
 * Collects a company's legal-person name, certificate type and number, business licence number and
 * five photos, and moves to the next screen only when all of them are filled. Photos are chosen
 * through ImageUtil's picker, which reports back in onActivityResult. The slot tapped in
 * onViewClick is held in flag, so each result lands in the matching pic field, file and SharedUtil
 * key. SharedUtil is the store that setData reads to check the photos; onDestroy blanks the photo
 * keys, and the saved instance state carries the paths across recreation.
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
import com.braridex.hyb.payment.presenter.PresonalMerchantZiZhiPresenter;
import com.braridex.hyb.payment.view.PopWindow;
import com.braridex.hyb.payment.view.UploadImageView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Acts as the upload view's click listener, so taps on its five slots arrive in onViewClick.
 */
public class CompanyMerchantZiZhiActivity extends BasicActivity<PresonalMerchantZiZhiPresenter> implements UploadImageView.ViewClickListener {

    @Bind(R.id.sp_certificate_class)
    Spinner mCertificateClass;
    @Bind(R.id.et_corporation_name)
    EditText mUserName;
    @Bind(R.id.et_certificate_number)
    EditText mCertificateNumber;
    @Bind(R.id.et_business_Number)
    EditText mBusinessNumber;

    @Bind(R.id.company_uploadImageView)
    protected UploadImageView mUploadImageView;

    /**
     * Certificate type code for setData, written only by the spinner listener; it is null before
     * that listener's first callback.
     */
    private String certificateClassName;

    /**
     * One-based photo slot awaiting a picker result: onViewClick sets it to index + 1, and
     * onActivityResult saves the picked image only into the slot it names.
     */
    private int flag;

    /**
     * Paths of the saved photos for slots one to five, kept here for previews and instance state
     * and mirrored under the keys pic1 to pic5 in SharedUtil.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;

    /**
     * True when the screen was opened to edit existing data; it is passed on to the next screen.
     */
    private boolean isModify;
    /**
     * Request code that ties onRequestPermissionsResult back to the request made in getPhoto.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected PresonalMerchantZiZhiPresenter getPresenter() {
        return new PresonalMerchantZiZhiPresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.company_zizhi_data;
    }

    @Override
    public void initView() {
        super.initView();
        // Registers the spinner listener early, so certificateClassName follows the user's
        // selections.
        getData();
        mUploadImageView.setViewClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        initModifyData();
    }

    private void initModifyData() {
        // A missing extra means a new entry, which leaves the fields blank.
        isModify = getIntent().getBooleanExtra("isModify", false);
        if (isModify) {
            // In edit mode the fields are prefilled from values stored in SharedUtil under the MD_
            // keys.
            mUserName.setText(SharedUtil.getInstance(context()).getString("MD_legalPerson"));
            mCertificateNumber.setText(SharedUtil.getInstance(context()).getString("MD_legalNum"));
            mBusinessNumber.setText(SharedUtil.getInstance(context()).getString("MD_bno"));
        }
    }

    private void getData() {
        getCertificateClass();
    }

    @OnClick(R.id.btn_back)
    public void ziZhiBack() {
        // Opens the base-info screen as a new activity rather than finishing this one.
        startActivity(new Intent(CompanyMerchantZiZhiActivity.this, CompanyMerchantBaseActivity.class));
    }

    @OnClick(R.id.btn_next_zizhi)
    public void ziZhi() {
        setData();
    }

    /**
     * Checks the three text fields in order and toasts about the first empty one. Only when all
     * three are filled are the values stored and the photo keys checked, so a missing photo is
     * reported after any text error.
     */
    private void setData() {
        String user = mUserName.getText().toString().trim();
        // Re-registers the spinner listener and returns the code from the latest selection
        // callback, which is null if none has been reported yet.
        String cerName = getCertificateClass();
        String certificateNumber = mCertificateNumber.getText().toString().trim();
        String businessNumber = mBusinessNumber.getText().toString().trim();
        if (TextUtils.isEmpty(user)) {
            Toast.makeText(getApplicationContext(), "法人姓名不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(certificateNumber)) {
            Toast.makeText(getApplicationContext(), "法人证件号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(businessNumber)) {
            Toast.makeText(getApplicationContext(), "营业执照号不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // Text values are written before the photo check, so they are stored even when a photo
            // is missing.
            SharedUtil.getInstance(context()).putString("user", user);
            SharedUtil.getInstance(context()).putString("cerName", cerName);
            SharedUtil.getInstance(context()).putString("certificateNumber", certificateNumber);
            SharedUtil.getInstance(context()).putString("businessNumber", businessNumber);
            // Photo paths are read from SharedUtil, not from the pic fields, so after recreation
            // this check relies on onRestoreInstanceState having written them back.
            String pic1 = SharedUtil.getInstance(context()).getString("pic1");
            String pic2 = SharedUtil.getInstance(context()).getString("pic2");
            String pic3 = SharedUtil.getInstance(context()).getString("pic3");
            String pic4 = SharedUtil.getInstance(context()).getString("pic4");
            String pic5 = SharedUtil.getInstance(context()).getString("pic5");
            if (TextUtils.isEmpty(pic1) || TextUtils.isEmpty(pic2) || TextUtils.isEmpty(pic3) || TextUtils.isEmpty(pic4) || TextUtils.isEmpty(pic5)) {
                Toast.makeText(getApplicationContext(), "照片不能有空！", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(CompanyMerchantZiZhiActivity.this, CompanyMerchantBalanceActivity.class);
                // Carries the edit-mode flag on to the next screen.
                intent.putExtra("isModify", isModify);
                startActivity(intent);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanks the photo keys when this screen is destroyed, so a later visit starts with no
        // photos; a recreated instance restores them from the saved state.
        SharedUtil.getInstance(context()).putString("pic1", "");
        SharedUtil.getInstance(context()).putString("pic2", "");
        SharedUtil.getInstance(context()).putString("pic3", "");
        SharedUtil.getInstance(context()).putString("pic4", "");
        SharedUtil.getInstance(context()).putString("pic5", "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending slot and the photo paths so that a picker result and the photos
        // already chosen survive recreation.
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
        flag = savedInstanceState.getInt("flag", flag);
        pic1 = savedInstanceState.getString("pic1");
        pic2 = savedInstanceState.getString("pic2");
        pic3 = savedInstanceState.getString("pic3");
        pic4 = savedInstanceState.getString("pic4");
        pic5 = savedInstanceState.getString("pic5");
        // Slot i of the upload view matches key pic(i+1): a saved pic3 path is written back under
        // pic3 and marks slot 2.
        String[] pics = {pic1, pic2, pic3, pic4, pic5};
        for (int i = 0; i < pics.length; i++) {
            if (!TextUtils.isEmpty(pics[i])) {
                SharedUtil.getInstance(context()).putString("pic" + (i + 1), pics[i]);
                mUploadImageView.changeText(i);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves every slot unchanged.
        if (resultCode == RESULT_CANCELED)
            return;
        Uri originalUri;
        switch (requestCode) {
            // Both picker request codes share one path: resolve the URI, load and compress the
            // image, then save it into the slot named by flag.
            case 4097:
            case 4098:
                originalUri = ImageUtil.getUri(data, null, context());
                LogUtil.d("uri==:" + originalUri);
                // A null URI skips the save and leaves the slot as it was.
                if (originalUri != null) {
                    String path = null;
                    try {
                        // A URI string that URI cannot parse ends handling here without saving
                        // anything.
                        path = new File(new URI(originalUri.toString())).getAbsolutePath();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        break;
                    }
                    LogUtil.d("path==:" + path);

                    String picpath = "";
                    // Saved images go to the app's private files directory when external storage
                    // is mounted, otherwise to the app cache directory.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        picpath = getFilesDir().getAbsolutePath();
                    } else {
                        picpath = getCacheDir().getAbsolutePath();
                    }

                    ImageUtil.getImageThumbnail(path, 180, 200);
                    // Loads the image scaled to the 480 by 800 bounds; a null result saves nothing
                    // and leaves the flagged slot unchanged.
                    Bitmap image = ImageUtil.getimage(path, 480, 800);
                    if (image != null) {
                        Bitmap compressed = ImageUtil.compressImage(image, 0);
                        // Only the branch matching flag runs. With flag 3, the image is saved as
                        // pic3 in picpath and pic3 becomes picpath/pic3.png; then upload slot 2 is
                        // marked and the path is stored under pic3.
                        if (flag == 1 && picpath != "") {
                            ImageUtil.savePhotoToSDCard(compressed, picpath, "pic1");
                            pic1 = picpath + "/pic1.png";
                            mUploadImageView.changeText(0);
                            SharedUtil.getInstance(context()).putString("pic1", pic1);
                        }
                        if (flag == 2 && picpath != "") {
                            ImageUtil.savePhotoToSDCard(compressed, picpath, "pic2");
                            pic2 = picpath + "/pic2.png";
                            mUploadImageView.changeText(1);
                            SharedUtil.getInstance(context()).putString("pic2", pic2);
                        }
                        if (flag == 3 && picpath != "") {
                            ImageUtil.savePhotoToSDCard(compressed, picpath, "pic3");
                            pic3 = picpath + "/pic3.png";
                            mUploadImageView.changeText(2);
                            SharedUtil.getInstance(context()).putString("pic3", pic3);
                        }
                        if (flag == 4 && picpath != "") {
                            ImageUtil.savePhotoToSDCard(compressed, picpath, "pic4");
                            pic4 = picpath + "/pic4.png";
                            mUploadImageView.changeText(3);
                            SharedUtil.getInstance(context()).putString("pic4", pic4);
                        }
                        if (flag == 5 && picpath != "") {
                            ImageUtil.savePhotoToSDCard(compressed, picpath, "pic5");
                            pic5 = picpath + "/pic5.png";
                            mUploadImageView.changeText(4);
                            SharedUtil.getInstance(context()).putString("pic5", pic5);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sets the spinner listener and returns certificateClassName as it was last set by an earlier
     * selection callback.
     */
    private String getCertificateClass() {
        mCertificateClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                certificateClassName = (String) parent.getItemAtPosition(position);
                // Maps the four known labels to the codes "1" to "4"; any other label is kept as
                // it is.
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
    public void onViewClick(String type, int index) {
        if ("1".equals(type)) {
            String imgpath = "";
            switch (index) {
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

            // An index outside 0 to 4 leaves imgpath empty and so shows the not-chosen toast.
            if (TextUtils.isEmpty(imgpath)) {
                Toast.makeText(getApplicationContext(), "您尚未选择图片",
                        Toast.LENGTH_SHORT).show();
            } else {
                // The image is decoded here only to confirm that it loads; the popup is then given
                // the path.
                Bitmap image = ImageUtil.getimage(imgpath, 480, 800);
                if (image == null) {
                    Toast.makeText(getApplicationContext(), "图片加载失败",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The popup is anchored to the parent of the tb_about_us view, so that id must
                    // be present in this layout.
                    PopWindow.showPopupWindow(CompanyMerchantZiZhiActivity.this, (View) findViewById(R.id.tb_about_us).getParent(), imgpath);
                }
            }
        } else {
            flag = index + 1;
            getPhoto();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPhoto() {
        // Below API 23, permissions are granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT < 23) {
            ImageUtil.showPicturePicker(CompanyMerchantZiZhiActivity.this, false, new String[]{"拍照", "相册"});
        } else {
            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.CAMERA);
            // If any of camera, read storage or write storage is missing, all three are requested;
            // the picker then opens from onRequestPermissionsResult.
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                ImageUtil.showPicturePicker(CompanyMerchantZiZhiActivity.this, false, new String[]{"拍照", "相册"});
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // The picker opens only when every requested permission was granted.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (granted) {
                    ImageUtil.showPicturePicker(CompanyMerchantZiZhiActivity.this, false, new String[]{"拍照", "相册"});
                } else {
                    Toast.makeText(getApplicationContext(), "权限拒绝！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first tries to close the preview popup; the screen is left only when
        // dissPopupWindow returns false.
        if (!PopWindow.dissPopupWindow()) {
            super.onBackPressed();
        }
    }
}
