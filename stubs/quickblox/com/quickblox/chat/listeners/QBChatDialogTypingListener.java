// Stand-in for QuickBlox's QBChatDialogTypingListener (the stand-in chat server reports no typing).
package com.quickblox.chat.listeners;

public interface QBChatDialogTypingListener {

    void processUserIsTyping(String dialogId, Integer userId);

    void processUserStopTyping(String dialogId, Integer userId);
}
