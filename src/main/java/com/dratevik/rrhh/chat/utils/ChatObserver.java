package com.dratevik.rrhh.chat.utils;

/**
 * Told by ChatSingleton whether the chat is ready (its dialogs loaded).
 */
public interface ChatObserver {

    void manageNotification(boolean enabledNotification);
}
