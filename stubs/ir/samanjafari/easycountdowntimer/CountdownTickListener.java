/*
 * Stand-in for the listener of the EasyCountDownTimer library (see EasyCountDownTextview beside it),
 * which no registry here serves: called each tick with the time left, and once when it is up.
 */
package ir.samanjafari.easycountdowntimer;

public interface CountdownTickListener {
    void onTick(long millis);

    void onFinish();
}
