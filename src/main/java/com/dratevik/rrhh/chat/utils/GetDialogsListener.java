package com.dratevik.rrhh.chat.utils;

import com.quickblox.chat.model.QBChatDialog;

import java.util.List;

/**
 * Receives the dialogs fetched by ChatSingleton.getDialogs.
 */
public interface GetDialogsListener {

    void onGetDialogsSucces(List<QBChatDialog> listDialog);
}
