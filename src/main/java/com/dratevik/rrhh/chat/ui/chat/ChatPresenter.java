/*
 * Connects one chat dialog to an IChatView and holds the message list that the view reads through
 * getContentItemCount and getContent. initChat creates the listeners, looks up the dialog by id in
 * the shared ChatSingleton list and attaches the private or group listeners to it, then starts two
 * background SnippetAsync tasks. The first task joins a group room and the second loads a page of
 * history. Sent and received messages go through showMessage, which appends them to chatMessages.
 * The history task replaces that list and refreshes the view on the UI thread. sendChatMessage
 * reaches a dialog only after initChat has matched one, since both dialog fields start null.
 */
package com.dratevik.rrhh.chat.ui.chat;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBIncomingMessagesManager;
import com.quickblox.chat.QBMessageStatusesManager;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.QBSystemMessagesManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBChatDialogMessageSentListener;
import com.quickblox.chat.listeners.QBChatDialogParticipantListener;
import com.quickblox.chat.listeners.QBChatDialogTypingListener;
import com.quickblox.chat.listeners.QBMessageStatusListener;
import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.model.QBPresence;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.dratevik.rrhh.chat.services.UsersBulkServiceImpl;
import com.dratevik.rrhh.chat.services.responses.IUsersBulkResponse;
import com.dratevik.rrhh.chat.utils.ChatSingleton;
import com.dratevik.rrhh.chat.utils.Snippet;
import com.dratevik.rrhh.chat.utils.SnippetAsync;
import com.dratevik.rrhh.chat.utils.Snippets;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.json.JSONArray;

public class ChatPresenter extends Snippets implements IChatPresenter {
    /**
     * History is sorted descending on this field, so each page starts from the newest message and
     * is reversed before it is shown.
     */
    private static final String CHAT_HISTORY_ITEMS_SORT_FIELD = "date_sent";
    private static final String PROPERTY_SAVE_TO_HISTORY = "save_to_history";
    public static final int DIALOG_ITEMS_PER_PAGE = 100;
    /**
     * Page size for history requests; skipPagination moves forward by this amount after each page
     * that loads.
     */
    public static final int CHAT_HISTORY_ITEMS_PER_PAGE = 50;
    private final String TAG = ChatPresenter.class.getName();

    private QBIncomingMessagesManager incomingMessagesManager;
    private QBChatService chatService;
    private QBMessageStatusListener messageStatusListener;
    private QBMessageStatusesManager messageStatusesManager;
    private QBSystemMessageListener systemMessageListener;
    private QBSystemMessagesManager systemMessagesManager;
    private QBChatDialog qbChatDialog;
    private QBChatDialogParticipantListener participantListener;
    private QBChatDialogMessageSentListener groupChatDialogMessageSentListener;
    private QBChatDialogMessageSentListener privateChatDialogMessageSentListener;
    private QBChatDialogMessageListener groupChatDialogMessageListener;
    private QBChatDialogMessageListener privateChatDialogMessageListener;
    private QBChatDialogMessageListener allDialogsMessagesListener;
    private QBChatDialogMessageListener globalChatDialogMessageListener;
    private QBChatDialogTypingListener groupChatDialogTypingListener;
    private QBChatDialogTypingListener privateChatDialogTypingListener;
    private IChatView chatView;
    private Context mContext;

    /**
     * At most one of these two fields is set by the initChat lookup, depending on the dialog type.
     * sendChatMessage tries the private dialog first.
     */
    private QBChatDialog privateChatDialog;
    private QBChatDialog groupChatDialog;
    private String nameChatDialog;

    /**
     * Starts empty and is replaced in initChat. Both background snippets read it to address the
     * dialog through the REST API.
     */
    private String idChatDialog = "";
    /**
     * Backing list for the view's adapter: showMessage appends to it and a history load replaces
     * its whole contents.
     */
    private List<QBChatMessage> chatMessages = new ArrayList<>();
    private ArrayList<QBChatMessage> unShownMessages;
    private JSONArray users;

    /**
     * Offset into the server-side history. It is 0, then 50 after one loaded page, then 100 after
     * two. A failed load steps it back by 50 but never below 0, so a failure at 50 returns it to
     * 0.
     */
    private int skipPagination = 0;

