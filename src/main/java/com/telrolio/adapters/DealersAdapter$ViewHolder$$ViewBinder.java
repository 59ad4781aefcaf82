/*
 * Connects a DealersAdapter.ViewHolder to its row: bind finds each of the six required views in
 * the source by id, casts it to the type of the holder's field and stores it, and unbind sets the
 * same six fields back to null.
 */
package com.telrolio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppTextView;

public class DealersAdapter$ViewHolder$$ViewBinder<T extends DealersAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name is
    // what its error message refers to.
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (AppTextView) finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.imgDealer, "field 'imgDealer'");
    target.imgDealer = (ImageView) finder.castView(view, R.id.imgDealer, "field 'imgDealer'");
    view = finder.findRequiredView(source, R.id.imgCall, "field 'imgCall'");
    target.imgCall = (ImageView) finder.castView(view, R.id.imgCall, "field 'imgCall'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = (RatingBar) finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.txtCity, "field 'txtCity'");
    target.txtCity = (AppTextView) finder.castView(view, R.id.txtCity, "field 'txtCity'");
    view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
    target.txtPrice = (AppTextView) finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.txtName = null;
    target.imgDealer = null;
    target.imgCall = null;
    target.ratingBar = null;
    target.txtCity = null;
    target.txtPrice = null;
  }
}
