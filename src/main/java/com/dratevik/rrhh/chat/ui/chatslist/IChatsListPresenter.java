/*
 * Presenter contract for the dialogs list: it loads dialogs and serves them by position, creates a
 * chat with chosen users, and forwards item clicks and long clicks.
 */
package com.dratevik.rrhh.chat.ui.chatslist;

import com.quickblox.chat.model.QBChatDialog;
import com.dratevik.rrhh.uicore.data.models.User;

import java.util.List;

public interface IChatsListPresenter {

    void loadList();

    void onClose();

    void createChat(List<User> users);

    int getContentItemCount();

    QBChatDialog getContent(int item);

    void onClickItem(QBChatDialog item);

    void onLongClickItem(QBChatDialog item);
}
