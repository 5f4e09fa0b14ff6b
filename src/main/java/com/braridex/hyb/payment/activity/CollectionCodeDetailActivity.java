/*
 * Shows a collection QR code for a URL passed in the launch intent, together with its code number,
 * and saves the on-screen card to the album. start puts codeUrl and code into the intent. initView
 * reads them back, writes the number label and turns on the drawing cache of mCodeParent. initData
 * encodes the URL as a QR bitmap sized by EncodingHandler and draws it onto a background image.
 * saveToAlbum later captures mCodeParent's drawing cache, so the cache must be enabled before the
 * button is pressed.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.braridex.hyb.R;
import com.braridex.hyb.member.encoding.EncodingHandler;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.utils.SaveImageToAlbum;

public class CollectionCodeDetailActivity extends BaseActivity {

    @Bind(R.id.iv_collection_qr_code)
    ImageView mImgCode;

    @Bind(R.id.tv_code_qr)
    TextView mTvCode;
    @Bind(R.id.ll_save_code)
    LinearLayout mCodeParent;
    private String mCodeUrl;
    private String mCode;

    private Bitmap qrCodeBitmap = null;
    private Bitmap newCode;
    private Bitmap bitmap;


    public static void start(Context context, String codeUrl, String code) {
        Intent intent = new Intent(context, CollectionCodeDetailActivity.class);
        intent.putExtra("codeUrl", codeUrl);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        mCodeUrl = intent.getStringExtra("codeUrl");
        mCode = intent.getStringExtra("code");
        // A null or empty code shows "暂无" in place of the number.
        mTvCode.setText("二维码编号：" + (TextUtils.isEmpty(mCode) ? "暂无" : mCode));
        mCodeParent.setDrawingCacheEnabled(true);
        mCodeParent.buildDrawingCache();
    }




    /**
     * 两张图片合成一张图片
     */
    private Bitmap mergeBitmap(Bitmap secondBitmap) {
        Bitmap firstBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_bg_icon);
        // The result has the background's size and pixel config. The QR is drawn with its top-left
        // corner at x 530, y 651 of the background, and the canvas clips any part that falls past
        // the edges.
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);

        canvas.drawBitmap(secondBitmap, 530, 651, null);

        return bitmap;

    }


    @Override
    public void initData() {

        Bitmap mBitmap = null;
        try {
            int size = EncodingHandler.getQRWidth(CollectionCodeDetailActivity.this);
            mBitmap = EncodingHandler.createQRCode(mCodeUrl, size, CollectionCodeDetailActivity.this);
            qrCodeBitmap = mBitmap;
            mImgCode.setImageBitmap(mBitmap);

        } catch (WriterException e) {
            e.printStackTrace();
            // On a WriterException the image view stays empty and mergeBitmap is skipped.
            return;
        }
        newCode = mergeBitmap(qrCodeBitmap);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_collection_code;
    }


    @Override
    protected void loadData() {

    }

    @OnClick(R.id.btn_save_image)
    public void saveToAlbum() {
        String foo = Environment.getExternalStorageState();
        // Saving only goes ahead when external storage is mounted; otherwise a toast says there is
        // no card.
        if (foo.equals(Environment.MEDIA_MOUNTED)) {
            try {
                bitmap = mCodeParent.getDrawingCache();
                SaveImageToAlbum.saveFile(CollectionCodeDetailActivity.this, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("保存失败");
            }
        } else {
            com.braridex.data.utils.ToastUtil.showToast("您没有SDK卡", CollectionCodeDetailActivity.this);

        }
    }
}
