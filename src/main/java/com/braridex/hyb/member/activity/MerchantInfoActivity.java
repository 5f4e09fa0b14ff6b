/*
 * Edits a merchant's store profile, or collects it during an application when started with
 * "HuiOrder" set to 1. On creation it sends two requests: one for notice images, which decides
 * whether a brand image exists, and one for the stored profile, which fills the form and records
 * baseline names for recommended dishes, facilities and business hours. Clicks open sub-screens,
 * and their results come back through onActivityResult; results from the dish, facility and hours
 * screens trigger a re-fetch that updates only the "new" side of those baselines. The head image
 * passes from the camera or gallery to a crop step, then to a cached file, a confirm dialog, a
 * background upload and finally a main-thread handler. The shared int flag picks what the confirm
 * dialog runs, and clickType picks which dialog a detected change opens.
 */
package com.braridex.hyb.member.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.common.util.jpush.MyDialog;
import com.braridex.hyb.member.model.ChannelItem;
import com.braridex.hyb.member.model.Entity;
import com.braridex.hyb.member.model.MerchantInfo;
import com.braridex.hyb.member.model.Notice;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.FormFile;
import com.braridex.hyb.member.utils.ImageTools;
import com.braridex.hyb.member.utils.ImageUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.utils.cache.ImageLoader;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registered in onCreate is dispatched through the single onClick switch on
 * view id.
 */
