/*
 * Drives a coupon form in three modes picked by the "from" extra: adding a new coupon, editing a
 * saved but unpublished one, or viewing a published one that can only be stopped or have its end
 * date changed. All coupon fields live as strings in the `coupon` Bundle. That Bundle is filled
 * either by defaults or by the server reply in queryCouponInfo, copied into the views by
 * updateView, and merged with the results of the fetch-ways and use-rules screens in
 * onActivityResult. submit checks the form and then sendRequest uploads it on a worker thread.
 * Server results mostly come back as messages to `handler`, which hides the progress dialog and
 * shows a toast or closes the screen. Image picking goes through ImageUtil's picker and a crop
 * step, and the chosen file path is kept in imagePath for upload.
 */
package com.braridex.member.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.member.activity.GategoryImagesActivity;
import com.braridex.hyb.member.utils.CashierInputFilter;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.FormFile;
import com.braridex.hyb.member.utils.ImageUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.HttpRequest;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建/编辑优惠券
 */
public class CouponCreateMainActivity extends BaseActivity  implements View.OnClickListener{
    /**
     * 活动标题
     */
    private TextView title;
    /**
     * 编辑／完成
     */
    private TextView tv_delete;
    /**
     * 优惠券名称
     */
    private EditText couponName;
    /**
     * 优惠券原价
     */
    private EditText couponOrigAmount;
    /**
     * 现价
     */
    private EditText couponCurrAmount;
    /**
     * 折扣
     */
    private EditText coupondiscount;
    /**
     * 起始日期
     */
    private EditText startDate;
    /**
     * 终止日期
     */
    private EditText endDate;
    /**
     * 获取方式
     */
    private EditText fetchWays;
    /**
     * 使用规则
     */
    private EditText useRules;
    /**
     * 优惠券内容
     */
    private EditText couponContent;
    /**
     * Shows either the image loaded from the server's couponImage URL or the one the user picked
     * or cropped in onActivityResult.
     */
    private ImageView couponImg;
    /**
     * 待上传图片的路径
     */
    private String imagePath;

    /**
     * Endpoint chosen in onCreate for the current mode; sendRequest posts the multipart form here,
     * but only in the ADD and NO_PUBLISH modes.
     */
    private String requestURL = "";
    /**
     * Single store of coupon fields as strings, including the flags that updateFetchWays and
     * updateUseRules read. It is passed whole to the child screens, and their returned extras are
     * merged back with putAll, so any returned key overwrites the value held here.
     */
    private Bundle coupon = new Bundle ();
    /**
     * 图片作了改变
     */
    private boolean bImgChanged = false;
    /**
     * Used both to parse and to format, so the date checks in submit compare whole days and ignore
     * time of day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Activity reference kept for the default-image dialog callback, where it supplies the cache
     * directory when external storage is not mounted.
     */
    private Context context = this;
    /**
     * Set by the first tap on tv_delete, which makes the end date editable; the next tap calls
     * updateEndDate instead of toggling back.
     */
    private boolean isEdit = false;
    private boolean isChanged = false;
    /**
     *  当前时间
     */
    String dateCurrent = dateFormat.format(new Date());
    private LinearLayout ll_coupon_orig_amount_label;//原价的输入控件

