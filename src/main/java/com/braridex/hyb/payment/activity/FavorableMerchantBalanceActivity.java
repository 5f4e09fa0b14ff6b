/*
 * Collects a merchant's settlement account, fee rates, amount, spinner choices and photos, stores
 * them in SharedUtil and then asks the presenter to submit or modify them. initView wires spinner
 * listeners, a text watcher that asks the presenter for the bank once eight characters are typed,
 * and click listeners on two upload widgets. A tap that picks a photo records a slot number in
 * flag, and onActivityResult uses that number to save the compressed picture as picN.png in the
 * cache directory and under the SharedUtil key picN. commit shows a confirmation dialog whose
 * positive button runs setData, which validates, saves and requires pic6 to pic8 before calling
 * the presenter.
 */
package com.braridex.hyb.payment.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.ImageUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.FavorableMerchantBalancePresenter;
import com.braridex.hyb.payment.view.CustomDialog;
import com.braridex.hyb.payment.view.PopWindow;
import com.braridex.hyb.payment.view.UploadImageView;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * The presenter built in getPresenter is reached through the inherited presenter field for the
 * bank lookup and the final submission.
 */
public class FavorableMerchantBalanceActivity extends BasicActivity<FavorableMerchantBalancePresenter> {

  @Bind(R.id.et_balance_number) EditText mSettlementNumber;
  @Bind(R.id.tv_bank_name) TextView mBankName;
  @Bind(R.id.ll_textview) AutoLinearLayout mBankNameBg;
  @Bind(R.id.et_payment_number) EditText mPaymentNumber;
  @Bind(R.id.et_debit_card_1) EditText mDebitCard_jie; //借记卡费率
  @Bind(R.id.et_debit_card_2) EditText mDebitCard_dai; //贷记卡费率
  @Bind(R.id.et_money_count) EditText mMoneyCount; //金额
  @Bind(R.id.sp_merchant_nature) AppCompatSpinner mMerchantNature; //商户性质
  @Bind(R.id.sp_merchantType) AppCompatSpinner mMerchantType; //商户类型
  /**
   * Merchant-type code stored by the spinner listener: "1" or "2" for the two known labels,
   * otherwise the label text, and null until a selection event fires.
   */
  private String merchantClass;
  @Bind(R.id.et_bankName_detil) EditText mBankNameDetil; //银行详细名称
  @Bind(R.id.et_open_bank_number) EditText mOpenBankName; //开户名称
  @Bind(R.id.et_remark) EditText mRemark; //备注
  @Bind(R.id.company_uploadImageView_1) protected UploadImageView mUploadImageView;
  @Bind(R.id.company_uploadImageView_2) protected UploadImageView mUploadImageView2;
  /**
   * Slot number of the photo being picked: 6 to 8 for mUploadImageView slots 0 to 2, and 9 to 13
   * for mUploadImageView2 slots 0 to 4. onActivityResult reads it to choose the file name, the key
   * and the slot to mark.
   */
  private int flag;
  /**
   * Absolute paths of the saved photos, one per slot number, e.g. pic10 is the cache directory
   * plus "/pic10.png"; null or empty means the slot has no photo yet.
   */
  private String pic6, pic7, pic8, pic9, pic10, pic11, pic12, pic13;
  private String mMerchantNatureType;
  /**
   * Whether shouquan has last shown mUploadImageView2; it starts false, so the first tap shows the
   * widget.
   */
  private boolean flags = false;
  /**
   * Request code passed to requestPermissions; onRequestPermissionsResult matches it before
   * opening the picker.
   */
  private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
  /**
   * Read from the launching intent's isModify extra, false when absent. When true, the text fields
   * are prefilled from the MD_ keys and setData calls modifyPresenter instead of
   * personalPresenter.
   */
  private boolean isModify;

