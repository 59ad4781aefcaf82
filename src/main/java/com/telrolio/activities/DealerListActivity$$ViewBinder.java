/*
 * Connects the dealer list screen's layout views to its fields and releases them again, following
 * the ButterKnife view-binder contract. bind looks up each id in the source and casts it into the
 * target's field. It also routes the filter icon's clicks to target.onClick. unbind nulls the same
 * six fields.
 */
package com.telrolio.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrolio.R;
import com.telrolio.views.AppTextView;
import com.telrolio.views.loadmore.PagingListView;

public class DealerListActivity$$ViewBinder<T extends DealerListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is absent; the quoted text names the field in
    // that failure.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txtResult, "field 'txtResult'");
    target.txtResult = finder.castView(view, R.id.txtResult, "field 'txtResult'");
    view = finder.findRequiredView(source, R.id.imgMenu, "field 'imgMenu' and method 'onClick'");
    target.imgMenu = finder.castView(view, R.id.imgMenu, "field 'imgMenu'");
    // The debouncing listener drops clicks that come too soon after a handled one before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgTitleImage, "field 'imgTitleImage'");
    target.imgTitleImage = finder.castView(view, R.id.imgTitleImage, "field 'imgTitleImage'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.txtResult = null;
    target.imgMenu = null;
    target.imgTitleImage = null;
  }
}
