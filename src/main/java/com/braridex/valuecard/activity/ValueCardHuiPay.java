/*
 * Shows two order lists in one container, one fragment per tab, and lets the user narrow them by
 * order code and a date range. Each tab press resets the date filter, recolors the tabs and
 * replaces the container with a fresh fragment whose "type" argument comes from type(). Searches
 * go to whichever fragment is visible. The chosen dates live in the public static startDate and
 * endDate, and static flag is 0 once a date-range search runs and 1 after a reset or tab switch.
 * Picking either date checks it against the other end and, when both ends are set and in order,
 * triggers the confirm button.
 */
package com.braridex.valuecard.activity;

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

import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.base.BaseFragmentActivity;
import com.braridex.member.utils.LogUtils;
import com.braridex.valuecard.fragment.HybHuiOderFragment;
import com.braridex.valuecard.fragment.MemberHuiOrderFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ValueCardHuiPay extends BaseFragmentActivity implements View.OnClickListener {

	private MemberHuiOrderFragment memberHuiOrderFragment;
	private HybHuiOderFragment hybHuiOderFragment;

	private Button btn_member_oder;
	private Button btn_hyb_oder;

	private LinearLayout ib_back;

	/**
	 * Public static so they can be reached without a reference to this activity; onDestroy sets
	 * them to null.
	 */
	public static TextView tv_allcount;
	public static TextView tv_hybpay_all;

	private TextView reset;
	private EditText time_start;
	private EditText time_end;

	private Date startTimeDate;
	private Date endTimeDate;
	private Date timeDate;

	/**
	 * Zero-padded yyyy-MM-dd forms of the chosen dates; null means that end of the range is unset,
	 * and the confirm button needs both ends.
	 */
	public static String startDate = null;
	public static String endDate = null;

	/**
	 * Millisecond values parsed from the date fields; 0 means unset, which skips the start/end
	 * comparison.
	 */
	long srartTime;
	long endTime;
	long timeDates;

	private TextView btn_sures;
	/**
	 * 搜索条件
	 */
	private EditText et_order_code;

	private DisplayMetrics dm;

	private LinearLayout ll_hyb_show;

	private ImageView imageView1;

	//查询类型
	private String type;

	private String flags;
	private FrameLayout hrt_fl_querymem;
	private String code;

	public static TextView all_count;

	public static TextView all_number;

	//日期格式
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private Calendar calendar;

	private View view_1;
	private View view_2;
	private RelativeLayout rl_hyb_huiorder;
	private int pos;
	/**
	 * Set to 1 on creation, reset and tab switch, and to 0 when the confirm button runs a
	 * date-range search.
	 */
	public static int flag=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_valuevard_huipay);

		ib_back = (LinearLayout) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);

		tv_allcount = (TextView) findViewById(R.id.tv_allcount);

		tv_hybpay_all = (TextView) findViewById(R.id.tv_hybpay_all);

		rl_hyb_huiorder = (RelativeLayout) findViewById(R.id.rl_hyb_huiorder);

		ll_hyb_show = (LinearLayout) findViewById(R.id.ll_hyb_show);

		view_1 = (View) findViewById(R.id.view_1);
		view_2 = (View) findViewById(R.id.view_2);

		reset = (TextView) findViewById(R.id.btn_reset);
		reset.setOnClickListener(this);

		time_start = (EditText) findViewById(R.id.time_start);
		time_start.setOnClickListener(this);

		time_end = (EditText) findViewById(R.id.time_end);
		time_end.setOnClickListener(this);

		// Bound to the same view as tv_allcount.
		all_count = (TextView) findViewById(R.id.tv_allcount);

		all_number = (TextView) findViewById(R.id.all_number);

		btn_sures = (TextView) findViewById(R.id.btn_sures);
		btn_sures.setOnClickListener(this);

		hrt_fl_querymem = (FrameLayout) findViewById(R.id.hrt_fl_querymember);

		et_order_code = (EditText) findViewById(R.id.et_order_code);

		imageView1 = (ImageView) findViewById(R.id.hrt_querymem_vertial_line);

		btn_member_oder = (Button) findViewById(R.id.btn_member_oder);
		btn_member_oder.setOnClickListener(this);

		btn_hyb_oder = (Button) findViewById(R.id.btn_hyb_oder);
		btn_hyb_oder.setOnClickListener(this);

		//默认隐藏rl_hyb_huiorder
		rl_hyb_huiorder.setVisibility(View.GONE);

		flag = 1;

		memberHuiOrderFragment = new MemberHuiOrderFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Must run before the bundle is filled, because the argument is read from the type field.
		type();
		Bundle bundle = new Bundle();

		bundle.putString("type", type);
		memberHuiOrderFragment.setArguments(bundle);

		//将fragment加载上去
		transaction.replace(R.id.hrt_fl_querymember, memberHuiOrderFragment);


		//设置字体默认颜色
		((Button) findViewById(R.id.btn_member_oder)).setTextColor(Color.parseColor("#FFFFFF"));
		((Button) findViewById(R.id.btn_hyb_oder)).setTextColor(Color.parseColor("#FF5816"));

		// commit only schedules the replacement, so the fragment attaches after onCreate
		// continues.
		transaction.commit();


		et_order_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {


			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the keyboard's search or done action, or on a hardware Enter key-down;
				// other events return false so default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null
						&& KeyEvent.KEYCODE_ENTER == event.getKeyCode()
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					code = et_order_code.getText().toString().trim();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					//开始搜索
					if (code != null) {

						search();
					}

					return true;
				}
				return false;
			}
		});


	}


	/**
	 * 根据输入条件进行搜索
	 */
	private void search() {
		// Re-reads the field and trims it, so the search receives the trimmed text.
		code = et_order_code.getText().toString().trim();
		// Unlike type(), a pos outside 0 to 3 leaves type unchanged here.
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
		// Routes to the member fragment when it is showing, otherwise to the other fragment, which
		// is created only when its tab is pressed.
		if (memberHuiOrderFragment.isVisible()) {
			memberHuiOrderFragment.doSearch(code, type);
		} else {
			hybHuiOderFragment.doSearch(code, type);
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				this.finish();
				break;

			case R.id.btn_reset:
				// Reset clears both date ends, their millisecond values and the code field, then
				// reloads the visible fragment with an empty code and type.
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
				if (memberHuiOrderFragment.isVisible()) {

					memberHuiOrderFragment.doSearch("", "");
				} else {

					hybHuiOderFragment.doSearch("", "");
				}
				break;
			case R.id.time_start://start_date
				showTimeDialog(time_start);
				break;
			case R.id.time_end://end_date
				showTimeDialog(time_end);
				break;
			case R.id.btn_sures:
				// Runs only when both dates are set; the visible fragment's lists are emptied and
				// its adapter notified before the new search.
				if (startDate != null && endDate != null) {
					flag=0;
					if (memberHuiOrderFragment.isVisible()) {
						memberHuiOrderFragment.memberHuiorderAdapter.listBean.clear();
						memberHuiOrderFragment.listMember.clear();
						memberHuiOrderFragment.memberHuiorderAdapter.notifyDataSetChanged();
						// Searches with an empty code even if the code field has text.
						memberHuiOrderFragment.doSearch("", type);
					} else {
						hybHuiOderFragment.memberHuiorderAdapter.listBean.clear();
						hybHuiOderFragment.listMember.clear();
						hybHuiOderFragment.memberHuiorderAdapter.notifyDataSetChanged();
						hybHuiOderFragment.doSearch("", type);
					}
				}
				break;
			case R.id.btn_member_oder:
				// Member tab: shows the filter bar hidden in onCreate and clears the dates, but
				// keeps the code field's text, then replaces the container with a new member
				// fragment.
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
				startDate=null;
				endDate=null;
				srartTime = 0;
				endTime = 0;
				((Button) findViewById(R.id.btn_member_oder)).setTextColor(Color.parseColor("#FFFFFF"));
				((Button) findViewById(R.id.btn_hyb_oder)).setTextColor(Color.parseColor("#FF5816"));
				findViewById(R.id.btn_member_oder).setBackgroundResource(R.drawable.hrt_consume_searchbtn1);
				findViewById(R.id.btn_hyb_oder).setBackgroundColor(Color.parseColor("#00000000"));
				FragmentManager fragmentManager1 = getSupportFragmentManager();
				FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
				memberHuiOrderFragment = new MemberHuiOrderFragment();
				// Runs before the bundle is filled, as in onCreate.
				type();

				Bundle bundle = new Bundle();
				LogUtils.dlyj(type + "类型");
				bundle.putString("type", type);
				memberHuiOrderFragment.setArguments(bundle);
				transaction1.replace(R.id.hrt_fl_querymember, memberHuiOrderFragment);
				transaction1.commit();
				// Logged right after commit, before the scheduled transaction runs, so the
				// fragment is not yet visible here.
				LogUtils.dlyj(memberHuiOrderFragment.isVisible() + "true/false");
				break;
			case R.id.btn_hyb_oder:
				// Same reset as the member tab, except the code field is also emptied and given
				// the order-number hint.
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
				startDate=null;
				endDate=null;
				srartTime = 0;
				endTime = 0;
				ll_hyb_show.setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.btn_hyb_oder)).setTextColor(Color.parseColor("#FFFFFF"));
				((Button) findViewById(R.id.btn_member_oder)).setTextColor(Color.parseColor("#FF5816"));
				findViewById(R.id.btn_hyb_oder).setBackgroundResource(R.drawable.hrt_consume_searchbtn3);
				findViewById(R.id.btn_member_oder).setBackgroundColor(Color.parseColor("#00000000"));
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				hybHuiOderFragment = new HybHuiOderFragment();
				LogUtils.dlyj(type + "类型");
				type();

				Bundle bundle1 = new Bundle();
				bundle1.putString("type", type);
				hybHuiOderFragment.setArguments(bundle1);

				//将fragment加载上去
				transaction.replace(R.id.hrt_fl_querymember, hybHuiOderFragment);

				transaction.commit();

				LogUtils.dlyj(hybHuiOderFragment.isVisible() + "true/false");
				break;
		}
	}

	/**
	 * Opens a date picker set to today for either field; the listener writes the unpadded date
	 * into the field, builds the padded form in startDate or endDate, parses the field into
	 * milliseconds and checks it against the other end.
	 */
	public void showTimeDialog(final EditText ed_tText) {


		calendar = Calendar.getInstance();
		DatePickerDialog showDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {

				timeDate = new Date(System.currentTimeMillis());
				timeDates = timeDate.getTime();
				ed_tText.setText(year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
				if (ed_tText.getId() == R.id.time_start) {

					// Month and day below 10 get a leading zero: month index 2 and day 5 become
					// -03-05 in startDate, while the field shows -3-5.
					if (monthOfYear + 1 > 9) {
						if (dayOfMonth > 9) {
							startDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
						} else {
							startDate = year + "-" + (monthOfYear + 1) + "-" + 0 + dayOfMonth;
						}
					} else {
						if (dayOfMonth > 9) {
							startDate = year + "-" + "0" + (monthOfYear + 1) + "-" + dayOfMonth;
						} else {
							startDate = year + "-" + "0" + (monthOfYear + 1) + "-" + 0 + dayOfMonth;
						}
					}
					try {
						// Parses the unpadded field text; when parsing, SimpleDateFormat accepts
						// one-digit month and day for MM and dd.
						startTimeDate = sdf.parse(time_start.getText().toString().trim());
						srartTime = startTimeDate.getTime();
						// With no end chosen yet nothing more happens; a start after the end is
						// rejected and cleared, and an equal or earlier start triggers the confirm
						// search.
						if (endTime != 0) {
							if (srartTime > endTime) {
								Toast.makeText(ValueCardHuiPay.this, "起始时间不能大于截止时间", Toast.LENGTH_SHORT).show();
								startDate = null;
								srartTime = 0;
							} else {
								btn_sures.performClick();
							}
						}
					} catch (Exception e) {
						// A parse failure is only logged, leaving startDate set and srartTime at
						// its previous value.
						e.printStackTrace();
					}
				}

				if (ed_tText.getId() == R.id.time_end) {

					if (monthOfYear + 1 > 9) {
						if (dayOfMonth > 9) {
							endDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
						} else {
							endDate = year + "-" + (monthOfYear + 1) + "-" + 0 + dayOfMonth;
						}
					} else {
						if (dayOfMonth > 9) {
							endDate = year + "-" + "0" + (monthOfYear + 1) + "-" + dayOfMonth;
						} else {
							endDate = year + "-" + "0" + (monthOfYear + 1) + "-" + 0 + dayOfMonth;
						}
					}

					try {
						endTimeDate = sdf.parse(time_end.getText().toString().trim());
						endTime = endTimeDate.getTime();
						// Mirrors the start check: an end before the start is rejected and
						// cleared, and an equal or later end triggers the confirm search.
						if (srartTime != 0) {
							if (endTime < srartTime) {
								Toast.makeText(ValueCardHuiPay.this, "截止时间不能小于起始时间", Toast.LENGTH_SHORT).show();
								endDate = null;
								endTime = 0;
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
				calendar.get(Calendar.DATE));
		showDialog.show();

	}


	/**
	 * Maps pos to the type code passed to the fragments: 0 to empty, 1 to "0", 2 to "1", anything
	 * else to "2".
	 */
	public void type(){
		if (pos==0) {
			type="";
		}else if(pos==1){
			type="0";
		}else if(pos==2){
			type="1";
		}else{
			type="2";
		}

	}


	@Override
	protected void onDestroy() {
		// Unregisters this activity from the application's activity list.
		HRTApplication.getInstance().removeActivity(this);
		// Clears the static views only when they still belong to this instance, so views set by a
		// newer instance are not wiped.
		if (tv_allcount != null && tv_allcount.getContext() == this) {
			tv_allcount = null;
			tv_hybpay_all = null;
			all_count = null;
			all_number = null;
		}
		super.onDestroy();
	}
}
