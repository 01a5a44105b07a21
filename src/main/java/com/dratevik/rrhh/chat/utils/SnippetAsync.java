package com.dratevik.rrhh.chat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A step whose executeAsync runs on a background thread shared by all snippets, so steps run one
 * after another in the order execute() was called; postExecute then runs on the main thread. The
 * context may be null.
 */
public abstract class SnippetAsync extends Snippet {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "chat-snippets");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    /**
     * The error of the current run, cleared when the run starts.
     */
    private Exception exception;

    public SnippetAsync(String title, Context context) {
        this(title, null, context);
    }

    public SnippetAsync(String title, String subtitle, Context context) {
        super(title, subtitle);
        this.context = context;
    }

    @Override
    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                exception = null;
                executeAsync();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        postExecute();
                    }
                });
            }
        });
    }

    public abstract void executeAsync();

    /**
     * Logs the error of the run, if any.
     */
    protected void postExecute() {
        if (exception != null) {
            ErrorUtils.logError(title, exception);
        }
    }

    public Exception getException() {
        return exception;
    }

    protected void setException(Exception exception) {
        this.exception = exception;
    }
}
