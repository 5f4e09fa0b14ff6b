/*
 * Hosts the order list fragment and lets the user filter it by order type, order code and date
 * range, with a reset button that clears every filter. Filter changes reach the visible fragment
 * through doSearch; hybHuiOderFragment is used only when it is non-null and the member fragment is
 * not visible. Picking a date stores a zero-padded date string and its millisecond value in static
 * fields. Once both ends are set and in order, the search button is clicked programmatically.
 * Public static views, dates and flag are shared across instances and reachable from other
 * classes; onDestroy clears the static views only if they still belong to this instance.
 */
package com.braridex.hyb.huiorder.activity;

import android.app.DatePickerDialog;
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
import com.braridex.hyb.huiorder.fragment.MemberHuiOrderFragment;
import com.braridex.hyb.member.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Several fields are static, so their values outlive this activity and are shared by every
 * instance. A fresh start and a reset are the paths shown that clear the dates and their times.
 */
public class HuiMemberHuiOrder extends BaseFragmentActivity implements View.OnClickListener {
	private HybHuiOderFragment hybHuiOderFragment;
	private MemberHuiOrderFragment memberHuiOrderFragment;
	private DisplayMetrics dm;
	private View view_1, view_2;
	/**
	 * Static references to this screen's views; they are set in onCreate and cleared in onDestroy
	 * by the instance that set them.
	 */
	public static TextView tv_hybpay_all;
	public static TextView tv_allcount;
	private RelativeLayout rl_hyb_huiorder;
	private LinearLayout ll_hyb_show;
	public static Spinner applySpinners;
	/**
	 * Zero-padded yyyy-MM-dd strings, null until a date is picked and again after a fresh start or
	 * reset.
	 */
	public static String startDate = null;
	public static String endDate = null;
	private TextView btn_sures;
	public static TextView all_count;
	public static TextView all_number;
	private FrameLayout hrt_fl_querymem;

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
		// Set to 1 on a fresh start and on reset. It is set to 0 when the search button runs with
		// both dates picked.
		if (savedInstanceState == null) {
			flag = 1;
			startDate = null;
			endDate = null;
			srartTime = 0;
			endTime = 0;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		// On recreation the FragmentManager has already restored the fragment into the frame, so
		// it is looked up rather than added a second time.
		if (savedInstanceState != null) {
			memberHuiOrderFragment = (MemberHuiOrderFragment) fragmentManager.findFragmentById(R.id.hrt_fl_querymember);
		}
		if (memberHuiOrderFragment == null) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		memberHuiOrderFragment = new MemberHuiOrderFragment();
		// Computes the type argument from pos before the fragment exists; on a fresh start pos is
		// 0, so the fragment receives an empty type.
		type();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		memberHuiOrderFragment.setArguments(bundle);
		transaction.add(R.id.hrt_fl_querymember, memberHuiOrderFragment);
		transaction.commit();
		}
		spinnerS();

		et_order_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the search or done IME action, or an Enter key-down event. It hides the
				// keyboard, runs the search and returns true to consume the event.
				if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
						(event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
					code = et_order_code.getText().toString().trim();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					if(code != null) {
						search();
					}
					return true;
				}

