/*
 * Attaches the collection-code screen's four views to the activity's fields by resource id, and
 * sends clicks on the bind button to bindNewCollectionCode. unbind clears the same four fields
 * after the parent binder has cleared its own.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class CollectionCodeManagerAty$$ViewBinder<T extends CollectionCodeManagerAty> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first so any fields it owns are set before this screen's views.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the id is missing from the inflated layout; the quoted text
        // names the field and method in that error.
        view = finder.findRequiredView(source, R.id.bind_collection_code, "field 'bind_collection_code' and method 'bindNewCollectionCode'");
        target.bind_collection_code = finder.castView(view, R.id.bind_collection_code, "field 'bind_collection_code'");
        // The debouncing listener ignores a repeat click that arrives before the previous click
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindNewCollectionCode();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_code_details, "field 'll_code_details'");
        target.ll_code_details = finder.castView(view, R.id.ll_code_details, "field 'll_code_details'");
        view = finder.findRequiredView(source, R.id.ll_no_code_layout, "field 'll_no_code_layout'");
        target.ll_no_code_layout = finder.castView(view, R.id.ll_no_code_layout, "field 'll_no_code_layout'");
        view = finder.findRequiredView(source, R.id.lv_code_list, "field 'lv_code_list'");
        target.lv_code_list = finder.castView(view, R.id.lv_code_list, "field 'lv_code_list'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops the activity's references to its views once it is unbound.
        target.bind_collection_code = null;
        target.ll_code_details = null;
        target.ll_no_code_layout = null;
        target.lv_code_list = null;
    }
}
