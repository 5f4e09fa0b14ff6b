/*
 * Lets the user filter an order list shown by HybHuiOderFragment, which this activity adds into
 * hrt_fl_querymember once and finds again by id after recreation. Filter changes from the spinner,
 * the keyboard action and the order-code watcher all go through search(). search() reads the
 * trimmed order code, maps the spinner position to a type string and calls doSearch on the
 * fragment only while it is visible. Date picks go through showTimeDialog, which stores padded
 * strings and start-of-day millis in static fields. Once both bounds exist in order, it fires the
 * confirm button, whose handler clears the fragment's rows and queries by type.
 */
package com.braridex.hyb.huiorder.activity;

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

import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.hyb.huiorder.fragment.HybHuiOderFragment;
import com.braridex.hyb.member.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Hosts HybHuiOderFragment and drives its searches from three filters: the order-type spinner, the
 * last four digits of an order code, and a start/end date range. The dates, their times, flag and
 * summary views are static; a reset or a fresh start clears the dates and times, and onDestroy clears
 * the views.
 */
public class HybHuiOrderShow extends BaseFragmentActivity implements View.OnClickListener{
    private LinearLayout ib_back;
    private Calendar calendar;
    private EditText time_start, time_end;
    long timeDates;
    private Date timeDate;
    private TextView btn_sures;
    /**
     * Start-of-day millis of the chosen start date, 0 while unset. Like endTime it is static, so
     * it outlives the activity and is cleared only on a fresh start or a reset.
     */
    static long srartTime;
    static long endTime;
    /**
     * Zero-padded yyyy-MM-dd strings of the chosen bounds, null until picked; the confirm handler
     * requires both to be non-null.
     */
    public static String endDate = null;
    public static String startDate = null;
    private Date startTimeDate;
    private Date endTimeDate;
    /**
     * Turns the date fields' text back into millis; with no time part, each bound becomes the
     * start of its day in the default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private FrameLayout hrt_fl_querymem;
    private HybHuiOrderShow mContext;
    private LinearLayout ll_hyb_show;
    private RelativeLayout rl_hyb_huiorder;
    /**
     * Set to 1 on a fresh start and on reset, and to 0 once a date range is confirmed.
     */
    public static int flag = 0;
    private TextView reset;
    /**
     * all_count and tv_allcount are both looked up from R.id.tv_allcount, so they refer to the
     * same view.
     */
    public static TextView all_count, tv_allcount, all_number, tv_hybpay_all;
    public static Spinner applySpinners;
    /**
     * Labels indexed by spinner position; search() maps positions 0 to 3 to type "", "0", "1" and
     * "2".
     */
    private String[] sp = {"全选", "惠买单", "点餐", "外卖"};
    /**
     * Stays 0 until the first selection callback, so the type() call in onCreate always yields "".
     */
    private int pos;
    private HybHuiOderFragment hybHuiOderFragment;
    private EditText et_order_code;
    private String type, code;
    private DisplayMetrics dm;
    private ImageView imageView1;
    private View view_1, view_2;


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

        //  预约日期选择器
        reset = (TextView) findViewById(R.id.btn_reset);
        reset.setOnClickListener(this);
        time_start = (EditText) findViewById(R.id.time_start);
        time_start.setOnClickListener(this);
        time_end = (EditText) findViewById(R.id.time_end);
        time_end.setOnClickListener(this);
        //  总收入
        all_count = (TextView) findViewById(R.id.tv_allcount);
        //  总笔数
        all_number = (TextView) findViewById(R.id.all_number);

        btn_sures = (TextView) findViewById(R.id.btn_sures);
        btn_sures.setOnClickListener(this);
        hrt_fl_querymem = (FrameLayout) findViewById(R.id.hrt_fl_querymember);
        et_order_code = (EditText) findViewById(R.id.et_order_code);
        et_order_code.setHint("订单号(后4位)");
        et_order_code.addTextChangedListener(textWatcher);
        imageView1 = (ImageView) findViewById(R.id.hrt_querymem_vertial_line);
        rl_hyb_huiorder.setVisibility(View.GONE);
        // The static fields survive the activity, so only a fresh start wipes the dates and times.
        // After a configuration change savedInstanceState is non-null and the previous range is
        // kept.
        if (savedInstanceState == null) {
            flag = 1;
            startDate = null;
            endDate = null;
            srartTime = 0;
            endTime = 0;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is reused instead of a second one being added over it.
        if (savedInstanceState != null) {
            hybHuiOderFragment = (HybHuiOderFragment) fragmentManager.findFragmentById(R.id.hrt_fl_querymember);
        }
        if (hybHuiOderFragment == null) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hybHuiOderFragment = new HybHuiOderFragment();
        // pos is still 0 here, so the fragment's "type" argument is the empty string.
        type();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        hybHuiOderFragment.setArguments(bundle);
        transaction.add(R.id.hrt_fl_querymember, hybHuiOderFragment);
        transaction.commit();
        }

        spinnerS();

