/*
 * Records items as read and loads the stored read list for a content type, doing the
 * SharedPreferences work in an AsyncTask through ReadSharedPreference. The listener is called from
 * onPostExecute, on the UI thread, once the background step finishes. Neither method invokes
 * onErrorResponse.
 */
package com.dratevik.rrhh.uicore.services.read;

import android.os.AsyncTask;

import com.dratevik.rrhh.uicore.services.favorites.listener.ErrorResponse;
import com.dratevik.rrhh.uicore.services.favorites.listener.Response;
import com.dratevik.rrhh.uicore.services.read.responses.ReadResponse;

public class ReadServicesImpl implements IReadService {
    @Override
    public void add(final String contentType, Object item, final Response.Listener<ReadResponse> onResponse, ErrorResponse onErrorResponse) {

        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... objects) {
                // The item handed to execute(item) arrives here as the only vararg element.
                Object fav = objects[0];

                ReadSharedPreference readSharedPreference = new ReadSharedPreference();
                readSharedPreference.addRead(fav, contentType);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The background step returns nothing that could signal failure, so a ReadResponse
                // with true is sent whenever doInBackground completes.
                ReadResponse favoritesResponse = new ReadResponse(true);

                onResponse.onResponse(favoritesResponse);
            }
        }.execute(item);
    }

    @Override
    public void getAll(final String contentType, final Response.Listener<ReadResponse> onResponse, ErrorResponse onErrorResponse) {
        new AsyncTask<Object, Void, Void>() {

            // This field on the anonymous task carries the stored JSON from the worker thread to
            // onPostExecute. It stays null when nothing has been stored for contentType.
            String read;

            @Override
            protected Void doInBackground(Object... objects) {

                ReadSharedPreference readSharedPreference = new ReadSharedPreference();
                read = readSharedPreference.getReadString(contentType);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                ReadResponse favoritesResponse = new ReadResponse(true, read);

                onResponse.onResponse(favoritesResponse);
            }
        }.execute();
    }
}
