/*
 * Connects the views of the dealer profile layout to the matching fields of a
 * DealerProfileActivity and routes their clicks to it. bind looks up each view by resource id in
 * source through the given Finder, casts it to the field's declared type and stores it. For
 * clickable views it then installs a debouncing listener that forwards the tap to target.onClick.
 * unbind clears the same fields, so bind must run before the fields are read and unbind only once
 * the views are no longer needed.
 */
package com.telrolio.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrolio.R;
import com.telrolio.views.AppTextView;

/**
 * T is bounded by DealerProfileActivity so that both onClick overloads and the package-visible
 * view fields can be reached directly.
 */
public class DealerProfileActivity$$ViewBinder<T extends com.telrolio.activities.DealerProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A view whose id is absent from source makes findRequiredView throw, with the quoted
   * description naming the field; binding stops there and leaves the later fields unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgProfilePic, "field 'imgProfilePic'");
    target.imgProfilePic = finder.castView(view, R.id.imgProfilePic, "field 'imgProfilePic'");
    // The local view is reused for every lookup, so each listener must be attached before the next
    // findRequiredView call reassigns it.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    // DebouncingOnClickListener drops taps that arrive before it re-enables itself, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtBook, "field 'txtBook' and method 'onClick'");
    target.txtBook = finder.castView(view, R.id.txtBook, "field 'txtBook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtBusinessName, "field 'txtBusinessName' and method 'onClick'");
    target.txtBusinessName = finder.castView(view, R.id.txtBusinessName, "field 'txtBusinessName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtCity, "field 'txtCity' and method 'onClick'");
    target.txtCity = finder.castView(view, R.id.txtCity, "field 'txtCity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // txtRate, txtPrice, txtAbout, the rating bar and the layout containers are bound without
    // click listeners.
    view = finder.findRequiredView(source, R.id.txtRate, "field 'txtRate'");
    target.txtRate = finder.castView(view, R.id.txtRate, "field 'txtRate'");
    view = finder.findRequiredView(source, R.id.imgLike, "field 'imgLike' and method 'onClick'");
    target.imgLike = finder.castView(view, R.id.imgLike, "field 'imgLike'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgMessage, "field 'imgMessage' and method 'onClick'");
    target.imgMessage = finder.castView(view, R.id.imgMessage, "field 'imgMessage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgCall, "field 'imgCall' and method 'onClick'");
    target.imgCall = finder.castView(view, R.id.imgCall, "field 'imgCall'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
    target.txtPrice = finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
    view = finder.findRequiredView(source, R.id.txtAbout, "field 'txtAbout'");
    target.txtAbout = finder.castView(view, R.id.txtAbout, "field 'txtAbout'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.linearGallery, "field 'linearGallery'");
    target.linearGallery = finder.castView(view, R.id.linearGallery, "field 'linearGallery'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.layoutCommunication, "field 'layoutCommunication'");
    target.layoutCommunication = finder.castView(view, R.id.layoutCommunication, "field 'layoutCommunication'");
    // linearRating is registered under two onClick handlers, so a single tap calls the no-argument
    // onClick first and then onClick(View) with the tapped view.
    view = finder.findRequiredView(source, R.id.linearRating, "field 'linearRating', method 'onClick', and method 'onClick'");
    target.linearRating = finder.castView(view, R.id.linearRating, "field 'linearRating'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
          target.onClick(p0);
        }
      });
    // Field imgFacebookLink is bound to id imgFacebook, and imgWebsiteLink below is bound to
    // imgWebsite; renaming either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.imgFacebook, "field 'imgFacebookLink' and method 'onClick'");
    target.imgFacebookLink = finder.castView(view, R.id.imgFacebook, "field 'imgFacebookLink'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgWebsite, "field 'imgWebsiteLink' and method 'onClick'");
    target.imgWebsiteLink = finder.castView(view, R.id.imgWebsite, "field 'imgWebsiteLink'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls all 18 fields so the activity stops holding the views; the listeners set in bind stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.imgProfilePic = null;
    target.imgBack = null;
    target.txtBook = null;
    target.txtBusinessName = null;
    target.txtCity = null;
    target.txtRate = null;
    target.imgLike = null;
    target.imgMessage = null;
    target.imgCall = null;
    target.txtPrice = null;
    target.txtAbout = null;
    target.ratingBar = null;
    target.linearGallery = null;
    target.scrollView = null;
    target.layoutCommunication = null;
    target.linearRating = null;
    target.imgFacebookLink = null;
    target.imgWebsiteLink = null;
  }
}