        et_order_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for IME actions, hence the null check before reading the key code.
                // Returning true marks the action handled; returning false leaves other actions to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null &&
                                KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                                event.getAction() == KeyEvent.ACTION_DOWN) {
                    // search() re-reads and trims the field, so this value is only used for the log
                    // line.
                    code = et_order_code.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    if (code != null) {
                        LogUtils.dlyj(code + "查询值");

                        search();
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 商家点单状态选择器
     */
    private void spinnerS() {
        ArrayAdapter<String> sadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, sp);
        applySpinners.setAdapter(sadapter);
        applySpinners.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applySpinners.setVisibility(View.VISIBLE);
                pos = applySpinners.getSelectedItemPosition();
                // Screen metrics are read on every selection. Only a height of exactly 1776 pixels
                // shrinks the selected item's text to size 10; every non-null item is centred.
                dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                LogUtils.d("xiaoyao=" + dm.widthPixels + " * " + dm.heightPixels + "版本" + Build.VERSION.SDK);
                TextView tv = (TextView) view;
                // view is null when a turned screen restores the selection before the item is laid
                // out.
                if (tv != null) {
                    if (1776 == dm.heightPixels) {
                        tv.setTextSize(10f);
                    }
                    tv.setGravity(Gravity.CENTER);
                }
                search();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 查询
     */
    private void search() {
        code = et_order_code.getText().toString().trim();
        // Example: position 3 gives type "2", and position 0 gives the same empty type that the
        // reset handler passes.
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
        // While the fragment is not visible the call is skipped, and the new filter waits for a
        // later change.
        if (hybHuiOderFragment.isVisible()) {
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
                // Clears the static range exactly as a fresh start does, then empties the fields.
                // Setting the code text to "" fires the watcher, but its length of 0 runs no
                // search.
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
                et_order_code.setText("");
                // Asks the fragment directly for the list with an empty code and the empty type
                // that position 0 maps to.
                hybHuiOderFragment.doSearch("", "");
                break;
            case R.id.time_start:
                showTimeDialog(time_start);
                break;
            case R.id.time_end:
                showTimeDialog(time_end);
                break;
            case R.id.btn_sures:
                // Both bounds are required, in order. Existing rows are cleared before the query so
                // results from the old range do not remain in the list.
                if (startDate != null && endDate != null && srartTime <= endTime) {
                    flag = 0;
                    if (hybHuiOderFragment.isVisible()) {
                        hybHuiOderFragment.memberHuiorderAdapter.listBean.clear();
                        hybHuiOderFragment.listMember.clear();
                        hybHuiOderFragment.memberHuiorderAdapter.notifyDataSetChanged();
                        // The order-code box is not sent here; type is the value that search() or
                        // type() last stored. Example: start and end on the same day give equal
                        // times and pass the check above.
                        hybHuiOderFragment.doSearch("", type);
                    }

                }

                break;
        }
    }


    public void showTimeDialog(EditText ed_tText) {
        // The dialog opens on today's date. The listener writes to whichever field was passed, and
        // that field's id decides which bound is updated.
        calendar = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                timeDate = new Date(System.currentTimeMillis());
                timeDates = timeDate.getTime();
                // The picker's month is zero-based, hence the +1. The field text is unpadded: year
                // Y, month index 2 and day 5 show Y-3-5, while startDate or endDate becomes
                // Y-03-05.
                ed_tText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                if (ed_tText.getId() == R.id.time_start) {

                    // Pads month and day to two digits by hand; values of 10 and above are used as
                    // they are.
                    if ((month + 1) > 9) {
                        if (dayOfMonth > 9) {
                            startDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                        } else {
                            startDate = year + "-" + (month + 1) + "-0" + dayOfMonth;
                        }

                    } else {
                        if (dayOfMonth > 9) {
                            startDate = year + "-0" + (month + 1) + "-" + dayOfMonth;
                        } else {
                            startDate = year + "-0" + (month + 1) + "-0" + dayOfMonth;
                        }
                    }

                    try {
                        // Parses the unpadded field text rather than the padded string. A parse
                        // failure lands in the catch below and leaves srartTime at its previous
                        // value.
                        startTimeDate = sdf.parse(time_start.getText().toString().trim());
                        srartTime = startTimeDate.getTime();
                        // A non-zero endTime means an end date was already picked. Then an
                        // out-of-order pair only shows a toast, while an ordered or equal pair
                        // runs the confirm handler at once. If the start is picked first, nothing
                        // more happens until the end is chosen.
                        if (endTime != 0) {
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
                        if (dayOfMonth > 9) {
                            endDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                        } else {
                            endDate = year + "-" + (month + 1) + "-0" + dayOfMonth;
                        }
                    } else {
                        if (dayOfMonth > 9) {
                            endDate = year + "-0" + (month + 1) + "-" + dayOfMonth;
                        } else {
                            endDate = year + "-0" + (month + 1) + "-0" + dayOfMonth;
                        }
                    }

                    try {
                        endTimeDate = sdf.parse(time_end.getText().toString().trim());
                        endTime = endTimeDate.getTime();
                        // Mirrors the start branch: with a start already set, an earlier end shows
                        // a toast, and any other end runs the confirm handler's range query.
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
     * Same position-to-type mapping as search(), except that any position other than 0, 1 or 2
     * falls through to "2".
     */
    public void type() {
        if (pos == 0) {
            type = "";
        } else if (pos == 1) {
            type = "0";
        } else if (pos == 2) {
            type = "1";
        } else {
            type = "2";
        }
    }

    /**
     * The field is initialised when the instance is built, so it already exists when onCreate
     * registers it.
     */
    TextWatcher textWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            code = et_order_code.getText().toString().trim();
            // Searches only when exactly four characters remain after trimming. Typing a fifth
            // character, or deleting back to three, runs no search.
            if (code.length() == 4) {
                search();
            }

        }
    };

    @Override
    protected void onDestroy() {
        HRTApplication.getInstance().removeActivity(mContext);
        // The ids match only while all_count still holds this activity's own view. A newer
        // instance that has already reassigned the static views keeps its references.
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
