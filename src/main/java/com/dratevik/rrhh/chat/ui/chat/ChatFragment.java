/*
 * Shows one chat conversation and lets the user send text and photos. It reads a dialog ID or a
 * chat user ID from the launching intent's URI. If the chat singleton is already initiated, it
 * starts at once; otherwise it waits for manageNotification(true) from ChatSingleton, whose
 * observer it is only while resumed. Starting either loads an existing dialog or first creates a
 * private dialog in a SnippetAsync. Loading then hands this view to the presenter and builds the
 * list, input and buttons. The presenter calls back through IChatView to refresh the list, enable
 * sending and supply participants. Pressing home marks the dialog's messages as read and finishes
 * the activity.
 */
package com.dratevik.rrhh.chat.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogCustomData;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.content.QBContent;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.dratevik.rrhh.chat.R;
import com.dratevik.rrhh.chat.adapters.cardviews.ChatCardViewAdapter;
import com.dratevik.rrhh.chat.utils.ChatObserver;
import com.dratevik.rrhh.chat.utils.ChatSingleton;
import com.dratevik.rrhh.chat.utils.ImageUtils;
import com.dratevik.rrhh.chat.utils.Snippet;
import com.dratevik.rrhh.chat.utils.SnippetAsync;
import com.dratevik.rrhh.chat.utils.qb.callback.QbEntityCallbackTwoTypeWrapper;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This chat fragment view class implements of IChatView and represent the chat UI
 */
public class ChatFragment extends Fragment implements IChatView, ChatObserver {
    private static final String TAG = "ChatFragment";
    /**
     * Created in onCreateView and shared with the adapter, so the list and the send actions work
     * on the same data.
     */
    private IChatPresenter chatPresenter;
    //bellow component UI
    private RecyclerView.Adapter mAdapter;
    /**
     * Stays null until initUI runs. That only happens after a dialog is loaded, so onDestroy must
     * check it.
     */
    RecyclerView mRecyclerView;
    EditText editTextMessage;
    Button btnSend;
    ImageButton btnAttachment;
    private View rootView;
    /**
     * Set true by onHistorySuccess; until then the send button ignores taps.
     */
    private boolean initSuccess = false;
    // This analytics variable stores the object to send information to analytics
    private Tracker trackAnalytics;
    /**
     * Comes from the URI's "id" parameter, or is filled in after a private dialog is created. Null
     * or empty means a private chat must be created with idChatUser.
     */
    private String idChatDialog;
    private String idChatUser;
    //pick image
    String SCHEME_CONTENT = "content";
    String SCHEME_CONTENT_GOOGLE = "content://com.google.android";
    String SCHEME_FILE = "file";
    File fileUpload = null;

    private ProgressBarHandler progressBarHandler;
    /**
     * Request code used when starting the image picker.
     */
    public static final int RESULT_LOAD_IMG = 2080;
    /**
     * Guards initChat so that a later manageNotification(true) does not start the chat a second
     * time.
     */
    private boolean isInitChat = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment never gets onOptionsItemSelected, so the home-button
        // handling below would not run.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);

        chatPresenter = new ChatPresenter(getContext());
        progressBarHandler = new ProgressBarHandler(getActivity());
        // The spinner stays up until refreshRecyclerView, a failed creation or a failed upload
        // hides it.
        progressBarHandler.show();

