/*
 * Callbacks the form presenter uses to report back: dialogs, the category list loaded or a
 * category chosen by key, the date list, the response to a sent request, and a general error.
 */
package com.valledor.ui.SolicitudeRequest.form;

import com.dratevik.rrhh.uicore.services.solicitude.data.model.DateSolicitude;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeRequestResponse;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

import java.util.List;

public interface INewSolicitudeRequestView extends IBaseView {
    /**
     * validationMessage marks a form check that leaves the form open.
     */
    void showDialogSolicitude(String title, String body, boolean close, boolean validationMessage);

    void onContentCategorySuccess();

    void onContentCategorySelected(int key);

    void onContentYearsLoadSuccess(List<DateSolicitude> listInteger);

    void onSolicitudeRequestSuccess(SolicitudeRequestResponse response);

    void onError();
}
