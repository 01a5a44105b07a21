// Stand-in for QuickBlox's performer of a remote call: perform() blocks and throws, performAsync() calls on a
// background thread and answers the callback on the main thread. The body is turned into JSON when the call is made.
package com.quickblox.core.server;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import java.lang.reflect.Type;

public class Performer<T> {
    private final String method;
    private final String path;
    private final String json;
    private final Type type;

    public Performer(String method, String path, Object body, Type type) {
        this.method = method;
        this.path = path;
        this.json = body == null ? null : ChatServer.GSON.toJson(body);
        this.type = type;
    }

    /** The call itself; calls that do more than one request or keep state override it. */
    protected T request() throws QBResponseException {
        return ChatServer.call(method, path, json, type);
    }

    public T perform() throws QBResponseException {
        return request();
    }

    public void performAsync(final QBEntityCallback<T> callback) {
        ChatServer.background(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = request();
                    ChatServer.main(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, new Bundle());
                        }
                    });
                } catch (final QBResponseException e) {
                    ChatServer.main(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }
}
