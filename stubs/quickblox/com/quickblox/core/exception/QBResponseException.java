// Stand-in for QuickBlox's QBResponseException: a failed call to the chat server.
package com.quickblox.core.exception;

public class QBResponseException extends Exception {

    public QBResponseException(String message) {
        super(message);
    }
}
