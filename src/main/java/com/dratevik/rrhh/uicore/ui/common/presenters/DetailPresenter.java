/*
 * Marks an item as read for a given type. setRead stores the type and item, then asks
 * ReadServicesImpl for every read entry of that type. The success listener adds a new ReadItem
 * only when the item's id is not already among those entries. The anonymous listeners read the
 * type and read fields when the callback runs, so a second setRead before the first reply arrives
 * makes the earlier reply use the newer item.
 */
package com.dratevik.rrhh.uicore.ui.common.presenters;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dratevik.rrhh.uicore.data.models.ReadItem;
import com.dratevik.rrhh.uicore.services.favorites.listener.ErrorResponse;
import com.dratevik.rrhh.uicore.services.favorites.listener.Response;
import com.dratevik.rrhh.uicore.services.read.ReadServicesImpl;
import com.dratevik.rrhh.uicore.services.read.responses.ReadResponse;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IDetailPresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

@SuppressWarnings("unused")
public class DetailPresenter implements IDetailPresenter {

    private ReadServicesImpl readServices;
    /**
     * Any object that UIUtils.objectToJSONObject turns into JSON with an "id" member; when it is
     * null the fetch reply does nothing.
     */
    private Object read;
    private String type;

    private final static String TAG = "DetailPresenter";

    public DetailPresenter() {

        readServices = new ReadServicesImpl();

    }

    @Override
    public void setRead(String type, Object read) {

        this.type = type;
        this.read = read;

        // The fetch is asynchronous; the duplicate check and any add happen later, in the listener
        // built by onGetRead.
        readServices.getAll(type, onGetRead(), onError());

    }

    private Response.Listener<ReadResponse> onGetRead() {
        return new Response.Listener<ReadResponse>() {

            @Override
            public void onResponse(ReadResponse response) {

                Log.d(TAG, "onResponse: onGetRead");

                if (response.isResult()) {

                    Gson gson = new Gson();
                    // The payload is read as a JSON array of objects, and each element is expected
                    // to carry an "id" member.
                    JsonObject[] itemsRead = gson.fromJson(response.getRead(), JsonObject[].class);

                    // Despite its name, true here means the item's id was found among the
                    // already-read entries.
                    Boolean last = false;

                    if(read != null) {

                        JsonObject jsonObject = UIUtils.objectToJSONObject(read);

                        if(itemsRead != null) {

                            for (JsonObject item : itemsRead) {

                                // Ids are compared as strings, e.g. read id "7" against entries
                                // "3" and "7" stops the loop at the second entry and skips the
                                // add.
                                if (jsonObject.get("id").getAsString().equals(item.get("id").getAsString())) {

                                    last = true;
                                    break;

                                }

                            }

                        }

                        // Reached with last still false when the parsed array is null or no entry
                        // matched, so a missing list always leads to an add.
                        if (!last) {

                            readServices.add(type, new ReadItem(jsonObject.get("id").getAsString()), onSetRead(), onError());

                        }

                    }

                }

            }

        };
    }

    private Response.Listener<ReadResponse> onSetRead() {
        return new Response.Listener<ReadResponse>() {

            @Override
            public void onResponse(ReadResponse response) {

                // A failed add is only logged; nothing retries it.
                if (!response.isResult()) {

                    Log.d(TAG, "onResponse: onSetRead FALSE");

                }

            }

        };
    }

    private ErrorResponse onError() {
        return new ErrorResponse() {

            //TODO implementar

        };
    }

}
