/*
 * Connects DirectoryFragment's annotated view fields to the views found in the given layout and
 * routes clicks on the sort button to sortDialog. The constructor does the lookups and throws if a
 * required view is missing or has the wrong type. unbind reverses this, clearing the fields and
 * the click listener.
 */
package com.valledor.ui.directory.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valledor.R;

public class DirectoryFragment_ViewBinding implements Unbinder {
  private DirectoryFragment target;

  /**
   * Holds the sort button so that unbind can detach its click listener.
   */
  private View view2131820978;

  @UiThread
  public DirectoryFragment_ViewBinding(DirectoryFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_fragment_directory, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_fragment_directory, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mSearchTxt = Utils.findRequiredViewAsType(source, R.id.search_txt_fragment_directory, "field 'mSearchTxt'", EditText.class);
    // The sort button is looked up once as a View because it serves both the mSortBtn field and
    // the click handler.
    View view = Utils.findRequiredView(source, R.id.sort_btn_fragment_directory, "field 'mSortBtn' and method 'sortDialog'");
    target.mSortBtn = Utils.castView(view, R.id.sort_btn_fragment_directory, "field 'mSortBtn'", ImageView.class);
    view2131820978 = view;
    // The debouncing listener turns quick repeated taps into a single sortDialog call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortDialog();
      }
    });
    target.mFilterBtn = Utils.findRequiredViewAsType(source, R.id.filter_btn_fragment_directory, "field 'mFilterBtn'", ImageView.class);
    target.mNoResult = Utils.findRequiredViewAsType(source, R.id.layout_no_result, "field 'mNoResult'", LinearLayout.class);
    target.mBarSearch = Utils.findRequiredViewAsType(source, R.id.layout_bar_search, "field 'mBarSearch'", RelativeLayout.class);
  }

  /**
   * Clears every bound field on the fragment; a second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    DirectoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.mSearchTxt = null;
    target.mSortBtn = null;
    target.mFilterBtn = null;
    target.mNoResult = null;
    target.mBarSearch = null;

    view2131820978.setOnClickListener(null);
    view2131820978 = null;
  }
}
