/*
 * Collects a personal merchant's qualification data: user name, certificate type, certificate
 * number, business scope, licence number and five photos. Tapping a photo slot sets flag, checks
 * runtime permissions and opens the ImageUtil picker. onActivityResult then scales, compresses and
 * saves the image into the cache directory as picN. It stores the path in a field and under
 * SharedUtil key "picN" and marks the slot. The next button validates the text fields, writes them
 * to SharedUtil and moves on only when all five pic keys are set. onDestroy blanks those keys, and
 * saved instance state brings them back on recreation.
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

public class PersonalMerchantZiZhiActivity extends BasicActivity<PresonalMerchantZiZhiPresenter> implements UploadImageView.ViewClickListener{

    /**
     * Filled by the generated ViewBinder, so these fields cannot be private.
     */
    @Bind(R.id.et_user_name)
    EditText mUserName;
    @Bind(R.id.sp_certificate_class)
    Spinner mCertificateClass;
    @Bind(R.id.et_certificate_number)
    EditText mCertificateNumber;
    @Bind(R.id.et_business_Scope)
    EditText mBusinessScope;
    @Bind(R.id.et_business_Number)
    EditText mBusinessNumber;

    /**
     * Paths of the saved photos, filled in onActivityResult and read back for the preview. They
     * are not restored from SharedUtil, so a new instance starts with all five null; a recreated
     * one gets them back from its saved state.
     */
    private String pic1,pic2,pic3,pic4,pic5;

    @Bind(R.id.personl_uploadImageView)
    protected UploadImageView mUploadImageView;
    /**
     * Code chosen by the spinner listener: "1" to "4" for the four known labels, otherwise the raw
     * item text. It stays null until the first selection callback runs.
     */
    private String certificateClassName;
    /**
     * Photo slot (1 to 5) that the next picker result is saved into. It is set in onViewClick
     * before the picker opens and kept with the instance state.
     */
    private int flag;
    /**
     * Read from the launching intent and forwarded unchanged to the balance screen.
     */
    private boolean isModify;
    /**
     * Matched in onRequestPermissionsResult to tell this screen's request apart from others.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected PresonalMerchantZiZhiPresenter getPresenter() {
        return new PresonalMerchantZiZhiPresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.personal_zizhi_data;
    }

    @Override
    public void initView() {
        super.initView();
        // Registers the spinner listener early, so the spinner's initial selection callback fills
        // certificateClassName before the user can press next.
        getData();
        // Photo slot taps and preview taps now arrive in onViewClick.
        mUploadImageView.setViewClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        initModifyData();
    }

    /**
     * 用于 回填修改前数据
     */
    private void initModifyData() {
        // When false, the fields keep the layout's defaults and nothing is read from SharedUtil.
        isModify = getIntent().getBooleanExtra("isModify",false);//是否修改操作
        if (isModify) {
            mUserName.setText(SharedUtil.getInstance(context()).getString("MD_legalPerson"));
            mCertificateNumber.setText(SharedUtil.getInstance(context()).getString("MD_legalNum"));
            mBusinessScope.setText(SharedUtil.getInstance(context()).getString("MD_businessScope"));
            mBusinessNumber.setText(SharedUtil.getInstance(context()).getString("MD_bno"));
        }
    }

    private void getData() {
        getCertificateClass();
    }

    @OnClick(R.id.btn_back)
    public void ziZhiBack() {
        // Starts a new PersonalMerchantBaseActivity without finishing this screen, so this screen
        // stays on the back stack.
        Intent intent = new Intent(this, PersonalMerchantBaseActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_next_zizhi)
    public void ziZhi() {
        setData();
    }

    private void setData() {
        String user = mUserName.getText().toString().trim();
        // Returns the value cached by the last selection callback and registers yet another
        // listener. The new listener has no effect on this return value.
        String cerName = getCertificateClass();
        String certificateNumber = mCertificateNumber.getText().toString().trim();
        String businessScope = mBusinessScope.getText().toString().trim();
        String businessNumber = mBusinessNumber.getText().toString().trim();
        // Checks run in order and only the first empty field is reported. Nothing is stored until
        // all five fields pass.
        if (TextUtils.isEmpty(user)) {
            Toast.makeText(getApplicationContext(), "使用人姓名不能为空！", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(cerName)) {
            Toast.makeText(getApplicationContext(), "证件类型不能为空！", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(certificateNumber)) {
            Toast.makeText(getApplicationContext(), "证件号不能为空！", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(businessScope)) {
            Toast.makeText(getApplicationContext(), "经营范围不能为空！", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(businessNumber)) {
            Toast.makeText(getApplicationContext(), "营业执照号不能为空！", Toast.LENGTH_SHORT).show();
        }else {
            // Written only after every text field is non-empty. They are saved even if the photo
            // check below fails.
            SharedUtil.getInstance(context()).putString("user", user);
            SharedUtil.getInstance(context()).putString("cerName", cerName);
            SharedUtil.getInstance(context()).putString("certificateNumber", certificateNumber);
            SharedUtil.getInstance(context()).putString("businessScope", businessScope);
            SharedUtil.getInstance(context()).putString("businessNumber", businessNumber);

            // Photos are checked through SharedUtil rather than the pic fields. onDestroy clears
            // these keys and a recreated screen puts its own back, so only photos picked on this
            // screen count.
            String strPic1 = SharedUtil.getInstance(context()).getString("pic1");
            String strPic2 = SharedUtil.getInstance(context()).getString("pic2");
            String strPic3 = SharedUtil.getInstance(context()).getString("pic3");
            String strPic4 = SharedUtil.getInstance(context()).getString("pic4");
            String strPic5 = SharedUtil.getInstance(context()).getString("pic5");
            // All five slots must hold a path. For example, with pic4 blank the screen stays put
            // and shows the empty-photo toast.
            if (!TextUtils.isEmpty(strPic1) && !TextUtils.isEmpty(strPic2) && !TextUtils.isEmpty(strPic3) && !TextUtils.isEmpty(strPic4) && !TextUtils.isEmpty(strPic5)) {
                Intent intent = new Intent(this, PersonalMerchantBalanceActivity.class);
                intent.putExtra("isModify",isModify);
                startActivity(intent);
            }else {
                Toast.makeText(getApplicationContext(), "照片不能有空！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanking the keys stops photos from a destroyed screen from passing the check on a later
        // visit. onSaveInstanceState keeps the paths for a recreated instance.
        SharedUtil.getInstance(context()).putString("pic1","");
        SharedUtil.getInstance(context()).putString("pic2","");
        SharedUtil.getInstance(context()).putString("pic3","");
        SharedUtil.getInstance(context()).putString("pic4","");
        SharedUtil.getInstance(context()).putString("pic5","");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving flag means a picker result that arrives after recreation still lands in the slot
        // that opened it.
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
        // Falls back to the current flag when the key is absent.
        flag = savedInstanceState.getInt("flag", flag);
        pic1 = savedInstanceState.getString("pic1");
        pic2 = savedInstanceState.getString("pic2");
        pic3 = savedInstanceState.getString("pic3");
        pic4 = savedInstanceState.getString("pic4");
        pic5 = savedInstanceState.getString("pic5");
        // Slot index i maps to key "pic(i+1)" and changeText(i), as in onActivityResult. For
        // example, i = 2 restores "pic3" and marks the third slot.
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
        // RESULT_CANCELED means the user backed out of the camera or gallery.
        if(resultCode == RESULT_CANCELED){
            return;
        }
        switch (requestCode) {
            // Both request codes take the same path, and flag alone decides the slot.
            case 4097:
            case 4098:

                // A null uri skips everything below, leaving every slot and key unchanged.
                Uri uri = ImageUtil.getUri(data, null, context());
                LogUtil.d("uri==:" + uri);
                if (uri != null) {
                    File file = null;
                    try {
                        file = new File(new URI(uri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        // A malformed URI ends handling of this result, and no slot is updated.
                        break;
                    }
                    String path = file.getAbsolutePath();
                    LogUtil.d("path==:" + path);

                    String filePath = "";
                    // Saves to the app's private cache directory, whether or not external storage
                    // is mounted.
                    if (Environment.MEDIA_MOUNTED.equals(Environment
                            .getExternalStorageState())) {
                        filePath = this.getCacheDir()
                                .getAbsolutePath();
                    } else {// 没有SD卡,把文件保存到内存当中
                        filePath = this.getCacheDir().getAbsolutePath();
                    }
                    ImageUtil.getImageThumbnail(path, 180, 200);
                    // If decoding yields null, no slot is updated and the result is dropped
                    // silently.
                    Bitmap secondZoom = ImageUtil.getimage(path, 480f, 800f);
                    if (secondZoom != null) {
                        secondZoom = ImageUtil.compressImage(secondZoom, 0);
                        // flag picks one slot. For example, flag 3 saves the bitmap as "pic3" in
                        // the cache directory, records filePath + "/pic3.png", marks index 2 and
                        // stores the path under key "pic3". Re-picking a slot reuses the same file
                        // name.
                        if (flag == 1 && filePath != "") {
                            ImageUtil.savePhotoToSDCard(secondZoom, filePath, "pic1");
                            pic1 = filePath + "/pic1" + ".png";
                            mUploadImageView.changeText(0);
                            SharedUtil.getInstance(context()).putString("pic1", pic1);
                        }
                        if (flag == 2 && filePath != "") {
                            ImageUtil.savePhotoToSDCard(secondZoom, filePath, "pic2");
                            pic2 = filePath + "/pic2" + ".png";
                            mUploadImageView.changeText(1);
                            SharedUtil.getInstance(context()).putString("pic2", pic2);
                        }
                        if (flag == 3 && filePath != "") {
                            ImageUtil.savePhotoToSDCard(secondZoom, filePath, "pic3");
                            pic3 = filePath + "/pic3" + ".png";
                            mUploadImageView.changeText(2);
                            SharedUtil.getInstance(context()).putString("pic3", pic3);
                        }
                        if (flag == 4 && filePath != "") {
                            ImageUtil.savePhotoToSDCard(secondZoom, filePath, "pic4");
                            pic4 = filePath + "/pic4" + ".png";
                            mUploadImageView.changeText(3);
                            SharedUtil.getInstance(context()).putString("pic4", pic4);
                        }
                        if (flag == 5 && filePath != "") {
                            ImageUtil.savePhotoToSDCard(secondZoom, filePath, "pic5");
                            pic5 = filePath + "/pic5" + ".png";
                            mUploadImageView.changeText(4);
                            SharedUtil.getInstance(context()).putString("pic5", pic5);
                        }
                    }
                }
                break;


        }
    }

    /**
     * Maps the four known certificate labels to the codes "1" to "4" and keeps any other label as
     * it is. The mapping happens in the callback, not at call time.
     */
    private String getCertificateClass() {
        mCertificateClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                certificateClassName = (String) parent.getItemAtPosition(position);
                // Example: selecting "护照" stores "3".
                if ("身份证".equals(certificateClassName)) {
                    certificateClassName = "1";
                }else if ("军官证".equals(certificateClassName)) {
                    certificateClassName = "2";
                }else if ("护照".equals(certificateClassName)) {
                    certificateClassName = "3";
                }else if ("港澳通行证".equals(certificateClassName)) {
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

        // Type "1" is a preview request for the slot at index. Any other type starts picking a
        // photo for that slot.
        if ("1".equals(type)){
            String imgpath = "";
            // An index outside 0 to 4 leaves imgpath as "", which leads to the not-chosen toast.
            switch (index){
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
            if(TextUtils.isEmpty(imgpath)){
                Toast.makeText(getApplicationContext(), "您尚未选择图片", Toast.LENGTH_SHORT).show();
            }else{
                // Decodes the file first so a path whose image cannot be loaded shows a toast
                // instead of an empty popup. The popup receives only the path.
                Bitmap image = ImageUtil.getimage(imgpath, 480f, 800f);
                if (image != null) {
                    // The popup is anchored to the parent of the tb_about_us view.
                    PopWindow.showPopupWindow(PersonalMerchantZiZhiActivity.this, (View) findViewById(R.id.tb_about_us).getParent(), imgpath);
                }else{
                    Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            // Slots are numbered from 1 in flag, so index 0 becomes flag 1, which onActivityResult
            // saves as pic1.
            flag = index + 1;
            getPhoto();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPhoto() {
        // Below API 23 these permissions are granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT < 23){
            ImageUtil.showPicturePicker(PersonalMerchantZiZhiActivity.this,false, new String[]{"拍照", "相册"});
        }else{
            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // If any one of the three permissions is missing, all three are requested. The picker
            // then opens only from onRequestPermissionsResult.
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }else{
                ImageUtil.showPicturePicker(PersonalMerchantZiZhiActivity.this,false, new String[]{"拍照", "相册"});
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only grantResults[0] is checked, which is READ_EXTERNAL_STORAGE by the order of
                // the request array above.
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    ImageUtil.showPicturePicker(PersonalMerchantZiZhiActivity.this,false, new String[]{"拍照", "相册"});
                } else {
                    // Permission Denied
                    Toast.makeText(getApplicationContext(), "拍照权限拒绝！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes are handed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview popup. The screen is left only when dissPopupWindow
        // returns false.
        if (!PopWindow.dissPopupWindow()){
            super.onBackPressed();
        }
    }
}
