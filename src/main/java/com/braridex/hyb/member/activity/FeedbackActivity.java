/*
 * Collects a feedback text, an optional email and phone number, up to two photos and one video,
 * and uploads them all as one multipart form. Tapping either of the first two image views records
 * which photo slot is being filled and opens the photo picker; tapping the third opens a video
 * chooser. onActivityResult turns each returned pick into a local file path in pic1, pic2 or video
 * and shows a thumbnail. On submit, onClick validates the inputs and starts a thread running
 * submit, which reads those paths and the text fields, posts them and shows the server's outcome.
 */
package com.braridex.hyb.member.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.FormFile;
import com.braridex.hyb.member.utils.ImageUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.utils.HybUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_feedback, et_email,et_phone;
	private ImageView iv_pic1,iv_pic2,iv_pic3;
	private Context context;
	/**
	 * Absolute paths of the files to upload; null until a pick succeeds, and submit skips any null
	 * or empty path.
	 */
	private String pic1, pic2,video;
	private int flag=0;//1代表拍摄的第一张照片,2代表拍摄的第二张照片
	/**
	 * Request code for the video chooser, distinct from the 4097 and 4098 codes handled for
	 * photos.
	 */
	private final int VIDEO=10;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		HybUtils.changeStatusBar(this, true);
		context=this;
		et_feedback=(EditText) findViewById(R.id.et_feedback);
		et_email=(EditText) findViewById(R.id.et_email);
		et_phone=(EditText) findViewById(R.id.et_phone);
		iv_pic1=(ImageView) findViewById(R.id.iv_pic1);
		iv_pic2=(ImageView) findViewById(R.id.iv_pic2);
		iv_pic3=(ImageView) findViewById(R.id.iv_pic3);
		iv_pic1.setOnClickListener(this);
		iv_pic2.setOnClickListener(this);
		iv_pic3.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the chosen slot and file paths across recreation, for instance when the activity
		// is destroyed while the camera or chooser is in front; onRestoreInstanceState reads the
		// same four keys back.
		super.onSaveInstanceState(outState);
		outState.putInt("flag", flag);
		outState.putString("pic1", pic1);
		outState.putString("pic2", pic2);
		outState.putString("video", video);
		LogUtils.d("onSaveInstanceState,pic1=="+pic1);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		flag= savedInstanceState.getInt("flag");
		pic1=savedInstanceState.getString("pic1");
		pic2=savedInstanceState.getString("pic2");
		video=savedInstanceState.getString("video");

	}

	@Override
	public void onClick(View v) {
		String feedBack, email,phone;
		String strEmail = "^([a-zA-Z0-9_\\-\\.]{2,18}+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		// matches() needs the whole string: 11 digits, the first 1 and the second 3 to 8. E.g.
		// "13812345678" passes, while "12812345678" and the 10-digit "1381234567" fail.
		String strPhone = "[1][3-8]\\d{9}";
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_submit:
			feedBack = et_feedback.getText().toString();
			email = et_email.getText().toString();
			phone = et_phone.getText().toString();

			// Checks run in order: empty text, fewer than 10 characters, then the four
			// combinations of filled or empty email and phone. Each filled contact field must
			// match its pattern before submit starts, and a blank contact field is never checked.
			if(TextUtils.isEmpty(feedBack))
				Toast.makeText(this, "反馈信息不能为空!", Toast.LENGTH_SHORT).show();
			else if (feedBack.length() < 10) {
				Toast.makeText(this, "反馈信息至少十个字,请认真填写!",
						Toast.LENGTH_SHORT).show();
			}

			else if (feedBack.length() >= 10 && TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {

				// submit waits for the network reply inside FormFile.post, so it runs on a new
				// thread instead of the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						submit();
                    }
                }).start();

			} else if (feedBack.length() >= 10 && !TextUtils.isEmpty(email)
					&& TextUtils.isEmpty(phone)) {
				if (!email.matches(strEmail)) {
					Toast.makeText(this, "邮箱格式不正确!", Toast.LENGTH_SHORT)
							.show();
				} else {

					new Thread(new Runnable() {
						@Override
						public void run() {
							submit();
                        }
                    }).start();
				}
			} else if (feedBack.length() >= 10 && !TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
				if (!phone.matches(strPhone)) {
					Toast.makeText(this, "手机格式不正确!", Toast.LENGTH_SHORT).show();
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							submit();
						}
					}).start();
				}
			} else if (feedBack.length() >= 10 && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
				if (!email.matches(strEmail)) {
					Toast.makeText(this, "邮箱格式不正确!", Toast.LENGTH_SHORT).show();
				} else if (!phone.matches(strPhone)) {
					Toast.makeText(this, "手机格式不正确!", Toast.LENGTH_SHORT).show();
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							submit();
						}
					}).start();
				}
			}


			break;

		case R.id.iv_pic1:
			// Recording the slot before the picker opens lets onActivityResult send the returned
			// image to pic1 or pic2.
			flag=1;
			ImageUtil.showPicturePicker(this, false,new String[]{getString(R.string.take_photos),getString(R.string.album)});
			break;
		case R.id.iv_pic2:
			flag=2;
			ImageUtil.showPicturePicker(this, false,new String[]{getString(R.string.take_photos),getString(R.string.album)});

			break;
			case R.id.iv_pic3:
			Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
			String dir= Environment.getExternalStorageDirectory().toString()+File.separator;
			Uri uri=Uri.fromFile(new File(dir));
			intent.setDataAndType(uri,"video/*");
			startActivityForResult(intent,VIDEO);
			break;
		}

	}

	/**
	 * Runs on the worker thread started from onClick. Puts each non-empty file path in a fixed
	 * slot (0 first photo, 1 second photo, 2 video) and posts the slots with the text fields.
	 * Status "1" in the JSON reply counts as success; any other status shows the reply's message,
	 * and a failed post or unparsable reply shows a network toast.
	 */
	public void submit() {
		showProgressDialog(null);
		String response = "";
		Map<String, String> map = new HashMap<String, String>();
		SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(this);
		// merchantName and mid are read from values stored through SharedPreferencesUtil.
		String userName = spu.getKey("merchantName");

		String feedbackInfo = ((EditText) findViewById(R.id.et_feedback))
				.getText().toString();
		String email = ((EditText) findViewById(R.id.et_email)).getText().toString();
		String phone = ((EditText) findViewById(R.id.et_phone)).getText().toString();
		String mtype = android.os.Build.MODEL; //手机型号
		String mtyb = android.os.Build.BRAND;//手机品牌

		try {
			map.put("user_type", "1");
			map.put("channel", "android");
			map.put("feedback_type", "0");
			map.put("mid", spu.getKey("mid"));
			map.put("feedback_info", feedbackInfo);
			map.put("email", email);
			map.put("cellphone_no", phone);
			map.put("user_name", userName);
			// Brand and model are joined with an underscore, brand first.
			map.put("cellphone_brand", mtyb+"_"+mtype);
			map.put("agent_id", String.valueOf(Constant.AGENT_ID));
			map.put("version_no", HRTApplication.versionName);
		} catch (Exception e) {
			hideProgressDialog();
			Toast.makeText(this, R.string.an_exception_occurred, Toast.LENGTH_SHORT).show();
			return ;
		}
		// A slot with no chosen file stays null, and FormFile.post receives all three slots either
		// way.
		FormFile[] fileArray = new FormFile[3];
		if(!TextUtils.isEmpty(pic1)){
			FormFile file = new FormFile("pic1.jpg", new File(pic1), "pic1", "jpg");
			fileArray[0]=file;
		}
		if(!TextUtils.isEmpty(pic2)){
			FormFile file = new FormFile("pic2.jpg", new File(pic2), "pic2", "jpg");
			fileArray[1]=file;
		}

		if(!TextUtils.isEmpty(video)){
			FormFile file = new FormFile("video.mp4", new File(video), "video", null);
			fileArray[2]=file;
		}

		LogUtils.d("pic=="+pic1+","+pic2);
		try {
			String url = "https://agent.example/AdminConsole/inforFeedBack/crashFeedBack.do";
			response = FormFile.post("", url, map, fileArray);
			LogUtils.d("submit==" + response);
			JSONObject jsonObject = new JSONObject(response);

			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");

			if (!TextUtils.isEmpty(status) && "1".equals(status)) {
				hideProgressDialog();
				// Toast needs a Looper on the calling thread, and this worker thread has none
				// until prepare is called; loop then runs that thread's message queue.
				Looper.prepare();

				Toast.makeText(context, R.string.save_success, Toast.LENGTH_SHORT).show();
				finish();

				Looper.loop();
			} else {
				hideProgressDialog();
				Looper.prepare();

				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

				Looper.loop();
			}
		} catch (Exception e) {
			e.printStackTrace();
			hideProgressDialog();
			Looper.prepare();

			Toast.makeText(context, "网络不佳", Toast.LENGTH_SHORT).show();


			Looper.loop();
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}

		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		} return onTouchEvent(ev);
	}

	/**
	 * Returns true only when v is an EditText and the touch lies outside its rectangle in the
	 * window, with the edges counted as outside. E.g. a field at (20,100) sized 300x50 spans x 20
	 * to 320 and y 100 to 150, so a touch at (150,120) returns false and one at (150,200) returns
	 * true.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};

			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();

			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.d("feed_onActivityResult=="+requestCode+","+4097+","+resultCode);
		// A cancelled pick leaves the current files untouched.
		if(resultCode == RESULT_CANCELED){
			return;
		}else {
			switch (requestCode){
				case 4097:
                case 4098:
					Uri uri = null;
					if (data != null && data.getData()!= null) {
						uri = data.getData();
						uri = ImageUtil.imageuri(uri, this);
					} else {
						SharedPreferences preferences = getSharedPreferences("temp",MODE_PRIVATE);
						String tempName = preferences.getString("tempName", "");
						uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempName));
					}
					LogUtils.d("uri=="+uri);
					if(uri!=null){
						File uriFile = null;
						try {
							uriFile = new File(new URI(uri.toString()));
						} catch (URISyntaxException | IllegalArgumentException e) {
							e.printStackTrace();
							// A malformed URI, or a content:// one with no file path behind it,
							// abandons the pick without changing either slot.
							return;
						}
						String path = uriFile.getAbsolutePath();
						LogUtils.d("path=="+path);
						String cachePath;
						// The saved copy goes to the external storage root when it is mounted,
						// otherwise to the app's cache directory. The stored path is built from
						// the same directory, so submit uploads the file written here.
						if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
							cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
						} else {
							cachePath = getCacheDir().getAbsolutePath();
						}
						LogUtils.d("cachePath=="+cachePath);
						// Two bitmaps are made: a small thumbnail (100, 200) for the image view,
						// and a copy scaled with 400 and 480 and then compressed, which is saved
						// and uploaded.
						Bitmap cacheMap = ImageUtil.getImageThumbnail(path,100,200);
						Bitmap compressMap = ImageUtil.getimage(path, 400f, 480f);
						compressMap=ImageUtil.compressImage(compressMap,0);
						// flag 1 fills the first slot; 2 or any other value, including 0,
						// overwrites pic2 and pic2.jpg. E.g. with external storage mounted and
						// flag 1, pic1 becomes the storage root path plus /pic1.jpg.
						if(flag == 1){
							ImageUtil.savePhotoToSDCard(compressMap, cachePath, "pic1");
							pic1 = cachePath+"/"+"pic1.jpg";
							iv_pic1.setImageBitmap(cacheMap);
						}else{
							ImageUtil.savePhotoToSDCard(compressMap, cachePath, "pic2");
							pic2 = cachePath+"/"+"pic2.jpg";
							iv_pic2.setImageBitmap(cacheMap);
						}
					}

					break;
				case VIDEO:
					// A result without a URI keeps the previous video, as a cancelled pick does.
					if (data == null || data.getData() == null) {
						break;
					}
                    Uri uriV = data.getData();
					ContentResolver resolver = getContentResolver();
					// A content URI's type comes from its provider.
					String type=resolver.getType(uriV);
					// The resolver has no type for a file:// URI; the file's extension gives it.
					if (type == null) {
						type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uriV.toString()));
					}

					// Only content whose type starts with "video" is taken. Anything else shows a
					// toast and keeps the previous video.
					if(type != null && type.startsWith("video")){
						// The URI goes through the three-argument imageuri with true, then becomes
						// an absolute file path for upload and a micro-kind thumbnail sized 150 by
						// 100.
						uriV=ImageUtil.imageuri(uriV,this,true);
						File uriFile = null;
						try {
							uriFile = new File(new URI(uriV.toString()));
							video= uriFile.getAbsolutePath();
							Bitmap cacheMapV = ImageUtil.getVideoThumbnail(video,150,100, MediaStore.Video.Thumbnails.MICRO_KIND);
							iv_pic3.setImageBitmap(cacheMapV);
						} catch (URISyntaxException | IllegalArgumentException e) {
							e.printStackTrace();
							return;
						}
					}else {
						ToastUtil.shortShow(context,"请选择视频类型的文件");
					}
					break;

			}

		}
	}

}
