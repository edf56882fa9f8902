/*
 * Builds one CountdownPrefs from the application context when the process starts, and keeps it in
 * a static field that other code reads.
 */
package ir.branetia.game;

import android.app.Application;

import app.game.core.CountdownPrefs;

import java.io.Serializable;

public final class App extends Application
        implements Serializable{

    public static CountdownPrefs sharedManager;

    public static final CountdownPrefs getSharedManager() {
        return sharedManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedManager = new CountdownPrefs(this);
    }
}
