/*
 * Shows one user's star history for one year, as either the stars sent or the stars received,
 * chosen by the sent flag. newInstance packs the user, the flag and the year into arguments, and
 * onViewCreated unpacks them, builds the presenter with the year, wires the views and requests the
 * feed. The presenter reports back through setMorePages, onContentFeedSuccess or
 * onContentFeedError, and refreshRecyclerView, while the adapter reads its rows from that same
 * presenter. Update events delivered between onStart and onStop trigger a reload.
 */
package oto.stars.ui.historic;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratevik.rrhh.uicore.components.utils.EndlessRecyclerViewScrollListener;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectUpdated;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.stars.R;
import oto.stars.adapters.cardviews.HistoricCardViewAdapter;
import oto.stars.data.models.UserRankingYear;

public class HistoricStarsFragment extends BaseFragment implements IHistoricStarsView {

    private static final String TAG = "HistoricStarsFragment";

    private IHistoricStarsPresenter historicStarsPresenter;

    private static String ARG_USER = "user";
    private static String ARG_SENT = "sent";
    private static String ARG_YEAR = "year";

    private RecyclerView mRecyclerView;

    private RecyclerView.Adapter mAdapter;

    private ImageView imgAvatar;
    private TextView txtName;
    private TextView txtCount;
    private TextView txtDescription;
    private RelativeLayout layoutStars;

    private SwipeRefreshLayout swipeRefreshLayout;

    private User user;
    /**
     * Overwritten from the arguments in onViewCreated before any request is made.
     */
    private Boolean isSent = false;
    private int idUser;
    private String strName;
    private String strAvatar;
    private String mYear;
    private View topBar;

    /**
     * Set from each successful response and checked by the endless-scroll listener before it
     * requests more.
     */
    private boolean morePages;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // The loading state stays until the presenter's callback switches to content or to the
        // empty view.
        showLoading();

        // The arguments must come from newInstance, and user must be non-null because its id, name
        // and avatar are read just below.
        user = getArguments().getParcelable(ARG_USER);

        isSent = getArguments().getBoolean(ARG_SENT);

        mYear = getArguments().getString(ARG_YEAR);

        idUser = user.getId();

        strName = user.getFullName();

        strAvatar = user.getAvatar();

        // The presenter must exist before initUI, because the adapter created there takes it as
        // its data source.
        historicStarsPresenter = new HistoricStarsPresenter(this, mYear);

        initUI();

