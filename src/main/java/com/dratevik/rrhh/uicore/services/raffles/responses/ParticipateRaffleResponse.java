package com.dratevik.rrhh.uicore.services.raffles.responses;

/**
 * Reply to joining a raffle; isWinner is 1 when an instant-win raffle was won.
 */
public class ParticipateRaffleResponse {

    private boolean result;
    private int isWinner;

    public boolean isResult() {
        return result;
    }

    public int getIsWinner() {
        return isWinner;
    }
}
