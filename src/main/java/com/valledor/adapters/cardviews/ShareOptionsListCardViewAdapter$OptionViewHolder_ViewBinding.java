/*
 * Links the icon and title views of a share option row to its holder and releases them again.
 * Construction assigns both fields from the row view; unbind clears them and may run only once.
 */
package com.valledor.adapters.cardviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valledor.R;

public class ShareOptionsListCardViewAdapter$OptionViewHolder_ViewBinding implements Unbinder {
  private ShareOptionsListCardViewAdapter.OptionViewHolder target;

  @UiThread
  public ShareOptionsListCardViewAdapter$OptionViewHolder_ViewBinding(ShareOptionsListCardViewAdapter.OptionViewHolder target,
      View source) {
    this.target = target;

    // Throws when the id is missing or the view is not an ImageView, so layout mismatches surface
    // here.
    target.imgOption = Utils.findRequiredViewAsType(source, R.id.icon_option, "field 'imgOption'", ImageView.class);
    target.txtOption = Utils.findRequiredViewAsType(source, R.id.icon_title, "field 'txtOption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareOptionsListCardViewAdapter.OptionViewHolder target = this.target;
    // Fails a repeated unbind, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOption = null;
    target.txtOption = null;
  }
}
