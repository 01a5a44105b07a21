/*
 * Collects an optional comment and asks for confirmation before rejecting a license. onViewCreated
 * creates the presenter, reads the license from the arguments and binds the comment field. It then
 * attaches a handler to the host activity's bottom button, so the host must be
 * SolicitudeRejectActivity. A click copies a non-empty comment into the license and opens a
 * two-option dialog. The dialog's answer comes back through onActivityResult, where OK shows
 * loading and calls the presenter. The presenter then calls rejectSolicitude to notify subscribers
 * and close the screen, or onError to show a dialog and restore the content.
 */
package com.valledor.ui.SolicitudeRequest.reject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.valledor.R;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectUpdated;
import com.dratevik.rrhh.uicore.services.solicitude.data.model.DetailLicense;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SolicitudeRejectFragment extends BaseFragment implements ISolicitudeRejectView {

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_solicitude_reject;
    }

    /**
     * Passed to the confirmation dialog and matched in onActivityResult; another request using
     * this code in the fragment would be routed into the rejection path.
     */
    private static final int RESULT_CODE_DIALOG_REJECT_LICENSE = 8884;
    /**
     * The same key names the activity's parameter map entry and the Bundle argument; newInstance
     * and onViewCreated also use the literal "detail_license", so all three must change together.
     */
    public static final String K_DETAIL_LICENSE = "detail_license";
    /**
     * The license being rejected; the button handler writes the user's comment into it before it
     * is sent.
     */
    private DetailLicense detailLicense;
    private EditText txtComment;
    private ISolicitudeRejectPresenter presenter;

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    protected void onEmptyViewClicked() {

    }

    @Override
    protected void onInternetNotAvailableViewClicked() {

    }

    @Override
    public Fragment newInstance(List<HashMap<String, Object>> data) {
        Bundle args = new Bundle();
        // Pulls the license out of the parameter list by key and stores it as a Parcelable
        // argument, which the framework keeps when the fragment is recreated.
        args.putParcelable(K_DETAIL_LICENSE, (DetailLicense) getParam(data,"detail_license"));
        SolicitudeRejectFragment fragment = new SolicitudeRejectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter keeps this fragment as its view and calls rejectSolicitude or onError on
        // it.
        presenter = new SolicitudeRejectPresenter(this);
        detailLicense = getArguments().getParcelable("detail_license");
        // Content is shown at once because nothing loads until the user confirms.
        showContent();

        initUI();

        ((SolicitudeRejectActivity) getActivity()).btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field leaves whatever comment the license already had, so only typed
                // text replaces it.
                if (!txtComment.getText().toString().isEmpty()) {
                    detailLicense.setComment(txtComment.getText().toString());
                }
                // Nothing is sent here; the user's choice arrives in onActivityResult under
                // RESULT_CODE_DIALOG_REJECT_LICENSE.
                UIUtils.showTwoOptionDialog(getActivity(), SolicitudeRejectFragment.this,
                        "Atenci\u00f3n", "\u00bfEst\u00e1 seguro de que desea rechazar la licencia?", RESULT_CODE_DIALOG_REJECT_LICENSE);
            }
        });
    }

    private void initUI() {
        txtComment = rootView.findViewById(R.id.txt_license_comments);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a confirmed dialog with this request code starts the rejection. Loading stays
            // visible until the presenter calls back.
            case RESULT_CODE_DIALOG_REJECT_LICENSE:
                if (resultCode != Activity.RESULT_OK) break;
                showLoading();
                presenter.solicitudeReject(detailLicense);
                break;
        }
    }

    @Override
    public void rejectSolicitude() {
        // Posted as sticky so a subscriber that registers after this screen closes still receives
        // the update.
        EventBus.getDefault().postSticky(new OnObjectUpdated());
        Activity activity = getActivity();
        // The callback may arrive after the fragment has been detached, in which case there is
        // nothing to finish.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onError() {
        // If the fragment is detached, it returns silently. Otherwise showContent replaces the
        // loading view so the user can try again.
        if (getActivity() == null) {
            return;
        }
        UIUtils.showOneOptionDialog(getActivity(), "Error", "Hubo un error al rechazar la solicitud de licencia");
        showContent();
    }
}
