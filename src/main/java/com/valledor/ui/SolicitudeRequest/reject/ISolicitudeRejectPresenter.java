/*
 * A single action: rejecting the given leave request.
 */
package com.valledor.ui.SolicitudeRequest.reject;

import com.dratevik.rrhh.uicore.services.solicitude.data.model.DetailLicense;

public interface ISolicitudeRejectPresenter {
    void solicitudeReject(DetailLicense detailLicense);
}
