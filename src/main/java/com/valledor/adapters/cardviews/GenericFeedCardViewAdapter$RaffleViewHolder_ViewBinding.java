/*
 * Connects a RaffleViewHolder to the six views of its raffle card, including the participate
 * button. The constructor resolves each view in source by id with a class check and stores it in
 * the holder. unbind clears them again. There is no social component here, unlike the news and
 * event cards.
 */
package com.valledor.adapters.cardviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valledor.R;
import com.dratevik.rrhh.uicore.components.buttons.GenericButton;
import com.dratevik.rrhh.uicore.components.read.ReadComponent;

public class GenericFeedCardViewAdapter$RaffleViewHolder_ViewBinding implements Unbinder {
  /**
   * Serves both as the holder reference and as the "still bound" flag that unbind tests.
   */
  private GenericFeedCardViewAdapter.RaffleViewHolder target;

  @UiThread
  public GenericFeedCardViewAdapter$RaffleViewHolder_ViewBinding(
      GenericFeedCardViewAdapter.RaffleViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException if the raffle layout lacks this id or the view is not the named
    // class. The field text only labels that error.
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_cardview_raffle_content, "field 'img_content'", ImageView.class);
    target.txt_content_title = Utils.findRequiredViewAsType(source, R.id.txt_title_cardview_raffle_content, "field 'txt_content_title'", TextView.class);
    target.txt_content_description = Utils.findRequiredViewAsType(source, R.id.txt_description_cardview_raffle_content, "field 'txt_content_description'", TextView.class);
    // The holder later shows, hides and attaches listeners to this button, so it must be a
    // GenericButton rather than a plain View.
    target.btn_participate = Utils.findRequiredViewAsType(source, R.id.btn_cardview_raffle_content, "field 'btn_participate'", GenericButton.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_fragment_highlighted_content, "field 'layoutContent'", LinearLayout.class);
    target.readComponent = Utils.findRequiredViewAsType(source, R.id.component_read, "field 'readComponent'", ReadComponent.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenericFeedCardViewAdapter.RaffleViewHolder target = this.target;
    // A second unbind throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, binding data or handling a button tap on this holder would hit null
    // fields.
    target.img_content = null;
    target.txt_content_title = null;
    target.txt_content_description = null;
    target.btn_participate = null;
    target.layoutContent = null;
    target.readComponent = null;
  }
}
