/*
 * Connects a NewsViewHolder to the six views of its news card. The constructor finds each view in
 * source by id, checks its class and stores it in the matching holder field. unbind reverses that
 * by nulling the fields. Unlike the event card, there is no date text or button to bind.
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
import com.dratevik.rrhh.uicore.components.read.ReadComponent;
import com.dratevik.rrhh.uicore.components.social.SocialComponent;

public class GenericFeedCardViewAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. It serves as the flag that unbind checks.
   */
  private GenericFeedCardViewAdapter.NewsViewHolder target;

  @UiThread
  public GenericFeedCardViewAdapter$NewsViewHolder_ViewBinding(
      GenericFeedCardViewAdapter.NewsViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this throw IllegalStateException while the
    // card is being created, not later during a bind.
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_cardview_news_content, "field 'img_content'", ImageView.class);
    target.txt_content_title = Utils.findRequiredViewAsType(source, R.id.txt_title_cardview_news_content, "field 'txt_content_title'", TextView.class);
    target.txt_content_description = Utils.findRequiredViewAsType(source, R.id.txt_description_cardview_news_content, "field 'txt_content_description'", TextView.class);
    // These three ids are shared with the other card layouts, while the image and text ids above
    // are news-specific.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_fragment_highlighted_content, "field 'layoutContent'", LinearLayout.class);
    target.socialComponent = Utils.findRequiredViewAsType(source, R.id.component_social, "field 'socialComponent'", SocialComponent.class);
    target.readComponent = Utils.findRequiredViewAsType(source, R.id.component_read, "field 'readComponent'", ReadComponent.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenericFeedCardViewAdapter.NewsViewHolder target = this.target;
    // A repeated unbind throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is cleared, so the holder keeps no references to the card's
    // views.
    target.img_content = null;
    target.txt_content_title = null;
    target.txt_content_description = null;
    target.layoutContent = null;
    target.socialComponent = null;
    target.readComponent = null;
  }
}
