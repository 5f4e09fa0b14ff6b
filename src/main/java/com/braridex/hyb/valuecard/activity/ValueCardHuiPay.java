/*
 * Shows one of two order-list fragments in a single container and lets the user filter the visible
 * list by order code and by a start and end date. The two tab buttons rebuild their fragment each
 * time they are tapped. Each rebuild resets the date range and passes a "type" argument worked out
 * from pos. Search, reset and confirm each call doSearch on whichever fragment is visible. Picking
 * a date checks it against the other bound, and a valid complete range clicks the confirm button
 * in code. The chosen dates, flag and several TextViews are public static, so they can be read
 * without an instance of this activity.
 */
package com.braridex.hyb.valuecard.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.valuecard.fragment.HybHuiOderFragment;
import com.braridex.hyb.valuecard.fragment.MemberHuiOrderFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ValueCardHuiPay extends BaseFragmentActivity implements View.OnClickListener{
    private LinearLayout ib_back;
    private View view_1,view_2;
    private RelativeLayout rl_hyb_huiorder;
    private LinearLayout ll_hyb_show;
    public static TextView tv_hybpay_all;


    //会员订单
    private Button btn_member_oder;
    //哈哟惠订单
    private Button btn_hyb_oder;

    private FrameLayout hrt_fl_querymem;

    private DisplayMetrics dm;
    private ImageView imageView1;
    private MemberHuiOrderFragment memberHuiOrderFragment;
    private HybHuiOderFragment hybHuiOderFragment;
    public static TextView tv_allcount;

    //下拉框
    private int pos;
    private String type;
    private String code;
    private EditText et_order_code;

    private String flags;
    private TextView reset;
    private EditText time_start,time_end;
    private Calendar calendar;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Zero-padded yyyy-MM-dd end bound, or null when none is chosen. Confirm only searches when
     * both this and startDate are non-null. Reset, either tab click or an out-of-order pick sets
     * it back to null.
     */
    public static String endDate = null;
    public static String startDate = null;
    private Date timeDate;
    long timeDates;
    private Date startTimeDate;
    private Date endTimeDate;
    /**
     * Epoch milliseconds parsed from the start field. 0 means no start is set, and the end-date
     * check skips the comparison in that case.
     */
    long srartTime = 0;
    /**
     * Epoch milliseconds of the end field. 0 means unset, which lets a start pick skip the range
     * check.
     */
    long endTime = 0;
    /**
     * Set to 1 on create, reset and each tab switch, and to 0 only when confirm runs with both
     * dates set.
     */
    public static int flag = 0;
    public static TextView all_count;
    public static TextView all_number;
    private TextView btn_sures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_valuevard_huipay);

        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        tv_allcount = (TextView) findViewById(R.id.tv_allcount);
        tv_hybpay_all = (TextView) findViewById(R.id.tv_hybpay_all);

        rl_hyb_huiorder= (RelativeLayout) findViewById(R.id.rl_hyb_huiorder);
        ll_hyb_show= (LinearLayout) findViewById(R.id.ll_hyb_show);

        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);

        reset= (TextView) findViewById(R.id.btn_reset);
        reset.setOnClickListener(this);
        time_start= (EditText) findViewById(R.id.time_start);
        time_start.setOnClickListener(this);
        time_end= (EditText) findViewById(R.id.time_end);
        time_end.setOnClickListener(this);
        // Looks up the same view id as tv_allcount, so both static fields point at one TextView.
        all_count= (TextView) findViewById(R.id.tv_allcount);
        all_number= (TextView) findViewById(R.id.all_number);
        btn_sures= (TextView) findViewById(R.id.btn_sures);
        btn_sures.setOnClickListener(this);

        //fragment
        hrt_fl_querymem = (FrameLayout) findViewById(R.id.hrt_fl_querymember);
        //查询内容
        et_order_code = (EditText) findViewById(R.id.et_order_code);
        //分割线
        imageView1 = (ImageView) findViewById(R.id.hrt_querymem_vertial_line);

        //默认显示MemberHuiOrderFragment

        btn_member_oder = (Button) findViewById(R.id.btn_member_oder);
        btn_member_oder.setOnClickListener(this);
        btn_hyb_oder = (Button) findViewById(R.id.btn_hyb_oder);
        btn_hyb_oder.setOnClickListener(this);
        //隐藏查询
        rl_hyb_huiorder.setVisibility(View.GONE);
        flag= 1;
        memberHuiOrderFragment = new MemberHuiOrderFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // With pos at 0 this sets type to an empty string, and that value goes to the first
        // fragment as its "type" argument.
        type();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        memberHuiOrderFragment.setArguments(bundle);
        transaction.replace(R.id.hrt_fl_querymember,memberHuiOrderFragment);
        ((Button)findViewById(R.id.btn_member_oder)).setTextColor(Color.parseColor("#FFFFFF"));
        ((Button)findViewById(R.id.btn_hyb_oder)).setTextColor(Color.parseColor("#FF5816"));
        // A commit is asynchronous, so the new fragment is not attached, and isVisible() is false,
        // until the transaction executes.
        transaction.commit();

        et_order_code.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This local shadows the static flag. It is only the return value, and true tells
                // the framework the action was consumed.
                boolean flag = false;
                // Fires on the keyboard's search or done action, or on an Enter key-down from a
                // hardware key. Other actions return false and are left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event
                        .getAction() == KeyEvent.ACTION_DOWN)) {
                    code = et_order_code.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if(code!=null){
                        search();
                    }
                    flag = true;
                }
                return flag;
            }
        });
    }
    //搜索
    private void search() {
        //订单号
        code = et_order_code.getText().toString().trim();
        // Uses the same mapping as type() for pos 0 to 3. A pos outside that range keeps the
        // previous type here, while type() would give "2".
        switch (pos) {
            case 0:
                type = "";
                break;
            case 1:
                type = "0";
                break;
            case 2:
                type = "1";
                break;
            case 3:
                type = "2";
                break;
            default:
                break;
        }
        // hybHuiOderFragment is only assigned in the second tab's click handler, so before that
        // this else branch has no fragment instance.
        if(memberHuiOrderFragment.isVisible()){
            memberHuiOrderFragment.doSearch(code,type);
        }else{
            hybHuiOderFragment.doSearch(code,type);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                ValueCardHuiPay.this.finish();
                break;
            // Clears both bounds and the code field, then searches with an empty code and an empty
            // type, not the current type.
            case R.id.btn_reset:
                flag=1;
                startDate = null;
                endDate = null;
                srartTime = 0;
                endTime = 0;
                time_start.setHint("起始时间");
                time_start.setText("");
                time_end.setHint("结束时间");
                time_end.setText("");
                et_order_code.setText("");
                if(memberHuiOrderFragment.isVisible()){
                    memberHuiOrderFragment.doSearch("","");
                }else {
                    hybHuiOderFragment.doSearch("","");
                }
                break;
            case R.id.time_start:
                showTimeDialog(time_start);
                break;
            case R.id.time_end:
                showTimeDialog(time_end);
                break;
            // Does nothing until both dates are set. The date dialog calls it through performClick
            // once a valid pair exists.
            case R.id.btn_sures:
                if (startDate != null && endDate != null) {
                    flag=0;
                    if(memberHuiOrderFragment.isVisible()){
                        // The adapter list and the fragment's own list are cleared and the view
                        // refreshed before the new search, so results from the earlier range are
                        // not shown alongside the new ones.
                        memberHuiOrderFragment.memberHuiorderAdapter.listBean.clear();
                        memberHuiOrderFragment.listMember.clear();
                        memberHuiOrderFragment.memberHuiorderAdapter.notifyDataSetChanged();
                        memberHuiOrderFragment.doSearch("",type);
                    }else {
                        hybHuiOderFragment.memberHuiorderAdapter.listBean.clear();
                        hybHuiOderFragment.listMember.clear();
                        hybHuiOderFragment.memberHuiorderAdapter.notifyDataSetChanged();
                        hybHuiOderFragment.doSearch("",type);
                    }
                }
                break;
            // Shows the search bar and clears the date range. Unlike the other tab, it only
            // changes the hint and keeps any order code already typed.
            case R.id.btn_member_oder:
                rl_hyb_huiorder.setVisibility(View.VISIBLE);
                ll_hyb_show.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.VISIBLE);

                flag=1;
                time_start.setHint("起始时间");
                time_start.setText("");
                time_end.setHint("结束时间");
                time_end.setText("");
                et_order_code.setHint("联系方式/订单号（后4位）");
                startDate = null;
                endDate = null;
                srartTime = 0;
                endTime = 0;
                ((Button)findViewById(R.id.btn_member_oder)).setTextColor(Color.parseColor("#FFFFFF"));
                ((Button)findViewById(R.id.btn_hyb_oder)).setTextColor(Color.parseColor("#FF5816"));
                findViewById(R.id.btn_member_oder).setBackgroundResource(R.drawable.hrt_consume_searchbtn1);
                findViewById(R.id.btn_hyb_oder).setBackgroundColor(Color.parseColor("#00000000"));
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction transaction1 = fm1.beginTransaction();
                // A fresh fragment replaces whatever is in the container, so state from the
                // earlier instance is dropped.
                memberHuiOrderFragment = new MemberHuiOrderFragment();
                type();
                Bundle bundle1 = new Bundle();
                LogUtils.dlyj(type+"类型");
                bundle1.putString("type",type);
                memberHuiOrderFragment.setArguments(bundle1);
                transaction1.replace(R.id.hrt_fl_querymember, memberHuiOrderFragment);
                transaction1.commit();
                LogUtils.dlyj(memberHuiOrderFragment.isVisible()+"true/false");
                break;
            // Same reset as the member tab, but it also empties the order-code text.
            case R.id.btn_hyb_oder:
                rl_hyb_huiorder.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.VISIBLE);

                et_order_code.setHint("订单号（后4位）");
                et_order_code.setText("");

                flag=1;
                time_start.setHint("起始时间");
                time_start.setText("");
                time_end.setHint("结束时间");
                time_end.setText("");
                startDate = null;
                endDate = null;
                srartTime = 0;
                endTime = 0;
                ll_hyb_show .setVisibility(View.VISIBLE);
                ((Button)findViewById(R.id.btn_hyb_oder)).setTextColor(Color.parseColor("#FFFFFF"));
                ((Button)findViewById(R.id.btn_member_oder)).setTextColor(Color.parseColor("#FF5816"));
                findViewById(R.id.btn_hyb_oder).setBackgroundResource(R.drawable.hrt_consume_searchbtn3);
                findViewById(R.id.btn_member_oder).setBackgroundColor(Color.parseColor("#00000000"));
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                hybHuiOderFragment = new HybHuiOderFragment();
                // Logs type before type() recomputes it, so the log shows the previous value.
                LogUtils.dlyj(type+"类型");
                type();
                Bundle bundle = new Bundle();
                bundle.putString("type",type);
                hybHuiOderFragment.setArguments(bundle);
                transaction.replace(R.id.hrt_fl_querymember, hybHuiOderFragment);
                transaction.commit();
                LogUtils.dlyj(hybHuiOderFragment.isVisible()+"true/false");

                break;
        }
    }
    /**
     * Opens a date picker preset to today. The chosen date is written to the given field and
     * stored as startDate or endDate, depending on the field's id.
     */
    public void showTimeDialog(final EditText ed_tText){


        final DatePickerDialog date;
        calendar = Calendar.getInstance();
        date = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                timeDate = new Date(System.currentTimeMillis());
                timeDates = timeDate.getTime();
                // monthOfYear is zero-based, and the field text is not padded. For March 5 the
                // field shows year-3-5, while the branches below store year-03-05.
                ed_tText.setText(year + "-" + (monthOfYear + 1) + "-"+ dayOfMonth);
                if (ed_tText.getId()==R.id.time_start) {
                    // These branches add a leading 0 to a month or day below 10. For example,
                    // monthOfYear 8 becomes month 9, which is not above 9, so it is padded to 09.
                    if(monthOfYear+1>9){
                        if(dayOfMonth>9){
                            startDate= year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                        }else {
                            startDate= year+"-"+(monthOfYear+1)+"-0"+dayOfMonth;
                        }

                    }else {
                        if(dayOfMonth>9){
                            startDate= year+"-0"+(monthOfYear+1)+"-"+dayOfMonth;
                        }else {
                            startDate= year+"-0"+(monthOfYear+1)+"-0"+dayOfMonth;
                        }


                    }
                    try {
                        // Parses the unpadded field text. SimpleDateFormat parsing accepts
                        // single-digit month and day numbers for this pattern.
                        startTimeDate = sdf.parse(time_start.getText().toString().trim());
                        srartTime = startTimeDate.getTime();
                        // The check only runs when an end is already chosen. A start later than
                        // the end shows a toast and clears the start. Otherwise confirm is
                        // clicked, and because both dates are set it runs the search.
                        if (endTime != 0){
                            // Equal start and end dates pass, so a single-day range is allowed.
                            if (srartTime>endTime){
                                Toast.makeText(ValueCardHuiPay.this,"起始时间不能大于截止时间", Toast.LENGTH_SHORT).show();
                                startDate = null;
                                srartTime = 0;
                            }else {
                                btn_sures.performClick();
                            }
                        }

                    }
                    catch (Exception e) {
                        // On a parse failure startDate stays set, but srartTime keeps its previous
                        // value.
                        e.printStackTrace();
                    }
                }
                if (ed_tText.getId()==R.id.time_end) {
                    if(monthOfYear+1>9){
                        if(dayOfMonth>9){
                            endDate= year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                        }else {
                            endDate= year+"-"+(monthOfYear+1)+"-0"+dayOfMonth;
                        }

                    }else {
                        if(dayOfMonth>9){
                            endDate= year+"-0"+(monthOfYear+1)+"-"+dayOfMonth;
                        }else {
                            endDate= year+"-0"+(monthOfYear+1)+"-0"+dayOfMonth;
                        }

                    }
                    try {
                        endTimeDate = sdf.parse(time_end.getText().toString().trim());
                        endTime = endTimeDate.getTime();
                        // Mirrors the start check. An end earlier than the start clears only the
                        // end, and an equal or later end triggers confirm.
                        if (srartTime != 0) {
                            if (endTime<srartTime){
                                Toast.makeText(ValueCardHuiPay.this,"截止时间不能小于起始时间", Toast.LENGTH_SHORT).show();
                                endDate = null;
                                endTime = 0;
                            }else {
                                btn_sures.performClick();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }
        }
                ,calendar.get(Calendar.YEAR)
                ,calendar.get(Calendar.MONTH)
                ,calendar.get(Calendar.DAY_OF_MONTH));
        date.show();

    }
    /**
     * Maps pos to the type string sent to the fragments: 0 gives "", 1 gives "0", 2 gives "1", and
     * any other value gives "2".
     */
    public void type(){
        //订单类型
        if (pos == 0) {
            type = "";
        }else if (pos==1){
            type= "0" ;
        }else if (pos==2){
            type="1" ;
        }else {
            type="2" ;
        }

    }
    @Override
    protected void onDestroy() {
        // Removes this activity from the application's activity registry before the framework
        // tears it down.
        HRTApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
