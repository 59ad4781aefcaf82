/*
 * Binds the six row views of a MyNotificationAdapter row holder. bind finds each id in the source
 * through the ButterKnife finder, casts the view to the field's type (CircularImageView or
 * AppTextView) and assigns it. unbind sets each of those fields to null.
 */
package com.telrolio.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppTextView;
import com.telrolio.views.CircularImageView;

/**
 * Fills MyNotificationAdapter.ViewHolder fields; each id here must be in the notification row
 * layout.
 */
public class MyNotificationAdapter$ViewHolder$$ViewBinder<T extends MyNotificationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is absent, so a row layout lacking any of these views
    // fails at binding time.
    view = (View) finder.findRequiredView(source, R.id.imgProfilePic, "field 'imgProfilePic'");
    target.imgProfilePic = (CircularImageView) finder.castView(view, R.id.imgProfilePic, "field 'imgProfilePic'");
    view = (View) finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (AppTextView) finder.castView(view, R.id.txtName, "field 'txtName'");
    view = (View) finder.findRequiredView(source, R.id.txtBookingStatus, "field 'txtBookingStatus'");
    target.txtBookingStatus = (AppTextView) finder.castView(view, R.id.txtBookingStatus, "field 'txtBookingStatus'");
    view = (View) finder.findRequiredView(source, R.id.txtDate, "field 'txtDate'");
    target.txtDate = (AppTextView) finder.castView(view, R.id.txtDate, "field 'txtDate'");
    view = (View) finder.findRequiredView(source, R.id.txtAccpet, "field 'txtAccpet'");
    target.txtAccpet = (AppTextView) finder.castView(view, R.id.txtAccpet, "field 'txtAccpet'");
    view = (View) finder.findRequiredView(source, R.id.txtDecline, "field 'txtDecline'");
    target.txtDecline = (AppTextView) finder.castView(view, R.id.txtDecline, "field 'txtDecline'");
  }

  /**
   * Clears the same six fields that bind assigned, releasing the row views from the holder.
   */
  @Override public void unbind(T target) {
    target.imgProfilePic = null;
    target.txtName = null;
    target.txtBookingStatus = null;
    target.txtDate = null;
    target.txtAccpet = null;
    target.txtDecline = null;
  }
}
