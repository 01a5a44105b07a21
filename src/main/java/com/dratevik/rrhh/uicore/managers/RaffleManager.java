package com.dratevik.rrhh.uicore.managers;

import android.content.SharedPreferences;

import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ids of raffles the user takes part in under "raffles".
 */
public class RaffleManager {

    //region Raffles
    /**
     * Method for set raffle.
     */
    public synchronized void setParticipateRaffle(String idRaffle) {
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> participateRaffles = new HashSet<>(getParticipateRaffles());
        participateRaffles.add(idRaffle);

        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
        prefsEditor.edit().putStringSet("raffles", participateRaffles).commit();
    }

    /**
     * Method for get list of participate raffles.
     */
    public synchronized Set<String> getParticipateRaffles() {
        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
        // Returns a new empty set when nothing is stored. Callers copy it before changing it.
        return prefsEditor.getStringSet("raffles", new HashSet<String>());
    }

    /**
     * Method for remove participate raffle.
     */
    public synchronized void removeParticipateRaffle(String idRaffle) {
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> participateRaffles = new HashSet<>(getParticipateRaffles());
        participateRaffles.remove(idRaffle);

        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
        prefsEditor.edit().putStringSet("raffles", participateRaffles).commit();
    }

    /**
     * Method for synchronize raffles.
     */
    public synchronized void synchronizeRaffles(ArrayList<Raffle> rafflesList) {
        // A null list leaves the stored ids as they are. An empty list clears them.
        if (rafflesList != null) {
            SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
            // The old set is removed first, so the stored set ends up equal to the list. Each
            // raffle then commits once. The nested synchronized calls re-enter the same lock.
            prefsEditor.edit().remove("raffles").commit();

            for (Raffle raffle : rafflesList) {
                setParticipateRaffle(raffle.getId());
            }
        }
    }

//endregion
}
