/*
 * Presenter for the login screens: its four actions each take the request body of one
 * ILoginServices call, and getUser exposes the user.
 */
package thef.login.ui;

import com.dratevik.rrhh.uicore.data.models.User;

import thef.login.services.request.ChangePassRequest;
import thef.login.services.request.LoginRequest;
import thef.login.services.request.ResetPassRequest;
import thef.login.services.request.SetPassRequest;

public interface ILoginPresenter {
    User getUser();

    void loginUser(LoginRequest login_request);

    void resetPass(ResetPassRequest resetPassRequest);

    void setPass(SetPassRequest setPassRequest);

    void changePass(ChangePassRequest changePassRequest);
}
