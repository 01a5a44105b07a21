/*
 * Callbacks the login screen gets: success and error for login, reset, set and change of the
 * password; only the set and change errors carry a message.
 */
package thef.login.ui;

import android.content.Context;

public interface ILoginView {
    Context getActivityContext();

    void onLoginSuccess();

    void onLoginError();

    void onResetPassSuccess();

    void onResetPassError();

    void onSetPassSuccess();

    void onSetPassError(String message);

    void onChangePassSuccess();

    void onChangePassError(String message);
}
