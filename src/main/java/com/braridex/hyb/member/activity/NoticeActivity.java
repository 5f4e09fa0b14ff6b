/*
 * Lets a merchant view and replace up to five notice images. On creation it queries the server for
 * the merchant's current images and loads each one into the preview slot named by its urlOrder.
 * Tapping a slot records its number in order and opens the camera/album picker. The picked image
 * comes back through onActivityResult, goes through crop, is scaled down if it is over maxSize,
 * then saved to a cache file and shown in that slot. A confirm dialog then runs upload on a worker
 * thread, which posts the file as multipart form data and reports the result on the UI thread.
 */
package com.braridex.hyb.member.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.model.Notice;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.FormFile;
import com.braridex.hyb.member.utils.ImageUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.cache.ImageLoader;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnUpload;// 上传按钮
	private ImageLoader imageLoader;// 图片加载器
	private EditText etCode;
	private ImageView ivPicture;
	private LinearLayout ibBack;// 页面消失，返回主页按钮
	private Button btnNotice;
	private Context context;
	protected static final int TAKE_PICTURE = 11;
	protected static final int CHOOSE_PICTURE = 13;
	protected static final int CROP = 12;
	private static final int CROP_PICTURE = 14;
	private InputMethodManager manager;
	private EditText etNotice;
	/**
	 * Upper bound in KB for a cropped bitmap's in-memory size (rowBytes × height / 1024); larger
	 * bitmaps are scaled down before saving.
	 */
	private double maxSize = 500;// 限制的最大图片大小
	/**
	 * Path of the latest cropped image. upload reads the file from here, and while it is empty the
	 * btn_upload case refuses to send.
	 */
	private String newPicUrl;
	/**
	 * Number (1–5) of the last tapped preview slot. It picks which ImageView shows the crop and is
	 * sent as the order value from the confirm dialog.
	 */
	private int order;
	private static final int PHOTO_REQUEST_CUT = 0;
	private static final String TAG = NoticeActivity.class.getSimpleName();
	/**
	 * Picker option labels: camera first, then album.
	 */
	private String[] strings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		context = this;
		ibBack = (LinearLayout) findViewById(R.id.ib_back);
		ibBack.setOnClickListener(this);
		// 初始化控件，注册事件监听器
		findViewById(R.id.image_prev1).setOnClickListener(this);
		findViewById(R.id.image_prev2).setOnClickListener(this);
		findViewById(R.id.image_prev3).setOnClickListener(this);
		findViewById(R.id.image_prev4).setOnClickListener(this);
		findViewById(R.id.image_prev5).setOnClickListener(this);

		imageLoader = ImageLoader.getInstance(context);// 实例一个图片加载器
		strings = new String[]{getString(R.string.activity_setting_name_and_head_take_pic_camera),
				getString(R.string.album)};

		// Fetches the existing images right away, so each slot shows the server's current image
		// before the user replaces any.
		getNotice();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.image_prev1:
			// Each slot case stores its number before opening the picker, because the result
			// arrives later in onActivityResult with nothing else saying which slot was tapped.
			order = 1;
			ImageUtil.showPicturePicker(this, true, strings);
			break;
		case R.id.image_prev2:
			order = 2;
			ImageUtil.showPicturePicker(this, true, strings);
			break;
		case R.id.image_prev3:
			order = 3;
			ImageUtil.showPicturePicker(this, true, strings);
			break;
		case R.id.image_prev4:
			order = 4;
			ImageUtil.showPicturePicker(this, true, strings);
			break;
		case R.id.image_prev5:
			order = 5;
			ImageUtil.showPicturePicker(this, true, strings);
			break;
		case R.id.btn_upload:
			// The order code and the chosen image are checked first; if either is empty, a toast
			// is shown and no request is made.
			final String orderCode = etCode.getText().toString();
			if (CommonMethod.isEmpty(orderCode)) {
				Toast.makeText(this, R.string.input_is_null,
						Toast.LENGTH_LONG).show();
				break;
			}
			if (CommonMethod.isEmpty(newPicUrl)) {
				Toast.makeText(this, R.string.no_image_selected,
						Toast.LENGTH_LONG).show();
				break;
			}

			BitmapFactory.decodeFile(newPicUrl, null);
			// The post blocks until the server replies, so it runs on a new thread; upload
			// switches back with runOnUiThread for its toasts.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						showProgressDialog("");
						upload(orderCode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the file at newPicUrl to addNotice.do with merchanId, read from saved preferences, and
	 * the given order value, and blocks the calling thread until FormFile.post returns. A JSON
	 * status of "1" counts as success. Any other status shows upload_fail. Any exception (network
	 * failure, or a reply that is not JSON or has no status) shows poor_network.
	 */
	private void upload(String order) {

		String newName = new File(newPicUrl).getName();
		FormFile formfile = new FormFile(newName, new File(newPicUrl), "qwe",
				null);
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchanId", SharedPreferencesUtil.getInstance(NoticeActivity.this).getKey("merchantID"));
		params.put("order", order);

		try {
			String resp = FormFile
					.post("",
							"https://www.merchant-portal.example/CubeCoreConsole/MerchantNotice/addNotice.do",
							params, formfile);
			JSONObject jobj = new JSONObject(resp);
			// status is read on the worker thread and captured as final so the UI runnable can use
			// it.
			final String status = jobj.getString("status");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (status.equals("1")) {
						hideProgressDialog();

						//重置 更新信息 状态
						SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getApplicationContext());
						sharedPreferencesUtil.putKey("updateNotice", "0");
						sharedPreferencesUtil.putKey("noticeChanged", "true");

						Toast.makeText(NoticeActivity.this,
								R.string.up_success, Toast.LENGTH_SHORT)
								.show();

					} else {
						hideProgressDialog();
						Toast.makeText(NoticeActivity.this,
								R.string.upload_fail, Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

		} catch (Exception e) {
			hideProgressDialog();
			e.printStackTrace();
			// 在主线程中提示网络异常
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), R.string.poor_network,
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the tapped slot across activity recreation, which can happen while the camera or
		// crop screen is in front. Without it, order would be back to 0, no slot would show the
		// crop, and the dialog would send "0".
		outState.putInt("order", order);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Falls back to the current value when the key is absent.
		order = savedInstanceState.getInt("order", order);
	}

	/**
	 * Only RESULT_OK results are handled: 4099 sends the picked image to crop, 4100 resizes, saves
	 * and previews the crop, and 4101 crops the file at ImageUtil.imageUri.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// 拍照或相册选图返回
				case 4099:
					if (resultCode != RESULT_CANCELED) {
						Uri uri;
						// An album pick returns its URI in data. With no data, the photo is taken
						// from the external storage file whose name was stored under tempName in
						// the "temp" preferences.
						if (data != null) {
							uri = ImageUtil.imageuri(data.getData(), this);

						} else {
							SharedPreferences sharedPreferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
							String name = sharedPreferences.getString("tempName", "");
							uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name));
						}
						crop(uri);
					}
					break;
				// 裁剪返回
				case 4100:
					// crop asks for return-data false and writes its output to ImageUtil.imageUri.
					// So when the "data" extra is missing, the bitmap is decoded from that file;
					// if both give nothing, the result is ignored.
					Bitmap bm = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
					if (bm == null) {
						if (ImageUtil.imageUri != null)
							bm = BitmapFactory.decodeFile(ImageUtil.imageUri.getPath());
					}
					if (bm == null) {
						break;
					}
					LogUtils.dlyj(bm.getRowBytes() * bm.getHeight() / 1024 +"图片===");
					//上传图片压缩
					double bit=bm.getRowBytes() * bm.getHeight() / 1024;
					if(bit>maxSize){
						double size=bit/maxSize;
						//通过开平方，根据原图片*最大要求图片大小占有的比列
						bm=zoomImage(bm,bm.getWidth()/Math.sqrt(size),bm.getHeight()/Math.sqrt(size));
					}

					// Every crop is saved under the same name, so newPicUrl always points at the
					// latest crop, whichever slot it was for.
					ImageUtil.savePhotoToSDCard(bm, ImageUtil.getCachePath(this), "update");
					newPicUrl = ImageUtil.getCachePath(this) + "/update.jpg";
					// An order outside 1–5, such as 0, shows the crop in no slot, but the confirm
					// dialog still appears.
					switch (order) {
						case 1:
							((ImageView) findViewById(R.id.image_prev1)).setImageBitmap(bm);// 截回来的图片显示在对应的ImageView中
							break;
						case 2:
							((ImageView) findViewById(R.id.image_prev2)).setImageBitmap(bm);
							break;
						case 3:
							((ImageView) findViewById(R.id.image_prev3)).setImageBitmap(bm);
							break;
						case 4:
							((ImageView) findViewById(R.id.image_prev4)).setImageBitmap(bm);
							break;
						case 5:
							((ImageView) findViewById(R.id.image_prev5)).setImageBitmap(bm);
							break;
					}
					// The image is only sent if the user confirms this dialog.
					showDialog();
					break;
				// 相机拍照返回
				case 4101:
					crop(ImageUtil.imageUri);
					break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，16：9
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 9);
		// 裁剪后输出图片的尺寸大小
		int output_X = 540;
		int output_Y = 304;

		intent.putExtra("outputX", output_X);
		intent.putExtra("outputY", output_Y);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		// The cropped image is written to ImageUtil.imageUri instead of being returned in the
		// intent, which is why the 4100 branch falls back to decoding that file.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.imageUri);

		// 开启一个带有返回值的Activity，请求码为4100
		startActivityForResult(intent, 4100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Queries queryNotice.do with the saved merchant ID and fills the preview slots from imgList.
	 * The progress dialog is hidden on any reply, on a Volley error and on a parse failure. Each
	 * entry's urlOrder must be exactly one digit. Values 1–5 pick a slot; other values, or null,
	 * are skipped, so an entry with urlOrder "12" never shows.
	 */
	private void getNotice() {

		showProgressDialog(getString(R.string.loading));

		VolleySingleton.getInstance(context).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {
				hideProgressDialog();
				try {
					// status is parsed as an int, so a non-numeric status throws and ends in the
					// catch, which only hides the dialog.
					int code = Integer.parseInt(json.getString("status"));
					if (code == 1) {

						SharedPreferencesUtil.getInstance(NoticeActivity.this.context).getKey("merchantID");
						String jsonStr = json.getString("imgList");
						Gson gson = new Gson();
						// The anonymous TypeToken subclass keeps the generic type
						// ArrayList<Notice>, so Gson builds Notice objects for each element.
						ArrayList<Notice> list = gson.fromJson(jsonStr, new TypeToken<ArrayList<Notice>>() {
						}.getType());

						for (int i = 0; i < list.size(); i++) {
							String strUrl = list.get(i).getImgUrl();
							String order = list.get(i).getUrlOrder();
							if (order != null && order.matches("\\d")) {
								int orderNumber = Integer.parseInt(order);
								switch (orderNumber) {
									case 1:
										imageLoader.DisplayImage(strUrl,
												(ImageView) findViewById(R.id.image_prev1), false);
										break;
									case 2:
										imageLoader.DisplayImage(strUrl,
												(ImageView) findViewById(R.id.image_prev2), false);
										break;
									case 3:
										imageLoader.DisplayImage(strUrl,
												(ImageView) findViewById(R.id.image_prev3), false);
										break;
									case 4:
										imageLoader.DisplayImage(strUrl,
												(ImageView) findViewById(R.id.image_prev4), false);
										break;
									case 5:
										imageLoader.DisplayImage(strUrl,
												(ImageView) findViewById(R.id.image_prev5), false);
										break;
								}
							}
						}

						hideProgressDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					hideProgressDialog();
				}
			}
		};
		Response.ErrorListener errorlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.toString());
				hideProgressDialog();
			}
		};

		try {
			JSONObject requestJson = new JSONObject();
			String merchantID = SharedPreferencesUtil.getInstance(NoticeActivity.this.context).getKey("merchantID");
			requestJson.put("merchanId", merchantID);

			VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
					errorlistener, requestJson,
					"https://www.merchant-portal.example/CubeCoreConsole/MerchantNotice/queryNotice.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示上传确认对话框
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("点击“确定”上传信息，请等待审核\n谢谢！");
		builder.setTitle(getResources().getString(R.string.hint));
		//dialog参数设置
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The slot number is sent as the order value, e.g. "3" for the third
						// preview. Like the upload button, this runs upload off the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									showProgressDialog("");
									upload(String.valueOf(order));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 设置上传图片压缩
	 */
	public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		// Scales the whole source by the two factors with filtering. For example, a 1080 × 608
		// bitmap asked for 540 × 304 gets factors of 0.5 and 0.5.
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		LogUtils.dlyj(bitmap.getRowBytes() * bitmap.getHeight() / 1024+"====图片压缩");
		return bitmap;
	}

}
