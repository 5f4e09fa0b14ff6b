/*
 * Collects a merchant's legal-person name, certificate type and number, business licence number
 * and five photos, then opens the balance screen. A tap on UploadImageView reaches onViewClick,
 * which records the slot in flag and opens a picker. onActivityResult then compresses the image
 * into the cache directory and stores its path in a pic field and under the matching SharedUtil
 * key. On Next, setData checks the text fields, saves them to SharedUtil and requires all five
 * photo keys. flag and the pic paths survive recreation through the saved instance state, and
 * onDestroy blanks the shared photo keys.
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
import com.braridex.hyb.payment.presenter.FavorableMerchantZiZhiPresenter;
import com.braridex.hyb.payment.view.PopWindow;
import com.braridex.hyb.payment.view.UploadImageView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * 优惠商户活动资质信息
 */
public class FavorableMerchantZiZhiActivity extends BasicActivity<FavorableMerchantZiZhiPresenter> implements UploadImageView.ViewClickListener {

    @Bind(R.id.et_corporation_name)
    EditText mUserName;
    @Bind(R.id.sp_certificate_class)
    Spinner mCertificateClass;
    @Bind(R.id.et_certificate_number)
    EditText mCertificateNumber;
    @Bind(R.id.et_business_Number)
    EditText mBusinessNumber;
    @Bind(R.id.company_uploadImageView)
    protected UploadImageView mUploadImageView;

    /**
     * Code of the chosen certificate type, written by the spinner listener: "1" to "4" for the
     * four known display names, otherwise the displayed text itself, and null until the first
     * selection event.
     */
    private String certificateClassName;

    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    /**
     * Photo slot waiting for a picker result, 1 to 5. onViewClick sets it as index + 1 and
     * onActivityResult reads it. It is 0 until a slot is chosen.
     */
    private int flag;
    private boolean isModify;
    /**
     * Request code matched again in onRequestPermissionsResult to tell this request apart from
     * others.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected FavorableMerchantZiZhiPresenter getPresenter() {
        return new FavorableMerchantZiZhiPresenter((BaseActivity) context());

    }

    @Override
    protected int getContentView() {
        return R.layout.favorable_zizhi_data;
    }

    @Override
    public void initView() {
        super.initView();
        // Registers the spinner listener during view setup, so the code of the current choice is
        // already stored when Next is pressed.
        getData();
        //设置图片上传监听
        mUploadImageView.setViewClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        initModifyData();
    }

    private void initModifyData() {
        // Defaults to false, so a plain launch leaves the fields empty. When true, the three text
        // fields are prefilled from SharedUtil keys that this file does not write, and the flag is
        // passed on to the balance screen.
        isModify = getIntent().getBooleanExtra("isModify", false);
        if (isModify) {
            mUserName.setText(SharedUtil.getInstance(context()).getString("MD_legalPerson"));
            mCertificateNumber.setText(SharedUtil.getInstance(context()).getString("MD_legalNum"));
            mBusinessNumber.setText(SharedUtil.getInstance(context()).getString("MD_bno"));
            //TODO 传递图片
        }

    }

    private void getData() {
        //设置下拉框内容
        getCertificateClass();
    }

    /**
     * 返回
     */
    @OnClick(R.id.btn_back)
    public void ziZhiBack() {
        Intent intent = new Intent(this, FavorableMerchantBaseActivity.class);
        // Starts the base-info screen without finishing this one, so this instance remains on the
        // back stack.
        startActivity(intent);
    }


    /**
     * 下一步
     */
    @OnClick(R.id.btn_next_zizhi)
    public void ziZhi() {
        setData();
    }