        // Get params
        Intent intent = ((AppCompatActivity) getActivity()).getIntent();
        Uri uri = intent.getData();
        idChatDialog = uri.getQueryParameter("id");
        idChatUser = uri.getQueryParameter("idChatUser");
        // If the singleton is not yet initiated, start-up waits for manageNotification(true).
        if (ChatSingleton.getInstance().isInitiated()) {
            initChat();
        }
        // send data to analytics
        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_CHAT_DETAIL);
        return rootView;
    }

    /**
     * Marks the chat as started, then either loads the known dialog or creates one. It also sets
     * the toolbar title from the cached dialog list and, for group dialogs, asks the presenter for
     * the participants.
     */
    private void initChat() {
        isInitChat = true;
        if (idChatDialog != null && !idChatDialog.isEmpty()) {
            loadChat(idChatDialog);
        } else {
            createPrivateChat(idChatUser);
        }

        // The title is taken from the cached dialog matching the intent's id. A private dialog
        // being created matches nothing here; its title is set once it exists.
        for (QBChatDialog qbChatDialog : ChatSingleton.getInstance().getChatDialogsList()) {
            if (qbChatDialog.getDialogId().equals(idChatDialog)) {
                ((ChatActivity) getActivity()).toolbarTitle.setText(qbChatDialog.getName());
                if (!qbChatDialog.isPrivate()) {
                    // The presenter answers through onUserListSuccess, which makes the title open
                    // the participant list. Private dialogs skip this.
                    chatPresenter.getUsers((ArrayList<Integer>) qbChatDialog.getOccupants());
                }
                break;
            }
        }
    }


    /**
     * Create user chat beeween the session user and an other user
     *
     * @param idChatUser string representing the userChatId
     */
    private void createPrivateChat(final String idChatUser) {

        // executeAsync makes the blocking REST call and leaves its results in fields. postExecute
        // then reads them to update the toolbar and load the chat.
        Snippet createPrivateDialogSynchronous = new SnippetAsync("Create Private Dialog (synchronous)", ThefrhhApplication.getContext()) {
            // Carries the created dialog's name from executeAsync to postExecute.
            String nameChatDialog = "";

            @Override
            public void executeAsync() {
                if (!ChatSingleton.getInstance().getChatService().isLoggedIn()) {
                    Log.d(TAG, "Please login first before createChat");
                    // When not logged in, nothing is created and idChatDialog stays null, so
                    // postExecute does not load the chat.
                    return;
                }
                String nameChat = "";
                ArrayList<Integer> occupantIdsList = new ArrayList<>();
                // idChatUser must be a decimal integer string; the other user is the only occupant
                // listed.
                occupantIdsList.add(Integer.valueOf(idChatUser));
                QBChatDialog chatDialog = new QBChatDialog();
                chatDialog.setType(QBDialogType.PRIVATE);
                chatDialog.setOccupantsIds(occupantIdsList);
                HashMap<String, Object> data = new HashMap<>();
                data.put("data[name]", nameChat);
                // The dialog is created with an empty "data[name]" entry in its custom data.
                chatDialog.setCustomData(new QBDialogCustomData(data));
                QBChatDialog dbChatDialog = null;
                try {
                    dbChatDialog = QBRestChatService.createChatDialog(chatDialog).perform();
                } catch (QBResponseException e) {
                    // On failure dbChatDialog stays null, nothing is cached and the id stays null.
                    setException(e);
                }
                // Add dialog
                if (dbChatDialog != null) {
                    // Caching the new dialog in the singleton lets later lookups, such as the
                    // title loop in initChat, find it.
                    ChatSingleton.getInstance().addChatDialg(dbChatDialog);
                    this.nameChatDialog = dbChatDialog.getName();
                    ChatFragment.this.idChatDialog = dbChatDialog.getDialogId();
                }
            }

            @Override
            protected void postExecute() {
                super.postExecute();
                progressBarHandler.hide();
                // A null ID here means the user was not logged in or creation failed. A toast is
                // shown and the chat is not loaded.
                if (idChatDialog == null) {
                    Toast.makeText(getActivity(), "No se pudo crear el chat", Toast.LENGTH_LONG).show();
                    return;
                }
                ((ChatActivity) getActivity()).toolbarTitle.setText(nameChatDialog);
                loadChat(idChatDialog);
            }
        };
        createPrivateDialogSynchronous.execute();
    }

    /**
     * This operation init all of UI components
     */
    private void initUI() {
        // Runs only from loadChat, so the views are wired once a dialog ID is known.
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_chat);
        editTextMessage = (EditText) rootView.findViewById(R.id.message_fragment_chat);
        btnSend = (Button) rootView.findViewById(R.id.btn_send_fragment_chat);
        btnAttachment = (ImageButton) rootView.findViewById(R.id.btn_attachtment_fragment_chat);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank text, or a chat whose history has not loaded yet, sends nothing. The
                // attachment argument is null for text messages.
                if (!editTextMessage.getText().toString().isEmpty() && initSuccess) {
                    chatPresenter.sendChatMessage(editTextMessage.getText().toString(), null);
                }
            }
        });

        btnAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAttachment();
            }
        });
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // init recycler view
        mAdapter = new ChatCardViewAdapter(chatPresenter);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Load the specify chat entities
     *
     * @param chatDialogId the string represent the chat dialog id
     */
    private void loadChat(String chatDialogId) {
        // Gives the presenter this view as its callback target and the dialog to open, then builds
        // the UI.
        chatPresenter.initChat(this, chatDialogId);
        initUI();
    }


    /**
     * This operation opens a picker to choose an image
     */
    private void selectAttachment() {
        // The chosen image comes back in onActivityResult, which passes its URI to
        // uploadAttachment.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMG);
    }

    /**
     * This operation upload the picture selected
     *
     * @param uri uri of the picked image
     */
    private void uploadAttachment(Uri uri) {
        // Turns the picked URI into a file path, then uploads the file to QuickBlox content. On
        // success it sends a "photo" attachment message.
        progressBarHandler.show();
        String path = null;

        // Get picture real path, from media gallery
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String scheme = uri.getScheme();
        boolean isFromGoogleDrive = uri.toString().startsWith(SCHEME_CONTENT_GOOGLE);

        // Content uri before KitKat: query the media store for the file path
        if (SCHEME_CONTENT.equalsIgnoreCase(scheme) && !isFromGoogleDrive && !isKitKat) {
            String[] pathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(uri, pathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(pathColumn[0]);
                    path = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }
        // File uri: use its path directly
        else if (SCHEME_FILE.equalsIgnoreCase(scheme)) {
            path = uri.getPath();
        } else {
            try {
                path = ImageUtils.saveUriToFile(uri, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Log a missing file path
        if (TextUtils.isEmpty(path)) {
            try {
                throw new IOException("Can't find a filepath for URI " + uri.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On this path the spinner is hidden and the user sees a toast.
            progressBarHandler.hide();
            Toast.makeText(getActivity(), "No se pudo cargar la imagen", Toast.LENGTH_LONG).show();
        }

        // Upload new attachment
        if (path != null) {
            fileUpload = new File(path);
            // This placeholder is given to QbEntityCallbackTwoTypeWrapper, whose overridden
            // onError calls super.onError before its own handling.
            QBEntityCallback callback = new QBEntityCallback<QBAttachment>() {
                @Override
                public void onSuccess(QBAttachment qbAttachment, Bundle bundle) {
                }

                @Override
                public void onError(QBResponseException e) {
                    Log.d(TAG, "callback onError: " + e.getMessage());
                }
            };
            // The true argument asks for public access, which the getPublicUrl call in onSuccess
            // relies on.
            QBContent.uploadFileTask(fileUpload, true, null, null)
                    .performAsync(new QbEntityCallbackTwoTypeWrapper<QBFile, QBAttachment>(callback) {
                        @Override
                        public void onSuccess(QBFile qbFile, Bundle bundle) {
                            // The uploaded file becomes a "photo" attachment holding its ID and
                            // public URL. It is sent with null text, the reverse of a text
                            // message.
                            QBAttachment attachmentUploaded = new QBAttachment("photo");
                            attachmentUploaded.setId(qbFile.getId().toString());
                            attachmentUploaded.setUrl(qbFile.getPublicUrl());
                            chatPresenter.sendChatMessage(null, attachmentUploaded);
                        }

                        @Override
                        public void onError(QBResponseException e) {
                            super.onError(e);
                            Log.d(TAG, "loadAttachFile onError: ");
                            progressBarHandler.hide();
                            Toast.makeText(getActivity(), "No se pudo enviar la imagen", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void refreshRecyclerView() {
        mAdapter.notifyDataSetChanged();
        // scroll to end recycler view
        mRecyclerView.getLayoutManager().scrollToPosition(chatPresenter.getContentItemCount() - 1);
        progressBarHandler.hide();
    }

    @Override
    public void onHistorySuccess() {
        // The first point at which the send button starts sending text.
        initSuccess = true;
    }

    @Override
    public void onHistoryError() {
    }

    @Override
    public void onClickItem() {
    }

    @Override
    public void onUserListSuccess(final List<User> listUsers) {
        ((ChatActivity) getActivity()).toolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.navigateToDeepLink(getActivity(), getActivity().getPackageName() + "-user-list://?title=Participantes",
                        listUsers);
            }
        });
    }

    @Override
    public void clearSendMessage() {
        editTextMessage.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is null when initUI never ran, for example when the chat never started or
        // creation failed.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(reqCode, resultCode, imageReturnedIntent);
        // Any result other than OK, including a cancelled picker, just shows a toast.
        if (resultCode == Activity.RESULT_OK) {
            Uri imageUri = imageReturnedIntent.getData();
            uploadAttachment(imageUri);
        } else {
            Toast.makeText(getActivity(), "You haven't picked Image", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Obtain the shared Tracker instance.
        ThefrhhApplication application = (ThefrhhApplication) ThefrhhApplication.getContext();
        trackAnalytics = application.getTracker(ThefrhhApplication.TrackerName.APP_TRACKER);
        trackAnalytics.setScreenName(ThefrhhApplication.getContext().getString(R.string.analytics_screen_chat_detail));
        trackAnalytics.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here lets ChatSingleton call manageNotification while the chat is visible.
        // Push is set off while resumed and back on in onPause.
        ChatSingleton.getInstance().addObserver(this);
        ChatSingleton.getInstance().setPush(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatSingleton.getInstance().removeObserver(this);
        ChatSingleton.getInstance().setPush(true);
    }

    @Override
    public void manageNotification(boolean enabledNotification) {
        // This is the deferred start for when the singleton was not initiated in onCreateView.
        // isInitChat stops a second start.
        if (enabledNotification && !isInitChat) {
            initChat();
        }
    }

    /**
     * Marks every message of the current dialog as read, using a null message list. Its execute
     * override then hides the spinner and finishes the activity.
     */
    SnippetAsync markMessagesAsReadSynchronous = new SnippetAsync("Mark Messages as read (synchronous)", ThefrhhApplication.getContext()) {

        @Override
        public void executeAsync() {
            try {
                QBRestChatService.markMessagesAsRead(idChatDialog, null).perform();
            } catch (QBResponseException e) {
                setException(e);
            }
        }

        @Override
        public void execute() {
            super.execute();
            Log.d(TAG, " >>> markMessagesAsReadSynchronous ");
            progressBarHandler.hide();
            getActivity().finish();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
            // The up arrow shows the spinner and runs the mark-as-read snippet, whose execute
            // override closes the activity. The item is reported as handled.
            case android.R.id.home:
                progressBarHandler.show();
                markMessagesAsReadSynchronous.execute();
                flag = true;
                break;
            default:
                // Other items go to the default Fragment handling.
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
