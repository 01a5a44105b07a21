/*
 * A RecyclerView adapter that shows news cards. Item count, view type and per-position content all
 * come from an ICardViewAdapterPresenter. Every view type inflates the same card layout, and each
 * NewsViewHolder binds itself through setDataOnView. Binding loads the image with Glide, tints the
 * background with the static theme's primary color and fills the social and read components. A
 * click goes to a NewsPresenter that is rebuilt from the adapter presenter's view on every bind.
 */
package oto.news.adapters.cardviews;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratevik.rrhh.uicore.components.read.ReadComponent;
import com.dratevik.rrhh.uicore.components.social.SocialComponent;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.data.models.ReadItem;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

import oto.news.R;
import oto.news.ui.list.INewsPresenter;
import oto.news.ui.list.NewsPresenter;

/**
 * The palettes are read once, in the constructor, so a theme change made later does not reach an
 * adapter that already exists.
 */
public class NewsCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    /**
     * Handed to Glide as the drawable to show when loading an image fails.
     */
    private Drawable mErrorImgDrawable;

    private ICardViewAdapterPresenter presenter;

    private Palette appPalette, themePalette;

    public NewsCardViewAdapter(ICardViewAdapterPresenter presenter) {
        this.presenter = presenter;
        appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return presenter.getContentViewItemType(position);
    }

    /**
     * viewType is ignored: every type gets the news card layout and a NewsViewHolder.
     */
    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_news, parent, false);
        return new NewsCardViewAdapter.NewsViewHolder(newsView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        // The holder pulls its own data by position from the adapter presenter, so this method
        // passes only the index.
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return presenter.getContentItemCount();
    }

    /**
     * An inner, non-static class, so it can reach the enclosing adapter's presenter and
     * themePalette.
     */
    public class NewsViewHolder extends GenericViewHolder {

        ImageView img_content;
        TextView txt_content_title;
        TextView txt_content_description;
        LinearLayout layoutContent;
        SocialComponent socialComponent;
        ReadComponent readComponent;

        private News news;

        private INewsPresenter newsPresenter;

        public NewsViewHolder(View itemView) {
            super(itemView);
            img_content = (ImageView) itemView.findViewById(R.id.img_cardview_news_content);
            txt_content_title = (TextView) itemView.findViewById(R.id.txt_title_cardview_news_content);
            txt_content_description = (TextView) itemView.findViewById(R.id.txt_description_cardview_news_content);
            layoutContent = (LinearLayout) itemView.findViewById(R.id.layout_fragment_highlighted_content);
            socialComponent = (SocialComponent) itemView.findViewById(R.id.component_social);
            readComponent = (ReadComponent) itemView.findViewById(R.id.component_read);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
            newsPresenter = (INewsPresenter)presenter;
        }

        @Override
        public void setDataOnView(int position) {
            // A fresh NewsPresenter is built on every bind around the adapter presenter's view,
            // and it replaces the one from this holder's previous item.
            setViewHolderPresenter(new NewsPresenter(NewsCardViewAdapter.this.presenter.getIView()));
            // The cast assumes the content at this position is a News; any other type throws
            // ClassCastException.
            news = (News) NewsCardViewAdapter.this.presenter.getContent(position);

            // Holders are recycled, so the else branch clears any pending Glide request and the
            // old drawable. Without it, a card with no image would keep showing the previous
            // item's picture.
            if (news.getImage() != null) {
                RequestOptions options = new RequestOptions();
                options.error(mErrorImgDrawable);
                options.centerCrop();
                Glide.with(img_content.getContext())
                    .load(news.getImage())
                    .apply(options)
                    .into(img_content);
            } else {
                Glide.with(img_content.getContext()).clear(img_content);
                img_content.setImageDrawable(null);
            }

            txt_content_title.setText(news.getTitle());
            txt_content_description.setText(news.getShortDescription());
            // Color.parseColor accepts strings such as "#3F51B5" or "#FF3F51B5" and throws
            // IllegalArgumentException for anything it cannot parse.
            layoutContent.getBackground().setColorFilter(Color.parseColor(themePalette.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);
            socialComponent.setContent(news);
            // The "news" key tags the content type for the read component, together with the item
            // id.
            readComponent.setContent("news",new ReadItem(news.getId()));
        }


        /**
         * Relies on setDataOnView having run first, because only that method sets news and
         * newsPresenter.
         */
        @Override
        public void onClick(View v) {
            newsPresenter.onClickNewsItem(news);
        }

        /**
         * Returning false leaves the long press unconsumed.
         */
        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }
}
