/*
 * Binds the views of the NewPersonalStoerInfoAt form and routes four clickable areas to its
 * handler methods, on top of the parent binder. bind runs the parent first, then looks up each id
 * with findRequiredView, casts it to the field's declared widget type and stores it on the target.
 * Ids that also carry a method get a debouncing click listener that calls that method. unbind runs
 * the parent and then nulls each field bind assigned, so it belongs after bind, and the fields
 * must not be read after it.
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
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * The type parameter lets this binder serve NewPersonalStoerInfoAt or any subclass, with every
 * field reached through target.
 */
public class NewPersonalStoerInfoAt$$ViewBinder<T extends NewPersonalStoerInfoAt> extends BaseActivity$$ViewBinder<T> {
  /**
   * target is final because the anonymous click listeners below capture it and call its methods on
   * click, long after bind has returned.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // view is reused for every lookup, and each value is consumed by the following cast or
    // listener before it is overwritten.
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field in that error. A layout edit that drops any id here therefore fails at bind time
    // rather than later as a null field.
    view = finder.findRequiredView(source, R.id.tv_titlebar_back_title, "field 'title'");
    // castView casts to the field's type and reports a wrong widget type in the layout as an error
    // naming the field, not as a bare ClassCastException.
    target.title = (TextView) finder.castView(view, R.id.tv_titlebar_back_title, "field 'title'");
    // One lookup serves both the field and the goBack handler, so the same view instance is stored
    // and listened to.
    view = finder.findRequiredView(source, R.id.ll_titlebar_back, "field 'll_titlebar_back' and method 'goBack'");
    target.ll_titlebar_back = (LinearLayout) finder.castView(view, R.id.ll_titlebar_back, "field 'll_titlebar_back'");
    // DebouncingOnClickListener drops further clicks until the main thread runs its posted
    // re-enable step, so a fast double tap reaches goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack();
      }
    });
    // et_store_name is cast to EditText, as are et_operating_address, et_legal_num, et_acc_name
    // and et_advice_note below. Each of these ids must be an editable widget in the layout.
    view = finder.findRequiredView(source, R.id.et_store_name, "field 'et_store_name'");
    target.et_store_name = (EditText) finder.castView(view, R.id.et_store_name, "field 'et_store_name'");
    // The id looks like an edit text, but the field is bound as a TextView; the cast accepts any
    // TextView subclass, EditText included.
    view = finder.findRequiredView(source, R.id.et_business_address, "field 'mBusinessAddress'");
    target.mBusinessAddress = (TextView) finder.castView(view, R.id.et_business_address, "field 'mBusinessAddress'");
    // The Auto* layouts come from the autolayout library, and the layout must inflate exactly
    // these types at these ids or castView fails.
    view = finder.findRequiredView(source, R.id.rl_store, "field 'rl_store'");
    target.rl_store = (AutoRelativeLayout) finder.castView(view, R.id.rl_store, "field 'rl_store'");
    view = finder.findRequiredView(source, R.id.ll_bus_register, "field 'll_bus_register'");
    target.ll_bus_register = (AutoLinearLayout) finder.castView(view, R.id.ll_bus_register, "field 'll_bus_register'");
    view = finder.findRequiredView(source, R.id.ll_license_num, "field 'll_license_num'");
    target.ll_license_num = (AutoLinearLayout) finder.castView(view, R.id.ll_license_num, "field 'll_license_num'");
    view = finder.findRequiredView(source, R.id.ll_legal_name, "field 'll_legal_name'");
    // ll_legal_name and ll_legal_id are bound as AutoRelativeLayout despite the ll prefix, so the
    // layout must declare relative layouts for these ids.
    target.ll_legal_name = (AutoRelativeLayout) finder.castView(view, R.id.ll_legal_name, "field 'll_legal_name'");
    view = finder.findRequiredView(source, R.id.ll_legal_id, "field 'll_legal_id'");
    target.ll_legal_id = (AutoRelativeLayout) finder.castView(view, R.id.ll_legal_id, "field 'll_legal_id'");
    view = finder.findRequiredView(source, R.id.ll_unlicensed, "field 'll_unlicensed'");
    target.ll_unlicensed = (LinearLayout) finder.castView(view, R.id.ll_unlicensed, "field 'll_unlicensed'");
    view = finder.findRequiredView(source, R.id.ll_line, "field 'll_line'");
    // Fields such as ll_line are stored as plain View with no cast, so any widget type at these
    // ids is accepted. The same holds for ll_line1, the line_view fields and view8 to view10.
    target.ll_line = view;
    view = finder.findRequiredView(source, R.id.ll_line3, "field 'll_line3'");
    target.ll_line3 = view;
    view = finder.findRequiredView(source, R.id.ll_line4, "field 'll_line4'");
    target.ll_line4 = view;
    view = finder.findRequiredView(source, R.id.ll_autor, "field 'll_autor'");
    target.ll_autor = (LinearLayout) finder.castView(view, R.id.ll_autor, "field 'll_autor'");
    view = finder.findRequiredView(source, R.id.ll_bus_license, "field 'll_bus_license'");
    target.ll_bus_license = (LinearLayout) finder.castView(view, R.id.ll_bus_license, "field 'll_bus_license'");
    view = finder.findRequiredView(source, R.id.ll_lease_store, "field 'll_lease_store'");
    target.ll_lease_store = (LinearLayout) finder.castView(view, R.id.ll_lease_store, "field 'll_lease_store'");
    view = finder.findRequiredView(source, R.id.ll_manage_store, "field 'll_manage_store'");
    target.ll_manage_store = (LinearLayout) finder.castView(view, R.id.ll_manage_store, "field 'll_manage_store'");
    view = finder.findRequiredView(source, R.id.ll_manage_store2, "field 'll_manage_store2'");
    target.ll_manage_store2 = (LinearLayout) finder.castView(view, R.id.ll_manage_store2, "field 'll_manage_store2'");
    view = finder.findRequiredView(source, R.id.et_operating_address, "field 'et_operating_address'");
    target.et_operating_address = (EditText) finder.castView(view, R.id.et_operating_address, "field 'et_operating_address'");
    view = finder.findRequiredView(source, R.id.et_legal_num, "field 'et_legal_num'");
    target.et_legal_num = (EditText) finder.castView(view, R.id.et_legal_num, "field 'et_legal_num'");
    // mHangyeName is a TextView field bound from tv_hangye_name. The clickable row rl_hangye near
    // the end is bound separately to hangye.
    view = finder.findRequiredView(source, R.id.tv_hangye_name, "field 'mHangyeName'");
    target.mHangyeName = (TextView) finder.castView(view, R.id.tv_hangye_name, "field 'mHangyeName'");
    // bt_submit and bt_skip are bound only as fields; this binder attaches no click listener to
    // either.
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit'");
    target.bt_submit = (Button) finder.castView(view, R.id.bt_submit, "field 'bt_submit'");
    view = finder.findRequiredView(source, R.id.bt_skip, "field 'bt_skip'");
    target.bt_skip = (Button) finder.castView(view, R.id.bt_skip, "field 'bt_skip'");
    // The img_ and iv_ fields below are all ImageView casts, so swapping any of them for another
    // widget type in the layout makes bind fail.
    view = finder.findRequiredView(source, R.id.img_mtz, "field 'img_mtz'");
    target.img_mtz = (ImageView) finder.castView(view, R.id.img_mtz, "field 'img_mtz'");
    view = finder.findRequiredView(source, R.id.img_nbjyz, "field 'img_nbjyz'");
    target.img_nbjyz = (ImageView) finder.castView(view, R.id.img_nbjyz, "field 'img_nbjyz'");
    view = finder.findRequiredView(source, R.id.img_syts, "field 'img_syts'");
    target.img_syts = (ImageView) finder.castView(view, R.id.img_syts, "field 'img_syts'");
    view = finder.findRequiredView(source, R.id.img_nbjyz2, "field 'img_nbjyz2'");
    target.img_nbjyz2 = (ImageView) finder.castView(view, R.id.img_nbjyz2, "field 'img_nbjyz2'");
    view = finder.findRequiredView(source, R.id.et_acc_name, "field 'et_acc_name'");
    target.et_acc_name = (EditText) finder.castView(view, R.id.et_acc_name, "field 'et_acc_name'");
    view = finder.findRequiredView(source, R.id.iv_author, "field 'iv_author'");
    target.iv_author = (ImageView) finder.castView(view, R.id.iv_author, "field 'iv_author'");
    view = finder.findRequiredView(source, R.id.img_store_lease, "field 'img_store_lease'");
    target.img_store_lease = (ImageView) finder.castView(view, R.id.img_store_lease, "field 'img_store_lease'");
    view = finder.findRequiredView(source, R.id.iv_bus_license, "field 'iv_bus_license'");
    target.iv_bus_license = (ImageView) finder.castView(view, R.id.iv_bus_license, "field 'iv_bus_license'");
    view = finder.findRequiredView(source, R.id.iv_surface, "field 'iv_surface'");
    target.iv_surface = (ImageView) finder.castView(view, R.id.iv_surface, "field 'iv_surface'");
    view = finder.findRequiredView(source, R.id.iv_emblem, "field 'iv_emblem'");
    target.iv_emblem = (ImageView) finder.castView(view, R.id.iv_emblem, "field 'iv_emblem'");
    view = finder.findRequiredView(source, R.id.ll_line1, "field 'll_line1'");
    target.ll_line1 = view;
    view = finder.findRequiredView(source, R.id.tv_register_name, "field 'tv_register_name'");
    // tv_register_name and tv_register_num are cast to EditText, so these ids must be editable
    // widgets in the layout, not plain TextViews.
    target.tv_register_name = (EditText) finder.castView(view, R.id.tv_register_name, "field 'tv_register_name'");
    view = finder.findRequiredView(source, R.id.tv_register_num, "field 'tv_register_num'");
    target.tv_register_num = (EditText) finder.castView(view, R.id.tv_register_num, "field 'tv_register_num'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.iv_photo = (ImageView) finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.ll_license_start, "field 'll_license_start'");
    target.ll_license_start = (LinearLayout) finder.castView(view, R.id.ll_license_start, "field 'll_license_start'");
    view = finder.findRequiredView(source, R.id.ll_id_license_end, "field 'll_id_license_end'");
    target.ll_id_license_end = (LinearLayout) finder.castView(view, R.id.ll_id_license_end, "field 'll_id_license_end'");
    view = finder.findRequiredView(source, R.id.line_view, "field 'line_view'");
    target.line_view = view;
    view = finder.findRequiredView(source, R.id.line_view3, "field 'line_view3'");
    target.line_view3 = view;
    view = finder.findRequiredView(source, R.id.line_view2, "field 'line_view2'");
    target.line_view2 = view;
    view = finder.findRequiredView(source, R.id.line_view4, "field 'line_view4'");
    target.line_view4 = view;
    // bt_authorization is stored as a Button field only, with no listener attached here.
    view = finder.findRequiredView(source, R.id.bt_authorization, "field 'bt_authorization'");
    target.bt_authorization = (Button) finder.castView(view, R.id.bt_authorization, "field 'bt_authorization'");
    // The four ll_further_information containers and four iv_further_information images are looked
    // up in mixed order. The order has no effect, since each assignment stands alone.
    view = finder.findRequiredView(source, R.id.ll_further_information3, "field 'll_further_information3'");
    target.ll_further_information3 = (LinearLayout) finder.castView(view, R.id.ll_further_information3, "field 'll_further_information3'");
    view = finder.findRequiredView(source, R.id.ll_further_information, "field 'll_further_information'");
    target.ll_further_information = (LinearLayout) finder.castView(view, R.id.ll_further_information, "field 'll_further_information'");
    view = finder.findRequiredView(source, R.id.iv_further_information2, "field 'iv_further_information2'");
    target.iv_further_information2 = (ImageView) finder.castView(view, R.id.iv_further_information2, "field 'iv_further_information2'");
    view = finder.findRequiredView(source, R.id.iv_further_information1, "field 'iv_further_information1'");
    target.iv_further_information1 = (ImageView) finder.castView(view, R.id.iv_further_information1, "field 'iv_further_information1'");
    view = finder.findRequiredView(source, R.id.ll_further_information1, "field 'll_further_information1'");
    target.ll_further_information1 = (LinearLayout) finder.castView(view, R.id.ll_further_information1, "field 'll_further_information1'");
    view = finder.findRequiredView(source, R.id.ll_further_information2, "field 'll_further_information2'");
    target.ll_further_information2 = (LinearLayout) finder.castView(view, R.id.ll_further_information2, "field 'll_further_information2'");
    view = finder.findRequiredView(source, R.id.view8, "field 'view8'");
    target.view8 = view;
    view = finder.findRequiredView(source, R.id.view9, "field 'view9'");
    target.view9 = view;
    view = finder.findRequiredView(source, R.id.iv_further_information3, "field 'iv_further_information3'");
    target.iv_further_information3 = (ImageView) finder.castView(view, R.id.iv_further_information3, "field 'iv_further_information3'");
    view = finder.findRequiredView(source, R.id.iv_further_information4, "field 'iv_further_information4'");
    target.iv_further_information4 = (ImageView) finder.castView(view, R.id.iv_further_information4, "field 'iv_further_information4'");
    view = finder.findRequiredView(source, R.id.et_advice_note, "field 'et_advice_note'");
    target.et_advice_note = (EditText) finder.castView(view, R.id.et_advice_note, "field 'et_advice_note'");
    // tv_license_validity is a TextView while tv_license_validity_end below is an EditText, so the
    // two ids need different widget types in the layout.
    view = finder.findRequiredView(source, R.id.tv_license_validity, "field 'tv_license_validity'");
    target.tv_license_validity = (TextView) finder.castView(view, R.id.tv_license_validity, "field 'tv_license_validity'");
    view = finder.findRequiredView(source, R.id.tv_license_validity_end, "field 'tv_license_validity_end'");
    target.tv_license_validity_end = (EditText) finder.castView(view, R.id.tv_license_validity_end, "field 'tv_license_validity_end'");
    // Both tv_identify_varfiy fields are TextView casts, so, unlike tv_license_validity_end, they
    // accept a read-only TextView at their ids.
    view = finder.findRequiredView(source, R.id.tv_identify_varfiy_start, "field 'tv_identify_varfiy_start'");
    target.tv_identify_varfiy_start = (TextView) finder.castView(view, R.id.tv_identify_varfiy_start, "field 'tv_identify_varfiy_start'");
    view = finder.findRequiredView(source, R.id.tv_identify_varfiy_end, "field 'tv_identify_varfiy_end'");
    target.tv_identify_varfiy_end = (TextView) finder.castView(view, R.id.tv_identify_varfiy_end, "field 'tv_identify_varfiy_end'");
    view = finder.findRequiredView(source, R.id.tv_remark_length, "field 'tv_remark_length'");
    target.tv_remark_length = (TextView) finder.castView(view, R.id.tv_remark_length, "field 'tv_remark_length'");
    view = finder.findRequiredView(source, R.id.view10, "field 'view10'");
    target.view10 = view;
    // From here on, ids are bound only to methods, not fields, so unbind has nothing to null for
    // rl_hangye, ll_jingying_register or store_location.
    view = finder.findRequiredView(source, R.id.rl_hangye, "method 'hangye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hangye();
      }
    });
    // A click on ll_jingying_register calls storeName, a name unrelated to the id, so trace this
    // click by the method name.
    view = finder.findRequiredView(source, R.id.ll_jingying_register, "method 'storeName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.storeName();
      }
    });
    // store_location is the last lookup; if it is missing, every earlier field and listener is
    // already set when findRequiredView throws.
    view = finder.findRequiredView(source, R.id.store_location, "method 'storeLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.storeLocation();
      }
    });
  }

  /**
   * The click listeners set in bind are not removed here; they stay on their views and still hold
   * target.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // Each field bind assigned is nulled in the same order, so the activity keeps no view
    // references afterwards. A field added to bind needs a matching line here, and any read after
    // unbind sees null.
    target.title = null;
    target.ll_titlebar_back = null;
    target.et_store_name = null;
    target.mBusinessAddress = null;
    target.rl_store = null;
    target.ll_bus_register = null;
    target.ll_license_num = null;
    target.ll_legal_name = null;
    target.ll_legal_id = null;
    target.ll_unlicensed = null;
    target.ll_line = null;
    target.ll_line3 = null;
    target.ll_line4 = null;
    target.ll_autor = null;
    target.ll_bus_license = null;
    target.ll_lease_store = null;
    target.ll_manage_store = null;
    target.ll_manage_store2 = null;
    target.et_operating_address = null;
    target.et_legal_num = null;
    target.mHangyeName = null;
    target.bt_submit = null;
    target.bt_skip = null;
    target.img_mtz = null;
    target.img_nbjyz = null;
    target.img_syts = null;
    target.img_nbjyz2 = null;
    target.et_acc_name = null;
    target.iv_author = null;
    target.img_store_lease = null;
    target.iv_bus_license = null;
    target.iv_surface = null;
    target.iv_emblem = null;
    target.ll_line1 = null;
    target.tv_register_name = null;
    target.tv_register_num = null;
    target.iv_photo = null;
    target.ll_license_start = null;
    target.ll_id_license_end = null;
    target.line_view = null;
    target.line_view3 = null;
    target.line_view2 = null;
    target.line_view4 = null;
    target.bt_authorization = null;
    target.ll_further_information3 = null;
    target.ll_further_information = null;
    target.iv_further_information2 = null;
    target.iv_further_information1 = null;
    target.ll_further_information1 = null;
    target.ll_further_information2 = null;
    target.view8 = null;
    target.view9 = null;
    target.iv_further_information3 = null;
    target.iv_further_information4 = null;
    target.et_advice_note = null;
    target.tv_license_validity = null;
    target.tv_license_validity_end = null;
    target.tv_identify_varfiy_start = null;
    target.tv_identify_varfiy_end = null;
    target.tv_remark_length = null;
    target.view10 = null;
  }
}
