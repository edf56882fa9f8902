/*
 * Launches the app under Robolectric without a device, the same way the other tests do. launch
 * idles 300 ms, then one line prints the pager's page, the panel's day, money and countdown texts,
 * and whether the add button is shown.
 */
package ir.branetia.game;

import app.panel.fragments.ActivePanelFragment;
import ir.branetia.game.views.activity.MainActivity;

import org.junit.Test;

/** The start command: opens the app from its launcher and prints what its first screen shows. */
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        launch();
        // isShown is true only when the button and all its parents are visible and attached, so it
        // can differ from getVisibility alone.
        System.out.println("page: " + MainActivity.viewPager.getCurrentItem() + " (0 start panel, 1 active panel)"
                + ", day: " + ActivePanelFragment.currentDayText.getText()
                + ", money: " + ActivePanelFragment.remainedMoneyText.getText()
                + ", countdown: " + ActivePanelFragment.countdownTimer.getText()
                + ", add button shown: " + MainActivity.fabAddCommodity.isShown());
    }
}
