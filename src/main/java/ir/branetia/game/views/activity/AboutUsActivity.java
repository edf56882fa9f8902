/*
 * Shows three cards: one closes the screen, and the other two each fire an ACTION_VIEW intent with
 * a fixed link, so the system picks an installed app or browser that handles that link.
 */
package ir.branetia.game.views.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import ir.branetia.game.R;

public final class AboutUsActivity extends AppCompatActivity {
    public CardView cardBack;
    public CardView cardTelegram;
    public CardView cardInstagram;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        this.cardBack = (CardView) findViewById(R.id.activity_about_us_card_back);
        this.cardTelegram = (CardView) findViewById(R.id.activity_about_us_card_telegram);
        this.cardInstagram = (CardView) findViewById(R.id.activity_about_us_card_instagram);
        // finish() drops this screen and returns to whatever started it, such as the about card in
        // MainActivity.
        this.cardBack.setOnClickListener(view -> finish());
        this.cardTelegram.setOnClickListener(view -> startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("tg://resolve?domain=example_channel"))));
        this.cardInstagram.setOnClickListener(view -> startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("http://instagram.com/example_page"))));
    }
}
