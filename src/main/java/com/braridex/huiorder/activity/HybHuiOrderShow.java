/*
 * Shows the order list in a hosted HybHuiOderFragment and drives its queries from three filters:
 * an order-type spinner, the last four digits of an order code, and a start/end date range.
 * Spinner selections, typing exactly four characters, and the keyboard search action all go
 * through search(), which turns the spinner position into a type string and calls the fragment's
 * doSearch. Picking dates stores static date strings and millisecond timestamps; once both exist
 * and are in order, the confirm button is clicked in code, which clears the fragment's lists and
 * queries again. Static fields hold the dates, the flag and several total views, so they outlive
 * any single instance. Reset puts them back to their start values, and onDestroy nulls the static
 * views.
 */
package com.braridex.huiorder.activity;

import android.app.DatePickerDialog;
import android.content.Context;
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
import com.braridex.member.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HybHuiOrderShow extends BaseFragmentActivity implements View.OnClickListener {

    /** 开始与结束的时间(全局) */
    public static  String  endDate = null;
    public static  String  startDate = null;
    /**
     * Set to 1 on a fresh start and on reset, and to 0 when a date-range query is confirmed.
     */
    public static  int flag = 0;

    private LinearLayout ll_hyb_show;

    /** 窗口的高与宽 */
    private DisplayMetrics dm;
    private int pos;
    private TextView btn_sures;
    private TextView reset; // 重置
    private FrameLayout hrt_fl_querymem;

    /**
     * Parses the date text shown in the fields; lenient numeric parsing also accepts unpadded
     * parts such as "Y-3-5".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private EditText time_start;
    private EditText time_end;
    private LinearLayout ib_back;

    private HybHuiOderFragment hybHuiOderFragment; // 点餐的fragment
    /** 关联交易与会员的总数 */
    public static TextView all_count; // 会员
    public static TextView tv_allcount; // 关联交易
    public static TextView all_number; // 交易
    public static TextView tv_hybpay_all;
    public static Spinner applySpinners;
    private EditText et_order_code;
    private HybHuiOrderShow mContext;
    private ImageView imageView1;
    private RelativeLayout rl_hyb_huiorder;
    private String code; // 查询订单号的后4位
    private String type; // 查询类型
    private View view_1;
    private View view_2;
    /** 开始结束的一些时间 */
    private Date timeDate;
    long timeDates;

    private Date startTimeDate;
    private Date endTimeDate;

    /**
     * Midnight timestamps of the picked dates in milliseconds; 0 means that date has not been
     * picked yet, and every ordering check skips a 0 value.
     */
    static long srartTime; // 起始时间
    static long endTime;   // 结束时间

    /**
     * Item order must match the position mapping in search() and type(): 0 gives type "", 1 gives
     * "0", 2 gives "1", 3 gives "2".
     */
    private String[] sp = {"全选", "惠买单", "点餐", "外卖" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_hui_order);
        mContext = HybHuiOrderShow.this;
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ll_hyb_show = (LinearLayout) findViewById(R.id.ll_hyb_show);
        ib_back.setOnClickListener(HybHuiOrderShow.this);

        tv_allcount = (TextView) findViewById(R.id.tv_allcount);
        tv_hybpay_all = (TextView) findViewById(R.id.tv_hybpay_all);
        rl_hyb_huiorder = (RelativeLayout) findViewById(R.id.rl_hyb_huiorder);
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
        et_order_code.setHint("订单号(后4位)");
        et_order_code.addTextChangedListener(textWatcher);
        imageView1 = (ImageView) findViewById(R.id.hrt_querymem_vertial_line);
        rl_hyb_huiorder.setVisibility(View.GONE);
        // Only a fresh start clears the shared date state; after a recreation the static values
        // picked earlier are kept.
        if (savedInstanceState == null) {
            flag = 1;
            startDate = null;
            endDate = null;
            srartTime = 0;
            endTime = 0;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager has already restored the fragment into the
        // container, so it is looked up by container id instead of adding a second one.
        if (savedInstanceState != null) {
            hybHuiOderFragment = (HybHuiOderFragment) fragmentManager.findFragmentById(R.id.hrt_fl_querymember);
        }
        if (hybHuiOderFragment == null) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hybHuiOderFragment = new HybHuiOderFragment();
        // pos is still 0 at this point, so the first fragment is created with type "".
        type();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        hybHuiOderFragment.setArguments(bundle);
        transaction.add(R.id.hrt_fl_querymember, hybHuiOderFragment);
        transaction.commit();
        }

        spinnerS();

        /** 订单查询 */
        et_order_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search or done action, or a hardware Enter key-down, and returns
                // true so the editor does not handle the event again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    code = et_order_code.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    // The text comes from toString().trim(), so search runs with whatever was
                    // typed, including an empty code.
                    if (code != null) {
                        LogUtils.dlyj(code + "查询值");
                        search();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 检索 spinner
     */
    private void spinnerS() {
        ArrayAdapter<String> sadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item ,sp);
        applySpinners.setAdapter(sadapter);
        applySpinners.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applySpinners.setVisibility(View.VISIBLE);
                // pos is the state that search() and type() read to choose the type string.
                pos = applySpinners.getSelectedItemPosition();
                //实例化一个分辨率对象
                dm = new DisplayMetrics();
                //获取窗口的分辨率，传到dm这个对象中
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                LogUtils.d("xiaoyao=" + dm.widthPixels + " * " + dm.heightPixels + "版本" +Build.VERSION.SDK);
                TextView   tv = (TextView)view;

                // view is null when a turned screen restores the selection before the item is laid
                // out.
                if (tv != null) {
                    // Only a display exactly 1776 pixels high gets the smaller size of 10 (scaled
                    // pixels); other heights keep the layout's size.
                    if (1776 == dm.heightPixels) {
                        tv.setTextSize(10);
                    }
                    tv.setGravity(Gravity.CENTER);
                }
                // Each selection reruns the query with the current code and the new type.
                search();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 检索
     */
    private void search() {
        // The code is read again here, so every caller queries with the field's current text.
        code = et_order_code.getText().toString().trim();
        // A pos outside 0 to 3 matches no case and leaves type as it was.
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
        }
        // While the fragment is not visible, the query is dropped rather than queued.
        if (hybHuiOderFragment.isVisible()) {
            hybHuiOderFragment.doSearch(code, type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back: // 返回
                finish();
                break;
            case R.id.btn_reset: // 重置 事件
                flag = 1;
                startDate = null;
                endDate = null;
                srartTime = 0;
                endTime = 0;
                time_start.setHint("起始时间");
                time_start.setText("");
                time_end.setHint("结束时间");
                time_end.setText("");
                // If the spinner is already at 0 this fires no selection callback, so the query
                // below is issued directly. Clearing the code field triggers the watcher with
                // length 0, which does not search.
                applySpinners.setSelection(0);
                et_order_code.setText("");
                // Queries with no code and no type, which matches the "全选" choice.
                hybHuiOderFragment.doSearch("","");
                break;
            case R.id.time_start:
                showTimeDialog(time_start);
                break;
            case R.id.time_end:
                showTimeDialog(time_end);
                break;
            case R.id.btn_sures: // 确定查询
                // Runs only when both dates have been picked in order; otherwise the click does
                // nothing. flag 0 marks a date-range query, and the order code is passed empty, so
                // this query ignores the typed code.
                if (startDate != null && endDate != null && srartTime <= endTime) {
                    flag = 0;
                     if (hybHuiOderFragment.isVisible()) {
                        // Both the adapter's list and the fragment's list are emptied and the
                        // adapter refreshed before the query, so old rows are not kept next to the
                        // new results.
                        hybHuiOderFragment.memberHuiorderAdapter.listBean.clear();
                        hybHuiOderFragment.listMember.clear();
                        hybHuiOderFragment.memberHuiorderAdapter.notifyDataSetChanged();
                        // Uses the type last set by search() or type(), so the spinner filter
                        // still applies to the date query.
                        hybHuiOderFragment.doSearch("", type);
                    }

                }

                break;
        }
    }

    Calendar calendar;
    public void showTimeDialog(final EditText ed_tText) {
        // The dialog opens on today's date.
        calendar = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // 注意：返回的月份比实际早一月 monthOfyear+1
                timeDate = new Date(System.currentTimeMillis());
                timeDates = timeDate.getTime();
                // The picker's month is zero-based. For example, month 2 and day 5 show as
                // "Y-3-5", while the stored string below is padded to "Y-03-05".
                ed_tText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                if (ed_tText.getId() == R.id.time_start) {
                    // 存储开始的时间
                    if ((month + 1) > 9) {
                        if ((dayOfMonth) > 9) {
                            startDate = year + "-" + (month + 1) + "-" + (dayOfMonth);
                        } else {
                            startDate = year + "-" + (month + 1) + "-0" + (dayOfMonth);
                        }
                    } else {
                        if ((dayOfMonth) > 9) {
                            startDate = year + "-0" + (month + 1) + "-" + (dayOfMonth);
                        } else {
                            startDate = year + "-0" + (month + 1) + "-0" + (dayOfMonth);
                        }
                    }
                    // 将返回的时间转换一下
                    try {
                        // 先解析，在获得毫秒值  时间戳
                        startTimeDate = sdf.parse(time_start.getText().toString().trim());
                        srartTime = startTimeDate.getTime();

                        // The order is checked only once an end date exists. An inverted range
                        // shows a toast and changes nothing; a valid one triggers the confirm
                        // handler, which checks the order again and needs both strings set.
                        if (endTime != 0) { // 当结束时间不为0时
                            if (srartTime > endTime) {
                                Toast.makeText(mContext, "起始时间不能大于截止时间", Toast.LENGTH_SHORT).show();
                            } else {
                                btn_sures.performClick();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (ed_tText.getId() == R.id.time_end) {
                    if ((month + 1) > 9) {
                        if ((dayOfMonth) > 9) {
                            endDate = year + "-" + (month + 1) + "-" + (dayOfMonth);
                        } else {
                            endDate = year + "-" + (month + 1) + "-0" + (dayOfMonth);
                        }
                    } else {
                        if ((dayOfMonth) > 9) {
                            endDate = year + "-0" + (month + 1) + "-" + (dayOfMonth);
                        } else {
                            endDate = year + "-0" + (month + 1) + "-0" + (dayOfMonth);
                        }
                    }

                    // 将返回的时间转换一下
                    try {
                        // 先解析，在获得毫秒值  时间戳
                        endTimeDate = sdf.parse(time_end.getText().toString().trim());
                        endTime = endTimeDate.getTime();

                        // Mirrors the start branch: with a start already picked, an end before it
                        // only warns, otherwise the query is confirmed.
                        if (srartTime != 0) { // 开始时间不等于0时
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
     * Same mapping as search(), but any pos other than 0, 1 or 2 falls to "2" instead of keeping
     * the old type.
     */
    public void type() {
        if (pos == 0) {
            type = "";
        } else if (pos == 1) {
            type = "0";
        } else if (pos == 2) {
            type = "1";
        } else  {
            type = "2";
        }
    }

    /** 订单号输入框的监听事件 */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            code =  et_order_code.getText().toString().trim();
            // Searches automatically only at exactly four characters; other lengths wait for the
            // keyboard action.
            if (code.length() == 4) {
                search();
            }

        }
    };

    @Override
    protected void onDestroy() {
        HRTApplication.getInstance().removeActivity(this);
        // The static views are cleared only while they still refer to this instance's view, so an
        // instance that has since stored its own views keeps them.
        if (all_count == findViewById(R.id.tv_allcount)) {
            all_count = null;
            tv_allcount = null;
            all_number = null;
            tv_hybpay_all = null;
            applySpinners = null;
        }
        super.onDestroy();
    }

}
