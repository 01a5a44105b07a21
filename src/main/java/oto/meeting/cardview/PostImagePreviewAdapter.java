/*
 * Shows preview thumbnails of images picked for a post, given as ImageViewPreview items by an
 * IPostPresenter. As in the other card adapters, the presenter supplies the count, view type and
 * items by position. On bind, the holder re-encodes the preview's Bitmap as a JPEG in memory and
 * hands those bytes to Glide. The remove button reports the bound item back to the presenter
 * through onClickItem.
 */
package oto.meeting.cardview;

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

import com.bumptech.glide.Glide;
import com.dratevik.rrhh.uicore.adapters.pagers.CollapsingToolbarGalleryPagerAdapter;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

import oto.meeting.R;
import oto.wall.data.models.ImageViewPreview;
import oto.meeting.ui.post.IPostPresenter;

public class PostImagePreviewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private List<ImageViewPreview> horizontalList = Collections.emptyList();

    private Fragment mFragment;
    private Palette themePalette;
    private Palette appPalette;
    private Drawable mErrorImgDrawable;
    private IPostPresenter iPostPresenter;

    /**
     * The palettes are read from ThemeSingleton once, when the adapter is built.
     */
    public PostImagePreviewAdapter(Fragment fragment, IPostPresenter iPostPresenter) {
        this.mFragment = fragment;
        this.iPostPresenter = iPostPresenter;
        this.appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        this.themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return this.iPostPresenter.getContentViewItemType(position);
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same image_preview_post layout.
        View imagePreviewView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_preview_post, parent, false);
        return new WallViewHolder(imagePreviewView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return this.iPostPresenter.getContentItemCount();
    }

    public class WallViewHolder extends GenericViewHolder {

        private ImageView imgImagePreview;
        private ImageView btnRemoveImage;
        private CollapsingToolbarGalleryPagerAdapter mAdapter;
        private ImageViewPreview imageViewPreview;

        public WallViewHolder(View itemView) {
            super(itemView);

            imgImagePreview = (ImageView) itemView.findViewById(R.id.image_preview);
            btnRemoveImage = (ImageView) itemView.findViewById(R.id.btn_remove_image);

            // The remove icon is tinted once per holder with the dynamic theme's primary colour.
            // Color.parseColor throws if that string is not a valid colour.
            btnRemoveImage.getDrawable().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {

        }

        @Override
        public void setDataOnView(int position) {
            // getContent returns an ImageViewPreview directly, so no cast is needed here.
            imageViewPreview = iPostPresenter.getContent(position);
            if(imageViewPreview.getImage() != null) {
                Bitmap image = imageViewPreview.getImage();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Compression runs on every bind, on the thread doing the binding. It uses quality
                // 50 out of 100. The resulting byte array is what Glide decodes and centre-crops.
                image.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                Glide.with(imgImagePreview.getContext())
                        .load(stream.toByteArray())
                        .apply(UIUtils.getCenterCropOption())
                        .into(imgImagePreview);
                // The listener reads the imageViewPreview field when clicked, so it always reports
                // the item from this holder's latest bind.
                btnRemoveImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iPostPresenter.onClickItem(imageViewPreview);
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            // The item is reported only when the root view of the inflated layout has the
            // image_preview id.
            if (itemView.getId() == R.id.image_preview) {
                iPostPresenter.onClickItem(imageViewPreview);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
