/*
 * Collects the photos for a company account application, checks them, takes a location fix and
 * hands off to the presenter. Twelve slots shown by mUploadImageView each have a path field
 * pic0–pic11 and a preference key photo0–photo11. initData reloads them, onActivityResult fills
 * the one slot chosen by flag, and onPause writes them all back unless a RESET_PHOTO response was
 * just recorded. commit checks the slots required for the stored account type, locaking gets
 * coordinates, and CompanyDialog confirms the stored bank details and calls presenter.repInfo().
 * The showInfo cases react to the presenter's answers: one may call personalPresenter(), the other
 * saves the returned mid and calls bindReceiptCode().
 */
package com.braridex.hyb.payment.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.braridex.hyb.payment.presenter.CompanyUserPresenter;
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

public class CompanyUserPhotoActivity extends BasicActivity<CompanyUserPresenter> {

    @Bind(R.id.company_upload)
    UploadImageView mUploadImageView;
    @Bind(R.id.switch_button)
    Switch mSwitch;


    /**
     * Stored file paths per slot, indexed by the slot number mUploadImageView reports; empty or
     * null means no photo. commit checks pic0–pic9 but never pic10 or pic11.
     */
    private String pic0,pic1,pic2,pic3,pic4,pic5,pic6,pic7,pic8,pic9,pic10,pic11;
    /**
     * Slot waiting for the picker result: set in imgList before the picker opens, read in
     * onActivityResult, and carried across recreation through the saved instance state.
     */
    private int flag;
    /**
     * Account type read from ComAccType; in commit "1" additionally requires slot 5 and "2"
     * requires slots 6–9.
     */
    private String accType;
    /**
     * Last type passed to showInfo(RequestIndex); onPause reads it to skip one write-back after
     * RESET_PHOTO.
     */
    private RequestIndex mRequestIndex;

    @Override
    protected int getContentView() {
        return R.layout.activity_company_user_photo;
    }

    @Override
    public void showInfo(RequestIndex type) {
        super.showInfo(type);
        // Remembered so the next onPause can tell that the photos were just reset.
        mRequestIndex = type;
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        // success has a different type per case: a Boolean here, a String compared with "0" below,
        // so a response carrying the other type fails the cast.
        switch (type){
            //提交申请
            case COMPANY_USER_PRESENTER:
                // Unboxing means a missing success value throws here instead of taking the failure
                // branch.
                boolean status = (Boolean)map.get("success");
                String msg = (String)map.get("msg");
                String mid = (String) map.get("mid");
                if (status){
                    // The returned mid is saved first, then sent to bindReceiptCode together with
                    // the stored resultData and signContents values. The loading indicator is not
                    // hidden on this path, only on the failure branch.
                    SharedUtil.getInstance(this).putString("mid",mid);//保存mid
                    String code = SharedPreferencesUtil.getInstance(this).getKey("resultData");
                    String signContents = SharedPreferencesUtil.getInstance(this).getKey("signContents");
                    HRTApplication.finishActivity(CompanyUserBaseActivity.class);
                    presenter.bindReceiptCode(mid,signContents,code);
                }else {
                    hideLoading();
                    ToastUtil.shortShow(this, msg);
                }
                break;
            //查询用户申请进度
            case GENERALREPINFOBEAN:
                String success=(String)map.get("success");
                String message=(String)map.get("msg");
                String jhMid=(String)map.get("mid");
                // Only success "0" with no mid returned moves on to personalPresenter(); "0" with
                // a mid, or any other success value, stops the flow and shows msg.
                if ("0".equals(success)){
                    if (TextUtils.isEmpty(jhMid)){
                        presenter.personalPresenter();
                    }else {
                        hideLoading();
                        ToastUtil.shortShow(this,message);
                    }

                }else {
                    hideLoading();
                    ToastUtil.shortShow(this,message);
                }
                break;
        }
    }

    @Override
    protected CompanyUserPresenter getPresenter() {
        return new CompanyUserPresenter(this);
    }

