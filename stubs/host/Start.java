/*
 * The host's part of starting the program: stands in for an Android device. It starts the stand-in
 * server (stubs/server), points the app's setting at it and, under Robolectric, launches the
 * launcher activity as Android does (or opens -Dlink=...), following each activity that the app
 * starts; for each screen it prints the visible texts and writes a PNG to target/screens/.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dlogin=email:password] [-Dlink=...]
 * With a login, it signs in on the login screen as a user would; with a link, it then opens the link.
 * The device is set to Spanish (Chile), has an ANDROID_ID and Play services, runs the services that the
 * app starts and moves the main looper's clock on as time passes.
 */
package host;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "es-rCL", shadows = ShadowGoogleApiAvailability.class)
public class Start {

    int screens;

    @Test
    public void run() throws Exception {
        System.setProperty("oplush.server", new StubServer(Paths.get("stubs/server/data")).start(0));
        System.setProperty("oplush.chat", System.getProperty("oplush.server") + StubServer.API);
        new File("target/screens").mkdirs();
        setDeviceId();
        Activity last = follow(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.valledor.oplush"));
        String login = System.getProperty("login"), link = System.getProperty("link");
        if (login != null && !login.isEmpty() && last != null && last.findViewById(thef.login.R.id.mail_login_fragment) != null) {
            // Types the given e-mail and password into the login screen, as a user would.
            ((TextView) last.findViewById(thef.login.R.id.mail_login_fragment)).setText(login.substring(0, login.indexOf(':')));
            ((TextView) last.findViewById(thef.login.R.id.password_login_fragment)).setText(login.substring(login.indexOf(':') + 1));
            last.findViewById(thef.login.R.id.btn_login_fragment).performClick();
            follow(waitForStart(last));
        }
        if (link != null && !link.isEmpty()) follow(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** Opens the intent's activity and each one that it starts; returns the last one shown. */
    Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null && screens < 12) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("No activity opens " + intent);
                break;
            }
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            intent = waitForStart(activity);
            View root = activity.getWindow().getDecorView();
            System.out.println("=== Screen " + ++screens + ": " + cls.getSimpleName());
            printTexts(root);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screens", String.format("%02d-%s.png", screens, cls.getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    picture: " + png);
        }
        return activity;
    }

    /** Lets the app work for up to five seconds; returns the next activity that it starts, if any. */
    static Intent waitForStart(Activity activity) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runStartedServices();
            Thread.sleep(50);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** Gives the app the ANDROID_ID that a device has. */
    public static void setDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1d7b6e5a40");
    }

    /** Runs each service that the app has started, as Android does (one that no package on the device has, none). */
    public static void runStartedServices() throws ClassNotFoundException {
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(s, 0);
            if (info != null)
                Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), s).create().startCommand(0, 1);
        }
    }

    static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("    " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
