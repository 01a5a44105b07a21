/*
 * Shows the notification list and serves as the view behind INotificationsListPresenter. It
 * creates the presenter with itself, requests page 1, and updates the screen through the view
 * callbacks: refresh, more-pages flag, feed success or error, item detail and long click.
 * Scrolling requests further pages while more are reported, and swipe-to-refresh requests page 1
 * again. Tapping an item marks it read and opens its deep link, or shows its message in a dialog.
 * Deletes are confirmed in two-button dialogs whose answers return through onActivityResult. A
 * sticky EventBus event keeps the unread chat banner current while the fragment is started.
 */
package oto.notifications.ui.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.components.utils.EndlessRecyclerViewScrollListener;
import com.dratevik.rrhh.uicore.eventbus.events.OnUpdateUnreadMessage;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.TwoButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.notifications.R;
import oto.notifications.adapters.cardview.NotificationCardViewAdapter;
import oto.notifications.data.models.Notification;

public class NotificationsListFragment extends Fragment implements INotificationsListView {

    /**
     * The two request codes tell onActivityResult whether the confirm dialog was for one item or
     * for all items.
     */
    private static final int RESULT_CODE_DIALOG = 8883;
    private static final int RESULT_CODE_DIALOG_DELETE = 8884;

    private static String ARG_UNREAD_CHAT = "unread_chat";
    private static final String TAG = "NotificationsListFragme";
    private TextView txtNotification;
    private String unreadChat = "";
    /**
     * Numeric copy of the chat count, kept so that an event carrying -1 can leave the shown value
     * as it is.
     */
    private int mUnreadChat = 0;
    /**
     * The item picked by the last long press, read when the single-delete dialog returns.
     */
    private Notification deleteNotification;

    private INotificationsListPresenter notificationsListPresenter;

    private SwipeRefreshLayout swipeRefreshLayout;

    private View rootView;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayout mNoResult;
    private LinearLayout mLayoutChatUnread;
    /**
     * Starts false and changes only through setMorePages, so endless scrolling requests nothing
     * until the flag is set true.
     */
    private boolean morePages;
    private ProgressBarHandler progressBarHandler;

    public NotificationsListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        unreadChat = getArguments().getString(ARG_UNREAD_CHAT);
        // The argument must be a decimal integer string such as "3"; Integer.valueOf throws
        // NumberFormatException for null, empty or non-numeric text.
        mUnreadChat = Integer.valueOf(unreadChat);
        progressBarHandler = new ProgressBarHandler(getActivity());
        // The spinner stays up until onContentFeedSuccess, onContentFeedError or showItemDetail
        // hides it.
        progressBarHandler.show();
        // The presenter has to exist before initUI, because the adapter built there reads every
        // row from it.
        notificationsListPresenter = new NotificationsListPresenter(this);
        notificationsListPresenter.getFeedData(1);
        initUI();

