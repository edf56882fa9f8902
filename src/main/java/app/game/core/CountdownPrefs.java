/*
 * Keeps a run's progress in the private "countdown" SharedPreferences. Total and day can be read
 * and written, while start_time is only written here. Each setter saves with apply, so the same
 * SharedPreferences object shows the new value at once, while the disk write happens later.
 */
package app.game.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved progress of a run: the money left (total), the day and the day's start time.
 */
public final class CountdownPrefs {
    /**
     * Public so callers can read keys that have no getter, such as start_time, or clear every key
     * at once.
     */
    public final SharedPreferences preferences;

    public CountdownPrefs(Context context) {
        preferences = context.getSharedPreferences("countdown", Context.MODE_PRIVATE);
    }

    /**
     * Gives 0 when no run was ever saved; getDay behaves the same.
     */
    public long getTotal() {
        return preferences.getLong("total", 0L);
    }

    public void setTotal(long total) {
        preferences.edit().putLong("total", total).apply();
    }

    public int getDay() {
        return preferences.getInt("day", 0);
    }

    public void setDay(int day) {
        preferences.edit().putInt("day", day).apply();
    }

    public void setStartTime(long startTime) {
        preferences.edit().putLong("start_time", startTime).apply();
    }
}
