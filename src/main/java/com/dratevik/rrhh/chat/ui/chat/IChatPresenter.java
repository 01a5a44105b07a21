/*
 * Chat screen presenter contract. initChat takes the view and a dialog id, and messages are then
 * read by position for the list. sendChatMessage sends text together with an attachment.
 */
package com.dratevik.rrhh.chat.ui.chat;

import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;

import java.util.ArrayList;

public interface IChatPresenter {

    void setChatView(IChatView chatView);

    void initChat(IChatView chatView, String idChatDialog);

    int getContentItemCount();

    QBChatMessage getContent(int position);

    void getUsers(ArrayList<Integer> users);

    void sendChatMessage(String text, QBAttachment attachment);
}
