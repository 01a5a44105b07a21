/*
 * Robolectric tests for the notification bell, the notification list, incoming push messages and
 * push-token registration, checked both on screen and in the `server` tables. Most tests log in,
 * then call bell() to post the EventBus unread counts, wait for the badge and open the list.
 * rows() and row() page through the list and bring rows on screen, and mine() and unread() read
 * the stored notifications of one user. openPush() feeds a RemoteMessage to the messaging service,
 * taps the notification it posts and returns the link the main screen then opens.
 */
package com.valledor;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.eventbus.events.OnUpdateUnreadMessage;
import com.dratevik.rrhh.uicore.eventbus.events.OnUpdateUnreadNotification;
import com.dratevik.rrhh.uicore.managers.SettingsManager;
import com.dratevik.rrhh.uicore.notifications.MyFireBaseMessagingService;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.TwoButtonAlertDialogFragment;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oto.notifications.ui.list.NotificationsListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTest {

    private static final String P = "com.valledor.oplush";

    @Before
    public void clearStickyEvents() {
        // bell() posts sticky events, and sticky events are delivered to later subscribers, so
        // without this one test's unread counts would reach the next test's screens.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void bellShowsUnreadNotificationsPlusChatsAndOpensTheList() {
        Activity main = login(EMAIL, PASSWORD);
        Activity list = bell(main, 2);
        assertEquals(NotificationsListActivity.class, list.getClass());
        // The list gets the chat count passed to bell() (2), not the badge total 5 + 2 = 7.
        assertEquals("2", list.getIntent().getData().getQueryParameter("count"));
    }

    @Test
    public void listPagesMarksUnreadAndKeepsTheChatRowOnUnchangedCount() {
        Activity list = bell(login(EMAIL, PASSWORD), 3);
        // 14 rows only after scrolling has loaded the later pages; 7 of them carry the unread
        // bullet.
        RecyclerView rows = rows(list, 14);
        assertEquals(7, bullets(rows));
        TextView chat = list.findViewById(R.id.txt_unread_fragment_notifications);
        assertEquals("Tienes 3 mensajes sin leer", chat.getText().toString());
        // The main screen's own count event leaves the chat count as it is (-1).
        EventBus.getDefault().post(new OnUpdateUnreadMessage(-1, 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tienes 3 mensajes sin leer", chat.getText().toString());
        // A first argument of 0 does replace the chat count, unlike the -1 above.
        EventBus.getDefault().post(new OnUpdateUnreadMessage(0, -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No tienes mensajes sin leer", chat.getText().toString());
        click(list, R.id.layout_chat_unread_fragment_notifications);
        assertEquals(P + "-chat-list://", shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void tappingANotificationMarksItReadAndOpensItsLink() {
        Activity main = login(EMAIL, PASSWORD);
        Activity list = bell(main, 1);
        RecyclerView rows = rows(list, 14);
        // Expected links for rows 0 to 12, in row order; each is checked as P + link.
        String[] links = {"-news://?id=1", "-event://?id=1", "-raffle://?id=1", "-survey-start://?id=1",
                "-trivia-start://?id=1", "-post-detail://?id=1", "-benefits://?id=1", "-ranking-star://",
                "-user-detail://?profile_type=1&id=2", "-user-detail://?profile_type=2&id=3",
                "-solicitude-list://?type=to_approve", "-birthdays://?view_birthday=true", "-birthdays://?view_birthday=false"};
        for (int i = 0; i < links.length; i++) {
            row(rows, i).performClick();
            Intent opened = shadowOf(list).getNextStartedActivity();
            assertEquals(P + links[i], opened.getDataString());
            // The link itself is the failure message, and a null resolution means no activity of
            // the app takes that link.
            assertNotNull(links[i], RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0));
        }
        // Row 13 opens no link; it shows a dialog whose text is read below.
        row(rows, 13).performClick();
        String dialog = dialogTexts(list);
        assertTrue(dialog, dialog.contains("Tu solicitud de vacaciones fue rechazada\nFaltan días disponibles."));
        // Read marks reach the server after the taps, so this polls until user 1 has no unread
        // notification left.
        waitUntil("the read marks", () -> unread(1).isEmpty());
        assertEquals(0, bullets(rows));
        // User 2's notifications stay unread, so only the tapping user's rows are marked.
        assertEquals(2, unread(2).size());
        // No unread notifications are left, so the badge shows just the 1 unread chat passed to
        // bell().
        waitUntil("the bell's count", () -> "1".contentEquals(badge(main).getText()));
    }

    @Test
    public void deletesOneByLongPressAndAllFromTheMenuAfterConfirming() {
        Activity main = login(EMAIL, PASSWORD);
        Activity list = bell(main, 0);
        // The first page holds 10 of the user's 14 notifications; rows() stops there because the
        // count already matches.
        RecyclerView rows = rows(list, 10);
        row(rows, 0).performLongClick();
        // Cancelling the first long press must delete nothing; only the second, confirmed one
        // does.
        confirm(list, false);
        row(rows, 0).performLongClick();
        confirm(list, true);
        waitUntil("the row to go", () -> rows.getAdapter().getItemCount() == 9);
        // 14 stored rows less the deleted one leave 13 on the server.
        assertEquals(13, mine(1).size());
        waitUntil("the bell's count", () -> {
            // Chat count kept at 0 on every poll, so "4" is the 5 unread notifications minus the
            // deleted one.
            EventBus.getDefault().postSticky(new OnUpdateUnreadMessage(0, -1));
            return "4".contentEquals(badge(main).getText());
        });
        // The row that was second has moved to position 0.
        assertEquals("Te invitamos al evento de fin de año", ((TextView) row(rows, 0).findViewById(R.id.txt_title_cardview_notifications)).getText().toString());
        shadowOf(list).clickMenuItem(R.id.btn_remove);
        confirm(list, true);
        waitUntil("the empty list", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_no_result).getVisibility());
        // The menu's delete-all removes user 1's rows only; user 2 keeps its 2.
        assertEquals(0, mine(1).size());
        assertEquals(2, mine(2).size());
    }

    @Test
    public void pushMessageLinkStartsTheAppAndOpensTheChatOrTheContent() {
        login(EMAIL, PASSWORD);
        // With a dialog id the push opens that chat and ignores the content link in "subtitle".
        assertEquals(P + "-chat://?id=dlg-7", openPush("Bruno: hola", "oplush://app/news/1", "dlg-7"));
        assertEquals(P + "-benefits://?id=1", openPush("Nuevo beneficio", "oplush://app/benefits/1", ""));
    }

    @Test
    public void pushTokenIsRegisteredAndSentWithTheInstallation() {
        login(EMAIL, PASSWORD);
        String token = new SettingsManager().getAppToken();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);
        // The last stored installation is the one sent at this login.
        JsonObject installation = server.table("installations").get(server.table("installations").size() - 1).getAsJsonObject();
        assertEquals(token, installation.get("pushToken").getAsString());
        assertEquals(1, installation.get("userId").getAsInt());
        assertEquals("3f2a9c1d7b6e5a40", installation.get("uuid").getAsString());
    }

    /** Refreshes the counts as the home feed and the chat do, waits for the bell's badge and taps it. */
    private static Activity bell(Activity main, int unreadChats) {
        EventBus.getDefault().postSticky(new OnUpdateUnreadNotification());
        // The badge shows 5 unread notifications plus the chats, so bell(main, 2) waits for "7".
        String total = String.valueOf(5 + unreadChats);
        waitUntil("the bell's count", () -> {
            // The chat count is posted again on every poll, and the wait ends only when the badge
            // shows the sum.
            EventBus.getDefault().postSticky(new OnUpdateUnreadMessage(unreadChats, -1));
            return total.contentEquals(badge(main).getText());
        });
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.toolbar_notification_icon).findViewById(R.id.btn_notification).performClick();
        return next(main);
    }

    private static TextView badge(Activity main) {
        return main.findViewById(R.id.toolbar_notification_icon).findViewById(R.id.txt_count_notification);
    }

    /** The list's rows, once the given number is loaded (scrolling for the next pages). */
    private static RecyclerView rows(Activity list, int count) {
        RecyclerView rows = list.findViewById(R.id.recycler_view_fragment_notifications);
        waitUntil(count + " rows", () -> {
            // Scrolling to the last loaded row makes the list fetch its next page; the wait ends
            // only at the exact count.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return rows.getAdapter().getItemCount() == count;
        });
        return rows;
    }

    private static View row(RecyclerView rows, int i) {
        rows.scrollToPosition(i);
        // A view holder exists only once the scrolled row has been laid out.
        waitUntil("row " + i, () -> rows.findViewHolderForAdapterPosition(i) != null);
        return rows.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int bullets(RecyclerView rows) {
        int n = 0;
        // Every loaded row is brought on screen through row(), so rows outside the screen are
        // counted too.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            if (row(rows, i).findViewById(R.id.bullet_cardview_notifications).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    private static void confirm(Activity a, boolean ok) {
        // The first idle lets the dialog show; the second runs the work that the button click
        // posts.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof TwoButtonAlertDialogFragment && ((DialogFragment) f).getDialog() != null)
                ((DialogFragment) f).getDialog().findViewById(ok ? R.id.btn_ok_btn_dialog : R.id.btn_cancel_btn_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<JsonObject> mine(int user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("notifications"))
            if (e.getAsJsonObject().get("userId").getAsInt() == user) found.add(e.getAsJsonObject());
        return found;
    }

    private static List<JsonObject> unread(int user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : mine(user)) if (!n.get("read").getAsBoolean()) found.add(n);
        return found;
    }

    /** Has the service receive a push, taps the notification it shows, and returns the link the main screen opens. */
    private static String openPush(String message, String link, String dialog) {
        Map<String, String> data = new HashMap<>();
        data.put("message", message);
        // The content link travels in "subtitle" and the chat in "dialog_id".
        data.put("subtitle", link);
        data.put("dialog_id", dialog);
        Robolectric.setupService(MyFireBaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The messaging service posts its notification with id 0.
        android.app.Notification shown = shadowOf(nm).getNotification(0);
        assertEquals(message, shadowOf(shown).getContentText().toString());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The notification's PendingIntent is opened, and next() then takes the activity it
        // starts, the main screen.
        Activity main = next(open(shadowOf(shown.contentIntent).getSavedIntent()));
        Intent[] opened = new Intent[1];
        // Intents without data are taken and skipped until one carrying a link shows up.
        waitUntil("the link", () -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null && opened[0].getData() != null);
        return opened[0].getDataString();
    }
}
