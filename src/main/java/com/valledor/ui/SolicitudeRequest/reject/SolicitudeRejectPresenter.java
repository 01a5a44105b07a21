/*
 * Sends a license rejection to the solicitude service and turns the outcome into view callbacks.
 * solicitudeReject builds an ApproveLicenseRequest from the license's request id, the value false
 * and the license's comment, and attaches two listeners. A response with a true result calls
 * rejectSolicitude on the view. A false result or a Volley error calls onError. The only state is
 * the view reference given to the constructor.
 */
package com.valledor.ui.SolicitudeRequest.reject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.services.solicitude.SolicitudeServiceImpl;
import com.dratevik.rrhh.uicore.services.solicitude.data.model.DetailLicense;
import com.dratevik.rrhh.uicore.services.solicitude.request.ApproveLicenseRequest;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeResultResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public class SolicitudeRejectPresenter implements ISolicitudeRejectPresenter {

    /**
     * Set once in the constructor; it supplies the context for the request and receives both
     * callbacks.
     */
    private ISolicitudeRejectView iSolicitudeRejectView;

    public SolicitudeRejectPresenter(ISolicitudeRejectView iSolicitudeRejectView){
        this.iSolicitudeRejectView = iSolicitudeRejectView;
    }

    @Override
    public void solicitudeReject(DetailLicense detailLicense) {
        // A new service instance is created for each rejection; no service state is kept between
        // calls.
        SolicitudeServiceImpl solicitudeService = new SolicitudeServiceImpl();
        solicitudeService.approveSolicitude(iSolicitudeRejectView.getActivityContext(), new ApproveLicenseRequest(detailLicense.getIdRequest(), false, detailLicense.getComment()), onApproveLicenseResponse(), onSolicitudeError());
    }

    private Response.Listener<SolicitudeResultResponse> onApproveLicenseResponse() {
        return new Response.Listener<SolicitudeResultResponse>() {
            @Override
            public void onResponse(SolicitudeResultResponse response) {
                // A response whose result is false is reported through the view's error dialog.
                if (response.isResult()) {
                    iSolicitudeRejectView.rejectSolicitude();
                } else {
                    iSolicitudeRejectView.onError();
                }
            }
        };
    }

    /**
     * Transport failures take the same onError path as a false result, so the view shows one
     * message for both.
     */
    private GenericResponseErrorListener onSolicitudeError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                iSolicitudeRejectView.onError();
            }
        };
    }
}
