/*
 * Binds the six views of the news detail layout to the fragment's fields by id, and unbind
 * releases them. The fragment sets text, images and visibility on these fields, so they must be
 * bound before onCreateView fills them.
 */
package com.dralelix.customs.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralelix.customs.R;

public class NewsDetailFragment_ViewBinding implements Unbinder {
  private NewsDetailFragment target;

  /**
   * Every lookup is required, so the layout must hold a progress bar, three text views, a drawee
   * view and an image view under these ids; a missing id or a view of another type fails binding.
   */
  public NewsDetailFragment_ViewBinding(NewsDetailFragment target, View source) {
    this.target = target;

    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.feed_item_user_name_link = Utils.findRequiredViewAsType(source, R.id.feed_item_user_name_link, "field 'feed_item_user_name_link'", TextView.class);
    target.feed_item_date_submitted = Utils.findRequiredViewAsType(source, R.id.feed_item_date_submitted, "field 'feed_item_date_submitted'", TextView.class);
    target.feed_item_title = Utils.findRequiredViewAsType(source, R.id.feed_item_title, "field 'feed_item_title'", TextView.class);
    target.feed_item_images_holder = Utils.findRequiredViewAsType(source, R.id.feed_item_images_holder, "field 'feed_item_images_holder'", SimpleDraweeView.class);
    target.feed_item_interested = Utils.findRequiredViewAsType(source, R.id.feed_item_interested, "field 'feed_item_interested'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsDetailFragment target = this.target;
    // target is nulled before the fields are, so calling unbind twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar1 = null;
    target.feed_item_user_name_link = null;
    target.feed_item_date_submitted = null;
    target.feed_item_title = null;
    target.feed_item_images_holder = null;
    target.feed_item_interested = null;
  }
}
