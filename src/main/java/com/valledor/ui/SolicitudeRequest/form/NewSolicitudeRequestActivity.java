/*
 * Hosts the new leave request form fragment in a base layout that has a bottom button, titles the
 * toolbar and enables up navigation. The fragment sets the click action of this button.
 */
package com.valledor.ui.SolicitudeRequest.form;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valledor.R;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

public class NewSolicitudeRequestActivity extends ToolBarBaseActivity {

  private NewSolicitudeRequestFragment leaveRequestFragment;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // btnBottom comes from the base activity and is shown here because the form uses it as its
    // send button.
    btnBottom.setVisibility(View.VISIBLE);
  }

  @Override protected Fragment createFragment() {
    // The created fragment is also kept in a field, so the activity holds the same instance it
    // hands to the base class.
    leaveRequestFragment = new NewSolicitudeRequestFragment();
    return leaveRequestFragment;
  }

  @Override protected int getBaseLayout() {
    return R.layout.activity_base_bottom_button;
  }

  @Override protected void setViewPresenter() {

  }

  @Override protected String getToolbarTitle() {
    return getResources().getString(R.string.request_leave);
  }

  @Override protected Boolean getToolbarImg() {
    return null;
  }

  @Override protected void setButtonBottom() {
    btnBottom.setText("ENVIAR SOLICITUD");
  }

  @Override protected boolean getDisplayHomeAsUpEnabled() {
    return true;
  }
}
