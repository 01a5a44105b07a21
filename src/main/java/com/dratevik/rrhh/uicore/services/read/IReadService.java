/*
 * Stores and reads per-type read marks through the local callback types instead of Volley, so no
 * Context is passed.
 */
package com.dratevik.rrhh.uicore.services.read;

import com.dratevik.rrhh.uicore.services.favorites.listener.ErrorResponse;
import com.dratevik.rrhh.uicore.services.favorites.listener.Response;
import com.dratevik.rrhh.uicore.services.read.responses.ReadResponse;

public interface IReadService {

    /**
     * item is an untyped Object, so any value can be marked read under a content type.
     */
    void add(String contentType, Object item, Response.Listener<ReadResponse> onResponse, ErrorResponse onErrorResponse);

    void getAll(String contentType, Response.Listener<ReadResponse> onResponse, ErrorResponse onErrorResponse);
}
