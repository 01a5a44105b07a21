/*
 * Groups the account calls: server login, profile edits, photo upload, points, feedback and a
 * fresh copy of the user. Each replies through a Volley listener or the shared error listener.
 */
package com.dratevik.rrhh.uicore.services.user;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.data.models.Points;
import com.dratevik.rrhh.uicore.services.user.requests.AuthenticateServerRequest;
import com.dratevik.rrhh.uicore.services.user.requests.FeedBackRequest;
import com.dratevik.rrhh.uicore.services.user.responses.AuthenticateServerResponse;
import com.dratevik.rrhh.uicore.services.user.responses.FeedBackResponse;
import com.dratevik.rrhh.uicore.services.user.responses.PersonalInfoResponse;
import com.dratevik.rrhh.uicore.services.user.responses.PointsResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public interface IUserService {

    /**
     * Sends the login body; the reply type has no fields to read.
     */
    void authenticateServer(Context context, AuthenticateServerRequest requestObj, Response.Listener<AuthenticateServerResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    /**
     * Takes the update already serialized as a string, unlike the other calls that take request
     * objects.
     */
    void updateUser(Context context, String requestString, Response.Listener<PersonalInfoResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void sendPoints(Context context, Points requestObj, Response.Listener<PointsResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void sendFeedBack(Context context, FeedBackRequest requestObj, Response.Listener<FeedBackResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    /**
     * The photo travels as a Base64 string; the reply carries the updated user.
     */
    void sendPhotoProfile(Context context, String imgBase64, Response.Listener<PersonalInfoResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    /**
     * Refreshes the user from the server with no input.
     */
    void getUserUpdate(Context context, Response.Listener<PersonalInfoResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
