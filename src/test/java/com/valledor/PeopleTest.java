/*
 * Robolectric tests for the people screens: directory, user picker, user list, profiles,
 * own-profile settings, stars and birthdays. They drive the UI mostly by visible text. shows()
 * waits until a text appears in the window or a dialog, and tap() clicks the nearest clickable
 * ancestor of the view with that exact text. listed() reads the texts of one list, and dialog()
 * returns the showing dialog fragment. Each step is checked on screen, in the `server` tables or
 * in `server.log`, where request lines are recorded. The tall-screen qualifier lets RecyclerViews
 * lay out every row, so text searches reach all rows.
 */
package com.valledor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.data.models.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valledor.adapters.sidebar.SidebarAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.valledor.adapters.sidebar.SidebarAdapter.enumSideBarIndex.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that whole lists are laid out. */
@Config(qualifiers = "h1600dp")
public class PeopleTest extends AppTest {

    private static Activity drawer(Activity main, SidebarAdapter.enumSideBarIndex entry) {
        ((ExpandableListView) main.findViewById(R.id.sidebar_list)).performItemClick(null, entry.ordinal(), 0);
        return main;
    }

    /** Waits until the activity shows the text, and returns all that it shows. */
    private static String shows(Activity a, String text) {
        // A one-element array lets the lambda keep the text it last saw, which is returned once
        // the wait ends.
        final String[] seen = new String[1];
        waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(),
                () -> (seen[0] = texts(a.getWindow().getDecorView()) + dialogTexts(a)).contains(text));
        return seen[0];
    }

    /** The texts of a list on the activity's screen ("" until the list is there). */
    private static String listed(Activity a, int id) {
        View list = a.findViewById(id);
        // Returns "" while the view is absent, so callers can poll before the list is inflated.
        return list == null ? "" : texts(list);
    }

    private static View find(View v, String text) {
        // Subtrees that are not VISIBLE are skipped, and the match is exact, so a name does not
        // match a longer text that starts with it.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the view showing the text, or its nearest clickable parent (a list row). */
    private static void tap(Activity a, String text) {
        // Waiting first makes sure find() below returns a view.
        shows(a, text);
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Runs the work posted by the click before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T child(View v, Class<T> type) {
        // Depth-first, so the first match in child order wins; unlike find(), visibility is not
        // checked.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = child(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Flips the switch of the row showing the text. */
    private static void toggle(Activity a, String text) {
        View row = find(a.getWindow().getDecorView(), text);
        while (!(row instanceof com.valledor.ui.profile.views.RowUserInfoButton)) row = (View) row.getParent();
        child(row, android.widget.CompoundButton.class).performClick();
    }

    private static DialogFragment dialog(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                return (DialogFragment) f;
        throw new AssertionError("No dialog on " + a);
    }

    /** A copy of the intent as another activity gets it, through a parcel. */
    private static Intent parceled(Intent i) {
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        // The parcel is rewound after writing; otherwise reading would start where writing ended.
        p.setDataPosition(0);
        // Re-creates the extras from bytes, so Parcelable extras reach the other activity as
        // copies.
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private static User passed(Intent i) {
        // "intent_object" is the extra under which these screens hand a User over.
        return i.getParcelableExtra("intent_object");
    }

    private static JsonObject user(int id) {
        return server.byId("users", id);
    }

    @Test
    public void directorySortsSearchesFiltersAndOpensTheProfile() {
        Activity main = drawer(login(EMAIL, PASSWORD), S_POS_DIRECTORY);
        String list = shows(main, "Ana Pérez");
        // The directory starts in Z–A order, so the later name in the alphabet comes first.
        assertTrue("Z–A is shown, so Z–A is asked for: " + list, list.indexOf("Felipe Vera") < list.indexOf("Ana Pérez"));

        click(main, R.id.sort_btn_fragment_directory);
        DialogFragment sort = dialog(main);
        // The switch flips the order to A–Z, and the single button confirms the choice.
        sort.getDialog().findViewById(com.dratevik.rrhh.uicore.R.id.switch_asc_desc).performClick();
        sort.getDialog().findViewById(com.dratevik.rrhh.uicore.R.id.btn_one_btn_dialog).performClick();
        waitUntil("A–Z", () -> {
            String l = listed(main, R.id.recycler_view_fragment_directory);
            return l.contains("Felipe Vera") && l.indexOf("Ana Pérez") < l.indexOf("Felipe Vera");
        });

        EditText search = main.findViewById(R.id.search_txt_fragment_directory);
        search.setText("de personas");
        // The search runs on the keyboard's search action, not on each typed letter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each row reads name, then area and job title, with every line ending in "\n".
        final String found = "Ana Pérez\nRecursos Humanos - Analista de personas\nCarla Rojas\nRecursos Humanos - Gerente de personas\n";
        waitUntil("the search", () -> listed(main, R.id.recycler_view_fragment_directory).equals(found));

        click(main, R.id.filter_btn_fragment_directory);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The filter screen is built from a parceled copy of the request, as it would receive it.
        Activity filters = Robolectric.buildActivity(com.dratevik.rrhh.uicore.ui.dialogs.filters.expandable.FilterActivity.class, parceled(request.intent)).setup().visible().get();
        tap(filters, "Valledor Sur");
        tap(filters, "Confirmar");
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, parceled(shadowOf(filters).getResultIntent()));
        // The filtered request must carry both the company filter and the earlier search text.
        waitUntil("the search text kept beside the filter", () -> server.log.stream().anyMatch(l -> l.contains("company[]=2") && l.contains("q=de")));
        // No user matches both the search and the filter, so the list is empty.
        waitUntil("the search and the filter", () -> listed(main, R.id.recycler_view_fragment_directory).isEmpty());
        // A search after the filter searches every company.
        search.setText("Recursos");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second search drops the filter, so the first two results come back.
        waitUntil("the search alone", () -> listed(main, R.id.recycler_view_fragment_directory).equals(found));

        tap(main, "Carla Rojas");
        Intent profile = started(main);
        assertEquals("com.valledor.oplush-user-detail", profile.getData().getScheme());
        // The profile link passes the tapped user, id 3, as a parcelable extra.
        assertEquals(3, passed(profile).getId());
    }

    @Test
    public void favouriteMarkedOnAProfileShowsInTheDirectoryFavourites() {
        Activity main = login(EMAIL, PASSWORD);
        Activity profile = openLink("com.valledor.oplush-user-detail://?id=2");
        shows(profile, "Bruno Soto");
        // The favourite button is the ImageButton inside the base activity's btnFavorite view.
        child(((com.dratevik.rrhh.uicore.ui.common.activities.BaseActivity) profile).btnFavorite, android.widget.ImageButton.class).performClick();
        // The table holds 2 favourites once this one has been stored.
        waitUntil("the favourite", () -> server.table("favoriteUsers").size() == 2);

        drawer(main, S_POS_DIRECTORY);
        shows(main, "Ana Pérez");
        // The menu's favourite button switches the directory to favourites, which lists 2 users.
        shadowOf(main).clickMenuItem(R.id.btn_favorite);
        waitUntil("the favourites", () -> listed(main, R.id.recycler_view_fragment_directory).equals(
                "Bruno Soto\nOperaciones - Jefe de turno\nCarla Rojas\nRecursos Humanos - Gerente de personas\n"));
    }

    @Test
    public void pickerReturnsTheUsersPicked() {
        login(EMAIL, PASSWORD);
        // As the wall's post screen asks for tagged users, one of them already tagged.
        Intent pick = new Intent(Intent.ACTION_VIEW, Uri.parse("com.valledor.oplush-directory://"));
        ArrayList<Integer> tagged = new ArrayList<>();
        tagged.add(2);
        // User 2 is passed as already tagged, so it is part of the result without a tap.
        pick.putIntegerArrayListExtra("array_user_id", tagged);
        pick.putExtra("use_chat_id", false);
        pick.putExtra("select_multiple_users", true);
        Activity picker = open(pick);
        shows(picker, "Diego Muñoz");
        tap(picker, "Diego Muñoz");
        tap(picker, "Ana Pérez");
        // A second tap on the same name unselects it, so this user is not returned.
        tap(picker, "Ana Pérez");
        tap(picker, "Crear");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<User> users = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("users");
        // The tagged user plus the one picked gives 2 users, in the order checked below.
        assertEquals(2, users.size());
        assertEquals("Bruno Soto", users.get(0).getFullName());
        assertEquals("Diego Muñoz", users.get(1).getFullName());
    }

    @Test
    public void profileShowsTheUserAndLeadsToAStarOrAGreeting() {
        login(EMAIL, PASSWORD);
        // The chat id is stored on the server before the profile opens, and the chat link uses it
        // as idChatUser=42.
        user(2).addProperty("chatid", "42");
        Activity profile = openLink("com.valledor.oplush-user-detail://?id=2");
        String shown = shows(profile, "Bruno Soto");
        for (String t : new String[]{"800 pts.", "Jefe de turno", "Operaciones", "bruno.soto@valledor.cl", "+56987654322", "+56223456782"})
            assertTrue(t + " in " + shown, shown.contains(t));
        tap(profile, "Iniciar Chat");
        assertEquals("com.valledor.oplush-chat://?idChatUser=42", started(profile).getDataString());
        View picture = profile.findViewById(R.id.img_user_user_profile);
        // The picture gets its click listener only after it loads, so the test waits for that.
        waitUntil("the picture", picture::hasOnClickListeners);
        picture.performClick();
        // The zoom link carries the URL of user 2's avatar file.
        assertTrue(started(profile).getDataString().matches("com\\.valledor\\.oplush-zoom://\\?url=http://.*/files/avatar-2\\.png"));
        tap(profile, "Dar estrella");
        Intent give = started(profile);
        assertEquals("com.valledor.oplush-give-star", give.getData().getScheme());
        assertEquals(2, passed(give).getId());

        // profile_type=1 shows the greeting button, which leads to a post with wall_type=2 for the
        // same user.
        Activity birthday = openLink("com.valledor.oplush-user-detail://?id=2&profile_type=1");
        tap(birthday, "Saludar");
        Intent post = started(birthday);
        assertEquals("com.valledor.oplush-post://?wall_type=2", post.getDataString());
        assertEquals(2, passed(post).getId());
    }

    @Test
    public void userListShowsTheUsersHandedInAndOpensAProfile() {
        login(EMAIL, PASSWORD);
        ArrayList<User> users = new ArrayList<>();
        // Gson builds each User from the stored user JSON.
        users.add(new Gson().fromJson(user(3), User.class));
        users.add(new Gson().fromJson(user(6), User.class));
        Intent list = new Intent(Intent.ACTION_VIEW, Uri.parse("com.valledor.oplush-user-list://?title=Participantes"));
        list.putParcelableArrayListExtra("intent_object", users);
        Activity a = open(list);
        String shown = shows(a, "Felipe Vera");
        // Only the users handed in are listed, under the title from the link's query.
        assertTrue(shown, shown.contains("Participantes") && shown.contains("Carla Rojas") && !shown.contains("Ana Pérez"));
        tap(a, "Felipe Vera");
        assertEquals(6, passed(started(a)).getId());
    }

    @Test
    public void ownProfileRefreshesPointsSendsFeedbackAndSavesSwitches() {
        Activity main = login(EMAIL, PASSWORD);
        // The points are changed on the server before the profile opens, so "1500" on screen shows
        // that the profile reads fresh data.
        user(1).addProperty("points", 1500);
        click(main, R.id.layout_over_img);
        Activity profile = next(main);
        String shown = shows(profile, "1500");
        for (String t : new String[]{"Ana Pérez", "ana.perez@valledor.cl", "Datos personales", "Cambiar contraseña", "Enviar sugerencia", "Versión 1.5"})
            assertTrue(t + " in " + shown, shown.contains(t));

        tap(profile, "Cambiar contraseña");
        assertEquals("com.valledor.oplush-login://?change_pass=true", started(profile).getDataString());

        tap(profile, "Enviar sugerencia");
        DialogFragment feedback = dialog(profile);
        ((TextView) feedback.getDialog().findViewById(com.dratevik.rrhh.uicore.R.id.comment_base_dialog)).setText("Más menús vegetarianos");
        feedback.getDialog().findViewById(com.dratevik.rrhh.uicore.R.id.btn_one_btn_dialog).performClick();
        // The feedback reaches the server after the click, so the test polls for the stored row.
        waitUntil("the feedback", () -> server.table("feedback").size() == 1);
        assertEquals("Más menús vegetarianos", server.table("feedback").get(0).getAsJsonObject().get("message").getAsString());

        toggle(profile, "Notificaciones Todas");
        // Each switch changes only its own server field; the other one is checked to stay as it
        // was.
        waitUntil("push off on the server", () -> !user(1).get("enablePush").getAsBoolean());
        assertTrue(user(1).get("enableChat").getAsBoolean());
        toggle(profile, "Notificaciones Chat");
        waitUntil("chat off on the server", () -> !user(1).get("enableChat").getAsBoolean());
        assertFalse(user(1).get("enablePush").getAsBoolean());
    }

    @Test
    public void feedbackAnsweredAfterTheDialogIsClosedIsKept() {
        Activity main = login(EMAIL, PASSWORD);
        click(main, R.id.layout_over_img);
        Activity profile = next(main);
        shows(profile, "Enviar sugerencia");
        tap(profile, "Enviar sugerencia");
        DialogFragment feedback = dialog(profile);
        ((TextView) feedback.getDialog().findViewById(com.dratevik.rrhh.uicore.R.id.comment_base_dialog)).setText("Más menús vegetarianos");
        // The user closes the dialog before the server answers.
        synchronized (server) {
            feedback.getDialog().findViewById(com.dratevik.rrhh.uicore.R.id.btn_one_btn_dialog).performClick();
            feedback.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitForAnswer("/users/feedback");
        // Exactly one feedback row: the answer that arrives after the dismissal is kept and not
        // lost or stored twice.
        assertEquals(1, server.table("feedback").size());
    }

    @Test
    public void personalInfoSavesTheChangedFieldsOnly() {
        Activity main = login(EMAIL, PASSWORD);
        click(main, R.id.layout_over_img);
        Activity profile = next(main);
        tap(profile, "Datos personales");
        Activity info = next(profile);
        shows(info, "Av. Providencia 1234, Santiago");
        for (int id : new int[]{R.id.txt_cellphone_personal_info, R.id.txt_address_personal_info, R.id.switch_health_personal_info})
            assertTrue(info.findViewById(id).isEnabled());
        type(info, R.id.txt_cellphone_personal_info, "+56911223344");
        type(info, R.id.txt_address_personal_info, "Av. Matta 500, Santiago");
        tap(info, "Guardar");
        waitUntil("the save", info::isFinishing);
        assertEquals("+56911223344", user(1).get("cellphone").getAsString());
        assertEquals("Av. Matta 500, Santiago", user(1).get("address").getAsString());
        // Fields that were not edited keep their stored values.
        assertEquals(1, user(1).get("maritalStatus").getAsInt());
        assertEquals("12.345.678-9", user(1).get("document").getAsString());
        // No "modify" key ends up on the stored user.
        assertFalse(user(1).has("modify"));
        tap(profile, "Datos personales");
        // Reopening the screen shows both saved values.
        assertTrue(shows(next(profile), "Av. Matta 500, Santiago").contains("+56911223344"));
    }

    @Test
    public void cameraIconChangesTheProfilePhoto() throws Exception {
        Activity main = login(EMAIL, PASSWORD);
        click(main, R.id.layout_over_img);
        Activity profile = next(main);
        shows(profile, "Datos personales");
        // A deep copy of the user, so that afterwards the avatar is shown to be the only field
        // that changed.
        JsonObject before = user(1).deepCopy();
        // The storage read permission is granted, so the gallery pick can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        click(profile, R.id.rl_camera_icon);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        pickInGallery(profile, 8);
        waitUntil("the toast", () -> "La imagen se actualizó correctamente.".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = user(1).get("avatar").getAsString();
        // The new avatar path names user 1 followed by a number.
        assertTrue(avatar, avatar.matches("/files/avatar-1-\\d+\\.png"));
        before.addProperty("avatar", avatar);
        // After the new avatar is copied into the snapshot, the two must be equal, so the upload
        // changed nothing else.
        assertEquals(before, user(1));
        profile.findViewById(R.id.img_user_fragment_profile).performClick();
        assertTrue(started(profile).getDataString().matches(".*-zoom://\\?url=http://.*" + avatar));
    }

    @Test
    public void phoneRowCallsWithThePermissionsOfTheManifest() throws Exception {
        login(EMAIL, PASSWORD);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest asks for, so the call is started directly.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity profile = openLink("com.valledor.oplush-user-detail://?id=2");
        tap(profile, "+56223456782");
        Intent call = started(profile);
        // A direct call to the tapped number, not the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+56223456782", call.getDataString());
    }

    @Test
    public void starsRankingMarksOwnRowAndLeadsToPastYearsAndHistories() {
        Activity main = drawer(login(EMAIL, PASSWORD), S_POS_STARS);
        // Rows flatten to position, name and star count, one line each.
        waitUntil("the ranking", () -> listed(main, oto.stars.R.id.recycler_view_fragment_stars).equals("1\nCarla Rojas\n3\n2\nAna Pérez\n2\n3\nBruno Soto\n1\n"));
        android.support.v7.widget.RecyclerView ranking = main.findViewById(oto.stars.R.id.recycler_view_fragment_stars);
        View own = ranking.findViewHolderForAdapterPosition(1).itemView.findViewById(oto.stars.R.id.layout_item_ranking);
        // The user's own row, at position 1, is drawn with a fixed highlight color.
        assertEquals(android.graphics.Color.parseColor("#F5A623"), ((android.graphics.drawable.ColorDrawable) own.getBackground()).getColor());

        tap(main, "Carla Rojas");
        // Tapping a ranked user opens the stars that user received.
        Activity received = open(started(main));
        String shown = shows(received, "Muy buena gestión del equipo");
        assertTrue(shown, shown.contains("Siempre dispuesta a ayudar") && shown.contains("Gran liderazgo en el cierre de mes"));

        shadowOf(main).clickMenuItem(oto.stars.R.id.btn_history_stars);
        Activity sent = open(started(main));
        shown = shows(sent, "Siempre dispuesta a ayudar");
        // The sent-stars screen lists only stars the logged-in user gave, not the other stars seen
        // above.
        assertTrue(shown, shown.contains("Carla Rojas") && !shown.contains("Gran liderazgo"));

        shadowOf(main).clickMenuItem(oto.stars.R.id.btn_history_ranking);
        Activity years = next(main);
        tap(years, "2019");
        // As on a device, the first frame (which builds the menu that the answer updates) comes before the answer.
        ActivityController<oto.stars.ui.ranking.RankingStarActivity> controller = Robolectric.buildActivity(oto.stars.ui.ranking.RankingStarActivity.class, started(years)).create().start().visible();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The activity is resumed only after the frame has been let run.
        Activity past = controller.resume().get();
        waitUntil("the 2019 ranking", () -> listed(past, oto.stars.R.id.recycler_view_fragment_stars).equals("1\nBruno Soto\n2\n2\nDiego Muñoz\n1\n"));
    }

    @Test
    public void pastRankingYearsSurviveARotation() {
        login(EMAIL, PASSWORD);
        ArrayList<String> list = new ArrayList<>();
        list.add("2019");
        // The years are wrapped in RankingYears and handed over as the "intent_object" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), oto.stars.ui.years.RankingYearsActivity.class)
                .putExtra("intent_object", new oto.stars.data.models.RankingYears(list));
        ActivityController<oto.stars.ui.years.RankingYearsActivity> years = Robolectric.buildActivity(oto.stars.ui.years.RankingYearsActivity.class, intent).setup();
        // recreate() stands for a rotation; the year must still be listed afterwards.
        years.recreate();
        shows(years.get(), "2019");
        // Takes the activity through the rest of its lifecycle to its end.
        years.pause().stop().destroy();
    }

    @Test
    public void sentStarsScreenShowsTheStarJustGiven() {
        Activity main = drawer(login(EMAIL, PASSWORD), S_POS_STARS);
        shows(main, "Carla Rojas");
        shadowOf(main).clickMenuItem(oto.stars.R.id.btn_history_stars);
        Activity sent = open(started(main));
        shows(sent, "Siempre dispuesta a ayudar");
        // The star is given from another screen while the sent-stars screen is still open.
        Activity give = giveStarTo(6);
        type(give, oto.stars.R.id.txt_comment_fragment_give_star, "Gracias por el cierre contable");
        click(give, oto.stars.R.id.btn_give_star);
        // The open sent-stars screen shows the new star without being reopened.
        shows(sent, "Gracias por el cierre contable");
    }

    @Test
    public void givingAStarNeedsACommentLowersTheStarsLeftAndShowsInTheReceiversHistory() {
        Activity main = login(EMAIL, PASSWORD);
        Activity profile = openLink("com.valledor.oplush-user-detail://?id=6");
        tap(profile, "Dar estrella");
        Activity give = open(started(profile));
        // Takes the line after the label "Estrellas disponibles:", which reads "3".
        assertEquals("3", shows(give, "Felipe Vera").split("Estrellas disponibles:\n")[1].split("\n")[0]);
        click(give, oto.stars.R.id.btn_give_star);
        // An empty comment stops the gift with a toast.
        assertEquals("Debe ingresar un comentario.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(give, oto.stars.R.id.txt_comment_fragment_give_star, "Gracias por el cierre contable");
        click(give, oto.stars.R.id.btn_give_star);
        shows(give, "Estrella asignada con éxito!");
        assertEquals(2, user(1).get("stars").getAsInt());
        // Exactly one star request was sent, the one with a comment.
        assertEquals(1, server.log.stream().filter(l -> l.startsWith("POST /api/stars ")).count());

        drawer(main, S_POS_STARS);
        tap(main, "Felipe Vera");
        shows(open(started(main)), "Gracias por el cierre contable");
    }

    @Test
    public void birthdaysAndAnniversariesOpenTheProfileForAGreeting() {
        Activity main = drawer(login(EMAIL, PASSWORD), S_POS_BIRTHDAY);
        // Bruno is on both tabs; the tap waits for both, so that it reaches the birthdays' tab, the first.
        waitUntil("both tabs", () -> texts(main.getWindow().getDecorView()).split("Bruno Soto").length == 3);
        String shown = shows(main, "Bruno Soto");
        for (String name : new String[]{"Ana Pérez", "Carla Rojas", "Diego Muñoz", "Elena Díaz", "Felipe Vera"})
            assertTrue(name + " in " + shown, shown.contains(name));
        tap(main, "Bruno Soto");
        Intent profile = started(main);
        // Opening from the birthdays tab passes profile_type=1 and user 2.
        assertEquals("com.valledor.oplush-user-detail://?profile_type=1", profile.getDataString());
        assertEquals(2, passed(profile).getId());

        Activity anniversaries = openLink("com.valledor.oplush-birthdays://?view_birthday=false");
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
        // The expected count of years is worked out from today's UTC date, so the assertion holds
        // on any day the test runs.
        int years = today.getYear() - 2021 + (today.isAfter(java.time.LocalDate.of(today.getYear(), 8, 2)) ? 1 : 0);
        shown = shows(anniversaries, "Elena Díaz");
        assertTrue(shown, shown.contains("Elena Díaz\n2 de") && shown.contains("Cumplió " + years + " años."));
        tap(anniversaries, "Elena Díaz");
        // Opening from the anniversaries screen passes profile_type=2.
        assertEquals("com.valledor.oplush-user-detail://?profile_type=2", started(anniversaries).getDataString());
    }

    @Test
    public void aStarIsRefusedToOneselfAndWhenNoneAreLeft() {
        // User 1 has one star to give, set before login.
        user(1).addProperty("stars", 1);
        login(EMAIL, PASSWORD);
        Activity give = giveStarTo(1);
        type(give, oto.stars.R.id.txt_comment_fragment_give_star, "Para mí");
        click(give, oto.stars.R.id.btn_give_star);
        // The gift to oneself is refused and leaves the star.
        shows(give, "No puede asignarse una estrella a sí mismo");

        give = giveStarTo(6);
        type(give, oto.stars.R.id.txt_comment_fragment_give_star, "Gracias");
        click(give, oto.stars.R.id.btn_give_star);
        // The gift to user 6 uses the only star.
        shows(give, "Estrella asignada con éxito!");

        give = giveStarTo(2);
        type(give, oto.stars.R.id.txt_comment_fragment_give_star, "Gracias");
        click(give, oto.stars.R.id.btn_give_star);
        // With no stars left the third gift is refused.
        shows(give, "No tiene estrellas disponibles para asignar!");
        assertEquals(10, server.table("stars").size());
        // The stored count of stars left ends at 0.
        assertEquals(0, user(1).get("stars").getAsInt());
    }

    /** The star screen for the user, reached from the user's profile. */
    private static Activity giveStarTo(int id) {
        // The profile is opened through its link, and its star button starts the give-star screen.
        Activity profile = openLink("com.valledor.oplush-user-detail://?id=" + id);
        tap(profile, "Dar estrella");
        return open(started(profile));
    }
}
