/*
 * Fetches the directory users for the memory game; the reply arrives on onResponse as a
 * MemoryUsersListResponse, and failures arrive on onErrorResponse.
 */
package oto.memory.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.memory.services.reponse.MemoryUsersListResponse;

public interface IMemoryService {

    void getDirectoryList(Context context, Response.Listener<MemoryUsersListResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
