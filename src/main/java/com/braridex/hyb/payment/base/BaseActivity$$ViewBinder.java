package com.braridex.hyb.payment.base;

import butterknife.ButterKnife;

/**
 * Binder of BaseActivity, in the shape ButterKnife 7 generates. The base class binds no views of
 * its own; the binders of its subclasses call super.bind and super.unbind first.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
