/*
 * Hosts three tab fragments in one container and switches them by hiding and showing rather than
 * replacing, so each fragment keeps its views once created. onCreate registers the activity in the
 * app's list, reads the auto-login flag, wires the tab views and picks up fragments restored by
 * tag before showing tab 0. It then shows the update dialog when the intent's updateInfo bundle
 * asks for it. onDestroy removes the activity from the list again.
 */
package com.braridex.hyb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.Fragment.LMFMemberFragment1;
import com.braridex.hyb.payment.Fragment.LMFPamentFragment;
import com.braridex.hyb.payment.Fragment.MineFragment;

/**
 * 立码富主页: 底部标签 首页 / 会员 / 我的, 登录后进入 (extras: isAutoLogin, updateInfo)
 */
public class LMFMainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** 由闪屏自动登录进入; 各标签页在登录失效时据此回到登录页 */
	public boolean mIsAutoLogin;

	private TextView[] tabs;
	/**
	 * Slots follow tab order. Each slot is null until its tab is first shown or a restored
	 * fragment tagged "tab" plus its index is found.
	 */
	private final Fragment[] fragments = new Fragment[3];
	/**
	 * -1 means no tab is shown yet, so the first showTab(0) always runs.
	 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lmf_main);
		HRTApplication.getInstance().addActivity(this);
		mIsAutoLogin = getIntent().getBooleanExtra("isAutoLogin", false);
		tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_home), (TextView) findViewById(R.id.tv_tab_member),
				(TextView) findViewById(R.id.tv_tab_mine)};
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		for (int i = 0; i < fragments.length; i++) {
			// After recreation the fragment manager already holds the earlier fragments. Reusing
			// them by tag avoids adding a second copy of each.
			fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
		}
		showTab(0);
		Bundle updateInfo = getIntent().getBundleExtra("updateInfo");
		// The dialog appears only when the bundle exists, hasNewVersion is true and updateUrl is
		// non-empty. Missing keys default to false or empty.
		if (updateInfo != null && updateInfo.getBoolean("hasNewVersion", false)
				&& !TextUtils.isEmpty(updateInfo.getString("updateUrl", ""))) {
			showUpdateDialog(updateInfo.getString("updateUrl", ""), updateInfo.getString("updateDesc", ""),
					updateInfo.getString("isForceUpdate", ""));
		}
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view by identity against the tab array, so the array order decides
		// which fragment opens.
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		// Tapping the tab already shown does nothing.
		if (index == currentTab) {
			return;
		}
		currentTab = index;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Every existing fragment is hidden first, then only the chosen one is shown or added. For
		// example, with tabs 0 and 1 created and tab 1 visible, tapping tab 0 hides both and shows
		// tab 0 in one commit.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			if (fragments[i] != null) {
				transaction.hide(fragments[i]);
			}
		}
		if (fragments[index] == null) {
			fragments[index] = newTab(index);
			transaction.add(R.id.fl_main_content, fragments[index], "tab" + index);
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commit();
	}

	/** 各标签页: 0 首页, 1 会员, 2 我的 */
	private Fragment newTab(int index) {
		// Any index other than 0 or 1 yields the mine tab.
		return index == 0 ? new LMFPamentFragment() : index == 1 ? new LMFMemberFragment1() : new MineFragment();
	}

	/** 新版本提示: isForceUpdate 为 "0" 时强制更新, 取消即退出 */
	private void showUpdateDialog(final String updateUrl, String updateDesc, final String isForceUpdate) {
		// The dialog is not cancelable, so back cannot dismiss it; the user must press one of the
		// two buttons.
		new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.home_update_title)
				.setMessage(updateDesc)
				.setNegativeButton("0".equals(isForceUpdate) ? "退出" : "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// In forced mode, cancel closes every activity registered in the app's
						// list, this one included.
						if ("0".equals(isForceUpdate)) {
							HRTApplication.finishAllActivity();
						}
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Records "gengxin" as "1" in shared preferences, then hands the update
						// URL to an outside app through ACTION_VIEW.
						SharedPreferencesUtil.getInstance(LMFMainActivity.this).putKey("gengxin", "1");
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		// Drops this activity from the app's list so a later finishAllActivity does not touch it.
		HRTApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
