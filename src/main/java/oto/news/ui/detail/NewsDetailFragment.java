/*
 * Shows one news item: title, HTML description in a WebView, formatted date, social component, the
 * host's favorite button and a media gallery pager. The factory chosen picks the path. With a News
 * object, the UI is bound at once. With an id, a progress bar shows while NewsDetailPresenter
 * fetches the item and then calls showItemDetail or onItemError. Between onStart and onStop, the
 * fragment receives sticky social refresh events on the main thread.
 */
package oto.news.ui.detail;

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
import android.widget.TextView;

import com.dratevik.rrhh.uicore.adapters.pagers.CollapsingToolbarGalleryPagerAdapter;
import com.dratevik.rrhh.uicore.components.social.SocialComponent;
import com.dratevik.rrhh.uicore.components.utils.CirclePageIndicator;
import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.managers.SettingsManager;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.news.R;

public class NewsDetailFragment extends Fragment implements INewsDetailView {

    public INewsDetailPresenter newsDetailPresenter;

    /**
     * Each factory sets exactly one of these two keys, and onCreateView chooses its path by
     * whether the id key is present.
     */
    private static String NEWS_ARG = "news_args";
    private static String NEWS_ARG_ID = "news_args_id";

    private News news;

    private View rootView;

    private ProgressBarHandler progressBarHandler;

    private TextView txtTitle, txtDate;

    private WebView webViewDetail;

    private CirclePageIndicator pageIndicator;
    private ViewPager viewPager;

    private SocialComponent socialComponent;

    private String newsId;

    public NewsDetailFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circle_page_indicator);

        // getArguments() must be non-null, so the fragment has to be created through one of the
        // newInstance factories.
        news = (News) getArguments().getParcelable(NEWS_ARG);
        newsId = getArguments().getString(NEWS_ARG_ID);
        progressBarHandler = new ProgressBarHandler(getActivity());

        newsDetailPresenter = new NewsDetailPresenter(this);

        if (newsId == null) {
            // if arrive as entity data
            newsDetailPresenter.setRead("news", news);
            initUI();
            // On recreation savedInstanceState is non-null, so false skips inserting the cover
            // image into the media list again.
            initGallery(savedInstanceState != null ? false : true);
        } else {
            // if arrive by ID
            progressBarHandler.show();
            // The UI stays unbound until the presenter answers through showItemDetail or
            // onItemError.
            newsDetailPresenter.getById(newsId);
        }

        return rootView;
    }

    /**
     * @return A new instance of fragment NewsDetailFragment.
     */
    public static NewsDetailFragment newInstance(News item) {
        Bundle args = new Bundle();
        args.putParcelable(NEWS_ARG, item);
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static NewsDetailFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(NEWS_ARG_ID, id);
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initUI() {
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title_fragment_news_detail);
        webViewDetail = (WebView) rootView.findViewById(R.id.webview_description_news_detail);
        txtDate = (TextView) rootView.findViewById(R.id.txt_date_fragment_news_detail);

        socialComponent = (SocialComponent) rootView.findViewById(R.id.component_social);

        // A null title becomes an empty string rather than being passed to setText.
        txtTitle.setText(news.getTitle() != null ? news.getTitle() : "");
        webViewDetail.getSettings().setJavaScriptEnabled(true);
        // The description is treated as HTML in UTF-8; a null encoding means the data is not
        // base64.
        webViewDetail.loadData(news.getDescription(), "text/html; charset=utf-8", null);
        // The pattern gives text such as "<day> de <month name> de <year>", with the month spelled
        // out in full.
        txtDate.setText(UIUtils.getFormattedDate(news.getDatepublish(), "d 'de' MMMM 'de' yyyy"));

        // The next step casts the host to NewsDetailActivity to reach btnFavorite, so the fragment
        // works only inside that activity.
        socialComponent.setContent(news);

        ((NewsDetailActivity)getActivity()).btnFavorite.setContent("news", news.getId(), Boolean.valueOf(news.isUserFavorite()));

        // On the entity path the bar was never shown, so hiding it has no effect there.
        progressBarHandler.hide();

        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_NEWS_DETAIL, news.getTitle());
    }

    /**
     * With true, the cover image is inserted at index 0 of the news item's own media list, so it
     * becomes the first page. Calling it twice with true inserts the cover twice.
     */
    public void initGallery(Boolean firstTime) {

        if (firstTime) {
            // init image viewPager with images (get image)
            Media imageMedia = new Media("image", news.getImage());
            news.getMedia().add(0, imageMedia);
        }

        CollapsingToolbarGalleryPagerAdapter pagerAdapter = new CollapsingToolbarGalleryPagerAdapter(getActivity().getSupportFragmentManager(), news.getMedia());
        viewPager.setAdapter(pagerAdapter);

        // config pageIndicator
        // theme updates
        SettingsManager mSettingsManager = new SettingsManager();
        // The palette comes from a new SettingsManager here, not from ThemeSingleton.
        Palette appPalette = mSettingsManager.getAppSettings().getDynamicTheme();

        // set pageIndicator
        if (news.getMedia().size() > 1) {
            // Dots appear only when there are at least two pages. For example, a cover plus one
            // video gives 2 and shows dots, while a cover alone shows none.
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setSnap(false);
            pageIndicator.setFillColor(Color.parseColor(appPalette.getAccentColor()));
            pageIndicator.setPageColor(Color.parseColor(appPalette.getTextSecondary()));
            pageIndicator.setStrokeColor(Color.parseColor(appPalette.getTextSecondary()));
        }
    }

    /**
     * Because the subscription is sticky, the last posted event arrives as soon as onStart
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshSocialComponentEvent(onRefreshSocialComponentEvent event) {
        // On the id path this can run before initUI, while socialComponent and news are still
        // null.
        if (socialComponent == null || news == null) {
            return;
        }
        this.socialComponent.setContent(event, UIUtils.updateUsersLike(news.getUsersLike(), event.isUserLiked()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with unregister in onStop; registering twice without unregistering would make
        // EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void showItemDetail(IContent item) {
        // Called from the presenter's response listener. It follows the same steps as the entity
        // path and always inserts the cover image.
        news = (News) item;
        newsDetailPresenter.setRead("news", news);
        initUI();
        initGallery(true);
    }

    @Override
    public void onItemError() {
        // A news item that cannot be loaded closes the screen instead of leaving it empty.
        progressBarHandler.hide();
        // The fragment may already be detached when the error arrives, and then there is no
        // activity to finish.
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }
}
