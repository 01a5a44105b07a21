/*
 * Drives every login-related form inside one ViewFlipper: login (child 0), forgot password (1),
 * set a new password with an emailed code (2) and change password while logged in (3). Each send
 * action validates its form, showing a one-button alert on the first problem. It then encrypts any
 * passwords and hands a request object to the LoginPresenter. The presenter answers through the
 * ILoginView callbacks, which hide the progress bar, move between panels and show result dialogs.
 * The change-password success dialog is the only one whose result is acted on: it is routed back
 * to onActivityResult and can close the activity.
 */
package thef.login.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.Tracker;
import com.dratevik.rrhh.uicore.managers.SettingsManager;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.Encryptor;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.io.UnsupportedEncodingException;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import thef.login.R;
import thef.login.services.request.ChangePassRequest;
import thef.login.services.request.LoginRequest;
import thef.login.services.request.ResetPassRequest;
import thef.login.services.request.SetPassRequest;

public class LoginFragment extends Fragment implements ILoginView {

    private static final String TAG = LoginFragment.class.getSimpleName();
    private Button btnLogin;
    private Button btnForgot;
    private Button btnSendForgot;
    private Button btnSetCode;
    private Button btnSendSetCode;
    private Button btnSendChangePass;
    private EditText txtEmail;
    private EditText txtPass;
    private EditText txtEmailForgot;
    private EditText txtEmailSetCode;
    private EditText txtPassSetCode;
    private EditText txtConfirmPass;
    private EditText txtCodeSetCode;
    private ILoginPresenter loginPresenter;
    private ProgressBarHandler progressBarHandler;
    private SettingsManager settingsManager;
    private ImageView imgLogo;
    /**
     * Panel indexes are used directly elsewhere: 2 for the code form and 3 for change password,
     * with 0 as the login panel that the home button returns to.
     */
    public ViewFlipper vf;
    private View rootView;
    private Tracker trackAnalytics;

    //private change password
    private EditText txtOldPass;
    private EditText txtNewPass;
    private EditText txtConfirmChangePass;
    /**
     * Read from the fragment arguments in onCreateView. It picks the starting panel and makes the
     * home button close the activity instead of going back to the login panel.
     */
    private Boolean changePass = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //attach options menu to fragment
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(
                R.layout.fragment_module_login_root, container, false);

        //initialize progress bar
        progressBarHandler = new ProgressBarHandler(getActivity());

        // SETTING UTILS //
        settingsManager = new SettingsManager();

        // PRESENTER //
        loginPresenter = new LoginPresenter(this);

        // getArguments() is non-null only when the fragment was created through newInstance.
        this.changePass = getArguments().getBoolean("change_pass");

        // Init UI components
        initUI();

