/*
 * Stand-in for the countdown view of the EasyCountDownTimer library, which no registry here serves.
 * Written from this app's calls: a text view that counts down from the time a(...) sets, shows the
 * time left as HH:MM:SS, and calls its listener each second and when the time is up.
 */
package ir.samanjafari.easycountdowntimer;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class EasyCountDownTextview extends TextView {
    private long millis;
    private CountDownTimer timer;
    private CountdownTickListener listener;

    public EasyCountDownTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the time to count down from. */
    public void a(int days, int hours, int minutes, int seconds) {
        millis = (((days * 24L + hours) * 60 + minutes) * 60 + seconds) * 1000;
        show(millis);
    }

    /** Starts counting down from the time set, stopping a count that runs. */
    public void b() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                show(left);
                if (listener != null) {
                    listener.onTick(left);
                }
            }

            @Override
            public void onFinish() {
                show(0);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    /** A count that runs stops with its screen. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setOnTick(CountdownTickListener listener) {
        this.listener = listener;
    }

    private void show(long left) {
        long s = left / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }
}
