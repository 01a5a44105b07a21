package com.valledor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.services.utils.RequestCacheSingleton;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;

import server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as Android does, on a device with an ANDROID_ID and Play services, against the stand-in server, which each test finds in its seeded state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.ShadowGoogleApiAvailability.class)
public abstract class AppTest {

    protected static final String EMAIL = "ana.perez@valledor.cl";
    protected static final String PASSWORD = "valledor123";
    protected static final StubServer server;

    static {
        try {
            server = new StubServer(Paths.get("stubs/server/data"));
            String url = server.start(0);
            System.setProperty("oplush.server", url);
            System.setProperty("oplush.chat", url + StubServer.API);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Closes the test's activities and cancels the app's pending requests, so that none of them goes on hearing the app's events or answers in the next test. */
    @org.junit.After
    public void closeActivities() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app
            }
        }
        opened.clear();
        RequestQueueSingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(r -> true);
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
    }

    @Before
    public void resetState() throws Exception {
        server.load();
        RequestCacheSingleton.getInstance().clear();
        host.Start.setDeviceId();
    }

    public interface Condition {
        boolean holds();
    }

    /** Lets the main thread, the started services and the network work until the condition holds. */
    protected static void waitUntil(String what, Condition condition) {
        for (int i = 0; i < 700; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            try {
                host.Start.runStartedServices();
                Thread.sleep(30);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** Waits until the app has handled the answer to its request on the given path. */
    protected static void waitForAnswer(String path) {
        try {
            java.lang.reflect.Field f = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
            f.setAccessible(true);
            java.util.Set<?> current = (java.util.Set<?>) f.get(RequestQueueSingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue());
            waitUntil("the answer on " + path, () -> {
                synchronized (current) {
                    for (Object r : current) if (((com.android.volley.Request<?>) r).getUrl().endsWith(path)) return false;
                    return true;
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the activity that Android would open for the intent. */
    protected static Activity open(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("No activity for " + intent, info);
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            opened.add(c);
            return c.setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the activity to start another one, and opens it. */
    protected static Activity next(final Activity from) {
        return open(started(from));
    }

    /** Waits for the intent of the next activity that a screen starts, and answers it unopened. */
    protected static Intent started(final Activity a) {
        final Intent[] found = new Intent[1];
        waitUntil("an activity started by " + a, () -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Picks a picture of the given size in the gallery that the screen opened, as its result. */
    protected static void pickInGallery(Activity a, int size) throws Exception {
        Intent gallery = started(a);
        android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/" + size);
        byte[] bytes = png(size);
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(picture, () -> new java.io.ByteArrayInputStream(bytes));
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** A black PNG picture of the given size. */
    protected static byte[] png(int size) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Forgets the activities started so far, so that next() sees only what comes after. */
    protected static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    protected static Activity launch() {
        forgetStarted();
        return open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.valledor.oplush"));
    }

    protected static Activity openLink(String link) {
        forgetStarted();
        return open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a visible spinner is in the view's tree. */
    protected static boolean spinning(View v) {
        if (v instanceof android.widget.ProgressBar && v.getVisibility() == View.VISIBLE) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (spinning(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    /** The texts of a view's visible tree, one after another. */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The texts of the dialog fragment now shown by the activity, or "" if none. */
    protected static String dialogTexts(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder b = new StringBuilder();
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            collect(f, b);
        }
        return b.toString();
    }

    private static void collect(Fragment f, StringBuilder b) {
        if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
            b.append(texts(((DialogFragment) f).getDialog().getWindow().getDecorView()));
        if (f.isAdded())
            for (Fragment c : f.getChildFragmentManager().getFragments()) collect(c, b);
    }

    /** Logs in through the app's own screens, from the launcher on, and returns the main screen. */
    protected static Activity login(String email, String password) {
        Activity login = next(launch());
        type(login, thef.login.R.id.mail_login_fragment, email);
        type(login, thef.login.R.id.password_login_fragment, password);
        click(login, thef.login.R.id.btn_login_fragment);
        return next(next(login));
    }
}