    /**跳转来源*/
    private String from;
    /**
     * Message codes handled by `handler`; 0 closes the screen, 1 reports a network failure, and
     * the others are sent by the request callbacks and sendRequest in this class.
     */
    private static final int MSG_DELETE_COUPON = 1002;
    private static final int MSG_LOAD_COUPON_IMG_SUCCESS = 1003;
    private static final int MSG_LOAD_COUPON_IMG_WRONGURL = 1004;
    private static final int MSG_LOAD_COUPON_IMG_IOEXCEPTION = 1005;
    private static final int MSG_COUPON_SUBMIT_SUCCESS = 1006;
    private static final int MSG_GOT_COUPON_DETAILS = 1001;
    private static final int MSG_FOBBIDEN_COUPON = 1008;
    /**
     * Full path of the cropped image written as update.jpg in ImageUtil's cache directory, set in
     * the 4100 branch of onActivityResult.
     */
    private String newPicUrl;
    /**
     * Labels for ImageUtil.showPicturePicker, built in onCreate; choosing the entry that triggers
     * the doThing callback opens the category image screen.
     */
    private String[] strings;
    /**修改优惠券结束时间成功*/
    private  final static int UPDATE_END_DATE = 1007;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the thread that builds
     * the activity, the main thread. This lets sendRequest's worker thread post results that then
     * touch views safely.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Runs before the switch so the progress dialog shown by updateEndDate, sendRequest
            // and the other requests is closed whatever the outcome.
            hideProgressDialog();
            switch (msg.what) {
                //关闭窗口
                case 0:
                    // Code 0 also arrives from sendRequest when couponPublishType is neither "0"
                    // nor "1", because its message then keeps the default `what` of 0, so the
                    // screen closes with no toast.
                    finish();
                    break;
                // Sent by sendRequest when building or posting the form throws any exception.
                case 1:
                    Toast.makeText(CouponCreateMainActivity.this, R.string.poor_network, Toast.LENGTH_SHORT).show();
                    break;
                // Server fields are merged over the current Bundle before refreshing the views;
                // the image is loaded last because its URL arrives in the same data under
                // couponImage.
                case MSG_GOT_COUPON_DETAILS:
                    LogUtils.d("MSG_GOT_COUPON_DETAILS");
                    coupon.putAll (msg.getData ());
                    updateView ();
                    loadCouponImg ();
                    break;
                case MSG_DELETE_COUPON:
                    Toast.makeText (getApplicationContext (), R.string.delete_success, Toast.LENGTH_SHORT).show ();
                    finish ();
                    break;
                case MSG_LOAD_COUPON_IMG_SUCCESS:
                    try {
                        // Expects a Bitmap in msg.obj; a wrong type or a null view is caught and
                        // only logged.
                        couponImg.setImageBitmap ((Bitmap) msg.obj);
                    }catch (Exception e){
                        e.printStackTrace ();
                    }
                    break;
                case MSG_LOAD_COUPON_IMG_WRONGURL:
                    Toast.makeText (getApplicationContext (), R.string.incorrect_url_for_coupon_image, Toast.LENGTH_SHORT).show ();
                    break;
                case MSG_LOAD_COUPON_IMG_IOEXCEPTION:
                    Toast.makeText (getApplicationContext (), R.string.an_exception_occurred, Toast.LENGTH_SHORT).show ();
                    break;
                case MSG_COUPON_SUBMIT_SUCCESS:
                    // arg1 holds the publish type set in sendRequest: 0 shows the saved toast, 1
                    // the published toast, and any other value closes the screen without one.
                    if(msg.arg1==0){
                        Toast.makeText (getApplicationContext (), R.string.save_success, Toast.LENGTH_SHORT).show ();
                    }else if(msg.arg1==1){
                        Toast.makeText (getApplicationContext (), R.string.publish_success, Toast.LENGTH_SHORT).show ();
                    }
                    finish ();
                    break;
                // Success of fobiddenCoupon; it reuses the delete-success text before closing.
                case MSG_FOBBIDEN_COUPON:
                    Toast.makeText (getApplicationContext (), R.string.delete_success, Toast.LENGTH_SHORT).show ();
                    finish ();
                    break;
                case UPDATE_END_DATE:
                    String json = msg.getData().getString("json");
                    LogUtils.d("UPDATE_END_DATE=="+json);
                    // An arg1 of -1 is handled as a network failure. Otherwise the reply text is
                    // read from the "json" key of the message data.
                    if(-1==msg.arg1){
                        CommonUtil.showToask(CouponCreateMainActivity.this,"网络不佳");
                    }else{
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // This endpoint reports success with status "0", unlike
                            // queryCouponInfo and fobiddenCoupon, which expect "1". On success the
                            // edit toggle is reset and the screen closes.
                            if("0".equals(jsonObject.getString("status"))){
                                isEdit = false;
                                tv_delete.setText("编辑");
                                endDate.setEnabled(false);
                                CommonUtil.showToask(CouponCreateMainActivity.this,"修改成功");
                                finish();
                            }else{
                                CommonUtil.showToask(CouponCreateMainActivity.this,"修改失败,请重试");
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged, so the screen stays
                            // open with the dialog hidden and no message shown.
                            e.printStackTrace();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds every view first, then lets the "from" extra decide which buttons are shown, which
     * listeners are attached and which endpoint is used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_create_main);

        title = (TextView) findViewById (R.id.title);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        couponName = (EditText) findViewById (R.id.coupon_name);
        couponOrigAmount = (EditText) findViewById (R.id.coupon_orig_amount);
        couponCurrAmount = (EditText) findViewById (R.id.coupon_curr_amount);
        coupondiscount = (EditText) findViewById (R.id.et_coupon_discount);
        startDate = (EditText) findViewById (R.id.start_date);
        endDate = (EditText) findViewById (R.id.tv_end_date);
        fetchWays = (EditText) findViewById (R.id.fetch_ways);
        useRules = (EditText) findViewById (R.id.use_rules);
        couponContent = (EditText) findViewById (R.id.coupon_content);
        couponImg = (ImageView) findViewById (R.id.coupon_img);
        ll_coupon_orig_amount_label = (LinearLayout) findViewById(R.id.ll_coupon_orig_amount_label);//代金券

        findViewById(R.id.btn_back).setOnClickListener(this);
        tv_delete.setOnClickListener(this);


        // The order of these three labels is the order the picker dialog shows them in.
        strings = new String[]{getString(R.string.take_photos), getString(R.string.album), getString(R.string.model)};

        //作从发布优惠券界面跳转而来
        Intent intent = getIntent ();
        // The intent must carry extras including "from"; NO_PUBLISH and ALREADY_PUBLISH also need
        // "couponID", and ADD needs "couponType".
        Bundle bundle = intent.getExtras ();
        if (bundle.containsKey ("from")) {
            from = bundle.getString ("from");
            // Edit mode for an unpublished coupon: the form is filled later, when
            // queryCouponInfo's reply reaches the handler. Unlike ADD, no price filters or
            // discount watcher are attached here.
            if (from.equals ("NO_PUBLISH")) {
                requestURL = "https://www.coupon-console.example/CubeCoreConsole/merchant/coupon/updateMerchantCouponApp.do";
                //保存优惠券ID
                String couponID = bundle.getString ("couponID");
                //查询优惠券信息
                queryCouponInfo (couponID);
                title.setText (R.string.edit_coupon);
                tv_delete.setOnClickListener (this);
                findViewById (R.id.coupon_save).setOnClickListener (this);
                findViewById (R.id.coupon_publish).setOnClickListener (this);
                // The stop button belongs only to published coupons, so it is removed in this
                // mode.
                findViewById (R.id.coupon_stop).setVisibility(View.GONE);
                fetchWays.setOnClickListener (this);
                useRules.setOnClickListener (this);
                startDate.setOnClickListener (this);
                endDate.setOnClickListener (this);
                couponImg.setOnClickListener (this);
            } else if (from.equals ("ADD")) {//从添加按钮跳转而来
                // Price input filters and the discount watcher are attached only when creating a
                // new coupon.
                CashierInputFilter. setPricePoint(couponOrigAmount);
                CashierInputFilter. setPricePoint(couponCurrAmount);
                coupondiscount.addTextChangedListener(new DiscountTextWatcher());
                // New coupons have no ID yet, so the delete/edit button just below is hidden.
                requestURL = "https://www.coupon-console.example/CubeCoreConsole/merchant/coupon/addVoucher.do";
                //设置有优惠券ID的界面不能删除
                tv_delete.setVisibility (View.GONE);
                findViewById (R.id.coupon_save).setOnClickListener (this);
                findViewById (R.id.coupon_publish).setOnClickListener (this);
                findViewById (R.id.coupon_stop).setVisibility(View.GONE);
                fetchWays.setOnClickListener (this);
                useRules.setOnClickListener (this);
                startDate.setOnClickListener (this);
                endDate.setOnClickListener (this);
                couponImg.setOnClickListener (this);
                //设置一些默认值
                coupon.putString ("limitCount","0");
                coupon.putString ("isMerselfGiveout","0");
                coupon.putString ("startDate", "");
                coupon.putString ("isLimitGiveoutCount","1");
                coupon.putString ("couponName","");
                coupon.putString ("couponPublishType","");
                coupon.putString ("isAmountBuy","1");
                // couponType comes from the caller and must not be null, because updateView and
                // submit call equals on it; it picks the hidden amount rows and the checks that
                // apply.
                coupon.putString ("couponType",bundle.getString("couponType"));
                coupon.putString ("getFrequnce","0");
                coupon.putString ("isPointExchange","1");
                coupon.putString ("merchantID","");
                coupon.putString ("endDate","");
                coupon.putString ("couponContent","");
                coupon.putString ("couponOrigAmount","");
                coupon.putString ("isDonation","1");
                coupon.putString ("isAfterConsume","1");
                coupon.putString ("couponID","");
                coupon.putString ("couponImage","");
                coupon.putString ("isFree","0");
                coupon.putString ("couponCurrAmount","");
                coupon.putString ("discount","");
                coupon.putString ("isRepeatGet","1");
                // Fills the form from the defaults just stored, producing the initial fetch-way
                // and use-rule summaries.
                updateView ();

            } else if(from.equals ("ALREADY_PUBLISH")) {
                // Read-only view of a published coupon: every input is disabled and only the stop
                // button is wired; the image gets no click listener, so it cannot be replaced.
                requestURL = "https://www.coupon-console.example/CubeCoreConsole/merchant/coupon/forbiddenCoupon.do";
                tv_delete.setVisibility (View.GONE);
                findViewById (R.id.coupon_save).setVisibility (View.GONE);
                findViewById (R.id.coupon_publish).setVisibility (View.GONE);
                findViewById (R.id.coupon_stop).setOnClickListener (this);
                fetchWays.setEnabled (false);
                useRules.setEnabled (false);
                startDate.setEnabled (false);
                endDate.setEnabled (false);

                couponName.setEnabled (false);
                couponOrigAmount.setEnabled (false);
                couponCurrAmount.setEnabled (false);
                coupondiscount.setEnabled (false);
                couponContent.setEnabled (false);
                title.setText (R.string.coupon_details);

                String couponID = bundle.getString ("couponID");
                queryCouponInfo (couponID);

            } else {
                // An unknown "from" value only shows a toast; the form stays empty and no
                // listeners beyond back and tv_delete are attached.
                Toast.makeText (getApplicationContext ( ), R.string.an_exception_occurred, Toast.LENGTH_LONG).show ();
            }
        } else {
            Toast.makeText (getApplicationContext ( ), R.string.an_exception_occurred, Toast.LENGTH_LONG).show ();
        }
    }

    /**
     * Request codes for the two child screens; onActivityResult also handles 0 for the category
     * images and 4099, 4100 and 4101 for the picker and crop flow.
     */
    private static final int GET_FETCH_WAYS = 15;//获取方式
    private static final int GET_USE_RULES = 16;//使用规则

    @Override
    public void onClick(View v) {
        switch (v.getId ()) {
            case R.id.btn_back:
               finish();
                break;
            case R.id.tv_delete:
                // Two-step toggle: the first tap makes the end date editable and relabels the
                // button, the second sends the new end date to the server.
                if(isEdit){
                    updateEndDate();
                }else{
                    isEdit = true;
                    tv_delete.setText("完成");
                    endDate.setEnabled(true);
                }
                break;
            case R.id.coupon_img:
                // Camera and album choices are handled inside ImageUtil; the third choice runs
                // doThing, which opens the category image screen with request code 0.
                ImageUtil.showPicturePicker(this, true, strings, new ImageUtil.DialogDoThing() {
                    @Override
                    public void doThing() {
                        Intent moreIntent = new Intent(CouponCreateMainActivity.this, GategoryImagesActivity.class);
                            startActivityForResult(moreIntent, 0);
                    }
                });
                break;
            case R.id.start_date:
                showDateDialog(startDate);
                break;
            case R.id.tv_end_date:
                showDateDialog(endDate);
                break;
            case R.id.fetch_ways:
                // Tells the fetch-ways screen which layout to use: "1" for types 0 and 1, "3" for
                // type 3; any other type sends no "num" extra.
                String type = coupon.getString("couponType");
                Intent intent = new Intent(this, CouponCreateFetchWaysActivity.class);
                // The child screen receives every current coupon field as an extra and is expected
                // to return the updated ones.
                intent.putExtras (coupon);
                if ("1".equals (type)||"0".equals(type)) {
                    intent.putExtra("num", "1");
                } else if("3".equals(type))
                {

                 intent.putExtra("num", "3");
                }
                startActivityForResult (intent, GET_FETCH_WAYS);
                break;
            case R.id.use_rules:
                Intent urIntent = new Intent(this, CouponCreateUseRulesActivity.class);
                urIntent.putExtras (coupon);
                startActivityForResult (urIntent, GET_USE_RULES);
                break;
            case R.id.coupon_save:
                // "0" saves as a draft and "1" publishes; sendRequest sends this value and also
                // uses it to pick the success toast.
                coupon.putString ("couponPublishType", "0");
                submit ();
                break;
            case R.id.coupon_publish:
                coupon.putString ("couponPublishType", "1");
                submit();
                break;
            case R.id.coupon_stop:
                fobiddenCoupon (coupon.getString ("couponID"));
                break;
            default:
                break;
        }
    }

    /**
     * 修改优惠券结束时间
     */
    private void updateEndDate() {
        //发送数据
        showProgressDialog("");
        // Sends couponID, the end date text as typed, and the login number from preferences as
        // userName. The reply arrives at the handler as UPDATE_END_DATE. A JSONException while
        // building the body is only logged and the request is still posted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("couponID",coupon.getString("couponID"));
            jsonObject.put("endDate",endDate.getText().toString());
            jsonObject.put("userName",SharedPreferencesUtil.getInstance(this).getKey("loginNumber"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String path = "https://www.coupon-console.example/CubeCoreConsole/merchant/coupon/updateEndDate.do";
        HttpRequest.getHTTPRequest().post(this, handler, jsonObject, path, UPDATE_END_DATE);
    }


    /**
     *查询商户状态===="1"为可拓展
     */
    private void VerifyMerStatus() {
        // Asks the server for the merchant's status. A merstatus of "1" stores merchantID followed
        // by "1" under "merstatus" (merchant "M7" stores "M71") and then submits the coupon as
        // published; any other status explains the reason in a dialog.
        showProgressDialog(null);
        final SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance (CouponCreateMainActivity.this);
        final String merchantId = sharedPreferencesUtil.getKey ("merchantID");
        VolleySingleton.getInstance (CouponCreateMainActivity.this).getRequestQueue ();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject> ( ) {
            @Override
            public void onResponse(JSONObject response) {

                hideProgressDialog();
                try {
                    // This endpoint reports a successful query with status "1"; any other status
                    // shows the query-failed toast.
                    if (response.getString("status").equals("1")) {
                        //如果有状态并且为"1"标示可以拓展优惠券
                        if(response.getString("merstatus").equals("1")){
                            //把该状态保存到sp里面
                            sharedPreferencesUtil.putKey ("merstatus",merchantId+"1");
                            //发送提交数据
                            coupon.putString ("couponPublishType", "1");
                            submit();
                        }else {
                            //获取失败原因
                            String num = "";
                            // Maps merstatus "3", "2" and "0" to their hints; any other value
                            // leaves the message empty, so the dialog shows only its buttons.
                            if(response.getString("merstatus").equals("3")) {
                                    num = getString(R.string.not_audit_hint);
                            }else if(response.getString("merstatus").equals("2")){
                                num = getString(R.string.during_auditing_hint);
                            }else if(response.getString("merstatus").equals("0")){
                                // The server's returnReason is placed between the two halves of
                                // the not-approved hint.
                                num = getString(R.string.not_approved_hint1)+""+
                                        response.getString("returnReason")+""+getString(R.string.not_approved_hint2);
                            }
                            //弹出提示框
                            AlertDialog.Builder builder = new AlertDialog.Builder(CouponCreateMainActivity.this);
                            builder.setMessage(num);
                            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton(R.string.contact_customer_service, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    String telephoneNumber = "010-00000000";
                                    // ACTION_CALL needs the call permission; if it is refused, the
                                    // SecurityException falls back to ACTION_DIAL, which only
                                    // opens the dialer with the number filled in.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephoneNumber));
                                    try {
                                        startActivity(intent);
                                    } catch (SecurityException e) {
                                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephoneNumber)));
                                    }
                                }
                            });
                            builder.create().show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),R.string.query_fail, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener ( ) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                System.out.println("error");
                Toast.makeText(getApplicationContext(), R.string.poor_network, Toast.LENGTH_LONG).show();
            }
        };

        // 发送请求
        try {
            JSONObject jsonRequest = new JSONObject ();
            // The merchant ID is read from shared preferences once, before the request, and the
            // success branch reuses it.
            jsonRequest.put ("merchantID",merchantId);
            String path = "https://www.coupon-console.example/CubeCoreConsole/merchant/queryStatus.do";
            VolleySingleton.getInstance (CouponCreateMainActivity.this).addJsonObjectRequest (listener, errorlistener, jsonRequest, path);
        } catch (JSONException e) {
            e.printStackTrace ();
        }


    }

