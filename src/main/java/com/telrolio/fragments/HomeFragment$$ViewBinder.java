/*
 * Wires HomeFragment's views from a layout source into its fields and sends clicks on the three
 * tab layouts to its onClick. bind looks up each id with the finder, casts the view to the field's
 * type and stores it. Because the lookup is a required one, a missing id fails there, and the
 * description string names the field in that error. unbind sets the same nine fields back to null,
 * and HomeFragment reaches both methods through ButterKnife.bind and ButterKnife.unbind.
 */
package com.telrolio.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrolio.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container_home, "field 'containerHome'");
    target.containerHome = finder.castView(view, R.id.container_home, "field 'containerHome'");

    view = finder.findRequiredView(source, R.id.imgMyList, "field 'imgMyList'");
    target.imgMyList = finder.castView(view, R.id.imgMyList, "field 'imgMyList'");

    view = finder.findRequiredView(source, R.id.imgVender, "field 'imgVender'");
    target.imgVender = finder.castView(view, R.id.imgVender, "field 'imgVender'");

    view = finder.findRequiredView(source, R.id.imgNotification, "field 'imgNotification'");
    target.imgNotification = finder.castView(view, R.id.imgNotification, "field 'imgNotification'");

    // The description names both the field and the method because this view is stored and also
    // gets a click listener below.
    view = finder.findRequiredView(source, R.id.llMyList, "field 'llMyList' and method 'onClick'");
    target.llMyList = finder.castView(view, R.id.llMyList, "field 'llMyList'");
    // ButterKnife's debouncing listener ignores a click that follows another before its posted
    // reset runs, then forwards the clicked view to the fragment's shared onClick, which switches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.llVender, "field 'llVender' and method 'onClick'");
    target.llVender = finder.castView(view, R.id.llVender, "field 'llVender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.llNotification, "field 'llNotification' and method 'onClick'");
    target.llNotification = finder.castView(view, R.id.llNotification, "field 'llNotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.txtMyList, "field 'txtMyList'");
    target.txtMyList = finder.castView(view, R.id.txtMyList, "field 'txtMyList'");

    view = finder.findRequiredView(source, R.id.llBottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.llBottom, "field 'llBottom'");
  }

  /**
   * Clears only the fields, so the fragment keeps no view references after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.containerHome = null;
    target.imgMyList = null;
    target.imgVender = null;
    target.imgNotification = null;
    target.llMyList = null;
    target.llVender = null;
    target.llNotification = null;
    target.txtMyList = null;
    target.llBottom = null;
  }
}
