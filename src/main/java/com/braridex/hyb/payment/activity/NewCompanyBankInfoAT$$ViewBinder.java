/*
 * Wires NewCompanyBankInfoAT to its layout. bind fills the search EditText, the ListView and the
 * search Button after the base class binding. It also routes the button's click to getSerch.
 * unbind clears those three fields.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class NewCompanyBankInfoAT$$ViewBinder<T extends NewCompanyBankInfoAT> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.etBankInfo = null;
        target.bank_listview = null;
        target.bt_serch = null;
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View R_id_et_bank_info = (View) finder.findRequiredView(source, R.id.et_bank_info, "field 'etBankInfo'");
        target.etBankInfo = (EditText) finder.castView(R_id_et_bank_info, R.id.et_bank_info, "field 'etBankInfo'");
        View R_id_bank_listview = (View) finder.findRequiredView(source, R.id.bank_listview, "field 'bank_listview'");
        target.bank_listview = (ListView) finder.castView(R_id_bank_listview, R.id.bank_listview, "field 'bank_listview'");
        // The same Button is stored in bt_serch and triggers getSerch. The activity enables and
        // disables it to match the filter result.
        View R_id_bt_serch = (View) finder.findRequiredView(source, R.id.bt_serch, "field 'bt_serch' and method 'getSerch'");
        target.bt_serch = (Button) finder.castView(R_id_bt_serch, R.id.bt_serch, "field 'bt_serch'");
        R_id_bt_serch.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.getSerch();
            }
        });
    }
}
