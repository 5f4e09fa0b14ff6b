/*
 * Screen for adding a new dish or editing an existing one, chosen by the "type" intent extra: "1"
 * fills the form from intent extras and shows ll_dish_upload, any other value shows an empty add
 * form with bt_bink_sure. The spinner position becomes an apply-type code and the switch a
 * discount flag, while a picked photo goes through a system crop step whose saved file path is
 * kept for upload. Add and update send a multipart post through BrariDexAsyncHttp, delete sends a
 * JSON request through BrariDexVolleyApi, and both hand their reply to the handler, which hides
 * the progress dialog, shows a toast and closes the screen with RESULT_OK on status "0".
 */
package com.braridex.hyb.valuecard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexAsyncHttp;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.ImageUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.utils.cache.ImageLoader;
import com.braridex.hyb.member.view.MyDialog;
import com.braridex.hyb.payment.utils.HybUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleDishActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private LinearLayout ll_back,ll_dish_upload;
    private ImageView iv_dish_picture;
    private EditText et_dish_num,et_dish_name,et_dish_price;
    private TextView tv_head;
    private Button btn_dish_save,btn_dish_delete,bt_bink_sure;
    private String[] strings;
    /**
     * dishId comes from the "id" extra and identifies the dish for update and delete; dishClassId
     * comes from the "dishId" extra and is posted as "dishClass"; url is overwritten by each
     * request before it is sent.
     */
    private String dishClass,dishApply,dishId,dishClassId,url;
    /**
     * Message codes the handler switches on; they must stay distinct so each reply reaches its own
     * branch.
     */
    private final int RETURN_SUCEESS = 10086;
    private final int FAIL = 10000;
    private final int UPDATE_DELETE_SUCCESS = 10001;
    private int type = 0;
    private ImageLoader imageLoader;
    private String dishImg;
    private ArrayAdapter<String> sadapter;
    /**
     * The order of these labels fixes the position-to-code mapping in the hierarchy listener and
     * its reverse in initData, so reordering them changes the codes sent.
     */
    private String[] sp = {"全选","点餐","外卖"};
    private int pos;
    private Switch aSwitch;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_handle_dish);
        HybUtils.changeStatusBar(this, true);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        et_dish_num = findViewById(R.id.et_dish_num);
        et_dish_name = findViewById(R.id.et_dish_name);
        et_dish_price = findViewById(R.id.et_dish_price);
        aSwitch = findViewById(R.id.swith);
        aSwitch.setOnCheckedChangeListener(this);
        tv_head = findViewById(R.id.tv_head);
        iv_dish_picture = findViewById(R.id.iv_dish_picture);
        iv_dish_picture.setOnClickListener(this);
        bt_bink_sure = findViewById(R.id.bt_bink_sure);
        bt_bink_sure.setOnClickListener(this);
        ll_dish_upload = findViewById(R.id.ll_dish_upload);
        btn_dish_delete = findViewById(R.id.btn_dish_delete);
        btn_dish_delete.setOnClickListener(this);
        btn_dish_save = findViewById(R.id.btn_dish_save);
        btn_dish_save.setOnClickListener(this);
        spinner = findViewById(R.id.apply_spinner);
        // The adapter is built here but only attached in initData, right before the selection is
        // set from the intent.
        sadapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,sp );
        // Selection callbacks do nothing; dishApply is set by the hierarchy listener below
        // instead.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 根据下拉框选中项设置适用类型
        spinner.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Runs whenever the spinner adds a child view, not on item selection, and maps
                // position to code: 0 gives "2", 1 gives "0", 2 gives "1"; any other position
                // leaves dishApply as it was.
                pos = spinner.getSelectedItemPosition();
                switch (pos) {
                    case 0:
                        dishApply = "2";
                        break;
                    case 1:
                        dishApply = "0";
                        break;
                    case 2:
                        dishApply = "1";
                        break;
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }
    @Override
    protected void initData() {
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        strings = new String[]{
                getString(R.string.activity_setting_name_and_head_take_pic_camera),
                getString(R.string.album)};
        // The filter also applies to the setText of the intent price below, so that value passes
        // through it too.
        et_dish_price.setFilters(new InputFilter[]{new CommonMethod.DecimalDigitsInputFilter(10,2)});
        // This local shadows the int field; only the exact string "1" selects edit mode, and a
        // missing extra gives the add form.
        String type = getIntent().getStringExtra("type");
        // The adapter has to be attached before the setSelection calls below, which would
        // otherwise have no items to select.
        spinner.setAdapter(sadapter);
        if("1".equals(type)){
            String dishName = getIntent().getStringExtra("dishName");
            String presentPrice = getIntent().getStringExtra("presentPrice");
            String isDiscount = getIntent().getStringExtra("isDiscount");
            // Local read of the "applyType" extra, mapped back to a position as the reverse of the
            // listener: "0" to 1, "1" to 2, "2" to 0; any other value keeps the default position.
            String dishApply = getIntent().getStringExtra("applyType");
            // Switch checked means "0", matching addDish, which sends "0" when the switch is
            // checked and "1" otherwise.
            if("0".equals(isDiscount)){
                aSwitch.setChecked(true);
            }else{
                aSwitch.setChecked(false);
            }
            if("0".equals(dishApply)){
                spinner.setSelection(1);
            }
            if("1".equals(dishApply)){
                spinner.setSelection(2);
            }
            if("2".equals(dishApply)){
                spinner.setSelection(0);
            }
            LogUtils.d("tester   " + spinner.getSelectedItem()+"  tp" + dishApply);
            dishImg = getIntent().getStringExtra("dishImg");
            dishId = getIntent().getStringExtra("id");
            dishClass = getIntent().getStringExtra("dishClass");
            dishClassId = getIntent().getStringExtra("dishId");
            String inventory = getIntent().getStringExtra("inventory");
            // A missing or empty inventory is shown as "0" so the quantity field is never blank in
            // edit mode.
            et_dish_num.setText(CommonMethod.isEmpty(inventory)?"0":inventory);
            tv_head.setText("修改菜品");
            et_dish_name.setText(dishName);
            et_dish_price.setText(presentPrice);
            ll_dish_upload.setVisibility(View.VISIBLE);
            bt_bink_sure.setVisibility(View.GONE);

            // With no image URL a placeholder background is shown; dishImg itself is posted back
            // unchanged on update either way.
            if (CommonMethod.isEmpty(dishImg)){
                iv_dish_picture.setBackgroundResource(R.drawable.iv_dish_upload);
            }else{
                imageLoader.DisplayImage(dishImg, iv_dish_picture,false);
            }

        }else{
            dishClassId = getIntent().getStringExtra("dishId");
            tv_head.setText("添加菜品");
            // A new dish starts with the switch on, so it is sent with isDiscount "0" unless the
            // user turns it off.
            aSwitch.setChecked(true);
            bt_bink_sure.setVisibility(View.VISIBLE);
            ll_dish_upload.setVisibility(View.GONE);
        }


    }
    Uri uriImg;
    private String newPicUrl;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled pick or crop leaves the previous
        // preview and legalUploadFile in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 从相册选取
                case 4099:
                    if (resultCode != RESULT_CANCELED) {
                        Uri uri;
                        // With no result intent, the image is looked up as a file in external
                        // storage named by "tempName" in the "temp" preferences.
                        if (data != null) {
                            uri = ImageUtil.imageuri(data.getData(), HandleDishActivity.this);
                        } else {
                            String fileName = getSharedPreferences("temp", MODE_PRIVATE).getString("tempName", "");
                            File temp = new File(Environment.getExternalStorageDirectory(), fileName);
                            uri = Uri.fromFile(temp);
                        }
                        // Every image that reaches this branch is cropped before it is used.
                        crop(uri);
                    }
                    break;
                // 裁剪结果
                case 4100:
                    // crop asks for return-data false and output to ImageUtil.imageUri, so when no
                    // "data" extra comes back the bitmap is decoded from that file.
                    Bitmap bitmap = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
                    if (bitmap == null && ImageUtil.imageUri != null) {
                        bitmap = BitmapFactory.decodeFile(ImageUtil.imageUri.getPath());
                    }
                    String saveDirectoryName;
                    // External storage is used only when mounted; otherwise the app cache
                    // directory holds the saved photo.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        saveDirectoryName = Environment.getExternalStorageDirectory().getAbsolutePath();
                    } else {
                        saveDirectoryName = this.getCacheDir().getAbsolutePath();
                    }

                    String fileNameSave = "memberHeadPhoto";
                    ImageUtil.savePhotoToSDCard(bitmap, saveDirectoryName, fileNameSave);
                    // The upload path is rebuilt as directory plus "/memberHeadPhoto.jpg" and
                    // stored in legalUploadFile, which addDish attaches; the preview is decoded
                    // back from this file so it shows what will be uploaded.
                    newPicUrl = saveDirectoryName + "/memberHeadPhoto.jpg";
                    legalUploadFile = newPicUrl;
                    Bitmap compressedBitmap = BitmapFactory.decodeFile(newPicUrl, null);
                    ImageView iv_mine_head = (ImageView) findViewById(R.id.iv_dish_picture);
                    iv_mine_head.setImageBitmap(compressedBitmap);
                    break;
                // 拍照
                case 4101:
                    // The camera result is cropped from ImageUtil.imageUri, the same URI crop
                    // writes its output to.
                    crop(ImageUtil.imageUri);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Starts the system crop activity on the given image, writing the result to ImageUtil.imageUri
     * and returning to onActivityResult with code 4100.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，16：9
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 350);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.imageUri);
        startActivityForResult(intent, 4100);
    }
    /**
     * Null until a crop result is saved; a non-empty path makes addDish attach the file as
     * "dishImage".
     */
    private String legalUploadFile;
    private Uri getTmpUri() {
        String IMAGE_FILE_DIR = Environment.getExternalStorageDirectory() + "/app_name";
        File desFile = new File(IMAGE_FILE_DIR);
        File newFile = new File(IMAGE_FILE_DIR, Long.toString(System.currentTimeMillis()));
        if (!desFile.exists()) {
            desFile.mkdirs();
        }
        return Uri.fromFile(newFile);
    }
    private Spinner spinner;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the camera-or-album picker with the two labels built in initData.
            case R.id.iv_dish_picture:
                ImageUtil.showPicturePicker(this, true, strings);
                break;
            // The save button updates an existing dish (type 0) and bt_bink_sure adds a new one
            // (type 1); both run only after checkIsNull passes.
            case R.id.btn_dish_save:
                if(checkIsNull()){
                    addDish(0);
                }
                break;
            case R.id.btn_dish_delete:
                // Deletion runs only after the user confirms the dialog.
                MyDialog.showAlertDialog(this, getResources().getString(R.string.is_delete_dishes), false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        updateDeteleDish();
                    }
                });
                break;
            case R.id.bt_bink_sure:
                if(checkIsNull()){
                    addDish(1);
                }
                break;
            case R.id.ll_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
        }
    }
    /**
     * 删除菜品
     */
    private void updateDeteleDish() {
        // The progress dialog stays up until the handler receives either the success or the
        // failure message.
        showProgressDialog("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",dishId);
            url = "https://agent.dishadmin.example/AdminConsole/food/dish/updateDishStatus.do";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks only post a message, so all reply handling happens in one place in the
        // handler.
        BrariDexVolleyApi.updateDeleteDish(this, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Message message = new Message();
                message.obj = response;
                message.what = UPDATE_DELETE_SUCCESS;
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.sendEmptyMessage(FAIL);
            }
        }, url);
    }

    /**
     * Returns true only when both name and price are non-empty after trimming; quantity is not
     * checked. Example: name "Rice", price "" shows the price toast and returns false, while both
     * empty shows the combined toast.
     */
    private boolean checkIsNull() {
        String dishName = et_dish_name.getText().toString().trim();
        String dishPrice = et_dish_price.getText().toString().trim();
        if(CommonMethod.isEmpty(dishName) && CommonMethod.isEmpty(dishPrice)){
            ToastUtil.shortShow(HandleDishActivity.this,getResources().getString(R.string.dish_name_price));
            return false;
        }else if(CommonMethod.isEmpty(dishName)){
            ToastUtil.shortShow(HandleDishActivity.this,getResources().getString(R.string.dish_name));
            return false;
        }else if(CommonMethod.isEmpty(dishPrice)){
            ToastUtil.shortShow(HandleDishActivity.this,getResources().getString(R.string.dish_price));
            return false;
        }
        return true;
    }

    /**
     * Type 0 posts to the update endpoint with id and the existing dishImg; any other type posts
     * to the add endpoint without them. The other fields are sent the same way in both cases.
     */
    private void addDish(int type) {
        showProgressDialog("");
        String dishNum = et_dish_num.getText().toString().trim();//number
        String dishPrice = et_dish_price.getText().toString().trim();//price
        String dishName = et_dish_name.getText().toString().trim();//name
        RequestParams params = new RequestParams();
        if(type == 0){
            params.put("id",dishId);
            params.put("dishImg",dishImg);
            url = "https://agent.dishadmin.example/AdminConsole/food/dish/updateDish.do";
        }else{
            url = "https://agent.dishadmin.example/AdminConsole/food/dish/addDish.do";
        }
        // Empty fields are sent explicitly as "" so each key is always present in the form.
        params.put("inventory",CommonMethod.isEmpty(dishNum)?"":dishNum);
        params.put("dishClass",dishClassId);
        params.put("price",CommonMethod.isEmpty(dishPrice)?"":dishPrice);
        params.put("dishName",CommonMethod.isEmpty(dishName)?"":dishName);
        params.put("isDiscount",aSwitch.isChecked()?"0":"1");
        // applyType is whatever the spinner hierarchy listener last stored.
        params.put("applyType",dishApply);
        try {
            // loopj's RequestParams.put with a File throws FileNotFoundException when the file is
            // missing; the catch then leaves "dishImage" out of the request.
            if(!CommonMethod.isEmpty(legalUploadFile)){
                File file = new File(legalUploadFile);
                params.put("dishImage",file);
            }else{
                params.put("dishImage", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BrariDexAsyncHttp.uploadFiles_post(url, params, new BrariDexAsyncHttp.AsyncHttpResponseHandleInterface() {
            @Override
            public void onSuccess(String response) {
                // If the body is not valid JSON, a null object is posted and the handler treats it
                // as an empty reply, showing an empty toast without closing.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.obj = jsonObject;
                message.what = RETURN_SUCEESS;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(String error_msg) {
                handler.sendEmptyMessage(FAIL);
            }
        });
    }

    /**
     * Created on the thread that builds the activity, so the UI calls below run there whatever
     * thread the network callbacks use.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hidden first so every reply, including failures, clears the dialog shown by the
            // request methods.
            hideProgressDialog();
            // FAIL messages and failed parses carry no JSONObject, so this empty object makes
            // optString return "" instead of failing.
            JSONObject jsonObject = new JSONObject();
            if(msg.obj instanceof JSONObject){
                jsonObject = (JSONObject) msg.obj;
            }
            LogUtils.d("response=="+jsonObject.toString());
            String message = jsonObject.optString("message");//返回Message
            String status = jsonObject.optString("status");//返回status
            switch (msg.what) {
                case FAIL:
                    ToastUtil.shortShow(HandleDishActivity.this,getString(R.string.poor_network));
                    break;
                case RETURN_SUCEESS:
                    try {
                        // Status "0" is the only success: the screen returns RESULT_OK so the
                        // caller can refresh; every other status just shows the server message and
                        // keeps the form open.
                        if("0".equals(status)){
                            ToastUtil.shortShow(HandleDishActivity.this, message);
                            setResult(RESULT_OK);
                            finish();
                        }else if("1".equals(status)){
                            ToastUtil.shortShow(HandleDishActivity.this, message);
                        }else{
                            ToastUtil.shortShow(HandleDishActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UPDATE_DELETE_SUCCESS:
                    // Same status rule as add and update: "0" closes with RESULT_OK, anything else
                    // only shows the message.
                    if("0".equals(status)){
                        ToastUtil.shortShow(HandleDishActivity.this, message);
                        setResult(RESULT_OK);
                        finish();
                    }else if("1".equals(status)){
                        ToastUtil.shortShow(HandleDishActivity.this, message);
                    }else{
                        ToastUtil.shortShow(HandleDishActivity.this, message);
                    }
                    break;
            }
        }
    };

    /**
     * Switch changes are ignored here; the switch state is read only when addDish builds the
     * request.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
