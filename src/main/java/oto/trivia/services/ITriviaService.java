/*
 * Server calls for trivia: a paged list, one trivia by id, and sending answers. Results come
 * through onResponse or onErrorResponse.
 */
package oto.trivia.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.trivia.services.requests.TriviaRequest;
import oto.trivia.services.responses.TriviaResponse;

public interface ITriviaService {

    /**
     * current is a boxed Boolean, so a caller can pass null as well as true or false.
     */
    void getTrivia(Context context, int page, Boolean current, Response.Listener<IContentListResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void getTriviaById(Context context, String id, Response.Listener<IContentItemResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    /**
     * TriviaRequest carries the trivia id and each question's answers; TriviaResponse returns a
     * result flag and the message shown to the user.
     */
    void sendTrivia(Context context, TriviaRequest triviaRequest, Response.Listener<TriviaResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
