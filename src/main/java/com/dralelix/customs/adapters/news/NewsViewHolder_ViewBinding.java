/*
 * Connects a NewsViewHolder to its row layout. The constructor finds the name, date and title text
 * views, the drawee image view and the interested icon by id and stores them in the holder's
 * fields, and unbind nulls the same five fields.
 */
package com.dralelix.customs.adapters.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralelix.customs.R;

public class NewsViewHolder_ViewBinding implements Unbinder {
  private NewsViewHolder target;

  public NewsViewHolder_ViewBinding(NewsViewHolder target, View source) {
    // The target is remembered so that unbind can clear the holder later.
    this.target = target;

    target.feed_item_user_name_link = Utils.findRequiredViewAsType(source, R.id.feed_item_user_name_link, "field 'feed_item_user_name_link'", TextView.class);
    target.feed_item_date_submitted = Utils.findRequiredViewAsType(source, R.id.feed_item_date_submitted, "field 'feed_item_date_submitted'", TextView.class);
    target.feed_item_title = Utils.findRequiredViewAsType(source, R.id.feed_item_title, "field 'feed_item_title'", TextView.class);
    target.feed_item_images_holder = Utils.findRequiredViewAsType(source, R.id.feed_item_images_holder, "field 'feed_item_images_holder'", SimpleDraweeView.class);
    target.feed_item_interested = Utils.findRequiredViewAsType(source, R.id.feed_item_interested, "field 'feed_item_interested'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsViewHolder target = this.target;
    // Calling unbind twice throws, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feed_item_user_name_link = null;
    target.feed_item_date_submitted = null;
    target.feed_item_title = null;
    target.feed_item_images_holder = null;
    target.feed_item_interested = null;
  }
}
