/*
 * Binds the edit-profile layout's views to the fields of an EditProfileFragment and sends clicks
 * on the profile image, city and state views to its single onClick. Unbinding clears each bound
 * field, so the fragment keeps no view references once its view is gone.
 */
package com.telrolio.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrolio.R;
import com.telrolio.views.AppEditText;
import com.telrolio.views.AppTextView;
import com.telrolio.views.CircularImageView;

public class EditProfileFragment$$ViewBinder<T extends EditProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws with the quoted description if the id is
   * missing from the layout, so a layout change that drops one of these ids fails at bind time
   * rather than later with a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgProfile, "field 'imgProfile' and method 'onClick'");
    target.imgProfile = finder.castView(view, R.id.imgProfile, "field 'imgProfile'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a double tap does not open two picker dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtAddPhoto, "field 'txtAddPhoto'");
    target.txtAddPhoto = finder.castView(view, R.id.txtAddPhoto, "field 'txtAddPhoto'");
    view = finder.findRequiredView(source, R.id.edtName, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edtName, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.edtEmail, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.edtEmail, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.edtPhone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edtPhone, "field 'edtPhone'");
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
   * Only fields are cleared; the click listeners stay on the views, which are dropped along with
   * the fragment's view.
   */
  @Override public void unbind(T target) {
    target.imgProfile = null;
    target.txtAddPhoto = null;
    target.edtName = null;
    target.edtEmail = null;
    target.edtPhone = null;
    target.textCity = null;
    target.txtState = null;
  }
}
