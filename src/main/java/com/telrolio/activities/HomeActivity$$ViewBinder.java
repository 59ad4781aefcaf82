/*
 * bind looks up ten views by id in the source, casts each to its field's type and stores it on the
 * activity. unbind sets the same ten fields to null. HomeActivity's onCreate calls bind right
 * after setContentView, so every field is set before initComponent uses them.
 */
package com.telrolio.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.views.AppEditText;
import com.telrolio.views.AppTextView;
import com.telrolio.views.CircularImageView;

/**
 * Connects HomeActivity's fields to the drawer, the shared top bar and the side menu's views. The
 * listeners are set by HomeActivity and its fragments, not here.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails during bind if activity_home lacks the id, including the top bar and side
    // menu ids; the description string names the field in that error.
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    // A view whose class doesn't match the field's type fails here at bind time.
    target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
    // These are the same top bar views BaseActivity.initTopbar finds by id, so both code paths act
    // on one set of views.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = (AppTextView) finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.imgMenu, "field 'imgMenu'");
    target.imgMenu = (ImageView) finder.castView(view, R.id.imgMenu, "field 'imgMenu'");
    // HomeActivity's initTopbar forms show either imgMenu or txtEdit on the right.
    view = finder.findRequiredView(source, R.id.txtEdit, "field 'txtEdit'");
    target.txtEdit = (AppTextView) finder.castView(view, R.id.txtEdit, "field 'txtEdit'");
    view = finder.findRequiredView(source, R.id.imgSearchBack, "field 'imgSearchBack'");
    target.imgSearchBack = (ImageView) finder.castView(view, R.id.imgSearchBack, "field 'imgSearchBack'");
    view = finder.findRequiredView(source, R.id.edtSearch, "field 'edtSearch'");
    target.edtSearch = (AppEditText) finder.castView(view, R.id.edtSearch, "field 'edtSearch'");
    // The side menu header's views, filled by setHeader from the current user.
    view = finder.findRequiredView(source, R.id.imgUserPhoto, "field 'imgUserPhoto'");
    target.imgUserPhoto = (CircularImageView) finder.castView(view, R.id.imgUserPhoto, "field 'imgUserPhoto'");
    view = finder.findRequiredView(source, R.id.txtUserName, "field 'txtUserName'");
    target.txtUserName = (AppTextView) finder.castView(view, R.id.txtUserName, "field 'txtUserName'");
    // Gets its adapter and item listener in initComponent.
    view = finder.findRequiredView(source, R.id.listMenu, "field 'listMenu'");
    target.listMenu = (ListView) finder.castView(view, R.id.listMenu, "field 'listMenu'");
  }

  @Override public void unbind(T target) {
    // Clears all ten references, so the activity no longer holds its views.
    target.drawerLayout = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.imgMenu = null;
    target.txtEdit = null;
    target.imgSearchBack = null;
    target.edtSearch = null;
    target.imgUserPhoto = null;
    target.txtUserName = null;
    target.listMenu = null;
  }
}
