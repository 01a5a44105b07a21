/*
 * Supplies one page per highlighted content item to a fragment-state pager, building a
 * HomeHighlightedFragment for each position on demand; the page count and contents come straight
 * from the list given at construction.
 */
package com.valledor.adapters.pagers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valledor.ui.home.highlights.HomeHighlightedFragment;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

import java.util.List;

public class HighlightContentGalleryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so later changes to the caller's list change what the pager reports, and
     * getCount and getItem must agree on it.
     */
    private List<IContent> highlightContents;

    public HighlightContentGalleryPagerAdapter(FragmentManager fm, List<IContent> highlightContents) {
        super(fm);
        this.highlightContents = highlightContents;
    }

    @Override
    public int getCount() {
        return this.highlightContents.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called by the pager only for positions below getCount, so get(position) stays in range.
        return HomeHighlightedFragment.newInstance(this.highlightContents.get(position));
    }

}
