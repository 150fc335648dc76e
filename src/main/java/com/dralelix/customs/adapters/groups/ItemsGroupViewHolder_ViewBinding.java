/*
 * Connects an ItemsGroupViewHolder to its row layout by looking up the text view and the card by
 * id and storing them in the holder's fields; unbind reverses this.
 */
package com.dralelix.customs.adapters.groups;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelix.customs.R;

public class ItemsGroupViewHolder_ViewBinding implements Unbinder {
  private ItemsGroupViewHolder target;

  public ItemsGroupViewHolder_ViewBinding(ItemsGroupViewHolder target, View source) {
    this.target = target;

    target.grp_txtvw = Utils.findRequiredViewAsType(source, R.id.grp_txtvw, "field 'grp_txtvw'", TextView.class);
    target.feed_item_parent = Utils.findRequiredViewAsType(source, R.id.feed_item_parent, "field 'feed_item_parent'", CardView.class);
  }

  @Override
  public void unbind() {
    ItemsGroupViewHolder target = this.target;
    // A second unbind fails here, because the first one clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grp_txtvw = null;
    target.feed_item_parent = null;
  }
}
