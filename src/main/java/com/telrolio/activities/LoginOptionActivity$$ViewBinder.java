/*
 * Binds the login screen's two edit fields and sends clicks on five views (login, Facebook,
 * Google, sign-up and forgot password) to the activity's single onClick, which tells them apart by
 * view id. Each findRequiredView throws if the layout lacks that id, so all seven ids must exist
 * in the layout. unbind clears only the two fields, and the click listeners stay on their views.
 */
package com.telrolio.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrolio.R;

public class LoginOptionActivity$$ViewBinder<T extends LoginOptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtEmail, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.edtEmail, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.edtPassword, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.edtPassword, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.btnLogin, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it, so
    // a fast double tap fires onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnFacebook, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnGoogle, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtSignUp, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtForgot, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The click listeners are left in place and still hold a reference to target.
   */
  @Override public void unbind(T target) {
    target.edtEmail = null;
    target.edtPassword = null;
  }
}