				return false;
			}
		});
	}

	/**
	 * Fills the spinner with the four labels in sp; every selection records its position in pos
	 * and runs a search.
	 */
	private void spinnerS() {

		// 选择
		ArrayAdapter<String> sadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, sp);
		applySpinners.setAdapter(sadapter);
		applySpinners
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {

						applySpinners.setVisibility(View.VISIBLE);
                        pos = applySpinners.getSelectedItemPosition();
						dm = new DisplayMetrics();
						getWindowManager().
								getDefaultDisplay().getMetrics(dm);
						LogUtils.d("xiaoyao="
								+ dm.widthPixels + " * " + dm.heightPixels
								+ "版本" + android.os.Build.VERSION.SDK);
						TextView tv = (TextView) view;
						// view is null when a turned screen restores the selection before the
						// item is laid out.
						if (tv != null) {
							// The text size is shrunk to 10 only when the display height is
							// exactly 1776 pixels; the centering applies on every screen.
							if ( (1776 == dm.heightPixels))
								tv.setTextSize(10f);
							tv.setGravity(Gravity.CENTER);
						}

						search();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	private String type;
	/**
	 * Maps the spinner position to the type string: 0 gives "", 1 gives "0", 2 gives "1" and 3
	 * gives "2". Selecting the third label (pos 2) therefore searches with type "1". Any other
	 * position leaves type unchanged.
	 */
	private void search(){
        code = et_order_code.getText().toString().trim();
        switch (pos){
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
        if(memberHuiOrderFragment.isVisible()){
            memberHuiOrderFragment.doSearch(code, type);
        }else if (hybHuiOderFragment != null) {
            hybHuiOderFragment.doSearch(code, type);
        }
    }


	private int pos;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back://HYB明细中的返回键
			finish();
			break;
		// Besides clearing the dates, this resets the spinner and the code field. If the spinner
		// was not already at 0, setSelection may fire onItemSelected and start a second search.
		// Clearing the code field triggers the text watcher with length 0, which does not search.
		case R.id.btn_reset:{// 重置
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
			if(memberHuiOrderFragment.isVisible()){
                memberHuiOrderFragment.doSearch("", "");
            }else if (hybHuiOderFragment != null) {
                hybHuiOderFragment.doSearch("", "");
            }
		}
			break;
		case R.id.time_start:

			showTimeDialog(time_start);
			break;
		case R.id.time_end:
			showTimeDialog(time_end);
			break;
		case R.id.btn_sures: {// 搜索
			// The search button does nothing until both dates have been picked in order.
			if (startDate == null || endDate == null || srartTime > endTime) {
				break;
			}
			// Marks the search as date-driven; the fragment's lists are emptied and redrawn before
			// the query, so the results start from nothing.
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

	private HuiMemberHuiOrder mContext;
	private Date timeDate, startTimeDate, endTimeDate;
	/**
	 * Parses the unpadded text shown in the date fields; SimpleDateFormat accepts one-digit months
	 * and days even with a two-letter pattern.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private Calendar calendar;
	long timeDates;
	/**
	 * Millisecond values of the picked start and end dates, 0 until picked; static, so they
	 * survive recreation unless a fresh start or reset clears them.
	 */
	static long srartTime, endTime;

	public void showTimeDialog(final EditText ed_tText) {
		// The dialog opens on today's date.
		calendar = Calendar.getInstance();
		DatePickerDialog datePicker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int month, int day) {
						timeDate = new Date(System.currentTimeMillis());
						timeDates = timeDate.getTime();
						 // DatePicker months are zero-based, hence month + 1. The field shows
						 // unpadded numbers while startDate and endDate get a leading zero, so
						 // month 2 and day 5 become "-03-05".
						 ed_tText.setText(year + "-" + (month + 1) + "-"
								 + day);

						if (ed_tText.getId() == R.id.time_start) {
							if((month + 1) > 9){
								if(day > 9){
									startDate = year + "-" + (month + 1) + "-" + day;
								}else{
									startDate = year + "-" + (month + 1) + "-0" + day;
								}
							}else{
								if(day > 9){
									startDate = year + "-0"+(month + 1) + "-" + day;
								}else{
									startDate = year + "-0"+(month + 1) + "-0" + day;
								}
							}
							try {
								startTimeDate = sdf.parse(time_start
										.getText().toString().trim());
								srartTime = startTimeDate.getTime();
								// The automatic search happens only when the end date is already
								// set; a start later than the end shows a toast instead of
								// searching.
								if (endTime != 0) {
									if (srartTime > endTime) {
										Toast.makeText(mContext,
												"起始时间不能大于截止时间", Toast.LENGTH_SHORT)
												.show();
									} else {
										// Runs the search branch of onClick, which checks again
										// that both dates exist and are in order.
										btn_sures.performClick();
									}
								}
							} catch (Exception e) {

								e.printStackTrace();
							}

						}
						if (ed_tText.getId() == R.id.time_end) {

							if((month + 1) > 9){
								if(day > 9){
									endDate = year + "-" + (month + 1) + "-" + day;
								}else{
									endDate = year + "-" + (month + 1) + "-0" + day;
								}
							}else{
								if(day > 9){
									endDate = year + "-0"+(month + 1) + "-" + day;
								}else{
									endDate = year + "-0"+(month + 1) + "-0" + day;
								}
							}
							try {
								endTimeDate = sdf.parse(time_end
										.getText().toString().trim());
								endTime = endTimeDate.getTime();
								// Mirrors the start-date case: the automatic search happens only
								// once a start date exists and the end is not earlier than it.
								if (srartTime != 0) {
									if (endTime < srartTime) {
										Toast.makeText(mContext,
												"截止时间不能小于起始时间", Toast.LENGTH_SHORT)
												.show();
									} else {
										btn_sures.performClick();
									}
								}
							} catch (Exception e) {

								e.printStackTrace();
							}
						}
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		datePicker.show();
	}

	private String code;
	/**
	 * Same mapping as in search, except any position above 2 gives "2" here instead of leaving
	 * type unchanged.
	 */
	public void type(){
		if(pos == 0){
			type = "";
		}else if(pos == 1){
			type = "0";
		}else if(pos == 2){
			type = "1";
		}else{
			type = "2";
		}
	}
	private LinearLayout ib_back;
	private ImageView imageView1;
	private TextView reset;
	private EditText time_start;
	private EditText time_end;
	/**
	 * Public and static, so other classes can read it; 1 after a fresh start or reset, 0 after a
	 * date-filtered search.
	 */
	public static int flag = 0;

	/** 筛选框 */
	private String[] sp = { "全选", "惠买单", "点餐", "外卖" };
	private EditText et_order_code;


	@Override
	protected void onDestroy() {

		HRTApplication.getInstance().removeActivity(this);
		// The static views are cleared only if they still point at this instance's views, so a
		// newer instance that reassigned them keeps its references.
		if (tv_allcount == findViewById(R.id.tv_allcount)) {
			tv_hybpay_all = null;
			tv_allcount = null;
			applySpinners = null;
			all_count = null;
			all_number = null;
		}
		super.onDestroy();
	}

	/**
	 * Searches as soon as the trimmed order code is exactly four characters long; typing a fifth
	 * character, or deleting back to three, does not search.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			code = et_order_code.getText().toString().trim();
			if(code.length() == 4){
				search();
			}
		}
	};
}
