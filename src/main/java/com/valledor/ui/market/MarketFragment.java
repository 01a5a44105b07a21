/*
 * Shows a market screen: the view is inflated from fragment_market and the fragment asks to take
 * part in the options menu. The base-class hooks for empty-view and no-internet clicks do nothing.
 */
package com.valledor.ui.market;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valledor.R;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;

import java.util.HashMap;
import java.util.List;

public class MarketFragment extends BaseFragment {

    private View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        rootView = inflater.inflate(R.layout.fragment_market, container, false);
        setHasOptionsMenu(true);

        initUI();

        return rootView;
    }

    private void initUI() {
    }

    @Override
    public Fragment newInstance(List<HashMap<String, Object>> instance) {
        return null;
    }

    @Override
    protected void onEmptyViewClicked() {

    }

    @Override
    protected void onInternetNotAvailableViewClicked() {

    }

    @Override
    protected int getFragmentLayout() {
        return 0;
    }

}
