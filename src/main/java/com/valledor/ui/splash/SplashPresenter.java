/*
 * Makes the splash network calls and reports each result to the view. Every request method creates
 * a service and passes it a Volley success listener and an error listener. Most listeners check
 * iSplashView for null, because onDestroy clears it and responses can arrive later. A successful
 * settings response first downloads both theme logos with Glide and stores them in the config as
 * base64 PNG. The config goes to the view only after both downloads finish. A version response
 * compares the installed versionCode with the server's Android version.
 */
package com.valledor.ui.splash;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.auth.interfaces.IAuthenticationListener;
import com.dratevik.rrhh.uicore.data.models.AuthClient;
import com.dratevik.rrhh.uicore.data.models.Config;
import com.dratevik.rrhh.uicore.installation.InstallationServiceImpl;
import com.dratevik.rrhh.uicore.installation.request.InstallationRequest;
import com.dratevik.rrhh.uicore.installation.response.InstallationResponse;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.services.application.ApplicationServiceImpl;
import com.dratevik.rrhh.uicore.services.application.IApplicationService;
import com.dratevik.rrhh.uicore.services.application.responses.ApplicationSettingsResponse;
import com.dratevik.rrhh.uicore.services.application.responses.VersionResponse;
import com.dratevik.rrhh.uicore.services.user.UserServiceImpl;
import com.dratevik.rrhh.uicore.services.user.responses.PersonalInfoResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;

public class SplashPresenter implements ISplashPresenter, IAuthenticationListener {

    private static final String TAG = "SplashPresenter";
    /**
     * Type codes passed to getImgTheme to choose which logo field of the config receives the
     * image.
     */
    private static final int IMG_MAIN_LOGO = 0;
    private static final int IMG_SPLASH_LOGO = 1;
    /**
     * Set by the constructor and cleared by onDestroy; callbacks that may run after destruction
     * check it for null.
     */
    ISplashView iSplashView;
    AuthClient mAuthClient;

    public SplashPresenter(ISplashView iSplashView) {
        this.iSplashView = iSplashView;
    }

    @Override
    public void initLogin() {}

    @Override
    public void onDestroy() {
        iSplashView = null;
    }

    @Override
    public void getSettings() {
        IApplicationService applicationService = new ApplicationServiceImpl();
        // Uses the application context. getUpdateUser and checkVersion instead read the context
        // from the view, so they must be called while the view is still attached.
        applicationService.getApplicationSettings(ThefrhhApplication.getContext(), onApplicationSettingsResponse(),onApplicationSettingsError());
    }

    @Override
    public void getUpdateUser() {
        UserServiceImpl userService = new UserServiceImpl();
        userService.getUserUpdate(iSplashView.getActivityContext(), onUpdateUserSuccess(), onUpdateUserError());
    }

    private Response.Listener<PersonalInfoResponse> onUpdateUserSuccess() {
        return new Response.Listener<PersonalInfoResponse>() {
            @Override
            public void onResponse(PersonalInfoResponse response) {
                if(iSplashView!=null){
                    // A true result stores the user and reports true. A false result or a network
                    // error reports false, and the activity treats both the same way.
                    if(response.isResult()){
                        Log.d(TAG, "onUpdateUser: " + response.getUser().toString());
                        UserManager userManager = new UserManager();
                        userManager.setUser(response.getUser());
                        iSplashView.onUpdateUser(true);
                    }   else iSplashView.onUpdateUser(false);
                }
            }
        };
    }

    private GenericResponseErrorListener onUpdateUserError() {
        return new GenericResponseErrorListener(){
            @Override
            public void error(VolleyError error) {
                if(iSplashView!=null)
                    iSplashView.onUpdateUser(false);
            }
        };
    }

    @Override
    public void checkVersion() {
        IApplicationService applicationService = new ApplicationServiceImpl();
        applicationService.getVersion(iSplashView.getActivityContext(), onVersionResponse(), onVersionError());
    }

