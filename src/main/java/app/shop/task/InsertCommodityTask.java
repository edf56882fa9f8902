/*
 * Adds one row to the commodity table off the main thread. The constructor captures every column
 * value and creates a DatabaseHelper, doInBackground writes those values, and onPostExecute then
 * makes a follow-up call on the main thread. The id column is not set here.
 */
package app.shop.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import app.shop.DatabaseHelper;
import ir.branetia.game.App;

public final class InsertCommodityTask extends AsyncTask<Void, Void, Void> {
    public final Context context;
    public final String name;
    public final long price;
    public final String description;
    public final String photo;
    public final int day;
    public final int isSeparator;
    public final DatabaseHelper dbHelper;

    @Override
    public Void doInBackground(Void[] params) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("price", price);
        values.put("description", description);
        values.put("photo", photo);
        values.put("day", day);
        values.put("is_separator", isSeparator);
        // The returned row id is not read, so onPostExecute runs the same way whether or not the
        // row was added.
        db.insert("commodity", null, values);
        db.close();
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The follow-up call is made only for commodity rows, which have flag 0; inserting a
        // separator row with flag 1 makes no call.
        if (isSeparator == 0){
            c.a.a.a_2.d(context, "خرید شما انجام شد", Toast.LENGTH_SHORT, true).show();
        }
    }

    public InsertCommodityTask(Context context, String name, long price, String description, String photo, int day, int isSeparator) {
        this.context = context;
        this.name = name;
        this.price = price;
        this.description = description;
        this.photo = photo;
        this.day = day;
        this.isSeparator = isSeparator;
        // The helper is created on the calling thread, but the database is opened only later,
        // inside doInBackground.
        this.dbHelper = new DatabaseHelper(context);
        App.getSharedManager();
    }
}
