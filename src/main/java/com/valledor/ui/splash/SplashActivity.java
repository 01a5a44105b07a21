/*
 * Runs the startup screen. On creation it starts crash reporting, asks the presenter for app
 * settings and starts push registration if Google Play services are available. The presenter
 * answers through the ISplashView callbacks. Settings success stores the config; a logged-in user
 * with a stored user then gets an installation report and a user refresh, while anyone else is
 * sent to the login deep link. Any user refresh result leads to a version check, which either
 * opens the main screen or shows an update dialog. The dialog's answer comes back as an EventBus
 * event, so the activity is on the bus only between onStart and onStop.
 */
package com.valledor.ui.splash;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valledor.R;
import com.valledor.managers.UserManager;
import com.valledor.ui.main.MainActivity;
import com.dratevik.rrhh.chat.utils.ChatSingleton;
import com.dratevik.rrhh.uicore.data.models.Config;
import com.dratevik.rrhh.uicore.eventbus.events.OnResponseDialogFragment;
import com.dratevik.rrhh.uicore.installation.request.InstallationRequest;
import com.dratevik.rrhh.uicore.managers.SettingsManager;
import com.dratevik.rrhh.uicore.notifications.RegistrationIntentService;
import com.dratevik.rrhh.uicore.notifications.UnRegistrationIntentService;
import com.dratevik.rrhh.uicore.ui.common.activities.BaseActivity;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.TwoButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import io.fabric.sdk.android.Fabric;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends BaseActivity
        implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        ISplashView{

    private static final int RESULT_CODE_VERSION_SUCCESS = 777;
    private static final String TAG = "SplashActivity";
    /**
     * Assigned in setViewPresenter. onCreate calls getSettings on it right after super.onCreate
     * returns, so it must be set by then.
     */
    private ISplashPresenter splashPresenter;

    /**
     * Remembers the last force flag shown by openUpdateDialog, so the dialog response handler
     * knows what declining means: finish when true, continue to the main screen when false.
     */
    private Boolean forceUpdate = false;
    private SettingsManager settingsManager = new SettingsManager();

    @Override
    protected Fragment createFragment() {
        return new SplashFragment();
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_fullscreen_base;
    }

    @Override
    protected void setViewPresenter() {
        splashPresenter = new SplashPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Init crashlytics fabric
        Fabric.with(this, new Crashlytics());
        // The settings request is asynchronous, and startup continues in onSettingSuccess or
        // onSettingError. Push registration on the next line does not wait for it.
        splashPresenter.getSettings();
        registerDeviceForPushNotifications();
    }

    private void initLogin() {
        // Same deep link target as onInvalidSession and onSessionError, all handed to
        // NavigationUtils.
        NavigationUtils.navigateToDeepLink(this, "com.valledor.oplush-login://");
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void onSettingSuccess(Config config, Boolean userIsLogged) {
        // Saved before branching, so the config is stored on both the login path and the logged-in
        // path.
        settingsManager.setAppSettings(config);

        UserManager userManager = new UserManager();

        // Both the server's logged-in flag and a locally stored user are required; if either is
        // missing the user is sent to login.
        if(userIsLogged && userManager.getUser()!=null){
            // The installation report does not affect the flow, because the presenter only logs
            // its outcome. getUpdateUser continues the chain through onUpdateUser.
            splashPresenter.sendInstallation(getInstallationSettings());
            splashPresenter.getUpdateUser();
        }   else
            initLogin();
    }

    private void registerDeviceForPushNotifications() {
        // Without Play services no registration is attempted and nothing is shown to the user.
        if (UIUtils.isGooglePlayServicesAvailable(this)){
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    private void unregisterForPushNotifications() {
        if (UIUtils.isGooglePlayServicesAvailable(this)){
            Intent intent = new Intent(this, UnRegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * If the package lookup throws, the exception is only logged and a request with no fields set
     * is still returned to the caller.
     */
    private InstallationRequest getInstallationSettings() {
        InstallationRequest installationRequest = new InstallationRequest();

        //get App Info
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            int verCode = pInfo.versionCode;
            String androidPlatform = "2";

            //get extraInfo
            String extraInfo = Build.VERSION.SDK;
            // Builds a space-separated string of SDK, device, model and product; for SDK "23",
            // device "d", model "m", product "p" it gives "23 d m p".
            extraInfo = extraInfo + " " + android.os.Build.DEVICE;
            extraInfo = extraInfo + " " + android.os.Build.MODEL;
            extraInfo = extraInfo + " " + android.os.Build.PRODUCT;

            installationRequest.setVersion(version);
            installationRequest.setVersionCode(String.valueOf(verCode));
            installationRequest.setExtraInfo(extraInfo);
            // The device's ANDROID_ID is sent as the installation uuid.
            installationRequest.setUuid(Settings.Secure.getString(getActivityContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            installationRequest.setPlatform(androidPlatform);
            // getToken returns null when no token has been generated yet, and the request then
            // carries a null push token.
            installationRequest.setPushToken(FirebaseInstanceId.getInstance().getToken());

            Log.d(TAG, "getInstallationSettings | installationRequest: " + installationRequest.toString());
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getInstallationSettings: " + e.getMessage());
            e.printStackTrace();
        }

        return installationRequest;
    }

    /**
     * Starts the chat singleton before leaving. The incoming intent's data URI, if any, is
     * forwarded to MainActivity as the "deeplink" extra.
     */
    private void initApp() {
        //Init sigleton Chat Service
        ChatSingleton.getInstance().initChatService(this);

        Intent intent = getIntent();
        Intent mainIntent = new Intent(this, MainActivity.class);

        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, so Back from the main
        // screen does not return to the splash.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if(intent.getData()!= null)
            mainIntent.putExtra("deeplink", intent.getData().toString());

        startActivity(mainIntent);
    }

    @Override
    public void onSettingError(String error) {
        // Only a toast is shown; nothing retries, and the splash stays on screen.
        Toast.makeText(this,"Error: " + error,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpdateUser(Boolean state) {
        // The refresh result is ignored, so the version check runs whether the user refresh
        // succeeded or failed.
        splashPresenter.checkVersion();
    }

    @Override
    public void onVersionSuccess(Boolean update, Boolean force) {
        // With no update the app proceeds. Otherwise force selects both the dialog text and what
        // declining does.
        if(!update){
            initApp();
        }   else {
            openUpdateDialog(force);
        }
    }

    @Override
    public void onVersionError(String error) {
        // A failed version check does not block startup; the app proceeds as if no update were
        // needed.
        initApp();
        Log.d(TAG, "onVersionError: " + error);
    }

    @Override
    public void onSessionSuccess() {
        Intent intent = new Intent(this, MainActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Unlike initApp, this also skips a data URI whose string form is empty, and it does not
        // start the chat service.
        if(getIntent().getData()!= null && !getIntent().getData().toString().isEmpty())
            intent.putExtra("deeplink", getIntent().getData().toString());

        startActivity(intent);
    }

    @Override
    public void onInvalidSession() {
        NavigationUtils.navigateToDeepLink(this, "com.valledor.oplush-login://");
    }

    @Override
    public void onSessionError() {
        NavigationUtils.navigateToDeepLink(this, "com.valledor.oplush-login://");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashPresenter.onDestroy();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Stores force for the response handler and uses the stricter message when the update is
     * forced. The dialog is not cancelable, so the user must press a button, and that choice
     * arrives through OnResponseDialogFragment.
     */
    public void openUpdateDialog(Boolean force) {
        forceUpdate = force;
        String body = "Nueva actualización disponible, se recomienda utilizar la última versión.";
        if(force){
            body = "Debes actualizar la aplicación para continuar utilizando Valdoria.";
        }
        TwoButtonAlertDialogFragment updateDialog = TwoButtonAlertDialogFragment.newInstance("Actualizar",body, true);
        updateDialog.setOkButtonText("Actualizar");
        updateDialog.setCancelable(false);
        updateDialog.show(getSupportFragmentManager(), "");
    }

    @Subscribe
    public void OnResponseDialogFragment(OnResponseDialogFragment event){
        // Accepting opens the store page through the market: scheme. If no activity handles that
        // scheme, it falls back to the web URL. The splash stays as it is and startup does not
        // continue.
        if(event.isResponse()) {
            final String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }   else {
            // Declining a forced update closes the activity; declining an optional one continues
            // to the main screen.
            if(forceUpdate)
                finish();
            else
                initApp();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so dialog events are delivered only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
