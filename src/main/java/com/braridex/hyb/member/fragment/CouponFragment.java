/*
 * Shows the coupon menu screen and turns taps on its entries into launches of coupon screens.
 * onCreateView builds or reuses one root view, registers this fragment as click listener on each
 * entry, and reads the stored permission string. onClick then dispatches by view id, checking that
 * string before opening the public or unpublished coupon lists.
 */
package com.braridex.hyb.member.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braridex.hyb.R;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.engine.UmengEngine;
import com.braridex.hyb.member.activity.ActivityMemberTopRightDialog;
import com.braridex.hyb.member.activity.CouponCreateCashActivity;
import com.braridex.hyb.member.activity.OpenCouponActiivty;
import com.braridex.hyb.member.activity.UnpublishedCouponActiivty;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;

/**
 * 优惠券
 */

public class CouponFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_buy_coupon;
    private ImageView create_coupon, img_invisible_coupon, img_visible_coupon; // 创建优惠券，未公开优惠券，已公开优惠券
    private String permission;
    /**
     * Kept across onCreateView calls so the same inflated hierarchy is returned each time the
     * fragment's view is recreated.
     */
    private View root_view;

    public CouponFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only once; on later calls the cached view must be detached from its
        // old parent, because Android throws if a view that already has a parent is added to
        // another container.
        if (root_view == null) {
            root_view = inflater.inflate(R.layout.fragment_coupon, null);
        } else {
            ViewGroup parent = (ViewGroup) root_view.getParent();
            if (parent != null) {
                parent.removeView(root_view);
            }
        }
        ll_buy_coupon = (LinearLayout) root_view.findViewById(R.id.ll_buy_coupon);// 充值送优惠券
        ll_buy_coupon.setOnClickListener(this);
        root_view.findViewById(R.id.ll_send_coupon).setOnClickListener(this);// 活动发放优惠券
        root_view.findViewById(R.id.ll_visible_coupon).setOnClickListener(this);// 已公开
        root_view.findViewById(R.id.ll_invisible_coupon).setOnClickListener(this);// 未公开
        root_view.findViewById(R.id.ll_create_coupon).setOnClickListener(this);// 添加
        root_view.findViewById(R.id.hrt_setting).setOnClickListener(this);// 设置
        // Read on every onCreateView, so a permission change takes effect only after the view is
        // created again.
        permission = SharedPreferencesUtil.getInstance(getActivity()).getKey("permission");
        create_coupon = (ImageView) root_view.findViewById(R.id.create_coupon);// 创建优惠券，未公开优惠券，已公开优惠券
        img_invisible_coupon = (ImageView) root_view.findViewById(R.id.img_invisible_coupon);
        img_visible_coupon = (ImageView) root_view.findViewById(R.id.img_visible_coupon);
        // Runs after the three ImageView fields are assigned, since it dereferences them.
        setTabSelection();
        return root_view;
    }

    @Override
    public void onClick(View v) {
        LogUtils.dlcy("onClick==" + v.getId() + ",2131559941");
        switch (v.getId()) {
            // Opens the create screen without any permission check, marking the launch with the
            // extra from=ADD.
            case R.id.ll_create_coupon:
                UmengEngine.onEvent(getActivity(), "click_coupon_create");
                Intent intent = new Intent(getActivity(), CouponCreateCashActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "ADD");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_visible_coupon://跳转到已公开的优惠券页面
                UmengEngine.onEvent(getActivity(), "click_coupon_visible");
                // Access is granted if CommonUtil.regex accepts the permission string for this
                // label, or if the string is exactly "-", which opens both lists regardless;
                // writing the literal first means a null permission does not throw here.
                if (CommonUtil.regex("优惠券已公开", permission) || "-".equals(permission)) {
                    Intent openIntent = new Intent(getActivity(), OpenCouponActiivty.class);
                    startActivity(openIntent);
                } else {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                }
                break;
            case R.id.ll_invisible_coupon://跳转到未公开的优惠券页面
                UmengEngine.onEvent(getActivity(), "click_coupon_no_visible");
                // Same rule as the public list, checked against the unpublished-coupon label
                // instead.
                if (CommonUtil.regex("优惠券未公开", permission) || "-".equals(permission)) {
                    Intent UnpublishedIntent = new Intent(getActivity(), UnpublishedCouponActiivty.class);
                    startActivity(UnpublishedIntent);
                } else {
                    ToastUtil.shortShow(getActivity(), "您没有此权限");
                }
                break;
            // The settings entry opens its screen without an analytics event or a permission
            // check.
            case R.id.hrt_setting:
                Intent setRightIntent = new Intent(getActivity(), ActivityMemberTopRightDialog.class);
                startActivity(setRightIntent);
                break;
            default:
                break;

        }
    }

    /**
     * Sets fixed drawables on the three icons; nothing here depends on state, so repeated calls
     * give the same result.
     */
    private void setTabSelection() {

        create_coupon.setImageResource(R.drawable.hyb_create_coupon);
        img_invisible_coupon.setImageResource(R.drawable.hyb_invisible_coupon);
        img_visible_coupon.setImageResource(R.drawable.hyb_visible_coupon);
    }
}
