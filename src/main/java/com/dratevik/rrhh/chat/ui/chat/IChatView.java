/*
 * Callbacks a chat screen gives its presenter: a context, list refresh, the history load outcome,
 * the looked-up users and clearing the typed message.
 */
package com.dratevik.rrhh.chat.ui.chat;

import android.content.Context;

import com.dratevik.rrhh.uicore.data.models.User;

import java.util.List;

public interface IChatView {

    Context getActivityContext();

    void refreshRecyclerView();

    void onHistorySuccess();

    void onHistoryError();

    void onClickItem();

    void onUserListSuccess(List<User> listUsers);

    void clearSendMessage();
}
