package com.dratevik.rrhh.chat.utils.qb.callback;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

/**
 * Callback for a call answering T that passes errors on to a callback of R; subclasses turn the T
 * result into what the wrapped callback waits for.
 */
public abstract class QbEntityCallbackTwoTypeWrapper<T, R> implements QBEntityCallback<T> {
    protected final QBEntityCallback<R> callback;

    public QbEntityCallbackTwoTypeWrapper(QBEntityCallback<R> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(QBResponseException e) {
        callback.onError(e);
    }
}
