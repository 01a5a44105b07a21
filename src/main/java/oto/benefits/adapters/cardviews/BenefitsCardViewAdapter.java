/*
 * Renders benefit cards in a RecyclerView. The item count and each item's data come from an
 * ICardViewAdapterPresenter, and each card is filled in by position inside BenefitsViewHolder. The
 * card colors come from the two ThemeSingleton palettes, and benefitsType decides whether the
 * points row and the exchange date appear. Clicks are passed to a list presenter built for the
 * adapter presenter's view.
 */
package oto.benefits.adapters.cardviews;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratevik.rrhh.uicore.components.social.SocialComponent;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.benefits.R;
import oto.benefits.data.models.Benefits;
import oto.benefits.ui.list.BenefitsListPresenter;
import oto.benefits.ui.list.IBenefitsListPresenter;

/**
 * Adapter for the card views
 */
public class BenefitsCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {
    private ICardViewAdapterPresenter presenter;
    /**
     * Passed to Glide as the error image for failed card image loads.
     */
    private Drawable mErrorImgDrawable;
    private Palette appPalette;
    private Palette themePalette;
    /**
     * 0 and 2 show the points row, 2 also shows the exchange date, and any other value hides the
     * points row.
     */
    private int benefitsType = 0;

    public BenefitsCardViewAdapter(ICardViewAdapterPresenter presenter, int benefitsType) {
        this.presenter = presenter;
        // Both palettes are read once here, so cards keep these colors for the adapter's lifetime.
        this.appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        this.themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();
        this.benefitsType = benefitsType;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one card layout, so viewType is not used.
        View benefitsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_benefits, parent, false);
        return new BenefitsViewHolder(benefitsView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        // The holder fetches its own item from the presenter using this position.
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        // This count must match the positions that getContent accepts, because binding asks the
        // presenter for each position below it.
        return presenter.getContentItemCount();
    }

    /**
     * View holder for the recycler view
     */
    public class BenefitsViewHolder extends GenericViewHolder {
        private Benefits benefits;
        private IBenefitsListPresenter benefitsPresenter;

        // UI Components
        private TextView txt_content_title;
        private TextView txt_content_description;
        private TextView txtBenefitsPoints;
        private TextView txtDateExchanged;
        private ImageView img_content;
        private LinearLayout layoutContent;
        private RelativeLayout layoutBenefitsPoint;
        private ImageView imageViewBadge;
        private SocialComponent socialComponent;

        public BenefitsViewHolder(View itemView) {
            super(itemView);

            img_content = itemView.findViewById(R.id.img_cardview_benefits_content);
            imageViewBadge = itemView.findViewById(R.id.image_benefits_badge);
            txt_content_title = itemView.findViewById(R.id.txt_title_cardview_benefit_content);
            txt_content_description = itemView.findViewById(R.id.txt_description_cardview_benefits_content);
            txtBenefitsPoints = itemView.findViewById(R.id.txt_benefits_points);
            txtDateExchanged = itemView.findViewById(R.id.txt_date_exchanged);
            layoutContent = itemView.findViewById(R.id.layout_fragment_highlighted_content);
            layoutBenefitsPoint = itemView.findViewById(R.id.layout_benefits_point);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
            benefitsPresenter = (IBenefitsListPresenter) presenter;
        }

        @Override
        public void setDataOnView(int position) {
            // A new BenefitsListPresenter is created on every bind and wraps the adapter
            // presenter's view, so clicks reach that same view.
            setViewHolderPresenter(new BenefitsListPresenter(BenefitsCardViewAdapter.this.presenter.getIView()));
            benefits = BenefitsCardViewAdapter.this.presenter.getContent(position);

            //Images
            if (benefits.getImage() != null) {
                RequestOptions options = new RequestOptions()
                        .error(mErrorImgDrawable)
                        .centerCrop();

                Glide.with(img_content.getContext())
                        .load(benefits.getImage())
                        .apply(options)
                        .into(img_content);
            } else {
                // Holders are recycled, so a card without an image cancels any earlier Glide
                // request and clears the old picture rather than keeping the previous card's
                // image.
                Glide.with(img_content.getContext()).clear(img_content);
                img_content.setImageDrawable(null);
            }

            //Title
            txt_content_title.setText(benefits.getTitle());

            //Description
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // toString drops the spans and keeps only the text, so a description of
                // "<b>2x1</b> off" is shown as "2x1 off".
                txt_content_description.setText(Html.fromHtml(benefits.getDescription(), Html.FROM_HTML_MODE_LEGACY).toString());
            } else {
                // Devices below API 24 use the single-argument fromHtml overload.
                txt_content_description.setText(Html.fromHtml(benefits.getDescription().toString()));
            }

            //Primary color on content background
            layoutContent.getBackground().setColorFilter(Color.parseColor(themePalette.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);

            // Reset on every bind, because a recycled holder may still show a date from an earlier
            // exchanged card.
            txtDateExchanged.setVisibility(View.GONE);
            //Extra info, shown for benefits types 0 and 2 (2 = exchanged)
            if (benefitsType == 0 || benefitsType == 2) {
                layoutBenefitsPoint.setVisibility(View.VISIBLE);

                //benefits points necessary to exchange
                txtBenefitsPoints.setText(String.valueOf(benefits.getPoints() + "pts"));
                if (benefitsType == 2) {
                    // The date is added after this fixed prefix, using the pattern from the next
                    // line.
                    String dateExchanged = "Canjeado el ";
                    // The pattern uses HH (24-hour), so 14:30 shows as 14:30.
                    dateExchanged = dateExchanged + UIUtils.getFormattedDate(benefits.getDate_exchange(), "dd/MM/yyyy HH:mm");
                    txtDateExchanged.setText(dateExchanged);
                    txtDateExchanged.setVisibility(View.VISIBLE);
                }
            } else {
                // INVISIBLE hides the points row but keeps its layout space.
                layoutBenefitsPoint.setVisibility(View.INVISIBLE);
            }

            //Coloring badge
            imageViewBadge.setColorFilter(Color.parseColor(appPalette.getAccentColor()), PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves long presses unconsumed.
            return false;

        }

        /**
         * The click passes the item from the latest setDataOnView call.
         */
        @Override
        public void onClick(View v) {
            //Forward click to the presenter
            benefitsPresenter.onClickBenefitsItem(benefits);
        }
    }
}
