/*
 * Wires NewBankBranchActivity to its layout. bind fills five fields (search box, swipe container,
 * list, search button, empty-state text) and routes the search button's click to searchClick.
 * unbind clears those five fields after the base class has run. Binding for the base activity
 * always runs first.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class NewBankBranchActivity$$ViewBinder<T extends NewBankBranchActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mEdtSearch = null;
        target.mSwipe = null;
        target.mListView = null;
        target.mBtOk = null;
        target.mTvNull = null;
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // The search EditText and the list live under ids that differ from their field names. The
        // lookup fails with a message naming the field if an id is absent.
        View R_id_et_bank_info = (View) finder.findRequiredView(source, R.id.et_bank_info, "field 'mEdtSearch'");
        target.mEdtSearch = (EditText) finder.castView(R_id_et_bank_info, R.id.et_bank_info, "field 'mEdtSearch'");
        View R_id_lv_query_clerk = (View) finder.findRequiredView(source, R.id.lv_query_clerk, "field 'mSwipe'");
        target.mSwipe = (MySwipe) finder.castView(R_id_lv_query_clerk, R.id.lv_query_clerk, "field 'mSwipe'");
        View R_id_bank_listview = (View) finder.findRequiredView(source, R.id.bank_listview, "field 'mListView'");
        target.mListView = (ListView) finder.castView(R_id_bank_listview, R.id.bank_listview, "field 'mListView'");
        // One view serves as both the mBtOk field and the searchClick trigger. The error text
        // therefore names both uses.
        View R_id_bt_serch = (View) finder.findRequiredView(source, R.id.bt_serch, "field 'mBtOk' and method 'searchClick'");
        target.mBtOk = (Button) finder.castView(R_id_bt_serch, R.id.bt_serch, "field 'mBtOk'");
        R_id_bt_serch.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.searchClick();
            }
        });
        // The empty-state TextView is bound like the others. The activity switches it with the
        // swipe container when no branches are found.
        View R_id_tvNull_new_bank_branch_activity = (View) finder.findRequiredView(source, R.id.tvNull_new_bank_branch_activity, "field 'mTvNull'");
        target.mTvNull = (TextView) finder.castView(R_id_tvNull_new_bank_branch_activity, R.id.tvNull_new_bank_branch_activity, "field 'mTvNull'");
    }
}
