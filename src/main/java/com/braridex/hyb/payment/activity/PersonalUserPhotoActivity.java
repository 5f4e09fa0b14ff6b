/*
 * Collects up to seven merchant photos, requires the first five, then gets a location fix and runs
 * a confirm-and-submit chain through PersonalUserPresenter. Each picked photo is decoded,
 * compressed and saved as picN.png in the app files directory, and its path is kept both in the
 * pic fields and under SharedUtil keys so it survives leaving the screen; valuepicture reloads the
 * paths in initView. Tapping a grid slot either previews the slot's image or stores the slot in
 * flag and opens the picker, and onActivityResult uses flag to choose which slot to fill. On
 * commit, a usable fix opens PersonalDialog, whose confirm calls repInfo. The GENERALREPINFOBEAN
 * reply may call personalPresenter, and a successful PERSONAL_UER_PRESENTER reply calls
 * bindReceiptCode.
 */
package com.braridex.hyb.payment.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.braridex.data.utils.ImageUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.PersonalUserPresenter;
import com.braridex.hyb.payment.utils.LocationUtil;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.PopWindow;
import com.braridex.hyb.payment.view.UploadImageView;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.Map;

public class PersonalUserPhotoActivity extends BasicActivity<PersonalUserPresenter> {
    @Bind(R.id.business_upload)
    UploadImageView mUploadImageView;
    @Bind(R.id.switch_button)
    Switch mSwitch;
	/**
	 * Grid position (0–6) last tapped to add a photo; onActivityResult reads it to pick the slot,
	 * and it is saved with the instance state so recreation keeps it.
	 */
	private int flag;
	private String pic0 ;// 存放身份证正面照路径
	private String pic1 ;// 存放身份证反面照路径
	private String pic2 ;// 店面门头照
	private String pic3 ;// 店内经营照
	private String pic4 ;// 银行卡正面照
	/**
	 * Slots 5 and 6 are optional: commit never checks them, but they are previewed, saved and
	 * persisted like the others.
	 */
	private String pic5 ;
	private String pic6 ;
	/**
	 * Latest request type passed to showInfo(type); onPause compares it with RESET_PHOTO.
	 */
	private RequestIndex mRequestIndex;

	@Override
	protected int getContentView() {
		return R.layout.activity_personal_user_photo;
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected PersonalUserPresenter getPresenter() {
		return new PersonalUserPresenter(this);
	}

	/**
	 * 接口请求
	 * 
	 * @param type
	 */
	@Override
	public void showInfo(RequestIndex type) {
		super.showInfo(type);
		// Kept so that, when RESET_PHOTO was the latest request, onPause skips re-saving the photo
		// paths once.
		this.mRequestIndex = type;
	}

	/**
	 * 接口请求回调
	 * 
	 * @param map
	 * @param type
	 */
	@Override
	public void showInfo(Map map, RequestIndex type) {
		super.showInfo(map, type);
		switch (type) {
			case PERSONAL_UER_PRESENTER:
                // The cast unboxes, so this branch needs a non-null Boolean under success, whereas
                // the other branch reads success as a String.
                boolean status = (boolean) map.get("success");
                String message = (String) map.get("msg");
                String mid = (String) map.get("mid");
				if (status) {
					// On success the receipt code and sign contents stored earlier go to
					// bindReceiptCode with the returned mid, after PersonalUserBaseActivity is
					// finished; loading is not hidden here, because the chain continues.
					String code = SharedPreferencesUtil.getInstance(this).getKey("resultData");
					String signContents = SharedPreferencesUtil.getInstance(this).getKey("signContents");
					HRTApplication.finishActivity(PersonalUserBaseActivity.class);
					presenter.bindReceiptCode(mid, signContents, code);
				} else {
					hideLoading();
					ToastUtil.shortShow(this, message);
				}
				break;
			case GENERALREPINFOBEAN:
				String success = (String) map.get("success");
				String msg = (String) map.get("msg");
				String jhMid = (String) map.get("mid");
				// Only success "0" with an empty mid moves on to personalPresenter. For example,
				// "0" with mid "" submits, "0" with mid "88" shows msg and stops, and any other
				// success value shows msg.
				if ("0".equals(success)) {
					if (TextUtils.isEmpty(jhMid)) {
						presenter.personalPresenter();
					} else {
						hideLoading();
						ToastUtil.shortShow(this, msg);
					}
				} else {
					hideLoading();
					ToastUtil.shortShow(this , msg);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void initView() {
		valuepicture();
		//0代表打开会员卡，1代表不打开会员卡
		String open_value_card = SharedUtil.getInstance(context()).getString("open_value_card");
		// An empty value or "1" leaves the switch off; any other stored value, such as "0", turns
		// it on.
		if (!"".equals(open_value_card) && !"1".equals(open_value_card)) {
			mSwitch.setChecked(true);//打开
		}else{
			mSwitch.setChecked(false);//不打开
		}
		// 设置图片集合
		imgList();
		// The listener is added after setChecked, so setting the starting state does not write the
		// value back.
		mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					SharedUtil.getInstance(context()).putString("open_value_card","0");
				}else{
					SharedUtil.getInstance(context()).putString("open_value_card","1");
				}
			}
		});
	}

