/*
 * Shows a QR code that encodes a download address carrying the merchant ID from shared
 * preferences, and lets the user save that image to the photo album. onCreate encodes the bitmap
 * once, at the width from EncodingHandler.getQRWidth, and keeps it in qrCodeBitmap. The save
 * button's branch in onClick reads that field, so an encoding failure in onCreate turns into a
 * failure toast at save time.
 */
package com.braridex.hyb.member.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.encoding.EncodingHandler;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.utils.SaveImageToAlbum;

import java.io.IOException;

public class MyCodeActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvhead;
	private Button bt_save;
	private ImageView imageView;
	private View layoutInflater;
	
	/**
	 * Set only when QR encoding in onCreate succeeds; it stays null after a WriterException, and
	 * onClick checks for that before saving.
	 */
	Bitmap qrCodeBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_two_dimension_code_activity);
		tvhead = (TextView) findViewById(R.id.tv_head);
		tvhead.setText("我的二维码");
		layoutInflater =  findViewById(R.id.ll_back);
		layoutInflater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_save  = (Button) findViewById(R.id.bt_save);
		imageView = (ImageView)findViewById(R.id.my_code);

		bt_save.setOnClickListener(this);
		// A WriterException is only logged, which leaves the ImageView empty and qrCodeBitmap
		// null.
		try {
			String merchantID = SharedPreferencesUtil.getInstance(MyCodeActivity.this).getKey("merchantID");
			int qrWidth = EncodingHandler.getQRWidth(this);
			qrCodeBitmap = EncodingHandler.createQRCode("http://www.paymerchant.example/download.html?&merchantID="
					+ merchantID, qrWidth, this);
			LogUtils.d("lyj", "http://www.paymerchant.example/download.html?&merchantID=" + merchantID + "扫码地址");
			imageView.setImageBitmap(qrCodeBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		findViewById(R.id.ll_get_qr_code).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back: {
				this.finish();
			}
			break;
			case R.id.bt_save: {
				try {
					if (qrCodeBitmap == null) {
						Toast.makeText(getApplicationContext(),R.string.save_fail, Toast.LENGTH_LONG).show();
						// This break leaves the switch, so nothing is saved when there is no
						// bitmap.
						break;
					}
					android.graphics.Canvas canvas = new android.graphics.Canvas();
					canvas.drawColor(Color.WHITE);
					canvas.drawBitmap(qrCodeBitmap, 0, qrCodeBitmap.getHeight(), null);
					// The image is written only when external storage reports MEDIA_MOUNTED;
					// otherwise only a toast is shown.
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						SaveImageToAlbum.saveFile(this,qrCodeBitmap);
					}else {
						Toast.makeText(getApplicationContext(),"您没有SDK卡", Toast.LENGTH_LONG).show();
					}
				} catch (IOException e){
					Toast.makeText(getApplicationContext(),R.string.save_fail, Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
		}
	}
}
