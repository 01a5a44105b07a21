/*
 * Binds the four views of a directory card row to its holder's fields and clears them again. The
 * constructor looks up each view in the given row view by id and assigns it; unbind nulls the same
 * fields and may be called once per binding.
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

/**
 * Holds the holder between construction and unbind; its nullness marks whether bindings are still
 * active.
 */
public class DirectoryCardViewAdapter$DirectoryViewHolder_ViewBinding implements Unbinder {
  private DirectoryCardViewAdapter.DirectoryViewHolder target;

  @UiThread
  public DirectoryCardViewAdapter$DirectoryViewHolder_ViewBinding(
      DirectoryCardViewAdapter.DirectoryViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has a different type, so a
    // layout mismatch fails at bind time rather than on first use.
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_cardview_directory_content, "field 'img_content'", ImageView.class);
    target.ico_content = Utils.findRequiredViewAsType(source, R.id.ico_cardview_directory_content, "field 'ico_content'", ImageView.class);
    target.txt_content_title = Utils.findRequiredViewAsType(source, R.id.txt_title_cardview_directory_content, "field 'txt_content_title'", TextView.class);
    target.txt_content_description = Utils.findRequiredViewAsType(source, R.id.txt_description_cardview_directory_content, "field 'txt_content_description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectoryCardViewAdapter.DirectoryViewHolder target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the holder.
    this.target = null;

    target.img_content = null;
    target.ico_content = null;
    target.txt_content_title = null;
    target.txt_content_description = null;
  }
}
