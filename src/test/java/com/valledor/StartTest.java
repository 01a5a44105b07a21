/*
 * Covers what the app does from launch: the splash's config request, login and its refusals,
 * resetting a password with the mailed code, the checks made by a start with a saved session, the
 * favourites star, logout, and the start command's screenshots. Each test works against the fake
 * server from AppTest and checks its request log, whose lines read as method, path, an arrow and
 * the status.
 */
package com.valledor;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.valledor.adapters.sidebar.SidebarAdapter;
import com.valledor.ui.main.MainActivity;

import org.junit.Test;

import java.io.File;

import host.Start;

import thef.login.ui.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static thef.login.R.id.*;

public class StartTest extends AppTest {

    @Test
    public void startWithoutSessionOpensLogin() {
        // next opens the activity that the launched splash starts.
        Activity login = next(launch());
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(server.log.contains("GET /api/app/config -> 200"));
    }

    @Test
    public void loginOpensMainScreenWithDrawer() {
        Activity main = login(EMAIL, PASSWORD);
        assertEquals(MainActivity.class, main.getClass());
        String drawer = drawer(main);
        assertTrue(drawer, drawer.contains("Ana Pérez") && drawer.contains("1200") && drawer.contains("Inicio\nNoticias\nEventos"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Inicio"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        Activity login = next(launch());
        click(login, btn_login_fragment);
        // An empty email is refused in the app, so no login request reaches the server.
        waitUntil("the refusal", () -> dialogTexts(login).contains("Ingrese un email válido."));
        assertFalse(server.log.toString().contains("/users/login"));
        type(login, mail_login_fragment, EMAIL);
        type(login, password_login_fragment, "otra");
        click(login, btn_login_fragment);
        waitUntil("the error", () -> dialogTexts(login).contains("Verifique que el usuario y contraseña sean correctos."));
        // The wrong password starts no activity.
        assertEquals(null, shadowNext(login));
    }

    @Test
    public void forgottenPasswordIsReplacedWithTheMailedCode() {
        Activity login = next(launch());
        click(login, btn_forgot_login_fragment);
        type(login, mail_forgot_login_fragment, EMAIL);
        click(login, btn_sendforgot_login_fragment);
        waitUntil("the mailed code", () -> server.log.toString().contains("reset code for " + EMAIL));
        // The server logs the reset code. Its last six characters are the code typed below.
        String line = server.log.stream().filter(l -> l.startsWith("reset code")).findFirst().get();
        waitUntil("the code form", () -> dialogTexts(login).contains("Se envió un código"));
        type(login, mail_setcode_login_fragment, EMAIL);
        type(login, code_setcode_login_fragment, line.substring(line.length() - 6));
        type(login, pass_setcode_login_fragment, "nueva456");
        type(login, confirmpass_setcode_login_fragment, "nueva456");
        click(login, btn_sendcode_login_fragment);
        waitUntil("the new password", () -> dialogTexts(login).contains("Su contraseña fue cambiada correctamente."));
        // The new password now logs in.
        assertEquals(MainActivity.class, login(EMAIL, "nueva456").getClass());
        // The login screen is opened again through its deep link, and the old password is refused.
        Activity again = openLink("com.valledor.oplush-login://");
        type(again, mail_login_fragment, EMAIL);
        type(again, password_login_fragment, PASSWORD);
        click(again, btn_login_fragment);
        waitUntil("the refusal", () -> dialogTexts(again).contains("Verifique que el usuario"));
    }

    @Test
    public void startWithSessionChecksInstallationUserAndVersion() {
        login(EMAIL, PASSWORD);
        // Clearing the log and raising the points on the server shows that a new start fetches the
        // user again.
        server.log.clear();
        server.table("users").get(0).getAsJsonObject().addProperty("points", 1500);
        int installations = server.table("installations").size();
        Activity main = next(launch());
        assertEquals(MainActivity.class, main.getClass());
        String log = server.log.toString();
        assertTrue(log, log.contains("POST /api/app/installation -> 200") && log.contains("GET /version.json -> 200"));
        // A start with a session adds one installation row.
        assertEquals(installations + 1, server.table("installations").size());
        assertTrue(drawer(main).contains("1500"));

        JsonObject android = server.doc("version").getAsJsonObject("android");
        // The version document now demands a newer build and sets the force flag, so the splash
        // shows the update dialog and starts nothing.
        android.addProperty("version", 6);
        android.addProperty("force", true);
        Activity splash = launch();
        waitUntil("the update dialog", () -> dialogTexts(splash).contains("Debes actualizar la aplicación"));
        assertEquals(null, shadowNext(splash));
    }

    @Test
    public void backFromTheFavouritesLetsTheStarOpenThemAgain() {
        MainActivity main = (MainActivity) login(EMAIL, PASSWORD);
        ((ExpandableListView) main.findViewById(R.id.sidebar_list)).performItemClick(null, SidebarAdapter.enumSideBarIndex.S_POS_NEWS.ordinal(), 0);
        // The star is in the toolbar menu only once the news screen has set up its menu.
        waitUntil("the menu", () -> main.toolbar.getMenu().findItem(R.id.btn_favorite) != null);
        android.view.MenuItem star = main.toolbar.getMenu().findItem(R.id.btn_favorite);
        main.onOptionsItemSelected(star);
        waitUntil("the favourites", () -> server.log.contains("GET /api/content/news/favorite -> 200"));
        // Going back and pressing the star again must fetch the favourites anew and leave the star
        // checked.
        main.onBackPressed();
        server.log.clear();
        main.onOptionsItemSelected(star);
        waitUntil("the favourites again", () -> server.log.contains("GET /api/content/news/favorite -> 200"));
        assertTrue(star.isChecked());
    }

    @Test
    public void logoutReturnsToLoginAndTheNextStartAsksAgain() {
        MainActivity main = (MainActivity) login(EMAIL, PASSWORD);
        ExpandableListView list = main.findViewById(R.id.sidebar_list);
        list.performItemClick(list, SidebarAdapter.enumSideBarIndex.S_POS_LOGOUT.ordinal(), 0);
        assertEquals(LoginActivity.class, next(main).getClass());
        // A fresh launch also opens login, so logout cleared the saved session.
        assertEquals(LoginActivity.class, next(launch()).getClass());
    }

    @Test
    public void startCommandShowsSplashThenLoginAndWritesPictures() throws Exception {
        // Deleting the old picture first ensures that this run is the one that wrote it.
        new File("target/screens/02-LoginActivity.png").delete();
        new Start().run();
        assertTrue(new File("target/screens/01-SplashActivity.png").isFile());
        assertTrue(new File("target/screens/02-LoginActivity.png").isFile());
    }

    private static String drawer(Activity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitUntil("the drawer", () -> true);
        return texts(main.findViewById(R.id.nav_view));
    }

    private static android.content.Intent shadowNext(Activity a) {
        // Null when the activity has started nothing.
        return org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
    }
}
