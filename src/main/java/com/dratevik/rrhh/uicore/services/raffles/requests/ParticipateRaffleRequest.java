/*
 * Both fields are set once in the constructor and only read afterwards.
 */
package com.dratevik.rrhh.uicore.services.raffles.requests;

/**
 * Joins or, with remove true, leaves a raffle.
 */
public class ParticipateRaffleRequest {

    private String raffle;
    /**
     * Boxed, so a caller may pass null besides true or false.
     */
    private Boolean remove;

    public ParticipateRaffleRequest(String raffle, Boolean remove) {
        this.raffle = raffle;
        this.remove = remove;
    }

    public String getRaffle() {
        return raffle;
    }

    public Boolean getRemove() {
        return remove;
    }
}
