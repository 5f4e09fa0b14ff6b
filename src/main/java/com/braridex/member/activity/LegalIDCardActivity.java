/*
 * Lets a merchant supply five certificate photos, one per preview slot, and send them together as
 * a multipart upload. onCreate wires the views and asks the server for the merchant's stored
 * certificates. That reply, the upload reply and any failure all pass through a main-thread
 * Handler, which shows the server images and then copies each one into the app cache. Tapping a
 * slot records its number in order and opens the camera/album picker; the cropped result is
 * shrunk, saved to the cache under that slot's fixed file name, and its path is stored in shared
 * preferences as url1 to url5. The confirm button checks which slots are filled and asks for
 * confirmation, after which uploadImg sends the files those preference keys point at.
 */
package com.braridex.member.activity;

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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.MainActivity;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.common.net.BrariDexAsyncHttp;
import com.braridex.common.net.BrariDexVolleyApi;
import com.braridex.member.model.Certificate;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.ImageUtil;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;
import com.braridex.member.utils.cache.ImageLoader;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LegalIDCardActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ibBack;
    private Button btn_confirm_upload;
    /**
     * Preview slots 1 to 5. When a slot is tapped, its index becomes the value of order, and that
     * index picks the file name and preference key (yyzh/url1 through jbrfm/url5) its image is
     * saved under.
     */
    private ImageView image_prev1, image_prev2,image_prev3,image_prev4,image_prev5;
    /**
     * Picker labels, camera first and album second, filled in onCreate once resources can be read.
     */
    private String[] strings;
    /**
     * Slot (1–5) the current pick and crop are for. It is 0 until a slot is tapped, so a crop
     * result with order 0 matches no case and saves nothing. It is kept across recreation because
     * the activity can be destroyed while the camera or crop screen is in front.
     */
    private int order = 0;
    /**
     * Distinct what codes for handler messages; the handler only branches on them, so only their
     * distinctness matters.
     */
    private final int UPLOAD_SUCEESS = 1010;
    private final int QUERY_SUCEESS = 1011;
    private final int FAIL = 9527;
    /**
     * isflag becomes true once any crop result arrives, and from then on it changes how the
     * confirm button treats images already on the server.
     */
    private boolean isLegallCard,isflag =false;
    private Context context;
    private String merchantID;
    /**
     * Absolute cache paths of the local copies for each slot. Each is set either by a finished
     * crop or by netURLtoLocalURL after it downloads the server image. The fallback check on
     * confirm requires all five.
     */
    private String newPicUrl1,newPicUrl2,newPicUrl3,newPicUrl4,newPicUrl5;
    /**
     * Limit in kilobytes for a cropped bitmap's pixel memory, compared against
     * rowBytes*height/1024 in onActivityResult.
     */
    private double maxSize=500;
    private ImageLoader imageLoader;
    /**
     * Certificates parsed from the query reply. Only the first element is ever read, and the field
     * stays null until a successful query reply has been handled.
     */
    private ArrayList<Certificate> info;
    /**
     * Status string of the most recently handled reply; "0" and "1" are the only values the
     * handler acts on.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_idcard);
        context = this;
        // Reads the preference that the handler sets to true after a successful upload.
        isLegallCard = SharedPreferencesUtil.getInstance(LegalIDCardActivity.this).getBooleanKey("legall_card",false);

        ibBack = (LinearLayout) findViewById(R.id.ib_back);
        ibBack.setOnClickListener(this);
        image_prev1 = (ImageView) findViewById(R.id.image_prev1);
        image_prev1.setOnClickListener(this);
        image_prev2 = (ImageView) findViewById(R.id.image_prev2);
        image_prev2.setOnClickListener(this);
        image_prev3 = (ImageView) findViewById(R.id.image_prev3);
        image_prev3.setOnClickListener(this);
        image_prev4 = (ImageView) findViewById(R.id.image_prev4);
        image_prev4.setOnClickListener(this);
        image_prev5 = (ImageView) findViewById(R.id.image_prev5);
        image_prev5.setOnClickListener(this);
        btn_confirm_upload = (Button) findViewById(R.id.btn_confirm_upload);
        btn_confirm_upload.setOnClickListener(this);

        // Loader used to show the server-side image URLs in the five previews.
        imageLoader = ImageLoader.getInstance(context);

        // Merchant id sent with both the query and the upload, read from the application-wide
        // preferences.
        merchantID = SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID");

        strings = new String[]{getString(R.string.activity_setting_name_and_head_take_pic_camera), getString(R.string.album)
        };
        // Starts the certificate query as the last step, after the views and image loader exist,
        // because the reply handler fills the five previews.
        getNotice();
    }

    @Override
    public void onClick(View v) {
        // Routes taps. Back returns a result to the caller, each preview selects a slot, and
        // confirm validates the slots and then submits.
        switch (v.getId()) {
            case R.id.ib_back:
                Intent intent_back = new Intent();
                // The caller gets noPicture=true and flag=1 if any of the five server image fields
                // is empty, otherwise noPicture=false and flag=0. The hardware back key in
                // dispatchKeyEvent builds the same result.
                if (TextUtils.isEmpty(info.get(0).getBusinessLicence())
                        ||TextUtils.isEmpty(info.get(0).getLegalCardPositive())
                        ||TextUtils.isEmpty(info.get(0).getLegalCardNegative())
                        ||TextUtils.isEmpty(info.get(0).getAttnPositive())
                        ||TextUtils.isEmpty(info.get(0).getAttnNegative())){
                    intent_back.putExtra("noPicture",true);
                    intent_back.putExtra("flag",1);
                }else{
                    intent_back.putExtra("noPicture",false);
                    intent_back.putExtra("flag",0);
                }
                setResult(RESULT_OK, intent_back);
                finish();
                break;
            case R.id.image_prev1:
                // The slot number must be set before the picker opens, because onActivityResult
                // reads it only after the crop finishes.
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

            case R.id.btn_confirm_upload:
                // After a local crop (isflag true), a complete set on the server goes straight to
                // the confirm dialog. With no crop, a complete set means there is nothing new to
                // send, so it shows a notice and returns to MainActivity. Any other case, such as
                // a missing server field, falls through to the local check below.
                if (isflag){
                    if (!TextUtils.isEmpty(info.get(0).getBusinessLicence())
                            && !TextUtils.isEmpty(info.get(0).getLegalCardPositive())
                            && !TextUtils.isEmpty(info.get(0).getLegalCardNegative())
                            && !TextUtils.isEmpty(info.get(0).getAttnPositive())
                            && !TextUtils.isEmpty(info.get(0).getAttnNegative())){

                            showDialog();
                            break;
                    }
                }else if (!TextUtils.isEmpty(info.get(0).getBusinessLicence())
                        && !TextUtils.isEmpty(info.get(0).getLegalCardPositive())
                        && !TextUtils.isEmpty(info.get(0).getLegalCardNegative())
                        && !TextUtils.isEmpty(info.get(0).getAttnPositive())
                        && !TextUtils.isEmpty(info.get(0).getAttnNegative())){
                    Toast.makeText(LegalIDCardActivity.this, "图片已上传", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                // Checks local paths in slot order and reports only the first missing one. For
                // example, with slots 1 and 3 filled, the toast asks for slot 2's image. When all
                // five are present, the confirmation dialog opens.
                if (CommonMethod.isEmpty(newPicUrl1)){
                    Toast.makeText(LegalIDCardActivity.this,"请上传营业执照",Toast.LENGTH_LONG).show();
                }else if (CommonMethod.isEmpty(newPicUrl2)){
                    Toast.makeText(LegalIDCardActivity.this,"请上传法人身份证正面",Toast.LENGTH_LONG).show();
                }else if (CommonMethod.isEmpty(newPicUrl3)){
                    Toast.makeText(LegalIDCardActivity.this,"请上传法人身份证反面",Toast.LENGTH_LONG).show();
                }else if (CommonMethod.isEmpty(newPicUrl4)){
                    Toast.makeText(LegalIDCardActivity.this,"请上传经办人身份证正面",Toast.LENGTH_LONG).show();
                }else if (CommonMethod.isEmpty(newPicUrl5)){
                    Toast.makeText(LegalIDCardActivity.this,"请上传经办人身份证反面",Toast.LENGTH_LONG).show();
                }else{
                    showDialog();
                }
                break;

        }
    }

    /**
     * Builds the multipart body from the url1–url5 preference values rather than the newPicUrl
     * fields. A path saved by netURLtoLocalURL and one saved by a crop therefore count the same.
     */
    private void uploadImg() {
        showProgressDialog(getString(R.string.uploading));
        RequestParams params = new RequestParams();
        params.put("merchantid", merchantID);
        String url1 = SharedPreferencesUtil.getInstance(this).getKey("url1");
        String url2 = SharedPreferencesUtil.getInstance(this).getKey("url2");
        String url3= SharedPreferencesUtil.getInstance(this).getKey("url3");
        String url4 = SharedPreferencesUtil.getInstance(this).getKey("url4");
        String url5 = SharedPreferencesUtil.getInstance(this).getKey("url5");

        // Each field gets a File when a path is stored and an empty string otherwise, so the
        // request names all five fields. An exception while adding one field skips every field
        // after it, because a single catch covers them all.
        try {
            if (!CommonMethod.isEmpty(url1)) {
                params.put("businessLicence", new File(url1));
            }else{
                params.put("businessLicence", "");
            }
            if (!CommonMethod.isEmpty(url2)) {
                params.put("legalCardPositive", new File(url2));
            }else{
                params.put("legalCardPositive", "");
            }
            if (!CommonMethod.isEmpty(url3)) {
                params.put("legalCardNegative", new File(url3));
            }else{
                params.put("legalCardNegative", "");
            }
            if (!CommonMethod.isEmpty(url4)) {
                params.put("attnPositive", new File(url4));
            }else{
                params.put("attnPositive", "");
            }
            if (!CommonMethod.isEmpty(url5)) {
                params.put("attnNegative", new File(url5));
            }else{
                params.put("attnNegative", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("dbg","params--"+params);
        // Both callbacks hide the progress dialog and hand off to the handler, which does all the
        // UI work.
        BrariDexAsyncHttp.uploadFiles_post("https://www.merchant-portal.example/CubeCoreConsole/merchant/modifyCertificate.do", params, new BrariDexAsyncHttp.AsyncHttpResponseHandleInterface() {

            @Override
            public void onSuccess(String json) {
                hideProgressDialog();
                JSONObject jsonObject = null;
                // If the body is not valid JSON, jsonObject stays null. The handler then reads an
                // empty object, so status is empty and neither status branch runs.
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.obj = jsonObject;
                message.what = UPLOAD_SUCEESS;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(String s) {
                hideProgressDialog();
                handler.sendEmptyMessage(FAIL);
            }
        });
    }

    //网络图片转化为本地图片
    private void netURLtoLocalURL() {
        // Runs off the main thread because it opens network connections. Each non-empty server URL
        // is downloaded, decoded and saved under the cache name a crop for that slot would use, so
        // an untouched slot still has a local file to upload. The fields and preferences are
        // written from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Order matches the previews: the business licence goes to slot 1, and so on
                    // through attnNegative to slot 5.
                    if (!TextUtils.isEmpty(info.get(0).getBusinessLicence())) {
                        URL imageURl = new URL(info.get(0).getBusinessLicence());
                        URLConnection con = imageURl.openConnection();
                        con.connect();
                        InputStream in = con.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        ImageUtil.savePhotoToSDCard(bitmap, LegalIDCardActivity.this.getCacheDir().getAbsolutePath(), "yyzh");
                        // The path is rebuilt by hand as cacheDir/name.jpg, so it must match the
                        // file savePhotoToSDCard writes for that directory and name.
                        newPicUrl1 = LegalIDCardActivity.this.getCacheDir().getAbsolutePath() + "/" + "yyzh" + ".jpg";
                        SharedPreferencesUtil.getInstance(LegalIDCardActivity.this).putKey("url1",newPicUrl1);
                    }
                    if (!TextUtils.isEmpty(info.get(0).getLegalCardPositive())) {
                        URL legalPosURl = new URL(info.get(0).getLegalCardPositive());
                        URLConnection con = legalPosURl.openConnection();
                        con.connect();
                        InputStream in = con.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        ImageUtil.savePhotoToSDCard(bitmap, LegalIDCardActivity.this.getCacheDir().getAbsolutePath(), "frzm" );
                        newPicUrl2 = LegalIDCardActivity.this.getCacheDir().getAbsolutePath() + "/" + "frzm"  + ".jpg";
                        SharedPreferencesUtil.getInstance(LegalIDCardActivity.this).putKey("url2",newPicUrl2);
                    }
                    if (!TextUtils.isEmpty(info.get(0).getLegalCardNegative())){
                        URL legalNegURl = new URL(info.get(0).getLegalCardNegative());
                        URLConnection con = legalNegURl.openConnection();
                        con.connect();
                        InputStream in = con.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        ImageUtil.savePhotoToSDCard(bitmap, LegalIDCardActivity.this.getCacheDir().getAbsolutePath(), "frfm");
                        newPicUrl3 = LegalIDCardActivity.this.getCacheDir().getAbsolutePath() + "/" + "frfm"  + ".jpg";
                        SharedPreferencesUtil.getInstance(LegalIDCardActivity.this).putKey("url3",newPicUrl3);
                    }
                    if (!TextUtils.isEmpty(info.get(0).getAttnPositive())) {
                        URL attnPosURl = new URL(info.get(0).getAttnPositive());
                        URLConnection con = attnPosURl.openConnection();
                        con.connect();
                        InputStream in = con.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        ImageUtil.savePhotoToSDCard(bitmap, LegalIDCardActivity.this.getCacheDir().getAbsolutePath(), "jbrzm");
                        newPicUrl4 = LegalIDCardActivity.this.getCacheDir().getAbsolutePath() + "/" + "jbrzm"  + ".jpg";
                        SharedPreferencesUtil.getInstance(LegalIDCardActivity.this).putKey("url4",newPicUrl4);
                    }
                    if (!TextUtils.isEmpty(info.get(0).getAttnNegative())){
                        URL legalNegURl = new URL(info.get(0).getAttnNegative());
                        URLConnection con = legalNegURl.openConnection();
                        con.connect();
                        InputStream in = con.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        ImageUtil.savePhotoToSDCard(bitmap, LegalIDCardActivity.this.getCacheDir().getAbsolutePath(), "jbrfm");
                        newPicUrl5 = LegalIDCardActivity.this.getCacheDir().getAbsolutePath() + "/" + "jbrfm"  + ".jpg";
                        SharedPreferencesUtil.getInstance(LegalIDCardActivity.this).putKey("url5",newPicUrl5);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * order is the only state saved here; the slot paths persist through the url preferences
     * instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("order", order);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the current order if the key is absent.
        order = savedInstanceState.getInt("order", order);
    }

    /**
     * 处理相机 / 从相册获取 的返回逻辑
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Request 4099 is the album, 4101 the camera and 4100
        // the crop; the album and camera both lead into crop, whose result comes back here as
        // 4100.
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case 4099:// 从相册获取
                    if (resultCode != RESULT_CANCELED) {
                        Uri uri;
                        // With data present, the album Uri is passed through ImageUtil.imageuri.
                        // Without it, the file named by "tempName" in the "temp" preferences,
                        // under external storage, is used instead.
                        if (null != data) {
                            uri = data.getData();
                            uri = ImageUtil.imageuri(uri,this);
                        } else {// 防止获取相册返回相册为空
                            SharedPreferences sharedPreferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
                            String fileName = sharedPreferences.getString("tempName", "");
                            uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                        }
                        crop(uri);// 裁剪图片
                        
                    }
                    break;
                case 4101:// 拍照
                    // Camera output is read from the shared ImageUtil.imageUri, which crop also
                    // uses as its output target.
                    crop(ImageUtil.imageUri);// 裁剪图片
                    break;
                case 4100:// 裁剪完成
                    // Marks that the user produced a new image in this session; onClick uses it on
                    // confirm.
                    isflag = true;
                    Bitmap photo = data.getParcelableExtra("data");
                    // crop asks for no inline data, so the bitmap normally comes from the file at
                    // imageUri.
                    if (null == photo && null != ImageUtil.imageUri) {
                        photo = BitmapFactory.decodeFile(ImageUtil.imageUri.getPath());
                    }
                    String cachePath = getCacheDir().getAbsolutePath();
                    double bitLd;
                    double i;
                    double zoomWidth;
                    switch (order) {
                        case 1:
                            // Estimates pixel memory in KB. The product and the division are int
                            // arithmetic done before the result becomes a double. For example,
                            // rowBytes 2160 (540 px at 4 bytes) and height 304 give 656640/1024 =
                            // 641 KB, which is above 500, so i = 1.282.
                            bitLd = photo.getRowBytes()*photo.getHeight()/1024;
                            if (bitLd > maxSize){
                                i=bitLd/maxSize;
                                // Dividing both sides by sqrt(i) divides the area by i, which
                                // brings memory near the limit and keeps the aspect ratio. In the
                                // example, sqrt(1.282) ≈ 1.132 turns 540 by 304 into about 477 by
                                // 268.
                                zoomWidth = photo.getWidth()/(Math.sqrt(i));
                                double zoomHeight = photo.getHeight()/(Math.sqrt(i));
                                photo = zoomImage(photo, zoomWidth, zoomHeight);
                            }
                            // Saves, previews and records the path for slot 1; cases 2 to 5 repeat
                            // these steps with their own file name, preview and preference key.
                            ImageUtil.savePhotoToSDCard(photo, cachePath, "yyzh");
                            newPicUrl1 = cachePath + "/" + "yyzh" + ".jpg";
                            image_prev1.setImageBitmap(photo);
                            SharedPreferencesUtil.getInstance(this).putKey("url1",newPicUrl1);
                            break;
                        case 2:
                            double bitFrzm = photo.getRowBytes()*photo.getHeight()/1024;
                            if (bitFrzm > maxSize){
                                i=bitFrzm/maxSize;
                                zoomWidth = photo.getWidth()/(Math.sqrt(i));
                                double zoomHeight = photo.getHeight()/(Math.sqrt(i));
                                photo = zoomImage(photo, zoomWidth, zoomHeight);
                            }
                            ImageUtil.savePhotoToSDCard(photo, cachePath, "frzm");
                            newPicUrl2 = cachePath + "/" + "frzm" + ".jpg";
                            image_prev2.setImageBitmap(photo);
                            SharedPreferencesUtil.getInstance(this).putKey("url2",newPicUrl2);
                            break;
                        case 3:
                            double bitFrfm = photo.getRowBytes()*photo.getHeight()/1024;
                            if (bitFrfm > maxSize){
                                i=bitFrfm/maxSize;
                                zoomWidth = photo.getWidth()/(Math.sqrt(i));
                                double zoomHeight = photo.getHeight()/(Math.sqrt(i));
                                photo = zoomImage(photo, zoomWidth, zoomHeight);
                            }
                            ImageUtil.savePhotoToSDCard(photo, cachePath, "frfm");
                            newPicUrl3 = cachePath + "/" + "frfm" + ".jpg";
                            image_prev3.setImageBitmap(photo);
                            SharedPreferencesUtil.getInstance(this).putKey("url3",newPicUrl3);
                            break;
                        case 4:
                            double bitJbrzm = photo.getRowBytes()*photo.getHeight()/1024;
                            if (bitJbrzm > maxSize){
                                i=bitJbrzm/maxSize;
                                zoomWidth = photo.getWidth()/(Math.sqrt(i));
                                double zoomHeight = photo.getHeight()/(Math.sqrt(i));
                                photo = zoomImage(photo, zoomWidth, zoomHeight);
                            }
                            ImageUtil.savePhotoToSDCard(photo, cachePath, "jbrzm");
                            newPicUrl4 = cachePath + "/" + "jbrzm" + ".jpg";
                            image_prev4.setImageBitmap(photo);
                            SharedPreferencesUtil.getInstance(this).putKey("url4",newPicUrl4);
                            break;
                        case 5:
                            double bitJbrfm = photo.getRowBytes()*photo.getHeight()/1024;
                            if (bitJbrfm > maxSize){
                                i=bitJbrfm/maxSize;
                                zoomWidth = photo.getWidth()/(Math.sqrt(i));
                                double zoomHeight = photo.getHeight()/(Math.sqrt(i));
                                photo = zoomImage(photo, zoomWidth, zoomHeight);
                            }
                            ImageUtil.savePhotoToSDCard(photo, cachePath, "jbrfm");
                            newPicUrl5 = cachePath + "/" + "jbrfm" + ".jpg";
                            image_prev5.setImageBitmap(photo);
                            SharedPreferencesUtil.getInstance(this).putKey("url5",newPicUrl5);
                            break;
                    }
                    break;
            

            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // Sends the picked image to the system crop activity with a 16:9 box and 540x304 output;
        // 304 is 540*9/16 = 303.75 rounded up.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 540);
        intent.putExtra("outputY", 304);
        intent.putExtra("outputFormat", "JPEG");
        // 设置成不要进行人脸识别，否则系统默认打开的剪切页面会出现人脸识别框
        intent.putExtra("noFaceDetection", true);
        // With return-data false, the cropped image goes to ImageUtil.imageUri, which the 4100
        // branch reads when no bitmap comes back in the extras.
        intent.putExtra("return-data", false);// 设置为返回的数据为uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.imageUri);
        startActivityForResult(intent, 4100);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Created with the activity on the main thread, so its messages run there and can touch views.
     * The network callbacks and the upload thread reach the UI through it.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message without a JSONObject, such as FAIL, is read as an empty object so the
            // optString calls below still work.
            JSONObject jsonObject = new JSONObject();
            if (msg.obj instanceof JSONObject) {
                jsonObject = (JSONObject) msg.obj;
            }
            LogUtils.d("dbg=="+jsonObject.toString());
            String message = jsonObject.optString("msg");
            status = jsonObject.optString("status");
            switch (msg.what) {
                case UPLOAD_SUCEESS:
                    try {
                        // Status "0" records success in the legall_card preference, shows the
                        // server message and opens MainActivity. Status "1" only shows the
                        // message, and any other status has no visible effect.
                        if ("0".equals(status)) {
                            SharedPreferencesUtil.getInstance(LegalIDCardActivity.this).putBooleanKey("legall_card",true);
                            ToastUtil.shortShow(LegalIDCardActivity.this, message);
                            Intent intent_back = new Intent(LegalIDCardActivity.this, MainActivity.class);
                            startActivity(intent_back);
                            finish();
                        } else if ("1".equals(status)){
                            ToastUtil.shortShow(LegalIDCardActivity.this, message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case QUERY_SUCEESS:
                    if ("0".equals(status)) {
                        try {
                            // body holds a JSON array of Certificate, and its first element fills
                            // the five previews in slot order.
                            String body = jsonObject.optString("body");
                            Gson gson = new Gson();
                            info = gson.fromJson(body, new TypeToken<ArrayList<Certificate>>() {
                            }.getType());
                            imageLoader.DisplayImage(info.get(0).getBusinessLicence(), image_prev1, false);
                            imageLoader.DisplayImage(info.get(0).getLegalCardPositive(), image_prev2, false);
                            imageLoader.DisplayImage(info.get(0).getLegalCardNegative(), image_prev3, false);
                            imageLoader.DisplayImage(info.get(0).getAttnPositive(), image_prev4, false);
                            imageLoader.DisplayImage(info.get(0).getAttnNegative(), image_prev5, false);
                            // Local copies are made only after a successful query. The paths the
                            // upload needs for unchanged slots therefore appear some time after
                            // the previews are shown.
                            netURLtoLocalURL();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // FAIL can come from either the query or the upload.
                case FAIL:
                    Toast.makeText(LegalIDCardActivity.this, message, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Queries certificates for merchantID with the key merchantId; the upload sends the same id as
     * merchantid. A reply reaches the handler as QUERY_SUCEESS, and a Volley error reaches it as
     * FAIL.
     */
    private void getNotice() {
        showProgressDialog(getString(R.string.loading));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merchantId",merchantID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("dbg===json:"+jsonObject);
        BrariDexVolleyApi.queryIdentity(this, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                Message message = new Message();
                message.obj = response;
                message.what = QUERY_SUCEESS;
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.sendEmptyMessage(FAIL);

            }
        });
    }

    /**
     * Confirmation step before the upload; only the positive button starts it.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LegalIDCardActivity.this);
        builder.setMessage("点击“确定”上传信息，请等待审核\n谢谢！");
        builder.setTitle(getResources().getString(R.string.hint));

        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The positive button calls uploadImg on a new thread, and the upload
                        // reply still reaches the UI through the handler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showProgressDialog("");
                                    uploadImg();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });
        // Cancel only closes the dialog; nothing is sent and the slot paths stay as they are.
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }
    //要按返回键时出发
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the first key-down of back, not on repeats or the release, and sets the
        // same result extras as the on-screen back button. The event is still passed to super
        // afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            Intent intent_back = new Intent();
            if (TextUtils.isEmpty(info.get(0).getBusinessLicence())
                    ||TextUtils.isEmpty(info.get(0).getLegalCardPositive())
                    ||TextUtils.isEmpty(info.get(0).getLegalCardNegative())
                    ||TextUtils.isEmpty(info.get(0).getAttnPositive())
                    ||TextUtils.isEmpty(info.get(0).getAttnNegative())){
                intent_back.putExtra("noPicture",true);
                intent_back.putExtra("flag",1);
            }else{
                intent_back.putExtra("noPicture",false);
                intent_back.putExtra("flag",0);
            }
            setResult(RESULT_OK, intent_back);
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

        //图片压缩
        public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight)   {
            // 获取这个图片的宽和高
            float width = bgimage.getWidth();
            // zoomImage scales each axis by the ratio of requested to current size. For example,
            // going from 540x304 to 477x268.5 gives about 0.883 on each axis.
            float height = bgimage.getHeight();
            // 创建操作图片用的matrix对象
            Matrix matrix = new Matrix();
            // 计算宽高缩放率
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 缩放图片动作
            matrix.postScale(scaleWidth, scaleHeight);
            // createBitmap with the matrix and filter=true returns the scaled copy. The source
            // rectangle is the whole image, with width and height cast back to int.
            return Bitmap.createBitmap(bgimage, 0, 0, (int) width,(int) height, matrix, true);
        }
    
}
