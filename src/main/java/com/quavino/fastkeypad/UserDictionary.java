/*
 * Stores words with a frequency in a one-table SQLite database and returns prefix matches ranked
 * by that frequency. open must be called before addWord, deleteWord or getSuggestions, because
 * they all use the db field that open sets.
 */
package com.quavino.fastkeypad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Words the user has typed, with their frequency, kept in SQLite across restarts.
 */
public class UserDictionary extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    public UserDictionary(Context context) {
        super(context, "user_words.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // word is the primary key, so each word has one row.
        db.execSQL("CREATE TABLE words (word TEXT PRIMARY KEY, frequency INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public void addWord(String word, int frequency) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("frequency", frequency);
        // Replace on conflict sets the frequency to the value given; it does not add to the stored
        // one.
        db.insertWithOnConflict("words", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean deleteWord(String word) {
        // Returns true only if a row matched.
        return db.delete("words", "word = ?", new String[]{word}) > 0;
    }

    /**
     * A new list of the stored words that start with prefix, most frequent first.
     */
    public List<String> getSuggestions(String prefix) {
        List<String> words = new ArrayList<>();
        // ?1 is bound once and used twice. The stored word is lower-cased and its first
        // length(prefix) characters are compared, so the prefix "he" finds "Hello". Rows with
        // equal frequency come back in no set order.
        try (Cursor c = db.rawQuery("SELECT word FROM words WHERE substr(lower(word), 1, length(?1)) = ?1 ORDER BY frequency DESC",
                new String[]{prefix})) {
            while (c.moveToNext()) words.add(c.getString(0));
        }
        return words;
    }
}
