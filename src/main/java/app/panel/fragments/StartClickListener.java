/*
 * Handles the start button: it moves MainActivity to page 1, which PanelPageListener acts on, and
 * shows the fab.
 */
package app.panel.fragments;

import android.view.View;

import ir.branetia.game.views.activity.MainActivity;

public final class StartClickListener implements View.OnClickListener {
    public static final StartClickListener INSTANCE = new StartClickListener();

    @Override
    public final void onClick(View view) {
        MainActivity.selectPage(1);
        MainActivity.setFabVisible(true);
    }
}
