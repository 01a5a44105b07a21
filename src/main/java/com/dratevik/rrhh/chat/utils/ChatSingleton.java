/*
 * Runs the app's chat through QuickBlox. It configures the SDK, opens a session, signs the stored
 * app user in (or signs them up first), logs into the chat server, loads dialogs, joins group
 * rooms, and looks up the people in those dialogs. It also registers listeners for system and
 * incoming messages, refreshes push subscriptions, shows local notifications and posts EventBus
 * events. Control moves as a chain of Snippets, each starting the next from executeAsync or
 * postExecute: initChatService, configuration, session, sign-in or sign-up, chat login, then
 * dialogs, rooms, listeners and subscriptions. The single instance from getInstance holds the
 * state they share (session, signed-in QBUser, chatDialogsList, listUsers, listNotification), and
 * static flags and observers report readiness.
 */
package com.dratevik.rrhh.chat.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.QBSession;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBIncomingMessagesManager;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.QBSystemMessagesManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.request.QBRequestUpdateBuilder;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.services.QBPushManager;
import com.quickblox.messages.services.SubscribeService;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.dratevik.rrhh.chat.R;
import com.dratevik.rrhh.chat.services.QBApiRestService;
import com.dratevik.rrhh.chat.services.UsersBulkServiceImpl;
import com.dratevik.rrhh.chat.services.responses.IUsersBulkResponse;
import com.dratevik.rrhh.chat.services.responses.SubscriptionResponse;
import com.dratevik.rrhh.chat.utils.qb.QbDialogUtils;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.eventbus.events.OnChatSystemMessageUpdate;
import com.dratevik.rrhh.uicore.eventbus.events.OnDeleteDialog;
import com.dratevik.rrhh.uicore.eventbus.events.OnLoadChatEvent;
import com.dratevik.rrhh.uicore.eventbus.events.OnUpdateUnreadMessage;
import com.dratevik.rrhh.uicore.managers.SettingsManager;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.services.user.UserServiceImpl;
import com.dratevik.rrhh.uicore.services.user.responses.PersonalInfoResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;
import com.dratevik.rrhh.uicore.ui.utils.Constants;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;

/**
 * Callers reach one shared object through getInstance. Every Snippet below is a field or local of
 * that object, so the steps of the login chain read and write the same session, currentUser and
 * chatDialogsList.
 */
public class ChatSingleton extends Application {


    private static final String TAG = "ChatSingleton";

    /**
     * Application context saved by initChatService. It is used for the bulk users lookup, push
     * subscribing and the notification channel strings.
     */
    public Context mContext;
    /**
     * Static, so observers outlive any one instance. Each observer is told the current initiated
     * flag when added and again on every notifyConnectionChange.
     */
    private static List<ChatObserver> mObservers = new ArrayList<>();
    /**
     * Set to true once the dialogs load in getDialogsSynchronous. addObserver passes the current
     * value straight to a new observer.
     */
    public static boolean initiated = false;
    /**
     * When false, incoming messages neither refresh the unread total nor raise a local
     * notification. The check for an unknown dialog still runs.
     */
    public static boolean push = true;
    /**
     * Created eagerly when the class loads, so getInstance only builds a new one if this has been
     * set to null.
     */
    private static ChatSingleton ourInstance = new ChatSingleton();

    /**
     * Keys of the custom properties read from system messages. A notification_type equal to
     * CREATING_DIALOG marks a new-dialog notice.
     */
    public static final String PROPERTY_NOTIFICATION_TYPE = "notification_type";
    public static final String PROPERTY_DIALOG_TYPE = "dialog_type";
    public static final String PROPERTY_DIALOG_NAME = "dialog_name";
    public static final String PROPERTY_OCCUPANTS_IDS = "occupants_ids";
    public static final String CREATING_DIALOG = "creating_dialog";

    /**
     * Next notification id to hand to a dialog that has no notification yet. It starts at 0, is
     * static, and only grows.
     */
    private static Integer idNotification = 0;

    private QBChatService chatService;
    /**
     * Set by QBUsers.signIn or signUp. Its id is the chat id used for the chat login and saved to
     * the backend after sign-up.
     */
    private QBUser currentUser = null;

    /**
     * Created by createSessionSynchronous. Its token authorises the subscriptions request, and
     * updateSubscription does nothing while it is null.
     */
    private QBSession session = null;
    private QBIncomingMessagesManager incomingMessagesManager;

    /**
     * Kept sorted newest first by LAST_MESSAGE. It is replaced wholesale whenever dialogs are
     * fetched.
     */
    private List<QBChatDialog> chatDialogsList = new ArrayList<>();
    private List<QBUser> listQBUsers = new ArrayList<>();
    /**
     * Users found for the dialog occupants, plus the stored own user. Entries are matched by chat
     * id for notification titles and dialog names.
     */
    private List<User> listUsers = new ArrayList<>();

    /**
     * Maps a notification id to the latest message of its dialog. A dialog keeps one id, so its
     * new messages replace the same system notification.
     */
    private HashMap<Integer,QBChatMessage> listNotification = new HashMap<Integer, QBChatMessage>();




    /**
     * Built in the init step's postExecute. The manager set-up builds a fresh listener if this is
     * still null.
     */
    private SystemMessagesListener systemMessagesListener;
    private QBSystemMessagesManager systemMessagesManager;

    private QBChatDialogMessageListener globalChatDialogMessageListener;

    /**
     * Action and extra key of the local broadcast that pushBroadcastReceiver listens for after
     * chat login.
     */
    private String EXTRA_GCM_MESSAGE = "message";
    private String ACTION_NEW_GCM_EVENT = "new-push-event";


