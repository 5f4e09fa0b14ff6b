/*
 * Shows the value-card home screen and turns taps on its tiles into launches of the matching
 * feature activities. onCreateView inflates the layout once and reads the stored "permission" and
 * "mid" preference values into fields. It then sets this fragment as the click listener for every
 * tile and uses "mid" to choose which tiles are visible. onClick switches on the tapped view's id:
 * most entries log an analytics event through UmengEngine, and gated entries start their activity
 * only when the cached permission string passes the check, otherwise showing a short toast. The
 * image fields filled in onCreateView are the ones setTabSelection later resets.
 */
package com.braridex.hyb.valuecard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braridex.hyb.R;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.engine.UmengEngine;
import com.braridex.hyb.member.activity.ActivityMemberTopRightDialog;
import com.braridex.hyb.member.fragment.BaseFramgment;
import com.braridex.hyb.member.fragment.TransFlowActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.valuecard.activity.MemberBalanceReport;
import com.braridex.hyb.valuecard.activity.VCManageActivity;
import com.braridex.hyb.valuecard.activity.ValueCardActivateHomeActivity;
import com.braridex.hyb.valuecard.activity.ValueCardMakeActivity;
import com.braridex.hyb.valuecard.activity.ValueCardReportFormActivity;
import com.braridex.hyb.valuecard.activity.ValueCardSummaryActivity;
import com.braridex.hyb.valuecard.activity.VcActiveCardListActivity;
import com.braridex.hyb.valuecard.activity.VcConsumeActivity;
import com.braridex.hyb.valuecard.activity.VcLockCardActivity;
import com.braridex.hyb.valuecard.activity.VcRechargeActivity;

/**
 * Registered as the OnClickListener of every tile, so all navigation from this screen passes
 * through the single switch in onClick.
 */
public class ValueCardFragment extends BaseFramgment implements View.OnClickListener {

    /**
     * Tile containers, each a click target; several of them are shown or hidden by the mid check
     * at the end of onCreateView.
     */
    private LinearLayout ll_value_card_consume, ll_value_card_make, ll_value_card_recharge, ll_value_card_active, ll_value_card_summary,
            ll_value_card_lock, ll_value_card_report, ll_member_balance_report, ll_trans_flow;

    private ImageView hrt_setting;
    private ImageView img_card_consume, img_card_make, img_card_recharge, img_card_active, img_card_lock, img_card_report;
    /**
     * Cached root view, kept across onCreateView calls so the layout is inflated and the
     * preferences are read only once per fragment instance.
     */
    private View root_view;
    private int page;
    /**
     * Value stored under the preference key "mid"; when it is non-empty, onCreateView switches the
     * screen to a reduced tile set.
     */
    private String jhMid;
    /**
     * Value stored under the preference key "permission"; every gated tile in onClick tests it,
     * and the exact value "-" passes every such test.
     */
    private String permission;
    private LinearLayout lin_valuecard_activate;
    private ImageView img_valuecard_activate;
    private ImageView img_valuecard_manage;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First call only: the layout is inflated with a null parent, so it is not attached here
        // and the fragment attaches it to the container itself.
        if (root_view == null) {
            root_view = inflater.inflate(R.layout.activity_value_card_management, null, false);
            // Both preference reads happen only in this branch, so a later change to the stored
            // values is not picked up until a new fragment instance is created.
            permission = SharedPreferencesUtil.getInstance(getActivity()).getKey("permission");
            jhMid=SharedPreferencesUtil.getInstance(getActivity()).getKey("mid");
        } else {
            // On later calls the cached view can still be attached to the previous container.
            // Android throws IllegalStateException when a view that already has a parent is added
            // again, so it is detached first.
            ViewGroup viewGroup = (ViewGroup) root_view.getParent();
            if (viewGroup != null)
                viewGroup.removeView(root_view);
        }
        // Lookups and listener wiring rerun on every call, but they target the same cached view,
        // so they find the same children and replace the same listeners.
        ll_value_card_consume = (LinearLayout) root_view.findViewById(R.id.ll_value_card_consume);
        lin_valuecard_activate=(LinearLayout)root_view.findViewById(R.id.lin_valuecard_activate);
        ll_value_card_make = (LinearLayout) root_view.findViewById(R.id.ll_value_card_make);
        ll_value_card_recharge = (LinearLayout) root_view.findViewById(R.id.ll_value_card_recharge);
        ll_value_card_active = (LinearLayout) root_view.findViewById(R.id.ll_value_card_active);
        ll_member_balance_report = (LinearLayout) root_view.findViewById(R.id.ll_member_balance_report);
        ll_trans_flow = (LinearLayout) root_view.findViewById(R.id.ll_trans_flow);
        ll_value_card_summary = (LinearLayout) root_view.findViewById(R.id.ll_value_card_summary);
        ll_value_card_lock = (LinearLayout) root_view.findViewById(R.id.ll_value_card_lock);
        ll_value_card_report = (LinearLayout) root_view.findViewById(R.id.ll_value_card_report);

