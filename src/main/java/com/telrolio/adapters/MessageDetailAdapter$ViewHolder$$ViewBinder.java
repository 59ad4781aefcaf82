/*
 * Connects a MessageDetailAdapter.ViewHolder to its row: bind finds the required txtMessage,
 * txtTime and txtDisplayDate views in the source, casts each to AppTextView and stores it, and
 * unbind sets all three back to null.
 */
package com.telrolio.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppTextView;

public class MessageDetailAdapter$ViewHolder$$ViewBinder<T extends MessageDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtMessage, "field 'txtMessage'");
    target.txtMessage = (AppTextView) finder.castView(view, R.id.txtMessage, "field 'txtMessage'");
    view = finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
    target.txtTime = (AppTextView) finder.castView(view, R.id.txtTime, "field 'txtTime'");
    // txtDisplayDate is required as well, so both the sender and receiver row layouts must contain
    // that id.
    view = finder.findRequiredView(source, R.id.txtDisplayDate, "field 'txtDisplayDate'");
    target.txtDisplayDate = (AppTextView) finder.castView(view, R.id.txtDisplayDate, "field 'txtDisplayDate'");
  }

  @Override public void unbind(T target) {
    target.txtMessage = null;
    target.txtTime = null;
    target.txtDisplayDate = null;
  }
}
