/*
 * Adds, edits or deletes one employee. Opened without a "type" extra, it shows an empty add form.
 * With a non-empty type, it is prefilled with the name (locked), position and phone, and shows
 * update and delete buttons. A button sets flag and msg, compareData validates the input (skipped
 * for delete), showDialog asks for confirmation, and addStaffInfor builds the request body for the
 * current flag and sends it. The listener shows a toast for the result. A successful edit or
 * delete finishes with RESULT_OK, while a successful add clears the form and stays open.
 */
package com.braridex.hyb.member.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.model.DisplayGoods;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StaffManagementDetailActivitity extends BaseActivity implements View.OnClickListener{
    private Button btn_submit_addstaff;                 //添加的按钮
    private EditText et_staff_name;                     //员工名字
    private EditText et_staff_station;                  //员工职位
    private EditText et_staff_phone;                    //员工手机号码
    private String kindTitle;                           //标题文字
    /**
     * onClick sets this confirmation text before compareData or showDialog reads it.
     */
    private String msg;                                 //提示文字
    private Button btn_submit_solvestaff;               //修改的按钮
    private Button btn_submit_delete_staff;             //删除的按钮
    private LinearLayout ib_back;                       //返回的按钮
    private DisplayGoods infor;                         //员工信息
    /**
     * Sent unchanged as "prePhone" in edit requests, alongside the possibly new "phone".
     */
    private String prePhone;                            //拿到启动界面时传递过来的手机号码
    private String type;                                //非空时为查看修改员工的界面
    /**
     * Shared between the button handlers and the asynchronous response listener. It picks both the
     * request body and the success branch.
     */
    private int flag = 0;                               //0添加，1修改，2删除
    private RelativeLayout rl_solve_staff;              //修改和删除按钮所在的布局
    private TextView tv_title_name;                     //修改界面的title


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addstaff_management_detail);
        //设置title使用状态栏的颜色
        HybUtils.changeStatusBar(this, true);

        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        et_staff_name = (EditText) findViewById(R.id.et_staff_name);
        et_staff_station = (EditText) findViewById(R.id.et_staff_station);
        et_staff_phone = (EditText) findViewById(R.id.et_staff_phone);

        btn_submit_addstaff = (Button) findViewById(R.id.btn_submit_addstaff);
        btn_submit_addstaff.setOnClickListener(this);

        btn_submit_solvestaff = (Button) findViewById(R.id.btn_submit_solvestaff) ;
        btn_submit_solvestaff.setOnClickListener(this);
        btn_submit_delete_staff = (Button) findViewById(R.id.btn_submit_delete_staff) ;
        btn_submit_delete_staff.setOnClickListener(this);
        rl_solve_staff = (RelativeLayout) findViewById(R.id.rl_solve_staff);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name) ;

        type = getIntent().getStringExtra("type");
        // The list screen passes "1", but any non-null, non-empty value switches to edit mode.
        if (type != null && !type.equals("")){
            btn_submit_addstaff.setVisibility(View.GONE);
            rl_solve_staff.setVisibility(View.VISIBLE);
            tv_title_name.setText(kindTitle);
            et_staff_name.setText(getIntent().getStringExtra("name"));
            // The name can't be edited in this mode, but it is still sent in the edit request.
            et_staff_name.setEnabled(false);
            et_staff_station.setText(getIntent().getStringExtra("position"));
            tv_title_name.setText("员工详情");
            prePhone = getIntent().getStringExtra("prePhone");
            // Concatenating with an empty string shows the text "null" when no "prePhone" extra
            // was passed.
            et_staff_phone.setText(""+prePhone);
        }

    }

    /**
     * Matches one or more Latin letters or CJK ideographs in the range U+4E00 to U+9FA5. For
     * example, "张三" and "Tom" match, while "Tom 2" and the empty string do not.
     */
    public boolean isName(String name){
        String regex = "^[a-zA-Z\\u4e00-\\u9fa5]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }
    /**
     * Null or empty input returns false. An 11-digit string starting with 17 matches; one starting
     * with 16, or with only 10 digits, does not.
     */
    public boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3578]\\d{9}";//"[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)){
            return false;
        }else {
            return mobiles.matches(telRegex);
        }
    }
    /**
     * Name and position must be non-blank after trimming, and the trimmed phone must be exactly 11
     * characters. Digits are not checked here, so "138 0000 000" (11 characters with inner spaces)
     * passes, while "138 0000 0000" (13 characters) fails. The confirmation dialog opens only when
     * all of these checks pass.
     */
    public void compareData() {

        if (CommonMethod.isEmpty(et_staff_name.getText().toString().trim()) ||
                CommonMethod.isEmpty(et_staff_station.getText().toString().trim())) {
            ToastUtil.shortShow(this, "信息不正确或不完整,请重新填写");
            return;
        }
        if (!(et_staff_phone.getText().toString().trim().length() == 11) || CommonMethod.isEmpty(et_staff_phone.getText().toString().trim())) {
            ToastUtil.shortShow(this, "请输入正确的手机号");
            return;
        }

        showDialog(msg);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                // The list screen reloads for request code 0 whatever the result code is, so going
                // back also refreshes the list.
                Intent intent = new Intent(this, StaffManagementActivity.class);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_submit_addstaff:
                flag = 0;
                msg = "是否确定添加员工?";
                //compareData  显示对话框

                compareData();

                break;
            case R.id.btn_submit_solvestaff:
                flag = 1;
                msg = "是否确定修改员工信息?";
                compareData();
                break;
            case R.id.btn_submit_delete_staff:
                flag = 2;
                msg = "是否确定删除员工信息?";
                // Delete skips compareData, so it works whatever the fields contain.
                showDialog(msg);
                break;
            default:
                break;
        }
    }


    // 弹出对话提示框
    private void showDialog(String msg) {
        // Confirming sends the request for the current flag. Cancelling only closes the dialog and
        // leaves flag and msg set.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addStaffInfor();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create().show();
    }
    private void addStaffInfor() {
        final String staffName = et_staff_name.getText().toString().trim();
        final String staffPost = et_staff_station.getText().toString().trim();
        final String staffPhone =et_staff_phone.getText().toString().trim();
        VolleySingleton.getInstance(this).getRequestQueue();
        JSONObject newGoodsJsonObj;
        try {
            JSONObject jsObj = new JSONObject();
            JSONObject encObj = new JSONObject();
            encObj.put("channel", "android");
            encObj.put("agent_id", Constant.AGENT_ID);
            encObj.put("version_no", HRTApplication.versionName);
            JSONObject newGoodsObj = new JSONObject();
            // "type" is "1" for add, "2" for edit and "3" for delete. The delete body carries only
            // type and empId, with no merId.
            if(flag==0){
                //添加
                newGoodsObj.put("name",staffName);
                newGoodsObj.put("position",staffPost);
                newGoodsObj.put("type","1");
                newGoodsObj.put("phone", TextUtils.isEmpty(staffPhone) ? "" : staffPhone);
                newGoodsObj.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
            }else if(flag==1) {
                //修改
                newGoodsObj.put("name", TextUtils.isEmpty(staffName) ? " " : staffName);
                newGoodsObj.put("position",TextUtils.isEmpty(staffPost) ? " " : staffPost);
                newGoodsObj.put("type","2");
                newGoodsObj.put("prePhone",TextUtils.isEmpty(prePhone) ? "" : prePhone);
                newGoodsObj.put("phone",TextUtils.isEmpty(staffPhone) ? "" : staffPhone);
                // empId comes from the launching intent and is null when the screen was opened for
                // adding.
                newGoodsObj.put("empId",getIntent().getStringExtra("empId"));
                newGoodsObj.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
            }else  if(flag==2) {
                //删除
                newGoodsObj.put("type","3");
                newGoodsObj.put("empId",getIntent().getStringExtra("empId"));
            }
            jsObj.put("header", encObj);
            jsObj.put("body", newGoodsObj);
            newGoodsJsonObj = jsObj;
        } catch (Exception e) {
            Toast.makeText(this, "操作异常", Toast.LENGTH_SHORT).show();
            return;
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.d("123", jsonObject.toString());
                hideProgressDialog();
                String status;
                String message;
                try {
                    //判断接口返回员工操作的状况是否成功
                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");
                    // Only status "0" counts as success. Every other status, including "2", shows
                    // the server's message and keeps the form as it is.
                    if ("0".equals(status)) {
                        switch (flag) {
                            case 0:
                                Toast.makeText(StaffManagementDetailActivitity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                // Clearing the fields lets several employees be added in a row.
                                // The list refreshes in its onResume when the user goes back.
                                et_staff_name.setText("");
                                et_staff_station.setText("");
                                et_staff_phone.setText("");
                                break;
                            case 1:
                                Toast.makeText(StaffManagementDetailActivitity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // RESULT_OK with request code 0 makes the list reload page 0
                                // before it resumes.
                                setResult(RESULT_OK);
                                finish();
                                break;
                            case 2:
                                Toast.makeText(StaffManagementDetailActivitity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                                break;
                        }
                    } else if ("2".equals(status)) {
                        Toast.makeText(StaffManagementDetailActivitity.this, message, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(StaffManagementDetailActivitity.this, message, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // Reached when "status" or "message" is missing from the response.
                    Toast.makeText(StaffManagementDetailActivitity.this, R.string.returned_information_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                // flag and the field values are kept, so the user can retry by pressing the same
                // button again.
                Toast.makeText(StaffManagementDetailActivitity.this, StaffManagementDetailActivitity.this.getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
            }
        };
        //url
        VolleySingleton.getInstance(this).
                addJsonObjectRequest(listener,
                        error, newGoodsJsonObj,
                        "https://agent.example/AdminConsole/employee/manage.do");
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside the focused EditText the keyboard is hidden, and the event
        // still goes through normal dispatch. Other actions go to the window first, then to
        // onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds. The bounds are strict, so a touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