    @Override
    public void initView() {
        // The switch is inverted against the stored flag: an unset ("") or "1" value shows
        // unchecked, anything else checked. The listener below writes "0" when checked and "1"
        // when unchecked, so the two stay consistent.
        String open_value_card = SharedUtil.getInstance(context()).getString("open_value_card");
        if ("".equals(open_value_card)||"1".equals(open_value_card)){
            //默认开启
            mSwitch.setChecked(false);
        }else {
            //关闭
            mSwitch.setChecked(true);
        }
        //图片显示
        imgList();

        //开启或者关闭储值卡
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    //关闭
                    SharedUtil.getInstance(context()).putString("open_value_card", "0");
                }else {
                    //开启
                    SharedUtil.getInstance(context()).putString("open_value_card", "1");
                }
            }
        });
    }

    @Override
    public void initData() {
        //获取账户类型
        accType = SharedUtil.getInstance(context()).getString("ComAccType");
        // For type "1" slots 6–9 are passed to hidenItem, for any other value slot 5. For types
        // "1" and "2" these are exactly the slots commit does not require.
        if (!TextUtils.isEmpty(accType)&&"1".equals(accType)){
            mUploadImageView.hidenItem(true,6,7,8,9);
        }else {
            mUploadImageView.hidenItem(true,5);
        }

        //读取已保存的图片路径
        valuepicture();
    }


    /**
     * 校验图片后提交
     */
    @OnClick(R.id.btn_photo_commit)
    public void commit(){
        // A JhMidBindTid value of "1" skips all photo checks and opens CaptureActivity with flage
        // "1"; any other value, including unset, goes through validation.
        String isJhMidBindTid = SharedPreferencesUtil.getInstance(this).getKey("JhMidBindTid");

        LogUtil.d(isJhMidBindTid+"====num");

        if (!"1".equals(isJhMidBindTid)){
            // Checks stop at the first missing photo and show its message. Type-specific slots
            // count only when accType matches, so for a type other than "1" or "2" only pic0–pic4
            // are required. locaking runs only once every required slot is filled.
            if (TextUtils.isEmpty(pic0)) {
                com.braridex.data.utils.ToastUtil.showToast("营业执照照片不能为空", getApplicationContext());
            } else if (TextUtils.isEmpty(pic1)) {
                com.braridex.data.utils.ToastUtil.showToast("法人身份证正面照片不能为空", getApplicationContext());
            } else if (TextUtils.isEmpty(pic2)) {
                com.braridex.data.utils.ToastUtil.showToast("法人身份证反面照片不能为空", getApplicationContext());
            } else if (TextUtils.isEmpty(pic3)) {
                com.braridex.data.utils.ToastUtil.showToast("店面门头照片不能为空", getApplicationContext());
            } else if (TextUtils.isEmpty(pic4)) {
                com.braridex.data.utils.ToastUtil.showToast("店面经营照片不能为空", getApplicationContext());
            } else if (TextUtils.isEmpty(pic5) && "1".equals(accType)) {//对公开户
                com.braridex.data.utils.ToastUtil.showToast("对公开户证明照片不能为空", getApplicationContext());
            } else if (TextUtils.isEmpty(pic6) && "2".equals(accType)) {//对私开户
                com.braridex.data.utils.ToastUtil.showToast("结算入账授权书照片不能为空", getApplicationContext());
            } else if (TextUtils.isEmpty(pic7) && "2".equals(accType)) {
                com.braridex.data.utils.ToastUtil.showToast("入账人身份证正面照片不能为空", getApplicationContext());
            } else if (TextUtils.isEmpty(pic8) && "2".equals(accType)) {
                com.braridex.data.utils.ToastUtil.showToast("入账人身份证反面照片不能为空", getApplicationContext());
            } else if (TextUtils.isEmpty(pic9) && "2".equals(accType)) {
                com.braridex.data.utils.ToastUtil.showToast("结算卡号正面照片不能为空", getApplicationContext());
            } else {
                locaking();
            }
        }else {
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("flage","1");
            startActivity(intent);
        }

    }

    /**
     * One click handler serves all twelve slots; index is the slot number matching picN and the
     * photoN keys.
     */
    private void imgList(){
        //点击事件
        mUploadImageView.setViewClickListener(new UploadImageView.ViewClickListener() {
            @Override
            public void onViewClick(String type, int index) {
                LogUtil.d(type+"type");
                // Type "1" previews the slot's photo; any other type picks a new photo for that
                // slot.
                if ("1".equals(type)){//预览图片
                    String imgpath = "";
                    // An index outside 0–11 leaves imgpath empty and falls into the not-selected
                    // message.
                    switch (index){
                        case 0:imgpath = pic0;break;
                        case 1:imgpath = pic1;break;
                        case 2:imgpath = pic2;break;
                        case 3:imgpath = pic3;break;
                        case 4:imgpath = pic4;break;
                        case 5:imgpath = pic5;break;
                        case 6:imgpath = pic6;break;
                        case 7:imgpath = pic7;break;
                        case 8:imgpath = pic8;break;
                        case 9:imgpath = pic9;break;
                        case 10:imgpath = pic10;break;
                        case 11:imgpath = pic11;break;
                    }
                    if (TextUtils.isEmpty(imgpath)){
                        HRTToast.showToast(getApplicationContext(), "您尚未选择图片！");
                    } else {
                        // The image is decoded here only to test that it loads; the popup is given
                        // the path, not this bitmap.
                        if (ImageUtil.getimage(imgpath, (float) 480, (float) 800) == null){
                            HRTToast.showToast(getApplicationContext(), "图片加载失败！");
                        } else {
                            PopWindow.showPopupWindow(context(), (View) findViewById(R.id.tb_about_us).getParent(), imgpath);
                        }
                    }
                }else{//添加图片
                    // flag has to be set before the picker starts, because onActivityResult
                    // receives only the request code and uses flag to choose the slot.
                    flag = index;
                    ImageUtil.showPicturePicker(CompanyUserPhotoActivity.this,false,new String[]{"拍照"});
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes no slot.
        if (resultCode == RESULT_CANCELED) {
            return;
        } else {
            // Both picker request codes are handled the same way; any other code changes nothing.
            switch (requestCode) {
                case 4097:
                case 4098:
                    Uri uri = ImageUtil.getUri(data, null, context());
                    LogUtil.d("uri==:"+uri);
                    // A null uri leaves every slot unchanged.
                    if (uri != null) {
                        File file = null;
                        try {
                            // File(URI) needs an absolute file: URI; a malformed one is logged and
                            // breaks out with no slot changed.
                            file = new File(new URI(uri.toString()));
                        } catch (URISyntaxException e2) {
                            e2.printStackTrace();
                            break;
                        }
                        String path = file.getAbsolutePath();
                        LogUtil.d("path==:"+path);
                        String savePath = "";
                        // Photos are written to internal files storage, falling back to the cache
                        // directory only when getFilesDir returns null.
                        File saveDir = getFilesDir();// 应用私有目录
                        if (saveDir != null) {
                            savePath = saveDir.getAbsolutePath();
                        } else {
                            savePath = getCacheDir()
                                    .getAbsolutePath();
                        }
                        ImageUtil.getImageThumbnail(path,180, 200);
                        Bitmap bitmap = ImageUtil.getimage(path, (float) 480.0, (float) 800.0);
                        // A failed decode ends here with no slot changed; otherwise the compressed
                        // bitmap goes to the slot held in flag.
                        if (bitmap != null) {
                            bitmap = ImageUtil.compressImage(bitmap, 0);
                            // Each block handles one slot. With flag 3 and save directory P, the
                            // bitmap is saved as photo3 in P, pic3 becomes P + "/photo3.png", the
                            // slot is marked via changeText(3) and the path is stored under photo3
                            // at once, so it does not depend on onPause. A flag outside 0–11 saves
                            // nothing.
                            if (flag == 0 && savePath != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, savePath,
                                        "photo0");
                                pic0 = (savePath + "/photo0.png");
                                // 修改显示的初始图片
                                mUploadImageView.changeText(0);

                                SharedUtil.getInstance(context()).putString("photo0",pic0);
                            }
                            if (flag == 1 && savePath != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, savePath,
                                        "photo1");
                                pic1 = (savePath + "/photo1.png");
                                // 修改显示的初始图片
                                mUploadImageView.changeText(1);

                                SharedUtil.getInstance(context()).putString("photo1",pic1);
                            }
                            if (flag == 2 && savePath != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, savePath,
                                        "photo2");
                                pic2 = (savePath + "/photo2.png");
                                // 修改显示的初始图片
                                mUploadImageView.changeText(2);
                                SharedUtil.getInstance(context()).putString("photo2",pic2);
                            }
                            if (flag == 3 && savePath != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, savePath,
                                        "photo3");
                                pic3 = (savePath + "/photo3.png");
                                // 修改显示的初始图片
                                mUploadImageView.changeText(3);
                                SharedUtil.getInstance(context()).putString("photo3",pic3);
                            }
                            if (flag == 4 && savePath != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, savePath,
                                        "photo4");
                                pic4 = (savePath + "/photo4.png");
                                // 修改显示的初始图片
                                mUploadImageView.changeText(4);
                                SharedUtil.getInstance(context()).putString("photo4",pic4);
                            }
                            if (flag == 5 && savePath != "") {
                                ImageUtil.savePhotoToSDCard(bitmap, savePath,
                                        "photo5");
                                pic5 = (savePath + "/photo5.png");
                                // 修改显示的初始图片
                                mUploadImageView.changeText(5);
                                SharedUtil.getInstance(context()).putString("photo5",pic5);
                            }

                            if (flag==6&&savePath!=""){
                                ImageUtil.savePhotoToSDCard(bitmap,savePath,"photo6");
                                pic6=(savePath+"/photo6.png");
                                //修改显示的初始图片
                                mUploadImageView.changeText(6);
                                SharedUtil.getInstance(context()).putString("photo6",pic6);
                            }
                            if (flag==7&&savePath!=""){
                                ImageUtil.savePhotoToSDCard(bitmap,savePath,"photo7");
                                pic7=(savePath+"/photo7.png");
                                //修改显示的初始图片
                                mUploadImageView.changeText(7);
                                SharedUtil.getInstance(context()).putString("photo7",pic7);
                            }
                            if (flag==8&&savePath!=""){
                                ImageUtil.savePhotoToSDCard(bitmap,savePath,"photo8");
                                pic8=(savePath+"/photo8.png");
                                //修改显示的初始图片
                                mUploadImageView.changeText(8);
                                SharedUtil.getInstance(context()).putString("photo8",pic8);
                            }
                            if (flag==9&&savePath!=""){
                                ImageUtil.savePhotoToSDCard(bitmap,savePath,"photo9");
                                pic9=(savePath+"/photo9.png");
                                //修改显示的初始图片
                                mUploadImageView.changeText(9);
                                SharedUtil.getInstance(context()).putString("photo9",pic9);
                            }
                            if (flag==10&&savePath!=""){
                                ImageUtil.savePhotoToSDCard(bitmap,savePath,"photo10");
                                pic10=(savePath+"/photo10.png");
                                //修改显示的初始图片
                                mUploadImageView.changeText(10);
                                SharedUtil.getInstance(context()).putString("photo10",pic10);
                            }
                            if (flag==11&&savePath!=""){
                                ImageUtil.savePhotoToSDCard(bitmap,savePath,"photo11");
                                pic11=(savePath+"/photo11.png");
                                //修改显示的初始图片
                                mUploadImageView.changeText(11);
                                SharedUtil.getInstance(context()).putString("photo11",pic11);
                            }

                        }
                    }
                    break;
            }
        }
    }

    /**
     *  弹出dialog
     */
    public void  CompanyDialog(){
        // Shows the stored business licence name, settlement account number and bank so the user
        // can confirm them before the request. Confirm shows the loading indicator before calling
        // presenter.repInfo(), which the GENERALREPINFOBEAN branch of showInfo later hides on its
        // failure paths. Cancel returns the user to the account screen to edit these values.
        View view = getLayoutInflater().inflate(R.layout.information_show_dialog,null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(view);

        TextView tv_merchant_name = (TextView) view.findViewById(R.id.tv_merchant_name);
        TextView tv_bank_number = (TextView) view.findViewById(R.id.tv_bank_number);
        TextView tv_bank_of_accounts = (TextView) view.findViewById(R.id.tv_bank_of_accounts);

        // Values are read from SharedUtil through the application instance each time the dialog
        // opens, so edits made on other screens show up.
        tv_merchant_name.setText("账户名称："+ SharedUtil.getInstance(HRTApplication.getInstance()).getString("CompanyBusinessLicense"));
        tv_bank_number.setText("银行账号："+SharedUtil.getInstance(HRTApplication.getInstance()).getString("ComSettlementNumber"));
        tv_bank_of_accounts.setText("    开户行："+SharedUtil.getInstance(HRTApplication.getInstance()).getString("ComPaymentBank"));

        Button btn_ok = (Button) view.findViewById(R.id.bt_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                presenter.repInfo();
                dialog.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built before the four finishActivity calls, one of which names
                // this activity. It is started only after them, and the dialog is dismissed last.
                Intent intent =new Intent(CompanyUserPhotoActivity.this,CompanyUserAccountActivity.class);
                // 关闭Activity
                HRTApplication.finishActivity(CompanyUserPhotoActivity.class);
                HRTApplication.finishActivity(CompanyUserBaseActivity.class);
                HRTApplication.finishActivity(CompanyUserAccountActivity.class);
                HRTApplication.finishActivity(CompanyUserContactActivity.class);
                startActivity(intent);
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview popup; only when none was showing does it leave the
        // activity.
        if (!PopWindow.dissPopupWindow()) {// 关闭PopupWindow显示的大图，如果PopupWindow没有显示就为FALSE
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending slot if the activity is recreated while the picker is in front, so the
        // result still lands in the right slot.
        outState.putInt("flag", flag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the current flag if the key is missing.
        flag = savedInstanceState.getInt("flag", flag);
    }

    private void valuepicture() {
        // Paths saved earlier by onActivityResult or onPause are reloaded, and each non-empty one
        // marks its slot via changeText. Whether the file still exists is not checked here.
        pic0= SharedUtil.getInstance(context()).getString("photo0");
        pic1= SharedUtil.getInstance(context()).getString("photo1");
        pic2= SharedUtil.getInstance(context()).getString("photo2");
        pic3= SharedUtil.getInstance(context()).getString("photo3");
        pic4= SharedUtil.getInstance(context()).getString("photo4");
        pic5= SharedUtil.getInstance(context()).getString("photo5");
        pic6=SharedUtil.getInstance(context()).getString("photo6");
        pic7=SharedUtil.getInstance(context()).getString("photo7");
        pic8=SharedUtil.getInstance(context()).getString("photo8");
        pic9=SharedUtil.getInstance(context()).getString("photo9");
        pic10=SharedUtil.getInstance(context()).getString("photo10");
        pic11=SharedUtil.getInstance(context()).getString("photo11");

        if (!TextUtils.isEmpty(pic0)){
            mUploadImageView.changeText(0);
        }
        if (!TextUtils.isEmpty(pic1)){
            mUploadImageView.changeText(1);
        }
        if (!TextUtils.isEmpty(pic2)){
            mUploadImageView.changeText(2);
        }
        if (!TextUtils.isEmpty(pic3)){
            mUploadImageView.changeText(3);
        }
        if (!TextUtils.isEmpty(pic4)){
            mUploadImageView.changeText(4);
        }
        if (!TextUtils.isEmpty(pic5)){
            mUploadImageView.changeText(5);
        }
        if (!TextUtils.isEmpty(pic6)){
            mUploadImageView.changeText(6);
        }
        if (!TextUtils.isEmpty(pic7)){
            mUploadImageView.changeText(7);
        }
        if (!TextUtils.isEmpty(pic8)){
            mUploadImageView.changeText(8);
        }
        if (!TextUtils.isEmpty(pic9)){
            mUploadImageView.changeText(9);
        }
        if (!TextUtils.isEmpty(pic10)){
            mUploadImageView.changeText(10);
        }
        if (!TextUtils.isEmpty(pic11)){
            mUploadImageView.changeText(11);
        }
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // After a RESET_PHOTO response this one pause skips the write-back and clears the marker,
        // so the next pause saves again. Otherwise all twelve fields are written, empty or null
        // ones included.
        if (mRequestIndex == RequestIndex.RESET_PHOTO) {
            mRequestIndex = null;
        } else {
            SharedUtil.getInstance(context()).putString("photo0",pic0);
            SharedUtil.getInstance(context()).putString("photo1",pic1);
            SharedUtil.getInstance(context()).putString("photo2",pic2);
            SharedUtil.getInstance(context()).putString("photo3",pic3);
            SharedUtil.getInstance(context()).putString("photo4",pic4);
            SharedUtil.getInstance(context()).putString("photo5",pic5);
            SharedUtil.getInstance(context()).putString("photo6",pic6);
            SharedUtil.getInstance(context()).putString("photo7",pic7);
            SharedUtil.getInstance(context()).putString("photo8",pic8);
            SharedUtil.getInstance(context()).putString("photo9",pic9);
            SharedUtil.getInstance(context()).putString("photo10",pic10);
            SharedUtil.getInstance(context()).putString("photo11",pic11);
        }
    }
    /**
     * 获取经纬度
     */
    public void locaking() {
        // A new LocationUtil is created on each call, and one of the two callbacks below continues
        // the flow.
        LocationUtil mLocationUtil=new LocationUtil(this);
        mLocationUtil.setOnLocationLitener(new LocationUtil.OnLocationLitener() {
            @Override
            public void onLocationSucc(AMapLocation location) {
                // The pattern "#.000000" prints zero without an integer digit, so a longitude of 0
                // becomes ".000000" and is treated as a failed fix, while 116.4 becomes
                // "116.400000". Only longitude is tested.
                DecimalFormat dFormat=new DecimalFormat("#.000000");
                String longitude = dFormat.format(location.getLongitude());
                String latitude = dFormat.format(location.getLatitude());
                if (".000000".equals(longitude)){
                    ToastUtil.shortShow(CompanyUserPhotoActivity.this, "定位失败");
                    LocationDialog();
                }else {
                    String name = location.getCity();
                    // The coordinates are stored as the formatted six-decimal strings, together
                    // with the city name, before the confirm dialog opens.
                    SharedPreferencesUtil.getInstance(CompanyUserPhotoActivity.this.context()).putKey("CompanyLongitude", longitude);
                    SharedPreferencesUtil.getInstance(CompanyUserPhotoActivity.this.context()).putKey("CompanyLatitude", latitude);
                    SharedPreferencesUtil.getInstance(CompanyUserPhotoActivity.this.context()).putKey("CompanyLocationName", name);

                    CompanyDialog();
                    LogUtil.d(name+"====name");
                    LogUtil.d(longitude+"====\n"+latitude+"====经纬度");
                }

            }

            @Override
            public void onLocationFail(String erro) {
                // Both a zero longitude and an explicit failure end in LocationDialog.
                LocationDialog();
            }
        });
        mLocationUtil.start(true);
    }

    /**
     * Builds an intent to the system screen listing this app's details so the user can change its
     * settings there.
     */
    private void getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // SDK 9 and above use the application-details settings action with a package URI. Older
        // versions open the settings app's InstalledAppDetails class with the package as an extra.
        // The package name is a fixed string, not read from the running context.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", "com.braridex.hyb", null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", "com.braridex.hyb");
        }
        startActivity(intent);
    }
    /**
     * Has one wired button, which opens the app's settings page through getAppDetailSettingIntent
     * and then dismisses the dialog.
     */
    public void  LocationDialog(){
        View view = getLayoutInflater().inflate(R.layout.location_dialog,null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(view);

        Button btn_ok = (Button) view.findViewById(R.id.bt_confirm);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAppDetailSettingIntent();
                dialog.dismiss();

            }
        });
        dialog.show();
    }

}
