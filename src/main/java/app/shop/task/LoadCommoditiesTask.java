/*
 * Reads every row of the commodity table on a background thread, turns each row into a Commodity,
 * and hands the list to a listener on the main thread. doInBackground fills the list in the order
 * the query returns the rows and then closes the cursor and the database. onPostExecute passes the
 * result to the OnCommoditiesLoadedListener given to the constructor. An empty table gives an
 * empty list, not null.
 */
package app.shop.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import app.shop.Commodity;
import app.shop.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class LoadCommoditiesTask extends AsyncTask<Void, Void, List<Commodity>> {
    public final Context context;
    public final LoadCommoditiesTask.OnCommoditiesLoadedListener listener;

    @Override
    public List<Commodity> doInBackground(Void[] params) {
        DatabaseHelper helper = new DatabaseHelper(context);
        ArrayList commodities = new ArrayList();
        SQLiteDatabase db = helper.getReadableDatabase();
        String selectQuery = "SELECT * FROM commodity";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.i("test", String.valueOf(cursor.getCount()));
        // moveToFirst returns false on an empty result, so the loop is skipped. Otherwise, each
        // pass reads one row and moves to the next until isAfterLast is true.
        if (cursor.moveToFirst()) {
            Log.i("test", String.valueOf(cursor.isAfterLast()));
            while (!cursor.isAfterLast()) {
                // Each column position is looked up by name on every row, so reading does not
                // depend on the table's column order.
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                long price = cursor.getLong(cursor.getColumnIndex("price"));
                String description = cursor.getString(cursor.getColumnIndex("description"));
                String photo = cursor.getString(cursor.getColumnIndex("photo"));
                int day = cursor.getInt(cursor.getColumnIndex("day"));
                int isSeparator = cursor.getInt(cursor.getColumnIndex("is_separator"));
                Commodity commodity = new Commodity(id, name, price, description, photo, day, isSeparator);
                commodities.add(commodity);
                cursor.moveToNext();
            }
        }

        // Closed after the loop whether or not any row was read.
        cursor.close();
        db.close();

        return commodities;

    }

    @Override
    public void onPostExecute(List<Commodity> result) {
        super.onPostExecute(result);
        // Runs on the main thread, so the listener may update views. The listener receives exactly
        // one call for each executed task.
        this.listener.onCommoditiesLoaded(result);
    }

    public interface OnCommoditiesLoadedListener {
        void onCommoditiesLoaded(List<Commodity> commodities);
    }

    public LoadCommoditiesTask(Context context, OnCommoditiesLoadedListener listener){
        this.context = context;
        this.listener = listener;
    }
}