        setHasOptionsMenu(true);
        // The empty-result layout shows first; the feed callbacks switch to the list once the
        // presenter holds items.
        mNoResult.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        return rootView;
    }

    private void initUI() {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_notifications);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_fragment_notifications);
        mNoResult = (LinearLayout) rootView.findViewById(R.id.layout_no_result);
        mLayoutChatUnread = (LinearLayout) rootView.findViewById(R.id.layout_chat_unread_fragment_notifications);
        txtNotification = (TextView) rootView.findViewById(R.id.txt_unread_fragment_notifications);
        // Runs after txtNotification is found, since setUnreadChat writes into it.
        setUnreadChat(unreadChat);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NotificationCardViewAdapter(notificationsListPresenter);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The scroll listener supplies the next page number, but a request is only sent
                // while the last response said more pages exist.
                if (morePages) {
                    notificationsListPresenter.getFeedData(page);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1; the spinning indicator is turned off in both the success
                // and error callbacks.
                notificationsListPresenter.getFeedData(1);
            }
        });


        mLayoutChatUnread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getActivity().getPackageName() + "-chat-list://"));
                getActivity().startActivity(intent);
            }
        });

        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_NOTIFICATION_CENTER);
    }


    /**
     * Keeping the count in the arguments Bundle lets Android restore it when it recreates the
     * fragment, which uses the empty constructor.
     */
    public static NotificationsListFragment newInstance(String unreadChat) {
        Bundle args = new Bundle();
        args.putString(ARG_UNREAD_CHAT, unreadChat);
        NotificationsListFragment fragment = new NotificationsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void refreshRecyclerView() {
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void setMorePages(boolean morePages) {
        this.morePages = morePages;
    }

    /**
     * Hides the spinner and marks the item read by id before navigating, whichever branch is then
     * taken.
     */
    @Override
    public void showItemDetail(Notification object) {
        progressBarHandler.hide();
        Log.d(TAG, "showItemDetail: " + object.toString());
        notificationsListPresenter.setPushRead(object.getId());
        // Null and empty links both fall to the dialog branch at the end.
        if (object.getDeepLink() != null && !object.getDeepLink().isEmpty()) {
            Uri link = Uri.parse(object.getDeepLink());

            if (link.getPathSegments().size() > 0) {
                // se maneja el deeplink como path segments
                int type = -1;
                // A first segment not listed here leaves type at -1, which no case below matches,
                // so nothing opens.
                switch (link.getPathSegments().get(0)) {
                    case "news":
                        type = 0;
                        break;
                    case "event":
                        type = 1;
                        break;
                    case "raffle":
                        type = 2;
                        break;
                    case "survey":
                        type = 3;
                        break;
                    case "trivia":
                        type = 4;
                        break;
                    case "wall":
                        type = 5;
                        break;
                    case "stars":
                        type = 6;
                        break;
                    case "benefits":
                        type = 7;
                        break;
                    case "user":
                        type = 8;
                        break;
                    case "to_approve":
                        type = 9;
                        break;
                }

                switch (type) {
                    case 0:
                        // abrir novedad detalle con su id deepLink
                        NavigationUtils.navigateToDeepLink(getActivity(),
                                getActivity().getPackageName() + "-news://" + "?id=" + link.getLastPathSegment());
                        break;
                    case 1:
                        // abrir detalle evento con su id deepLink
                        NavigationUtils.navigateToDeepLink(getActivity(),
                                getActivity().getPackageName() + "-event://" + "?id=" + link.getLastPathSegment());
                        break;
                    case 2:
                        // abrir detalle rifa con su id
                        NavigationUtils.navigateToDeepLink(getActivity(),
                                getActivity().getPackageName() + "-raffle://" + "?id=" + link.getLastPathSegment());
                        break;

                    case 3:
                        // abrir detalle encuesta con su id deepLink
                        NavigationUtils.navigateToDeepLink(getActivity(),
                                getActivity().getPackageName() + "-survey-start://" + "?id=" + link.getLastPathSegment());

                        break;
                    case 4:
                        NavigationUtils.navigateToDeepLink(getActivity(),
                                getActivity().getPackageName() + "-trivia-start://" + "?id=" + link.getLastPathSegment());
                        break;
                    case 5:
                        NavigationUtils.navigateToDeepLink(getActivity(),
                                getActivity().getPackageName() + "-post-detail://" + "?id=" + link.getLastPathSegment());
                        break;
                    case 6:
                        // The ranking screen takes no id, so the last segment is ignored here.
                        NavigationUtils.navigateToDeepLink(getActivity(),
                                getActivity().getPackageName() + "-ranking-star://");
                        break;
                    case 7:
                        NavigationUtils.navigateToDeepLink(getActivity(),
                                getActivity().getPackageName() + "-benefits://" + "?id=" + link.getLastPathSegment());
                        break;
                    case 8:

                        int profileType = 0;
                        if (link.getLastPathSegment().equals("anniversary"))
                            profileType = 2;
                        else if (link.getLastPathSegment().equals("birthday"))
                            profileType = 1;
                        NavigationUtils.navigateToDeepLink(getActivity(),
                                getActivity().getPackageName() + "-user-detail://" +
                                        "?profile_type=" + profileType + "&id=" + link.getPathSegments().get(1));
                        break;
                    case 9:
                        // The approval list opens with a fixed type, whatever else the link holds.
                        NavigationUtils.navigateToDeepLink(getActivity(),
                                getActivity().getPackageName() + "-solicitude-list://" + "?type=to_approve");
                        break;
                }
            } else {
                // Si el deeplink no tiene paths se maneja como/host
                switch (link.getHost()) {
                    case "birthday":
                        NavigationUtils.navigateToDeepLink(getActivity(),
                                getActivityContext().getPackageName() + "-birthdays://" +
                                        "?view_birthday=true");
                        break;
                    case "anniversary":
                        NavigationUtils.navigateToDeepLink(getActivity(),
                                getActivityContext().getPackageName() + "-birthdays://" +
                                        "?view_birthday=false");
                        break;
                }
            }
        } else {
            // The comment from the extra data is appended on a new line only when that data exists
            // and the comment is not empty.
            String description = object.getMessage();
            if (object.getExtraData() != null && !UIUtils.isEmpty(object.getExtraData().getComment()))
                description = description + "\n" + object.getExtraData().getComment();
            OneButtonAlertDialogFragment giveStarFragment = OneButtonAlertDialogFragment.newInstance("Atención", description);
            giveStarFragment.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onContentFeedSuccess() {
        progressBarHandler.hide();
        // The presenter's item count decides between the list and the empty layout.
        if (notificationsListPresenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onContentFeedError() {
        progressBarHandler.hide();
        // Uses the same check as success, so rows already loaded stay visible when a later page
        // fails.
        if (notificationsListPresenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        // Stops the pull-to-refresh indicator even when the request failed.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_CODE_DIALOG:
                // deleteNotification was set by the long press that opened this dialog, so the
                // confirmed delete targets that item.
                if (resultCode == Activity.RESULT_OK && deleteNotification != null) {
                    notificationsListPresenter.onDeleteNotification(deleteNotification);
                }
                break;
            case RESULT_CODE_DIALOG_DELETE:
                // Only a positive answer deletes; a cancelled dialog changes nothing.
                if (resultCode == Activity.RESULT_OK) {
                    notificationsListPresenter.onDeleteAllNotification();
                }
                break;
        }
    }

    @Override
    public void onLongClick(Notification object) {
        // Stored before the dialog opens, because the dialog's answer arrives later in
        // onActivityResult without the item.
        deleteNotification = object;
        TwoButtonAlertDialogFragment twoButtonAlertDialogFragment = new TwoButtonAlertDialogFragment();
        twoButtonAlertDialogFragment = TwoButtonAlertDialogFragment.newInstance(getString(R.string.title_dialog_notification),
                getString(R.string.description_dialog_notification));
        // Setting this fragment as target with RESULT_CODE_DIALOG routes the dialog's result back
        // to onActivityResult.
        twoButtonAlertDialogFragment.setTargetFragment(this, RESULT_CODE_DIALOG);
        twoButtonAlertDialogFragment.show(getActivity().getSupportFragmentManager(), "");

    }

    /**
     * Being sticky, the last posted event is delivered again on register in onStart, so a count
     * posted while stopped is applied on return; MAIN lets it update views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnUpdateUnreadMessage(OnUpdateUnreadMessage event) {
        // -1 means "chat count unchanged" and keeps the stored count; 0 with a stored 3 gives 0.
        mUnreadChat = event.unreadChat > -1 ? event.unreadChat : mUnreadChat;
        setUnreadChat(String.valueOf(mUnreadChat));
    }

    private void setUnreadChat(String unreadChat) {
        // The empty check runs first, so an empty string never reaches Integer.valueOf. "0" shows
        // the no-message text, and "3" fills the count string.
        if (!unreadChat.isEmpty() && Integer.valueOf(unreadChat) > 0) {
            String result = String.format(getString(R.string.txt_count_notification), String.valueOf(unreadChat));
            txtNotification.setText(result);
        } else {
            txtNotification.setText(getString(R.string.txt_no_message_notification));
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart, so events are received only while the fragment is
        // started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notification_list, menu);
        // The remove action is made visible whatever the menu resource declares.
        menu.findItem(R.id.btn_remove).setVisible(true);

        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();

            if (drawable != null) {
                // mutate gives this icon its own drawable state, so the tint does not spread to
                // other users of the same drawable.
                drawable.mutate();
                // The accent colour is a string from the dynamic theme, parsed by Color.parseColor
                // for each icon.
                drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == R.id.btn_remove) {
            // Only opens a confirmation; deletion happens when the dialog returns RESULT_OK.
            showAlertDeletAll("Eliminar", "¿Seguro que desea eliminar todas las notificaciones?");
        }

        return super.onOptionsItemSelected(item);
    }

    private void showAlertDeletAll(String title, String menssage) {
        TwoButtonAlertDialogFragment twoButtonAlertDialogFragment = new TwoButtonAlertDialogFragment();
        twoButtonAlertDialogFragment = TwoButtonAlertDialogFragment.newInstance(title, menssage);
        // RESULT_CODE_DIALOG_DELETE sends this dialog's answer to the delete-all branch of
        // onActivityResult.
        twoButtonAlertDialogFragment.setTargetFragment(this, RESULT_CODE_DIALOG_DELETE);
        twoButtonAlertDialogFragment.show(getActivity().getSupportFragmentManager(), "");
    }

}
