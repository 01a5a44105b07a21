/*
 * Shows a list of events as cards in a RecyclerView. The adapter gets the item count and view type
 * from an ICardViewAdapterPresenter. It inflates the same card layout whatever the type is.
 * Binding goes to EventsViewHolder.setDataOnView. Each bind builds a new EventsPresenter from the
 * adapter presenter's view and fetches the Event at that position. It then fills the image, title,
 * date, description, calendar button, social bar and read marker. Clicks on the card and on the
 * add button go to that per-bind presenter. Both theme palettes are read from ThemeSingleton once,
 * when the adapter is built.
 */
package oto.events.adapters.cardviews;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratevik.rrhh.uicore.components.buttons.GenericButton;
import com.dratevik.rrhh.uicore.components.read.ReadComponent;
import com.dratevik.rrhh.uicore.components.social.SocialComponent;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.data.models.ReadItem;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

import oto.events.R;
import oto.events.ui.list.EventsPresenter;
import oto.events.ui.list.IEventsPresenter;

/**
 * @see ICardViewAdapterPresenter
 *
 */
public class EventsCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {


    /**
     * Supplies the item count, the view type, the content for each position, and the view used to
     * build each holder's EventsPresenter.
     */
    private ICardViewAdapterPresenter presenter;
    private Drawable mErrorImgDrawable;
    private Palette appPalette;
    /**
     * Its primary colour tints the background of every card in setDataOnView.
     */
    private Palette themePalette;



    /**
     * Constructor class
     *
     * @param iCardViewAdapterPresenter
     */
    public EventsCardViewAdapter(ICardViewAdapterPresenter iCardViewAdapterPresenter) {
        this.presenter = iCardViewAdapterPresenter;
        appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // The type comes from the presenter, but onCreateViewHolder ignores viewType, so every
        // type gets the same card layout.
        return presenter.getContentViewItemType(position);
    }

    /**
     * Method to inflate the cardview layout into a view holder
     *
     * @param parent
     * @param viewType
     * @return                  inflate a layout on a view
     * @see                     View
     */
    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the view itself. Passing parent
        // still lets the layout params from the XML be resolved.
        final View newsView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.cardview_event, parent, false);
        return new EventsViewHolder(newsView);
    }

    /**
     * Method to overwrite view
     *
     * @param holder
     * @param position
     *
     * @see View
     */
    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {

        // The holder reads its data by position from the outer adapter's presenter, so nothing is
        // passed in here but the index.
        holder.setDataOnView(position);
    }

    /**
     * Method get item count from presenter of adapters
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return presenter.getContentItemCount();
    }

    /**
     * EventsViewHolder which define the view of elements
     */
    public class EventsViewHolder extends GenericViewHolder {

        /**
         * Looked up once in the constructor and reused on every bind of this recycled holder.
         */
        TextView txt_content_title, txt_content_description, txt_date;
        ImageView img_content;
        GenericButton btn_add;
        LinearLayout layoutContent;
        private IEventsPresenter eventsPresenter;
        private Event event;
        SocialComponent socialComponent;
        ReadComponent readComponent;

        public EventsViewHolder(View itemView) {
            super(itemView);
            img_content = (ImageView) itemView.findViewById(R.id.img_cardview_event_content);
            txt_content_title = (TextView) itemView.findViewById(R.id.txt_title_cardview_event_content);
            txt_content_description = (TextView) itemView.findViewById(R.id.txt_description_cardview_event_content);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date_cardview_event_content);
            btn_add = (GenericButton) itemView.findViewById(R.id.btn_cardview_event_content);
            layoutContent = (LinearLayout) itemView.findViewById(R.id.layout_fragment_highlighted_content);
            socialComponent = (SocialComponent) itemView.findViewById(R.id.component_social);
            readComponent = (ReadComponent) itemView.findViewById(R.id.component_read);
        }


        /**
         * Method to set presenter in View Holder
         *
         * @param presenter
         */
        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
            // The presenter must implement IEventsPresenter, or this cast throws
            // ClassCastException.
            this.eventsPresenter = (IEventsPresenter) presenter;
        }

        /**
         * Method to set data on View
         *
         * @param position
         */
        @Override
        public void setDataOnView(int position) {

            // A new presenter is created on every bind, so the card click and the add button
            // always use the one built for the item bound last.
            setViewHolderPresenter(new EventsPresenter(presenter.getIView(), true));
            // The content at this position must be an Event, or the cast throws.
            event = (Event) presenter.getContent(position);

            if (event.getImage() != null) {
                RequestOptions options = new RequestOptions();
                options.error(mErrorImgDrawable);
                options.centerCrop();
                Glide.with(img_content.getContext()).load(event.getImage()).apply(options).into(img_content);
            } else {
                // Clearing cancels any Glide load still pending from the item this holder showed
                // before. Without it, an old picture could appear on a card that has no image.
                Glide.with(img_content.getContext()).clear(img_content);
                img_content.setImageDrawable(null);
            }


            txt_content_title.setText(event.getTitle());

            // The two-argument fromHtml only exists from API 24. Older versions fall back to the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txt_date.setText(Html.fromHtml(event.getprettyShortDate(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                txt_date.setText(Html.fromHtml(event.getprettyShortDate()));
            }

            txt_content_description.setText(event.getShortDescription());

            // Events that already started can no longer be added to the calendar
            if( (event.getDateStart() * 1000L) <= System.currentTimeMillis()){
                // Reached when the start time, converted from seconds to milliseconds (for example
                // 1,700,000,000 s becomes 1,700,000,000,000 ms), is at or before the current time.
                // The L suffix keeps that multiplication in long arithmetic.
                btn_add.setVisibility(View.GONE);
            }else{
                btn_add.setVisibility(View.VISIBLE);
                // A new listener is set on every bind. It reads the holder's event and
                // eventsPresenter when clicked, so it acts on the event bound at that moment.
                btn_add.setOnClickListener(new OnAddEventToCalendarListener());
                // The button starts selected when the user is already subscribed, so the next
                // click removes the event.
                btn_add.setButtonSelected(event.getSubscribed());
            }
            // Color.parseColor throws IllegalArgumentException if the palette's colour string
            // cannot be parsed.
            layoutContent.getBackground().setColorFilter(Color.parseColor(themePalette.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);
            socialComponent.setContent(event);
            // Marks this event's id in the read component under the "events" section.
            readComponent.setContent("events", new ReadItem(event.getId()));


        }

        /**
         * Method to overwrite onClick view
         *
         * @param v
         * @see View
         */
        @Override
        public void onClick(View v) {
            // A tap on the card passes the event currently bound to this holder.
            eventsPresenter.onClickEventItem(event);
        }

        /**
         * Method to overwrite click on long time
         *
         * @param view
         * @return
         *
         * @see View
         */
        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed.
            return false;
        }

        /**
         * GenericButton reports its new selected state. True adds the whole event to the calendar,
         * false removes it by id.
         */
        public class OnAddEventToCalendarListener extends GenericButton.OnClickListener {

            @Override
            public void onClick(boolean selected) {
                // The base handler runs before the presenter call.
                super.onClick(selected);

                if(selected){
                    eventsPresenter.addEventToCalendar(event);
                }else{
                    eventsPresenter.removeEventFromCalendar(event.getId());
                }
            }
        }


    }
}
