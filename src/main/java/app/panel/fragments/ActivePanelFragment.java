/*
 * Runs the in-game panel. onCreateView publishes the countdown, day and money views, onResume
 * refreshes the money text from the stored total, and startCountdown arms the day-end handler that
 * either advances the game or ends it. A day advances only when the stored total is exactly 0. It
 * then raises the day by one, sets the total to 1,000,000 times the new day, moves the start time
 * on by 86,400,000 ms and re-arms itself through startCountdown. resetProgress is the shared way
 * out, used by that handler and by PanelPageListener: it returns to page 0, zeroes day, total and
 * start time, and empties the commodity table.
 */
package app.panel.fragments;

import androidx.fragment.app.FragmentActivity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.game.core.CountdownPrefs;
import app.shop.DatabaseHelper;
import app.shop.task.InsertCommodityTask;

import ir.branetia.game.App;
import ir.branetia.game.R;
import ir.branetia.game.views.activity.MainActivity;
import ir.samanjafari.easycountdowntimer.CountdownTickListener;
import ir.samanjafari.easycountdowntimer.EasyCountDownTextview;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import kotlin.jvm.internal.Intrinsics;

/**
 * Progress lives in the static cache and in static view fields. Those fields are shared with
 * PanelPageListener and the countdown listener, and they point at whichever instance ran onCreateView last.
 */
