/*
 * Binds the single txtName view of a StateAdapter row holder, casting the found view to
 * AppTextView, and clears it to null on unbind.
 */
package com.telrolio.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppTextView;

public class StateAdapter$ViewHolder$$ViewBinder<T extends StateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (AppTextView) finder.castView(view, R.id.txtName, "field 'txtName'");
  }

  @Override public void unbind(T target) {
    target.txtName = null;
  }
}
