package app.shop.dialog;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.shop.DatabaseHelper;

import ir.branetia.game.views.activity.CommodityActivity;
import ir.branetia.game.views.activity.ShopHistoryActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CommodityDeleteListener implements DialogInterface.OnClickListener {
    public final CommodityActivity activity;

    public CommodityDeleteListener(CommodityActivity commodityActivity) {
        this.activity = commodityActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // A new helper is made on each click, and the database is opened and closed right here.
        SQLiteOpenHelper databaseHelper = new DatabaseHelper(this.activity);
        // The flag is raised before the delete and stays raised.
        ShopHistoryActivity.needsReload = true;
        String id = String.valueOf(this.activity.commodityId);
        if (id != null) {
            SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
            // Every row with this id is removed before the balance is restored with the saved
            // price, whatever the price field holds.
            writableDatabase.delete("commodity", "id =? ", new String[]{id});
            writableDatabase.close();
            // Give the price of the removed commodity back to the balance
            this.activity.cache.setTotal(this.activity.cache.getTotal() + this.activity.originalPrice);
            dialogInterface.dismiss();
            this.activity.finish();
            return;
        }
        Intrinsics.checkNotNullParameter(null, "id");
        throw null;
    }
}
