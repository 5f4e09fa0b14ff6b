/*
 * Shows the member-management home screen: a banner gallery of merchant notice images and three
 * menu entries gated by a stored permission string. onCreateView inflates and wires the views
 * once, then getNotice posts the merchant ID to the notice service. Its listener filters the
 * returned image URLs into advUrls, starts a once-only CountDownTimer and sends 0 or 1 to handler,
 * which fills the gallery with those URLs or with the built-in drawables. updateNotice repeats the
 * request on demand. The timer and the gallery's own timer are stopped and restarted with the
 * fragment's pause, resume and visibility changes.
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
import com.braridex.hyb.payment.activity.MemberManagerActivity1;
import com.braridex.hyb.payment.activity.UplodeBandCardImgActivity;
import com.braridex.hyb.payment.utils.CommonMethodUtil;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LMFMemberFragment extends Fragment implements View.OnClickListener {
    private TextView hrt_home_tv_name;
    private LinearLayout llQueryMember;    //查询会员
    private LinearLayout llPushMessage;        //推送消息
    private LinearLayout llDataLayout;    //数据统计布局
    private MemberManagerActivity1 mActivity;
    private LinearLayout mBackParent;
    /**
     * instance and mActivity both hold the host activity cast to MemberManagerActivity1; instance
     * is set in onCreate and used for the overlay, preferences and intents, so those need onCreate
     * to have run.
     */
    private MemberManagerActivity1 instance;
    /**
     * Set by initViewPager; until then whatOption does nothing.
     */
    private boolean isfinish = false;
    private CountDownTimer cdt;
    /**
     * Cleared by updateNotice while a refresh runs, so timer ticks skip whatOption; set back only
     * when a refresh yields at least one URL.
     */
    private boolean isContinue = true;
    private View activity_dialog;
    private MyDialogView myDialogView;
    private TextView tv_loading_title;
    private RelativeLayout mProgressDialog;
    private LayoutInflater li;
    /**
     * Permission text checked by each menu entry in onClick.
     */
    private String permission;
  private String isJhMidBindTid;
  private CommonMethodUtil commonMethodUtil;
    private LinearLayout oval;
    private MyPagerGalleryView mGallery;
    /**
     * Notice image URLs that passed the filter in getNotice or updateNotice; handler message 0
     * shows them.
     */
    private ArrayList<String> advUrls = new ArrayList<>();
    private ArrayList<String> advUrl = new ArrayList<>();
    /**
     * Built-in banners shown through setGalleryEmptyData when no usable URL comes back.
     */
    private int[] mAdsId = {R.drawable.img_lmf_official_event, R.drawable.img_lmf_capital_security, R.drawable.img_lmf_lidten_to_nill};
    private View fl_head;
    private TextView tv_head;
    private String merchantName;
    private String areaType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = (MemberManagerActivity1) getActivity();
    }