    /**
     * Synchronized so two threads can't both find the instance null and create two.
     */
    public static synchronized ChatSingleton getInstance() {
        if (ourInstance == null) {
            ourInstance = new ChatSingleton();
        }
        return ourInstance;
    }

    public QBChatService getChatService() {
        return chatService;
    }

    public void setChatService(QBChatService chatService) {
        this.chatService = chatService;
    }

    public QBUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(QBUser currentUser) {
        this.currentUser = currentUser;
    }

    public List<QBChatDialog> getChatDialogsList() {
        return chatDialogsList;
    }

    /**
     * The old list is cleared before being swapped out. Anyone still holding a reference from
     * getChatDialogsList will see it empty.
     */
    public void setChatDialogsList(List<QBChatDialog> chatDialogsList) {
        if(this.chatDialogsList != null){
            this.chatDialogsList.clear();
        }
        this.chatDialogsList = chatDialogsList;
    }

    /**
     * Adds only when no dialog in the list has the same dialog id, so a repeated creating_dialog
     * notice for id "abc" leaves one entry. Does nothing when the list is null.
     */
    public void addChatDialg(QBChatDialog chatDialog){
        if(chatDialogsList != null){
            boolean existChatId = false;
            for(QBChatDialog dialog : chatDialogsList){
                if(dialog.getDialogId().equals(chatDialog.getDialogId())){
                    existChatId = true;break;
                }
            }
            if(!existChatId){
                chatDialogsList.add(chatDialog);
            }
        }
    }

    public List<User> getListUsers() {
       return listUsers;
    }

    public void setListUsers(List<User> listUsers) {
        this.listUsers = listUsers;
    }

    /**
     * Starts the login chain only when there is no chat service or it isn't logged in. A second
     * call while logged in just updates mContext.
     */
    public void initChatService(Context context) {
        mContext = context.getApplicationContext();
        if (chatService == null || !chatService.isLoggedIn()) {
            initChatServiceSynchronous.execute();
        }
    }

    /**
     * Logs out and then destroys the chat service. A later initChatService then sees isLoggedIn
     * false and builds everything again.
     */
    public void logoutChat(){
        logoutFromChatSynchronous.execute();
    }

    /*
     * Add listener to process all connection events
     * */
    ConnectionListener chatConnectionListener = new ConnectionListener() {
        @Override
        public void connected(XMPPConnection connection) {
            Log.d(TAG, "connected");
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean authenticated) {
            Log.d(TAG, "authenticated");
        }

        @Override
        public void connectionClosed() {
            Log.d(TAG, "connectionClosed");
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            Log.d(TAG, "connectionClosedOnError: " + e.getLocalizedMessage());
        }

        @Override
        public void reconnectingIn(int seconds) {
            // Logs only every fifth second of the countdown. For example, 10 and 5 are logged
            // while 9 through 6 are not.
            if (seconds % 5 == 0) {
                Log.d(TAG, "reconnectingIn: " + seconds);
            }
        }

        @Override
        public void reconnectionSuccessful() {
            Log.d(TAG, "reconnectionSuccessful");
        }

        @Override
        public void reconnectionFailed(Exception error) {
            Log.d(TAG, "reconnectionFailed: " + error.getLocalizedMessage());
        }
    };

    /*
    Initialization chat service
     */
    Snippet initChatServiceSynchronous = new SnippetAsync("init chat service", mContext) {
        @Override
        public void executeAsync() {
            QBChatService.ConfigurationBuilder chatServiceConfigurationBuilder = new QBChatService.ConfigurationBuilder();
            // Keep-alive on and socket timeout 0, which disables the socket read timeout, so an
            // idle chat connection isn't closed by the client.
            chatServiceConfigurationBuilder.setKeepAlive(true).setSocketTimeout(0);
            QBChatService.setConfigurationBuilder(chatServiceConfigurationBuilder);

            // Requests to the chat server wait up to 10000 ms for a reply.
            QBChatService.setDefaultPacketReplyTimeout(10000);

            // App credentials and account key come from string resources. Constants.DEVMODE picks
            // the development set or the production set.
            QBSettings.getInstance().init(ThefrhhApplication.getContext(),
                    ThefrhhApplication.getContext().getResources().getString(Constants.DEVMODE ? R.string.QB_APP_ID_DEV : R.string.QB_APP_ID_PROD),
                    ThefrhhApplication.getContext().getResources().getString(Constants.DEVMODE ? R.string.QB_AUTH_KEY_DEV : R.string.QB_AUTH_KEY_PROD),
                    ThefrhhApplication.getContext().getResources().getString(Constants.DEVMODE ? R.string.QB_AUTH_SECRET_DEV : R.string.QB_AUTH_SECRET_PROD));
            QBSettings.getInstance().setAccountKey(ThefrhhApplication.getContext().getResources().getString(Constants.DEVMODE ? R.string.QB_ACCOUNT_KEY_DEV : R.string.QB_ACCOUNT_KEY_PROD));
            QBChatService.setDebugEnabled(false);
            QBChatService.setDefaultAutoSendPresenceInterval(60L);
            // Push starts switched off. The subscription handlers switch it back on only for a
            // user with chat enabled.
            QBSettings.getInstance().setEnablePushNotification(false);
            chatService = QBChatService.getInstance();
            // The listener is added to the shared QBChatService instance.
            chatService.addConnectionListener(chatConnectionListener);
            // The session step runs from inside this one, so the rest of the chain starts from
            // here.
            createSessionSynchronous.execute();
        }

        @Override
        protected void postExecute() {
            super.postExecute();
            // Stream management lets the connection resume after short drops. The system listener
            // is created here so the manager set-up after login can register it.
            chatService.setUseStreamManagement(true);
            systemMessagesListener = new SystemMessagesListener();
        }
    };

