/*
 * The ViewHolder constructor calls bind with the inflated row as source. A lookup throws if the
 * row lacks an id, and a cast fails if the view has a different type. unbind nulls both fields.
 */
package com.telrolio.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppTextView;

/**
 * Binds imgCategory and txtName from the category row view.
 */
public class CategoriesAdapter$ViewHolder$$ViewBinder<T extends CategoriesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgCategory, "field 'imgCategory'");
    target.imgCategory = (ImageView) finder.castView(view, R.id.imgCategory, "field 'imgCategory'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (AppTextView) finder.castView(view, R.id.txtName, "field 'txtName'");
  }

  @Override public void unbind(T target) {
    target.imgCategory = null;
    target.txtName = null;
  }
}
