package app.panel.fragments;

import a.k.a.e_2;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import d.a.a.CountdownPrefs;
import d.a.a.DatabaseHelper;
import app.shop.task.InsertCommodityTask;
import d.b.a.CountdownTickListener;

import ir.branetia.game.App;
import ir.branetia.game.R;
import ir.branetia.game.views.activity.MainActivity;
import ir.samanjafari.easycountdowntimer.EasyCountDownTextview;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Progress lives in the static cache and in static view fields. Those fields are shared with
 * PanelPageListener and the countdown listener, and they point at whichever instance ran C last.
 */
public final class ActivePanelFragment extends Fragment implements Serializable {
    public static final ActivePanelFragment EMPTY = null;
    public static final CountdownPrefs cache = App.getSharedManager();
    public static TextView currentDayText;
    public static EasyCountDownTextview countdownTimer;
    public static TextView remainedMoneyText;
    public View layout;

    @Override
    public View C(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            View inflate = layoutInflater.inflate(R.layout.fragment_panel_active, viewGroup, false);
            e.f.b.a_2.b(inflate, "inflater.inflate(R.layou…active, container, false)");
            this.layout = inflate;
            View layoutForTimer = this.layout;
            if (layoutForTimer != null) {
                View timerView = layoutForTimer.findViewById(R.id.fragment_panel_active_count_down);
                e.f.b.a_2.b(timerView, "layout.findViewById(R.id…_panel_active_count_down)");
                countdownTimer = (EasyCountDownTextview) timerView;
                View layoutForMoney = this.layout;
                if (layoutForMoney != null) {
                    View moneyView = layoutForMoney.findViewById(R.id.fragment_panel_active_txt_remained_money);
                    e.f.b.a_2.b(moneyView, "layout.findViewById(R.id…ctive_txt_remained_money)");
                    remainedMoneyText = (TextView) moneyView;
                    View layoutForDay = this.layout;
                    if (layoutForDay != null) {
                        View dayView = layoutForDay.findViewById(R.id.fragment_panel_active_txt_current_day);
                        e.f.b.a_2.b(dayView, "layout.findViewById(R.id…l_active_txt_current_day)");
                        currentDayText = (TextView) dayView;
                        View root = this.layout;
                        if (root != null) {
                            return root;
                        }
                        e.f.b.a_2.f("layout");
                        throw null;
                    }
                    e.f.b.a_2.f("layout");
                    throw null;
                }
                e.f.b.a_2.f("layout");
                throw null;
            }
            e.f.b.a_2.f("layout");
            throw null;
        }
        e.f.b.a_2.e("inflater");
        throw null;
    }

    @Override
    public void D() {
        this.D = true;
    }

    @Override
    public void F() {
        // Refreshes the money text from the stored total each time this runs.
        this.D = true;
        TextView textView = remainedMoneyText;
        if (textView != null) {
            textView.setText(formatMoney(cache.getTotal()));
        } else {
            e.f.b.a_2.f("txtRemainedMoney");
            throw null;
        }
    }

    /**
     * Zeroes the start time, day and total. Day 0 is what PanelPageListener treats as a fresh
     * start.
     */
    public final void resetProgress() {
        MainActivity.selectPage(0);
        MainActivity.setFabVisible(false);
        cache.setStartTime(0L);
        cache.setDay(0);
        cache.setTotal(0L);
        e_2 activity = g();
        if (activity != null) {
            e.f.b.a_2.b(activity, "activity!!");
            SQLiteDatabase writableDatabase = new DatabaseHelper(activity).getWritableDatabase();
            // A null where clause deletes every commodity row.
            writableDatabase.delete("commodity", null, null);
            writableDatabase.close();
            return;
        }
        e.f.b.a_2.d();
        throw null;
    }

    /**
     * Each call replaces the tick listener, and onFinish calls this again for the next day.
     */
    public final void startCountdown() {
        EasyCountDownTextview easyCountDownTextview = countdownTimer;
        if (easyCountDownTextview != null) {
            easyCountDownTextview.setOnTick(new CountdownTickListener() {
                // Day over: move to the next day if all money was spent, otherwise start over
                @Override
                public void onFinish() {
                    CountdownPrefs prefs = ActivePanelFragment.cache;
                    // A total of zero means all of the day's money was spent.
                    if (prefs.getTotal() == 0L) {
                        int nextDay = prefs.getDay() + 1;
                        prefs.setDay(nextDay);
                        // Day 2 gives 2,000,000.
                        long nextTotal = 1000000 * nextDay;
                        prefs.setTotal(nextTotal);
                        // Advances from the stored start time, not from now, so successive days
                        // stay aligned.
                        prefs.setStartTime(prefs.preferences.getLong("start_time", 0L) + 86400000);
                        TextView moneyText = ActivePanelFragment.remainedMoneyText;
                        if (moneyText == null) {
                            e.f.b.a_2.f("txtRemainedMoney");
                            throw null;
                        }
                        moneyText.setText(ActivePanelFragment.this.formatMoney(nextTotal));
                        TextView dayText = ActivePanelFragment.currentDayText;
                        if (dayText == null) {
                            e.f.b.a_2.f("txtCurrentDayNum");
                            throw null;
                        }
                        dayText.setText(String.valueOf(nextDay));
                        EasyCountDownTextview timer = ActivePanelFragment.countdownTimer;
                        if (timer == null) {
                            e.f.b.a_2.f("timer");
                            throw null;
                        }
                        timer.a(1, 0, 0, 0);
                        EasyCountDownTextview timerToStart = ActivePanelFragment.countdownTimer;
                        if (timerToStart == null) {
                            e.f.b.a_2.f("timer");
                            throw null;
                        }
                        timerToStart.b();
                        e_2 activity = ActivePanelFragment.this.g();
                        if (activity == null) {
                            e.f.b.a_2.d();
                            throw null;
                        }
                        e.f.b.a_2.b(activity, "activity!!");
                        // Passes the number of the day just ended.
                        new InsertCommodityTask(activity, "", 0L, "", null, nextDay - 1, 1).execute(new Void[0]);
                        ActivePanelFragment.this.startCountdown();
                    } else {
                        // Money left at the end of the day wipes the whole run, including all
                        // commodity rows.
                        ActivePanelFragment.this.resetProgress();
                    }
                }

                @Override
                public void onTick(long millis) {
                }
            });
        } else {
            e.f.b.a_2.f("timer");
            throw null;
        }
    }

    /**
     * 1000000 becomes "1,000,000". The comma is fixed whatever the locale, matching the comma
     * stripping in CommodityDeleteListener before Long.parseLong.
     */
    public final String formatMoney(long j) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(Character.valueOf(',').charValue());
        String format = new DecimalFormat("###,###", decimalFormatSymbols).format(j);
        e.f.b.a_2.b(format, "df.format(money)");
        return format;
    }
}
