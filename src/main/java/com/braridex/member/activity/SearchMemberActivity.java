/*
 * Hosts three member tabs (history, today and 暂结), each a fragment shown in one frame, along with
 * back, search, add-member and a VIP info dialog. Tab clicks restyle the three buttons and swap
 * the fragment only when current_click shows that another tab is displayed, so repeated taps do
 * not recreate it. init adds the first fragment and, after a restore, reuses onClick to restyle
 * the buttons for the restored fragment. VipMemberFragment passes text back through
 * SendMessageValue, and the VIP dialog displays it. A public static tv_count exposes the count
 * view while this activity lives.
 */
package com.braridex.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.base.BaseFragmentActivity;
import com.braridex.common.util.CommonUtil;
import com.braridex.member.fragment.OwnMemberFragment;
import com.braridex.member.fragment.TodayMemberFragment;
import com.braridex.member.fragment.VipMemberFragment;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;
import com.braridex.member.view.DialogF;

//查询会员
public class SearchMemberActivity extends BaseFragmentActivity implements View.OnClickListener,VipMemberFragment.CallBackValue{

	protected static final String TAG = SearchMemberActivity.class.getSimpleName();
	//历史消费点击事件
	private static final int HRT_QUERYMEM_BT_HISTORY_IS_CLICK = 1;
	//当日消费点击事件
	private static final int HRT_QUERYMEM_BT_TODAY_IS_CLICK = 2;
	//暂结点击事件
	private static final int HRT_QUERYMEM_BT_CURRENT_IS_CLICK = 3;
	private InputMethodManager manager;
	/**
	 * Refers to this activity; it is used as the Intent context for opening the add-member screen.
	 */
	private SearchMemberActivity instance = this;
	/**
	 * Starts on the history tab to match the OwnMemberFragment that init adds, so tapping history first does not
	 * replace it.
	 */
	private int current_click = HRT_QUERYMEM_BT_HISTORY_IS_CLICK;
	private LinearLayout ibBack;
	private ImageView ib_search;
	private ImageView hrt_add_member;
	/**
	 * Read once in onCreate and only stored here.
	 */
	private String merchantID;
	private ImageView imageView1, imageView2;
	/**
	 * Read once in onCreate, so a later change is seen only after the activity is recreated; it
	 * gates the add-member button.
	 */
	private String permission;
	private FrameLayout frameLayout;
	/**
	 * Set to 0 by the history and today tabs; the third tab leaves it unchanged.
	 */
	private int show;
	private ImageView vip;
	/**
	 * Text received from VipMemberFragment; it stays null until the first callback arrives.
	 */
	private String tips;
	private TextView tv;

