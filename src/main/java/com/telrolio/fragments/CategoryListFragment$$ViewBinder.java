/*
 * Connects CategoryListFragment to its layout: bind looks up the list and result text views by id
 * and casts them into the fragment's fields, and unbind clears those fields when the view is torn
 * down.
 */
package com.telrolio.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppTextView;
import com.telrolio.views.loadmore.PagingListView;

public class CategoryListFragment$$ViewBinder<T extends com.telrolio.fragments.CategoryListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'listCategory'");
    target.listCategory = (PagingListView) finder.castView(view, R.id.listView, "field 'listCategory'");
    view = (View) finder.findRequiredView(source, R.id.txtResult, "field 'txtResult'");
    target.txtResult = (AppTextView) finder.castView(view, R.id.txtResult, "field 'txtResult'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields is what lets later callbacks detect that the screen's views are gone.
    target.listCategory = null;
    target.txtResult = null;
  }
}
