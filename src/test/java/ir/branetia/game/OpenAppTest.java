/*
 * Checks that launch shows the page that matches the saved progress. With nothing saved it shows
 * page 0, hides the add button and ignores swipes. With a day, total and start time written it
 * shows page 1 and shows the button.
 */
package ir.branetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.MotionEvent;
import android.view.View;

import ir.branetia.game.views.activity.MainActivity;

import org.junit.Test;

public class OpenAppTest extends AppTest {
    @Test
    public void freshInstallShowsStartPanelAndSavedRunShowsActivePanel() throws Exception {
        MainActivity fresh = launch();
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertNotEquals(View.VISIBLE, MainActivity.fabAddCommodity.getVisibility());
        // A swipe over the start button moves no page: paging is off.
        float x = 220;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Each event moves x 60 to the left of 220: down at 160, moves at 100 and 40, up at
            // -20. A pager that allowed paging would have scrolled.
            MainActivity.viewPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x -= 60, 100, 0));
        }
        assertEquals(0, MainActivity.viewPager.getScrollX());
        close(fresh);

        App.getSharedManager().setDay(2);
        App.getSharedManager().setTotal(5000L);
        App.getSharedManager().setStartTime(System.currentTimeMillis());
        launch();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, MainActivity.fabAddCommodity.getVisibility());
    }
}
