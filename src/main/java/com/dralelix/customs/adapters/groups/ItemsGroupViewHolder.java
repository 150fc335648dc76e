/*
 * Holds one group row: a card whose text view shows a BasicItem's description in bold with a
 * custom font. The adapter calls setListener and then bindItem on each bind, and a tap on the card
 * reports the current item and its position to that listener.
 */
package com.dralelix.customs.adapters.groups;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelix.customs.ItemCallback;
import com.dralelix.customs.R;
import com.dralelix.customs.models.BasicItem;

public class ItemsGroupViewHolder extends RecyclerView.ViewHolder{
    View rootView;
    Context context;

    @BindView(R.id.grp_txtvw)
    TextView grp_txtvw;

    @BindView(R.id.feed_item_parent)
    CardView feed_item_parent;

    private ItemCallback listener;
    private BasicItem item;

    public ItemsGroupViewHolder(View inflate) {
        super(inflate);
        rootView=inflate;
        context = rootView.getContext();
        ButterKnife.bind(this, rootView);
        //we create our own typeface using our own font file
        Typeface font;
        // If the font asset cannot be loaded, a toast shows the exception text and the view keeps
        // its default typeface.
        try {
            font = Typeface.createFromAsset(context.getAssets(), "fonts/nicearabic-Reg.ttf");
            grp_txtvw.setTypeface(font);

        }catch (Exception ex){
            Toast.makeText(context,ex.toString(),Toast.LENGTH_LONG).show();
        }
        feed_item_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before any listener is set are ignored.
                if (listener != null) {
                    listener.onItemClicked(item, getPosition());
                }
            }
        });
    }

    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    public void bindItem(BasicItem basicItem) {
        this.item = basicItem;
        // The description is placed inside HTML markup, so any tags it contains are rendered too
        // rather than shown as text.
        grp_txtvw.setText(Html.fromHtml("<b> " + this.item.getDesc() + " </b>"));
    }
}
