/*
 * Shows a list of Commodity records in a RecyclerView that mixes two row kinds, chosen by each
 * record's is_separator flag: 0 gives a commodity row with a name, a formatted price and a watch
 * button, and 1 gives a day separator row. getItemViewType maps the flag to a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back by that type and fills it. Tapping a commodity row's button starts CommodityActivity
 * and passes the record's fields as intent extras.
 */
package app.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.shop.Commodity;
import ir.branetia.game.R;
import ir.branetia.game.views.activity.CommodityActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public final class CommodityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Held by reference, not copied; every position the adapter receives indexes straight into
     * this list, so it must not shrink without the adapter being notified.
     */
    public final List<Commodity> commodities;
    /**
     * Used both to inflate the row layouts and as the source of the intent that opens
     * CommodityActivity.
     */
    public final Context context;

    public CommodityAdapter(List<Commodity> commodities, Context ctx) {
        this.commodities = commodities;
        context = ctx;
    }

    /**
     * Type 0 is a commodity row, 1 a day separator row, anything else -1.
     */
    @Override
    public int getItemViewType(int index) {
        // A flag of 2, for example, yields -1, which onCreateViewHolder's default branch turns
        // into a commodity row holder.
        Commodity commodity = commodities.get(index);
        switch (commodity.is_separator) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Commodity commodity = commodities.get(position);
        // Switches on the holder's own type rather than the record's flag; the two agree because
        // the holder was created from getItemViewType for this position. A type -1 holder matches
        // neither case, so it stays unfilled.
        switch (holder.getItemViewType()) {
            case 1:
                Log.i("Adapter", "is separator in bind");
                SeparatorViewHolder separatorViewHolder = (SeparatorViewHolder) holder;
                // Shows a fixed label followed by the day number, so a record with day 3 shows
                // that label and then 3.
                separatorViewHolder.titleView.setText("روز " + commodity.day);
                break;
            case 0:
                Log.i("Adapter", "is item in bind");
                CommodityViewHolder itemHolder = (CommodityViewHolder) holder;
                itemHolder.titleView.setText(commodity.name);
                // Price is shown with comma grouping, so 1250000 appears as 1,250,000.
                itemHolder.costView.setText(formatPrice(commodity.price));
                // A new listener is set on every bind and replaces the one left from the recycled
                // row's previous record, so a click opens the record now shown.
                itemHolder.watchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intent intent = new Intent(context, CommodityActivity.class);
                        intent.putExtra("id", commodity.id);
                        intent.putExtra("name", commodity.name);
                        // The price extra is the formatted string, not the raw long, so the opened
                        // screen receives text such as 1,250,000.
                        intent.putExtra("price", formatPrice(commodity.price));
                        intent.putExtra("description", commodity.description);
                        intent.putExtra("photo", commodity.photo);
                        intent.putExtra("day", commodity.day);
                        context.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Unknown view types fall back to a commodity row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType){
            case 0:
                Log.i("Adapter", "is item");
                view = LayoutInflater.from(context)
                        .inflate(R.layout.layout_shop_item, parent, false);
                holder = new CommodityViewHolder(view);
                break;
            case 1:
                Log.i("Adapter", "is separator");
                view = LayoutInflater.from(context)
                        .inflate(R.layout.layout_shop_item_separator, parent, false);
                holder = new SeparatorViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.layout_shop_item, parent, false);
                holder = new CommodityViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return commodities.size();
    }

    /**
     * Builds new symbols and a new pattern on every call. The pattern groups digits in threes and
     * shows no fraction digits, and ',' is forced as the separator while the other symbols come
     * from the default locale. For example, 1234567 gives 1,234,567.
     */
    public final String formatPrice(long money) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setGroupingSeparator(',');
        DecimalFormat df = new DecimalFormat("###,###", otherSymbols);
        String formatted = df.format(money);
        return formatted;
    }

    /**
     * The casts fail during construction if layout_shop_item gives these ids other view types. An
     * id that is not found leaves its field null, which fails later when the row is bound.
     */
    public static final class CommodityViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView costView;
        public Button watchButton;

        public CommodityViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.layout_shop_item_title);
            this.titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.layout_shop_item_cost);
            this.costView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.layout_shop_item_img);
            ImageView image = (ImageView) findViewById3;
            View findViewById4 = view.findViewById(R.id.layout_shop_item_watch);
            this.watchButton = (Button) findViewById4;
        }
    }

    /**
     * Created only for type 1 rows, from the separator layout; its single text view receives the
     * day label.
     */
    public static final class SeparatorViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SeparatorViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.layout_shop_item_separator_txt);
            this.titleView = (TextView) findViewById;
        }
    }
}
