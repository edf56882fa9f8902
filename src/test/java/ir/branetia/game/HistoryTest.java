/*
 * Tests the shopping history screen and the commodity detail that it opens, over rows inserted by
 * saveTwoDays. History lists rows newest first, with separator rows between days. The detail shows
 * one row and lets today's item be edited or deleted, moving the total by the price change; items
 * from earlier days are locked. Storage permissions are granted before history is opened, because
 * the main screen asks for them first. Each test checks toasts by their text, money through
 * CountdownPrefs and rows through AppTest.rows.
 */
package ir.branetia.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.game.core.CountdownPrefs;
import app.shop.task.InsertCommodityTask;
import ir.branetia.game.views.activity.CommodityActivity;
import ir.branetia.game.views.activity.MainActivity;
import ir.branetia.game.views.activity.ShopHistoryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shopping history, a commodity's detail, editing and deleting it. */
public class HistoryTest extends AppTest {
    /**
     * Both storage permissions, in the order the main screen requests them, as the permission test
     * checks.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Day 2 of a run: bread bought on day 1, milk for 300,000 today, 700,000 left. */
    private void saveTwoDays(String photo) {
        // Progress is written straight to prefs, and the inserts below leave the total unchanged.
        CountdownPrefs prefs = App.getSharedManager();
        prefs.setDay(2);
        prefs.setTotal(700000L);
        prefs.setStartTime(System.currentTimeMillis());
        // Inserted in id order: bread on day 1, then the separator that closes day 1, then milk.
        // History shows them in reverse.
        new InsertCommodityTask(RuntimeEnvironment.getApplication(), "bread", 1234567L, "", null, 1, 0).execute();
        // An empty name, price 0 and is_separator 1 make a separator row.
        new InsertCommodityTask(RuntimeEnvironment.getApplication(), "", 0L, "", null, 1, 1).execute();
        new InsertCommodityTask(RuntimeEnvironment.getApplication(), "milk", 300000L, "cold", photo, 2, 0).execute();
    }

    private ShopHistoryActivity openHistory() throws Exception {
        // Granted before the click, so the card opens history at once instead of waiting for a
        // permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = launch();
        main.findViewById(R.id.activity_main_card_shopping_history).performClick();
        ShopHistoryActivity history = (ShopHistoryActivity) next(main);
        // Lets the list load and lay out, so row can find view holders.
        idle(100);
        return history;
    }

