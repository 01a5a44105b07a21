/*
 * Told when a rejection went through, or that it failed.
 */
package com.valledor.ui.SolicitudeRequest.reject;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

public interface ISolicitudeRejectView extends IBaseView {
    void rejectSolicitude();

    void onError();
}
