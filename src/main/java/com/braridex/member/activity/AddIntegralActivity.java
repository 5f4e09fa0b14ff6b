/*
 * Shows one of three member lists in a single container and swaps the fragment when a tab button
 * is tapped, recording the shown tab in current_click. The tab buttons, the back button and the
 * search icon all route through onClick, and the search icon opens AddPointFindActivity.
 * current_click and merchantID are saved in onSaveInstanceState and read back in onCreate. After
 * that, init styles the first tab and replays a click when the second or third tab was saved. The
 * activity registers with HRTApplication on create, unregisters on destroy, and exposes itself and
 * the count TextView through public static fields.
 */
package com.braridex.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braridex.hyb.HRTApplication;
import com.braridex.R;
import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.member.fragment.AllIntegraFragment;
import com.braridex.member.fragment.TodayBrMemberFragment;
import com.braridex.member.fragment.ZeroIntegraFragment;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class AddIntegralActivity extends BaseFragmentActivity implements   
    View.OnClickListener {  
	protected static final String TAG =  AddIntegralActivity.class.getSimpleName();  
	private Intent intent; 
	private InputMethodManager manager;
	/**
	 * Tab indices held in current_click: 0 for the zero button, 1 for today's birthdays and 2 for
	 * the total-point button. These three are the only values the code assigns.
	 */
	private static final int HRT_ADDPOINT_BT_ZERO_IS_CLICK = 0;
	private static final int HRT_ADDPOINT_BT_TODAYBIRTH_IS_CLICK =1;
	private static final int HRT_ADDPOINT_BT_TOTALPOINT_IS_CLICK=2;
	private FrameLayout frameLayout;
	// 获取当前页
	private int currentPage = 0;
	private AtomicInteger currentTab = new AtomicInteger(1);
	private Button button1;
	private Button button2;
	private Button button3;
	private String merchantID; 
	public static int currposition=1;
	/**
	 * Static, so it is shared by every instance. init sets it, and onDestroy nulls it only when
	 * the destroyed activity is still the published instance.
	 */
	public static TextView tv_count;

	private LinearLayout ibBack;
	private ImageView btnSeek;
	private String code;
	public static AddIntegralActivity instance = null;
	/**
	 * onClick compares against this to skip building a new fragment when the tapped tab is already
	 * shown. It survives recreation through the saved state.
	 */
	private int current_click=HRT_ADDPOINT_BT_ZERO_IS_CLICK;
	private ImageView imageView1;
	private ImageView imageView2;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// merchantID is read again from preferences rather than taken from the field, so the saved
		// value matches what is stored at save time.
		merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
		outState.putString("merchantID", merchantID);
		outState.putInt("current_click", current_click);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		// Set before super.onCreate, where restored fragments already inflate through instance.
		instance=this;
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_add_integra);
		HRTApplication.getInstance().addActivity(this);
		if (savedInstanceState != null) {
			merchantID = savedInstanceState.getString("merchantID");
			// Defaults to the first tab when the bundle lacks the key.
			current_click = savedInstanceState.getInt("current_click", HRT_ADDPOINT_BT_ZERO_IS_CLICK);
		} else {
			// A fresh start has no bundle, so the ID comes only from preferences.
			merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
		}
		init();  
	} 
	private void init() {  
		imageView1 = (ImageView)findViewById(R.id.hrt_addpoint_iv_line);
		imageView2 = (ImageView)findViewById(R.id.hrt_addpoint_iv_line2);
		tv_count=(TextView) findViewById(R.id.tv_count);
		ibBack = (LinearLayout) findViewById(R.id.ib_back);
		ibBack.setOnClickListener(this);  

		intent = this.getIntent();  
		manager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		btnSeek=(ImageView) findViewById(R.id.btnSeek);
		btnSeek.setOnClickListener(this);


		button1 = (Button) this.findViewById(R.id.hrt_addpoint_bt_zero);
		button2 = (Button) this.findViewById(R.id.hrt_addpoint_bt_todayBirth);
		button3 = (Button) this.findViewById(R.id.hrt_addpoint_bt_totalPoint);
			button1.setOnClickListener(this);
			button2.setOnClickListener(this);
			button3.setOnClickListener(this);

			frameLayout = (FrameLayout) findViewById(R.id.hrt_addpoint_fl);
			FragmentManager fragmentManager = getSupportFragmentManager();
			// The first tab is set up to match current_click == 0: AllIntegraFragment is shown and
			// button1 has the white text. add is used only when the container is empty, since a
			// restored fragment stays in it.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (fragmentManager.findFragmentById(R.id.hrt_addpoint_fl) == null) {
				transaction.add(R.id.hrt_addpoint_fl, new AllIntegraFragment());
			}
			imageView1.setVisibility(View.INVISIBLE);
			imageView2.setVisibility(View.VISIBLE);
		button1.setTextColor(Color.parseColor("#FFFFFF"));
		button2.setTextColor(Color.parseColor("#FF5816"));
		button3.setTextColor(Color.parseColor("#FF5816"));
		// Committed before any replayed click, so a replace from onClick is queued after this add.
		transaction.commit();
		// Example: a state saved with current_click 2 calls onClick(button3). That finds
		// current_click already 2, so it skips the replace and only restyles the buttons, while
		// the restored ZeroIntegraFragment stays in the container. On a fresh start current_click
		// is 0 and nothing is replayed.
		if (current_click == HRT_ADDPOINT_BT_TODAYBIRTH_IS_CLICK) {
			onClick(button2);
		} else if (current_click == HRT_ADDPOINT_BT_TOTALPOINT_IS_CLICK) {
			onClick(button3);
		}
	}
		
	@Override
	public void onClick(View view) {  
		switch (view.getId()) {  
		case R.id.ib_back:
		      finish();
			break;
		case R.id.btnSeek:
			Intent intent = new Intent(AddIntegralActivity.this, AddPointFindActivity.class);
			startActivity(intent);
			break;
			
		case R.id.hrt_addpoint_bt_zero:
			imageView1.setVisibility(View.INVISIBLE);
			imageView2.setVisibility(View.VISIBLE);
			button1.setTextColor(Color.parseColor("#FFFFFF"));
			button2.setTextColor(Color.parseColor("#FF5816"));
			button3.setTextColor(Color.parseColor("#FF5816"));
			findViewById(R.id.hrt_addpoint_bt_zero).setBackgroundResource(R.drawable.hrt_consume_searchbtn1);
			findViewById(R.id.hrt_addpoint_bt_todayBirth).setBackgroundColor(Color.parseColor("#00000000"));
			findViewById(R.id.hrt_addpoint_bt_totalPoint).setBackgroundColor(Color.parseColor("#00000000"));
			// A repeated tap on the shown tab only restyles. The guard keeps the current fragment
			// instead of replacing it with a new instance.
			if(current_click!=HRT_ADDPOINT_BT_ZERO_IS_CLICK) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.hrt_addpoint_fl, new AllIntegraFragment());
				transaction.commit();
				current_click = HRT_ADDPOINT_BT_ZERO_IS_CLICK;
			}
			break;
		case R.id.hrt_addpoint_bt_todayBirth://今日生日会员
			imageView1.setVisibility(View.INVISIBLE);
			imageView2.setVisibility(View.INVISIBLE);
			button1.setTextColor(Color.parseColor("#FF5816"));
			button2.setTextColor(Color.parseColor("#FFFFFF"));
			button3.setTextColor(Color.parseColor("#FF5816"));
			findViewById(R.id.hrt_addpoint_bt_todayBirth).setBackgroundResource(R.drawable.hrt_consume_searchbtn2);
			findViewById(R.id.hrt_addpoint_bt_zero).setBackgroundColor(Color.parseColor("#00000000"));
			findViewById(R.id.hrt_addpoint_bt_totalPoint).setBackgroundColor(Color.parseColor("#00000000"));
			if(current_click!=HRT_ADDPOINT_BT_TODAYBIRTH_IS_CLICK) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				// The today-birthday tab shows TodayBrMemberFragment and sets current_click to its tab.
				transaction.replace(R.id.hrt_addpoint_fl, new TodayBrMemberFragment());
				transaction.commit();
				current_click = HRT_ADDPOINT_BT_TODAYBIRTH_IS_CLICK;
			}
			break;
		case R.id.hrt_addpoint_bt_totalPoint:
			imageView2.setVisibility(View.INVISIBLE);
			imageView1.setVisibility(View.VISIBLE);
			button1.setTextColor(Color.parseColor("#FF5816"));
			button2.setTextColor(Color.parseColor("#FF5816"));
			button3.setTextColor(Color.parseColor("#FFFFFF"));
			findViewById(R.id.hrt_addpoint_bt_totalPoint)
					.setBackgroundResource(R.drawable.hrt_consume_searchbtn3);
			findViewById(R.id.hrt_addpoint_bt_todayBirth).setBackgroundColor(Color.parseColor("#00000000"));
			findViewById(R.id.hrt_addpoint_bt_zero).setBackgroundColor(Color.parseColor("#00000000"));
			if(current_click!=HRT_ADDPOINT_BT_TOTALPOINT_IS_CLICK) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				// The totalPoint button shows ZeroIntegraFragment and sets current_click to its tab.
				transaction.replace(R.id.hrt_addpoint_fl, new ZeroIntegraFragment());
				transaction.commit();
				current_click = HRT_ADDPOINT_BT_TOTALPOINT_IS_CLICK;
			}

			break;
		case R.id.ib_search:

			currentPage = 0;
			break;
			
		default:  
			break;  
		}  
	}  

	@Override     
	public boolean onTouchEvent(MotionEvent event) {     
		// Activity.onTouchEvent receives only touches no view consumed, so tapping empty space
		// hides the keyboard. The focus and window-token checks avoid calling the input manager
		// without a window.
		if(event.getAction()==MotionEvent.ACTION_DOWN){     
			if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null )     
			{ manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  
					InputMethodManager.HIDE_NOT_ALWAYS);     
			}     
		}     
		// The event is still passed on so default handling runs.
		return super.onTouchEvent(event);     
	}     
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		HRTApplication.getInstance().removeActivity(this);
		// The guard keeps a newer instance's references from being cleared when an older instance
		// is destroyed after it.
		if (instance == this) {
			instance = null;
			tv_count = null;
		}
		super.onDestroy();
	}
}
