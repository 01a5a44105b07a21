/*
 * Binds wall posts from an IWallPresenter into RecyclerView cards: the presenter supplies the
 * count, view type and each Post by position, and every card uses the cardview_wall layout.
 * setDataOnView fills in the author's avatar and name, a formatted creation date, an optional
 * header image, title and body, then hands the post to a social component and a read component.
 * Each bind resets what it may have set for an earlier post, since holders are recycled across
 * positions. Card taps go back to the presenter; avatar taps open a user-detail deep link.
 */
package oto.wall.adapters.cardview;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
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
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.data.models.ReadItem;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.wall.R;
import oto.wall.ui.list.IWallPresenter;

/**
 * Description: Will adapt the UI element to show in the recycler view
 * Should implement everything related to the UI Rendering and Interaction of elements
 * Needs an Item Presenter to delegate actions (can be a Fragment or Activity) and a Fragment
 * where the UI elements are about to be created, inflated and viewed.
 */
public class WallCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private static final String TAG = "WallCardViewAdapter";

    private Palette appPalette;
    private Palette themePalette;
    private Drawable mErrorImgDrawable;
    private IWallPresenter iWallPresenter;
    private Fragment mFragment;

    /**
     * Palettes are taken from ThemeSingleton once, when the adapter is built.
     */
    public WallCardViewAdapter(Fragment fragment, IWallPresenter iWallPresenter) {
        this.mFragment = fragment;
        this.iWallPresenter = iWallPresenter;
        appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();
    }

    /**
     * The presenter decides the view type; super's result is discarded, and since
     * onCreateViewHolder ignores viewType, every card shares one layout.
     */
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return iWallPresenter.getContentViewItemType(position);
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the view itself.
        View newsView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_wall, parent, false);
        return new WallCardViewAdapter.WallViewHolder(newsView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    /**
     * The count comes from the presenter, so its data must be updated before the adapter is
     * notified.
     */
    @Override
    public int getItemCount() {
        return iWallPresenter.getContentItemCount();
    }

    public class WallViewHolder extends GenericViewHolder {

        private ImageView img_wall_post;
        private ImageView img_user;
        private TextView txt_wall_content_title;
        private TextView txt_wall_user_name;
        private TextView txt_content_date;
        private TextView txt_wall_post;
        private LinearLayout layoutContent;

        private CollapsingToolbarGalleryPagerAdapter mAdapter;

        private Post post;
        private RelativeLayout layoutPostImage;

        private SocialComponent socialComponent;
        private ReadComponent readComponent;


        /**
         * Views are looked up once per holder; the like and comment buttons are switched on here,
         * so every card shows them whatever the post.
         */
        public WallViewHolder(View itemView) {
            super(itemView);
            img_wall_post = (ImageView) itemView.findViewById(R.id.img_wall_post);
            img_user = (ImageView) itemView.findViewById(R.id.img_wall_user);
            txt_wall_content_title = (TextView) itemView.findViewById(R.id.txt_title_cardview_wall_content);
            txt_wall_user_name = (TextView) itemView.findViewById(R.id.txt_wall_user_name);
            txt_content_date = (TextView) itemView.findViewById(R.id.txt_wall_date);
            txt_wall_post = (TextView) itemView.findViewById(R.id.txt_wall_post);
            layoutPostImage = (RelativeLayout) itemView.findViewById(R.id.layout_post_image);

            socialComponent = (SocialComponent) itemView.findViewById(R.id.component_social);
            socialComponent.showLikeAndCommentButtons();

            readComponent = (ReadComponent) itemView.findViewById(R.id.component_read);
            Log.d(TAG, "WallViewHolder: ");
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter iBasePresenter) {

        }

        @Override
        public void setDataOnView(int position) {
            // The presenter's content is cast to Post, so it must return a Post for every position
            // or this throws ClassCastException.
            post = (Post)iWallPresenter.getContent(position);
            if(post.getUser() != null){
                //set user data
                if(post.getUser().getAvatar() != null){
                    Glide.with(img_user.getContext())
                            .load(post.getUser().getAvatar())
                            .apply(UIUtils.getCircleOption(img_user.getContext()))
                            .into(img_user);
                }else{
                    Glide.with(img_user.getContext()).clear(img_user);
                }
                if(post.getUser().getFullName() != null) {
                    txt_wall_user_name.setText(post.getUser().getFullName());
                }else{
                    txt_wall_user_name.setText("");
                }
                // The listener reads the post field at click time, so it always uses the post most
                // recently bound to this holder.
                img_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationUtils.navigateToDeepLink(
                                img_user.getContext(),
                                img_user.getContext().getPackageName() + "-user-detail://",
                                post.getUser());
                    }
                });
            }else{
                // Without a user, the avatar, name and click handler are all reset for the
                // recycled holder.
                Glide.with(img_user.getContext()).clear(img_user);
                txt_wall_user_name.setText("");
                img_user.setOnClickListener(null);
            }

            // The pattern prints the day without padding, the literal word de, the full month
            // name, a comma and a four-digit year.
            String date = UIUtils.getFormattedDate(post.getCreated_at(), "d 'de' MMMM, yyyy");
            txt_content_date.setText(date);

            // The header image is the post's own image if non-empty, otherwise the first media
            // item's URL, otherwise none; for example, an empty image and two media items gives
            // the first media URL.
            String imgDefault = "";

            if(post.getImage() != null && !post.getImage().isEmpty()){
                imgDefault = post.getImage();
            }else if(post.getMedia() != null && post.getMedia().size() > 0){
                imgDefault = ((Media) post.getMedia().get(0)).getUrl();
            }

            // An empty choice hides the whole image block with GONE so it takes no space;
            // otherwise the block is shown and Glide loads the URL with the error drawable option.
            if(!imgDefault.isEmpty()){
                layoutPostImage.setVisibility(View.VISIBLE);
                Glide.with(img_wall_post.getContext())
                        .load(imgDefault)
                        .apply(UIUtils.getErrorOption(mErrorImgDrawable))
                        .into(img_wall_post);
            }else{
                layoutPostImage.setVisibility(View.GONE);
            }

            txt_wall_content_title.setText(post.getTitle());
            txt_wall_post.setText(post.getContent());


            // Both components are rebound to this post on every bind; the read item is created
            // under the key wall and identified by the post id.
            socialComponent.setContent(post);
            readComponent.setContent("wall", new ReadItem(post.getId()));

        }

        @Override
        public void onClick(View view) {
            // Hands the presenter the post set by the last setDataOnView.
            iWallPresenter.onClickItem(post);
        }

        @Override
        public boolean onLongClick(View view) {
            // Long clicks are reported as not handled.
            return false;
        }
    }
}
