/*
 * Tests how a run moves from one day to the next. Each test writes its progress through
 * CountdownPrefs before launch or during the run. A day lasts 24 hours from start_time. Reopening
 * within a day resumes the countdown. Reopening after a day, or reaching the countdown's end,
 * either moves to the next day with a separator row and a larger total, or resets everything when
 * money was left. idle moves looper time forward to reach a day's end.
 */
package ir.branetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.game.core.CountdownPrefs;
import app.panel.fragments.ActivePanelFragment;
import app.shop.task.InsertCommodityTask;
import ir.branetia.game.views.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A run's days, from the start button, from reopening the app and from the countdown. */
public class DaysTest extends AppTest {
    /**
     * One hour in milliseconds, used to place start_time in the past.
     */
    private static final long HOUR = 3600000L;
    private CountdownPrefs prefs;

    @Before
    public void savedProgress() {
        // The instance that AppTest's freshProcess has just cleared and shared with
        // ActivePanelFragment.
        prefs = App.getSharedManager();
    }

    private void saveRun(int day, long total, long startTime) {
        prefs.setDay(day);
        prefs.setTotal(total);
        prefs.setStartTime(startTime);
    }

    private long startTime() {
        // -1 means start_time was never written. The key has no getter, so it is read through the
        // public preferences.
        return prefs.preferences.getLong("start_time", -1L);
    }

    private void assertPanel(int day, String money) {
        // Page 1 of the main pager is the active panel and page 0 is the start panel.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals(String.valueOf(day), ActivePanelFragment.currentDayText.getText().toString());
        assertEquals(money, ActivePanelFragment.remainedMoneyText.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.fabAddCommodity.getVisibility());
    }

    @Test
    public void startButtonStartsDayOneWithAMillion() throws Exception {
        long before = System.currentTimeMillis();
        startRun();
        assertPanel(1, "1,000,000");
        assertEquals(1, prefs.getDay());
        assertEquals(1000000L, prefs.getTotal());
        assertTrue(startTime() >= before && startTime() <= System.currentTimeMillis());
        // The countdown shows hours:minutes:seconds left in a 24-hour day, one second under
        // 24:00:00 after its first tick.
        assertEquals("23:59:59", ActivePanelFragment.countdownTimer.getText().toString());
    }

    @Test
    public void reopeningARunningDaySetsTheCountdownToTheTimeLeft() throws Exception {
        // Day 3 began two hours ago: 24 h minus 2 h leaves 22 h, so after a tick the text begins
        // with 21:59.
        saveRun(3, 250000L, System.currentTimeMillis() - 2 * HOUR);
        launch();
        assertPanel(3, "250,000");
        assertTrue(ActivePanelFragment.countdownTimer.getText().toString().startsWith("21:59:"));
    }

    @Test
    public void reopeningAfterASpentDayMovesToTheNextDay() throws Exception {
        // More than a whole day has passed, and the total of 0 means day 2's money was all spent.
        long start = System.currentTimeMillis() - 25 * HOUR;
        saveRun(2, 0L, start);
        launch();
        // The expected totals match the day times 1,000,000: 1,000,000 on day 1, 2,000,000 on day
        // 2 in the next test, and 3,000,000 here.
        assertPanel(3, "3,000,000");
        assertEquals(3000000L, prefs.getTotal());
        // The new day begins exactly 24 h after the old start, not at launch, so one hour of it
        // has already gone and the countdown begins near 22:59.
        assertEquals(start + 24 * HOUR, startTime());
        assertTrue(ActivePanelFragment.countdownTimer.getText().toString().startsWith("22:59:"));
        // One separator row closes day 2, with an empty name, day 2 and is_separator 1.
        assertEquals("/2/1;", rows("name, day, is_separator"));
    }

    @Test
    public void countdownEndAfterASpentDayMovesToTheNextDay() throws Exception {
        MainActivity main = startRun();
        long start = startTime();
        prefs.setTotal(0L);
        // A full day of looper time lets the countdown run out.
        idle(24 * HOUR);
        assertPanel(2, "2,000,000");
        assertEquals(2, prefs.getDay());
        assertEquals(start + 24 * HOUR, startTime());
        assertEquals("/1/1;", rows("name, day, is_separator"));
        assertEquals("23:59:59", ActivePanelFragment.countdownTimer.getText().toString());

        // Closed with back and reopened two seconds into the day: the closed screen's countdown is gone.
        close(main);
        // Two seconds into day 2, so a full 24 h idle covers this screen's one day's end. The
        // panel reads day 3 only if no second countdown also ended a day.
        saveRun(2, 0L, System.currentTimeMillis() - 2000);
        launch();
        idle(24 * HOUR);
        assertPanel(3, "3,000,000");
    }

    @Test
    public void moneyLeftAtADaysEndResetsTheRun() throws Exception {
        // Day 2 ended 25 h ago with 10 still left, and one bread was bought that day.
        saveRun(2, 10L, System.currentTimeMillis() - 25 * HOUR);
        new InsertCommodityTask(RuntimeEnvironment.getApplication(), "bread", 10L, "", null, 2, 0).execute();
        MainActivity reopened = launch();
        assertReset();
        close(reopened);

        MainActivity main = startRun();
        // The bread is inserted directly, so the total stays at 1,000,000, and money still left at
        // the day's end takes the reset path.
        new InsertCommodityTask(main, "bread", 10L, "", null, 1, 0).execute();
        idle(24 * HOUR);
        assertReset();
    }

    /**
     * A reset shows the start panel and hides the add button. It sets day, total and start_time to
     * 0 and empties the commodity table, separators included.
     */
    private void assertReset() {
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertNotEquals(View.VISIBLE, MainActivity.fabAddCommodity.getVisibility());
        assertEquals(0, prefs.getDay());
        assertEquals(0L, prefs.getTotal());
        assertEquals(0L, startTime());
        assertEquals("", rows("name, day, is_separator"));
    }
}
