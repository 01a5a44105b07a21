/*
 * Fills a request detail layout from the parcelable response and the type label that newInstance
 * places in its arguments. onViewCreated reads those arguments, runs init to set the texts and
 * icon, and points the host activity's bottom button at finishing the activity. Because of the
 * cast to the host class, the fragment only works inside SolicitudeDetailActivity.
 */
package com.valledor.ui.SolicitudeRequest.detail;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valledor.R;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeRequestResponse;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

public class SolicitudeDetailFragment extends BaseFragment {

    private SolicitudeRequestResponse detailResponse;
    private String mSolicitudeType;

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading is shown and then replaced by content within the same call, since init fills the
        // views synchronously from data already in the arguments.
        showLoading();
        detailResponse = getArguments().getParcelable("detail");
        mSolicitudeType = getArguments().getString("type");
        init();
        showContent();
        ((SolicitudeDetailActivity)getActivity()).btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing the bottom button closes the whole activity, not just this fragment.
                getActivity().finish();
            }
        });

    }

    private void init() {
        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_REQUEST_LICENSE_INFORMATION);
        // Title and icon change only when the response carries a message, otherwise the layout's
        // own values stay. Dates arrive as numeric strings and are parsed with Long.parseLong
        // before being formatted as dd/MM/yyyy, so a non-numeric date throws. An empty comment
        // shows "Sin comentarios".
        if (!UIUtils.isEmpty(detailResponse.getMessage())) {
            ((TextView) rootView.findViewById(R.id.txt_title)).setText(detailResponse.getMessage());
            ((ImageView) rootView.findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_vector_atention);
        }
        ((TextView) rootView.findViewById(R.id.txt_license_type)).setText(mSolicitudeType);
        ((TextView) rootView.findViewById(R.id.txt_license_year)).setText(String.valueOf(detailResponse.getDetails().getYear()));
        ((TextView) rootView.findViewById(R.id.txt_license_from)).setText(UIUtils.getFormattedDate(Long.parseLong(detailResponse.getDetails().getDateFrom()), "dd/MM/yyyy"));
        ((TextView) rootView.findViewById(R.id.txt_license_to)).setText(UIUtils.getFormattedDate(Long.parseLong(detailResponse.getDetails().getDateTo()), "dd/MM/yyyy"));
        ((TextView) rootView.findViewById(R.id.txt_license_count_days)).setText(String.valueOf(detailResponse.getDetails().getDays()));
        ((TextView) rootView.findViewById(R.id.txt_license_comments)).setText(
                UIUtils.isEmpty(detailResponse.getDetails().getComment()) ? "Sin comentarios" : detailResponse.getDetails().getComment());
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_license_solicitude_detail;
    }

    @Override
    protected void onEmptyViewClicked() {

    }

    @Override
    protected void onInternetNotAvailableViewClicked() {

    }

    @Override
    public Fragment newInstance(List<HashMap<String, Object>> instance) {
        // Builds a fresh fragment instead of configuring this one. getParam is asked for the
        // "detail" and "type" values from the list, and the detail value must be Parcelable for
        // the cast to succeed.
        final Bundle args = new Bundle();
        args.putParcelable("detail", (Parcelable) getParam(instance, "detail"));
        args.putString("type", (String) getParam(instance, "type"));
        final SolicitudeDetailFragment fragment = new SolicitudeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