  /**
   * A new presenter is built from the activity context, cast to BaseActivity, whenever the base
   * class asks for one.
   */
  @Override protected FavorableMerchantBalancePresenter getPresenter() {
    return new FavorableMerchantBalancePresenter((BaseActivity) context());
  }

  @Override protected int getContentView() {
    return R.layout.favorable_balance_data;
  }

  @Override public void initView() {
    super.initView();
    // getData registers the spinner and text listeners; the two photo methods then attach click
    // listeners to the upload widgets.
    getData();
    imgLastTwo();
    settlementImg();
  }

  @Override public void initData() {
    super.initData();
    initModifyData();
  }

  private void initModifyData() {
    isModify = getIntent().getBooleanExtra("isModify", false);
    // Only text fields are prefilled; mPaymentNumber, the spinners and the photos are left as they
    // are, so the payment number must be entered again to pass validation.
    if (isModify) {
      mSettlementNumber.setText(
          SharedUtil.getInstance(context()).getString("MD_bankAccNo"));
      mBankName.setText(SharedUtil.getInstance(context()).getString("MD_bankSendCode"));
      mDebitCard_jie.setText(
          SharedUtil.getInstance(context()).getString("MD_bankFeeRate"));
      mDebitCard_dai.setText(
          SharedUtil.getInstance(context()).getString("MD_creditBankRate"));
      mMoneyCount.setText(SharedUtil.getInstance(context()).getString("MD_feeAmt"));
      mBankNameDetil.setText(SharedUtil.getInstance(context()).getString("MD_bankName"));
      mOpenBankName.setText(
          SharedUtil.getInstance(context()).getString("MD_bankAccName"));
      mRemark.setText(SharedUtil.getInstance(context()).getString("MD_remarks"));
    }
  }

  private void getData() {
    // The getters are called here to register their listeners; the values they return are
    // discarded at this point.
    getMerchantClass();
    initBankName();
    getMerchantNature();
  }

  /**
   * Starts the qualification screen without calling finish on this one.
   */
  @OnClick(R.id.btn_back) public void back() {
    Intent intent = new Intent(this, CompanyMerchantZiZhiActivity.class);
    startActivity(intent);
  }

  //提交
  @OnClick(R.id.btn_next_balance) public void commit() {
    String mess = "请确认信息是否无误，提交申请后将不能调整！";
    showDialog(mess);
  }

