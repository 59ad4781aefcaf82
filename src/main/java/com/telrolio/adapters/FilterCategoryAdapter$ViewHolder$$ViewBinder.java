/*
 * Connects a FilterCategoryAdapter.ViewHolder to its row: bind finds the required txtName view in
 * the source, casts it to AppTextView and stores it, and unbind clears it.
 */
package com.telrolio.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppTextView;

public class FilterCategoryAdapter$ViewHolder$$ViewBinder<T extends FilterCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (AppTextView) finder.castView(view, R.id.txtName, "field 'txtName'");
  }

  @Override public void unbind(T target) {
    target.txtName = null;
  }
}