public final class ActivePanelFragment extends Fragment implements Serializable {
    public static final ActivePanelFragment EMPTY = null;
    /**
     * Read once when the class is initialised and shared by every instance, by the day-end handler
     * and by PanelPageListener, so all of their day, total and start-time reads and writes go
     * through this one object.
     */
    public static final CountdownPrefs cache = App.getSharedManager();
    /**
     * These three are assigned only in onCreateView and are null before that; each reader in this
     * class and in PanelPageListener throws when it finds one of them still null.
     */
    public static TextView currentDayText;
    public static EasyCountDownTextview countdownTimer;
    public static TextView remainedMoneyText;
    /**
     * Root of the inflated layout, kept per instance and returned by onCreateView.
     */
    public View layout;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A null inflater skips to the end and is reported as a NullPointerException naming the
        // inflater parameter.
        if (layoutInflater != null) {
            View inflate = layoutInflater.inflate(R.layout.fragment_panel_active, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…active, container, false)");
            this.layout = inflate;
            View layoutForTimer = this.layout;
            // layout was just given a value already checked non-null, so these nested checks pass
            // and each else branch ends in an exception rather than a return.
            if (layoutForTimer != null) {
                View timerView = layoutForTimer.findViewById(R.id.fragment_panel_active_count_down);
                Intrinsics.checkExpressionValueIsNotNull(timerView, "layout.findViewById(R.id…_panel_active_count_down)");
                countdownTimer = (EasyCountDownTextview) timerView;
                View layoutForMoney = this.layout;
                if (layoutForMoney != null) {
                    View moneyView = layoutForMoney.findViewById(R.id.fragment_panel_active_txt_remained_money);
                    Intrinsics.checkExpressionValueIsNotNull(moneyView, "layout.findViewById(R.id…ctive_txt_remained_money)");
                    remainedMoneyText = (TextView) moneyView;
                    View layoutForDay = this.layout;
                    if (layoutForDay != null) {
                        View dayView = layoutForDay.findViewById(R.id.fragment_panel_active_txt_current_day);
                        Intrinsics.checkExpressionValueIsNotNull(dayView, "layout.findViewById(R.id…l_active_txt_current_day)");
                        currentDayText = (TextView) dayView;
                        View root = this.layout;
                        if (root != null) {
                            return root;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("layout");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("layout");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("layout");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("layout");
            throw null;
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        // Leaves the static view fields in place, so they keep referring to this layout's views
        // until the next onCreateView.
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView textView = remainedMoneyText;
        if (textView != null) {
            // onResume runs after onCreateView in the fragment lifecycle, so the money view is
            // normally set by now; the text is taken from the stored total, which may have changed
            // while the fragment was paused.
            textView.setText(formatMoney(cache.getTotal()));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("txtRemainedMoney");
            throw null;
        }
    }

    public final void resetProgress() {
        MainActivity.selectPage(0);
        MainActivity.setFabVisible(false);
        cache.setStartTime(0L);
        // Day 0 is the value PanelPageListener.onPageSelected takes as no game in progress, so the
        // next visit to page 1 starts day 1 again.
        cache.setDay(0);
        cache.setTotal(0L);
        // The page, the fab and the three stored values are changed before the activity is looked
        // up, so a detached fragment still has its progress zeroed but keeps the commodity table,
        // then throws NullPointerException.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            SQLiteDatabase writableDatabase = new DatabaseHelper(activity).getWritableDatabase();
            // A null where clause deletes every row of the commodity table.
            writableDatabase.delete("commodity", null, null);
            writableDatabase.close();
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Only sets the timer's tick listener and does not itself change the timer's time; callers do
     * that first.
     */
    public final void startCountdown() {
        EasyCountDownTextview easyCountDownTextview = countdownTimer;
        if (easyCountDownTextview != null) {
            easyCountDownTextview.setOnTick(new CountdownTickListener() {
                // Day over: move to the next day if all money was spent, otherwise start over
                @Override
                public void onFinish() {
                    CountdownPrefs prefs = ActivePanelFragment.cache;
                    // The total must be exactly 0; any money left, even 1, ends the game through
                    // resetProgress. Example: day 2 ends with 0 left, so the day becomes 3 and the
                    // total 3,000,000, shown as "3,000,000".
                    if (prefs.getTotal() == 0L) {
                        int nextDay = prefs.getDay() + 1;
                        prefs.setDay(nextDay);
                        long nextTotal = 1000000 * nextDay;
                        prefs.setTotal(nextTotal);
                        // Moves the start by exactly one day from the stored start, not to the
                        // current time, so day boundaries stay aligned with the moment day 1
                        // began.
                        prefs.setStartTime(prefs.preferences.getLong("start_time", 0L) + 86400000);
                        TextView moneyText = ActivePanelFragment.remainedMoneyText;
                        if (moneyText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtRemainedMoney");
                            throw null;
                        }
                        moneyText.setText(ActivePanelFragment.this.formatMoney(nextTotal));
                        TextView dayText = ActivePanelFragment.currentDayText;
                        if (dayText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtCurrentDayNum");
                            throw null;
                        }
                        dayText.setText(String.valueOf(nextDay));
                        EasyCountDownTextview timer = ActivePanelFragment.countdownTimer;
                        if (timer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("timer");
                            throw null;
                        }
                        timer.a(1, 0, 0, 0);
                        EasyCountDownTextview timerToStart = ActivePanelFragment.countdownTimer;
                        if (timerToStart == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("timer");
                            throw null;
                        }
                        timerToStart.b();
                        FragmentActivity activity = ActivePanelFragment.this.getActivity();
                        if (activity == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                        // Records an entry for the day that just ended (nextDay - 1), with the
                        // same arguments PanelPageListener uses when it catches up a finished day.
                        new InsertCommodityTask(activity, "", 0L, "", null, nextDay - 1, 1).execute(new Void[0]);
                        // Sets a new listener so the new day's end is handled in the same way.
                        ActivePanelFragment.this.startCountdown();
                    } else {
                        ActivePanelFragment.this.resetProgress();
                    }
                }

                @Override
                public void onTick(long millis) {
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
        }
    }

    /**
     * 1000000 becomes "1,000,000". The comma is fixed whatever the locale, matching the comma
     * stripping in CommodityActivity before toInt.
     */
    public final String formatMoney(long j) {
        // Starts from the default locale's symbols and replaces only the grouping separator, so
        // every other symbol still follows the locale.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(',');
        // Groups digits in threes: 25000 gives 25,000 and 3000000 gives 3,000,000.
        String format = new DecimalFormat("###,###", decimalFormatSymbols).format(j);
        Intrinsics.checkExpressionValueIsNotNull(format, "df.format(money)");
        return format;
    }
}
