// Stand-in for QuickBlox's QBChatException: an error reported by the chat to a listener's processError.
package com.quickblox.chat.exception;

public class QBChatException extends Exception {
}
