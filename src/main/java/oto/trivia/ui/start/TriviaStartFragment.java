/*
 * Shows a trivia's intro: title, HTML description, an image gallery and a start button that opens
 * the detail activity. It works from either a parcelled Trivia or an id in its arguments; with an
 * id it shows a progress bar and waits for TriviaStartPresenter to fetch the trivia and call
 * showItemDetail, which runs the same setup. On both paths the trivia is marked read under
 * "trivias", the host's favorite button is bound to it, and an analytics screen view is sent. It
 * casts its activity to TriviaStartActivity to reach btnFavorite and toolbarTitle, so it must be
 * hosted there.
 */
package oto.trivia.ui.start;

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
import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;

import oto.trivia.R;
import oto.trivia.ui.detail.TriviaDetailActivity;

public class TriviaStartFragment extends Fragment implements ITriviaStartView {
    private static final String TAG = "TriviaStartFragment";
    /**
     * Argument key for the id path; the parcel path uses Trivia's class name as its key, so each
     * factory sets a different key.
     */
    private static String ARG_ID = "arg_id";

    private TextView txtTitle, txtDescription;
    private WebView webViewDescription;
    private Trivia trivia;
    private String triviaId;
    private ITriviaStartPresenter triviaStartPresenter;
    private ViewPager viewPager;
    private View rootView;
    private Button btn_start;
    private CirclePageIndicator pageIndicator;
    private boolean isInitGallery = false;
    private ProgressBarHandler progressBarHandler;
    private Tracker trackAnalytics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_trivia_start, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circle_page_indicator);
        progressBarHandler = new ProgressBarHandler(getActivity());
        // Both keys are read, but each factory sets only one, so the other comes back null and
        // triviaId decides the path.
        trivia = getArguments().getParcelable(Trivia.class.getName());
        triviaId = getArguments().getString(ARG_ID);
        triviaStartPresenter = new TriviaStartPresenter(this);

        // On the parcel path the UI is built at once, and the cover image is prepended to the
        // media list only when there is no saved state.
        if(triviaId == null){
          triviaStartPresenter.setRead("trivias",trivia);
          initUI();
          initGallery(savedInstanceState == null);
        }else {
          // The bar stays up until initUI hides it on success or onItemError hides it on failure.
          progressBarHandler.show();
          triviaStartPresenter.getById(triviaId);
        }

        return rootView;
    }

    /**
     * Stored under the class name, which is the key onCreateView reads back.
     */
    public static TriviaStartFragment newInstance(Trivia trivia) {
        Bundle args = new Bundle();
        args.putParcelable(Trivia.class.getName(), trivia);

        TriviaStartFragment fragment = new TriviaStartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static TriviaStartFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);

        TriviaStartFragment fragment = new TriviaStartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showItemDetail(IContent item) {
        // The fetch may answer after the fragment has left its activity; returning early skips all
        // view and host work in that case.
        if (getActivity() == null) {
            return;
        }
        // The fetched trivia replaces the null one from the arguments, and this path also sets the
        // toolbar title to its title.
        trivia =(Trivia) item;
        triviaStartPresenter.setRead("trivias",trivia);
        ((TriviaStartActivity)getActivity()).toolbarTitle.setText(trivia.getTitle());
        initUI();
        initGallery(true);
    }

    private void initUI() {
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title_trivia);
        webViewDescription = (WebView) rootView.findViewById(R.id.webview_description_fragment_trivia_start);
        btn_start = (Button) rootView.findViewById(R.id.btn_start);

        txtTitle.setText(trivia.getTitle());

        webViewDescription.loadDataWithBaseURL(null, trivia.getDescription(), "text/html", "utf-8", null);

        // The end date is in seconds; hide the button once it has passed, unless already answered
        if (trivia.getDateEnd() * 1000L <= System.currentTimeMillis() && !trivia.isAnswered()) {
            // For example, a dateEnd of 100 is compared as 100000 ms; any clock reading at or past
            // that, with no answer recorded, takes this branch.
            btn_start.setVisibility(View.GONE);
        } else {
            btn_start.setVisibility(View.VISIBLE);
            btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled at once so a second tap cannot open the detail activity twice; this
                    // activity then finishes, so back from the detail screen does not return here.
                    btn_start.setEnabled(false);
                    NavigationUtils.navigateToActivity(getActivity(), TriviaDetailActivity.class, trivia);
                    getActivity().finish();
                }
            });
        }

        // Applied after the date check: an answered trivia never takes the hidden branch, so it
        // always shows the button, relabelled, and keeps the click listener set above.
        if(trivia.isAnswered()){
            btn_start.setVisibility(View.VISIBLE);
            btn_start.setText("Ya participaste de la trivia");
        }

        ((TriviaStartActivity)getActivity()).btnFavorite.setContent("trivias",trivia.getId(),trivia.isUserFavorite());

        // The screen name is the resource string followed by the title, and a screen view hit is
        // sent each time initUI runs.
        trackAnalytics = ((ThefrhhApplication) getActivity().getApplication()).getTracker(ThefrhhApplication.TrackerName.APP_TRACKER);
        trackAnalytics.setScreenName(getActivity().getString(R.string.analytics_screen_trivia_detail) + trivia.getTitle());
        trackAnalytics.send(new HitBuilders.ScreenViewBuilder().build());

        // Closes the bar shown on the id path; on the parcel path it was never shown.
        progressBarHandler.hide();
    }

    /**
     * Prepends in place on the trivia's own media list, so true must be passed only once per
     * trivia object.
     */
    public void initGallery(Boolean firstTime) {
        if (firstTime) {
            Media firstItem = new Media("image", trivia.getImage());
            trivia.getMedia().add(0, firstItem);
        }

        CollapsingToolbarGalleryPagerAdapter adapter = new CollapsingToolbarGalleryPagerAdapter(getActivity().getSupportFragmentManager(), trivia.getMedia());
        viewPager.setAdapter(adapter);

        // The indicator is attached only for more than one page; a cover image plus one media item
        // gives two pages, with dots coloured from the dynamic theme's accent and secondary text
        // colours.
        if (trivia.getMedia().size() > 1) {
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setSnap(false);
            pageIndicator.setFillColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()));
            pageIndicator.setPageColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()));
            pageIndicator.setStrokeColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()));
        }
    }

    @Override
    public void onItemError() {
        // A trivia that cannot be loaded closes the screen instead of leaving it empty.
        progressBarHandler.hide();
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
