/*
 * Base Volley error listener that reacts to common failures before handing the error to the
 * subclass through error. A 400 reply whose body and message mark an expired token is dropped
 * silently. A 401 reply with a body shows a re-login toast and posts an unauthorized event. Other
 * replies with a body are rewrapped. The resulting error class then picks a user message that is
 * posted on the EventBus.
 */
package com.dratevik.rrhh.uicore.services.utils;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dratevik.rrhh.uicore.data.models.AuthClient;
import com.dratevik.rrhh.uicore.data.models.ServerError;
import com.dratevik.rrhh.uicore.eventbus.events.OnInternetNotAvailable;
import com.dratevik.rrhh.uicore.eventbus.events.OnResponseUnauthorizedEvent;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;

import org.greenrobot.eventbus.EventBus;

public abstract class GenericResponseErrorListener implements Response.ErrorListener {

    private static final String TAG = "GenericResponseError";

    AuthClient mAuthClient;

    @Override
    public void onErrorResponse(VolleyError error) {

        if (error.networkResponse != null && error.networkResponse.data != null) {
            Log.e(TAG, "onErrorResponse: " + new String(error.networkResponse.data));
        }

        // For 400 the body is parsed as a ServerError. When the body is not valid JSON, the
        // exception is ignored and handling continues with the original error.
        if(error.networkResponse != null && error.networkResponse.statusCode == 400 && error.networkResponse.data != null){
            String response = new String(error.networkResponse.data);
            Gson gson = new Gson();
            try {
                ServerError serverError = gson.fromJson(response, ServerError.class);
                // An expired token is not reported further
                if (serverError != null && serverError.getCode() == 5 && "token".equals(serverError.getField()) && "expired".equals(error.getMessage())) {
                    // Returning here skips the event posts and the error callback, so the subclass
                    // never sees this failure.
                    return;
                }
            } catch (JsonSyntaxException e) {}
        }
        else if(error.networkResponse != null && error.networkResponse.statusCode == 401 && error.networkResponse.data != null){
            Toast.makeText(ThefrhhApplication.getContext(), "Error de usuario.\nVuelva a loguearse.", Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(new OnResponseUnauthorizedEvent());
        }
        else if (error.networkResponse != null && error.networkResponse.data != null) {
            // The new VolleyError carries the body as its message but is none of the subclasses
            // tested below. No connection message is posted for it, and error receives this plain
            // error.
            error = new VolleyError(new String(error.networkResponse.data));
        }

        String errorMessage = null;

        if (error instanceof NetworkError) {
            errorMessage = "No se puede conectar a Internet.\nPor favor, compruebe su conexión!";
        } else if (error instanceof com.android.volley.ServerError) {
            errorMessage = "No se pudo encontrar el servidor.\nInténtalo de nuevo después de algún tiempo!";
        } else if (error instanceof AuthFailureError
                && !(error.networkResponse != null && error.networkResponse.statusCode == 401 && error.networkResponse.data != null)) {
            errorMessage = "No se puede conectar a Internet.\nPor favor, compruebe su conexión!";
        } else if (error instanceof ParseError) {
            errorMessage = "¡Error de sintáxis!\nInténtalo de nuevo después de algún tiempo!";
        } else if (error instanceof NoConnectionError) {
            errorMessage = "No se puede conectar a Internet.\nPor favor, compruebe su conexión!";
        } else if (error instanceof TimeoutError) {
            errorMessage = "¡El tiempo de conexión expiro!\nPor favor revise su conexion a internet.";
        }

        // Each branch above picks a text that is posted in OnInternetNotAvailable. Errors of no
        // listed class post nothing but still reach error.
        if (errorMessage != null) {
            EventBus.getDefault().post(new OnInternetNotAvailable(errorMessage));
        }

        error(error);
    }

    public abstract void error(VolleyError error);
}
