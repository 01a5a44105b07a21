/*
 * Edits the signed-in user's personal data in a form filled from the user held by the presenter.
 * Two expiration-date fields are stored as whole seconds since the epoch, picked through a date
 * dialog, and shown as formatted text. saveData compares each widget against the stored user and
 * copies only the differing values into a fresh User. It passes that User to the presenter, which
 * answers through onSaveSuccessful or onSaveError. A bound switch shows or hides the
 * health-expiration row, and that row's date is sent as 0 when the switch is off.
 */
package com.valledor.ui.profile.personal;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valledor.R;
import com.valledor.managers.SettingsManager;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PersonalInfoFragment extends Fragment implements IPersonalInfoView {

    private View rootView;
    private ProgressBarHandler progressBarHandler;
    @BindView(R.id.txt_cellphone_personal_info)
    EditText celphone;
    @BindView(R.id.txt_phone_personal_info)
    EditText phone;
    @BindView(R.id.txt_address_personal_info)
    EditText address;
    @BindView(R.id.txt_dni_personal_info)
    EditText dni;
    @BindView(R.id.txt_dni_expiration_personal_info)
    TextView dniExpiration;
    @BindView(R.id.layoutHealthExp)
    LinearLayout layoutHealthExp;
    @BindView(R.id.txt_contact_name_personal_info)
    EditText contactName;
    @BindView(R.id.txt_contact_phone_personal_info)
    EditText contactPhone;
    @BindView(R.id.spin_civil_status_personal_info)
    Spinner civilStatus;
    @BindView(R.id.txt_credencial_personal_info)
    EditText credencial;
    @BindView(R.id.switch_health_personal_info)
    Switch switchHealth;
    @BindView(R.id.txt_health_expiration_personal_info)
    TextView healthExpiration;

    private IPersonalinfoPresenter profilePresenter;

    /**
     * Both dates are seconds since the epoch, and 0 means "no date": the label stays empty and the
     * picker opens on today.
     */
    private int dniExpirationDate = 0;
    private int healthExpirationDate = 0;
    /**
     * Holds the marital-status key of the chosen spinner item, parsed to int; saveData compares it
     * with the stored status.
     */
    private int civilStatusInt = 0;

    private SettingsManager settingsManager;

    @OnClick(R.id.txt_dni_expiration_personal_info)
    public void expirationDni(){
        selectDate(dniExpiration);
    }

    /**
     * Keeps the switch's selected state equal to its checked state and shows the health-expiration
     * row only while the switch is on.
     */
    @OnClick(R.id.switch_health_personal_info)
    public void onSwitchClick(){
        switchHealth.setSelected(switchHealth.isChecked());
        if(!switchHealth.isChecked()){
            layoutHealthExp.setVisibility(View.GONE);
        }else{
            layoutHealthExp.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.txt_health_expiration_personal_info)
    public void expirationHealt(){
        selectDate(healthExpiration);
    }

    /**
     * The view must be bound before initUI runs, because initUI writes into the bound widgets. The
     * presenter is created here with this fragment as its view, so save results come back to this
     * fragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_personal_info, container, false);
        ButterKnife.bind(this, rootView);
        profilePresenter = new PersonalInfoPresenter(this);

        initUI();

        return rootView;
    }

    /**
     * Copies each stored field into its widget, formatting a date only when it is positive.
     */
    private void initUI(){
        settingsManager = new SettingsManager();

        celphone.setText(profilePresenter.getUser().getCellphone());
        phone.setText(profilePresenter.getUser().getTelephone());
        address.setText(profilePresenter.getUser().getAddress());
        dni.setText(profilePresenter.getUser().getDocument());
        dniExpirationDate = profilePresenter.getUser().getDocumentExpirationDate();
        if(dniExpirationDate > 0){
            dniExpiration.setText(UIUtils.getFormattedDate(dniExpirationDate, "d 'de' MMMM, yyyy"));
        }
        contactName.setText(profilePresenter.getUser().getContact());
        contactPhone.setText(profilePresenter.getUser().getPhoneContact());
        initCivilStatus(profilePresenter.getUser().getMaritalStatus());
        credencial.setText(profilePresenter.getUser().getCredencial());
        // The all-caps filter is set after setText, so the stored credential appears as stored and
        // only later edits are uppercased.
        credencial.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        healthExpirationDate = profilePresenter.getUser().getHealthDocumentExpirationDate();
        if(healthExpirationDate > 0){
            healthExpiration.setText(UIUtils.getFormattedDate(healthExpirationDate, "d 'de' MMMM, yyyy"));
        }
        // The row's first visibility follows the switch's initial checked state; after that,
        // onSwitchClick keeps them in step.
        if(!switchHealth.isChecked()){
            layoutHealthExp.setVisibility(View.GONE);
        }
    }

    /**
     * Builds spinner items from the key/value pairs of the marital-status XML resource. Each value
     * is the shown label and each key is the code parsed on selection, so every key must parse as
     * an int or the listener throws NumberFormatException.
     */
    private void initCivilStatus(int maritalStatus){
        Map<String, String> titlesFromXml = UIUtils.getHashMapResource(getActivity(), R.xml.marital_status);
        List<StringWithKey> itemList = new ArrayList<StringWithKey>();
        for(Map.Entry<String, String> entry : titlesFromXml.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            itemList.add(new StringWithKey(value,key));
        }
        ArrayAdapter<StringWithKey> spinnerAdapter = new ArrayAdapter<StringWithKey>(getActivity(), R.layout.spinner_item, itemList);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        civilStatus.setAdapter(spinnerAdapter);
        civilStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                StringWithKey item = (StringWithKey) adapterView.getItemAtPosition(position);
                civilStatusInt = Integer.parseInt(item.key);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The stored status is used as a spinner position. civilStatusInt is set directly so it
        // already holds the stored value before the selection listener fires.
        civilStatus.setSelection(maritalStatus);
        civilStatusInt = maritalStatus;
    }

    /**
     * Opens a date picker for one of the two date labels, picked by view id. The picker starts on
     * that field's stored date, or on today when the date is 0. The chosen date is written back
     * both as formatted text and as the matching seconds field.
     */
    private void selectDate(final TextView txt){
        Calendar newCalendar = Calendar.getInstance();
        int time = 0;
        switch (txt.getId()){
            case R.id.txt_dni_expiration_personal_info:
                time = dniExpirationDate;
                break;
            case R.id.txt_health_expiration_personal_info:
                time = healthExpirationDate;
                break;
        }
        if(time > 0){
            // date is converted to milliseconds
            long timestampLong = time;
            // Widens to long before multiplying: 1,600,000,000 seconds times 1000 is 1.6e12 ms,
            // far beyond the int maximum of about 2.1e9.
            Date date = new Date(timestampLong * 1000);
            newCalendar.setTime(date);
        }
        int style = R.style.DialogNative;
        // From API 21 the dialog style follows the theme's primary color, dark or light; older
        // devices always use DialogNative.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            if(UIUtils.isColorDark(android.graphics.Color.parseColor(settingsManager.getAppSettings().getStaticTheme().getPrimaryColor()))){
                style = R.style.DialogDark;
            }else {
                style = R.style.DialogLight;
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), style, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // getInstance carries the current time of day, and set(year, month, day) leaves it
                // in place. The stored timestamp is therefore the chosen day at the moment of
                // picking. The month is zero-based, as DatePicker reports it.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // Milliseconds divided by 1000 gives the seconds format used by the fields and by
                // UIUtils.getFormattedDate.
                int timestamp = (int)(newDate.getTime().getTime() /1000);
                txt.setText(UIUtils.getFormattedDate(timestamp, "d 'de' MMMM, yyyy"));
                switch (txt.getId()){
                    case R.id.txt_dni_expiration_personal_info:
                        dniExpirationDate = timestamp;
                        break;
                    case R.id.txt_health_expiration_personal_info:
                        healthExpirationDate = timestamp;
                        break;
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    /**
     * After a successful save, the progress overlay closes and the host activity finishes,
     * returning the user to the previous screen.
     */
    @Override
    public void onSaveSuccessful() {
        progressBarHandler.hide();
        getActivity().finish();
    }

    /**
     * On failure, only the overlay is hidden, so the form stays open with the user's edits for
     * another try.
     */
    @Override
    public void onSaveError() {
        progressBarHandler.hide();
    }

    /**
     * The progress handler is created once on first save and reused for later attempts.
     */
    public void saveData(){
        if(progressBarHandler == null){
            progressBarHandler = new ProgressBarHandler(getActivity());
        }
        progressBarHandler.show();

        // sendUser starts empty, and only fields whose widget value differs from the stored user
        // are set. For example, if only the address was edited, only setAddress is called.
        User sendUser = new User();

        if(!profilePresenter.getUser().getCellphone().equals(celphone.getText().toString())){
            sendUser.setCellphone(celphone.getText().toString());
        }
        if(!profilePresenter.getUser().getTelephone().equals(phone.getText().toString())){
            sendUser.setTelephone(phone.getText().toString());
        }
        if(!profilePresenter.getUser().getAddress().equals(address.getText().toString())){
            sendUser.setAddress(address.getText().toString());
        }
        if(!profilePresenter.getUser().getDocument().equals(dni.getText().toString())){
            sendUser.setDocument(dni.getText().toString());
        }
        if(profilePresenter.getUser().getDocumentExpirationDate() != dniExpirationDate){
            sendUser.setDocumentExpirationDate(dniExpirationDate);
        }
        if(!profilePresenter.getUser().getContact().equals(contactName.getText().toString())){
            sendUser.setContact(contactName.getText().toString());
        }
        if(!profilePresenter.getUser().getPhoneContact().equals(contactPhone.getText().toString())){
            sendUser.setPhoneContact(contactPhone.getText().toString());
        }
        if(profilePresenter.getUser().getMaritalStatus() != civilStatusInt){
            sendUser.setMaritalStatus(civilStatusInt);
        }
        if(!profilePresenter.getUser().getCredencial().equals(credencial.getText().toString())){
            sendUser.setCredencial(credencial.getText().toString());
        }
        if(profilePresenter.getUser().getHealthDocumentExpirationDate() != healthExpirationDate){
            // When the health date changed but the switch is off, 0 is sent in place of the picked
            // date.
            sendUser.setHealthDocumentExpirationDate(switchHealth.isChecked()?healthExpirationDate:0);
        }

        // If nothing was set on sendUser, no request is made and the screen closes as if the save
        // had succeeded.
        if(sendUser.getModify()) {
            profilePresenter.sendPersonalInfo(sendUser);
        }else{
            progressBarHandler.hide();
            getActivity().finish();
        }
    }

    /**
     * ArrayAdapter shows an item's toString in the spinner row, so only the label is visible and
     * the key rides along for onItemSelected.
     */
    private static class StringWithKey {
        public String string;
        public String key;
        public StringWithKey(String string, String key) {
            this.string = string;
            this.key = key;
        }
        @Override
        public String toString() {
            return string;
        }
    }
}
