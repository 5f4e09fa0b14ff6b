/*
 * Binds the collection-code detail screen for Butter Knife. After the base binder runs, it casts
 * three views into mImgCode, mTvCode and mCodeParent and makes btn_save_image call the target's
 * saveToAlbum. unbind clears the three fields but leaves the click listener on the button.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class CollectionCodeDetailActivity$$ViewBinder<T extends CollectionCodeDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_collection_qr_code, "field 'mImgCode'");
    target.mImgCode = finder.castView(view, R.id.iv_collection_qr_code, "field 'mImgCode'");
    view = finder.findRequiredView(source, R.id.tv_code_qr, "field 'mTvCode'");
    target.mTvCode = finder.castView(view, R.id.tv_code_qr, "field 'mTvCode'");
    view = finder.findRequiredView(source, R.id.ll_save_code, "field 'mCodeParent'");
    target.mCodeParent = finder.castView(view, R.id.ll_save_code, "field 'mCodeParent'");
    view = finder.findRequiredView(source, R.id.btn_save_image, "method 'saveToAlbum'");
    // Butter Knife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been released on the next frame, so a quick double tap calls saveToAlbum once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.saveToAlbum();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mImgCode = null;
    target.mTvCode = null;
    target.mCodeParent = null;
  }
}
