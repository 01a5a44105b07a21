/*
 * Shows a raffle's title, HTML description, draw date or winners, and a media gallery, taking the
 * Raffle from the presenter of the hosting RafflesDetailActivity. onCreateView looks for an id
 * query parameter in the intent's data URI. When there is one, it shows a progress bar and asks
 * the presenter to load that raffle, and the activity later calls initUI and initGallery through
 * showItemDetail. When there is none, the raffle must already be in the presenter, and both run at
 * once. initUI also marks the raffle as read, sets up the favorite button, logs an analytics
 * screen and hides the progress bar.
 */
package com.valledor.ui.raffles.detail;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valledor.R;
import com.dratevik.rrhh.uicore.adapters.pagers.CollapsingToolbarGalleryPagerAdapter;
import com.valledor.managers.SettingsManager;
import com.dratevik.rrhh.uicore.components.utils.CirclePageIndicator;
import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.Constants;
import com.dratevik.rrhh.uicore.ui.utils.GlideImageGetter;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;

public class RafflesDetailFragment extends Fragment {

    @BindView(R.id.txt_title_fragment_raffles_detail)
    TextView txtTitle;

    @BindView(R.id.txt_description_fragment_raffles_detail)
    TextView txtDescription;

    @BindView(R.id.layout_winners)
    LinearLayout layoutWins;

    @BindView(R.id.txt_date_fragment_raffles_detail)
    TextView txtDate;

    @BindView(R.id.wins_scrollview_raffles_detail)
    LinearLayout scrollViewWins;

    /**
     * Kept so that initGallery can find the pager and indicator when it is called later from the
     * activity.
     */
    private View rootView;
    private IRafflesDetailPresenter rafflesDetailPresenter;
    private Raffle raffle;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    private ProgressBarHandler progressBarHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.rootView = inflater.inflate(R.layout.fragment_raffles_detail, container, false);
        ButterKnife.bind(this, rootView);

        progressBarHandler = new ProgressBarHandler(getActivity());

        // This cast requires the fragment to be hosted by RafflesDetailActivity.
        Intent intent = ((RafflesDetailActivity)getActivity()).getIntent();
        Uri data = intent.getData();

        // Stays empty when there is no data URI or no id parameter; a URI whose id parameter is 42
        // gives "42" and starts a load by ID.
        String id = "";
        if(data != null && data.getQueryParameter("id") != null) {
            id = data.getQueryParameter("id");
        }

        if(!id.isEmpty()) {
            progressBarHandler.show();
            ((RafflesDetailActivity) getActivity()).rafflesDetailPresenter.getById(id);
        } else {
            initUI();
            initGallery(true);
        }

