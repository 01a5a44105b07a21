/*
 * A chat shortcut widget that inflates its own layout, starts hidden, and opens a chat list
 * through a deep link built from the app's package name when its button is pressed. Callers show
 * it with setVisibleIcon and drive the unread badge through setUnreadCount or incrementUnread,
 * which share the totalUnread counter. The badge circle and text are visible only while that
 * counter is above zero. Colors for the bubble, badge and count text come from AddingPalette, with
 * string resources as theme and color keys.
 */
package com.dratevik.rrhh.uicore.components.notifications;

import android.content.Context;
import android.content.Intent;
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

public class ChatNotificationComponent extends LinearLayout{

    private static final String TAG = "ChatNotificationComponent";

    private Context mContext;
    private AddingPalette addingPalette;
    private ImageView imgBubble;
    private ImageView imgCircle;
    private Button btnNotif;
    private View rootView;
    private TextView txtCountNotification;
    /**
     * Starts at 0, so calling incrementUnread before any setUnreadCount shows a count of 1.
     */
    private Integer totalUnread = 0;

    public ChatNotificationComponent(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            mContext = context;
            addingPalette = new AddingPalette(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot true, inflate adds the layout as a child and returns this view, so
            // rootView is the component itself and hiding it hides the whole widget.
            rootView= inflater.inflate(R.layout.component_chat_notifications, this, true);
            btnNotif = (Button)rootView.findViewById(R.id.btn_notification);
            imgCircle = (ImageView)rootView.findViewById(R.id.circle_count_notification);
            imgBubble = (ImageView)rootView.findViewById(R.id.bg_notification);
            txtCountNotification = (TextView)rootView.findViewById(R.id.txt_count_notification);
            rootView.setVisibility(GONE);
            btnNotif.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(context.getPackageName() + "-chat-list://"));
                    context.startActivity(intent);
                }
           });
            addingPalette.setDrawableColor(imgBubble, mContext.getResources().getString(R.string.theme_dynamic), mContext.getResources().getString(R.string.accent_color));
            addingPalette.setDrawableColor(imgCircle, mContext.getResources().getString(R.string.theme_dynamic), mContext.getResources().getString(R.string.secondary_color));
            addingPalette.setTextColor(txtCountNotification, mContext.getResources().getString(R.string.theme_dynamic), mContext.getResources().getString(R.string.text_color_primary));
        }
    }

    public void setVisibleIcon(boolean enable){
        rootView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setUnreadCount(Integer total){
        // Zero or negative totals hide the badge but are still stored. For example,
        // setUnreadCount(-2) followed by incrementUnread gives -1, and the badge stays hidden.
        if(total > 0) {
            imgCircle.setVisibility(VISIBLE);
            txtCountNotification.setVisibility(VISIBLE);
            txtCountNotification.setText(String.valueOf(total));
        }else {
            imgCircle.setVisibility(GONE);
            txtCountNotification.setVisibility(GONE);
        }
        totalUnread = total;
    }

    public void incrementUnread(){
        // Reusing setUnreadCount keeps badge visibility and text in step with the counter. For
        // example, 4 becomes 5 and "5" is shown.
        totalUnread++;
        setUnreadCount(totalUnread);
    }
}
