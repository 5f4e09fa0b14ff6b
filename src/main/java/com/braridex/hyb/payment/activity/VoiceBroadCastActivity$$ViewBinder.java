/*
 * Binds the help row and the cloud-speaker row of the voice broadcast screen into the activity
 * after the base binder runs, and nulls both on unbind. Both ids must exist in the layout.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class VoiceBroadCastActivity$$ViewBinder<T extends com.braridex.hyb.payment.activity.VoiceBroadCastActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rv_voice_help, "field 'rv_voice_help'");
    // Cast to RelativeLayout, the type of the field.
    target.rv_voice_help = finder.castView(view, R.id.rv_voice_help, "field 'rv_voice_help'");
    view = finder.findRequiredView(source, R.id.rv_bind_cloud, "field 'rv_bind_cloud'");
    target.rv_bind_cloud = finder.castView(view, R.id.rv_bind_cloud, "field 'rv_bind_cloud'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.rv_voice_help = null;
    target.rv_bind_cloud = null;
  }
}
