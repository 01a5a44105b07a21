/*
 * Shows a fixed list of users as cards with avatar, name and area, and opens a user's detail
 * screen when a row is tapped. Each holder reads its user from the list by position when bound,
 * keeps it, and passes it to a deep link on click.
 */
package com.valledor.adapters.cardviews;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valledor.R;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;

public class UserListViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {
    /**
     * The list reference given to the constructor; its size sets the row count and its elements
     * are read on every bind.
     */
    private ArrayList<User> listUsers;

    public UserListViewAdapter(ArrayList<User> contents) {
        this.listUsers = contents;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View userListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_userlist, parent, false);
        return new UserListViewHolder(userListView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return listUsers.size();
    }

    public class UserListViewHolder extends GenericViewHolder {

        ImageView img_avatar;
        TextView txt_name;
        TextView txt_area;
        User user;

        /**
         * Views are found by id here once per holder, so binds reuse them instead of searching
         * again.
         */
        public UserListViewHolder(View itemView) {
            super(itemView);
            img_avatar = (ImageView) itemView.findViewById(R.id.img_cardview_userlist);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name_cardview_userlist);
            txt_area = (TextView) itemView.findViewById(R.id.txt_area_cardview_userlist);
        }

        @Override
        public void setDataOnView(int position) {
            // Replaces the cached user each bind, keeping onClick in step with the row shown.
            user = listUsers.get(position);
            txt_name.setText(user.getFullName());
            // Produces text such as "Sales - Manager" from area and position names.
            txt_area.setText(user.getArea().getName() + " - " + user.getPosition().getName());
            // The avatar is loaded as a circle on every bind, even when the user's avatar value is
            // empty.
            Glide.with(img_avatar.getContext()).load(user.getAvatar()).apply(UIUtils.getCircleOption(img_avatar.getContext())).into(img_avatar);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter iBasePresenter) {

        }

        @Override
        public void onClick(View view) {
            NavigationUtils.navigateToDeepLink(img_avatar.getContext(), img_avatar.getContext().getPackageName() + "-user-detail://", user);

        }

        @Override
        public boolean onLongClick(View view) {
            // Long presses are left unconsumed.
            return false;
        }
    }

}
