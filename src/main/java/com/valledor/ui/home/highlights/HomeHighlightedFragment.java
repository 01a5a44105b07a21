/*
 * Shows one highlighted content item as a card with image, title and short description, and on a
 * tap asks a presenter to fetch the full item by id so it can open the matching detail or start
 * screen. newInstance stores the item in the arguments bundle and onCreateView reads it back, so
 * the fragment must be created through newInstance. onCreateView binds the views and builds the
 * presenter and progress handler before calling initUI, which uses all of them. The presenter
 * answers through one of the show methods or onItemError, and each of those hides the progress
 * indicator shown on the tap.
 */
package com.valledor.ui.home.highlights;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valledor.R;
import com.valledor.ui.raffles.detail.RafflesDetailActivity;
import com.dratevik.rrhh.uicore.data.models.Content;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.events.ui.detail.EventDetailActivity;
import oto.news.ui.detail.NewsDetailActivity;
import oto.survey.ui.start.SurveyStartActivity;
import oto.trivia.ui.start.TriviaStartActivity;

public class HomeHighlightedFragment extends Fragment implements IHomeHighlightedView {

    @BindView(R.id.container_layout_fragment_highlighted_content)
    LinearLayout layout;
    @BindView(R.id.layout_fragment_highlighted_content)
    LinearLayout layoutContent;
    @BindView(R.id.img_fragment_highlighted_content)
    ImageView mImage;
    @BindView(R.id.txt_title_fragment_highlighted_content)
    TextView mTitle;
    @BindView(R.id.txt_description_fragment_highlighted_content)
    TextView mDescription;

    private Content content;
    /**
     * Argument key shared by newInstance and onCreateView; both read this one field, so they
     * always agree on the key.
     */
    private static String strContent = "content";
    private ProgressBarHandler progressBarHandler;
    private IHomeHighlightedPresenter homeHighlightedNewsPresenter;

    public HomeHighlightedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_highlighted_content, container, false);
        ButterKnife.bind(this, rootView);
        // The arguments exist only when the fragment was built by newInstance.
        content = getArguments().getParcelable(strContent);
        // The presenter keeps this fragment as its view and calls back into it when a request
        // finishes.
        homeHighlightedNewsPresenter = new HomeHighlightedPresenter(this);
        progressBarHandler = new ProgressBarHandler(getActivity());
        // Must run last: initUI reads content and sets up a click handler that uses the presenter
        // and progressBarHandler.
        initUI();
        return rootView;
    }

    /**
     * Creates a new instance of HomeHighlightedFragment,
     * adding the passed content to it as an argument.
     */
    public static HomeHighlightedFragment newInstance(IContent content) {
        HomeHighlightedFragment f = new HomeHighlightedFragment();
        Bundle args = new Bundle();
        // The cast means content must really be a Content; any other IContent throws
        // ClassCastException here.
        args.putParcelable(strContent, (Content) content);
        f.setArguments(args);
        return f;
    }

    private void initUI() {
        // The placeholder is tinted with the theme's primary text colour and is shown only if
        // Glide fails to load the image.
        Drawable mErrorImgDrawable = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.vector_placeholder_highlighted, null);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // theme value must be a colour string such as "#RRGGBB".
        mErrorImgDrawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getStaticTheme().getTextPrimary()),
                PorterDuff.Mode.SRC_ATOP);

        // With no image URL, Glide is skipped and the image view keeps whatever the layout gives
        // it.
        if(content.getImage() != null)
            Glide.with(this)
                    .load(content.getImage())
                    .apply(UIUtils.getErrorCenterCropOption(mErrorImgDrawable))
                    .into(mImage);
        mTitle.setText(content.getTitle());
        mDescription.setText(content.getShortDescription());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator is shown before dispatch and is hidden only by a view callback or
                // by the default branch.
                progressBarHandler.show();
                // Type 0 fetches news, 1 an event, 4 a raffle, 2 a survey and 6 a trivia; any
                // other value, such as 3, just hides the indicator and nothing opens.
                switch (content.getType()) {
                    case 0:
                        homeHighlightedNewsPresenter.getNewsData(content);
                        break;
                    case 1:
                        homeHighlightedNewsPresenter.getEventData(content);
                        break;
                    case 4:
                        homeHighlightedNewsPresenter.getRaffleData(content);
                        break;
                    case 2:
                        homeHighlightedNewsPresenter.getSurveyData(content);
                        break;
                    case 6:
                        homeHighlightedNewsPresenter.getTriviaData(content);
                        break;
                    default:
                        progressBarHandler.hide();
                }
            }
        });

        // Tints the card background with the theme's primary colour; the layout must give this
        // view a background drawable.
        layoutContent.getBackground().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig()
                .getStaticTheme().getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * News, event and raffle open through navigateToDetailActivity, while survey and trivia use
     * navigateToActivity; each passes the fetched item.
     */
    @Override
    public void showNewsDetail(Content item) {
        progressBarHandler.hide();
        NavigationUtils.navigateToDetailActivity(getActivity(), NewsDetailActivity.class, item);
    }

    @Override
    public void showEventDetail(Content item) {
        progressBarHandler.hide();
        NavigationUtils.navigateToDetailActivity(getActivity(), EventDetailActivity.class, item);
    }

    @Override
    public void showRaffleDetail(Content item) {
        progressBarHandler.hide();
        NavigationUtils.navigateToDetailActivity(getActivity(), RafflesDetailActivity.class, item);
    }

    @Override
    public void showSurveyDetail(Content item) {
        progressBarHandler.hide();
        NavigationUtils.navigateToActivity(getActivity(), SurveyStartActivity.class, item);
    }

    @Override
    public void showTriviaDetail(Content item) {
        progressBarHandler.hide();
        NavigationUtils.navigateToActivity(getActivity(), TriviaStartActivity.class, item);
    }

    @Override
    public void onItemError() {
        progressBarHandler.hide();
    }

    @Override
    public Context getActivityContext() {
        // The presenter passes this context to every service request.
        return getActivity();
    }
}
