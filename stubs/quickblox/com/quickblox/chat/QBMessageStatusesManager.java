// Stand-in for QuickBlox's QBMessageStatusesManager: the stand-in chat server reports no delivered or read statuses,
// so its listeners hear nothing.
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBMessageStatusListener;

public class QBMessageStatusesManager {

    public void addMessageStatusListener(QBMessageStatusListener listener) {
    }
}
