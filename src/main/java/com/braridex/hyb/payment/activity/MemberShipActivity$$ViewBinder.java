/*
 * Binds the four view fields of MemberShipActivity for ButterKnife, on top of the base activity's
 * binder, and clears them again on unbind. Each field is found by id in the source, failing if the
 * id is absent, and cast to its declared type, including the custom MySwipe container.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class MemberShipActivity$$ViewBinder<T extends MemberShipActivity> extends BaseActivity$$ViewBinder<T>{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.tv_head, "field 'tv_head'");
        target.tv_head = finder.castView(view, R.id.tv_head, "field 'tv_head'");
        view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
        target.right_iv = finder.castView(view, R.id.right_iv, "field 'right_iv'");
        // The ListView id lv_member_flow goes into the field listView, and
        // lv_query_member_infor_data goes into mySwipe. The quoted names in the messages follow
        // the fields, not the ids.
        view = finder.findRequiredView(source, R.id.lv_member_flow, "field 'listView'");
        target.listView = finder.castView(view, R.id.lv_member_flow, "field 'listView'");
        view = finder.findRequiredView(source, R.id.lv_query_member_infor_data, "field 'mySwipe'");
        target.mySwipe = finder.castView(view, R.id.lv_query_member_infor_data, "field 'mySwipe'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.tv_head = null;
        target.right_iv = null;
        target.listView = null;
        target.mySwipe = null;
    }

}
