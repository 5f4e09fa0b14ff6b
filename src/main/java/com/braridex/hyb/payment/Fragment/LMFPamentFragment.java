/*
 * Drives the merchant home screen. It inflates and caches one layout, fills the title, transaction
 * totals, a notice marquee and an auto-scrolling ad carousel from several JSON requests sent
 * through VolleySingleton, and routes taps on feature rows to other activities. onResume resends
 * the refresh requests each time the screen returns, and their listeners write shared fields such
 * as mid, isJhMidBindTid, appStatus, areaType and orderStatus. The feature handlers read those
 * fields, plus closeData from a broadcast, to decide whether to open a screen, show a status
 * dialog or show a binding prompt. The type field lets a later merchant-info response run the same
 * decision by itself, once.
 */
package com.braridex.hyb.payment.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.data.bean.MoreNoticeBean;
import com.braridex.data.bean.QueryMerInfoBean;
import com.braridex.data.bean.QueryMerInfoNoneBean;
import com.braridex.data.bean.TextBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.NameFilter;
import com.braridex.hyb.R;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.fragment.BaseFramgment;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.activity.BindReceiptCodeActivity;
import com.braridex.hyb.payment.activity.DataActivity;
import com.braridex.hyb.payment.activity.DeviceBindActivity;
import com.braridex.hyb.payment.activity.ElecInvoiceActivity;
import com.braridex.hyb.payment.activity.LMFRedRainActivity;
import com.braridex.hyb.payment.activity.MemberManagerActivity1;
import com.braridex.hyb.payment.activity.MoreNoticeActivity;
import com.braridex.hyb.payment.activity.NoticeDetailActivity;
import com.braridex.hyb.payment.activity.PosPayActivity;
import com.braridex.hyb.payment.activity.ReconciliationActivity;
import com.braridex.hyb.payment.activity.SweepOrderActivity;
import com.braridex.hyb.payment.activity.UploadPhotosActivity;
import com.braridex.hyb.payment.activity.UplodeBandCardImgActivity;
import com.braridex.hyb.payment.activity.ValueCardActivity;
import com.braridex.hyb.payment.activity.VoiceBroadCastActivity;
import com.braridex.hyb.payment.adapter.LayoutAdapter;
import com.braridex.hyb.payment.utils.CommonMethodUtil;
import com.braridex.hyb.payment.utils.ObservableScrollView;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.hyb.payment.view.MaxLenghtInputFilter;
import com.braridex.hyb.payment.view.TitleBar;
import com.braridex.hyb.payment.view.UPMarqueeView;
import com.braridex.net.utils.URL;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the rows wired by hand in onActivityCreated; the rows bound
 * through ButterKnife go to handleClick instead.
 */
public class LMFPamentFragment extends BaseFramgment implements View.OnClickListener {
    /**
     * Broadcast action that MessageReceiver listens for. Any broadcast with this action triggers
     * an unread-count request.
     */
    public static String ACTION_INTENT_RECEIVER = "com.braridex.hyb.common.util.jpush";

    private RecyclerViewPager mRecyclerView;
    /**
     * Carousel entries from the rolling-ads response. initViewPager hands this list to the
     * adapter, and auto-scrolling starts only when it has more than one entry.
     */
    List<TextBean.DataBean> list = new ArrayList<>();

    /**
     * Handler that runs loopRunnable. onPause removes its pending posts so the carousel stops
     * moving while the fragment is paused.
     */
    private Handler mHandler = new Handler();

    /**
     * Notices from the announcement response. The marquee shows the titles of at most the first
     * three, and item clicks index into this list.
     */
    List<MoreNoticeBean.DataBean> rolllist=new ArrayList<>();
    private MessageReceiver mMessageReceiver;
    private UnorderedReceiver unorderedReceiver;
    private LinearLayout ll_lmf_rp, ll_lmf_bd, ll_lmf_rc;

    private TextView tv_rp, tv_bd, tv_rc;
    private LMFMainActivity mMainActivity;

    private TextView tv_totalMer,tv_totalAmount,tv_totalCount;
    /**
     * Delay between carousel steps, in milliseconds.
     */
    private static final int LOOP_DELAY_MILLIS = 3000;
    private static final int SUCCESS = 0X1001;
    private static final int ERROR = 0X1002;
    private ImageView gallery;
    private UPMarqueeView upview;
    private RelativeLayout tl_mote_notice;

    @Bind(R.id.topView)
    View mTopView;
    protected TitleBar titlebar;
    private ObservableScrollView scrollView;
    private LinearLayout ll_member_manage, ll_sweep_size_order,ll_service, ll_service2;
    private ImageView iv_arrow;
    private TextView tv_more_ll;
    private ImageView img_rp;
    String merchantName;
    private String merchantID;
    String reason;
    String appStatus;
    /**
     * Starts as an empty string rather than null, because the gate methods call orderStatus.equals
     * before queryOrderStatus has answered.
     */
    String orderStatus = "";
    /**
     * null means no value has been saved or fetched yet, and every feature handler then only shows
     * a poor-network toast. "1" sends taps to the binding branch; any other value sends them to
     * the approval-status branch.
     */
    private String isJhMidBindTid;
    private String permission;
    private String licenseNo;
    private String taxNo;
    private String invoiceType;
    private String elecInvoiceStatus;
    private String quickInvoiceStatus;
    private String mid;
    private View root_view;
    private CommonMethodUtil commonMethodUtil;
    /**
     * Set from the merchant-info response. "8" selects the order-status checks in the binding
     * branch; any other value shows the receipt-code binding dialog.
     */
    String areaType;
    /**
     * Extra received by UnorderedReceiver. The rejected and in-review dialogs appear only when it
     * equals "1", so before that broadcast those approval states give no response to a tap.
     */
    String closeData;
    /**
     * When 1, the next merchant-info response runs the feature gate itself and then resets this to
     * 0. It is set from the intent extra, from the saved dialogType key, or by UnorderedReceiver.
     */
    private int type=0;
    String orderContext;
    int page = 0;

