/*
 * Copies views out of an inflated layout into the fields of a UserProfileFragment, and later
 * clears them. The constructor looks up each view by resource id and casts it to its widget type.
 * unbind sets every field and the stored target back to null, so the fragment stops holding views
 * from a layout it no longer uses. Each binding supports a single unbind call.
 */
package com.valledor.ui.directory.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valledor.R;

public class UserProfileFragment_ViewBinding implements Unbinder {
  private UserProfileFragment target;

  @UiThread
  public UserProfileFragment_ViewBinding(UserProfileFragment target, View source) {
    this.target = target;

    // These seven lookups are optional: if the layout has no view with the id, Butter Knife leaves
    // the field null, so code reading these fields must allow for null.
    target.container = Utils.findOptionalViewAsType(source, R.id.layout_container, "field 'container'", LinearLayout.class);
    target.userImgBg = Utils.findOptionalViewAsType(source, R.id.img_user_bg_user_profile, "field 'userImgBg'", ImageView.class);
    target.userImg = Utils.findOptionalViewAsType(source, R.id.img_user_user_profile, "field 'userImg'", ImageView.class);
    target.userName = Utils.findOptionalViewAsType(source, R.id.txt_name_user_profile, "field 'userName'", TextView.class);
    target.userPoints = Utils.findOptionalViewAsType(source, R.id.txt_points_user_profile, "field 'userPoints'", TextView.class);
    target.label = Utils.findOptionalViewAsType(source, R.id.txt_label_fragment_user_profile, "field 'label'", TextView.class);
    target.txt = Utils.findOptionalViewAsType(source, R.id.txt_fragment_user_profile, "field 'txt'", TextView.class);
    // These four lookups are required: if the id is missing, or the view is not of the given
    // class, binding fails and names the field in its message.
    target.layoutBgImg = Utils.findRequiredViewAsType(source, R.id.layout_over_img, "field 'layoutBgImg'", RelativeLayout.class);
    target.btnBottom = Utils.findRequiredViewAsType(source, R.id.btn_bottom_profile, "field 'btnBottom'", Button.class);
    target.userAreaPosition = Utils.findRequiredViewAsType(source, R.id.txt_area_position_fragment_user_profile, "field 'userAreaPosition'", TextView.class);
    target.userCompanyName = Utils.findRequiredViewAsType(source, R.id.txt_company_fragment_user_profile, "field 'userCompanyName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileFragment target = this.target;
    // The stored target doubles as the "still bound" flag, so a second unbind call throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so an exception in the field resets below still
    // leaves the binding marked as cleared.
    this.target = null;

    target.container = null;
    target.userImgBg = null;
    target.userImg = null;
    target.userName = null;
    target.userPoints = null;
    target.label = null;
    target.txt = null;
    target.layoutBgImg = null;
    target.btnBottom = null;
    target.userAreaPosition = null;
    target.userCompanyName = null;
  }
}