	@Override
	public void initData() {
	}

	/**
	 * 确认提交
	 */
	@OnClick(R.id.btn_photo_commit)
	public void commit() {

        // When JhMidBindTid is "1" the photo checks are skipped and the scanner opens with flage
        // "1". Otherwise photos 0–4 are checked in order, so only the first missing one is
        // reported, and locating starts only when all five are present.
        String isJhMidBindTid = SharedPreferencesUtil.getInstance(this).getKey("JhMidBindTid");
        LogUtil.d(isJhMidBindTid+"====num");
		if ("1".equals(isJhMidBindTid)) {
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("flage", "1");
			startActivity(intent);
		} else {
			if (TextUtils.isEmpty(pic0)) {
				com.braridex.data.utils.ToastUtil.showToast("店主身份证正面照片不能为空", getApplicationContext());
			} else if (TextUtils.isEmpty(pic1)) {
				com.braridex.data.utils.ToastUtil.showToast("店主身份证反面照片不能为空", getApplicationContext());
			} else if (TextUtils.isEmpty(pic2)) {
				com.braridex.data.utils.ToastUtil.showToast("店面门头照片不能为空", getApplicationContext());
			} else if (TextUtils.isEmpty(pic3)) {
				com.braridex.data.utils.ToastUtil.showToast("店内经营照片不能为空", getApplicationContext());
			} else if (TextUtils.isEmpty(pic4)) {
				com.braridex.data.utils.ToastUtil.showToast("结算银行卡正面照片不能为空", getApplicationContext());
			} else {
				locaking();
			}
		}
	}