    /**
     * The root view is inflated once and kept across view recreation. On a later call it is first
     * removed from its previous parent, because a view can't have two parents. Receivers are
     * registered only on first inflation, while ButterKnife is bound on every call so mTopView and
     * the row listeners point at the reused views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == root_view) {
            //主界面布局
            root_view = inflater.inflate(R.layout.fragment_payment_layout, null, false);
            // Read once on first inflation and not refreshed when the cached view is reused.
            permission = SharedPreferencesUtil.getInstance(getActivity()).getKey("permission");
            registerMessageReceiver();
            closeNotice();
            } else {
            ViewGroup parent = (ViewGroup) root_view.getParent();
            if (parent != null) {
                parent.removeView(root_view);
            }
        }
        ButterKnife.bind(this, root_view);
       return  root_view;
    }

    /**
     * Reads the values saved by earlier merchant-info responses, clears two saved keys, then looks
     * up the views by id. A non-empty type extra is parsed with Integer.parseInt, so a non-numeric
     * value throws NumberFormatException. For example, "1" makes the first merchant-info response
     * (sent from onResume) run the feature gate.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMainActivity = (LMFMainActivity) getActivity();
        // mid is read through the application context and the other keys through the activity.
        // onResume later re-reads only isJhMidBindTid and appStatus.
        mid= SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("mid");
        merchantName = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantName");
        merchantID = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
        isJhMidBindTid = SharedPreferencesUtil.getInstance(getActivity()).getKey("isJhMidBindTid");
        appStatus  = SharedPreferencesUtil.getInstance(getActivity()).getKey("appStatus");
        // Blanks the saved SetPwdloginName and SetPwdword values each time the host activity
        // creates this fragment's view state.
        SharedPreferencesUtil.getInstance(getActivity()).putKey("SetPwdloginName", "");
        SharedPreferencesUtil.getInstance(getActivity()).putKey("SetPwdword", "");
        Log.i("xjz111--mid",mid);
        commonMethodUtil = new CommonMethodUtil();
        String typeExtra = getActivity().getIntent().getStringExtra("type");
        if(null!= typeExtra && !typeExtra.equals("")){
            type=Integer.parseInt(typeExtra);
        }
        upview = (UPMarqueeView) root_view.findViewById(R.id.upview);
        titlebar = (TitleBar) root_view.findViewById(R.id.titlebar);
        tv_totalCount=(TextView)root_view.findViewById(R.id.tv_totalCount);
        tv_totalAmount=(TextView)root_view.findViewById(R.id.tv_totalAmount);
        tv_totalMer=(TextView)root_view.findViewById(R.id.tv_totalMer);
        tv_more_ll = (TextView)root_view.findViewById(R.id.tv_more_ll);
        iv_arrow = (ImageView)root_view.findViewById(R.id.iv_arrow);
        ll_sweep_size_order=(LinearLayout)root_view.findViewById(R.id.ll_sweep_size_order);
        // Replaces the debounced listener that ButterKnife set on the same row in onCreateView, so
        // taps on this row arrive in onClick. Both routes open SweepOrderActivity.
        ll_sweep_size_order.setOnClickListener(this);
        ll_service2 = (LinearLayout)root_view.findViewById(R.id.ll_service2);
        // merchantName here is the saved value. The merchant-info response overwrites the title
        // once it arrives.
        titlebar.setTitle(merchantName);
        titlebar.arrowNLineGone();
        mRecyclerView = (RecyclerViewPager)root_view.findViewById(R.id.viewpager);
        tl_mote_notice = (RelativeLayout) root_view.findViewById(R.id.tl_mote_notice);
        String isLmfHead = SharedPreferencesUtil.getInstance(getActivity()).getKey("isLmfHead");
        LogUtil.d(isLmfHead + "=====isHeadOffice");
        gallery = (ImageView)root_view.findViewById(R.id.gallery);
        gallery.setOnClickListener(this);
        tl_mote_notice.setOnClickListener(this);
        scrollView = (ObservableScrollView) root_view.findViewById(R.id.scrollview);
        tv_rp = (TextView) root_view.findViewById(R.id.tv_rp);
        tv_bd = (TextView) root_view.findViewById(R.id.tv_bd);
        tv_rc = (TextView) root_view.findViewById(R.id.tv_rc);
        ll_service=(LinearLayout)root_view.findViewById(R.id.ll_service);
        ll_service.setOnClickListener(this);

    }

    /**
     * Receives taps from the rows bound by the ViewBinder and dispatches on the row id. Seven rows
     * go through a gate method that checks the merchant's binding and approval state first. Voice
     * broadcast and sweep order open their screens directly, and two rows only show a
     * not-yet-available toast.
     */
    @OnClick({
             R.id.ll_lmf_rp,  R.id.ll_lmf_bd, R.id.ll_lmf_rc,
         R.id.deviceBindParent_lmf_activity, R.id.valueCardParent_lmf_activity,
         R.id.daikuanParent_lmf_activity, R.id.eInVoice_lmf_activity,R.id.ll_member_manage,
          R.id.yuyinbobaoParent_lmf_activity,R.id.ll_sweep_size_order,
            R.id.waimaiParent})
    public void handleClick(LinearLayout layout) {
        switch (layout.getId()) {
            case R.id.ll_lmf_rp:
                swipeCode();
                break;
            case R.id.ll_lmf_bd:
                clickData();
                break;
            case R.id.ll_lmf_rc:
                jiesuan();
                break;
            case R.id.deviceBindParent_lmf_activity:
                bindDevice();
                break;
            case R.id.valueCardParent_lmf_activity:
                valueCard();
                break;
            case R.id.daikuanParent_lmf_activity:
                ToastUtil.shortShow(getActivity(), "尚未开通，敬请期待");
                break;
            case R.id.eInVoice_lmf_activity:
                elecInvoice();
                break;
            case R.id.ll_member_manage:
                memberManage();
                break;
            case R.id.yuyinbobaoParent_lmf_activity:
                Intent intent4 = new Intent(getActivity(), VoiceBroadCastActivity.class);
                startActivity(intent4);
                break;
            case R.id.ll_sweep_size_order:
                Intent intent3 = new Intent(getActivity(), SweepOrderActivity.class);
                startActivity(intent3);
                break;
            case R.id.waimaiParent:
              ToastUtil.shortShow(getActivity(), "尚未开通，敬请期待");
                break;
        }
    }

