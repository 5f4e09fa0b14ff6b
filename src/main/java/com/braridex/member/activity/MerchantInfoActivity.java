/*
 * Lets a merchant load, edit and resubmit their shop profile, and upload a logo and a
 * business-licence image. onCreate reads the "HuiOrder" extra, binds the views and calls
 * queryInfo, which fetches the stored profile with Volley, fills the form and keeps the parsed
 * object in info. Tapping the logo or licence sets flag to 2 or 1 and opens a camera/gallery
 * chooser; onActivityResult then passes the image through crop to CROP_PICTURE, which saves it to
 * newPicUrl and opens showDialog, whose confirm runs uploadImg on a worker thread that reports
 * back through handler. The confirm button sets flag to 3, checks the fields in order and sends
 * them with addInfo, asking first through showDialog when the form differs from info. City,
 * district and landmark arrive through static fields of DistrictActivity read in onResume, and the
 * other sub-screens answer through request codes 2 to 6.
 */
package com.braridex.member.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.model.MerchantInfo;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.FormFile;
import com.braridex.member.utils.ImageUtil;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.cache.ImageLoader;
import com.braridex.member.volley.VolleySingleton;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes for the chooser: CROP for a gallery pick and CROP_PHOTO for a camera shot;
	 * both lead on to crop() and then to CROP_PICTURE.
	 */
	protected static final int CROP = 12;
	protected static final int CROP_PHOTO = 13;
	/**
	 * Set to the running activity in onCreate so that other screens can reach it.
	 */
	public static MerchantInfoActivity instance = null;
	private static final String TAG = MerchantInfoActivity.class.getSimpleName();
	private TextView tv_info_title;
	private ImageView iv_head;
	private ImageView iv_merchant_info_license;
	private LinearLayout ibBack;
	private LinearLayout shopProduct;
	private LinearLayout legal_ID_card;
//推广商所属城市
	private LinearLayout lin_city;
	//行业类型
	private LinearLayout lin_industryType;
	//商户详情
	private LinearLayout lin_merchant_details;
	//商户会员制度
	private LinearLayout lin_vip;
	//法人身份证
	private LinearLayout ll_upload_legal_ID_card;
	private EditText etMmerchantName;
	private EditText etContacterName;
	private EditText etContacterPhone;
	private EditText etAddress;
	private Button btnConfirmSetup;
	private EditText etQQ;
	private EditText et_per_consume;
	
	private TextView tv_city;
	private TextView tv_industryType;
	private InputMethodManager manager;
	//判断法人身份证是否为空；
	private boolean legall_card_empty;
	
	/**
	 * Sent as the "imgType" parameter with every upload, whichever endpoint flag selects.
	 */
	private String imgType = "1";
	/**
	 * Current action: 0 until something is tapped, 1 for the licence image, 2 for the logo, 3 for
	 * a form submit. The crop result, uploadImg and showDialog all branch on it, so it must be set
	 * before the picker or dialog opens.
	 */
	private int flag = 0;
	/**
	 * Absolute path of the last cropped image saved in CROP_PICTURE; uploadImg reads this file, so
	 * it has to be set before an upload starts.
	 */
	private String newPicUrl;

	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// temp file

	/**
	 * A single file shared as the camera output and the crop output, so a crop of a camera shot
	 * reads and overwrites the same file.
	 */
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);// The Uri to store the big bitmap

	private static final int CROP_PICTURE = 14;

	private static final int IO_BUFFER_SIZE = 1000;

	private static final int LEGALL_CARD = 10;

	private Button btn_area;
	private Button btn_landmark;

	/**
	 * Text of tv_city captured at submit. Its part after the last dot is compared with the loaded
	 * landmark.
	 */
	private String city;
	/**
	 * Merchant id read from preferences at submit; an empty id stops the submit with no message.
	 */
	private String id;
	/**
	 * City, district and landmark taken from DistrictActivity in onResume; they are sent in the
	 * request built by addInfo.
	 */
	private String submit_city;
	private String landmark;
	private String industryType;
	private String industryTypeId;
	private String merchantName;
	private String quxian;
	private String contacterName;
	private String qq;
	private String contacterPhone;

	/**
	 * Industry type id from QueryTypeActivity (request 2) or from the loaded profile; copied into
	 * industryTypeId at submit.
	 */
	private String ID;
	/**
	 * Membership rules and shop details have no field on this screen. They are prefilled by
	 * queryInfo, edited in sub-screens (requests 5 and 6) and sent from here.
	 */
	private String memRules;
	private String merInfoDetail;
	private String percapitaConsume;
	/**
	 * The "HuiOrder" extra; 1 means application mode, which relabels the screen and sends without
	 * comparing against the loaded profile.
	 */
	private int type_certify;
	String Name;
	private ImageLoader imageLoader;
    /**
     * Profile parsed by queryInfo; it stays null until a status "1" response arrives. Submit
     * compares the form against it to decide whether to ask for confirmation.
     */
    private MerchantInfo info;
	private String address;
	/**
	 * Snapshot of the form taken at submit, compared field by field with info.
	 */
	private MerchantInfo info_add;