	// 图片点击
	private void imgList() {
		mUploadImageView.setViewClickListener(new UploadImageView.ViewClickListener() {

			@Override
			public void onViewClick(String tag, int position) {
				// Tag "1" previews the path stored for the tapped position; any other tag saves
				// the position in flag and opens the camera/album picker.
				if ("1".equals(tag)) {
					String imgpath = "";
					switch (position) {
						case 0:
							imgpath = pic0;
							LogUtil.e("share===="+"---" + imgpath);
							break;
						case 1:
							imgpath = pic1;
							break;
						case 2:
							imgpath = pic2;
							break;
						case 3:
							imgpath = pic3;
							break;
						case 4:
							imgpath = pic4;
							break;
						case 5:
							imgpath = pic5;
							break;
						case 6:
							imgpath = pic6;
							break;
					}
					// A position outside 0–6 leaves imgpath empty and so gives the not-selected
					// toast. A path that decodes to null at the 480x800 bound gives the
					// load-failed toast. Otherwise the popup is anchored on the parent of
					// tb_about_us.
					if (TextUtils.isEmpty(imgpath)) {
						HRTToast.showToast(getApplicationContext(), "您尚未选择图片！");
					} else if (null == ImageUtil.getimage(imgpath,480f,800f)) {
						HRTToast.showToast(getApplicationContext(), "图片加载失败！");
					} else {
						PopWindow.showPopupWindow(context(), (View) findViewById(R.id.tb_about_us).getParent(),
								imgpath);
					}
				} else {
					flag = position;
					ImageUtil.showPicturePicker(PersonalUserPhotoActivity.this, false, new String[]{"拍照","相册"});
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns early and leaves the slot's earlier photo in place.
		if (resultCode == RESULT_CANCELED)
			return;
		// Both request codes take the same path. A returned data Uri is converted through
		// ImageUtil.imageuri; with no data the file named by tempName in the "temp" preferences,
		// under external storage, is used instead.
		switch (requestCode) {
			case 4097:
			case 4098:
				Uri uri = null;
				if (data != null && data.getData() != null) {
					uri = data.getData();
					uri = ImageUtil.imageuri(uri,this);
				} else {
					SharedPreferences sp = getSharedPreferences("temp", MODE_PRIVATE);
					String fileName = sp.getString("tempName", "");
					uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
				}
				if (uri != null) {
					File fileUri = null;
					try {
						// The Uri string is parsed as a java.net.URI to get a File; a syntax error
						// is logged and ends handling with no slot changed.
						fileUri = new File(new URI(uri.toString()));
					} catch (URISyntaxException e) {
						e.printStackTrace();
						break;
					}
					String path = fileUri.getAbsolutePath();// 原始路径

					String targetPath = getFilesDir().getAbsolutePath();

					ImageUtil.getImageThumbnail(path, 300, 200);

					Bitmap bitmap = ImageUtil.compressImage(ImageUtil.getimage(path,480f,800f), 0);

					// If decoding returns null nothing is saved, and the slot keeps its earlier
					// photo.
					if (bitmap != null) {
						bitmap = ImageUtil.compressImage(bitmap,0);
						// Only the branch equal to flag runs. The path is built on the assumption
						// that savePhotoToSDCard writes name + ".png" into targetPath, so flag 2
						// yields filesDir + "/pic2.png" and overwrites that slot's previous file.
						// The path is also saved under key pic2 so valuepicture can restore it.
						if (flag == 0 && targetPath != "") {
							ImageUtil.savePhotoToSDCard(bitmap, targetPath, "pic0");
							pic0 = targetPath + "/" + "pic0" + ".png";
							mUploadImageView.changeText(0);
							SharedUtil.getInstance(context()).putString("pic0",pic0);
						}
						if (flag == 1 && targetPath != "") {
							ImageUtil.savePhotoToSDCard(bitmap, targetPath, "pic1");
							pic1 = targetPath + "/" + "pic1" + ".png";
							LogUtil.e("sharepic1==="+pic1);
							mUploadImageView.changeText(1);
							SharedUtil.getInstance(context()).putString("pic1",pic1);
						}
						if (flag == 2 && targetPath != "") {
							ImageUtil.savePhotoToSDCard(bitmap, targetPath, "pic2");
							pic2 = targetPath + "/" + "pic2" + ".png";
							LogUtil.e("sharepic2==="+pic2);
							mUploadImageView.changeText(2);
							SharedUtil.getInstance(context()).putString("pic2",pic2);
						}
						if (flag == 3 && targetPath != "") {
							ImageUtil.savePhotoToSDCard(bitmap, targetPath, "pic3");
							pic3 = targetPath + "/" + "pic3" + ".png";
							mUploadImageView.changeText(3);
							SharedUtil.getInstance(context()).putString("pic3", pic3);
						}
						if (flag == 4 && targetPath != "") {
							ImageUtil.savePhotoToSDCard(bitmap, targetPath, "pic4");
							pic4 = targetPath + "/" + "pic4" + ".png";
							mUploadImageView.changeText(4);
							SharedUtil.getInstance(context()).putString("pic4", pic4);
						}
						if (flag == 5 && targetPath != "") {
							ImageUtil.savePhotoToSDCard(bitmap, targetPath, "pic5");
							pic5 = targetPath + "/" + "pic5" + ".png";
							mUploadImageView.changeText(5);
							SharedUtil.getInstance(context()).putString("pic5", pic5);
						}
						if (flag == 6 && targetPath != "") {
							ImageUtil.savePhotoToSDCard(bitmap, targetPath, "pic6");
							pic6 = targetPath + "/" + "pic6" + ".png";
							mUploadImageView.changeText(6);
							SharedUtil.getInstance(context()).putString("pic6", pic6);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to PopWindow.dissPopupWindow first, and the activity handles back itself only
		// when that returns false.
		if (!PopWindow.dissPopupWindow()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.d("=======onNewIntent");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving flag lets a picker result that arrives after recreation still fill the slot the
		// user tapped.
		outState.putInt("flag", flag);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The current flag is the default, so a bundle without the key leaves it unchanged.
		flag = savedInstanceState.getInt("flag", flag);
	}

	// 从缓存中读取图片

	private void valuepicture() {
		// Paths saved by onActivityResult or onPause are read back, and every non-empty slot gets
		// changeText so the grid shows it as filled.
		pic0 = SharedUtil.getInstance(context()).getString("pic0");
		pic1 = SharedUtil.getInstance(context()).getString("pic1");
		pic2 = SharedUtil.getInstance(context()).getString("pic2");
		pic3 = SharedUtil.getInstance(context()).getString("pic3");
		pic4 = SharedUtil.getInstance(context()).getString("pic4");
		pic5 = SharedUtil.getInstance(context()).getString("pic5");
		pic6 = SharedUtil.getInstance(context()).getString("pic6");
		LogUtil.e("share====="+pic0);
		LogUtil.e("sharepic1====="+pic1);
		if(!TextUtils.isEmpty(pic0)){
			mUploadImageView.changeText(0);
		}
		if(!TextUtils.isEmpty(pic1)){
			mUploadImageView.changeText(1);
		}
		if(!TextUtils.isEmpty(pic2)){
			mUploadImageView.changeText(2);
		}
		if(!TextUtils.isEmpty(pic3)){
			mUploadImageView.changeText(3);
		}
		if(!TextUtils.isEmpty(pic4)){
			mUploadImageView.changeText(4);
		}
		if(!TextUtils.isEmpty(pic5)){
			mUploadImageView.changeText(5);
		}
		if(!TextUtils.isEmpty(pic6)){
			mUploadImageView.changeText(6);
		}
	}

	/**
	 * 信息展示弹框
	 */
	public void PersonalDialog() {
		/**
		 * 展示信息的提示框
		 */
		View view = getLayoutInflater().inflate(R.layout.information_show_dialog, null);
		// The dialog shows the stored account name, number and bank. Confirm shows loading and
		// calls repInfo, whose reply arrives in showInfo as GENERALREPINFOBEAN. Cancel finishes
		// the four registration screens, this one included, and opens PersonalUserAccountActivity.
		final Dialog dialog = new Dialog(this, R.style.MyDialogs);
		dialog.setContentView(view);
		TextView tv_merchant_name = (TextView) view.findViewById(R.id.tv_merchant_name);
		TextView tv_bank_number = (TextView) view.findViewById(R.id.tv_bank_number);
		TextView tv_bank_of_accounts = (TextView) view.findViewById(R.id.tv_bank_of_accounts);
		tv_merchant_name.setText(
				"账户名称：" + SharedUtil.getInstance(HRTApplication.getInstance()).getString("personalLgalPersonName"));
		tv_bank_number.setText("银行账号：" + SharedUtil.getInstance(HRTApplication.getInstance()).getString("PersonalsettlementNumber"));
		tv_bank_of_accounts.setText("    开户行：" + SharedUtil.getInstance(HRTApplication.getInstance()).getString("PersonalpaymentBank"));
		Button btn_ok = (Button) view.findViewById(R.id.bt_confirm);
		Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				presenter.repInfo();
				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(PersonalUserPhotoActivity.this, PersonalUserAccountActivity.class);
				HRTApplication.finishActivity(PersonalUserAccountActivity.class);
				HRTApplication.finishActivity(PersonalUserContactActivity.class);
				HRTApplication.finishActivity(PersonalUserBaseActivity.class);
				HRTApplication.finishActivity(PersonalUserPhotoActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After a RESET_PHOTO request one pause skips saving and clears the marker, so later
		// pauses save again. Every other pause writes all seven fields, empty ones included, over
		// the stored paths.
		if (mRequestIndex == RequestIndex.RESET_PHOTO) {
        	LogUtil.e("mRequestIndex" + mRequestIndex);
			mRequestIndex = null;
		} else {
			SharedUtil.getInstance(context()).putString("pic0", pic0);
			SharedUtil.getInstance(context()).putString("pic1", pic1);
			SharedUtil.getInstance(context()).putString("pic2", pic2);
			SharedUtil.getInstance(context()).putString("pic3", pic3);
			SharedUtil.getInstance(context()).putString("pic4", pic4);
			SharedUtil.getInstance(context()).putString("pic5", pic5);
			SharedUtil.getInstance(context()).putString("pic6", pic6);
		}
	}

	/**
	 * 定位经纬度
	 */
	public void locaking() {
		LocationUtil mLocationUtil = new LocationUtil(this);
		mLocationUtil.setOnLocationLitener(new LocationUtil.OnLocationLitener() {
			@Override
			public void onLocationSucc(AMapLocation location) {
				// The pattern has no required integer digit, so a zero longitude formats as
				// ".000000" and counts as a failed fix; for example 0.0 gives ".000000", while
				// 116.4 gives "116.400000".
				DecimalFormat dFormat = new DecimalFormat("#.000000");
				String longitude = dFormat.format(location.getLongitude());
				String latitude = dFormat.format(location.getLatitude());
				if (".000000".equals(longitude)) {
					ToastUtil.shortShow(PersonalUserPhotoActivity.this, "定位失败");
					LocationDialog();
				} else {
					// Longitude, latitude and city are stored under the Personal keys before
					// PersonalDialog opens.
					String name = location.getCity();
					SharedPreferencesUtil.getInstance(PersonalUserPhotoActivity.this.context()).putKey("PersonalLongitude", longitude);
					SharedPreferencesUtil.getInstance(PersonalUserPhotoActivity.this.context()).putKey("PersonalLatitude", latitude);
					SharedPreferencesUtil.getInstance(PersonalUserPhotoActivity.this.context()).putKey("PersonalLocationName", name);
					PersonalDialog();
					LogUtil.d(name + "====name");
					LogUtil.d(longitude + "====\n" + latitude + "====经纬度");
				}
			}

			@Override
			public void onLocationFail(String errMeg) {
				// A failed fix shows the same settings prompt as a zero longitude.
				LocationDialog();
			}
		});
		mLocationUtil.start(true);
	}

	private void getAppDetailSettingIntent() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// On SDK 9 and above the system app-details screen opens for the hard-coded package; on 8
		// and below the settings app's InstalledAppDetails activity is started with the package as
		// an extra.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", "com.braridex.hyb", null));
		} else if (android.os.Build.VERSION.SDK_INT <= 8) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", "com.braridex.hyb");
		}
		startActivity(intent);
	}

	/**
	 * 请打开定位信息的设置
	 */
	public void LocationDialog() {
		// The dialog's one button opens this app's details page in system settings and then
		// dismisses the dialog.
		View view = getLayoutInflater().inflate(R.layout.location_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialogs);
		dialog.setContentView(view);
		Button btn_ok = (Button) view.findViewById(R.id.bt_confirm);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到应用详情设置页
				getAppDetailSettingIntent();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
