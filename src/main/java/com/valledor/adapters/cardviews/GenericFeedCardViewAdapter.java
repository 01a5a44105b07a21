/*
 * Feeds a RecyclerView with a mixed list of cards: highlighted content, news, events, surveys,
 * raffles, trivias and wall posts. The presenter passed in answers every question about the data:
 * how many items there are, which type code sits at a position, and what the item there is.
 * onCreateViewHolder maps the type code to a layout and holder class. onBindViewHolder hands the
 * position to that holder, which fetches and casts its own item, fills its views and builds a
 * section presenter that its click handlers use. The two palettes and the error placeholder are
 * read once in the constructor and shared by all holders.
 */
package com.valledor.adapters.cardviews;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valledor.R;
import com.valledor.adapters.pagers.HighlightContentGalleryPagerAdapter;
import com.valledor.ui.highlighted.HighlightedPresenter;
import com.valledor.ui.highlighted.IHighlightedPresenter;
import com.valledor.ui.raffles.list.IRafflesPresenter;
import com.valledor.ui.raffles.list.RafflesPresenter;
import com.dratevik.rrhh.uicore.components.buttons.GenericButton;
import com.dratevik.rrhh.uicore.components.read.ReadComponent;
import com.dratevik.rrhh.uicore.components.social.SocialComponent;
import com.dratevik.rrhh.uicore.components.utils.CirclePageIndicator;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.data.models.ReadItem;
import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.events.ui.list.EventsPresenter;
import oto.events.ui.list.IEventsPresenter;
import oto.news.ui.list.INewsPresenter;
import oto.news.ui.list.NewsPresenter;
import oto.survey.ui.list.ISurveyListPresenter;
import oto.survey.ui.list.SurveyListPresenter;
import oto.trivia.ui.list.ITriviaListPresenter;
import oto.trivia.ui.list.TriviaListPresenter;
import oto.wall.ui.list.IWallPresenter;
import oto.wall.ui.list.WallPresenter;

