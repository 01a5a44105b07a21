/*
 * Hosts the app's navigation drawer and swaps content fragments into one container. onCreate
 * builds the sidebar model, fills the profile header, checks for a launch deep link and a pending
 * mood prompt, then opens the home screen. Sidebar taps and the favorite toolbar item all go
 * through openFragment, which chooses how to build the fragment from its class and title and
 * remembers that class and title for the favorite toggle. It also logs an analytics screen and
 * updates the toolbar. The presenter answers asynchronous requests through the IMainView
 * callbacks, and EventBus sticky events, received only between onStart and onStop, refresh the
 * header, unread counts and mood prompt.
 */
package com.valledor.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.valledor.R;
import com.valledor.adapters.sidebar.SidebarAdapter;
import com.valledor.managers.SettingsManager;
import com.valledor.managers.UserManager;
import com.valledor.ui.SolicitudeRequest.list.SolicitudeRequestListFragment;
import com.valledor.ui.directory.list.DirectoryFragment;
import com.valledor.ui.home.feed.HomeFragment;
import com.valledor.ui.mood.MoodActivity;
import com.valledor.ui.profile.ProfileActivity;
import com.valledor.ui.raffles.detail.RafflesDetailActivity;
import com.valledor.ui.raffles.list.RafflesFragment;
import com.dratevik.rrhh.chat.ui.chatslist.ChatsListFragment;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.data.models.TabCustom;
import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.OnSendMood;
import com.dratevik.rrhh.uicore.eventbus.events.OnSendPoints;
import com.dratevik.rrhh.uicore.eventbus.events.OnUpdateImgProfileEvent;
import com.dratevik.rrhh.uicore.eventbus.events.OnUpdateUnreadMessage;
import com.dratevik.rrhh.uicore.eventbus.events.OnUpdateUnreadNotification;
import com.dratevik.rrhh.uicore.services.mood.responses.MoodResponse;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.activities.BaseActivity;
import com.dratevik.rrhh.uicore.ui.common.fragments.TabFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.benefits.data.models.Benefits;
import oto.benefits.ui.detail.BenefitsDetailActivity;
import oto.benefits.ui.list.BenefitsListFragment;
import oto.birthdays.ui.list.BirthdayParentFragment;
import oto.events.ui.detail.EventDetailActivity;
import oto.events.ui.list.EventsFragment;
import oto.launchmenu.ui.list.LaunchMenuListFragment;
import oto.medicines.ui.list.MedicinesListFragment;
import oto.memory.ui.board.MemoryFragment;
import oto.news.ui.detail.NewsDetailActivity;
import oto.news.ui.list.NewsFragment;
import oto.stars.ui.ranking.RankingStarFragment;
import oto.survey.ui.list.SurveyListFragment;
import oto.survey.ui.start.SurveyStartActivity;
import oto.trivia.ui.list.TriviaListFragment;
import oto.trivia.ui.start.TriviaStartActivity;
import oto.meeting.ui.list.MeetingFragment;
import oto.wall.ui.detail.WallDetailActivity;
import oto.wall.ui.list.WallFragment;

/**
 * Implements both expandable-list click listeners itself, so sidebar group and child taps arrive
 * in onGroupClick and onChildClick. It also implements IMainView, so the presenter can report
 * deep-link, mood and logout results back to this activity.
 */
public class MainActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, IMainView {


    private static final String TAG = "MainActivity";

    @Nullable
    @BindView(com.valledor.R.id.toolbar_img)
    public ImageView toolbarImg;

