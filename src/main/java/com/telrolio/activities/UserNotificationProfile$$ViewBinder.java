/*
 * Looks up six profile views by resource id in the given source and casts each into the matching
 * field of a UserNotificationProfile, and nulls those same fields again on unbind.
 */
package com.telrolio.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppTextView;
import com.telrolio.views.CircularImageView;

public class UserNotificationProfile$$ViewBinder<T extends UserNotificationProfile> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast must use the same id. The quoted field name is the text ButterKnife puts
   * in its error when a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgProfile, "field 'imgProfile'");
    target.imgProfile = finder.castView(view, R.id.imgProfile, "field 'imgProfile'");
    view = finder.findRequiredView(source, R.id.txtAddPhoto, "field 'txtAddPhoto'");
    target.txtAddPhoto = finder.castView(view, R.id.txtAddPhoto, "field 'txtAddPhoto'");
    view = finder.findRequiredView(source, R.id.textName, "field 'textName'");
    target.textName = finder.castView(view, R.id.textName, "field 'textName'");
    view = finder.findRequiredView(source, R.id.textEmail, "field 'textEmail'");
    target.textEmail = finder.castView(view, R.id.textEmail, "field 'textEmail'");
    view = finder.findRequiredView(source, R.id.textPhoto, "field 'textPhoto'");
    target.textPhoto = finder.castView(view, R.id.textPhoto, "field 'textPhoto'");
    view = finder.findRequiredView(source, R.id.textCity, "field 'textCity'");
    target.textCity = finder.castView(view, R.id.textCity, "field 'textCity'");
  }

  /**
   * Clears every view reference bound above, so the activity no longer holds its views once
   * unbound.
   */
  @Override public void unbind(T target) {
    target.imgProfile = null;
    target.txtAddPhoto = null;
    target.textName = null;
    target.textEmail = null;
    target.textPhoto = null;
    target.textCity = null;
  }
}
