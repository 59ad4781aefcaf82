/*
 * Connects a DealerEditProfile screen's views to its fields, and five of those views' clicks to
 * its onClick. bind looks up each view in source by resource id through the Finder, casts it to
 * the field's type and stores it on the target. For FlProfileFirst, txtEdit, textCategory,
 * txtAddContact and layoutPickLocation it also attaches a debouncing listener that forwards the
 * click, and onClick tells them apart by view id. unbind sets all twenty fields back to null, so
 * the target must not use those views after unbinding.
 */
package com.telrolio.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrolio.R;

public class DealerEditProfile$$ViewBinder<T extends com.telrolio.activities.DealerEditProfile> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous listeners below can capture it. findRequiredView fails with
   * the given description when source has no view with that id, and castView fails the same way
   * when the view is not of the field's type, so every id here must exist in the bound layout with
   * a matching view class.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each setOnClickListener call attaches to whichever
    // view it holds at that moment, so a listener must follow the lookup of its own view and come
    // before the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.edtBusinessName, "field 'edtBusinessName'");
    target.edtBusinessName = finder.castView(view, R.id.edtBusinessName, "field 'edtBusinessName'");
    view = finder.findRequiredView(source, R.id.edtAddress, "field 'edtAddress'");
    target.edtAddress = finder.castView(view, R.id.edtAddress, "field 'edtAddress'");
    view = finder.findRequiredView(source, R.id.imgFirst, "field 'imgFirst'");
    target.imgFirst = finder.castView(view, R.id.imgFirst, "field 'imgFirst'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.sharePost_ivAdd, "field 'sharePostIvAdd'");
    target.sharePostIvAdd = finder.castView(view, R.id.sharePost_ivAdd, "field 'sharePostIvAdd'");
    // The description names both the field and the method because this view backs a field and also
    // receives a click handler; it only appears in the failure message.
    view = finder.findRequiredView(source, R.id.FlProfileFirst, "field 'FlProfileFirst' and method 'onClick'");
    target.FlProfileFirst = finder.castView(view, R.id.FlProfileFirst, "field 'FlProfileFirst'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous click
    // has been handled, so rapid repeated taps on one of these views reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All five listeners call the same target method with the clicked view, leaving the choice
        // of action to that view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llHorizontal_images, "field 'llHorizontalImages'");
    target.llHorizontalImages = finder.castView(view, R.id.llHorizontal_images, "field 'llHorizontalImages'");
    view = finder.findRequiredView(source, R.id.llHr_images, "field 'llHrImages'");
    target.llHrImages = finder.castView(view, R.id.llHr_images, "field 'llHrImages'");
    view = finder.findRequiredView(source, R.id.edtPriceRange, "field 'edtPriceRange'");
    target.edtPriceRange = finder.castView(view, R.id.edtPriceRange, "field 'edtPriceRange'");
    view = finder.findRequiredView(source, R.id.edtAboutYourself, "field 'edtAboutYourself'");
    target.edtAboutYourself = finder.castView(view, R.id.edtAboutYourself, "field 'edtAboutYourself'");
    view = finder.findRequiredView(source, R.id.txtEdit, "field 'txtEdit' and method 'onClick'");
    target.txtEdit = finder.castView(view, R.id.txtEdit, "field 'txtEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.horizontal_images, "field 'horizontalImages'");
    target.horizontalImages = finder.castView(view, R.id.horizontal_images, "field 'horizontalImages'");
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.textCategory, "field 'textCategory' and method 'onClick'");
    target.textCategory = finder.castView(view, R.id.textCategory, "field 'textCategory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtAddContact, "field 'txtAddContact' and method 'onClick'");
    target.txtAddContact = finder.castView(view, R.id.txtAddContact, "field 'txtAddContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llContactContainer, "field 'llContactContainer'");
    target.llContactContainer = finder.castView(view, R.id.llContactContainer, "field 'llContactContainer'");
    view = finder.findRequiredView(source, R.id.edtFacebookLink, "field 'edtFacebookLink'");
    target.edtFacebookLink = finder.castView(view, R.id.edtFacebookLink, "field 'edtFacebookLink'");
    view = finder.findRequiredView(source, R.id.edtWebsiteUrl, "field 'edtWebsiteUrl'");
    target.edtWebsiteUrl = finder.castView(view, R.id.edtWebsiteUrl, "field 'edtWebsiteUrl'");
    view = finder.findRequiredView(source, R.id.layoutPickLocation, "field 'layoutPickLocation' and method 'onClick'");
    target.layoutPickLocation = finder.castView(view, R.id.layoutPickLocation, "field 'layoutPickLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fields that bind filled, in the same order; it does not detach the click
   * listeners set in bind, which stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.edtBusinessName = null;
    target.edtAddress = null;
    target.imgFirst = null;
    target.progress = null;
    target.sharePostIvAdd = null;
    target.FlProfileFirst = null;
    target.llHorizontalImages = null;
    target.llHrImages = null;
    target.edtPriceRange = null;
    target.edtAboutYourself = null;
    target.txtEdit = null;
    target.horizontalImages = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.textCategory = null;
    target.txtAddContact = null;
    target.llContactContainer = null;
    target.edtFacebookLink = null;
    target.edtWebsiteUrl = null;
    target.layoutPickLocation = null;
  }
}
