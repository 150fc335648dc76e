/*
 * Connects an ItemsRateViewHolder to its row layout by finding the flag image, the name text, the
 * card and the rate text by id and storing them in the holder's fields; unbind clears them.
 */
package com.dralelix.customs.adapters.rates;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelix.customs.R;

public class ItemsRateViewHolder_ViewBinding implements Unbinder {
  private ItemsRateViewHolder target;

  public ItemsRateViewHolder_ViewBinding(ItemsRateViewHolder target, View source) {
    // The holder is kept so that unbind can reach it later.
    this.target = target;

    target.grp_img = Utils.findRequiredViewAsType(source, R.id.grp_img, "field 'grp_img'", ImageView.class);
    target.grp_txtvw = Utils.findRequiredViewAsType(source, R.id.grp_txtvw, "field 'grp_txtvw'", TextView.class);
    target.feed_item_parent = Utils.findRequiredViewAsType(source, R.id.feed_item_parent, "field 'feed_item_parent'", CardView.class);
    target.comp_no_tv = Utils.findRequiredViewAsType(source, R.id.comp_no_tv, "field 'comp_no_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemsRateViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null before the four fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grp_img = null;
    target.grp_txtvw = null;
    target.feed_item_parent = null;
    target.comp_no_tv = null;
  }
}
