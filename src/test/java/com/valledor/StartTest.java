package com.valledor;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.valledor.ui.main.MainActivity;

import org.junit.Test;

import thef.login.ui.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void startWithoutSessionOpensLogin() {
        Activity login = next(launch());
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(server.log.contains("GET /api/app/config -> 200"));
    }

    @Test
    public void loginOpensMainScreenWithDrawer() {
        Activity main = login(EMAIL, PASSWORD);
        assertEquals(MainActivity.class, main.getClass());
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitUntil("the drawer", () -> true);
        String drawer = texts(main.findViewById(R.id.nav_view));
        System.out.println(drawer);
        assertTrue(drawer, drawer.contains("Ana Pérez"));
    }
}
