package com.valledor.ui.raffles;

/**
 * Joining and leaving raffles, shared by the raffle list and detail presenters.
 */
public interface IRaffleBasePresenter {
    void participateRaffle(String idRaffle, Boolean remove, int raffleType);

    boolean isParticipateRaffle(String idRaffle);

    boolean isLoading();
}
