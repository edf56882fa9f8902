/*
 * Changes the name, price and description of the commodity row with the given id on a background
 * thread, then makes a follow-up call on the main thread. The photo, day and separator columns are
 * left untouched.
 */
package app.shop.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import app.shop.DatabaseHelper;

public final class UpdateCommodityTask extends AsyncTask<Void, Void, Void> {
    public final Context context;
    public final int id;
    public final String name;
    public final int price;
    public final String description;

    @Override
    public Void doInBackground(Void[] params) {
        DatabaseHelper dbHelper;
        dbHelper= new DatabaseHelper(this.context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", this.name);
        values.put("price", this.price);
        values.put("description", this.description);
        // The where clause matches the id exactly, so id 7 gives id=7. If no row matches, nothing
        // changes and onPostExecute still runs.
        db.update("commodity", values, "id=" + this.id, null);
        db.close();
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs every time the update returns, whatever number of rows it changed.
        c.a.a.a_2.d(context, "اطلاعات جدید ثبت شد", Toast.LENGTH_SHORT, true).show();
    }

    public UpdateCommodityTask(Context context, int id, String name, int price, String description) {
        this.context = context;
        this.id = id;
        this.name = name;
        this.price = price;
        this.description = description;
    }
}
