/*
 * Binds the seven row views of a MyListAdapter row holder: bind looks up each id in the source
 * through the ButterKnife finder, casts the view to the field's type and stores it on the target,
 * and unbind sets the same seven fields back to null.
 */
package com.telrolio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppTextView;
import com.telrolio.views.CircularImageView;

/**
 * Binds MyListAdapter.ViewHolder fields; the ViewHolder constructor reaches it through
 * ButterKnife.bind, so each id listed here must exist in the row layout.
 */
public class MyListAdapter$ViewHolder$$ViewBinder<T extends MyListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is cast and stored before the next
    // lookup overwrites it.
    View view;
    // findRequiredView throws if the id is missing from the source, so a layout without one of
    // these ids fails on the first row instead of leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.imgProfilePic, "field 'imgProfilePic'");
    target.imgProfilePic = (CircularImageView) finder.castView(view, R.id.imgProfilePic, "field 'imgProfilePic'");
    view = (View) finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (AppTextView) finder.castView(view, R.id.txtName, "field 'txtName'");
    view = (View) finder.findRequiredView(source, R.id.txtCity, "field 'txtCity'");
    target.txtCity = (AppTextView) finder.castView(view, R.id.txtCity, "field 'txtCity'");
    view = (View) finder.findRequiredView(source, R.id.imgCategory, "field 'imgCategory'");
    target.imgCategory = (ImageView) finder.castView(view, R.id.imgCategory, "field 'imgCategory'");
    view = (View) finder.findRequiredView(source, R.id.txtCategory, "field 'txtCategory'");
    target.txtCategory = (AppTextView) finder.castView(view, R.id.txtCategory, "field 'txtCategory'");
    view = (View) finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = (RatingBar) finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = (View) finder.findRequiredView(source, R.id.imgCall, "field 'imgCall'");
    target.imgCall = (ImageView) finder.castView(view, R.id.imgCall, "field 'imgCall'");
  }

  /**
   * Clears every field that bind set, so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.imgProfilePic = null;
    target.txtName = null;
    target.txtCity = null;
    target.imgCategory = null;
    target.txtCategory = null;
    target.ratingBar = null;
    target.imgCall = null;
  }
}
