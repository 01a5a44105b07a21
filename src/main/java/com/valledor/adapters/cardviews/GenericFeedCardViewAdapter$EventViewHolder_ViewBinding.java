/*
 * Connects an EventViewHolder to the views inside its event card. The constructor looks up eight
 * views in source by resource id and writes each one into the holder field of the same name.
 * unbind later clears those fields. The holder runs this through ButterKnife.bind in its own
 * constructor, so every field is filled before setDataOnView first reads it.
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
import com.dratevik.rrhh.uicore.components.social.SocialComponent;

public class GenericFeedCardViewAdapter$EventViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind. Its null value also marks that the bindings are already
   * cleared.
   */
  private GenericFeedCardViewAdapter.EventViewHolder target;

  @UiThread
  public GenericFeedCardViewAdapter$EventViewHolder_ViewBinding(
      GenericFeedCardViewAdapter.EventViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when source has no view with that id or the view is
    // not of the given class. The quoted field text is used only in that message.
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_cardview_event_content, "field 'img_content'", ImageView.class);
    target.txt_content_title = Utils.findRequiredViewAsType(source, R.id.txt_title_cardview_event_content, "field 'txt_content_title'", TextView.class);
    target.txt_content_description = Utils.findRequiredViewAsType(source, R.id.txt_description_cardview_event_content, "field 'txt_content_description'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date_cardview_event_content, "field 'txt_date'", TextView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_cardview_event_content, "field 'btn_add'", GenericButton.class);
    // This id and the two component ids below also appear in the other card layouts. The image,
    // title, description, date and button ids are specific to the event card.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_fragment_highlighted_content, "field 'layoutContent'", LinearLayout.class);
    target.socialComponent = Utils.findRequiredViewAsType(source, R.id.component_social, "field 'socialComponent'", SocialComponent.class);
    target.readComponent = Utils.findRequiredViewAsType(source, R.id.component_read, "field 'readComponent'", ReadComponent.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenericFeedCardViewAdapter.EventViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind always throws here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder no longer references the card's views. A later setDataOnView on it
    // would dereference null fields.
    target.img_content = null;
    target.txt_content_title = null;
    target.txt_content_description = null;
    target.txt_date = null;
    target.btn_add = null;
    target.layoutContent = null;
    target.socialComponent = null;
    target.readComponent = null;
  }
}
