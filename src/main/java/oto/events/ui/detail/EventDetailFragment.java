/*
 * Shows one event's detail: title, HTML description with inline images and clickable links, date,
 * social bar, favourite button, and a media gallery whose first page is the event's main image.
 * The event comes from the host EventDetailActivity's presenter. When the intent data carries an
 * id query parameter, rendering waits for the presenter's load, after which the activity calls
 * initUI and initGallery. The fragment receives EventBus posts only between onStart and onStop, to
 * refresh the like state.
 */
package oto.events.ui.detail;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.adapters.pagers.CollapsingToolbarGalleryPagerAdapter;
import com.dratevik.rrhh.uicore.components.social.SocialComponent;
import com.dratevik.rrhh.uicore.components.utils.CirclePageIndicator;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.managers.SettingsManager;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.Constants;
import com.dratevik.rrhh.uicore.ui.utils.GlideImageGetter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.events.R;

public class EventDetailFragment extends Fragment {

    private View rootView;
    private TextView txtTitle, txtDescription, txtDate;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private Event event;
    private SocialComponent socialComponent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_event_detail, container, false);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title_fragment_event_detail);
        txtDescription = (TextView) rootView.findViewById(R.id.txt_description_fragment_event_detail);
        txtDate = (TextView) rootView.findViewById(R.id.txt_date_fragment_event_detail);
        socialComponent = (SocialComponent) rootView.findViewById(R.id.component_social);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circle_page_indicator);
        // The fragment must be hosted by EventDetailActivity, or this cast and the later ones
        // throw.
        Intent intent = ((EventDetailActivity) getActivity()).getIntent();
        Uri uri = intent.getData();


        // An id in the intent data means the event has to be loaded from the service
        String eventId = "";
        // A link such as ...?id=42 gives eventId "42", and the event is loaded. With no data or no
        // id, it stays "" and the intent's own event is shown at once.
        if(uri != null && uri.getQueryParameter("id") != null) {
            eventId = uri.getQueryParameter("id");
        }

        if(!eventId.isEmpty()){
            ((EventDetailActivity) getActivity()).eventDetailPresenter.getById(eventId);
        }else{
            initUI();
            // Passes true only on first creation, not when restored from saved state.
            initGallery(savedInstanceState == null);
        }


        return rootView;
    }

    public void initUI(){
        // The presenter must already hold an event here, since its fields are read without a null
        // check.
        event = ((EventDetailActivity) getActivity()).eventDetailPresenter.getEvent();
        ((EventDetailActivity) getActivity()).eventDetailPresenter.setRead("events", event);

        // A null title shows as empty text instead of "null".
        txtTitle.setText(event.getTitle() != null ? event.getTitle() : "");


        // The getter loads the description's img sources into txtDescription.
        GlideImageGetter imageGetter = new GlideImageGetter(getActivity(), txtDescription);
        Spanned htmlSpan = Html.fromHtml( event.getDescription() != null ? event.getDescription() : "", imageGetter, null);
        txtDescription.setText(htmlSpan);
        txtDescription.setClickable(true);
        // Without LinkMovementMethod, links in the HTML would show but not respond to taps.
        txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

        // The date shown is the publish date, not the start date. The pattern puts the literal
        // "de" between day, full month name and year.
        txtDate.setText(UIUtils.getFormattedDate(event.getDatepublish(), "d 'de' MMMM 'de' yyyy"));
        socialComponent.setContent(event);
        ((EventDetailActivity)getActivity()).btnFavorite.setContent(Constants.MAP_SOCIAL_TYPE.get(Event.class.getSimpleName()), event.getId(), event.isUserFavorite());
        // Logs the screen view under the detail screen name, tagged with the event title.
        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_EVENT_DETAIL, event.getTitle());
    }

    public void initGallery(Boolean firstTime){
        if(firstTime) { //ensure that image is added at first position just one time
            // The main image becomes page zero of the gallery. getMedia must return a non-null,
            // modifiable list.
            Media firstItem = new Media("image", event.getImage());
            event.getMedia().add(0, firstItem);
        }

        // Built on every call, so the pager always shows the current media list.
        CollapsingToolbarGalleryPagerAdapter adapter = new CollapsingToolbarGalleryPagerAdapter(getActivity().getSupportFragmentManager(), event.getMedia());

        viewPager.setAdapter(adapter);

        SettingsManager settingsManager = new SettingsManager();
        Palette appPalette = settingsManager.getAppSettings().getDynamicTheme();
        settingsManager.getAppSettings().getStaticTheme();

        // A gallery with one page gets no indicator dots.
        if(event.getMedia().size() > 1) {
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setSnap(false);
            // The dot colours come from the dynamic app theme, parsed from colour strings.
            pageIndicator.setFillColor(Color.parseColor(appPalette.getAccentColor()));
            pageIndicator.setPageColor(Color.parseColor(appPalette.getTextSecondary()));
            pageIndicator.setStrokeColor(Color.parseColor(appPalette.getTextSecondary()));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshSocialComponentEvent(onRefreshSocialComponentEvent eventLike) {
        // The sticky post can arrive on registration, before an event loaded by id exists, so
        // nothing is updated then.
        if (event == null) {
            return;
        }
        // The like count is recomputed from the event's current likes and the posted liked flag.
        socialComponent.setContent(eventLike, UIUtils.updateUsersLike(event.getUsersLike(), eventLike.isUserLiked()));
    }


    @Override
    public void onStart() {
        super.onStart();

        // Registering here delivers any sticky like event immediately, and onStop undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }



}
