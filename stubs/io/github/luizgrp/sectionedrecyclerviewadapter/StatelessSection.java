// Stand-in for the section type of luizgrp's SectionedRecyclerViewAdapter (the support-library
// line, which no registry serves). A section has a header layout and a row layout; the subclass
// gives the row count and creates and binds the header and row holders. See
// SectionedRecyclerViewAdapter.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header holder and header binding are abstract here; the library gives defaults.
 */
public abstract class StatelessSection {
    final int headerLayoutId;
    final int itemLayoutId;

    public StatelessSection(int headerLayoutId, int itemLayoutId) {
        this.headerLayoutId = headerLayoutId;
        this.itemLayoutId = itemLayoutId;
    }

    /** Number of rows under the header. */
    public abstract int getContentItemsTotal();

    /** Holder for the inflated header layout. */
    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    /** Binds the header. */
    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    /** Holder for an inflated row layout. */
    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** Binds the row at position (0 = first row under the header). */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
