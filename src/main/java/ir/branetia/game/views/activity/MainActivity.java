/*
 * Hosts the main screen: a pager holding a start panel and an active panel, with swiping turned
 * off so pages change only through selectPage. The pager and the add button live in static fields,
 * so other code can switch pages or toggle the button through selectPage and setFabVisible, but
 * only after onCreate has assigned them. Shortly after creation, the saved day count picks the
 * opening page. The cards open shop history (behind storage permissions) or the about screen.
 */
package ir.branetia.game.views.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.shop.adapter.FragmentListAdapter;
import app.panel.fragments.ActivePanelFragment;
import app.panel.fragments.StartPanelFragment;
import app.shop.dialog.PanelPageListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.branetia.game.App;
import ir.branetia.game.R;
import ir.branetia.game.helper.CustomViewPager;

import java.io.Serializable;
import java.util.Arrays;

public final class MainActivity extends AppCompatActivity
        implements Serializable {
    public CardView btnAboutUs;
    public CardView btnSettings;
    public CardView btnShopHistory;

    /**
     * Assigned in onCreate; until then setFabVisible would dereference null.
     */
    public static FloatingActionButton fabAddCommodity;


    public static final MainActivity instance = null;

    public static CustomViewPager viewPager;
    public final StartPanelFragment commodityFragment;
    /**
     * Built once in the static block when the class loads, so every MainActivity instance shares
     * this same fragment object, while commodityFragment is made fresh for each instance in the
     * constructor.
     */
    public static final ActivePanelFragment shopFragment;

    static {
        ActivePanelFragment panelFragment = new ActivePanelFragment();
        panelFragment.setArguments(new Bundle());
        shopFragment = panelFragment;
    }

    public MainActivity() {
        StartPanelFragment startPanelFragment = new StartPanelFragment();
        startPanelFragment.setArguments(new Bundle());
        commodityFragment = startPanelFragment;

    }

    /**
     * Index 0 is the start panel and 1 the active panel, matching the order of the adapter list
     * built in onCreate.
     */
    public static final void selectPage(int i) {
        viewPager.setCurrentItem(i);
    }


    public static final void setFabVisible(boolean visible) {
        if (visible) {
            fabAddCommodity.show();
        } else {
            fabAddCommodity.hide();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fabAddCommodity = (FloatingActionButton) findViewById(R.id.activity_main_btn_add_commodity);
        viewPager = (CustomViewPager) findViewById(R.id.activity_main_view_pager);
        this.btnShopHistory = (CardView) findViewById(R.id.activity_main_card_shopping_history);
        this.btnSettings = (CardView) findViewById(R.id.activity_main_card_settings);
        this.btnAboutUs = (CardView) findViewById(R.id.activity_main_card_about_us);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(supportFragmentManager,
                Arrays.asList(new Fragment[]{this.commodityFragment, shopFragment}));
        viewPager.setAdapter(fragmentListAdapter);
        // With paging off, CustomViewPager ignores touches, so only setCurrentItem calls move
        // between the two pages.
        viewPager.setPagingEnabled(false);
        viewPager.addOnPageChangeListener(new PanelPageListener());
        fabAddCommodity.hide();
        // After a short delay, open the page that matches the saved state
        new CountDownTimer(300L, 300L) {
            @Override
            public void onFinish() {
                int page;
                // A day of 0 opens page 0; any other value, say 3, opens page 1. The 300 ms timer
                // fires only once, because its interval equals its total length.
                if (App.getSharedManager().getDay() != 0) {
                    page = 1;
                } else {
                    page = 0;
                }
                selectPage(page);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
        fabAddCommodity.setOnClickListener(view -> startActivity(new Intent(this, ShopActivity.class)));
        this.btnShopHistory.setOnClickListener(view -> {
            // Both permissions must be granted; if either is not, both are requested.
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, ShopHistoryActivity.class));
            } else {
                // Request code 2 is what onRequestPermissionsResult checks before opening history
                // once access is granted.
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            }
        });
        this.btnAboutUs.setOnClickListener(view -> startActivity(new Intent(this, AboutUsActivity.class)));
        this.btnSettings.setOnClickListener(view -> c.a.a.a_2.c(this,
                "\u0628\u0647 \u0632\u0648\u062f\u06cc\u060c \u0645\u0646\u062a\u0638\u0631 \u062e\u0628\u0631 \u0647\u0627\u06cc \u062e\u0648\u0634 \u0628\u0627\u0634\u06cc\u062f...",
                Toast.LENGTH_SHORT, false).show());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // Android delivers an empty array when the request is cancelled; that case, like a
            // denial, falls through to the message below. Only the first entry, the read
            // permission, is checked.
            if (grantResults.length != 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, ShopHistoryActivity.class));
                    return;
                }
            }
            // Shown for any outcome other than a granted first permission.
            c.a.a.a_2.b(this, "دسترسی مورد نیاز برقرار نشد", Toast.LENGTH_SHORT).show();
        }
    }
}
