/*
 * Connects MainActivity to its layout: the constructor finds the toolbar image, drawer, toolbar
 * title, toolbar and navigation view under the given root and stores them on the activity. unbind
 * nulls those same five fields, and it may run only once per binding.
 */
package com.valledor.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valledor.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // toolbarImg is @Nullable, so it stays null when the layout has no such view.
    target.toolbarImg = Utils.findOptionalViewAsType(source, R.id.toolbar_img, "field 'toolbarImg'", ImageView.class);
    // The other four views are required: a missing id, or a view of another class, throws an
    // exception whose message names the field.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared just below, so calling unbind a second time fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views from a layout it no longer uses.
    target.toolbarImg = null;
    target.drawer = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.navigationView = null;
  }
}
