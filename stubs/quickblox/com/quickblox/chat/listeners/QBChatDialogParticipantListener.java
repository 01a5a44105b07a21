// Stand-in for QuickBlox's QBChatDialogParticipantListener (the stand-in chat server reports no presence).
package com.quickblox.chat.listeners;

import com.quickblox.chat.model.QBPresence;

public interface QBChatDialogParticipantListener {

    void processPresence(String dialogId, QBPresence presence);
}
