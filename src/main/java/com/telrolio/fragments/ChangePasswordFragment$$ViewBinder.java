/*
 * Connects ChangePasswordFragment to its layout: bind finds the old, new and confirm password
 * fields by id and casts each to AppEditText, failing if one is absent or of another type, and
 * unbind sets all three back to null.
 */
package com.telrolio.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppEditText;

public class ChangePasswordFragment$$ViewBinder<T extends com.telrolio.fragments.ChangePasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.edtOldPassword, "field 'edtOldPassword'");
    target.edtOldPassword = (AppEditText) finder.castView(view, R.id.edtOldPassword, "field 'edtOldPassword'");
    view = (View) finder.findRequiredView(source, R.id.edtNewPassword, "field 'edtNewPassword'");
    target.edtNewPassword = (AppEditText) finder.castView(view, R.id.edtNewPassword, "field 'edtNewPassword'");
    view = (View) finder.findRequiredView(source, R.id.edtConfirmPassword, "field 'edtConfirmPassword'");
    target.edtConfirmPassword = (AppEditText) finder.castView(view, R.id.edtConfirmPassword, "field 'edtConfirmPassword'");
  }

  @Override public void unbind(T target) {
    // After unbind the fragment holds no references to the destroyed views.
    target.edtOldPassword = null;
    target.edtNewPassword = null;
    target.edtConfirmPassword = null;
  }
}
