// Stand-in for luizgrp's SectionedRecyclerViewAdapter (the support-library line, which no registry
// serves), with the members the app calls. It lays every section out as its header followed by its
// rows, inflates each section's own layouts and hands holder creation and binding to the section.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<StatelessSection> sections = new ArrayList<>();

    /** Adds a section after the others. */
    public void addSection(StatelessSection section) {
        sections.add(section);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) {
            // Every section counts a header here; the library counts one only when the section has
            // a header, adds any footer and skips hidden sections.
            count += 1 + section.getContentItemsTotal();
        }
        return count;
    }

    // View type: section index * 2, plus 1 for a row (0 for the header).
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int size = 1 + sections.get(i).getContentItemsTotal();
            if (position < size) {
                return i * 2 + (position == 0 ? 0 : 1);
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerLayoutId : section.itemLayoutId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (StatelessSection section : sections) {
            int size = 1 + section.getContentItemsTotal();
            if (position < size) {
                if (position == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - 1);
                }
                return;
            }
            position -= size;
        }
    }
}
