/*
 * Wraps one HTTP call for Volley: the caller gives method, URL, target class and listeners; the
 * request serialises its body on send, decodes the reply into clazz on a Volley worker thread and
 * hands the object to the listener. All public constructors funnel into one private constructor,
 * passing null for the body, headers or type adapter factory they lack.
 */
package com.dratevik.rrhh.uicore.services.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapterFactory;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Volley request whose JSON reply is parsed by Gson into the given class. A body object goes out
 * as Gson JSON, a String body as it is.
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson gson;
    private final Class<T> clazz;
    private final Object body;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, GenericResponseErrorListener errorListener, Map<String, String> headers) {
        this(method, url, clazz, null, listener, errorListener, headers, null);
    }

    /**
     * Adds a TypeAdapterFactory for replies that need custom Gson decoding.
     */
    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, GenericResponseErrorListener errorListener, Map<String, String> headers, TypeAdapterFactory factory) {
        this(method, url, clazz, null, listener, errorListener, headers, factory);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Object body, Response.Listener<T> listener, GenericResponseErrorListener errorListener) {
        this(method, url, clazz, body, listener, errorListener, null, null);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Object body, Response.Listener<T> listener, GenericResponseErrorListener errorListener, Map<String, String> headers) {
        this(method, url, clazz, body, listener, errorListener, headers, null);
    }

    private GsonRequest(int method, String url, Class<T> clazz, Object body, Response.Listener<T> listener, GenericResponseErrorListener errorListener, Map<String, String> headers, TypeAdapterFactory factory) {
        super(method, url, errorListener);
        // Without a factory a plain Gson is built; with one, the factory is registered and applies
        // both to encoding the body and to decoding the reply.
        this.gson = factory == null ? new Gson() : new GsonBuilder().registerTypeAdapterFactory(factory).create();
        this.clazz = clazz;
        this.body = body;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        // A null map falls back to Volley's default headers, which are empty.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        // Always JSON, even for a String body or a request with no body.
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        if (body == null) {
            return super.getBody();
        }
        // A String is sent verbatim; any other object becomes Gson JSON. Passing a String through
        // toJson would send it as a quoted JSON string instead.
        return (body instanceof String ? (String) body : gson.toJson(body)).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Cache headers are parsed too, so Volley can cache the reply by its HTTP headers.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // A bad charset or malformed JSON becomes a ParseError for the error listener instead
            // of a crash.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
