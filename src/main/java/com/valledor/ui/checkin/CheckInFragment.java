/*
 * Check-in screen that inflates its own layout in onCreateView, enables an options menu and
 * records a screen view for analytics. It loads no data, and its BaseFragment hooks are left
 * empty.
 */
package com.valledor.ui.checkin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valledor.R;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

public class CheckInFragment extends BaseFragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_checkin, container, false);

        // Lets this fragment add items to the host's options menu.
        setHasOptionsMenu(true);
        initUI();

        return rootView;
    }

    @Override
    protected int getFragmentLayout() {
        // Returns 0 because the layout is inflated directly in onCreateView.
        return 0;
    }

    @Override
    protected void onEmptyViewClicked() {

    }

    @Override
    protected void onInternetNotAvailableViewClicked() {

    }

    @Override
    public Fragment newInstance(List<HashMap<String, Object>> data) {
        // This factory gives callers null, so the fragment has to be created another way.
        return null;
    }

    private void initUI() {
        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_CHECKIN);
    }
}
