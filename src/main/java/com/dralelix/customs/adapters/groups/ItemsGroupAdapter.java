/*
 * Supplies RecyclerView rows for a list of BasicItem, inflating group_item_row for each row. The
 * framework's create and bind callbacks delegate to createHolder and bindHolder, and bindHolder
 * gives each holder the shared click listener and then its item.
 */
package com.dralelix.customs.adapters.groups;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralelix.customs.R;
import com.dralelix.customs.ItemCallback;
import com.dralelix.customs.models.BasicItem;

import java.util.ArrayList;
import java.util.List;

public class ItemsGroupAdapter extends RecyclerView.Adapter<ItemsGroupViewHolder> {
    private Context context;
    private List<BasicItem> items = new ArrayList<>();
    private ItemCallback listener;

    /**
     * Keeps the caller's list in place of the empty default, so addItem changes that same list.
     */
    public ItemsGroupAdapter(Context context, List<BasicItem> items) {
        this.context = context;
        this.items = items;
    }

    public ItemsGroupViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_row, parent, false);
        return new ItemsGroupViewHolder(view);
    }


    public void bindHolder(ItemsGroupViewHolder holder, int position) {
        // The listener is pushed on every bind, so a listener set later reaches a row once that
        // row is rebound.
        holder.setListener(listener);
        holder.bindItem(items.get(position));
    }

    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    public void addItem(BasicItem item, int position) {
        // Position must lie in 0..size; with 3 items, position 0 shifts the others to 1..3.
        items.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemsGroupViewHolder itemsGroupViewHolder, int i) {
        bindHolder(itemsGroupViewHolder, i);
    }

    @Override
    public ItemsGroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
