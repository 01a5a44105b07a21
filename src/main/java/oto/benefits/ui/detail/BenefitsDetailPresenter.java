/*
 * Connects the benefit detail view to the remote services. Each public call creates a new service
 * object and sends one request using the view's activity context. The Volley listeners built by
 * the private factory methods below turn a response's isResult flag, or a transport failure, into
 * a callback on the stored view. exchangeBenefits and updateUser share one transport-error
 * listener, while updatePoints and getById each have their own. Apart from the view reference, the
 * presenter keeps no state.
 */
package oto.benefits.ui.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.services.user.UserServiceImpl;
import com.dratevik.rrhh.uicore.services.user.responses.PersonalInfoResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.benefits.services.BenefitsServiceImpl;
import oto.benefits.services.request.BenefitExchangeRequest;
import oto.benefits.services.responses.BenefitExchangeResponse;
import oto.benefits.services.responses.BenefitResponse;

public class BenefitsDetailPresenter implements IBenefitsDetailPresenter {
    /**
     * Every listener reports back through this view, and it also supplies the context for each
     * request.
     */
    private IBenefitsDetailView benefitsDetailView;

    public BenefitsDetailPresenter(IBenefitsDetailView benefitsDetailView) {
        this.benefitsDetailView = benefitsDetailView;
    }

    @Override
    public void exchangeBenefits(int idBenefit) {
        // A fresh service is created per call, so no request state is kept between exchanges.
        BenefitsServiceImpl benefitsService = new BenefitsServiceImpl();
        // A server reply with isResult false still reaches onFeedBenefitsResponse; only a
        // transport failure reaches onErrorResponse.
        benefitsService.exchangeBenefits(benefitsDetailView.getActivityContext(),
                new BenefitExchangeRequest(idBenefit), onFeedBenefitsResponse(), onErrorResponse());
    }

    @Override
    public User getUser() {
        // A new UserManager is built on each call; onUserUpdateSuccess writes the refreshed user
        // through a different instance.
        UserManager userManager = new UserManager();
        return userManager.getUser();
    }

    @Override
    public void updateUser() {
        UserServiceImpl userService = new UserServiceImpl();
        // Same request as updatePoints, but on success the whole user is stored, and a transport
        // failure is reported as an exchange error.
        userService.getUserUpdate(benefitsDetailView.getActivityContext(),
                onUserUpdateSuccess(),
                onErrorResponse());
    }

    @Override
    public void updatePoints() {
        UserServiceImpl userService = new UserServiceImpl();
        // Only the points of the fetched user are forwarded; nothing is stored through UserManager
        // here.
        userService.getUserUpdate(benefitsDetailView.getActivityContext(),
                onUpdatePointsSuccess(),
                onUpdatePointsError());
    }

    @Override
    public void getById(String id) {
        BenefitsServiceImpl benefitsService = new BenefitsServiceImpl();
        benefitsService.getById(benefitsDetailView.getActivityContext(), id, onBenefitsResponse(), onBenefitsErrorResponse());
    }

    private Response.Listener<PersonalInfoResponse> onUpdatePointsSuccess() {
        return new Response.Listener<PersonalInfoResponse>() {
            @Override
            public void onResponse(PersonalInfoResponse response) {
                // When isResult is false the view gets no callback at all, neither success nor
                // error.
                if (response.isResult()) {
                    benefitsDetailView.onUpdatePointsSuccess(response.getUser().getPoints());
                }
            }
        };
    }

    private GenericResponseErrorListener onUpdatePointsError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                benefitsDetailView.onUpdatePointsError();
            }
        };
    }

    private Response.Listener<PersonalInfoResponse> onUserUpdateSuccess() {
        return new Response.Listener<PersonalInfoResponse>() {
            @Override
            public void onResponse(PersonalInfoResponse response) {
                // Stores the user only when isResult is true; otherwise the stored user is kept
                // and the view gets the same error as a transport failure.
                if (response.isResult()) {
                    UserManager userManager = new UserManager();
                    userManager.setUser(response.getUser());
                    benefitsDetailView.onUserUpdateSuccess();
                } else {
                    benefitsDetailView.onBenefitsExchangeError();
                }
            }
        };
    }

    private Response.Listener<BenefitExchangeResponse> onFeedBenefitsResponse() {
        return new Response.Listener<BenefitExchangeResponse>() {
            @Override
            public void onResponse(BenefitExchangeResponse response) {
                // The boolean passed to onBenefitsExchangeSuccess acts as an error flag. isResult
                // true gives (false, ""), and false gives (true, server error text), so both
                // server outcomes use the success callback.
                if (response.isResult()) {
                    benefitsDetailView.onBenefitsExchangeSuccess(false, "");
                } else {
                    benefitsDetailView.onBenefitsExchangeSuccess(true, response.getError());
                }
            }
        };
    }

    private Response.Listener<BenefitResponse> onBenefitsResponse() {
        return new Response.Listener<BenefitResponse>() {
            @Override
            public void onResponse(BenefitResponse response) {
                // When isResult is false the view gets the same onBenefitsError that
                // onBenefitsErrorResponse gives for a transport failure.
                if (response.isResult()) {
                    benefitsDetailView.onBenefitsSuccess(response.getContent());
                } else {
                    benefitsDetailView.onBenefitsError();
                }
            }
        };
    }

    private GenericResponseErrorListener onBenefitsErrorResponse() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                benefitsDetailView.onBenefitsError();
            }
        };
    }

    /**
     * Shared by exchangeBenefits and updateUser, so a failed user refresh also surfaces as
     * onBenefitsExchangeError.
     */
    private GenericResponseErrorListener onErrorResponse() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                benefitsDetailView.onBenefitsExchangeError();
            }
        };
    }

}