    /*
Create session
 */
    Snippet createSessionSynchronous = new SnippetAsync("create session (synchronous)", mContext) {

        @Override
        public void executeAsync() {
            // Reset first, so a failed createSession leaves session null and the chain stops here.
            session = null;
            try {
                session = QBAuth.createSession().perform();
            } catch (QBResponseException e) {
                setException(e);
            }

            // A stored user whose chat id is non-null and non-empty signs in. No stored user, or a
            // null or empty chat id, goes to sign-up.
            if(session != null){
                UserManager userManager = new UserManager();
                User currentUser = userManager.getUser();
                if(currentUser != null){
                    if(currentUser.getChatId() != null){
                        if(currentUser.getChatId() != null && !currentUser.getChatId().isEmpty()){
                            signInUserWithLoginSynchronous.execute();
                        }else{
                            signUpSignInUserSynchronous.execute();
                        }
                    }else{
                        signUpSignInUserSynchronous.execute();
                    }
                }else{
                    signUpSignInUserSynchronous.execute();
                }
            }

        }
    };

    /*
   Sing In
*/
    Snippet signInUserWithLoginSynchronous = new SnippetAsync("sign in user (synchronous)", "with login", mContext) {

        @Override
        public void executeAsync() {
            UserManager userManager = new UserManager();
            User currentUser = userManager.getUser();
            // The login name is the DEVMODE-dependent prefix resource followed by the app user
            // name.
            String name = ThefrhhApplication.getContext().getResources().getString(Constants.DEVMODE ? R.string.PREFIX_USERNAME_DEV : R.string.PREFIX_USERNAME_PROD) + currentUser.getUserName();
            QBUser user = new QBUser(name, currentUser.getChatPassword());
            try {
                // Assigns the outer field, not the local User of the same name. On failure the
                // field keeps its previous value.
                ChatSingleton.this.currentUser = QBUsers.signIn(user).perform();
            } catch (QBResponseException e) {
                Log.e(TAG, "signInUserWithLoginSynchronous: " + e.getMessage());
                setException(e);
            }
        }

        @Override
        protected void postExecute() {
            super.postExecute();
            // Refers to the outer QBUser field. Chat login starts only when a QBUser is set.
            if(currentUser != null) {
                loginInChatSynchronous.execute();
            }
        }
    };

    /*
   Sing Up
    */

    Snippet signUpSignInUserSynchronous = new SnippetAsync("sign up and sign in user (synchronous)", mContext) {

        @Override
        public void executeAsync() {

            UserManager userManager = new UserManager();
            User currentUser = userManager.getUser();
            String name = ThefrhhApplication.getContext().getResources().getString(Constants.DEVMODE ? R.string.PREFIX_USERNAME_DEV : R.string.PREFIX_USERNAME_PROD) + currentUser.getUserName();
            QBUser user = new QBUser(name, currentUser.getChatPassword());
            // The full name is copied so other users see it on the account.
            user.setFullName(currentUser.getFullName());
            try {
                ChatSingleton.this.currentUser = QBUsers.signUp(user).perform();
            } catch (QBResponseException e) {
                Log.d(TAG, "signUpSignInUserSynchronous QBResponseException: " + e.getMessage());
                setException(e);
            }
        }

        @Override
        protected void postExecute() {
            super.postExecute();
            // After sign-up, the QuickBlox id goes to the backend as the "chatid" field, e.g. id
            // 4711 becomes "4711". Chat login continues only in onUpdateUserResponse, once the
            // backend accepts it.
            if(currentUser != null){
                    User updateuser = new User();
                    updateuser.setChatId(String.valueOf(currentUser.getId()));
                    /*Update User*/
                    UserServiceImpl userService = new UserServiceImpl();
                    userService.updateUser(ThefrhhApplication.getContext(),
                            UIUtils.buildObject(updateuser, "chatid"),
                            onUpdateUserResponse(),
                            onUpdateUserError());
            }else{
                Log.d(TAG, "postExecute: signUpSignInUserSynchronous");
            }
        }
    };

    /*
   Log in to Chat
   */
    Snippet loginInChatSynchronous = new SnippetAsync("login to Chat (synchronous)", ThefrhhApplication.getContext()) {

        @Override
        public void executeAsync() {
            UserManager userManager = new UserManager();
            User currentUser = userManager.getUser();
            QBUser user = new QBUser();
            // The chat login uses the QuickBlox numeric id and the stored chat password, not the
            // login name used for sign-in.
            user.setId(ChatSingleton.this.currentUser.getId());
            user.setPassword(currentUser.getChatPassword());
            // Skips the login when the service is already connected. This lets the step run again,
            // for example from onUpdateUserResponse.
            if (!chatService.isLoggedIn()) {
                try {
                    chatService.login(user);
                } catch (SmackException | IOException | XMPPException e) {
                    setException(e);
                }
            }
        }

        @Override
        protected void postExecute() {
            // Runs whether or not login recorded an exception. The order is: load dialogs, join
            // rooms, register the push receiver, hook the message listeners, refresh
            // subscriptions.
            super.postExecute();
            getDialogsSynchronous.execute();
            joinRoomSynchronous.execute();
            LocalBroadcastManager.getInstance(ThefrhhApplication.getContext()).registerReceiver(pushBroadcastReceiver,
                    new IntentFilter(ACTION_NEW_GCM_EVENT));
            initSystemMessagesManagerListener();
            initIncomingMessagesManagerListener();
            updateSubscription();
            Log.d(TAG, "postExecute loginInChatSynchronous: INIT pushBroadcastReceiver");
        }
    };

    /*
   Join to Room
   */

