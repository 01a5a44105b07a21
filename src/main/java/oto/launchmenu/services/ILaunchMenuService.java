/*
 * Remote calls of the lunch menu module: getLaunchMenuFeed loads one page of menus as a
 * LaunchMenuListResponse, and sendLaunchMenu posts the chosen options and answers with a
 * LaunchMenuDetailResponse; failures reach the error listener.
 */
package oto.launchmenu.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.launchmenu.services.request.LaunchMenuRequest;
import oto.launchmenu.services.responses.LaunchMenuDetailResponse;
import oto.launchmenu.services.responses.LaunchMenuListResponse;

public interface ILaunchMenuService {

    void getLaunchMenuFeed(Context context, int page, Response.Listener<LaunchMenuListResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void sendLaunchMenu(Context context, LaunchMenuRequest launchMenuRequest, Response.Listener<LaunchMenuDetailResponse> onResponse, GenericResponseErrorListener genericResponseErrorListener);
}
