/*
 * Screen where a user adds a machine to a merchant: they type a merchant MID, pick from cascading
 * spinners filled by MerchantAddMachinePresenter, attach two photos and submit. Typing five
 * characters asks the presenter for matching MIDs. Choosing one writes it into the text field and
 * loads terminal numbers. Choosing a province loads cities, and choosing a city loads device
 * models. Spinner listeners store each choice in fields, and setData validates them, together with
 * the two photo paths kept in SharedUtil, before it hands the map to the presenter. flag records
 * which photo slot an incoming picker image belongs to, across the permission request and the
 * picker activity.
 */
package com.braridex.hyb.payment.activity;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.ImageUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.MerchantAddMachinePresenter;
import com.braridex.hyb.payment.view.PopWindow;
import com.braridex.hyb.payment.view.UploadImageView;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class MerchantAddMachineActivity extends BasicActivity<MerchantAddMachinePresenter> implements UploadImageView.ViewClickListener {
    @Bind(R.id.et_merchant_mid)
    EditText mMerchantMid;
    @Bind(R.id.sp_mid_selsect)
    AppCompatSpinner mSelectSp;
    @Bind(R.id.ll_sp_view)
    AutoLinearLayout mSpView;
    @Bind(R.id.et_sn_number)
    AppCompatSpinner mTerminalNumber;
    @Bind(R.id.et_unit_type)
    AppCompatSpinner mUnitType;
    @Bind(R.id.sp_province)
    AppCompatSpinner mProvince;
    @Bind(R.id.sp_city)
    AppCompatSpinner mCity;
    @Bind(R.id.uli_add_machine)
    UploadImageView mUploadImageView;

    /**
     * Holds 1 or 2, the photo slot the next picker result is saved to, as set from the
     * UploadImageView index in onViewClick. It stays 0 until a slot is tapped.
     */
    private int flag;
    /**
     * Paths of the compressed photos in the cache directory. Each is null until a photo is saved
     * for its slot, and SharedUtil also keeps it under the same key.
     */
    private String pic1, pic2;
    /**
     * Created in initView. It also receives pic1 and pic2 as photos are saved, so the map handed
     * to the presenter carries those paths as well.
     */
    private Map<String, String> mMap;
    /**
     * Last terminal number selected in mTerminalNumber; it stays null until that spinner reports a
     * selection.
     */
    private String mTerNum;
    /**
     * Holds the id looked up from the chosen model entry through the presenter's id map, not the
     * displayed text.
     */
    private String mMachNum;
    private String provinceName;
    private String cityName;
    /**
     * Matched in onRequestPermissionsResult to open the picker once the permission dialog returns.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected int getContentView() {
        return R.layout.activity_add_machine;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected MerchantAddMachinePresenter getPresenter() {
        // The presenter is built with context() cast to BaseActivity; the cast throws if context()
        // returns anything else.
        return new MerchantAddMachinePresenter(((BaseActivity) context()));
    }

    @Override
    public void initView() {
        // The map must exist before any spinner or picker callback writes into it, so it is
        // created first.
        mMap = new HashMap<>();
        // The results of getData are discarded here; only its listener registration matters.
        getData();
        mUploadImageView.setViewClickListener(this);
        initMid();
        setSelsectedMid();//查询数据，给mid赋值.给终端，设备型号赋值
    }

    @Override
    public void initData() {

    }

    @Override
    protected void canDo() {
        super.canDo();
        // Provinces are requested here, after the base class's canDo. The province listener that
        // getData registered earlier then cascades into cities.
        initProvince();//查询省
    }

    @OnClick(R.id.bnt_add_machine_commit)
    public void addMachineCommit() {
        setData();
    }

    public void onBackPressed() {
        // Back first closes an open photo preview. The activity handles back normally only when
        // PopWindow.dissPopupWindow returns false.
        if (!PopWindow.dissPopupWindow()) {
            super.onBackPressed();
        }
    }

    private void initProvince() {
        presenter.provincePresenter(mProvince);
    }

    private void initCity(String proCode) {
        presenter.cityPresenter(mCity, proCode);
    }

    private void initTermailNumber(String selectedMid) {
        // A null or empty MID shows a toast instead of querying terminal numbers.
        if (selectedMid == null || "".equals(selectedMid)) {
            Toast.makeText(getApplicationContext(), "输入的MID有误！", Toast.LENGTH_SHORT).show();
        } else {
            presenter.getTermailNumber(mTerminalNumber,selectedMid);
        }
    }

    private void initMachineNumber() {
        presenter.getMachineNumber(mUnitType);

    }


    private void setData() {
        // The checks run in order: MID, terminal number, device model, then photos. The first
        // empty value shows its toast and stops, so nothing reaches the presenter.
        String merchantMid = mMerchantMid.getText().toString().trim();
        if (TextUtils.isEmpty(merchantMid)) {
            Toast.makeText(getApplicationContext(), "商户MID不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // getTermailNumber registers the listener again and returns mTerNum as the last
            // spinner selection set it.
            String snNumber = getTermailNumber();
            if (TextUtils.isEmpty(snNumber)) {
                Toast.makeText(getApplicationContext(), "通过MID匹配到的终端号不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                String unitType = getMachineNumber();
                if (TextUtils.isEmpty(unitType)) {
                    Toast.makeText(getApplicationContext(), "通过MID匹配到的设备型号不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    mMap.put("merchantMid", merchantMid);
                    mMap.put("snNumber", snNumber);
                    mMap.put("unitType", unitType);
                    // City and province go into the map without an emptiness check, so their
                    // entries may be null.
                    String cityText2 = getCityText();
                    String provinceText2 = getProvinceText();
                    mMap.put("cityText", cityText2);
                    mMap.put("provinceText", provinceText2);
                    // The photo check reads SharedUtil rather than the pic1/pic2 fields. It
                    // therefore sees paths saved by onActivityResult as well as those written back
                    // in onRestoreInstanceState.
                    String pic1 = SharedUtil.getInstance(context()).getString("pic1");
                    String pic2 = SharedUtil.getInstance(context()).getString("pic2");
                    if (TextUtils.isEmpty(pic1) || TextUtils.isEmpty(pic2)) {
                        Toast.makeText(getApplicationContext(), "照片不能有空！", Toast.LENGTH_SHORT).show();
                    } else {
                        presenter.addMachineCommit(mMap);
                    }
                }

            }

        }

    }

    protected void onDestroy() {
        super.onDestroy();
        // Blanking both keys here keeps a later instance of this screen from seeing this
        // instance's photos. On recreation, onRestoreInstanceState writes them back.
        SharedUtil.getInstance(context()).putString("pic1", "");
        SharedUtil.getInstance(context()).putString("pic2", "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // flag survives recreation, so a picker result that arrives after the activity is rebuilt
        // still lands in the chosen slot.
        outState.putInt("flag", flag);
        outState.putString("pic1", pic1);
        outState.putString("pic2", pic2);
    }

    /**
     * A recreated screen takes back the slot of an open picker and the photos chosen before, which
     * onDestroy of the replaced instance blanked in SharedUtil, and marks their slots again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the key is absent, flag keeps its current value.
        flag = savedInstanceState.getInt("flag", flag);
        pic1 = savedInstanceState.getString("pic1");
        pic2 = savedInstanceState.getString("pic2");
        // Index i maps to the key pic(i+1) and to UploadImageView slot i. For example, a restored
        // pic2 is written under "pic2" and marks slot 1.
        String[] pics = {pic1, pic2};
        for (int i = 0; i < pics.length; i++) {
            if (!TextUtils.isEmpty(pics[i])) {
                SharedUtil.getInstance(context()).putString("pic" + (i + 1), pics[i]);
                mUploadImageView.changeText(i);
            }
        }
    }


    private void getData() {
        // Each getter registers a listener on its spinner. The values they return are null at this
        // point because no selection has been made yet.
        getCityText();
        getProvinceText();
        getTermailNumber();
        getMachineNumber();
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick brings no image back.
        if (resultCode == RESULT_CANCELED) {
            return;// 如果没有拍照成功,直接返回
        }
        String imgPath;
        String sdPath = "";
        switch (requestCode) {
            case 4097:
            case 4098:
                // Both request codes are handled the same way. ImageUtil.getUri resolves the image
                // from the result intent, and a null uri ends handling without touching any slot.
                Uri uri = ImageUtil.getUri(data, null, context());
                LogUtil.d("uri==:" + uri);
                if (uri == null) {
                    break;
                }
                File imgFile;
                try {
                    // The uri string is parsed again as a java.net.URI so that File can take it,
                    // and File(URI) requires an absolute, hierarchical file: URI. A malformed
                    // string logs the error and stops.
                    imgFile = new File(new URI(uri.toString()));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    break;
                }
                imgPath = imgFile.getAbsolutePath();
                LogUtil.d("path==:" + imgPath);
                // Uses the app cache directory, whether or not external storage is mounted. For
                // example, the first slot is saved as <dir>/pic1.png.
                sdPath = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED) ? getCacheDir().getAbsolutePath() : getCacheDir().getAbsolutePath();
                //小图
                ImageUtil.getImageThumbnail(imgPath, 180, 360);
                Bitmap bitmap = ImageUtil.getimage(imgPath, 480, 800);
                // A null bitmap leaves both slots unchanged.
                if (bitmap != null) {
                    bitmap = ImageUtil.compressImage(bitmap, 0);
                    // flag picks the slot. With 1, the photo is stored as pic1 in the field, the
                    // map and SharedUtil, and slot 0 is marked. With 2, the same happens for pic2
                    // and slot 1. Any other value saves nothing.
                    if (flag == 1 && sdPath != "") {
                        ImageUtil.savePhotoToSDCard(bitmap, sdPath, "pic1");
                        pic1 = (sdPath + "/pic1.png");
                        LogUtil.i("pic1压缩后：" + pic1);
                        mMap.put("pic1", pic1);
                        mUploadImageView.changeText(0);
                        SharedUtil.getInstance(context()).putString("pic1", pic1);
                    } else if (flag == 2 && sdPath != "") {
                        ImageUtil.savePhotoToSDCard(bitmap, sdPath, "pic2");
                        pic2 = (sdPath + "/pic2.png");
                        mMap.put("pic2", pic2);
                        mUploadImageView.changeText(1);
                        SharedUtil.getInstance(context()).putString("pic2", pic2);
                        LogUtil.i("pic2压缩后：" + pic2);
                    }
                }
                break;
        }
    }

    private String getProvinceText() {
        // Each call replaces the previous listener. The method returns provinceName as the last
        // selection set it, not a value from the listener it has just registered.
        mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                provinceName = (String) adapterView.getItemAtPosition(i);
                Map<String, String> proMap = presenter.getProMap();
                // Cities are requested only when the name is non-empty and the presenter's
                // province map is loaded. That map turns the province name into the code passed to
                // initCity, so a name missing from it passes null.
                if (provinceName != null && !"".equals(provinceName) && (proMap != null && proMap.size() != 0)) {
                    String proCode = proMap.get(provinceName);
                    LogUtil.i("proCode:" + proCode);
                    initCity(proCode);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return provinceName;
    }

    private String getCityText() {
        mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                cityName = (String) adapterView.getItemAtPosition(i);
                // Every city selection requests the device models again.
                initMachineNumber();//查设备号

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return cityName;
    }

    private void initMid() {
        mMerchantMid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                LogUtil.i("===========" + charSequence + start + count + after);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String mMid = mMerchantMid.getText().toString().trim();
                // Exactly five trimmed characters trigger the MID lookup, which fills mSelectSp
                // and mSpView. Typing a sixth character neither queries again nor hides the list,
                // while dropping below five hides it.
                if (mMid.length() == 5) {
                    mMid = mMerchantMid.getText().toString().trim();
                    LogUtil.i(mMid + "===========");
                    presenter.getMid(mMid, mSelectSp,mSpView);

                } else if (mMid.length() < 5 || mMid.length() == 0) {
                    mSpView.setVisibility(View.GONE);

                }
                if (mMid.length() == 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged repeats the hide, so the list also stays hidden for input
                // shorter than five characters.
                String mid = mMerchantMid.getText().toString().trim();
                if (mid.length() < 5 || mid.length() == 0) {
                    mSpView.setVisibility(View.GONE);

                }
            }
        });
    }

    private void setSelsectedMid() {
        mSelectSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedMid = (String) adapterView.getItemAtPosition(i);
                // Writing the chosen MID into the field fires the TextWatcher again. If the MID is
                // five characters long, that repeats the MID lookup before terminal numbers load.
                mMerchantMid.setText(selectedMid);
                LogUtil.i("selectedMid改变，查询终端号：===="+selectedMid);
                initTermailNumber(selectedMid);
            }//再查终端号

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private String getTermailNumber() {
        mTerminalNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mTerNum = (String) adapterView.getItemAtPosition(i);
                LogUtil.i("终端号：mTerNum================="+mTerNum);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Returns mTerNum as the listener last set it, not anything read from the spinner by this
        // call.
        return mTerNum;
    }

    private String getMachineNumber() {
        mUnitType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mMachNum = (String) adapterView.getItemAtPosition(i);
                Map<String, String> IDMap = presenter.getIDMapValue();
                LogUtil.i("mMachNum======1==========="+mMachNum);
                // Model entries are split at colons, and only the part before the first colon is
                // looked up in the presenter's id map. For example, "A1:x" looks up "A1". A
                // missing key leaves mMachNum null, and setData then rejects the submission.
                String[] machNumVal = mMachNum.split(":");
                mMachNum = machNumVal[0];
                LogUtil.i("mMachNum=====2============" + mMachNum + ",idMapValue.size()==" + IDMap.size());
                mMachNum = IDMap.get(mMachNum);
                LogUtil.i("mMachNum======3==========="+mMachNum);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return mMachNum;
    }

    @Override
    public void onViewClick(String viewTag, int index) {
        // viewTag "1" previews the photo of the given slot. Any other tag opens the picker for
        // that slot.
        if ("1".equals(viewTag)) {
            String imgpath = "";
            // Only indexes 0 and 1 carry photos. Indexes 2 and 3 leave imgpath empty and end at
            // the not-selected toast.
            switch (index) {
                case 0:
                    imgpath = pic1;
                    break;
                case 1:
                    imgpath = pic2;
                    break;
                case 2:
                    break;
                case 3:
                    break;
            }
            if (TextUtils.isEmpty(imgpath)) {
                Toast.makeText(getApplicationContext(), "您尚未选择图片", Toast.LENGTH_SHORT).show();
            } else {
                Bitmap bitmap = ImageUtil.getimage(imgpath, 480, 800);
                if (bitmap == null) {
                    Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                } else {
                    // The popup is anchored to the parent of the tb_about_us view, so the layout
                    // must contain that id.
                    PopWindow.showPopupWindow(this, (View) findViewById(R.id.tb_about_us).getParent(), imgpath);

                }
            }
        } else {
            // Index 0 sets flag to 1 and index 1 sets it to 2, matching the pic1 and pic2 keys in
            // onActivityResult.
            flag = index + 1;
            getPhoto();
        }
    }

    @TargetApi(23)
    private void getPhoto() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 23 permissions are granted at install, so the picker opens at once.
        if (sdkVersion < 23) {
            ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
        } else {
            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            // If any of the three permissions is missing, all three are requested, and the picker
            // waits for onRequestPermissionsResult.
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return;
            }
            ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // The picker opens only when every requested permission is granted.
                if (allGranted(grantResults)) {
                    ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                } else {
                    Toast.makeText(getApplicationContext(), "权限拒绝！", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                // Other request codes go to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private static boolean allGranted(int[] grantResults) {
        // A null or empty result array, which Android delivers when the request is interrupted,
        // counts as denied.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