    Snippet joinRoomSynchronous = new SnippetAsync("join Room (synchronous)", ThefrhhApplication.getContext()) {

        @Override
        public void executeAsync() {
            DiscussionHistory history = new DiscussionHistory();
            // Each join asks the server to replay up to 10 recent stanzas from the room.
            history.setMaxStanzas(10);
            for(QBChatDialog chatDialog : chatDialogsList) {
                // Only GROUP dialogs are joined. Private dialogs need no room join.
                if (QBDialogType.GROUP.equals(chatDialog.getType())) {
                    try {
                        // Joining room
                        chatDialog.join(history);
                    } catch (XMPPException | SmackException e) {
                        // The exception is recorded and the loop goes on with the next dialog.
                        setException(e);
                    }
                }
            }
        }

        @Override
        protected void postExecute() {
            super.postExecute();
            Exception ex = getException();
            // OnLoadChatEvent is posted only when no join recorded an exception.
            if (ex == null) {
                Log.d(TAG, "Join room success");
                EventBus.getDefault().post(new OnLoadChatEvent());
            } else {
                Log.d(TAG, "Join error: " + ex.getClass().getSimpleName());
            }
        }
    };

    /*
  Get dialogs
  */
    Snippet getDialogsSynchronous = new SnippetAsync("Get Dialogs (synchronous)", mContext) {

        @Override
        public void executeAsync() {
            if (!chatService.isLoggedIn()) {
                Log.d(TAG, "Please login first");
            } else {
                // The server returns at most 100 dialogs, newest last message first.
                QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
                requestBuilder.sortDesc("last_message_date_sent");
                requestBuilder.setLimit(100);
                try {
                    // If the request throws, the assignment is skipped and the previous list stays
                    // in place.
                    chatDialogsList = QBRestChatService.getChatDialogs(null, requestBuilder).perform();
                } catch (QBResponseException e) {
                    setException(e);
                }
                if (chatDialogsList != null) {
                    // Sorted again locally with LAST_MESSAGE.
                    Collections.sort(chatDialogsList, Comparators.LAST_MESSAGE);
                }
            }
        }

        @Override
        protected void postExecute() {
            super.postExecute();
            // Runs even when not logged in or the fetch failed, so observers always hear initiated
            // as true after this step.
            ChatSingleton.initiated = true;
            ChatSingleton.getInstance().notifyConnectionChange();
            getUsersOfDialogs();
        }
    };

    /**
     * Collects the occupant ids of all dialogs, duplicates included, and asks for their users in
     * one bulk request. For example, dialogs with occupants [3,7] and [7,9] send [3,7,7,9]. When
     * there are no occupants, no request is sent.
     */
    private void getUsersOfDialogs() {
        List<Integer> browseIds = new ArrayList<>();
        for(QBChatDialog dialog : chatDialogsList){
            browseIds.addAll(dialog.getOccupants());
        }
        if(browseIds.size() > 0){
            UsersBulkServiceImpl usersService = new UsersBulkServiceImpl();
            usersService.getUsersByChatID(mContext, (ArrayList) browseIds, onUsersBulkResponse(), onUsersBulkError());
        }
    }

    /**
     * Logs out of the chat server and destroys the service. Only NotConnectedException is caught
     * and recorded.
     */
    Snippet logoutFromChatSynchronous = new SnippetAsync("Logout from Chat (synchronous)", mContext) {

        @Override
        public void executeAsync() {
            try {
                chatService.logout();
                chatService.destroy();
            } catch (SmackException.NotConnectedException e) {
                setException(e);
            }
        }

        @Override
        protected void postExecute() {
            super.postExecute();
            Exception ex = getException();
            if (ex == null) {
                Log.d(TAG, "Logout success");
            } else {
                Log.d(TAG, "Logout error: " + ex.getClass().getSimpleName());
            }
        }
    };

    /**
     * Runs once the backend has stored the new chat id. It saves the id into the local user so the
     * next startup signs in instead of signing up, then logs into chat.
     */
    private Response.Listener<PersonalInfoResponse> onUpdateUserResponse() {
        return new Response.Listener<PersonalInfoResponse>() {
            @Override
            public void onResponse(PersonalInfoResponse result) {
                Log.d(TAG,"onUpdateUserResponse onResponse");
                UserManager userManager = new UserManager();
                User updateuser = userManager.getUser();
                updateuser.setChatId(String.valueOf(currentUser.getId()));
                userManager.setUser(updateuser);
                loginInChatSynchronous.execute();
            }
        };
    }

