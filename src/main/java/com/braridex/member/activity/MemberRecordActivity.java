/*
 * Hosts a member record screen that shows one of two tabs in a single frame: member details or
 * consumption records. onCreate reads memberId and alias from the launching intent into static
 * fields and builds one MemberDetailFragment. It then calls init, which wires the views and
 * commits that fragment as the starting tab. Each tab button swaps the frame content and restyles
 * the header row, divider and button colors. Leaving by the back view or the system back key
 * returns RESULT_OK with the detail fragment's user name under "name".
 */
package com.braridex.member.activity;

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

import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.base.BaseFragmentActivity;
import com.braridex.member.fragment.ConsumRecordFragment;
import com.braridex.member.fragment.MemberDetailFragment;

public class MemberRecordActivity extends BaseFragmentActivity implements View.OnClickListener {

	private String name;
    /**
     * Static, so these values belong to the class rather than to this screen. They stay set after
     * it finishes until the next launch overwrites them, and they become null when the intent
     * lacks the extras.
     */
    public static String memberId;
    public static String alias;
	private ImageView imageView1;
	private RelativeLayout relativeLayout;
	private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private Button button1;
    private Button button2;
	private FrameLayout frameLayout;
	/**
	 * One instance is kept for the whole screen and put back into the frame on each switch, so
	 * getUserName is always read from this same object when the result is built.
	 */
	private MemberDetailFragment memberDetailFragment;
	private LinearLayout ibBack;
	private ViewPager mViewPager;
	private View v_line;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_record);
        // Registers with the application-wide activity list; onDestroy removes it again, so the
        // two calls stay paired.
        HRTApplication.getInstance().addActivity(this);
		ibBack = (LinearLayout) this.findViewById(R.id.ib_back);
		ibBack.setOnClickListener(this);
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); //得到InputMethodManager的实例
		Intent intent = getIntent();
		if(intent != null){
			memberId = intent.getStringExtra("memberId");
            alias = intent.getStringExtra("alias");
		}

        // Created before init, because init commits this fragment and both exit paths call
        // getUserName on it; creating it later would leave the field null at those points.
        memberDetailFragment = new MemberDetailFragment();
        init();
	}

	private void init() {
		// The divider starts hidden to match the details tab that init shows first; only the
		// consumption tab makes it visible.
		v_line= (View) findViewById(R.id.v_line);
		v_line.setVisibility(View.GONE);

		textView1 = (TextView) this.findViewById(R.id.hrt_querymem_tv_amount);
        textView2 = (TextView) this.findViewById(R.id.hrt_querymem_tv_name);
        textView3 = (TextView) this.findViewById(R.id.hrt_querymem_tv_cosumetime);
		imageView1 = (ImageView) this.findViewById(R.id.hrt_vertial1);
		relativeLayout = (RelativeLayout) this.findViewById(R.id.hrt_querymem_rl_title);
        button1 = (Button) this.findViewById(R.id.hrt_querymem_bt_consumeinfo);
        button2 = (Button) this.findViewById(R.id.hrt_querymem_bt_meminfo);
        frameLayout = (FrameLayout)this.findViewById(R.id.hrt_querymem_fl_meminfo);
		ibBack = (LinearLayout) this.findViewById(R.id.ib_back);
		ibBack.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The transaction is built here but committed only at the end of init, after the header
        // row and colors are set.
        transaction.replace(R.id.hrt_querymem_fl_meminfo, memberDetailFragment);

        // Sets the header row, arrow image and text colors to the same state a details-tab click
        // produces, so the first screen looks as if that tab had been chosen. Button backgrounds
        // are left as the layout defines them.
        relativeLayout.setVisibility(View.GONE);
        imageView1.setVisibility(View.INVISIBLE);
        button1.setTextColor(Color.parseColor("#FF5816"));
        button2.setTextColor(Color.parseColor("#FFFFFF"));
        transaction.commit();
	}



	/**
	 * NewApi is suppressed for the View.setBackground calls below, which lint checks against the
	 * minimum API level.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.ib_back://返回键
                // Builds the same result as onBackPressed: RESULT_OK with the user name under
                // "name", then finish.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("name",memberDetailFragment.getUserName());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.hrt_querymem_bt_meminfo:
                // Closes any soft keyboard opened by a field in the current tab before the content
                // is swapped.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v_line.setVisibility(View.GONE);
                // 隐藏布局
                relativeLayout.setVisibility(View.GONE);
                // 会员基本信息按钮
                button1.setTextColor(Color.parseColor("#FF5816"));
                // In this tab button1, the consume-info button, turns orange and button2 turns
                // white, the same colors init sets.
                button2.setTextColor(Color.parseColor("#FFFFFF"));
                // 设置背景
                findViewById(R.id.hrt_querymem_bt_meminfo).setBackground(
                        getResources().getDrawable(
                                R.drawable.hrt_consume_searchbtn1));
                // Clearing the other button to a fully transparent color leaves only the selected
                // button with the highlight drawable.
                findViewById(R.id.hrt_querymem_bt_consumeinfo)
                        .setBackgroundColor(Color.parseColor("#00000000"));

                FragmentManager meminfoManager = getSupportFragmentManager();
                imageView1.setVisibility(View.INVISIBLE);
                FragmentTransaction meminfoTransaction = meminfoManager.beginTransaction();
                // The saved detail fragment is put back instead of a new one, so its state carries
                // over between tab switches.
                meminfoTransaction.replace(R.id.hrt_querymem_fl_meminfo, memberDetailFragment);
                meminfoTransaction.commit();
                break;
            case R.id.hrt_querymem_bt_consumeinfo:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				v_line.setVisibility(View.VISIBLE);
                // 显示布局
                relativeLayout.setVisibility(View.VISIBLE);
                // The header row acts as column titles for the consumption list; the first two
                // text views get their labels here and the third keeps its layout text.
                textView1.setText(R.string.merchant_name);
                textView2.setText(R.string.amount1);
                button1.setTextColor(Color.parseColor("#FFFFFF"));
                button2.setTextColor(Color.parseColor("#FF5816"));
                // 设置背景
                findViewById(R.id.hrt_querymem_bt_consumeinfo).setBackground(
                        getResources().getDrawable(
                                R.drawable.hrt_consume_searchbtn2));
                findViewById(R.id.hrt_querymem_bt_meminfo)
                        .setBackgroundColor(Color.parseColor("#00000000"));
                FragmentManager fragmentManager = getSupportFragmentManager();
                imageView1.setVisibility(View.INVISIBLE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // A fresh ConsumRecordFragment is made on every click, so nothing from an earlier
                // visit to this tab is kept.
                transaction.replace(R.id.hrt_querymem_fl_meminfo, new ConsumRecordFragment());
                transaction.commit();
                break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the addActivity call in onCreate.
		HRTApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("name",memberDetailFragment.getUserName());
		intent.putExtras(bundle);
		// setResult must come before finish, since the result is delivered to the caller when the
		// activity finishes.
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}


}
