/*
 * Receives the list presenter's outcomes: the feed loaded or failed, item taps and long presses
 * passed back, and the results of removing, approving or rejecting a request.
 */
package com.valledor.ui.SolicitudeRequest.list;

import com.dratevik.rrhh.uicore.services.solicitude.data.model.DetailLicense;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

public interface ISolicitudeRequestListView extends IBaseView {
    void refreshRecyclerView();

    void onContentFeedSuccess();

    void onError();

    void onClick(DetailLicense item);

    void onLongClick(DetailLicense item);

    void onRemoveItemSuccess();

    void onApproveSolicitude(DetailLicense detailLicense);

    void onRejectSolicitude(DetailLicense detailLicense);

    /**
     * A remove or approve request failed.
     */
    void onFeedbackError();
}
