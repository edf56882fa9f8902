/*
 * Tests the shop screen that the add button opens, during a run started by startRun with
 * 1,000,000. A valid order subtracts its price from the saved total, updates the panel, stores one
 * row with the current day and closes the screen. A refused order leaves the money, the table and
 * the screen as they were. Picking a picture copies it into the app's files and stores that path
 * with the order.
 */
package ir.branetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import app.panel.fragments.ActivePanelFragment;
import ir.branetia.game.views.activity.MainActivity;
import ir.branetia.game.views.activity.ShopActivity;

import java.io.FileInputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The add button's shop screen. */
public class ShopTest extends AppTest {
    private ShopActivity openShop(MainActivity main) throws Exception {
        // The add button is a static field of MainActivity, and it is shown once a run is active.
        MainActivity.fabAddCommodity.performClick();
        return (ShopActivity) next(main);
    }

    /**
     * Fills in name, price and a fixed description, places the order, then idles so the insert and
     * the panel update finish.
     */
    private void order(ShopActivity shop, String name, String price) {
        ((EditText) shop.findViewById(R.id.activity_buy_edt_name)).setText(name);
        ((EditText) shop.findViewById(R.id.activity_buy_edt_price)).setText(price);
        ((EditText) shop.findViewById(R.id.activity_buy_edt_description)).setText("fresh");
        shop.findViewById(R.id.activity_buy_card_place_order).performClick();
        idle(100);
    }

    @Test
    public void placingAnOrderTakesItsPriceAndStoresItWithTheDay() throws Exception {
        MainActivity main = startRun();
        ShopActivity shop = openShop(main);
        order(shop, "bread", "250000");
        // 1,000,000 − 250,000 = 750,000.
        assertEquals(750000L, App.getSharedManager().getTotal());
        assertEquals("750,000", ActivePanelFragment.remainedMoneyText.getText().toString());
        // No picture was picked, so photo is NULL and reads back as null. Day 1 and is_separator 0
        // mark a bought item.
        assertEquals("bread/250000/fresh/null/1/0;", rows("name, price, description, photo, day, is_separator"));
        assertEquals("خرید شما انجام شد", ShadowToast.getTextOfLatestToast());
        assertTrue(shop.isFinishing());

        // Spending exactly the 750,000 left is accepted and brings the total to 0.
        order(openShop(main), "milk", "750000");
        assertEquals(0L, App.getSharedManager().getTotal());
        assertEquals("0", ActivePanelFragment.remainedMoneyText.getText().toString());
        // Both rows carry day 1, because no day has passed.
        assertEquals("bread/1;milk/1;", rows("name, day"));
    }

    @Test
    public void refusedOrdersStoreNothingAndKeepTheMoney() throws Exception {
        ShopActivity shop = openShop(startRun());
        // Refused cases: a blank name, then an empty, zero, negative, one-over-the-1,000,000 and
        // too-large price.
        String[][] refused = {{" ", "100", "نام کالا را وارد کنید"}, {"bread", "", "مبلغ وارد شده مجاز نیست"},
                {"bread", "0", "مبلغ وارد شده مجاز نیست"}, {"bread", "-5", "مبلغ وارد شده مجاز نیست"},
                {"bread", "1000001", "مبلغ وارد شده مجاز نیست"}, {"bread", "99999999999999999999", "مبلغ وارد شده مجاز نیست"}};
        for (String[] order : refused) {
            order(shop, order[0], order[1]);
            assertEquals(order[2], ShadowToast.getTextOfLatestToast());
            assertEquals(1000000L, App.getSharedManager().getTotal());
            assertEquals("", rows("name"));
            // The screen stays open for another try, so one shop screen serves every case.
            assertFalse(shop.isFinishing());
        }
    }

    @Test
    public void aPickedPictureIsSavedAndStoredWithTheOrder() throws Exception {
        ShopActivity shop = openShop(startRun());
        shop.findViewById(R.id.activity_buy_card_choose_pic).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(shop).getNextStartedActivityForResult();
        // The pick card starts a chooser for a result instead of opening a gallery directly.
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Uri picture = Uri.parse("content://media/internal/images/media/1");
        // Serves the bytes of the logo resource for the content Uri, as a gallery would.
        shadowOf(shop.getContentResolver()).registerInputStream(picture, shop.getResources().openRawResource(R.drawable.logo));
        // Delivers RESULT_OK with that Uri, as if a picture had been chosen.
        shadowOf(shop).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals("عکس انتخاب شد", ShadowToast.getTextOfLatestToast());
        String path = shop.getImagePath();
        assertTrue(path.startsWith(shop.getFilesDir().getAbsolutePath()));
        try (FileInputStream saved = new FileInputStream(path)) {
            // 0xFF followed by 0xD8 is the JPEG start-of-image marker, so the copy was saved as
            // JPEG.
            assertEquals(0xFF, saved.read());
            assertEquals(0xD8, saved.read());
        }

        // A canceled pick shows its toast but keeps the earlier path.
        shadowOf(shop).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("عکسی انتخاب نکردید", ShadowToast.getTextOfLatestToast());
        assertEquals(path, shop.getImagePath());
        order(shop, "bread", "100");
        // The stored photo is the path of the copy inside the app's files.
        assertEquals("bread/" + path + ";", rows("name, photo"));
    }

    @Test
    public void cancelClosesWithNothingStored() throws Exception {
        ShopActivity shop = openShop(startRun());
        ((EditText) shop.findViewById(R.id.activity_buy_edt_name)).setText("bread");
        ((EditText) shop.findViewById(R.id.activity_buy_edt_price)).setText("100");
        // Cancel finishes the screen without changing the total or the table, even though the
        // fields were filled.
        shop.findViewById(R.id.activity_buy_card_cancel).performClick();
        assertTrue(shop.isFinishing());
        assertEquals(1000000L, App.getSharedManager().getTotal());
        assertEquals("", rows("name"));
    }
}