    @BindView(com.valledor.R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(com.valledor.R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(com.valledor.R.id.toolbar)
    public Toolbar toolbar;

    @BindView(com.valledor.R.id.nav_view)
    NavigationView navigationView;

    /**
     * Found with findViewById in onCreate rather than bound, and only wired up after
     * dataForSidebar has built the model it displays.
     */
    private ExpandableListView sidebarList;
    private SidebarAdapter mAdapter;
    /**
     * Parents sit at the index of their enumSideBarIndex ordinal, so a group position reported by
     * the list view indexes straight into this list.
     */
    private List<SidebarAdapter.SidebarItem> listParentSidebar;
    /**
     * Keyed by the parent item objects themselves. A parent whose list is empty opens its own
     * fragment when tapped; a parent with children expands instead.
     */
    private LinkedHashMap<SidebarAdapter.SidebarItem, List<SidebarAdapter.SidebarItem>> listChildSidebar;

    /**
     * Child groups built in dataForSidebar. medicineChild is appended into servicesChild and is
     * not a map value itself.
     */
    private List<SidebarAdapter.SidebarItem> gamesChild;
    private List<SidebarAdapter.SidebarItem> servicesChild;
    private List<SidebarAdapter.SidebarItem> medicineChild;
    private List<SidebarAdapter.SidebarItem> licensesChild;
    private List<SidebarAdapter.SidebarItem> benefitsChild;

    private MainPresenter mainPresenter;
    private ProgressBarHandler progressBarHandler;
    public SettingsManager settingsManager;


    /**
     * Assigned in onCreateOptionsMenu and null until the menu exists, which is why openFragment
     * and setToolbarFav check it first.
     */
    private MenuItem menuFavorite;
    /**
     * True only while the favorite-filtered view is showing. It starts as null, so onBackPressed
     * compares it with Boolean.TRUE.equals rather than unboxing it.
     */
    private Boolean stateFavoriteIcon;
    /**
     * Whether the open section supports favorites; it drives the visibility of the favorite menu
     * item.
     */
    private Boolean viewFavoriteIcon = false;
    /**
     * The last section opened and its title, kept so the favorite toggle can reopen the same
     * section with favorites=true.
     */
    private Class classOpen;
    private String titleOpen;

    private int unreadChat = 0;
    private int unreadNotification = 0;

    /**
     * The presenter is created directly in onCreate instead.
     */
    @Override
    protected void setViewPresenter() {

    }
    @Override
    protected int getBaseLayout() {
        return R.layout.activity_main;
    }

    /**
     * Returns no fragment because the first screen is opened by openFragment at the end of
     * onCreate.
     */
    @Override
    protected Fragment createFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any use of toolbar, drawer or the other bound views below.
        ButterKnife.bind(this, this);
        // The presenter and progress handler must exist before setHeaderProfile, checkDeepLink and
        // checkMood run, since all three call them.
        mainPresenter = new MainPresenter(this);
        progressBarHandler = new ProgressBarHandler(this);
        setSupportActionBar(toolbar);
        // The section title is shown in the custom toolbarTitle view, so the action bar's own
        // title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, com.valledor.R.string.navigation_drawer_open, com.valledor.R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Aligns the hamburger icon with the drawer's current open or closed state.
        toggle.syncState();
        // Must be created before the color calls below and before setHeaderProfile, which reads
        // the accent color from it. Color.parseColor throws IllegalArgumentException if a theme
        // string is not a valid color.
        settingsManager = new SettingsManager();

        UIUtils.colorizeToolbar(toolbar, Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getAccentColor()), this);
        toolbar.setBackgroundColor(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getPrimaryColor()));

        // Order matters: the header needs the presenter's user, and both checkDeepLink and
        // checkMood show the progress bar before their asynchronous request.
        setHeaderProfile();
        checkDeepLink();
        checkMood();
        // Must run before the adapter below is constructed, because it fills listParentSidebar and
        // listChildSidebar.
        dataForSidebar();

        mAdapter = new SidebarAdapter(this, listParentSidebar, listChildSidebar);
        sidebarList = (ExpandableListView) findViewById(R.id.sidebar_list);
        sidebarList.setAdapter(mAdapter);
        sidebarList.setOnGroupClickListener(this);
        sidebarList.setOnChildClickListener(this);

