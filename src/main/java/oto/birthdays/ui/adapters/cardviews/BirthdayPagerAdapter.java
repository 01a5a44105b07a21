package oto.birthdays.ui.adapters.cardviews;

import android.support.v4.app.FragmentManager;

import com.dratevik.rrhh.uicore.adapters.pagers.TabPagerAdapter;

/**
 * The birthdays and anniversaries tabs: pages in the order they are added, each with its tab title.
 */
public class BirthdayPagerAdapter extends TabPagerAdapter {

    public BirthdayPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
