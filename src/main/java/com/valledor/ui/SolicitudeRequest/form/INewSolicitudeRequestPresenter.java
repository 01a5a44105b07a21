/*
 * Presenter side of the new-request form: it holds the SolicitudeRequest being edited, serves
 * categories and date items to the form, reacts when a category is chosen by name, and submits the
 * request.
 */
package com.valledor.ui.SolicitudeRequest.form;

import com.dratevik.rrhh.uicore.data.models.Category;
import com.dratevik.rrhh.uicore.services.solicitude.data.model.Item;
import com.dratevik.rrhh.uicore.services.solicitude.request.SolicitudeRequest;

import java.util.List;

public interface INewSolicitudeRequestPresenter {
    /**
     * Sends the request only when the form checks pass.
     */
    void sendSolicitude();

    void onCategorySelected(String categoryName);

    void getLicenseDateList();

    void setSolicitude(SolicitudeRequest solicitude);

    SolicitudeRequest getSolicitude();

    List<Category> getCategoryContent();

    List<Item> getContentDateItemList();
}
