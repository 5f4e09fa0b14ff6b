/*
 * Shows the member-management home screen: a banner gallery fed by merchant notices fetched over
 * Volley, plus three tiles that each open a member feature. onCreateView builds the view once and
 * calls getNotice. The notice response fills advUrls and posts message 0 or 1 to handler, which
 * starts the gallery with network URLs or with local fallback drawables. initViewPager starts a
 * 5-second CountDownTimer that, while isContinue holds, resets the stored noticeChanged flag;
 * updateNotice pauses that check during a refresh. Lifecycle callbacks start and stop both that
 * timer and the gallery's own timer, and each tile click must pass a permission check, a
 * stored-mid check and an isJhMidBindTid check before it launches a screen.
 */
package com.braridex.hyb.payment.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.data.utils.LogUtil;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.engine.UmengEngine;
import com.braridex.hyb.member.activity.LMFMemberBalanceAT;
import com.braridex.hyb.member.activity.LMFMemberInformationAt;
import com.braridex.hyb.member.activity.SendpushMessageActivity;
import com.braridex.hyb.member.model.Notice;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.view.MyDialogView;
import com.braridex.hyb.member.view.MyPagerGalleryView;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.activity.UplodeBandCardImgActivity;
import com.braridex.hyb.payment.utils.CommonMethodUtil;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LMFMemberFragment1 extends Fragment implements View.OnClickListener {
	/**
	 * Inflated once and reused across view recreations, so initView and getNotice run only for the
	 * first onCreateView.
	 */
	private View root_view;

	/**
	 * Host activity, cast in onCreate; used as the context for requests and preferences, and for
	 * runOnUiThread.
	 */
	private LMFMainActivity instance;
	private TextView tv_head;
	private MyPagerGalleryView mGallery;
	private TextView hrt_home_tv_name;
	private LayoutInflater li;
	private RelativeLayout mProgressDialog;
	private LinearLayout oval;

	/**
	 * Created once by initViewPager, restarted in onResume and cancelled in onPause.
	 */
	private CountDownTimer cdt;
	/**
	 * Gates the timer's tick work; updateNotice clears it and sets it again only when the refresh
	 * yields at least one URL.
	 */
	private boolean isContinue = true;
	/**
	 * Becomes true after the first notice response, so whatOption does nothing before that.
	 */
	private boolean isfinish = false;
	/**
	 * Lets initViewPager build the timer only on its first call; later calls only reset li and
	 * isfinish.
	 */
	private boolean isFristComein = true;
	private TextView tv_loading_title;
//总控权限
	private String permission;
//	会员是否绑定收银系统
	private String isJhMidBindTid;
	private String areaType;
	private String merchantName;
	//商店公告请求数据
	private ArrayList<String> advUrls = new ArrayList<String>();
	private ArrayList<String> advUrl = new ArrayList<String>();
	/**
	 * Animated view inside activity_dialog; startAnim runs each time the overlay is shown.
	 */
	private	MyDialogView myDialogView;
	/**
	 * Overlay used as the loading indicator: showProgressDialog attaches it to the window's decor
	 * view and hideProgressDialog detaches it.
	 */
	private	View activity_dialog;
	// 当网络图片加载失败时，显示默认图片
	private int[] mAdsId = { R.drawable.img_lmf_official_event,
			R.drawable.img_lmf_capital_security,
			R.drawable.img_lmf_lidten_to_nill};
	// 公告数据返回后在主线程刷新轮播图
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what values 0 and 1 are sent by this class; any other value falls through to
			// default and is ignored.
			switch (msg.what) {
				case 0:
					// Message 0 (URLs found) shows the network images; 1 (none) shows the local images.
					setGalleryData();
					break;
				case 1:
					setGalleryEmptyData();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	private LinearLayout llQueryMember;
	private LinearLayout llPushMessage;
	private LinearLayout llDataLayout;
//	标题数据
private View fl_head;
	private CommonMethodUtil commonMethodUtil;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the fragment is hosted by any activity other than
		// LMFMainActivity.
		instance = (LMFMainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onCreateView can run again after the view is destroyed; reusing root_view keeps the
		// loaded gallery and avoids a second notice request.
		if(root_view == null){
			root_view = inflater.inflate(R.layout.activity_lmf_hygl, null);
			initView(root_view);
			// Read once here; isJhMidBindTid is re-read in onResume, but permission is not.
			permission = SharedPreferencesUtil.getInstance(getActivity()).getKey("permission");
			isJhMidBindTid = SharedPreferencesUtil.getInstance(getActivity()).getKey("isJhMidBindTid");
			commonMethodUtil = new CommonMethodUtil();
            getNotice();
		}else{
			// A view can have only one parent, so the cached view is detached from its previous
			// container first, or adding it again would throw IllegalStateException.
			ViewGroup parent = (ViewGroup) root_view.getParent();
			if(parent != null){
				parent.removeView(root_view);
			}
		}

		return root_view;
	}
	private void initView(View root_view) {
		areaType = SharedPreferencesUtil.getInstance(getActivity()).getKey("areaType");
		merchantName = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantName");
		LogUtil.d(merchantName+"商店名称");
		tv_head= (TextView) root_view.findViewById(R.id.tv_head);
		tv_head.setText(merchantName);
		li = LayoutInflater.from(instance);
		// Points at the same tv_head view found just above.
		hrt_home_tv_name = (TextView) root_view.findViewById(R.id.tv_head);
		mProgressDialog = (RelativeLayout) li.inflate(R.layout.dialog_progressbar, null);

		activity_dialog = getActivity().getLayoutInflater().inflate(R.layout.activity_dialog_icon, null);
		myDialogView = (MyDialogView)activity_dialog.findViewById(R.id.myDialog);
		tv_loading_title = (TextView) mProgressDialog
				.findViewById(R.id.tv_loading_title);
		mGallery = (MyPagerGalleryView) root_view.findViewById(R.id.gallery);
		oval = (LinearLayout) root_view.findViewById(R.id.ovalLayout);
		llQueryMember= (LinearLayout) root_view.findViewById(R.id.hrt_home_ll_querymem);
		llPushMessage= (LinearLayout) root_view.findViewById(R.id.hrt_home_ll_push_message);
		llDataLayout= (LinearLayout) root_view.findViewById(R.id.ll_member_mb);
		fl_head = root_view.findViewById(R.id.fl_detail_head);
		llDataLayout.setOnClickListener(this);
		llQueryMember.setOnClickListener(this);
		llPushMessage.setOnClickListener(this);
	}
	//商店公告
	private void getNotice() {
		// The overlay stays up until a response or an error arrives, and each of those paths
		// removes it.
		showProgressDialog(getResources().getString(R.string.initializing));
		VolleySingleton.getInstance(instance).getRequestQueue();

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtils.dlyj(response+"返回数据");
				hideProgressDialog();
				try {
					// status arrives as a string; a non-numeric value throws
					// NumberFormatException, caught below, and any status other than 1 leaves the
					// banner unchanged.
					int status = Integer.parseInt(response.getString("status"));
					if(status == 1){
						String jsonStr = response.getString("imgList");
						Gson gson = new Gson();
						// The anonymous TypeToken subclass keeps the generic element type, so Gson
						// builds Notice objects rather than maps.
						ArrayList<Notice> advList = gson.fromJson(jsonStr,
								new TypeToken<ArrayList<Notice>>() {}.getType());
						// The header frame is shown whenever the server returned at least one
						// notice, even if every URL is filtered out below.
						if(advList!=null&&advList.size()!=0){
							fl_head.setVisibility(View.VISIBLE);
						}else{
							fl_head.setVisibility(View.GONE);
						}
						// Cleared in place; updateNotice instead assigns a new list.
						advUrls.clear();

						for(int i = 0;i<advList.size();i++){
							String strUrl = advList.get(i).getImgUrl();
							if(strUrl!=null&&!strUrl.matches(".+default.notice.png")){
								advUrls.add(strUrl);
							}
						}

						// Runs before the message is sent, so isfinish is already true and the
						// tick timer exists when the gallery is started.
						initViewPager();
						if(advUrls != null && advUrls.size() > 0){
							hideProgressDialog();
							handler.sendEmptyMessage(0);
						}else{
							handler.sendEmptyMessage(1);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
					hideProgressDialog();
				}
			}
		};
		// Network failures only log and remove the overlay; the banner keeps whatever it showed
		// before.
		Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.toString());
				hideProgressDialog();
			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();
			String merchantID = SharedPreferencesUtil.getInstance(instance).getKey("merchantID");
			// The request body holds a single field, keyed merchanId, carrying the stored
			// merchantID.
			jsonRequest.put("merchanId",merchantID);
			VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener,
					 errorlistener, jsonRequest,
					"https://agent.merchant-service.example/AdminConsole/MerchantNotice/queryNotice.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	public void showProgressDialog(String title) {
		// A null or empty title keeps the label's previous text; updateNotice passes "", so its
		// label is left unchanged.
		if (title != null && !"".equals(title)) {
			tv_loading_title.setText(title);
		}
		// View changes must run on the main thread, so posting here lets this method be called
		// from any thread.
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Detaching first means two show calls in a row do not add the same view twice,
				// which would throw.
				ViewGroup vg = (ViewGroup)activity_dialog.getParent();
				if (vg != null) {
					vg.removeView(activity_dialog);
				}
				// Adding to the decor view lays the overlay over the whole window, on top of the
				// activity's own content.
				ViewGroup vg2 = (ViewGroup)instance.getWindow().getDecorView();
				vg2.addView(activity_dialog);
				myDialogView.startAnim();
			}
		});
	}

	public void hideProgressDialog() {
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Does nothing if the overlay is not attached, so repeated hides have no effect.
				ViewGroup vg = (ViewGroup)activity_dialog.getParent();
				if (vg != null) {
					vg.removeView(activity_dialog);
				}
			}
		});
	}

	/**
	 * 启动定时器，每5秒检查一次公告是否变化
	 */
	private void initViewPager() {
		li = LayoutInflater.from(instance);
		isfinish = true;
		if(isFristComein){
			isFristComein = false;
			// onTick fires every 5000 ms; with Long.MAX_VALUE as the total the countdown in
			// practice never ends, and onFinish would restart it anyway.
			cdt = new CountDownTimer(Long.MAX_VALUE, 5000){

				@Override
				public void onTick(long millisUntilFinished) {
					// Skipped while updateNotice is waiting for its response.
					if (isContinue) {
						whatOption();
					}
				}

				@Override
				public void onFinish() {
					cdt.start();
				}

			};
			cdt.start();
		}
	}

	/**
	 * 公告有变化时复位变化标志
	 */
	private void whatOption() {

		if (isfinish) {
			SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(instance);
			// Boolean.valueOf is true only for "true" in any letter case, so a missing or other
			// value leaves the preference untouched; a true flag is reset to "false" without
			// reloading notices.
			if(Boolean.valueOf(spu.getKey("noticeChanged"))){
				spu.putKey("noticeChanged", "false");
			}

		}
	}

	/**
	 * 用于刷新第一页面中轮播图中显示的图片
	 */
	public void updateNotice() {
		showProgressDialog("");
		li = LayoutInflater.from(instance);
		// Pauses the tick check; if the refresh fails or finds no usable URL, isContinue stays
		// false and later ticks keep skipping whatOption.
		isContinue = false;
		VolleySingleton.getInstance(instance).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				hideProgressDialog();
				try {
					int status = Integer.parseInt(response.getString("status"));
					if(status == 1){
						String jsonStr = response.getString("imgList");
						Gson gson = new Gson();
						ArrayList<Notice> advList = gson.fromJson(jsonStr,
								new TypeToken<ArrayList<Notice>>() {}.getType());
						if(advList!=null&&advList.size()!=0){
							fl_head.setVisibility(View.VISIBLE);
						}else{
							fl_head.setVisibility(View.GONE);
						}
						// A fresh list is assigned, so message 0 starts the gallery with a new
						// object.
						advUrls = new ArrayList<String>();

						for(int i = 0;i<advList.size();i++){
							Notice notice = advList.get(i);
							if(notice!=null&&!notice.getImgUrl().matches(".+defaultImg\\d\\.jpg")){
								advUrls.add(notice.getImgUrl());
							}
						}
						if(advUrls != null && advUrls.size() > 0){
							handler.sendEmptyMessage(0);
							isContinue = true;
							hideProgressDialog();
						}else{
							handler.sendEmptyMessage(1);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.toString());
				hideProgressDialog();
			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();
			String merchantID = SharedPreferencesUtil.getInstance(instance).getKey("merchantID");
			jsonRequest.put("merchanId",merchantID);
			VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener,
					errorlistener, jsonRequest,
					"https://agent.merchant-service.example/AdminConsole/MerchantNotice/queryNotice.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置网络图片
	 */
	private void setGalleryData() {
		// Starts the gallery with the network URLs and no local drawable ids.
		mGallery.start(getActivity(), advUrls, null, 3000, oval,
				R.drawable.circle_drawable_pressed,
				R.drawable.circle_drawable);
	}

	/**
	 * 设置本地图片
	 */
	private void setGalleryEmptyData() {
		LogUtils.d(advUrl+"====路径");
		// Passes advUrl together with mAdsId, the local drawables listed in the field declaration.
		mGallery.start(getActivity(), advUrl, mAdsId, 3000, oval,
				R.drawable.circle_drawable_pressed,
				R.drawable.circle_drawable);

	}
	@Override
	public void onClick(View v) {
		// Each tile runs the same chain: the permission check, then the stored mid, then
		// isJhMidBindTid, and only after all three does it open its screen.
		switch (v.getId()){
			case R.id.hrt_home_ll_querymem:
				UmengEngine.onEvent(instance, "click_member_manage_member_detail");
				// Access is refused unless CommonUtil.regex accepts this permission name against
				// the stored string, or the stored value is exactly "-". Example: permission "-",
				// a non-empty mid, isJhMidBindTid "1" and areaType "3" lead to scanningCodeDialog;
				// the same values with areaType "8" lead to DistinguishTypeDialog.
				if(!CommonUtil.regex("会员管理查询会员", permission) && !"-".equals(permission)){
					ToastUtil.shortShow(getActivity(), "您没有此权限");
				}else {
					// With no saved mid, CommonMethodUtil's popup is shown instead of any screen.
					if(TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))){
						commonMethodUtil.showPopWindow(getActivity());
					}else{
						if ("1".equals(isJhMidBindTid)) {
							if ("8".equals(areaType)) {
								DistinguishTypeDialog();
							} else {
								scanningCodeDialog();
							}
						}else {
								// Reached only when isJhMidBindTid is anything but "1"; the extra
								// "name" = "queryMember" goes to LMFMemberInformationAt.
								Intent intentQueryMember = new Intent(instance, LMFMemberInformationAt.class);
								intentQueryMember.putExtra("name", "queryMember");
								startActivity(intentQueryMember);
							}
					}

				}
				break;
			// Same gating as the query tile, ending at LMFMemberBalanceAT.
			case R.id.ll_member_mb:
				UmengEngine.onEvent(instance,"click_member_manage_birthday");
				if(!CommonUtil.regex("会员管理数据统计",permission)&& !"-".equals(permission)){
					ToastUtil.shortShow(getActivity(),"您没有此权限");
				}else {
					if(TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))){
						commonMethodUtil.showPopWindow(getActivity());

					}else{
						if ("1".equals(isJhMidBindTid)) {
							if ("8".equals(areaType)) {
								DistinguishTypeDialog();
							} else {
								scanningCodeDialog();
							}
						}else {
							Intent intentQueryWaiting = new Intent(instance, LMFMemberBalanceAT.class);
							startActivity(intentQueryWaiting);
						}
					}

				}
				break;
			// Same gating again, ending at SendpushMessageActivity.
			case R.id.hrt_home_ll_push_message:
				UmengEngine.onEvent(instance, "click_member_manage_push_message");
				if(!CommonUtil.regex("会员管理推送消息", permission) && !"-".equals(permission)){
					ToastUtil.shortShow(getActivity(), "您没有此权限");
				}else {
					if(TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))){
						commonMethodUtil.showPopWindow(getActivity());
					}else{
						if ("1".equals(isJhMidBindTid)) {
							if ("8".equals(areaType)) {
								DistinguishTypeDialog();
							} else {
								scanningCodeDialog();
							}
						}else {
							Intent intentPushMessage = new Intent(instance, SendpushMessageActivity.class);
							startActivity(intentPushMessage);
						}
					}
				}
				break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, so a value stored by another screen takes effect on the next
		// tile click.
		isJhMidBindTid = SharedPreferencesUtil.getInstance(getActivity()).getKey("isJhMidBindTid");
		if (cdt != null) {
			// start restarts the countdown from its full duration, resuming the ticks cancelled in
			// onPause.
			cdt.start();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the gallery's own timer, which is separate from cdt.
		mGallery.stopTimer();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// This can run before onCreateView, while mGallery is still null. The stop branch requires
		// isResumed, which implies the view was already created.
		super.setUserVisibleHint(isVisibleToUser);
		if(!isVisibleToUser && isResumed())
		{
			mGallery.stopTimer();
		}else if(getUserVisibleHint()) {
			if (mGallery != null) {
				mGallery.startTimer();
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Passing false clears the hint, so the start branch stays off until
		// setUserVisibleHint(true) is called again.
		setUserVisibleHint(false);
		if (cdt != null) {
			// Stops the 5-second ticks while the fragment is not in the foreground.
			cdt.cancel();
		}

	}


	/**
	 * 提示扫码的弹框，确认后打开扫码页面
	 */
	public void  scanningCodeDialog () {
		View view = getActivity().getLayoutInflater().inflate(R.layout.re_scanning_code_dialog, null);
		// A new dialog is built on each call with the MyDialogs style, and both of its buttons
		// dismiss it.
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
		dialog.setContentView(view);
		Button btn_ok = (Button) view.findViewById(R.id.bt_confirm);
		Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				// CaptureActivity receives the extra "flage" set to "1".
				intent.putExtra("flage", "1");
				startActivity(intent);
				dialog.dismiss();

			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Shown when isJhMidBindTid is "1" and areaType is "8"; confirming opens
	 * UplodeBandCardImgActivity, and cancelling only closes the dialog.
	 */
	public void  DistinguishTypeDialog () {
		View view = getActivity().getLayoutInflater().inflate(R.layout.distinguish_type_dialog, null);
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
		dialog.setContentView(view);
		Button btn_ok = (Button) view.findViewById(R.id.bt_confirm_information);
		Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), UplodeBandCardImgActivity.class);
				startActivity(intent);
				dialog.dismiss();

			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
