/*
 * Connects PersonalInfoFragment to its inflated layout. It looks up each required view by id,
 * stores it in the matching fragment field, and wires three of those views to click handlers. The
 * three clickable views are also kept here, so unbind can detach their listeners and then clear
 * every field it set.
 */
package com.valledor.ui.profile.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valledor.R;

public class PersonalInfoFragment_ViewBinding implements Unbinder {
  private PersonalInfoFragment target;

  private View dniExpirationView;
  private View switchHealthView;
  private View healthExpirationView;

  /**
   * Each lookup throws if the id is missing or the view has another type, and the quoted text
   * names the field in that error. Clicks go through DebouncingOnClickListener, which drops a
   * second click that comes while one is still being handled.
   */
  @UiThread
  public PersonalInfoFragment_ViewBinding(final PersonalInfoFragment target, View source) {
    this.target = target;

    View view;
    target.celphone = Utils.findRequiredViewAsType(source, R.id.txt_cellphone_personal_info, "field 'celphone'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.txt_phone_personal_info, "field 'phone'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.txt_address_personal_info, "field 'address'", EditText.class);
    target.dni = Utils.findRequiredViewAsType(source, R.id.txt_dni_personal_info, "field 'dni'", EditText.class);
    target.layoutHealthExp = Utils.findRequiredViewAsType(source, R.id.layoutHealthExp, "field 'layoutHealthExp'", LinearLayout.class);
    // The DNI expiration label serves both as a field and as a click target, so it is found once,
    // cast, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.txt_dni_expiration_personal_info, "field 'dniExpiration' and method 'expirationDni'");
    target.dniExpiration = Utils.castView(view, R.id.txt_dni_expiration_personal_info, "field 'dniExpiration'", TextView.class);
    dniExpirationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expirationDni();
      }
    });
    target.contactName = Utils.findRequiredViewAsType(source, R.id.txt_contact_name_personal_info, "field 'contactName'", EditText.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.txt_contact_phone_personal_info, "field 'contactPhone'", EditText.class);
    target.civilStatus = Utils.findRequiredViewAsType(source, R.id.spin_civil_status_personal_info, "field 'civilStatus'", Spinner.class);
    target.credencial = Utils.findRequiredViewAsType(source, R.id.txt_credencial_personal_info, "field 'credencial'", EditText.class);
    // The health switch's click calls onSwitchClick, which toggles the visibility of the
    // health-expiration row.
    view = Utils.findRequiredView(source, R.id.switch_health_personal_info, "field 'switchHealth' and method 'onSwitchClick'");
    target.switchHealth = Utils.castView(view, R.id.switch_health_personal_info, "field 'switchHealth'", Switch.class);
    switchHealthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_health_expiration_personal_info, "field 'healthExpiration' and method 'expirationHealt'");
    target.healthExpiration = Utils.castView(view, R.id.txt_health_expiration_personal_info, "field 'healthExpiration'", TextView.class);
    healthExpirationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expirationHealt();
      }
    });
  }

  /**
   * Runs once per binding: the target is nulled first, so a second call throws
   * IllegalStateException. Clearing the fragment fields and the listeners stops the views and the
   * fragment from keeping each other reachable after the view is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.celphone = null;
    target.phone = null;
    target.address = null;
    target.dni = null;
    target.layoutHealthExp = null;
    target.dniExpiration = null;
    target.contactName = null;
    target.contactPhone = null;
    target.civilStatus = null;
    target.credencial = null;
    target.switchHealth = null;
    target.healthExpiration = null;

    dniExpirationView.setOnClickListener(null);
    dniExpirationView = null;
    switchHealthView.setOnClickListener(null);
    switchHealthView = null;
    healthExpirationView.setOnClickListener(null);
    healthExpirationView = null;
  }
}
