/*
 * Hosts two tabbed pages of the birthdays list in a ViewPager, one for birthdays and one for
 * anniversaries. The arguments set in newInstance choose which page opens first and whether the
 * tab strip is shown. The tab colours come from the shared theme configuration.
 */
package oto.birthdays.ui.list;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;

import oto.birthdays.R;
import oto.birthdays.ui.adapters.cardviews.BirthdayPagerAdapter;

public class BirthdayParentFragment extends Fragment {

    public static final String ARG = "ARG";
    /**
     * Read from ARG; true opens the birthdays page (index 0), false opens the anniversaries page
     * (index 1).
     */
    private Boolean viewTabBirthday = true;
    public static final String VIEW_TAB_ARG = "TAB_ARG";
    /**
     * Read from VIEW_TAB_ARG and controls whether the tab strip is visible; the field starts
     * false, but a key missing from a present Bundle reads as true.
     */
    private Boolean viewTabSelector = false;

    private BirthdayPagerAdapter mAdapter;
    private TabLayout mTabs;
    private ViewPager mViewPager;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.activity_birthdays, container, false);
        if (getArguments() != null) {
            viewTabBirthday = getArguments().getBoolean(ARG, true);
            viewTabSelector = getArguments().getBoolean(VIEW_TAB_ARG, true);
        }

        initUI();
        return rootView;
    }

    private void initUI() {
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager_birthdays);
        mTabs = (TabLayout) rootView.findViewById(R.id.tab_layout_birthdays);

        mAdapter = new BirthdayPagerAdapter(getChildFragmentManager());
        // The birthdays page is added first so that it sits at index 0, which the starting-page
        // choice below relies on.
        mAdapter.addFragment(BirthdaysFragment.newInstance(true),getResources().getString(R.string.birthdays));
        mAdapter.addFragment(BirthdaysFragment.newInstance(false),getResources().getString(R.string.anniversaries));
        mViewPager.setAdapter(mAdapter);

        assert mViewPager != null;
        // Tabs are built from the pager's adapter, so the adapter must be set beforehand.
        mTabs.setupWithViewPager(mViewPager);


        // Color.parseColor throws IllegalArgumentException if a configured theme string is not a
        // colour it can parse.
        mTabs.setBackgroundColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getStaticTheme().getPrimaryColor()));

        mTabs.setSelectedTabIndicatorColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()));
        mTabs.setTabTextColors(ColorStateList.valueOf(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextPrimary())));

        mViewPager.setCurrentItem(viewTabBirthday ? 0 : 1);

        mTabs.setVisibility(viewTabSelector ? View.VISIBLE : View.GONE);

    }

    public static BirthdayParentFragment newInstance(Boolean viewTabBirthday, Boolean viewTabSelector) {

        Bundle args = new Bundle();
        args.putBoolean(ARG, viewTabBirthday);
        args.putBoolean(VIEW_TAB_ARG, viewTabSelector);

        BirthdayParentFragment fragment = new BirthdayParentFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
