/*
 * Binds meeting posts from an IMeetingPresenter into RecyclerView cards. The adapter keeps no list
 * of its own: the item count, view type and each item all come from the presenter by position, so
 * the presenter's data must match the positions RecyclerView asks for. onCreateViewHolder inflates
 * one card layout, and onBindViewHolder hands only the position to the holder. The holder then
 * fetches the PostMeeting itself and fills the avatar, name, date, image, text, and the social and
 * read components. The holder's onClick passes its bound post back to the presenter.
 */
package oto.meeting.cardview;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratevik.rrhh.uicore.adapters.pagers.CollapsingToolbarGalleryPagerAdapter;
import com.dratevik.rrhh.uicore.components.read.ReadComponent;
import com.dratevik.rrhh.uicore.components.social.SocialComponent;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.data.models.ReadItem;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.meeting.R;
import oto.meeting.data.models.PostMeeting;
import oto.meeting.ui.list.IMeetingPresenter;

public class MeetingCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {
    private static final String TAG = "MeetingCardViewAdapter";

    private Fragment mFragment;
    private Palette themePalette;
    private Palette appPalette;
    private Drawable mErrorImgDrawable;
    private IMeetingPresenter iMeetingPresenter;

    /**
     * Both palettes and the error drawable are read once here, and all holders share them. The
     * fragment must already be attached, because getActivity() is called on it. The placeholder is
     * tinted with the static theme's primary text colour, and Color.parseColor throws
     * IllegalArgumentException if that string is not a valid colour.
     */
    public MeetingCardViewAdapter(Fragment fragment, IMeetingPresenter iMeetingPresenter) {
        this.mFragment = fragment;
        this.iMeetingPresenter = iMeetingPresenter;
        this.appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        this.themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();
        mErrorImgDrawable = ResourcesCompat.getDrawable(mFragment.getActivity().getResources(), R.drawable.vector_placeholder_highlighted, null);
        mErrorImgDrawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getStaticTheme().getTextPrimary()), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public int getItemViewType(int position) {
        // The base result is discarded, so the view type is whatever the presenter returns for
        // this position.
        super.getItemViewType(position);
        return this.iMeetingPresenter.getContentViewItemType(position);
    }

    /**
     * Every view type gets the same cardview_meeting layout, because viewType is not used.
     */
    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_meeting, parent, false);
        return new MeetingViewHolder(newsView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return this.iMeetingPresenter.getContentItemCount();
    }

    /**
     * The views are looked up once, when the holder is created. post is replaced on each bind, and
     * the click handlers read it when a click happens.
     */
    public class MeetingViewHolder extends GenericViewHolder {
        private ImageView img_meeting_post;
        private ImageView img_user;
        private TextView txt_meeting_content_title;
        private TextView txt_meeting_user_name;
        private TextView txt_content_date;
        private TextView txt_meeting_post;
        private RelativeLayout layoutPostImage;
        private LinearLayout layoutContent;
        private PostMeeting post;
        private CollapsingToolbarGalleryPagerAdapter mAdapter;
        private ReadComponent readComponent;
        private SocialComponent socialComponent;

        public MeetingViewHolder(View itemView) {
            super(itemView);

            this.img_meeting_post = itemView.findViewById(R.id.img_meeting_post);
            this.img_user = itemView.findViewById(R.id.img_meeting_user);
            this.txt_meeting_content_title = itemView.findViewById(R.id.txt_title_cardview_meeting_content);
            this.txt_meeting_user_name = itemView.findViewById(R.id.txt_meeting_user_name);
            this.txt_content_date = itemView.findViewById(R.id.txt_meeting_date);
            this.txt_meeting_post = itemView.findViewById(R.id.txt_meeting_post);
            this.layoutPostImage = itemView.findViewById(R.id.layout_post_image);
            // The like and comment buttons are switched on only once here. The holder is reused,
            // so this setting carries over to every later bind.
            socialComponent = (SocialComponent) itemView.findViewById(R.id.component_social);
            socialComponent.showLikeAndCommentButtons();
            readComponent = (ReadComponent) itemView.findViewById(R.id.component_read);
            Log.d(TAG, "MeetingViewHolder: ");
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
        }

        @Override
        public void setDataOnView(int position) {
            // Casting to PostMeeting throws ClassCastException if the presenter returns another
            // type at this position.
            this.post = (PostMeeting) iMeetingPresenter.getContent(position);
            // Holders are recycled. With a null user, avatar or name, those views are cleared so
            // nothing from an earlier bind remains.
            if(post.getUser() != null) {
                if(post.getUser().getAvatar() != null) {
                    Glide.with(img_user.getContext())
                            .load(post.getUser().getAvatar())
                            .apply(UIUtils.getCircleOption(img_user.getContext()))
                            .into(img_user);
                } else {
                    Glide.with(img_user.getContext()).clear(img_user);
                }

                if(post.getUser().getFullName() != null) {
                    this.txt_meeting_user_name.setText(post.getUser().getFullName());
                } else {
                    this.txt_meeting_user_name.setText("");
                }

                // The listener reads the holder's post field when it is clicked, not when it is
                // set. After a rebind, it opens the newer post's user.
                this.img_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationUtils.navigateToDeepLink(img_user.getContext(), img_user.getContext().getPackageName() + "-user-detail://", post.getUser());
                    }
                });
            } else {
                Glide.with(img_user.getContext()).clear(img_user);
                this.txt_meeting_user_name.setText("");
                // Removing the listener stops a recycled avatar from opening the user of an
                // earlier post.
                this.img_user.setOnClickListener(null);
            }

            // The quoted 'de' in the pattern is literal text placed between the day and the month
            // name.
            String date = UIUtils.getFormattedDate(post.getCreated_at(), "d 'de' MMMM, yyyy");
            this.txt_content_date.setText(date);

            // An empty string means there is no image. A non-empty image field wins over the media
            // list. For example, if the image is "" and the media list has two entries, the first
            // entry's URL is used. If the image is null and the media list is empty, the string
            // stays empty.
            String imgDefault = "";

            // Load image
            if(post.getImage() != null && !post.getImage().isEmpty()) {
                imgDefault = post.getImage();
            }else if(post.getMedia() != null && post.getMedia().size() > 0) {
                imgDefault = post.getMedia().get(0).getUrl();
            }

            // With no image, the whole container is set to GONE so the card closes up. If a load
            // fails, Glide shows the tinted placeholder instead.
            if(!imgDefault.isEmpty()) {
                layoutPostImage.setVisibility(View.VISIBLE);
                Glide.with(img_meeting_post.getContext())
                        .load(imgDefault)
                        .apply(UIUtils.getErrorOption(mErrorImgDrawable))
                        .into(img_meeting_post);
            }else{
                layoutPostImage.setVisibility(View.GONE);
            }

            this.txt_meeting_content_title.setText(post.getTitle());
            this.txt_meeting_post.setText(post.getContent());

            // The social component receives the whole post. Read state is keyed by the "wall"
            // string and the post id.
            this.socialComponent.setContent(this.post);
            this.readComponent.setContent("wall", new ReadItem(post.getId()));
        }

        @Override
        public void onClick(View v) {
            // post is null until the first bind, so a click before that passes null to the
            // presenter.
            iMeetingPresenter.onClickItem(post);
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
