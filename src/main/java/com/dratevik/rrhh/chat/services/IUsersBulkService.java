package com.dratevik.rrhh.chat.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.chat.services.responses.IUsersBulkResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import java.util.ArrayList;

/**
 * Looks up several app users at once, by chat user id or by app user id.
 */
public interface IUsersBulkService {

    void getUsersByChatID(Context context, ArrayList<Integer> users,
                          Response.Listener<IUsersBulkResponse> listener,
                          GenericResponseErrorListener errorListener);

    void getUserByID(Context context, ArrayList<Integer> users,
                     Response.Listener<IUsersBulkResponse> listener,
                     GenericResponseErrorListener errorListener);
}
