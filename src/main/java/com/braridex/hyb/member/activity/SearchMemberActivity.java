/*
 * Hosts three member-list tabs in one activity, each shown as a fragment in the hrt_querymem_fl
 * container: OwnMemberFragment for the history button, TodayMemberFragment for the today button
 * and VipMemberFragment for the current button. onCreate reads merchantID and permission from
 * SharedPreferencesUtil and then calls init, which either adds the first fragment or adopts one
 * that the FragmentManager restored. onClick restyles the three tab buttons, but it swaps the
 * fragment only when current_click names a different tab, so current_click must always match the
 * fragment on screen. VipMemberFragment passes text back through SendMessageValue, and the help
 * dialog opened from the vip icon shows that text later.
 */
package com.braridex.hyb.member.activity;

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

import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.member.fragment.OwnMemberFragment;
import com.braridex.hyb.member.fragment.TodayMemberFragment;
import com.braridex.hyb.member.fragment.VipMemberFragment;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.view.DialogF;

/**
 * Implements VipMemberFragment.CallBackValue so the VIP tab can hand text back to the activity,
 * and acts as the click listener for every button wired up in init.
 */
public class SearchMemberActivity extends BaseFragmentActivity implements View.OnClickListener, VipMemberFragment.CallBackValue {
	private InputMethodManager manager;
	private ImageView vip;
	private LinearLayout ibBack;
	private ImageView ib_search;
	private ImageView hrt_add_member;
	private ImageView imageView1;
	private ImageView imageView2;
	private FrameLayout frameLayout;
	private int show;
	private String merchantID;
	private String permission;
	private SearchMemberActivity instance = this;
	public TextView tv_count;
	protected static final String TAG = SearchMemberActivity.class.getSimpleName();

	/**
	 * These are the tab ids stored in current_click. Only their distinctness matters, because
	 * onClick compares them to decide whether a fragment swap is needed.
	 */
	private static final int HRT_QUERYMEM_BT_HISTORY_IS_CLICK = 1;
	private static final int HRT_QUERYMEM_BT_TODAY_IS_CLICK = 2;
	private static final int HRT_QUERYMEM_BT_CURRENT_IS_CLICK = 3;

