/*
 * Copies each view of the sign-up layout into the matching field of a SignUpActivity and routes
 * taps on nine of those views to its single onClick method, which then switches on the view id.
 * bind must run after the activity's layout is set, because every lookup is required. unbind nulls
 * all fifteen fields again, so the activity keeps no views afterwards.
 */
package com.telrolio.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrolio.R;
import com.telrolio.views.AppButton;
import com.telrolio.views.AppEditText;
import com.telrolio.views.AppRadioButton;
import com.telrolio.views.AppTextView;

public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up, cast to the field's declared type and stored in turn. A missing id or
   * a view of the wrong type makes Butter Knife throw, and the quoted description names the field
   * in the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup, so a listener must be attached before the next
    // findRequiredView overwrites it.
    view = finder.findRequiredView(source, R.id.imgProfile, "field 'imgProfile' and method 'onClick'");
    target.imgProfile = finder.castView(view, R.id.imgProfile, "field 'imgProfile'");
    // DebouncingOnClickListener ignores further taps on any such view until a runnable it posts to
    // the main thread has re-enabled clicks, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a listener are only stored here; txtAddPhoto and the five edit texts get no
    // click handler from this binder.
    view = finder.findRequiredView(source, R.id.txtAddPhoto, "field 'txtAddPhoto'");
    target.txtAddPhoto = finder.castView(view, R.id.txtAddPhoto, "field 'txtAddPhoto'");
    view = finder.findRequiredView(source, R.id.edtName, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edtName, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.edtEmail, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.edtEmail, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.edtPhone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edtPhone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.edtPassword, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.edtPassword, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.edtConfirmPassword, "field 'edtConfirmPassword'");
    target.edtConfirmPassword = finder.castView(view, R.id.edtConfirmPassword, "field 'edtConfirmPassword'");
    view = finder.findRequiredView(source, R.id.rbUser, "field 'rbUser' and method 'onClick'");
    target.rbUser = finder.castView(view, R.id.rbUser, "field 'rbUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbDealer, "field 'rbDealer' and method 'onClick'");
    target.rbDealer = finder.castView(view, R.id.rbDealer, "field 'rbDealer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onClick'");
    target.btnDone = finder.castView(view, R.id.btnDone, "field 'btnDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgTwitter, "field 'imgTwitter' and method 'onClick'");
    target.imgTwitter = finder.castView(view, R.id.imgTwitter, "field 'imgTwitter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgFacebook, "field 'imgFacebook' and method 'onClick'");
    target.imgFacebook = finder.castView(view, R.id.imgFacebook, "field 'imgFacebook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgGoogle, "field 'imgGoogle' and method 'onClick'");
    target.imgGoogle = finder.castView(view, R.id.imgGoogle, "field 'imgGoogle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textCity, "field 'textCity' and method 'onClick'");
    target.textCity = finder.castView(view, R.id.textCity, "field 'textCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtState, "field 'txtState' and method 'onClick'");
    target.txtState = finder.castView(view, R.id.txtState, "field 'txtState'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the same fifteen fields that bind set; the listeners stay on the views themselves and
   * are not removed here.
   */
  @Override public void unbind(T target) {
    target.imgProfile = null;
    target.txtAddPhoto = null;
    target.edtName = null;
    target.edtEmail = null;
    target.edtPhone = null;
    target.edtPassword = null;
    target.edtConfirmPassword = null;
    target.rbUser = null;
    target.rbDealer = null;
    target.btnDone = null;
    target.imgTwitter = null;
    target.imgFacebook = null;
    target.imgGoogle = null;
    target.textCity = null;
    target.txtState = null;
  }
}
