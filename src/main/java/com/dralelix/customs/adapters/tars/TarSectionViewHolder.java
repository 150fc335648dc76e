/*
 * Holds one row of a list. The constructor binds the title text view and the card, sets a font
 * from the app assets and attaches one click listener to the card. bind stores the current item
 * and shows its text, and setItemClickListener swaps the callback. The click handler reads both
 * fields only when tapped, so a recycled holder that is rebound needs no new listener.
 */
package com.dralelix.customs.adapters.tars;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelix.customs.ItemCallback;
import com.dralelix.customs.R;
import com.dralelix.customs.models.BasicItem;

public class TarSectionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.grp_txtvw)
    TextView grp_txtvw;

    @BindView(R.id.feed_item_parent)
    CardView feed_item_parent;
    Context context;


    private BasicItem item;
    private ItemCallback itemClickListener;
    View rootView;

    /**
     * Creates a new view holder.
     *
     * @param itemView The item view to bind with the holder
     */
    public TarSectionViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        context = rootView.getContext();
        ButterKnife.bind(this, rootView);

        try {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/nicearabic-Reg.ttf");
            grp_txtvw.setTypeface(font);
        } catch (Exception ex) {
            // A missing or unreadable font leaves the default typeface and shows the exception
            // text, so the row is still built.
            Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();

        }
        //set clicks listeners
        feed_item_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, taps are ignored; getPosition gives the holder's position
                // at the moment of the tap.
                if (itemClickListener != null)
                    itemClickListener.onItemClicked(item, getPosition());
            }
        });
    }

    public void setItemClickListener(ItemCallback listener) {
        itemClickListener = listener;
    }

    public void bind(BasicItem basicItem) {
        // The regex matches a literal backslash followed by n, so a description holding the
        // characters A\nB shows as two lines; a null description throws here.
        item = basicItem;
        //set values
        grp_txtvw.setText(item.getDesc().replaceAll("\\\\n",System.getProperty("line.separator")));
    }
}