	/**
	 * Starts on the history tab, which matches the OwnMemberFragment that init adds on a fresh
	 * start.
	 */
	private int current_click = HRT_QUERYMEM_BT_HISTORY_IS_CLICK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_member);
		HRTApplication.getInstance().addActivity(this);
		// Both keys are read once here; permission later decides whether the add-member button is
		// allowed in onClick.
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
		//这里设置软件盘管理对象
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		frameLayout = (FrameLayout) findViewById(R.id.hrt_querymem_fl);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// After a configuration change or a process restore, the FragmentManager has already
		// re-added the previous fragment. A new one is therefore added only when the container is
		// empty, so no duplicate is stacked.
		Fragment restored = fragmentManager.findFragmentById(R.id.hrt_querymem_fl);
		if (restored == null) {
			transaction.add(R.id.hrt_querymem_fl, new OwnMemberFragment());
		}
		((Button) findViewById(R.id.hrt_querymem_bt_history)).setTextColor(Color.parseColor("#FFFFFF"));
		((Button) findViewById(R.id.hrt_querymem_bt_today)).setTextColor(Color.parseColor("#FF5816"));
		((Button) findViewById(R.id.hrt_querymem_bt_current)).setTextColor(Color.parseColor("#FF5816"));
		// The default styling is the history tab's. For a restored today or VIP fragment, the
		// onClick calls below redo it.
		imageView1.setVisibility(View.INVISIBLE);
		imageView2.setVisibility(View.VISIBLE);
		transaction.commit();
		// current_click is set to the restored tab before onClick is called, so onClick restyles
		// the buttons but skips its replace branch and keeps the restored fragment. Example: a
		// restored TodayMemberFragment sets current_click to 2, and the today case then sees no
		// change of tab.
		if (restored instanceof TodayMemberFragment) {
			current_click = HRT_QUERYMEM_BT_TODAY_IS_CLICK;
			onClick(findViewById(R.id.hrt_querymem_bt_today));
		} else if (restored instanceof VipMemberFragment) {
			current_click = HRT_QUERYMEM_BT_CURRENT_IS_CLICK;
			onClick(findViewById(R.id.hrt_querymem_bt_current));
			// Needed because the branch that onClick skipped is where the vip icon would otherwise
			// be made visible.
			vip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				this.finish();
				break;
			case R.id.ib_search:
				Intent intent = new Intent(this, FindActivity.class);
				startActivity(intent);
				break;
			case R.id.hrt_add_member:
				// Adding a member is allowed when CommonUtil.regex accepts the stored permission
				// for the given pattern, or when the permission is exactly "-". Otherwise a toast
				// refuses the action.
				if(CommonUtil.regex("会员管理增加会员", permission)||"-".equals(permission)){
					Intent intentincrease=new Intent(instance, IncreaseMembershipActivity.class);
					startActivity(intentincrease);
				}else{
					ToastUtil.shortShow(SearchMemberActivity.this, "您没有此权限");
				}

				break;
			case R.id.why_vip:
				dialog();
				break;
			case R.id.hrt_querymem_bt_history:
				//当点击的是会员档案
				show = 0;
				// The history tab hides the first divider and shows the second; the today tab
				// hides both and the current tab shows only the first.
				imageView1.setVisibility(View.INVISIBLE);
				imageView2.setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.hrt_querymem_bt_current)).setTextColor(Color.parseColor("#FF5816"));
				((Button) findViewById(R.id.hrt_querymem_bt_today)).setTextColor(Color.parseColor("#FF5816"));
				((Button) findViewById(R.id.hrt_querymem_bt_history)).setTextColor(Color.parseColor("#FFFFFF"));

				findViewById(R.id.hrt_querymem_bt_history).setBackgroundResource(R.drawable.hrt_consume_searchbtn1);
				findViewById(R.id.hrt_querymem_bt_current).setBackgroundColor(Color.parseColor("#00000000"));
				findViewById(R.id.hrt_querymem_bt_today).setBackgroundColor(Color.parseColor("#00000000"));
				// Repeated taps on the active tab only repaint it. The fragment is replaced, and
				// the vip icon hidden, only when switching from another tab.
				if (current_click != HRT_QUERYMEM_BT_HISTORY_IS_CLICK) {
					vip.setVisibility(View.GONE);
					FragmentManager fragmentManager1 = getSupportFragmentManager();
					FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
					transaction1.replace(R.id.hrt_querymem_fl, new OwnMemberFragment());
					transaction1.commit();
					current_click = HRT_QUERYMEM_BT_HISTORY_IS_CLICK;
				}
				break;

			case R.id.hrt_querymem_bt_today:
				show = 0;
				imageView1.setVisibility(View.INVISIBLE);
				imageView2.setVisibility(View.INVISIBLE);
				((Button) findViewById(R.id.hrt_querymem_bt_current)).setTextColor(Color.parseColor("#FF5816"));
				((Button) findViewById(R.id.hrt_querymem_bt_today)).setTextColor(Color.parseColor("#FFFFFF"));
				((Button) findViewById(R.id.hrt_querymem_bt_history)).setTextColor(Color.parseColor("#FF5816"));
				findViewById(R.id.hrt_querymem_bt_today).setBackgroundResource(R.drawable.hrt_consume_searchbtn2);
				findViewById(R.id.hrt_querymem_bt_history).setBackgroundColor(Color.parseColor("#00000000"));
				findViewById(R.id.hrt_querymem_bt_current).setBackgroundColor(Color.parseColor("#00000000"));
				if (current_click != HRT_QUERYMEM_BT_TODAY_IS_CLICK) {
					vip.setVisibility(View.GONE);
					FragmentManager fragmentManager2 = getSupportFragmentManager();
					FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
					// replace discards whichever fragment is in the container, so switching back
					// to a tab always builds a new fragment instance.
					transaction2.replace(R.id.hrt_querymem_fl, new TodayMemberFragment());
					transaction2.commit();
					current_click = HRT_QUERYMEM_BT_TODAY_IS_CLICK;
				}
				break;
			case R.id.hrt_querymem_bt_current:
				//最近到访

				imageView1.setVisibility(View.VISIBLE);
				imageView2.setVisibility(View.INVISIBLE);
				((Button) findViewById(R.id.hrt_querymem_bt_current)).setTextColor(Color.parseColor("#FFFFFF"));
				((Button) findViewById(R.id.hrt_querymem_bt_today)).setTextColor(Color.parseColor("#FF5816"));
				((Button) findViewById(R.id.hrt_querymem_bt_history)).setTextColor(Color.parseColor("#FF5816"));
				findViewById(R.id.hrt_querymem_bt_current).setBackgroundResource(R.drawable.hrt_consume_searchbtn3);
				findViewById(R.id.hrt_querymem_bt_history).setBackgroundColor(Color.parseColor("#00000000"));
				findViewById(R.id.hrt_querymem_bt_today).setBackgroundColor(Color.parseColor("#00000000"));
				// The vip help icon appears only together with VipMemberFragment; the other two
				// tabs hide it when they take over.
				if (current_click != HRT_QUERYMEM_BT_CURRENT_IS_CLICK) {
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.replace(R.id.hrt_querymem_fl, new VipMemberFragment());
					transaction.commit();
					current_click = HRT_QUERYMEM_BT_CURRENT_IS_CLICK;
					vip.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	private String tips;
	private TextView tv;

	/**
	 * Builds and shows a new help dialog on each tap of the vip icon. Its text comes from tips and
	 * stays as laid out in vip_dialog until SendMessageValue has run.
	 */
	private void dialog() {
		// LayoutInflater的作用主要是把一个XML的布局文件的内容转成View的实例，
		// 以便在代码里面动态添加组件到已存在的Layout中。
		View view = getLayoutInflater().inflate(R.layout.vip_dialog, null);
		final DialogF builder = new DialogF(this, 0, 0, view, 0, 0);
		Context mContext = builder.getContext();
		// Looks up the platform's dialog title divider by resource name; the null check covers
		// platforms where no such view exists.
		int dividerId = mContext.getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = builder.findViewById(dividerId);
		if (divider != null) {
			// Color.alpha(0) evaluates to 0, which as a color is fully transparent, so the divider
			// keeps its place but shows nothing.
			divider.setBackgroundColor(Color.alpha(0));
		}
		builder.setCancelable(true);

		tv = (TextView) view.findViewById(R.id.tv);
		// tips stays null until VipMemberFragment first calls SendMessageValue. A dialog that is
		// already showing is not updated by later calls.
		if (tips != null) {
			tv.setText(tips);
		}
		Button but = (Button) view.findViewById(R.id.cancel);

		but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				builder.dismiss();
			}
		});

		builder.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only touches not consumed by a child view arrive here. On finger-down, the soft keyboard
		// of the focused view is closed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
		// Unregisters before super.onDestroy, so the application's list does not keep this
		// finished activity.
		HRTApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void SendMessageValue(String strValue) {
		// Empty input, as judged by CommonMethod.isEmpty, is stored as "" rather than null, so the
		// next dialog shows blank text instead of the layout's default text.
		tips = CommonMethod.isEmpty(strValue) ? "" : strValue;
		LogUtils.d("response getListByCondition:" + strValue);
	}

	/**
	 * Writes the count label; it relies on init having run first, since tv_count is assigned
	 * there.
	 */
	public void updateCount(String count) {
		tv_count.setText(count);
	}
}
