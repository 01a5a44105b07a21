/*
 * Feeds a RecyclerView of image previews, with the IPostPresenter as its data source: item count,
 * view type and each ImageViewPreview come from it by position, and taps are sent back to it
 * through onClickItem. Each row inflates image_preview_post and shows the preview's bitmap plus a
 * remove button tinted with the dynamic theme's primary color.
 */
package oto.wall.adapters.cardview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratevik.rrhh.uicore.adapters.pagers.CollapsingToolbarGalleryPagerAdapter;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

import java.util.Collections;
import java.util.List;

import oto.wall.R;
import oto.wall.data.models.ImageViewPreview;
import oto.wall.ui.post.IPostPresenter;

public class PostImagePreviewAdapter extends RecyclerView.Adapter<GenericViewHolder>{

    private Palette appPalette;
    private Palette themePalette;
    private Drawable mErrorImgDrawable;
    private IPostPresenter iPostPresenter;
    private Fragment mFragment;

    private List<ImageViewPreview> horizontalList = Collections.emptyList();

    /**
     * Both palettes are read once from ThemeSingleton at construction, so an existing adapter
     * keeps the palettes it started with.
     */
    public PostImagePreviewAdapter(Fragment fragment, IPostPresenter iPostPresenter) {
        this.mFragment = fragment;
        this.iPostPresenter = iPostPresenter;
        appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();
    }

    /**
     * The presenter decides the view type; super's value is discarded, and onCreateViewHolder
     * ignores viewType, so every row gets the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return iPostPresenter.getContentViewItemType(position);
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View imagePreviewView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_preview_post, parent, false);
        return new WallViewHolder(imagePreviewView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    /**
     * The count comes from the presenter, so its contents must already reflect a change before the
     * adapter is notified of it.
     */
    @Override
    public int getItemCount() {
        return iPostPresenter.getContentItemCount();
    }

    public class WallViewHolder extends GenericViewHolder {
        private ImageView imgImagePreview;
        private ImageView btnRemoveImage;

        private CollapsingToolbarGalleryPagerAdapter mAdapter;

        private ImageViewPreview imageViewPreview;


        public WallViewHolder(View itemView) {
            super(itemView);
            imgImagePreview = (ImageView) itemView.findViewById(R.id.image_preview);
            imgImagePreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            btnRemoveImage = (ImageView) itemView.findViewById(R.id.btn_remove_image);
            // The tint is applied to the button's drawable once per holder, parsing the theme's
            // primary color string with Color.parseColor, which throws IllegalArgumentException on
            // a malformed value.
            btnRemoveImage.getDrawable().setColorFilter(Color.parseColor(ThemeSingleton.getInstance()
                    .getConfig().getDynamicTheme().getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter iBasePresenter) {

        }

        @Override
        public void setDataOnView(int position) {
            // The preview is kept in a field so both click handlers pass the same object back to
            // the presenter.
            imageViewPreview = iPostPresenter.getContent(position);
            // Only a preview with a bitmap sets the image and the remove listener; a null bitmap
            // changes nothing on this holder.
            if(imageViewPreview.getImage()!= null){
                Bitmap image = imageViewPreview.getImage();
                imgImagePreview.setImageBitmap(image);
                btnRemoveImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal is left to the presenter's onClickItem, which receives the
                        // preview object itself rather than its position.
                        iPostPresenter.onClickItem(imageViewPreview);
                    }
                });
            }
        }

        @Override
        public void onClick(View view) {
            // The check compares itemView's id, not the id of the view passed in, with the image
            // view's id.
            if(itemView.getId() == R.id.image_preview){
                iPostPresenter.onClickItem(imageViewPreview);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long click unconsumed.
            return false;
        }
    }
}
