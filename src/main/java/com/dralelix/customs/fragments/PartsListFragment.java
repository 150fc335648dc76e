/*
 * Builds the list adapter once, in onCreate, over an empty list, and gives it a click listener
 * that opens the articles screen through the host. onCreateView inflates the layout and attaches a
 * vertical layout manager. onViewCreated sets the slide animator and the adapter.
 * onActivityCreated then fills the adapter from the database one row at a time. The fragment is
 * retained, so the adapter and loaded items outlive activity recreation, and the database read is
 * skipped once items are present.
 */
package com.dralelix.customs.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralelix.customs.CustomsApplication;
import com.dralelix.customs.ItemCallback;
import com.dralelix.customs.R;
import com.dralelix.customs.FragmentHost;
import com.dralelix.customs.adapters.groups.ItemsGroupAdapter;
import com.dralelix.customs.models.BasicItem;

import recyclerview.animators.items.slide.SlideItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists item groups from the local database. Tapping a group opens ArticlesListFragment with that
 * item passed in under the "partitem" key.
 */
public class PartsListFragment extends Fragment {

    RecyclerView recyclerView;
    ItemsGroupAdapter adapter;
    View rootView;
    LinearLayoutManager layoutManager;
    private String firstArg;
    private String secondArg;
    /**
     * Starts as the empty list handed to the adapter; onActivityCreated then points it at the
     * database result.
     */
    private List<BasicItem> partItems;

    FragmentHost navigator;
    public PartsListFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check runs on every activity creation. If five parts loaded the first time, a later
        // recreation finds a non-empty list and adds nothing; an empty database result means the
        // read is tried again next time.
        if (partItems.isEmpty()) {
            partItems = CustomsApplication.getInstance().getDatabase().getParts();
            for (int i = 0; i < partItems.size(); i++) {
                // Each part goes in at index i, so the rows keep database order.
                adapter.addItem(partItems.get(i), i);
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentHost) {
            navigator=(FragmentHost)context;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }

        // Retaining the instance keeps adapter and partItems, so the adapter built below is not
        // rebuilt after rotation.
        setRetainInstance(true);
        partItems = new ArrayList<>();
        adapter=new ItemsGroupAdapter(getContext(),partItems);

        adapter.setListener(new ItemCallback() {
            @Override
            public void onItemClicked(Object data, int position) {
                BasicItem item=(BasicItem)data;
                Bundle bx=new Bundle();
                // The tapped group travels as a parcelable under "partitem", and the same bundle
                // is also passed to showFragment.
                bx.putParcelable("partitem",item);
                // navigator is null when the host does not implement FragmentHost, and the click
                // would then throw.
                navigator.showFragment(ArticlesListFragment.newInstance(bx),bx);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_parts_list, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvItems);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fixed size lets the list skip relayout of itself when rows are inserted.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new SlideItemAnimator());
        // Each animation type lasts 500 ms.
        recyclerView.getItemAnimator().setAddDuration(500);
        recyclerView.getItemAnimator().setRemoveDuration(500);
        recyclerView.getItemAnimator().setMoveDuration(500);
        recyclerView.getItemAnimator().setChangeDuration(500);

        // The adapter is attached here, before onActivityCreated adds rows, so those rows appear
        // in the list that is already on screen.
        recyclerView.setAdapter(adapter);
    }

}
