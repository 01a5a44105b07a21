/*
 * Loads one raffle for a detail screen, either from the "raffles" extra of the launching
 * Activity's intent or by fetching it by id through RafflesServiceImpl. The latest value is kept
 * in the raffle field, which getRaffle returns. The constructor hands the view to the base
 * presenter with setView, and getIntentRafflesData relies on the iView that this sets. A fetched
 * item is cast to Raffle, stored, then passed to the view's showItemDetail, and failures go to the
 * view's onItemError.
 */
package com.valledor.ui.raffles.detail;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valledor.ui.raffles.RaffleBasePresenter;
import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.raffles.RafflesServiceImpl;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public class RafflesDetailPresenter extends RaffleBasePresenter implements IRafflesDetailPresenter{

    /**
     * The same object the constructor passes to setView, kept with its detail-view type so
     * detail-only callbacks need no cast.
     */
    private IRafflesDetailView iRafflesDetailView;
    private Raffle raffle;

    public RafflesDetailPresenter(IRafflesDetailView iRafflesDetailView) {
        this.iRafflesDetailView = iRafflesDetailView;
        setView(iRafflesDetailView);
    }
    @Override
    public void getIntentRafflesData() {
        // The cast assumes the view's context is an Activity, and raffle becomes null when the
        // intent has no "raffles" extra.
        this.raffle = ((Activity) iView.getActivityContext()).getIntent().getParcelableExtra("raffles");
    }

    @Override
    public Raffle getRaffle() {
        return raffle;
    }

    @Override
    public void getById(String id) {
        RafflesServiceImpl rafflesService = new RafflesServiceImpl();
        // The request is asynchronous, so getById returns at once and raffle changes only when the
        // response listener runs.
        rafflesService.getRafflesById(iRafflesDetailView.getActivityContext(),
                id,onItemResponse(),onItemError());
    }

    private Response.Listener<IContentItemResponse> onItemResponse(){
        return new Response.Listener<IContentItemResponse>(){
            @Override
            public void onResponse(IContentItemResponse iContentItemResponse) {
                // Stored before the view is told, so a getRaffle call made from showItemDetail
                // already sees the fetched raffle.
                RafflesDetailPresenter.this.raffle = (Raffle) iContentItemResponse.getContent();
                iRafflesDetailView.showItemDetail(iContentItemResponse.getContent());
            }
        };
    }

    private GenericResponseErrorListener onItemError(){
        return new GenericResponseErrorListener(){
            @Override
            public void error(VolleyError error) {
                // Failures are logged and the view is told. The raffle keeps its previous value.
                // String.valueOf turns a null message into text.
                Log.d("RafflesDetailPresenter", String.valueOf(error.getMessage()));
                iRafflesDetailView.onItemError();
            }
        };
    }
}