    private Response.Listener<VersionResponse> onVersionResponse() {
        return new Response.Listener<VersionResponse>() {
            @Override
            public void onResponse(VersionResponse response) {
                Boolean update = false;
                Boolean force = false;
                // An update is flagged only when the server's Android version is above the
                // installed app's version code (5, the old fixed value, if it cannot be read).
                int versionCode = 5;
                try {
                    versionCode = ThefrhhApplication.getContext().getPackageManager()
                            .getPackageInfo(ThefrhhApplication.getContext().getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d(TAG, "versionCode: " + e.getMessage());
                }
                // For example, installed 12 and server 13 sets update true; server 12 leaves it
                // false.
                if(versionCode < response.getAndroid().getVersion()){
                    update = true;
                }

                // Copied from the server whether or not an update was found; the activity uses it
                // only when update is true.
                force = response.getAndroid().getForce();
                if(iSplashView!=null)
                    iSplashView.onVersionSuccess(update, force);
            }
        };
    }

    private GenericResponseErrorListener onVersionError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                if(iSplashView!=null)
                    iSplashView.onVersionError(error.getMessage());
            }
        };
    }

    @Override
    public void sendInstallation(InstallationRequest installationRequest) {
        InstallationServiceImpl installationService = new InstallationServiceImpl();
        // The onError listener only logs, so installation failures never reach the view.
        installationService.sendInstallation(ThefrhhApplication.getContext(), installationRequest, onInstallationResponse(), onError());
    }

    private Response.Listener<InstallationResponse> onInstallationResponse() {
        return new Response.Listener<InstallationResponse>() {
            @Override
            public void onResponse(InstallationResponse response) {
                Log.d(TAG, "onResponse: " + new Gson().toJson(response));
                if(response.getResult()){
                }
            }
        };
    }

    private GenericResponseErrorListener onError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG, "error: ");
            }
        };
    }

    private Response.Listener<ApplicationSettingsResponse> onApplicationSettingsResponse() {
        return new Response.Listener<ApplicationSettingsResponse>() {
            @Override
            public void onResponse(final ApplicationSettingsResponse response) {
                // A false result passes the server's error text to the view and skips the logo
                // downloads.
                if(response.getResult()){
                    final Config config = response.getConfig();

                    // The continuation runs once both logo tasks have finished. If either failed,
                    // the view is told the settings could not be loaded.
                    getAllImages(config,response).continueWith(new Continuation() {
                        @Override
                        public Object then(Task task) throws Exception {
                            if(task.isFaulted()){
                                if(iSplashView!=null)
                                    iSplashView.onSettingError("Imposible iniciar aplicación.\nIntentelo nuevamente.");
                                return null;
                            }
                            // Set only after both logos are embedded, just before the config is
                            // handed to the view.
                            config.setProjectPackage("com.valledor.oplush");
                            config.setProjectIcLauncher(com.valledor.R.drawable.ic_launcher);
                            if(iSplashView!=null)
                                iSplashView.onSettingSuccess(config,response.getUserIsLogged());
                            return null;
                        }
                    });
                } else if(iSplashView!=null) iSplashView.onSettingError(response.getError());
            }
        };
    }

    private GenericResponseErrorListener onApplicationSettingsError() {
        return new GenericResponseErrorListener(){
            @Override
            public void error(VolleyError error) {
                if(iSplashView!=null) {
                    // Falls back to a fixed message when the VolleyError or its message is null.
                    if (error != null && error.getMessage() != null)
                        iSplashView.onSettingError(error.getMessage());
                    else iSplashView.onSettingError("Imposible iniciar aplicación.\nIntentelo nuevamente.");
                }
            }
        };
    }

    @Override
    public void onSessionSuccess() {
        if(iSplashView!=null)
            iSplashView.onSessionSuccess();
    }

    /**
     * whenAll completes once both logo tasks finish, and it is faulted if either failed. The
     * config's dynamic theme must be non-null. In the only caller shown, config and
     * response.getConfig() are the same object, so the URLs read here are replaced in place by
     * base64 data.
     */
    public static Task getAllImages(final Config config, ApplicationSettingsResponse response){
        ArrayList<Task<Void>> tasks = new ArrayList<Task<Void>>();

        tasks.add(getImgTheme(response.getConfig().getDynamicTheme().getMainLogo(),config,IMG_MAIN_LOGO).getTask());
        tasks.add(getImgTheme(response.getConfig().getDynamicTheme().getSplashLogo(),config,IMG_SPLASH_LOGO).getTask());

        return Task.whenAll(tasks);
    }

    /**
     * Returns a completion source that Glide's callbacks resolve. The resource is cast to
     * BitmapDrawable, so the URL must load as a bitmap image. A type other than the two codes
     * writes no field but still resolves the task.
     */
    public static TaskCompletionSource getImgTheme(String url, final Config config, final int type){
        final TaskCompletionSource tcs = new TaskCompletionSource();
        Glide.with(ThefrhhApplication.getContext()).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                Bitmap img = ((BitmapDrawable) resource).getBitmap();
                // Store the downloaded logo in the config as a base64 PNG
                switch (type){
                    case IMG_MAIN_LOGO:
                        config.getDynamicTheme().setMainLogo(UIUtils.encodeTobase64(img, Bitmap.CompressFormat.PNG));
                        break;
                    case IMG_SPLASH_LOGO:
                        config.getDynamicTheme().setSplashLogo(UIUtils.encodeTobase64(img, Bitmap.CompressFormat.PNG));
                        break;
                }

                // setResult throws on a task that is already completed, so the check keeps a
                // repeated ready callback from failing.
                if(! tcs.getTask().isCompleted()){
                    tcs.setResult(null);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // trySetError does not throw if the task has already completed.
                tcs.trySetError(new Exception("Theme image load failed"));
            }
        });
        return tcs;
    }

    @Override
    public void onInvalidSession() {
        // These forward directly to the view without the null check used elsewhere, so they rely
        // on it still being attached.
        iSplashView.onInvalidSession();
    }

    @Override
    public void onSessionError() {
        iSplashView.onSessionError();
    }
}
