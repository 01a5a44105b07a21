/*
 * Drives a chat-list screen: it keeps the dialogs shown by the view, fills them from the
 * ChatSingleton cache and then from a refresh, and reacts to live chat traffic. loadList registers
 * two listeners and starts the cached load. Incoming dialog messages update the matching dialog's
 * last-message fields and re-sort the list. Creation notices sent by other clients add a rebuilt
 * dialog and call loadList again. createChat builds a private or group dialog over REST, then
 * notifies each other occupant with a system message whose properties the receiving side parses
 * back into a dialog; onClose removes both listeners.
 */
package com.dratevik.rrhh.chat.ui.chatslist;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBIncomingMessagesManager;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.QBSystemMessagesManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogCustomData;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.QBResponseException;
import com.dratevik.rrhh.chat.utils.ChatSingleton;
import com.dratevik.rrhh.chat.utils.GetDialogsListener;
import com.dratevik.rrhh.chat.utils.Snippet;
import com.dratevik.rrhh.chat.utils.SnippetAsync;
import com.dratevik.rrhh.chat.utils.qb.QbDialogUtils;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.SmackException;

public class ChatsListPresenter implements IChatsListPresenter {

    /**
     * These property keys are shared by the sender side
     * (buildSystemMessageAboutCreatingGroupDialog) and the receiver side
     * (buildChatDialogFromSystemMessage and isMessageCreatingDialog), so a key changed here must
     * still match on both ends.
     */
    public static final String PROPERTY_NOTIFICATION_TYPE = "notification_type";
    public static final String CREATING_DIALOG = "creating_dialog";
    public static final String PROPERTY_DIALOG_TYPE = "dialog_type";
    public static final String PROPERTY_DIALOG_NAME = "dialog_name";
    public static final String PROPERTY_OCCUPANTS_IDS = "occupants_ids";

    private static final String TAG = "ChatsListPresenter";
    private QBIncomingMessagesManager incomingMessagesManager;
    private QBSystemMessagesManager systemMessagesManager;

    /**
     * Backing list the view reads through getContentItemCount and getContent; every refresh clears
     * it and refills it, so the field itself is never reassigned.
     */
    private List<QBChatDialog> dialogs = new ArrayList<>();
    private IChatsListView chatsListView;
    private SystemMessagesListener systemMessagesListener = new SystemMessagesListener();

    private Tracker trackAnalytics;

    /**
     * Two-stage load: the cached dialogs are shown first, then ChatSingleton.getDialogs is asked
     * for a fresh list, and the view is told to redraw after each stage.
     */
    Snippet loadCacheDialogs = new SnippetAsync("loadCacheDialogs", ThefrhhApplication.getContext()) {
        private List<QBChatDialog> cachedList;

        @Override
        public void executeAsync() {
            //Obtengo los dialogos guardados en el ChatSingleton
            cachedList = null;
            if (ChatSingleton.getInstance().getChatDialogsList() != null) {
                // Copying the singleton list gives a snapshot, so later edits to the singleton's
                // list do not alter what is shown until the next refresh.
                cachedList = new ArrayList<>(ChatSingleton.getInstance().getChatDialogsList());
            }
        }

        @Override
        protected void postExecute() {
            super.postExecute();

            // When there is no cached list, dialogs keeps whatever it held before, yet onSuccess
            // below still makes the view redraw it.
            if (cachedList != null) {
                dialogs.clear();
                dialogs.addAll(cachedList);
            }

            //Los muestro
            chatsListView.onSuccess();

            //Pido los dialogos actualizados al ChatSingleton
            ChatSingleton.getInstance().getDialogs(new GetDialogsListener() {
                @Override
                public void onGetDialogsSucces(List<QBChatDialog> listDialog) {

                    // Copied before the clear, so the view's list never shares one instance with
                    // the list the callback received.
                    List<QBChatDialog> list = new ArrayList<>(listDialog);
                    dialogs.clear();
                    dialogs.addAll(list);

                    //Los muestro
                    chatsListView.onSuccess();
                }
            });

        }
    };


    public ChatsListPresenter(IChatsListView chatsListView) {
        this.chatsListView = chatsListView;
    }

