/*
 * Connects a login screen to the remote login service: each of the four operations creates a new
 * LoginServiceImpl and passes it the view's activity context, the request, and a pair of callbacks
 * built by the private factory methods below. Success callbacks read the response's result flag
 * and call the view's matching success or error method. Error callbacks handle Volley failures and
 * call the same view error methods. Only a successful login stores anything locally, through the
 * session, event, raffle and user managers. The view reference is the only state the callbacks
 * share.
 */
package thef.login.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.EventManager;
import com.dratevik.rrhh.uicore.managers.RaffleManager;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.services.user.responses.PersonalInfoResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import thef.login.services.LoginServiceImpl;
import thef.login.services.request.ChangePassRequest;
import thef.login.services.request.LoginRequest;
import thef.login.services.request.ResetPassRequest;
import thef.login.services.request.SetPassRequest;
import thef.login.services.response.LoginResponse;
import thef.login.services.response.ResetPassResponse;
import thef.login.services.response.SetPassResponse;

public class LoginPresenter implements ILoginPresenter {

  private final static String TAG = "LoginPresenter";

  /**
   * Every callback reports back through this view, so it must still be usable whenever a response
   * arrives.
   */
  private ILoginView loginView;

  public LoginPresenter(ILoginView loginView) {
    this.loginView = loginView;
  }

  @Override
  public User getUser() {
    // Each call creates a new UserManager and returns the user last stored by setUser in the login
    // success path.
    UserManager userManager = new UserManager();
    return userManager.getUser();
  }

  @Override
  public void loginUser(LoginRequest login_request) {
    LoginServiceImpl loginService = new LoginServiceImpl();
    loginService.login(loginView.getActivityContext(), login_request, onLoginSuccess(), onLoginError());
  }

  private Response.Listener<LoginResponse> onLoginSuccess() {
    return new Response.Listener<LoginResponse>() {
      @Override
      public void onResponse(LoginResponse response) {
        // On a true result the session is stored first, then events and raffles, then the user,
        // and the view is notified last, so onLoginSuccess runs after all of this data is
        // persisted. On a false result nothing is stored.
        if (response.isResult()) {

          SessionManager sessionManager = new SessionManager();
          sessionManager.setSession(response);

          // Events are synchronized only when the list is non-null. Raffles follow the same rule
          // below.
          if (response.getEvents() != null) {
            EventManager eventManager = new EventManager();
            eventManager.synchronizeCalendarEvents(response.getEvents());
          }

          if (response.getRaffles() != null) {
            RaffleManager raffleManager = new RaffleManager();
            raffleManager.synchronizeRaffles(response.getRaffles());
          }

          User user = response.getUser();

          UserManager userManager = new UserManager();
          userManager.setUser(user);

          loginView.onLoginSuccess();
        } else {
          loginView.onLoginError();
        }
      }
    };
  }

  /**
   * A transport failure reaches the same onLoginError as a false result, so the view cannot tell
   * the two apart. The error message is only logged.
   */
  private GenericResponseErrorListener onLoginError() {
    return new GenericResponseErrorListener() {
      @Override
      public void error(VolleyError error) {
        Log.d(TAG, "error: " + error.getMessage());
        loginView.onLoginError();
      }
    };
  }

  @Override
  public void resetPass(ResetPassRequest resetPassRequest) {
    LoginServiceImpl loginService = new LoginServiceImpl();
    loginService.resetPass(loginView.getActivityContext(), resetPassRequest, onResetPass(), onResetPassError());
  }

  private Response.Listener<ResetPassResponse> onResetPass() {
    return new Response.Listener<ResetPassResponse>() {
      @Override
      public void onResponse(ResetPassResponse response) {
        // Unlike login, a password reset changes no local state and passes no error detail to the
        // view.
        if (response.isResult()) {
          loginView.onResetPassSuccess();
        } else {
          loginView.onResetPassError();
        }
      }
    };
  }

  private GenericResponseErrorListener onResetPassError() {
    return new GenericResponseErrorListener() {
      @Override
      public void error(VolleyError error) {
        Log.d(TAG, "error: " + error.getMessage());
        loginView.onResetPassError();
      }
    };
  }

  @Override
  public void setPass(SetPassRequest setPassRequest) {
    LoginServiceImpl loginService = new LoginServiceImpl();
    loginService.setPass(loginView.getActivityContext(), setPassRequest, onSetPass(), onSetPassError());
  }

  private Response.Listener<SetPassResponse> onSetPass() {
    return new Response.Listener<SetPassResponse>() {
      @Override
      public void onResponse(SetPassResponse response) {
        if (response.isResult()) {
          loginView.onSetPassSuccess();
        } else {
          // A false result passes the server's error text to the view.
          loginView.onSetPassError(response.getError());
        }
      }
    };
  }

  private GenericResponseErrorListener onSetPassError() {
    return new GenericResponseErrorListener() {
      @Override
      public void error(VolleyError error) {
        String msg = error.getMessage();
        // When UIUtils.isEmpty reports the Volley message empty, a fixed message is used instead,
        // so the view always gets text from this path.
        if (UIUtils.isEmpty(error.getMessage())) {
          msg = "Error al ingresar la nueva contraseña.";
        }
        loginView.onSetPassError(msg);
      }
    };
  }

  @Override
  public void changePass(ChangePassRequest changePassRequest) {
    LoginServiceImpl loginService = new LoginServiceImpl();
    loginService.changePass(loginView.getActivityContext(), changePassRequest, onChangeSuccess(), onChangePassError());
  }

  /**
   * The change-password call is answered with a PersonalInfoResponse. Only its result flag is
   * read, and a false result sends fixed text to the view.
   */
  private Response.Listener<PersonalInfoResponse> onChangeSuccess() {
    return new Response.Listener<PersonalInfoResponse>() {
      @Override
      public void onResponse(PersonalInfoResponse response) {
        if (response.isResult()) {
          loginView.onChangePassSuccess();
        } else {
          loginView.onChangePassError("Error PersonalInfoResponse");
        }
      }
    };
  }

  private GenericResponseErrorListener onChangePassError() {
    return new GenericResponseErrorListener() {
      @Override
      public void error(VolleyError error) {
        // No fallback text is applied here, so the view receives the Volley message exactly as it
        // is.
        loginView.onChangePassError(error.getMessage());
      }
    };
  }

}
