/*
 * Holds the list the fragment shows and turns view actions into SolicitudeServiceImpl calls,
 * reporting back through the ISolicitudeRequestListView callbacks. A feed response replaces
 * contentList as a whole, a successful removal deletes one item locally, and approval leaves the
 * list alone but posts a sticky OnObjectUpdated that the subscribed fragment answers with a full
 * reload. Feed errors go to onError, while remove and approve errors go to onFeedbackError.
 */
package com.valledor.ui.SolicitudeRequest.list;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectUpdated;
import com.dratevik.rrhh.uicore.services.solicitude.SolicitudeServiceImpl;
import com.dratevik.rrhh.uicore.services.solicitude.data.model.DetailLicense;
import com.dratevik.rrhh.uicore.services.solicitude.request.ApproveLicenseRequest;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeFeedResponse;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeResultResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SolicitudeRequestListPresenter implements ISolicitudeRequestListPresenter {

    /**
     * Owned by this presenter; adapter positions index it directly through getContentPosition.
     */
    private List<DetailLicense> contentList;
    private ISolicitudeRequestListView iLeaveRequestListView;

    public SolicitudeRequestListPresenter(ISolicitudeRequestListView iLeaveRequestListView) {
        this.iLeaveRequestListView = iLeaveRequestListView;
        contentList = new ArrayList<>();
    }

    @Override
    public int getContentPosition(int vh) {
        // Identity mapping: holder position 3 reads contentList index 3.
        return vh;
    }

    @Override
    public int getContentItemCount() {
        return contentList.size();
    }

    @Override
    public void getFeedData(String type) {
        // The response clears the list again before filling it, so overlapping requests replace
        // the items rather than appending them.
        // The first load runs before the fragment has its adapter, with nothing to clear yet.
        if (!contentList.isEmpty()) {
            contentList.clear();
            iLeaveRequestListView.refreshRecyclerView();
        }

        // A new service object is created for each call, so requests share no service state here.
        SolicitudeServiceImpl leaveService = new SolicitudeServiceImpl();
        leaveService.getSolicitudeFeed(iLeaveRequestListView.getActivityContext(),
               type,
               onFeedSolicitudeResponse(),
               onSolicitudeError());
    }

    @Override
    public void onClickLicense(DetailLicense detailLicense) {
        iLeaveRequestListView.onClick(detailLicense);
    }

    @Override
    public void onLongClickLicense(DetailLicense detailLicense) {
        iLeaveRequestListView.onLongClick(detailLicense);
    }

    @Override
    public void removeItem(DetailLicense detailLicense) {

        SolicitudeServiceImpl leaveService = new SolicitudeServiceImpl();
        // Only the request id goes to the service; the captured object is what gets removed from
        // the list on success.
        leaveService.removeSolicitude(iLeaveRequestListView.getActivityContext(),
                detailLicense.getIdRequest(),
                onRemoveSolicitudeResponse(detailLicense),
                onFeedbackLicenseError());
    }

    @Override
    public void approveLicense(DetailLicense detailLicense) {

        SolicitudeServiceImpl leaveService = new SolicitudeServiceImpl();
        // The list is not changed here; it refreshes only through the event posted on a true
        // result.
        leaveService.approveSolicitude(iLeaveRequestListView.getActivityContext(),
                new ApproveLicenseRequest(detailLicense.getIdRequest(), true,""),
                onApproveLicenseResponse(),
                onFeedbackLicenseError());
    }

    @Override
    public void rejectLicense(DetailLicense detailLicense) {
        // No service call: the item goes back to the view, which opens the reject screen.
        iLeaveRequestListView.onRejectSolicitude(detailLicense);
    }

    private Response.Listener<SolicitudeResultResponse> onApproveLicenseResponse() {
        return new Response.Listener<SolicitudeResultResponse>() {
            @Override
            public void onResponse(SolicitudeResultResponse response) {
                // A false result is ignored, with no refresh and no message to the user.
                if(response.isResult()) {
                    EventBus.getDefault().postSticky(new OnObjectUpdated());
                }
            }
        };
    }

    private Response.Listener<SolicitudeResultResponse> onRemoveSolicitudeResponse(final DetailLicense detailLicense) {
        return new Response.Listener<SolicitudeResultResponse>() {
            @Override
            public void onResponse(SolicitudeResultResponse response) {
                if(response.isResult()) {
                    // List.remove(Object) drops the first element equal to the captured item; if
                    // none matches, the list stays the same but the view is still refreshed and
                    // re-checked.
                    contentList.remove(detailLicense);
                    iLeaveRequestListView.refreshRecyclerView();
                    iLeaveRequestListView.onRemoveItemSuccess();
                }
            }
        };
    }

    private Response.Listener<SolicitudeFeedResponse> onFeedSolicitudeResponse() {
        return new Response.Listener<SolicitudeFeedResponse>() {
            @Override
            public void onResponse(SolicitudeFeedResponse response) {
                contentList.clear();
                contentList.addAll((ArrayList)response.getItems());
                // The list is filled before both callbacks, so showResult reads the new count from
                // getContentItemCount.
                iLeaveRequestListView.refreshRecyclerView();
                iLeaveRequestListView.onContentFeedSuccess();
            }
        };
    }

    private GenericResponseErrorListener onSolicitudeError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                iLeaveRequestListView.onError();
            }
        };
    }

    private GenericResponseErrorListener onFeedbackLicenseError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                iLeaveRequestListView.onFeedbackError();
            }
        };
    }

    @Override
    public DetailLicense getContent(int position) {
        // A position outside contentList throws IndexOutOfBoundsException.
        return contentList.get(getContentPosition(position));
    }

}