        lin_valuecard_activate.setOnClickListener(this);
        ll_value_card_consume.setOnClickListener(this);
        ll_value_card_make.setOnClickListener(this);
        ll_value_card_recharge.setOnClickListener(this);
        ll_value_card_active.setOnClickListener(this);
        ll_member_balance_report.setOnClickListener(this);
        ll_trans_flow.setOnClickListener(this);
        ll_value_card_summary.setOnClickListener(this);
        ll_value_card_lock.setOnClickListener(this);
        ll_value_card_report.setOnClickListener(this);

        // These views are needed only for their listener, so no field keeps them.
        root_view.findViewById(R.id.value_card_single_consume).setOnClickListener(this);
        root_view.findViewById(R.id.value_card_trans_flow).setOnClickListener(this);
        root_view.findViewById(R.id.hrt_setting).setOnClickListener(this);
        root_view.findViewById(R.id.value_card_manage).setOnClickListener(this);

        img_card_consume = (ImageView) root_view.findViewById(R.id.img_card_consume);
        img_card_make = (ImageView) root_view.findViewById(R.id.img_card_make);
        img_card_recharge = (ImageView) root_view.findViewById(R.id.img_card_recharge);
        img_card_active = (ImageView) root_view.findViewById(R.id.img_card_active);
        img_card_lock = (ImageView) root_view.findViewById(R.id.img_card_lock);
        img_card_report = (ImageView) root_view.findViewById(R.id.img_card_report);
        img_valuecard_activate = (ImageView) root_view.findViewById(R.id.img_valuecard_activate);
        img_valuecard_manage = (ImageView) root_view.findViewById(R.id.img_valuecard_manage);

