/*
 * Lets a merchant enter a store name and attach four photos, submits them through the presenter
 * and reacts to the upload result. Tapping one of the four image views records the slot being
 * filled in flag and opens the picture picker. onActivityResult reads the returned or temporary
 * image, shows a thumbnail in that slot, saves a compressed copy under the cache directory and
 * keeps its path both in pic0–pic3 and in SharedUtil. The submit button checks the name and all
 * four paths, stores the name under "business" and calls the presenter. showInfo closes the screen
 * on success or offers a retry dialog that calls the presenter again.
 */
package com.braridex.hyb.payment.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.bean.UplodeBandCordImageBean;
import com.braridex.data.utils.ImageUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.CapturePresenter;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

/**
 * 上传
 */
public class UplodeBandCardImgActivity extends BasicActivity<CapturePresenter> implements View.OnClickListener {

    @Bind(R.id.img_pic1)
    ImageView img_pic1;

    @Bind(R.id.img_pic2)
    ImageView img_pic2;

    @Bind(R.id.img_pic3)
    ImageView img_pic3;

    @Bind(R.id.bt_band_cord)
    Button bt_band_cord;

    @Bind(R.id.img_idcard_z)
    ImageView img_idcard_z;

    @Bind(R.id.et_store_name)
    EditText et_store_name;

    @Bind(R.id.tv_titlebar_back_title)
    TextView title;

    /**
     * Each ll_lostN/tv_lostN pair is hidden once its slot holds a photo: pair 1 belongs to
     * img_idcard_z, and pairs 2–4 belong to img_pic1–img_pic3.
     */
    @Bind(R.id.ll_lost1)
    LinearLayout ll_lost1;
    @Bind(R.id.tv_lost1)
    TextView tv_lost1;

    @Bind(R.id.ll_lost2)
    LinearLayout ll_lost2;
    @Bind(R.id.tv_lost2)
    TextView tv_lost2;

    @Bind(R.id.ll_lost3)
    LinearLayout ll_lost3;
    @Bind(R.id.tv_lost3)
    TextView tv_lost3;

    @Bind(R.id.ll_lost4)
    LinearLayout ll_lost4;
    @Bind(R.id.tv_lost4)
    TextView tv_lost4;

    private String storeName;
    /**
     * Cache paths of the saved photos, null until the matching slot gets an image; the submit
     * checks rely on that null. The mapping is shifted: img_pic1 fills pic0, img_pic2 fills pic1,
     * img_pic3 fills pic2 and img_idcard_z fills pic3.
     */
    private String pic0, pic1, pic2, pic3;
    private String isJhMidBindTid;
    /**
     * Slot awaiting a picked image: 1–3 for img_pic1–img_pic3 and 4 for img_idcard_z. It is set
     * before the picker opens and read when its result returns.
     */
    private int flag;