	/**
	 * Static so other classes can reach the count view; onDestroy clears it only when it still
	 * belongs to this instance.
	 */
	public static TextView tv_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_member);

		// Registered with the application here and removed again in onDestroy.
		HRTApplication.getInstance().addActivity(this);
		merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
		permission = SharedPreferencesUtil.getInstance(this).getKey("permission");

		init();
	}

	private void init() {
		ibBack = (LinearLayout) findViewById(R.id.ib_back);
		ibBack.setOnClickListener(this);
		vip = (ImageView) findViewById(R.id.why_vip);
		vip.setOnClickListener(this);
		ib_search = (ImageView) findViewById(R.id.ib_search);
		ib_search.setOnClickListener(this);
		tv_count = (TextView) findViewById(R.id.tv_count);
		imageView1 = (ImageView) findViewById(R.id.hrt_querymem_vertial_line);
		imageView2 = (ImageView) findViewById(R.id.hrt_querymem_vertial_line2);
		hrt_add_member = (ImageView) findViewById(R.id.hrt_add_member);
		hrt_add_member.setOnClickListener(this);

		findViewById(R.id.hrt_querymem_bt_current).setOnClickListener(this);
		findViewById(R.id.hrt_querymem_bt_history).setOnClickListener(this);
		findViewById(R.id.hrt_querymem_bt_today).setOnClickListener(this);

		// Cached for onTouchEvent, which hides the keyboard.
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		frameLayout = (FrameLayout) this.findViewById(R.id.hrt_querymem_fl);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// After recreation, the container may already hold a fragment restored by the
		// FragmentManager.
		Fragment restored = fragmentManager.findFragmentById(R.id.hrt_querymem_fl);
		// The initial fragment is added, unless one was restored, and the history tab is styled
		// as selected before the single commit below.
		if (restored == null) {
			transaction.add(R.id.hrt_querymem_fl, new OwnMemberFragment());
		}

		((Button) findViewById(R.id.hrt_querymem_bt_history)).setTextColor(Color.parseColor("#FFFFFF"));
		((Button) findViewById(R.id.hrt_querymem_bt_today)).setTextColor(Color.parseColor("#FF5816"));
		((Button) findViewById(R.id.hrt_querymem_bt_current)).setTextColor(Color.parseColor("#FF5816"));
		imageView1.setVisibility(View.INVISIBLE);
		imageView2.setVisibility(View.VISIBLE);
		transaction.commit();
		// current_click is set before onClick, so the check inside onClick sees the same tab and
		// only restyles the buttons, keeping the restored fragment. Example: a restored
		// TodayMemberFragment sets current_click to 2, and onClick(today) then skips its replace.
		if (restored instanceof TodayMemberFragment) {
			current_click = HRT_QUERYMEM_BT_TODAY_IS_CLICK;
			onClick(findViewById(R.id.hrt_querymem_bt_today));
		} else if (restored instanceof VipMemberFragment) {
			current_click = HRT_QUERYMEM_BT_CURRENT_IS_CLICK;
			onClick(findViewById(R.id.hrt_querymem_bt_current));
			// Needed because onClick skipped the branch that would have shown the VIP icon.
			vip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				SearchMemberActivity.this.finish();
				break;
			case R.id.ib_search:
				Intent intent = new Intent(
						SearchMemberActivity.this, FindActivity.class);
				startActivity(intent);
				break;
			case R.id.hrt_add_member:
				// The toast refuses the action unless CommonUtil.regex accepts the permission
				// string for this entry or the permission is exactly "-".
				if(!CommonUtil.regex("会员管理增加会员",permission)&&!"-".equals(permission)){
					ToastUtil.shortShow(SearchMemberActivity.this,"您没有此权限");
					break;
				}
				Intent intentincrease = new Intent(instance, IncreaseMembershipActivity.class);
				startActivity(intentincrease);
				break;
			case R.id.why_vip:
				dialog();
				break;
			//历史消费
			case R.id.hrt_querymem_bt_history:
				show = 0;
				imageView1.setVisibility(View.INVISIBLE);
				imageView2.setVisibility(View.VISIBLE);
				//　FFFFFF:选中时
				((Button) findViewById(R.id.hrt_querymem_bt_current)).setTextColor(Color
						.parseColor("#FF5816"));
				((Button) findViewById(R.id.hrt_querymem_bt_today)).setTextColor(Color
						.parseColor("#FF5816"));
				((Button) findViewById(R.id.hrt_querymem_bt_history)).setTextColor(Color
						.parseColor("#FFFFFF"));

				findViewById(R.id.hrt_querymem_bt_history).setBackgroundResource(
						R.drawable.hrt_consume_searchbtn1);
				findViewById(R.id.hrt_querymem_bt_current).setBackgroundColor(
						Color.parseColor("#00000000"));
				findViewById(R.id.hrt_querymem_bt_today).setBackgroundColor(
						Color.parseColor("#00000000"));

				// The fragment is swapped only when another tab is showing. The VIP icon is hidden
				// because only the third tab shows it.
				if (current_click != HRT_QUERYMEM_BT_HISTORY_IS_CLICK) {
					vip.setVisibility(View.GONE);
					FragmentManager fragmentManager1 = getSupportFragmentManager();
					FragmentTransaction transaction1 = fragmentManager1
							.beginTransaction();
					transaction1.replace(R.id.hrt_querymem_fl,
							new OwnMemberFragment());
					transaction1.commit();
					current_click = HRT_QUERYMEM_BT_HISTORY_IS_CLICK;
				}
				break;
			//当日消费
			case R.id.hrt_querymem_bt_today:
				show = 0;
				imageView1.setVisibility(View.INVISIBLE);
				imageView2.setVisibility(View.INVISIBLE);
				((Button) findViewById(R.id.hrt_querymem_bt_current)).setTextColor(Color
						.parseColor("#FF5816"));
				((Button) findViewById(R.id.hrt_querymem_bt_today)).setTextColor(Color
						.parseColor("#FFFFFF"));
				((Button) findViewById(R.id.hrt_querymem_bt_history)).setTextColor(Color
						.parseColor("#FF5816"));
				findViewById(R.id.hrt_querymem_bt_today).setBackgroundResource(
						R.drawable.hrt_consume_searchbtn2);
				findViewById(R.id.hrt_querymem_bt_history).setBackgroundColor(
						Color.parseColor("#00000000"));
				findViewById(R.id.hrt_querymem_bt_current).setBackgroundColor(
						Color.parseColor("#00000000"));

				// Same guard as the history tab: a repeated tap only restyles the buttons.
				if (current_click != HRT_QUERYMEM_BT_TODAY_IS_CLICK) {
					vip.setVisibility(View.GONE);
					FragmentManager fragmentManager2 = getSupportFragmentManager();
					FragmentTransaction transaction2 = fragmentManager2
							.beginTransaction();
					transaction2.replace(R.id.hrt_querymem_fl,
							new TodayMemberFragment());
					transaction2.commit();
					current_click = HRT_QUERYMEM_BT_TODAY_IS_CLICK;
				}
				break;
			//暂结
			case R.id.hrt_querymem_bt_current:
				imageView1.setVisibility(View.VISIBLE);
				imageView2.setVisibility(View.INVISIBLE);
				((Button) findViewById(R.id.hrt_querymem_bt_current)).setTextColor(Color
						.parseColor("#FFFFFF"));
				((Button) findViewById(R.id.hrt_querymem_bt_today)).setTextColor(Color
						.parseColor("#FF5816"));
				((Button) findViewById(R.id.hrt_querymem_bt_history)).setTextColor(Color
						.parseColor("#FF5816"));
				findViewById(R.id.hrt_querymem_bt_current).setBackgroundResource(
						R.drawable.hrt_consume_searchbtn3);
				findViewById(R.id.hrt_querymem_bt_history).setBackgroundColor(
						Color.parseColor("#00000000"));
				findViewById(R.id.hrt_querymem_bt_today).setBackgroundColor(
						Color.parseColor("#00000000"));
				// The VIP icon appears only when this tab's fragment is swapped in; a repeated tap
				// leaves it as it is.
				if (current_click != HRT_QUERYMEM_BT_CURRENT_IS_CLICK) {
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					transaction.replace(R.id.hrt_querymem_fl,
							new VipMemberFragment());
					transaction.commit();
					current_click = HRT_QUERYMEM_BT_CURRENT_IS_CLICK;
					vip.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a DialogF from the vip_dialog layout, hides the platform title divider, blocks
	 * back-key dismissal and shows tips when they have been set.
	 */
	private void dialog() {
		View view = getLayoutInflater().inflate(R.layout.vip_dialog, null);

		final DialogF builder = new DialogF(SearchMemberActivity.this, 0, 0, view, 0, 0);

		Context context = builder.getContext();
		// Looks up the platform title divider by name. If it is absent, getIdentifier returns 0,
		// and the null check skips it. Color.alpha(0) is 0, a fully transparent color.
		int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);

		View divider = builder.findViewById(divierId);
		if (divider != null) {
			divider.setBackgroundColor(Color.alpha(0));
		}
		builder.setCancelable(false);

		tv = (TextView) view.findViewById(R.id.tv);
		// While tips is null the layout's own text stays; once SendMessageValue has run, tips is
		// never null, so an empty value clears the text.
		if (tips !=null ) {
			tv.setText(tips);
		}
		Button but = (Button) view.findViewById(R.id.cancel);
		but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});

		builder.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that no child view consumed hides the keyboard of the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {// MotionEvent.ACTION_DOWN->ActionDown
			if (SearchMemberActivity.this.getCurrentFocus() != null&& SearchMemberActivity.this.getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(SearchMemberActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		HRTApplication.getInstance().removeActivity(this);
		// A newer instance may already have replaced the static view; that instance's view is not
		// cleared.
		if (tv_count != null && tv_count.getContext() == this) {
			tv_count = null;
		}
		super.onDestroy();
	}

	@Override
	public void SendMessageValue(String strValue) {
		// Null or empty input is stored as "", so after the first callback the dialog always
		// overwrites its text.
		tips = CommonMethod.isEmpty(strValue) ? "" : strValue;
		LogUtils.d("response getListByCondition:" + strValue);
	}
}
