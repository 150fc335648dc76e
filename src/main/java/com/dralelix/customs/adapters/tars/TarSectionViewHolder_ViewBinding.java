/*
 * Wires the view holder's two view fields to views found by id in the row, and unbind clears them
 * again.
 */
package com.dralelix.customs.adapters.tars;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelix.customs.R;

public class TarSectionViewHolder_ViewBinding implements Unbinder {
  private TarSectionViewHolder target;

  /**
   * Each lookup is required, so a row layout that lacks either id, or holds another view type
   * there, fails here.
   */
  public TarSectionViewHolder_ViewBinding(TarSectionViewHolder target, View source) {
    this.target = target;

    target.grp_txtvw = Utils.findRequiredViewAsType(source, R.id.grp_txtvw, "field 'grp_txtvw'", TextView.class);
    target.feed_item_parent = Utils.findRequiredViewAsType(source, R.id.feed_item_parent, "field 'feed_item_parent'", CardView.class);
  }

  @Override
  public void unbind() {
    TarSectionViewHolder target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grp_txtvw = null;
    target.feed_item_parent = null;
  }
}
