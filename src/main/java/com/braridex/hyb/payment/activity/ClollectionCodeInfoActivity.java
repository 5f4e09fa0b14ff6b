/*
 * Shows one collection QR code's details. start passes a CollectionCodeBean.ObjBean in an Intent;
 * initView reads it back and fills in the shop, serial and store text plus an optional device and
 * reward section; initData renders the QR image from the bean's URL. mergeBitmap draws that QR
 * bitmap onto a background resource. The save button snapshots the ll_save_code layout from its
 * drawing cache, which initView enables, and hands it to SaveImageToAlbum. saveBitmap and write
 * form a second path that screenshots a view into the MediaStore and then triggers a media scan.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.braridex.data.bean.CollectionCodeBean;
import com.braridex.data.utils.ToastUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.member.encoding.EncodingHandler;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.utils.CommonMethod;
import com.braridex.hyb.utils.SaveImageToAlbum;

import java.io.IOException;

public class ClollectionCodeInfoActivity extends BaseActivity {

    @Bind(R.id.tv_shop_name)
    TextView tv_shop_name;
    @Bind(R.id.tv_serial_number)
    TextView tv_serial_number;
    @Bind(R.id.tv_stores_owned)
    TextView tv_stores_owned;
    @Bind(R.id.iv_collection_qr_code)
    ImageView iv_collection_qr_code;
    @Bind(R.id.btn_save_image)
    Button btn_save_image;
    @Bind(R.id.tv_code_qr)
    TextView tv_code_qr;
    @Bind(R.id.tv_scan_equipment)
    TextView tv_scan_equipment;
    @Bind(R.id.tv_equip_name)
    TextView tv_equip_name;
    @Bind(R.id.tv_sn_name)
    TextView tv_sn_name;
    @Bind(R.id.tv_isDocking)
    TextView tv_isDocking;
    @Bind(R.id.ll_save_code)
    LinearLayout ll_save_code;
    @Bind(R.id.ll_isReward)
    LinearLayout ll_isReward;
    @Bind(R.id.ll_skip_reward)
    LinearLayout ll_skip_reward;
    /**
     * The bean is read from the launching Intent in initView and is also forwarded to
     * EquipRewardActivity.
     */
    CollectionCodeBean.ObjBean codeDetail;
    private String codeContent;
    private String qrURL;
    private Bitmap newCode;


    private String bindDate;
    private String timeDiff;
    private String transAmount;
    private String deviceUrl;
    private String deviceText;
    private String deviceNo;
    private String deviceModel;
    private Bitmap qrCodeBitmap = null;
    /**
     * The extra key "data" must match the key read back in initView.
     */
    public static void start(Context context, CollectionCodeBean.ObjBean objBean) {
        Intent starter = new Intent(context, ClollectionCodeInfoActivity.class);
        starter.putExtra("data", objBean);
        context.startActivity(starter);
    }

    @Override
    public void initView() {
        codeDetail = (CollectionCodeBean.ObjBean) getIntent().getSerializableExtra("data");
        qrURL = codeDetail.getQRURL();
        // Enabling the drawing cache here lets saveToAlbum later read ll_save_code as a bitmap
        // through getDrawingCache.
        ll_save_code.setDrawingCacheEnabled(true);
        ll_save_code.buildDrawingCache();
        deviceUrl = codeDetail.getDeviceUrl();
        deviceText = codeDetail.getDeviceText();
        bindDate = codeDetail.getBindDate();
        timeDiff = codeDetail.getTimeDiff();
        deviceNo = codeDetail.getDeviceNo();
        transAmount = codeDetail.getTransAmount();
        deviceModel = codeDetail.getDeviceModel();
        tv_shop_name.setText(codeDetail.getSHOPNAME());
        tv_serial_number.setText(codeDetail.getQRTID());
        tv_stores_owned.setText(codeDetail.getRNAME());
        // Builds the label prefix followed by the QR serial; for example, a QRTID of 1001 shows
        // the prefix then 1001.
        codeContent = "二维码编号：" + codeDetail.getQRTID();
        tv_code_qr.setText(codeContent);
        // This block runs only when deviceNo is non-null and non-empty.
        if (!TextUtils.isEmpty(deviceNo)) {
            ll_isReward.setVisibility(View.VISIBLE);
            tv_equip_name.setText(deviceModel);
            tv_sn_name.setText(deviceNo);
            // Flag values "0", "1" and "2" map to three status labels; any other value leaves
            // tv_isDocking with its layout text.
            switch (codeDetail.getQuickpayFlg()) {
                case "0":
                    tv_isDocking.setText("未开通");
                    break;
                case "1":
                    tv_isDocking.setText("已开通");
                    break;
                case "2":
                    tv_isDocking.setText("待审核");
                    break;
            }
            // Within this block, the link to the reward screen is wired only for deposit beans.
            if ("Y".equals(codeDetail.getIsDeposit())) {
                ll_skip_reward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean travels inside a Bundle under "codeDetail", and that Bundle
                        // travels under "info", so EquipRewardActivity has to unwrap both levels.
                        Intent intent = new Intent(ClollectionCodeInfoActivity.this, EquipRewardActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("codeDetail", codeDetail);
                        intent.putExtra("info", bundle);
                        startActivity(intent);
                    }

                });
            }
        }
        // Runs for deposit beans whenever deviceNo is non-null, including an empty string. When
        // the block above also ran, these lines set the same texts again and replace the click
        // listener.
        if ("Y".equals(codeDetail.getIsDeposit()) && deviceNo != null) {
            ll_isReward.setVisibility(View.VISIBLE);
            tv_equip_name.setText(deviceModel);
            tv_sn_name.setText(deviceNo);
            switch (codeDetail.getQuickpayFlg()) {
                case "0":
                    tv_isDocking.setText("未开通");
                    break;
                case "1":
                    tv_isDocking.setText("已开通");
                    break;
                case "2":
                    tv_isDocking.setText("待审核");
                    break;
            }
            ll_skip_reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClollectionCodeInfoActivity.this, EquipRewardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("codeDetail", codeDetail);
                    intent.putExtra("info", bundle);
                    startActivity(intent);
                }

            });
        }
    }

    /**
     * Returns a new bitmap the size of qrcode_bg_icon. The background is drawn at the origin, and
     * the given bitmap's top-left corner is placed at x 530, y 651 in background pixels; any part
     * of the QR beyond the background's edges is clipped.
     */
    private Bitmap mergeBitmap(Bitmap bitmap) {
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_bg_icon);
        //创建一个相同尺寸的可编辑的bitmap对象
        Bitmap newBitmap = Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), bgBitmap.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        //在画布上绘制
        canvas.drawBitmap(bgBitmap, new Matrix(), null);
        //在背景图片上绘制二维码
        canvas.drawBitmap(bitmap, 530, 651, null);
        return newBitmap;
    }

    @Override
    public void initData() {

        try {
            // The content is the qrURL assigned in initView, so initView must run before this
            // method.
            int width = EncodingHandler.getQRWidth(this);
            qrCodeBitmap =
                    EncodingHandler.createQRCode(qrURL, width, this);
            iv_collection_qr_code.setImageBitmap(qrCodeBitmap);
            newCode = mergeBitmap(qrCodeBitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_collection_code_info;
    }
    @Override
    protected void loadData() {

    }

    private Bitmap bitmap;

    @OnClick(R.id.btn_save_image)
    public void saveToAlbum() {
        // The album save runs only when external storage reports MEDIA_MOUNTED; otherwise a toast
        // is shown and nothing is written.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                // Reads the drawing-cache snapshot of ll_save_code enabled in initView, so the
                // saved image is that layout as last drawn, not the newCode bitmap.
                bitmap = ll_save_code.getDrawingCache();
                SaveImageToAlbum.saveFile(ClollectionCodeInfoActivity.this, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("保存失败", this);
            }
        } else {
            ToastUtil.showToast("您没有SDK卡", this);
        }
    }

    /**
     * Screenshots the view with CommonMethod.takeScreenShot, cuts 5 dp (converted to pixels) off
     * the bottom, and passes the crop to write. It returns true only when write completes and
     * false if any step throws. Example: if dip2px gives 10 for 5 dp, a 600 by 400 view is saved
     * as 600 by 390.
     */
    protected boolean saveBitmap(View rl_share_lmf) {
        boolean result = false;
        try {
            Bitmap sign = CommonMethod.takeScreenShot(rl_share_lmf);
            int signPicWidth = rl_share_lmf.getWidth();
            int signPicHeight = rl_share_lmf.getHeight() - CommonMethod.dip2px(this, 5);
            Bitmap bmptemp = Bitmap.createBitmap(sign, 0, 0, signPicWidth, signPicHeight);
            if (bmptemp != null) {
                write(bmptemp);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Created with the activity as its context when the instance is constructed. Connecting starts
     * a scan of a fixed file path, and the connection disconnects itself once that scan completes.
     */
    final MediaScannerConnection msc = new MediaScannerConnection( this,
            new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    msc.scanFile("/sdcard/image.jpg", "image/jpeg");
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    msc.disconnect();
                }
            });
    /**
     * Inserts the bitmap into the MediaStore images collection with an empty title and
     * description, then connects msc to run its scan. IOException is declared for callers;
     * saveBitmap catches it.
     */
    public void write(Bitmap bmptemp) throws IOException {
        MediaStore.Images.Media.insertImage(getContentResolver(), bmptemp, "", "");
        msc.connect();
    }

}