//去掉开头的小数点和多余的0
	private TextWatcher textWatcher=new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// A lone leading "." clears the field. A leading 0 not followed by "." is dropped,
			// e.g. "05" becomes "5" while "0.5" is kept. setText fires this watcher again, so
			// "007" goes to "07" and then to "7".
			if (s != null) {
				String temp = s.toString();
                   if (temp.startsWith(".")){
					   //点一个.
					   et_per_consume.setText("");
				   }
				if(temp.length()>1&&temp.startsWith("0")&&!temp.startsWith("0.")){
					et_per_consume.setText(temp.substring(1));
					// setText puts the cursor back at the start, so it is moved to the end to let
					// typing continue.
					et_per_consume.setSelection(et_per_consume.length());
				}
				temp.indexOf(".");
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_info);
		instance = this;
		legall_card_empty=true;
		tv_info_title = (TextView) findViewById(R.id.tv_info_title);
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		ibBack = (LinearLayout) findViewById(R.id.ib_back);


		lin_city = (LinearLayout) findViewById(R.id.lin_city);
		lin_city.setOnClickListener(this);

		lin_industryType = (LinearLayout) findViewById(R.id.lin_industryType);
		lin_industryType.setOnClickListener(this);

		lin_merchant_details = (LinearLayout) findViewById(R.id.lin_merchant_details);
		lin_merchant_details.setOnClickListener(this);

		lin_vip = (LinearLayout) findViewById(R.id.lin_vip);
		lin_vip.setOnClickListener(this);

		legal_ID_card = (LinearLayout) findViewById(R.id.legal_ID_card);
		ll_upload_legal_ID_card = (LinearLayout) findViewById(R.id.ll_upload_legal_ID_card);
		ll_upload_legal_ID_card.setOnClickListener(this);
		btnConfirmSetup = (Button) findViewById(R.id.btn_confirm_setup);
		etMmerchantName = (EditText) findViewById(R.id.et_merchant_name1);
	    iv_merchant_info_license = (ImageView) findViewById(R.id.iv_merchant_info_license);
        iv_merchant_info_license.setOnClickListener(this);
		etContacterName = (EditText) findViewById(R.id.et_contacter_name);
		etContacterPhone = (EditText) findViewById(R.id.et_contacter_phone);
		etQQ = (EditText) findViewById(R.id.et_qq);
		et_per_consume = (EditText) findViewById(R.id.et_per_consume);
		et_per_consume.addTextChangedListener(textWatcher);
		btn_area = (Button) findViewById(R.id.btn_area);
		tv_industryType = (TextView) findViewById(R.id.tv_industryType);
		tv_city = (TextView) findViewById(R.id.tv_city);
        etAddress=(EditText)findViewById(R.id.et_address);
		btnConfirmSetup.setOnClickListener(this);
		iv_head = (ImageView) findViewById(R.id.iv_merchant_info_head);
		shopProduct = (LinearLayout) findViewById(R.id.lin_brand);
		shopProduct.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		ibBack.setOnClickListener(this);

		btn_landmark = (Button) findViewById(R.id.btn_landmark);
		btn_landmark.setOnClickListener(this);
		btn_area.setOnClickListener(this);
		manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		Intent intent = getIntent();
		// Requires the launching intent to carry extras. A missing "HuiOrder" reads as 0, which is
		// edit mode.
		type_certify = intent.getExtras().getInt("HuiOrder");
		// In application mode the title and button are relabelled and the legal ID card row is
		// hidden, because after a successful addInfo that step opens LegalIDCardActivity.
		if (type_certify == 1) {
			tv_info_title.setText("商户申请");
			btnConfirmSetup.setText("下一步");
			legal_ID_card.setVisibility(View.GONE);
		}


		// On focus the "元" suffix is removed so that only the number is edited. On blur it is
		// added back unless the text is empty or "0", which clear the field; e.g. "35" becomes
		// "35元". Each setText here also runs textWatcher.
		et_per_consume.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
				   et_per_consume.setText(et_per_consume.getText().toString().trim().replace("元",""));
				}else {
                	if (!"0".equals(et_per_consume.getText().toString().trim())&&!"".equals(et_per_consume.getText().toString().trim())){
						et_per_consume.setText(et_per_consume.getText().toString().trim()+"元");
					}else {
						et_per_consume.setText("");
					}
				}
			}
		});

		// Runs after every view is bound, because its response writes into them.
		queryInfo();
	}

	
	/**
	 * Offers a camera shot (item 0) or a gallery pick (item 1). The result comes back to
	 * onActivityResult with CROP_PHOTO or CROP as the request code.
	 */
	public void showPicturePicker(Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.image_src);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setItems(new String[] { getString(R.string.take_photos), getString(R.string.album) },
				new DialogInterface.OnClickListener() {
					int REQUEST_CODE;

					@SuppressLint("SdCardPath")
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							REQUEST_CODE = CROP_PHOTO;

							// Deletes the file named by the previous "tempName" and stores a new
							// timestamp name. The CROP case reads this name back when the gallery
							// returns no data; the camera itself writes to imageUri.
							SharedPreferences sp = getSharedPreferences("temp", MODE_PRIVATE);
							ImageUtil.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(),
									sp.getString("tempName", ""));
							String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("tempName", fileName);
							editor.commit();

							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(intent, REQUEST_CODE);
							break;

						case 1:
							// Asks for any image from external media; the chosen content Uri comes
							// back as the result data.
							Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
							REQUEST_CODE = CROP;
							intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							startActivityForResult(intent1, REQUEST_CODE);
							break;
						}
					}

				});

		builder.create().show();
	}

	/**
	 * The progress dialog opens on the UI thread, while the multipart post runs on a new thread.
	 * That thread reports only through handler messages 0 (success) and 1 (failure).
	 */
	private void uploadImg() {

		showProgressDialog(getString(R.string.uploading));
		new Thread(new Runnable() {

			@Override
			public void run() {
				SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getApplicationContext());
				String merchantID = sp.getKey("merchantID");
				// newPicUrl must already point to the saved crop. The file is sent under the form
				// field name given to FormFile.
				File file = new File(newPicUrl);
				String fileName = file.getName();
				FormFile formfile = new FormFile(fileName, new File(newPicUrl), "qwe", null);
				Map<String, String> params = new HashMap<String, String>();
				params.put("imgType", imgType);

				JSONObject json = null;
				String str = "";
				String resultStatus = "0";

				try {
					// The flag set by the tapped view picks the endpoint: 1 sends the business
					// licence, 2 the shop image. The merchant id key is spelled differently for
					// each endpoint and is sent as shown. With any other flag str stays empty, the
					// JSONObject parse throws, and the catch hides the dialog and reports the failure.
					if (flag == 1) {
						params.put("merchantid", merchantID);
						
						str = FormFile.post("", "https://www.merchant-portal.example/CubeCoreConsole/merchant/modifyBusinessLicence.do", params, formfile);
						
					} else if (flag == 2) {
						params.put("merchanId", merchantID);
						
						str = FormFile.post("", "https://www.merchant-portal.example/CubeCoreConsole/MerchantNotice/updateImage.do", params, formfile);

					}

					// The reply must be JSON with a "status" field. Only "1" counts as success;
					// any other value, or a parse error, shows the failure toast.
					json = new JSONObject(str);
					resultStatus = json.getString("status");

					hideProgressDialog();

					if (resultStatus.equals("1")) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					hideProgressDialog();
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	
	/**
	 * Created on the UI thread, so its messages run there and may touch views and show toasts. The
	 * worker threads post to it instead of touching views themselves.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				
				Toast.makeText(MerchantInfoActivity.this, R.string.up_success, Toast.LENGTH_SHORT).show();
			
				break;
			case 1:
				
				Toast.makeText(MerchantInfoActivity.this, R.string.upload_fail, Toast.LENGTH_SHORT).show();
				
				break;

			// Sent by returnBitMap with the downloaded licence. A failed decode posts a null
			// bitmap, which leaves the view empty on a white background.
			case 1001:
				     Bitmap bitmap=(Bitmap) msg.obj;
					iv_merchant_info_license.setBackgroundColor(Color.parseColor("#FFFFFF"));
					iv_merchant_info_license.setImageBitmap(bitmap);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Downloads the image at url on a new thread and posts it to handler as message 1001. A
	 * malformed url leaves myFileUrl null, and the outer catch then swallows the failure, so
	 * nothing is shown.
	 */
	public void returnBitMap(final String url) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				URL myFileUrl = null;
				try {
					myFileUrl = new URL(url);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				try {
					// The stream is closed before the connection is disconnected, and both happen
					// in finally blocks even when decoding throws.
					HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
					Bitmap bitmap;
					try {
						conn.setDoInput(true);
						conn.connect();
						InputStream is = conn.getInputStream();
						try {
							bitmap = BitmapFactory.decodeStream(is);
						} finally {
							is.close();
						}
					} finally {
						conn.disconnect();
					}
					Message msg = new Message();
					msg.obj = bitmap;
					msg.what = 1001;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	
	/**
	 * A touch that reaches the activity, for example a tap outside any field, hides the soft
	 * keyboard when a focused view is attached to a window.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public boolean onTouchEvent(MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (getCurrentFocus() != null)
				&& (getCurrentFocus().getWindowToken() != null)) {
			// The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Serialises the fields that onClick gathered at submit into a MerchantInfo, turns it into
	 * JSON with Gson and posts it. onClick must therefore fill those fields before this runs.
	 */
	public void addInfo() {
		showProgressDialog("");
		
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					
					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						hideProgressDialog();

						SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
								.getInstance(MerchantInfoActivity.this);
						// Records in preferences that the profile was saved. The stored display
						// name is built on the next line.
						sharedPreferencesUtil.putKey("hasAddMerInfo", "true");
						// The stored name gets the loaded landmark in parentheses with a "店"
						// suffix, e.g. "Foo(Bar店)". This reads the info field loaded by queryInfo,
						// or the chosen landmark when none was loaded, not the request object built below.
						sharedPreferencesUtil.putKey("merchantName", merchantName+"("+(info != null ? info.getLandmark() : landmark)+"店)");
             				// When "FROM_ACI" is "2" the activity finishes but the code goes on,
             				// so in application mode LegalIDCardActivity is still started.
             				if("2".equals(getIntent().getStringExtra("FROM_ACI"))) {
								finish();
							}
						// Application mode moves on to the legal ID card step, with "shop" set to
						// 1; edit mode shows a toast and closes.
						if (type_certify == 1) {

							Intent intent = new Intent(MerchantInfoActivity.this, LegalIDCardActivity.class);
							intent.putExtra("shop", 1);
							startActivity(intent);
						} else {
							Toast.makeText(getApplicationContext(), R.string.save_success, Toast.LENGTH_SHORT).show();
							finish();
						}

					} else {
						hideProgressDialog();
						Toast.makeText(getApplicationContext(), R.string.save_fail, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				System.out.println("error");
				Toast.makeText(getApplicationContext(), R.string.poor_network, Toast.LENGTH_LONG).show();
			}
		};
		// This local hides the loaded info field for the rest of the method. The sixth argument is
		// sent as "" and the thirteenth as null.
		MerchantInfo info = new MerchantInfo(merchantName, id, contacterName, contacterPhone, qq, "", landmark,
				submit_city, industryType,merInfoDetail, address, memRules, null,industryTypeId,quxian,percapitaConsume);
		Gson gson = new Gson();
		// Gson gives the JSON field names of MerchantInfo, and JSONObject re-parses that text so
		// Volley can send it.
		String strInfo = gson.toJson(info);
		JSONObject jsonRequest;
		try {
			jsonRequest = new JSONObject(strInfo);
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest,
					"https://www.merchant-portal.example/CubeCoreConsole/merchant/addInfo.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	
	@Override
	public void onClick(View v) {
		// Buttons that open pickers use request codes 2 to 6, which onActivityResult matches. The
		// city row starts its picker without a request code and is read in onResume instead.
		switch (v.getId()) {
		case R.id.ib_back:
			this.finish();
			break;
		// Setting flag before the picker tells CROP_PICTURE and uploadImg that this is the logo.
		case R.id.iv_merchant_info_head:
			flag = 2;
			showPicturePicker(MerchantInfoActivity.this);
			break;
		// Opens the district picker (type 3) for the city currently shown.
		case R.id.btn_area:
			Intent areatent = new Intent(MerchantInfoActivity.this, ActivityAddCitys.class);
			areatent.putExtra("type", 3);
			areatent.putExtra("cityName", tv_city.getText().toString());
			startActivityForResult(areatent, 3);

			break;
		// Opens the landmark picker (type 4) for the shown city and the area button's text.
		case R.id.btn_landmark:
			Intent landmarktent = new Intent(MerchantInfoActivity.this, ActivityAddCitys.class);
			landmarktent.putExtra("type", 4);
			landmarktent.putExtra("cityName", tv_city.getText().toString());
			landmarktent.putExtra("areaName", btn_area.getText().toString());
			startActivityForResult(landmarktent, 4);
			break;
			//推广商所属城市
		case R.id.lin_city:
			// Clears the statics so that onResume copies them only after the picker has set all
			// three again.
			DistrictActivity.cityName = null;
			DistrictActivity.getTextView = null;
            DistrictActivity.getChildView = null;
			Intent cityintent = new Intent(MerchantInfoActivity.this, ActivityAddCitys.class);
			cityintent.putExtra("type", 1);
			startActivity(cityintent);
			break;
		//行业类型
		case R.id.lin_industryType:
			// Returns the industry type name and "ID"; see case 2.
			Intent typeintent = new Intent(MerchantInfoActivity.this, QueryTypeActivity.class);
			startActivityForResult(typeintent, 2);
			break;
		case R.id.lin_brand:
			Intent shopProductIntent = new Intent(MerchantInfoActivity.this, NoticeActivity.class);
			startActivity(shopProductIntent);
			break;
		case R.id.iv_merchant_info_license:
			flag = 1;
			showPicturePicker(MerchantInfoActivity.this);
			break;
			//商户会员制度
		case R.id.lin_vip:
			Intent intentVip = new Intent(MerchantInfoActivity.this,MerchantInfoVIPActivity.class);
			intentVip.putExtra("memRules", memRules);
			startActivityForResult(intentVip, 5);
			
			break;
			//商户详情
		case R.id.lin_merchant_details:
			Intent intentDet = new Intent(MerchantInfoActivity.this,MerchantInfoDetailActivity.class);
			intentDet.putExtra("merInfoDetail", merInfoDetail);
			startActivityForResult(intentDet, 6);

			break;
			//下一步
		case R.id.btn_confirm_setup:
			// Marks a form submit, so that showDialog's confirm and the matching branches below
			// call addInfo.
			flag = 3;
			SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(MerchantInfoActivity.this);
			id = sharedPreferencesUtil.getKey("merchantID");
			merchantName =  etMmerchantName.getText().toString().trim();
			contacterName = etContacterName.getText().toString().trim();
			contacterPhone = etContacterPhone.getText().toString().trim();
			// The blur listener may have added "元", so it is removed before the value is checked
			// and sent.
			percapitaConsume=et_per_consume.getText().toString().replace("元","").trim();
			qq = etQQ.getText().toString().trim();
			address=etAddress.getText().toString().trim();
			city = tv_city.getText().toString().trim();
			industryType=tv_industryType.getText().toString().trim();
			industryTypeId=ID;

			// Each check runs only after the one before it passes. The first failing field gets an
			// error or a toast, and nothing is sent.
			if(!CommonMethod.isEmpty(id)) {
				if(!(CommonMethod.isEmpty(merchantName))) {
					// The contact name may hold only ASCII letters and CJK unified ideographs, so
					// digits, spaces and punctuation fail.
					if(!CommonMethod.isEmpty(contacterName) && contacterName.matches("^[a-zA-Z\\u4e00-\\u9fa5]+$")) {
						// Only the length is checked: 11 or more characters of any kind pass.
						if(!CommonMethod.isEmpty(contacterPhone) && contacterPhone.length()>=11) {
							if(!(CommonMethod.isEmpty(city))) {
								if(!(CommonMethod.isEmpty(address))) {
								   if (!(CommonMethod.isEmpty(industryType))){
								   	if (!(CommonMethod.isEmpty(merInfoDetail))){
										if (!(CommonMethod.isEmpty(percapitaConsume))){
											// The value must parse as a number greater than 0;
											// e.g. "0.0" is refused. Text that is not a number
											// throws here.
											if (!(CommonMethod.isEmpty(percapitaConsume))&&Double.parseDouble(percapitaConsume)<=0){
												Toast.makeText(this, "人均消费不能小于0元", Toast.LENGTH_SHORT).show();
											}else {
												// In application mode the form is sent without
												// comparing it with the loaded profile.
												if (type_certify==1){
													addInfo();
												}else {
													info_add=new MerchantInfo(merchantName,id,contacterName,contacterPhone,qq,"",landmark,submit_city,industryType,merInfoDetail, address, memRules,null,industryTypeId,quxian,percapitaConsume);
													// Takes the text after the last dot of the shown
													// "city.district.landmark", e.g. "A.B.C" gives "C".
													// With no dot, the whole text is used.
													String result_city=city.substring(city.lastIndexOf(".") + 1,city.length());
													// With no loaded profile the user is always asked to
													// confirm. Otherwise one of four branches is chosen
													// by whether the loaded QQ and membership rules are
													// empty. Each requires every form field to equal the
													// loaded one, with the optional fields empty where
													// the loaded ones are. A full match sends at once;
													// any difference goes through showDialog first.
													if (info == null) {
														showDialog();
													}else if (TextUtils.isEmpty(info.getMemRules())&&TextUtils.isEmpty(info.getQq())){
														//会员制度或者QQ都未录入，需要验证其他字段
														if (info_add.getMerchantName().equals(info.getMerchantName())&&info_add.getContacterPhone().equals(info.getContacterPhone())
																&&info_add.getPercapitaConsume().equals(info.getPercapitaConsume())&&info_add.getAddress().equals(info.getAddress())
																&&info_add.getContacterName().equals(info.getContacterName())&&info_add.getIndustryType().equals(info.getIndustryType())
																&&TextUtils.isEmpty(info_add.getQq())&&info_add.getMerInfoDetail().equals(info.getMerInfoDetail())&&TextUtils.isEmpty(info_add.getMemRules())&&info.getLandmark().equals(result_city)){
															// flag was set to 3 above, so a full match here
															// calls addInfo.
															if (flag == 2) {
																uploadImg();
															} else if (flag==3){
																addInfo();
															}

														}else {
															showDialog();
														}
													}else if (TextUtils.isEmpty(info.getQq())&&!TextUtils.isEmpty(info.getMemRules())){
														//QQ未录入,且会员制度存在
														if (info_add.getMerchantName().equals(info.getMerchantName())&&info_add.getContacterPhone().equals(info.getContacterPhone())
																&&info_add.getPercapitaConsume().equals(info.getPercapitaConsume())&&info_add.getAddress().equals(info.getAddress())
																&&info_add.getContacterName().equals(info.getContacterName())&&info_add.getIndustryType().equals(info.getIndustryType())
																&&TextUtils.isEmpty(info_add.getQq())&&info_add.getMerInfoDetail().equals(info.getMerInfoDetail())&&info_add.getMemRules().equals(info.getMemRules())&&info.getLandmark().equals(result_city)){
															// Like the previous branch, but the membership rules
															// must equal the loaded ones while QQ must stay
															// empty.
															if (flag == 2) {
																uploadImg();
															} else if (flag==3){
																addInfo();
															}

														}else {
															showDialog();
														}
													}else if (TextUtils.isEmpty(info.getMemRules())&&!TextUtils.isEmpty(info.getQq())){
														//会员制度未录入,且QQ存在
														if (info_add.getMerchantName().equals(info.getMerchantName())&&info_add.getContacterPhone().equals(info.getContacterPhone())
																&&info_add.getPercapitaConsume().equals(info.getPercapitaConsume())&&info_add.getAddress().equals(info.getAddress())
																&&info_add.getContacterName().equals(info.getContacterName())&&info_add.getIndustryType().equals(info.getIndustryType())
																&&TextUtils.isEmpty(info_add.getMemRules())&&info_add.getMerInfoDetail().equals(info.getMerInfoDetail())&&info_add.getQq().equals(info.getQq())&&info.getLandmark().equals(result_city)){
															// Here the QQ must equal the loaded one while the
															// membership rules must stay empty.
															if (flag == 2) {
																uploadImg();
															} else if (flag==3){
																addInfo();
															}

														}else {
															showDialog();
														}
													}else {
														// Both optional fields were loaded, so both must be
														// equal for the form to be sent without a prompt.
														if (info_add.getMerchantName().equals(info.getMerchantName())&&info_add.getContacterPhone().equals(info.getContacterPhone())
																&&info_add.getPercapitaConsume().equals(info.getPercapitaConsume())&&info_add.getAddress().equals(info.getAddress())
																&&info_add.getContacterName().equals(info.getContacterName())&&info_add.getIndustryType().equals(info.getIndustryType())
																&&info_add.getQq().equals(info.getQq())&&info_add.getMerInfoDetail().equals(info.getMerInfoDetail())&&info_add.getMemRules().equals(info.getMemRules())&&info.getLandmark().equals(result_city)){
															if (flag == 2) {
																uploadImg();
															} else if (flag==3){
																addInfo();
															}

														}else {
															showDialog();
														}
													}

												}

										}

									}else {
										Toast.makeText(this, "人均消费不能为空并且大于0元", Toast.LENGTH_SHORT).show();
									}
									  }else {
										  Toast.makeText(this, "商户详情不能为空", Toast.LENGTH_SHORT).show();

									  }
							   }else {
							   	           Toast.makeText(this, "行业类型不能为空", Toast.LENGTH_SHORT).show();
							       }
								}else {
									etAddress.setError("店面详址不能为空!");
									etAddress.requestFocus();
								}
							}else {
								Toast.makeText(this, "商圈不能为空！", Toast.LENGTH_SHORT).show();
							}
						}else {
							etContacterPhone.setError("手机号格式不正确!");
							etContacterPhone.requestFocus();
						}
					}else {
						etContacterName.setError("联系人不能为空并且不能包含非法字符!");
						etContacterName.requestFocus();
					}
				}else {
					etMmerchantName.setError("商户名称不能为空!");
					etMmerchantName.requestFocus();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Asks the system crop activity for a square 250×250 JPEG written to imageUri rather than
	 * returned in the Intent. The result comes back as CROP_PICTURE.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		// 裁剪结果写入 imageUri
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CROP_PICTURE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// All three statics must be set, as they are after a full pick. They are shown joined with
		// dots, e.g. city X, district Y and landmark Z become "X.Y.Z".
		if( DistrictActivity.cityName != null&& DistrictActivity.getTextView != null &&DistrictActivity.getChildView != null){

			submit_city = DistrictActivity.cityName;
			quxian = DistrictActivity.getTextView;
			landmark = DistrictActivity.getChildView;
			tv_city.setText(submit_city + "." + quxian + "." + landmark);


		}
	}

	/**
	 * Confirmation shown after each crop and before a submit that differs from the loaded profile;
	 * cancelling only closes it.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("点击“确定”上传信息，请等待审核\n谢谢！");
		builder.setTitle(getResources().getString(R.string.hint));

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs the action for the current flag: 1 or 2 uploads the chosen image, 3 sends the
				// form.
				if (flag == 1 || flag == 2) {
					uploadImg();
				} else if (flag==3){
					addInfo();
				}
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps flag across activity recreation, for example while the camera or crop app is in
		// front, so CROP_PICTURE still knows which image it holds.
		outState.putInt("flag", flag);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Falls back to the current value if the bundle has no "flag".
		flag = savedInstanceState.getInt("flag", flag);
	}

	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// requestCode tells which picker answered. Cancelled results leave the current values
		// alone.
		switch (requestCode) {
		case 1:
			if (Activity.RESULT_OK == resultCode) {
				String result = data.getStringExtra("result");
				String resultname = data.getStringExtra("resultname");
				if (result.equals("success")) {
					tv_city.setText(resultname);
					city = resultname;
					btn_area.setText("选择区县");
					btn_landmark.setText("选择商圈");
				}
			}
			break;
			//行业类型返回值
         case 2:
			if (Activity.RESULT_OK == resultCode) {
				String value = data.getStringExtra("name");
				// ID is always replaced, but the name and industryTypeId are updated only when the
				// returned name is not empty.
				ID = data.getStringExtra("ID");
				if (!value.equals("")) {
					tv_industryType.setText(value);
					industryTypeId=ID;
				}
			}
			break;
         //区县
		 case 3:
			if (Activity.RESULT_OK == resultCode) {
				String value = data.getStringExtra("resultname");
				if (!value.equals("")) {
					// A new district makes the old landmark invalid, so the landmark button is
					// reset.
					btn_area.setText(value);
					btn_landmark.setText("选择商圈");
				}
			}
			break;
			//商圈
		case 4:
			if (Activity.RESULT_OK == resultCode) {
				String value = data.getStringExtra("resultname");
				if (!value.equals("")) {
					btn_landmark.setText(value);
				}
			}
			break;
			//商户会员制度
		case 5:
			if (Activity.RESULT_OK == resultCode) {
				if (data!=null){
					String strVip = data.getStringExtra("MerInfoVipResult");
					// Stores the edited rules; they are sent with the next addInfo.
					if (!strVip.equals(memRules)) {
						memRules=strVip;
					}
				}
			}
			break;
			//商户详情
		case 6:
			if (Activity.RESULT_OK == resultCode) {
				if (data!=null){
					String strMerInfoDet = data.getStringExtra("MerInfoDetResult");
					if (!strMerInfoDet.equals(merInfoDetail)) {
						merInfoDetail=strMerInfoDet;
					}
				}
			}
			break;
		case CROP:
			Uri uriOfGallery;
			if (resultCode != Activity.RESULT_CANCELED) {
				if (data != null) {
					// The picked content Uri is resolved through ImageUtil.imageuri. Without data,
					// the timestamp name saved by the picker is used under external storage.
					uriOfGallery = ImageUtil.imageuri(data.getData(), MerchantInfoActivity.this);
				} else {
					SharedPreferences sp = getSharedPreferences("temp", MODE_PRIVATE);
					String fileName = sp.getString("tempName", "");
					uriOfGallery = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));

				}
				crop(uriOfGallery);
			}
			break;
		case CROP_PHOTO:
			if (resultCode != Activity.RESULT_CANCELED) {
				// The camera wrote to imageUri, so that file is cropped in place.
				crop(imageUri);
			}
			break;
		case CROP_PICTURE:

			if (resultCode != Activity.RESULT_CANCELED) {
				// A bitmap in the "data" extra is preferred. Because crop asks for no returned
				// data, the usual path decodes the file at imageUri.
				Bitmap photoOfCrop = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
				if (photoOfCrop == null && imageUri != null) {
					photoOfCrop = BitmapFactory.decodeFile(imageUri.getPath());
				}
				String dirPath = "";
				String photoName = "";
				// Saves to the external storage root when it is mounted, otherwise to the app
				// cache directory.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				} else {
					dirPath = MerchantInfoActivity.this.getCacheDir().getAbsolutePath();
				}
				// The file name follows flag, giving "<dir>/logo.jpg" for the logo and
				// "<dir>/bisiness.jpg" for the licence; that path becomes newPicUrl for uploadImg.
				if (flag == 2) {
					photoName = "logo";
					ImageUtil.savePhotoToSDCard(photoOfCrop, dirPath, photoName);
					iv_head.setImageBitmap(photoOfCrop);
					newPicUrl = dirPath + "/" + photoName + ".jpg";
				} else if (flag == 1) {
					photoName = "bisiness";
					ImageUtil.savePhotoToSDCard(photoOfCrop, dirPath, photoName);
					iv_merchant_info_license.setBackgroundColor(Color.parseColor("#FFFFFF"));
					iv_merchant_info_license.setImageBitmap(photoOfCrop);
					newPicUrl = dirPath + "/" + photoName + ".jpg";
				}
				// Confirming this dialog uploads the image, since flag is 1 or 2 here.
				showDialog();
			}

			break;
		}
	}
	
	
	/**
	 * Posts the stored merchant id and, on status "1", parses the "MerchantInfo" string field into
	 * info and fills the form. On any other status info keeps its old value.
	 */
	public void queryInfo() {
		showProgressDialog(null);
		SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(this);
		String merchantId = spu.getKey("merchantID");
		VolleySingleton.getInstance(this).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				LogUtils.d("dev","返回参数" + jsonObject);
				hideProgressDialog();
				try {
					String status = jsonObject.getString("status");
					if (status.equals("1")) {

						hideProgressDialog();
						// The profile comes as a JSON string inside the response, so it is read as
						// text and parsed again with Gson.
						String MerchantInfo = jsonObject.getString("MerchantInfo");
						Gson gson = new Gson();
						info = gson.fromJson(MerchantInfo, MerchantInfo.class);
						String strInfo = gson.toJson(info);
						if (info != null) {
							Name=info.getMerchantName();
							etMmerchantName.setText(Name);
							etContacterName.setText(info.getContacterName());
							etContacterPhone.setText(info.getContacterPhone());
							etQQ.setText(info.getQq());
							//人均消费
							if (info.getPercapitaConsume()==null){
								et_per_consume.setText(info.getPercapitaConsume());
							}else {
								et_per_consume.setText(info.getPercapitaConsume()+"元");
							}

							// Shown as "city.county.landmark", the format from which onClick takes
							// the landmark after the last dot.
							if(info.getCity()!=null) {
								tv_city.setText(info.getCity()+"."+info.getCounty()+"."+info.getLandmark());
							}else{
								tv_city.setText("");
							}
							tv_industryType.setText(info.getIndustryType());
							// Values without a field on this screen are kept for the sub-screens
							// and for the next submit.
							merInfoDetail=info.getMerInfoDetail();
							String address=info.getAddress();
							etAddress.setText(address);
							memRules=info.getMemRules();
							ID=info.getIndustryTypeId();
							// With no stored photo a placeholder is shown; otherwise the cached
							// loader fills iv_head.
							if (CommonMethod.isEmpty(info.getMerchantPhoto())){
								iv_head.setBackgroundResource(R.drawable.img_upload_logo);
							}else {
								imageLoader.DisplayImage(info.getMerchantPhoto(), iv_head, false);
							}
							if (CommonMethod.isEmpty(info.getBusinessLicence())) {
								iv_merchant_info_license.setBackgroundResource(R.drawable.img_upload1);
							} else {
								try {
									// The licence is downloaded on a background thread and appears
									// when handler receives message 1001.
									returnBitMap(info.getBusinessLicence());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}else{
							tv_city.setText("");
						}


					} else {

						// A status other than "1" only closes the progress dialog, so info stays
						// null on the first load and submit will ask for confirmation.
						hideProgressDialog();

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				System.out.println("error");
				Toast.makeText(getApplicationContext(), R.string.poor_network, Toast.LENGTH_LONG).show();
			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();

				jsonRequest.put("merchantId", merchantId);

			VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest,
					"https://www.merchant-portal.example/CubeCoreConsole/merchant/queryInfo.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	}
