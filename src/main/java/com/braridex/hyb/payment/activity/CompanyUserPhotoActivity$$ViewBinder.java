/*
 * Wires CompanyUserPhotoActivity's views after the base binder has run. It looks up the upload
 * view and the switch by id, casts them into the activity's fields, and routes clicks on the
 * commit button to commit() through a debouncing listener. unbind clears the same two fields after
 * the base unbind; the button listener is left in place.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.braridex.hyb.payment.view.UploadImageView;

public class CompanyUserPhotoActivity$$ViewBinder<T extends CompanyUserPhotoActivity>
        extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails with the quoted field description if the id is absent from the
        // inflated layout.
        View view1 = (View) finder.findRequiredView(source,R.id.company_upload,"field 'mUploadImageView'");
        target.mUploadImageView= (UploadImageView) finder.castView(view1,R.id.company_upload,"field 'mUploadImageView'");
        View view2 = (View) finder.findRequiredView(source,R.id.switch_button,"field 'mSwitch'");
        target.mSwitch= (Switch) finder.castView(view2,R.id.switch_button,"field 'mSwitch'");
        View view=(View)finder.findRequiredView(source,R.id.btn_photo_commit,"method 'commit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mUploadImageView=null;
        target.mSwitch=null;
    }

}
