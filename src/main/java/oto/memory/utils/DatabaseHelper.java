/*
 * Opens memory.db at schema version 1 and creates the scores table the first time the database is
 * opened.
 */
package oto.memory.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database of the memory game; "scores" keeps one row per saved score.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "memory.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is assigned by AUTOINCREMENT, so each insert adds a new row and no saved score
        // overwrites another.
        db.execSQL("CREATE TABLE scores (_id INTEGER PRIMARY KEY AUTOINCREMENT, score INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops the table, so all saved scores are lost before it is rebuilt
        // empty.
        db.execSQL("DROP TABLE IF EXISTS scores");
        onCreate(db);
    }
}
