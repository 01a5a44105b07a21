/*
 * Wraps the event endpoints: paged lists of current or past events, a single event by id, and
 * adding an event to or removing it from the user's calendar. Every method reads the token from
 * the stored session into a header, queues a GsonRequest on the shared Volley queue and returns at
 * once. Results are delivered to onResponse or onErrorResponse. The two read calls also pass a
 * ContentTypeAdapterFactory to the request, which the calendar calls do not.
 */
package com.dratevik.rrhh.uicore.services.events;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.events.requests.EventsCalendarAddRequest;
import com.dratevik.rrhh.uicore.services.events.requests.EventsCalendarDeleteRequest;
import com.dratevik.rrhh.uicore.services.events.responses.EventsCalendarAddResponse;
import com.dratevik.rrhh.uicore.services.events.responses.EventsCalendarDeleteResponse;
import com.dratevik.rrhh.uicore.services.utils.ContentTypeAdapterFactory;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class EventsServiceImpl implements IEventsService {

	@Override
	public void getEvents(Context context, int page, boolean current, Response.Listener<IContentListResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
		Map<String, String> paramsHeader = new HashMap<>();
		SessionManager sessionManager = new SessionManager();
		// Each method requires a stored session, because getSession() is used without a null
		// check.
		paramsHeader.put("token", sessionManager.getSession().getToken());

		RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

		// The current flag picks the path: page 3 becomes /content/events/list/3 when true and
		// /content/events/past/3 when false.
		GsonRequest<IContentListResponse> request = new GsonRequest<>(Request.Method.GET,
				Constants.SERVER_URL + (current ? "/content/events/list/" : "/content/events/past/") + page,
				IContentListResponse.class,
				onResponse, onErrorResponse,
				paramsHeader,
				new ContentTypeAdapterFactory());
		// The page number is appended as is; nothing here checks its range.
		queue.add(request);
	}

	@Override
	public void getEventById(Context context, String id, Response.Listener<IContentItemResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
		Map<String, String> paramsHeader = new HashMap<>();
		SessionManager sessionManager = new SessionManager();
		paramsHeader.put("token", sessionManager.getSession().getToken());

		RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

		// The id is concatenated into the path as is, without Uri encoding.
		GsonRequest<IContentItemResponse> request = new GsonRequest<>(Request.Method.GET,
				Constants.SERVER_URL + "/content/events/" + id,
				IContentItemResponse.class,
				onResponse,
				onErrorResponse,
				paramsHeader, new ContentTypeAdapterFactory());
		queue.add(request);
	}

	@Override
	public void addEventsToCalendar(Context context, EventsCalendarAddRequest params, Response.Listener<EventsCalendarAddResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
		Map<String, String> paramsHeader = new HashMap<>();
		SessionManager sessionManager = new SessionManager();
		paramsHeader.put("token", sessionManager.getSession().getToken());

		RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

		// This is the only call that hands a request object, params, to GsonRequest, together with
		// the POST method and the /users/event path.
		GsonRequest<EventsCalendarAddResponse> request = new GsonRequest<>(Request.Method.POST, Constants.SERVER_URL + "/users/event", EventsCalendarAddResponse.class, params, onResponse, onErrorResponse, paramsHeader);
		queue.add(request);
	}

	@Override
	public void removeEventsFromCalendar(Context context, EventsCalendarDeleteRequest params, Response.Listener<EventsCalendarDeleteResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
		Map<String, String> paramsHeader = new HashMap<>();
		SessionManager sessionManager = new SessionManager();
		paramsHeader.put("token", sessionManager.getSession().getToken());

		RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

		// Only the event id from params is used, placed in the path of a DELETE request; for
		// example, id 17 gives /users/event/17.
		GsonRequest<EventsCalendarDeleteResponse> request = new GsonRequest<>(Request.Method.DELETE, Constants.SERVER_URL + "/users/event/" + params.getEventId(), EventsCalendarDeleteResponse.class, onResponse, onErrorResponse, paramsHeader);
		queue.add(request);
	}
}
