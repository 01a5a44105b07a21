/*
 * Shows one page of birthdays or anniversaries: it creates a presenter, asks it for data while a
 * progress bar shows, and connects a RecyclerView adapter that reads rows from that same
 * presenter. When the presenter reports success or error, the fragment hides the progress bar and
 * shows either the list or a no-results layout, depending on how many users are loaded. Tapping a
 * row ends in a deep-link navigation to that user's detail screen.
 */
package oto.birthdays.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;

import oto.birthdays.R;
import oto.birthdays.ui.adapters.cardviews.BirthdaysAdapter;

public class BirthdaysFragment extends Fragment implements IBirthdaysView {

    public static final String BIRTHDAY_ARGS = "BIRTHDAY_ARGS";
    private View rootView;
    private RecyclerView mRecyclerView;
    private BirthdaysAdapter mAdapter;
    private LinearLayout mNoResult;

    private boolean mIsBirthday;
    private IBirthdaysPresenter birthdaysPresenter;
    private ProgressBarHandler progressBarHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_birthdays, container, false);
        // Arguments must be present, as newInstance sets them; a missing key falls back to
        // anniversaries mode.
        mIsBirthday = getArguments().getBoolean(BIRTHDAY_ARGS, false);

        progressBarHandler = new ProgressBarHandler(getActivity());
        progressBarHandler.show();

        // The presenter has to exist before initUI, because the adapter built there reads the item
        // count and users from it.
        birthdaysPresenter = new BirthdaysPresenter(this);

        // The feed callbacks use mAdapter and mNoResult, which initUI assigns below, so they
        // depend on the response arriving after this method returns.
        birthdaysPresenter.getFeedData(mIsBirthday);

        initUI();
        return rootView;
    }

    private void initUI() {
        mNoResult = (LinearLayout) rootView.findViewById(R.id.layout_no_result);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        mAdapter = new BirthdaysAdapter(birthdaysPresenter, mIsBirthday);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));

    }

    public static BirthdaysFragment newInstance(boolean isBirthday) {
        Bundle args = new Bundle();
        args.putBoolean(BIRTHDAY_ARGS, isBirthday);
        BirthdaysFragment fragment = new BirthdaysFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void onContentFeedSuccess() {
        progressBarHandler.hide();
        if (birthdaysPresenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();

        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onContentFeedError() {
        progressBarHandler.hide();
        // An error leaves any users already loaded on screen and shows the no-results layout only
        // when nothing is loaded.
        if (birthdaysPresenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUserDetail(User user) {
        progressBarHandler.hide();
        // Profile type 1 is sent for the birthdays page and 2 for anniversaries, as a query
        // parameter on a URI built from this app's package name.
        int profileType = mIsBirthday ? 1 : 2;

        NavigationUtils.navigateToDeepLink(getActivity(),getActivityContext().getPackageName() + "-user-detail://?profile_type=" + String.valueOf(profileType),user);

    }
}
