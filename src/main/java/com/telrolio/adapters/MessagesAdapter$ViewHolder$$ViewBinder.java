/*
 * Connects a MessagesAdapter.ViewHolder to its row: bind finds the four required views in the
 * source (profile picture, name, duration and message), casts each to the type of the holder's
 * field and stores it, and unbind clears all four.
 */
package com.telrolio.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppTextView;
import com.telrolio.views.CircularImageView;

public class MessagesAdapter$ViewHolder$$ViewBinder<T extends MessagesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgProfilePic, "field 'imgProfilePic'");
    // The cast expects imgProfilePic to be a CircularImageView in the layout. A view of another
    // type fails here at bind time rather than later in getView.
    target.imgProfilePic = (CircularImageView) finder.castView(view, R.id.imgProfilePic, "field 'imgProfilePic'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (AppTextView) finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtDuration, "field 'txtDuration'");
    target.txtDuration = (AppTextView) finder.castView(view, R.id.txtDuration, "field 'txtDuration'");
    view = finder.findRequiredView(source, R.id.txtMessage, "field 'txtMessage'");
    target.txtMessage = (AppTextView) finder.castView(view, R.id.txtMessage, "field 'txtMessage'");
  }

  @Override public void unbind(T target) {
    target.imgProfilePic = null;
    target.txtName = null;
    target.txtDuration = null;
    target.txtMessage = null;
  }
}
