/*
 * Keeps one process-wide helper over a roman-to-Urdu lookup database that fills itself from a raw
 * resource. getInstance creates the helper, open must follow before getValues, and close ends the
 * connection. The table is filled inside onCreate. The platform helper runs onCreate only when
 * roman_urdu.db does not yet exist, so the resource is read only the first time.
 */
package com.quavino.fastkeypad.auto.urdu.dictionary.keyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavino.fastkeypad.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Roman-Urdu words and their Urdu words, built into SQLite from res/raw/roman_urdu, where each
 * line is a roman word, a tab and its Urdu words joined by commas.
 */
public class DatabaseAccess {

    private static DatabaseAccess instance;
    private final SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private String word;

    private DatabaseAccess(final Context context) {
        openHelper = new SQLiteOpenHelper(context, "roman_urdu.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE words (roman TEXT, urdu TEXT)");
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getResources().openRawResource(R.raw.roman_urdu), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // A line "salam\tw1,w2" stores roman "salam" and urdu "w1,w2". Anything
                        // after a second tab is dropped, and a line without a tab is skipped.
                        String[] row = line.split("\t");
                        if (row.length < 2) continue;
                        ContentValues values = new ContentValues();
                        values.put("roman", row[0]);
                        values.put("urdu", row[1]);
                        // Rows are inserted without a key, so a roman word listed on two lines
                        // gets two rows and getValues returns both.
                        db.insert("words", null, values);
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the helper does not
            // hold on to whichever activity asked first.
            instance = new DatabaseAccess(context.getApplicationContext());
        }
        return instance;
    }

    public void open() {
        // The first call also creates the database, which runs onCreate and fills the table.
        database = openHelper.getReadableDatabase();
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    public void setString(String word) {
        this.word = word;
    }

    /**
     * The rows of comma-joined Urdu words stored for the roman word.
     */
    public List<String> getValues(String roman) {
        List<String> values = new ArrayList<>();
        // The match on roman is exact and case-sensitive. Each value comes back comma-joined as
        // stored, and the rows come in no set order.
        try (Cursor cursor = database.rawQuery("SELECT urdu FROM words WHERE roman = ?", new String[]{roman})) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        return values;
    }
}
