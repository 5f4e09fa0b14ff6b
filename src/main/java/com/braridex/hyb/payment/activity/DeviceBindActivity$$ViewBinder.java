/*
 * Connects DeviceBindActivity to its layout. bind looks up four required views into the target's
 * fields and attaches a click listener to three buttons, each of which calls the single
 * clickButton method with the tapped view cast to TextView. unbind clears the four fields after
 * the parent binder's unbind has run.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class DeviceBindActivity$$ViewBinder<T extends DeviceBindActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the base binder's lookups before this screen's own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.listView_device_bind_activity, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView_device_bind_activity, "field 'mListView'");
    // This id feeds both a field and a click handler, so one lookup serves both, and the
    // description names both for the error raised if the id is absent.
    view = finder.findRequiredView(source, R.id.bindCode_device_bind_activity, "field 'mTvBindCode' and method 'clickButton'");
    target.mTvBindCode = finder.castView(view, R.id.bindCode_device_bind_activity, "field 'mTvBindCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // castParam casts the clicked view to TextView and raises an error naming clickButton if
          // the view is of another type; clickButton then tells the buttons apart by id.
          target.clickButton(
            finder.<TextView>castParam(p0, "doClick", 0, "clickButton", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.bindCloudHorn_device_bind_activity, "field 'mTvBindCloudHorn' and method 'clickButton'");
    target.mTvBindCloudHorn = finder.castView(view, R.id.bindCloudHorn_device_bind_activity, "field 'mTvBindCloudHorn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickButton(
            finder.<TextView>castParam(p0, "doClick", 0, "clickButton", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.nullParent_device_bind_activity, "field 'mNullParent'");
    target.mNullParent = finder.castView(view, R.id.nullParent_device_bind_activity, "field 'mNullParent'");
    // The bind-new-code button has only a click handler and no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.bindNewCode_device_bind_activity, "method 'clickButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickButton(
            finder.<TextView>castParam(p0, "doClick", 0, "clickButton", 0)
          );
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.mTvBindCode = null;
    target.mTvBindCloudHorn = null;
    target.mNullParent = null;
  }
}
