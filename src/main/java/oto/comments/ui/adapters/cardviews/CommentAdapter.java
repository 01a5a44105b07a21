/*
 * Binds the presenter's comment list to RecyclerView cards showing author name, message, date and
 * avatar. The adapter keeps no data of its own: the item count and each item come from the
 * ICommentsPresenter it was built with, so that list must change before notifyDataSetChanged is
 * called. A tap on a card opens the author's profile through a deep link. A long press by the
 * comment's own author goes back to the presenter, which hands it to the view to confirm deletion.
 */
package oto.comments.ui.adapters.cardviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Comment;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.comments.R;
import oto.comments.ui.list.CommentsPresenter;
import oto.comments.ui.list.ICommentsPresenter;

public class CommentAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private static final String TAG ="CommentAdapter";
    private ICommentsPresenter presenter;
    private User currentUser;
    private Context mContext;

    public CommentAdapter(ICommentsPresenter presenter,Context context){
        this.presenter = presenter;
        mContext = context;
       // The logged-in user is read once here, so every ownership check in onLongClick uses this
       // snapshot for the adapter's whole life.
       UserManager userManager = new UserManager();
        currentUser =userManager.getUser();
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_comment, parent, false);
        return new CommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder genericViewHolder, int position) {
        // Binding is delegated to the holder, which fetches the comment at this position from the
        // presenter itself.
        genericViewHolder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return presenter.getContentItemCount();
    }

    public class CommentViewHolder extends GenericViewHolder {
        public TextView mTvName, mTvComment, mTvDate;
        public ImageView mIvUserImage;
        private Comment comment;
        private ICommentsPresenter commentsPresenter;

        public CommentViewHolder(View v) {
            super(v);

            mTvName = (TextView) v.findViewById(R.id.txt_comment_user_name);
            mTvComment = (TextView) v.findViewById(R.id.txt_comment);

            mIvUserImage = (ImageView) v.findViewById(R.id.iv_comment_user);
            mTvDate = (TextView) v.findViewById(R.id.txt_date);

        }

        @Override
        public void setDataOnView(int position) {
            setViewHolderPresenter(new CommentsPresenter(presenter.getIView()));
            // Keeping the bound comment in the holder lets the click handlers act on the item last
            // shown rather than on a position that may have shifted.
            comment = presenter.getContent(position);

            mTvName.setText(comment.getUser().getFullName());
            mTvComment.setText(comment.getMessage());
            // Today's comments show only the time, older ones the date
            mTvDate.setText(UIUtils.getFormattedDate(comment.getDate(), UIUtils.isToday(comment.getDate())?"HH:mm":"d/MM/yyyy"));

            if (comment.getUser().getAvatar() != null) {
                    Glide.with(mContext)
                            .load(UIUtils.getGoogleProfileUserImage(comment.getUser().getAvatar()))
                            .apply(UIUtils.getCircleOption(mIvUserImage.getContext()))
                            .into(mIvUserImage);

            } else {
                // Clearing cancels any Glide load still pending for this recycled view, so an
                // earlier user's avatar cannot land on top of the placeholder.
                Glide.with(mContext).clear(mIvUserImage);
                mIvUserImage.setImageResource(R.drawable.ic_circle_stroke);
            }

        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
            commentsPresenter = (ICommentsPresenter) presenter;
        }

        @Override
        public void onClick(View v) {
            NavigationUtils.navigateToDeepLink(mTvName.getContext(),mTvName.getContext().getPackageName()+"-user-detail://",this.comment.getUser());
        }

        @Override public boolean onLongClick(View view) {
            // Only the author may act on their own comment
            if(currentUser.getId()==comment.getUser().getId()){
                presenter.onLongClickComment(comment);
            }
            // Returns false whether or not the press was forwarded, so the long press is reported
            // as not consumed.
            return false;
        }
    }
}
