/*
 * Connects the bound views of PlacesActivity to its fields and clears them on unbind. bind looks
 * up each view by id and fails with the given description if the view is missing. It casts the
 * view into the matching field, and for the back and Done views it sends clicks through a
 * debouncing listener to the activity's onClick. unbind nulls all three fields.
 */
package com.telrolio.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrolio.R;
import com.telrolio.views.AppTextView;

public class PlacesActivity$$ViewBinder<T extends com.telrolio.activities.PlacesActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.txtEdit, "field 'txtEdit' and method 'onClick'");
    target.txtEdit = finder.castView(view, R.id.txtEdit, "field 'txtEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The places field gets no listener here, because initComponent sets its text, item and key
    // listeners itself.
    view = finder.findRequiredView(source, R.id.actvPlaces, "field 'atvPlaces'");
    target.atvPlaces = finder.castView(view, R.id.actvPlaces, "field 'atvPlaces'");
  }

  @Override
  public void unbind(T target) {
    target.imgBack = null;
    target.txtEdit = null;
    target.atvPlaces = null;
  }
}
