/*
 * Keeps a list of Trivia objects as one JSON string under a single key in private
 * SharedPreferences. Each change is a read-modify-write: getPartialTrivias deserializes the whole
 * list with Gson, entries are matched by getId(), and the full list is serialized back and
 * committed synchronously with commit().
 */
package oto.trivia.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Utils {

    private static final String TAG = "Utils";
    private static final String SHARED_PREFERENCES_TRIVIA = "trivia";

    /**
     * Removes every stored entry whose id equals the new trivia's id, then appends the new one, so
     * it acts as an upsert that also moves that entry to the end of the list.
     */
    public static void setPartialTrivia(Trivia newTrivia) {
        List<Trivia> trivias = getPartialTrivias();
        // Null means nothing has been stored yet; the else branch below then writes a fresh
        // one-element list.
        if(trivias != null){
            for (Iterator<Trivia> i = trivias.iterator(); i.hasNext(); ) {
                Trivia s = i.next();
                if (s.getId().equals(newTrivia.getId())) {
                    i.remove();
                }
            }
        }

        SharedPreferences.Editor editor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", Context.MODE_PRIVATE).edit();

        if(trivias != null){
            trivias.add(newTrivia);
            editor.putString(SHARED_PREFERENCES_TRIVIA, (new Gson()).toJson(trivias)).commit();
        }else{
            List<Trivia> firstTrivia = new ArrayList<>();
            firstTrivia.add(newTrivia);
            editor.putString(SHARED_PREFERENCES_TRIVIA, (new Gson()).toJson(firstTrivia)).commit();
        }
    }

    /**
     * Returns null, not an empty list, when the key is absent, because Gson's fromJson yields null
     * for a null string; callers must check for it.
     */
    public static List<Trivia> getPartialTrivias() {
        List<Trivia> trivias;
        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefsEditor.getString(SHARED_PREFERENCES_TRIVIA, null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Trivia
        // objects rather than untyped maps.
        Type type = new TypeToken<ArrayList<Trivia>>() {}.getType();
        trivias = gson.fromJson(json, type);

        return trivias;
    }

    public static void removeTrivia(Trivia remTrivia){
        List<Trivia> trivias = getPartialTrivias();
        // With nothing stored there is nothing to remove and no write happens; otherwise the list
        // is saved back even if no id matched.
        if(trivias != null){
            for (Iterator<Trivia> i = trivias.iterator(); i.hasNext(); ) {
                Trivia s = i.next();
                if (s.getId().equals(remTrivia.getId())) {
                    i.remove();
                }
            }

            SharedPreferences.Editor editor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", Context.MODE_PRIVATE).edit();
            editor.putString(SHARED_PREFERENCES_TRIVIA, (new Gson()).toJson(trivias)).commit();
        }
    }
}
