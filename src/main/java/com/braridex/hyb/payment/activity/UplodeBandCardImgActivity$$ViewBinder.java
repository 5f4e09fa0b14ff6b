/*
 * Binds the views of the store-materials upload screen into fields of its activity and wires its
 * back button, then clears those fields again on unbind. The bind step runs the parent binder
 * first. It then looks up each required view by id in the source, casts it to the field's type and
 * stores it on the target. Unbind reverses this field by field. Only the title-bar back view is
 * not kept in a field: it just gets a click listener that calls goBack.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

/**
 * T is bound to the activity type so the generated code can assign its package-visible fields
 * directly; the parent binder handles the views declared by the base activity.
 */
public class UplodeBandCardImgActivity$$ViewBinder<T extends UplodeBandCardImgActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so base-class views are set before this class's fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // layout, so every view listed here must exist in the inflated content; castView then casts it
    // to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_titlebar_back_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_titlebar_back_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.img_pic1, "field 'img_pic1'");
    target.img_pic1 = finder.castView(view, R.id.img_pic1, "field 'img_pic1'");
    view = finder.findRequiredView(source, R.id.img_pic2, "field 'img_pic2'");
    target.img_pic2 = finder.castView(view, R.id.img_pic2, "field 'img_pic2'");
    view = finder.findRequiredView(source, R.id.img_pic3, "field 'img_pic3'");
    target.img_pic3 = finder.castView(view, R.id.img_pic3, "field 'img_pic3'");
    view = finder.findRequiredView(source, R.id.bt_band_cord, "field 'bt_band_cord'");
    target.bt_band_cord = finder.castView(view, R.id.bt_band_cord, "field 'bt_band_cord'");
    view = finder.findRequiredView(source, R.id.img_idcard_z, "field 'img_idcard_z'");
    target.img_idcard_z = finder.castView(view, R.id.img_idcard_z, "field 'img_idcard_z'");
    view = finder.findRequiredView(source, R.id.et_store_name, "field 'et_store_name'");
    target.et_store_name = finder.castView(view, R.id.et_store_name, "field 'et_store_name'");
    view = finder.findRequiredView(source, R.id.ll_lost1, "field 'll_lost1'");
    target.ll_lost1 = finder.castView(view, R.id.ll_lost1, "field 'll_lost1'");
    view = finder.findRequiredView(source, R.id.tv_lost1, "field 'tv_lost1'");
    target.tv_lost1 = finder.castView(view, R.id.tv_lost1, "field 'tv_lost1'");
    view = finder.findRequiredView(source, R.id.ll_lost2, "field 'll_lost2'");
    target.ll_lost2 = finder.castView(view, R.id.ll_lost2, "field 'll_lost2'");
    view = finder.findRequiredView(source, R.id.tv_lost2, "field 'tv_lost2'");
    target.tv_lost2 = finder.castView(view, R.id.tv_lost2, "field 'tv_lost2'");
    view = finder.findRequiredView(source, R.id.ll_lost3, "field 'll_lost3'");
    target.ll_lost3 = finder.castView(view, R.id.ll_lost3, "field 'll_lost3'");
    view = finder.findRequiredView(source, R.id.tv_lost3, "field 'tv_lost3'");
    target.tv_lost3 = finder.castView(view, R.id.tv_lost3, "field 'tv_lost3'");
    view = finder.findRequiredView(source, R.id.ll_lost4, "field 'll_lost4'");
    target.ll_lost4 = finder.castView(view, R.id.ll_lost4, "field 'll_lost4'");
    view = finder.findRequiredView(source, R.id.tv_lost4, "field 'tv_lost4'");
    target.tv_lost4 = finder.castView(view, R.id.tv_lost4, "field 'tv_lost4'");
    view = finder.findRequiredView(source, R.id.ll_titlebar_back, "method 'goBack'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap does not call goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goBack();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Each field set in bind is cleared here so the activity keeps no view references after
    // unbinding; the listener on the back view is left in place.
    target.title = null;
    target.img_pic1 = null;
    target.img_pic2 = null;
    target.img_pic3 = null;
    target.bt_band_cord = null;
    target.img_idcard_z = null;
    target.et_store_name = null;
    target.ll_lost1 = null;
    target.tv_lost1 = null;
    target.ll_lost2 = null;
    target.tv_lost2 = null;
    target.ll_lost3 = null;
    target.tv_lost3 = null;
    target.ll_lost4 = null;
    target.tv_lost4 = null;
  }
}
