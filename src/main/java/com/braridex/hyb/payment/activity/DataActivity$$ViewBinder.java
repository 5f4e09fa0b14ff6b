/*
 * Wires a DataActivity to its views and clicks through ButterKnife's finder. bind looks up each
 * required view by resource id, casts it into the matching field of the target and attaches
 * debounced click listeners that forward to rightClick, finishActivity and onDateClick. unbind
 * nulls those fields again. Both methods call the superclass first, so the base activity's own
 * bindings are set up and cleared along with these. bind needs the layout to be in place, because
 * findRequiredView must find every id in source.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

/**
 * The type parameter keeps target typed as DataActivity or a subclass, so its fields and methods
 * can be reached directly without casting.
 */
public class DataActivity$$ViewBinder<T extends DataActivity> extends BaseActivity$$ViewBinder<T> {

    /**
     * findRequiredView fails with the given description when an id is absent from source, so each
     * description names the field or method it serves. target is final because the click listeners
     * below capture it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tvDate_data_activity, "field 'mTvDate'");
        target.mTvDate = finder.castView(view, R.id.tvDate_data_activity, "field 'mTvDate'");
        view = finder.findRequiredView(source, R.id.imgArrow_data_activity, "field 'mImgArrow'");
        target.mImgArrow = finder.castView(view, R.id.imgArrow_data_activity, "field 'mImgArrow'");
        // mTvDateTop is bound to the tvTime id, not a tvDate id, so renaming either id in the
        // layout has to be matched here.
        view = finder.findRequiredView(source, R.id.tvTime_data_activity, "field 'mTvDateTop'");
        target.mTvDateTop = finder.castView(view, R.id.tvTime_data_activity, "field 'mTvDateTop'");
        view = finder.findRequiredView(source, R.id.selectDateParent_data_activity, "field 'mSelectDateParent'");
        target.mSelectDateParent = finder.castView(view, R.id.selectDateParent_data_activity, "field 'mSelectDateParent'");
        view = finder.findRequiredView(source, R.id.tv_head, "field 'mTvHead'");
        target.mTvHead = finder.castView(view, R.id.tv_head, "field 'mTvHead'");
        // head_right_button serves two roles: it fills mTvRight and it triggers rightClick. One
        // lookup covers both, and castView gets only the field part of the description.
        view = finder.findRequiredView(source, R.id.head_right_button, "field 'mTvRight' and method 'rightClick'");
        target.mTvRight = finder.castView(view, R.id.head_right_button, "field 'mTvRight'");
        // DebouncingOnClickListener ignores clicks that follow too quickly, so a fast double tap
        // opens the details screen once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.rightClick();
            }
        });
        view = finder.findRequiredView(source, R.id.orderNum_data_activity, "field 'mTvOrderNum'");
        target.mTvOrderNum = finder.castView(view, R.id.orderNum_data_activity, "field 'mTvOrderNum'");
        view = finder.findRequiredView(source, R.id.returnNum_data_activity, "field 'mTvReturnNum'");
        target.mTvReturnNum = finder.castView(view, R.id.returnNum_data_activity, "field 'mTvReturnNum'");
        view = finder.findRequiredView(source, R.id.orderMoney_data_activity, "field 'mTvOrderMoney'");
        target.mTvOrderMoney = finder.castView(view, R.id.orderMoney_data_activity, "field 'mTvOrderMoney'");
        view = finder.findRequiredView(source, R.id.returnMoney_data_activity, "field 'mTvReturnMoney'");
        target.mTvReturnMoney = finder.castView(view, R.id.returnMoney_data_activity, "field 'mTvReturnMoney'");
        view = finder.findRequiredView(source, R.id.weixinNum_data_activity, "field 'mTvWeiXinNum'");
        target.mTvWeiXinNum = finder.castView(view, R.id.weixinNum_data_activity, "field 'mTvWeiXinNum'");
        view = finder.findRequiredView(source, R.id.zfbNum_data_activity, "field 'mTvZfbNum'");
        target.mTvZfbNum = finder.castView(view, R.id.zfbNum_data_activity, "field 'mTvZfbNum'");
        view = finder.findRequiredView(source, R.id.chuxukaNum_data_activity, "field 'mTvChuXuKaNum'");
        target.mTvChuXuKaNum = finder.castView(view, R.id.chuxukaNum_data_activity, "field 'mTvChuXuKaNum'");
        view = finder.findRequiredView(source, R.id.weixinMoney_data_activity, "field 'mTvWeiXinMoney'");
        target.mTvWeiXinMoney = finder.castView(view, R.id.weixinMoney_data_activity, "field 'mTvWeiXinMoney'");
        view = finder.findRequiredView(source, R.id.zfbMoney_data_activity, "field 'mTvZfbMoney'");
        target.mTvZfbMoney = finder.castView(view, R.id.zfbMoney_data_activity, "field 'mTvZfbMoney'");
        view = finder.findRequiredView(source, R.id.chuxukaMoney_data_activity, "field 'mTvChuXuKaMoney'");
        target.mTvChuXuKaMoney = finder.castView(view, R.id.chuxukaMoney_data_activity, "field 'mTvChuXuKaMoney'");
        // ll_back and tvDateParent_data_activity get only a listener and no field, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.ll_back, "method 'finishActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.finishActivity();
            }
        });
        view = finder.findRequiredView(source, R.id.tvDateParent_data_activity, "method 'onDateClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onDateClick();
            }
        });
    }

    /**
     * Clears exactly the sixteen fields assigned in bind. The click listeners set in bind are left
     * on their views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mTvDate = null;
        target.mImgArrow = null;
        target.mTvDateTop = null;
        target.mSelectDateParent = null;
        target.mTvHead = null;
        target.mTvRight = null;
        target.mTvOrderNum = null;
        target.mTvReturnNum = null;
        target.mTvOrderMoney = null;
        target.mTvReturnMoney = null;
        target.mTvWeiXinNum = null;
        target.mTvZfbNum = null;
        target.mTvChuXuKaNum = null;
        target.mTvWeiXinMoney = null;
        target.mTvZfbMoney = null;
        target.mTvChuXuKaMoney = null;
    }
}