    @Override
    public void loadList() {
        // Only an initiated singleton loads anything; if it is not initiated but the service
        // reports a logged-in user, neither branch runs and the view is left unchanged.
        if (ChatSingleton.getInstance().isInitiated()) {
            //Dejo escuchando nuevos mensajes
            initIncomingMessagesManagerListener();
            // Listeners are registered before the load starts, so messages that arrive during the
            // load already update the list.
            loadCacheDialogs.execute();
        } else if (!ChatSingleton.getInstance().getChatService().isLoggedIn()) { //No deberia entrar nunca aca...
            chatsListView.onError();
            Toast.makeText(chatsListView.getActivityContext(), "Error - Usuario no logueado", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Registro el listener de mensajes entrantes y el de mensajes de sistema
     * (quitando los anteriores si ya existian)
     */
    private void initIncomingMessagesManagerListener() {
        // loadList runs again for each dialog-creation notice, so re-registration removes the
        // listener before adding it, leaving exactly one registration on each manager.
        if (incomingMessagesManager == null) {
            incomingMessagesManager = ChatSingleton.getInstance().getChatService().getIncomingMessagesManager();
            incomingMessagesManager.addDialogMessageListener(incomingMessagesListener);
        } else {
            incomingMessagesManager.removeDialogMessageListrener(incomingMessagesListener);
            incomingMessagesManager.addDialogMessageListener(incomingMessagesListener);
        }

        if (systemMessagesManager != null) {
            systemMessagesManager.removeSystemMessageListener(systemMessagesListener);
            systemMessagesManager.addSystemMessageListener(systemMessagesListener);
        } else {
            systemMessagesManager = ChatSingleton.getInstance().getChatService().getSystemMessagesManager();
            systemMessagesManager.addSystemMessageListener(systemMessagesListener);
        }

    }

    /**
     * Both managers stay null until loadList has run on an initiated singleton, hence the null
     * checks.
     */
    @Override
    public void onClose() {
        if (incomingMessagesManager != null) {
            incomingMessagesManager.removeDialogMessageListrener(incomingMessagesListener);
        }
        if (systemMessagesManager != null) {
            systemMessagesManager.removeSystemMessageListener(systemMessagesListener);
        }
    }

    /**
     * Both snippets are built on every call but only one is executed, chosen by the size of users.
     */
    @Override
    public void createChat(final List<User> users) {
        final Snippet createPrivateDialogSynchronous = new SnippetAsync("Create Private Dialog (synchronous)", ThefrhhApplication.getContext()) {

            @Override
            public void executeAsync() {
                // When the service is not logged in, the attempt is only logged, and the view gets
                // no error or callback.
                if (!ChatSingleton.getInstance().getChatService().isLoggedIn()) {
                    Log.d(TAG, "Please login first before createChat");
                } else {
                    ArrayList<Integer> occupantIdsList = new ArrayList<>();
                    // Only the first user becomes an occupant; an empty list also reaches this
                    // branch, and get(0) needs at least one element.
                    occupantIdsList.add(Integer.valueOf(users.get(0).getChatId()));

                    QBChatDialog dialog = new QBChatDialog();
                    dialog.setType(QBDialogType.PRIVATE);
                    dialog.setOccupantsIds(occupantIdsList);
                    HashMap<String, Object> data = new HashMap<>();
                    dialog.setCustomData(new QBDialogCustomData(data));

                    QBChatDialog privateChatDialog = null;
                    try {
                        // A failed REST call is stored on the snippet through setException and
                        // leaves privateChatDialog null, so nothing is cached, sent or opened.
                        privateChatDialog = QBRestChatService.createChatDialog(dialog).perform();
                    } catch (QBResponseException e) {
                        this.setException(e);
                    }

                    if (privateChatDialog != null) {
                        ChatSingleton.getInstance().addChatDialg(privateChatDialog);
                        // Passes the field systemMessagesManager, which is only set once loadList
                        // has registered the listeners.
                        sendSystemMessageAboutCreatingDialog(systemMessagesManager, privateChatDialog);
                        chatsListView.onClickItem(privateChatDialog);
                    }
                }
            }
        };

        final Snippet createGroupDialogSynchronous = new SnippetAsync("Create Group Dialog (synchronous)", ThefrhhApplication.getContext()) {

            @Override
            public void executeAsync() {
                if (!ChatSingleton.getInstance().getChatService().isLoggedIn()) {
                    Log.d(TAG, "Please login first before createChat");
                } else {
                    UserManager userManager = new UserManager();
                    User currentUser = userManager.getUser();

                    // The name lists the current user first, then each selected user, comma
                    // separated: current user A with users B and C gives "A, B, C".
                    String nameChat = currentUser.getFullName() + ", ";
                    ArrayList<Integer> occupantIdsList = new ArrayList<>();
                    for (int i = 0; i < users.size(); i++) {
                        if (i < users.size() - 1)
                            nameChat += users.get(i).getFullName() + ", ";
                        else
                            nameChat += users.get(i).getFullName();

                        // The current user is not added here, so the occupant list holds only the
                        // selected users.
                        occupantIdsList.add(Integer.valueOf(users.get(i).getChatId()));
                    }

                    QBChatDialog dialog = new QBChatDialog();
                    dialog.setName(nameChat); // ingrese nombre del dialogo
                    dialog.setType(QBDialogType.GROUP);
                    dialog.setOccupantsIds(occupantIdsList);

                    //customData
                    HashMap<String, Object> data = new HashMap<>();
                    // The same name is also stored in custom data under the key "data[name]".
                    data.put("data[name]", nameChat);
                    dialog.setCustomData(new QBDialogCustomData(data));

                    QBChatDialog groupChatDialog = null;
                    try {
                        groupChatDialog = QBRestChatService.createChatDialog(dialog).perform();
                    } catch (QBResponseException e) {
                        this.setException(e);
                    }

                    // On success the new dialog is cached, announced to the other occupants, and
                    // opened at once through the view.
                    if (groupChatDialog != null) {
                        ChatSingleton.getInstance().addChatDialg(groupChatDialog);
                        sendSystemMessageAboutCreatingDialog(systemMessagesManager, groupChatDialog);
                        chatsListView.onClickItem(groupChatDialog);
                    }
                }
            }
        };

        //Creo un grupo si hay mas de un usuario, si no un chat privado
        if (users.size() > 1) {
            // Two or more users make a group; one user, or none, takes the private path.
            createGroupDialogSynchronous.execute();
        } else {
            createPrivateDialogSynchronous.execute();
        }

    }

    /**
     * The dialog type travels as its numeric code turned into a string, and the name goes through
     * String.valueOf, so a null name is sent as the text "null".
     */
    private QBChatMessage buildSystemMessageAboutCreatingGroupDialog(QBChatDialog dialog) {
        QBChatMessage qbChatMessage = new QBChatMessage();
        qbChatMessage.setDialogId(dialog.getDialogId());
        qbChatMessage.setProperty(PROPERTY_OCCUPANTS_IDS, QbDialogUtils.getOccupantsIdsStringFromList(dialog.getOccupants()));
        qbChatMessage.setProperty(PROPERTY_DIALOG_TYPE, String.valueOf(dialog.getType().getCode()));
        qbChatMessage.setProperty(PROPERTY_DIALOG_NAME, String.valueOf(dialog.getName()));
        qbChatMessage.setProperty(PROPERTY_NOTIFICATION_TYPE, CREATING_DIALOG);
        return qbChatMessage;
    }

    /**
     * Reverses buildSystemMessageAboutCreatingGroupDialog: the occupants string becomes a list
     * again and the type string is parsed back to a code; Integer.parseInt throws if that property
     * is not a number, and a missing property fails at toString.
     */
    private QBChatDialog buildChatDialogFromSystemMessage(QBChatMessage qbChatMessage) {
        QBChatDialog chatDialog = new QBChatDialog();
        chatDialog.setDialogId(qbChatMessage.getDialogId());
        chatDialog.setOccupantsIds(QbDialogUtils.getOccupantsIdsListFromString((String) qbChatMessage.getProperty(PROPERTY_OCCUPANTS_IDS)));
        chatDialog.setType(QBDialogType.parseByCode(Integer.parseInt(qbChatMessage.getProperty(PROPERTY_DIALOG_TYPE).toString())));
        chatDialog.setName(qbChatMessage.getProperty(PROPERTY_DIALOG_NAME).toString());
        // A dialog learned from a notice starts with zero unread messages.
        chatDialog.setUnreadMessageCount(0);
        return chatDialog;
    }

    /**
     * One message object is reused and only its recipient changes per send; the current user's own
     * id is skipped, so only the other occupants are notified.
     */
    public void sendSystemMessageAboutCreatingDialog(QBSystemMessagesManager systemMessagesManager, QBChatDialog dialog) {
        QBChatMessage systemMessageCreatingDialog = buildSystemMessageAboutCreatingGroupDialog(dialog);
        try {
            for (Integer recipientId : dialog.getOccupants()) {
                if (!recipientId.equals(ChatSingleton.getInstance().getChatService().getUser().getId())) {
                    systemMessageCreatingDialog.setRecipientId(recipientId);
                    systemMessagesManager.sendSystemMessage(systemMessageCreatingDialog);
                }
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only messages whose notification type equals CREATING_DIALOG are acted on; other system
     * messages and errors are ignored.
     */
    private class SystemMessagesListener implements QBSystemMessageListener {
        @Override
        public void processMessage(final QBChatMessage systemMessage) {
            if (isMessageCreatingDialog(systemMessage)) {
                //Me llego el aviso. Recibo el mensaje y armo el chat dialog.
                QBChatDialog chatDialog = buildChatDialogFromSystemMessage(systemMessage);

                ChatSingleton.getInstance().getChatService();
                // The rebuilt dialog is bound to the chat service before it is cached, and
                // loadList then reloads the list so it appears.
                chatDialog.initForChat(QBChatService.getInstance());

                ChatSingleton.getInstance().addChatDialg(chatDialog);
                loadList();
            }
        }

        @Override
        public void processError(QBChatException e, QBChatMessage qbChatMessage) {
        }
    }

    /**
     * equals on the constant gives false, not an exception, when the property is missing.
     */
    private boolean isMessageCreatingDialog(QBChatMessage systemMessage) {
        return CREATING_DIALOG.equals(systemMessage.getProperty(PROPERTY_NOTIFICATION_TYPE));
    }

    @Override
    public int getContentItemCount() {
        return dialogs.size();
    }

    @Override
    public QBChatDialog getContent(int item) {
        // Valid indexes are 0 to getContentItemCount() - 1; the list can change size after any
        // refresh or incoming message.
        return dialogs.get(item);
    }

    @Override
    public void onClickItem(QBChatDialog item) {
        chatsListView.onClickItem(item);
    }

    @Override
    public void onLongClickItem(QBChatDialog item) {
        chatsListView.onLongClickItem(item);
    }


    /**
     * Works on a copy of the singleton's list, then stores the updated copy back, so the singleton
     * and the presenter end up with the same ordering.
     */
    private QBChatDialogMessageListener incomingMessagesListener = new QBChatDialogMessageListener() {
        @Override
        public void processMessage(String dialogId, QBChatMessage qbChatMessage, Integer senderId) {
            //Me fijo si el que envio pertenece a dialogs
            List<QBChatDialog> list = new ArrayList<>(ChatSingleton.getInstance().getChatDialogsList());
            for (QBChatDialog chatDialog : list) {
                // The match uses the dialog id carried in the message, not the dialogId argument;
                // a message for a dialog that is not cached changes nothing.
                if (chatDialog.getDialogId().equals(qbChatMessage.getDialogId())) {
                    chatDialog.setLastMessage(qbChatMessage.getBody());
                    chatDialog.setLastMessageDateSent(qbChatMessage.getDateSent());
                    chatDialog.setLastMessageUserId(senderId);
                    // A null unread count counts as zero before the increment: null gives 1, and 3
                    // gives 4.
                    chatDialog.setUnreadMessageCount(chatDialog.getUnreadMessageCount() != null ? chatDialog.getUnreadMessageCount() + 1 : 1);
                    // put updated dialog to top of the list
                    Collections.sort(list, ChatSingleton.Comparators.LAST_MESSAGE);
                    dialogs.clear();
                    dialogs.addAll(list);

                    ChatSingleton.getInstance().setChatDialogsList(list);
                    chatsListView.onSuccess();
                    // Dialog ids are expected to be unique, so the search stops at the first
                    // match.
                    break;
                }
            }
        }

        // Errors reported for incoming messages are ignored.
        @Override
        public void processError(String s, QBChatException e, QBChatMessage qbChatMessage, Integer integer) {
        }
    };
}
