/*
 * Lets the user fill up to eight image slots and then submit them through the presenter. Tapping a
 * slot records its number in flag and opens a take-photo or album picker. onActivityResult then
 * reads the chosen image, saves a compressed copy into the cache directory under that slot's fixed
 * name, shows a thumbnail in the slot, stores the path in SharedUtil and appends it to list.
 * commit proceeds only when list holds at least one path. flag survives activity recreation
 * through the saved-instance Bundle, and onDestroy blanks all eight stored paths.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.data.utils.TestImageUtils;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.UplodPicPresenter;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传照片
 */
public class UploadPhotosActivity extends BasicActivity<UplodPicPresenter> implements View.OnClickListener {

    /**
     * The eight slot views, img_pic1 to img_pic8, each paired with the path field, the SharedUtil
     * key and the flag value of the same number.
     */
    private ImageView img_pic1;
    private ImageView img_pic2;
    private ImageView img_pic3;
    private ImageView img_pic4;
    private ImageView img_pic5;
    private ImageView img_pic6;
    private ImageView img_pic7;
    private ImageView img_pic8;
    private LinearLayout ll_back;
    private TextView tv_head;
    /**
     * Number (1 to 8) of the slot last tapped; onActivityResult uses it to pick the slot the
     * returned image fills, and while it is still 0 no slot branch matches.
     */
    private int flag;
    /**
     * Saved file path for each slot, written under the SharedUtil key of the same number
     * (pictureNum1 to pictureNum8).
     */
    private String pic1Num1;
    private String pic1Num2;
    private String pic1Num3;
    private String pic1Num4;
    private String pic1Num5;
    private String pic1Num6;
    private String pic1Num7;
    private String pic1Num8;

    private TextView tv_rejected_infor;
    /**
     * Paths of images saved during this activity's life; commit only checks its size, and initView
     * starts it empty.
     */
    List<String> list;
    private RequestIndex mRequestIndex;

    @Override
    protected UplodPicPresenter getPresenter() {
        return new UplodPicPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_upload_photos;
    }

    @Override
    public void initView() {
        // Reads any stored paths before views are looked up; the values come from SharedUtil,
        // which onDestroy blanks.
        valuepicture();
        list = new ArrayList<String>();

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_rejected_infor = (TextView) findViewById(R.id.tv_rejected_infor);

        Intent intent = getIntent();
        // Text passed by the launching Intent under processContext; if the extra is absent,
        // getStringExtra returns null and the TextView shows nothing.
        tv_rejected_infor.setText(intent.getStringExtra("processContext"));

        tv_head.setText("上传照片");
        img_pic1 = (ImageView) findViewById(R.id.img_pic1);
        img_pic2 = (ImageView) findViewById(R.id.img_pic2);
        img_pic3 = (ImageView) findViewById(R.id.img_pic3);
        img_pic4 = (ImageView) findViewById(R.id.img_pic4);
        img_pic5 = (ImageView) findViewById(R.id.img_pic5);
        img_pic6 = (ImageView) findViewById(R.id.img_pic6);
        img_pic7 = (ImageView) findViewById(R.id.img_pic7);
        img_pic8 = (ImageView) findViewById(R.id.img_pic8);

        // Each slot and the back button route to onClick below; the submit button is wired
        // separately, through the generated binder, to commit.
        img_pic1.setOnClickListener(this);
        img_pic2.setOnClickListener(this);
        img_pic3.setOnClickListener(this);
        img_pic4.setOnClickListener(this);
        img_pic5.setOnClickListener(this);
        img_pic6.setOnClickListener(this);
        img_pic7.setOnClickListener(this);
        img_pic8.setOnClickListener(this);
    }

    /**
     * Submission needs at least one saved image; otherwise a long toast asks for one and the
     * presenter is not called.
     */
    @OnClick(R.id.button)
    public void commit() {
        if (list.size() < 1) {
            ToastUtil.longShow("至少上传一张图片");
        } else {
            presenter.personalPresenter();
        }
    }

