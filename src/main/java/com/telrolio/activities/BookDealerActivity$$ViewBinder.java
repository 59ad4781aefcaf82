/*
 * Looks up each view by id, casts it into its field on the activity, and for the date, time and
 * book views sets a listener that forwards the tap. unbind clears the four fields.
 */
package com.telrolio.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrolio.R;

/**
 * Binds the business name, the date and time fields and the book button of BookDealerActivity;
 * taps on the last three go to onClick(View).
 */
public class BookDealerActivity$$ViewBinder<T extends BookDealerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails during bind if activity_book_dealer has no view with this id; the
    // description names the field in that error.
    view = finder.findRequiredView(source, R.id.txtBusinessName, "field 'txtBusinessName'");
    target.txtBusinessName = finder.castView(view, R.id.txtBusinessName, "field 'txtBusinessName'");
    view = finder.findRequiredView(source, R.id.txtDate, "field 'txtDate' and method 'onClick'");
    target.txtDate = finder.castView(view, R.id.txtDate, "field 'txtDate'");
    // The debouncing listener lets one tap through and drops any further tap until the main thread
    // has run again, so a quick double tap on btnBook calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtTime, "field 'txtTime' and method 'onClick'");
    target.txtTime = finder.castView(view, R.id.txtTime, "field 'txtTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnBook, "field 'btnBook' and method 'onClick'");
    target.btnBook = finder.castView(view, R.id.btnBook, "field 'btnBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Clearing the fields stops the activity holding its views once they are unbound.
    target.txtBusinessName = null;
    target.txtDate = null;
    target.txtTime = null;
    target.btnBook = null;
  }
}