    @Override
    protected CapturePresenter getPresenter() {
        return new CapturePresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.uplode_band_card_img_ac;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // flag is kept across recreation, so a picker result delivered to a new instance still
        // lands in the slot that was tapped.
        outState.putInt("flag", flag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the slot saved above; without it flag would be 0 and the returned image would
        // match no slot.
        flag = savedInstanceState.getInt("flag");
    }


    @Override
    public void initView() {
        title.setText("补充材料");
        LogUtil.d(SharedPreferencesUtil.getInstance(this).getKey("business") + "====开点名称");
        // The field is prefilled from the "business" preference, which the submit branch
        // overwrites with the entered name, so a later visit shows the last submitted value.
        et_store_name.setText(SharedPreferencesUtil.getInstance(this).getKey("business"));
        img_pic1 = (ImageView) findViewById(R.id.img_pic1);
        img_pic2 = (ImageView) findViewById(R.id.img_pic2);
        img_pic3 = (ImageView) findViewById(R.id.img_pic3);
        // This activity is the click handler for all five views, and onClick tells them apart by
        // id.
        img_pic1.setOnClickListener(this);
        img_pic2.setOnClickListener(this);
        img_pic3.setOnClickListener(this);
        bt_band_cord.setOnClickListener(this);
        img_idcard_z.setOnClickListener(this);
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        // Only the upload result is handled here; other request types get only the base handling.
        switch (type) {
            case UPLODEBANDCARDIMG:
                UplodeBandCordImageBean uplodePicBean = (UplodeBandCordImageBean) map.get("bean");
                // On success a toast is shown and the screen closes; on failure the retry dialog
                // lets the user resend without picking the photos again.
                if (uplodePicBean.isSuccess()) {
                    ToastUtil.longShow("商户审核中");
                    finish();
                } else {
                    againUplode();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_idcard_z:
                flag = 4;
                // Every image slot opens the same two-option picker; only the flag value differs,
                // and onActivityResult uses it to route the image.
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_pic1:
                flag = 1;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_pic2:
                flag = 2;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.img_pic3:
                flag = 3;
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                break;
            case R.id.bt_band_cord:
                // The checks run in order and stop at the first failure with a toast: empty name,
                // then pic0, pic1, pic3, pic2. For example, with a name entered and only img_pic1
                // filled, pic0 is set but pic1 is null, so the pic1 toast is shown and nothing is
                // sent.
                storeName = et_store_name.getText().toString().trim();
                isJhMidBindTid = SharedPreferencesUtil.getInstance(this).getKey("isJhMidBindTid");
                if (TextUtils.isEmpty(storeName)) {
                    ToastUtil.shortShow(this, "门店名称不能为空");
                    return;
                }
                if (pic0 == null) {
                    ToastUtil.shortShow(this, "请选择门头照片");
                    return;
                }
                if (pic1 == null) {
                    ToastUtil.shortShow(this, "请选择店内经营照片");
                    return;
                }
                if (pic3 == null) {
                    ToastUtil.shortShow(this, "请选择门店租赁合同");
                    return;
                }
                if (pic2 == null) {
                    ToastUtil.shortShow(this, "请选择有立码富桌牌的收银台照片");
                    return;
                }

                // The name is saved only after every check passes, so a rejected submit leaves the
                // stored value unchanged.
                SharedPreferencesUtil.getInstance(this).putKey("business", storeName);
                presenter.personalPresenter();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result that is not cancelled is handled. Request 0 returning RESULT_OK with
        // extra "success" equal to "1" reopens the retry dialog.
        if (resultCode != this.RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    if (resultCode == RESULT_OK) {
                        String success = data.getStringExtra("success");
                        if ("1".equals(success)) {
                            againUplode();
                        }
                    }
                    break;
                // Both request codes take the same path: resolve a Uri, turn it into a File, then
                // process it for the current slot.
                case 4097:
                case 4098:
                    Uri uri;
                    // When the result carries no Uri, the image is read from the external-storage
                    // file whose name was stored under "tempName".
                    if (data == null || data.getData() == null) {
                        //先取出临时相片名称
                        SharedPreferences sp = getSharedPreferences("temp", Context.MODE_PRIVATE);
                        String path = sp.getString("tempName", "");
                        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), path));
                    } else
                        uri = ImageUtil.imageuri(data.getData(), this);
                    LogUtils.d("uri==" + uri);
                    if (uri != null) {
                        File file = null;
                        try {
                            // The Uri string is parsed back into a URI for the File constructor; a
                            // syntax error stops handling of this result and leaves the slot
                            // unchanged.
                            file = new File(new URI(uri.toString()));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            break;
                        }
                        String filePath = file.getAbsolutePath();
                        String dir;
                        // Upload copies go to the app's private cache directory, whether or not
                        // external storage is mounted.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            dir = getCacheDir().getAbsolutePath();
                        } else
                            dir = getCacheDir().getAbsolutePath();
                        // Two bitmaps come from the same file: a 300×200 thumbnail for the
                        // on-screen slot, and a copy scaled with 480 and 800 and then compressed,
                        // which is the one saved for upload.
                        Bitmap bitmap = ImageUtil.getImageThumbnail(filePath, 300, 200);
                        Bitmap saveBit;
                        saveBit = ImageUtil.getimage(filePath, 480f, 800f);
                        saveBit = ImageUtil.compressImage(saveBit, 0);
                        // Example: tapping img_pic3 set flag to 3, so the copy is written as pic2
                        // in the cache directory and pic2 becomes dir + "/pic2.png". The thumbnail
                        // goes to img_pic3 and the ll_lost4/tv_lost4 pair is hidden. Any flag
                        // other than 1–4 saves nothing.
                        if (flag == 1) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_pic1);
                            ImageUtil.savePhotoToSDCard(saveBit, dir, "pic0");
                            pic0 = dir + "/pic0.png";
                            img_pic1.setImageBitmap(bitmap);
                            ll_lost2.setVisibility(View.GONE);
                            tv_lost2.setVisibility(View.GONE);
                            // The path is also written to SharedUtil under the same key name as
                            // the field.
                            SharedUtil.getInstance(context()).putString("pic0", pic0);

                        } else if (flag == 2) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_pic2);
                            ImageUtil.savePhotoToSDCard(saveBit, dir, "pic1");
                            pic1 = dir + "/pic1.png";
                            img_pic2.setImageBitmap(bitmap);
                            ll_lost3.setVisibility(View.GONE);
                            tv_lost3.setVisibility(View.GONE);
                            SharedUtil.getInstance(context()).putString("pic1", pic1);

                        } else if (flag == 3) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_pic3);
                            ImageUtil.savePhotoToSDCard(saveBit, dir, "pic2");
                            pic2 = dir + "/pic2.png";
                            img_pic3.setImageBitmap(bitmap);
                            ll_lost4.setVisibility(View.GONE);
                            tv_lost4.setVisibility(View.GONE);
                            SharedUtil.getInstance(context()).putString("pic2", pic2);

                        } else if (flag == 4) {
                            com.braridex.hyb.member.utils.ImageUtil.getImageWH(img_idcard_z);
                            ImageUtil.savePhotoToSDCard(saveBit, dir, "pic3");
                            pic3 = dir + "/pic3.png";
                            img_idcard_z.setImageBitmap(bitmap);
                            ll_lost1.setVisibility(View.GONE);
                            tv_lost1.setVisibility(View.GONE);
                            SharedUtil.getInstance(context()).putString("pic3", pic3);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds a new dialog on every call. Confirm calls the presenter again with the current state
     * and then closes the dialog; cancel only closes it, leaving the screen open for edits.
     */
    public void againUplode() {
        View view = getLayoutInflater().inflate(R.layout.again_uplode_img, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(view);
        Button btn_ok = (Button) view.findViewById(R.id.bt_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.personalPresenter();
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
     * Bound to the title-bar back area by the view binder, which wraps it in a debouncing
     * listener.
     */
    @OnClick(R.id.ll_titlebar_back)
    public void goBack() {
        this.finish();
    }
}
