/*
 * Reads every saved score from the scores table, highest first, copies each one as a string into a
 * list, and shows them one per row.
 */
package oto.memory.utils;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Lists the saved scores, best first.
 */
public class ScoresFragment extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DatabaseHelper db = new DatabaseHelper(getActivity());
        // Only the score column is requested, so column 0 below is the score; an empty table
        // leaves the list empty.
        Cursor cursor = db.getReadableDatabase().query("scores", new String[]{"score"}, null, null, null, null, "score DESC");
        ArrayList<String> scores = new ArrayList<>();
        while (cursor.moveToNext()) {
            scores.add(cursor.getString(0));
        }
        // The strings are already copied out, so the cursor and helper can close before the
        // adapter is built.
        cursor.close();
        db.close();
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, scores));
    }
}