private View root_view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated tree is kept across view re-creation, so the notice request and wiring run
        // only once; on later calls the cached view is detached from its old parent first, because
        // Android throws when a view that already has a parent is added to another.
        if (root_view == null) {
            root_view = inflater.inflate(R.layout.activity_lmf_hygl, null);
            initView(root_view);
            permission = SharedPreferencesUtil.getInstance(getActivity()).getKey("permission");
            isJhMidBindTid=SharedPreferencesUtil.getInstance(getActivity()).getKey("isJhMidBindTid");
            commonMethodUtil =new CommonMethodUtil();
            // Runs after initView, since the request shows the overlay built there from
            // activity_dialog and myDialogView.
            getNotice();
        } else {
            ViewGroup parent = (ViewGroup) root_view.getParent();
            if (parent != null) {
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
        // tv_head and hrt_home_tv_name end up as the same view, both found by R.id.tv_head.
        tv_head.setText(merchantName);
        li= LayoutInflater.from(instance);
        hrt_home_tv_name = (TextView) root_view.findViewById(R.id.tv_head);
        mProgressDialog = (RelativeLayout) li.inflate(R.layout.dialog_progressbar, null);
        activity_dialog = getActivity().getLayoutInflater().inflate(R.layout.activity_dialog_icon, null);
        myDialogView = (MyDialogView) activity_dialog.findViewById(R.id.myDialog);
        tv_loading_title = (TextView) mProgressDialog.findViewById(R.id.tv_loading_title);
        mGallery = (MyPagerGalleryView) root_view.findViewById(R.id.gallery);
        oval = (LinearLayout) root_view.findViewById(R.id.ovalLayout);
        llQueryMember = (LinearLayout) root_view.findViewById(R.id.hrt_home_ll_querymem);
        llPushMessage = (LinearLayout) root_view.findViewById(R.id.hrt_home_ll_push_message);
        llDataLayout = (LinearLayout) root_view.findViewById(R.id.ll_member_mb);
        mBackParent = (LinearLayout) root_view.findViewById(R.id.ll_back);
        // The back row is forced visible; onClick finishes the host activity from it.
        mBackParent.setVisibility(View.VISIBLE);
        mBackParent.setOnClickListener(this);
        fl_head=root_view.findViewById(R.id.fl_detail_head);
       llDataLayout.setOnClickListener(this);
        llQueryMember.setOnClickListener(this);
        llPushMessage.setOnClickListener(this);

        mActivity = (MemberManagerActivity1) getActivity();

    }




    private void getNotice() {
        // The overlay stays until the success or error listener hides it.
        showProgressDialog(getResources().getString(R.string.initializing));

        VolleySingleton.getInstance(instance).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                com.braridex.hyb.member.utils.LogUtils.dlyj(response+"返回数据");
                hideProgressDialog();
                try {
                    // status arrives as a string and "1" means success. A missing key or
                    // non-numeric text throws into the catch, which only logs and hides the
                    // overlay; any other status leaves the gallery untouched.
                    int status = Integer.parseInt(response.getString("status"));
                    if (status==1) {
                        String jsonStr = response.getString("imgList");
                        Gson gson = new Gson();
                        ArrayList<Notice> ns = (ArrayList<Notice>) gson.fromJson(jsonStr, new TypeToken<ArrayList<Notice>>(){}.getType());
                        // fl_head is hidden for an empty or missing list and shown otherwise,
                        // before any URL filtering.
                        if (ns==null||ns.size()==0) {
                            fl_head.setVisibility(View.GONE);
                        } else {
                            fl_head.setVisibility(View.VISIBLE);
                        }

                        advUrls.clear();
                        for (int i=0; ns!=null&&i<ns.size(); i++) {
                            String str = ns.get(i).getImgUrl();
                            // Skips null URLs and ones ending in default.notice.png after at least
                            // one character, where each dot matches any character:
                            // "img/default.notice.png" is skipped, but a bare "default.notice.png"
                            // is kept because .+ needs a character before it.
                            if (str==null||str.matches(".+default.notice.png"))
                                continue;
                            advUrls.add(str);
                        }


                        // Builds and starts the repeating timer on the first successful load only;
                        // later calls just set isfinish again.
                        initViewPager();
                        if (advUrls!=null&&advUrls.size()>0) {
                            hideProgressDialog();
                            // Message 0 shows the URLs and 1 falls back to mAdsId; a list whose
                            // entries were all filtered out goes to 1 while fl_head stays visible.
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
                // Errors are only printed; the gallery keeps whatever it showed before.
                System.out.println(error.toString());
               hideProgressDialog();
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            String merchantID = SharedPreferencesUtil.getInstance(instance).getKey("merchantID");
            // The body carries only the stored merchant ID, under the key "merchanId".
            jsonRequest.put("merchanId", merchantID);
          VolleySingleton.getInstance(getActivity())
                    .addJsonObjectRequest(listener, errorlistener,
                            jsonRequest, "https://agent.example/AdminConsole/MerchantNotice/queryNotice.do");
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }
    //等待框

    public void showProgressDialog(String msg) {
        // A null or empty msg keeps the previous loading title, which is how updateNotice calls it
        // with "".
        if (msg != null && !"".equals(msg)) {
            tv_loading_title.setText(msg);
        }
        // View changes go through runOnUiThread so callers on any thread can use this.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaching first lets repeated calls re-add the same overlay without the parent
                // error and keeps a single copy on the decor view.
                ViewGroup vg = (ViewGroup) activity_dialog.getParent();
                if (vg != null) {
                    vg.removeView(activity_dialog);
                }
                ViewGroup view = (ViewGroup) instance.getWindow().getDecorView();
                view.addView(activity_dialog);
                myDialogView.startAnim();
            }
        });
    }

    public void hideProgressDialog() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An overlay that is not attached is skipped, so the second call on the success
                // path has no effect.
                ViewGroup vg = (ViewGroup) activity_dialog.getParent();
                if (vg != null) {
                    vg.removeView(activity_dialog);
                }

            }
        });

    }
    private boolean isFristComein=true;
    private void initViewPager() {
        li= LayoutInflater.from(instance);

        isfinish = true;
        // Keeps a single timer for the fragment's life, since isFristComein is never set back to
        // true.
        if (isFristComein) {

            isFristComein=false;
            // A length of Long.MAX_VALUE plus onFinish restarting the timer gives an open-ended
            // series of ticks requested every 5000 ms; each calls whatOption unless isContinue is
            // false.
            cdt = new CountDownTimer(Long.MAX_VALUE
                    , 5000) {
                @Override
                public void onTick(long l) {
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

    private void whatOption() {
        // Acts only after initViewPager has run; a stored "noticeChanged" that Boolean.valueOf
        // reads as true (e.g. "TRUE") is reset to "false", while null or other text is left alone.
        if (isfinish) {
            SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(instance);
            if (Boolean.valueOf(spu.getKey("noticeChanged"))) {
                spu.putKey("noticeChanged", "false");
            }
        }
    }
    public void updateNotice() {
        showProgressDialog("");
        li= LayoutInflater.from(instance);
        // Stops the timer's whatOption calls while this refresh runs.
        isContinue = false;

        VolleySingleton.getInstance(instance).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                try {
                    int status = Integer.parseInt(response.getString("status"));
                    if (status==1) {
                        String jsonStr = response.getString("imgList");
                        Gson gson = new Gson();
                        ArrayList<Notice> ns = (ArrayList<Notice>) gson.fromJson(jsonStr, new TypeToken<ArrayList<Notice>>(){}.getType());

                        if (ns==null||ns.size()==0) {
                            fl_head.setVisibility(View.GONE);
                        } else {
                            fl_head.setVisibility(View.VISIBLE);
                        }
                        advUrls = new ArrayList<String>();
                        for (int i=0; ns!=null&&i<ns.size(); i++) {
                            Notice n = ns.get(i);
                            // Skips null notices, null URLs and URLs ending in defaultImg, one
                            // digit and .jpg: "a/defaultImg3.jpg" is dropped, but
                            // "a/defaultImg12.jpg" is kept because \\d matches a single digit.
                            if (n==null||n.getImgUrl()==null||n.getImgUrl().matches(".+defaultImg\\d\\.jpg"))
                                continue;
                            advUrls.add(n.getImgUrl());
                        }
                        // Only this branch restores isContinue; an empty result, a status other
                        // than 1, an exception or a network error leaves ticks skipping whatOption
                        // until a later refresh succeeds.
                        if (advUrls!=null&&advUrls.size()>0) {
                            handler.sendEmptyMessage(0);
                            isContinue = true;
                            hideProgressDialog();
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (Exception e) {
                    // The overlay was already hidden on entry, so the catch only logs.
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
            jsonRequest.put("merchanId", merchantID);
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener,
                            jsonRequest, "https://agent.example/AdminConsole/MerchantNotice/queryNotice.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Message 0 (URLs found) shows the notice images, 1 (none) the built-in images from mAdsId.
     * Other codes are ignored.
     */
    Handler handler = new Handler() {
        // Built without a Looper, so it delivers on the thread that created the fragment and the
        // gallery updates run there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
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
    private void setGalleryData() {
        // Passes the filtered URLs, with null where setGalleryEmptyData passes mAdsId.
        mGallery.start(getActivity(), advUrls, null, 3000, oval, R.drawable.circle_drawable_pressed, R.drawable.circle_drawable);
    }

    private void setGalleryEmptyData() {
        LogUtils.d(advUrl + "====路径");
        // Hands the gallery the advUrl list, not advUrls, together with the three drawables in
        // mAdsId.
        mGallery.start(getActivity(), advUrl, mAdsId, 3000, oval, R.drawable.circle_drawable_pressed, R.drawable.circle_drawable);
    }

    @Override
    public void onClick(View v) {

        // Each entry runs the same gate in order: the permission check (CommonUtil.regex on the
        // entry's label, or a permission of exactly "-"), then a stored mid, then isJhMidBindTid.
        // With permission "-", a mid set, isJhMidBindTid "1" and areaType "8", a click opens
        // DistinguishTypeDialog instead of the target screen.
        switch (v.getId()) {
            case R.id.ll_back:
                if (mActivity != null) {
                    mActivity.finish();
                }
                break;
            case R.id.hrt_home_ll_querymem:    //查询会员
                // 友盟统计
                UmengEngine.onEvent(instance, "click_member_manage_member_detail");
                if (CommonUtil.regex("会员管理查询会员",permission)||"-".equals(permission)) {
                  //查询会员
                  if(TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))){
                    commonMethodUtil.showPopWindow(getActivity());
                    // This break leaves the whole switch, so nothing else opens after the popup.
                    break;
                  }
                  // "1" routes through a dialog first; any other value, null included, opens the
                  // screen directly.
                  if ("1".equals(isJhMidBindTid)){
                    if ("8".equals(areaType)){
                      DistinguishTypeDialog();
                    }else {
                      scanningCodeDialog();
                    }
                  }else {
                    Intent inte = new Intent(instance, LMFMemberInformationAt.class);
                    inte.putExtra("name","queryMember");
                    startActivity(inte);
                  }
                } else {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                }
                break;
            case R.id.ll_member_mb:
                // 友盟统计
                UmengEngine.onEvent(instance, "click_member_manage_birthday");
                // Same gate as the query entry, with this entry's own label and LMFMemberBalanceAT
                // as target.
                if (CommonUtil.regex("会员管理数据统计",permission)||"-".equals(permission)) {
                  if(TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))){
                    commonMethodUtil.showPopWindow(getActivity());
                    break;
                  }
                  if ("1".equals(isJhMidBindTid)){
                    if ("8".equals(areaType)){
                      DistinguishTypeDialog();
                    }else {
                      scanningCodeDialog();
                    }
                  }else {
                    Intent queryWaitDetail = new Intent(instance, LMFMemberBalanceAT.class);
                    startActivity(queryWaitDetail);
                  }
                } else {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                }
                break;
            case R.id.hrt_home_ll_push_message:        //推送消息
                //点击会员管理推送消息——>推送消息
                // 友盟统计
                UmengEngine.onEvent(instance, "click_member_manage_push_message");
                // Same gate again; the target here is SendpushMessageActivity.
                if (CommonUtil.regex("会员管理推送消息",permission)||"-".equals(permission)) {
                  if(TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))){
                    commonMethodUtil.showPopWindow(getActivity());
                    break;
                  }
                  if ("1".equals(isJhMidBindTid)){
                    if ("8".equals(areaType)){
                      DistinguishTypeDialog();
                    }else {
                      scanningCodeDialog();
                    }
                  }else {
                    Intent sendMessage = new Intent(instance, SendpushMessageActivity.class);
                    startActivity(sendMessage);
                  }
                } else {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
      // Re-read on every resume so a flag stored while another screen was in front is used by the
      // next click.
      isJhMidBindTid=SharedPreferencesUtil.getInstance(getActivity()).getKey("isJhMidBindTid");
      // Pairs with the cancel in onPause; cdt stays null until the first successful notice load.
      if (cdt != null) {
          cdt.start();
      }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the gallery's own timer; cdt is cancelled separately in onPause.
        mGallery.stopTimer();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the fragment while resumed stops the gallery's timer; otherwise it restarts when
        // the hint is true and the gallery exists, and the null check covers hints set before
        // initView has run.
        if (!isVisibleToUser && isResumed()) {
            mGallery.stopTimer();

        } else if (getUserVisibleHint() && mGallery != null) {
            mGallery.startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also clears the user-visible hint, so getUserVisibleHint stays false until something
        // sets it to true again.
        setUserVisibleHint(false);
        if (cdt != null) {
            cdt.cancel();
        }
    }

  /**
   * Confirm opens CaptureActivity with extra "flage" set to "1" and then dismisses; cancel only
   * dismisses.
   */
  public void scanningCodeDialog() {
    View outerView = getActivity().getLayoutInflater().inflate(
      R.layout.re_scanning_code_dialog, null);
    final Dialog dialog = new Dialog(getActivity(),
      R.style.MyDialogs);
    dialog.setContentView(outerView);
    Button btn_ok = (Button) outerView.findViewById(R.id.bt_confirm);
    Button btn_cancel = (Button) outerView
      .findViewById(R.id.bt_cancel);


    btn_ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(),CaptureActivity.class);
        intent.putExtra("flage","1");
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
   * Same two-button dialog built from distinguish_type_dialog, whose confirm opens
   * UplodeBandCardImgActivity; onClick picks it when areaType is "8".
   */
  public void DistinguishTypeDialog() {
    View outerView = getActivity().getLayoutInflater().inflate(
      R.layout.distinguish_type_dialog, null);
    final Dialog dialog = new Dialog(getActivity(),
      R.style.MyDialogs);
    dialog.setContentView(outerView);
    Button btn_ok = (Button) outerView.findViewById(R.id.bt_confirm_information);
    Button btn_cancel = (Button) outerView
      .findViewById(R.id.bt_cancel);


    btn_ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(),UplodeBandCardImgActivity.class);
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
