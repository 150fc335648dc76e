package com.dralelix.customs.adapters.tars;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralelix.customs.ItemCallback;
import com.dralelix.customs.R;
import com.dralelix.customs.models.BasicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a caller-owned list: the list passed in is kept, not copied, so outside changes
 * show up only after a matching notify call.
 */
public class TarSectionAdapter extends RecyclerView.Adapter {
    //ADAPTER'S CONTEXT
    private Context context;
    //DATA ITEMS HOLDER
    private List<BasicItem> items = new ArrayList<>();

    //EVENTS LISTENERS
    private ItemCallback itemClickListener;

    /**
     * Constructor
     *
     * @param context {@link Context}
     * @param items   The list of items to display
     */
    public TarSectionAdapter(Context context, List<BasicItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Creates the view holder for this adapter
     *
     * @param parent
     * @param viewType
     * @return
     */
    public  TarSectionViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself and still
        // apply the parent's layout params.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_row, parent, false);
        return new TarSectionViewHolder(layoutView);
    }

    /**
     * Binds data to the viewholder for this adapter
     *
     * @param holder
     * @param position
     */
    public  void bindHolder(TarSectionViewHolder holder, int position) {
        // The listener is set on every bind, so a listener replaced after holders exist reaches
        // them as they are rebound.
        holder.setItemClickListener(itemClickListener);//set holder click listener
        holder.bind(items.get(position));//bind data
    }

    /**
     * Set the item trigger listener
     *
     * @param listener The click event interface
     */
    public void setItemClickListener(ItemCallback listener) {
        itemClickListener = listener;
    }

    /**
     * Position must be between 0 and size inclusive or add throws; notifyItemInserted lets the
     * animator run for just the new row.
     */
    public void addItem(BasicItem item, int position) {
        //add the item to the adapter
        items.add(position, item);
        //notify data changed
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder widget, int i) {
        // Safe only because onCreateViewHolder always builds a TarSectionViewHolder; a second view
        // type would break this cast.
        bindHolder((TarSectionViewHolder) widget,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createHolder(viewGroup,i);
    }

}
