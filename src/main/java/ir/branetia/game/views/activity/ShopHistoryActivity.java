/*
 * Lists saved commodities: LoadCommoditiesTask runs in the background and calls
 * onCommoditiesLoaded, which attaches a new adapter or shows an empty-state animation. A static
 * needsReload flag makes onResume start another load, so any code that sets it to true gets the
 * list refreshed the next time this screen resumes.
 */
package ir.branetia.game.views.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shop.Commodity;
import app.shop.adapter.CommodityAdapter;
import app.shop.task.LoadCommoditiesTask;

import com.airbnb.lottie.LottieAnimationView;

import ir.branetia.game.R;

import java.util.Collections;
import java.util.List;

public final class ShopHistoryActivity extends AppCompatActivity
        implements LoadCommoditiesTask.OnCommoditiesLoadedListener {
    /**
     * Static, so all instances share it and it outlives this activity being recreated; it is
     * cleared once a reload has been started.
     */
    public static boolean needsReload;

    public CommodityAdapter adapter;

    public ImageButton backBtn;

    public LinearLayout emptyContainer;

    public LottieAnimationView emptyAnim;
    public RecyclerView recyclerView;

    @Override
    public void onCommoditiesLoaded(List<Commodity> list) {
        this.adapter = new CommodityAdapter(list, this);
        // Reversal happens in place on the same list object already handed to the adapter, before
        // setAdapter attaches it; a loaded [A, B, C] becomes [C, B, A].
        Collections.reverse(list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);
        // The empty container is made visible only when the list is empty, and hidden otherwise.
        if (list.isEmpty()) {
            this.emptyContainer.setVisibility(View.VISIBLE);
            this.emptyAnim.playAnimation();
        } else {
            this.emptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_history);
        this.recyclerView = (RecyclerView) findViewById(R.id.activity_shopping_history_recycler_view);
        this.backBtn = (ImageButton) findViewById(R.id.activity_shop_history_btn_back);
        this.emptyContainer = (LinearLayout) findViewById(R.id.activity_shop_history_linear_empty_container);
        this.emptyAnim = (LottieAnimationView) findViewById(R.id.activity_shop_history_anim_empty);
        // onResume also runs right after onCreate, but it reloads only when needsReload is already
        // true, so a normal first open loads once.
        new LoadCommoditiesTask(this, this).execute(new Void[0]);
        this.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ShopHistoryActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            new LoadCommoditiesTask(this, this).execute(new Void[0]);
            needsReload = false;
        }
    }
}
