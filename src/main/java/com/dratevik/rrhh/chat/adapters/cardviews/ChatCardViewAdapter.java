/*
 * Shows a chat conversation as a RecyclerView list, reading every message and the item count from
 * the IChatPresenter given to the constructor. getItemViewType picks one of two layouts by
 * comparing each message's sender id with the current user held in ChatSingleton, and
 * onCreateViewHolder inflates that layout into a DirectoryViewHolder. On each bind the holder
 * fetches its message again by position, resets any attachment layout changes, tints the bubble
 * peak, loads attachment images with Glide, then fills the body, date, sender name and avatar.
 * Sender name and avatar come from the user list in ChatSingleton.
 */
package com.dratevik.rrhh.chat.adapters.cardviews;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.content.model.QBFile;
import com.dratevik.rrhh.chat.R;
import com.dratevik.rrhh.chat.ui.chat.IChatPresenter;
import com.dratevik.rrhh.chat.utils.ChatSingleton;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

/**
 *
 * This class is the Adapters for the RecyclerView containing all of the messages
 * And extends of the RecyclerView Adapter.
 *
 */

public class ChatCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private static final String TAG = ChatCardViewAdapter.class
            .getSimpleName();

    /**
     * Single source of messages and count; every position this adapter handles is looked up
     * through it.
     */
    private IChatPresenter iChatPresenter;

    public ChatCardViewAdapter(IChatPresenter chatPresenter) {
       iChatPresenter = chatPresenter;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Stays null for any viewType other than 0 or 1, but getItemViewType only ever returns
        // those two values.
        DirectoryViewHolder vh = null;

        switch (viewType){

            // Type 0 is the layout for messages sent by other users.
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_chat_message, parent, false);
                vh = new DirectoryViewHolder(v);
                break;

            // Type 1 is the layout for the current user's messages, and also for messages with no
            // sender id.
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_chat_message_me, parent, false);
                vh = new DirectoryViewHolder(v);
                break;
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);

        //If the Mesasge sender is not the current user then selects the left format else the right one//

        return iChatPresenter.getContent(position).getSenderId() != null && ! iChatPresenter.getContent(position).getSenderId().equals(ChatSingleton.getInstance().getCurrentUser().getId()) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        // The holder pulls its own message from the presenter, so binding needs only the position.
        holder.setDataOnView(position);
    }


    @Override
    public int getItemCount() {
        // Must agree with the presenter's getContent positions, since getItemViewType and binding
        // index into the same data.
        return iChatPresenter.getContentItemCount();
    }


    /**
     * This class is the View Holder for every Item and extends the GenericViewHolder.*
     */

    public class DirectoryViewHolder extends GenericViewHolder {

        ImageView img;
        ImageView imgPeak;
        ImageView imgAttachment;
        TextView txt_name;
        TextView txt_body;
        TextView txt_date;

        /**
         * Message of the last bind, replaced on every setDataOnView call.
         */
        private QBChatMessage message;

        /**
         * Original layout params of the attachment's parent and grandparent, kept so a recycled
         * holder can undo the widening applied for attachments.
         */
        private ViewGroup.LayoutParams parentParams;
        private ViewGroup.LayoutParams parentParentParams;

        public DirectoryViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img_cardview_chat_message);
            imgPeak = (ImageView) v.findViewById(R.id.img_peak_cardview_chat_message);
            imgAttachment = (ImageView) v.findViewById(R.id.img_attachment_cardview_chat_message);
            txt_name = (TextView) v.findViewById(R.id.txt_name_cardview_chat_message);
            txt_body = (TextView) v.findViewById(R.id.txt_body_cardview_chat_message);
            txt_date = (TextView) v.findViewById(R.id.txt_date_cardview_chat_message);
        }


        /**
         * This is the data setter for the holder*
         */

        @Override
        public void setDataOnView(int position) {

            message = iChatPresenter.getContent(position);

            // Only layouts that contain an attachment view run this block, and peak tinting
            // happens only inside it.
            if (imgAttachment != null){
                imgAttachment.setVisibility(View.GONE);

                // The parent and grandparent are cast to LinearLayout, so the layout must nest the
                // attachment view two LinearLayouts deep or a ClassCastException is thrown.
                LinearLayout lyParent = (LinearLayout) imgAttachment.getParent();
                LinearLayout lyParentParent = (LinearLayout) lyParent.getParent();

                // Captured on the first bind, before any attachment has changed them, so later
                // binds always restore the inflated values.
                if (parentParams == null){
                    parentParams = lyParent.getLayoutParams();
                    parentParentParams = lyParentParent.getLayoutParams();
                }
                // Restoring first stops a holder reused from an attachment message from keeping
                // the full-width params.
                lyParent.setLayoutParams(parentParams);
                lyParentParent.setLayoutParams(parentParentParams);

                //If the message belongs to the current user then colorize the peak like the accent//

                if(iChatPresenter.getContent(position).getSenderId() == null || iChatPresenter.getContent(position).getSenderId().equals(ChatSingleton.getInstance().getCurrentUser().getId())){
                    imgPeak.getBackground().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);

                }else {
                    imgPeak.getBackground().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextPrimary()), PorterDuff.Mode.SRC_ATOP);

                }

                //If there is an attachment then it will download the file and show it on an Image//

                if (message.getAttachments() != null && message.getAttachments().size()> 0){

                    // Every iteration loads into the same ImageView, so with several attachments
                    // only the last one stays on screen.
                    for (QBAttachment attach : message.getAttachments()){

                        // Attachment messages stretch both containers to full width with wrapped
                        // height.
                        lyParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        lyParentParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        String id = attach.getId();
                        String imgRef  = QBFile.getPrivateUrlForUID(id);

                        // Inserts a "/download/" path segment before the token query; a URL
                        // without "?token" passes through unchanged.
                        String uriActual = imgRef.replace("?token","/download/?token");
                        Glide.with(imgAttachment.getContext()).load(uriActual).into(imgAttachment);

                        imgAttachment.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Cleared first so a recycled view never shows the previous message's text.
            txt_body.setText("");
            // A body that is null or the literal string "null" hides the text view.
            if (message.getBody() != null && !message.getBody().equals("null")){
                txt_body.setVisibility(View.VISIBLE);
                txt_body.setText(message.getBody());
            }else{
                txt_body.setVisibility(View.GONE);
            }
            // For example, a message sent on 3 May at 14:07 shows as "3/05 14:07".
            txt_date.setText(UIUtils.getFormattedDate(message.getDateSent(),"d/MM HH:mm"));

            for(User user : ChatSingleton.getInstance().getListUsers()){
                // Compares each user's chat id string with the sender id as text, so a null sender
                // becomes "null"; stops at the first match, and if no user matches, the name and
                // avatar are left unchanged.
                if(user.getChatId().equals( String.valueOf(message.getSenderId()))){
                    txt_name.setText(String.valueOf(user.getFullName()));
                    // Avatar is loaded with the circle option from UIUtils.
                    Glide.with(img.getContext()).load(user.getAvatar()).apply(UIUtils.getCircleOption(img.getContext())).into(img);
                    break;
                }
            }
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {}

        @Override
        public void onClick(View view) {
        }


        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
