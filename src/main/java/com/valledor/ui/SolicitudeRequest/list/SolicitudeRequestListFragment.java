/*
 * Shows one list of license requests, either the user's own or those waiting for approval, chosen
 * by the "type" argument, and relays user actions to a presenter that owns the data. onViewCreated
 * creates the presenter before initUI because the adapter built there takes it. Approve and
 * long-click actions go through confirmation dialogs whose answers come back in onActivityResult,
 * with the chosen item kept in mDetailLicenseSelected in between. The list reloads on swipe, on
 * the retry views and on a sticky OnObjectUpdated event received while the fragment is started.
 */
package com.valledor.ui.SolicitudeRequest.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valledor.R;
import com.valledor.adapters.recyclerviews.SolicitudeLicenseRequestAdapter;
import com.valledor.ui.SolicitudeRequest.form.NewSolicitudeRequestActivity;
import com.valledor.ui.SolicitudeRequest.reject.SolicitudeRejectActivity;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectUpdated;
import com.dratevik.rrhh.uicore.services.solicitude.data.model.DetailLicense;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.TwoButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
    This fragment will show a different solicitude types
    1.- The solicitudes requested to the user
    2.- The solicitudes to try to approve
    Each fragment has it own recyclerview with it own data
*/

public class SolicitudeRequestListFragment extends BaseFragment implements ISolicitudeRequestListView {

    /**
     * LICENSE_TYPE is the argument key, the same name the activity reads from the URI; PENDING is
     * the fallback type and TO_APPROVE hides the request button.
     */
    public static final String LICENSE_TYPE = "type";
    public static final String LICENSE_TYPE_PENDING = "pending";
    public static final String LICENSE_TYPE_TO_APPROVE = "to_approve";

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SolicitudeLicenseRequestAdapter mAdapter;

    private LinearLayout mNoResult;
    private Button mBtnRequestLeave;
    private LinearLayout mLayoutBtnRequest;

    private ISolicitudeRequestListPresenter presenter;

    /**
     * Item chosen when a dialog or the reject screen is opened; onActivityResult acts on it, and
     * each new action overwrites it.
     */
    private DetailLicense mDetailLicenseSelected;

    /**
     * Set once in onViewCreated and reused by every reload and by the adapter, so one fragment
     * instance always shows the same type.
     */
    private String LICENSE_TYPE_SELECTED;
    /**
     * Request codes that let onActivityResult tell apart which dialog answered.
     */
    private static final int RESULT_CODE_DIALOG = 8882;
    private static final int RESULT_CODE_DIALOG_ACEPT_LICENSE = 8883;
    private static final int RESULT_CODE_DIALOG_REJECT_LICENSE = 8884;