        // A StateListDrawable uses the first state that matches. A checked row is also enabled, so
        // state_checked is added first to give it the secondary color; every other enabled row
        // gets the primary color.
        StateListDrawable bgDrawable = new StateListDrawable();
        bgDrawable.addState(new int[]{android.R.attr.state_checked},
                new ColorDrawable(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getSecondaryColor())));
        bgDrawable.addState(new int[]{android.R.attr.state_enabled},
                new ColorDrawable(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getPrimaryColor())));
        sidebarList.setSelector(bgDrawable);

        // Opens the home screen with tabs=true and favorites=false, so the favorite icon stays
        // hidden on start.
        openFragment(HomeFragment.class, getString(R.string.global_title_home), true, false);

    }

    /**
     * Builds the sidebar model. Each add inserts at the enum ordinal, which only works while that
     * ordinal is no larger than the current size. The calls therefore have to follow the enum
     * order for group positions to line up with parents. The last argument is the favorites flag
     * that openFragment uses to show the favorite icon.
     */
    private void dataForSidebar() {
        listParentSidebar = new ArrayList<>();
        listChildSidebar = new LinkedHashMap<>();
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_HOME.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_home), R.drawable.vector_ic_home, HomeFragment.class, false));
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_NEWS.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_news), R.drawable.ic_vector_ic_news_megalabs, NewsFragment.class, true));
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_EVENTS.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_events), R.drawable.ic_vector_ic_events, EventsFragment.class, true));
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_RAFFLES.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_raffles), R.drawable.vector_ic_raffles, RafflesFragment.class, true));
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_SURVEYS.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_surveys), R.drawable.vector_ico_survey, SurveyListFragment.class, true));
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_BIRTHDAY.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.title_module_birthdays), R.drawable.ic_vector_ic_next_birthday, BirthdayParentFragment.class, false));
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_WALL.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_wall), R.drawable.ic_new_post_v2, WallFragment.class, false));
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_MEETINGS.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_meetings), R.drawable.ic_new_post_v2, MeetingFragment.class, false));
        // Games and Services carry no fragment class; they have children in the map, so
        // onGroupClick expands them instead of opening anything.
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_GAMES.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_games), R.drawable.vector_ic_trivias, null, false));
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_SERVICES.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_services), R.drawable.ic_services_android, null, false));
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_SOLICITUDE.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_solicitude), R.drawable.ic_vector_ic_solicitude, SolicitudeRequestListFragment.class, false));
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_BENEFITS.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_benefits), R.drawable.ic_vector_ic_benefits, BenefitsListFragment.class, false));
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_STARS.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_stars), R.drawable.ic_vector_star_ranking, RankingStarFragment.class, false));
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_DIRECTORY.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_directory), R.drawable.vector_ic_directory, DirectoryFragment.class, true));
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_CHAT.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_chat_list), R.drawable.vector_ic_profile_notificationchat, ChatsListFragment.class, false));
        // Logout carries a null class on purpose: openFragment treats a null class as a request to
        // log out.
        listParentSidebar.add(SidebarAdapter.enumSideBarIndex.S_POS_LOGOUT.ordinal(), new SidebarAdapter.SidebarItem(getString(R.string.global_title_logout), android.R.drawable.ic_lock_power_off, null, false));

        gamesChild = new ArrayList<>();
        // Trivia is the only child with the favorites flag set.
        gamesChild.add(new SidebarAdapter.SidebarItem(getString(R.string.global_title_trivia), R.drawable.vector_ic_home, TriviaListFragment.class, true));
        gamesChild.add(new SidebarAdapter.SidebarItem(getString(R.string.global_title_memory), R.drawable.vector_ic_home, MemoryFragment.class, false));

        servicesChild = new ArrayList<>();
        servicesChild.add(new SidebarAdapter.SidebarItem(getString(R.string.lunch_menu), R.drawable.vector_ic_home, LaunchMenuListFragment.class, false));
        medicineChild = new ArrayList<>();
        medicineChild.add(new SidebarAdapter.SidebarItem(getString(R.string.medicines_free), R.drawable.vector_ic_home, MedicinesListFragment.class, false));
        medicineChild.add(new SidebarAdapter.SidebarItem(getString(R.string.medicines_buy), R.drawable.vector_ic_home, MedicinesListFragment.class, false));
        // The Services group therefore shows the lunch menu followed by both medicine entries. The
        // medicine entries share one fragment class and are told apart by title in openFragment.
        servicesChild.addAll(medicineChild);

        benefitsChild = new ArrayList<>();
        benefitsChild.add(new SidebarAdapter.SidebarItem(getString(R.string.category_child_exchange_title), R.drawable.vector_ic_home, BenefitsListFragment.class, false));
        // Both benefit entries open BenefitsListFragment; openFragment derives the benefit type
        // from the title.
        benefitsChild.add(new SidebarAdapter.SidebarItem(getString(R.string.category_child_institutional_title), R.drawable.vector_ic_home, BenefitsListFragment.class, false));

        licensesChild = new ArrayList<>();
        licensesChild.add(new SidebarAdapter.SidebarItem(getString(R.string.global_title_license_solicitude), R.drawable.vector_ic_home, SolicitudeRequestListFragment.class, false));
        licensesChild.add(new SidebarAdapter.SidebarItem(getString(R.string.global_title_license_approve), R.drawable.vector_ic_home, SolicitudeRequestListFragment.class, false));

        // Every parent gets an entry, even with an empty list, because onGroupClick and
        // onChildClick call size() and get() on the looked-up value without a null check.
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_HOME.ordinal()), new ArrayList<SidebarAdapter.SidebarItem>());
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_NEWS.ordinal()), new ArrayList<SidebarAdapter.SidebarItem>());
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_EVENTS.ordinal()), new ArrayList<SidebarAdapter.SidebarItem>());
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_RAFFLES.ordinal()), new ArrayList<SidebarAdapter.SidebarItem>());
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_SURVEYS.ordinal()), new ArrayList<SidebarAdapter.SidebarItem>());
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_BIRTHDAY.ordinal()), new ArrayList<SidebarAdapter.SidebarItem>());
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_WALL.ordinal()), new ArrayList<SidebarAdapter.SidebarItem>());
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_MEETINGS.ordinal()), new ArrayList<SidebarAdapter.SidebarItem>());
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_GAMES.ordinal()), gamesChild);
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_SERVICES.ordinal()), servicesChild);
        // The Solicitude parent has children, so it expands. Its two children differ only by
        // title, which openFragment turns into the "pending" or "to_approve" type.
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_SOLICITUDE.ordinal()), licensesChild);
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_STARS.ordinal()), new ArrayList<SidebarAdapter.SidebarItem>());
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_BENEFITS.ordinal()), benefitsChild);
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_DIRECTORY.ordinal()), new ArrayList<SidebarAdapter.SidebarItem>());
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_CHAT.ordinal()), new ArrayList<SidebarAdapter.SidebarItem>());
        listChildSidebar.put(listParentSidebar.get(SidebarAdapter.enumSideBarIndex.S_POS_LOGOUT.ordinal()), new ArrayList<SidebarAdapter.SidebarItem>());
    }

    /**
     * Reads a "deeplink" extra from the launch intent, parses it, and takes the real target URL
     * from its nested "deeplink" query parameter. Local targets (stars, to_approve, benefits) are
     * opened directly through package-prefixed schemes. Any other target goes to the presenter,
     * whose answer arrives later through openDeepLink, openDeepLinkUser or errorDeepLink.
     */
    private void checkDeepLink() {
        if (null != getIntent().getExtras() && null != getIntent().getExtras().getString("deeplink")) {
            Uri deepLinkIntent = Uri.parse(getIntent().getExtras().getString("deeplink"));
            if (deepLinkIntent != null) {
                if (deepLinkIntent.getQueryParameter("deeplink") != null && !deepLinkIntent.getQueryParameter("deeplink").isEmpty()) {
                    Uri urlFull = Uri.parse(deepLinkIntent.getQueryParameter("deeplink"));
                    // A target with no path segments cannot be matched locally, so it falls
                    // through to the presenter at the else branch below.
                    if (urlFull.getPathSegments().size() > 0) {
                        if (urlFull.getPathSegments().get(0).equals("stars")) {
                            String uriOpen = getPackageName() + "-ranking-star://";
                            NavigationUtils.navigateToDeepLink(this, uriOpen);
                        } else if (urlFull.getPathSegments().get(0).equals("to_approve")) {
                            String uriOpen = getPackageName() + "-solicitude-list://?type=to_approve";
                            NavigationUtils.navigateToDeepLink(this, uriOpen);
                        } else if (urlFull.getPathSegments().get(0).equals("benefits")) {
                            // Example: a target with the path segments benefits and 42 opens the
                            // package's "-benefits" scheme with id=42, taken from the last path
                            // segment.
                            String uriOpen = getPackageName() + "-benefits://?id=" + urlFull.getLastPathSegment();
                            NavigationUtils.navigateToDeepLink(this, uriOpen);
                        } else {
                            // The progress bar stays visible until one of the presenter's
                            // deep-link callbacks hides it.
                            progressBarHandler.show();
                            mainPresenter.deepLink(deepLinkIntent.getQueryParameter("deeplink"));
                        }
                    } else {
                        progressBarHandler.show();
                        mainPresenter.deepLink(deepLinkIntent.getQueryParameter("deeplink"));
                    }
                } else if (deepLinkIntent.getQueryParameter("chat") != null) {
                    String uriOpen = getIntent().getComponent().getPackageName() + "-chat://?id=" + deepLinkIntent.getQueryParameter("chat");
                    NavigationUtils.navigateToDeepLink(this, uriOpen);
                }


            }
        }
    }

    /**
     * Shows the progress bar and asks the presenter for a pending mood. onResponseMood or
     * errorMood hides the bar again. Runs once at creation and again whenever an OnSendMood event
     * arrives.
     */
    private void checkMood() {
        progressBarHandler.show();
        mainPresenter.getMood();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes priority: the first back press only closes it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // When leaving the favorite view, the flag, the menu check state and the icon tint are
            // reset before the fragment manager handles back. The toolbar then matches the
            // fragment underneath.
            if (Boolean.TRUE.equals(stateFavoriteIcon)) {
                stateFavoriteIcon = false;
                if (menuFavorite != null)
                    menuFavorite.setChecked(false);
                setToolbarFav();
            }
            super.onBackPressed();
        }
    }

    /**
     * Fills the drawer header from the presenter's user: name, position and points, where 120
     * points shows as "120 pts.". It then tints the overlay and loads the avatar twice, blurred as
     * the background and circular in the foreground. Any of user, its position or the header views
     * being null would throw here.
     */
    private void setHeaderProfile() {
        User user = this.mainPresenter.getUserProfile();
        RelativeLayout layoutBgImg = findViewById(com.valledor.R.id.layout_over_img);
        ImageView userImgBg = findViewById(com.valledor.R.id.img_user_bg_nav_header);
        ImageView userImg = findViewById(com.valledor.R.id.img_user_nav_header);
        TextView userName = findViewById(com.valledor.R.id.txt_name_nav_header);
        TextView userPoints = findViewById(com.valledor.R.id.txt_points_nav_header);
        TextView userArea = findViewById(com.valledor.R.id.txt_area_nav_header);


        userName.setText(user.getFullName());
        userArea.setText(user.getPosition().getName());
        userPoints.setText(user.getPoints() + " pts.");

        Drawable background = layoutBgImg.getBackground();
        // Alpha 190 of 255 leaves the overlay about 75% opaque. SRC_ATOP then paints the accent
        // color over the drawable's pixels while keeping its transparency.
        background.setAlpha(190);
        background.setColorFilter(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);

        RequestManager gb = Glide.with(this.getActivityContext());

        final RequestOptions options = new RequestOptions();
        // MultiTransformation applies its transformations in order, so the image is center-cropped
        // to the view before the heavy blur is applied.
        options.transform(new MultiTransformation(new CenterCrop(), new BlurTransformation(100)));
        options.placeholder(R.drawable.ic_default_img_large);
        gb.load(UIUtils.getGoogleProfileUserImage(user.getAvatar()))
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The circular avatar is requested only after the blurred background has
                        // loaded, so if the background load fails the foreground avatar is never
                        // loaded.
                        gb.load(UIUtils.getGoogleProfileUserImage(user.getAvatar()))
                                .apply(UIUtils.getCircleOption(getActivityContext()))
                                .into(userImg);
                        return false;
                    }
                }).into(userImgBg);

        // Tapping anywhere on the header overlay opens the profile screen.
        layoutBgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.navigateToActivity(v.getContext(), ProfileActivity.class);
            }
        });


    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void onLogOut() {
        // Finishing after starting the login screen removes this activity, so back cannot return
        // to the signed-in drawer.
        NavigationUtils.navigateToDeepLink(this, "com.valledor.oplush-login://");
        finish();
    }

    /**
     * Resolves a presenter-loaded deep-link item by its runtime type. News, events and raffles go
     * through the detail helper as IContent; surveys, trivia, benefits and wall posts are passed
     * as an extra to their activity. Any other type only hides the progress bar.
     */
    @Override
    public void openDeepLink(Object item) {
        progressBarHandler.hide();
        if (item instanceof News) {
            NavigationUtils.navigateToDetailActivity(this, NewsDetailActivity.class, (IContent) item);
        } else if (item instanceof Event) {
            NavigationUtils.navigateToDetailActivity(this, EventDetailActivity.class, (IContent) item);
        } else if (item instanceof Raffle) {
            NavigationUtils.navigateToDetailActivity(this, RafflesDetailActivity.class, (IContent) item);
        } else if (item instanceof Survey) {
            NavigationUtils.navigateToActivity(this, SurveyStartActivity.class, item);
        } else if (item instanceof Trivia) {
            NavigationUtils.navigateToActivity(this, TriviaStartActivity.class, item);
        } else if (item instanceof Benefits) {
            NavigationUtils.navigateToActivity(this, BenefitsDetailActivity.class, item);
        } else if (item instanceof Post) {
            NavigationUtils.navigateToActivity(this, WallDetailActivity.class, item);
        }
    }

    /**
     * The type must not be null, since equals is called on it.
     */
    @Override
    public void openDeepLinkUser(User user, String type) {
        progressBarHandler.hide();
        // Maps "birthday" to 1, "anniversary" to 2 and anything else to 0, but only whether the
        // value equals 1 reaches the birthdays screen. For example, "anniversary" gives 2 and
        // therefore view_birthday=false.
        int intType = 0;
        if (type.equals("anniversary")) {
            intType = 2;
        } else if (type.equals("birthday")) {
            intType = 1;
        }

        NavigationUtils.navigateToDeepLink(this, getActivityContext().getPackageName() + "-birthdays://?view_birthday=" + (intType == 1));
    }

    @Override
    public void errorDeepLink() {
        progressBarHandler.hide();
    }

    @Override
    public void onResponseMood(MoodResponse moodResponse) {
        progressBarHandler.hide();
        // The mood screen opens only when the response carries a mood; otherwise the progress bar
        // is hidden and nothing else happens.
        if (moodResponse.getMood() != null) {
            NavigationUtils.navigateToActivity(this, MoodActivity.class, "mood", moodResponse.getMood());
        }
    }

    @Override
    public void errorMood() {
        progressBarHandler.hide();
    }

    /**
     * A sticky event is delivered on registration in onStart if it was posted earlier. Because it
     * is never removed, it is also redelivered on every later onStart. The points shown come from
     * the presenter's user profile, not from the event, whose value is only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePoints(OnSendPoints sendPoints) {
        Log.d(TAG, "onUpdatePoints: "+sendPoints.points);
        User user = this.mainPresenter.getUserProfile();
        UserManager userManager = new UserManager();
        // Stores the presenter's current user through UserManager before the header text is
        // refreshed.
        userManager.setUser(user);
        TextView userPoints = findViewById(com.valledor.R.id.txt_points_nav_header);
        userPoints.setText(user.getPoints() + " pts.");
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnUpdateImgProfile(OnUpdateImgProfileEvent event) {
        // Rebuilds the whole header, including both avatar loads, rather than only the image.
        setHeaderProfile();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnUpdateUnreadMessage(OnUpdateUnreadMessage event) {
        Log.d(TAG, "OnUpdateUnreadMessage chat:" + event.unreadChat + " notif:" + event.unreadNotification);
        // Forwards both unread counts from the event to the notification button.
        btnNotification.setPendingNotification(event.unreadChat, event.unreadNotification);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnUpdateUnreadNotification(OnUpdateUnreadNotification event) {
        Log.d(TAG, "OnUpdateUnreadNotification: ");
        // Only triggers a fetch of unread counts through the presenter; nothing in the header
        // changes here.
        mainPresenter.getUnreadNotification();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds the child through its parent, using listParentSidebar by group position and then the
     * child list in listChildSidebar. It opens that child with tabs=true. The child's title is
     * passed on because openFragment uses it to tell apart entries that share a fragment class,
     * such as free versus buy medicines.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                int childPosition, long id) {

        openFragment(listChildSidebar.get(listParentSidebar.get(groupPosition)).get(childPosition).getMyClass(),
                listChildSidebar.get(listParentSidebar.get(groupPosition)).get(childPosition).getTitle(),
                true, listChildSidebar.get(listParentSidebar.get(groupPosition)).get(childPosition).isFavorites());
        mAdapter.setSelectedChild(childPosition);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true tells the list the click was handled, so no default handling runs after
        // the drawer closes.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Example: with Services expanded, tapping Games collapses Services and expands Games;
        // tapping Games again only collapses it. The loop walks the enum values, so it relies on
        // the group count matching the enum.
        if (listChildSidebar.get(listParentSidebar.get(groupPosition)).size() > 0) {
            // Collapse every group; expand the clicked one unless it was already open
            Boolean expandGroup = true;
            for (SidebarAdapter.enumSideBarIndex item : SidebarAdapter.enumSideBarIndex.values()) {
                if (item.ordinal() == groupPosition && parent.isGroupExpanded(item.ordinal())) {
                    expandGroup = false;
                }
                if (parent.isGroupExpanded(item.ordinal())) {
                    parent.collapseGroup(item.ordinal());
                }
            }
            if (expandGroup) {
                parent.expandGroup(groupPosition);
            }
        } else {
            // A parent without children opens its own fragment, or logs out when its class is
            // null, as with the Logout entry.
            openFragment(listParentSidebar.get(groupPosition).getMyClass(), listParentSidebar.get(groupPosition).getTitle(),
                    true, listParentSidebar.get(groupPosition).isFavorites());
            mAdapter.setSelectedGroup(groupPosition);
            drawer.closeDrawer(GravityCompat.START);
        }

        // Always consumed, so the list never runs its own expand or collapse toggle on top of the
        // one done above.
        return true;
    }

    /**
     * Central entry for every screen change. tabs is true for sidebar taps and false when called
     * by the favorite toggle. A null class logs out instead of opening anything.
     */
    public void openFragment(Class fg, String title, Boolean tabs, Boolean favorites) {
        if (fg != null) {
            viewFavoriteIcon = favorites;
            // Favorite state is reset on each open. It is set again only when opened from the
            // toggle (tabs false, favorites true), which also checks the menu item.
            stateFavoriteIcon = false;
            if (menuFavorite != null)
                menuFavorite.setChecked(false);
            if (!tabs && viewFavoriteIcon) {
                menuFavorite.setChecked(true);
                stateFavoriteIcon = true;
            }
            Fragment newFragment;
            Object type = null;
            if (fg.getName().equals(MedicinesListFragment.class.getName())) {
                MedicinesListFragment medicinesFragment = (MedicinesListFragment) Fragment.instantiate(this, fg.getName());
                // The boolean is true only for the entry titled medicines_free; the buy entry gets
                // false.
                newFragment = medicinesFragment.newInstance(title.equals(getString(R.string.medicines_free)));
            } else if (fg.getName().equals(RankingStarFragment.class.getName())) {
                RankingStarFragment rankingFragment = (RankingStarFragment) Fragment.instantiate(this, fg.getName());
                newFragment = rankingFragment.newInstance(2019, "1/1/2020");
            } else if (fg.getName().equals(BenefitsListFragment.class.getName())) {
                int benefitType;
                // Example: the exchange child's title gives 0; the institutional child, or any
                // other title, gives 1. The value is also kept in type so registerFragment can
                // choose the analytics screen.
                if (title.equals(getString(R.string.category_child_exchange_title))) {
                    benefitType = 0;
                } else {
                    benefitType = 1;
                }
                type = benefitType;
                List<HashMap<String, Object>> params = new ArrayList<>();
                HashMap<String, Object> mapParams = new HashMap<>();
                mapParams.put("benefits_type", benefitType);
                params.add(mapParams);
                newFragment = ((BenefitsListFragment) Fragment.instantiate(this, fg.getName())).newInstance(params);
            } else if (fg.getName().equals(SolicitudeRequestListFragment.class.getName())) {
                // Defaults to "pending"; only the approve child's title switches it to
                // "to_approve". The value is kept in type for analytics.
                String licenseType = "pending";
                if (title.equals(getString(R.string.global_title_license_approve))) {
                    licenseType = "to_approve";
                }
                type = licenseType;
                List<HashMap<String, Object>> params = new ArrayList<>();
                HashMap<String, Object> mapParams = new HashMap<>();
                mapParams.put("type", licenseType);
                params.add(mapParams);
                newFragment = ((SolicitudeRequestListFragment) Fragment.instantiate(this, fg.getName())).newInstance(params);
            } else if (tabs && (fg.getName().equals(NewsFragment.class.getName())
                    || fg.getName().equals(EventsFragment.class.getName())
                    || fg.getName().equals(SurveyListFragment.class.getName())
                    || fg.getName().equals(RafflesFragment.class.getName())
                    || fg.getName().equals(TriviaListFragment.class.getName()))) {
                List<HashMap<String, Object>> listActual = new ArrayList<>();
                List<HashMap<String, Object>> listPast = new ArrayList<>();
                HashMap<String, Object> paramActual = new HashMap<>();
                HashMap<String, Object> paramPas = new HashMap<>();
                // Both tabs host the same fragment class; the tab_type parameter, true for the
                // first tab and false for the second, is the only difference between them.
                paramActual.put("tab_type", true);
                paramPas.put("tab_type", false);
                listActual.add(paramActual);
                listPast.add(paramPas);
                TabCustom tab1 = new TabCustom("Actuales", fg.getName(), listActual);
                TabCustom tab2 = new TabCustom("Pasados", fg.getName(), listPast);
                ArrayList<TabCustom> list = new ArrayList<>();
                list.add(tab1);
                list.add(tab2);
                TabFragment tabFragment = new TabFragment();
                newFragment = tabFragment.newInstance(list);
            } else if (fg.getName().equals(DirectoryFragment.class.getName())) {
                DirectoryFragment named = (DirectoryFragment) Fragment.instantiate(this, fg.getName());
                // The directory receives the favorite flag directly, so it is true only when
                // opened from the favorite toggle.
                newFragment = named.newInstance(stateFavoriteIcon);
            } else {
                newFragment = Fragment.instantiate(this, fg.getName());
            }

            // Remembered so onOptionsItemSelected can reopen the same section with the same title.
            classOpen = fg;
            titleOpen = title;
            // stateFavoriteIcon is passed as the final flag, so the favorite view is replaced
            // differently from a normal open. The favorite toggle later leaves that view with
            // popBackStack.
            if (stateFavoriteIcon)
                UIUtils.replaceFragment(this, newFragment, newFragment.getTag(), R.id.fragment_container, true);
            else
                UIUtils.replaceFragment(this, newFragment, newFragment.getTag(), R.id.fragment_container, false);

            registerFragment(fg.getName(), type);

            // Must follow the state updates above so the icon's visibility and tint match the
            // section just opened.
            setToolbarFav();
            // Sections with a non-empty title show it as text. An empty title shows the theme's
            // main logo, decoded from its base64 string, in place of the text.
            if (getSupportActionBar() != null && !title.isEmpty()) {
                toolbarTitle.setText(title);
                toolbarImg.setVisibility(View.GONE);
                toolbarTitle.setVisibility(View.VISIBLE);
            } else {
                Glide.with(this)
                        .asBitmap()
                        .load(UIUtils.decodeBase64(settingsManager.getAppSettings().getDynamicTheme().getMainLogo()))
                        .into(toolbarImg);
                toolbarImg.setVisibility(View.VISIBLE);
                toolbarTitle.setVisibility(View.GONE);
            }

            // The notification button is enabled only while the home screen is open and disabled
            // on every other section.
            if(fg.getName().equals(HomeFragment.class.getName())){
                btnNotification.setEnable(true);
            }else{
                btnNotification.setEnable(false);
            }


        } else {
            mainPresenter.logOut();
        }
    }

    /**
     * Maps the opened fragment class to an analytics screen name. Benefits and solicitudes also
     * depend on the type set in openFragment: benefits cast it to Integer, where 0 means exchange,
     * and solicitudes treat "pending" as the pending list. Sections not listed here, such as home,
     * meetings, directory, memory and medicines, log nothing.
     */
    private void registerFragment(String fgName, Object type) {
        if (fgName.equals(NewsFragment.class.getName())) {
            UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_NAME_NEWS_LIST);
        } else if (fgName.equals(EventsFragment.class.getName())) {
            UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_NAME_EVENTS_LIST);
        } else if (fgName.equals(SurveyListFragment.class.getName())) {
            UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_NAME_SURVEY_LIST);
        } else if (fgName.equals(RafflesFragment.class.getName())) {
            UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_NAME_RAFFLE_LIST);
        } else if (fgName.equals(TriviaListFragment.class.getName())) {
            UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_NAME_TRIVIA_LIST);
        } else if (fgName.equals(WallFragment.class.getName())) {
            UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_NAME_WALL_LIST);
        } else if (fgName.equals(BenefitsListFragment.class.getName())) {
            if (((Integer) type).intValue() == 0) {
                UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_NAME_BENEFIT_EXCHANGE_LIST);
            } else {
                UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_BENEFIT_INSTITUTIONAL_LIST);
            }
        } else if (fgName.equals(RankingStarFragment.class.getName())) {
            UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_NAME_STARS_RANKING);
        } else if (fgName.equals(LaunchMenuListFragment.class.getName())) {
            UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_NAME_LAUNCH_MENU_LIST);
        } else if (fgName.equals(SolicitudeRequestListFragment.class.getName())) {
            // Skips logging when no type was given; otherwise any value other than "pending" logs
            // the validate screen.
            if (!UIUtils.isEmpty(type)) {
                if (((String) type).equalsIgnoreCase("pending")) {
                    UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_NAME_LICENSE_PENDING);
                } else {
                    UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_NAME_VALIDATE_LICENSE);
                }
            }
        } else if (fgName.equals(ChatsListFragment.class.getName())) {
            UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_NAME_CHAT_LIST);
        } else if (fgName.equals(BirthdayParentFragment.class.getName())) {
            UIUtils.registerToAnalytics(this, AnalyticsScreenName.SCREEN_NAME_BIRTHDAY_LIST);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscriptions are active only between onStart and onStop; sticky events posted while
        // stopped are delivered at the next onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnSendMood(OnSendMood event) {
        // Unlike the other sticky events, this one is removed first so the mood check does not run
        // again on every later onStart.
        EventBus.getDefault().removeStickyEvent(event);
        checkMood();
    }


    /**
     * Shows the favorite item only for sections that support it. A checked item is tinted with the
     * accent color and an unchecked one with the secondary text color.
     */
    private void setToolbarFav() {
        if (menuFavorite != null) {
            menuFavorite.setVisible(viewFavoriteIcon);
            Drawable drawable = menuFavorite.getIcon();
            if (drawable != null) {
                // mutate gives this item its own drawable state, so the color filter does not leak
                // to other users of the same icon resource.
                drawable.mutate();
                if (menuFavorite.isChecked()) {
                    drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
                } else {
                    drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_favorite, menu);
        // Visibility comes from viewFavoriteIcon, which openFragment may already have set before
        // the menu existed.
        menuFavorite = menu.findItem(R.id.btn_favorite);
        menuFavorite.setVisible(viewFavoriteIcon);
        // Every item starts unchecked and tinted with the secondary text color, matching the
        // unfavorited state.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setChecked(false);
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()), PorterDuff.Mode.SRC_ATOP);
            }

        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btn_favorite) {
            // Example: on an unchecked News icon, a tap sets the state and reopens News with
            // tabs=false and favorites=true. That opens the plain list and checks the item. A
            // second tap pops the back stack to return to the previous view and clears the state.
            if (!item.isChecked()) {
                stateFavoriteIcon = true;
                item.setChecked(true);
                openFragment(classOpen, titleOpen, false, true);
            } else {
                getSupportFragmentManager().popBackStack();
                stateFavoriteIcon = false;
                item.setChecked(false);
            }

            // The tint is reapplied from the item's final check state, so it stays in step with
            // the icon whichever branch ran.
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable.mutate();
                if (item.isChecked()) {
                    drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
                } else {
                    drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()), PorterDuff.Mode.SRC_ATOP);
                }
            }
            // Returning true marks the favorite item as handled; all other items go to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
