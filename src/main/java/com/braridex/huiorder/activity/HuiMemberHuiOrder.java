/*
 * Drives an order list screen where a type spinner, a date range from two date pickers and an
 * order code field feed searches into the order fragment held in the hrt_fl_querymember container.
 * Each input path ends in search() or a direct doSearch call, which maps the spinner position to a
 * type code and sends it, with the code, to whichever fragment is visible. The date bounds, the
 * flag and several views are static, so they outlive an instance. onCreate resets the date state
 * only on a fresh start, and onDestroy releases the static views.
 */
package com.braridex.huiorder.activity;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.base.BaseFragmentActivity;
import com.braridex.huiorder.fragment.HybHuiOderFragment;
import com.braridex.huiorder.fragment.MemberHuiOrderFragment;
import com.braridex.member.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HuiMemberHuiOrder extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Self reference, used as the Toast context inside the date listener, where this would be the
     * listener.
     */
    private HuiMemberHuiOrder mContext;
    private LinearLayout ib_back;
    private EditText time_start, time_end;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置初始日期格式
    private Date timeDate;
    long timeDates;
    private Date startTimeDate, endTimeDate;
    /**
     * Local midnight, in milliseconds, of the chosen start and end days, parsed in showTimeDialog;
     * 0 stands for not chosen, which is what the picker checks test. Being static, they survive a
     * recreated activity, where onCreate leaves them alone.
     */
    static long srartTime, endTime;
    public static TextView all_count, all_number, tv_allcount, tv_hybpay_all;
    /**
     * Zero-padded yyyy-MM-dd forms of the chosen days, built in onDateSet; null until chosen, and
     * the confirm button requires both.
     */
    public static String endDate = null, startDate = null;
    public static Spinner applySpinners;
    /**
     * Spinner labels; the selected index becomes pos, which search() and type() turn into the type
     * code.
     */
    private String[] sp = new String[]{"全选", "惠买单", "点餐", "外卖"};
    /**
     * Type code sent with each search: "" for all, otherwise "0" to "2"; set by type() and
     * search(), and read as is by the confirm button.
     */
    private String type;
    private TextView reset;
    private String code;
    private DisplayMetrics dm;
    private TextView btn_sures;
    private EditText et_order_code;
    //通用监听类
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //在这里对et中的东西进行判断，不必考虑start和before
            code = et_order_code.getText().toString().trim();
            // A change that leaves exactly four characters triggers a search, for example typing
            // the fourth character or deleting back from five; lengths of three or five do not.
            if (code.length() == 4) {
                search();
            }
        }
    };
    private FrameLayout hrt_fl_querymem;
    private ImageView imageView1;
    private RelativeLayout rl_hyb_huiorder;
    private View view_1;
    private View view_2;
    /**
     * Set to 1 on a fresh start and on reset, and to 0 when a date range search is confirmed;
     * public and static, so other classes can read it.
     */
    public static int flag = 0;
    private LinearLayout ll_hyb_show;
    private MemberHuiOrderFragment memberHuiOrderFragment;
    private HybHuiOderFragment hybHuiOderFragment;
    /**
     * Last selected spinner index, 0 until the selection listener first runs.
     */
    private int pos;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_hui_order);
        mContext = this;
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        tv_allcount = (TextView) findViewById(R.id.tv_allcount);
        tv_hybpay_all = (TextView) findViewById(R.id.tv_hybpay_all);
        rl_hyb_huiorder = (RelativeLayout) findViewById(R.id.rl_hyb_huiorder);
        ll_hyb_show = (LinearLayout) findViewById(R.id.ll_hyb_show);
        applySpinners = (Spinner) findViewById(R.id.apply_spinners);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        reset = (TextView) findViewById(R.id.btn_reset);
        reset.setOnClickListener(this);
        time_start = (EditText) findViewById(R.id.time_start);
        time_start.setOnClickListener(this);
        time_end = (EditText) findViewById(R.id.time_end);
        time_end.setOnClickListener(this);
        all_count = (TextView) findViewById(R.id.tv_allcount);
        all_number = (TextView) findViewById(R.id.all_number);
        btn_sures = (TextView) findViewById(R.id.btn_sures);
        btn_sures.setOnClickListener(this);
        hrt_fl_querymem = (FrameLayout) findViewById(R.id.hrt_fl_querymember);
        et_order_code = (EditText) findViewById(R.id.et_order_code);
        et_order_code.addTextChangedListener(textWatcher);
        imageView1 = (ImageView) findViewById(R.id.hrt_querymem_vertial_line);
        rl_hyb_huiorder.setVisibility(View.GONE);
        // Only a fresh start clears the shared date state; after recreation the static values from
        // the previous instance remain.
        if (savedInstanceState == null) {
            flag = 1;
            startDate = null;
            endDate = null;
            srartTime = 0;
            endTime = 0;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager has already re-added the fragment, so it is looked up
        // by its container instead of adding a second one.
        if (savedInstanceState != null) {
            memberHuiOrderFragment = (MemberHuiOrderFragment) fragmentManager.findFragmentById(R.id.hrt_fl_querymember);
        }
        if (memberHuiOrderFragment == null) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        memberHuiOrderFragment = new MemberHuiOrderFragment();
        // pos is still 0 here, so type() yields "" and the new fragment starts with all types.
        type();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        memberHuiOrderFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.hrt_fl_querymember, memberHuiOrderFragment);
        fragmentTransaction.commit();
        }

        spinnerS();

        et_order_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's search or done action, and a hardware Enter press counted
                // once on ACTION_DOWN; unlike the watcher, this searches whatever the code length.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() ==
                                KeyEvent.ACTION_DOWN)) {

                    //获取EditText的文本
                    code = et_order_code.getText().toString().trim();
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (code != null) {
                        search();
                    }

                    // Returning true consumes the action; other actions fall through to default
                    // handling.
                    return true;
                }
                return false;
            }
        });
    }

    private void spinnerS() {

        ArrayAdapter<String> sadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, sp);
        applySpinners.setAdapter(sadapter);
        applySpinners.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                applySpinners.setVisibility(View.VISIBLE);
                // Stored so search() can map it to a type code.
                pos = applySpinners.getSelectedItemPosition();

                dm = new DisplayMetrics();

                getWindowManager().getDefaultDisplay().getMetrics(dm);
                LogUtils.d("devuser=" + dm.widthPixels + " * " + dm.heightPixels + "版本" + Build.VERSION.SDK);
                TextView tv = (TextView) view;
                // view is null when a turned screen restores the selection before the item is laid
                // out.
                if (tv != null) {
                    // Shrinks the label text only on displays exactly 1776 pixels high; all others
                    // keep the default size.
                    if (1776 == dm.heightPixels) {
                        tv.setTextSize(10f);
                    }
                    tv.setGravity(Gravity.CENTER);
                }
                //设置请求数据
                search();

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    private void search() {

        // Like the watcher and the editor action, this reads the trimmed code.
        code = et_order_code.getText().toString().trim();

        // Example: choosing the third label gives pos 2 and type "1"; the first label gives pos 0
        // and an empty type, meaning all.
        switch (pos) {
            case 0:
                type = "";//全部
                break;
            case 1:
                type = "0";//惠买单
                break;
            case 2:
                type = "1";//点餐
                break;
            case 3:
                type = "2";//外卖
                break;
        }
        // Only the fragment currently visible gets the search. Otherwise the request goes to
        // hybHuiOderFragment when it exists.
        if (memberHuiOrderFragment.isVisible()) {
            memberHuiOrderFragment.doSearch(code, type);
        } else if (hybHuiOderFragment != null) {
            hybHuiOderFragment.doSearch(code, type);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_reset:
                // Clears every filter: both dates back to unset, spinner to the first item and
                // code field emptied, then an unfiltered search follows.
                flag = 1;
                startDate = null;
                endDate = null;
                srartTime = 0;
                endTime = 0;
                time_start.setHint("起始时间");
                time_start.setText("");
                time_end.setHint("结束时间");
                time_end.setText("");
                applySpinners.setSelection(0);
                // Emptying the field runs the watcher, but a length of 0 is not 4, so the watcher
                // adds no search.
                et_order_code.setText("");
                if (memberHuiOrderFragment.isVisible()) {
                    memberHuiOrderFragment.doSearch("", "");
                } else if (hybHuiOderFragment != null) {
                    hybHuiOderFragment.doSearch("", "");
                }

                break;
            case R.id.time_start:
                showTimeDialog(time_start);
                break;

            case R.id.time_end:
                showTimeDialog(time_end);

                break;
            case R.id.btn_sures:

                // A date search needs both ends in order. The shown rows are cleared before
                // querying, and the order code is dropped in favour of "".
                if ((startDate != null) && (endDate != null) && srartTime <= endTime) {
                    // Since the check uses <=, both ends may fall on the same day; flag goes to 0
                    // here, while reset and a fresh start set it to 1.
                    flag = 0;
                    if (memberHuiOrderFragment.isVisible()) {
                        memberHuiOrderFragment.memberHuiorderAdapter.listBean.clear();
                        memberHuiOrderFragment.listMember.clear();
                        memberHuiOrderFragment.memberHuiorderAdapter.notifyDataSetChanged();
                        memberHuiOrderFragment.doSearch("", type);
                    } else if (hybHuiOderFragment != null) {
                        hybHuiOderFragment.memberHuiorderAdapter.listBean.clear();
                        hybHuiOderFragment.listMember.clear();
                        hybHuiOderFragment.memberHuiorderAdapter.notifyDataSetChanged();
                        hybHuiOderFragment.doSearch("", type);
                    }
                }

                break;
        }
    }

    public void showTimeDialog(final EditText ed_tText) {
        // The dialog opens on today's date each time, not on the field's earlier value.
        calendar = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {


            @Override

            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                timeDate = new Date(System.currentTimeMillis());
                timeDates=timeDate.getTime();
                // The field shows month and day unpadded, with the zero-based picker month shifted
                // by one; the padded copy goes to startDate or endDate below.
                ed_tText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                if (ed_tText.getId() == R.id.time_start) {
                    // Pads a single-digit month and day with a leading zero: month index 2 and day
                    // 5 give "-03-05" after the year.
                    if(month+1 > 9){
                        if(dayOfMonth > 9){
                            startDate = year + "-" + (month+1) + "-" + dayOfMonth;
                        }else{
                            startDate = year + "-" + (month+1) + "-0" + dayOfMonth;
                        }

                    }else{
                        if(dayOfMonth > 9){
                            startDate = year + "-0" + (month+1) + "-" + dayOfMonth;
                        }else{
                            startDate = year + "-0" + (month+1) + "-0" + dayOfMonth;
                        }

                    }

                    try {
                        // Parses the field's unpadded text; SimpleDateFormat reads a one-digit
                        // month or day under MM and dd, and the result is local midnight of that
                        // day.
                        startTimeDate = sdf.parse(time_start.getText().toString().trim());
                        srartTime = startTimeDate.getTime();
                        // Picking a start searches only when the end is already chosen: a reversed
                        // range shows a toast and keeps both values, otherwise the confirm
                        // button's handler runs the date search.
                        if (endTime != 0) {
                            if (srartTime > endTime) {
                                Toast.makeText(mContext, "起始时间不能大于截止时间", Toast.LENGTH_SHORT).show();
                            } else {

                                btn_sures.performClick();
                            }
                        }


                    } catch (Exception e) {
                        // A failed parse leaves srartTime at its previous value.
                        e.printStackTrace();
                    }


                }
                if (ed_tText.getId() == R.id.time_end) {
                    if(month+1 > 9){
                        if(dayOfMonth > 9){
                            endDate = year + "-" + (month+1) + "-" + dayOfMonth;
                        }else{
                            endDate = year + "-" + (month+1) + "-0" + dayOfMonth;
                        }

                    }else{
                        if(dayOfMonth > 9){
                            endDate = year + "-0" + (month+1) + "-" + dayOfMonth;
                        }else{
                            endDate = year + "-0" + (month+1) + "-0" + dayOfMonth;
                        }

                    }

                    try {
                        endTimeDate = sdf.parse(time_end.getText().toString().trim());
                        endTime = endTimeDate.getTime();
                        // Mirror of the start case; equal days pass, since only an end before the
                        // start is refused.
                        if (srartTime != 0) {
                            if (endTime < srartTime) {
                                Toast.makeText(mContext, "截止时间不能小于起始时间", Toast.LENGTH_SHORT).show();
                            } else {

                                btn_sures.performClick();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    /**
     * Same position-to-code mapping as search(); any position above 2 falls to "2".
     */
    public void type() {
        if (pos == 0) {
            type = "";
        } else if (pos == 1) {
            type = "0";//0代表惠买单，1代表点餐，2代表外卖
        } else if (pos == 2) {
            type = "1";
        } else {
            type = "2";
        }
    }

    @Override
    protected void onDestroy() {
        HRTApplication.getInstance().removeActivity(this);
        // Clears the static views only while they still belong to this instance; if another
        // instance has since set them, its references are left in place.
        if (applySpinners == findViewById(R.id.apply_spinners)) {
            all_count = null;
            all_number = null;
            tv_allcount = null;
            tv_hybpay_all = null;
            applySpinners = null;
        }
        super.onDestroy();
    }
}
