/*
 * Keeps the ids of raffles the user takes part in as a string set under "raffles" in the shared
 * "thefrrhh" preferences. Each change copies the stored set, edits the copy and commits it;
 * synchronizeRaffles replaces the stored set with the ids from a server list.
 */
package com.valledor.managers;

import android.content.SharedPreferences;

import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RaffleManager {

	public synchronized void setParticipateRaffle(String idRaffle) {
		// Copy: the set returned by SharedPreferences must not be modified in place
		Set<String> set = new HashSet<>(getParticipateRaffles());
		set.add(idRaffle);
		ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0).edit().putStringSet("raffles", set).commit();
	}

	public synchronized Set<String> getParticipateRaffles() {
		SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0);
		return prefsEditor.getStringSet("raffles", new HashSet<String>());
	}

	public synchronized void removeParticipateRaffle(String idRaffle) {
		// Removing an id that is not stored commits an unchanged set.
		Set<String> set = new HashSet<>(getParticipateRaffles());
		set.remove(idRaffle);
		ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0).edit().putStringSet("raffles", set).commit();
	}

	public synchronized void synchronizeRaffles(ArrayList<Raffle> rafflesList) {
		// A null list leaves the stored ids as they are, while an empty list clears them.
		if(rafflesList != null) {
			// The key is cleared first so the result holds exactly the ids in the list; each id is
			// then committed one at a time.
			ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0).edit().remove("raffles").commit();
			for (Raffle raffle : rafflesList) {
				setParticipateRaffle(raffle.getId());
			}
		}
	}

}
