/*
 * Runs the give-star flow for an IGiveStarView. giveStar posts a StarRequest through
 * StarsServiceImpl, and the response listener reports either success or the server's error text to
 * the view. After a success the view calls updateUser, which fetches fresh user data through
 * UserServiceImpl, stores it in UserManager and then notifies the view. Network errors during the
 * send go to onSendError, and errors during the refresh go to onUserUpdateError.
 */
package oto.stars.ui.give;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.services.user.UserServiceImpl;
import com.dratevik.rrhh.uicore.services.user.responses.PersonalInfoResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.stars.services.StarsServiceImpl;
import oto.stars.services.request.StarRequest;
import oto.stars.services.responses.StarsResponse;

public class GiveStarPresenter implements IGiveStarPresenter {

    private IGiveStarView iGiveStarView;

    private static final String TAG = "GiveStarPresenter";


    /**
     * Constructor.
     * @param giveStarView
     */
    public GiveStarPresenter(IGiveStarView giveStarView) {
        this.iGiveStarView = giveStarView;
    }

    @Override
    public void giveStar(int idUser, String comment) {
        // A new service instance is made per call. StarsServiceImpl has no fields, so nothing
        // carries over between sends.
        StarRequest starRequest = new StarRequest(idUser, comment);
        StarsServiceImpl starsService = new StarsServiceImpl();
        starsService.sendStars(this.iGiveStarView.getActivityContext(), starRequest, onGiveStarsResponse(), onGiveStarsError());
    }

    @Override
    public void updateUser() {
        UserServiceImpl userService = new UserServiceImpl();
        userService.getUserUpdate(this.iGiveStarView.getActivityContext(), onUserUpdateSuccess(), onErrorResponse());
    }

    /**
     * Tarea cuando el usuario se actualiza.
     * @return
     */
    private Response.Listener<PersonalInfoResponse> onUserUpdateSuccess() {
        return new Response.Listener<PersonalInfoResponse>() {
            @Override
            public void onResponse(PersonalInfoResponse response) {
                // When result is false nothing happens: the view gets neither a success nor an
                // error and stays on screen.
                if(response.isResult()) {
                    UserManager userManager = new UserManager();
                    userManager.setUser(response.getUser());
                    iGiveStarView.onUserUpdateSuccess();

                }
            }
        };
    }

    /**
     * Used only for the refresh call, so any Volley error there closes the screen through
     * onUserUpdateError.
     */
    private GenericResponseErrorListener onErrorResponse() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                iGiveStarView.onUserUpdateError();
            }
        };
    }

    //region Envio de estrella.
    /**
     * Tarea cuando finaliza el envio de estrella {@link StarsResponse}.
     * @return
     */
    private Response.Listener<StarsResponse> onGiveStarsResponse() {
        return new Response.Listener<StarsResponse>() {
            @Override
            public void onResponse(StarsResponse response) {
                // A false result is a refusal the server has already explained, and its error text
                // goes to the view unchanged.
                if(response.getResult()) {
                    iGiveStarView.onSendSuccess();
                } else {
                    iGiveStarView.onShowMessage(response.getError());
                }
            }
        };
    }


    /**
     * Tarea cuando se produce un error al enviar la estrella.
     * @return
     */
    private GenericResponseErrorListener onGiveStarsError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Network or parse errors are logged and reported to the view.
                Log.d(TAG,"error: "+error.getMessage());
                // The view shows a fixed error message, so the Volley message reaches only the
                // debug log.
                iGiveStarView.onSendError();
            }
        };
    }
    //endregion
}
