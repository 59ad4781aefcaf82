/*
 * onCreateView's bind fills listView and txtResult from the root view, and onDestroyView's unbind
 * nulls both. parseNotification checks listView for null because of this.
 */
package com.telrolio.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telrolio.R;

/**
 * Binds the list and the empty-result text of MyNotificationFragment; both ids must exist in the
 * layout.
 */
public class MyNotificationFragment$$ViewBinder<T extends MyNotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");

    view = finder.findRequiredView(source, R.id.txtResult, "field 'txtResult'");
    target.txtResult = finder.castView(view, R.id.txtResult, "field 'txtResult'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.txtResult = null;
  }
}
