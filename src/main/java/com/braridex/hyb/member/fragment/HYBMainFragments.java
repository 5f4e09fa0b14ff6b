/*
 * Home screen fragment that shows the merchant name, a rotating gallery of notice images and
 * shortcuts to member query, statistics and push messaging, each shortcut checked against a stored
 * permission string. The first view creation fetches the notices over Volley. The reply fills
 * advUrls and posts a message to the handler, which starts the gallery with either those URLs or a
 * built-in default image, and the reply also starts a CountDownTimer that ticks every 5 seconds.
 * Each tick checks a "noticeChanged" preference and, when it is set, refetches through
 * updateNotice, with isContinue pausing the polling while that request is pending. A full-screen
 * loading view is attached to the activity's decor view around each request.
 */
package com.braridex.hyb.member.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.MainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.member.activity.ActivityMemberTopRightDialog;
import com.braridex.member.activity.DataActivity;
import com.braridex.hyb.member.activity.SearchMemberActivity;
import com.braridex.hyb.member.activity.SendpushMessageActivity;
import com.braridex.hyb.member.model.Notice;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.view.MyDialogView;
import com.braridex.hyb.member.view.MyPagerGalleryView;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HYBMainFragments extends Fragment implements View.OnClickListener {


    private MyPagerGalleryView mGallery;
    //轮播详情
    private ArrayList<String> advUrls = new ArrayList<String>();
    private View root_view;
    private MainActivity instance;
    private TextView hrt_home_tv_name;
    private ImageView hrt_setting;
    private LinearLayout hrt_home_ll_add_member,ll_add_goods;
    private CountDownTimer cdt;
    private boolean isContinue = true;
    /**
     * Stays false until a status-1 reply reaches initViewPager, so whatOption does nothing before
     * the first notices have loaded.
     */
    private boolean isfinish = false;
    /**
     * Lets initViewPager create the timer only once, so later replies never start extra timers.
     */
    private boolean isFristComein = true;
    private LinearLayout oval;
    private LinearLayout llCashierDesk, llQueryMember, llPushMessage, llConsume, llDataLayout;
    /**
     * Fallback drawable passed to the gallery only when no notice URL survives filtering.
     */
    private int[] mAdsId = {
            R.drawable.default_notice
    };
    private MyDialogView myDialogView;
    private TextView tv_loading_title;
    private View activity_dialog;
    private Context context;
    private LayoutInflater li;
    private RelativeLayout mProgressDialog;
    private String permission;
    private View fl_head;
    private final int maxNotices = 5;

    /**
     * The response listeners start the gallery through messages: 0 when at least one URL was kept,
     * 1 when none was.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 有广告数据
                    setGalleryData();
                    break;
                case 1:
                    // 无广告
                    setGalleryEmptyData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a merchant name saved while the user was elsewhere appears
        // on return.
        hrt_home_tv_name.setText(SharedPreferencesUtil.getInstance(instance).getKey("merchantName"));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the inflater, runOnUiThread and the decor view all come from it, so
        // none of the views can be built before onCreate.
        instance = (MainActivity) getActivity();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // root_view outlives view destruction, so the notice fetch and the permission read happen
        // once per fragment instance, not once per view creation.
        if (root_view == null) {
            root_view = inflater.inflate(R.layout.hrt_activity_homes, null);
            initView(root_view);
            permission = SharedPreferencesUtil.getInstance(getActivity()).getKey("permission");
            getNotice();

        } else {
            // A view can have only one parent, and the new container would throw when adding a
            // view still attached to the old one, so it is detached first.
            ViewGroup parent = (ViewGroup) root_view.getParent();
            if (parent != null) {
                parent.removeView(root_view);
            }
        }
        return root_view;
    }

    private void initView(View view) {
        li = LayoutInflater.from(instance);
        hrt_home_tv_name = (TextView) view.findViewById(R.id.hrt_home_tv_name);
        // Both overlays are inflated without a parent; only activity_dialog is ever attached, by
        // showProgressDialog.
        mProgressDialog = (RelativeLayout) li.inflate(R.layout.dialog_progressbar, null);
        activity_dialog = getActivity().getLayoutInflater().inflate(R.layout.activity_dialog_icon, null);
        myDialogView = (MyDialogView) activity_dialog.findViewById(R.id.myDialog);
        tv_loading_title = (TextView) mProgressDialog.findViewById(R.id.tv_loading_title);
        mGallery = (MyPagerGalleryView) view.findViewById(R.id.gallery);
        oval = (LinearLayout) view.findViewById(R.id.ovalLayout);
        hrt_setting = (ImageView) view.findViewById(R.id.hrt_setting);
        hrt_setting.setOnClickListener(this);
        llQueryMember = (LinearLayout) view.findViewById(R.id.hrt_home_ll_querymem);
        llPushMessage = (LinearLayout) view.findViewById(R.id.hrt_home_ll_push_message);
        llDataLayout = (LinearLayout) view.findViewById(R.id.hrt_home_ll_data);
        fl_head = view.findViewById(R.id.fl_detail_head);
        llDataLayout.setOnClickListener(this);
        llQueryMember.setOnClickListener(this);
        llPushMessage.setOnClickListener(this);
        view.findViewById(R.id.hrt_setting).setOnClickListener(this);
        context = instance;
    }


    /**
     * 获取轮播公告信息
     */
    private void getNotice() {
        // The overlay is shown before the request, and both the success and error paths below hide
        // it again.
        showProgressDialog(getResources().getString(R.string.initializing));
        VolleySingleton.getInstance(instance).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                try {
                    // A non-numeric status throws NumberFormatException, which the catch below
                    // handles, so the overlay is hidden and the timer is not started.
                    int status = Integer.parseInt(response.getString("status"));
                    if (status == 1) {
                        String jsonStr = response.getString("imgList");
                        Gson gson = new Gson();
                        // Gson returns null for a JSON null, so both the visibility check and the
                        // loop test for null before using the list.
                        ArrayList<Notice> noticeList = gson.fromJson(jsonStr, new TypeToken<ArrayList<Notice>>() {
                        }.getType());
                        if (noticeList != null && noticeList.size() != 0) {
                            fl_head.setVisibility(View.VISIBLE);
                        } else {
                            fl_head.setVisibility(View.GONE);
                        }
                        // Clearing first keeps a repeated call from duplicating entries.
                        advUrls.clear();
                        for (int index = 0; noticeList != null && index < noticeList.size(); index++) {
                            LogUtils.d("xiaoyao" + noticeList.size());
                            String strUrl = noticeList.get(index).getImgUrl();
                            if (strUrl != null && !strUrl.matches(".+default.notice.png")) {
                                advUrls.add(strUrl);
                            }
                        }

                        // Runs on every status-1 reply, even one with no URLs, so later notice
                        // changes are still polled; any other status leaves the timer unstarted.
                        initViewPager();
                        if (advUrls != null && advUrls.size() > 0) {
                            hideProgressDialog();
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgressDialog();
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
            jsonRequest.put("merchanId", merchantID);
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonRequest,
                    "https://api.vendor.example/CubeCoreConsole/MerchantNotice/queryNotice.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void showProgressDialog(String title) {
        // The label changes only for a non-empty title; updateNotice passes "" to keep the
        // previous text.
        if (title != null && !"".equals(title)) {
            tv_loading_title.setText(title);
        }
        // Runs on the UI thread because it is called from network callbacks. Removing the overlay
        // before adding it keeps it attached at most once, even if it is shown twice in a row.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) activity_dialog.getParent();
                if (parent != null) {
                    parent.removeView(activity_dialog);
                }
                ViewGroup viewGroup = (ViewGroup) instance.getWindow().getDecorView();
                viewGroup.addView(activity_dialog);
                myDialogView.startAnim();
            }
        });
    }

    public void hideProgressDialog() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when the overlay is not attached, so calling it twice, as getNotice
                // does, is harmless.
                ViewGroup parent = (ViewGroup) activity_dialog.getParent();
                if (parent != null) {
                    parent.removeView(activity_dialog);
                }
            }
        });
    }


    /**
     * 广告详情轮播
     */
    private void initViewPager() {

        li = LayoutInflater.from(instance);
        isfinish = true;
        if (isFristComein) {
            isFristComein = false;
            // A total of Long.MAX_VALUE means the timer in practice never finishes; it fires
            // onTick every 5000 ms, and onFinish restarts it if it ever does end.
            cdt = new CountDownTimer(Long.MAX_VALUE, 5000) {
                public void onTick(long millisUntilFinished) {
                    if (isContinue) {
                        whatOption();
                    }
                }

                public void onFinish() {
                    cdt.start();
                }
            };
            cdt.start();
        }
    }

    /**
     * 公告有变化时重新获取轮播数据
     */
    private void whatOption() {
        if (isfinish) {
            SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(instance);
            // Boolean.valueOf is true only for "true" in any letter case; null or any other text
            // gives false. The flag is reset before reloading, so ticks during the request do not
            // start a second reload.
            if (Boolean.valueOf(spu.getKey("noticeChanged"))) {
                spu.putKey("noticeChanged", "false");
                updateNotice();
            }
        }
    }

    /**
     * 更新轮播数据
     */
    public void updateNotice() {
        // An empty title leaves whatever loading text was shown last.
        showProgressDialog("");
        li = LayoutInflater.from(instance);
        // This stops ticks from calling whatOption while the reload is pending. It is set back to
        // true when the reply or an error arrives.
        isContinue = false;

        VolleySingleton.getInstance(instance).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                isContinue = true;
                try {
                    int status = Integer.parseInt(response.getString("status"));
                    if (status == 1) {
                        String jsonStr = response.getString("imgList");
                        Gson gson = new Gson();
                        ArrayList<Notice> noticeList = gson.fromJson(jsonStr, new TypeToken<ArrayList<Notice>>() {
                        }.getType());
                        if (noticeList != null && noticeList.size() != 0) {
                            fl_head.setVisibility(View.VISIBLE);
                        } else {
                            fl_head.setVisibility(View.GONE);
                        }
                        // A new list is built rather than clearing the old one, so the list object
                        // handed earlier to the gallery is not changed by this reply.
                        advUrls = new ArrayList<>();
                        for (int index = 0; noticeList != null && index < noticeList.size(); index++) {
                            Notice notice = noticeList.get(index);
                            // Uses the same filter pattern as getNotice, and also skips null
                            // entries and null URLs.
                            if (notice != null && notice.getImgUrl() != null
                                    && !notice.getImgUrl().matches(".+default.notice.png")) {
                                advUrls.add(notice.getImgUrl());
                            }
                        }
                        if (advUrls != null && advUrls.size() > 0) {
                            handler.sendEmptyMessage(0);
                            isContinue = true;
                            hideProgressDialog();
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (Exception e) {
                    // isContinue was already set back to true at the top of onResponse, so polling
                    // resumes even after a parse failure.
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                hideProgressDialog();
                isContinue = true;
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            String merchantID = SharedPreferencesUtil.getInstance(instance).getKey("merchantID");
            jsonRequest.put("merchanId", merchantID);
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonRequest,
                    "https://api.vendor.example/CubeCoreConsole/MerchantNotice/queryNotice.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置广告数据
     */
    private void setGalleryData() {
        // Passes no fallback images, so the gallery gets only the URLs; setGalleryEmptyData makes
        // the same call but supplies mAdsId.
        mGallery.start(getActivity(), advUrls, null, 3000, oval, R.drawable.circle_drawable_pressed, R.drawable.circle_drawable);
    }

    /**
     * 设置无广告数据
     */
    private void setGalleryEmptyData() {
        mGallery.start(getActivity(), advUrls, mAdsId, 3000, oval, R.drawable.circle_drawable_pressed, R.drawable.circle_drawable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hrt_setting:
                Intent setRightIntent = new Intent(instance, ActivityMemberTopRightDialog.class);
                startActivity(setRightIntent);
                break;
            case R.id.hrt_home_ll_querymem:
                // Access is granted when CommonUtil.regex accepts the permission string for this
                // feature's name, or when the permission is exactly "-"; otherwise a toast is
                // shown and break skips the launch. permission is read once with the view, so
                // later changes are not seen by this instance.
                if (!(CommonUtil.regex("会员管理查询会员", permission)) && !"-".equals(permission)) {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                    break;
                }
                Intent intentQueryMember = new Intent(instance, SearchMemberActivity.class);
                // Adds the extra "name" = "queryMember" to the SearchMemberActivity launch.
                intentQueryMember.putExtra("name", "queryMember");
                startActivity(intentQueryMember);
                break;
            case R.id.hrt_home_ll_data:
                // Uses the same check as the member query, with the statistics feature name.
                if (!(CommonUtil.regex("会员管理数据统计", permission)) && !"-".equals(permission)) {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                    break;
                }
                Intent intentQueryWaiting = new Intent(instance, DataActivity.class);
                startActivity(intentQueryWaiting);
                break;
            case R.id.hrt_home_ll_push_message:
                // Uses the same check, with the push message feature name.
                if (!(CommonUtil.regex("会员管理推送消息", permission)) && !"-".equals(permission)) {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                    break;
                }
                Intent intentPushMessage = new Intent(instance, SendpushMessageActivity.class);
                startActivity(intentPushMessage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // cdt stays null if no status-1 reply ever arrived. Cancelling it stops the 5-second
        // ticks, which would otherwise keep polling preferences and could call updateNotice after
        // the fragment is gone.
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroy();
    }

}