        return rootView;
    }

    /**
     * Stores the flag in the arguments Bundle under "change_pass", the key that onCreateView
     * reads.
     */
    public static LoginFragment newInstance(Boolean changePass) {

        Bundle args = new Bundle();
        args.putBoolean("change_pass", changePass);

        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initUI() {

        // View Flipper
        vf = (ViewFlipper)rootView.findViewById(R.id.viewFlipper);

        // Button variables
        btnLogin = (Button) rootView.findViewById(R.id.btn_login_fragment);
        btnForgot = (Button) rootView.findViewById(R.id.btn_forgot_login_fragment);
        btnSendForgot = (Button) rootView.findViewById(R.id.btn_sendforgot_login_fragment);
        btnSetCode = (Button) rootView.findViewById(R.id.btn_set_code_login_fragment);
        btnSendSetCode = (Button) rootView.findViewById(R.id.btn_sendcode_login_fragment);
        btnSendChangePass = (Button) rootView.findViewById(R.id.btn_changepass_login_fragment_change);

        // Text variables
        txtEmail = (EditText) rootView.findViewById(R.id.mail_login_fragment);
        txtPass = (EditText) rootView.findViewById(R.id.password_login_fragment);
        txtEmailForgot = (EditText) rootView.findViewById(R.id.mail_forgot_login_fragment);
        txtEmailSetCode = (EditText) rootView.findViewById(R.id.mail_setcode_login_fragment);
        txtPassSetCode = (EditText) rootView.findViewById(R.id.pass_setcode_login_fragment);
        txtConfirmPass = (EditText) rootView.findViewById(R.id.confirmpass_setcode_login_fragment);
        txtCodeSetCode = (EditText) rootView.findViewById(R.id.code_setcode_login_fragment);

        //change password text variables
        txtOldPass = (EditText) rootView.findViewById(R.id.txt_old_pass_login_fragment_change);
        txtNewPass= (EditText) rootView.findViewById(R.id.txt_new_pass_login_fragment_change);
        txtConfirmChangePass = (EditText) rootView.findViewById(R.id.txt_confirm_pass_login_fragment_change);

        // Logo image
        imgLogo = (ImageView) rootView.findViewById(R.id.logo_login_fragment);

        // Button listeners
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //start validation and login
                sendLoginData();
            }
        });

        // Pressing the keyboard's Done action on the password field submits the form like the
        // login button. Other actions return false and are left to the default handling.
        txtPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //start validation and login
                    sendLoginData();
                    handled = true;
                }
                return handled;
            }
        });

        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the login panel this moves to child 1, the forgot-password form.
                vf.showNext();
                UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_RECOVERY_PASSWORD);
            }
        });

        btnSendForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendResetPass();

            }
        });

        btnSetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the code form, for users who already hold a recovery code.
                vf.setDisplayedChild(2);
                UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_RECOVERY_CHANGE_PASSWORD);
            }
        });

        btnSendSetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               setPass();
            }
        });

        // The logo is replaced only when app settings include a dynamic theme. Its accent colour
        // is used as a colour filter over the Base64-decoded main logo. Color.parseColor throws on
        // a colour string it cannot parse.
        if(settingsManager.getAppSettings() != null && settingsManager.getAppSettings().getDynamicTheme() != null) {

            RequestOptions options = new RequestOptions();
            options.transform(
                    new MultiTransformation(
                            new ColorFilterTransformation(
                                    Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getAccentColor()))
                    ));

            Glide.with(this)
                    .load(UIUtils.decodeBase64(settingsManager.getAppSettings().getDynamicTheme().getMainLogo()))
                    .apply(options)
                    .into(imgLogo);
        }

        btnSendChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendChangePass();
            }
        });

        // In change-password mode the login panels are skipped entirely, and only the matching
        // screen is reported to analytics.
        if(changePass) {
            vf.setDisplayedChild(3);
            UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_CHANGE_PASSWORD);
        }else{
            UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_LOGIN);
        }
    }

    /**
     * The send button stays disabled while the request is in flight and is re-enabled in both
     * onResetPassSuccess and onResetPassError.
     */
    private void sendResetPass(){
        if (txtEmailForgot.getText().toString().isEmpty()) {

            showDialog("Login", "Ingrese un email válido.", Boolean.TRUE);

        } else {

            progressBarHandler.show();
            btnSendForgot.setEnabled(false);

            //build the request from the form data
            ResetPassRequest resetPassRequest = new ResetPassRequest();
            resetPassRequest.setEmail(txtEmailForgot.getText().toString());

            //pass data to the presenter and the request will be sent
            loginPresenter.resetPass(resetPassRequest);

        }
    }

    /**
     * Unlike sendResetPass, the button stays enabled during the request; only the progress bar is
     * shown.
     */
    private void setPass(){
        if (checkFormSetCode() == Boolean.TRUE) {

            progressBarHandler.show();

            //build the request from the form data
            SetPassRequest setPassRequest = new SetPassRequest();
            setPassRequest.setEmail(txtEmailSetCode.getText().toString());
            // The password is trimmed here, while checkFormSetCode checks the untrimmed text.
            setPassRequest.setPassword(encryptPass(txtPassSetCode.getText().toString().trim()));
            setPassRequest.setPasswordCode(txtCodeSetCode.getText().toString().trim());

            //pass data to the presenter and the request will be sent
            loginPresenter.setPass(setPassRequest);
        }
    }

    /***
     *  Do the login and validate if the user hasn't made any mistakes while writing data
     */
    private void sendLoginData() {

        //first we make sure about form data validation
        if (checkForm() == Boolean.TRUE) {

            progressBarHandler.show();

            //build the request from the form data
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setEmail(txtEmail.getText().toString());
            loginRequest.setPassword(encryptPass(txtPass.getText().toString().trim()));
            // The device's ANDROID_ID is sent as the uuid, tying the login to this device.
            loginRequest.setUuid(Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));

            //pass data to the presenter and the request will be sent
            loginPresenter.loginUser(loginRequest);
        }
    }

    /**
     * No progress bar is shown before this request, though onChangePassSuccess and
     * onChangePassError both call hide().
     */
    private void sendChangePass(){
        if (checkFormChangePass() == Boolean.TRUE) {


            //build the request from the form data
            ChangePassRequest changePassRequest = new ChangePassRequest();
            changePassRequest.setNewPassword(encryptPass(txtNewPass.getText().toString().trim()));
            changePassRequest.setOldPassword(encryptPass(txtOldPass.getText().toString().trim()));

            //pass data to the presenter and the request will be sent
            loginPresenter.changePass(changePassRequest);

        }
    }

    /***
     * Make sure that both email and password are valid forms to be send on the request
     * @return Boolean: indicate if the form is valid
     */
    private Boolean checkForm() {
        // Only the first failing check shows a dialog: an empty email wins over an empty password,
        // and any non-empty values pass.
        Boolean isValid = true;

        //first we make sure about form data validation to the validate the login
        if (txtEmail.getText().toString().isEmpty()) {

            showDialog("Login", "Ingrese un email válido.", Boolean.TRUE);
            isValid = false;
        } else if (txtPass.getText().toString().isEmpty()) {

            showDialog("Login", "Ingrese un password válido.", Boolean.TRUE);
            isValid = false;
        }
        else {
            isValid = true;
        }

        return isValid;
    }

    /***
     * Encrypt the password with the app's key and IV before sending it
     * @param pass: plain password
     * @return the encrypted password
     */
    private String encryptPass(String pass) {

        String key = null;
        String iv = null;
        try {
            // Key and IV are Base64-decoded into UTF-8 strings each time a password is encrypted.
            // If the charset is rejected, they stay null and are still passed to Encryptor.
            key = new String(Base64.decode("NjVhZjcxZTUzZjc1ZGQ5Yg==", Base64.DEFAULT), "UTF-8");
            iv = new String(Base64.decode("MjY0NWQwZWQ5ZTY4MmQ0Yg==", Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e(TAG, "encryptPass: " + e.getMessage());
        }

        // The login, set-password and change-password requests all encrypt passwords with this
        // same key and IV.
        return Encryptor.encrypt(key, iv, pass);
    }



    /***
     * Make sure that both email, password, passconf and code are valid forms to be send on the request
     * @return Boolean: indicate if the form is valid
     */
    private Boolean checkFormSetCode() {
        Boolean isValid = true;

        //first we make sure about form data validation
        if (txtEmailSetCode.getText().toString().isEmpty()) {

            showDialog("Login", "Ingrese un email válido.", Boolean.TRUE);
            isValid = false;
        } else if (txtPassSetCode.getText().toString().isEmpty()) {

            showDialog("Login", "Ingrese un password válido.", Boolean.TRUE);
            isValid = false;
        } else if (!txtPassSetCode.getText().toString().equals(txtConfirmPass.getText().toString())) {
            showDialog("Login", "Las contraseñas no coinciden.", Boolean.TRUE);
            isValid = false;
        } else if (txtCodeSetCode.getText().toString().isEmpty()) {

            // The empty-code case reuses the password message.
            showDialog("Login", "Ingrese un password válido.", Boolean.TRUE);
            isValid = false;
        } else if (txtPassSetCode.getText().toString().length()<6) {
            showDialog("Login", "La contraseña nueva tiene que tener al menos 6 caracteres.", Boolean.TRUE);
            isValid = false;
        } else {
            isValid = true;
        }

        return isValid;
    }

    /***
     * Make sure that both oldpass, new pass and confirmpass are valid forms to be send on the request, also validate if the user hasn't made any mistakes while writing data
     * @return Boolean: indicate if the form is valid
     */
    private Boolean checkFormChangePass() {
        Boolean isValid = true;

        //first we make sure about form data validation
        if (txtOldPass.getText().toString().isEmpty()) {

            showDialog("Login", "Ingrese un password válido.", Boolean.TRUE);
            isValid = false;
        } else if (txtNewPass.getText().toString().isEmpty()) {

            showDialog("Login", "Ingrese un password válido.", Boolean.TRUE);
            isValid = false;
        } else if (!txtNewPass.getText().toString().equals(txtConfirmChangePass.getText().toString())) {
            showDialog("Login", "Las contraseñas no coinciden.", Boolean.TRUE);
            isValid = false;
        } else if (txtNewPass.getText().toString().length()<6) {
            showDialog("Login", "La contraseña nueva tiene que tener al menos 6 caracteres.", Boolean.TRUE);
            isValid = false;
        } else if (txtOldPass.getText().toString().equals(txtNewPass.getText().toString())) {
            showDialog("Login", "La contraseña nueva tiene que ser distinta a la anterior.", Boolean.TRUE);
            isValid = false;
        } else {
            isValid = true;
        }

        return isValid;
    }




    /***
     * Show a dialog to warning the user about something
     * @param title: Title of the dialog
     * @param body: Body of the dialog
     * @param close: close flag passed to the dialog
     */
    public void showDialog(String title, String body, Boolean close) {

        // Dialogs raised through this overload use result code 333, which onActivityResult does
        // not handle, so dismissing them has no further effect.
        showDialog(title, body, close, 333);
    }


    /***
     * Show a dialog to warning the user about something
     * @param title: Title of the dialog
     * @param body: Body of the dialog
     * @param close: close flag passed to the dialog
     * @param resultCode: code for handling the return in onActivityResult
     */
    public void showDialog(String title, String body, Boolean close, int resultCode) {

        OneButtonAlertDialogFragment sessionErrorFragment = OneButtonAlertDialogFragment.newInstance(title, body, close);
        // Targeting this fragment routes the dialog's result to onActivityResult, with resultCode
        // arriving there as requestCode.
        sessionErrorFragment.setTargetFragment(LoginFragment.this, resultCode);
        sessionErrorFragment.show(getFragmentManager(), "");
    }

    /**
     * Passed only by onChangePassSuccess, so only that dialog can close the activity.
     */
    private final int RESULT_CODE_CHANGE_PASSWORD_SUCCESS = 556;

    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {

            case RESULT_CODE_CHANGE_PASSWORD_SUCCESS:

                // data must be non-null for this request code. The activity finishes only when the
                // dialog reports close as true.
                Boolean close = data.getBooleanExtra("close", Boolean.FALSE);

                if (close) {
                    getActivity().finish();
                }

                break;
        }
    }

    @Override
    public void onLoginSuccess() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getActivity().getIntent().getScheme().replace("-login", "://")));
        getActivity().startActivity(intent);

        // Finish activity
        getActivity().finish();

    }

    @Override
    public void onLoginError() {
        progressBarHandler.hide();
        showDialog("Error", "Verifique que el usuario y contraseña sean correctos.", Boolean.TRUE);
    }

    @Override
    public void onResetPassSuccess() {
        progressBarHandler.hide();
        // After a reset code is sent, the user is moved to the code form to enter it.
        vf.setDisplayedChild(2);
        // Re-enabling on both success and error ends the in-flight guard set in sendResetPass.
        btnSendForgot.setEnabled(true);
        showDialog("Listo", "Se envió un código de recuperación a su email.", Boolean.TRUE);
    }

    @Override
    public void onResetPassError() {
        progressBarHandler.hide();
        btnSendForgot.setEnabled(true);
        showDialog("Error", "Verifique que el email sea correcto.", Boolean.TRUE);

    }

    @Override
    public void onSetPassSuccess() {
        progressBarHandler.hide();
        // Once the password is set with the code, the user returns to the login panel to sign in.
        vf.setDisplayedChild(0);
        showDialog("Listo", "Su contraseña fue cambiada correctamente.", Boolean.TRUE);
    }

    @Override
    public void onSetPassError(String message) {
        progressBarHandler.hide();
        showDialog("Error", message, Boolean.TRUE);
    }

    @Override
    public void onChangePassSuccess() {

        progressBarHandler.hide();
        // Uses RESULT_CODE_CHANGE_PASSWORD_SUCCESS so that dismissing this dialog reaches
        // onActivityResult and can finish the activity.
        showDialog("Listo", "Su contraseña fue cambiada correctamente.", Boolean.TRUE, RESULT_CODE_CHANGE_PASSWORD_SUCCESS);
    }

    @Override
    public void onChangePassError(String message) {

        progressBarHandler.hide();
        // An empty server message is replaced with a generic Spanish error text.
        showDialog("Error", UIUtils.isEmpty(message)  ? "Error al cambiar la contraseña" :  message, Boolean.TRUE);

    }

    @Override
    public Context getActivityContext() {
        return this.getActivity();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;

        switch (item.getItemId()) {

            case android.R.id.home:

                // On any panel after 0 in normal mode, the home button returns to the login panel.
                // In change-password mode, or on the login panel itself, it closes the activity.
                if(vf!= null && vf.getDisplayedChild() > 0 && !changePass ){
                    vf.setDisplayedChild(0);
                }else{
                    getActivity().finish();
                }

                value = true;
                break;

            default:
                value = super.onOptionsItemSelected(item);
                break;
        }

        return value;
    }
}