        // Only the non-empty case changes visibility; with an empty or missing mid, each tile
        // keeps the visibility set in the layout XML. Example: with mid "A1", the balance report,
        // flow and summary tiles are shown. Consume, recharge, active, lock, activate and report
        // are hidden, and make is left as the layout sets it.
        if (!TextUtils.isEmpty(jhMid)){
            ll_member_balance_report.setVisibility(View.VISIBLE);
            ll_trans_flow.setVisibility(View.VISIBLE);
            ll_value_card_summary.setVisibility(View.VISIBLE);

            // Three further containers are made visible here; no click listener is attached to
            // them.
            root_view.findViewById(R.id.ll_value_card_last1).setVisibility(View.VISIBLE);
            root_view.findViewById(R.id.ll_value_card_last2).setVisibility(View.VISIBLE);
            root_view.findViewById(R.id.ll_value_card_last3).setVisibility(View.VISIBLE);

            ll_value_card_consume.setVisibility(View.GONE);
            ll_value_card_recharge.setVisibility(View.GONE);
            ll_value_card_active.setVisibility(View.GONE);
            ll_value_card_lock.setVisibility(View.GONE);
            lin_valuecard_activate.setVisibility(View.GONE);
            ll_value_card_report.setVisibility(View.GONE);
        }
        return root_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The settings icon opens the top-right dialog activity with no permission check and
            // no analytics event.
            case R.id.hrt_setting:
                Intent setRightIntent3 = new Intent(getActivity(), ActivityMemberTopRightDialog.class);
                startActivity(setRightIntent3);
                break;
            case R.id.ll_value_card_consume:
                // The event is logged before the permission check, so a denied tap is still
                // counted.
                UmengEngine.onEvent(getActivity(),"click_value_card_consume");
                // Gate pattern repeated in the cases below: access is granted when
                // CommonUtil.regex accepts this feature's label against the cached permission
                // string, or when that string is exactly "-". Otherwise a toast is shown and
                // nothing is started.
                if (CommonUtil.regex("储值卡消费", permission) || "-".equals(permission)) {
                    Intent intent=new  Intent(getActivity(), VcConsumeActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                }
                break;
            case R.id.ll_value_card_make:
                UmengEngine.onEvent(getActivity(),"click_value_card_create");
                if (CommonUtil.regex("储值卡制卡", permission) || "-".equals(permission)) {
                    Intent setRightIntent4 = new Intent(getActivity(), ValueCardMakeActivity.class);
                    startActivity(setRightIntent4);
                } else {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                }
                break;
            case R.id.ll_value_card_recharge:
                UmengEngine.onEvent(getActivity(),"click_value_card_recharge");
                if (CommonUtil.regex("储值卡充值", permission) || "-".equals(permission)) {
                    Intent intent=new Intent(getActivity(), VcRechargeActivity.class);
                    startActivity(intent );
                } else {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                }
                break;
            case R.id.ll_value_card_active:
                UmengEngine.onEvent(getActivity(),"click_value_card_provide");
                if (CommonUtil.regex("储值卡发卡", permission) || "-".equals(permission)) {
                    Intent findMemIntent = new Intent(getActivity(), VcActiveCardListActivity.class);
                    startActivity(findMemIntent);
                } else {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                }
                break;
            // The balance report opens for everyone; it has no permission check and logs no event.
            case R.id.ll_member_balance_report:
                Intent memberBalanceIntent=new Intent(getActivity(),MemberBalanceReport.class);
                startActivity(memberBalanceIntent);
                break;
            // Same destination and same permission label as the value_card_trans_flow case below,
            // so the two entries behave alike only while both checks are edited together.
            case R.id.ll_trans_flow:
                if (CommonUtil.regex("储值卡交易流水", permission) || "-".equals(permission)) {
                    Intent transFlow=new Intent(getActivity(),TransFlowActivity.class);
                    startActivity(transFlow);
                } else {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                }

                break;
            // The summary screen also opens without a permission check or an analytics event.
            case R.id.ll_value_card_summary:
                Intent summaryIntent=new Intent(getActivity(),ValueCardSummaryActivity.class);
                startActivity(summaryIntent);
                break;
            case R.id.ll_value_card_lock:
                UmengEngine.onEvent(getActivity(),"click_value_card_lock");
                if (CommonUtil.regex("储值卡锁卡", permission) || "-".equals(permission)) {
                    Intent intent=new Intent(getActivity(), VcLockCardActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                }
                break;
            case R.id.ll_value_card_report:
                // The report gate, like the two flow gates, logs no analytics event before
                // checking.
                if (CommonUtil.regex("储值卡报表", permission) || "-".equals(permission)) {
                    Intent reportIntent=new Intent(getActivity(),ValueCardReportFormActivity.class);
                    startActivity(reportIntent);
                } else {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                }
                break;

            // Second entry point to the transaction flow screen, reached from a view that has no
            // field and is wired directly in onCreateView.
            case R.id.value_card_trans_flow:
                if (CommonUtil.regex("储值卡交易流水", permission) || "-".equals(permission)) {
                    Intent transFlow=new Intent(getActivity(),TransFlowActivity.class);
                    startActivity(transFlow);
                } else {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                }
                break;
            case R.id.lin_valuecard_activate:
                // Activation and management log an event but start their activity with no
                // permission check.
                UmengEngine.onEvent(getActivity(),"click_value_card_activate");
                Intent activateIntent=new Intent(getActivity(),ValueCardActivateHomeActivity.class);
                startActivity(activateIntent);
                break;
            case R.id.value_card_manage:
                UmengEngine.onEvent(getActivity(),"click_value_card_manage");
                Intent setRightIntent4 = new Intent(getActivity(), VCManageActivity.class);
                startActivity(setRightIntent4);
                break;
        }
    }



    /**
     * 将所有的img设置为默认图片
     */
    private void setTabSelection() {
        // Requires onCreateView to have run first: the image fields are null until then, and
        // setImageResource would throw NullPointerException. It overwrites all eight icons,
        // including those inside tiles hidden by the mid check.
        img_card_consume.setImageResource(R.drawable.value_card_consume);
        img_card_make.setImageResource(R.drawable.value_card_make);
        img_card_recharge.setImageResource(R.drawable.value_card_recharge);
        img_card_active.setImageResource(R.drawable.value_card_active);
        img_card_lock.setImageResource(R.drawable.value_card_lock);
        img_card_report.setImageResource(R.drawable.value_card_report);
        img_valuecard_activate.setImageResource(R.drawable.valuecard_activate);
        img_valuecard_manage.setImageResource(R.drawable.valuecard_manage);


    }
}