    /**
     * Routes each result by request code; every branch only changes state when the result is not a
     * cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result from the category image screen: the picked URL is shown with the universal
            // image loader, and imagePath points to that loader's disc-cache file for the URL so
            // sendRequest can upload it.
            case 0:
                if(resultCode== RESULT_OK) {
                    String url =  data.getStringExtra("pictUrl");
                    if(url!=null&&!url.equals("")){
                        ImageLoader.getInstance().displayImage(url,couponImg, null,null);
                        imagePath = ImageLoader.getInstance().getDiscCache().get(url).getPath();
                        // Marks the image as changed so an edit of an unpublished coupon uploads
                        // the new file instead of posting fields only.
                        bImgChanged = true;
                    }
                }
                break;
            //获取方式
            case GET_FETCH_WAYS:
                if (RESULT_OK == resultCode) {
                    // Merges the returned extras into the coupon, overwriting matching keys, then
                    // rebuilds the fetch-way summary from the new flags.
                    coupon.putAll (data.getExtras ());
                    updateFetchWays ();
                }
                break;
            case GET_USE_RULES:
                if (RESULT_OK == resultCode) {
                    // Same merge for the use-rule flags, followed by a rebuild of the use-rule
                    // summary.
                    coupon.putAll (data.getExtras ());
                    updateUseRules ();
                }
                break;

            // Picker result: a returned Intent carries the image URI, resolved through
            // ImageUtil.imageuri. With no Intent, the file name stored under "tempName" in the
            // "temp" preferences is looked up in the external storage root. Either way the image
            // then goes to the crop screen.
            case 4099:
                if (resultCode != RESULT_OK) {
                    break;
                }
                Uri dataUri;//data的data是 uri
                if (data != null) {
                    dataUri = ImageUtil.imageuri(data.getData(), this);
                } else {
                    SharedPreferences sp = getSharedPreferences("temp", MODE_PRIVATE);
                    String name = sp.getString("tempName", "");//读取存储的文件名称
                    File mfile = new File(Environment.getExternalStorageDirectory(), name);//父目录+文件名称
                    dataUri = Uri.fromFile(mfile);
                }
                crop(dataUri);//调用系统裁切功能
                break;
            // Crop result: any result other than a cancel is taken as done.
            case 4100:
                // On RESULT_CANCELED the current image and imagePath stay
                // unchanged.
                if (resultCode == RESULT_CANCELED) {
                    return;
                } else {
                    Bitmap bitmap = null;
                    if (data != null) {
                        // The crop is requested with return-data false, so the image is usually
                        // not in the extras and is read from the crop output file below.
                        bitmap = data.getParcelableExtra("data");
                    }
                    //未返回图片数据时从裁切输出文件读取
                    if (bitmap == null) {
                        if (ImageUtil.imageUri != null) {
                            bitmap = BitmapFactory.decodeFile(ImageUtil.imageUri.getPath());
                        }
                    }
                    //保存裁切并压缩后的图片
                    ImageUtil.savePhotoToSDCard(bitmap, ImageUtil.getCachePath(this), "update");
                    newPicUrl = ImageUtil.getCachePath(this)+"/update.jpg";
                    Bitmap bm = BitmapFactory.decodeFile(newPicUrl, null);
                    imagePath = newPicUrl;
                    couponImg.setImageBitmap(bm);
                    bImgChanged = true;
                }
                break;
            // Sends the image file at ImageUtil.imageUri straight to the crop screen.
            case 4101:
                if (resultCode == RESULT_OK) {
                    crop(ImageUtil.imageUri);
                }
                break;
            default:
                break;
        }
    }
    protected static final int TAKE_PICTURE = 11;
    protected static final int CHOOSE_PICTURE = 13;
    protected static final int CROP = 12;
    private static final int CROP_PICTURE = 14;

    /**
     * 裁切图片
     */
    private void crop(Uri uri) {
        // Asks the system crop activity for a 16:9 JPEG of 540 by 304 pixels (540 × 9 / 16 =
        // 303.75, rounded to 304). The result is written to ImageUtil.imageUri instead of being
        // returned as data, and it comes back with request code 4100.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 540);
        intent.putExtra("outputY", 304);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.imageUri);
        startActivityForResult(intent, 4100);
    }

    /**웹端返回的优惠券信息更新到界面中 */
    private void updateView (){
        // Copies the Bundle values into the inputs; a key missing from the Bundle makes the field
        // empty.
        couponName.setText(coupon.getString("couponName"));
        couponCurrAmount.setText (coupon.getString ("couponCurrAmount"));
        coupondiscount.setText (coupon.getString ("discount"));
        couponOrigAmount.setText (coupon.getString ("couponOrigAmount"));
        startDate.setText (coupon.getString ("startDate"));
        endDate.setText (coupon.getString ("endDate"));
        couponContent.setText (coupon.getString ("couponContent"));
        String status = coupon.getString("status");
        // Status "3" shows the edit button and makes the end date pickable, which leads to the
        // two-step end-date change in onClick.
        if("3".equals(status)){
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setText("编辑");
            endDate.setOnClickListener(this);
        }

        updateFetchWays ();
        updateUseRules ();
        //根据优惠券的类型不同，优惠券名称后面的标签默认显示设置

        //代金券
        if(coupon.getString ("couponType").equals ("0")){//0代表代金券
            //优惠券原价  优惠券 将代金券的原价进行隐藏
            findViewById(R.id.ll_coupon_orig_amount_label).setVisibility(View.GONE);
            findViewById(R.id.ll_coupon_discount).setVisibility(View.GONE);
            title.setText(R.string.type_voucher);
        }
        //特价券
        else  if(coupon.getString ("couponType").equals ("1")){//1代表特价券
            findViewById(R.id.ll_coupon_discount).setVisibility(View.GONE);
            title.setText(R.string.type_specials_coupon);
        }
        // 折扣券
        else  if(coupon.getString ("couponType").equals ("3")){//3代表折扣券
            findViewById(R.id.ll_coupon_orig_amount_label).setVisibility(View.GONE);
            findViewById(R.id.ll_coupon_curr_amount).setVisibility(View.GONE);
            title.setText(R.string.type_discount);
        }

    }

    /**
     * Builds the comma-joined use-rule summary. A cap applies only when isLimitGiveoutCount is
     * "0"; getFrequnce "0" to "3" map to single piece, per day, per week and per month. With "0",
     * "5" and "1" the text is the max-number label followed by 5, the unit, a comma and the
     * per-day label.
     */
    private void updateUseRules () {
        StringBuffer sb = new StringBuffer();
        if (coupon.getString("isLimitGiveoutCount").equals("0")&&coupon.getString ("limitCount")!=null) {
            sb.append (getString (R.string.max_number_is1) + coupon.getString ("limitCount") + getString (R.string.coupon_unit) +",");
        } else {
            sb.append (getString (R.string.no_max_number)).append (",");
        }
        if (coupon.getString ("getFrequnce").equals ("0")) {
            sb.append (getString (R.string.limited_to_single_piece)).append (",");
        } else if (coupon.getString ("getFrequnce").equals ("1")) {
            sb.append (getString (R.string.one_piece_per_day)).append (",");
        } else if (coupon.getString ("getFrequnce").equals ("2")) {
            sb.append (getString (R.string.one_piece_per_week)).append (",");
        } else if (coupon.getString ("getFrequnce").equals ("3")) {
            sb.append (getString (R.string.one_piece_per_month)).append (",");
        } else {
            // Any other frequency, including a missing one, is rewritten to "4" in the coupon
            // Bundle, so sendRequest later sends "4" for it.
            coupon.putString ("getFrequnce","4");
            sb.append (getString (R.string.unlimited_pieces)).append (",");
        }
        // Drops the trailing comma left by the last appended label.
        if(sb.length()>0){
            sb.deleteCharAt (sb.length ()-1);
        }
        useRules.setText (sb.toString ());
    }

    /**
     * Builds the comma-joined list of selected fetch ways, where "0" in a flag means that way is
     * selected. If none are selected the field ends up empty, and submit then refuses to continue.
     */
    private void updateFetchWays () {
        StringBuffer sb = new StringBuffer ();

        if (coupon.getString ("isFree").equals ("0")) {
            sb.append (getString (R.string.free_receive)).append (",");
        }

        if (coupon.getString ("isAmountBuy").equals ("0")) {
            sb.append (getString (R.string.sales_receive)).append (",");
        }

        if (coupon.getString ("isPointExchange").equals ("0")) {
            sb.append (getString (R.string.points_redeem)).append (",");
        }

        if (coupon.getString ("isAfterConsume").equals ("0")) {
            sb.append (getString (R.string.sales_return_coupon)).append (",");
        }

        if (coupon.getString ("isMerselfGiveout").equals ("0")) {
            sb.append (getString (R.string.merchant_granted)).append (",");
        }
        if(sb.length()>0){
            sb.deleteCharAt (sb.length ()-1);
        }
        fetchWays.setText (sb.toString ());
    }

    /**点击"保存"或"发布" 操作逻辑 */
    public void submit () {
        // Checks run in a fixed order and the first failure shows a toast and stops: fetch ways,
        // name, type-specific amounts, non-empty dates, then date order. Only after all of them
        // pass are the merchant fields added and the content and image handled.
        String sd = startDate.getText().toString ();//起始时间
        String ed = endDate.getText().toString ();//截止时间
        String obtainWay = fetchWays.getText().toString().trim();//领取方式
        String cName = couponName.getText().toString().trim();//优惠券名字
        String OrigAmount = couponOrigAmount.getText().toString();//原价
        String CurrAmount = couponCurrAmount.getText().toString();//现价
        String discount = coupondiscount.getText().toString();//折扣

        if(CommonMethod.isEmpty(obtainWay)){
            ToastUtil.shortShow(this,"请至少选择一种获取方式");
            return;
        }

        //优惠券名字
        if (cName.equals ("") || cName.length ( ) > 15) {
            Toast.makeText (getApplicationContext ( ), "名称不能为空或长度不能超过15个字", Toast.LENGTH_SHORT).show ( );
            return;
        }
        // Vouchers need a current price; their original price row is hidden and is filled from the
        // current price further down.
        if(coupon.getString ("couponType").equals ("0")){
            if("".equals(CurrAmount) || CurrAmount==null){
                Toast.makeText (getApplicationContext (), "现价不能为空", Toast.LENGTH_SHORT).show ( );
                return;
            }
        }
        if(coupon.getString ("couponType").equals ("1")){//特价券的原价一定要比现价高
            if("".equals(OrigAmount) || OrigAmount==null){
                Toast.makeText (getApplicationContext (), "原价不能为空", Toast.LENGTH_SHORT).show ( );
                return;
            }
            if("".equals(CurrAmount) || CurrAmount==null){
                Toast.makeText (getApplicationContext (), "现价不能为空", Toast.LENGTH_SHORT).show ( );
                return;
            }
            if(OrigAmount!=null && CurrAmount!=null) {
                // Special-price coupons must cost less than their original price. For example
                // original 20 and current 15 pass, while current 20 fails because equal prices are
                // rejected.
                double orig = Double.parseDouble(OrigAmount);
                double curr = Double.parseDouble(CurrAmount);
                if (curr >= orig){
                    Toast.makeText (this, R.string.date_error_hint, Toast.LENGTH_SHORT).show ( );
                    return;
                }

            }
        }
        if(coupon.getString ("couponType").equals ("3")){
            // An empty discount or one of "0", "0." and "0.0" is rejected; "0.00" never gets this
            // far, because the discount watcher clears it.
            if(TextUtils.isEmpty(discount) || discount.equals("0") || discount.equals("0.") || discount.equals("0.0")){
                ToastUtil.shortShow(this,"折扣方式不正确");
                return;
            }
        }
        // 起始日期
        if("".equals(sd)||sd==null){
            Toast.makeText (getApplicationContext (), "起始时间不能为空", Toast.LENGTH_SHORT).show ( );
            return;
        }

        // 截止日期
        if("".equals(ed)||sd==null){
            Toast.makeText (getApplicationContext (), "截止时间不能为空", Toast.LENGTH_SHORT).show ( );
            return;
        }
        if(coupon.getString ("couponType").equals ("0")||coupon.getString ("couponType").equals ("1")||
                coupon.getString("couponType").equals("3")) {
            try {
                // Dates are compared with dateCurrent, fixed when the activity was created. A
                // start date equal to that day passes, because before() is false for equal dates.
                if (dateFormat.parse (sd).before (dateFormat.parse (dateCurrent))) {
                    Toast.makeText (CouponCreateMainActivity.this, R.string.data_current_start, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dateFormat.parse (ed).before (dateFormat.parse (dateCurrent))) {
                    Toast.makeText (CouponCreateMainActivity.this, R.string.data_current, Toast.LENGTH_SHORT).show();
                    return;
                }
                //起始日期必须早于截止日期
                if (!dateFormat.parse (sd).before (dateFormat.parse (ed))) {
                    Toast.makeText (CouponCreateMainActivity.this, R.string.date_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace ( );
            }
        }
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance (CouponCreateMainActivity.this);
        // The merchant ID and name come from shared preferences, not from the server data, and are
        // stored in the coupon for sendRequest.
        coupon.putString ("merchantID",sharedPreferencesUtil.getKey ("merchantID"));
        coupon.putString ("creator",sharedPreferencesUtil.getKey ("merchantName"));
        if(coupon.getString ("couponType").equals ("0")){
            // A voucher's hidden original price is set to the current price, so both are sent with
            // the same value.
            couponOrigAmount.setText (couponCurrAmount.getEditableText ().toString ().trim ());
        }
        if(coupon.getString ("couponType").equals ("3")){
            coupondiscount.setText (coupondiscount.getEditableText ().toString ().trim ());
        }
        // Empty coupon content stops submission with a hint.
        if("".equals (couponContent.getText ().toString ().trim ())){
            if(couponContent.getText ().toString ().trim ()!=null){
                Toast.makeText (getApplicationContext (), R.string.null_coupon_specify, Toast.LENGTH_LONG).show ( );
            }
        } else if (imagePath == null&&from.equals("ADD")) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.no_coupon_image)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String path;
                            if ("mounted".equals(Environment.getExternalStorageState())) {
                                path = Environment.getExternalStorageDirectory().getAbsolutePath();
                            } else {
                                path = context.getCacheDir().getAbsolutePath();
                            }
                            Bitmap pic= BitmapFactory.decodeResource(getResources(), R.drawable.img_coupon_default);
                            ImageUtil.savePhotoToSDCard(pic,path,"update");
                            imagePath = path+"/update.jpg";
                            sendRequest();

                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        } else {
            sendRequest();
        }
    }

    /**
     * Shows the progress dialog, then builds and posts the form on a new thread. Edited text is
     * read from the views, while flags, type, IDs and creator come from the coupon Bundle.
     */
    private void sendRequest() {
        showProgressDialog(null);
        Runnable runnable = new Runnable() {
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                //保存用户编辑的数据到params中
                params.put ("merchantID", coupon.getString ("merchantID"));
                params.put ("couponName", couponName.getEditableText ().toString ().trim ());
                params.put ("couponType", coupon.getString ("couponType"));
                params.put ("couponOrigAmount", couponOrigAmount.getEditableText ().toString ().trim ());
                params.put ("couponCurrAmount", couponCurrAmount.getEditableText ().toString ().trim ());
                params.put ("discount", coupondiscount.getEditableText ().toString ().trim ());
                params.put ("startDate", startDate.getEditableText ().toString ().trim ());
                params.put ("endDate", endDate.getEditableText ().toString ().trim ());
                params.put ("couponContent", couponContent.getEditableText ().toString ().trim ());
                params.put ("isFree", coupon.getString ("isFree"));
                params.put ("isAfterConsume", coupon.getString ("isAfterConsume"));
                params.put ("isMerselfGiveout", coupon.getString ("isMerselfGiveout"));
                params.put ("isPointExchange", coupon.getString ("isPointExchange"));
                params.put ("isAmountBuy", coupon.getString ("isAmountBuy"));
                params.put ("isLimitGiveoutCount", coupon.getString ("isLimitGiveoutCount"));
                params.put ("limitCount", coupon.getString ("limitCount"));
                params.put ("isDonation", coupon.getString ("isDonation"));
                params.put ("isRepeatGet", coupon.getString ("isRepeatGet"));
                params.put ("getFrequnce", coupon.getString ("getFrequnce"));
                params.put ("couponPublishType", coupon.getString ("couponPublishType"));
                params.put("creator", coupon.getString("creator"));
                params.put ("couponID", coupon.getString ("couponID"));

                try {
                    // New coupons always upload the file at imagePath as the "image" part; edits
                    // upload a file only when bImgChanged is set, otherwise they post the fields
                    // alone.
                    if(from.equals("ADD")) {
                        LogUtils.d("ADD");
                        FormFile formFile = new FormFile("update.jpg", new File(imagePath), "image", null);
                        FormFile.post("", requestURL, params, formFile);
                    }else if(from.equals("NO_PUBLISH")) {
                        //如果图片作了修改，上传新的图片
                        if(bImgChanged) {
                            FormFile formFile = new FormFile("update.jpg", new File(imagePath), "image",  null);
                            FormFile.post("", requestURL, params, formFile);
                        }else{
                            FormFile.post ("", requestURL, params);
                        }
                    }

                    // Success is reported whenever the post returns without throwing;
                    // couponPublishType picks the toast shown by the handler.
                    Message msg= new Message();
                    if("0".equals(coupon.getString("couponPublishType"))) {
                        msg.what=MSG_COUPON_SUBMIT_SUCCESS;
                        msg.arg1=0;

                    }else if("1".equals(coupon.getString("couponPublishType"))){
                        msg.what=MSG_COUPON_SUBMIT_SUCCESS;
                        msg.arg1=1;
                    }
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Any exception, including a missing image file, turns into message 1, the
                    // poor-network toast.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

            }
        };
        new Thread(runnable).start();
    }

    /** 获取优惠券信息 */
    private void queryCouponInfo (String couponID) {
        // Posts the couponID. A reply with status "1" takes the first element of the "data" array,
        // turns its fields into strings in a new Bundle and hands that to the handler as
        // MSG_GOT_COUPON_DETAILS. Any other status shows the server's message.
        String url = "https://www.coupon-console.example/CubeCoreConsole/merchant/coupon/queryCouponByGrade.do";
        VolleySingleton.getInstance (this).getRequestQueue ();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject> () {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("queryCouponInfo=="+response.toString());
                try {

                    if (response.getString ("status").equals ("1")) {
                        JSONObject data = (JSONObject) response.getJSONArray ("data").get(0);
                        hideProgressDialog();
                        Bundle msgData = new Bundle();
                        // Each pair maps a Bundle key (left) to a server field (right); the two
                        // are identical now, so a renamed server field only needs its right-hand
                        // entry changed.
                        String[][] keysMap = new String[][]{
                                new String[]{"limitCount", "limitCount"},
                                new String[]{"isMerselfGiveout", "isMerselfGiveout"},
                                new String[]{"startDate", "startDate"},
                                new String[]{"isLimitGiveoutCount", "isLimitGiveoutCount"},
                                new String[]{"couponName", "couponName"},
                                new String[]{"couponPublishType", "couponPublishType"},
                                new String[]{"isAmountBuy", "isAmountBuy"},
                                new String[]{"couponType", "couponType"},
                                new String[]{"getFrequnce", "getFrequnce"},
                                new String[]{"isPointExchange", "isPointExchange"},
                                new String[]{"merchantID", "merchantID"},
                                new String[]{"endDate", "endDate"},
                                new String[]{"couponContent", "couponContent"},
                                new String[]{"couponOrigAmount", "couponOrigAmount"},
                                new String[]{"isDonation", "isDonation"},
                                new String[]{"isAfterConsume", "isAfterConsume"},
                                new String[]{"couponID", "couponID"},
                                new String[]{"couponImage", "couponImage"},
                                new String[]{"isFree", "isFree"},
                                new String[]{"couponCurrAmount", "couponCurrAmount"},
                                new String[]{"discount", "discount"},
                                new String[]{"status", "status"},
                                new String[]{"isRepeatGet", "isRepeatGet"},

                        };

                        // A listed field that is missing from the reply throws a JSONException
                        // here, which is only logged, so no message is sent.
                        for (int i=0;i<keysMap.length;i++) {
                            // A discount that is missing or null in the server data is skipped.
                            if(keysMap[i][0].equals("discount")&& data.isNull(keysMap[i][1])){
                                continue;
                            }
                            // Every value is turned into text by string concatenation: a number 5
                            // becomes "5" and a JSON null becomes "null".
                            msgData.putString (keysMap[i][0],""+data.get(keysMap[i][1]));
                        }
                        Message msg = new Message ();
                        msg.what = MSG_GOT_COUPON_DETAILS;
                        msg.setData (msgData);
                        handler.sendMessage(msg);

                    } else {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener ( ) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), R.string.an_exception_occurred, Toast.LENGTH_SHORT).show();
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject ();
            jsonRequest.put ("couponID", couponID);
            VolleySingleton.getInstance (this).addJsonObjectRequest (listener, errorlistener, jsonRequest, url);
        } catch (Exception e) {
            e.printStackTrace ( );
        }
    }

    private void loadCouponImg(){
        // Uses the app's own cache ImageLoader, not the universal image loader used in
        // onActivityResult, to show the couponImage URL in couponImg.
        com.braridex.hyb.member.utils.cache.ImageLoader imageLoader = com.braridex.hyb.member.utils.cache.ImageLoader.getInstance(getApplicationContext());
        imageLoader.DisplayImage(coupon.getString ("couponImage"), couponImg, false);
    }

    /** 作废优惠券 */
    private void fobiddenCoupon (String couponID) {
        // Posts the couponID; status "1" sends MSG_FOBBIDEN_COUPON so the handler can confirm and
        // close, and any other status shows the server's message.
        String url = "https://www.coupon-console.example/CubeCoreConsole/merchant/coupon/forbiddenCoupon.do";
        VolleySingleton.getInstance (this).getRequestQueue ();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject> () {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString ("status").equals ("1")) {
                        hideProgressDialog();
                        Message msg = new Message ();
                        msg.what = MSG_FOBBIDEN_COUPON;
                        handler.sendMessage (msg);
                    } else {
                        hideProgressDialog();
                        Toast.makeText (getApplicationContext (), response.getString ("message"), Toast.LENGTH_LONG).show ( );
                    }
                } catch (JSONException e) {
                    e.printStackTrace ( );
                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener ( ) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), R.string.an_exception_occurred, Toast.LENGTH_SHORT).show();
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject ();
            jsonRequest.put ("couponID", couponID);
            VolleySingleton.getInstance (this).addJsonObjectRequest (listener, errorlistener, jsonRequest, url);
        } catch (JSONException e) {
            e.printStackTrace ( );
        }
    }

    /**
     * Attached only in ADD mode; limits the discount to forms such as "8", "8.5" or "0.85".
     */
    class DiscountTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps at most two digits after the point. For "8.555" the point is at index 1 and 5
            // - 1 - 1 = 3 > 2, so the text becomes the first 4 characters, "8.55". setText
            // triggers this watcher again with the shortened text.
            if(s.toString().contains(".")&&(s.length()-1-s.toString().indexOf("."))>2){//保留小数点后两位
                s = s.toString().subSequence(0,s.toString().indexOf(".")+3);
                coupondiscount.setText(s);
                coupondiscount.setSelection(s.length());
            }
            // substring(0) is the whole trimmed text, so this matches only a lone ".", which
            // becomes "0." with the cursor placed after both characters.
            if(s.toString().trim().substring(0).equals(".")){//点号“.”不能放在开头，如果放在开头，则开头变为"0."
                s = "0"+s;
                coupondiscount.setText(s);
                coupondiscount.setSelection(2);
            }

            // A leading zero followed by anything but a point is cut back to "0"; for example "05"
            // becomes "0".
            if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                if(!s.toString().substring(1,2).equals(".")){
                    coupondiscount.setText(s.subSequence(0,1));
                    coupondiscount.setSelection(1);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.toString().length();
            // Clears any entry of two or more characters with no point, other than "0", as well as
            // "0.00". So "85" and "10" are wiped while a single digit such as "8" stays.
            if((!s.toString().contains(".")&&length>=2&&!s.toString().equals("0"))||s.toString().equals("0.00")){
                s.clear();
            }

        }
    }
}