public class MerchantInfoActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ibBack,feedback_ll;
	private TextView tv_info_title;
	private LinearLayout lin_city,lin_industryType,lin_merchant_details,lin_vip,ll_sign,
			ll_other_services,ll_business_hourss;
	private EditText etMmerchantName, etContacterName, etContacterPhone, etQQ;
	private Button btn_area;
	private TextView tv_city, tv_industryType,feedBackText;
	private EditText etAddress,et_per_consume;
	private String submit_city;
	private Intent feedBackIntent;
	
	private LinearLayout ll_upload_legal_ID_card;
	private LinearLayout shopProduct;
	private Button btnConfirmSetup;
	
	/**
	 * Request code for the camera result; that result is passed straight to crop on the same
	 * imageUri file.
	 */
	protected static final int CROP_PHOTO = 13;
	/**
	 * Request code for the gallery result; the returned image is cropped before use.
	 */
	protected static final int CROP = 12;
	
	private ImageView iv_merchant_info_license,iv_head;
	
	/**
	 * Set to the app cache directory each time a crop result arrives.
	 */
	String cachePath;
	/**
	 * Path of the cropped head image saved in the cache directory; stays null until a crop
	 * finishes with flag 2, and update refuses to save while it is empty and the stored photo is
	 * the placeholder.
	 */
	private String newPicUrl;

	/**
	 * Read from the "HuiOrder" extra. Value 1 means application mode: retitled screen, "next"
	 * button, hidden legal ID row, no change comparison on confirm, and LegalIDCardActivity opened
	 * after a successful save.
	 */
	private int type_certify;
	/**
	 * quxian and landmark are filled only in onResume from the district picker's static fields;
	 * imgType is sent with every head image upload.
	 */
	private String merchantName, city,quxian,landmark,imgType = "1",industryTypeId;
	private String contacterName, contacterPhone, industryType, qq;
	private String merInfoDetail, address,percapitaConsume,id,memRules;
	/**
	 * info holds the profile as last parsed from the server, and is null until a load succeeds;
	 * info_add is rebuilt from the form on each change check.
	 */
	private MerchantInfo info,info_add;
	private String businessHours;
	String Name;
	/**
	 * Industry type id, first from the loaded profile and later from QueryTypeActivity results;
	 * copied into industryTypeId when the form is read.
	 */
	private String ID;
	private Button btn_landmark;
	 /**
	  * 2 after the head image is tapped and 3 after confirm is tapped; it decides whether a crop
	  * result is cached and whether the confirm dialog uploads or saves. Kept across recreation
	  * through the saved instance state.
	  */
	 private int flag = 0;
	private boolean legall_card_empty;
	/**
	 * Cropped bitmap, put into the head view only when the upload handler reports success.
	 */
	private Bitmap tempPhoto = null;
	private boolean isPhotoChange = false;
	private LinearLayout legal_ID_card;
	SharedPreferencesUtil sharedPreferencesUtil;
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
	private static final int IO_BUFFER_SIZE = 1000;

	private InputMethodManager manager;// 软键盘管理器

	/**
	 * Points at the running screen from onCreate onward so other code can reach it statically.
	 */
	public static MerchantInfoActivity instance = null;
	private static final int LEGALL_CARD = 10;
	private ImageLoader imageLoader;
    Uri imageUri;
	private static final String TAG = MerchantInfoActivity.class.getSimpleName();
	private static final int CROP_PICTURE = 14;
	/**
	 * "0" until getNotice finds a real notice image or NoticeActivity returns a flag; confirm
	 * refuses to continue while it is "0".
	 */
	String brand="0";
    /********添加其他服务   招牌推荐    营业时间*********/
	String businessOldHours,businessNewHours;
	String channelOldName,channelNewName;
	String selectEntityOldName,selectEntityNewName;
	/**
	 * entityItems lists every facility the server offers and selectEntityItems the chosen ones;
	 * both are passed to OverServiceActivity, and confirm requires at least one chosen.
	 */
	private ArrayList<Entity> entityItems;
	private ArrayList<Entity> selectEntityItems;
	/**
	 * Recommended dishes from the server, passed to SignatureActivity; confirm requires that they
	 * have been loaded, though an empty list is accepted.
	 */
	private ArrayList<ChannelItem> channelItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_info);
		HybUtils.changeStatusBar(this, true);
		instance = this;
		// A single timestamp-named file per screen instance; the camera writes into it and crop
		// overwrites it, and it is restored from saved state if the screen is recreated.
		imageUri = getTmpUri();
		sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
		// Merchant id saved at login; confirm only validates and submits when it is non-empty.
		id = sharedPreferencesUtil.getKey("merchantID");
		feedBackIntent=getIntent();
		legall_card_empty = true;
		tv_info_title = (TextView) findViewById(R.id.tv_info_title);
		tv_info_title.setOnClickListener(this);
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		// 返回键
		ibBack = (LinearLayout) findViewById(R.id.ib_back);
		feedback_ll=(LinearLayout) findViewById(R.id.feedback_ll);

		lin_city = (LinearLayout) findViewById(R.id.lin_city);
		lin_industryType = (LinearLayout) findViewById(R.id.lin_industryType);
		lin_merchant_details = (LinearLayout) findViewById(R.id.lin_merchant_details);
		lin_vip = (LinearLayout) findViewById(R.id.lin_vip);

		// 法人身份证

		legal_ID_card = (LinearLayout) findViewById(R.id.legal_ID_card);

		// 上传法人信息

		ll_upload_legal_ID_card = (LinearLayout) findViewById(R.id.ll_upload_legal_ID_card);

		// 确认设置
		btnConfirmSetup = (Button) findViewById(R.id.btn_confirm_setup);
		etMmerchantName = (EditText) findViewById(R.id.et_merchant_name1);
		// 执照证件
		iv_merchant_info_license = (ImageView) findViewById(R.id.iv_merchant_info_license);
		// 联系人
		etContacterName = (EditText) findViewById(R.id.et_contacter_name);
		etContacterPhone = (EditText) findViewById(R.id.et_contacter_phone);
		etQQ = (EditText) findViewById(R.id.et_qq);
		et_per_consume=(EditText) findViewById(R.id.et_per_consume);
		// Strips invalid leading characters as the user types the per-capita amount.
		et_per_consume.addTextChangedListener(textWatcher);
		btn_area = (Button) findViewById(R.id.btn_area);
		// 行业类型
		tv_industryType = (TextView) findViewById(R.id.tv_industryType);
		// 城市
		tv_city = (TextView) findViewById(R.id.tv_city);
		// 详细地址
		etAddress = (EditText) findViewById(R.id.et_address);
		iv_head = (ImageView) findViewById(R.id.iv_merchant_info_head);
		shopProduct = (LinearLayout) findViewById(R.id.lin_brand);
		btn_landmark = (Button) findViewById(R.id.btn_landmark);
		ll_sign = (LinearLayout) findViewById(R.id.ll_sign);
		ll_other_services = (LinearLayout) findViewById(R.id.ll_other_services);
		ll_business_hourss = (LinearLayout) findViewById(R.id.ll_business_hours);
		feedBackText=(TextView) findViewById(R.id.join_hui_feedBack);

		feedback_ll.setOnClickListener(this);//多次被拒绝帮助提示
		lin_city.setOnClickListener(this);// 选择城市
		lin_industryType.setOnClickListener(this);// 选择行业类型
		lin_merchant_details.setOnClickListener(this);// 商家详情
		lin_vip.setOnClickListener(this);// 会员制度
		ll_upload_legal_ID_card.setOnClickListener(this);
		iv_merchant_info_license.setOnClickListener(this);
		btnConfirmSetup.setOnClickListener(this);// 确定设置
		shopProduct.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		ibBack.setOnClickListener(this);
		btn_landmark.setOnClickListener(this);
		btn_area.setOnClickListener(this);
		ll_sign.setOnClickListener(this);
		ll_other_services.setOnClickListener(this);
		ll_business_hourss.setOnClickListener(this);

		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		final Intent intent = getIntent();
		// A missing "HuiOrder" extra reads as 0, which means edit mode.
		type_certify = intent.getExtras().getInt("HuiOrder");
		// "checkStatus" defaults to -1 when absent; only the value 1 shows the row that opens the
		// rejection reason.
		if(feedBackIntent.getIntExtra("checkStatus", -1)!=-1){
			if(feedBackIntent.getIntExtra("checkStatus", -1)==1){
				feedback_ll.setVisibility(View.VISIBLE);
			}
		}
		if (type_certify == 1) {
			tv_info_title.setText("商户申请");
			btnConfirmSetup.setText("下一步");
			legal_ID_card.setVisibility(View.GONE);
		}
		// On focus the "元" suffix is removed so only the number is edited; on blur it is added
		// back, for example "25" becomes "25元", while an empty value or "0" clears the field.
		et_per_consume.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					et_per_consume.setText(et_per_consume.getText().toString().trim().replace("元", ""));

				}else{if(!"0".equals(et_per_consume.getText().toString().trim())&&!"".equals(et_per_consume.getText().toString().trim())){
					et_per_consume.setText(et_per_consume.getText().toString().trim()+"元");

				}else{
					et_per_consume.setText("");
				}

				}
			}
		});
        // Both loads start at once and each one shows and hides the shared progress dialog
        // independently.
        getNotice();
		queryInfo();
	}

	public void showPicturePicker(Context context, boolean isCrop) {

		// Two-item chooser: item 0 starts the camera with CROP_PHOTO and item 1 the gallery with
		// CROP, and both results end in crop.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				null);

		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {

					private int REQUEST_CODE;

					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						// 当选择拍照时调用
						case 0:
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							REQUEST_CODE = CROP_PHOTO;

							// Deletes the photo recorded under "tempName" in external storage and
							// records a new timestamp name; the CROP branch falls back to that
							// name when the gallery returns no data.
							SharedPreferences temp = getSharedPreferences(
									"temp", Context.MODE_PRIVATE);
							ImageTools
									.deletePhotoAtPathAndName(Environment
											.getExternalStorageDirectory()
											.getAbsolutePath(),
											temp.getString("tempName", ""));

							String fileName = String.valueOf(System
									.currentTimeMillis()) + ".jpg";
							SharedPreferences.Editor editor = temp.edit();
							editor.putString("tempName", fileName);
							editor.commit();

							// The camera writes the full image to imageUri instead of returning a
							// thumbnail, so the CROP_PHOTO result crops that file.
							openCameraIntent.putExtra(
									MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(openCameraIntent,
									REQUEST_CODE);

							break;
						// 当选择相册时调用
						case 1:

							Intent openAlbumIntent = new Intent(
									Intent.ACTION_GET_CONTENT);

							REQUEST_CODE = CROP;
							openAlbumIntent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(openAlbumIntent,
									REQUEST_CODE);
							break;

						default:
							break;
						}

					}
				});

		builder.create().show();

	}

	/**
	 * 上传图片
	 */
	private void uploadImg() {
		// The dialog is shown on the caller's thread before the network work moves to a background
		// thread; the result comes back as handler message 0 (success) or 1 (failure).
		showProgressDialog(getString(R.string.uploading));
		new Thread(
				new Runnable() {

					@Override
					public void run() {
						SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
								.getInstance(getApplicationContext());
						String merchantID = sharedPreferencesUtil
								.getKey("merchantID");
						String picPath = newPicUrl;
						String uploadUrl = "";
						File file = new File(picPath);
						String fileName = file.getName();
						// Wraps the cropped file at newPicUrl for the multipart post; the file
						// keeps its own name.
						FormFile formfile = new FormFile(fileName, new File(
								picPath), "qwe", null);
						Map<String, String> params = new HashMap<String, String>();
						params.put("imgType", imgType);
						LogUtils.d(params + "====上传参数");
						try {
							String str = "";
							// Only flag 2 posts. For any other value str stays empty, the
							// JSONObject constructor throws, and the catch hides the progress
							// dialog and reports the failure.
							if (flag == 2) {
								params.put("merchanId", merchantID);
								uploadUrl = "https://console.merchant.example/AdminConsole/MerchantNotice/updateImage.do";
								str = FormFile.post("", uploadUrl, params,
										formfile);
							}
							JSONObject info = new JSONObject(str);
							LogUtils.dlyj(info + "返回数据");
							String status = info.getString("status");
							hideProgressDialog();
							// Only a "status" of "1" counts as a successful upload.
							if (status.equals("1")) {
								handler.sendEmptyMessage(0);
							} else {
								handler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							e.printStackTrace();
							hideProgressDialog();
							handler.sendEmptyMessage(1);
							return;
						}

					}
				}).start();
	}

	/**
	 * Created while the screen is constructed, so its messages run on the main thread, where views
	 * and toasts can be touched.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				Toast.makeText(MerchantInfoActivity.this, R.string.up_success,
						Toast.LENGTH_SHORT).show();
				// The new head image appears only once the server accepts the upload.
				iv_head.setImageBitmap(tempPhoto);
			}
				break;
			case 1: {
				Toast.makeText(MerchantInfoActivity.this, R.string.upload_fail,
						Toast.LENGTH_SHORT).show();

			}
				break;
			default:
				break;
			}
		}
	};

	@Override
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public boolean onTouchEvent(MotionEvent event) {

		// Touches that no view consumes reach this method, so tapping an empty area on press-down
		// hides the soft keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 添加新设置
	 */
	public void addInfo() {
		// Serializes the form fields with Gson into a JSON body and posts it; the listener and
		// error listener close the progress dialog.
		showProgressDialog("");
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(final JSONObject response) {
				try {
					if (response.getString("status").equals("1")) {
						hideProgressDialog();
						SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
								.getInstance(MerchantInfoActivity.this);
						// On success, stores "hasAddMerInfo" and a display name built as name plus
						// "(landmark店)"; for example "Cafe" with landmark "Center" gives
						// "Cafe(Center店)".
						sharedPreferencesUtil.putKey("hasAddMerInfo", "true");
						
						if(landmark!=null){
							sharedPreferencesUtil.putKey("merchantName", merchantName+"("+landmark+"店)");
						}else{
							// With no new district picked, the landmark comes from the loaded
							// profile.
							sharedPreferencesUtil.putKey("merchantName", merchantName+"("+info.getLandmark()+"店)");
						}

						// finish does not return, so application mode still opens the next step
						// after this.
						if ("2".equals(getIntent()
								.getStringExtra("FROM_ACI"))) {
							finish();
						}
						if (type_certify == 1) {
							Intent shopProductIntent = new Intent(
									MerchantInfoActivity.this,
									LegalIDCardActivity.class);
							shopProductIntent.putExtra("shop", 1);
							startActivity(shopProductIntent);
						} else {

							Toast.makeText(getApplicationContext(),
									R.string.save_success,
									Toast.LENGTH_SHORT).show();
							finish();
						}
						return;
					} else {
						hideProgressDialog();
						Toast.makeText(getApplicationContext(),
								R.string.save_fail, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
		};

		Response.ErrorListener errorlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyerror) {
				hideProgressDialog();
				Toast.makeText(getApplicationContext(),
						R.string.poor_network, Toast.LENGTH_LONG)
						.show();

			}
		};
		// Sends submit_city, the province part from the district picker, rather than the city text
		// shown on screen; photo is sent as null.
		MerchantInfo info = new MerchantInfo(merchantName, id, contacterName,
				contacterPhone, qq,"", landmark, submit_city, industryType,
				merInfoDetail, address, memRules, null, industryTypeId, quxian,percapitaConsume,null);
		Gson gson = new Gson();
		String strInfo = gson.toJson(info);

		try {
			JSONObject jsonRequest = new JSONObject(strInfo);
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
					errorlistener, jsonRequest, "https://console.merchant.example/AdminConsole/merchant/addInfo.do");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private int clickType = 0;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ib_back:
			// Back reads the form exactly as confirm does, but skips validation, so the change
			// check leads only to the discard prompt.
			clickType = 1;
			merchantName = etMmerchantName.getText().toString().trim();
			contacterName = etContacterName.getText().toString().trim();
			contacterPhone = etContacterPhone.getText().toString().trim();
			percapitaConsume = et_per_consume.getText().toString().replace("元", "").trim();
			qq = etQQ.getText().toString().trim();
			address = etAddress.getText().toString().trim();

			city = tv_city.getText().toString().trim();
			industryType = tv_industryType.getText().toString().trim();
			industryTypeId = ID;
			isChangedInfo();
			break;
		case R.id.feedback_ll:
			// The flag "2" matches neither action in showCustomDialog, so confirming only closes
			// the dialog.
			showCustomDialog(MerchantInfoActivity.this, "审核状态", feedBackIntent.getStringExtra("auditdesc"), "取消", "确定", "2");
			break;
		case R.id.iv_merchant_info_head:
			// Marks the head image flow so the crop result is cached and the confirm dialog
			// uploads it.
			flag = 2;
			showPicturePicker(this, true);
			break;
		case R.id.btn_area://行政区域
			Intent Addtent1 = new Intent(this, ActivityAddCitys.class);
			Addtent1.putExtra("type", 3);
			Addtent1.putExtra("cityName", tv_city.getText()
					.toString());
			// The result, request 3, sets the district button and resets the business-area button.
			startActivityForResult(Addtent1, 3);
			break;
		case R.id.btn_landmark://商圈
			Intent Addtent2 = new Intent(this, ActivityAddCitys.class);
			Addtent2.putExtra("type", 4);
			Addtent2.putExtra("cityName", tv_city.getText()
					.toString());
			Addtent2.putExtra("areaName", btn_area.getText().toString());
			startActivityForResult(Addtent2, 4);
			break;
		case R.id.lin_city://选择区域（省/县）
			// Clears the picker's static results before opening it without a result code; onResume
			// applies them only once all three are set again, so an old pick is not reapplied.
			DistrictActivity.cityName = null;
			DistrictActivity.getTextView = null;
			DistrictActivity.getChildView = null;
			Intent Addtent = new Intent(this, ActivityAddCitys.class);
			Addtent.putExtra("type", 1);
			startActivity(Addtent);
			break;

		case R.id.lin_industryType:

			Intent typeintent = new Intent(this, QueryTypeActivity.class);
			startActivityForResult(typeintent, 2);
			break;
		case R.id.ll_sign:
			Intent intent = new Intent(this, SignatureActivity.class);
			Bundle b1 = new Bundle();
			b1.putSerializable("sName", channelItems);
			intent.putExtras(b1);
			// The dish, facility and hours screens share request 11; their result data is not
			// read, and RESULT_OK only triggers a profile re-fetch.
			startActivityForResult(intent, 11);
			break;
		case R.id.ll_other_services:
			Intent OverServiceIntent = new Intent(this, OverServiceActivity.class);
			Bundle b3=new Bundle();
			b3.putSerializable("OverService",entityItems);
			b3.putSerializable("selectOverService",selectEntityItems);
			OverServiceIntent.putExtras(b3);
			startActivityForResult(OverServiceIntent, 11);
			break;
		case R.id.ll_business_hours:
			Intent BusinessHoursIntent = new Intent(this, BusinessHoursActivity.class);
			BusinessHoursIntent.putExtra("businessHours",
					businessHours);
			startActivityForResult(BusinessHoursIntent, 11);
			break;
		case R.id.lin_brand:
			Intent shopProductIntent = new Intent(this,
					NoticeActivity.class);
			// Request 15 returns the brand-image flag.
			startActivityForResult(shopProductIntent, 15);
			break;
		case R.id.lin_vip:
			Intent intentVip = new Intent(this,
					MerchantInfoVIPActivity.class);
			intentVip.putExtra("memRules", memRules);
			startActivityForResult(intentVip, 5);
			break;
		case R.id.lin_merchant_details://商家详情
			Intent intentDet = new Intent(this, MerchantInfoDetailActivity.class);
			intentDet.putExtra("merInfoDetail", merInfoDetail);
			startActivityForResult(intentDet, 6);
			break;
		case R.id.btn_confirm_setup:
			clickType = 2;
			// flag 3 makes the confirm dialog's OK button call update.
			flag = 3;
			merchantName = etMmerchantName.getText().toString().trim();
			contacterName = etContacterName.getText().toString().trim();
			contacterPhone = etContacterPhone.getText().toString().trim();
			percapitaConsume = et_per_consume.getText().toString().replace("元", "").trim();
			qq = etQQ.getText().toString().trim();
			address = etAddress.getText().toString().trim();

			city = tv_city.getText().toString().trim();
			industryType = tv_industryType.getText().toString().trim();
			industryTypeId = ID;

			// With no stored merchant id, confirm reads the form and then stops without validating
			// or saving.
			if (!CommonMethod.isEmpty(id)) {

				if (CommonMethod.isEmpty(merchantName)) {
					etMmerchantName.setError("商户名称不能为空!");
					etMmerchantName.requestFocus();
					return;
				}
				// Only Latin or CJK letters are accepted, so a name with a space or digit such as
				// "Li Ming" is rejected.
				if (CommonMethod.isEmpty(contacterName)
						|| !contacterName
								.matches("^[a-zA-Z\\u4e00-\\u9fa5]+$")) {
					etContacterName
							.setError("联系人不能为空并且不能包含非法字符!");
					etContacterName.requestFocus();
					return;
				}
				// Only the length is checked: a 10-character number is rejected, and any text of
				// 11 or more characters passes.
				if (CommonMethod.isEmpty(contacterPhone)
						|| contacterPhone.length() < 11) {
					etContacterPhone.setError("手机号格式不正确!");
					etContacterPhone.requestFocus();
					return;
				}
				// Checks the displayed city text, which holds the province, county and
				// business-area path.
				if (CommonMethod.isEmpty(city)) {
					ToastUtil.shortShow(this,"商圈不能为空");
					return;
				}
					if (CommonMethod.isEmpty(address)) {
						etAddress.setError("店面详址不能为空!");
						etAddress.requestFocus();
						return;
					}
				if (CommonMethod.isEmpty(industryType)) {
					ToastUtil.shortShow(this,"行业类型不能为空");
					return;
				}
					if (channelItems == null) {
						ToastUtil.shortShow(this,"招牌推荐不能为空");
						return;
					}
					if (selectEntityItems==null||selectEntityItems.size()==0) {
						ToastUtil.shortShow(this,"其他服务不能为空");
						return;
					}
					if (CommonMethod.isEmpty(businessHours)) {
						ToastUtil.shortShow(this,"营业时间不能为空");
						return;
					}
				if("0".equals(brand)){
					ToastUtil.shortShow(this,"品牌形象不能为空");
					return;
				}
					if (CommonMethod.isEmpty(percapitaConsume)) {

						ToastUtil.shortShow(this,
								"人均消费不能为空并且大于0元");

						return;
					}
					if (!CommonMethod.isEmpty(percapitaConsume)) {

						// The value has "元" stripped, so "25元" is checked as 25, while "0" or
						// "0.0" is refused.
						if (Double.parseDouble(percapitaConsume)<=0) {
							Toast.makeText(MerchantInfoActivity.this, "人均消费不能小于0元", Toast.LENGTH_SHORT).show();
							return;
						}
					}

				// Application mode saves without comparing and without the confirm dialog.
				if (type_certify == 1) {
					update();
					return;
				}else{
					isChangedInfo();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Compares the form with info as last loaded from the server. If nothing differs the screen
	 * closes. Otherwise clickType 1 (back) offers to discard the edits and clickType 2 offers to
	 * submit. If queryInfo has not set info, the form counts as changed.
	 */
	private void isChangedInfo() {
		info_add = new MerchantInfo(merchantName, id, contacterName,
				contacterPhone,qq, "", landmark, submit_city, industryType, merInfoDetail,
				address, memRules, null,	industryTypeId,quxian,percapitaConsume,businessHours);
		// Keeps the text after the last dot of the displayed city, for example "Prov.County.Mall"
		// gives "Mall"; text without a dot is kept whole. It is compared against the stored
		// landmark.
		String result_city = city.substring(city.lastIndexOf(".") + 1,
				city.length());
		if (info == null) {
			if(clickType == 1) {
				backupDialog();
			}else{
				showDialog();
			}
			return;
		}
		// With no stored QQ, an unchanged form must also have an empty QQ; the second check
		// handles a stored QQ and requires a non-empty, equal value.
		if (TextUtils.isEmpty(info.getQq())) {

			if (CommonUtil.compareText(info_add.getMerchantName(),
					info.getMerchantName())
					&& CommonUtil.compareText(info_add.getContacterPhone(),
							info.getContacterPhone())
					&& CommonUtil.compareText(info_add.getPercapitaConsume(),
							info.getPercapitaConsume())&&
					CommonUtil.compareText(info_add.getAddress(),
							info.getAddress())
					&& CommonUtil.compareText(info_add.getContacterName(),
							info.getContacterName())
					&& CommonUtil.compareText(info_add.getIndustryType(),
							info.getIndustryType())
					&& TextUtils.isEmpty(info_add.getQq())
					&& CommonUtil.compareText(info_add.getMerInfoDetail(),
							info.getMerInfoDetail())
					&& CommonUtil.compareText(info.getLandmark(), result_city)
			        && CommonUtil.compareText(businessNewHours, businessOldHours)
					&& CommonUtil.compareText(channelNewName, channelOldName)
					&& CommonUtil.compareText(selectEntityNewName, selectEntityOldName)
					) {
				finish();
			} else {
				if(clickType == 1) {
					backupDialog();
				}else{
					showDialog();
				}
			}
			return;
		}
		if (!TextUtils.isEmpty(info_add.getQq())
				&& CommonUtil.compareText(info_add.getMerchantName(),
						info.getMerchantName())
				&& CommonUtil.compareText(info_add.getContacterPhone(),
						info.getContacterPhone()) &&
				CommonUtil.compareText(info_add.getPercapitaConsume(),
						info.getPercapitaConsume())&&
				CommonUtil.compareText(info_add.getAddress(),
						info.getAddress())
				&& CommonUtil.compareText(info_add.getContacterName(),
						info.getContacterName())
				&& CommonUtil.compareText(info_add.getIndustryType(),
						info.getIndustryType())
				&& !TextUtils.isEmpty(info_add.getQq())
				&& CommonUtil.compareText(info_add.getMerInfoDetail(),
						info.getMerInfoDetail())
				&& CommonUtil.compareText(info.getLandmark(), result_city)
				&& CommonUtil.compareText(info_add.getQq(),
						info.getQq())
				&& CommonUtil.compareText(businessNewHours, businessOldHours)
				&& CommonUtil.compareText(channelNewName, channelOldName)
				&& CommonUtil.compareText(selectEntityNewName, selectEntityOldName)
				) {
			finish();
		} else {
			if(clickType == 1) {
				backupDialog();
			}else{
				showDialog();
			}
		}

	}

	/**
	 * 退出此次编辑?
	 */
	private void backupDialog(){
		// OK discards the edits and closes the screen, while Cancel keeps editing.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("是否退出此次编辑？");
		dialog.setTitle(getResources().getString(R.string.hint));
		dialog.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

		dialog.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.create().show();
	}

    //被拒绝后的弹框
    private void showCustomDialog(final Context context, String title, final String content, String cancelButtonText, String confirmButtonText, final String flag) {
        // Not cancelable, so only its buttons close it. Confirming with "0" reopens this screen in
        // application mode with the rejection text, "1" opens login and finishes all activities,
        // and any other value only dismisses.
        MyDialog.Builder builder = new MyDialog.Builder(context);
        builder.setTitle(title)
                .setContent(content)
                .setCancelButton(cancelButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setConfirmButton(confirmButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if ("0".equals(flag)) {
                            Intent intent = new Intent(context, MerchantInfoActivity.class);
                            intent.putExtra("HuiOrder",1);
                            intent.putExtra("checkStatus", 1);
                            intent.putExtra("auditdesc",content);
							intent.putExtra("feedBack", true);
                            context.startActivity(intent);
                        } else if ("1".equals(flag)) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            HRTApplication.getInstance().finishAllActivities();
                        }
                        dialogInterface.dismiss();
                    }
                });
        MyDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void crop(Uri uri) {
		// Asks the system crop screen for a square 250×250 JPEG written to imageUri instead of
		// being returned in the intent; the result arrives as CROP_PICTURE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// 设置裁剪后图片的保存位置；
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CROP_PICTURE);
	}

	private Uri getTmpUri() {
		// Builds a timestamp-named file inside an "app_name" folder on external storage, creating
		// the folder if needed; the file itself is not created here.
		String IMAGE_FILE_DIR = Environment.getExternalStorageDirectory()
				+ "/app_name";
		File dir = new File(IMAGE_FILE_DIR);
		File file = new File(IMAGE_FILE_DIR, Long.toString(System.currentTimeMillis()));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return Uri.fromFile(file);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Applies the district picker's choice only when all three static parts are set and shows
		// it as "city.county.area".
		if (DistrictActivity.cityName != null && DistrictActivity.getTextView != null &&DistrictActivity.getChildView != null) {
			//显示新城市
			submit_city = DistrictActivity.cityName;
			quxian = DistrictActivity.getTextView;
			landmark = DistrictActivity.getChildView;
			tv_city.setText(submit_city+"."+quxian+"."+landmark);

		}

	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("点击“确定”上传信息，请等待审核\n谢谢！");
		builder.setTitle(getResources().getString(R.string.hint));
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Any flag other than 2 or 3 makes OK do nothing.
						if (flag == 2) {
							uploadImg();
                        } else if (flag == 3) {
                            update();
                        }
					}
				});

		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

					}
				});
		builder.create().show();
	}


	public void update() {
		String img=info!=null?info.getMerchantPhoto():null;
		// Drops the first seven characters of the stored photo URL and keeps its last path
		// segment, so ".../upload/logo.png" yields "logo.png". That name means no real head image
		// yet, and with no newly cropped picture as well, saving is refused.
		// A missing or too short URL counts as no real head image too.
		String[] arr = img!=null&&img.length()>7 ? img.substring(7, img.length()).split("/") : new String[]{"logo.png"};
		if(CommonMethod.isEmpty(newPicUrl)&&arr[arr.length - 1].equals("logo.png")){
			ToastUtil.shortShow(this, "头像图片不能为空");
			return;
		}
		addInfo();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving flag and imageUri lets a result that comes back after recreation find the same
		// file and take the same branch.
		outState.putInt("flag", flag);
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		flag = savedInstanceState.getInt("flag", flag);
		imageUri = savedInstanceState.getParcelable("imageUri");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results are handled; a canceled pick, crop or sub-screen leaves the form
		// unchanged.
		if (RESULT_OK == resultCode) {

			switch (requestCode) {
			case 1:
				if (RESULT_OK == resultCode) {

					String result = data.getStringExtra("result");
					String resultname = data.getStringExtra("resultname");
					if (result.equals("success")) {
						tv_city.setText(resultname);
						city = resultname;
						btn_area.setText("选择区县");
						btn_landmark.setText("选择商圈");//选择地址后重置行政区域与商圈

					}

				}
				break;
			case 2:
				if (RESULT_OK == resultCode) {
					String queryTypeName = data.getStringExtra("name");

					// The id is replaced even when the returned name is empty and the displayed
					// type stays as it was.
					ID = data.getStringExtra("ID");

					if (!queryTypeName.equals("")) {

						tv_industryType.setText(queryTypeName);
						industryTypeId = ID;
					}
				}
				break;
			case 3:
				if (RESULT_OK == resultCode) {
					String queryTypeName = data.getStringExtra("resultname");
					if (!queryTypeName.equals("")) {

						btn_area.setText(queryTypeName);
						btn_landmark.setText("选择商圈");//重置商圈
					}
				}
				break;
			case 4:
				if (RESULT_OK == resultCode) {
					String queryTypeName = data.getStringExtra("resultname");
					if (!queryTypeName.equals("")) {
						btn_landmark.setText(queryTypeName);
					}
				}
				break;
			case 5:
				if (RESULT_OK == resultCode) {//会员制度
					if (data != null) {
						String strVip = data.getStringExtra("MerInfoVipResult");
						// The rules and details texts are only held here and sent with the next
						// save.
						if (!strVip.equals(memRules)) {
							memRules = strVip;
						}
					}
				}
				break;
			case 6:
				if (RESULT_OK == resultCode) {//商家详情
					if (data != null) {
						String strMerInfoDet = data
								.getStringExtra("MerInfoDetResult");
						if (!strMerInfoDet.equals(merInfoDetail)) {
							merInfoDetail = strMerInfoDet;
						}
					}
				}
				break;
			case 11:
				if (RESULT_OK == resultCode) {
					// Re-fetches the profile so the new dish, facility and hours names can be
					// compared against the baselines.
					queryInfos();
				}
				break;
			case CROP:
				if (resultCode != RESULT_CANCELED) {
					Uri uri;
					if (data != null) {
						// Gallery data is resolved to a file URI by ImageUtil; with no data the
						// photo name saved by the picker is used.
						uri = ImageUtil.imageuri(data.getData(),this);
					} else {
						SharedPreferences temp = getSharedPreferences("temp",
								Context.MODE_PRIVATE);
						String fileName = temp.getString("tempName", "");
						uri = Uri.fromFile(new File(
								Environment.getExternalStorageDirectory(),
								fileName));
					}
					crop(uri);
				}
				break;
			case CROP_PHOTO:
				if (resultCode != RESULT_CANCELED) {
					crop(imageUri);
				}
				break;

			// 处理裁剪后的图片
			case CROP_PICTURE: {
					// Uses the bitmap returned in the "data" extra when present, or else decodes
					// the crop output file.
					Bitmap photo = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
					// 未返回图片数据时从裁剪输出文件读取
					if (photo==null&&imageUri!=null) {
						photo = BitmapFactory.decodeFile(imageUri.getPath());
					}
					cachePath = getCacheDir().getAbsolutePath();
					// Only the head image flow caches the crop, saved as "logo" in the cache
					// directory; newPicUrl is set to logo.jpg there.
					if (flag == 2) {

						ImageTools.savePhotoToSDCard(photo, cachePath, "logo");
						tempPhoto = photo;
						newPicUrl = cachePath + "/logo.jpg";
					}
				// Every crop result opens the confirm dialog, whose OK button runs the action
				// chosen by flag.
				showDialog();
			}
				break;
				// Stores the brand flag returned by NoticeActivity, then falls through to default,
				// which only breaks.
				case 15:
					if (RESULT_OK == resultCode) {//品牌形象
						if (data != null) {
							brand = data.getStringExtra("flag");
							LogUtils.dlyj(brand+"标示");
						}
					}

				default:
					break;
				}

		}

	}

	/**
	 * Loads the stored profile, fills the form and records the baselines for the change check; on
	 * any status other than "1" the form stays empty.
	 */
	public void queryInfo() {
		showProgressDialog(null);
		SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil
				.getInstance(MerchantInfoActivity.this);
		String merchantId = preferencesUtil.getKey("merchantID");
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(final JSONObject response) {
				LogUtils.d("lyj", "返回参数" + response);
				hideProgressDialog();

				try {
					if (response.getString("status").equals("1")) {
						hideProgressDialog();
						String MerchantInfo = response.getString("MerchantInfo");
						Gson gson=new Gson();
						// The dish names are joined without separators, for example "A" and "B"
						// give "AB"; old and new start equal.
						channelItems = gson.fromJson(response.getString("recommDishes"), new TypeToken<ArrayList<ChannelItem>>() {
						}.getType());
						if(channelItems!=null){
							StringBuilder s=new StringBuilder();
							for (int i = 0; i < channelItems.size(); i++) {
								s.append(channelItems.get(i).getRecName());
								LogUtils.dlyj(channelOldName+"招牌推荐旧名字");
							}
							channelOldName=s.toString();
							channelNewName=s.toString();
						}
						entityItems = gson.fromJson(response.getString("allFacs"),new TypeToken<ArrayList<Entity>>(){}.getType());
						// A JSON null for "facilites" gives an empty list; an absent key gives "",
						// which Gson parses to null.
						if (response.optString("facilites")==null||response.optString("facilites").equals("null")) {
							selectEntityItems=new ArrayList<Entity>();
						}else {
							selectEntityItems = gson.fromJson(response.optString("facilites"),new TypeToken<ArrayList<Entity>>(){}.getType());
						}
						if(selectEntityItems!=null){
							StringBuilder s=new StringBuilder();
							for (int i = 0; i < selectEntityItems.size(); i++) {
								s.append(selectEntityItems.get(i).getFacilityName());
							}
							selectEntityOldName=s.toString();
							selectEntityNewName=s.toString();
						}
						info = gson.fromJson(MerchantInfo,MerchantInfo.class);
						String strInfo = gson.toJson(info);
						// A missing profile leaves info null, and then isChangedInfo always counts
						// the form as changed.
						if (info == null) {
							tv_city.setText("");
						} else {
							businessHours = info.getBusinessHours();
							if(businessHours!=null) {
								businessOldHours = businessHours;
								businessNewHours = businessHours;
							}
							Name=info.getMerchantName();
							etMmerchantName.setText(Name);
							etContacterName.setText(info
									.getContacterName());
							etContacterPhone.setText(info
									.getContacterPhone());
							etQQ.setText(info.getQq());
							// A null amount empties the field; otherwise "元" is appended, for
							// example 30 is shown as "30元".
							if(info.getPercapitaConsume()==null){

								et_per_consume.setText(info.getPercapitaConsume());

							}else{
								et_per_consume.setText(info.getPercapitaConsume()+"元");

							}
							if(info.getCity() != null) {
								tv_city.setText(info.getCity() + "." + info.getCounty() + "." + info.getLandmark());
							}else {
								tv_city.setText("");
							}
							tv_industryType.setText(info
									.getIndustryType());
							merInfoDetail = info.getMerInfoDetail();
							String Address=info.getAddress();
							etAddress.setText(Address);
							memRules = info.getMemRules();
							ID = info.getIndustryTypeId();
							// An empty photo URL, or one containing "default", shows the upload
							// placeholder instead of loading the image.
							if(CommonMethod.isEmpty(info.getMerchantPhoto()) ||info.getMerchantPhoto().contains("default")){
								iv_head.setBackgroundResource(R.drawable.img_upload_logo);
							}else{
								//加载店铺图标
                                imageLoader.DisplayImage(info.getMerchantPhoto(),iv_head,false);
							}
						}
					} else {
						hideProgressDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
		};

		Response.ErrorListener errorlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyerror) {
				hideProgressDialog();
				Toast.makeText(getApplicationContext(),
						R.string.poor_network, Toast.LENGTH_LONG)
						.show();

			}
		};

		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("merchantId", merchantId);
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
					errorlistener, jsonRequest, "https://console.merchant.example/AdminConsole/merchant/queryInfo.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same request as queryInfo, but it updates only the "new" names, businessHours and info, and
	 * leaves the form fields and the old baselines alone.
	 */
	public void queryInfos() {
		SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil
				.getInstance(MerchantInfoActivity.this);
		String merchantId = preferencesUtil.getKey("merchantID");
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(final JSONObject response) {
				LogUtils.dlyj(response+"请求返回数据");
				try {
					if (response.getString("status").equals("1")) {
						hideProgressDialog();
						String MerchantInfo = response.getString("MerchantInfo");
						Gson gson=new Gson();
						channelItems = gson.fromJson(response.getString("recommDishes"), new TypeToken<ArrayList<ChannelItem>>() {
						}.getType());
						if(channelItems!=null){
							StringBuilder s=new StringBuilder();
							for (int i = 0; i < channelItems.size(); i++) {
								s.append(channelItems.get(i).getRecName());
								LogUtils.dlyj(channelNewName+"招牌推荐新名字");
							}
							channelNewName=s.toString();
						}
						entityItems = gson.fromJson(response.getString("allFacs"),new TypeToken<ArrayList<Entity>>(){}.getType());
						if (response.optString("facilites")==null||response.optString("facilites").equals("null")) {
							selectEntityItems=new ArrayList<Entity>();
						}else {
							selectEntityItems = gson.fromJson(response.optString("facilites"),new TypeToken<ArrayList<Entity>>(){}.getType());
						}
						if(selectEntityItems!=null){
							StringBuilder s=new StringBuilder();
							for (int i = 0; i < selectEntityItems.size(); i++) {
								s.append(selectEntityItems.get(i).getFacilityName());
							}
							selectEntityNewName=s.toString();
						}
						info = gson.fromJson(MerchantInfo,MerchantInfo.class);
						String strInfo = gson.toJson(info);
						if (info != null) {
							businessHours = info.getBusinessHours();
							if(businessHours!=null) {
								businessNewHours = businessHours;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("merchantId", merchantId);
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
					null, jsonRequest, "https://console.merchant.example/AdminConsole/merchant/queryInfo.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Loads the merchant's notice images to decide whether a brand image already exists.
	 */
	private void getNotice() {
		showProgressDialog(getString(R.string.loading));
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(final JSONObject info) {
				LogUtils.dlyj(info+"返回数据");
				hideProgressDialog();
				try {
					int status = Integer.parseInt(info.getString("status"));
					if (status == 1) {
						SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
								.getInstance(MerchantInfoActivity.this);
						String merchantID = sharedPreferencesUtil
								.getKey("merchantID");
						String jsonStr = info.getString("imgList");


						Log.e("PL",jsonStr);
						Gson gson = new Gson();
                        ArrayList<Notice> notices = gson.fromJson(jsonStr
                                , new TypeToken<ArrayList<Notice>>() {
                                }.getType());
						for (int i = 0; i < notices.size(); i++) {
							String strUrl=notices.get(i).getImgUrl();
							String order=notices.get(i).getUrlOrder();
							// Only orders of exactly one digit count, for example "3" but not
							// "12"; any such notice with a non-empty URL not containing "default"
							// sets brand to "1". This request never resets brand to "0".
							if (order!=null&&order.matches("\\d")) {
								 int order1=Integer.parseInt(order);
								if (!TextUtils.isEmpty(strUrl)&&!strUrl.contains("default")) {
									brand="1";
								}
							}
						}
						hideProgressDialog();
					}

				} catch (Exception e) {
					e.printStackTrace();
					hideProgressDialog();
					return;
				}
			}
		};
		Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyerror) {
				System.out.println(volleyerror.toString());
				hideProgressDialog();

			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();
			String merchantID = SharedPreferencesUtil.getInstance(this)
					.getKey("merchantID");
			jsonRequest.put("merchanId", merchantID);
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
					errorlistener, jsonRequest, "https://console.merchant.example/AdminConsole/MerchantNotice/queryNotice.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Routing the back key through the back view runs the unsaved-change check, and
        // returning false leaves the key unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ibBack.performClick();
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }
    private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {


			// Setting the text inside this callback runs it again on the new text; that second
			// pass finds nothing left to strip, so the recursion stops.
			if(s !=null){
				//输入的内容
				String temp = s.toString();
				//如果以“.”开始的，则把输入框的内容清空
				if(temp.startsWith("."))
				{
					et_per_consume.setText("");
				}
				//“0”除以小数点之外的其他数字开头无效
				if((temp.length()>1) && temp.startsWith("0") && !temp.startsWith("0."))
				{
					// Drops one leading zero per pass, so "007" becomes "07" and then "7", while
					// "0.5" stays as it is.
					et_per_consume.setText(temp.substring(1));
					et_per_consume.setSelection(et_per_consume.length());
				}
				//查看“.”的位置
				int position = temp.indexOf(".");
			}

		}
	};

}
