/*
 * Shows one member's records as two tabs sharing a single frame: a member detail fragment kept for
 * the whole activity, and a consumption record fragment created afresh on each switch. onCreate
 * copies the member id, display name and phone from the intent into static fields before building
 * the tabs. Leaving through the title-bar back control or the system back key returns RESULT_OK,
 * with the detail fragment's current user name under "name". The activity registers with
 * HRTApplication on create and unregisters on destroy.
 */
package com.braridex.hyb.member.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.hyb.member.fragment.ConsumRecordFragment;
import com.braridex.hyb.member.fragment.MemberDetailFragment;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.payment.utils.HybUtils;

public class MemberRecordActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Button button1, button2, button3;
	private TextView textView1, textView2, textView3;
	private FrameLayout frameLayout;
	private InputMethodManager imm;
	private ViewPager mViewPager; // 对应的viewPager
	/**
	 * These are static, so they hold the values written by the latest instance and can be read
	 * without a reference to this activity.
	 */
	public static String memberId, username, phone,alias;
	public String flag;
	private ImageView imageView1, imageView2;
	private View v_line;
	private RelativeLayout relativeLayout;
	private LinearLayout ibBack;
	private MemberDetailFragment memberDetailFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_record);
		HybUtils.changeStatusBar(this,true);
		HRTApplication.getInstance().addActivity(this);
		ibBack = (LinearLayout) findViewById(R.id.ib_back);
		ibBack.setOnClickListener(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		if (intent != null) {

			flag = intent.getStringExtra("flag");
			LogUtils.dlyj(flag + "昵称----");
			// A flag of "1" takes the name from the "alias" extra; any other flag, including null,
			// takes it from "UserName".
			if ("1".equals(flag)) {
				username = intent.getStringExtra("alias");
				LogUtils.dlyj(username + "昵称");

			} else {
				username = intent.getStringExtra("UserName");
				LogUtils.dlyj(username + "昵称===");
			}
			memberId = intent.getStringExtra("memberId");
			phone = intent.getStringExtra("phone");

		}
		// Created once and reused on every switch to the detail tab, so the same object answers
		// getUserName when the screen closes.
		memberDetailFragment = new MemberDetailFragment();

		init();
	}

	private void init() {

		v_line = findViewById(R.id.v_line);
		v_line.setVisibility(View.GONE);
		textView1 = (TextView) findViewById(R.id.hrt_querymem_tv_amount);
		textView2 = (TextView) findViewById(R.id.hrt_querymem_tv_name);
		textView3 = (TextView) findViewById(R.id.hrt_querymem_tv_cosumetime);
		imageView1 = (ImageView) findViewById(R.id.hrt_vertial1);
		relativeLayout = (RelativeLayout) findViewById(R.id.hrt_querymem_rl_title);

		button1 = (Button) findViewById(R.id.hrt_querymem_bt_consumeinfo);
		button2 = (Button) findViewById(R.id.hrt_querymem_bt_meminfo);
		frameLayout = (FrameLayout) findViewById(R.id.hrt_querymem_fl_meminfo);

		ibBack = (LinearLayout) findViewById(R.id.ib_back);
		ibBack.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Starts on the detail tab with the consumption header row hidden.
		transaction.replace(R.id.hrt_querymem_fl_meminfo, memberDetailFragment);
		relativeLayout.setVisibility(View.GONE);
		imageView1.setVisibility(View.INVISIBLE);
		// button1 is the consumption button and button2 the detail button; the unselected tab gets
		// orange text and the selected one white.
		button1.setTextColor(Color.parseColor("#FF5816"));
		button2.setTextColor(Color.parseColor("#FFFFFF"));
		transaction.commit();
	}

	@SuppressLint("NewApi")
	@Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.ib_back:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Builds the same result as onBackPressed, so both exits return the name.
			bundle.putSerializable("name", memberDetailFragment.getUserName());
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
			
		case R.id.hrt_querymem_bt_meminfo:
			// Closes the keyboard using the clicked button's window token before the fragment is
			// swapped.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏软件盘方法
			v_line.setVisibility(View.GONE);
			relativeLayout.setVisibility(View.GONE);
			button1.setTextColor(Color.parseColor("#FF5816"));
			button2.setTextColor(Color.parseColor("#FFFFFF"));
			findViewById(R.id.hrt_querymem_bt_meminfo).setBackground(
					getResources().getDrawable(
							R.drawable.hrt_consume_searchbtn1));
			findViewById(R.id.hrt_querymem_bt_consumeinfo)
					.setBackgroundColor(Color.parseColor("#00000000"));
			FragmentManager fragmentManager1 = getSupportFragmentManager();
			imageView1.setVisibility(View.INVISIBLE);
			FragmentTransaction transaction1 = fragmentManager1
					.beginTransaction();
			transaction1.replace(R.id.hrt_querymem_fl_meminfo,
					memberDetailFragment);
			transaction1.commit();
			break;
		case R.id.hrt_querymem_bt_consumeinfo:
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏软件盘方法
			v_line.setVisibility(View.VISIBLE);
			relativeLayout.setVisibility(View.VISIBLE);
			// Only the first two header columns get new text; textView3 keeps its layout text.
			textView1.setText(R.string.merchant_name);
			textView2.setText(R.string.amount1);
			button1.setTextColor(Color.parseColor("#FFFFFF"));
			button2.setTextColor(Color.parseColor("#FF5816"));
			findViewById(R.id.hrt_querymem_bt_consumeinfo).setBackground(
					getResources().getDrawable(
							R.drawable.hrt_consume_searchbtn2));
			findViewById(R.id.hrt_querymem_bt_meminfo).setBackgroundColor(
					Color.parseColor("#00000000"));
			FragmentManager fragmentManager = getSupportFragmentManager();
			imageView1.setVisibility(View.INVISIBLE);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// A new fragment on each visit, so the consumption tab is built again every time it is
			// shown.
			transaction.replace(R.id.hrt_querymem_fl_meminfo, new ConsumRecordFragment());
			transaction.commit();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before calling super, so the application's list no longer holds this
		// activity.
		HRTApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed(){
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("name", memberDetailFragment.getUserName());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}
	
}
