package com.dratevik.rrhh.uicore.components.utils;

import android.support.v4.view.ViewPager;

/**
 * PageIndicator is interface responsible for showing current position in {@link android.support.v4.view.ViewPager}.
 * It's based on {@link android.support.v4.view.ViewPager.OnPageChangeListener}.
 */
public interface IPageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Attaches the indicator to a pager. The indicator is itself a page-change listener.
     */
    public void setViewPager(ViewPager view);

    /**
     * Like setViewPager(view), but also takes a starting item position.
     */
    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void notifyDataSetChanged();

    /**
     * Registers a further page-change listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
