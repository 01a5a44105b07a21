/*
 * Shows directory users as cards in a RecyclerView, pulling the count, each user and the selection
 * state from a presenter. Each holder fetches its user by position when bound and caches it for
 * clicks. With chat mode on, a click toggles the user's selection on the model and the presenter
 * and shows or hides the check icon; otherwise the click goes to the presenter as an item
 * selection.
 */
package com.valledor.adapters.cardviews;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valledor.R;
import com.valledor.ui.directory.list.IDirectoryPresenter;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public class DirectoryCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    /**
     * Sole source of row data and the receiver of click and selection callbacks; the adapter keeps
     * no list of its own.
     */
    private IDirectoryPresenter iDirectoryPresenter;
    /**
     * Chooses the click behaviour: selection toggling when true, item opening when false.
     */
    private Boolean mListChat;

    public DirectoryCardViewAdapter(IDirectoryPresenter iDirectoryPresenter, Boolean listChat) {
        this.iDirectoryPresenter = iDirectoryPresenter;
        this.mListChat = listChat;

    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false so the RecyclerView can attach the
        // row itself while the parent's layout params still apply.
        View eventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_directory, parent, false);
        return new DirectoryCardViewAdapter.DirectoryViewHolder(eventView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        // Must agree with what getContent accepts, since every position below this count is passed
        // to getContent.
        return iDirectoryPresenter.getContentItemCount();
    }

    public class DirectoryViewHolder extends GenericViewHolder {

        @BindView(R.id.img_cardview_directory_content)
        ImageView img_content;
        @BindView(R.id.txt_title_cardview_directory_content)
        TextView txt_content_title;
        @BindView(R.id.txt_description_cardview_directory_content)
        TextView txt_content_description;
        @BindView(R.id.ico_cardview_directory_content)
        ImageView ico_content;

        /**
         * Set on each bind and reused by onClick, so a click acts on the user the row last showed.
         */
        private User user;

        public DirectoryViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; they stay unset until this runs.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setDataOnView(int position) {
            user = iDirectoryPresenter.getContent(position);

            // Both branches set visibility because recycled rows keep the state of the user they
            // showed before.
            if (iDirectoryPresenter.isUserSelected(user)) {
                ico_content.setVisibility(View.VISIBLE);
            } else {
                ico_content.setVisibility(View.GONE);
            }

            if (user.getAvatar() != null) {
                Glide.with(img_content.getContext()).load(user.getAvatar()).apply(UIUtils.getCircleOption(img_content.getContext())).into(img_content);
            } else {
                // Clearing the pending Glide request and the drawable keeps a recycled row from
                // showing another user's avatar, or from having it arrive late, when this user has
                // none.
                Glide.with(img_content.getContext()).clear(img_content);
                img_content.setImageDrawable(null);
            }
            txt_content_title.setText(user.getFullName());
            // Text reads area name, a dash and position name, for example "Sales - Manager".
            txt_content_description.setText(user.getArea().getName() + " - " + user.getPosition().getName());
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter iBasePresenter) {

        }

        @Override
        public void onClick(View v) {
            // In chat mode a click toggles the user's selection; otherwise it opens the item
            if (mListChat) {
                // Item selection is tracked as 0 or 1 on the user itself; any value other than 0
                // counts as selected and is reset to 0 by a click.
                if (user.getItemselect()==0) {
                    user.setItemselect(1);
                    ico_content.setVisibility(View.VISIBLE);
                    iDirectoryPresenter.onAddUserChat(user);
                } else {
                    user.setItemselect(0);
                    ico_content.setVisibility(View.GONE);
                    iDirectoryPresenter.onRemoveUserChat(user);
                }
            } else {

                // Outside chat mode the presenter decides what opening a user means.
                iDirectoryPresenter.onClickItem(user);

            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

}