    private boolean morePages;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new SolicitudeRequestListPresenter(this);
        // Bundle.getString falls back to PENDING only when the key is missing or maps to null; an
        // empty string passed by the activity is kept as is.
        LICENSE_TYPE_SELECTED = getArguments().getString(LICENSE_TYPE, LICENSE_TYPE_PENDING);
        presenter.getFeedData(LICENSE_TYPE_SELECTED);
        initUI();
        showLoading();
        setHasOptionsMenu(true);

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_leave_request_list;
    }

    @Override
    protected void onEmptyViewClicked() {
        // Retry from the empty view: reloads the same type and shows the loading state until the
        // presenter answers.
        presenter.getFeedData(LICENSE_TYPE_SELECTED);
        showLoading();
    }

    @Override
    protected void onInternetNotAvailableViewClicked() {
        presenter.getFeedData(LICENSE_TYPE_SELECTED);
        showLoading();
    }

    /**
     * The receiver is not used; a new fragment is returned with the type cast to String and stored
     * under LICENSE_TYPE.
     */
    @Override
    public Fragment newInstance(List<HashMap<String, Object>> fragmentParams) {
        Bundle args = new Bundle();
        args.putString(LICENSE_TYPE, (String) getParam(fragmentParams, LICENSE_TYPE));
        SolicitudeRequestListFragment fragment = new SolicitudeRequestListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initUI() {

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_leave_request);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_leave_request);

        mBtnRequestLeave = (Button) rootView.findViewById(R.id.btn_request_leave);
        mLayoutBtnRequest = (LinearLayout) rootView.findViewById(R.id.request_leave_button_layout);

        mBtnRequestLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the new-request form; this button is only visible for types other than
                // TO_APPROVE.
                NavigationUtils.navigateToActivity(getActivity(), NewSolicitudeRequestActivity.class);
            }
        });

        /*
            The request button layout is hidden when showing the solicitudes to approve
        */
        if (LICENSE_TYPE_SELECTED.equals(LICENSE_TYPE_TO_APPROVE)) {
            mLayoutBtnRequest.setVisibility(View.GONE);
        } else {
            mLayoutBtnRequest.setVisibility(View.VISIBLE);
        }


        mNoResult = (LinearLayout) rootView.findViewById(R.id.layout_no_result);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SolicitudeLicenseRequestAdapter(presenter, LICENSE_TYPE_SELECTED);
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Swipe reload; showResult turns the spinner off when the feed succeeds.
                presenter.getFeedData(LICENSE_TYPE_SELECTED);
            }
        });


    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void refreshRecyclerView() {
        // The presenter changes its list first and then calls this, so the whole list is rebound
        // rather than single rows.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onContentFeedSuccess() {
        showResult();
    }

    @Override
    public void onError() {
        showEmpty();
    }

    @Override
    public void onClick(DetailLicense item) {

    }

    private void showResult() {
        // Example: a feed with 0 items stops the spinner, shows the no-result layout and hides the
        // list; with 3 items the list shows and the no-result layout is hidden.
        mSwipeRefreshLayout.setRefreshing(false);
        showContent();
        if (presenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLongClick(DetailLicense item) {
        // Kept for the RESULT_CODE_DIALOG branch of onActivityResult, which asks the presenter to
        // remove it.
        mDetailLicenseSelected = item;
        TwoButtonAlertDialogFragment dialog = new TwoButtonAlertDialogFragment();
        dialog = (TwoButtonAlertDialogFragment) TwoButtonAlertDialogFragment.newInstance(getString(R.string.medicines_medicines_remove),
                getString(R.string.medicines_medicines_remove_question));
        // Registers this fragment with RESULT_CODE_DIALOG as the dialog's target, the pairing that
        // onActivityResult switches on.
        dialog.setTargetFragment(this, RESULT_CODE_DIALOG);
        dialog.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onRemoveItemSuccess() {
        // The presenter has already removed the item and refreshed the adapter; this only
        // re-checks the empty state and the spinner.
        showResult();
    }

    @Override
    public void onApproveSolicitude(DetailLicense detailLicense) {
        mDetailLicenseSelected = detailLicense;

        // Passes this fragment and RESULT_CODE_DIALOG_ACEPT_LICENSE so the answer reaches the
        // matching case of onActivityResult.
        UIUtils.showTwoOptionDialog(getActivity(),
                this,
                "Atención",
                "¿Está seguro de que desea aprobar la licencia?",
                RESULT_CODE_DIALOG_ACEPT_LICENSE);
    }

    @Override
    public void onRejectSolicitude(DetailLicense detailLicense) {
        mDetailLicenseSelected = detailLicense;
        // Rejection uses a separate screen that gets the item as the "detail_license" extra
        // instead of a dialog here.
        Intent showLicenseActivity = new Intent(getActivity(),
                SolicitudeRejectActivity.class);
        showLicenseActivity.putExtra("detail_license", detailLicense);
        startActivity(showLicenseActivity);
    }

    @Override
    public void onFeedbackError() {
        // The network answer can arrive after the fragment is detached, when getActivity() is null
        // and the dialog could not be shown.
        if (getActivity() == null) {
            return;
        }
        OneButtonAlertDialogFragment sessionErrorFragment = OneButtonAlertDialogFragment.newInstance(
                "Atención",
                getActivity().getResources().getString(R.string.request_leave_dialog_error));
        sessionErrorFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each acting case runs only on RESULT_OK and uses the item stored when its dialog was
        // shown.
        switch (requestCode) {
            case RESULT_CODE_DIALOG:
                if (resultCode == Activity.RESULT_OK) {
                    presenter.removeItem(mDetailLicenseSelected);
                }
                break;
            case RESULT_CODE_DIALOG_ACEPT_LICENSE: {
                if (resultCode == Activity.RESULT_OK)
                    presenter.approveLicense(mDetailLicenseSelected);
                break;
            }
            case RESULT_CODE_DIALOG_REJECT_LICENSE: {
                break;
            }
        }

    }

    /**
     * Sticky delivery means an event posted while the fragment was stopped, for example while
     * another screen covered it, arrives as soon as onStart registers again; removing it keeps the
     * same event from being delivered again on the next registration. MAIN mode lets the handler
     * touch views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnObjectUpdated(OnObjectUpdated event) {
        EventBus.getDefault().removeStickyEvent(event);
        showLoading();
        presenter.getFeedData(LICENSE_TYPE_SELECTED);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the started state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
