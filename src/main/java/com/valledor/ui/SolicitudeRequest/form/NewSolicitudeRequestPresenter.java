/*
 * Loads the leave type list with its years and days per type, and derives the category list from
 * it for the view. It also holds the one SolicitudeRequest that the view fills in, checks it, and
 * sends it. The view interface receives every outcome: category list ready, category chosen,
 * validation dialogs, send success and errors.
 */
package com.valledor.ui.SolicitudeRequest.form;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Category;
import com.dratevik.rrhh.uicore.services.solicitude.SolicitudeServiceImpl;
import com.dratevik.rrhh.uicore.services.solicitude.data.model.Item;
import com.dratevik.rrhh.uicore.services.solicitude.request.SolicitudeRequest;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeListDateResponse;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeRequestResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewSolicitudeRequestPresenter implements INewSolicitudeRequestPresenter {

  private static final String TAG = "LeaveRequestPresenter";

  private INewSolicitudeRequestView iNewSolicitudeRequestView;
  private List<Category> contentCategoryList; //available categories
  private List<Item> contentDateItemList; //years and days for each category

  /**
   * Created lazily by getSolicitude. sendSolicitude and checkForm read this field directly, so
   * getSolicitude must run first; the fragment's send click does this.
   */
  private SolicitudeRequest solicitude;

  public NewSolicitudeRequestPresenter(INewSolicitudeRequestView iNewSolicitudeRequestView) {
    this.iNewSolicitudeRequestView = iNewSolicitudeRequestView;
    contentCategoryList = new ArrayList<>();
    contentDateItemList = new ArrayList<>();
  }

  @Override public void sendSolicitude() {
    // Nothing is sent unless checkForm passes; a failing check has already shown its own dialog.
    if (checkForm()) {
      SolicitudeServiceImpl solicitudeService = new SolicitudeServiceImpl();
      solicitudeService.sendSolicitude(iNewSolicitudeRequestView.getActivityContext(), solicitude,
          onSolicitudeResponse(), onSolicitudeError());
    }
  }

  /**
   * Labels are matched without case and the loop does not stop, so every category with a matching
   * label sets the key and notifies the view.
   */
  @Override public void onCategorySelected(String categoryName) {
    for (Category category : contentCategoryList) {
      if (category.getLabel().equalsIgnoreCase(categoryName)) {
        getSolicitude().setIdTypeLicense(category.getKey());
        iNewSolicitudeRequestView.onContentCategorySelected(category.getKey());
      }
    }
  }

  @Override public void getLicenseDateList() {
    SolicitudeServiceImpl solicitudeService = new SolicitudeServiceImpl();
    solicitudeService.getSolicitudeDateList(iNewSolicitudeRequestView.getActivityContext(),
        onSolicitudeListDateResponse(), onDataError());
  }

  private Response.Listener<SolicitudeListDateResponse> onSolicitudeListDateResponse() {
    return new Response.Listener<SolicitudeListDateResponse>() {
      @Override public void onResponse(SolicitudeListDateResponse response) {
        if (response.isResult()) {
          Log.d(TAG, "onResponse: ");
          // Both lists are cleared before refilling, so a repeat load replaces the content instead
          // of adding to it.
          contentCategoryList.clear();
          contentDateItemList.clear();
          contentDateItemList.addAll((ArrayList) response.getItems());
          for (Item item: contentDateItemList) {
            // Each item becomes a Category with the same key and label, so the categories stay in
            // item order and keys match getContentDateItemList.
            contentCategoryList.add(new Category(item.getKey(), item.getLabel()));
          }

          iNewSolicitudeRequestView.onContentCategorySuccess();
        } else {
          // A response whose result flag is false is reported like a network error.
          iNewSolicitudeRequestView.onError();
        }
      }
    };
  }

  /**
   * Network failures on the list load go to genericError, which reports the error to the view.
   */
  private GenericResponseErrorListener onDataError() {
    return new GenericResponseErrorListener() {
      @Override public void error(VolleyError error) {
        genericError();
      }
    };
  }

  private void genericError() {
    iNewSolicitudeRequestView.onError();
  }

  @Override public void setSolicitude(SolicitudeRequest solicitude) {
    this.solicitude = solicitude;
  }

  /**
   * Returns the same request each time after the first call, so all of the view's edits land on
   * one object.
   */
  @Override public SolicitudeRequest getSolicitude() {
    if (solicitude == null)
      solicitude = new SolicitudeRequest();
    return solicitude;
  }

  @Override public List<Category> getCategoryContent() {
    return contentCategoryList;
  }

  @Override public List<Item> getContentDateItemList() {
    return contentDateItemList;
  }

  /**
   * The checks run in order, and only the first failure is shown: type, then year, then both
   * dates, then the date order. A key or year below 1 counts as missing.
   */
  private boolean checkForm() {
    boolean valid = false;
    if (UIUtils.isEmpty(solicitude.getIdTypeLicense()) || solicitude.getIdTypeLicense() < 1)
      iNewSolicitudeRequestView.showDialogSolicitude("Solicitud",
          "Debe seleccionar un tipo de solicitud", false, true);
    else if (UIUtils.isEmpty(solicitude.getYear()) || solicitude.getYear() < 1)
      iNewSolicitudeRequestView.showDialogSolicitude("Solicitud",
          "Debe seleccionar el año en el que va a realizar la solicitud", false, true);
    else if (UIUtils.isEmpty(solicitude.getDateFrom()) || UIUtils.isEmpty(solicitude.getDateTo()))
      iNewSolicitudeRequestView.showDialogSolicitude("Solicitud",
          "Debe completar fecha de inicio y fin.", false, true);
    else {
      // Both dates are parsed from the yyyy-MM-dd strings that the fragment stored.
      Date dateStart = UIUtils.getDateFromString(solicitude.getDateFrom(), "yyyy-MM-dd");
      Date dateEnd = UIUtils.getDateFromString(solicitude.getDateTo(), "yyyy-MM-dd");

      Calendar calNow = Calendar.getInstance();
      Calendar calStart = Calendar.getInstance();
      Calendar calEnd = Calendar.getInstance();

      calStart.setTime(dateStart);
      calEnd.setTime(dateEnd);

      // Years are compared first; days are compared only within the same calendar year.
      if (calStart.get(Calendar.YEAR) < calNow.get(Calendar.YEAR)
          || (calStart.get(Calendar.YEAR) == calNow.get(Calendar.YEAR)
          && calStart.get(Calendar.DAY_OF_YEAR) < calNow.get(Calendar.DAY_OF_YEAR))) {
        // Start before today is rejected. For example, the same year with start day-of-year 40 and
        // today 45, or any earlier year.
        iNewSolicitudeRequestView.showDialogSolicitude("Solicitud",
            "La fecha de inicio no debe ser inferior a la fecha de hoy.", false, true);
      } else if (calStart.get(Calendar.YEAR) > calEnd.get(Calendar.YEAR)
          || (calStart.get(Calendar.YEAR) == calEnd.get(Calendar.YEAR)
          && calStart.get(Calendar.DAY_OF_YEAR) > calEnd.get(Calendar.DAY_OF_YEAR))) {
        // The end date may equal the start date; only an end strictly before the start is
        // rejected.
        iNewSolicitudeRequestView.showDialogSolicitude("Solicitud",
            "La fecha de fin no puede ser inferior a la fecha de inicio.", false, true);
      } else
        valid = true;
    }

    return valid;
  }

  private Response.Listener<SolicitudeRequestResponse> onSolicitudeResponse() {
    return new Response.Listener<SolicitudeRequestResponse>() {
      @Override
      public void onResponse(SolicitudeRequestResponse response) {
        // The whole response is passed on, and the fragment forwards it to the detail screen.
        iNewSolicitudeRequestView.onSolicitudeRequestSuccess(response);
      }
    };
  }

  private GenericResponseErrorListener onSolicitudeError() {
    return new GenericResponseErrorListener() {
      @Override
      public void error(VolleyError error) {
        // The view is told first; the error message is only logged.
        iNewSolicitudeRequestView.onError();
        Log.d(TAG, "error: GenericResponseErrorListener " + error.getMessage());
      }
    };
  }
}
