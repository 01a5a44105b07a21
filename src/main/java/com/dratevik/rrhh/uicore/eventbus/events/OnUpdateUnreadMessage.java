package com.dratevik.rrhh.uicore.eventbus.events;

/**
 * New unread counts; -1 leaves a count as it is.
 */
public class OnUpdateUnreadMessage {
    public final int unreadChat;
    public final int unreadNotification;

    public OnUpdateUnreadMessage(int unreadChat, int unreadNotification) {
        this.unreadChat = unreadChat;
        this.unreadNotification = unreadNotification;
    }
}
