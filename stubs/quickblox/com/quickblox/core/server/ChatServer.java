// Stand-in for the QuickBlox service itself: every remote call of the com.quickblox stand-ins goes through here, as
// JSON over HTTP to the chat paths of the app's stand-in server, whose base URL is the system property "oplush.chat".
// When it is empty, each call fails with a QBResponseException saying the chat server is not reachable.
package com.quickblox.core.server;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.quickblox.core.exception.QBResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ChatServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Models keep camelCase fields; on the wire they are snake_case ("dialog_id", "occupants_ids"). */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "chat-server");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** The session token of QBAuth.createSession, sent as "QB-Token" with every later call. */
    private static volatile String token;

    private ChatServer() {
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        ChatServer.token = token;
    }

    public static String url(String path) {
        return System.getProperty("oplush.chat", "") + path;
    }

    public static void background(Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void main(Runnable task) {
        MAIN.post(task);
    }

    /** Sends json (or no body when null) and reads the answer as type; Void reads nothing. */
    public static <T> T call(String method, String path, String json, Type type) throws QBResponseException {
        return send(method, path, json == null ? null : json.getBytes(UTF8), "application/json; charset=utf-8", type);
    }

    public static <T> T send(String method, String path, byte[] body, String contentType, Type type)
            throws QBResponseException {
        if (url("").isEmpty()) {
            throw new QBResponseException("chat server not reachable: no server set (oplush.chat)");
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (token != null) {
                connection.setRequestProperty("QB-Token", token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            String text = new String(read(code < 400 ? connection.getInputStream() : connection.getErrorStream()), UTF8);
            connection.disconnect();
            if (code >= 400) {
                throw new QBResponseException("chat server answered " + code + ": " + text);
            }
            return type == Void.class ? null : GSON.<T>fromJson(text, type);
        } catch (IOException | JsonParseException e) {
            throw new QBResponseException("chat server not reachable: " + e);
        }
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        return bytes.toByteArray();
    }
}
