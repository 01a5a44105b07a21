/*
 * Renders the start page of one survey: title, HTML description, an image gallery with a page
 * indicator, and a start button that opens the survey detail screen. The survey comes either
 * ready-made in the fragment arguments, in which case the page is drawn at once, or as an id that
 * SurveyStartPresenter fetches, after which showItemDetail draws the same page. Both paths mark
 * the survey as read, fill the host activity's toolbar and favorite button, and send an analytics
 * screen view. A failed fetch closes the host activity.
 */
package oto.survey.ui.start;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dratevik.rrhh.uicore.adapters.pagers.CollapsingToolbarGalleryPagerAdapter;
import com.dratevik.rrhh.uicore.components.utils.CirclePageIndicator;
import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;

import oto.survey.R;
import oto.survey.ui.detail.SurveyDetailActivity;

public class SurveyStartFragment extends Fragment implements ISurveyStartView {
    private static final String TAG = "SurveyStartFragment";
    private View rootView;
    private Tracker trackAnalytics;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private TextView txtDescription;
    private Button btn_start;
    private TextView txtTitle;
    private ProgressBarHandler progressBarHandler;
    private WebView webViewDescription;
    private Survey survey;
    private ISurveyStartPresenter surveyStartPresenter;
    private boolean isInitGallery = false;
    private static String ARG_ID = "arg_id";
    private String surveyId;

    public SurveyStartFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_survey_start, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circle_page_indicator);
        progressBarHandler = new ProgressBarHandler(getActivity());
        // Arguments are required: either the parcelled survey or the id is set, depending on which
        // newInstance built the fragment.
        survey = getArguments().getParcelable(Survey.class.getName());
        surveyId = getArguments().getString(ARG_ID);
        surveyStartPresenter = new SurveyStartPresenter(this);
        if (surveyId == null) {
            surveyStartPresenter.setRead("survey", survey);
            initUI();
            // The cover image is added to the gallery only when the view is built for the first
            // time, not when it is restored from saved state.
            initGallery(savedInstanceState == null);
        } else {
            // The progress bar stays up until initUI hides it once the fetched survey arrives, or
            // onItemError hides it on failure.
            progressBarHandler.show();
            surveyStartPresenter.getById(surveyId);
        }
        return rootView;
    }

    public static SurveyStartFragment newInstance(Survey survey) {
        Bundle args = new Bundle();
        args.putParcelable(Survey.class.getName(), survey);
        SurveyStartFragment fragment = new SurveyStartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SurveyStartFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        SurveyStartFragment fragment = new SurveyStartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showItemDetail(IContent item) {
        // The fetch may complete after the fragment has left its activity, and drawing then would
        // fail on the missing activity.
        if (getActivity() == null) {
            return;
        }
        // The host must be SurveyStartActivity, since its toolbar title and favorite button are
        // reached through casts to it.
        this.survey = (Survey) item;
        surveyStartPresenter.setRead("survey", survey);
        ((SurveyStartActivity) getActivity()).toolbarTitle.setText(survey.getTitle());
        initUI();
        initGallery(true);
    }

    private void initUI() {
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title_survey);
        webViewDescription = (WebView) rootView.findViewById(R.id.webview_description_fragment_survey_start);
        btn_start = (Button) rootView.findViewById(R.id.btn_start);
        txtTitle.setText(survey.getTitle());
        // With a null base URL the description loads as standalone HTML, so relative links inside
        // it have no base to resolve against.
        webViewDescription.loadDataWithBaseURL(null, survey.getDescription(), "text/html", "utf-8", null);

        // The end date is in seconds
        if (survey.getDateEnd() * 1000L > System.currentTimeMillis() || survey.isAnswered()) {
            btn_start.setVisibility(View.VISIBLE);
            btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button stops a second tap from opening the detail screen twice
                    // before this activity finishes.
                    btn_start.setEnabled(false);
                    NavigationUtils.navigateToActivity(getActivity(), SurveyDetailActivity.class, survey);
                    // Finishing here means back from the detail screen does not return to this
                    // start page.
                    getActivity().finish();
                }
            });
        } else {
            btn_start.setVisibility(View.GONE);
        }

        // An answered survey keeps the button visible, but with the already-participated label.
        if (survey.isAnswered()) {
            btn_start.setVisibility(View.VISIBLE);
            btn_start.setText("Ya participaste de la encuesta");
        }

        ((SurveyStartActivity) getActivity()).btnFavorite.setContent("survey", survey.getId(), survey.isUserFavorite());

        trackAnalytics = ((ThefrhhApplication) getActivity().getApplication()).getTracker(ThefrhhApplication.TrackerName.APP_TRACKER);
        trackAnalytics.setScreenName(getActivity().getString(R.string.analytics_screen_survey_detail) + survey.getTitle());
        trackAnalytics.send(new HitBuilders.ScreenViewBuilder().build());
        // Hiding the progress bar here ends the wait started for id-based loads.
        progressBarHandler.hide();
    }

    public void initGallery(Boolean firstTime) {
        if (firstTime) {
            // The survey's own image becomes the first gallery page, ahead of its other media;
            // this changes the survey's media list in place, so each call with true adds the image
            // again.
            Media firstItem = new Media("image", survey.getImage());
            survey.getMedia().add(0, firstItem);
        }
        CollapsingToolbarGalleryPagerAdapter galleryPagerAdapter = new CollapsingToolbarGalleryPagerAdapter(getActivity().getSupportFragmentManager(), survey.getMedia());
        viewPager.setAdapter(galleryPagerAdapter);
        // With a single media item, such as the cover alone, no indicator dots are wired up.
        if (survey.getMedia().size() > 1) {
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setSnap(false);
            // The theme colors are strings parsed by Color.parseColor, which throws if one is not
            // a valid color.
            pageIndicator.setFillColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()));
            pageIndicator.setPageColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()));
            pageIndicator.setStrokeColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()));
        }
    }

    @Override
    public void onItemError() {
        // A survey that cannot be loaded closes the screen instead of leaving it empty.
        progressBarHandler.hide();
        // The progress bar is hidden even when detached, but the activity is finished only if one
        // is still attached.
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }
}
