/*
 * Fills the five annotated view fields of RafflesDetailFragment from a source view, and clears
 * them again on unbind.
 */
package com.valledor.ui.raffles.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valledor.R;

public class RafflesDetailFragment_ViewBinding implements Unbinder {
  private RafflesDetailFragment target;

  @UiThread
  public RafflesDetailFragment_ViewBinding(RafflesDetailFragment target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title_fragment_raffles_detail, "field 'txtTitle'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description_fragment_raffles_detail, "field 'txtDescription'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date_fragment_raffles_detail, "field 'txtDate'", TextView.class);
    target.scrollViewWins = Utils.findRequiredViewAsType(source, R.id.wins_scrollview_raffles_detail, "field 'scrollViewWins'", LinearLayout.class);
    target.layoutWins = Utils.findRequiredViewAsType(source, R.id.layout_winners, "field 'layoutWins'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RafflesDetailFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to the old views.
    target.txtTitle = null;
    target.txtDescription = null;
    target.txtDate = null;
    target.scrollViewWins = null;
    target.layoutWins = null;
  }
}
