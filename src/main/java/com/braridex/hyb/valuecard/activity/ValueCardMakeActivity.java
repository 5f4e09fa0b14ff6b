/*
 * Collects the settings for a batch of value cards, checks them and posts them with a card image
 * as a multipart upload on a background thread. Picker dialogs fill the card-type, discount and
 * end-date fields, which take no key input. onActivityResult chains a picture choice into a 16:9
 * crop and keeps the result under the cache path. submit() copies the form into String fields and
 * validates them before calling sendRequest(), whose worker thread reads those fields and reports
 * through handler. The card type and the rb_jr_card choice together decide whether the discount
 * row is shown and what isDiscount sends.
 */
package com.braridex.hyb.valuecard.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.FormFile;
import com.braridex.hyb.member.utils.ImageUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class ValueCardMakeActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener,
		CompoundButton.OnCheckedChangeListener {
	private EditText et_valuecard_class;
	private EditText et_valuecard_endtime;
	private EditText et_valuecard_discount;
	private EditText et_card_pay;
	private EditText et_card_num;
	private EditText et_card_name;
	private EditText et_discount;
	private Button btn_card_make;

	private RadioButton rb_ci_card;
	private RadioButton rb_jr_card;
	private TextView tv_card_pay;

	private TextView tv_head;
	private LinearLayout ll_back;
	private ImageView iv_upload;
	private TableRow tr_discount;
	private RadioButton rb_mm_card, rb_mm_card2;

	private AlertDialog alertDialog = null;
	/**
	 * Stays null until a type is picked in showDialog; submit uses that null to tell "no type
	 * chosen" apart from index 0.
	 */
	private String card_class;
	/**
	 * Sent as "0" while the discount row is shown (type index 1 with rb_jr_card checked) and "1"
	 * otherwise; starts at 1 to match the row being hidden on a fresh form.
	 */
	private int isDiscount = 1;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private static final int MSG_COUPON_SUBMIT_SUCCESS = 1006;
	private static final int MSG_COUPON_SUBMIT_FAIL = 1007;
	private String pinStatus;
	/**
	 * Index into showDialog's types array, 0 to 2; it defaults to 0, so onCheckedChanged cannot
	 * reveal the discount row before index 1 is picked.
	 */
	private int classId;

	/**
	 * Snapshot written by submit and read later by the worker thread in sendRequest, so submit
	 * must fill them before any request starts.
	 */
	private String typeName,cardType,cardClass,preFillValue,count,expireDate,curTime;	
	
	/**
	 * Null until a crop result arrives or the default image is written; submit treats null as "no
	 * image" and asks before uploading the default one.
	 */
	private String imagePath;
	private String newPicUrl;	
	private static final int CROP_PICTURE = 14;

	protected static final int CROP = 12;
	Uri uri2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_value_card_make);

		findId();
		SetOnClick();
	}

	/**
	 * Checking rb_jr_card and rb_mm_card2 here, before SetOnClick attaches listeners, sets the
	 * fresh-form defaults without calling onCheckedChanged; submit then sends cardType "1" and
	 * pinStatus "2".
	 */
	private void findId() {
		et_valuecard_class = (EditText) findViewById(R.id.et_valuecard_class);
		et_valuecard_endtime = (EditText) findViewById(R.id.et_valuecard_endtime);
		rb_ci_card = (RadioButton) findViewById(R.id.rb_ci_card);
		rb_jr_card = (RadioButton) findViewById(R.id.rb_jr_card);
		tv_card_pay = (TextView) findViewById(R.id.tv_card_pay);
		btn_card_make = (Button) findViewById(R.id.btn_head_right);
		et_card_name = (EditText) findViewById(R.id.et_card_name);
		et_card_pay = (EditText) findViewById(R.id.et_card_pay);
		et_card_num = (EditText) findViewById(R.id.et_card_num);
		tv_head = (TextView) findViewById(R.id.tv_head);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		iv_upload = (ImageView) findViewById(R.id.iv_upload);
		rb_mm_card = (RadioButton) findViewById(R.id.rb_mm_card);
		rb_mm_card2 = (RadioButton) findViewById(R.id.rb_mm_card2);
		tr_discount = (TableRow) findViewById(R.id.tr_discount);
		et_valuecard_discount = (EditText) findViewById(R.id.et_valuecard_discount);

		btn_card_make.setVisibility(View.VISIBLE);
		btn_card_make.setText("提交");
		tv_head.setText("制卡");
		tv_card_pay.setText("充值(元)");
		et_card_pay.setHint("请输入预充值金额");
		rb_jr_card.setChecked(true);
		rb_mm_card2.setChecked(true);

		et_valuecard_class.setFocusable(false);
		et_valuecard_discount.setFocusable(false);

		btn_card_make.setVisibility(View.VISIBLE);
	}

	private void SetOnClick() {
		// With no key listener these fields cannot be typed into, so their text only comes from
		// the dialogs.
		et_valuecard_class.setKeyListener(null);
		et_valuecard_class.setOnClickListener(this);
		et_valuecard_class.setOnFocusChangeListener(this);

		et_valuecard_endtime.setKeyListener(null);
		et_valuecard_endtime.setOnClickListener(this);
		et_valuecard_endtime.setOnFocusChangeListener(this);

		btn_card_make.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		iv_upload.setOnClickListener(this);
		et_valuecard_discount.setOnClickListener(this);
		rb_mm_card.setOnCheckedChangeListener(this);
		rb_mm_card2.setOnCheckedChangeListener(this);
		rb_jr_card.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		// btn_cancel and btn_yes live in the discount dialog view, which registers this activity
		// as their listener; alertDialog is assigned in showDiscountDialog before either can be
		// tapped.
		case R.id.btn_cancel:
			alertDialog.dismiss();
			break;
		case R.id.iv_upload:
			ImageUtil.showPicturePicker(ValueCardMakeActivity.this,
					true, new String[] { getString(R.string.take_photos),
							getString(R.string.album) });
			break;
		case R.id.et_valuecard_class:
			showDialog();
			break;
		case R.id.et_valuecard_discount:
			showDiscountDialog();
			break;
		case R.id.et_valuecard_endtime:
			showDateDialog(et_valuecard_endtime);
			break;
		case R.id.btn_yes:
			String string = et_discount.getText().toString();
			// Valid input such as "8.5" is shown as "8.5折" and closes the dialog; invalid input
			// keeps the dialog open and shows a toast.
			if (isValidDiscount(string)) {
				string = string + "折";
				et_valuecard_discount.setText(string);
				alertDialog.dismiss();
				break;
			}
			ToastUtil.shortShow(this, "格式错误");
			break;
		case R.id.btn_head_right:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Accepts text that parses as a double no greater than 10: "8.5" and "10" pass, "12" fails, ""
	 * fails the isEmpty check and "abc" fails through NumberFormatException.
	 */
	private boolean isValidDiscount(String string) {
		try {
			return !CommonMethod.isEmpty(string)
					&& !(Double.valueOf(string) > 10);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private void showDialog() {
		final String[] types = { "会员实体卡", "会员电子卡", "临时卡" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("卡类型").setItems(types, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						card_class = types[which];
						classId = which;
						et_valuecard_class.setText(card_class);
						// Only index 1 with rb_jr_card checked shows the discount row; any other
						// pick hides it and resets the text to the no-discount label, so
						// getDiscountRate later returns "".
						if (classId == 1 && rb_jr_card.isChecked()) {
							tr_discount.setVisibility(View.VISIBLE);
							isDiscount = 0;
						} else {
							tr_discount.setVisibility(View.GONE);
							isDiscount = 1;
							et_valuecard_discount.setText("无折扣");
						}
					}
				});
		builder.show();
	}

	/**
	 * Offers two ways to choose: tapping a preset writes it directly and closes the dialog, while
	 * typing a number goes through btn_yes in onClick.
	 */
	private void showDiscountDialog() {
		final String[] types = { "无折扣", "9折", "8折", "7折", "6折", "5折", "4折",
				"3折", "2折", "1折" };
		View view = getLayoutInflater().inflate(R.layout.dialog_discount_view,
				null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view).setTitle("请选择折扣");

		ListView listView = (ListView) view.findViewById(R.id.list_discount);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, android.R.id.text1, types));
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_yes).setOnClickListener(this);

		// Rebound on every inflate, so onClick always reads the field of the dialog currently
		// shown.
		et_discount = (EditText) view.findViewById(R.id.et_discount);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				alertDialog.dismiss();
				et_valuecard_discount.setText(types[position]);
			}
		});

		// lengthfilter limits digits after the dot, and LengthFilter caps the whole entry at 10
		// characters.
		et_discount.setFilters(new InputFilter[] { lengthfilter,
				new InputFilter.LengthFilter(10) });
		alertDialog = builder.show();
	}

	/**
	 * Returning the replaced span of dest drops the insertion. Example: dest "8.5" has its dot at
	 * index 1; typing at the end gives dend 3, and 3 - 1 = 2 is accepted as "8.55"; the next
	 * insertion has dend 4, 3 > 2, and is rejected, so at most two decimals remain.
	 */
	InputFilter lengthfilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			String oldtext = dest.toString();
			if (oldtext.contains(".")) {
				int index = oldtext.indexOf(".");
				// Only insertions after the dot are checked, so deletions and text typed before the
				// dot are never limited by this filter.
				if (end > start && dend - index > 2) {
					return dest.subSequence(dstart, dend);
				}
			}
			return null;
		}
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus opens the same dialogs a click does; losing focus does nothing.
		switch (v.getId()) {
		case R.id.et_valuecard_class:
			if (hasFocus) {
				showDialog();
			}

			break;
		case R.id.et_valuecard_endtime:
			if (hasFocus) {
				showDateDialog(et_valuecard_endtime);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HashMap<String, Bitmap> avatarBitamp = new HashMap<String, Bitmap>();
		switch (requestCode) {
		// With data, the picked URI is passed through ImageUtil.imageuri; without data, the file
		// named by "tempName" in the private "temp" preferences under the external storage root is
		// used.
		case 4099:
			// A cancelled pick does not start a crop.
			if (resultCode!=RESULT_CANCELED) {
			Uri photoUri;
			if (data!=null) {
				photoUri = data.getData();
				photoUri = ImageUtil.imageuri(photoUri, this);
			}else{
				String tempName = getSharedPreferences(
						"temp", MODE_PRIVATE).getString("tempName", "");
				photoUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), tempName));
			}
			crop(photoUri);
			}
			break;
		// This result crops the file already at ImageUtil.imageUri rather than a URI from the
		// returned intent.
		case 4101:
			if (resultCode!=RESULT_CANCELED) {
				crop(ImageUtil.imageUri);
			}
			break;
		// 4100 is the code crop() starts with. The "data" extra is tried first, but crop asks for
		// return-data false, so the bitmap is normally decoded from the file at
		// ImageUtil.imageUri.
		case 4100: {
			Log.i("Sun", "photoUri="+uri2);
			if (resultCode!=RESULT_CANCELED) {
				Bitmap photo=data != null ? (Bitmap) data.getParcelableExtra("data") : null;
				LogUtils.d("lyf===photo:"+photo);
				
				if (photo==null) {
					if (ImageUtil.imageUri!=null) {
						photo=BitmapFactory.decodeFile(ImageUtil.imageUri.getPath());
						LogUtils.d("lyf==uri-photo:"+photo);
					}
				
				}
				iv_upload.setImageBitmap(photo);
				ImageUtil.savePhotoToSDCard(photo,
						ImageUtil.getCachePath(this), "update");
				// imagePath becomes the cache path plus "/update.jpg", the file sendRequest
				// uploads.
				newPicUrl = ImageUtil.getCachePath(this) + "/" + "update"
						+ ".jpg";
				imagePath = newPicUrl;
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Asks for a 16:9 crop scaled to 540 by 304 (540 × 9 / 16 = 303.75, rounded up). The crop is
	 * written to ImageUtil.imageUri rather than returned in the intent, and its result comes back
	 * as request 4100.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 9);

		intent.putExtra("outputX", 540);
		intent.putExtra("outputY", 304);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // 取消人脸识别
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.imageUri);
		startActivityForResult(intent, 4100);
	}

	public void submit() {
		curTime = dateFormat
				.format(new Date(System.currentTimeMillis()));
		typeName = et_card_name.getText().toString();
		// 0 is a real type (the physical card), so cardClass stays empty until a type is picked.
		cardClass = card_class == null ? "" : String.valueOf(classId);
		preFillValue = et_card_pay.getText().toString();
		count = et_card_num.getText().toString();
		expireDate = et_valuecard_endtime.getText().toString();
		// cardType is "0" for rb_ci_card and "1" otherwise; pinStatus below is "1" for rb_mm_card
		// and "2" otherwise.
		if (rb_ci_card.isChecked()) {
			cardType = "0";
		} else {
			cardType = "1";
		}
		if (rb_mm_card.isChecked()) {
			pinStatus = "1";
		} else {
			pinStatus = "2";
		}

		// Every required string must be non-empty; the image and the discount are not checked
		// here.
		if (typeName != null && !typeName.isEmpty() && cardClass != null
				&& !cardClass.isEmpty() && preFillValue != null
				&& !preFillValue.isEmpty() && count != null && !count.isEmpty()
				&& expireDate != null && !expireDate.isEmpty()
				&& cardType != null && !cardType.isEmpty()) {
			try {
				// Both sides go through yyyy-MM-dd, which drops the time of day, so an end date
				// equal to today is not before it and passes. An unparseable expireDate only
				// prints the exception, and submission goes on.
				if (dateFormat.parse(expireDate).before(
						dateFormat.parse(curTime))) {
					Toast.makeText(this, "截止日期必须大于当前日期",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			int pay;
			int num;
			// Non-numeric text and values beyond int range both end here with the same toast.
			try {
				pay = Integer.valueOf(et_card_pay.getText().toString());
				num = Integer.valueOf(et_card_num.getText().toString());
			} catch (Exception e) {
				ToastUtil.shortShow(this, "输入数据过大");
				return;
			}
			// Amount is checked before count, so when both are over their limits only the amount
			// message appears.
			if (pay > 50000) {
				ToastUtil.shortShow(this, "最大金额不能大于50000");
			} else if (num > 10000) {
				ToastUtil.shortShow(this, "最大制卡数量不能大于10000");
			} else {
				// The progress dialog is shown before the no-image prompt. "No" hides it, while
				// "yes" writes the bundled default image as update.jpg to external storage, or to
				// the cache dir when storage is not mounted, and then sends.
				showProgressDialog(null);
				if (imagePath == null) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.hint)
							.setMessage(R.string.no_coupon_image1)
							.setPositiveButton(R.string.yes,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											String filePath = "";
											if (Environment.MEDIA_MOUNTED
													.equals(Environment
															.getExternalStorageState())) {
												filePath = Environment
														.getExternalStorageDirectory()
														.getAbsolutePath();
											} else {
												filePath = getCacheDir()
														.getAbsolutePath();
											}
											Bitmap defultCardImg = BitmapFactory
													.decodeResource(
															getResources(),
															R.drawable.defult_crad_img);
											ImageUtil
													.savePhotoToSDCard(
															defultCardImg,
															filePath,
															"update");
											imagePath = filePath + "/"
													+ "update" + ".jpg";
											sendRequest();
										}
									})
							.setNegativeButton(R.string.no,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											hideProgressDialog();
										}
									}).show();
				} else {
					sendRequest();
				}
			}
		} else {
			Toast.makeText(this, "表单未填写完整", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 提交到服务器,调用接口
	 */
	private void sendRequest() {
		// Network work runs off the UI thread; the request is built from the submit snapshot plus
		// the merchant ID stored under "merchantID".
		showProgressDialog(null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "https://www.cardservice.example/CubeCoreConsole/VCManager/CardOrder/addCardOrder.do";
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("typeName", typeName);
				param.put("merId", SharedPreferencesUtil.getInstance(
						getApplicationContext()).getKey("merchantID"));
				param.put("cardClass", cardClass);
				param.put("preFillValue", preFillValue);
				param.put("count", count);
				param.put("expireDate", expireDate);
				param.put("cardType", cardType);
				param.put("isDiscount", String.valueOf(isDiscount));
				param.put("discountRate",
						getDiscountRate(et_valuecard_discount.getText()
								.toString()));
				param.put("pinStatus", pinStatus);

				try {
					// imagePath is uploaded as the "image" part named update.jpg, with param sent
					// as the form fields.
					FormFile formfile=new FormFile("update.jpg", new File(imagePath),"image",null);
					String str=FormFile.post("",url,param,formfile);
					JSONObject jsonObject = new JSONObject(str);
					String status = jsonObject.getString("status");
					Message msg = new Message();
					// Server status "1" means success and any other status means failure. Any
					// exception, from the network, a missing file, a non-JSON reply or a missing
					// status, posts what = 1 instead.
					if ("1".equals(status)) {
						msg.what = MSG_COUPON_SUBMIT_SUCCESS;
					} else {
						msg.what = MSG_COUPON_SUBMIT_FAIL;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * The no-discount label maps to ""; any other text loses its suffix, so "8折" gives "8" and
	 * "8.5折" gives "8.5".
	 */
	private String getDiscountRate(String discount) {
		if ("无折扣".equals(discount)) {
			return "";
		} else {
			return discount.trim().replace("折", "");
		}
	}

	/**
	 * Created with the activity, so its messages run on the UI thread. Every message hides the
	 * progress dialog, and only success closes the screen.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgressDialog();
			switch (msg.what) {
			case MSG_COUPON_SUBMIT_SUCCESS:
				Toast.makeText(getApplicationContext(), R.string.save_success,
						Toast.LENGTH_SHORT).show();
				ValueCardMakeActivity.this.finish();
				break;
			case MSG_COUPON_SUBMIT_FAIL:
				Toast.makeText(getApplicationContext(), R.string.save_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				ToastUtil.shortShow(getApplicationContext(), "网络不佳");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only rb_jr_card is handled; the rb_mm_card listeners fall through to default. Unchecking it
	 * switches the amount label and hint to the per-use wording, hides the discount row and resets
	 * the discount text.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.rb_jr_card:
			if (isChecked) {
				tv_card_pay.setText("充值(元)");
				et_card_pay.setHint("请输入预充值金额");
				if (classId == 1) {
					tr_discount.setVisibility(View.VISIBLE);
					isDiscount = 0;
				}
			} else {
				tr_discount.setVisibility(View.GONE);
				isDiscount = 1;
				tv_card_pay.setText("充值(次)");
				et_card_pay.setHint("请输入预充值次数");
				et_valuecard_discount.setText("无折扣");
			}
			break;

		default:
			break;
		}

	}
}
