/*
 * Robolectric tests that drive the wall and meetings screens end to end against the test server.
 * Every test logs in, opens a screen from the side drawer, by a link or by an intent, and taps
 * views as a user would. It then checks both the texts shown and the JSON rows the server keeps.
 * Private helpers open drawer entries, lay out RecyclerViews so their view holders exist, pick
 * pictures through the photo dialog and turn server user rows into directory results. Several
 * tests add, edit or remove server rows directly before the app reloads them.
 */
package com.valledor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valledor.ui.userlist.UserListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import oto.wall.ui.detail.WallDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WallTest extends AppTest {

    /** Opens a drawer entry by its title, as a tap on it does. */
    private static RecyclerView drawer(Activity main, String title, int listId) {
        // A group matches when its rendered texts begin with the title and a line break, so a
        // title such as "Muro" does not match a longer one that merely starts with it.
        ExpandableListView list = main.findViewById(R.id.sidebar_list);
        // Every matching group is clicked, with its index passed as both position and id.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
            if (texts(list.getExpandableListAdapter().getGroupView(i, false, null, list)).startsWith(title + "\n"))
                list.performItemClick(null, i, i);
        // The target list may not exist right after the click, so this waits for the view with
        // listId. The RecyclerView it returns is not laid out yet.
        waitUntil("the screen " + title, () -> main.findViewById(listId) != null);
        return main.findViewById(listId);
    }

    /**
     * Waits for exactly n items, so a list that already holds more than n never satisfies it. The
     * list is then laid out so that holders for its rows exist.
     */
    private static RecyclerView waitItems(RecyclerView list, int n) {
        waitUntil(n + " items", () -> list.getAdapter().getItemCount() == n);
        return layout(list);
    }

    private static RecyclerView layout(RecyclerView list) {
        // Nothing lays the list out on its own here, so it is measured and laid out by hand at 480
        // by 4000 pixels. The tall height gives many rows a holder at once; rows that are not laid
        // out give null from findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Chooses an entry of the "Cambiar foto" dialog that the photo menu item opens. */
    private static void photoMenu(Activity a, int choice) {
        // The storage permission is granted first, so a permission check cannot keep the dialog
        // from opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(a).clickMenuItem(R.id.btn_take_photo);
        // The latest shown dialog is read as the support AlertDialog. The tests use choice 0 to
        // start the camera and choice 1 for the gallery.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, choice, choice);
    }

    /** Picks a picture of the given size in the gallery that the screen opened. */
    private static void fromGallery(Activity a, int size) throws Exception {
        photoMenu(a, 1);
        pickInGallery(a, size);
    }

    /** The users picked in the directory, as the directory hands them back. */
    private static Intent picked(int... ids) {
        // Each id is looked up in the server's users table and parsed into the app's User with
        // Gson, so the tag the app shows is whatever that row holds.
        ArrayList<User> users = new ArrayList<>();
        for (int id : ids) users.add(new Gson().fromJson(server.byId("users", id), User.class));
        return new Intent().putParcelableArrayListExtra("users", users);
    }

    /**
     * Linear scan for the first row whose title equals the given one; gives null when no row
     * matches.
     */
    private static JsonObject post(String table, String title) {
        for (JsonElement e : server.table(table))
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void wallPagesRefreshesAndOpensPostWithTaggedPeople() throws Exception {
        Activity main = login(EMAIL, PASSWORD);
        // Newest first; the post only for its tagged people (Felipe's, tagging Bruno) is not shown to Ana.
        RecyclerView list = waitItems(drawer(main, "Muro", R.id.recycler_view_fragment_wall), 10);
        String shown = texts(list);
        assertTrue(shown, shown.startsWith("Bruno Soto"));
        assertTrue(shown, shown.contains("Cierre de año"));
        // Scrolling 2000 pixels past the first page of ten loads the next page, which brings the
        // count to 11.
        list.scrollBy(0, 2000);
        waitItems(list, 11);
        assertFalse(texts(list), texts(list).contains("Reunión privada"));

        // The copy is made with deepCopy, so the existing row is left unchanged. With id 13, a new
        // title and the current time in seconds, it becomes the newest post, and a refresh must
        // place it first.
        JsonObject other = post("wall", "Cambio de casino").deepCopy();
        other.addProperty("id", 13);
        other.addProperty("title", "Nuevo estacionamiento");
        other.addProperty("created_at", System.currentTimeMillis() / 1000);
        server.table("wall").add(other);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // on it runs the app's refresh without a swipe gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipe_refresh_fragment_wall))).onRefresh();
        waitUntil("the new post on top", () -> texts(list).contains("Nuevo estacionamiento"));
        // A refresh reloads only the first page, so the count drops from 11 back to 10 even though
        // a post was added.
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        // After the refresh, position 1 holds the post that was first before; the detail is then
        // identified by its title and text.
        layout(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = next(main);
        assertEquals(WallDetailActivity.class, detail.getClass());
        waitUntil("the post", () -> texts(detail.getWindow().getDecorView()).contains("Bruno Soto y Ana Pérez."));
        String page = texts(detail.getWindow().getDecorView());
        assertTrue(page, page.contains("Cierre de año") && page.contains("La fiesta de fin de año será el 20 de diciembre."));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_gallery).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.component_social).getVisibility());
        // Tapping the tagged names opens the user list, which receives the people in the
        // intent_object extra; only the first entry is checked.
        click(detail, R.id.txt_name_fragment_post_detail);
        Activity people = next(detail);
        assertEquals(UserListActivity.class, people.getClass());
        assertEquals("Ana Pérez", ((User) people.getIntent().getParcelableArrayListExtra("intent_object").get(0)).getFullName());
    }

    @Test
    public void newWallPostIsRefusedEmptyThenPublishedOnTopWithPeopleAndPicturesOnce() throws Exception {
        Activity main = login(EMAIL, PASSWORD);
        RecyclerView list = waitItems(drawer(main, "Muro", R.id.recycler_view_fragment_wall), 10);
        shadowOf(main).clickMenuItem(R.id.btn_edit_create);
        // The intent is kept so the post screen's result can later be handed to the main activity
        // by hand with receiveResult.
        Intent toPost = started(main);
        Activity post = open(new Intent(toPost));
        // With title and description still empty, sending only shows the toast.
        click(post, R.id.btn_bottom);
        assertEquals("Debe completar todos los campos", ShadowToast.getTextOfLatestToast());
        type(post, R.id.txt_post_title, "Almuerzo de equipo");
        type(post, R.id.txt_post_description, "El viernes almorzamos juntos.");

        shadowOf(post).clickMenuItem(R.id.btn_tag_people);
        Intent directory = started(post);
        // Tagging starts the directory through a custom URI scheme, and its answer is simulated
        // with receiveResult.
        assertEquals("com.valledor.oplush-directory", directory.getData().getScheme());
        shadowOf(post).receiveResult(directory, Activity.RESULT_OK, picked(2));
        // The tag line names the current user first and the picked person after them, joined by
        // "y" and ending with a period.
        assertEquals("Ana Pérez y Bruno Soto.", ((TextView) post.findViewById(R.id.txt_username)).getText().toString());

        // One picture from the gallery, one from the camera through the wall's FileProvider; the first is taken away.
        fromGallery(post, 64);
        // A camera activity is registered for ACTION_IMAGE_CAPTURE so that the camera choice has
        // an activity to resolve.
        shadowOf(post.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera());
        photoMenu(post, 0);
        Intent shot = started(post);
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("oto.wall.fileprovider", output.getAuthority());
        // The camera choice left a file in the app's external Pictures folder. The test fills it
        // with png(80)'s bytes and reports RESULT_OK with no data, as a camera given EXTRA_OUTPUT
        // does.
        File[] taken = post.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        Files.write(taken[0].toPath(), png(80));
        shadowOf(post).receiveResult(shot, Activity.RESULT_OK, null);
        RecyclerView previews = post.findViewById(R.id.recycler_view_fragment_post);
        assertEquals(2, previews.getAdapter().getItemCount());
        // Position 0 is the gallery picture, so removing it leaves only the camera one.
        layout(previews).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_remove_image).performClick();
        assertEquals(1, previews.getAdapter().getItemCount());

        // The first send fails (the tagged person has just left); the retry sends the picture once.
        JsonElement bruno = server.table("users").remove(1);
        click(post, R.id.btn_bottom);
        waitUntil("the failed send", () -> "Error al enviar el post, intenta mas tarde.".equals(ShadowToast.getTextOfLatestToast()));
        server.table("users").add(bruno);
        click(post, R.id.btn_bottom);
        waitUntil("the post sent", post::isFinishing);
        JsonObject sent = post("wall", "Almuerzo de equipo");
        assertEquals(1, sent.getAsJsonArray("multimedia").size());
        // Tagged ids are stored as JSON strings, so the array reads ["2"] rather than [2].
        assertEquals("[\"2\"]", sent.get("users").toString());
        // The author's wall counter must reach 1 both in users row 0 on the server and in the user
        // that UserManager holds in the app.
        assertEquals(1, server.table("users").get(0).getAsJsonObject().getAsJsonObject("countData").get("wall").getAsInt());
        assertEquals(1, new UserManager().getUser().getCountData().getWall());

        // Handing the post screen's result code back to the main activity makes the wall reload
        // with the new post first.
        shadowOf(main).receiveResult(toPost, shadowOf(post).getResultCode(), null);
        waitUntil("the new post on top", () -> texts(layout(list)).startsWith("Ana Pérez\n") && texts(list).contains("Almuerzo de equipo"));
    }

    @Test
    public void greetingFromABirthdayProfileComesWithThePersonTagged() {
        login(EMAIL, PASSWORD);
        // The post intent carries wall_type=2 in its query and the person in intent_object; the
        // server must get that wall_type unchanged.
        Intent greet = new Intent(Intent.ACTION_VIEW, Uri.parse("com.valledor.oplush-post://?wall_type=2"));
        // picked(3) is used only to get user 3 as a User object.
        Activity post = open(greet.putExtra("intent_object", (User) picked(3).getParcelableArrayListExtra("users").get(0)));
        assertEquals("Ana Pérez y Carla Rojas.", ((TextView) post.findViewById(R.id.txt_username)).getText().toString());
        type(post, R.id.txt_post_title, "Feliz cumpleaños");
        type(post, R.id.txt_post_description, "¡Un abrazo, Carla!");
        click(post, R.id.btn_bottom);
        waitUntil("the greeting sent", post::isFinishing);
        JsonObject sent = post("wall", "Feliz cumpleaños");
        assertEquals(2, sent.get("wall_type").getAsInt());
        assertEquals("[\"3\"]", sent.get("users").toString());
    }

    /** Confirms the question of the dialog now shown. */
    private static void confirm(Activity a) {
        // Every DialogFragment in the support fragment manager gets its OK button clicked, so the
        // assertion first checks that the shown dialog asks about deleting the post.
        assertTrue(dialogTexts(a), dialogTexts(a).contains("¿Seguro que desea eliminar el Post?"));
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment) ((DialogFragment) f).getDialog().findViewById(R.id.btn_ok_btn_dialog).performClick();
    }

    @Test
    public void ownPostIsDeletedFromItsDetailAfterConfirmingAndLeavesTheList() {
        Activity main = login(EMAIL, PASSWORD);
        RecyclerView list = waitItems(drawer(main, "Muro", R.id.recycler_view_fragment_wall), 10);
        // Position 1 here is a post by the logged-in user, so its detail offers the remove item;
        // once confirmed, row 11 must be gone from the server.
        layout(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = next(main);
        waitUntil("the post", () -> texts(detail.getWindow().getDecorView()).contains("Recordatorio de vacaciones"));
        shadowOf(detail).clickMenuItem(R.id.btn_remove);
        confirm(detail);
        waitUntil("the post deleted", detail::isFinishing);
        assertEquals(null, server.byId("wall", 11));
        // The list is laid out again on each check, so rows the reload removed drop out of the
        // texts read.
        waitUntil("the list without it", () -> !texts(layout(list)).contains("Recordatorio de vacaciones"));
    }

    /** Whether the middle of a picture that the server serves has about the given colour. */
    private static boolean colour(JsonElement media, int rgb) throws Exception {
        // The picture is fetched over HTTP from the server base held in a system property,
        // followed by the entry's relative url.
        BufferedImage image = ImageIO.read(new URL(System.getProperty("oplush.server") + media.getAsJsonObject().get("url").getAsString()));
        // Only the centre pixel is sampled, as packed ARGB.
        int c = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
        // Shifts 0, 8 and 16 compare the blue, green and red bytes, and alpha is ignored. Each
        // byte must be within 8 of the target, so 0x80cbc4 accepts a centre of 0x85c8c0 but
        // refuses 0x8ad0c4, whose red is off by 10.
        for (int s = 0; s < 24; s += 8) if (Math.abs((c >> s & 255) - (rgb >> s & 255)) > 8) return false;
        return true;
    }

    @Test
    public void meetingListDetailAndEditingOwnPostWithPictureAdminAndPeople() throws Exception {
        Activity main = login(EMAIL, PASSWORD);
        RecyclerView list = waitItems(drawer(main, "Reuniones", R.id.recycler_view_fragment_meeting), 4);
        // An edit of the title alone, without the picture editor, keeps the meeting's two pictures.
        Activity titleOnly = openLink("com.valledor.oplush-meeting://?id=4");
        waitUntil("the post to edit", () -> ((TextView) titleOnly.findViewById(R.id.txt_post_title)).getText().toString().equals("Reunión de proyectos"));
        type(titleOnly, R.id.txt_post_title, "Reunión de proyectos Q1");
        click(titleOnly, R.id.btn_bottom);
        waitUntil("the post sent", titleOnly::isFinishing);
        assertEquals("Reunión de proyectos Q1", server.byId("meetings", 4).get("title").getAsString());
        assertEquals(2, server.byId("meetings", 4).getAsJsonArray("multimedia").size());
        // The row at position 3 opens the meeting just edited; its gallery must still hold the two
        // pictures.
        layout(list).findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity detail = next(main);
        waitUntil("the meeting", () -> texts(detail.getWindow().getDecorView()).contains("Ana Pérez y Elena Díaz."));
        assertEquals(2, pages(detail));
        // The picture-admin item of the detail opens the edit screen again, which must now load
        // the title saved above.
        shadowOf(detail).clickMenuItem(R.id.btn_pic_admin);
        Activity edit = next(detail);
        waitUntil("the post to edit", () -> ((TextView) edit.findViewById(R.id.txt_post_title)).getText().toString().equals("Reunión de proyectos Q1"));
        type(edit, R.id.txt_post_title, "Reunión de proyectos y metas");

        // The editor shows the meeting's two pictures; one is taken away and one picked.
        shadowOf(edit).clickMenuItem(R.id.btn_take_photo);
        // The editor's intent is kept so the picture list it returns can be passed back with
        // receiveResult.
        Intent toAdmin = started(edit);
        Activity admin = open(new Intent(toAdmin));
        RecyclerView pictures = admin.findViewById(R.id.recycler_view_fragment_meeting);
        // The two pictures are counted only once the spinner has stopped, after they have loaded.
        waitUntil("its pictures", () -> !spinning(admin.getWindow().getDecorView()));
        assertEquals(2, pictures.getAdapter().getItemCount());
        assertFalse(texts(admin.getWindow().getDecorView()).contains("Todavía no hay fotos"));
        layout(pictures).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_remove_image).performClick();
        fromGallery(admin, 64);
        // One picture removed and one picked keeps the count at 2.
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The home arrow finishes the editor and sets the result that carries its picture list.
        shadowOf(admin).clickMenuItem(android.R.id.home);
        assertTrue(admin.isFinishing());
        shadowOf(edit).receiveResult(toAdmin, shadowOf(admin).getResultCode(), shadowOf(admin).getResultIntent());
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.recycler_view_fragment_post)).getAdapter().getItemCount());
        shadowOf(edit).clickMenuItem(R.id.btn_tag_people);
        shadowOf(edit).receiveResult(started(edit), Activity.RESULT_OK, picked(5, 6));

        click(edit, R.id.btn_bottom);
        waitUntil("the post sent", edit::isFinishing);
        // Still four meetings, because the edit updates row 4 instead of adding a row.
        assertEquals(4, server.table("meetings").size());
        JsonObject sent = server.byId("meetings", 4);
        assertEquals("Reunión de proyectos y metas", sent.get("title").getAsString());
        assertEquals("[\"5\",\"6\"]", sent.get("users").toString());
        // The kept picture (one of the two seeded ones) and the new black one.
        JsonArray media = sent.getAsJsonArray("multimedia");
        assertEquals(2, media.size());
        // Either seeded colour is accepted for the kept picture; the picture picked in the gallery
        // must be black, rgb 0.
        assertTrue(colour(media.get(0), 0xbcaaa4) || colour(media.get(0), 0x80cbc4));
        assertTrue(colour(media.get(1), 0));

        layout(list).findViewHolderForAdapterPosition(3).itemView.performClick();
        // Opening the detail again shows two pages, read from the saved list.
        assertEquals(2, pages(next(main)));
    }

    /** The number of pages in a post detail's gallery, once it is shown. */
    private static int pages(Activity detail) {
        // The pager and its adapter appear only once the pictures are shown, so both are waited
        // for.
        waitUntil("the post's pictures", () -> detail.findViewById(R.id.pager) != null && ((ViewPager) detail.findViewById(R.id.pager)).getAdapter() != null);
        return ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount();
    }

    @Test
    public void pictureEditorStopsSpinningWhenAPictureFailsToLoad() {
        login(EMAIL, PASSWORD);
        // The second picture of meeting 4 is pointed at a path the server does not have, so one
        // load fails.
        server.byId("meetings", 4).getAsJsonArray("multimedia").get(1).getAsJsonObject().addProperty("url", "/files/missing.png");
        Activity edit = openLink("com.valledor.oplush-meeting://?id=4");
        waitUntil("the post to edit", () -> ((TextView) edit.findViewById(R.id.txt_post_title)).getText().toString().equals("Reunión de proyectos"));
        shadowOf(edit).clickMenuItem(R.id.btn_take_photo);
        Activity admin = open(new Intent(started(edit)));
        waitUntil("the spinner gone", () -> !spinning(admin.getWindow().getDecorView()));
        // The spinner must still stop, and only the picture that loaded is listed.
        assertEquals(1, ((RecyclerView) admin.findViewById(R.id.recycler_view_fragment_meeting)).getAdapter().getItemCount());
    }

    @Test
    public void newMeetingPostGoesOnTopAndItsAuthorDeletesIt() {
        Activity main = login(EMAIL, PASSWORD);
        RecyclerView list = waitItems(drawer(main, "Reuniones", R.id.recycler_view_fragment_meeting), 4);
        shadowOf(main).clickMenuItem(R.id.btn_edit_create);
        Intent toPost = started(main);
        Activity post = open(new Intent(toPost));
        // A new meeting's picture editor opens empty, with no spinner.
        shadowOf(post).clickMenuItem(R.id.btn_take_photo);
        Activity admin = open(new Intent(started(post)));
        assertEquals(0, ((RecyclerView) admin.findViewById(R.id.recycler_view_fragment_meeting)).getAdapter().getItemCount());
        assertFalse(spinning(admin.getWindow().getDecorView()));
        type(post, R.id.txt_post_title, "Reunión de cierre");
        type(post, R.id.txt_post_description, "Repaso del año con el equipo.");
        shadowOf(post).clickMenuItem(R.id.btn_tag_people);
        shadowOf(post).receiveResult(started(post), Activity.RESULT_OK, picked(3));
        click(post, R.id.btn_bottom);
        waitUntil("the post sent", post::isFinishing);
        shadowOf(main).receiveResult(toPost, shadowOf(post).getResultCode(), null);
        // The new meeting is row 0 of five; deleting it brings the list back to four.
        waitItems(list, 5).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = next(main);
        waitUntil("the meeting", () -> texts(detail.getWindow().getDecorView()).contains("Ana Pérez y Carla Rojas."));
        shadowOf(detail).clickMenuItem(R.id.btn_remove);
        confirm(detail);
        waitUntil("the post deleted", detail::isFinishing);
        waitItems(list, 4);
        assertFalse(texts(list).contains("Reunión de cierre"));
    }

    @Test
    public void postsOfOthersCanBeNeitherDeletedNorEdited() {
        login(EMAIL, PASSWORD);
        // Post 12 is by another user, so its toolbar hides the remove item. The cast gives access
        // to the toolbar field.
        ToolBarBaseActivity detail = (ToolBarBaseActivity) openLink("com.valledor.oplush-post-detail://?id=12");
        waitUntil("the post", () -> texts(detail.getWindow().getDecorView()).contains("Cierre de año"));
        assertFalse(detail.toolbar.getMenu().findItem(R.id.btn_remove).isVisible());

        // Meeting 1 is not the user's: the edit is sent, the server refuses it with the error
        // toast, and the stored title stays.
        Activity edit = openLink("com.valledor.oplush-meeting://?id=1");
        waitUntil("the post to edit", () -> ((TextView) edit.findViewById(R.id.txt_post_title)).getText().toString().equals("Reunión de planificación"));
        type(edit, R.id.txt_post_title, "Otra cosa");
        click(edit, R.id.btn_bottom);
        waitUntil("the refusal", () -> "Error al enviar el post, intenta mas tarde.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Reunión de planificación", server.byId("meetings", 1).get("title").getAsString());
    }

    /**
     * An ActivityInfo with package and class names is enough for the package manager to resolve
     * the capture intent. The camera never runs; the test answers its result.
     */
    private static ResolveInfo camera() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.camera";
        info.activityInfo.name = "Camera";
        return info;
    }
}
