/*
 * Binds the fragment's twelve annotated view fields to views in an inflated layout and later
 * clears them. ButterKnife runs bind when the fragment calls ButterKnife.bind(this, rootView), and
 * runs unbind from ButterKnife.unbind(this) in onDestroyView. Each field is filled in two steps:
 * look the view up by id, then cast it to the field's declared type.
 */
package com.telrolio.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppTextView;

public class DealerProfileFragment$$ViewBinder<T extends DealerProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Source is the fragment's root view. Fields are filled in declaration order, so the first
   * failing id stops binding and leaves later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup throws if the id is absent from the layout; the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.imgProfilePic, "field 'imgProfilePic'");
    // The cast takes the field's type from the assignment, for example ImageView here. A view of
    // another type fails with the same field description.
    target.imgProfilePic = finder.castView(view, R.id.imgProfilePic, "field 'imgProfilePic'");
    view = finder.findRequiredView(source, R.id.txtBusinessName, "field 'txtBusinessName'");
    target.txtBusinessName = finder.castView(view, R.id.txtBusinessName, "field 'txtBusinessName'");
    view = finder.findRequiredView(source, R.id.txtCity, "field 'txtCity'");
    target.txtCity = finder.castView(view, R.id.txtCity, "field 'txtCity'");
    view = finder.findRequiredView(source, R.id.txtRate, "field 'txtRate'");
    target.txtRate = finder.castView(view, R.id.txtRate, "field 'txtRate'");
    view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
    target.txtPrice = finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
    view = finder.findRequiredView(source, R.id.linearGallery, "field 'linearGallery'");
    target.linearGallery = finder.castView(view, R.id.linearGallery, "field 'linearGallery'");
    view = finder.findRequiredView(source, R.id.txtAbout, "field 'txtAbout'");
    target.txtAbout = finder.castView(view, R.id.txtAbout, "field 'txtAbout'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.txtStatus, "field 'txtStatus'");
    target.txtStatus = finder.castView(view, R.id.txtStatus, "field 'txtStatus'");
    view = finder.findRequiredView(source, R.id.txtFacebookLink, "field 'txtFacebookLink'");
    target.txtFacebookLink = finder.castView(view, R.id.txtFacebookLink, "field 'txtFacebookLink'");
    view = finder.findRequiredView(source, R.id.txtWebsiteUrl, "field 'txtWebsiteUrl'");
    target.txtWebsiteUrl = finder.castView(view, R.id.txtWebsiteUrl, "field 'txtWebsiteUrl'");
  }

  /**
   * Nulls every bound field so the fragment stops holding views of a destroyed layout. Any later
   * use of these fields before the next bind throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.imgProfilePic = null;
    target.txtBusinessName = null;
    target.txtCity = null;
    target.txtRate = null;
    target.txtPrice = null;
    target.linearGallery = null;
    target.txtAbout = null;
    target.ratingBar = null;
    target.scrollView = null;
    target.txtStatus = null;
    target.txtFacebookLink = null;
    target.txtWebsiteUrl = null;
  }
}
