/*
 * Connects the fragment's view fields to the views in its inflated layout, and later disconnects
 * them. The constructor looks up each id in the given root view and assigns the typed view to its
 * field; unbind clears those fields and the stored target.
 */
package com.valledor.ui.home.highlights;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valledor.R;

public class HomeHighlightedFragment_ViewBinding implements Unbinder {
  private HomeHighlightedFragment target;

  @UiThread
  public HomeHighlightedFragment_ViewBinding(HomeHighlightedFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.layout = Utils.findRequiredViewAsType(source, R.id.container_layout_fragment_highlighted_content, "field 'layout'", LinearLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_fragment_highlighted_content, "field 'layoutContent'", LinearLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.img_fragment_highlighted_content, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title_fragment_highlighted_content, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.txt_description_fragment_highlighted_content, "field 'mDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHighlightedFragment target = this.target;
    // Binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.layoutContent = null;
    target.mImage = null;
    target.mTitle = null;
    target.mDescription = null;
  }
}
