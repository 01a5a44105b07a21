/*
 * Builds a tabbed pager from a list of TabCustom entries passed as arguments. Each entry names a
 * BaseFragment class that is instantiated by name. Its newInstance then produces the real page
 * from the entry's params, and the page is shown under the entry's title. Tab colors come from
 * ThemeSingleton. While started, the fragment is registered with EventBus and jumps to the second
 * page when OnActualTabEmpty is posted.
 */
package com.dratevik.rrhh.uicore.ui.common.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.adapters.pagers.TabPagerAdapter;
import com.dratevik.rrhh.uicore.data.models.TabCustom;
import com.dratevik.rrhh.uicore.eventbus.events.OnActualTabEmpty;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabFragment extends Fragment {

    protected View rootView;
    /**
     * Bundle key shared by newInstance and onCreateView.
     */
    private static String LIST_TABS = "";
    private TabLayout mTabs;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;

    public static TabFragment newInstance(List<TabCustom> tabs) {
        Bundle args = new Bundle();
        // The cast requires an ArrayList; any other List implementation throws ClassCastException.
        args.putParcelableArrayList(LIST_TABS, (ArrayList<TabCustom>) tabs);
        TabFragment fragment = new TabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tabs, container, false);
        mTabs = (TabLayout) rootView.findViewById(R.id.tab_layout_fragment_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager_fragment_tab);
        adapter = new TabPagerAdapter(getChildFragmentManager());
        ArrayList<TabCustom> arraylist = getArguments().getParcelableArrayList(LIST_TABS);

        for (TabCustom frg:arraylist) {
            // The instance created by name serves only as a factory; the fragment returned by its
            // newInstance is the page added. The named class must extend BaseFragment or the cast
            // fails.
            adapter.addFragment(((BaseFragment) BaseFragment.instantiate(getActivity(), frg.getFragment())).newInstance(frg.getParams()),frg.getTitle());
        }

        // The adapter is set before setupWithViewPager, which builds the tabs from the adapter's
        // page titles.
        viewPager.setAdapter(adapter);

        assert viewPager != null;
        mTabs.setupWithViewPager(viewPager);
        // Background color comes from the static theme; the indicator and text colors come from
        // the dynamic theme.
        mTabs.setBackgroundColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getStaticTheme().getPrimaryColor()));
        mTabs.setSelectedTabIndicatorColor(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()));
        mTabs.setTabTextColors(ColorStateList.valueOf(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextPrimary())));
        return rootView;
    }

    @Subscribe
    public void OnActualTabEmpty(OnActualTabEmpty event){
        // Always moves to index 1, the second page, whichever tab posted the event.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the calls paired, since
        // EventBus throws on a second registration. Events are delivered only while the fragment
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
