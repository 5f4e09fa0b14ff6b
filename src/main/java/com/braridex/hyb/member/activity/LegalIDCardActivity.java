/*
 * Lets a merchant view and replace five certificate photos (a business licence, plus the front and
 * back of a legal-representative ID card and of an agent ID card) and upload them together. On
 * create it queries the server with the stored merchantID. The reply reaches the main-thread
 * handler, which fills info, shows the remote images and starts a background copy of them into
 * local JPEG files. Tapping a preview records its slot in order and opens a camera/album picker;
 * the returned image passes through onActivityResult, is shrunk to about maxSize kilobytes, saved,
 * and its path stored in a newPicUrl field and a url1..url5 preference key. Confirming opens a
 * dialog whose OK runs uploadImg, which sends the files named by those keys; back navigation
 * returns whether any server-side certificate field was empty.
 */
package com.braridex.hyb.member.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexAsyncHttp;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.member.model.Certificate;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.ImageUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.utils.cache.ImageLoader;
import com.braridex.hyb.payment.utils.HybUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LegalIDCardActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ibBack;
    private Context context;
    private ImageLoader imageLoader;
    private String merchantID;
    private String[] strings;
    /**
     * Slot of the preview the user last tapped, 1 to 5, matching image_prev1..5, newPicUrl1..5 and
     * the url1..url5 keys. It stays 0 until a preview is tapped, and then no case of
     * onActivityResult's switch matches.
     */
    private int order = 0;
    /**
     * Certificates parsed from the query body; only element 0 is read. It stays null until a query
     * reply with status "0" is parsed, so the back handlers and the confirm button depend on that
     * reply having arrived.
     */
    private ArrayList<Certificate> info;
    /**
     * Status string of the last reply the handler processed; "0" is treated as success, and it is
     * an empty string when the message carried no JSONObject.
     */
    private String status;
    /**
     * Values for Message.what that tell the handler which reply it is processing; only the handler
     * reads them, so they just need to differ from each other.
     */
    private final int UPLOAD_SUCEESS = 1010;
    private final int QUERY_SUCEESS = 1011;
    private final int FAIL = 9527;

    private ImageView image_prev1;
    private ImageView image_prev2;
    private ImageView image_prev3;
    private ImageView image_prev4;
    private ImageView image_prev5;
    private ArrayList<ImageView> imageViews;
    private Button btn_confirm_upload;
    /**
     * Set to true once onActivityResult has a non-null URI for a picked or cropped image.
     */
    private boolean isflag = false;
    /**
     * Local JPEG paths for the five slots. netURLtoLocalURL fills them from server images and
     * onActivityResult from picked ones; the confirm check reads these fields, while uploadImg
     * reads the matching preference keys instead.
     */
    private String newPicUrl1;
    private String newPicUrl2;
    private String newPicUrl3;
    private String newPicUrl4;
    private String newPicUrl5;
    /**
     * Target bitmap size in kilobytes, compared with rowBytes × height / 1024 in onActivityResult.
     */
    private double maxSize = 500;
    private boolean isLegallCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_idcard);
        HybUtils.changeStatusBar(this,true);
        context = this;

        // Flag that the handler writes as true after an upload reply with status "0".
        isLegallCard = SharedPreferencesUtil.getInstance(this).getBooleanKey("legall_card", false);

        ibBack = (LinearLayout) findViewById(R.id.ib_back);
        ibBack.setOnClickListener(this);

        image_prev1 = (ImageView) findViewById(R.id.image_prev1);
        image_prev2 = (ImageView) findViewById(R.id.image_prev2);
        image_prev3 = (ImageView) findViewById(R.id.image_prev3);
        image_prev4 = (ImageView) findViewById(R.id.image_prev4);
        image_prev5 = (ImageView) findViewById(R.id.image_prev5);
        // The list order fixes the slot mapping: the handler shows imageUrls[i] in
        // imageViews.get(i), which is slot i + 1.
        imageViews = new ArrayList<ImageView>();
        imageViews.add(image_prev1);
        imageViews.add(image_prev2);
        imageViews.add(image_prev3);
        imageViews.add(image_prev4);
        imageViews.add(image_prev5);

        for (ImageView imageView : imageViews) {
            imageView.setOnClickListener(this);
        }
        btn_confirm_upload = (Button) findViewById(R.id.btn_confirm_upload);
        btn_confirm_upload.setOnClickListener(this);
        imageLoader = ImageLoader.getInstance(context);
        // Merchant id sent with both the certificate query and the upload.
        merchantID = SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID");

        // Picker option labels, camera first and album second, passed to every showPicturePicker
        // call.
        strings = new String[]{getString(R.string.activity_setting_name_and_head_take_pic_camera),
                getString(R.string.album)};
        // Starts the certificate query; info is filled only once its reply is handled.
        getNotices();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                Intent intent_back = new Intent();
                // The result describes the server-side certificate, not newly picked images: any
                // empty field gives noPicture=true and flag=1, and all five present gives false
                // and 0.
                if (TextUtils.isEmpty(info.get(0).getBusinessLicence()) ||
                        TextUtils.isEmpty(info.get(0).getLegalCardPositive()) ||
                        TextUtils.isEmpty(info.get(0).getLegalCardNegative()) ||
                        TextUtils.isEmpty(info.get(0).getAttnPositive()) ||
                        TextUtils.isEmpty(info.get(0).getAttnNegative())){
                    intent_back.putExtra("noPicture", true);
                    intent_back.putExtra("flag", 1);
                }else {
                    intent_back.putExtra("noPicture", false);
                    intent_back.putExtra("flag", 0);
                }

                setResult(Activity.RESULT_OK, intent_back);
                finish();
                break;
            case R.id.image_prev1:
                // The slot is recorded before the picker opens, because the result later arrives
                // in onActivityResult with no other hint of which preview was tapped.
                order = 1;
                ImageUtil.showPicturePicker(this, false, strings);
                break;
            case R.id.image_prev2:
                order = 2;
                ImageUtil.showPicturePicker(this, false, strings);
                break;
            case R.id.image_prev3:
                order = 3;
                ImageUtil.showPicturePicker(this, false, strings);
                break;
            case R.id.image_prev4:
                order = 4;
                ImageUtil.showPicturePicker(this, false, strings);
                break;
            case R.id.image_prev5:
                order = 5;
                ImageUtil.showPicturePicker(this, false, strings);
                break;
            case R.id.btn_confirm_upload:
                // Both branches test the same five server fields, so when the server already holds
                // all five images the dialog opens at once, whatever isflag is.
                if (isflag) {
                    if (!TextUtils.isEmpty(info.get(0).getBusinessLicence()) &&
                            !TextUtils.isEmpty(info.get(0).getLegalCardPositive()) &&
                            !TextUtils.isEmpty(info.get(0).getLegalCardNegative()) &&
                            !TextUtils.isEmpty(info.get(0).getAttnPositive()) &&
                            !TextUtils.isEmpty(info.get(0).getAttnNegative())
                            ) {
                        showDialog();
                        break;
                    }
                } else {
                    if (!TextUtils.isEmpty(info.get(0).getBusinessLicence()) &&
                            !TextUtils.isEmpty(info.get(0).getLegalCardPositive()) &&
                            !TextUtils.isEmpty(info.get(0).getLegalCardNegative()) &&
                            !TextUtils.isEmpty(info.get(0).getAttnPositive()) &&
                            !TextUtils.isEmpty(info.get(0).getAttnNegative())
                            ) {
                        showDialog();
                        break;
                    }
                }

                // Otherwise every local path must be set. The first missing one, in slot order, is
                // named in a toast and nothing is uploaded. Paths filled by netURLtoLocalURL also
                // count, so once that copy has finished, only slots without a server image need a
                // new pick.
                if (CommonMethod.isEmpty(newPicUrl1)) {
                    ToastUtil.shortShow(this, "请上传营业执照");
                } else if (CommonMethod.isEmpty(newPicUrl2)) {
                    ToastUtil.shortShow(this, "请上传法人身份证正面");
                } else if (CommonMethod.isEmpty(newPicUrl3)) {
                    ToastUtil.shortShow(this, "请上传法人身份证反面");
                } else if (CommonMethod.isEmpty(newPicUrl4)) {
                    ToastUtil.shortShow(this, "请上传经办人身份证正面");
                } else if (CommonMethod.isEmpty(newPicUrl5)) {
                    ToastUtil.shortShow(this, "请上传经办人身份证反面");
                } else {
                    showDialog();
                }
                break;
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg() {
        showProgressDialog(getString(R.string.uploading));
        // The multipart request is built from the url1..url5 preference keys, not the newPicUrl
        // fields; a key with no path sends an empty string for that part.
        final RequestParams params = new RequestParams();
        params.put("merchantid", merchantID);
        String url1 = SharedPreferencesUtil.getInstance(this).getKey("url1");
        String url2 = SharedPreferencesUtil.getInstance(this).getKey("url2");
        String url3 = SharedPreferencesUtil.getInstance(this).getKey("url3");
        String url4 = SharedPreferencesUtil.getInstance(this).getKey("url4");
        String url5 = SharedPreferencesUtil.getInstance(this).getKey("url5");
        // All five puts share one try, so if one throws, the later keys are left out and the
        // request is still sent with what was added.
        try {
            if (!CommonMethod.isEmpty(url1)) {
                params.put("businessLicence", new File(url1));
            } else {
                params.put("businessLicence", "");
            }
            if (!CommonMethod.isEmpty(url2)) {
                params.put("legalCardPositive", new File(url2));
            } else {
                params.put("legalCardPositive", "");
            }
            if (!CommonMethod.isEmpty(url3)) {
                params.put("legalCardNegative", new File(url3));
            } else {
                params.put("legalCardNegative", "");
            }
            if (!CommonMethod.isEmpty(url4)) {
                params.put("attnPositive", new File(url4));
            } else {
                params.put("attnPositive", "");
            }
            if (!CommonMethod.isEmpty(url5)) {
                params.put("attnNegative", new File(url5));
            } else {
                params.put("attnNegative", "");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("lyf", "params--" + params);
        BrariDexAsyncHttp.uploadFiles_post("https://agent.example/AdminConsole/merchant/modifyCertificate.do", params, new BrariDexAsyncHttp.AsyncHttpResponseHandleInterface() {

            @Override
            public void onSuccess(String json) {
                hideProgressDialog();
                // A reply that is not valid JSON leaves jsonObject null. The handler then uses an
                // empty object, so status is empty and neither status branch runs.
                JSONObject jsonObject = null;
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
                // Failure only posts FAIL, and the handler shows the generic network-error toast
                // for it.
                handler.sendEmptyMessage(FAIL);

            }

        });
    }

    /**
     * Copies each non-empty server image into a local JPEG on a background thread, so a later
     * upload can resend it as a file. For each slot it opens a URL connection, decodes the stream
     * to a Bitmap and saves it under the same file name onActivityResult uses for that slot. It
     * then records the path in both the field and the preference key. All slots run in order
     * inside one try, so an IOException stops the remaining slots.
     */
    private void netURLtoLocalURL() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(info.get(0).getBusinessLicence())) { //营业执照
                        URL imageURl = new URL(info.get(0).getBusinessLicence());
                        URLConnection con = imageURl.openConnection();
                        con.connect();
                        InputStream in = con.getInputStream();

                        //利用Bitmap解码生成Bitmap
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        ImageUtil.savePhotoToSDCard(bitmap, ImageUtil.getCachePath(LegalIDCardActivity.this), "yyzh");
                        // The path is rebuilt here as cache path + "/" + name + ".jpg" rather than
                        // taken from savePhotoToSDCard.
                        newPicUrl1 = ImageUtil.getCachePath(LegalIDCardActivity.this) + "/" + "yyzh" + ".jpg";
                        SharedPreferencesUtil.getInstance(LegalIDCardActivity.this).putKey("url1", newPicUrl1);
                    }
                    if (!TextUtils.isEmpty(info.get(0).getLegalCardPositive())) {  //法人证正面照
                        URL legalPosURl = new URL(info.get(0).getLegalCardPositive());
                        URLConnection con = legalPosURl.openConnection();
                        con.connect();
                        InputStream in = con.getInputStream();

                        //利用Bitmap解码生成Bitmap
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        ImageUtil.savePhotoToSDCard(bitmap, ImageUtil.getCachePath(LegalIDCardActivity.this), "frzm");
                        newPicUrl2 = ImageUtil.getCachePath(LegalIDCardActivity.this) + "/" + "frzm" + ".jpg";
                        SharedPreferencesUtil.getInstance(LegalIDCardActivity.this).putKey("url2", newPicUrl2);
                    }
                    if (!TextUtils.isEmpty(info.get(0).getLegalCardNegative())) { //法人证反面照
                        URL legalNegURl = new URL(info.get(0).getLegalCardNegative());
                        URLConnection con = legalNegURl.openConnection();
                        con.connect();
                        InputStream in = con.getInputStream();

                        //利用Bitmap解码生成Bitmap
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        ImageUtil.savePhotoToSDCard(bitmap, ImageUtil.getCachePath(LegalIDCardActivity.this), "frfm");
                        newPicUrl3 = ImageUtil.getCachePath(LegalIDCardActivity.this) + "/" + "frfm" + ".jpg";
                        SharedPreferencesUtil.getInstance(LegalIDCardActivity.this).putKey("url3", newPicUrl3);
                    }
                    if (!TextUtils.isEmpty(info.get(0).getAttnPositive())) { //经办人证照正面
                        URL attnPosURl = new URL(info.get(0).getAttnPositive());
                        URLConnection con = attnPosURl.openConnection();
                        con.connect();
                        InputStream in = con.getInputStream();

                        //利用Bitmap解码生成Bitmap
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        ImageUtil.savePhotoToSDCard(bitmap, ImageUtil.getCachePath(LegalIDCardActivity.this), "jbrzm");
                        newPicUrl4 = ImageUtil.getCachePath(LegalIDCardActivity.this) + "/" + "jbrzm" + ".jpg";
                        SharedPreferencesUtil.getInstance(LegalIDCardActivity.this).putKey("url4", newPicUrl4);
                    }
                    if (!TextUtils.isEmpty(info.get(0).getAttnNegative())) { //经办人证照反面
                        URL legalNegURl = new URL(info.get(0).getAttnNegative());
                        URLConnection con = legalNegURl.openConnection();
                        con.connect();
                        InputStream in = con.getInputStream();

                        //利用Bitmap解码生成Bitmap
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        ImageUtil.savePhotoToSDCard(bitmap, ImageUtil.getCachePath(LegalIDCardActivity.this), "jbrfm");
                        newPicUrl5 = ImageUtil.getCachePath(LegalIDCardActivity.this) + "/" + "jbrfm" + ".jpg";
                        SharedPreferencesUtil.getInstance(LegalIDCardActivity.this).putKey("url5", newPicUrl5);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the selected slot across recreation, since the camera or album activity may run
        // while this one is destroyed. onRestoreInstanceState reads it back and keeps the current
        // value if the key is absent.
        outState.putInt("order", order);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        order = savedInstanceState.getInt("order", order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result skips both the switch and
        // super.onActivityResult.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 4097:
                // 4098 is the request code crop uses, and 4097 shares this path: take the image,
                // shrink it, then save and show it in the slot held by order.
                case 4098: {
                    Uri uri;
                    // When the result carries no data URI, the file name stored under tempName in
                    // the temp preferences is resolved against external storage instead.
                    if (data != null && data.getData() != null) {

                        uri = data.getData();
                        uri = ImageUtil.imageuri(uri, this);
                    } else {
                        // data 为空时改用保存的临时文件
                        String fileName = getSharedPreferences("temp", MODE_PRIVATE).getString("tempName", "");
                        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                    }
                    LogUtils.d("uri==" + uri);
                    if (uri != null) {
                        isflag = true;
                        Bitmap photo = BitmapFactory.decodeFile(uri.getPath()); // 拿到图片
                        String cachePath;
                        // 拿到绝对路径
                        cachePath = this.getCacheDir().getAbsolutePath();

                        switch (order) {
                            case 1:
                                // Integer arithmetic before widening: for a 1000×1000 bitmap at 4
                                // bytes per pixel, 4000 × 1000 / 1024 = 3906 KB. That exceeds 500,
                                // so i = 7.812 and each side is divided by √i ≈ 2.795, giving
                                // roughly 358×358, about 500 KB. Dividing both sides by √i cuts
                                // the area by i, so the result lands near maxSize whatever the
                                // aspect ratio.
                                double bit = photo.getRowBytes() * photo.getHeight() / 1024;

                                if (bit > maxSize){
                                    double i = bit/maxSize;
                                    photo = zoomImage(photo,photo.getWidth()/Math.sqrt(i),
                                            photo.getHeight()/Math.sqrt(i));
                                }

                                // Saves the possibly scaled bitmap, shows it in the slot's
                                // preview, and stores its path in both the field and the url1 key
                                // that uploadImg reads.
                                ImageUtil.savePhotoToSDCard(photo, cachePath, "yyzh");
                                newPicUrl1 = cachePath + "/" + "yyzh" + ".jpg";

                                image_prev1.setImageBitmap(photo);
                                SharedPreferencesUtil.getInstance(this).putKey("url1", newPicUrl1);
                                break;
                            // Cases 2 to 5 repeat case 1, each with its own preview, field,
                            // preference key and file name.
                            case 2:
                                double bitFrzm = photo.getRowBytes() * photo.getHeight() / 1024;

                                if (bitFrzm > maxSize){
                                    double i = bitFrzm/maxSize;
                                    photo = zoomImage(photo,photo.getWidth()/Math.sqrt(i),
                                            photo.getHeight()/Math.sqrt(i));
                                }

                                ImageUtil.savePhotoToSDCard(photo, cachePath, "frzm");
                                newPicUrl2 = cachePath + "/" + "frzm" + ".jpg";
                                image_prev2.setImageBitmap(photo);
                                SharedPreferencesUtil.getInstance(this).putKey("url2", newPicUrl2);
                                break;
                            case 3:
                                double bitFrfm = photo.getRowBytes() * photo.getHeight() / 1024;

                                if (bitFrfm > maxSize){
                                    double i = bitFrfm/maxSize;
                                    photo = zoomImage(photo,photo.getWidth()/Math.sqrt(i),
                                            photo.getHeight()/Math.sqrt(i));
                                }

                                ImageUtil.savePhotoToSDCard(photo, cachePath, "frfm");
                                newPicUrl3 = cachePath + "/" + "frfm" + ".jpg";
                                image_prev3.setImageBitmap(photo);
                                SharedPreferencesUtil.getInstance(this).putKey("url3", newPicUrl3);
                                break;
                            case 4:
                                double bitJbrzm = photo.getRowBytes() * photo.getHeight() / 1024;

                                if (bitJbrzm > maxSize){
                                    double i = bitJbrzm/maxSize;
                                    photo = zoomImage(photo,photo.getWidth()/Math.sqrt(i),
                                            photo.getHeight()/Math.sqrt(i));
                                }

                                ImageUtil.savePhotoToSDCard(photo, cachePath, "jbrzm");
                                newPicUrl4 = cachePath + "/" + "jbrzm" + ".jpg";
                                image_prev4.setImageBitmap(photo);
                                SharedPreferencesUtil.getInstance(this).putKey("url4", newPicUrl4);
                                break;
                            case 5:
                                double bitJbrfm = photo.getRowBytes() * photo.getHeight() / 1024;

                                if (bitJbrfm > maxSize){
                                    double i = bitJbrfm/maxSize;
                                    photo = zoomImage(photo,photo.getWidth()/Math.sqrt(i),
                                            photo.getHeight()/Math.sqrt(i));
                                }

                                ImageUtil.savePhotoToSDCard(photo, cachePath, "jbrfm");
                                newPicUrl5 = cachePath + "/" + "jbrfm" + ".jpg";
                                image_prev5.setImageBitmap(photo);
                                SharedPreferencesUtil.getInstance(this).putKey("url5", newPicUrl5);
                                break;
                        }


                    }
                    break;
                }
                // 4099 sends the chosen image to crop, whose result comes back as 4098. A data URI
                // goes through ImageUtil.imageuri first; otherwise the temp file is used, as
                // above.
                case 4099:
                    if (resultCode != Activity.RESULT_CANCELED) {
                        Uri uri;
                        if (data != null) {
                            uri = data.getData();
                            uri = ImageUtil.imageuri(uri, this);
                        } else {
                            String fileName = getSharedPreferences("temp", MODE_PRIVATE).getString("tempName", "");
                            uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                        }
                        crop(uri);
                    }
                    break;
                case 4101:
                    // 4101 crops whatever ImageUtil.imageUri points to.
                    crop(ImageUtil.imageUri);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void crop(Uri uri) {
        // Asks a system crop activity for a 16:9 crop scaled to 540×304 JPEG. The output is
        // written to ImageUtil.imageUri instead of being returned in the intent, and the result
        // arrives as request 4098, where onActivityResult decodes it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);// 裁剪宽高比
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 540);
        intent.putExtra("outputY", 304);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.imageUri);
        startActivityForResult(intent, 4098);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化更新数据
     */
    private void getNotices() {
        showProgressDialog(getString(R.string.loading));
        // The query body holds only merchantId; a JSONException from put is only logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merchantId", merchantID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both Volley callbacks pass the work to the handler, which does the parsing and all view
        // updates.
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
     * Created as a field, so it binds to the looper of the thread constructing the activity, the
     * main thread; replies from network callbacks are processed there, where views may be touched.
     * Message.what selects the branch. obj, when it is a JSONObject, supplies msg and status;
     * otherwise an empty object makes both empty strings.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            JSONObject jsonObject = new JSONObject();
            if (message.obj instanceof JSONObject) {
                jsonObject = (JSONObject) message.obj;
            }
            LogUtils.d("lyf==" + jsonObject.toString());
            String msg = jsonObject.optString("msg");
            status = jsonObject.optString("status");
            switch (message.what) {
                case UPLOAD_SUCEESS:
                    try {
                        // Status "0" stores legall_card as true, shows the server's msg and
                        // finishes without setting a result; "1" shows the generic error; any
                        // other status does nothing.
                        if ("0".equals(status)) {

                            SharedPreferencesUtil.getInstance(LegalIDCardActivity.this).putBooleanKey("legall_card",true);
                            ToastUtil.shortShow(LegalIDCardActivity.this, msg);
                            finish();
                        } else if ("1".equals(status)) {
                            ToastUtil.shortShow(LegalIDCardActivity.this, "网络错误，请稍后再试");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case QUERY_SUCEESS:
                    if ("0".equals(status)) {
                        try {
                            // body is a JSON array of Certificate, and only the first entry is
                            // used. An empty array makes info.get(0) throw; the catch swallows it,
                            // leaving info as the empty list.
                            String body = jsonObject.optString("body");
                            Gson gson = new Gson();
                            info = gson.fromJson(body, new TypeToken<ArrayList<Certificate>>() {
                            }.getType());

                            Certificate certificate = info.get(0);
                            String[] imageUrls = {certificate.getBusinessLicence(), certificate.getLegalCardPositive(),
                                    certificate.getLegalCardNegative(), certificate.getAttnPositive(), certificate.getAttnNegative()};
                            // imageUrls is ordered like imageViews. The first URL that contains
                            // "default" or is empty returns from handleMessage, so later slots are
                            // not displayed and netURLtoLocalURL never starts. For example, if
                            // slot 3 is empty, only slots 1 and 2 load and nothing is copied
                            // locally. A null URL throws, is caught, and has the same result.
                            for (int i = 0; i < imageViews.size(); i++) {
                                // 遇到默认图或空地址时不再加载，也不缓存到本地
                                if (imageUrls[i].contains("default") || "".equals(imageUrls[i])) {
                                    return;
                                }
                                imageLoader.DisplayImage(imageUrls[i], imageViews.get(i), false);
                            }
                            netURLtoLocalURL();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case FAIL:
                    // Shared by a failed query and a failed upload.
                    ToastUtil.shortShow(LegalIDCardActivity.this, "网络错误，请稍后再试");
                    break;
            }
        }

    };

    private void showDialog() {
        // Confirms before uploading. OK calls showProgressDialog and uploadImg on a new thread, so
        // the upload request starts off the main thread while its reply still reaches the handler.
        // Cancel only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("点击“确定”上传信息，请等待审核\n谢谢！");
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int witch) {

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
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {/* 取消按钮点击事件 */

                    public void onClick(DialogInterface dialog, int witch) {

                        dialog.dismiss();

                    }

                });
        builder.create().show();

    }

    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        // Only the first back-key press (action down, repeat count 0) builds the same result as
        // ib_back and finishes. The event still goes to super afterwards, and all other keys pass
        // straight through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            Intent intent_back = new Intent();
            if (TextUtils.isEmpty(info.get(0).getBusinessLicence()) ||
                    TextUtils.isEmpty(info.get(0).getLegalCardPositive()) ||
                    TextUtils.isEmpty(info.get(0).getLegalCardNegative()) ||
                    TextUtils.isEmpty(info.get(0).getAttnPositive()) ||
                    TextUtils.isEmpty(info.get(0).getAttnNegative())) {
                intent_back.putExtra("noPicture", true);
                intent_back.putExtra("flag", 1);
            }else {
                intent_back.putExtra("noPicture", false);
                intent_back.putExtra("flag", 0);
            }

            setResult(Activity.RESULT_OK, intent_back);
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /*
   实现图片的缩放
   bgimage为要缩放的图片
   newWidth和newHeight是缩放后的图片大小
    */
    public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {

        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        // Scale factors are target size over current size, so passing width/√i and height/√i gives
        // equal factors of 1/√i. For example, 1000 wide to 357.8 gives 0.3578.
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Returns a new bitmap drawn from the whole source through the scaling matrix, with
        // filtering on to smooth the downscale.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }
}