public class GenericFeedCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    /**
     * The only data source for the adapter. Its view also supplies the activity context and is
     * passed to each holder's section presenter.
     */
    private ICardViewAdapterPresenter presenter;
    /**
     * Both palettes are looked up once here. appPalette only colors the highlight page indicator;
     * themePalette supplies the other colors.
     */
    private Palette appPalette, themePalette;
    /**
     * A single placeholder drawable that the image-loading options of every holder share, except
     * the trivia holder, which does not use it.
     */
    private Drawable mErrorImgDrawable;


    public GenericFeedCardViewAdapter(ICardViewAdapterPresenter iCardViewAdapterPresenter) {
        this.presenter = iCardViewAdapterPresenter;

        appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();

        // Needs presenter.getIView() to already return a view with an activity context when the
        // adapter is constructed.
        mErrorImgDrawable = ResourcesCompat.getDrawable(presenter.getIView().getActivityContext().getResources(), R.drawable.vector_placeholder_highlighted, null);
        // SRC_ATOP paints the vector's opaque pixels in the static theme's primary text color.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mErrorImgDrawable.setColorFilter(Color.parseColor(themePalette.getTextPrimary()), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public int getItemViewType(int position) {

        super.getItemViewType(position);

        // The code returned here must agree with the item's class. For example, code 1 makes an
        // EventViewHolder, which casts getContent to Event, so a News at that position would throw
        // ClassCastException.
        return presenter.getContentViewItemType(position);
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GenericViewHolder vh = null;

        View view;

        // Codes map as -1 highlight, 0 news, 1 event, 2 survey, 4 raffle, 6 trivia and 7 wall. Any
        // other code, 3 and 5 included, matches no case and leaves vh null.
        switch (viewType) {

            case -1:
                // Each layout is inflated with attachToRoot false, since the RecyclerView attaches
                // the item view itself.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_highlighted_content, parent, false);
                vh = new HighlightViewHolder(view);
                break;

            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_news, parent, false);
                vh = new NewsViewHolder(view);
                break;

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_event, parent, false);
                vh = new EventViewHolder(view);
                break;

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_survey, parent, false);
                vh = new SurveyViewHolder(view);
                break;

            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_raffle, parent, false);
                vh = new RaffleViewHolder(view);
                break;

            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_trivia, parent, false);
                vh = new TriviaViewHolder(view);
                break;

            case 7:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_wall, parent, false);
                vh = new WallViewHolder(view);
                break;

        }

        return vh;
    }


    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        // All binding work happens in the holder. Each holder reads its own item from the
        // presenter by this position.
        holder.setDataOnView(position);

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the presenter, so the presenter's content list and its
        // type codes must cover the same positions.
        return presenter.getContentItemCount();
    }

    /**
     * Shows the highlighted content as a swipeable pager with a dot indicator. Its views are found
     * with findViewById, not ButterKnife.
     */
    public class HighlightViewHolder extends GenericViewHolder {
        /**
         * Built on the first bind and kept for the holder's lifetime, so the pager and indicator
         * are set up once.
         */
        private HighlightContentGalleryPagerAdapter mAdapter;
        private IHighlightedPresenter highlightedPresenter;
        ViewPager viewPager;
        CirclePageIndicator pageIndicator;

        public HighlightViewHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.pager);
            pageIndicator = (CirclePageIndicator) itemView.findViewById(R.id.circle_page_indicator);

        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
            highlightedPresenter = (IHighlightedPresenter) presenter;

        }

        @Override
        public void setDataOnView(int position) {
            // A new HighlightedPresenter replaces the previous one on every bind. It is needed
            // here because it supplies the fragment manager for the pager adapter.
            setViewHolderPresenter(new HighlightedPresenter(GenericFeedCardViewAdapter.this.presenter.getIView()));

            highlightedPresenter.setHighlightedContentList(GenericFeedCardViewAdapter.this.presenter.getHighlightedContent());

            // On the first bind the pager adapter is created from the current highlighted list and
            // the indicator is styled. Later binds reuse that adapter and only call
            // notifyDataSetChanged on it.
            if (mAdapter == null) {
                mAdapter = new HighlightContentGalleryPagerAdapter(highlightedPresenter.getFragmentManager(), GenericFeedCardViewAdapter.this.presenter.getHighlightedContent());
                viewPager.setAdapter(mAdapter);
                pageIndicator.setViewPager(viewPager);
                // Optional indicator style functions
                pageIndicator.setSnap(false);
                // The background comes from the static theme, while the fill, page and stroke
                // colors come from the dynamic theme.
                pageIndicator.setBackgroundColor(Color.parseColor(themePalette.getSecondaryColor()));
                pageIndicator.setFillColor(Color.parseColor(appPalette.getAccentColor()));
                pageIndicator.setPageColor(Color.parseColor(appPalette.getTextSecondary()));
                pageIndicator.setStrokeColor(Color.parseColor(appPalette.getTextSecondary()));

            } else {
                mAdapter.notifyDataSetChanged();
            }

        }

        /**
         * A tap on the highlight card does nothing. onLongClick returns false, so long presses are
         * not consumed either.
         */
        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }

    /**
     * The news card, with image, title, short description, tinted background, social actions and
     * read state.
     */
    public class NewsViewHolder extends GenericViewHolder {

        @BindView(R.id.img_cardview_news_content)
        ImageView img_content;

        @BindView(R.id.txt_title_cardview_news_content)
        TextView txt_content_title;

        @BindView(R.id.txt_description_cardview_news_content)
        TextView txt_content_description;

        @BindView(R.id.layout_fragment_highlighted_content)
        LinearLayout layoutContent;

        @BindView(R.id.component_social)
        SocialComponent socialComponent;

        @BindView(R.id.component_read)
        ReadComponent readComponent;

        private INewsPresenter newsPresenter;
        private News news;

        public NewsViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class. It must run in
            // the constructor so the fields exist before the first setDataOnView.
            ButterKnife.bind(this, itemView);

        }


        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
            newsPresenter = (INewsPresenter) presenter;
        }

        @Override
        public void setDataOnView(int position) {

            // A fresh NewsPresenter is built on every bind. onClick uses whichever presenter the
            // latest bind set.
            setViewHolderPresenter(new NewsPresenter(GenericFeedCardViewAdapter.this.presenter.getIView()));

            // Stored in a field so that a later onClick opens the item this view currently shows,
            // not the one from an earlier position.
            news = (News) GenericFeedCardViewAdapter.this.presenter.getContent(position);

            // With no image URL, img_content is cleared.
            if (news.getImage() != null) {
                // The image options come from UIUtils and are built with the shared error
                // placeholder.
                Glide.with(img_content.getContext()).load(news.getImage()).apply(UIUtils.getErrorCenterCropOption(mErrorImgDrawable)).into(img_content);
            } else {
                // Clearing cancels any Glide request this recycled view still has from a previous
                // item, so a late result cannot overwrite the current card.
                Glide.with(img_content.getContext()).clear(img_content);
                img_content.setImageDrawable(null);
            }

            txt_content_title.setText(news.getTitle());

            txt_content_description.setText(news.getShortDescription());

            // The card background drawable is tinted with the static theme's primary color on
            // every bind.
            layoutContent.getBackground().setColorFilter(Color.parseColor(themePalette.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);

            socialComponent.setContent(news);

            // The read component gets a section key and the item's id; each card type passes its
            // own key.
            readComponent.setContent("news", new ReadItem(news.getId()));

        }


        @Override
        public void onClick(View v) {
            // Delegates to the presenter with the item stored by the last bind.
            newsPresenter.onClickNewsItem(news);
        }


        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }


    /**
     * The event card adds a formatted date and a calendar button that only appears for events that
     * have not started.
     */
    public class EventViewHolder extends GenericViewHolder {

        @BindView(R.id.img_cardview_event_content)
        ImageView img_content;

        @BindView(R.id.txt_title_cardview_event_content)
        TextView txt_content_title;

        @BindView(R.id.txt_description_cardview_event_content)
        TextView txt_content_description;

        @BindView(R.id.txt_date_cardview_event_content)
        TextView txt_date;

        @BindView(R.id.btn_cardview_event_content)
        GenericButton btn_add;

        @BindView(R.id.layout_fragment_highlighted_content)
        LinearLayout layoutContent;

        @BindView(R.id.component_social)
        SocialComponent socialComponent;

        @BindView(R.id.component_read)
        ReadComponent readComponent;

        private IEventsPresenter eventsPresenter;
        private Event event;

        public EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
            eventsPresenter = (IEventsPresenter) presenter;
        }

        @Override
        public void setDataOnView(int position) {
            // EventsPresenter takes an extra boolean argument here; it is rebuilt on every bind,
            // like the other section presenters.
            setViewHolderPresenter(new EventsPresenter(GenericFeedCardViewAdapter.this.presenter.getIView(), true));

            Event mEvent = (Event) GenericFeedCardViewAdapter.this.presenter.getContent(position);
            event = mEvent;

            txt_content_title.setText(event.getTitle());

            // From API 24 on, the two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY is used;
            // older devices only have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txt_date.setText(Html.fromHtml(event.getprettyShortDate(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                txt_date.setText(Html.fromHtml(event.getprettyShortDate()));
            }

            txt_content_description.setText(event.getShortDescription());


            // The start time is scaled by 1000 in long arithmetic before being compared with
            // milliseconds. For example, getDateStart() 60 becomes 60000, so the button is hidden
            // once the clock reaches 60000 ms, and also when the event starts exactly now.
            if (mEvent.getDateStart() * 1000L <= System.currentTimeMillis()) {
                btn_add.setVisibility(View.GONE);
            } else {
                btn_add.setVisibility(View.VISIBLE);
                // A new listener is attached on each bind. It reads the holder's event field at
                // tap time, so it always acts on the event currently shown.
                btn_add.setOnClickListener(new OnAddEventToCalendarListener());
                // The button's selected state shows whether the presenter already reports this
                // event id as a calendar event.
                btn_add.setButtonSelected(eventsPresenter.isCalendarEvent(event.getId()));
            }

            if (event.getImage() != null) {
                Glide.with(img_content.getContext()).load(event.getImage()).apply(UIUtils.getErrorCenterCropOption(mErrorImgDrawable)).into(img_content);
            } else {
                Glide.with(img_content.getContext()).clear(img_content);
                img_content.setImageDrawable(null);
            }

            layoutContent.getBackground().setColorFilter(Color.parseColor(themePalette.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);

            socialComponent.setContent(event);

            readComponent.setContent("events", new ReadItem(event.getId()));

        }

        @Override
        public void onClick(View v) {
            eventsPresenter.onClickEventItem(event);
        }


        @Override
        public boolean onLongClick(View view) {
            return false;
        }


        /**
         * Receives the button's selected state. A selected state adds the whole event to the
         * calendar, and an unselected state removes it by id.
         */
        public class OnAddEventToCalendarListener extends GenericButton.OnClickListener {

            @Override
            public void onClick(boolean selected) {
                super.onClick(selected);


                // The add call needs the full Event, while the remove call only needs its id.
                if (selected) {
                    eventsPresenter.addEventToCalendar(event);
                } else {
                    eventsPresenter.removeEventFromCalendar(event.getId());
                }

            }

        }
    }


    /**
     * The survey card has image, title, description, tinted background and read state, with no
     * button and no social component.
     */
    public class SurveyViewHolder extends GenericViewHolder {

        @BindView(R.id.img_cardview_survey_content)
        ImageView img_content;

        @BindView(R.id.txt_title_cardview_survey_content)
        TextView txt_content_title;

        @BindView(R.id.txt_description_cardview_survey_content)
        TextView txt_content_description;

        @BindView(R.id.layout_fragment_highlighted_content)
        LinearLayout layoutContent;

        @BindView(R.id.component_read)
        ReadComponent readComponent;

        private ISurveyListPresenter surveyPresenter;
        private Survey survey;

        public SurveyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
            surveyPresenter = (ISurveyListPresenter) presenter;
        }

        @Override
        public void setDataOnView(int position) {

            // A fresh SurveyListPresenter is built per bind; onClick later forwards the stored
            // survey to it.
            setViewHolderPresenter(new SurveyListPresenter(GenericFeedCardViewAdapter.this.presenter.getIView()));

            // The cast holds only if the presenter returned type code 2 for this position.
            survey = (Survey) GenericFeedCardViewAdapter.this.presenter.getContent(position);

            if (survey.getImage() != null) {
                Glide.with(img_content.getContext()).load(survey.getImage()).apply(UIUtils.getErrorCenterCropOption(mErrorImgDrawable)).into(img_content);
            } else {
                Glide.with(img_content.getContext()).clear(img_content);
                img_content.setImageDrawable(null);
            }

            txt_content_title.setText(survey.getTitle());

            txt_content_description.setText(survey.getShortDescription());

            layoutContent.getBackground().setColorFilter(Color.parseColor(themePalette.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);

            readComponent.setContent("survey", new ReadItem(survey.getId()));

        }

        @Override
        public void onClick(View v) {
            // Uses the survey stored by the most recent setDataOnView.
            surveyPresenter.onClick(survey);
        }


        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }

    /**
     * The raffle card's participate button depends on whether the raffle is over, whether the user
     * is subscribed and its raffle type.
     */
    public class RaffleViewHolder extends GenericViewHolder {

        @BindView(R.id.img_cardview_raffle_content)
        ImageView img_content;

        @BindView(R.id.txt_title_cardview_raffle_content)
        TextView txt_content_title;

        @BindView(R.id.txt_description_cardview_raffle_content)
        TextView txt_content_description;

        @BindView(R.id.btn_cardview_raffle_content)
        GenericButton btn_participate;

        @BindView(R.id.layout_fragment_highlighted_content)
        LinearLayout layoutContent;

        @BindView(R.id.component_read)
        ReadComponent readComponent;

        private IRafflesPresenter rafflesPresenter;
        private Raffle raffle;

        public RaffleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
            rafflesPresenter = (IRafflesPresenter) presenter;
        }

        @Override
        public void setDataOnView(int position) {

            // A fresh RafflesPresenter is created on every bind. The participate listener asks it
            // isLoading, so each card checks its own presenter.
            setViewHolderPresenter(new RafflesPresenter(GenericFeedCardViewAdapter.this.presenter.getIView()));

            raffle = (Raffle) GenericFeedCardViewAdapter.this.presenter.getContent(position);

            if (raffle.getImage() != null) {
                Glide.with(img_content.getContext()).load(raffle.getImage()).apply(UIUtils.getErrorCenterCropOption(mErrorImgDrawable)).into(img_content);
            } else {
                Glide.with(img_content.getContext()).clear(img_content);
                img_content.setImageDrawable(null);
            }

            txt_content_title.setText(raffle.getTitle());

            txt_content_description.setText(raffle.getShortDescription());

            //if the raffle is active or finished yet
            if (raffle.getFinished() || raffle.getDateEnd() * 1000L < System.currentTimeMillis()) {
                // The end time is scaled from seconds to milliseconds. The test is strict, so with
                // getDateEnd() 100 the button still shows when the clock is exactly at 100000 ms
                // and hides once the clock passes that point.
                btn_participate.setVisibility(View.GONE);
            } else {
                btn_participate.setVisibility(View.VISIBLE);

                // The selected state mirrors the raffle's subscription flag on every bind.
                btn_participate.setButtonSelected(raffle.getSubscribed());

                //if its one time raffle and the user already participate
                if (raffle.getSubscribed() && raffle.getRaffle_type() == 3) {
                    //the user shoudnt be able to remove participation no mather what
                    btn_participate.removeOnClickListener();
                } else {
                    // Every other case gets a new listener per bind, including unsubscribed type-3
                    // raffles and any raffle of another type.
                    btn_participate.setOnClickListener(new OnParticipateEventListener());
                }

            }

            layoutContent.getBackground().setColorFilter(Color.parseColor(themePalette.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);

            readComponent.setContent("raffles", new ReadItem(raffle.getId()));
        }

        @Override
        public void onClick(View v) {
            rafflesPresenter.onClickRaffleItem(raffle);
        }


        @Override
        public boolean onLongClick(View view) {
            return false;
        }

        /**
         * Turns the button toggle into a participateRaffle call, with the raffle's type passed
         * along.
         */
        public class OnParticipateEventListener extends GenericButton.OnClickListener {

            @Override
            public void onClick(boolean selected) {
                // Taps are ignored while the presenter is loading and for subscribed type-3
                // raffles. super.onClick runs only inside this guard, so an ignored tap skips the
                // base listener entirely.
                if(!rafflesPresenter.isLoading() && (!raffle.getSubscribed() || raffle.getRaffle_type() != 3) ) {

                    super.onClick(selected);

                    // The second argument is false only when the button becomes selected on an
                    // unsubscribed raffle. Selected but already subscribed, or unselected, both
                    // send true.
                    if (selected && !raffle.getSubscribed()) {
                        rafflesPresenter.participateRaffle(raffle.getId(), false, raffle.getRaffle_type());

                    } else {
                        rafflesPresenter.participateRaffle(raffle.getId(), true, raffle.getRaffle_type());
                    }
                }

            }

        }
    }


    /**
     * The trivia card finds its views with findViewById and tints no background. Its image uses
     * the plain center-crop option, with no error placeholder.
     */
    public class TriviaViewHolder extends GenericViewHolder {

        private ITriviaListPresenter iTriviaListPresenter;
        private Trivia trivia;

        private TextView txt_title, txt_description;
        private ImageView img_trivia;
        private ReadComponent readComponent;


        public TriviaViewHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title_cardview_trivia_content);
            txt_description = (TextView) itemView.findViewById(R.id.txt_description_cardview_trivia_content);
            img_trivia = (ImageView) itemView.findViewById(R.id.img_cardview_trivia);
            readComponent = (ReadComponent) itemView.findViewById(R.id.component_read);
        }

        @Override
        public void setDataOnView(int position) {
            // Builds a new TriviaListPresenter per bind. onClick forwards the stored trivia to it.
            setViewHolderPresenter(new TriviaListPresenter(GenericFeedCardViewAdapter.this.presenter.getIView()));

            // Requires type code 6 at this position; any other model class throws
            // ClassCastException.
            trivia = (Trivia) GenericFeedCardViewAdapter.this.presenter.getContent(position);

            txt_title.setText(trivia.getTitle());

            txt_description.setText(trivia.getShortDescription());

            if (trivia.getImage() != null) {
                Glide.with(img_trivia.getContext())
                        .load(trivia.getImage())
                        .apply(UIUtils.getCenterCropOption())
                        .into(img_trivia);
            } else {
                // Without an image, this cancels any load left from the view's previous item and
                // blanks it.
                Glide.with(img_trivia.getContext()).clear(img_trivia);
                img_trivia.setImageDrawable(null);
            }

            // The read state is keyed by this card's section string and the trivia id.
            readComponent.setContent("trivias", new ReadItem(trivia.getId()));


        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
            iTriviaListPresenter = (ITriviaListPresenter) presenter;
        }

        @Override
        public void onClick(View v) {
            iTriviaListPresenter.onClick(trivia);
        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }


    }


    /**
     * The wall post card shows author avatar and name, publish date, optional image, title, text,
     * social actions and read state.
     */
    public class WallViewHolder extends GenericViewHolder {
        private SocialComponent socialComponent;
        private LinearLayout layoutContent;
        private TextView txt_wall_content_title, txt_wall_post, txt_wall_user_name, txt_content_date;
        private ImageView img_wall_post, img_user;
        private RelativeLayout layoutPostImage;

        private IWallPresenter wallPresenter;
        private Post post;
        private ReadComponent readComponent;

        public WallViewHolder(View itemView) {
            super(itemView);

            img_wall_post = itemView.findViewById(R.id.img_wall_post);
            img_user = itemView.findViewById(R.id.img_wall_user);
            txt_wall_content_title = itemView.findViewById(R.id.txt_title_cardview_wall_content);
            txt_wall_user_name = itemView.findViewById(R.id.txt_wall_user_name);
            txt_content_date = itemView.findViewById(R.id.txt_wall_date);
            txt_wall_post = itemView.findViewById(R.id.txt_wall_post);
            layoutPostImage = itemView.findViewById(R.id.layout_post_image);
            socialComponent = itemView.findViewById(R.id.component_social);
            // Called once per holder in the constructor, not on each bind, so every wall card
            // keeps the like and comment buttons enabled.
            socialComponent.showLikeAndCommentButtons();
            readComponent = itemView.findViewById(R.id.component_read);

        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
            wallPresenter = (IWallPresenter) presenter;
        }

        @Override
        public void setDataOnView(int position) {

            // The presenter's view is cast to IRecycleViewBaseView here, which throws
            // ClassCastException if it does not implement that interface.
            setViewHolderPresenter(new WallPresenter((IRecycleViewBaseView) GenericFeedCardViewAdapter.this.presenter.getIView()));

            // The cast needs type code 7 at this position.
            post = (Post) GenericFeedCardViewAdapter.this.presenter.getContent(position);

            // The avatar and the name are set only when present. A missing user or a missing field
            // leaves those views empty.
            Glide.with(img_user.getContext()).clear(img_user);
            // The reset happens before the null checks below, so a recycled view never keeps the
            // previous author's avatar or name.
            img_user.setImageDrawable(null);
            txt_wall_user_name.setText("");
            if (post.getUser() != null) {
                if (post.getUser().getAvatar() != null) {
                    Glide.with(img_user.getContext()).load(post.getUser().getAvatar()).apply(UIUtils.getCircleOption(img_user.getContext())).into(img_user);
                }
                if (post.getUser().getFullName() != null) {
                    txt_wall_user_name.setText(post.getUser().getFullName());
                }
            }

            String date;
            // The pattern gives the day without padding, the literal word "de", the full month
            // name and a four-digit year.
            date = UIUtils.getFormattedDate(post.getDatepublish(), "d 'de' MMMM, yyyy");

            txt_content_date.setText(date);

            // An empty string marks "no image"; the checks below only replace it with a non-empty
            // post image or the first media URL.
            String imgDefault = "";

            // The post's own image wins. For example, with an empty image and a media list of one
            // item, that item's URL is used.
            if (post.getImage() != null && !post.getImage().isEmpty()) {
                imgDefault = post.getImage();

            } else if (post.getMedia() != null && post.getMedia().size() > 0) {
                // The element is cast to Media before reading its URL.
                imgDefault = ((Media) post.getMedia().get(0)).getUrl();
            }

            if (!imgDefault.isEmpty()) {
                // The image container is made visible again because a recycled view may have
                // hidden it for an earlier post without an image.
                layoutPostImage.setVisibility(View.VISIBLE);
                Glide.with(img_wall_post.getContext())
                        .load(imgDefault)
                        .apply(UIUtils.getErrorCenterCropOption(mErrorImgDrawable))
                        .into(img_wall_post);
            } else {
                // Hiding the whole container removes the image area; the Glide request is not
                // cleared in this branch.
                layoutPostImage.setVisibility(View.GONE);
            }


            txt_wall_content_title.setText(post.getTitle());

            txt_wall_post.setText(post.getContent());

            // The social component receives the post and its like and comment buttons, enabled in
            // the constructor.
            socialComponent.setContent(post);

            readComponent.setContent("wall", new ReadItem(post.getId()));

        }

        @Override
        public void onClick(View v) {
            // Opens the post stored by the last bind through the presenter created in that bind.
            wallPresenter.onClickItem(post);
        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }


}
