/*
 * Shows Media items from an IPictureAdminPresenter as centre-cropped picture cards in a
 * RecyclerView. The adapter holds no list: the count, view type and each item are read from the
 * presenter by position. Each holder loads its item's URL with Glide when bound.
 */
package oto.meeting.cardview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.meeting.R;
import oto.meeting.ui.post.IPictureAdminPresenter;

public class PictureCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {
    private static final String TAG = "PictureCardViewAdapter";

    private IPictureAdminPresenter iPictureAdminPresenter;

    public PictureCardViewAdapter(IPictureAdminPresenter iPictureAdminPresenter) {
        this.iPictureAdminPresenter = iPictureAdminPresenter;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return this.iPictureAdminPresenter.getContentViewItemType(position);
    }

    /**
     * Every view type inflates the same cardview_picture layout.
     */
    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_picture, parent, false);
        return new PictureViewHolder(newsView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return this.iPictureAdminPresenter.getContentItemCount();
    }

    public class PictureViewHolder extends GenericViewHolder {
        private Media media;
        private ImageView img;
        private ImageView btnDelete;

        public PictureViewHolder(View itemView) {
            super(itemView);
            this.img = itemView.findViewById(R.id.img_picture);
            this.btnDelete = itemView.findViewById(R.id.btn_delete);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
        }

        @Override
        public void setDataOnView(int position) {
            // The Media is cast from the presenter's item and kept for this holder until its next
            // bind.
            media = (Media) iPictureAdminPresenter.getContent(position);

            // Loading with Glide into the same ImageView cancels that view's earlier request. A
            // recycled holder therefore shows only the image of its latest bind.
            Glide.with(img.getContext())
                    .load(media.getUrl())
                    .apply(UIUtils.getCenterCropOption())
                    .into(img);
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
