/*
 * Connects a SurveyViewHolder to the five views of its survey card. The constructor resolves each
 * by id with a class check into the holder's fields, and unbind nulls them. The survey card has
 * neither a button nor a social component to bind.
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

public class GenericFeedCardViewAdapter$SurveyViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind, which is how a repeated unbind is
   * detected.
   */
  private GenericFeedCardViewAdapter.SurveyViewHolder target;

  @UiThread
  public GenericFeedCardViewAdapter$SurveyViewHolder_ViewBinding(
      GenericFeedCardViewAdapter.SurveyViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException at bind time when the survey layout lacks this id or holds a
    // different view class.
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_cardview_survey_content, "field 'img_content'", ImageView.class);
    target.txt_content_title = Utils.findRequiredViewAsType(source, R.id.txt_title_cardview_survey_content, "field 'txt_content_title'", TextView.class);
    target.txt_content_description = Utils.findRequiredViewAsType(source, R.id.txt_description_cardview_survey_content, "field 'txt_content_description'", TextView.class);
    // The content layout and read component ids are the same ones the other card layouts use.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_fragment_highlighted_content, "field 'layoutContent'", LinearLayout.class);
    target.readComponent = Utils.findRequiredViewAsType(source, R.id.component_read, "field 'readComponent'", ReadComponent.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenericFeedCardViewAdapter.SurveyViewHolder target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same set the constructor filled, leaving no view references in
    // the holder.
    target.img_content = null;
    target.txt_content_title = null;
    target.txt_content_description = null;
    target.layoutContent = null;
    target.readComponent = null;
  }
}
