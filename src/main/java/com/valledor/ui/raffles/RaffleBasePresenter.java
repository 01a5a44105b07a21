/*
 * Sends a join or leave request for a raffle and routes the answer to the attached view, keeping
 * the IDs of joined raffles in a local set through RaffleManager. setView must come before
 * participateRaffle, because the request uses the view's context and every callback casts iView: a
 * RafflesDetailActivity is treated as IRafflesDetailView, and any other view as IRafflesView.
 * loading is raised when a request starts and cleared in both the success and the error listener,
 * so views can check isLoading and ignore taps while a request is pending. isParticipateRaffle
 * reads the same local set that the success path writes.
 */
package com.valledor.ui.raffles;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valledor.managers.RaffleManager;
import com.valledor.ui.raffles.detail.IRafflesDetailView;
import com.valledor.ui.raffles.detail.RafflesDetailActivity;
import com.valledor.ui.raffles.list.IRafflesView;
import com.dratevik.rrhh.uicore.services.raffles.IRafflesService;
import com.dratevik.rrhh.uicore.services.raffles.RafflesServiceImpl;
import com.dratevik.rrhh.uicore.services.raffles.requests.ParticipateRaffleRequest;
import com.dratevik.rrhh.uicore.services.raffles.responses.ParticipateRaffleResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;
import com.dratevik.rrhh.uicore.ui.common.presenters.DetailPresenter;

import java.util.Set;

public class RaffleBasePresenter extends DetailPresenter implements IRaffleBasePresenter {

    /**
     * Raffle type for which the server reports in its answer whether this user won.
     */
    public static final int REAL_TIME_WINNER = 3;

    public IBaseView iView;

    /**
     * True from the moment a request is sent until either of its listeners runs.
     */
    private Boolean loading = false;

    public void setView(IBaseView iView) {
        this.iView = iView;
    }

    @Override
    public void participateRaffle(final String idRaffle, final Boolean remove, final int raffleType) {
        this.loading = true;
        IRafflesService rafflesService = new RafflesServiceImpl();
        // The success listener captures the raffle ID, the join or leave flag and the raffle type,
        // so the answer can be applied to the right raffle.
        rafflesService.participateRaffle(this.iView.getActivityContext(),
                new ParticipateRaffleRequest(idRaffle, remove),
                onParticipateRaffleSuccess(idRaffle, remove, raffleType),
                onParticipateRaffleError());
    }

    private Response.Listener<ParticipateRaffleResponse> onParticipateRaffleSuccess (final String idRaffle,
                                                                                    final Boolean remove,
                                                                                    final int raffleType) {
        return new Response.Listener<ParticipateRaffleResponse>() {
            @Override
            public void onResponse(ParticipateRaffleResponse response) {
                loading = false;
                RaffleManager raffleManager = new RaffleManager();
                // If the result is false, no local record changes and the view is told as for an
                // error.
                if (response.isResult()) {
                    // On leave, the local record is removed first and the view is told afterwards.
                    if (remove) {
                        raffleManager.removeParticipateRaffle(idRaffle);
                        if (iView instanceof RafflesDetailActivity) {
                            ((IRafflesDetailView) iView).onRemoveParticipate();
                        } else {
                            ((IRafflesView) iView).onRemoveParticipate();
                        }
                    } else {
                        // The join is recorded unless the raffle is real-time and isWinner is 0.
                        // With type 3 and isWinner 0, nothing is stored and the view still gets
                        // onParticipateRaffle. With type 3 and isWinner 1, the join is stored and
                        // the view gets onWinnerOfRaffle. With any other type, the join is always
                        // stored.
                        if(raffleType != REAL_TIME_WINNER || !(response.getIsWinner() == 0)) {
                            raffleManager.setParticipateRaffle(idRaffle);
                        }
                        if (iView instanceof RafflesDetailActivity) {
                            // Only isWinner exactly 1 counts as a win; any other nonzero value is
                            // recorded as a join but reported as a plain participation.
                            if (raffleType == REAL_TIME_WINNER && response.getIsWinner() == 1) {
                                ((IRafflesDetailView) iView).onWinnerOfRaffle();
                            } else {
                                ((IRafflesDetailView) iView).onParticipateRaffle();
                            }
                        } else {
                            if (raffleType == REAL_TIME_WINNER && response.getIsWinner() == 1) {
                                ((IRafflesView) iView).onWinnerOfRaffle();
                            } else {
                                ((IRafflesView) iView).onParticipateRaffle();
                            }
                        }
                    }
                } else {
                    onParticipateFailed();
                }
            }
        };
    }

    private GenericResponseErrorListener onParticipateRaffleError () {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // The view is told, so that it can undo the state it showed before the answer.
                loading = false;
                Log.d("error", "error");
                onParticipateFailed();
            }
        };
    }

    /**
     * The detail view flips its button back, and the list view redraws its rows from the unchanged
     * local set.
     */
    private void onParticipateFailed() {
        if (iView instanceof RafflesDetailActivity) {
            ((IRafflesDetailView) iView).onParticipateError();
        } else {
            ((IRafflesView) iView).refreshRecyclerView();
        }
    }

    @Override
    public boolean isParticipateRaffle(String idRaffle) {
        RaffleManager raffleManager = new RaffleManager();
        // An ID is in this set only after a successful join that was recorded and not later
        // removed.
        Set<String> activeRafflesList = raffleManager.getParticipateRaffles();
        return activeRafflesList.contains(idRaffle);
    }

    @Override
    public boolean isLoading() {
        return this.loading;
    }
}
