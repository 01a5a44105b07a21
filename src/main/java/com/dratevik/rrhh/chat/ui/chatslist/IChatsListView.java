/*
 * Callbacks the dialogs list screen gives its presenter: a context, refresh, the load outcome, and
 * item clicks and long clicks.
 */
package com.dratevik.rrhh.chat.ui.chatslist;

import android.content.Context;

import com.quickblox.chat.model.QBChatDialog;

public interface IChatsListView {

    Context getActivityContext();

    void refreshRecyclerView();

    void onSuccess();

    void onError();

    void onClickItem(QBChatDialog item);

    void onLongClickItem(QBChatDialog item);
}
