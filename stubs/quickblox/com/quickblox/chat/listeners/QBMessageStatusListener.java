// Stand-in for QuickBlox's QBMessageStatusListener (the stand-in chat server reports no delivered or read statuses).
package com.quickblox.chat.listeners;

public interface QBMessageStatusListener {

    void processMessageDelivered(String messageId, String dialogId, Integer userId);

    void processMessageRead(String messageId, String dialogId, Integer userId);
}
