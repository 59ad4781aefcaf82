/*
 * Finds the five views of the message detail layout: the message list, the input field, the send
 * icon, the receiver avatar and the loading row. Each is cast to its field type and stored on the
 * activity, and unbind sets all five back to null.
 */
package com.telrolio.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppEditText;
import com.telrolio.views.CircularImageView;

public class MessageDetailActivity$$ViewBinder<T extends MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name when the id is missing from the layout.
    // Every id bound here must therefore exist in activity_message_detail.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.edtMessage, "field 'edtMessage'");
    target.edtMessage = (AppEditText) finder.castView(view, R.id.edtMessage, "field 'edtMessage'");
    view = finder.findRequiredView(source, R.id.imgSend, "field 'imgSend'");
    target.imgSend = (ImageView) finder.castView(view, R.id.imgSend, "field 'imgSend'");
    view = finder.findRequiredView(source, R.id.imgMenu, "field 'imgMenu'");
    target.imgMenu = (CircularImageView) finder.castView(view, R.id.imgMenu, "field 'imgMenu'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (LinearLayout) finder.castView(view, R.id.loading_view, "field 'loadingView'");
  }

  /**
   * Clearing the references stops the activity from holding on to its views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.edtMessage = null;
    target.imgSend = null;
    target.imgMenu = null;
    target.loadingView = null;
  }
}
