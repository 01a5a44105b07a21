/*
 * Fetches paged lists of users for the birthdays screen: both calls take a page number and hand a
 * BirthdayListResponse to the Volley listener, or report a failure to the error listener.
 */
package oto.birthdays.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.birthdays.services.response.BirthdayListResponse;

public interface IBirthdaysService {

    void getBirthdays(Context context, int page, Response.Listener<BirthdayListResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void getAnniversary(Context context, int page, Response.Listener<BirthdayListResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
