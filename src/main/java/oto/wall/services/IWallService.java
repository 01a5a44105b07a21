/*
 * Network contract for the wall: fetch a feed page from an offset, send a post, fetch one post's
 * detail and remove a post. Each call takes a Context and returns nothing, so callers get results
 * only in the Volley listener typed to that call's reply, or in the GenericResponseErrorListener
 * on failure. Removal answers with a result flag, detail with the shared IContentItemResponse.
 */
package oto.wall.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.wall.services.responses.WallDetailResponse;
import oto.wall.services.responses.WallListResponse;
import oto.wall.services.responses.WallSendPostResponse;

public interface IWallService {

    void getWallFeed(Context context, int startFrom, Response.Listener<WallListResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void sendPost(Context context, Post post, Response.Listener<WallSendPostResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void getPostDetail(Context context, String id, Response.Listener<IContentItemResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void removePost(Context context, String post_id, Response.Listener<WallDetailResponse> responseListener, GenericResponseErrorListener errorListener);
}
