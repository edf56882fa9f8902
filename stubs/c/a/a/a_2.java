/*
 * Stand-in for the styled-toast library that this app calls, which no registry here serves.
 * Written from the app's calls: each builds a plain Toast with the given text and duration.
 */
package c.a.a;

import android.content.Context;
import android.widget.Toast;

public final class a_2 {
    /** An error toast. */
    public static Toast b(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /** An info toast. */
    public static Toast c(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }

    /** A success toast. */
    public static Toast d(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }
}