        return rootView;
    }

    public void initUI() {

        // The presenter and raffle are read here, not in onCreateView, so a raffle loaded later by
        // ID is picked up.
        rafflesDetailPresenter = ((RafflesDetailActivity) getActivity()).rafflesDetailPresenter;
        raffle = ((RafflesDetailActivity) getActivity()).rafflesDetailPresenter.getRaffle();

        txtTitle.setText (raffle.getTitle() != null ? raffle.getTitle() : "");
        // Images inside the HTML are loaded through Glide into this TextView, and
        // LinkMovementMethod makes the links in it tappable.
        GlideImageGetter imageGetter = new GlideImageGetter(getActivity(), txtDescription);
        Spanned htmlText = Html.fromHtml(raffle.getDescription() != null ? raffle.getDescription() : "", imageGetter, null);
        txtDescription.setText(htmlText);
        txtDescription.setClickable(true);
        txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

        // Winners are shown when the list is non-empty and the draw time has passed, or for any
        // raffle of type 3, whatever its date. For example, a type-1 raffle with two winners whose
        // end time is still ahead goes to the date branch.
        if((raffle.getWinnerListUsers() != null && raffle.getWinnerListUsers().size() > 0 && rafflesDetailPresenter.getRaffle().getDateEnd() * 1000L <= System.currentTimeMillis()) || raffle.getRaffle_type() == 3) {
            // Cleared first, so a second call to initUI does not add duplicate winner rows.
            scrollViewWins.removeAllViews();
            if(raffle.getWinnerListUsers() != null) {
                for(User user : (ArrayList<User>) (ArrayList) raffle.getWinnerListUsers()) {
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.win_layout, null, false);
                    ImageView userImg = (ImageView) v.findViewById(R.id.img_user);
                    TextView userName = (TextView) v.findViewById(R.id.txt_name_user);

                    // The avatar URL is passed through getGoogleProfileUserImage and drawn with a
                    // circular crop.
                    Glide.with(getActivity()).load(UIUtils.getGoogleProfileUserImage(user.getAvatar())).apply(UIUtils.getCircleOption(getActivity())).into(userImg);
                    userName.setText(user.getFullName());

                    scrollViewWins.addView(v);
                }
            }
            // A type-3 raffle with no winners yet ends up here with no rows, so it shows the
            // pending-draw text.
            if(scrollViewWins.getChildCount() > 0) {
                layoutWins.setVisibility(View.VISIBLE);
            } else {
                layoutWins.setVisibility(View.GONE);
                txtDate.setText("Sorteo pendiente de realización");
            }
        } else {
            layoutWins.setVisibility(View.GONE);
            // A raffle with no winners whose end time is still ahead shows the formatted draw
            // date; one whose end time has passed shows the pending-draw text.
            if(rafflesDetailPresenter.getRaffle().getDateEnd() * 1000L >= System.currentTimeMillis()) {
                txtDate.setText("Fecha del sorteo: " + UIUtils.getFormattedDate(raffle.getDateEnd(), "d 'de' MMMM 'de' yyyy"));
            } else {
                txtDate.setText("Sorteo pendiente de realización");
            }
        }

        // Marks the raffle as read under the "raffles" section key.
        rafflesDetailPresenter.setRead("raffles", raffle);
        ((RafflesDetailActivity)getActivity()).btnFavorite.setContent(Constants.MAP_SOCIAL_TYPE.get(Raffle.class.getSimpleName()), raffle.getId(), raffle.isUserFavorite());

        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_RAFFLE_DETAIL, raffle.getTitle());

        // Hides the progress bar that onCreateView showed while waiting for a raffle loaded by ID.
        progressBarHandler.hide();
    }

    public void initGallery(Boolean firstTime) {
        // The cover image is inserted at index 0 of the media list, so each call with true adds
        // another copy; only the first gallery build for a raffle should pass true.
        if(firstTime) {
            Media image = new Media("image", rafflesDetailPresenter.getRaffle().getImage());
            rafflesDetailPresenter.getRaffle().getMedia().add(0,image);
        }
        viewPager = (ViewPager) this.rootView.findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) this.rootView.findViewById(R.id.circle_page_indicator);

        // A new adapter is built on each call from the current media list, so changes made to the
        // list above are shown.
        CollapsingToolbarGalleryPagerAdapter adapter = new CollapsingToolbarGalleryPagerAdapter(getActivity().getSupportFragmentManager(), rafflesDetailPresenter.getRaffle().getMedia());
        viewPager.setAdapter(adapter);

        SettingsManager settingsManager = new SettingsManager();
        Palette appPalette = settingsManager.getAppSettings().getDynamicTheme();

        // The indicator is attached only when there is more than one item; for example, a cover
        // plus one video shows two dots, while a cover alone shows none.
        if(rafflesDetailPresenter.getRaffle().getMedia().size() > 1) {
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setSnap(false);
            pageIndicator.setFillColor(Color.parseColor(appPalette.getAccentColor()));
            pageIndicator.setPageColor(Color.parseColor(appPalette.getTextSecondary()));
            pageIndicator.setStrokeColor(Color.parseColor(appPalette.getTextSecondary()));
        }
    }
}
