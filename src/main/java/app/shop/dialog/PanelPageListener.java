/*
 * Decides, on entering page 1, which state the game panel shows. With a stored day of 0 it starts
 * a fresh day 1; with the day run out and all money spent it advances one day; with the day run
 * out and money left it resets; otherwise it shows the rest of the current day. The new day, total
 * and start time are written to ActivePanelFragment.cache, and startCountdown re-arms the day-end
 * handler. The day and money texts are then filled through that class's static fields, so
 * ActivePanelFragment.onCreateView must have run first.
 */
package app.shop.dialog;

import androidx.fragment.app.FragmentActivity;

import android.util.Log;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.shop.task.InsertCommodityTask;
import app.panel.fragments.ActivePanelFragment;

import ir.branetia.game.views.activity.MainActivity;
import ir.samanjafari.easycountdowntimer.EasyCountDownTextview;

import java.util.Date;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

/**
 * Only onPageSelected does any work, and only when it is given 1.
 */
public final class PanelPageListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int i, float f, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        if (i == 1) {
            // MainActivity.shopFragment must be set, or requireNonNull throws NullPointerException
            // before any state is changed.
            ActivePanelFragment activePanelFragment = MainActivity.shopFragment;
            Objects.requireNonNull(activePanelFragment);
            // Day 0, the value resetProgress writes, means no game is running, so day 1 starts now
            // with 1,000,000, following the same rule of 1,000,000 times the day that the day-end
            // handler uses.
            if (ActivePanelFragment.cache.getDay() == 0) {
                ActivePanelFragment.cache.setStartTime(new Date().getTime());
                ActivePanelFragment.cache.setDay(1);
                ActivePanelFragment.cache.setTotal(1000000L);
                EasyCountDownTextview timer = ActivePanelFragment.countdownTimer;
                if (timer != null) {
                    timer.a(1, 0, 0, 0);
                    EasyCountDownTextview timerToStart = ActivePanelFragment.countdownTimer;
                    if (timerToStart != null) {
                        timerToStart.b();
                        // Installs the day-end handler from ActivePanelFragment, which decides
                        // between advancing and resetting when the timer finishes.
                        activePanelFragment.startCountdown();
                        TextView dayText = ActivePanelFragment.currentDayText;
                        if (dayText != null) {
                            dayText.setText("1");
                            TextView moneyText = ActivePanelFragment.remainedMoneyText;
                            if (moneyText != null) {
                                moneyText.setText(activePanelFragment.formatMoney(1000000L));
                            } else {
                                // Every view field still null ends in throw null, a
                                // NullPointerException. The fields are assigned in
                                // ActivePanelFragment.onCreateView.
                                Intrinsics.throwUninitializedPropertyAccessException("txtRemainedMoney");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("txtCurrentDayNum");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("timer");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("timer");
                    throw null;
                }
            } else {
                // An existing game is resumed by comparing the time since the stored start with
                // one day.
                long total = ActivePanelFragment.cache.getTotal();
                int day = ActivePanelFragment.cache.getDay();
                long now = new Date().getTime();
                long startTime = ActivePanelFragment.cache.preferences.getLong("start_time", 0L);
                // One day in milliseconds: 24 × 60 × 60 × 1000.
                long dayLength = 86400000;
                // Time left in the current day; zero or less once the day is over
                long remaining = dayLength - (now - startTime);
                // The day is already over and all money is spent, so this makes the same one-day
                // transition the day-end handler makes.
                if (remaining <= 0 && total == 0) {
                    int nextDay = day + 1;
                    long nextTotal = 1000000 * nextDay;
                    // The same one-day step from the stored start as in the day-end handler,
                    // keeping day boundaries aligned.
                    ActivePanelFragment.cache.setStartTime(startTime + dayLength);
                    ActivePanelFragment.cache.setTotal(nextTotal);
                    ActivePanelFragment.cache.setDay(nextDay);
                    // Example: remaining -3,600,000 (one hour past the end) gives overdue
                    // 3,600,000 and left 82,800,000, so the new day shows 23 h 0 min 0 s. Only one
                    // day is advanced per call, however long ago the day ended.
                    long overdue = -1 * remaining;
                    long left = dayLength - overdue;
                    Log.i("Timee2", String.valueOf(overdue));
                    Log.i("Timee2", String.valueOf(left));
                    // Splits left into hours, minutes and seconds; milliseconds below a whole
                    // second are dropped.
                    int hours = (int) (left / 3600000);
                    long leftInHour = left % 3600000;
                    int minutes = (int) (leftInHour / 60000);
                    int seconds = (int) (leftInHour % 60000 / 1000);
                    EasyCountDownTextview timer = ActivePanelFragment.countdownTimer;
                    if (timer != null) {
                        timer.a(0, hours, minutes, seconds);
                        EasyCountDownTextview timerToStart = ActivePanelFragment.countdownTimer;
                        if (timerToStart != null) {
                            timerToStart.b();
                            activePanelFragment.startCountdown();
                            TextView dayText = ActivePanelFragment.currentDayText;
                            if (dayText != null) {
                                dayText.setText(String.valueOf(nextDay));
                                TextView moneyText = ActivePanelFragment.remainedMoneyText;
                                if (moneyText != null) {
                                    moneyText.setText(activePanelFragment.formatMoney(nextTotal));
                                    // Unlike the fresh-start branch, this branch shows the fab
                                    // itself.
                                    MainActivity.setFabVisible(true);
                                    FragmentActivity activity = activePanelFragment.getActivity();
                                    if (activity != null) {
                                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                                        // Records the day that just ended (nextDay - 1), with the
                                        // same arguments as ActivePanelFragment's day-end handler.
                                        new InsertCommodityTask(activity, "", 0L, "", null, nextDay - 1, 1).execute(new Void[0]);
                                        return;
                                    }
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("txtRemainedMoney");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("txtCurrentDayNum");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("timer");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("timer");
                    throw null;
                } else if (remaining <= 0 && total != 0) {
                    activePanelFragment.resetProgress();
                } else {
                    // The day is still running, so the timer shows what is left of it. Example:
                    // remaining 5,025,000 gives 1 h, the remainder 1,425,000 gives 23 min and the
                    // remainder 45,000 gives 45 s.
                    int hours = (int) (remaining / 3600000);
                    long remainingInHour = remaining % 3600000;
                    int minutes = (int) (remainingInHour / 60000);
                    int seconds = (int) (remainingInHour % 60000 / 1000);
                    EasyCountDownTextview timer = ActivePanelFragment.countdownTimer;
                    if (timer != null) {
                        timer.a(0, hours, minutes, seconds);
                        EasyCountDownTextview timerToStart = ActivePanelFragment.countdownTimer;
                        if (timerToStart != null) {
                            timerToStart.b();
                            activePanelFragment.startCountdown();
                            TextView dayText = ActivePanelFragment.currentDayText;
                            if (dayText != null) {
                                // Day and total are shown as stored; nothing is written back in
                                // this branch.
                                dayText.setText(String.valueOf(day));
                                TextView moneyText = ActivePanelFragment.remainedMoneyText;
                                if (moneyText != null) {
                                    moneyText.setText(activePanelFragment.formatMoney(total));
                                    MainActivity.setFabVisible(true);
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("txtRemainedMoney");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("txtCurrentDayNum");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("timer");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("timer");
                    throw null;
                }
            }
        }
    }
}
