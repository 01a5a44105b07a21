/*
 * Turns each incoming Firebase data message into a system notification and keeps the stored push
 * token current. onMessageReceived reads the message, subtitle, dialog_id and title fields from
 * the data map, passes them to sendNotification, then posts an OnUpdateUnreadNotification event on
 * the default EventBus. sendNotification registers the channel first and shows a notification only
 * when the body is non-empty and the app settings hold a project package. onNewToken saves each
 * new token through SettingsManager.
 */
package com.dratevik.rrhh.uicore.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.eventbus.events.OnUpdateUnreadNotification;
import com.dratevik.rrhh.uicore.managers.SettingsManager;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFireBaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d(TAG, "onMessageReceived: " + remoteMessage.getData().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every field starts empty, so a missing key still leaves a usable string. If parsing
        // throws, sendNotification and the EventBus post still run, using whatever fields were
        // read before the failure.
        String body = "";
        String title = "";
        String deeplink = "";
        String dialogID= "";

        try {
            JSONObject notification = new JSONObject(remoteMessage.getData());

            if (notification.has("message"))
                body = notification.getString("message");
            else
                body = "";

            // The subtitle field is carried as the deep link target, not shown as text.
            if (notification.has("subtitle"))
                deeplink = notification.getString("subtitle");
            else
                deeplink = "";

            if (notification.has("dialog_id"))
                dialogID = notification.getString("dialog_id");
            else
                dialogID = "";

            if (notification.has("title"))
                title = notification.getString("title");
            else
                title = "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendNotification(body, title, deeplink, dialogID);
        // Posted whether or not a notification was actually shown, for example also when the body
        // was empty.
        EventBus.getDefault().post(new OnUpdateUnreadNotification());
    }

    private void sendNotification(final String messageBody, final String messageTitle, final String deepLink, String dialogID) {
	    Log.d(TAG, "sendNotification: ");
        // An empty body means nothing is displayed at all; a missing title falls back to the app
        // name.
        if (!UIUtils.isEmpty(messageBody)) {
            String title = UIUtils.isEmpty(messageTitle) ? getString(R.string.app_name) : messageTitle;

            // The channel must exist before notify on API 26+, and its id M_CH_ID has to match the
            // one given to the builder below.
            createNotificationChannel();
            SettingsManager settingsManager = new SettingsManager();

            Intent notificationIntent = new Intent(Intent.ACTION_VIEW);

            // Without app settings or a project package there is no scheme to build the link from,
            // so no notification is posted.
            if(settingsManager.getAppSettings() != null && settingsManager.getAppSettings().getProjectPackage() != null) {
                if(!dialogID.isEmpty())
                    notificationIntent.setData(Uri.parse(settingsManager.getAppSettings().getProjectPackage() + "://?chat=" + dialogID));
                else
	                notificationIntent.setData(Uri.parse(settingsManager.getAppSettings().getProjectPackage() + "://?deeplink=" + deepLink));

                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ONE_SHOT lets this pending intent fire only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "M_CH_ID");
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));

                mBuilder.setContentTitle(title);
                mBuilder.setContentText(messageBody);

                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                // The pattern alternates wait and vibrate durations in milliseconds, starting with
                // a 100 ms pause.
                mBuilder.setVibrate(new long[]{100, 250, 100, 250, 100, 250});

                mBuilder.setLights(Color.BLUE, 500, 500);

                mBuilder.setAutoCancel(true);
                mBuilder.setGroup(title);
                mBuilder.setTicker(messageBody);

                // This second setLights call replaces the blue 500/500 ms values set above, so the
                // light shows red for 3000 ms on and 3000 ms off.
                mBuilder.setLights(Color.RED, 3000, 3000);
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);

                mBuilder.setContentIntent(pendingIntent);
                //noinspection deprecation
                mBuilder.setPriority(Notification.PRIORITY_DEFAULT);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // With the fixed id 0, each new message replaces the notification already shown
                // instead of adding a second one.
                notificationManager.notify(0 , mBuilder.build());
            }
        }
    }

    /**
     * Create the NotificationChannel, but only on API 26+ because
     * the NotificationChannel class is new and not in the support library
     */
    private void createNotificationChannel() {
        // Creating a channel whose id already exists does not add another, so calling this for
        // every message keeps a single M_CH_ID channel.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("M_CH_ID", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.d(TAG, "Refreshed token");

        SettingsManager settingsManager = new SettingsManager();
        // The token is only stored locally here; nothing in this method sends it to the server.
        settingsManager.setAppToken(token);
    }
}