    @Override
    public void onClick(View v) {
        // Each image case stores its slot number before opening the picker, so the result that
        // arrives later in onActivityResult knows which slot to fill; the picker offers a
        // take-photo and an album choice.
        switch (v.getId()) {
            case R.id.ll_back:
                // Back closes the screen without submitting; onDestroy then blanks the stored
                // paths.
                this.finish();
                break;
            case R.id.img_pic1:
                flag = 1;
                TestImageUtils.showPicturePicker(UploadPhotosActivity.this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_pic2:
                flag = 2;
                TestImageUtils.showPicturePicker(UploadPhotosActivity.this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_pic3:
                flag = 3;
                TestImageUtils.showPicturePicker(UploadPhotosActivity.this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_pic4:
                flag = 4;
                TestImageUtils.showPicturePicker(UploadPhotosActivity.this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_pic5:
                flag = 5;
                TestImageUtils.showPicturePicker(UploadPhotosActivity.this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_pic6:
                flag = 6;
                TestImageUtils.showPicturePicker(UploadPhotosActivity.this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_pic7:
                flag = 7;
                TestImageUtils.showPicturePicker(UploadPhotosActivity.this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_pic8:
                flag = 8;
                TestImageUtils.showPicturePicker(UploadPhotosActivity.this, false, new String[]{"拍照", "相册"});
                break;


        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker runs in another activity, so if this one is destroyed and recreated
        // meanwhile, onRestoreInstanceState runs before onActivityResult and puts the slot number
        // back.
        outState.putInt("flag", flag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current flag when the key is missing.
        flag = savedInstanceState.getInt("flag", flag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every slot
        // unchanged.
        if (resultCode != RESULT_CANCELED) {
            // Both handled request codes share one path; any other code is ignored.
            switch (requestCode) {
                case 4097:
                case 4098:
                    Uri uri = null;
                    String photoPath = null;
                    String photoName = null;

                    // A result carrying a Uri is passed through TestImageUtils.imageuri; otherwise
                    // the image is looked up by the file name stored in the temp preferences under
                    // tempName, relative to the external storage root.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                        uri = TestImageUtils.imageuri(uri, this);
                    } else {
                        photoPath = getSharedPreferences("temp", Context.MODE_PRIVATE).getString("tempName", "");
                        File temp = new File(Environment.getExternalStorageDirectory(), photoPath);
                        uri = Uri.fromFile(temp);
                    }
                    if (uri != null) {
                        File fileNew = null;
                        try {
                            // If the Uri string cannot be parsed, the catch breaks out of the
                            // switch and no slot changes.
                            fileNew = new File(new URI(uri.toString()));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            break;
                        }
                        // Saved copies go to the app's private cache directory, whether or not
                        // external storage is mounted.
                        String isExt = Environment.getExternalStorageState();
                        if (Environment.MEDIA_MOUNTED.equals(isExt)) {
                            photoPath = getCacheDir()
                                    .getAbsolutePath();
                        } else {
                            photoPath = getCacheDir().getAbsolutePath();
                        }
                        //获得缩略图（宽*高）
                        Bitmap bitmap = TestImageUtils.getImageThumbnail(fileNew.getAbsolutePath(), 300, 200);
                        //获得图片，并进行压缩
                        Bitmap Bitmap = TestImageUtils.compressImage(TestImageUtils.getimage(fileNew.getAbsolutePath(), 480f, 800f), 0);
                        // Two bitmaps serve different ends: the 300 by 200 thumbnail is what the
                        // slot displays, while the image from getimage with 480 and 800, passed
                        // through compressImage, is what gets saved. For flag 3 the copy is saved
                        // as pictureNum3 in the cache directory, pic1Num3 becomes the cache path
                        // plus /pictureNum3.png, img_pic3 shows the thumbnail, and that path goes
                        // into SharedUtil and list.
                        if (flag == 1) {
                            photoName = "pictureNum1";
                            TestImageUtils.savePhotoToSDCard(Bitmap, photoPath, photoName);
                            // The recorded path assumes the saved file is photoName plus .png
                            // inside photoPath.
                            pic1Num1 = photoPath + "/" + photoName + ".png";
                            img_pic1.setImageBitmap(bitmap);
                            SharedUtil.getInstance(context()).putString("pictureNum1", pic1Num1);
                            list.add(pic1Num1);
                        } else if (flag == 2) {
                            photoName = "pictureNum2";
                            TestImageUtils.savePhotoToSDCard(Bitmap, photoPath, photoName);
                            pic1Num2 = photoPath + "/" + photoName + ".png";
                            img_pic2.setImageBitmap(bitmap);
                            SharedUtil.getInstance(context()).putString("pictureNum2", pic1Num2);
                            list.add(pic1Num2);
                        } else if (flag == 3) {
                            photoName = "pictureNum3";
                            TestImageUtils.savePhotoToSDCard(Bitmap, photoPath, photoName);
                            pic1Num3 = photoPath + "/" + photoName + ".png";
                            img_pic3.setImageBitmap(bitmap);
                            SharedUtil.getInstance(context()).putString("pictureNum3", pic1Num3);
                            list.add(pic1Num3);
                        } else if (flag == 4) {
                            photoName = "pictureNum4";
                            TestImageUtils.savePhotoToSDCard(Bitmap, photoPath, photoName);
                            pic1Num4 = photoPath + "/" + photoName + ".png";
                            img_pic4.setImageBitmap(bitmap);
                            SharedUtil.getInstance(context()).putString("pictureNum4", pic1Num4);
                            list.add(pic1Num4);
                        } else if (flag == 5) {
                            photoName = "pictureNum5";
                            TestImageUtils.savePhotoToSDCard(Bitmap, photoPath, photoName);
                            pic1Num5 = photoPath + "/" + photoName + ".png";
                            img_pic5.setImageBitmap(bitmap);
                            SharedUtil.getInstance(context()).putString("pictureNum5", pic1Num5);
                            list.add(pic1Num5);
                        } else if (flag == 6) {
                            photoName = "pictureNum6";
                            TestImageUtils.savePhotoToSDCard(Bitmap, photoPath, photoName);
                            pic1Num6 = photoPath + "/" + photoName + ".png";
                            img_pic6.setImageBitmap(bitmap);
                            SharedUtil.getInstance(context()).putString("pictureNum6", pic1Num6);
                            list.add(pic1Num6);
                        } else if (flag == 7) {
                            photoName = "pictureNum7";
                            TestImageUtils.savePhotoToSDCard(Bitmap, photoPath, photoName);
                            pic1Num7 = photoPath + "/" + photoName + ".png";
                            img_pic7.setImageBitmap(bitmap);
                            SharedUtil.getInstance(context()).putString("pictureNum7", pic1Num7);
                            list.add(pic1Num7);
                        } else if (flag == 8) {
                            photoName = "pictureNum8";
                            TestImageUtils.savePhotoToSDCard(Bitmap, photoPath, photoName);
                            pic1Num8 = photoPath + "/" + photoName + ".png";
                            img_pic8.setImageBitmap(bitmap);
                            SharedUtil.getInstance(context()).putString("pictureNum8", pic1Num8);
                            list.add(pic1Num8);
                        }
                    }
                    // Also reached when uri is null, leaving every slot as it was.
                    break;
            }

        }
    }

    private void valuepicture() {

        // Loads each slot's stored path; onActivityResult overwrites these fields whenever it
        // saves a new image into a slot.
        pic1Num1 = SharedUtil.getInstance(context()).getString("pictureNum1");
        pic1Num2 = SharedUtil.getInstance(context()).getString("pictureNum2");
        pic1Num3 = SharedUtil.getInstance(context()).getString("pictureNum3");
        pic1Num4 = SharedUtil.getInstance(context()).getString("pictureNum4");
        pic1Num5 = SharedUtil.getInstance(context()).getString("pictureNum5");
        pic1Num6 = SharedUtil.getInstance(context()).getString("pictureNum6");
        pic1Num7 = SharedUtil.getInstance(context()).getString("pictureNum7");
        pic1Num8 = SharedUtil.getInstance(context()).getString("pictureNum8");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanking every key when the activity is destroyed means a later launch of this screen
        // reads the blanked values in valuepicture rather than the previous paths.
        SharedUtil.getInstance(context()).putString("pictureNum1", "");
        SharedUtil.getInstance(context()).putString("pictureNum2", "");
        SharedUtil.getInstance(context()).putString("pictureNum3", "");
        SharedUtil.getInstance(context()).putString("pictureNum4", "");
        SharedUtil.getInstance(context()).putString("pictureNum5", "");
        SharedUtil.getInstance(context()).putString("pictureNum6", "");
        SharedUtil.getInstance(context()).putString("pictureNum7", "");
        SharedUtil.getInstance(context()).putString("pictureNum8", "");
    }
}