    /**
     * Only logs. The chain stops here, so a user whose chat id could not be saved never reaches
     * chat login.
     */
    private GenericResponseErrorListener onUpdateUserError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG,"onUpdateUserError onError: " + error.getMessage());
            }
        };
    }


    /**
     * Adds a push-subscription listener that logs results, then fetches the existing subscriptions
     * with the session token. Nothing is fetched while session is null.
     */
    public void updateSubscription(){
        QBPushManager.getInstance().addListener(new QBPushManager.QBSubscribeListener() {
            @Override
            public void onSubscriptionCreated() {
                Log.d(TAG,"onSubscriptionCreated");
            }

            @Override
            public void onSubscriptionError(Exception e, int resultCode) {
                Log.d(TAG,"onSubscriptionError" + e);
                // A non-negative result code is logged as a Google Play services error code.
                if (resultCode >= 0) {
                    Log.d(TAG,"Google play service exception" + resultCode);
                }
                Log.d(TAG,"onSubscriptionError " + e.getMessage());
            }
        });

        // Only starts the REST request. Its response is handled by onSubscriptionResponse or
        // onSubscriptionError.
        Snippet getSubscriptionSynchronous = new SnippetAsync("get subscriptions (synchronous)", mContext) {

            @Override
            public void executeAsync() {
                Log.d(TAG,"getSubscriptionSynchronous");
                QBApiRestService qbApiRestService = new QBApiRestService();
                qbApiRestService.getSubscriptions(
                        ThefrhhApplication.getContext(),
                        session.getToken(),
                        onSubscriptionResponse(),
                        onSubscriptionError());

            }
            @Override
            protected void postExecute() {
                super.postExecute();
                Log.i(TAG, ">>> getSubscriptionSynchronous successfully");
                // Refreshes the unread total once the subscriptions request has been issued.
                getUnreadMessage();
            }
        };

        if(session != null){
            getSubscriptionSynchronous.execute();
        }

    }

    /**
     * Deletes every existing subscription. When all deletions complete, it subscribes to pushes
     * again if the stored user has chat enabled, otherwise it turns push off.
     */
    private Response.Listener<SubscriptionResponse[]> onSubscriptionResponse() {
        return new Response.Listener<SubscriptionResponse[]>() {
            @Override
            public void onResponse(SubscriptionResponse[] result) {
                // The continuation runs once every deletion task has completed. With no
                // subscriptions it runs at once, because whenAll of an empty list is already
                // complete.
                deleteAllSubscription(result).onSuccess(new Continuation() {
                    @Override
                    public Object then(Task task) throws Exception {
                        Log.d(TAG,"onSubscriptionResponse onSuccess ------------- TASK -----------: ");
                        UserManager userManager = new UserManager();
                        User updateuser = userManager.getUser();
                        if(updateuser.isEnableChat()){
                            QBSettings.getInstance().setEnablePushNotification(true);
                            SubscribeService.subscribeToPushes(mContext,true);
                        }else{
                            QBSettings.getInstance().setEnablePushNotification(false);
                        }
                        return null;
                    }
                });
            }
        };
    }

    /**
     * When the subscriptions can't be fetched, nothing is deleted. The same chat-enabled check
     * still decides whether to subscribe.
     */
    private GenericResponseErrorListener onSubscriptionError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG,"onSubscriptionError error ");
                UserManager userManager = new UserManager();
                User updateuser = userManager.getUser();
                if(updateuser.isEnableChat()){
                    QBSettings.getInstance().setEnablePushNotification(true);
                    SubscribeService.subscribeToPushes(mContext,true);
                }else{
                    QBSettings.getInstance().setEnablePushNotification(false);
                }
                // The try keeps a logging failure, for example a null error message, from escaping
                // the listener.
                try {
                    Log.d(TAG,error.getMessage());
                }catch (Exception e){
                    Log.d(TAG,e.getMessage());
                }
            }
        };
    }

    /**
     * Builds one task per subscription and returns a task that completes when all of them have.
     */
    private Task deleteAllSubscription(SubscriptionResponse[] allSubscription){
        ArrayList<Task<Void>> tasks = new ArrayList<>();
        for (SubscriptionResponse item : allSubscription){
            tasks.add(deleteSubscriptionTask(item.getSubscription().getId()).getTask());
        }
        return Task.whenAll(tasks);
    }

    /**
     * Wraps one deletion in a TaskCompletionSource whose task always ends with a null result, even
     * when the deletion failed. This keeps the whenAll in deleteAllSubscription from faulting.
     */
    private TaskCompletionSource deleteSubscriptionTask(Integer id) {
        final TaskCompletionSource tcs = new TaskCompletionSource<>();
        Snippet deleteSubscriptionSynchronous = new SnippetAsync("delete subscriptions (synchronous)", mContext) {

            @Override
            public void executeAsync() {
                try {
                    QBPushNotifications.deleteSubscription(id).perform();
                } catch (QBResponseException e) {
                    setException(e);
                }
            }
            // execute is overridden so the task is completed after the deletion step has run. The
            // isCompleted check avoids completing it twice, which TaskCompletionSource.setResult
            // rejects with an exception.
            @Override
            public void execute() {
                super.execute();
                if(!tcs.getTask().isCompleted()){
                    tcs.setResult(null);
                }
                Log.i(TAG, ">>> deleteSubscriptionSynchronous successfully deleted");
            }
        };

        deleteSubscriptionSynchronous.execute();

        return tcs;
    }

    /**
     * On a non-empty result, appends the stored own user and replaces listUsers with that list. A
     * null or empty result leaves the previous list as it was.
     */
    private Response.Listener<IUsersBulkResponse> onUsersBulkResponse() {
        return new Response.Listener<IUsersBulkResponse>() {
            @Override
            public void onResponse(IUsersBulkResponse result) {
                if(result.getContent() != null && result.getContent().size()>0){
                    Log.d(TAG,"onUsersBulkResponse: " + new Gson().toJson(result.getContent()));
                    List<User> updateList = result.getContent();
                    UserManager userManager = new UserManager();
                    // The own user is added so lookups by chat id, such as the current-user
                    // exclusion in updateDialogName, can find it.
                    updateList.add(userManager.getUser());
                    setListUsers(updateList);
                }else{
                    Log.d(TAG,"Error onUsersBulkResponse");
                }
            }
        };
    }

    private GenericResponseErrorListener onUsersBulkError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                try {
                    Log.d(TAG,error.getMessage());
                }catch (Exception e){
                    Log.d(TAG,e.getMessage());
                }

            }
        };
    }

    /**
     * Fetches the dialogs and looks up their users the same way getDialogsSynchronous does, but
     * reports to the listener instead of setting initiated. The listener gets the current list even
     * when not logged in or when the fetch failed.
     */
    public void getDialogs(final GetDialogsListener listener){

        // This local shadows the field of the same name. Its postExecute calls the listener
        // instead of setting initiated or notifying observers.
        Snippet getDialogsSynchronous = new SnippetAsync("Get Dialogs (synchronous)", mContext) {

            @Override
            public void executeAsync() {
                if (!chatService.isLoggedIn()) {
                    Log.d(TAG, "Please login first");
                } else {
                    QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
                    requestBuilder.sortDesc("last_message_date_sent");
                    requestBuilder.setLimit(100);
                    try {
                        chatDialogsList = QBRestChatService.getChatDialogs(null, requestBuilder).perform();
                    } catch (QBResponseException e) {
                        setException(e);
                    }
                    if (chatDialogsList != null) {
                        Collections.sort(chatDialogsList, Comparators.LAST_MESSAGE);
                    }
                }
            }

            @Override
            protected void postExecute() {
                super.postExecute();
                // The listener gets the list before the user lookup starts, so listUsers may still
                // hold older data at that point.
                listener.onGetDialogsSucces(chatDialogsList);
                getUsersOfDialogs();
            }
        };

        getDialogsSynchronous.execute();
    }


    /**
     * Holds the dialog ordering used after each fetch.
     */
    public static class Comparators {

        /**
         * Orders dialogs newest first by last message time. For o1 at 100 and o2 at 200, it
         * returns 200 - 100 = 100, which is positive, so o2 sorts ahead.
         */
        public static Comparator<QBChatDialog> LAST_MESSAGE = new Comparator<QBChatDialog>() {
            public int compare(QBChatDialog o1, QBChatDialog o2) {
                return (int) (o2.getLastMessageDateSent() - o1.getLastMessageDateSent());
            }
        };
    }

    public static boolean isInitiated() {
        return initiated;
    }

    /**
     * The getInstance call only makes sure the shared instance exists. The flag itself is static.
     */
    public static void setInitiated(boolean initiated) {
        ChatSingleton.getInstance();
        ChatSingleton.initiated = initiated;
    }

    public static boolean isPush() {
        return push;
    }

    public static void setPush(boolean push) {
        ChatSingleton.getInstance();
        ChatSingleton.push = push;
    }

    /**
     * The observer is told the current initiated state straight away, so an observer added after
     * loading still learns the chat is ready.
     */
    public void addObserver(ChatObserver observer) {
        ChatSingleton.getInstance();
        mObservers.add(observer);
        ChatSingleton.getInstance();
        observer.manageNotification(ChatSingleton.initiated);
    }

    public void removeObserver(ChatObserver observer) {
        ChatSingleton.getInstance();
        mObservers.remove(observer);
    }

    /**
     * Called from getDialogsSynchronous. Each registered observer gets the current initiated
     * value.
     */
    void notifyConnectionChange() {
        ChatSingleton.getInstance();
        for( ChatObserver observer : mObservers) {
            ChatSingleton.getInstance();
            observer.manageNotification(initiated);
        }
    }

    /**
     * Joins one dialog with no history replay, then posts load and system-update events so screens
     * refresh. Used for dialogs created while the app is running.
     */
    private void joinSingleDialog(final QBChatDialog chatDialog) {
        Snippet joinSingleSynchronous = new SnippetAsync("join single Room (synchronous)", ThefrhhApplication.getContext()) {
            @Override
            public void executeAsync() {
                DiscussionHistory history = new DiscussionHistory();
                history.setMaxStanzas(0);

                QBEntityCallback<Void> callback = new QBEntityCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid, Bundle bundle) {
                        Log.d(TAG, "QBEntityCallback single join success");
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        Log.d(TAG, "join single Room error: " + e);
                    }
                };
                // The join is asynchronous. Its failures reach the callback, which only logs them,
                // rather than setException, so postExecute normally takes the success branch.
                chatDialog.join(history,callback);
            }
            @Override
            protected void postExecute() {
                super.postExecute();
                Exception ex = getException();
                if (ex == null) {
                    Log.d(TAG, "Join single room success");
                    EventBus.getDefault().post(new OnLoadChatEvent());
                    EventBus.getDefault().post(new OnChatSystemMessageUpdate());
                } else {
                    Log.d(TAG, "Join single error: " + ex.getClass().getSimpleName());
                }
            }
        };
        joinSingleSynchronous.execute();
    }


    /**
     * Only creating_dialog messages are handled. Each one is turned into a dialog, added if new,
     * its people looked up, and joined with no history.
     */
    private class SystemMessagesListener implements QBSystemMessageListener {
        @Override
        public void processMessage(QBChatMessage qbChatMessage) {
            if(isMessageCreatingDialog(qbChatMessage)){
                QBChatDialog chatDialog = buildChatDialogFromSystemMessage(qbChatMessage);
                ChatSingleton.getInstance().getChatService();
                // Ties the dialog built from the system message to the chat service so it can join
                // and send.
                chatDialog.initForChat(QBChatService.getInstance());
                ChatSingleton.getInstance().addChatDialg(chatDialog);
                getUsersOfDialogs();
                joinSingleDialog(chatDialog);
            }
        }
        @Override
        public void processError(QBChatException e, QBChatMessage qbChatMessage) {

        }
    }

    /**
     * True only when the notification_type property equals CREATING_DIALOG. A missing property
     * compares as not equal.
     */
    private boolean isMessageCreatingDialog(QBChatMessage systemMessage) {
        return CREATING_DIALOG.equals(systemMessage.getProperty(PROPERTY_NOTIFICATION_TYPE));
    }


    /**
     * Rebuilds a dialog from the system message properties. Occupants are parsed from a string by
     * QbDialogUtils, and the type from its integer code, e.g. "2" is parsed to 2 and then mapped
     * by parseByCode. The unread count starts at 0.
     */
    private QBChatDialog buildChatDialogFromSystemMessage(QBChatMessage qbChatMessage) {
        QBChatDialog chatDialog = new QBChatDialog();
        chatDialog.setDialogId(qbChatMessage.getDialogId());
        chatDialog.setOccupantsIds(QbDialogUtils.getOccupantsIdsListFromString((String)qbChatMessage.getProperty(PROPERTY_OCCUPANTS_IDS)));
        chatDialog.setType(QBDialogType.parseByCode(Integer.parseInt(qbChatMessage.getProperty(PROPERTY_DIALOG_TYPE).toString())));
        chatDialog.setName(qbChatMessage.getProperty(PROPERTY_DIALOG_NAME).toString());
        chatDialog.setUnreadMessageCount(0);
        return chatDialog;
    }



    /**
     * If the cached manager is still the service's manager, the listener is added to it again.
     * Otherwise the service's current manager is cached and the listener added, skipping a null
     * manager.
     */
    private void initSystemMessagesManagerListener(){
        if (systemMessagesManager != null && systemMessagesManager == chatService.getSystemMessagesManager()){
            systemMessagesManager.addSystemMessageListener(systemMessagesListener != null ? systemMessagesListener : new SystemMessagesListener());
        }else{
            systemMessagesManager = chatService.getSystemMessagesManager();
            if (systemMessagesManager != null){
                systemMessagesManager.addSystemMessageListener(systemMessagesListener != null ? systemMessagesListener : new SystemMessagesListener());
            }
        }
    }

    /**
     * A new manager gets the listener added. For the same manager, the listener is removed and
     * added again, so repeated chat logins leave exactly one registration.
     */
    private void initIncomingMessagesManagerListener(){
        if(incomingMessagesManager == null || incomingMessagesManager != chatService.getIncomingMessagesManager()){
            incomingMessagesManager = chatService.getIncomingMessagesManager();
            incomingMessagesManager.addDialogMessageListener(incomingMessagesListener);
        }else{
            incomingMessagesManager.removeDialogMessageListrener(incomingMessagesListener);
            incomingMessagesManager.addDialogMessageListener(incomingMessagesListener);
        }

    }

    /**
     * For each incoming message it refreshes the unread count and shows a notification when push
     * and the user's chat setting allow it. A message from a dialog not in chatDialogsList makes
     * the field getDialogsSynchronous reload all dialogs and their users.
     */
    private QBChatDialogMessageListener incomingMessagesListener = new QBChatDialogMessageListener() {
        @Override
        public void processMessage(String applicationSentViaSender, QBChatMessage message, Integer senderId) {
            if(ChatSingleton.push){
                getUnreadMessage();
                UserManager userManager = new UserManager();
                User currentUser = userManager.getUser();
                if(currentUser != null){
                    if(currentUser.isEnableChat()){
                        sendNotificationChat(message);
                    }
                }

            }
            boolean existChat = false;
            for(QBChatDialog chat : chatDialogsList){
                if(chat.getDialogId().equals(message.getDialogId())){
                    existChat = true;break;
                }
            }
            if(!existChat){
                getDialogsSynchronous.execute();
            }
        }
        @Override
        public void processError(String s, QBChatException e, QBChatMessage qbChatMessage, Integer integer) {
        }
    };

    /**
     * Shows one system notification per dialog. The first message from dialog A takes id 0, dialog
     * B then takes id 1, and a later A message reuses id 0, replacing A's notification. Messages
     * with an empty body are skipped.
     */
    private void sendNotificationChat(QBChatMessage qbChatMessage){
        Log.d(TAG, "sendNotificationChat: ");
        if(!UIUtils.isEmpty(qbChatMessage.getBody())) {

            Integer keyNotification = -1;

            //Get if exist one notification
            for(Map.Entry<Integer, QBChatMessage> todoEntry : listNotification.entrySet()) {
                Integer key = todoEntry.getKey();
                QBChatMessage chat = todoEntry.getValue();
                if (chat.getDialogId().equals(qbChatMessage.getDialogId())) {
                    keyNotification = key;
                    break;
                }
            }

            // A key of -1 means no notification exists yet for this dialog, so a fresh id is taken
            // from idNotification.
            if(keyNotification > -1){
                listNotification.put(keyNotification, qbChatMessage);
            }else{
                keyNotification = idNotification;
                idNotification = idNotification + 1;
                listNotification.put(keyNotification, qbChatMessage);
            }


            // The title is the sender's full name from listUsers, matched by chat id. It stays
            // empty when the sender isn't found.
            String title = "";
            for(User u : ChatSingleton.getInstance().getListUsers()){
                if (u.getChatId().equals(String.valueOf(qbChatMessage.getSenderId()))) {
                    title = u.getFullName();
                    break;
                }
            }

            SettingsManager settingsManager = new SettingsManager();
            Intent notifyIntent = new Intent(Intent.ACTION_VIEW);
            // Opens a deep link whose scheme is the project package from the app settings and
            // whose query carries chat=<dialog id>.
            notifyIntent.setData(Uri.parse(settingsManager.getAppSettings().getProjectPackage() + "://?chat=" + qbChatMessage.getDialogId()));
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(ThefrhhApplication.getContext(), 0,
                    notifyIntent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ThefrhhApplication.getContext(), "CHAT_CH_ID");
            mBuilder.setSmallIcon(com.dratevik.rrhh.uicore.R.mipmap.ic_launcher);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(ThefrhhApplication.getContext().getResources(),
                    com.dratevik.rrhh.uicore.R.mipmap.ic_launcher));
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(qbChatMessage.getBody());
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // The vibration pattern alternates off and on durations in milliseconds: 100 off, 250
            // on, repeated three times.
            mBuilder.setVibrate(new long[]{100, 250, 100, 250, 100, 250});
            mBuilder.setLights(Color.BLUE, 500, 500);
            mBuilder.setAutoCancel(true);
            mBuilder.setGroup(qbChatMessage.getDialogId());
            mBuilder.setTicker(qbChatMessage.getBody());
            mBuilder.setLights(Color.RED, 3000, 3000);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            mBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) ThefrhhApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O on, a notification needs a channel. The "CHAT_CH_ID" channel is
            // created with the same id the builder uses, and creating an existing channel again
            // doesn't make a duplicate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(notificationManager != null){
                    CharSequence name = mContext.getString(R.string.chat_notification_channel);
                    String description = mContext.getString(R.string.chat_notification_channel_description);
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel("CHAT_CH_ID", name, importance);
                    channel.setDescription(description);
                    notificationManager.createNotificationChannel(channel);
                }
            }
            // Notifying with the dialog's key replaces any earlier notification for that dialog
            // instead of adding a new one.
            notificationManager.notify(keyNotification, mBuilder.build());

        }
    }

    /**
     * An empty dialog id set asks for the total unread count across all dialogs. The sticky post
     * lets subscribers that register later still receive the latest count, with -1 as the second
     * value.
     */
    public void getUnreadMessage(){
        QBRestChatService.getTotalUnreadMessagesCount(new HashSet<>(), null)
                .performAsync(new QBEntityCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer, Bundle bundle) {
                        Log.i(TAG, "getUnreadMessage totat messages: " + integer);
                        EventBus.getDefault().postSticky(new OnUpdateUnreadMessage(integer,-1));
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        Log.d(TAG,"getUnreadMessage onError: "+e.getMessage());
                    }
                });
    }

    /**
     * Leaves the group room, then deletes the dialog and renames it through deleteDialog. The
     * deletion runs whatever the leave outcome was.
     */
    public void leave(QBChatDialog groupChatDialog){
        final String idDialog = groupChatDialog.getDialogId();
        Snippet leaveRoom = new SnippetAsync("leave room", ThefrhhApplication.getContext()) {

            @Override
            public void executeAsync() {
                if (groupChatDialog == null) {
                    Log.d(TAG, "Please create group dialog first");
                } else if (!groupChatDialog.isJoined()) {
                    Log.d(TAG, "Please join room first");
                } else {
                    try {
                        groupChatDialog.leave();
                    } catch (XMPPException | SmackException.NotConnectedException e) {
                        setException(e);
                    }
                }
            }
            @Override
            protected void postExecute() {
                super.postExecute();
                deleteDialog(idDialog);
            }
        };
        leaveRoom.execute();
    }

    /**
     * Deletes the dialog for this user only (force is false), then renames it from its remaining
     * occupants. The rename runs even if the delete failed or the user wasn't logged in.
     */
    public void deleteDialog(final String dialogID){
        Snippet deleteDialogSynchronous = new SnippetAsync("Delete Dialog (synchronous)", ThefrhhApplication.getContext()) {

            @Override
            public void executeAsync() {
                if (!chatService.isLoggedIn()) {
                    Log.d(TAG, "Please login first");
                } else {
                    try {
                        QBRestChatService.deleteDialog(dialogID, false).perform();
                        Log.i(TAG, "dialog deleted");
                    } catch (QBResponseException e) {
                        setException(e);
                    }
                }
            }
            @Override
            protected void postExecute() {
                super.postExecute();
                updateDialogName(dialogID);
            }
        };
        deleteDialogSynchronous.execute();
    }

    /**
     * Renames a group dialog after the full names of its occupants, leaving out the current user.
     * For occupants 5, 7 and 9 with the user as 5, and users named X and Y for 7 and 9, the name
     * becomes "X, Y". OnDeleteDialog is posted afterwards in every case.
     */
    public void updateDialogName(final String dialogID){
        Snippet updateDialogSynchronous = new SnippetAsync("Update Dialog (synchronous)", ThefrhhApplication.getContext()) {
            @Override
            public void executeAsync() {
                if (QBChatService.getInstance().isLoggedIn()) {
                    UserManager userManager = new UserManager();
                    User currentUser = userManager.getUser();
                    // Works on a copy, because the shared list can be cleared or replaced by other
                    // steps while this loop runs.
                    List<QBChatDialog> list = new ArrayList<>(ChatSingleton.getInstance().getChatDialogsList());
                    String nameChat = "";
                    for(QBChatDialog chat : list){
                        if(chat.getDialogId().equals(dialogID)){
                            for (Integer chatId : chat.getOccupants()){
                                for(User u :  ChatSingleton.getInstance().getListUsers()){
                                    if(u.getChatId().equals(String.valueOf(chatId)) && !currentUser.getChatId().equals(String.valueOf(chatId))){
                                        nameChat += nameChat.length() > 0 ? ", " + u.getFullName(): u.getFullName();
                                    }
                                }
                            }
                            break;
                        }
                    }
                    Log.d(TAG,"New NAME: " + nameChat);
                    // An empty dialog id stops here, after the name is built but before any
                    // request is sent.
                    if (dialogID.isEmpty()) {
                        return;
                    }
                    QBChatDialog dialog = new QBChatDialog(dialogID);
                    dialog.setName(nameChat);
                    QBRequestUpdateBuilder requestBuilder = new QBRequestUpdateBuilder();
                    QBChatDialog updatedDialog = null;
                    try {
                        updatedDialog = QBRestChatService.updateGroupChatDialog(dialog, requestBuilder).perform();

                    } catch (QBResponseException e) {
                        setException(e);
                    }
                    if (updatedDialog != null) {
                        Log.i(TAG, "dialog: " + updatedDialog);
                    }
                } else {
                    Log.d(TAG, "Please login first");
                }
            }
            @Override
            protected void postExecute() {
                super.postExecute();
                EventBus.getDefault().post(new OnDeleteDialog());
            }
        };
        updateDialogSynchronous.execute();
    }

    /**
     * Registered for the local push action after chat login. It only logs the message extra.
     */
    private BroadcastReceiver pushBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra(EXTRA_GCM_MESSAGE);
            Log.i(TAG, "Receiving event " + ACTION_NEW_GCM_EVENT + " with data: " + message);
        }
    };



}