    /**
     * 设置数据
     */
    private void setData() {
        String user = mUserName.getText().toString().trim();
        // Returns the code stored by the listener's last selection; each call also sets a fresh
        // listener on the spinner.
        String cerName = getCertificateClass();
        String CertificateNumber = mCertificateNumber.getText().toString().trim();
        String bizNumber = mBusinessNumber.getText().toString().trim();

        // Checks run in order and stop at the first empty field, so at most one toast appears. The
        // certificate type is not checked.
        if (TextUtils.isEmpty(user)) {

            Toast.makeText(getApplicationContext(), "法人姓名不能为空！", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(CertificateNumber)) {

            Toast.makeText(getApplicationContext(), "法人证件号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(bizNumber)) {

            Toast.makeText(getApplicationContext(), "营业执照号不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            SharedUtil.getInstance(context()).putString("user", user);
            SharedUtil.getInstance(context()).putString("cerName", cerName);
            SharedUtil.getInstance(context()).putString("certificateNumber", CertificateNumber);
            SharedUtil.getInstance(context()).putString("businessNumber", bizNumber);

            // The Next check reads the five photo paths back from SharedUtil rather than from the
            // pic fields. Only onActivityResult and a restored instance state write these keys, and
            // onDestroy clears them.
            String picture1 = SharedUtil.getInstance(context()).getString("pic1");
            String picture2 = SharedUtil.getInstance(context()).getString("pic2");
            String picture3 = SharedUtil.getInstance(context()).getString("pic3");
            String picture4 = SharedUtil.getInstance(context()).getString("pic4");
            String picture5 = SharedUtil.getInstance(context()).getString("pic5");

            // All five keys must be non-empty. For example, with pic1 to pic4 set and pic5 blank,
            // the toast shows and nothing is started.
            if (!TextUtils.isEmpty(picture1) && !TextUtils.isEmpty(picture2) && !TextUtils.isEmpty(picture3) &&
                    !TextUtils.isEmpty(picture4) && !TextUtils.isEmpty(picture5)) {

                Intent intent = new Intent(this, FavorableMerchantBalanceActivity.class);
                // Passes the modify flag on so the next screen knows whether it is editing
                // existing data.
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
        //清空上传图片信息
        SharedUtil.getInstance(context()).putString("pic1", "");
        SharedUtil.getInstance(context()).putString("pic2", "");
        SharedUtil.getInstance(context()).putString("pic3", "");
        SharedUtil.getInstance(context()).putString("pic4", "");
        SharedUtil.getInstance(context()).putString("pic5", "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // flag is saved so that a picker result delivered to a recreated instance still goes to
        // the slot chosen before.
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
        // Falls back to the current flag, 0 on a fresh instance, when the key is missing.
        flag = savedInstanceState.getInt("flag", flag);
        pic1 = savedInstanceState.getString("pic1");
        pic2 = savedInstanceState.getString("pic2");
        pic3 = savedInstanceState.getString("pic3");
        pic4 = savedInstanceState.getString("pic4");
        pic5 = savedInstanceState.getString("pic5");
        // Index i maps to key pic(i+1) and label i. For example, a saved pic3 at index 2 rewrites
        // key pic3 and calls changeText(2). Empty entries are skipped, so their slots stay
        // unmarked.
        String[] pics = {pic1, pic2, pic3, pic4, pic5};
        for (int i = 0; i < pics.length; i++) {
            if (!TextUtils.isEmpty(pics[i])) {
                SharedUtil.getInstance(context()).putString("pic" + (i + 1), pics[i]);
                mUploadImageView.changeText(i);
            }
        }
    }

    /**
     * 照片获取
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //resultCode == RESULT_CANCELED 为取消，取消时不处理
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves flag and all photo slots untouched.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Both request codes are handled the same way.
                case 4097:
                case 4098:
                    URI uri;
                    // ImageUtil.getUri turns the returned intent into a Uri. A null result ends
                    // handling with nothing stored.
                    Uri temp = ImageUtil.getUri(data, null, context());
                    LogUtil.d("uri==:" + temp);
                    if (temp != null) {
                        try {
                            // Converted to java.net.URI because File's URI constructor needs one.
                            // A malformed string breaks out of the switch, so no slot changes.
                            uri = new URI(temp.toString());
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            break;
                        }
                        File file = new File(uri);
                        String path = file.getAbsolutePath();
                        LogUtil.d("path==:" + path);

                        String sdPath;
                        // Saves to the app's private cache directory, whether or not external
                        // storage is mounted, so sdPath is set on both branches.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            sdPath = getCacheDir().getAbsolutePath();
                        } else {
                            sdPath = getCacheDir().getAbsolutePath();
                        }
                        ImageUtil.getImageThumbnail(path, 180, 200);
                        // Loads a downscaled bitmap bounded by 480 by 800. If decoding yields
                        // null, nothing is saved and no slot is marked.
                        Bitmap bitmap = ImageUtil.getimage(path, 480f, 800f);
                        if (bitmap != null) {

                            bitmap = ImageUtil.compressImage(bitmap, 0);

                            // flag selects at most one of the five blocks. For example, flag 3
                            // saves the bitmap as pic3 in the cache directory, records sdPath +
                            // "/pic3.png", marks label 2 and stores that path under key pic3. A
                            // flag of 0 matches no block, so the image is dropped.
                            if (flag == 1 && sdPath != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, sdPath, "pic1");
                                pic1 = sdPath + "/pic1.png";
                                mUploadImageView.changeText(0);
                                SharedUtil.getInstance(context()).putString("pic1", pic1);
                            }
                            if (flag == 2 && sdPath != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, sdPath, "pic2");
                                pic2 = sdPath + "/pic2.png";
                                mUploadImageView.changeText(1);
                                SharedUtil.getInstance(context()).putString("pic2", pic2);
                            }
                            if (flag == 3 && sdPath != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, sdPath, "pic3");
                                pic3 = sdPath + "/pic3.png";
                                mUploadImageView.changeText(2);
                                SharedUtil.getInstance(context()).putString("pic3", pic3);
                            }
                            if (flag == 4 && sdPath != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, sdPath, "pic4");
                                pic4 = sdPath + "/pic4.png";
                                mUploadImageView.changeText(3);
                                SharedUtil.getInstance(context()).putString("pic4", pic4);
                            }
                            if (flag == 5 && sdPath != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, sdPath, "pic5");
                                pic5 = sdPath + "/pic5.png";
                                mUploadImageView.changeText(4);
                                SharedUtil.getInstance(context()).putString("pic5", pic5);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 获取证件种类
     */
    private String getCertificateClass() {
        // The listener maps each of the four known display names to its code; any other name is
        // kept as the display text.
        mCertificateClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
        // Returns the field as it stands now, before the newly set listener has run. The result
        // therefore reflects earlier selections only, or null if there were none.
        return certificateClassName;
    }


    /**
     * 图片查看或选则
     */
    @Override
    public void onViewClick(String type, int index) {
        // Type "1" views the stored image; any other type starts picking a new one for that slot.
        if ("1".equals(type)) {     //查看
            String imgpath = "";
            // Indices outside 0 to 4 leave imgpath empty and lead to the not-selected toast.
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
            // Uses the in-memory path, so only images chosen on this screen, kept across its
            // recreation, can be viewed.
            if (TextUtils.isEmpty(imgpath)) {
                Toast.makeText(getApplicationContext(), "您尚未选择图片", Toast.LENGTH_SHORT).show();
            } else {
                Bitmap bitmap = ImageUtil.getimage(imgpath, 480f, 800f);
                if (bitmap == null) {
                    Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                } else {
                    // The popup is anchored to the parent of the tb_about_us view and receives the
                    // path. The decoded bitmap only serves to confirm that the file loads.
                    PopWindow.showPopupWindow(FavorableMerchantZiZhiActivity.this, (View) findViewById(R.id.tb_about_us).getParent(), imgpath);
                }
            }
        } else {        //选择
            // Records the slot before the picker opens, for onActivityResult to read. For example,
            // index 0 gives flag 1 and fills pic1.
            flag = index + 1;
            getPhoto();
        }
    }

    /**
     * 获取图片
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPhoto() {
        // Before Android 6.0, permissions are granted at install time, so the picker opens
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ImageUtil.showPicturePicker(FavorableMerchantZiZhiActivity.this, false, new String[]{"拍照", "相册"});
        } else {
            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // If any of the three permissions is missing, all three are requested; the answer
            // arrives in onRequestPermissionsResult.
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                ImageUtil.showPicturePicker(FavorableMerchantZiZhiActivity.this, false, new String[]{"拍照", "相册"});
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result decides whether the picker opens; it belongs to
                // READ_EXTERNAL_STORAGE, which is listed first in the request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    ImageUtil.showPicturePicker(FavorableMerchantZiZhiActivity.this, false, new String[]{"拍照", "相册"});
                } else {
                    Toast.makeText(getApplicationContext(), "拍照权限拒绝！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes are left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // When dissPopupWindow returns true, the back press is consumed and the activity stays
        // open.
        if (!PopWindow.dissPopupWindow()) {
            super.onBackPressed();
        }
    }
}
