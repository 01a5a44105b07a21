/*
 * Drives the list of leave requests: the adapter reads the count, positions and items from it, and
 * taps, long presses, removal, approval and rejection of a DetailLicense are routed through it.
 */
package com.valledor.ui.SolicitudeRequest.list;

import com.dratevik.rrhh.uicore.services.solicitude.data.model.DetailLicense;

public interface ISolicitudeRequestListPresenter {
    int getContentPosition(int vh);

    int getContentItemCount();

    DetailLicense getContent(int position);

    /**
     * type is SolicitudeRequestListFragment.LICENSE_TYPE_PENDING or LICENSE_TYPE_TO_APPROVE.
     */
    void getFeedData(String type);

    void onClickLicense(DetailLicense detailLicense);

    void onLongClickLicense(DetailLicense detailLicense);

    void removeItem(DetailLicense detailLicense);

    void approveLicense(DetailLicense detailLicense);

    void rejectLicense(DetailLicense detailLicense);
}