    private static View row(ShopHistoryActivity history, int position) {
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out,
        // and this line then throws.
        return history.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private CommodityActivity openDetail(ShopHistoryActivity history, int position) throws Exception {
        // A row's watch view opens CommodityActivity for that row; next opens the intent it
        // started.
        row(history, position).findViewById(R.id.layout_shop_item_watch).performClick();
        return (CommodityActivity) next(history);
    }

    @Test
    public void historyListsRowsNewestFirst() throws Exception {
        saveTwoDays(null);
        ShopHistoryActivity history = openHistory();
        // Three items: milk, the separator for day 1, and bread.
        assertEquals(3, history.adapter.getItemCount());
        assertEquals("milk", text(row(history, 0), R.id.layout_shop_item_title));
        // Prices are shown with thousands separated by commas.
        assertEquals("300,000", text(row(history, 0), R.id.layout_shop_item_cost));
        // The separator's text carries the number of the closed day, 1.
        assertEquals("روز 1", text(row(history, 1), R.id.layout_shop_item_separator_txt));
        assertEquals("1,234,567", text(row(history, 2), R.id.layout_shop_item_cost));
        assertEquals(View.GONE, history.emptyContainer.getVisibility());
        history.backBtn.performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void emptyHistoryShowsTheEmptyContainerAndPlaysItsAnimation() throws Exception {
        ShopHistoryActivity history = openHistory();
        assertEquals(0, history.adapter.getItemCount());
        assertEquals(View.VISIBLE, history.emptyContainer.getVisibility());
        // Lottie reads the animation on a thread of its own, then plays it.
        for (int i = 0; i < 100 && history.emptyAnim.getProgress() == 0f; i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertTrue(history.emptyAnim.getProgress() > 0f);
    }

    @Test
    public void historyAsksForStorageAndOpensOnlyWhenGranted() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.activity_main_card_shopping_history).performClick();
        // The activity asked with request code 2, and the same code is passed back to
        // onRequestPermissionsResult below.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Discards whatever the click started, so the null check below sees only what the denied
        // answer would start.
        shadowOf(main).getNextStartedActivity();
        int denied = PackageManager.PERMISSION_DENIED;
        // Denying both permissions shows a toast and starts nothing.
        main.onRequestPermissionsResult(2, STORAGE, new int[]{denied, denied});
        assertEquals("دسترسی مورد نیاز برقرار نشد", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        int granted = PackageManager.PERMISSION_GRANTED;
        // Granting both then starts ShopHistoryActivity.
        main.onRequestPermissionsResult(2, STORAGE, new int[]{granted, granted});
        assertTrue(next(main) instanceof ShopHistoryActivity);
    }

    @Test
    public void aRowsWatchButtonShowsItsCommodity() throws Exception {
        // A real 7 by 5 JPEG in the app's files, so the detail must decode it and show its width
        // of 7.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 30, out);
        }
        saveTwoDays(photo.getPath());
        ShopHistoryActivity history = openHistory();
        CommodityActivity milk = openDetail(history, 0);
        View screen = milk.getWindow().getDecorView();
        assertEquals("milk", text(screen, R.id.activity_commodity_edt_name));
        assertEquals("300,000", text(screen, R.id.activity_commodity_edt_price));
        assertEquals("cold", text(screen, R.id.activity_commodity_edt_description));
        assertEquals("2", text(screen, R.id.activity_commodity_txt_day));
        assertEquals(7, picture(milk).getWidth());
        // Bread, at position 2, has a null photo and still shows a picture 96 pixels wide, not
        // milk's.
        assertEquals(96, picture(openDetail(history, 2)).getWidth());
    }

    private static Bitmap picture(CommodityActivity detail) {
        return ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.activity_commodity_image)).getDrawable()).getBitmap();
    }

    /** Presses edit, types the new name and price, and presses the confirm icon. */
    private static void edit(CommodityActivity detail, String name, String price) {
        // The same card is clicked twice: first to unlock the fields, then to save them.
        detail.findViewById(R.id.activity_commodity_card_edit).performClick();
        ((EditText) detail.findViewById(R.id.activity_commodity_edt_name)).setText(name);
        ((EditText) detail.findViewById(R.id.activity_commodity_edt_price)).setText(price);
        detail.findViewById(R.id.activity_commodity_card_edit).performClick();
        // Lets the save and any posted screen updates finish.
        idle(100);
    }

    @Test
    public void editingTodaysItemMovesTheMoneyByThePriceDifference() throws Exception {
        saveTwoDays(null);
        ShopHistoryActivity history = openHistory();
        CommodityActivity milk = openDetail(history, 0);
        // The fields stay disabled until edit is pressed.
        assertFalse(milk.findViewById(R.id.activity_commodity_edt_price).isEnabled());
        edit(milk, "oat milk", "100000");
        assertEquals("اطلاعات جدید ثبت شد", ShadowToast.getTextOfLatestToast());
        // 700,000 + the old price of 300,000 − the new price of 100,000 = 900,000.
        assertEquals(900000L, App.getSharedManager().getTotal());
        // Only milk's row changed. The separator's empty name and price 0 read as /0.
        assertEquals("bread/1234567;/0;oat milk/100000;", rows("name, price"));

        // Still on the screen: a refused price, then another edit, both from the saved 100,000.
        edit(milk, "oat milk", "2000000");
        edit(milk, "oat milk", "500000");
        // 900,000 + 100,000 − 500,000 = 500,000, so the edit is measured from the saved price, not
        // from the refused one.
        assertEquals(500000L, App.getSharedManager().getTotal());
        assertEquals("bread/1234567;/0;oat milk/500000;", rows("name, price"));
        close(milk);
        returnTo(history);
        // Back on history after the detail closes, the list shows the new price.
        assertEquals("500,000", text(row(history, 0), R.id.layout_shop_item_cost));
    }

    @Test
    public void refusedEditsChangeNothing() throws Exception {
        saveTwoDays(null);
        CommodityActivity milk = openDetail(openHistory(), 0);
        // The limit is the total plus the saved price, 700,000 + 300,000, so 1000001 is one over
        // it. A price of 0, an empty price, a price far past the limit and a blank name are
        // refused too, each with its expected toast.
        String[][] refused = {{"milk", "1000001", "مبلغ وارد شده مجاز نیست"}, {"milk", "0", "مبلغ وارد شده مجاز نیست"},
                {" ", "100", "نام کالا نمی تواند خالی باشد"}, {"milk", "", "مبلغ وارد شده مجاز نیست"},
                {"milk", "9999999999", "مبلغ وارد شده مجاز نیست"}};
        for (String[] change : refused) {
            edit(milk, change[0], change[1]);
            assertEquals(change[2], ShadowToast.getTextOfLatestToast());
            // Every refusal leaves the total and every row as saveTwoDays wrote them.
            assertEquals(700000L, App.getSharedManager().getTotal());
            assertEquals("bread/1234567;/0;milk/300000;", rows("name, price"));
        }
    }

    @Test
    public void anEarlierDaysItemIsLocked() throws Exception {
        saveTwoDays(null);
        // Position 2 is bread, bought on day 1, while the run is on day 2.
        CommodityActivity bread = openDetail(openHistory(), 2);
        ImageView editIcon = bread.findViewById(R.id.activity_commodity_img_edit);
        ImageView deleteIcon = bread.findViewById(R.id.activity_commodity_img_delete);
        // getCreatedFromResId names the drawable resource the icon came from; the gray icons mark
        // a locked item.
        assertEquals(R.drawable.ic_edit_gray, shadowOf(editIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_cross_gray, shadowOf(deleteIcon.getDrawable()).getCreatedFromResId());
        bread.findViewById(R.id.activity_commodity_card_edit).performClick();
        bread.findViewById(R.id.activity_commodity_card_delete).performClick();
        assertFalse(bread.findViewById(R.id.activity_commodity_edt_price).isEnabled());
        // No delete confirmation was shown, so the latest dialog is still null.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(100);
    }

    @Test
    public void deletingTodaysItemGivesItsPriceBack() throws Exception {
        saveTwoDays(null);
        ShopHistoryActivity history = openHistory();
        CommodityActivity milk = openDetail(history, 0);
        milk.findViewById(R.id.activity_commodity_card_delete).performClick();
        // The negative answer keeps the row, and the screen stays open.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("bread;;milk;", rows("name"));
        assertFalse(milk.isFinishing());

        // Deleted while the price field is being edited: the saved price is given back.
        milk.findViewById(R.id.activity_commodity_card_edit).performClick();
        ((EditText) milk.findViewById(R.id.activity_commodity_edt_price)).setText("");
        milk.findViewById(R.id.activity_commodity_card_delete).performClick();
        // The positive answer deletes milk and gives back the saved 300,000 whatever the empty
        // field holds: 700,000 + 300,000 = 1,000,000. The screen then finishes.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("bread;;", rows("name"));
        assertEquals(1000000L, App.getSharedManager().getTotal());
        assertTrue(milk.isFinishing());
        close(milk);
        returnTo(history);
        // After returning, history holds only bread and the separator.
        assertEquals(2, history.adapter.getItemCount());
    }
}
