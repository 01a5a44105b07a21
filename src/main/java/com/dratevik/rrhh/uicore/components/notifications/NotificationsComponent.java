/*
 * A notification shortcut widget that inflates its layout hidden, tints its badge circle with the
 * dynamic accent color from SettingsManager, and opens a notification list deep link when pressed.
 * Chat and notification unread counts are stored separately, updated together through
 * setPendingNotification, and shown as their sum in a single badge. setEnable shows or hides the
 * whole widget. The deep link carries only the chat count.
 */
package com.dratevik.rrhh.uicore.components.notifications;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.managers.SettingsManager;

public class NotificationsComponent extends LinearLayout{

    private static final String TAG = "NotificationsComponent";

    private Context mContext;
    private AddingPalette addingPalette;
    private ImageView imgCircle;
    private TextView txtCountNotification;
    private Button btnNotif;
    private View rootView;
    private int mUnreadChat = 0;
    private int mUnreadNotification = 0;

    public NotificationsComponent(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            mContext = context;
            addingPalette = new AddingPalette(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView= inflater.inflate(R.layout.component_notifications, this, true);
            btnNotif = (Button)rootView.findViewById(R.id.btn_notification);
            SettingsManager settingsManager = new SettingsManager();
            imgCircle = (ImageView)rootView.findViewById(R.id.circle_count_notification);
            // The accent color is read once at construction. If Color.parseColor cannot parse it,
            // construction throws.
            imgCircle.setColorFilter(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
            txtCountNotification = (TextView)rootView.findViewById(R.id.txt_count_notification);
            // inflate with attachToRoot true returns this component, so the widget stays hidden
            // until setEnable(true).
            rootView.setVisibility(GONE);
            btnNotif.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(context.getPackageName() + "-notification-list://?count=" + mUnreadChat));
                    context.startActivity(intent);
                }
           });
        }
    }

    public void setEnable(boolean enable){
        rootView.setVisibility(enable ? VISIBLE : GONE);
    }

    // A negative count keeps the previously stored value
    public void setPendingNotification(int pendingChat, int pendingNotification){
        mUnreadChat = pendingChat <= -1 ? mUnreadChat : pendingChat;
        mUnreadNotification = pendingNotification <= -1 ? mUnreadNotification : pendingNotification;
        // For example, with 2 chats and 1 notification stored, calling (-1, 0) keeps chats at 2
        // and sets notifications to 0, so the total shown is 2. Zero is a real update; only
        // negative values are ignored.
        int unreadTotal = mUnreadChat + mUnreadNotification;
        // When both stored counts are zero, the badge circle and text are hidden.
        if(unreadTotal > 0) {
            imgCircle.setVisibility(VISIBLE);
            txtCountNotification.setVisibility(VISIBLE);
            txtCountNotification.setText(String.valueOf(unreadTotal));
        }else {
            imgCircle.setVisibility(GONE);
            txtCountNotification.setVisibility(GONE);
        }
    }
}
