/*
 * End-to-end tests of the chat, running the whole app under Robolectric against the test server
 * that AppTest starts and reseeds. Each test logs in through the real screens and then drives the
 * chat list, the dialogs, the user directory and the profile. Other chat users are played by
 * sending HTTP calls straight to the server's chat API, each with its own session token. freshChat
 * resets the static state of the chat SDK and of ChatSingleton before and after every test.
 * Assertions check both what the screens show and what the server stored in its tables and request
 * log.
 */
package com.valledor;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dratevik.rrhh.chat.ui.chat.ChatActivity;
import com.dratevik.rrhh.chat.utils.ChatSingleton;
import com.dratevik.rrhh.uicore.eventbus.events.OnUpdateUnreadMessage;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.server.ChatServer;
import com.valledor.adapters.sidebar.SidebarAdapter;
import com.valledor.ui.profile.views.RowUserInfoButton;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {

    /**
     * Base of every call() path: the chat API root that AppTest puts in the oplush.chat property,
     * plus /chat, matching the /api/chat/... lines the server logs.
     */
    private static final String CHAT = System.getProperty("oplush.chat") + "/chat";

    /** A fresh process: the chat's singletons start over, as they do when the app starts (and end so for others). */
    @Before
    @After
    public void freshChat() throws Exception {
        // Ends any chat session left by the previous test before the instance that holds it is
        // dropped.
        if (QBChatService.getInstance().isLoggedIn()) QBChatService.getInstance().logout();
        // Clears the private static instance fields of the SDK and of ChatSingleton by reflection,
        // so no object from an earlier test carries its session or dialogs into this one.
        setStatic(QBChatService.class, "instance", null);
        setStatic(ChatSingleton.class, "ourInstance", null);
        ((List<?>) getStatic(ChatSingleton.class, "mObservers")).clear();
        // Puts the public flags back to initiated false and push true before the next login sets
        // them again.
        ChatSingleton.initiated = false;
        ChatSingleton.push = true;
        // Drops the session token; the picture test builds its expected download line from
        // ChatServer.getToken(), so an old token must not linger.
        ChatServer.setToken(null);
        // Sticky events, such as the unread total, would otherwise reach the next test's
        // subscribers at once, before the app posts its own.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Logging in alone starts the chat: Ana signs in as chat user 101, joins the group dialog d2,
     * and loads both of her seeded dialogs.
     */
    @Test
    public void signInAtStartLoadsDialogsAndJoinsGroups() {
        login(EMAIL, PASSWORD);
        waitUntil("the chat", ChatSingleton::isInitiated);
        assertEquals(Integer.valueOf(101), QBChatService.getInstance().getUser().getId());
        // Polled rather than asserted once, since the group may be joined after initiation; it
        // answers false until d2 is both loaded and joined.
        waitUntil("the group joined", () -> {
            for (QBChatDialog d : ChatSingleton.getInstance().getChatDialogsList())
                if (d.getDialogId().equals("d2")) return d.isJoined();
            return false;
        });
        assertEquals(2, ChatSingleton.getInstance().getChatDialogsList().size());
    }

    /**
     * felipe.vera is seeded with no chat account, so his login must create one, store its id 106
     * as chatid on user 6, sign in as it, and leave him without dialogs.
     */
    @Test
    public void signUpAtStartSavesTheNewChatId() {
        login("felipe.vera@valledor.cl", PASSWORD);
        waitUntil("the chat", ChatSingleton::isInitiated);
        assertEquals("106", server.byId("users", 6).get("chatid").getAsString());
        assertEquals(Integer.valueOf(106), QBChatService.getInstance().getUser().getId());
        // Signs in as Felipe straight on the server to confirm it holds no dialogs for the new
        // account.
        assertEquals("[]", call("GET", "/dialogs", null, token("oplush_felipe.vera", "qb-felipe-2019")).toString());
    }

    /**
     * Rows read title, date, "sender: message" and unread count, one after the other: the group
     * first with 2 unread, then Bruno with 1.
     */
    @Test
    public void chatListShowsDialogsWithLastMessageDateAndUnread() {
        Activity main = chatList(EMAIL);
        String list = texts(main.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat_list));
        // (?s) lets the pattern run across the newline-separated texts; only the day of the date
        // is matched loosely, as digits.
        assertTrue(list, list.matches("(?s)Equipo Personas\n\\d+/12/2025\nDiego Muñoz: Ahí estaré.\n2\n"
                + "Bruno Soto\n\\d+/12/2025\nBruno Soto: Perfecto, gracias.\n1\n"));
    }

    /**
     * A wrong stored chat password makes the app's chat sign-in fail with 401; the list then warns
     * in a toast and shows its empty layout.
     */
    @Test
    public void wrongChatPasswordLeavesTheChatOffAndTheListSaysSo() {
        server.byId("users", 2).addProperty("chatpassword", "otra-clave");
        login("bruno.soto@valledor.cl", PASSWORD);
        // Waits on the server log because no screen shows the refusal until the list is opened.
        waitUntil("the sign-in refused", () -> server.log.contains("POST /api/chat/users/login -> 401"));
        Activity list = openLink("com.valledor.oplush-chat-list://");
        assertEquals("Error - Usuario no logueado", ShadowToast.getTextOfLatestToast());
        assertTrue(list.findViewById(com.dratevik.rrhh.chat.R.id.layout_no_result).isShown());
    }

    /**
     * Felipe has no dialogs, so the list opened by its deep link must end on the no-result layout;
     * the wait covers the asynchronous load.
     */
    @Test
    public void chatListLinkWithoutDialogsShowsNoResult() {
        login("felipe.vera@valledor.cl", PASSWORD);
        waitUntil("the chat", ChatSingleton::isInitiated);
        Activity list = openLink("com.valledor.oplush-chat-list://");
        waitUntil("the no-result view", () -> list.findViewById(com.dratevik.rrhh.chat.R.id.layout_no_result).isShown());
    }

    /**
     * Row 0 is the group Equipo Personas, last message "Ahí estaré."; its history lists the older
     * message first and shows senders' names.
     */
    @Test
    public void openDialogShowsHistoryOldestFirstAndGroupTitleOpensParticipants() {
        ChatActivity chat = open(chatList(EMAIL), 0, "Ahí estaré.");
        String history = texts(chat.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat));
        assertTrue(history, history.indexOf("Reunión el lunes") < history.indexOf("Ahí estaré."));
        assertTrue(history, history.contains("Carla Rojas"));
        assertEquals("Equipo Personas", chat.toolbarTitle.getText().toString());
        // The title is tapped only once it has a click listener, which here marks the participants
        // as ready.
        waitUntil("the participants", chat.toolbarTitle::hasOnClickListeners);
        chat.toolbarTitle.performClick();
        Activity people = next(chat);
        // Tapping the group's title opens the user list through its own scheme, and the list names
        // the group's members.
        assertEquals("com.valledor.oplush-user-list", people.getIntent().getScheme());
        waitUntil("the participants listed", () -> texts(people.getWindow().getDecorView()).contains("Diego Muñoz"));
    }

    /**
     * Sends from the group's dialog and checks the message in the history, the cleared box, a
     * single POST, and the list's new last message.
     */
    @Test
    public void sendShowsTheMessageInTheDialogAndAsTheListsLastMessage() {
        ChatActivity chat = open(chatList(EMAIL), 0, "Ahí estaré.");
        // The first tap comes with the box empty; the single POST counted below shows it sent
        // nothing.
        click(chat, com.dratevik.rrhh.chat.R.id.btn_send_fragment_chat);
        type(chat, com.dratevik.rrhh.chat.R.id.message_fragment_chat, "Hola a todos");
        click(chat, com.dratevik.rrhh.chat.R.id.btn_send_fragment_chat);
        waitUntil("the message shown", () -> texts(chat.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat)).contains("Hola a todos"));
        assertEquals("", ((TextView) chat.findViewById(com.dratevik.rrhh.chat.R.id.message_fragment_chat)).getText().toString());
        assertEquals(1, server.log.stream().filter(l -> l.startsWith("POST /api/chat/dialogs/d2/messages")).count());
        // Leaves the dialog with the toolbar's home, then reopens the list by its deep link to
        // read the last message with Ana's own name.
        shadowOf(chat).clickMenuItem(android.R.id.home);
        Activity list = openLink("com.valledor.oplush-chat-list://");
        waitUntil("the list's last message", () -> texts(list.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat_list)).contains("Ana Pérez: Hola a todos"));
    }

    /**
     * Bruno writes while Ana is on the main screen, then on the list, then inside his dialog; only
     * the first message should raise a notification.
     */
    @Test
    public void receiveNotifiesRaisesTheUnreadCountAndShowsInTheOpenDialog() {
        Activity main = login(EMAIL, PASSWORD);
        // Waits for the chat users before Bruno writes; the notification's title is checked
        // against his name.
        waitUntil("the chat users", () -> ChatSingleton.getInstance().getListUsers().size() > 0);
        String bruno = token("oplush_bruno.soto", "qb-bruno-2019");
        send(bruno, "d1", "¿Me confirmas la hora?");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bruno Soto", shadowOf(n).getContentTitle());
        assertEquals("¿Me confirmas la hora?", shadowOf(n).getContentText());

        chatList(main);
        send(bruno, "d1", "A las tres");
        RecyclerView list = main.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat_list);
        // Bruno's row had 1 unread in the seed; the two messages sent since make 3.
        waitUntil("the unread count", () -> texts(list).contains("Bruno Soto: A las tres\n3\n"));
        // Bruno's dialog now holds the newest message, so it is row 0 here, although the seeded
        // order has it at row 1.
        ChatActivity chat = open(main, 0, "A las tres");
        send(bruno, "d1", "En la sala 2");
        waitUntil("the message in the dialog", () -> texts(chat.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat)).contains("En la sala 2"));
        // The first notification still carries the first message, not the one shown in the open
        // dialog.
        assertEquals("¿Me confirmas la hora?", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        // The list's preview names the new message's own sender, not the group's previous one (Diego).
        send(token("oplush_carla.rojas", "qb-carla-2019"), "d2", "Hola grupo");
        waitUntil("the group's preview", () -> texts(list).contains("Carla Rojas: Hola grupo\n"));
    }

    /**
     * Pausing and resuming the open dialog must keep it counted as open: a message into it shows
     * there and posts no notification.
     */
    @Test
    public void theOpenDialogPausedAndResumedStillShowsNoNotification() throws Exception {
        ChatActivity chat = open(chatList(EMAIL), 1, "Perfecto, gracias.");
        opened.get(opened.size() - 1).pause().resume();
        send(token("oplush_bruno.soto", "qb-bruno-2019"), "d1", "¿Sigues ahí?");
        waitUntil("the message in the dialog", () -> texts(chat.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat)).contains("¿Sigues ahí?"));
        NotificationManager notifications = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    /**
     * Enters the chat list three times, twice through the drawer and once in chatList; Bruno's row
     * must then read 1 seeded unread plus the new one, so 2, not more.
     */
    @Test
    public void enteringTheListThreeTimesCountsAMessageOnce() {
        Activity main = login(EMAIL, PASSWORD);
        for (int i = 0; i < 2; i++) drawer(main, SidebarAdapter.enumSideBarIndex.S_POS_CHAT);
        chatList(main);
        send(token("oplush_bruno.soto", "qb-bruno-2019"), "d1", "Hola");
        RecyclerView list = main.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat_list);
        waitUntil("the message", () -> texts(list).contains("Bruno Soto: Hola\n"));
        assertTrue(texts(list), texts(list).contains("Bruno Soto: Hola\n2\n"));
    }

    /**
     * Elena has no dialog with Ana until she creates one; her first message must then show her
     * name in the notification, at the top of the list and in the history.
     */
    @Test
    public void aNewPersonsFirstMessageShowsTheirNameInTheNotificationTheListAndTheChat() {
        Activity main = login(EMAIL, PASSWORD);
        waitUntil("the chat", ChatSingleton::isInitiated);
        String elena = token("oplush_elena.diaz", "qb-elena-2019");
        // Elena creates the chat and tells Ana of it as the app does, while Ana stays on Inicio.
        String name = call("POST", "/dialogs", "{\"type\":3,\"occupants_ids\":[101]}", elena).getAsJsonObject().get("name").toString();
        // name was read with toString, which keeps its JSON quotes, so it is spliced into this
        // body as a string literal; d4 follows the three seeded dialogs.
        call("POST", "/system", "{\"recipient_id\":101,\"dialog_id\":\"d4\",\"properties\":{\"notification_type\":\"creating_dialog\","
                + "\"occupants_ids\":\"101,105\",\"dialog_type\":\"3\",\"dialog_name\":" + name + "}}", elena);
        // Chat id 105 is Elena; her name must be known before she writes, or there is no name to
        // show.
        waitUntil("Elena's name known", () -> ChatSingleton.getInstance().getListUsers().stream().anyMatch(u -> "105".equals(u.getChatId())));
        send(elena, "d4", "Hola Ana, soy Elena");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals("Elena Díaz", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
        View rows = chatList(main).findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat_list);
        // Elena's dialog holds the newest message, so it sorts first.
        waitUntil("Elena's row on top", () -> texts(rows).startsWith("Elena Díaz\n") && texts(rows).contains("Elena Díaz: Hola Ana, soy Elena\n"));
        ChatActivity chat = open(main, 0, "Hola Ana, soy Elena");
        assertTrue(texts(chat.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat)).startsWith("Elena Díaz\nHola Ana, soy Elena\n"));
    }

    /**
     * Opening a private chat with user 105 by deep link twice must create a single dialog, titled
     * with her name.
     */
    @Test
    public void privateChatFromProfileIsCreatedOnceAndTitledWithTheUsersName() {
        login(EMAIL, PASSWORD);
        waitUntil("the chat", ChatSingleton::isInitiated);
        ChatActivity chat = (ChatActivity) openLink("com.valledor.oplush-chat://?idChatUser=105");
        waitUntil("the title", () -> chat.toolbarTitle.getText().toString().equals("Elena Díaz"));
        shadowOf(chat).clickMenuItem(android.R.id.home);
        // Leaving marks the new dialog read, which also shows it was stored as d4.
        waitUntil("the dialog marked read", () -> server.log.contains("PUT /api/chat/dialogs/d4/read -> 200"));
        ChatActivity again = (ChatActivity) openLink("com.valledor.oplush-chat://?idChatUser=105");
        waitUntil("the title again", () -> again.toolbarTitle.getText().toString().equals("Elena Díaz"));
        // 4 dialogs: the 3 seeded plus one private chat, so the second link reused it.
        assertEquals(4, server.table("chatDialogs").size());
    }

    /**
     * Picking two users in the directory makes a group named after all three members, and Bruno
     * gets a creating_dialog system message for it.
     */
    @Test
    public void newChatWithSeveralUsersMakesAGroupTheOthersAreToldOf() {
        login(EMAIL, PASSWORD);
        waitUntil("the chat", ChatSingleton::isInitiated);
        ChatActivity chat = newChat("Bruno Soto", "Carla Rojas");
        waitUntil("the group's title", () -> chat.toolbarTitle.getText().toString().equals("Ana Pérez, Bruno Soto, Carla Rojas"));
        String bruno = token("oplush_bruno.soto", "qb-bruno-2019");
        // Bruno's inbox holds the system message as its first entry.
        JsonObject told = call("GET", "/inbox", null, bruno).getAsJsonObject().getAsJsonArray("system").get(0).getAsJsonObject();
        assertEquals("d4", told.get("dialog_id").getAsString());
        assertEquals("creating_dialog", told.getAsJsonObject("properties").get("notification_type").getAsString());
        assertTrue(call("GET", "/dialogs", null, bruno).toString().contains("\"name\":\"Ana Pérez, Bruno Soto, Carla Rojas\""));
    }

    /**
     * Picking only Bruno opens the private chat the seed already has with him.
     */
    @Test
    public void newChatWithOneUserOpensTheirPrivateChat() {
        login(EMAIL, PASSWORD);
        waitUntil("the chat", ChatSingleton::isInitiated);
        ChatActivity chat = newChat("Bruno Soto");
        waitUntil("the existing private chat", () -> texts(chat.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat)).contains("Perfecto, gracias."));
        // Still the 3 seeded dialogs: no new one was made.
        assertEquals(3, server.table("chatDialogs").size());
    }

    /**
     * Attaching a picture uploads the file, sends a photo attachment, shows it as Ana's own bubble
     * within the screen, and downloads it for display.
     */
    @Test
    public void sendPictureUploadsItAndShowsItInTheDialog() throws Exception {
        ChatActivity chat = open(chatList(EMAIL), 0, "Ahí estaré.");
        click(chat, com.dratevik.rrhh.chat.R.id.btn_attachtment_fragment_chat);
        // The attach button starts a gallery pick for a result; the test answers it itself.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // A served avatar is copied into the cache so a file URI can come back as the picked
        // picture.
        File picture = new File(chat.getCacheDir(), "foto.png");
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/data/files/avatar-2.png"));
        Files.write(picture.toPath(), png);
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        RecyclerView history = chat.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat);
        // 3 items: the group's two earlier messages plus the picture, whose last row must be Ana's
        // with the image shown.
        waitUntil("the picture in the dialog", () -> history.getAdapter().getItemCount() == 3
                && texts(history.getChildAt(history.getChildCount() - 1)).startsWith("Ana Pérez\n")
                && history.getChildAt(history.getChildCount() - 1).findViewById(com.dratevik.rrhh.chat.R.id.img_attachment_cardview_chat_message).isShown());
        // The download path carries the session token as a query parameter, so the expected log
        // line is built from the current token.
        waitUntil("the picture downloaded", () -> server.log.contains("GET /api/chat/files/1/download/?token=" + ChatServer.getToken() + " -> 200"));
        // The bubble is taken as the parent of the sender's name view.
        View bubble = (View) history.getChildAt(history.getChildCount() - 1).findViewById(com.dratevik.rrhh.chat.R.id.txt_name_cardview_chat_message).getParent();
        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        // The bubble's left edge must be at 0 or more and its right edge within the list's width.
        assertTrue("one's own picture bubble, with its name and time, fits on screen: " + at[0], at[0] >= 0 && at[0] + bubble.getWidth() <= history.getWidth());
        // Index 6 is the picture message, stored after the seeded ones, with its first attachment
        // pointing at file 1.
        JsonObject sent = server.table("chatMessages").get(6).getAsJsonObject();
        assertEquals("photo", sent.getAsJsonArray("attachments").get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("1", sent.getAsJsonArray("attachments").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("foto.png", server.table("chatFiles").get(0).getAsJsonObject().get("name").getAsString());
    }

    /**
     * Leaving a dialog, by toolbar home or back, marks it read on the server, and the badge drops
     * by that dialog's unread.
     */
    @Test
    public void leavingADialogMarksItReadAndTheBadgeDropsByItsUnread() {
        Activity main = login(EMAIL, PASSWORD);
        // The badge is read only after the first unread total has been posted as a sticky event.
        waitUntil("the unread total", () -> EventBus.getDefault().getStickyEvent(OnUpdateUnreadMessage.class) != null);
        int before = badge(main);
        ChatActivity chat = open(chatList(main), 0, "Ahí estaré.");
        shadowOf(chat).clickMenuItem(android.R.id.home);
        assertTrue(chat.isFinishing());
        waitUntil("the dialog marked read", () -> server.log.contains("PUT /api/chat/dialogs/d2/read -> 200"));
        drawer(main, SidebarAdapter.enumSideBarIndex.S_POS_HOME);
        // The group had 2 unread, so the badge must end 2 below its first value.
        waitUntil("the badge to drop by the group's 2 unread", () -> badge(main) == before - 2);
        ChatActivity bruno = open(chatList(main), 1, "Perfecto, gracias.");
        bruno.onBackPressed();
        assertTrue(bruno.isFinishing());
        drawer(main, SidebarAdapter.enumSideBarIndex.S_POS_HOME);
        // 2 for the group plus 1 for Bruno: the badge ends 3 below its first value.
        waitUntil("the badge to drop by Bruno's 1 unread, read as its history was served", () -> badge(main) == before - 3);
        View list = chatList(main).findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat_list);
        // Bruno's row now ends with his message and no unread count after it.
        waitUntil("Bruno's row without unread, once the list is reloaded", () -> texts(list).endsWith("Bruno Soto: Perfecto, gracias.\n"));
    }

    /**
     * A long press on the group row asks for confirmation; OK removes Ana from d2, drops the row,
     * and leaves the group to Carla and Diego.
     */
    @Test
    public void longPressAndConfirmLeavesTheGroupAndItLeavesTheList() {
        Activity main = chatList(EMAIL);
        RecyclerView list = main.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat_list);
        list.getChildAt(0).performLongClick();
        // A non-empty text shows a confirmation dialog is up before its OK is found.
        String confirm = dialogTexts(main);
        assertTrue(confirm, !confirm.isEmpty());
        // Takes the first dialog fragment, the confirmation just shown.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        dialog.getDialog().findViewById(com.dratevik.rrhh.uicore.R.id.btn_ok_btn_dialog).performClick();
        waitUntil("the group gone from the list", () -> !texts(list).contains("Equipo Personas") && texts(list).contains("Bruno Soto"));
        String carla = token("oplush_carla.rojas", "qb-carla-2019");
        JsonObject group = call("GET", "/dialogs/d2", null, carla).getAsJsonObject();
        // Ana's 101 is gone, leaving Carla's 103 and Diego's 104, and the group's name lists only
        // them.
        assertEquals("[103,104]", group.get("occupants_ids").toString());
        assertEquals("Carla Rojas, Diego Muñoz", group.get("name").getAsString());
    }

    /**
     * Recreates the list while the leave confirmation is up; the dialog survives recreation, and
     * tapping OK must still leave the recreated list showing rows.
     */
    @Test
    public void confirmingALeaveAfterTheListIsRecreatedKeepsTheList() throws Exception {
        login(EMAIL, PASSWORD);
        waitUntil("the chat", ChatSingleton::isInitiated);
        openLink("com.valledor.oplush-chat-list://");
        // The controller of the list just opened, kept to recreate it and to read its current
        // activity afterwards.
        ActivityController<?> c = opened.get(opened.size() - 1);
        // ": " appears once at least one row with a "sender: message" preview is drawn.
        waitUntil("the rows", () -> texts(c.get().findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat_list)).contains(": "));
        ((RecyclerView) c.get().findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat_list)).getChildAt(0).performLongClick();
        c.recreate();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) c.get()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        dialog.getDialog().findViewById(com.dratevik.rrhh.uicore.R.id.btn_ok_btn_dialog).performClick();
        // Read from c.get(), the activity built by recreate, not the first one.
        waitUntil("the list again", () -> texts(c.get().findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat_list)).contains("Equipo Personas"));
    }

    /**
     * The chat switch on the profile deletes the push subscription made at login, and switching it
     * again makes a new one.
     */
    @Test
    public void profileChatSwitchTurnsThePushSubscriptionOffAndOn() {
        Activity main = login(EMAIL, PASSWORD);
        waitUntil("the subscription made at start", () -> subscriptions() == 1);
        // Tapping the area over the avatar opens the profile.
        main.findViewById(R.id.layout_over_img).performClick();
        Activity profile = next(main);
        ArrayList<View> found = new ArrayList<>();
        profile.getWindow().getDecorView().findViewsWithText(found, "Notificaciones Chat", View.FIND_VIEWS_WITH_TEXT);
        // Climbs from the label to the RowUserInfoButton that holds it, whose switch is found
        // next.
        View row = found.get(0);
        while (!(row instanceof RowUserInfoButton)) row = (View) row.getParent();
        View chatSwitch = row.findViewById(R.id.switch_right_column);
        chatSwitch.performClick();
        waitUntil("the subscription deleted", () -> subscriptions() == 0);
        // The deleted subscription is the seeded table's first, id 1.
        assertTrue(server.log.contains("DELETE /api/chat/subscriptions/1 -> 200"));
        chatSwitch.performClick();
        waitUntil("subscribed again", () -> subscriptions() == 1);
    }

    // ---- helpers ----

    private static long subscriptions() {
        // Counts the subscriptions the server holds now.
        return server.table("chatSubscriptions").size();
    }

    private static int badge(Activity main) {
        // Keeps only the digits; a hidden badge gives "" through texts and counts as 0, while "5"
        // gives 5.
        String count = texts(main.findViewById(R.id.toolbar_notification_icon)).replaceAll("\\D", "");
        return count.isEmpty() ? 0 : Integer.parseInt(count);
    }

    /**
     * Opens the drawer without animation and clicks the entry at the enum's ordinal, so the enum's
     * order must match the sidebar's row order.
     */
    private static void drawer(Activity main, SidebarAdapter.enumSideBarIndex entry) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((ExpandableListView) main.findViewById(R.id.sidebar_list)).performItemClick(null, entry.ordinal(), 0);
    }

    /** From the list's menu, picks the users in the directory and answers the chat that opens. */
    private static ChatActivity newChat(String... names) {
        // The list's create button sits in its toolbar menu, which is built after the activity
        // starts, hence the wait.
        ToolBarBaseActivity list = (ToolBarBaseActivity) openLink("com.valledor.oplush-chat-list://");
        waitUntil("the list's menu", () -> list.toolbar.getMenu().findItem(com.dratevik.rrhh.chat.R.id.btn_edit_create) != null);
        list.toolbar.getMenu().findItem(com.dratevik.rrhh.chat.R.id.btn_edit_create).getActionView().performClick();
        // The list starts the directory for a result; the test opens a copy of that intent itself.
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        ToolBarBaseActivity directory = (ToolBarBaseActivity) open(new Intent(picker));
        RecyclerView users = directory.findViewById(R.id.recycler_view_fragment_directory);
        for (String name : names) {
            waitUntil(name, () -> texts(users).contains(name));
            // Clicks every visible row that holds the name, once its text has loaded.
            for (int i = 0; i < users.getChildCount(); i++)
                if (texts(users.getChildAt(i)).contains(name)) users.getChildAt(i).performClick();
        }
        // The directory's own create button confirms the picked users and sets its result.
        directory.toolbar.getMenu().findItem(R.id.btn_edit_create).getActionView().performClick();
        // Hands the directory's result back to the list as Android would, which makes the list
        // start the chat.
        shadowOf(list).receiveResult(picker, shadowOf(directory).getResultCode(), shadowOf(directory).getResultIntent());
        Intent[] started = new Intent[1];
        // Skips started activities until one with the chat scheme comes up.
        waitUntil("the chat opened", () -> (started[0] = shadowOf(list).getNextStartedActivity()) != null
                && "com.valledor.oplush-chat".equals(started[0].getScheme()));
        return (ChatActivity) open(started[0]);
    }

    private static void send(String token, String dialog, String text) {
        // text goes into the JSON unescaped, so it must contain no quotes or backslashes.
        call("POST", "/dialogs/" + dialog + "/messages", "{\"body\":\"" + text + "\"}", token);
    }

    /** Taps the list's row at position and waits for the dialog it opens to show text. */
    private static ChatActivity open(Activity main, int position, String text) {
        // Taps the row at position and opens the activity it starts, then waits until the history
        // shows text.
        RecyclerView list = main.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat_list);
        list.getChildAt(position).performClick();
        ChatActivity chat = (ChatActivity) next(main);
        waitUntil(text, () -> texts(chat.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat)).contains(text));
        return chat;
    }

    /** Logs in and opens the drawer's "Chat"; answers the main screen once the list shows a dialog. */
    private static Activity chatList(String email) {
        // Logs in through the app's screens before opening the list.
        return chatList(login(email, PASSWORD));
    }

    private static Activity chatList(Activity main) {
        // Waits for the chat before the drawer entry, and then until a row with a "sender:
        // message" preview is drawn.
        waitUntil("the chat", ChatSingleton::isInitiated);
        drawer(main, SidebarAdapter.enumSideBarIndex.S_POS_CHAT);
        waitUntil("the chat list", () -> main.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat_list) != null
                && texts(main.findViewById(com.dratevik.rrhh.chat.R.id.recycler_view_fragment_chat_list)).contains(": "));
        return main;
    }

    /** Signs a chat user in through the server's own paths and returns the session token. */
    private static String token(String login, String password) {
        // Makes a session with no token, then logs the user into it, so the same token then acts
        // as that user in later calls.
        String token = call("POST", "/session", "{}", null).getAsJsonObject().get("token").getAsString();
        call("POST", "/users/login", "{\"login\":\"" + login + "\",\"password\":\"" + password + "\"}", token);
        return token;
    }

    private static JsonElement call(String method, String path, String body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(CHAT + path).openConnection();
            c.setRequestMethod(method);
            // The chat API reads the session from the QB-Token header; token is null only while
            // the session is being made.
            if (token != null) c.setRequestProperty("QB-Token", token);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Codes of 400 and up send their body on the error stream; it is read anyway so the
            // assertion below can show the server's answer.
            String text = new String(ChatServer.read(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()), StandardCharsets.UTF_8);
            // Any error code fails the test, with the method, path and body in the message.
            assertTrue(method + " " + path + ": " + text, c.getResponseCode() < 400);
            return new JsonParser().parse(text);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes a private static field by reflection; used to drop the SDK and chat singletons.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Reads a private static field by reflection; used for ChatSingleton's observer list.
     */
    private static Object getStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