    /**
     * The feature gate, repeated with small changes in the other row handlers. A null
     * isJhMidBindTid stops with a network toast, and an empty mid requests merchant info and shows
     * the binding popup. "1" walks the binding branch. Otherwise appStatus "K", "W" or "C" shows
     * the status dialog only when closeData is "1", and "Y" continues to the invoice status.
     * Example: isJhMidBindTid "0" with appStatus "Y" reaches sloveInvoiceStatus.
     */
    private void elecInvoice() {
        if (isJhMidBindTid == null) {
            ToastUtil.shortShow(getActivity(), "网络连接不佳");
        }else{
            if (TextUtils.isEmpty(mid)) {
                queryMerchantInfo();
            }
            if (TextUtils.isEmpty(mid)) {
                commonMethodUtil.showPopWindow(getActivity());
            } else {
                          // Binding branch. With areaType "8": orderStatus "Y" requests merchant
                          // info again, "Z" shows an under-review toast, and "K" or any other
                          // value opens DistinguishTypeDialog, which shows orderContext only for
                          // "K".
                          if ("1".equals(isJhMidBindTid)) {
                              if ("8".equals(areaType)) {
                                  if (orderStatus.equals("Y")) {
                                      queryMerchantInfo();
                                  } else if (orderStatus.equals("Z")) {
                                      ToastUtil.shortShow(getActivity(), "工单审核中");
                                  } else if (orderStatus.equals("K")) {
                                      DistinguishTypeDialog();
                                  } else {
                                      DistinguishTypeDialog();
                                  }
                              } else {
                                  scanningCodeDialog();
                              }
                          } else {
                    // Approval branch. An appStatus other than "K", "W", "C" or "Y", including
                    // null, leaves the tap with no response.
                    if ("K".equals(appStatus)){
                        if("1".equals(closeData)){
                            userKStatusDialog("K");
                        }
                    } else {
                        if ("W".equals(appStatus)||"C".equals(appStatus)) {
                            if("1".equals(closeData)){
                                userKStatusDialog("W");
                            }
                        }else {
                            if ("Y".equals(appStatus)) {
                                sloveInvoiceStatus();
                            }
                        }

                    }
                }
             }
            }
    }
    /**
     * Chooses the invoice dialog from two statuses fetched by queryElecInvoice. While either
     * status is still null it sends that request instead, so that tap only loads data and a later
     * tap decides. elecInvoiceStatus values "0", "1" and "2" decide on their own; any other value
     * falls through to quickInvoiceStatus. Example: elec "3" with quick "1" shows an under-review
     * toast and sets invoiceType "0", while elec "" with quick "2" sets invoiceType "1" and shows
     * the returned-application dialog.
     */
    public void sloveInvoiceStatus() {
               if(elecInvoiceStatus!=null && quickInvoiceStatus!=null){
                   if ("0".equals(elecInvoiceStatus)) {
                       ToastUtil.shortShow(getActivity(), "审核已通过，服务商将尽快与您联系，请保持手机畅通");
                   }else if ("1".equals(elecInvoiceStatus)) {
                       ToastUtil.shortShow(getActivity(), "审核中，敬请等待...");
                   }else if ("2".equals(elecInvoiceStatus)) {
                       // invoiceType records which application the user continues: "0" here, and
                       // "1" when the quick application was refused. uplodeElecInvoice and
                       // ElecInvoiceActivity both receive it.
                       invoiceType = "0";
                       elecStatusDialog();
                   }else {
                       if ("0".equals(quickInvoiceStatus)) {   // 快捷开通，审核通过
                           if ("3".equals(elecInvoiceStatus)) {
                               invoiceType = "0";
                               ToastUtil.show( "审核已通过，服务商将尽快与您联系，请保持手机畅通");
                           } else {
                               // Quick application approved, but electronic status not "3": offer
                               // the electronic-invoice screen through showElecDialog2.
                               // invoiceType is left as it was on this path.
                               showElecDialog2();
                           }
                       } else if ("1".equals(quickInvoiceStatus)) {   //审核中
                           if ("3".equals(elecInvoiceStatus)) {
                               ToastUtil.show( "审核中，敬请等待...");
                           } else {
                               showElecDialog2();
                           }
                           // Set after showElecDialog2 returns. Its button reads invoiceType only
                           // when tapped, so the intent still carries "0".
                           invoiceType = "0";
                       } else if ("2".equals(quickInvoiceStatus)) {   // 审核拒绝
                           invoiceType = "1";
                           elecStatusDialog();
                       } else {
                           //未申请
                           showElecDialog1();
                       }
                   }
               }else{
                   // optString in the listener stores "" for a missing key, so after any
                   // successful response both fields are non-null and the next tap takes the
                   // branches above.
                   queryElecInvoice();
               }

    }

