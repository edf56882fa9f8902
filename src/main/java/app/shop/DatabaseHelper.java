/*
 * Opens shop.db at version 1 through SQLiteOpenHelper. SQLiteOpenHelper calls onCreate once, when
 * the file has no schema yet, to build the commodity table.
 */
package app.shop;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the commodity table: bought items and the separator rows that close each day.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "shop.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids grow with every insert, so ordering by id gives insertion order;
        // AppTest.rows relies on this.
        db.execSQL("CREATE TABLE commodity (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, price INTEGER,"
                + " description TEXT, photo TEXT, day INTEGER, is_separator INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
