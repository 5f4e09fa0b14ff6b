/*
 * Holds process-wide state: a static handle to itself, the version name, the last login result, a
 * writable local database and a static list of open activities. onCreate fills the handle,
 * version, database and image loader, so getInstance returns null only before that. Activities
 * register through addActivity and removeActivity, and the static finish methods close them from
 * anywhere. Push setup waits for an explicit init call.
 */
package com.braridex.hyb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.braridex.hyb.common.util.jpush.JPushUtils;
import com.braridex.hyb.member.db.DBHelper;
import com.braridex.hyb.member.model.LoginResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: 保存登录结果、本地数据库和打开的页面栈
 */
public class HRTApplication extends Application {

	private static HRTApplication instance;
	/** 版本名, 请求头 version_no 使用 */
	public static String versionName = BuildConfig.VERSION_NAME;
	/** 交易流水页登录成功 */
	public static boolean isLoginSuccess = false;
	/** 页面栈 */
	public static List<Activity> activities = new ArrayList<Activity>();

	/** 节日图片状态: "1" 显示 */
	public String changePicStatus;
	public SQLiteDatabase db;
	private LoginResult loginResult;

	public static HRTApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			// Replaces the BuildConfig default with the installed package's version name; if the
			// lookup fails, the default stays.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Opens the database once per process and shares the writable handle through the public db
		// field.
		db = new DBHelper(this, "loginTable").getWritableDatabase();
		// universal-image-loader (优惠券模板图片等): 图片缓存到磁盘, 上传时取缓存文件
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build()).build());
	}

	/**
	 * 启动页调用: 初始化推送
	 */
	public void init() {
		JPushUtils.initJPush();
	}

	public LoginResult getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(LoginResult loginResult) {
		this.loginResult = loginResult;
	}

	public void addActivity(Activity activity) {
		// The contains check keeps an activity from being listed twice if it registers again.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭栈中某一类的页面
	 */
	public static void finishActivity(Class<?> cls) {
		// Looping over a copy lets the loop remove from activities without a
		// ConcurrentModificationException. The class must match exactly, so subclasses stay open.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * 关闭栈中所有页面
	 */
	public static void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Activities already finishing are skipped. The list is then cleared, so their later
			// removeActivity calls find nothing to remove.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public void finishAllActivities() {
		finishAllActivity();
	}

	public static boolean isConnectInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A missing ConnectivityManager and a missing active network both yield false.
		return info != null && info.isAvailable();
	}
}
