/*
 * Supplies RecyclerView rows for a list of NewsItem, inflating one news_row for each.
 * onCreateViewHolder and onBindViewHolder delegate to createHolder and bindHolder. bindHolder
 * gives every holder the adapter's listener before binding its item, so clicks in any row go to
 * one callback.
 */
package com.dralelix.customs.adapters.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralelix.customs.R;
import com.dralelix.customs.ItemCallback;
import com.dralelix.customs.models.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {
    private Context context;
    private List<NewsItem> items = new ArrayList<>();
    
    private ItemCallback listener;

    /**
     * The given list is used directly, so it must not be null, because getItemCount reads its
     * size.
     */
    public NewsAdapter(Context context, List<NewsItem> items) {
        this.context=context;
        this.items = items;
    }


    public NewsViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_row, parent,false);
        
        return new NewsViewHolder(view);
    }

    public void bindHolder(NewsViewHolder newsViewHolder, int position) {
        newsViewHolder.setListener(listener);
        newsViewHolder.bind(items.get(position));
        
    }

    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    public void addItem(NewsItem item,int position) {
        // The item is inserted first and then announced, so RecyclerView sees the new size.
        // Position must be within 0..size; for example, size 5 allows 0 to 5.
        items.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NewsViewHolder newsViewHolder, int i) {
        bindHolder(newsViewHolder,i);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }
}
