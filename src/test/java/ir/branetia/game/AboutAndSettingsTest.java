/*
 * Robolectric tests that click the main screen's about and settings cards, using AppTest's launch
 * and next helpers. The about test follows the intents that each card starts: every social card
 * must start an ACTION_VIEW with its fixed link, and the back card must finish the screen. The
 * settings test checks only the text of the latest toast.
 */
package ir.branetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ir.branetia.game.views.activity.AboutUsActivity;
import ir.branetia.game.views.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The about screen and the settings card on the main screen. */
public class AboutAndSettingsTest extends AppTest {
    @Test
    public void aboutCardOpensTheAboutScreenWithItsLinks() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.activity_main_card_about_us).performClick();
        AboutUsActivity about = (AboutUsActivity) next(main);
        about.cardTelegram.performClick();
        // getNextStartedActivity takes the oldest intent that has not been read yet, so each
        // click's intent is read once and the later call sees the instagram one.
        Intent telegram = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("tg://resolve?domain=example_channel", telegram.getDataString());
        about.cardInstagram.performClick();
        Intent instagram = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals("http://instagram.com/example_page", instagram.getDataString());
        // Back must finish the screen instead of starting another one.
        about.cardBack.performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void settingsCardShowsItsInfoToast() throws Exception {
        // launch has already run 300 ms of looper time, so the card's click listener is in place.
        launch().findViewById(R.id.activity_main_card_settings).performClick();
        assertEquals("\u0628\u0647 \u0632\u0648\u062f\u06cc\u060c \u0645\u0646\u062a\u0638\u0631 \u062e\u0628\u0631 \u0647\u0627\u06cc \u062e\u0648\u0634 \u0628\u0627\u0634\u06cc\u062f...",
                ShadowToast.getTextOfLatestToast());
    }
}