    /**
     * The context goes to the Snippets base class and is kept for the users bulk request.
     */
    public ChatPresenter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void setChatView(IChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void initChat(IChatView chatView, String idChatDialog) {
        this.chatView = chatView;
        this.idChatDialog = idChatDialog;
        chatService = ChatSingleton.getInstance().getChatService();
        initPrivateChatMessageListener();
        initIsTypingListener();
        initMessageSentListener();
        initGroupChatMessageListener();
        initParticipantListener();

        for (QBChatDialog dialog : ChatSingleton.getInstance().getChatDialogsList()) {
            if (dialog.getDialogId().equals(idChatDialog)) {
                // Any type other than PRIVATE takes the group path, so every non-private dialog is
                // joined as a room.
                if (QBDialogType.PRIVATE.equals(dialog.getType())) {
                    privateChatDialog = dialog;
                    privateChatDialog.addMessageListener(privateChatDialogMessageListener);
                    privateChatDialog.addMessageSentListener(privateChatDialogMessageSentListener);
                    privateChatDialog.addIsTypingListener(privateChatDialogTypingListener);

                } else {
                    groupChatDialog = dialog;
                    groupChatDialog.addMessageListener(groupChatDialogMessageListener);
                    groupChatDialog.addMessageSentListener(groupChatDialogMessageSentListener);
                    groupChatDialog.addIsTypingListener(groupChatDialogTypingListener);
                    // The join runs in the background. Until it finishes, a group send fails the
                    // isJoined check in sendChatMessage, and the message is logged and dropped.
                    joinRoomSynchronous.execute();
                }
            }
        }

        // Loads the page at the current skipPagination offset, which is 0 on a new presenter.
        getMessagesSynchronous.execute();
    }

    @Override
    public int getContentItemCount() {
        return chatMessages.size();
    }

    @Override
    public QBChatMessage getContent(int position) {
        return chatMessages.get(position);
    }

    @Override
    public void getUsers(ArrayList<Integer> users) {
        UsersBulkServiceImpl usersBulkService = new UsersBulkServiceImpl();
        usersBulkService.getUsersByChatID(mContext, users, onUsersBulkResponse(), onUsersBulkError());
    }

    private Response.Listener<IUsersBulkResponse> onUsersBulkResponse() {
        return new Response.Listener<IUsersBulkResponse>() {
            @Override
            public void onResponse(IUsersBulkResponse special_response) {
                // A null or empty result is only logged, so the view is not notified in that case.
                if (special_response.getContent() != null && special_response.getContent().size() > 0) {
                    List<User> users = special_response.getContent();
                    chatView.onUserListSuccess(users);
                } else {
                    Log.d(TAG, "Error onUsersBulkResponse");
                }
            }
        };
    }

    private GenericResponseErrorListener onUsersBulkError() {
        return new GenericResponseErrorListener() {
            public void error(final VolleyError error) {
                // Any exception thrown while logging the Volley error is caught, and its own
                // message is logged instead.
                try {
                    Log.d(TAG, error.getMessage());
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }

            }
        };
    }

    @Override
    public void sendChatMessage(String text, QBAttachment attachment) {
        QBChatMessage chatMessage = new QBChatMessage();
        // An attachment takes the place of the body, so the text is ignored whenever an attachment
        // is passed.
        if (attachment != null) {
            chatMessage.addAttachment(attachment);
        } else {
            chatMessage.setBody(text);
        }

        // The message is marked to be saved in history, with "1" as the property value.
        chatMessage.setProperty(PROPERTY_SAVE_TO_HISTORY, "1");
        // The date is in whole seconds: 1234567 ms becomes 1234 s, and the remainder is dropped by
        // integer division.
        chatMessage.setDateSent(System.currentTimeMillis() / 1000);
        chatMessage.setMarkable(true);
        chatMessage.setSenderId(ChatSingleton.getInstance().getCurrentUser().getId());

        if (privateChatDialog != null) {
            // When the service is not logged in, the message is only logged and never sent. No
            // error goes back to the view.
            if (!chatService.isLoggedIn()) {
                Log.d(TAG, "Please login first");
            } else if (privateChatDialog == null) {
                Log.d(TAG, "Please create private dialog first");

            } else {
                try {
                    // A private message appears in the list when
                    // privateChatDialogMessageSentListener reports it as sent and calls
                    // showMessage.
                    privateChatDialog.sendMessage(chatMessage);
                } catch (SmackException.NotConnectedException e) {
                    Log.d(TAG, "send message error: " + e.getClass().getSimpleName());

                }
            }

        } else if (groupChatDialog == null) {
            log("Please create group dialog first sendChatMessage()");
        } else if (!groupChatDialog.isJoined()) {
            log("Please join room first");
        } else {
            try {
                // The group sent listener only logs, so a group message is shown only if it comes
                // back through groupChatDialogMessageListener.
                groupChatDialog.sendMessage(chatMessage);
            } catch (SmackException.NotConnectedException e) {
                log("Send message error: " + e.getClass().getSimpleName());

            } catch (IllegalStateException e) {
                log("Send message error: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Every incoming or sent message passes through here. It is appended to the end of the list,
     * so order follows the order of arrival.
     */
    public void showMessage(QBChatMessage message) {
        if (chatMessages != null) {
            chatMessages.add(message);

            // A null sender counts as the current user, so the input box is cleared for both.
            // Messages from other users leave the input box as it is.
            if (message.getSenderId() == null || message.getSenderId().equals(ChatSingleton.getInstance().getCurrentUser().getId())) {
                chatView.clearSendMessage();
            }

            chatView.refreshRecyclerView();
        } else {
            // The buffer is created lazily on its first use and only receives messages when
            // chatMessages is null.
            if (unShownMessages == null) {
                unShownMessages = new ArrayList<>();
            }
            unShownMessages.add(message);
        }
    }

    /**
     * For private dialogs a confirmed send adds the message to the list. For group dialogs both
     * outcomes are only logged.
     */
    private void initMessageSentListener() {
        privateChatDialogMessageSentListener = new QBChatDialogMessageSentListener() {
            @Override
            public void processMessageSent(String s, QBChatMessage qbChatMessage) {
                showMessage(qbChatMessage);
            }

            @Override
            public void processMessageFailed(String s, QBChatMessage qbChatMessage) {
                Log.d(TAG, "send message " + qbChatMessage.getId() + " has failed to dialog " + s);
            }
        };

        groupChatDialogMessageSentListener = new QBChatDialogMessageSentListener() {
            @Override
            public void processMessageSent(String s, QBChatMessage qbChatMessage) {
                Log.d(TAG, "message " + qbChatMessage.getId() + " sent to dialog " + s);


            }

            @Override
            public void processMessageFailed(String s, QBChatMessage qbChatMessage) {
                Log.d(TAG, "send message " + qbChatMessage.getId() + " has failed to dialog " + s);
            }
        };
    }

    private void initPrivateChatMessageListener() {
        // Every message received in the private dialog is appended through showMessage. Errors are
        // only logged.
        privateChatDialogMessageListener = new QBChatDialogMessageListener() {
            @Override
            public void processMessage(String s, QBChatMessage qbChatMessage, Integer integer) {
                showMessage(qbChatMessage);
            }

            @Override
            public void processError(String s, QBChatException e, QBChatMessage qbChatMessage, Integer integer) {
                Log.d(TAG, "processError: " + e.getLocalizedMessage());
            }
        };
    }

    /**
     * Typing events are logged and not passed to the view.
     */
    private void initIsTypingListener() {
        groupChatDialogTypingListener = new QBChatDialogTypingListener() {
            @Override
            public void processUserIsTyping(String dialogId, Integer userId) {
                log("user " + userId + " is typing. Group dialog id: " + dialogId);

            }

            @Override
            public void processUserStopTyping(String dialogId, Integer userId) {
                log("user " + userId + " stop typing. Group dialog id: " + dialogId);

            }
        };

        privateChatDialogTypingListener = new QBChatDialogTypingListener() {
            @Override
            public void processUserIsTyping(String dialogId, Integer userId) {
                log("user " + userId + " is typing. Private dialog id: " + dialogId);
            }

            @Override
            public void processUserStopTyping(String dialogId, Integer userId) {
                log("user " + userId + " stop typing. Private dialog id: " + dialogId);
            }
        };
    }

    private void initGroupChatMessageListener() {
        // Every message received in the group dialog is appended through showMessage. Errors are
        // discarded without logging.
        groupChatDialogMessageListener = new QBChatDialogMessageListener() {
            @Override
            public void processMessage(String dialogId, QBChatMessage message, Integer senderId) {
                showMessage(message);
            }

            @Override
            public void processError(String dialogId, QBChatException e, QBChatMessage message, Integer senderId) {
            }
        };
    }

    private void initParticipantListener() {
        // Presence events are received and ignored.
        participantListener = new QBChatDialogParticipantListener() {
            @Override
            public void processPresence(String dialogId, QBPresence qbPresence) {
            }
        };
    }

    /**
     * Reads chatService, so it needs initChat to have run first. The listener is added to the
     * service-wide status manager and logs delivery and read events.
     */
    private void initMessageStatusManagerAndListener() {
        messageStatusesManager = chatService.getMessageStatusesManager();

        messageStatusListener = new QBMessageStatusListener() {
            @Override
            public void processMessageDelivered(String messageId, String dialogId, Integer userId) {
                log("message delivered: " + messageId + " to user " + userId + ". DialogId: " + dialogId);
            }

            @Override
            public void processMessageRead(String messageId, String dialogId, Integer userId) {
                log("message read: " + messageId + " to user " + userId + ". DialogId: " + dialogId);
            }
        };

        messageStatusesManager.addMessageStatusListener(messageStatusListener);
    }

    private void initSystemMessagesManagerAndListener() {
        // Also depends on chatService from initChat. System messages and their errors are logged
        // only.
        systemMessagesManager = chatService.getSystemMessagesManager();

        systemMessageListener = new QBSystemMessageListener() {
            @Override
            public void processMessage(QBChatMessage qbChatMessage) {
                log("process System Message: " + qbChatMessage);
            }

            @Override
            public void processError(QBChatException e, QBChatMessage qbChatMessage) {
                log("process System Message error: " + e);
            }
        };

        systemMessagesManager.addSystemMessageListener(systemMessageListener);
    }

    private void initIncomingMessagesManagerListener() {
        // The listener is passed inline and no reference to it is kept. It logs the dialog id of
        // every incoming message and error.
        incomingMessagesManager = chatService.getIncomingMessagesManager();

        incomingMessagesManager.addDialogMessageListener(new QBChatDialogMessageListener() {
            @Override
            public void processMessage(String dialogId, QBChatMessage message, Integer senderId) {
                Log.d(TAG, "processMessage: " + dialogId);
            }

            @Override
            public void processError(String dialogId, QBChatException e, QBChatMessage message, Integer senderId) {
                Log.d(TAG, "processError: " + dialogId);
            }

        });
    }

    /**
     * Created during field initialization with the application context, so it exists before
     * initChat sets the dialog fields it reads.
     */
    Snippet joinRoomSynchronous = new SnippetAsync("join Room (synchronous)", ThefrhhApplication.getContext()) {
        @Override
        public void executeAsync() {
            if (groupChatDialog == null) {
                log("Please create group dialog first joinRoomSynchronous");
            } else {
                DiscussionHistory history = new DiscussionHistory();
                // Joining asks for at most 10 past stanzas of room history.
                history.setMaxStanzas(10);
                try {
                    // The dialog is fetched again by id through REST and replaces the field before
                    // the join.
                    groupChatDialog = QBRestChatService.getChatDialogById(idChatDialog).perform();
                    groupChatDialog.join(history);
                } catch (XMPPException | SmackException e) {
                    // XMPP and Smack failures are stored for postExecute to report. A REST lookup
                    // failure is logged right away and skips the join.
                    setException(e);
                } catch (QBResponseException e) {
                    log("Getting dialog error: " + e.getClass().getSimpleName());
                }


            }

        }

        @Override
        protected void postExecute() {
            super.postExecute();
            // A stored join error is logged only while the chat service is still logged in.
            if (chatService.isLoggedIn()) {
                Exception exception = getException();
                if (exception != null) {
                    log("Join error: " + exception.getClass().getSimpleName());
                }
            }
        }
    };

    Snippet getMessagesSynchronous = new SnippetAsync("Get Messages (synchronous)", "with dialog id", ThefrhhApplication.getContext()) {
        // Holds the page from the background step until postExecute applies it on the UI thread.
        private List<QBChatMessage> loadedMessages;

        @Override
        public void executeAsync() {
            // The query asks for skip=skipPagination, limit=50, newest first. With skip 0 it
            // returns the 50 newest messages.
            QBRequestGetBuilder customObjectRequestBuilder = new QBRequestGetBuilder();
            customObjectRequestBuilder.setSkip(skipPagination);
            customObjectRequestBuilder.setLimit(CHAT_HISTORY_ITEMS_PER_PAGE);
            customObjectRequestBuilder.sortDesc(CHAT_HISTORY_ITEMS_SORT_FIELD);

            QBChatDialog dialog = new QBChatDialog(idChatDialog);
            List<QBChatMessage> messages = null;

            try {
                messages = QBRestChatService.getDialogMessages(dialog, customObjectRequestBuilder).perform();
            } catch (QBResponseException e) {
                setException(e);
            }

            if (messages != null) {
                // After the reverse, the oldest of the page comes first. A page of messages 50
                // down to 1 becomes 1 to 50, and the next call skips those 50.
                Collections.reverse(messages);    //reverse list to show right history order
                loadedMessages = messages;
                skipPagination += CHAT_HISTORY_ITEMS_PER_PAGE;
            } else {
                // On failure the offset steps back one page, with 0 as the lowest value, and
                // loadedMessages keeps its previous value.
                skipPagination = Math.max(0, skipPagination - CHAT_HISTORY_ITEMS_PER_PAGE);
            }


        }

        @Override
        protected void postExecute() {
            super.postExecute();
            // The activity context must be an AppCompatActivity for this cast. When there is no
            // activity context, nothing is posted and the view is not refreshed.
            if (chatView.getActivityContext() != null) {
                ((AppCompatActivity) chatView.getActivityContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A loaded page replaces the whole list, including messages added earlier
                        // by showMessage. After a failed load the list is unchanged, but the view
                        // is still refreshed and onHistorySuccess is still called.
                        if (loadedMessages != null) {
                            chatMessages.clear();
                            chatMessages.addAll(loadedMessages);
                            // Clearing the field means a later failed load cannot apply this page
                            // again.
                            loadedMessages = null;
                        }
                        chatView.refreshRecyclerView();
                        chatView.onHistorySuccess();
                    }
                });

            }
        }
    };
}
