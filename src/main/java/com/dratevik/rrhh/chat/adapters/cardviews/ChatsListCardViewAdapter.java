package com.dratevik.rrhh.chat.adapters.cardviews;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quickblox.chat.model.QBChatDialog;
import com.dratevik.rrhh.chat.R;
import com.dratevik.rrhh.chat.ui.chatslist.IChatsListPresenter;
import com.dratevik.rrhh.chat.utils.ChatSingleton;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

/**
 *
 * This class is the Adapters for the RecyclerView containing all of the chats
 * And extends of the RecyclerView Adapter.
 *
 */

public class ChatsListCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private static final String TAG = "ChatsListCardViewAdapte";

    private UserManager userManager = new UserManager();

    private IChatsListPresenter iChatsListPresenter;

    private User currentUser;

    public ChatsListCardViewAdapter(IChatsListPresenter chatsListPresenter) {

        this.iChatsListPresenter = chatsListPresenter;
        // The current user is read once, when the adapter is built. Private dialogs use it to pick
        // out the other occupant.
        currentUser = userManager.getUser();

    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_chat_list, parent, false);

        return new ChatsListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return iChatsListPresenter.getContentItemCount();
    }

    /**
     * This class is the View Holder for every Item and extends the GenericViewHolder.*
     */

    public class ChatsListViewHolder extends GenericViewHolder {

        ImageView img;
        TextView txt_last_msg;
        TextView txt_date;
        TextView txt_name;
        LinearLayout lay_unread;
        TextView txt_unread;

        private QBChatDialog dialog;



        public ChatsListViewHolder(View v) {
            super(v);
            this.lay_unread = (LinearLayout) v.findViewById(R.id.layout_unread_cardview_chat_list);
            this.txt_unread = (TextView) v.findViewById(R.id.txt_unread_cardview_chat_list);
            this.txt_name = (TextView) v.findViewById(R.id.txt_name_cardview_chat_list);
            this.txt_date = (TextView) v.findViewById(R.id.txt_date_cardview_chat_list);
            this.txt_last_msg = (TextView) v.findViewById(R.id.txt_last_msg_cardview_chat_list);
            this.img = (ImageView) v.findViewById(R.id.img_cardview_chat_list);

        }

        /**
         * This is the data setter for the holder*
         */
        @Override
        public void setDataOnView(int position) {

            dialog = iChatsListPresenter.getContent(position);

            // The fields are cleared first because holders are reused across different dialogs.
            txt_last_msg.setText("");
            txt_date.setText("");
            txt_name.setText("");


            txt_name.setText(dialog.getName());
            lay_unread.setVisibility(View.GONE);
            txt_unread.setVisibility(View.GONE);
            // The badge appears only for a non-null count above zero. A count of zero or null
            // keeps both views hidden.
            if (dialog.getUnreadMessageCount() != null && dialog.getUnreadMessageCount() > 0 ){
                lay_unread.setVisibility(View.VISIBLE);
                txt_unread.setVisibility(View.VISIBLE);
                txt_unread.setText(String.valueOf(dialog.getUnreadMessageCount()));
            }

            //If there are no messages then it shows a placeholder text and the dialog owner's avatar //

            if (dialog.getLastMessage() == null) {
                txt_last_msg.setText("Nadie ha escrito nada, se el primero");

                for (User user : ChatSingleton.getInstance().getListUsers()) {
                    if (user.getChatId().equals(String.valueOf(dialog.getUserId()))) {
                        Glide.with(img.getContext()).load(user.getAvatar()).apply(UIUtils.getCircleOption(img.getContext())).into(img);
                        break;
                    }
                }
            } else{

                // A send date of zero or less leaves the date blank. Messages from today show only
                // "HH:mm"; older ones show day/month/year.
                if (dialog.getLastMessageDateSent() > 0 ){
                    txt_date.setText(UIUtils.getFormattedDate(dialog.getLastMessageDateSent(), ((UIUtils.isToday(dialog.getLastMessageDateSent()))) ? "HH:mm" : "d/MM/yyyy"));
                }

                // The preview reads "<full name>: <text>". If the last sender is not in the user
                // list, the preview stays empty.
                for(User user : ChatSingleton.getInstance().getListUsers()){
                    if(user.getChatId().equals( String.valueOf(dialog.getLastMessageUserId()))){
                        txt_last_msg.setText(user.getFullName() + ": " + dialog.getLastMessage());
                        Glide.with(img.getContext()).load(user.getAvatar()).apply(UIUtils.getCircleOption(img.getContext())).into(img);
                        break;
                    }
                }
            }

            // In a private dialog, the avatar set above is replaced by the first occupant who is
            // not the current user. The outer break stops after that occupant even when they are
            // not found in the user list.
            if (dialog.isPrivate()){
                for (Integer x : dialog.getOccupants()){
                    if(!currentUser.getChatId().equals(String.valueOf(x))){
                        for(User user : ChatSingleton.getInstance().getListUsers()){
                            if(user.getChatId().equals( String.valueOf(x))){
                                Glide.with(img.getContext()).load(user.getAvatar()).apply(UIUtils.getCircleOption(img.getContext())).into(img);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {}

        @Override
        public void onClick(View view) {

            // This passes the dialog from the most recent bind of this holder.
            iChatsListPresenter.onClickItem(dialog);
        }

        @Override
        public boolean onLongClick(View view) {
            iChatsListPresenter.onLongClickItem(dialog);
            // Returning true reports the long click as handled, unlike the message adapter's
            // holder.
            return true;
        }
    }
}
