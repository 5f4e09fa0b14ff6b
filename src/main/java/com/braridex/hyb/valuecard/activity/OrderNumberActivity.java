/*
 * Edits a merchant's ordering settings: whether take-meal numbers are used and their range,
 * whether table numbers are used, and a dependent table-number option. initData wires the checkbox
 * listeners, then queryOrderHandle fetches the current settings, and the Handler fills the form
 * from the response. Pressing OK runs compare() to check the range, then orderSettingOperate posts
 * the form as encoded by orderSetting, and the handler toasts the result. Both request builders
 * open a progress dialog that the handler closes on every message. Each flag travels as "0" for on
 * and "1" for off in both directions.
 */
package com.braridex.hyb.valuecard.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;

import org.json.JSONObject;

public class OrderNumberActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_head;
    private CheckBox take_meal_checkBox,cb_table_num,cb_must_chance;
    private EditText  et_num_from;
    private EditText  et_num_to;
    private Button btnok;
    private TextView tv_inputmeal_num;
    /**
     * Message codes shared by the Volley callbacks and the handler; FAILE is sent by the error
     * listener of both requests, so a failed query and a failed save show the same network toast.
     */
    private final int SUCCESS=1;
    private final int FAILE=2;
    private final int QUERYSUCCESS =3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ordernum);
        ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        take_meal_checkBox = (CheckBox) findViewById(R.id.take_meal_checkBox);
        cb_table_num = (CheckBox) findViewById(R.id.cb_table_num);
        cb_must_chance = (CheckBox) findViewById(R.id.cb_must_chance);
        et_num_from = (EditText) findViewById(R.id.et_num_from);
        // The grey background marks the range fields as inactive until the take-meal listener
        // swaps in the bordered drawable.
        et_num_from.setBackgroundColor(0xffdcdcdc);
        et_num_to = (EditText) findViewById(R.id.et_num_to);
        et_num_to.setBackgroundColor(0xffdcdcdc);
        btnok = (Button) findViewById(R.id.btn_ok);
        btnok.setOnClickListener(this);
        tv_inputmeal_num = (TextView)findViewById(R.id.tv_inputmeal_num);
        // setBackground(Drawable) exists only from API 16 (Jelly Bean), so older devices keep the
        // layout's background here.
        if (Build.VERSION.SDK_INT>=16){
            cb_must_chance.setBackground(getResources().getDrawable(R.drawable.grid_check_off_no));
        }
    }

    @Override
    protected void initData() {
        // The dependent option starts non-clickable; the table-number listener makes it clickable
        // only while cb_table_num is checked.
        cb_must_chance.setClickable(false);
        tv_head.setText(getString(R.string.setting));
        // Keeps the range fields' enabled state and look in step with the take-meal box, including
        // when the handler sets the box from server data, as long as that call changes its state.
        take_meal_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    et_num_from.setEnabled(true);
                    et_num_from.setBackgroundResource(R.drawable.kuangkuang);
                    et_num_to.setEnabled(true);
                    et_num_to.setBackgroundResource(R.drawable.kuangkuang);
                }else{
                    et_num_from.setEnabled(false);
                    et_num_from.setBackgroundColor(0xffdcdcdc);
                    et_num_to.setEnabled(false);
                    et_num_to.setBackgroundColor(0xffdcdcdc);
                }

            }
        });

      cb_table_num.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

              // Unchecking table numbers also clears the dependent option, so from user
              // interaction orderSetting never sends isSetTableNo "0" together with isTableNo "1".
              if(!isChecked){
                  cb_must_chance.setClickable(false);
                  cb_must_chance.setChecked(false);
                  if (Build.VERSION.SDK_INT>=16){
                      cb_must_chance.setBackground(getResources().getDrawable(R.drawable.grid_check_off_no));
                  }
              }else {
                  cb_must_chance.setClickable(true);
                  cb_must_chance.setBackgroundColor(0xfffffafa);
              }
          }
      });

        // Runs after both listeners are registered, so the handler's setChecked calls on the
        // loaded data trigger them.
        queryOrderHandle();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the dialog opened by whichever request builder ran, for success and failure
            // alike.
            hideProgressDialog();
            // FAILE messages carry no object; the empty JSONObject makes optString return "" so
            // the switch still runs without a null check.
            JSONObject jsonObject = new JSONObject();
            if(msg.obj instanceof JSONObject) {
                jsonObject = (JSONObject)msg.obj;
            }
            String status = jsonObject.optString("status");
            String message = jsonObject.optString("message");
            switch (msg.what) {
                case SUCCESS:
                    try {
                        // A save response is shown by toasting the server's message text.
                        if("0".equals(status)) {
                            ToastUtil.shortShow(OrderNumberActivity.this,message);
                        } else {
                            ToastUtil.shortShow(OrderNumberActivity.this,message);
                        }
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case FAILE:
                    ToastUtil.shortShow(OrderNumberActivity.this,getString(R.string.poor_network));
                    break;
                case QUERYSUCCESS:
                    // Loaded settings are applied only when status is "0"; any other status leaves
                    // the form as it is and shows nothing.
                    if("0".equals(status)) {
                        try{
                            // getString throws if data or a key is missing, and the catch ends the
                            // update there: with endTakeNo absent, the take-meal box and start
                            // number are applied but neither table flag is.
                            String isTakeNo=jsonObject.getJSONObject("data").getString("isTakeNo");
                            if (!TextUtils.isEmpty(isTakeNo)&&"0".equals(isTakeNo)){
                                take_meal_checkBox.setChecked(true);
                            }else {
                                take_meal_checkBox.setChecked(false);
                            }
                            String startTakeNo=jsonObject.getJSONObject("data").getString("startTakeNo");
                               if (!TextUtils.isEmpty(startTakeNo)){
                                   et_num_from.setText(startTakeNo);
                               }
                            String endTakeNo=jsonObject.getJSONObject("data").getString("endTakeNo");
                                 if (!TextUtils.isEmpty(endTakeNo)){
                                     et_num_to.setText(endTakeNo);
                                 }
                             // The table flag is applied before the dependent flag, so when it
                             // turns off, its listener clears the dependent box first and
                             // isSetTableNo is set afterwards; setChecked works even while that
                             // box is not clickable.
                             String isTableNo=jsonObject.getJSONObject("data").getString("isTableNo");
                                if (!TextUtils.isEmpty(isTableNo)&&("0".equals(isTableNo))){
                                    cb_table_num.setChecked(true);
                                }else {
                                    cb_table_num.setChecked(false);
                                }
                            String isSetTableNo=jsonObject.getJSONObject("data").getString("isSetTableNo");
                                if (!TextUtils.isEmpty(isSetTableNo)&&("0".equals(isSetTableNo))){
                                    cb_must_chance.setChecked(true);
                                }else {
                                    cb_must_chance.setChecked(false);

                                }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Encodes the form as the save request; as a side effect it shows the progress dialog that the
     * handler later hides.
     */
    private JSONObject orderSetting() {
        showProgressDialog("");
        String startTakeNo="";
        String endTakeNo="";
        String isTakeNo = "";
        String IsTableNo= "";
        String isSetTableNo="";
        JSONObject jsonRequest = new JSONObject();
        startTakeNo=et_num_from.getText().toString().trim();
        endTakeNo=et_num_to.getText().toString().trim();
        try {
            // The merchant id comes from the stored "merchantID" key, the same one the query
            // request sends.
            jsonRequest.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
            if (take_meal_checkBox.isChecked()){
                isTakeNo="0";
            }else {
                isTakeNo="1";
            }
            jsonRequest.put("isTakeNo",isTakeNo);
            // With take-meal numbers off, the range is sent as empty strings whatever the fields
            // hold, e.g. "5" and "20" with the box off go out as "" and "".
            if (!take_meal_checkBox.isChecked()){
                startTakeNo="";
                endTakeNo="";
                jsonRequest.put("startTakeNo",startTakeNo);
                jsonRequest.put("endTakeNo",endTakeNo);
            }else {
                if(TextUtils.isEmpty(startTakeNo)){
                    startTakeNo="";
                }
                jsonRequest.put("startTakeNo",startTakeNo);
                if(TextUtils.isEmpty(endTakeNo)){
                    endTakeNo="";
                }
                jsonRequest.put("endTakeNo",endTakeNo);
            }
            if (cb_table_num.isChecked()){
                IsTableNo="0";
            }else {
                IsTableNo="1";
            }
            jsonRequest.put("isTableNo",IsTableNo);
            if (cb_must_chance.isChecked()){
                isSetTableNo="0";
            }else {
                isSetTableNo="1";
            }
            jsonRequest.put("isSetTableNo",isSetTableNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonRequest;
    }

    private void orderSettingOperate() {
        // orderSetting() is evaluated before the request is issued, so the dialog is already
        // showing when it is sent.
        BrariDexVolleyApi.orderSetting(this,orderSetting(),  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Message message = new Message();
                message.what = SUCCESS;
                message.obj = response;
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.sendEmptyMessage(FAILE);
            }
        });
    }

    /**
     * Builds the query body with only the merchant id, and shows the progress dialog as
     * orderSetting does.
     */
    private JSONObject queryOrderType() {
        showProgressDialog("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void queryOrderHandle() {
        // Same flow as the save request, but with QUERYSUCCESS so the handler fills the form
        // instead of toasting.
        BrariDexVolleyApi.queryGetTableType(this, queryOrderType(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("123",response.toString());
                Message message = new Message();
                message.what = QUERYSUCCESS;
                message.obj = response;
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.sendEmptyMessage(FAILE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_ok:
                // Nothing is sent when compare() rejects the input; compare() has already shown
                // the reason.
                if(compare()){
                    orderSettingOperate();
                }
                break;
        }
    }
    /**
     * Returns whether the form may be submitted, showing a toast for each rejection.
     */
    private boolean compare(){
        String startTakeNum = "";
        String endTakeNum = "";
        boolean b = true;
        startTakeNum = et_num_from.getText().toString().trim();
        endTakeNum = et_num_to.getText().toString().trim();
        // With take-meal numbers off, an incomplete range is not validated
        if(!take_meal_checkBox.isChecked() && (TextUtils.isEmpty(startTakeNum) || TextUtils.isEmpty(endTakeNum))) {
            b = true;
        }else if(take_meal_checkBox.isChecked() && TextUtils.isEmpty(startTakeNum) || TextUtils.isEmpty(endTakeNum)) {
            ToastUtil.shortShow(this,"请输入餐号区间");
            b = false;
        }else if(take_meal_checkBox.isChecked() && !(TextUtils.isEmpty(startTakeNum)) && !(TextUtils.isEmpty(endTakeNum))) {
            // Start and end are compared as integers, so "9" to "10" passes (9 ≤ 10) and equal
            // values such as "7" to "7" are accepted.
            if(Integer.parseInt(startTakeNum) > Integer.parseInt(endTakeNum)) {
                ToastUtil.shortShow(this,"起始值不能大于终止值");
                b = false;
            }else {
                b = true;
            }
        }
        return b;
    }
}
