/*
 * Supplies RecyclerView rows for a list of ExchRate, inflating exch_row_item for each. The
 * framework's create and bind callbacks delegate to createHolder and bindHolder, which pass the
 * adapter's listener to the holder before binding the rate at that position.
 */
package com.dralelix.customs.adapters.rates;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralelix.customs.R;
import com.dralelix.customs.ItemCallback;
import com.dralelix.customs.models.ExchRate;

import java.util.ArrayList;
import java.util.List;

public class ItemsRateAdapter extends RecyclerView.Adapter<ItemsRateViewHolder> {
    private Context context;
    private List<ExchRate> items = new ArrayList<>();

    private ItemCallback listener;

    /**
     * The caller's list is kept as it is, so rates added through addRate also appear in that list.
     */
    public ItemsRateAdapter(Context context, List<ExchRate> items) {
        this.context = context;
        this.items = items;
    }

    public ItemsRateViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exch_row_item, parent, false);

        return new ItemsRateViewHolder(view);
    }

    public void bindHolder(ItemsRateViewHolder itemsRateViewHolder, int position) {
        itemsRateViewHolder.setListener(listener);
        itemsRateViewHolder.bind(items.get(position));

    }


    public void addRate(ExchRate item) {
        items.add(item);
        // Appends at the end and announces that index; after a fourth rate is added the size is 4,
        // so the position is 3.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemsRateViewHolder newsViewHolder, int i) {
        bindHolder(newsViewHolder, i);
    }

    @Override
    public ItemsRateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

}