  private void showDialog(String message) {
    new CustomDialog.Builder(this).setTitle("尊敬的用户：").setMessage(message)
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })

        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // setData may stop at a validation toast, but the dialog is dismissed either way, so
            // the user reopens it through commit after fixing the field.
            setData();
            dialog.dismiss();
          }
        })

        .create()
        .show();
  }

  @OnClick(R.id.btn_shouquan) public void shouquan() {
    if (!flags) {
      mUploadImageView2.setVisibility(View.VISIBLE);
      flags = true;
    } else {
      mUploadImageView2.setVisibility(View.GONE);
      flags = false;
    }
  }

  /**
   * Reads and trims every input, then checks the required fields in a fixed order and stops at the
   * first empty one with a toast, so each attempt reports one problem. The bank name and the
   * remark are not checked and may be saved empty.
   */
  private void setData() {

    String balanceNumber = mSettlementNumber.getText().toString().trim();
    String bankName = mBankName.getText().toString().trim();
    String debitCard_jie = mDebitCard_jie.getText().toString().trim();
    String debitCard_dai = mDebitCard_dai.getText().toString().trim();
    String moneyCount = mMoneyCount.getText().toString().trim();
    // Each spinner getter registers its listener again and returns the code stored by the previous
    // one, which is null if no selection event has fired yet.
    String merchantNature = getMerchantNature();
    String merchantType = getMerchantClass();
    String paymentNumber = mPaymentNumber.getText().toString().trim();
    String bankNameDetil = mBankNameDetil.getText().toString().trim();
    String openBankName = mOpenBankName.getText().toString().trim();
    String remark = mRemark.getText().toString().trim();

    if (TextUtils.isEmpty(balanceNumber)) {
      Toast.makeText(getApplicationContext(), "结算账账号不能为空！", Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(debitCard_jie)) {
      Toast.makeText(getApplicationContext(), "借记卡费率不能为空！", Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(debitCard_dai)) {
      Toast.makeText(getApplicationContext(), "贷记卡费率不能为空！", Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(moneyCount)) {
      Toast.makeText(getApplicationContext(), "借记卡金额不能为空！", Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(paymentNumber)) {
      Toast.makeText(getApplicationContext(), "支付系统行号不能为空！", Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(bankNameDetil)) {
      Toast.makeText(getApplicationContext(), "银行详细名称不能为空！", Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(openBankName)) {
      Toast.makeText(getApplicationContext(), "结算账号名称不能为空！", Toast.LENGTH_SHORT).show();
      return;
    }

    // Fields are saved before the photo check, so a submission rejected for missing photos still
    // leaves these values in SharedUtil.
    SharedUtil.getInstance(context()).putString("balanceNumber", balanceNumber);
    SharedUtil.getInstance(context()).putString("bankName", bankName);
    SharedUtil.getInstance(context()).putString("debitCard_jie", debitCard_jie);
    SharedUtil.getInstance(context()).putString("debitCard_dai", debitCard_dai);
    SharedUtil.getInstance(context()).putString("moneyCount", moneyCount);
    SharedUtil.getInstance(context()).putString("merchantNature", merchantNature);
    SharedUtil.getInstance(context()).putString("merchantType", merchantType);
    SharedUtil.getInstance(context()).putString("paymentNumber", paymentNumber);
    SharedUtil.getInstance(context()).putString("bankNameDetil", bankNameDetil);
    SharedUtil.getInstance(context()).putString("openBankName", openBankName);
    SharedUtil.getInstance(context()).putString("remark", remark);

    // Only pic6 to pic8, the three slots of mUploadImageView, are required; photos in
    // mUploadImageView2 are optional. The values come from SharedUtil, which onActivityResult and
    // onRestoreInstanceState fill.
    String pic66 = SharedUtil.getInstance(context()).getString("pic6");
    String pic77 = SharedUtil.getInstance(context()).getString("pic7");
    String pic88 = SharedUtil.getInstance(context()).getString("pic8");
    if (TextUtils.isEmpty(pic66)
        || TextUtils.isEmpty(pic77)
        || TextUtils.isEmpty(pic88)) {
      Toast.makeText(getApplicationContext(), "照片不能有空！", Toast.LENGTH_SHORT).show();
    } else {
      // isModify chooses which presenter call submits; nothing is sent while any required photo is
      // missing.
      if (isModify) {
        presenter.modifyPresenter(isModify);
      } else {
        presenter.personalPresenter();
      }
    }
  }


  @Override protected void onDestroy() {
    super.onDestroy();
    // Blanking the three required photo keys keeps a later instance from passing setData's photo
    // check with paths saved by this one; the keys pic9 to pic13 are left as they are.
    SharedUtil.getInstance(context()).putString("pic6", "");
    SharedUtil.getInstance(context()).putString("pic7", "");
    SharedUtil.getInstance(context()).putString("pic8", "");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // flag is kept so that a photo picked while the screen is being recreated still lands in the
    // slot that was tapped.
    outState.putInt("flag", flag);
    outState.putString("pic6", pic6);
    outState.putString("pic7", pic7);
    outState.putString("pic8", pic8);
    outState.putString("pic9", pic9);
    outState.putString("pic10", pic10);
    outState.putString("pic11", pic11);
    outState.putString("pic12", pic12);
    outState.putString("pic13", pic13);
  }

  /**
   * A recreated screen takes back the slot of an open picker and the photos chosen before, which
   * onDestroy of the replaced instance blanked in SharedUtil, and marks their slots again.
   */
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    flag = savedInstanceState.getInt("flag", flag);
    pic6 = savedInstanceState.getString("pic6");
    pic7 = savedInstanceState.getString("pic7");
    pic8 = savedInstanceState.getString("pic8");
    pic9 = savedInstanceState.getString("pic9");
    pic10 = savedInstanceState.getString("pic10");
    pic11 = savedInstanceState.getString("pic11");
    pic12 = savedInstanceState.getString("pic12");
    pic13 = savedInstanceState.getString("pic13");
    String[] pics = {pic6, pic7, pic8, pic9, pic10, pic11, pic12, pic13};
    for (int i = 0; i < pics.length; i++) {
      if (!TextUtils.isEmpty(pics[i])) {
        SharedUtil.getInstance(context()).putString("pic" + (i + 6), pics[i]);
        // Index i maps to key pic(i+6). The first three indexes belong to mUploadImageView, and
        // the rest to mUploadImageView2 at slot i-3; e.g. i=4 restores pic10 and marks slot 1 of
        // the second widget.
        if (i < 3) {
          mUploadImageView.changeText(i);
        } else {
          mUploadImageView2.changeText(i - 3);
        }
      }
    }
  }

  /**
   * Each call replaces the spinner's listener and returns merchantClass as the previous listener
   * left it; a new value only arrives later, when the spinner reports a selection.
   */
  private String getMerchantClass() {
    mMerchantType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        merchantClass = (String) parent.getItemAtPosition(position);
        // 小额商户 becomes "1" and 大额商户 becomes "2"; any other label is kept as its text.
        if ("小额商户".equals(merchantClass)) {
          merchantClass = "1";
        }
        else if ("大额商户".equals(merchantClass)) {
          merchantClass = "2";
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    return merchantClass;
  }

  private String getMerchantNature() {
    mMerchantNature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mMerchantNatureType = (String) parent.getItemAtPosition(position);
        // Only 对公 maps to "1"; every other label maps to "2".
        if ("对公".equals(mMerchantNatureType)) {
          mMerchantNatureType = "1";
        } else {
          mMerchantNatureType = "2";
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    // Like getMerchantClass, this returns the last stored code, which is null until the first
    // selection event.
    return mMerchantNatureType;
  }

  private void initBankName() {
    mSettlementNumber.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        String bankCardNumber = mSettlementNumber.getText().toString().trim();
        // The lookup runs each time the trimmed text has exactly 8 characters, including when a
        // deletion brings it back to 8, and the presenter receives the bank-name views to fill. At
        // 9 or more characters nothing changes, so the earlier result stays visible.
        if (bankCardNumber.length() == 8){
          bankCardNumber = mSettlementNumber.getText().toString().trim();
          LogUtil.i(bankCardNumber + "1////////////////");
          presenter.bankCardListConfirm(bankCardNumber, mBankName, mBankNameBg);
        } else if (bankCardNumber.length() < 8){
          mBankNameBg.setVisibility(View.GONE);
          mBankName.setText("");
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // RESULT_CANCELED means the picker closed without a choice, so nothing is
    // saved.
    if (resultCode == RESULT_CANCELED) {
      return;
    }
    // Only the two request codes below are handled as picker results; any other code falls to
    // default and is ignored.
    switch (requestCode) {
      // 选择图片返回
      case 4097:
      case 4098:
        // 获取uri
        Uri uri = ImageUtil.getUri(data, null, context());
        LogUtil.d("uri==:" + uri);
        // A null uri from ImageUtil ends the handling with no photo saved and no message.
        if (uri != null) {
          File imgFile = null;
          try {
            // The uri string is parsed into a java.net.URI for File; a URISyntaxException is
            // printed and the result dropped without a toast.
            imgFile = new File(new URI(uri.toString()));
          } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
          }
          String path = imgFile.getAbsolutePath();
          LogUtil.d("path==:" + path);

          String fileName;
          // Saves to the app's private cache directory, whether or not external storage is
          // mounted.
          if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            fileName = getCacheDir().getAbsolutePath();
          } else {
            fileName = getCacheDir().getAbsolutePath();
          }
          ImageUtil.getImageThumbnail(path, 180, 200);

          // The picture is decoded scaled to fit 480 by 800 and then compressed; a null bitmap
          // skips saving, so the slot stays unmarked.
          Bitmap big = ImageUtil.getimage(path, 480f, 800f);
          if (big != null) {
            Bitmap myBitmap = ImageUtil.compressImage(big, 0);
            // flag picks one of the blocks below: e.g. flag 10 saves pic10.png in the cache
            // directory, stores that path in pic10 and under key pic10, and marks slot 1 of
            // mUploadImageView2. A flag outside 6 to 13, such as the initial 0, saves nothing.
            if (flag == 6) {
              if (fileName != "") {
                ImageUtil.savePhotoToSDCard(myBitmap, fileName, "pic6");
                pic6 = fileName + "/pic6.png";
                mUploadImageView.changeText(0);
                SharedUtil.getInstance(context()).putString("pic6", pic6);
              }
            }
            if (flag == 7) {
              if (fileName != "") {
                ImageUtil.savePhotoToSDCard(myBitmap, fileName, "pic7");
                pic7 = fileName + "/pic7.png";
                mUploadImageView.changeText(1);
                SharedUtil.getInstance(context()).putString("pic7", pic7);
              }
            }
            if (flag == 8) {
              if (fileName != "") {
                ImageUtil.savePhotoToSDCard(myBitmap, fileName, "pic8");
                pic8 = fileName + "/pic8.png";
                mUploadImageView.changeText(2);
                SharedUtil.getInstance(context()).putString("pic8", pic8);
              }
            }
            if (flag == 9) {
              if (fileName != "") {
                ImageUtil.savePhotoToSDCard(myBitmap, fileName, "pic9");
                pic9 = fileName + "/pic9.png";
                mUploadImageView2.changeText(0);
                SharedUtil.getInstance(context()).putString("pic9", pic9);
              }
            }
            if (flag == 10) {
              if (fileName != "") {
                ImageUtil.savePhotoToSDCard(myBitmap, fileName, "pic10");
                pic10 = fileName + "/pic10.png";
                mUploadImageView2.changeText(1);
                SharedUtil.getInstance(context()).putString("pic10", pic10);
              }
            }
            if (flag == 11) {
              if (fileName != "") {
                ImageUtil.savePhotoToSDCard(myBitmap, fileName, "pic11");
                pic11 = fileName + "/pic11.png";
                mUploadImageView2.changeText(2);
                SharedUtil.getInstance(context()).putString("pic11", pic11);
              }
            }
            if (flag == 12) {
              if (fileName != "") {
                ImageUtil.savePhotoToSDCard(myBitmap, fileName, "pic12");
                pic12 = fileName + "/pic12.png";
                mUploadImageView2.changeText(3);
                SharedUtil.getInstance(context()).putString("pic12", pic12);
              }
            }
            if (flag == 13) {
              if (fileName != "") {
                ImageUtil.savePhotoToSDCard(myBitmap, fileName, "pic13");
                pic13 = fileName + "/pic13.png";
                mUploadImageView2.changeText(4);
                SharedUtil.getInstance(context()).putString("pic13", pic13);
              }
            }
          }
        }

        break;
      default:
        break;
    }
  }

  private void imgLastTwo() {
    mUploadImageView.setViewClickListener(new UploadImageView.ViewClickListener() {
      @Override public void onViewClick(String isClick, int currentImg) {
        // isClick equal to "1" opens the saved photo of the tapped slot; any other value picks a
        // new photo for it.
        if ("1".equals(isClick)) {
          String imgpath = "";
          switch (currentImg) {
            case 0:
              imgpath = pic6;
              break;
            case 1:
              imgpath = pic7;
              break;
            case 2:
              imgpath = pic8;
              break;
          }

          // An empty path shows a not-chosen toast and an unreadable file a load-failed toast;
          // otherwise the photo opens in a popup anchored to the parent of the tb_about_us view.
          if (TextUtils.isEmpty(imgpath)) {
            Toast.makeText(getApplicationContext(), "您尚未选择图片", Toast.LENGTH_SHORT).show();
          } else if (ImageUtil.getimage(imgpath, 480f, 800f) == null) {
            Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
          } else {
            PopWindow.showPopupWindow(FavorableMerchantBalanceActivity.this,
                (View) findViewById(R.id.tb_about_us).getParent(), imgpath);
          }
        } else {
          // 选择图片
          flag = currentImg + 6;
          // flag must be set before getPhoto, because the picture arrives later in
          // onActivityResult and is saved into the slot flag names; slot 2 here gives flag 8.
          getPhoto();
        }

      }
    });
  }

  private void settlementImg() {
    mUploadImageView2.setViewClickListener(new UploadImageView.ViewClickListener() {
      @Override public void onViewClick(String isClick, int currentImg) {
        if ("1".equals(isClick)) {
          String imgpath = "";
          switch (currentImg) {
            case 0:
              imgpath = pic9;
              break;
            case 1:
              imgpath = pic10;
              break;
            case 2:
              imgpath = pic11;
              break;
            case 3:
              imgpath = pic12;
              break;
            case 4:
              imgpath = pic13;
              break;
          }

          if (TextUtils.isEmpty(imgpath)) {
            Toast.makeText(getApplicationContext(), "您尚未选择图片", Toast.LENGTH_SHORT).show();
          } else if (ImageUtil.getimage(imgpath, 480f, 800f) == null) {
            Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
          } else {
            PopWindow.showPopupWindow(FavorableMerchantBalanceActivity.this,
                (View) findViewById(R.id.tb_about_us).getParent(), imgpath);
          }
        } else {
          // 选择图片
          flag = currentImg + 9;
          // Slots 0 to 4 of the second widget map to flags 9 to 13, e.g. slot 3 gives flag 12.
          getPhoto();
        }
      }
    });
  }

  //拍照动态权限

  @TargetApi(Build.VERSION_CODES.M)
  private void getPhoto() {
    int hasWriteContactsPermission = 0;
    // Below Android 6.0 permissions are granted at install time, so the picker opens at once.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      ImageUtil.showPicturePicker(this, false, new String[] { "拍照", "相册" });
    } else {
      hasWriteContactsPermission =
          checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      // If any of the three storage and camera permissions is missing, all three are requested,
      // and the picker then opens only from onRequestPermissionsResult.
      if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED
          || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
          || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        requestPermissions(new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},
            REQUEST_CODE_ASK_PERMISSIONS);
      } else {
        ImageUtil.showPicturePicker(this, false, new String[] { "拍照", "相册" });
      }
    }
  }



  //动态权限
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    switch (requestCode) {
      // The picker opens when the first result is granted, which is READ_EXTERNAL_STORAGE because
      // getPhoto lists it first; the other two results are not examined here.
      case REQUEST_CODE_ASK_PERMISSIONS:
        //如果请求被取消，grantResults数组为空
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
          //申请成功，进行相应操作
          ImageUtil.showPicturePicker(this, false, new String[] { "拍照", "相册" });
        } else {
          //申请失败，可以继续向用户解释。
          Toast.makeText(getApplicationContext(), "拍照权限拒绝！", Toast.LENGTH_SHORT).show();
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  /**
   * When dissPopupWindow returns true, the press is consumed and the screen stays open; otherwise
   * normal back handling runs.
   */
  @Override public void onBackPressed() {
    if (!PopWindow.dissPopupWindow()) {
      super.onBackPressed();
    }
  }

}