    /**
     * Shown when no quick application exists. The quick-open button sets invoiceType "1" and moves
     * to the entry dialog. The electronic-open button sets "0" but only shows a not-yet-available
     * toast and keeps the dialog open. Both the confirm button and the close icon dismiss it, and
     * tapping outside also cancels it.
     */
    public  void showElecDialog1(){
        final Dialog mDialog = new Dialog(getActivity(),R.style.MyDialogStyle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View mPopup = inflater.inflate(R.layout.elec_invoice_dialog, null);
        mDialog.setContentView(mPopup);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        mPopup.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        Button bt_quick_open = (Button)mPopup.findViewById(R.id.bt_quick_open);
        bt_quick_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceType = "1";
               showElecDialog3();
                mDialog.dismiss();
            }
        });
        mPopup.findViewById(R.id.bt_elec_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceType = "0";
                ToastUtil.show("电子发票尚未开通，敬请期待");
            }
        });
        mPopup.findViewById(R.id.iv_close_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mDialog!=null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
            }
        });
    }
    //审核被退回
    public void elecStatusDialog(){
        // Tells the user an application was returned. Confirming opens the tax and licence entry
        // dialog and keeps whatever invoiceType the caller set, so the resubmission goes out with
        // that same type.
        View view = getActivity().getLayoutInflater().inflate(R.layout.elec_status_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogs);
        dialog.setContentView(view);
        TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
        TextView tv_reason=(TextView)view.findViewById(R.id.tv_reason);
        View view_line=view.findViewById(R.id.view_line);
        Button bt_confirm_information = (Button)view.findViewById(R.id.bt_confirm_information);
        Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);

        tv_title.setText("审核被退回");
        bt_confirm_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showElecDialog3();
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
   * Offers the electronic-invoice screen. The confirm button starts ElecInvoiceActivity with the
   * current invoiceType but does not dismiss this dialog; only the close icon or an outside tap
   * does.
   */
  public void showElecDialog2(){
      final Dialog mDialog = new Dialog(getActivity(),R.style.MyDialogStyle);
      LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
      View mPopup = inflater.inflate(R.layout.elec_invoice_dialog2, null);
      mDialog.setContentView(mPopup);
      mDialog.setCanceledOnTouchOutside(true);

      mPopup.findViewById(R.id.bt_sure2).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              Intent intent = new Intent(getActivity(), ElecInvoiceActivity.class);
              intent.putExtra("invoiceType",invoiceType);
              getActivity().startActivity(intent);

          }
      });
      mPopup.findViewById(R.id.iv_close_window).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              if(mDialog!=null && mDialog.isShowing()){
                  mDialog.dismiss();
              }
          }
      });
      mDialog.show();

  }

    /**
     * Collects a tax-device number and a business-licence number and submits them through
     * uplodeElecInvoice with the current invoiceType. Both fields get NameFilter plus a
     * MaxLenghtInputFilter built with 15 and 18 respectively.
     */
    public  void showElecDialog3(){
        final Dialog mDialog = new Dialog(getActivity(),R.style.MyDialogStyle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View mPopup = inflater.inflate(R.layout.elec_invoice_dialog3, null);
        mDialog.setContentView(mPopup);
        mDialog.setCanceledOnTouchOutside(true);
       final EditText et_plate_number = (EditText)mPopup.findViewById(R.id.et_plate_number);
       final EditText et_licenes_number = (EditText)mPopup.findViewById(R.id.et_licenes_number);

        et_plate_number.setFilters(new InputFilter[]{new NameFilter(),new MaxLenghtInputFilter(15)});

        et_licenes_number.setFilters(new InputFilter[]{new NameFilter(),new MaxLenghtInputFilter(18)});

        Button bt_sure3 = (Button)mPopup.findViewById(R.id.bt_sure3);
        bt_sure3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交上传
                taxNo=et_plate_number.getText().toString().trim();
                licenseNo=et_licenes_number.getText().toString().trim();
                // Lengths are measured on the raw field text, while taxNo and licenseNo are
                // trimmed, so the empty checks below catch text that passes the length rule yet
                // trims to nothing. Examples: a licence of 15 or 18 characters passes and 16
                // fails; a tax number of 11 characters fails and 12 to 15 pass.
                if(et_licenes_number.length()!=15 && et_licenes_number.length()!=18){
                     ToastUtil.show("营业执照号的长度位于15或18位");
                    return;
                }
                if(et_plate_number.length()<12 || et_plate_number.length()>15){
                    ToastUtil.show("税盘号的长度为12-15位");
                    return;
                }
           if("".equals(taxNo)){
               ToastUtil.show("请输入税盘号");
               return;
           }
                if("".equals(licenseNo)){
                    ToastUtil.show("请输入营业执照号");
                    return;
                }
                Log.i("xjz111","请求上传接口");
                // The dialog closes as soon as the request is queued. The outcome reaches the user
                // only as a toast from uplodeElecInvoice's listeners.
                uplodeElecInvoice();
                mDialog.dismiss();
            }
        });
        mPopup.findViewById(R.id.iv_close_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mDialog!=null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();

    }

    /**
     * Posts the merchant id, invoiceType, an empty order number and the two entered numbers under
     * a body key. Both the success and the failure status show the server's message, and a
     * transport error shows the error's message.
     */
    private void uplodeElecInvoice() {

        String url = Constant.UPLODE_ELEC_INVOICE;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){

                String status = response.optString("status");
                String message = response.optString("message");
                Log.i("xjz", "message" + message+"   "+status);
                if("0".equals(status)){
                    ToastUtil.show( message);
                }else{
                    ToastUtil.show(message);
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.getMessage();
             ToastUtil.show(message);
            }
        };
        JSONObject jsonRequest = null;
        try {
            JSONObject dataParam = new JSONObject();
            jsonRequest = new JSONObject();
            dataParam.put("merId", merchantID);
            dataParam.put("invoiceType", invoiceType);
            dataParam.put("orderNo","");
            dataParam.put("taxNo", taxNo);
            dataParam.put("licenseNo", licenseNo);

            jsonRequest.put("body", dataParam);
            LogUtils.d(jsonRequest.toString() + "----jsonRequest");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonRequest, url);
    }


    /**
     * Fetches the two invoice statuses for merchantID and stores them for sloveInvoiceStatus. It
     * changes no UI, so the user sees a result only on the next tap. A network error leaves both
     * fields as they were.
     */
    private void queryElecInvoice() {
        String url = Constant.ELEC_INVOICE;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                elecInvoiceStatus = response.optString("elecInvoiceStatus");
                quickInvoiceStatus = response.optString("quickInvoiceStatus");

            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        JSONObject jsonRequest = null;
        try {
            JSONObject dataParam = new JSONObject();
            jsonRequest = new JSONObject();
            dataParam.put("merId", merchantID);
            jsonRequest.put("body", dataParam);
            LogUtils.d(jsonRequest.toString() + "----jsonRequest");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonRequest, url);
    }



    /**
     * Same gate as elecInvoice; an appStatus of "Y" opens MemberManagerActivity1.
     */
    private void memberManage() {
        if (isJhMidBindTid == null) {
            ToastUtil.shortShow(getActivity(), "网络连接不佳");
        }else{
            if (TextUtils.isEmpty(mid)) {
                queryMerchantInfo();
            }
            if (TextUtils.isEmpty(mid)) {
                commonMethodUtil.showPopWindow(getActivity());
            } else {
                if ("1".equals(isJhMidBindTid)) {
                    if ("8".equals(areaType)) {
                        if (orderStatus.equals("Y")) {
                            queryMerchantInfo();
                        } else if (orderStatus.equals("Z")) {
                            ToastUtil.shortShow(getActivity(), "工单审核中");
                        } else if (orderStatus.equals("K")) {
                            DistinguishTypeDialog();
                        } else {
                            DistinguishTypeDialog();
                        }
                    } else {
                        scanningCodeDialog();
                    }

                } else {
                    if ("K".equals(appStatus)){
                        if("1".equals(closeData)){
                            userKStatusDialog("K");
                        }
                    } else {
                        if ("W".equals(appStatus)||"C".equals(appStatus)) {
                            if("1".equals(closeData)){
                                userKStatusDialog("W");
                            }
                        }else {
                            if ("Y".equals(appStatus)) {
                                Intent intent = new Intent(getActivity(), MemberManagerActivity1.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Same gate as elecInvoice; an appStatus of "Y" opens DeviceBindActivity.
     */
    private void bindDevice() {
        if (isJhMidBindTid == null) {
            ToastUtil.shortShow(getActivity(), "网络连接不佳");
        }else{
            if (TextUtils.isEmpty(mid)) {
                queryMerchantInfo();
            }
            if (TextUtils.isEmpty(mid)) {
                commonMethodUtil.showPopWindow(getActivity());
            } else {
                if ("1".equals(isJhMidBindTid)) {
                    if ("8".equals(areaType)) {
                        if (orderStatus.equals("Y")) {
                            queryMerchantInfo();
                        } else if (orderStatus.equals("Z")) {
                            ToastUtil.shortShow(getActivity(), "工单审核中");
                        } else if (orderStatus.equals("K")) {
                            DistinguishTypeDialog();
                        } else {
                            DistinguishTypeDialog();
                        }
                    } else {
                        scanningCodeDialog();
                    }
                } else {
                    if ("K".equals(appStatus)){
                        if("1".equals(closeData)){
                            userKStatusDialog("K");
                        }
                    } else {
                        if ("W".equals(appStatus)||"C".equals(appStatus)) {
                            if("1".equals(closeData)){
                                userKStatusDialog("W");
                            }
                        }else {

                           if ("Y".equals(appStatus)) {
                                //跳转设备绑定
                                Intent intent = new Intent(getActivity(), DeviceBindActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same gate as elecInvoice; an appStatus of "Y" opens ValueCardActivity.
     */
    private void valueCard() {
        if (isJhMidBindTid == null) {
            ToastUtil.shortShow(getActivity(), "网络连接不佳");
        }else{
            if (TextUtils.isEmpty(mid)) {
                queryMerchantInfo();
            }
            if (TextUtils.isEmpty(mid)) {
                commonMethodUtil.showPopWindow(getActivity());
            } else {
                if ("1".equals(isJhMidBindTid)) {
                    if ("8".equals(areaType)) {
                        if (orderStatus.equals("Y")) {
                            queryMerchantInfo();
                        } else if (orderStatus.equals("Z")) {
                            ToastUtil.shortShow(getActivity(), "工单审核中");
                        } else if (orderStatus.equals("K")) {
                            DistinguishTypeDialog();
                        } else {
                            DistinguishTypeDialog();
                        }
                    } else {
                        scanningCodeDialog();
                    }
                } else {
                    if ("K".equals(appStatus)){
                        if("1".equals(closeData)){
                            userKStatusDialog("K");
                        }
                    } else {
                        if ("W".equals(appStatus)||"C".equals(appStatus)) {
                            if("1".equals(closeData)){
                                userKStatusDialog("W");
                            }
                        }else {
                            if ("Y".equals(appStatus)) {
                                Intent intent = new Intent(getActivity(), ValueCardActivity.class);
                                startActivity(intent);

                            }
                      }
                    }
                }
            }
        }

    }

    /**
     * Same gate as elecInvoice, except the last branch has no "Y" check. Any appStatus other than
     * "K", "W" or "C", including null or empty, opens PosPayActivity. When closeData is not "1",
     * "K", "W" and "C" do nothing.
     */
    private void swipeCode() {
       Log.i("xjz111,点击的mid", "" + isJhMidBindTid);
        if (isJhMidBindTid == null) {
            ToastUtil.shortShow(getActivity(), "网络连接不佳");
        }else{
            if (TextUtils.isEmpty(mid)) {
                queryMerchantInfo();
            }
            if (TextUtils.isEmpty(mid)) {
                commonMethodUtil.showPopWindow(getActivity());
            } else {
                if ("1".equals(isJhMidBindTid)) {
                    if ("8".equals(areaType)) {
                        if (orderStatus.equals("Y")) {
                            queryMerchantInfo();
                        } else if (orderStatus.equals("Z")) {
                            ToastUtil.shortShow(getActivity(), "工单审核中");
                        } else if (orderStatus.equals("K")) {
                            DistinguishTypeDialog();
                        } else {
                            DistinguishTypeDialog();
                        }
                    } else {
                        scanningCodeDialog();
                    }

                } else {
                    if ("K".equals(appStatus)){
                         if("1".equals(closeData)){
                            userKStatusDialog("K");
                        }
                    } else {
                    if ("W".equals(appStatus)||"C".equals(appStatus)) {
                            if("1".equals(closeData)){
                                userKStatusDialog("W");
                            }
                    }else {
                        startActivity(new Intent(getActivity(), PosPayActivity.class));
                      }
                    }
                }
            }
        }
    }

    /**
     * Like swipeCode, the final branch opens DataActivity for any appStatus outside "K", "W" and
     * "C".
     */
    private void clickData() {
        if (isJhMidBindTid == null) {
            ToastUtil.shortShow(getActivity(), "网络连接不佳");
        }else{
            if (TextUtils.isEmpty(mid)) {
                queryMerchantInfo();
            }
            if (TextUtils.isEmpty(mid)) {
                commonMethodUtil.showPopWindow(getActivity());
            } else {
                if ("1".equals(isJhMidBindTid)) {
                    if ("8".equals(areaType)) {
                        if (orderStatus.equals("Y")) {
                            queryMerchantInfo();
                        } else if (orderStatus.equals("Z")) {
                            ToastUtil.shortShow(getActivity(), "工单审核中");
                        } else if (orderStatus.equals("K")) {
                            DistinguishTypeDialog();
                        } else {
                            DistinguishTypeDialog();
                        }
                    } else {
                        scanningCodeDialog();
                    }
                } else {
                    if ("K".equals(appStatus)){
                        if("1".equals(closeData)){
                            userKStatusDialog("K");
                        }
                    } else {
                        if ("W".equals(appStatus)||"C".equals(appStatus)) {
                            if("1".equals(closeData)){
                                userKStatusDialog("W");
                            }
                        }else {
                            startActivity(new Intent(getActivity(), DataActivity.class));
                        }
                    }
                }
            }
        }

    }

    /**
     * Same gate as elecInvoice; only an appStatus of "Y" opens ReconciliationActivity.
     */
    private void jiesuan() {
        if (isJhMidBindTid == null) {
            ToastUtil.shortShow(getActivity(), "网络连接不佳");
        }else{
            if (TextUtils.isEmpty(mid)) {
                queryMerchantInfo();
            }
            if (TextUtils.isEmpty(mid)) {
                commonMethodUtil.showPopWindow(getActivity());
            } else {
                if ("1".equals(isJhMidBindTid)) {
                    if ("8".equals(areaType)) {
                        if (orderStatus.equals("Y")) {
                            queryMerchantInfo();
                        } else if (orderStatus.equals("Z")) {
                            ToastUtil.shortShow(getActivity(), "工单审核中");
                        } else if (orderStatus.equals("K")) {
                            DistinguishTypeDialog();
                        } else {
                            DistinguishTypeDialog();
                        }
                    } else {
                        scanningCodeDialog();
                    }
                } else {
                    if ("K".equals(appStatus)){
                        if("1".equals(closeData)){
                            userKStatusDialog("K");
                        }
                    } else {
                        if ("W".equals(appStatus)||"C".equals(appStatus)) {

                            if("1".equals(closeData)){
                                userKStatusDialog("W");
                            }
                        }else {
                            if ("Y".equals(appStatus)) {
                                startActivity(new Intent(getActivity(), ReconciliationActivity.class));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Handles the rows wired with setOnClickListener(this) in onActivityCreated. For the service
     * row, isVisible tracks whether the second service group is shown, and each tap flips the
     * arrow icon, the label and the group's visibility together.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.gallery:
                intent = new Intent(getActivity(), LMFRedRainActivity.class);
                intent.putExtra("webViewUrl", "1");
                startActivity(intent);
                break;
            case R.id.tl_mote_notice:
                Intent intent2 = new Intent(getActivity(),MoreNoticeActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_service:
                if (isVisible) {
                    iv_arrow.setImageResource(R.drawable.arrow_down);
                    ll_service2.setVisibility(View.GONE);
                    tv_more_ll.setText("更多");
                    isVisible = false;
                } else {
                    iv_arrow.setImageResource(R.drawable.arrow_up);
                    ll_service2.setVisibility(View.VISIBLE);
                    tv_more_ll.setText("收起");
                    isVisible = true;
                }
                break;
            case R.id.ll_sweep_size_order:
                Intent intent3 = new Intent(getActivity(),SweepOrderActivity.class);
                startActivity(intent3);
                break;
        }
    }
    /**
     * Requests the first page (page 0, 20 items) of platform "1" announcements. The listener
     * starts the ad request before parsing, so the carousel loads whether or not the notice part
     * succeeds. Status "0" fills rolllist and, when it is non-empty, shows the notice bar and
     * builds the marquee. A missing status or msg key throws JSONException, which is caught and
     * leaves the notices unchanged.
     */
    private void getNoticeInfo() {
        String url = "https://agent.example/AdminConsole/annou/getAnnouncementInfo.do";
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtils.d(response + "返回数据");
            getUpMarqueeView();
            try {

                String status = response.getString("status");
                String msg = response.getString("msg");
                Gson mGson=new Gson();
                if("0".equals(status)){
                    JSONArray body = response.optJSONArray("data");
                    rolllist= mGson.fromJson(body.toString(), new TypeToken<List<MoreNoticeBean.DataBean>>() {
                    }.getType());
                    if(rolllist!=null && rolllist.size()>0){
                        tl_mote_notice.setVisibility(View.VISIBLE);
                        initUpMarqueeViewView();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.an_exception_occurred, Toast.LENGTH_SHORT).show();
            }
        }
    };
        try {
        JSONObject jsonObject = new JSONObject();
        JSONObject body = new JSONObject();
        body.put("platForm", "1");
        body.put("page", String.valueOf(page));
        body.put("pageSize", String.valueOf(20));
        jsonObject.put("body", body);
        LogUtil.d(jsonObject + "==上传参数");
        VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonObject, url);


    } catch (JSONException e) {
        e.printStackTrace();
    }
}
    /**
     * Marquee item views, rebuilt by setView from rolllist each time notices arrive. The same list
     * object is handed to the marquee.
     */
    List<View> views=new ArrayList<>();

    /**
     * Builds the item views and registers the click listener. The position passed back indexes
     * rolllist directly, which lines up because setView creates the views in list order starting
     * at index 0.
     */
    private void initUpMarqueeViewView() {

        setView();
        upview.setViews(views);
        upview.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                    Intent intent=new Intent(getActivity(),NoticeDetailActivity.class);
                    intent.putExtra("title",rolllist.get(position).getTitle());
                    intent.putExtra("time",rolllist.get(position).getCreateDate());
                    intent.putExtra("content",rolllist.get(position).getContent());
                    startActivity(intent);
            }
        });
        }
    /**
     * Inflates one title row per notice, capped at three: 5 notices give 3 views (indices 0 to 2),
     * and 2 notices give 2. The list is cleared first so repeated responses don't append
     * duplicates. With an empty or null rolllist the previous views are kept.
     */
    private void setView() {
        if (rolllist != null && rolllist.size() > 0) {
            if (views!=null){
                views.clear();
            }
            if (rolllist.size() > 2) {
                for (int i = 0; i < 3; i++) {
                    RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.main_notice_item, null);
                    TextView title = (TextView) moreView.findViewById(R.id.tv_title);
                    title.setText(rolllist.get(i).getTitle());
                    views.add(moreView);
                }
            } else {
                for (int i = 0; i < rolllist.size(); i++) {
                    RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.main_notice_item, null);
                    TextView title = (TextView) moreView.findViewById(R.id.tv_title);
                    title.setText(rolllist.get(i).getTitle());
                    views.add(moreView);
                }
            }
        }
    }

    /**
     * Requests rolling ads for channel "4". Unlike the other requests here, success is status "1".
     * The rollingAdsList array replaces list and, when non-empty, initViewPager rebuilds the
     * carousel. A missing status or message key is caught and leaves list unchanged.
     */
    private void getUpMarqueeView() {
        String url = "https://agent.example/AdminConsole/lmfPartner/adv/queryAdv.do";
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d(response + "公告返回数据");
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    Gson mGson  = new Gson();
                    if("1".equals(status)){
                        JSONArray body = response.optJSONArray("rollingAdsList");
                        list = mGson.fromJson(body.toString(), new TypeToken<List<TextBean.DataBean>>(){}.getType());
                        LogUtil.d(list.size() + "list大小");
                        if(list!=null && list.size()>0){
                            initViewPager();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.an_exception_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        };
        try{
            JSONObject jsonObject = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("adChannel", "4");
            jsonObject.put("body", body);
            LogUtil.d(jsonObject + "==上传参数");
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonObject, url);
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Sets up the horizontal pager with a new LayoutAdapter over list, a scroll listener that
     * scales pages by their distance from the centre, and a layout listener that shrinks the side
     * pages. It then starts auto-scrolling when there are at least two entries. It runs on every
     * ad response that has data, and onResume sends one such request each time.
     */
    protected void initViewPager() {
        // 0 is LinearLayoutManager's horizontal orientation constant; false keeps the normal item
        // order.
        final LinearLayoutManager layout = new LinearLayoutManager(getActivity(), 0, false);
        mRecyclerView.setLayoutManager(layout);
        LayoutAdapter layoutAdapter = new LayoutAdapter(getActivity(),mRecyclerView);
        mRecyclerView.setAdapter(layoutAdapter);
        layoutAdapter.setDataSource(list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //获取可视区第一个view
                int childCount = mRecyclerView.getChildCount();
                int width = mRecyclerView.getChildAt(0).getWidth();
                // padding is the gap on each side of a centred page. For example, a 1080 px pager
                // with 880 px pages gives (1080 - 880) / 2 = 100.
                int padding = (mRecyclerView.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    // Pages whose left edge is at or left of the centred position shrink as they
                    // move left. Left -340 gives rate (100 + 340) / 880 = 0.5 and scale 0.95. A
                    // page entirely past padding - width keeps rate 1 and scale 0.9.
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                    } else {
                        // Pages to the right grow from 0.9 toward 1 as their left edge nears the
                        // centred position. Left 540 gives rate (980 - 540) / 880 = 0.5 and scale
                        // 0.95, and left 980 gives 0.9. A page starting beyond that keeps rate 0
                        // and scale 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }
        });
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition);
            }
        });
       mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Sets the starting scale before any scroll happens. With two children, the one
                // that is not current shrinks to 0.9 (child 1 at position 0, otherwise child 0).
                // With three or more, children 0 and 2 shrink and the middle one keeps its scale.
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        if (mRecyclerView.getCurrentPosition() == 0) {
                            View v1 = mRecyclerView.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = mRecyclerView.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    if (mRecyclerView.getChildAt(0) != null) {
                        View v0 = mRecyclerView.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                    }
                    if (mRecyclerView.getChildAt(2) != null) {
                        View v2 = mRecyclerView.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                    }
                }
            }
        });

        // A single ad is shown without auto-scrolling.
        if(list.size()>1){
            loop();
        }
    }
    /**
     * Removing any pending post before posting keeps at most one loopRunnable queued. onResume,
     * initViewPager and the runnable itself all call this method.
     */
    private void loop() {
        LogUtil.d("=====lis");
        mHandler.removeCallbacks(loopRunnable);
        mHandler.postDelayed(loopRunnable, LOOP_DELAY_MILLIS);
    }
    /**
     * Position the carousel moves to next. It is kept across pauses, so scrolling resumes from
     * where it stopped.
     */
    int mLoopIndex = 0;
    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // The index wraps after the last item: with 3 items it goes 0, 1, 2, 0. Each run
            // reschedules itself 3000 ms later until onPause removes it.
            int count = mRecyclerView.getAdapter().getItemCount();
            if(mLoopIndex >= count-1){
                mLoopIndex = 0;
            }else{
                mLoopIndex++;
            }
            mRecyclerView.scrollToPosition(mLoopIndex);
            loop();
        }
    };
    /**
     * 查询商户信息
     */
    private void queryMerchantInfo() {
        // Fetches the merchant record for merchantID and shows a progress dialog only when type is
        // 1. On status "0" it copies the record into fields and SharedPreferences for the feature
        // gates and later screens. Any other status, or a network error, sends an auto-logged-in
        // user to LoginActivity and finishes the host activity.
        if(type==1){
            showProgressDialog("");
        }
        String url = URL.QUERY_MERINFO;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString throws when agentId, status or jhmid is missing, so such a
                    // response falls into the catch, which only hides the progress dialog.
                    Log.i("xjz--agentId",response.getString("agentId"));
                     String agentId=response.getString("agentId");
                    SharedPreferencesUtil.getInstance(getActivity()).putKey("agentId",agentId);
                    String status = response.getString("status");
                    String jhmid = response.getString("jhmid");
                    if (status.equals("0")) {
                        hideProgressDialog();
                        // An empty jhmid means no merchant id is bound yet. Only the name is read,
                        // and isJhMidBindTid becomes "" rather than null, so the gates stop
                        // showing the network toast and go on to the mid check.
                        if ("".equals(jhmid)) {
                            Gson gson = new Gson();
                            QueryMerInfoNoneBean queryMerInfoNoneBean = gson.fromJson(response.toString(), new TypeToken<QueryMerInfoNoneBean>(){}.getType());
                            merchantName = queryMerInfoNoneBean.getMerchantName();
                            isJhMidBindTid = "";
                        } else {
                           hideProgressDialog();
                            Gson gson = new Gson();
                            QueryMerInfoBean queryMerInfoBean = gson.fromJson(response.toString(), new TypeToken<QueryMerInfoBean>(){}.getType());
                            appStatus = queryMerInfoBean.getAPPROVESTATUS();
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("appStatus", appStatus);
                            reason = queryMerInfoBean.getPROCESSCONTEXT();
                            merchantName = queryMerInfoBean.getMerchantName();
                            mid = queryMerInfoBean.getJhmid();
                            areaType = queryMerInfoBean.getAreaType();
                            titlebar.setTitle(merchantName);
                            titlebar.arrowNLineGone();
                            isJhMidBindTid = queryMerInfoBean.getIsJhMidBindTid();
                            Log.i("xjz--查询商户信息的ID",isJhMidBindTid);
                            String cycle = queryMerInfoBean.getCycle();
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("cycle", cycle);
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("bankAccName", queryMerInfoBean.getBankAccName());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("merchantName", merchantName);
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("bank_accno", queryMerInfoBean.getBankAccNo());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("bank_branch", queryMerInfoBean.getBankBranch());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("legalNum", queryMerInfoBean.getLegalNum());
                            SharedUtil.getInstance(getActivity()).putString("legalNum", queryMerInfoBean.getLegalNum());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("mid", queryMerInfoBean.getJhmid());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("jhmid", queryMerInfoBean.getJhmid());
                            // merchantName is written twice. This later write with getRname is the
                            // value left in preferences, while the title shows getMerchantName.
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("merchantName", queryMerInfoBean.getRname());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("contactPhone", queryMerInfoBean.getContactPhone());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("address", queryMerInfoBean.getRaddr());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("bno", queryMerInfoBean.getBno());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("rname", queryMerInfoBean.getRname());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("accNum", queryMerInfoBean.getAccNum());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("cycle", queryMerInfoBean.getCycle());
                            SharedPreferencesUtil.getInstance(getActivity()).putKey("areaType", areaType);
                            // type 1 replays the feature gate as soon as fresh data arrives,
                            // without a tap. Unlike the row handlers, an appStatus of "Y" opens
                            // nothing here. type is then reset to 0 so later refreshes stay
                            // silent.
                            if(type==1){
                                if (TextUtils.isEmpty(mid)) {
                                    commonMethodUtil.showPopWindow(getActivity());
                                } else {
                                    if ("1".equals(isJhMidBindTid)) {
                                        if ("8".equals(areaType)) {
                                            if (orderStatus.equals("Y")) {
                                                queryMerchantInfo();
                                            } else if (orderStatus.equals("Z")) {
                                                ToastUtil.shortShow(getActivity(), "工单审核中");
                                            } else if (orderStatus.equals("K")) {
                                                DistinguishTypeDialog();
                                            } else {
                                                DistinguishTypeDialog();
                                            }
                                        } else {
                                            scanningCodeDialog();
                                        }
                                    } else {
                                        if ("K".equals(appStatus)) {
                                             if("1".equals(closeData)){
                                                 userKStatusDialog("K");
                                             }
                                        } else {
                                            if ("W".equals(appStatus)||"C".equals(appStatus)) {
                                                if("1".equals(closeData)){
                                                    userKStatusDialog("W");
                                                }
                                            }
                                        }
                                    }
                                }
                            type = 0;
                        }
                        }

                    } else {
                       hideProgressDialog();
                        if (mMainActivity != null && mMainActivity.mIsAutoLogin) {
                            ToastUtil.show("登录过期，请重新登录");
                            mMainActivity.startActivity(new Intent(mMainActivity, LoginActivity.class));
                            mMainActivity.finish();
                        }
                    }
                } catch (JSONException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.d("返回错误：" + error.toString());
                hideProgressDialog();
                if (mMainActivity != null && mMainActivity.mIsAutoLogin) {
                    ToastUtil.show("登录过期，请重新登录");
                    mMainActivity.startActivity(new Intent(mMainActivity, LoginActivity.class));
                    mMainActivity.finish();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("merchantId", merchantID);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorListener, jsonObject, url);

    }



    /**
     * flag1 and flag2 record whether each receiver is currently registered, so each is
     * unregistered at most once. Android throws IllegalArgumentException when a receiver that is
     * not registered is unregistered.
     */
    boolean flag1 = false;
    boolean flag2 = false;
    boolean isVisible=false;

    /**
     * 注册极光推送
     */
    private void registerMessageReceiver() {
        // Registers on the host activity rather than on the fragment, once, on first inflation in
        // onCreateView.
        flag1 = true;
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INTENT_RECEIVER);
        getActivity().registerReceiver(mMessageReceiver, filter);
    }
    /**
     * Broadcast action that UnorderedReceiver listens for; its "key" extra carries closeData.
     */
    public static String KEY="com.braridex.hyb.common.util.key";

    /**
     * Registers UnorderedReceiver. The closeData logged here is still null, since only that
     * receiver sets it.
     */
    private void closeNotice(){
        flag2 = true;
        Log.i("xjz--closeNotice",""+closeData);
        unorderedReceiver =new UnorderedReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(KEY);
        getActivity().registerReceiver(unorderedReceiver,filter);
    }
    /**
     * Asks for the unread message count of type "7" for the saved merchantID. A network failure
     * shows a poor-network toast.
     */
    private void queryMessage(){
        String url = "https://agent.example/AdminConsole/merMessage/unreadCount.do";
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d(response + "未读消息总数");
                try {
                    String status = response.getString("status");
                    String msg = response.getString("msg");
                    if("0".equals(status)){
                        String count = response.getString("count");
                        LogUtil.d(count + "总数");
                        if (!"0".equals(count) && !"".equals(count)) {

                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show("网络不佳");

            }
        };
        try{
            JSONObject jsonObject = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("merId", SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID"));
            body.put("type", "7");
            jsonObject.put("body", body);
            LogUtil.d(jsonObject + "==上传参数");
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonObject, url);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    //极光推送
    public class MessageReceiver extends BroadcastReceiver {

        /**
         * Each push broadcast triggers a fresh unread-count request.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("收到推送哈哈哈哈");
            queryMessage();
        }
    }
    /**
     * Handles the closeData broadcast once. It stores the value in the field and in preferences,
     * then unregisters both receivers, so no later push or closeData broadcast reaches this
     * fragment. If a mid is already saved it sets type to 1, so the next merchant-info response
     * shows the matching dialog; otherwise it shows the binding popup at once.
     */
    public class UnorderedReceiver extends  BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            closeData =intent.getStringExtra("key");
            Log.i("xjz--closeData",""+closeData);
            SharedPreferencesUtil.getInstance(getActivity()).putKey("closeData", closeData);
              // The flags keep onDestroy from unregistering these receivers a second time.
              if(flag1){
                  flag1 = false;
                  getActivity().unregisterReceiver(mMessageReceiver);
              }
            if(flag2){
                flag2=false;
                getActivity().unregisterReceiver(unorderedReceiver);
            }

            if (TextUtils.isEmpty(SavedInfoUtil.getMid(getActivity()))) {
                commonMethodUtil.showPopWindow(getActivity());
            } else {
                type=1;
            }
        }
    }


    /**
     * Reloads the two gate values from preferences and applies a saved dialogType as type; it is
     * parsed as an integer, so it must be numeric. It then sends the five refresh requests.
     * queryOrderStatus and queryTotalTrans use the mid known before this round's merchant-info
     * request is even sent.
     */
    @Override
    public void onResume() {
        super.onResume();
        isJhMidBindTid = SharedPreferencesUtil.getInstance(getActivity()).getKey("isJhMidBindTid");
        appStatus = SharedPreferencesUtil.getInstance(getActivity()).getKey("appStatus");
        String dialogType = SharedPreferencesUtil.getInstance(getActivity()).getKey("dialogType");
        if (null != dialogType && !dialogType.equals("")) {
            type = Integer.parseInt(dialogType);
        }
        getNoticeInfo();
        queryMessage();
        queryOrderStatus();
        queryTotalTrans();
        queryMerchantInfo();
        // The adapter check skips the restart before initViewPager has ever run, because
        // loopRunnable reads the adapter's item count.
        if (list.size() > 1 && mRecyclerView.getAdapter() != null) {
            loop();
        }

        }

    /**
     * Stops the carousel; onResume restarts it when ad data is already loaded.
     */
    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(loopRunnable);
    }

    /**
     * Unregisters whichever receiver UnorderedReceiver has not already removed.
     */
    @Override
    public void onDestroy() {
        if (flag1) {
            flag1 = false;
            getActivity().unregisterReceiver(mMessageReceiver);
        }
        if (flag2) {
            flag2 = false;
            getActivity().unregisterReceiver(unorderedReceiver);
        }
        super.onDestroy();
    }

    /**
     * Fetches the work-order status for mid; orderStatus and orderContext feed the binding branch
     * of the gates and DistinguishTypeDialog. A missing status or message key leaves both
     * unchanged. A missing orderContext updates orderStatus but keeps the old context, because
     * orderStatus is assigned first.
     */
    public void queryOrderStatus() {
        String url = "https://agent.example/AdminConsole/taskQuery/queryQuinckOrderStatus.do";
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d(response + "返回数据");
                try {

                    String status = response.getString("status");
                    String message = response.getString("message");
                    orderStatus = response.getString("orderStatus");
                    orderContext = response.getString("orderContext");



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.an_exception_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        };
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("mid", mid);
            jsonObject.put("body", body);
            LogUtil.d(jsonObject + "==上传参数");
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonObject, url);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills the three dashboard totals from the response's body object. A response without body
     * returns early and keeps the previous text. Values are shown as sent, and optString gives ""
     * for a missing one.
     */
    public void queryTotalTrans() {
        String url = "https://agent.example/AdminConsole/jhBill/queryTotalAmount.do";
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d(response + "返回数据");
                try {

                    String status = response.getString("status");
                    String message = response.getString("message");
                    if (response.optJSONObject("body") == null) {
                        return;
                    }
                    String totalAmount = response.optJSONObject("body").optString("totalAmount");
                    String totalCount = response.optJSONObject("body").optString("totalCount");
                    String totalMer = response.optJSONObject("body").optString("totalMer");
                    tv_totalCount.setText(totalCount);
                    tv_totalAmount.setText(totalAmount);
                    tv_totalMer.setText(totalMer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.an_exception_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        };
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("mid", mid);
            body.put("merId", SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID"));
            jsonObject.put("body", body);
            LogUtil.d(jsonObject + "==上传参数");
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener, jsonObject, url);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shown in the binding branch when areaType is not "8". Confirming dismisses it and opens
     * BindReceiptCodeActivity.
     */
    public void scanningCodeDialog(){
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.choose_open_shop_dialog2, null);
        final Dialog dialog = new Dialog(this.getActivity(), R.style.MyDialogs);
        dialog.setContentView(view);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), BindReceiptCodeActivity.class));

            }
        });
        dialog.show();
    }

    /**
     * For orderStatus "K" the first text shows the server's orderContext and the second line is
     * hidden; for any other status the layout's own text stays. Confirming opens
     * UplodeBandCardImgActivity.
     */
    public void DistinguishTypeDialog() {
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.distinguish_type_dialog, null);
        final Dialog dialog = new Dialog(this.getActivity(), R.style.MyDialogs);
        dialog.setContentView(view);
        TextView tv_conext1 = (TextView) view.findViewById(R.id.tv_conext1);
        TextView tv_conext2 = (TextView) view.findViewById(R.id.tv_conext2);
        if (orderStatus.equals("K")){
            tv_conext1.setText(orderContext);
            tv_conext2.setVisibility(View.GONE);
        }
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
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * "K" shows a rejection with the reason from the merchant-info record, and its confirm button
     * opens UploadPhotosActivity with that reason. Any other status, as passed for "W" and "C",
     * shows a fixed under-review message with only the cancel button, relabelled. In both cases
     * cancel just dismisses the dialog.
     */
    public void userKStatusDialog(final String status) {
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.user_status_dialog, null);
        final Dialog dialog = new Dialog(this.getActivity(), R.style.MyDialogs);
        dialog.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_reason = (TextView) view.findViewById(R.id.tv_reason);
        View view_line = view.findViewById(R.id.view_line);
        Button bt_confirm_information = (Button) view.findViewById(R.id.bt_confirm_information);
        Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);
        if ("K".equals(status)) {
            tv_title.setText("您的申请被拒绝");
            tv_reason.setText(reason);
            btn_cancel.setText("取消");
            bt_confirm_information.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), UploadPhotosActivity.class);
                    intent.putExtra("processContext", reason);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        } else {
            tv_title.setText("申请审核中");
            view_line.setVisibility(View.GONE);
            tv_reason.setText("您商户处于审核状态，请勿变更结算银行卡以及商户资料,我们会尽快进行审核。");
            bt_confirm_information.setVisibility(View.GONE);
            btn_cancel.setText("确定");
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }




}
