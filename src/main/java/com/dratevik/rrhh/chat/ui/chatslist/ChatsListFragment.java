/*
 * Shows the user's chat dialogs in a RecyclerView whose data lives in ChatsListPresenter, which
 * reports back through onSuccess or onError. While resumed, the fragment is a ChatSingleton
 * observer with push turned off and reloads the list, and onPause reverses these steps. A long
 * press asks for confirmation in a two-button dialog whose answer returns through
 * onActivityResult, and then the chat is left or deleted. The menu's create button opens a
 * directory deep link to pick users, and the picked users start a new chat. OnDeleteDialog events
 * received between onStart and onStop reload the list.
 */
package com.dratevik.rrhh.chat.ui.chatslist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quickblox.chat.model.QBChatDialog;
import com.dratevik.rrhh.chat.R;
import com.dratevik.rrhh.chat.adapters.cardviews.ChatsListCardViewAdapter;
import com.dratevik.rrhh.chat.utils.ChatObserver;
import com.dratevik.rrhh.chat.utils.ChatSingleton;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.eventbus.events.OnDeleteDialog;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.TwoButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatsListFragment extends Fragment implements IChatsListView, ChatObserver {
    private static final String TAG = "ChatsListFragment";
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;

    private LinearLayout mNoResult;
    private IChatsListPresenter mChatsListPresenter;
    private View rootView;
    private ProgressBarHandler progressBarHandler;
    /**
     * Request code of the delete confirmation dialog; onActivityResult matches it to decide
     * whether to delete.
     */
    private final static int RESULT_CODE_DIALOG = 8882;
    /**
     * Dialog picked by the last long press, kept until the confirmation result arrives and read by
     * deleteChat.
     */
    private com.quickblox.chat.model.QBChatDialog deleteDialog;
    //region GoogleAnalytics
    private Tracker trackAnalytics;
    //endregion
    private final int REQUEST_CODE_USERS = 1980;
    /**
     * Holds the users returned by the picker; the reference is replaced by the result extra on
     * each pick.
     */
    private List<User> listUsers = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);
        // The presenter must exist before initUI, because the adapter is built with it; created
        // later, the adapter would get null.
        mChatsListPresenter = new ChatsListPresenter(this);
        mRecyclerView = (RecyclerView) rootView
                .findViewById(R.id.recycler_view_fragment_chat_list);
        progressBarHandler = new ProgressBarHandler(getActivity());
        initUI();
        return rootView;
    }

    //Inicializacion de los elementos de la interfaz de usuario 
    private void initUI() {
        mNoResult = (LinearLayout) rootView.findViewById(R.id.layout_no_result);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter reads its items through the presenter, so after a load only
        // notifyDataSetChanged is needed.
        mAdapter = new ChatsListCardViewAdapter(mChatsListPresenter);
        // Set the adapter for the RecyclerView.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void refreshRecyclerView() {
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onSuccess() {
        mAdapter.notifyDataSetChanged();
        progressBarHandler.hide();
        // The options menu, and with it the create button, only appears once a load has succeeded;
        // onError turns it off again.
        setHasOptionsMenu(true);
        // With a count of 0 the no-result layout replaces the list; with 3 the list shows and the
        // placeholder hides.
        if (mChatsListPresenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError() {
        setHasOptionsMenu(false);
        progressBarHandler.hide();
        mNoResult.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }


    @Override
    public void onClickItem(QBChatDialog item) {
        String uriOpen = this.getActivity().getIntent().getComponent().getPackageName() + "-chat://?id=" + item.getDialogId();
        NavigationUtils.navigateToDeepLink(getActivity(), uriOpen);

    }

    @Override
    public void onLongClickItem(QBChatDialog item) {
        deleteDialog = item;
        TwoButtonAlertDialogFragment twoButtonAlertDialogFragment;
        twoButtonAlertDialogFragment = new TwoButtonAlertDialogFragment();
        twoButtonAlertDialogFragment = TwoButtonAlertDialogFragment.newInstance(getString(R.string.title_dialog_delete), getString(R.string.detail_dialog_delete));
        // Setting this fragment as target sends the dialog's answer to onActivityResult under
        // RESULT_CODE_DIALOG.
        twoButtonAlertDialogFragment.setTargetFragment(this, RESULT_CODE_DIALOG);
        twoButtonAlertDialogFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Leaves the dialog if the user has joined it, otherwise deletes it by id; the spinner shown
     * here is hidden only by onSuccess, onError or onDestroy.
     */
    private void deleteChat() {
        progressBarHandler.show();
        if (deleteDialog.isJoined())
            ChatSingleton.getInstance().leave(deleteDialog);
        else
            ChatSingleton.getInstance().deleteDialog(deleteDialog.getDialogId());

    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the presenter and asks ChatSingleton for the unread count after the list screen
        // goes away.
        mChatsListPresenter.onClose();
        progressBarHandler.hide();
        ChatSingleton.getInstance().getUnreadMessage();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the observer and push settings made in onResume.
        ChatSingleton.getInstance().removeObserver(this);
        // Push is turned back on while the list isn't in the foreground.
        ChatSingleton.getInstance().setPush(true);
        mChatsListPresenter.onClose();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart; EventBus throws when an already registered
        // subscriber registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        //AnalyticsConfiguration
        trackAnalytics = ((ThefrhhApplication) ThefrhhApplication.getContext()).getTracker(
                ThefrhhApplication.TrackerName.APP_TRACKER);
        trackAnalytics.setScreenName(ThefrhhApplication.getContext().getString(R.string.analytics_screen_chat_list));
        trackAnalytics.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observer and push changes come before the load, so chat updates reach this fragment
        // while it is visible.
        ChatSingleton.getInstance().addObserver(this);
        ChatSingleton.getInstance().setPush(false);
        progressBarHandler.show();
        //actualizo listado
        mChatsListPresenter.loadList();
    }

    @Override
    public void manageNotification(boolean chatEnabled) {
        // Reloads only when chat is enabled and the list is empty: a count of 0 with chat enabled
        // reloads with the spinner, while a count of 3 does nothing.
        if (chatEnabled && mChatsListPresenter.getContentItemCount() <= 0) {
            mChatsListPresenter.loadList();
            progressBarHandler.show();
        }
    }

    /**
     * The create item's action view is a TextView that shows the item's title in the theme accent
     * color and opens the user picker on click.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_create_edit, menu);
        MenuItem menuItem = menu.findItem(R.id.btn_edit_create);
        TextView txtCreateChat = (TextView) menuItem.getActionView();
        txtCreateChat.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        txtCreateChat.setPadding(0, 0, 50, 0);
        txtCreateChat.setGravity(Gravity.CENTER);
        final String strEdit = (String) menu.findItem(R.id.btn_edit_create).getTitle();
        if (txtCreateChat != null) {
            txtCreateChat.setText(strEdit);
            txtCreateChat.setTextColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()));
            txtCreateChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras ask the directory screen for several users and for their chat
                    // ids; its result comes back under REQUEST_CODE_USERS.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("use_chat_id", true);
                    intent.putExtra("select_multiple_users", true);
                    intent.setData(Uri.parse(getActivity().getIntent().getComponent().getPackageName() + "-directory://"));
                    startActivityForResult(intent, REQUEST_CODE_USERS);
                }
            });
        }

        menuItem.setActionView(txtCreateChat);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        // The toolbar's up button finishes the host activity instead of navigating elsewhere.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            b = true;
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_USERS:
                // For the picker, only the presence of data is checked, not resultCode.
                if (data != null) {
                    if (listUsers != null) {
                        // Clears the previous selection before the extra replaces the reference;
                        // the extra can be null, which the check below handles.
                        listUsers.clear();
                    }
                    listUsers = data.getParcelableArrayListExtra("users");
                    // An empty or missing user list creates no chat and logs no analytics event.
                    if (listUsers != null && listUsers.size() > 0) {
                        mChatsListPresenter.createChat(listUsers);
                        //Google Analytics - Nueva Conversacion
                        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_CHAT_CREATE);
                    }
                }
                break;
            case RESULT_CODE_DIALOG:
                // Deletion needs both a confirmed dialog and a dialog remembered from the long
                // press.
                if (resultCode == Activity.RESULT_OK && deleteDialog != null) {
                    deleteChat();
                }
                break;
            default:
                break;
        }
    }
   
    /**
     * Any OnDeleteDialog event reloads the list, so a deleted chat disappears from it.
     */
    @Subscribe
    public void OnDeleteDialog(OnDeleteDialog event) {
        mChatsListPresenter.loadList();
    }
}