        getFeed();
    }

    /**
     * The sent feed is requested without the user id, while the received feed needs idUser.
     */
    private void getFeed(){
        if(isSent){
            historicStarsPresenter.getFeedSent();
        } else {
            historicStarsPresenter.getFeedReceived(idUser);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_historic_stars;
    }

    @Override
    protected void onEmptyViewClicked() {
        getFeed();
    }

    @Override
    protected void onInternetNotAvailableViewClicked() {
        getFeed();
    }

    @Override
    public Fragment newInstance(List<HashMap<String, Object>> instance) {
        return null;
    }

    private void initUI(){
        imgAvatar = (ImageView) rootView.findViewById(R.id.img_avatar_historic_stars);
        txtName = (TextView) rootView.findViewById(R.id.txt_name_historic_stars);
        txtCount = (TextView) rootView.findViewById(R.id.txt_count_historic_stars);
        txtDescription = (TextView) rootView.findViewById(R.id.txt_description_historic_stars);
        layoutStars = (RelativeLayout) rootView.findViewById(R.id.layout_stars_historic_stars);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_historic_stars);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_fragment_historic_stars);

        topBar = rootView.findViewById(R.id.top_bar);


        // The accent colour is a string parsed by Color.parseColor, which throws
        // IllegalArgumentException on a format it does not recognise.
        topBar.setBackgroundColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()));

        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity().getApplicationContext());

        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter gets the presenter and the flag, so its rows come from the presenter's list
        // and their form can depend on the mode.
        mAdapter = new HistoricCardViewAdapter(historicStarsPresenter, isSent);

        mRecyclerView.setAdapter(mAdapter);

        // page and totalItemsCount are not passed on, so a load-more issues the same request as
        // the first load, and only while the last response said more pages exist.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                if(morePages){
                    if(isSent){
                        historicStarsPresenter.getFeedSent();
                    } else {
                        historicStarsPresenter.getFeedReceived(idUser);
                    }
                }
            }
        });

        // Pull-to-refresh reissues the current mode's request; the spinner is stopped in
        // onContentFeedSuccess or onContentFeedError.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(isSent){
                    historicStarsPresenter.getFeedSent();
                } else {
                    historicStarsPresenter.getFeedReceived(idUser);
                }
            }
        });

        // Both the name and the avatar lead to the same navigation.
        txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToGiveStar();
            }
        });

        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToGiveStar();
            }
        });

        txtName.setText(strName);

        // Glide loads the avatar URL into the image view with the circle option applied.
        Glide.with(imgAvatar.getContext())
                .load(strAvatar)
                .apply(UIUtils.getCircleOption(imgAvatar.getContext()))
                .into(imgAvatar);

        // The sent mode logs a history screen, while the received mode logs a detail screen
        // together with the user's full name.
        if(isSent){
            UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_STARS_HISTORY);
        } else{
            UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_STARS_DETAIL, user.getFullName());
        }
    }

    /**
     * Opens the shown user's detail through a deep link, but only when that user is not the
     * signed-in user.
     */
    private void navigateToGiveStar() {
        UserManager userManager = new UserManager();

        if(user.getId() != userManager.getUser().getId()){
            NavigationUtils.navigateToDeepLink(getActivity(), getActivity().getPackageName() + "-user-detail://",
                    user);
        }
    }

    /**
     * userYear and its getYear() must be non-null; the year string itself may be null and is
     * stored as such.
     */
    public static HistoricStarsFragment newInstance(UserRankingYear userYear, boolean sent) {

        Bundle args = new Bundle();

        args.putParcelable(ARG_USER, userYear.getUser());
        args.putBoolean(ARG_SENT, sent);
        args.putString(ARG_YEAR, userYear.getYear().getYear());

        HistoricStarsFragment fragment = new HistoricStarsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void refreshRecyclerView() {
        // Redraws every row, because each response replaces the whole list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMorePages(boolean morePages) {
        this.morePages = morePages;
    }

    @Override
    public void showItemDetail(IContent item) {

    }

    @Override
    public void onContentFeedSuccess() {
        // Switches off the loading or empty state; the presenter calls this before
        // refreshRecyclerView, but after its list has already been replaced.
        showContent();

        swipeRefreshLayout.setRefreshing(false);

        // The sent mode shows the description text in place of the star counter; the received mode
        // hides the text and shows the counter.
        if(isSent){
            txtDescription.setVisibility(View.VISIBLE);
            layoutStars.setVisibility(View.GONE);
        } else{
            txtDescription.setVisibility(View.GONE);
            layoutStars.setVisibility(View.VISIBLE);

            // The counter is the number of entries now in the presenter's list, so a response with
            // 7 entries shows "7".
            txtCount.setText(String.valueOf(historicStarsPresenter.getContentItemCount()));

        }
    }

    @Override
    public void onContentFeedError() {
        // The empty view's click handler calls getFeed again, so it also works as the retry after
        // an error.
        showEmpty();

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClickItem() {

    }

    /**
     * Because the event is sticky, an update posted while the fragment is stopped arrives at the
     * next register in onStart. Removing it stops it from being delivered again on later
     * registrations. The handler reloads the list this fragment shows.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnObjectUpdated(OnObjectUpdated event){
        EventBus.getDefault().removeStickyEvent(event);
        getFeed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps a single registration, since EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
