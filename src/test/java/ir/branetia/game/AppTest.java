/*
 * Base of the Robolectric tests. Before each test it resets shared state, it starts activities
 * through ActivityControllers that it keeps, and after each test it tears them down. A subclass
 * first calls launch or startRun, then uses next, returnTo and close to move between screens. idle
 * moves the main looper's clock forward, and rows reads the commodity table directly.
 */
package ir.branetia.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.panel.fragments.ActivePanelFragment;
import app.shop.DatabaseHelper;
import ir.branetia.game.views.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as its launcher does. Robolectric gives each test a new App but keeps the app's
 * static fields, so each test begins as one fresh process would: one saved progress, read by App
 * and by ActivePanelFragment alike, and no activity left holding the shared panel fragment.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Every controller that open started, in order. closeAll destroys those still listed, and
     * close removes one so it is not destroyed twice.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void freshProcess() {
        // An AsyncTask's background work then runs on the calling thread during execute, so an
        // InsertCommodityTask's row is in the table before the next line reads it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // commit writes synchronously, so the cleared progress is in place before any activity
        // reads it.
        ActivePanelFragment.cache.preferences.edit().clear().commit();
        // App.sharedManager and ActivePanelFragment.cache become one instance, so a write through
        // either one is seen by both.
        App.sharedManager = ActivePanelFragment.cache;
    }

    @After
    public void closeAll() {
        for (ActivityController<?> controller : started) {
            // pause, stop and destroy are called in lifecycle order, so each activity's teardown
            // runs before the next test starts.
            controller.pause().stop().destroy();
        }
    }

    /** The launcher intent opens MainActivity, whose page timer has run after 300 ms. */
    protected MainActivity launch() throws Exception {
        // The package's launcher intent names the main activity class by its component, and open
        // loads that class.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ir.branetia.game");
        MainActivity main = (MainActivity) open(intent);
        idle(300);
        return main;
    }

    /** Opens the app and presses the start button: day 1 with 1,000,000. */
    protected MainActivity startRun() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.fragment_panel_start_btn_start).performClick();
        // Runs a second of looper time so the work the click posted has finished before the caller
        // reads the panel.
        idle(1000);
        return main;
    }

    /** Opens the activity that an intent names, as the system would. */
    protected Activity open(Intent intent) throws Exception {
        // Needs an intent that names a component: getComponent gives null for an implicit intent,
        // and this line then throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // resumed and on screen.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Opens the activity that the given one started last. */
    protected Activity next(Activity from) throws Exception {
        // If the activity started nothing that is still unread, getNextStartedActivity gives null
        // and open throws.
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Comes back to an activity after another screen on top of it was closed. */
    protected void returnTo(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                // Takes the activity through stop and restart back to resume, as Android does when
                // the screen above it closes, so its onRestart and onResume run again.
                controller.pause().stop().restart().resume();
            }
        }
        // Lets work posted from onResume run before the caller asserts.
        idle(100);
    }

    /** Closes the activity as the back button would. */
    protected void close(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                // The method returns right after the remove, so the loop never advances over the
                // changed list, which would throw ConcurrentModificationException.
                started.remove(controller);
                controller.pause().stop().destroy();
                return;
            }
        }
    }

    /** The stored commodity rows, oldest first, each as the given columns joined by '/'. */
    protected static String rows(String columns) {
        StringBuilder rows = new StringBuilder();
        // A new helper opens the same shop.db that the app writes. try-with-resources closes both
        // the cursor and the database.
        try (SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor c = db.rawQuery("SELECT " + columns + " FROM commodity ORDER BY id", null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // A NULL column gives a null String, which append writes as "null", and an
                    // empty name writes nothing. For example, a separator read as name, day,
                    // is_separator gives /2/1; and a bought item with no photo gives
                    // bread/250000/fresh/null/1/0;.
                    rows.append(i == 0 ? "" : "/").append(c.getString(i));
                }
                rows.append(';');
            }
        }
        return rows.toString();
    }

    protected static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task that falls
        // due in that span, including delayed countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
